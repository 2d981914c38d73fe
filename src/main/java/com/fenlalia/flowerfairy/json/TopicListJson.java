/*
 * Turns a topic-list response into a UserTopicListBean that holds the total count and one
 * TopicListContentBean per element of the Content array. The constructor parses the text into
 * mJsonObject. parse() then reads Count, points mJsonArray at Content and calls setInfo. setInfo
 * walks that array and builds each item's person, images, praise list, comment list and scalar
 * fields. setInfo relies on parse() having set mJsonArray first, and all intermediate objects live
 * in instance fields, so each parse run on an instance overwrites the previous run's state.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.TopicCommentListBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.TopicPraiseListBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListJson {

	/**
	 * Parse state is held in these fields rather than in locals, and setInfo reassigns them for
	 * every item, so after a call they hold only the last item's values.
	 */
	private JSONArray mJsonArray;
	private JSONArray mCommentArray;
	private JSONArray mPraiseArray;
	private JSONArray mImageArray;
	private JSONArray mBigImageArray;
	
	private JSONObject mJsonObject;
	private JSONObject mJsonObject2;

	private UserTopicListBean mTopicListBean;
	private TopicListContentBean mContentBean;
	private UserLoginBean mUser;
	private TopicCommentListBean mCommentBean;
	private TopicPraiseListBean mPraiseBean;

	/**
	 * parse() fills mList_Content and gives the bean mList_temp, a second list with the same items
	 * in the same order.
	 */
	private List<TopicListContentBean> mList_Content;
	private List<TopicListContentBean> mList_temp;
	
	private List<TopicCommentListBean> mList_CommentList;
	private List<TopicPraiseListBean> mList_PraiseList;
	private List<String> mList_Image;
	private List<String> mList_BigImage;
	private List<UserLoginBean> mList_User;

	public static boolean refresh = true;
	
	/**
	 * The whole response is parsed here, so malformed text throws JSONException from the
	 * constructor before parse() can run.
	 */
	public TopicListJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	/**
	 * "Count" and "Content" are required, because getInt and getJSONArray throw without them. An
	 * empty array yields a bean with an empty content list.
	 */
	public UserTopicListBean parse() throws JSONException {
		
		mTopicListBean = new UserTopicListBean();
		mTopicListBean.setCount(mJsonObject.getInt("Count"));
		mList_Content = new ArrayList<TopicListContentBean>();
		mList_temp = new ArrayList<TopicListContentBean>();
		
		mJsonArray = mJsonObject.getJSONArray("Content");
		// setInfo is handed the field itself, so the returned reference is the same list it
		// filled.
		mList_Content = setInfo(mList_Content);
		// The bean gets this copy, so items added to mList_Content afterwards do not appear in the
		// bean's list.
		mList_temp.addAll(mList_Content);
		mTopicListBean.setContent(mList_temp);
		
		return mTopicListBean;
	}

	/**
	 * Fills the given list from mJsonArray, which parse() must set first, and returns that same
	 * list. A missing required key (Date, Title, TitleType, Type, TitleId, or IsMaster in a
	 * Person) throws, and the items built so far are lost.
	 */
	List<TopicListContentBean> setInfo(List<TopicListContentBean> mList_Content)
			throws JSONException {
		// Items come out in array order, and an empty Content array skips the loop and returns the
		// list unchanged. The parameter shadows the field of the same name, so the loop adds to
		// whichever list the caller passed in.
		for (int i = 0; i < mJsonArray.length(); i++) {
			// New lists are made for each item so that every bean owns its own. If they were
			// created once outside the loop, all items would share one person, image, praise and
			// comment list that grows with each item.
			mContentBean = new TopicListContentBean();
			mList_User = new ArrayList<UserLoginBean>();
			mList_Image = new ArrayList<String>();
			mList_BigImage = new ArrayList<String>();
			mList_PraiseList = new ArrayList<TopicPraiseListBean>();
			mList_CommentList = new ArrayList<TopicCommentListBean>();

			mContentBean.setDate(mJsonArray.getJSONObject(i).getString(
					"Date"));

			// Person is optional here and then leaves an empty person list.
			if (mJsonArray.getJSONObject(i).has("Person")) {
				// When Person is present, UserId, NickName and ImageUrl are all required, and
				// NickName is passed through Tools.Base64ToStr before it is stored.
				mUser = new UserLoginBean();
				mUser.setUserId(mJsonArray.getJSONObject(i)
						.getJSONObject("Person").getString("UserId"));
				mUser.setNickName(Tools.Base64ToStr(mJsonArray
						.getJSONObject(i).getJSONObject("Person")
						.getString("NickName")));
				mUser.setImageUrl(mJsonArray.getJSONObject(i)
						.getJSONObject("Person").getString("ImageUrl"));
				mList_User.add(mUser);
			}
			mContentBean.setPerson(mList_User);

			// For example, an item with ImageArray ["a","b"] and no BigImage gets an image list of
			// those two strings in that order and an empty big-image list. An absent key still
			// sets an empty list, never null.
			if (mJsonArray.getJSONObject(i).has("ImageArray")) {
				mImageArray = mJsonArray.getJSONObject(i).getJSONArray(
						"ImageArray");
				
				for (int k = 0; k < mImageArray.length(); k++) {
					mList_Image.add(mImageArray.getString(k));
				}
			}
			mContentBean.setImageArray(mList_Image);

			if (mJsonArray.getJSONObject(i).has("PraiseList")) {
				mPraiseArray = mJsonArray.getJSONObject(i).getJSONArray(
						"PraiseList");
				// Every praise entry needs PraiseId, PraisePerson and PraisePersonImage. One
				// missing key throws and aborts the whole parse.
				for (int j = 0; j < mPraiseArray.length(); j++) {
					mPraiseBean = new TopicPraiseListBean();
					mPraiseBean.setPraiseId(mPraiseArray
							.getJSONObject(j).getString("PraiseId"));
					mPraiseBean.setPraisePerson(mPraiseArray
							.getJSONObject(j).getString("PraisePerson"));
					mPraiseBean.setPraisePersonImage(mPraiseArray
							.getJSONObject(j).getString("PraisePersonImage"));
					mList_PraiseList.add(mPraiseBean);
				}
			}
			mContentBean.setPraiseListArray(mList_PraiseList);

			if (mJsonArray.getJSONObject(i).has("CommentList")) {
				mCommentArray = mJsonArray.getJSONObject(i).getJSONArray(
						"CommentList");
				// Every comment entry needs all five keys read below, and a missing one throws
				// just as in the praise list.
				for (int l = 0; l < mCommentArray.length(); l++) {
					mCommentBean = new TopicCommentListBean();
					mCommentBean.setCommentId(mCommentArray
							.getJSONObject(l).getString("CommentId"));
					mCommentBean.setCommentDesc(mCommentArray
							.getJSONObject(l).getString("CommentDesc"));
					mCommentBean.setCommentPerson(mCommentArray
							.getJSONObject(l).getString("CommentPerson"));
					mCommentBean.setProfile(mCommentArray
							.getJSONObject(l).getString("Profile"));
					mCommentBean.setCommentPersonId(mCommentArray
							.getJSONObject(l).getString("CommentPersonId"));

					mList_CommentList.add(mCommentBean);
				}
			}
			mContentBean.setCommentListArray(mList_CommentList);

			if (mJsonArray.getJSONObject(i).has("BigImage")) {
				mBigImageArray = mJsonArray.getJSONObject(i).getJSONArray(
						"BigImage");
				for (int k = 0; k < mBigImageArray.length(); k++) {
					mList_BigImage.add(mBigImageArray.getString(k));
				}
			}
			mContentBean.setBigImageArray(mList_BigImage);

			// These four keys are required for every item, and Type must be readable as an int.
			mContentBean.setTitle(mJsonArray.getJSONObject(i).getString(
					"Title"));
			mContentBean.setTitleType(mJsonArray.getJSONObject(i).getString(
					"TitleType"));
			mContentBean.setType(mJsonArray.getJSONObject(i).getInt("Type"));
			mContentBean.setTitleId(mJsonArray.getJSONObject(i).getString(
					"TitleId"));

			// The optional keys from here on are set only when present. For an absent key the
			// setter is never called, so the bean keeps whatever value it started with.
			if (mJsonArray.getJSONObject(i).has("CollectCount")) {
				mContentBean.setCollectCount(mJsonArray.getJSONObject(i)
						.getInt("CollectCount"));
			}
			if (mJsonArray.getJSONObject(i).has("AttentionCount")) {
				mContentBean.setAttentionCount(mJsonArray.getJSONObject(i)
						.getInt("AttentionCount"));
			}
			if (mJsonArray.getJSONObject(i).has("CommentCount")) {
				mContentBean.setCommentCount(mJsonArray.getJSONObject(i)
						.getInt("CommentCount"));
			}
			if (mJsonArray.getJSONObject(i).has("IsAttention")) {
				mContentBean.setIsAttention(mJsonArray.getJSONObject(i)
						.getInt("IsAttention"));
			}
			if (mJsonArray.getJSONObject(i).has("IsCollect")) {
				mContentBean.setIsCollect(mJsonArray.getJSONObject(i).getInt(
						"IsCollect"));
			}
			if (mJsonArray.getJSONObject(i).has("IsVote")) {
				mContentBean.setIsVote(mJsonArray.getJSONObject(i).getInt("IsVote"));
			}
			if (mJsonArray.getJSONObject(i).has("VoteCount")) {
				mContentBean.setVoteCount(mJsonArray.getJSONObject(i).getInt("VoteCount"));
			}

			// Read only when the item has a Person, like the person list above.
			if (mJsonArray.getJSONObject(i).has("Person")) {
				mContentBean.setIsMaster(mJsonArray.getJSONObject(i)
						.getJSONObject("Person").getInt("IsMaster"));
			}

			if (mJsonArray.getJSONObject(i).has("ActiveId")) {
				mContentBean.setActiveId(mJsonArray.getJSONObject(i)
						.getString("ActiveId"));
			}
			if (mJsonArray.getJSONObject(i).has("ActiveName")) {
				mContentBean.setActiveName(mJsonArray.getJSONObject(i)
						.getString("ActiveName"));
			}
			if (mJsonArray.getJSONObject(i).has("CyclopName")) {
				mContentBean.setCyclopName(mJsonArray.getJSONObject(i)
						.getString("CyclopName"));
			}
			if (mJsonArray.getJSONObject(i).has("CyclopId")) {
				mContentBean.setCyclopId(mJsonArray.getJSONObject(i)
						.getString("CyclopId"));
			}
			if (mJsonArray.getJSONObject(i).has("CyclopUrl")) {
				mContentBean.setCyclopUrl(mJsonArray.getJSONObject(i)
						.getString("CyclopUrl"));
			}
			
			if (mJsonArray.getJSONObject(i).has("GoodsPrice")) {
				mContentBean.setGoodsPrice(mJsonArray.getJSONObject(i)
						.getString("GoodsPrice"));
			}
			
			if (mJsonArray.getJSONObject(i).has("GoodsUrl")) {
				mContentBean.setGoodsUrl(mJsonArray.getJSONObject(i)
						.getString("GoodsUrl"));
			}
			
			if (mJsonArray.getJSONObject(i).has("IsTop")) {
				mContentBean.setIsTop(mJsonArray.getJSONObject(i).getInt("IsTop"));
			}
			
			if (mJsonArray.getJSONObject(i).has("AnthorName")) {
				mContentBean.setAnthorName(mJsonArray.getJSONObject(
						i).getString("AnthorName"));
			}
			
			// The bean is added only after every read for the item succeeds, so an item that
			// throws midway is never added.
			mList_Content.add(mContentBean);
		}
		return mList_Content;
	}
}
