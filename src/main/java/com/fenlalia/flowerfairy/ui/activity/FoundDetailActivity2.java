/*
 * Shows one discovery topic with its author, text, label, up to four images and a paged comment
 * list, and lets the user vote, collect, comment or reply to a comment. initView fills the header
 * from the TopicListContentBean in the starting intent, then starts a getTopicDetailThread for the
 * first comment page. Each network request runs on its own Thread and reports back by posting a
 * message code, often with a BaseBean, to myHandler. On the main thread, myHandler updates the
 * views and the shared fields mBaseBean, mList_comment, IsVote and IsCollected. Whether the next
 * send is a top-level comment or a reply is held in isComment, CommentId and PersonId, which
 * onItemClick and the text watcher change.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ActivityDiscoveryTopicDetail;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicComment;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.json.ActivityTopicDetailJson;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.ui.adapter.CommentListAdapter;
import com.fenlalia.flowerfairy.ui.widget.RoundImageView;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own click, list-item and load-more listener; initView registers it for all three.
 */
public class FoundDetailActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener {

    /**
     * Like the other int constants named for outcomes, this is a what code posted by a worker
     * thread and switched on in myHandler.handleMessage.
     */
    private static final int SEND_COMMENT_OK = 1;
    private ListView mLv_comment;
    private ImageView mBtn_collect;
    private Button mBtn_comment;
    private TextView mTv_content;
    private PopupWindow pwView;
    private View headView;
    private static final int SEND_COMMENT_FAIL = 2;
    private EditText mEdit_comment;
    private String PhotoUrl;
    /**
     * Topic id read from the "TitleId" intent extra and passed to the detail, collect, vote and
     * comment threads.
     */
    private String TitleId;
    private static final int TOPIC_DETAIL_OK = 3;
    private static final int TOPIC_DETAIL_FAIL = 4;
    private static final int DO_ATTENTION_OK = 5;
    private static final int IS_NULL = 0;
    private static final int DO_COLLECT_OK = 6;
    private static final int TOPIC_DETAIL_FOR_REFRESH = 7;
    private static final int DO_VOTE_OK = 8;
    /**
     * Written by getTopicDetailThread on its worker thread just before it posts TOPIC_DETAIL_OK or
     * TOPIC_DETAIL_FOR_REFRESH, and read by those two cases on the main thread.
     */
    private ActivityDiscoveryTopicDetail mDetailBean;
    private RoundImageView img_photo;
    private TextView mTv_name;
    private TextView mTv_time;
    private TextView mTv_count;
    private TextView mBtn_praise;
    private TextView mTv_status;
    private ImageButton mBtn_focus;
    private String UserId;
    /**
     * 0 means not voted. It is set from the entity in initView and flipped only in DO_VOTE_OK, so
     * onClick picks the status to send from the last result the server confirmed.
     */
    private int IsVote = 0;
    private String AttentionId;
    private int IsAttention = 0;
    /**
     * Last BaseBean carried by a handler message. Messages sent empty, such as IS_NULL,
     * SEND_COMMENT_FAIL and TOPIC_DETAIL_FOR_REFRESH, leave the previous value in place.
     */
    private BaseBean mBaseBean;
    private InputMethodManager mIm;
    /**
     * 0 means not collected. It is set from the entity and flipped only in DO_COLLECT_OK, which
     * also swaps the collect icon.
     */
    private int IsCollected = 0;
    /**
     * Topic kind copied from the entity in initView. 2, 3 and 4 each pick their own label, and any
     * other value gets the fourth label.
     */
    private int Type = 2;
    private TopicListContentBean entity;
    private ImageView img_one;
    private ImageView img_two;
    private ImageView img_three;
    private ImageView img_four;
    private List<String> imageArray = new ArrayList<>();
    private Intent intent;
    private static final int REFRESH = 9;
    /**
     * Last comment page requested. Reloads of the first page set it back to 1.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        initView();
    }

    /**
     * true sends a top-level comment, with type "1" and an empty CommentId. false sends a reply,
     * with type "2", to the comment last tapped in onItemClick.
     */
    private boolean isComment = true;
    private int Position;
    private String comment_Type = "1";
    private String Content;
    private static final int REFRESH_DATA = 10;
    private String CommentId;
    private String PersonId;
    private String PersonName;
    /**
     * Prefix put into the comment box when a comment is tapped. A send whose text still equals it
     * is refused like an empty one. It starts empty, so before any tap only empty text matches it.
     */
    private String reply_Head = "";
    /**
     * Backing list shared with mAdapter. Only myHandler changes it, and it calls
     * notifyDataSetChanged after each change.
     */
    private List<TopicComment> mList_comment;
    private CommentListAdapter mAdapter;
    private SwipeRefreshLayout mSwipe;
    /**
     * Created in initView before any worker thread starts, since every thread posts its result
     * through it.
     */
    private myHandler handler;

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentLayout(R.layout.activity_found_detail);
        handler = new myHandler(this);
        mIm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setTitleText("详情");
        setLeftBg(R.drawable.back_bg_selector);
        setRightText("分享");

        getLeft().setOnClickListener(this);
        getRight().setOnClickListener(this);

        // The starting intent must carry a TopicListContentBean under "detail" whose person list
        // has at least one entry, plus a "TitleId" string extra.
        entity = (TopicListContentBean) getIntent().getSerializableExtra("detail");

        mLv_comment = (ListView) this.findViewById(R.id.comment_lv);
        mSwipe = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        mBtn_comment = (Button) this.findViewById(R.id.send_btn);
        mEdit_comment = (EditText) this.findViewById(R.id.send_comment_edit);

        headView = View.inflate(this, R.layout.headview_found_detail, null);
        // The header is added before setAdapter and takes list position 0, so comment rows start
        // at position 1; onItemClick relies on this.
        mLv_comment.addHeaderView(headView);
        mList_comment = new ArrayList<>();
        mAdapter = new CommentListAdapter(this, mList_comment);
        mLv_comment.setAdapter(mAdapter);

        img_photo = (RoundImageView) headView.findViewById(R.id.user_photo);
        img_one = (ImageView) headView.findViewById(R.id.detail_img1);
        img_two = (ImageView) headView.findViewById(R.id.detail_img2);
        img_three = (ImageView) headView.findViewById(R.id.detail_img3);
        img_four = (ImageView) headView.findViewById(R.id.detail_img4);
        mTv_name = (TextView) headView.findViewById(R.id.user_name);
        mTv_time = (TextView) headView.findViewById(R.id.release_time);
        mTv_content = (TextView) headView.findViewById(R.id.content_tv);
        mTv_count = (TextView) headView.findViewById(R.id.comment_count_tv);
        mTv_status = (TextView) headView.findViewById(R.id.status_tv);

        mBtn_focus = (ImageButton) headView.findViewById(R.id.arrow_btn);
        // The follow button in the header is hidden, although it keeps its click listener.
        mBtn_focus.setVisibility(View.GONE);
        mBtn_collect = (ImageView) headView.findViewById(R.id.collection_img);
        mBtn_praise = (TextView) headView.findViewById(R.id.praise_tv);

        mBtn_focus.setOnClickListener(this);
        mBtn_collect.setOnClickListener(this);
        mBtn_praise.setOnClickListener(this);
        mBtn_comment.setOnClickListener(this);
        mLv_comment.setOnItemClickListener(this);
        mSwipe.setOnLoadListener(this);
        mSwipe.setColor(R.color.black, R.color.deep_purple, R.color.design_green, R.color.phone_blue);
        mSwipe.setLoadNoFull(false);

        TitleId = getIntent().getExtras().getString("TitleId");

        // The author is the person at index 0 of the entity; their image URL and nickname fill the
        // header.
        PhotoUrl = ((UserLoginBean) entity.getPerson().get(0)).getImageUrl();
        IsVote = entity.getIsVote();
        IsAttention = entity.getIsAttention();
        IsCollected = entity.getIsCollect();
        Type = entity.getType();

        ImageLoader.getInstance().displayImage(PhotoUrl, img_photo);
        mTv_content.setText(entity.getTitle());
        mTv_name.setText(((UserLoginBean) entity.getPerson().get(0)).getNickName());
        mTv_time.setText(entity.getDate());
        // User id read from the "User" shared preferences under "userid" and sent with every
        // request this activity makes.
        UserId = Tools.getValueInSharedPreference(this, "User", "userid");

        // Vote and collect controls start from the entity's flags and change only after a
        // successful server reply.
        if (IsVote == 0) {
            mBtn_praise.setText("赞");
        } else {
            mBtn_praise.setText("取消赞");
        }
        if (IsCollected == 0) {
            mBtn_collect.setBackgroundResource(R.drawable.collect_normal);
        } else {
            mBtn_collect.setBackgroundResource(R.drawable.collect_selected);
        }
        if (Type == 2) {
            mTv_status.setText("#求助#");
            mTv_status.setBackgroundResource(R.drawable.lable_help_bg);
        } else if (Type == 3) {
            mTv_status.setText("#寄养#");
            mTv_status.setBackgroundResource(R.drawable.lable_foster_bg);
        } else if (Type == 4) {
            mTv_status.setText("#送花#");
            mTv_status.setBackgroundResource(R.drawable.lable_flower_bg);
        } else {
            mTv_status.setText("#随拍#");
            mTv_status.setBackgroundResource(R.drawable.lable_camera_bg);
        }

        // Shows up to four images in list order. Six URLs fill img_one to img_four with indexes 0
        // to 3 and ignore the rest, and an empty list hides all four views.
        imageArray = entity.getImageArray();
        if (imageArray.size() == 0) {
            img_one.setVisibility(View.GONE);
            img_two.setVisibility(View.GONE);
            img_three.setVisibility(View.GONE);
            img_four.setVisibility(View.GONE);
        } else if (imageArray.size() == 1) {
            img_one.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageArray.get(0), img_one);
        } else if (imageArray.size() == 2) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageArray.get(0), img_one);
            ImageLoader.getInstance().displayImage(imageArray.get(1), img_two);
        } else if (imageArray.size() == 3) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            img_three.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageArray.get(0), img_one);
            ImageLoader.getInstance().displayImage(imageArray.get(1), img_two);
            ImageLoader.getInstance().displayImage(imageArray.get(2), img_three);
        } else {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            img_three.setVisibility(View.VISIBLE);
            img_four.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageArray.get(0), img_one);
            ImageLoader.getInstance().displayImage(imageArray.get(1), img_two);
            ImageLoader.getInstance().displayImage(imageArray.get(2), img_three);
            ImageLoader.getInstance().displayImage(imageArray.get(3), img_four);
        }

        mEdit_comment.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int mStart;
            private int mEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                mStart = mEdit_comment.getSelectionStart();
                mEnd = mEdit_comment.getSelectionEnd();
                // temp is the CharSequence handed to beforeTextChanged and is read here, after the
                // edit. When its length is over 140, the excess characters just before the cursor (from
                // the start if the cursor is nearer) are removed and the cursor moves to the end. For example, typing
                // a 141st character at the end deletes it and leaves 140.
                if (temp.length() > 140) {
                    Toast.makeText(FoundDetailActivity2.this, "字数已超出限制！", Toast.LENGTH_SHORT).show();
                    s.delete(Math.max(0, mStart - (temp.length() - 140)), Math.max(mEnd, temp.length() - 140));
                    // setText with the trimmed Editable runs this watcher again. By then the
                    // length is at most 140, so this branch is not entered a second time.
                    mEdit_comment.setText(s);
                    mEdit_comment.setSelection(s.length());
                }
                // Emptying the box, for example by deleting a reply prefix, returns to top-level
                // comment mode for the next send.
                if (temp.length() == 0) {
                    Log.d("test", "删除了评论内容");
                    isComment = true;
                }
            }
        });

        // The first load uses page 1 with isRefresh false, so TOPIC_DETAIL_OK appends the comments
        // to the still-empty list.
        new getTopicDetailThread(TitleId, Tools.MyPage2(1, 10),false).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_img:   //收藏
                System.out.println("UserId= " + UserId + " TitleId= " + TitleId);
                // Sends status "1" when not collected and "0" when collected, with "2" as the
                // collect type. The icon changes only when DO_COLLECT_OK arrives.
                if (IsCollected == 0) {
                    new DoCollectThread(UserId, TitleId, "1", "2").start();
                } else {
                    new DoCollectThread(UserId, TitleId, "0", "2").start();
                }
                break;

            case R.id.praise_tv:    //赞
                // Sends "1" to vote or "0" to remove the vote, based on IsVote at the time of the
                // tap.
                if (IsVote == 0) {
                    new DoVoteThread(UserId, TitleId, "1").start();
                } else {
                    new DoVoteThread(UserId, TitleId, "0").start();
                }
                break;

            case R.id.left_tv:  //返回
                finish();
                break;
            case R.id.send_btn: //发送评论
                Content = mEdit_comment.getText().toString();
                // Refuses a send if the box is empty or holds only the reply prefix, such as a
                // reply opened with nothing typed after it.
                if((Content.equals("")||(Content.equals(reply_Head)))){
                    Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
                }else {
                    // In reply mode, CommentId and PersonId keep the values onItemClick set from
                    // the tapped comment. In comment mode, CommentId is cleared to an empty
                    // string.
                    if (isComment) {
                        comment_Type = "1";
                        CommentId = "";
                        System.out.println("UserId= " + UserId + "TitleId= " + TitleId + "Type= " + comment_Type + "PersonId= " + PersonId
                                + "Content= " + Content + "CommentId= " + CommentId);
                        new sendCommentThread(UserId, TitleId, comment_Type, PersonId, Content, CommentId).start();
                    } else {
                        comment_Type = "2";
                        System.out.println("UserId= " + UserId + "TitleId= " + TitleId + "Type= " + comment_Type + "PersonId= " + PersonId
                                + "Content= " + Content + "CommentId= " + CommentId);
                        new sendCommentThread(UserId, TitleId, comment_Type, PersonId, Content, CommentId).start();
                    }
                }
                break;

            case R.id.bt_cancel:
                pwView.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code REFRESH triggers a reload. It resets mPage and
        // fetches page 1 with isRefresh true, so the list is replaced, not appended.
        if (resultCode == RESULT_OK) {
            if (requestCode == REFRESH) {
                mPage = 1;
                new getTopicDetailThread(TitleId, Tools.MyPage2(1, 10),true).start();//刷新列表
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing until at least one comment has loaded.
        if (mList_comment.size() != 0) {
            if (position != 0) {
                // Subtracts one because the header sits at position 0. For example, tapping
                // position 3 replies to mList_comment.get(2).
                CommentId = mList_comment.get(position - 1).getCommentId();
                PersonId = mList_comment.get(position - 1).getCommentPersonId();
                isComment = false;
                // The commenter name goes through Tools.Base64ToStr before it is used in the
                // prefix shown in the box.
                PersonName = Tools.Base64ToStr(mList_comment.get(position - 1).getCommentPerson());
                reply_Head = "回复 " + PersonName + "：";
                mEdit_comment.setText(reply_Head);
                mEdit_comment.requestFocus();
                // The cursor is placed after the prefix and the keyboard is opened, so the user
                // types the reply right away.
                mEdit_comment.setSelection(mEdit_comment.getText().length());
                mIm.showSoftInput(mEdit_comment, InputMethodManager.SHOW_FORCED);
                mIm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            } else {
                // Tapping the header clears the box and returns to top-level comment mode.
                mEdit_comment.setText("");
                mEdit_comment.setHint(getResources().getString(R.string.input_comment_hint));
                isComment = true;
            }
        }
    }

    @Override
    public void onLoad() {
        // Waits 500 ms, stops the loading indicator, then requests the next page. mPage is
        // increased before the request, so the first load-more asks for page 2, then 3, whatever
        // each request returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe.setLoading(false);
                new getTopicDetailThread(TitleId, Tools.MyPage2(++mPage, 10),false).start();
            }
        }, 500);
    }

    @SuppressLint("NewApi")
    static class myHandler extends Handler {
        /**
         * Holds the activity only weakly, so queued messages do not keep a finished activity in
         * memory.
         */
        WeakReference<FoundDetailActivity2> mActivity;

        myHandler(FoundDetailActivity2 activity) {
            mActivity = new WeakReference<FoundDetailActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FoundDetailActivity2 thisActivity = mActivity.get();
            // Any message carrying a BaseBean replaces mBaseBean before the switch, so the cases
            // below show the server message of the reply that posted them.
            if (msg.obj instanceof BaseBean) {
                thisActivity.mBaseBean = (BaseBean) msg.obj;
            }
            switch (msg.what) {
                // Posted by the collect, vote, attention and detail threads when Tools.isNull
                // rejects the response.
                case IS_NULL:
                    Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
                    break;

                case SEND_COMMENT_OK:   //添加评论成功！
                    // Closes the progress dialog that the sendCommentThread constructor opened.
                    Tools.dismissProgressDialog();
                    // mBaseBean is set from the message at the top of handleMessage, so this shows
                    // the message of the response that posted it.
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    if (thisActivity.isComment) {
                        thisActivity.isComment = true;
                    } else {
                        thisActivity.isComment = false;
                    }
                    // The keyboard calls and clearFocus run before the box is reset to empty with
                    // the hint.
                    thisActivity.mIm.hideSoftInputFromInputMethod(thisActivity.mEdit_comment.getWindowToken(), 0);
                    thisActivity.mIm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    thisActivity.mEdit_comment.clearFocus();

                    thisActivity.mEdit_comment.setText("");
                    thisActivity.mEdit_comment.setHint(thisActivity.getResources().getString(R.string.input_comment_hint));
                    // After a successful send, page 1 is fetched again with isRefresh true, which
                    // leads to TOPIC_DETAIL_FOR_REFRESH and a replaced list that includes the new
                    // comment.
                    thisActivity.mPage = 1;
                    thisActivity.new getTopicDetailThread(thisActivity.TitleId, Tools.MyPage2(1, 10),true).start();
                    break;

                case SEND_COMMENT_FAIL: //添加评论失败！
                    Tools.dismissProgressDialog();
                    // Also reached when the send response is empty, has a code other than "1", or
                    // fails to parse, so the dialog always closes in those cases.
                    Toast.makeText(thisActivity, "添加评论失败！", Toast.LENGTH_SHORT).show();
                    break;

                case TOPIC_DETAIL_OK:   //获取话题详情
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    // Unlike the refresh case, this case also updates the date and the description
                    // from the fetched detail.
                    thisActivity.mTv_time.setText(thisActivity.mDetailBean.getDate());
                    thisActivity.mTv_content.setText(thisActivity.mDetailBean.getTitleDesc());
                    thisActivity.mTv_count.setText("评论" + thisActivity.mDetailBean.getCount());
                    // Appends to mList_comment. The first load and each further page (isRefresh
                    // false) lead here. Reloads of the first page go through TOPIC_DETAIL_FOR_REFRESH,
                    // which clears the list first so comments are not duplicated.
                    thisActivity.mList_comment.addAll(thisActivity.mDetailBean.getComment());
                    thisActivity.mAdapter.notifyDataSetChanged();
                    break;

                case TOPIC_DETAIL_FAIL: //话题详情失败
                    // Used by the detail, collect, vote and attention threads for any reply whose
                    // code is not "1".
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    break;

                case DO_ATTENTION_OK:   //关注
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    break;

                case DO_COLLECT_OK:     //收藏
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    if (thisActivity.IsCollected == 0) {
                        thisActivity.IsCollected = 1;
                        thisActivity.mBtn_collect.setBackgroundResource(R.drawable.collect_selected);
                    } else {
                        thisActivity.IsCollected = 0;
                        thisActivity.mBtn_collect.setBackgroundResource(R.drawable.collect_normal);
                    }
                    break;

                case TOPIC_DETAIL_FOR_REFRESH:  //刷新
                    Toast.makeText(thisActivity, "刷新成功", Toast.LENGTH_SHORT).show();
                    // Clears before adding, so a reload of page 1 shows each comment once. Date
                    // and description are left as they were.
                    thisActivity.mList_comment.clear();
                    thisActivity.mTv_count.setText("评论" + thisActivity.mDetailBean.getCount());
                    thisActivity.mList_comment.addAll(thisActivity.mDetailBean.getComment());
                    thisActivity.mAdapter.notifyDataSetChanged();
                    break;

                case DO_VOTE_OK:    //点赞
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    if (thisActivity.IsVote == 0) {
                        thisActivity.IsVote = 1;
                        thisActivity.mBtn_praise.setText("取消赞");
                    } else {
                        thisActivity.IsVote = 0;
                        thisActivity.mBtn_praise.setText("赞");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Its fields shadow the activity's TitleId, but UserId, mDetailBean and handler are the
     * activity's own.
     */
    public class getTopicDetailThread extends Thread {

        private String TitleId;
        private String Page;
        private boolean isRefresh;

        public getTopicDetailThread(String TitleId, String Page, boolean isRefresh) {
            this.TitleId = TitleId;
            this.Page = Page;
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            // Sends the topic id, page string and user id. The page string is built by the caller
            // through Tools.MyPage2.
            String mResult = HttpUtil.httpRequest(Data.ActivityDiscoveryTopicDetail(FoundDetailActivity2.this, TitleId, Page, UserId),
                    "http://api.example/ActivityDiscoveryTopicDetail",
                    FoundDetailActivity2.this);
            if (Tools.isNull(mResult)) {
                handler.sendEmptyMessage(IS_NULL);
            } else {
                Log.d("data", "Topic_detail_result：" + mResult);
                try {
                    BaseJson mJson = new BaseJson(mResult);
                    BaseBean mBean = mJson.parse();
                    // Only code "1" counts as success; only then is the Data part parsed into
                    // mDetailBean.
                    if ((mBean.Code).equals("1")) {
                        ActivityTopicDetailJson mJsonDetail = new ActivityTopicDetailJson(mBean.Data);
                        mDetailBean = mJsonDetail.parse();
                        // isRefresh picks which message to post. The refresh message is sent
                        // empty, which that case never needs because it reads only mDetailBean.
                        if (isRefresh){
                            handler.sendEmptyMessage(TOPIC_DETAIL_FOR_REFRESH);
                        }else{
                            handler.sendMessage(handler.obtainMessage(TOPIC_DETAIL_OK, mBean));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(TOPIC_DETAIL_FAIL, mBean));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Status "1" collects and "0" uncollects, chosen from IsCollected in onClick. A non-"1" code
     * posts TOPIC_DETAIL_FAIL, whose handler shows the server's message.
     */
    public class DoCollectThread extends Thread {

        private String UserId;
        private String CollectId;
        private String Status;
        private String Type;

        public DoCollectThread(String UserId, String CollectId, String Status, String Type) {
            this.UserId = UserId;
            this.CollectId = CollectId;
            this.Status = Status;
            this.Type = Type;
        }

        @Override
        public void run() {
            // Sends the user id, topic id as CollectId, status and type.
            String mResult = HttpUtil.httpRequest(Data.DoCollect(FoundDetailActivity2.this, UserId, CollectId, Status, Type),
                    "http://api.example/DoCollect",
                    FoundDetailActivity2.this);
            if (Tools.isNull(mResult)) {
                handler.sendEmptyMessage(IS_NULL);
            } else {
                Log.d("data", "DoCollect_result：" + mResult);
                try {
                    BaseJson mJson = new BaseJson(mResult);
                    BaseBean mBean = mJson.parse();
                    // Success posts DO_COLLECT_OK with the bean, and the handler flips IsCollected
                    // and the icon.
                    if (mBean.Code.equals("1")) {
                        handler.sendMessage(handler.obtainMessage(DO_COLLECT_OK, mBean));
                    } else {
                        handler.sendMessage(handler.obtainMessage(TOPIC_DETAIL_FAIL, mBean));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts SEND_COMMENT_OK with the bean on code "1", and SEND_COMMENT_FAIL for an empty
     * response, any other code or a parse error. Either message closes the progress dialog.
     */
    public class sendCommentThread extends Thread {

        private String UserId;
        private String TitleId;
        private String Type;
        private String PersonId;
        private String Content;
        private String CommentId;

        public sendCommentThread(String UserId, String TitleId, String Type, String PersonId, String Content, String CommentId) {
            this.UserId = UserId;
            this.TitleId = TitleId;
            this.Type = Type;
            this.PersonId = PersonId;
            this.Content = Content;
            this.CommentId = CommentId;
            // The dialog opens in the constructor, on the thread that creates this object, before
            // start is called.
            Tools.showFaBuProgressDialog(FoundDetailActivity2.this);
        }

        @Override
        public void run() {
            // The comment text goes through Tools.StrToBase64 before it is sent. The other fields
            // are passed as given, including an empty CommentId for top-level comments.
            String mResult = HttpUtil.httpRequest(Data.SendComment(FoundDetailActivity2.this, UserId, TitleId, Type, PersonId, Tools.StrToBase64(Content), CommentId),
                    "http://api.example/SendComment",
                    FoundDetailActivity2.this);
            if (Tools.isNull(mResult)) {
                handler.sendEmptyMessage(SEND_COMMENT_FAIL);
            } else {
                Log.d("data", "sendComment_result：" + mResult);
                try {
                    BaseJson mJson = new BaseJson(mResult);
                    BaseBean mBean = mJson.parse();
                    if (mBean.Code.equals("1")) {
                        handler.sendMessage(handler.obtainMessage(SEND_COMMENT_OK, mBean));
                    } else {
                        handler.sendEmptyMessage(SEND_COMMENT_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Posting the fail code here lets the handler close the progress dialog even
                    // when the reply cannot be parsed.
                    handler.sendEmptyMessage(SEND_COMMENT_FAIL);
                }
            }
        }
    }

    /**
     * Status "1" adds a vote and "0" removes it, chosen from IsVote in onClick. A non-"1" code
     * posts TOPIC_DETAIL_FAIL.
     */
    public class DoVoteThread extends Thread {

        private String UserId;
        private String TitleId;
        private String Status;

        public DoVoteThread(String UserId, String TitleId, String Status) {
            this.UserId = UserId;
            this.TitleId = TitleId;
            this.Status = Status;
        }

        @Override
        public void run() {
            // Sends the user id, topic id and status "1" or "0" chosen in onClick.
            String mResult = HttpUtil.httpRequest(Data.DoVote(FoundDetailActivity2.this, UserId, TitleId, Status),
                    "http://api.example/DoVote",
                    FoundDetailActivity2.this);
            if (Tools.isNull(mResult)) {
                handler.sendEmptyMessage(IS_NULL);
            } else {
                Log.d("data", "DoVote_result：" + mResult);
                try {
                    BaseJson mJson = new BaseJson(mResult);
                    BaseBean mBean = mJson.parse();
                    // On success DO_VOTE_OK flips IsVote and the praise label; on any other code,
                    // IsVote keeps its old value.
                    if (mBean.Code.equals("1")) {
                        handler.sendMessage(handler.obtainMessage(DO_VOTE_OK, mBean));
                    } else {
                        handler.sendMessage(handler.obtainMessage(TOPIC_DETAIL_FAIL, mBean));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts DO_ATTENTION_OK on code "1", and that case only shows the server message; it changes
     * no field such as IsAttention. Other codes post TOPIC_DETAIL_FAIL, and an empty response
     * posts IS_NULL.
     */
    public class DoAttentionThread extends Thread {

        private String UserId;
        private String AttentionId;
        private String Status;

        public DoAttentionThread(String UserId, String AttentionId, String Status) {
            this.UserId = UserId;
            this.AttentionId = AttentionId;
            this.Status = Status;
        }

        @Override
        public void run() {
            String mResult = HttpUtil.httpRequest(Data.DoAttention(FoundDetailActivity2.this, UserId, AttentionId, Status),
                    "http://api.example/DoAttention",
                    FoundDetailActivity2.this);
            if (Tools.isNull(mResult)) {
                handler.sendEmptyMessage(IS_NULL);
            } else {
                Log.d("data", "DoAttentton_result：" + mResult);
                try {
                    BaseJson mJson = new BaseJson(mResult);
                    BaseBean mBean = mJson.parse();
                    if (mBean.Code.equals("1")) {
                        handler.sendMessage(handler.obtainMessage(DO_ATTENTION_OK, mBean));
                    } else {
                        handler.sendMessage(handler.obtainMessage(TOPIC_DETAIL_FAIL, mBean));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
