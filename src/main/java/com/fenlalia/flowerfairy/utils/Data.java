package com.fenlalia.flowerfairy.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Static builders for the form parameters of each server call. Every method returns a new
 * ArrayList (or, in one overload, a HashMap) holding only the pairs listed, in insertion order.
 * Nothing is cached, so callers may append to or reorder the result. Values are stored as given:
 * null, empty or out-of-range strings are not checked here. BasicNameValuePair requires a non-null
 * name, which every literal key satisfies, and it accepts a null value. Where a method takes a
 * Context but never calls General, the Context is never read, so passing null there does not
 * throw.
 */
public class Data {

	/**
	 * 拼接一个基本的参数信息
	 * 
	 * @return
	 */

	public static List<NameValuePair> General(Context mContext) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Each device field is read through Tools.getValueInSharedPreference from the osinfo
		// group, not taken from the device at call time. The wire name and the stored key differ
		// in two places: AppVersion comes from the key AppVersionCode, and ScreenHeight from the
		// key ScreeHeight. Both names are used exactly as written, so renaming one side means
		// changing the other in step.
		params.add(new BasicNameValuePair("Platform", Tools.getValueInSharedPreference(mContext, "osinfo", "Platform")));// 平台,Android_phone，IOS_pone平板等

		params.add(new BasicNameValuePair("OSVersion", Tools.getValueInSharedPreference(mContext, "osinfo", "OSVersion")));// 平台版本

		params.add(new BasicNameValuePair("AppVersion", Tools.getValueInSharedPreference(mContext, "osinfo", "AppVersionCode")));// 应用版本

		params.add(new BasicNameValuePair("ScreenWidth", Tools.getValueInSharedPreference(mContext, "osinfo", "ScreenWidth")));// 屏幕宽度

		params.add(new BasicNameValuePair("ScreenHeight", Tools.getValueInSharedPreference(mContext, "osinfo", "ScreeHeight")));// 屏幕高度

		return params;

	}

	/**
	 * 系统接口——基础信息拉取
	 * 
	 * @return
	 */
	public static List<NameValuePair> SysAppInfo(Context mContext) {

		// Sends only the five General fields. The list is new on each call because General builds
		// a fresh one.
		return General(mContext);

	}

	/**
	 * 系统接口——行政区域
	 * 
	 * @param mContext
	 * @param DivisionVersion
	 * @return
	 */
	public static List<NameValuePair> SysAdministrativeDivision(Context mContext, String DivisionVersion) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("DivisionVersion", DivisionVersion));
		return params;
	}

	/**
	 * 用户接口——获取验证码
	 * 
	 * @param mContext
	 * @param Phone
	 * @return
	 */

	public static List<NameValuePair> FetchValidCode(Context mContext, String Phone) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Phone", Phone));

		return params;

	}

	/**
	 * 用户接口——手机号与验证码
	 * 
	 * @param mContext
	 * @param Phone
	 * @param ValicatCode
	 * @return
	 */
	public static List<NameValuePair> FetchValidCode2(Context mContext, String Phone, String ValicatCode) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Phone", Phone));

		// The verification code goes out under Code, the same key UpdatePassword and UserRegister
		// use.
		params.add(new BasicNameValuePair("Code", ValicatCode));

		return params;

	}

	/**
	 * 用户接口——登录
	 * 
	 * @param mContext
	 * @param Phone
	 * @param Password
	 * @param YunUserId
	 * @param ChannelId
	 * @param DeviceType
	 * @return
	 */
	public static List<NameValuePair> UserLogin(Context mContext, String Phone, String Password, String YunUserId, String ChannelId, String DeviceType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The five General fields come first, then the login fields. Only UserLogin,
		// UpdatePassword, ThirdPartLogin and LoginOut prepend them. UserRegister takes a Context
		// as well but sends no device fields.
		params.addAll(General(mContext));

		params.add(new BasicNameValuePair("Phone", Phone));

		params.add(new BasicNameValuePair("Password", Password));
		// YunUserid and YunChannelid end in a lowercase id, unlike the Java parameter names.
		// ThirdPartLogin, LoginOut and UserRegister use the same spelling.
		params.add(new BasicNameValuePair("YunUserid", YunUserId));
		params.add(new BasicNameValuePair("YunChannelid", ChannelId));
		params.add(new BasicNameValuePair("DeviceType", DeviceType));

		return params;

	}

	/**
	 * 用户接口——忘记密码
	 * 
	 * @param mContext
	 * @param UserId
	 * @param Password
	 * @param ValicatCode
	 * @return
	 */
	public static List<NameValuePair> UpdatePassword(Context mContext, String UserId, String Password, String ValicatCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.addAll(General(mContext));

		params.add(new BasicNameValuePair("UserId", UserId));

		params.add(new BasicNameValuePair("Password", Password));

		params.add(new BasicNameValuePair("Code", ValicatCode));

		return params;

	}

	/**
	 * 用户接口——第三方登录
	 * 
	 * @param mContext
	 * @param Uid
	 *            (String) 用户id(第三方)
	 * @param NickName
	 *            (String) 用户昵称(第三方)
	 * @param ProfileImage
	 *            (String) 用户头像(第三方)
	 * @param Type
	 *            (int) 1、微信 2、 QQ 3、微博
	 * @param AccessToken
	 *            (String) 第三方返回的授权口令
	 * @param YunUserId
	 * @param YunChannelId
	 * @param DeviceType
	 * @return
	 */
	public static List<NameValuePair> ThirdPartLogin(Context mContext, String Uid, String NickName, String ProfileImage, String Type, String AccessToken, String YunUserId, String YunChannelId,
			String DeviceType) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.addAll(General(mContext));

		params.add(new BasicNameValuePair("Uid", Uid));
		params.add(new BasicNameValuePair("NickName", NickName));
		params.add(new BasicNameValuePair("ProfileImage", ProfileImage));
		// Per the Javadoc, Type is 1 for WeChat, 2 for QQ and 3 for Weibo. It is passed through
		// unchecked, so an int code must be converted by the caller, e.g. String.valueOf(2) for
		// QQ.
		params.add(new BasicNameValuePair("Type", Type));
		// The key is spelled AccessTonken here and in ThirdAccountBount and
		// ThirdAccountBountAgain. All three send the same spelling, so a rename has to change them
		// together.
		params.add(new BasicNameValuePair("AccessTonken", AccessToken));
		params.add(new BasicNameValuePair("YunUserid", YunUserId));
		params.add(new BasicNameValuePair("YunChannelid", YunChannelId));
		params.add(new BasicNameValuePair("DeviceType", DeviceType));

		return params;

	}

	/**
	 * 用户接口——退出
	 * 
	 * @param mContext
	 * @param Userid
	 * @param YunUserId
	 * @param ChannelId
	 * @param DeviceType
	 * @return
	 */
	public static List<NameValuePair> LoginOut(Context mContext, String Userid, String YunUserId, String ChannelId, String DeviceType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.addAll(General(mContext));

		params.add(new BasicNameValuePair("UserId", Userid));
		params.add(new BasicNameValuePair("YunUserid", YunUserId));
		params.add(new BasicNameValuePair("YunChannelid", ChannelId));
		params.add(new BasicNameValuePair("DeviceType", DeviceType));

		return params;

	}

	/**
	 * 用户接口——第三方账号绑定(手机)
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param Uid
	 *            (String) 第三方用户id
	 * @param NickName
	 *            (String) 第三方用户昵称
	 * @param ProfileImage
	 *            (String) 第三方用户头像
	 * @param Type
	 *            (int) 1、微信 2、 QQ 3、微博
	 * @param AccessToken
	 *            (String) 第三方返回的授权凭证
	 * @param Phone
	 *            (String) 手机号码
	 * @param Password
	 *            (String) 密码
	 * @param Code
	 *            (String) 验证码
	 * @return
	 */
	public static List<NameValuePair> ThirdAccountBount(String UserId, String Uid, String NickName, String ProfileImage, String Type, String AccessToken, String Phone, String Password, String Code) {
		// No Context and no General fields. UserId is typed int in the Javadoc but arrives and
		// goes out as a String.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("UserId", UserId));
		// This method and ThirdAccountBountAgain send the third-party id as UId, while
		// ThirdPartLogin sends it as Uid. Keys go out exactly as written.
		params.add(new BasicNameValuePair("UId", Uid));
		params.add(new BasicNameValuePair("NickName", NickName));
		params.add(new BasicNameValuePair("ProfileImage", ProfileImage));
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("AccessTonken", AccessToken));
		params.add(new BasicNameValuePair("Phone", Phone));
		params.add(new BasicNameValuePair("Password", Password));
		params.add(new BasicNameValuePair("Code", Code));

		return params;

	}

	/**
	 * 用户接口——第三方账号绑定(免费)
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param Uid
	 *            (String) 第三方用户id
	 * @param NickName
	 *            (String) 第三方用户昵称
	 * @param ProfileImage
	 *            (String) 第三方用户头像
	 * @param Type
	 *            (int) 1、微信 2、 QQ 3、微博
	 * @param AccessToken
	 *            (String) 第三方返回的授权凭证
	 * @return
	 */
	public static List<NameValuePair> ThirdAccountBountAgain(String UserId, String Uid, String NickName, String ProfileImage, String Type, String AccessToken) {
		// Sends the same first six keys as ThirdAccountBount, without Phone, Password and Code. It
		// has no Context parameter and adds no device fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("UId", Uid));
		params.add(new BasicNameValuePair("NickName", NickName));
		params.add(new BasicNameValuePair("ProfileImage", ProfileImage));
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("AccessTonken", AccessToken));

		return params;

	}

	/**
	 * 用户接口——注册
	 * 
	 * @param mContext
	 * @param Phone
	 * @param validCode
	 * @param Password
	 * @param NickName
	 * @param Profile
	 * @param YunUserId
	 * @param ChannelId
	 * @param DeviceType
	 * @return
	 */
	public static List<NameValuePair> UserRegister(Context mContext, String Phone, String validCode, String Password, String NickName, String Profile, String YunUserId, String ChannelId, String DeviceType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// mContext is not read, so General's device fields are not included, unlike in UserLogin.
		params.add(new BasicNameValuePair("Phone", Phone));
		params.add(new BasicNameValuePair("Code", validCode));
		params.add(new BasicNameValuePair("Password", Password));
		params.add(new BasicNameValuePair("NickName", NickName));
		params.add(new BasicNameValuePair("Profile", Profile));
		params.add(new BasicNameValuePair("YunUserid", YunUserId));
		params.add(new BasicNameValuePair("YunChannelid", ChannelId));
		params.add(new BasicNameValuePair("DeviceType", DeviceType));

		return params;

	}

	/**
	 * 用户接口——拉取用户信息
	 * 
	 * @param mContext
	 * @param UserId
	 * @return
	 */
	public static List<NameValuePair> getUserInfo(Context mContext, String UserId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		return params;
	}

	/**
	 * 用户接口——说说删除
	 * 
	 * @param mContext
	 * @param UserId
	 * @param TitleId
	 * @return
	 */
	public static List<NameValuePair> DeleteDynamic(Context mContext, String UserId, String TitleId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("TitleId", TitleId));

		return params;
	}

	/**
	 * 用户接口——修改用户信息
	 * 
	 * @param mContext
	 * @param UserId
	 * @param NickName
	 * @return
	 */
	public static List<NameValuePair> UpdateUserInfo(Context mContext, String UserId, String NickName) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("NickName", NickName));
		return params;
	}

	/**
	 * 用户接口——说说/话题列表
	 * 
	 * @param mContext
	 * @param UserId
	 * @param PersonId
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> getUserTopicList(Context mContext, String UserId, String PersonId, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("PersonId", PersonId));
		params.add(new BasicNameValuePair("Page", Page));

		return params;

	}

	/**
	 * 获取某个鲜报下的某种说说
	 * 
	 * @param mContext
	 * @param UserId
	 * @param CyclopId
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> getSelectTitleByCycloId(Context mContext, String UserId, String CyclopId, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("CyclopId", CyclopId));
		params.add(new BasicNameValuePair("Page", Page));

		return params;

	}

	/**
	 * 用户接口——关注列表
	 * 
	 * @param mContext
	 * @param UserId
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> getUserAttentionList(Context mContext, String UserId, String Page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Page", Page));
		return params;

	}

	/**
	 * 用户接口——粉丝列表
	 * 
	 * @param mContext
	 * @param UserId
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> getUserFansList(Context mContext, String UserId, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Page", Page));
		return params;

	}

	/**
	 * 用户接口——证书列表
	 * 
	 * @param mContext
	 * @param UserId
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> getUserCertificateList(Context mContext, String UserId, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Page", Page));
		return params;

	}

	/**
	 * 用户接口——收藏列表
	 * 
	 * @param mContext
	 * @param UserId
	 * @param Type
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> getUserCollectionList(Context mContext, String UserId, String Type, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("Page", Page));
		return params;

	}

	/**
	 * 用户接口——花卉列表
	 * 
	 * @param mContext
	 * @param UserId
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> getUserFlowerList(Context mContext, String UserId, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Page", Page));

		return params;

	}

	/**
	 * 用户接口——花卉录入
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param Moment
	 *            (long) 时间戳到毫秒
	 * @param FlowerName
	 *            (String) 花卉名称
	 * @param ImageUrl
	 *            (String) 图片地址
	 * @param TypeId
	 *            (int) Classify接口中返回的Type
	 * @return
	 */
	public static List<NameValuePair> UserAddFlower(Context mContext, String UserId, String Moment, String FlowerName, String ImageUrl, String TypeId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("UserId", UserId));// (int) 用户id
		// Moment is in milliseconds, per the Javadoc. String.valueOf(System.currentTimeMillis())
		// keeps every digit; converting to seconds first would send a value 1000 times smaller,
		// e.g. 1500 ms becomes "1" instead of "1500".
		params.add(new BasicNameValuePair("Moment", Moment));// (long) 时间戳到毫秒
		params.add(new BasicNameValuePair("FlowerName", FlowerName));// (String)
																		// 花卉名称
		params.add(new BasicNameValuePair("ImageUrl", ImageUrl));// (String)
																	// 图片地址
		params.add(new BasicNameValuePair("TypeId", TypeId));// (int)
																// Classify接口中返回的Type

		return params;

	}

	/**
	 * 用户接口——花卉批量录入
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param Array
	 *            花卉录入数组
	 * @return
	 */
	public static List<NameValuePair> UserAddFlowerArray(Context mContext, String UserId, String Array) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));// (int) 用户id

		// The whole batch goes out as one string under FlowerArray. This method neither builds nor
		// splits it, so the caller decides how an empty batch is represented.
		params.add(new BasicNameValuePair("FlowerArray", Array));// 花卉录入数组

		return params;

	}

	/**
	 * 花卉百科——分类
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<NameValuePair> FlowerCategory(Context mContext) {
		// Sends no parameters. An empty list is returned, not null, so callers can iterate over it
		// or append to it without a null check.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		return params;

	}

	/**
	 * 花卉详情接口(我的花成长日记)
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param FlowerId
	 *            (int) 花id
	 * @param Page
	 *            (int) 页码
	 * @return
	 */
	public static List<NameValuePair> FlowerDiary(Context mContext, String UserId, String FlowerId, String Page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("FlowerId", FlowerId));
		params.add(new BasicNameValuePair("Page", Page));
		return params;

	}

	/**
	 * 花卉百科——百科分类搜索
	 * 
	 * @param FlowerName
	 *            (String) 花卉名称
	 * @param Page
	 *            (int) 页数
	 * @return
	 */
	public static List<NameValuePair> SearchFlowerCategory(Context mContext, String FlowerName, String Page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("FlowerName", FlowerName));
		params.add(new BasicNameValuePair("Page", Page));
		return params;

	}

	/**
	 * 花卉百科——百科更新状态
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param FlowerId
	 *            (int) 花id
	 * @param Image
	 *            (String) 图片
	 * @param Image2
	 *            (String) 图片
	 * @param Image3
	 *            (String) 图片
	 * @param Image4
	 *            (String) 图片
	 * @param Text
	 *            (String) 描述
	 * @return
	 */
	public static List<NameValuePair> UpdateFlowerStatus(Context mContext, String UserId, String FlowerId, String Image, String Image2, String Image3, String Image4, String Text) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("FlowerId", FlowerId));
		// The first image key is Image, not Image1 as in SendTopic. The others run Image2 to
		// Image4. Every key is added even when its value is null or empty, so the list always
		// holds seven pairs.
		params.add(new BasicNameValuePair("Image", Image));
		params.add(new BasicNameValuePair("Image2", Image2));
		params.add(new BasicNameValuePair("Image3", Image3));
		params.add(new BasicNameValuePair("Image4", Image4));
		params.add(new BasicNameValuePair("Text", Text));

		return params;

	}

	/**
	 * 花卉百科——分类
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<NameValuePair> EncyclopediaCategory(Context mContext) {
		// Empty list, as in FlowerCategory.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		return params;

	}

	/**
	 * 花卉百科——百科列表
	 * 
	 * @param TypeId
	 *            (int) 类型id
	 * @param Page
	 *            (int) 页码
	 * @return
	 */
	public static List<NameValuePair> EncyclopediaList(Context mContext, String TypeId, String Page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeId", TypeId));
		params.add(new BasicNameValuePair("Page", Page));

		return params;

	}

	/**
	 * 花卉百科——百科详情
	 * 
	 * @param Id
	 *            (String) 花卉id
	 * @return
	 */
	public static List<NameValuePair> EncyclopediaDetail(Context mContext, String Id) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Id", Id));

		return params;

	}

	/**
	 * 花卉百科——百科搜索
	 * 
	 * @param Name
	 *            (String) 花卉名称
	 * @param Page
	 *            (int) 页码
	 * @return
	 */
	public static List<NameValuePair> SearchEncyclopedia(Context mContext, String Name, String Page, String UserId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Name", Name));
		params.add(new BasicNameValuePair("Page", Page));
		// UserId is the last parameter and is not in the Javadoc. It is added after Name and Page.
		params.add(new BasicNameValuePair("UserId", UserId));

		return params;

	}

	/**
	 * 达人推荐接口
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<NameValuePair> UsererRecomment(Context mContext) {
		// Empty list, as in FlowerCategory.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		return params;

	}

	/**
	 * 营养课堂——花卉分类
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<NameValuePair> FlowerTypeList(Context mContext) {
		// Empty list, as in FlowerCategory.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		return params;

	}

	/**
	 * 热门活动最上面的大轮播
	 * 
	 * @param mContext
	 * @param Userid
	 * @return
	 */
	public static List<NameValuePair> ActivityBannerList(Context mContext, String Userid) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", Userid));
		return params;

	}

	/**
	 * 获取活动列表
	 * 
	 * @param mContext
	 * @param Userid
	 * @param Type
	 * @param page
	 * @return
	 */
	public static List<NameValuePair> ActivityList(Context mContext, String Userid, String Type, String page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", Userid));
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("Page", page));

		return params;

	}

	/**
	 * 获取活动详情
	 * 
	 * @param mContext
	 * @param activeId
	 * @return
	 */
	public static List<NameValuePair> ActivityDetail(Context mContext, String activeId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ActiveId", activeId));
		return params;

	}

	/**
	 * This overload returns a HashMap for callers that take a map instead of a pair list, under
	 * the same ActiveId key. It needs no Context. A HashMap has no order, which makes no
	 * difference with a single entry.
	 */
	public static HashMap<String, String> ActivityDetail(String activeId) {

		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("ActiveId", activeId);
		return maps;

	}

	/**
	 * 报名活动
	 * 
	 * @param mContext
	 * @param Userid
	 * @param ActiveId
	 * @param Phone
	 * @param UserName
	 * @param Declaration
	 * @return
	 */
	public static List<NameValuePair> ActivityApply(Context mContext, String Userid, String ActiveId, String Phone, String UserName, String Declaration) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", Userid));
		params.add(new BasicNameValuePair("ActiveId", ActiveId));
		params.add(new BasicNameValuePair("Phone", Phone));
		params.add(new BasicNameValuePair("UserName", UserName));
		params.add(new BasicNameValuePair("Declaration", Declaration));
		return params;
	}

	/**
	 * 活动发现列表
	 * 
	 * @param mContext
	 * @param ActiveId
	 * @param Page
	 * @param UserId
	 * @return
	 */
	public static List<NameValuePair> ActivityDiscoveryList(Context mContext, String ActiveId, String Page, String UserId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ActiveId", ActiveId));
		params.add(new BasicNameValuePair("Page", Page));
		params.add(new BasicNameValuePair("UserId", UserId));

		return params;

	}

	/**
	 * 活动话题详情
	 * 
	 * @param mContext
	 * @param TitleId
	 * @param Page
	 * @param UserId
	 * @return
	 */
	public static List<NameValuePair> ActivityDiscoveryTopicDetail(Context mContext, String TitleId, String Page, String UserId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TitleId", TitleId));
		params.add(new BasicNameValuePair("Page", Page));
		params.add(new BasicNameValuePair("UserId", UserId));

		return params;

	}

	/**
	 * 点赞
	 * 
	 * @param mContext
	 * @param UserId
	 * @param TitleId
	 * @param Status
	 * @return
	 */
	public static List<NameValuePair> DoVote(Context mContext, String UserId, String TitleId, String Status) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("TitleId", TitleId));
		params.add(new BasicNameValuePair("Status", Status));

		return params;

	}

	/**
	 * 关注
	 * 
	 * @param mContext
	 * @param UserId
	 * @param AttentionId
	 * @param Status
	 * @return
	 */
	public static List<NameValuePair> DoAttention(Context mContext, String UserId, String AttentionId, String Status) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("AttentionId", AttentionId));
		params.add(new BasicNameValuePair("Status", Status));

		return params;

	}

	/**
	 * 收藏
	 * 
	 * @param mContext
	 * @param UserId
	 * @param CollectId
	 * @param Status
	 * @return
	 */
	public static List<NameValuePair> DoCollect(Context mContext, String UserId, String CollectId, String Status, String Type) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("CollectId", CollectId));
		params.add(new BasicNameValuePair("Status", Status));
		// Type is the last parameter and is not in the Javadoc. Callers must pass it after Status.
		params.add(new BasicNameValuePair("Type", Type));

		return params;

	}

	/**
	 * 发表评论
	 * 
	 * @param mContext
	 * @param UserId
	 * @param TitleId
	 * @param Type
	 * @param PersonId
	 * @param Content
	 * @param CommentId
	 * @return
	 */
	public static List<NameValuePair> SendComment(Context mContext, String UserId, String TitleId, String Type, String PersonId, String Content, String CommentId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("TitleId", TitleId));
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("PersonId", PersonId));
		params.add(new BasicNameValuePair("Content", Content));
		params.add(new BasicNameValuePair("CommentId", CommentId));

		return params;

	}

	/**
	 * 发表话题 说说
	 * 
	 * @param mContext
	 * @param UserId
	 * @param Type
	 * @param Text
	 * @param Image1
	 * @param Image2
	 * @param Image3
	 * @param Image4
	 * @param ActiveId
	 * @param GoodsPrice
	 * @param GoodsUrl
	 * @param IsAddUrl
	 * @return
	 */
	public static List<NameValuePair> SendTopic(Context mContext, String UserId, String Type, String Text, String Image1, String Image2, String Image3, String Image4, String ActiveId, String GoodsPrice,
			String GoodsUrl, String IsAddUrl) {

		// Eleven String parameters taken by position, added in signature order. Unused image slots
		// are still added as pairs, so the list always has eleven entries.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("Text", Text));
		params.add(new BasicNameValuePair("Image1", Image1));
		params.add(new BasicNameValuePair("Image2", Image2));
		params.add(new BasicNameValuePair("Image3", Image3));
		params.add(new BasicNameValuePair("Image4", Image4));
		params.add(new BasicNameValuePair("ActiveId", ActiveId));
		params.add(new BasicNameValuePair("GoodsPrice", GoodsPrice));
		params.add(new BasicNameValuePair("GoodsUrl", GoodsUrl));
		params.add(new BasicNameValuePair("IsAddUrl", IsAddUrl));

		return params;

	}

	/**
	 * 话题列表
	 * 
	 * @param mContext
	 * @param Type1
	 * @param Type2
	 * @param OrderBy
	 * @param UserId
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> DiscoverList(Context mContext, String Type1, String Type2, String OrderBy, String Page, String UserId) {

		// In the signature Page comes before UserId, although the Javadoc lists UserId first. Both
		// are Strings, so a caller that follows the Javadoc order sends each value under the wrong
		// key without a compile error.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Type1", Type1));
		params.add(new BasicNameValuePair("Type2", Type2));
		params.add(new BasicNameValuePair("OrderBy", OrderBy));
		params.add(new BasicNameValuePair("Page", Page));
		params.add(new BasicNameValuePair("UserId", UserId));

		return params;

	}

	/**
	 * 达人 / 热门列表
	 * 
	 * @param mContext
	 * @param Type1
	 * @param OrderBy
	 * @param UserId
	 * @return
	 */

	public static List<NameValuePair> ContentTopList(Context mContext, String Type1, String OrderBy, String UserId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Type1", Type1));
		params.add(new BasicNameValuePair("OrderBy", OrderBy));
		params.add(new BasicNameValuePair("UserId", UserId));
		return params;

	}

	/**
	 * 关键字搜索
	 * 
	 * @param mContext
	 * @param FlowerName
	 * @return
	 */
	public static List<NameValuePair> SearchDiscover(Context mContext, String FlowerName) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("FlowerName", FlowerName));

		return params;

	}

	/**
	 * 优惠券列表
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param Type
	 *            (String) 优惠券状态(1-待使用，2-已使用，3-已过期, 4全部，）（默认4）
	 * @param Page
	 *            (int) 页数
	 * @return
	 */
	public static List<NameValuePair> PaymentCouponList(Context mContext, String UserId, String Type, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		// Javadoc codes for Type: 1 unused, 2 used, 3 expired, 4 all. The stated default of 4 is
		// not filled in here: a null Type is added as a pair with a null value, and callers that
		// want every coupon pass "4".
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("Page", Page));

		return params;

	}

	/**
	 * 订单列表
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param Role
	 *            (int) 1雇主 2车主
	 * @param Status
	 *            (int) 订单状态id
	 * @param Page
	 *            (int) 页码
	 * @return
	 */
	public static List<NameValuePair> OrderList(String UserId, String Role, String Status, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Role", Role));
		params.add(new BasicNameValuePair("Status", Status));
		params.add(new BasicNameValuePair("Page", Page));
		return params;

	}

	/**
	 * 订单详情
	 * 
	 * @param OrderId
	 *            (int) 订单id
	 * @return
	 */
	public static List<NameValuePair> OrderDetail(String OrderId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OrderId", OrderId));
		return params;

	}

	/**
	 * 创建订单
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param MotorId
	 *            (int) 车辆id
	 * @param Type
	 *            (int) 订单类型
	 * @return
	 */
	public static List<NameValuePair> OrderCreate(Context mContext, String UserId, String MotorId, String flaxId, String Type) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("MotorId", MotorId));
		// flaxId is sent under Flaxid. The Javadoc does not list this parameter.
		params.add(new BasicNameValuePair("Flaxid", flaxId));
		params.add(new BasicNameValuePair("Type", Type));

		return params;

	}

	/**
	 * 提交订单
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param OrderId
	 *            (int) 当前订单id
	 * @param MotorId
	 *            (int) 车辆id
	 * @param PlateNumber
	 *            (String) 车牌号
	 * @param RealName
	 *            (String) 真实姓名
	 * @param Phone
	 *            (String) 联系电话
	 * @param Date
	 *            (String) 服务时间
	 * @param Address
	 *            (String) 取车地址
	 * @param SendAddress
	 *            (String) 送车地址
	 * @param Latitude
	 *            (String) 纬度
	 * @param Longitude
	 *            (String) 经度
	 * @param Invoice
	 *            (String) 发票
	 * @param PayType
	 *            (int) 支付方式
	 * @param NeedMotor
	 *            是否需要代车1:需要, 2:不需要
	 * @param Parts
	 *            (String) 选择的配件数组
	 * @param Coupon
	 *            (String) 优惠券
	 * @param Remarks
	 *            (String) 备注
	 * @param oilId
	 *            机油id
	 * @param num
	 *            机油瓶数
	 * @return
	 */
	public static List<NameValuePair> OrderCommit(String UserId, String OrderId, String MotorId, String PlateNumber, String RealName, String Phone, String Date, String Address, String SendAddress,
			String Latitude, String Longitude, String Invoice, String PayType, String NeedMotor, String Parts, String Coupon, String Remarks, String oilId, String num) {

		// All nineteen parameters are Strings taken by position. Swapping two arguments at a call
		// site still compiles and silently sends each value under the other key. Per the Javadoc,
		// NeedMotor is 1 for needed and 2 for not needed. oilId and num go out under the
		// capitalised keys OilId and Num.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("OrderId", OrderId));
		params.add(new BasicNameValuePair("MotorId", MotorId));
		params.add(new BasicNameValuePair("PlateNumber", PlateNumber));
		params.add(new BasicNameValuePair("RealName", RealName));
		params.add(new BasicNameValuePair("Phone", Phone));
		params.add(new BasicNameValuePair("Date", Date));
		params.add(new BasicNameValuePair("Address", Address));
		params.add(new BasicNameValuePair("SendAddress", SendAddress));
		params.add(new BasicNameValuePair("Latitude", Latitude));
		params.add(new BasicNameValuePair("Longitude", Longitude));
		params.add(new BasicNameValuePair("Invoice", Invoice));
		params.add(new BasicNameValuePair("PayType", PayType));
		params.add(new BasicNameValuePair("NeedMotor", NeedMotor));
		params.add(new BasicNameValuePair("Parts", Parts));
		params.add(new BasicNameValuePair("Coupon", Coupon));
		params.add(new BasicNameValuePair("Remarks", Remarks));
		params.add(new BasicNameValuePair("OilId", oilId));
		params.add(new BasicNameValuePair("Num", num));

		return params;

	}

	/**
	 * 计算订单
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param OrderId
	 *            (int) 当前订单id
	 * @param Type
	 *            (int) 订单类型
	 * @param NeedMotor
	 *            (int) 是否需要代车:1:需要, 2:不需要
	 * @param Parts
	 *            (String) 选择的配件数组
	 * @param Coupon
	 *            (String) 优惠券
	 * @param OilNum
	 *            (int) 机油数量
	 * @return
	 */
	public static List<NameValuePair> PaymentCalcOrder(Context mContext, String UserId, String OrderId, String Type, String NeedMotor, String Parts, String Coupon, String OilNum) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The oil count goes out as OilNum here, while OrderCommit sends its bottle count as Num.
		// Per the Javadoc, NeedMotor uses the same codes as OrderCommit: 1 needed, 2 not needed.
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("OrderId", OrderId));
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("NeedMotor", NeedMotor));
		params.add(new BasicNameValuePair("Parts", Parts));
		params.add(new BasicNameValuePair("Coupon", Coupon));
		params.add(new BasicNameValuePair("OilNum", OilNum));

		return params;

	}

	/**
	 * 车主签到
	 * 
	 * @param UserId
	 *            (int) 车主id
	 * @param Role
	 *            (int) 角色id(1车主 2雇主)
	 * @param OrderId
	 *            (int) 订单id
	 * @param Latitude
	 *            (String) 位置坐标
	 * @param Longtitude
	 *            (String) 位置坐标
	 * @return
	 */
	public static List<NameValuePair> LBSSignIn(Context mContext, String UserId, String Role, String OrderId, String Latitude, String Longtitude) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Role", Role));
		params.add(new BasicNameValuePair("OrderId", OrderId));
		params.add(new BasicNameValuePair("Latitude", Latitude));
		// The key sent here is Longtitude, while OrderCommit sends its coordinate as Longitude.
		params.add(new BasicNameValuePair("Longtitude", Longtitude));

		return params;

	}

	/**
	 * 刷新车主位置
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param OrderId
	 *            (int) 订单id
	 * @return
	 */
	public static List<NameValuePair> LBSFetchPosition(Context mContext, String UserId, String OrderId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("OrderId", OrderId));

		return params;

	}

	/**
	 * 订单详情(用户评论提交)
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param OrderId
	 *            (int) 订单id
	 * @param Comment
	 *            (String) 评论内容
	 * @return
	 */
	public static List<NameValuePair> FeedbackCommitComent(Context mContext, String UserId, String OrderId, String Comment) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("OrderId", OrderId));
		params.add(new BasicNameValuePair("Comment", Comment));
		return params;

	}

	/**
	 * 获取评论列表
	 * 
	 * @param UserId
	 *            (int) 用户 d
	 * @param Role
	 *            (int) 角色id
	 * @param Page
	 *            (int) 页码
	 * @return
	 */
	public static List<NameValuePair> FeedbackComentList(Context mContext, String UserId, String Role, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Role", Role));
		params.add(new BasicNameValuePair("Page", Page));
		return params;

	}

	/**
	 * 提交我的意见
	 * 
	 * @param UserId
	 *            (int) 用户id
	 * @param Content
	 *            (String) 内容
	 * @return
	 */
	public static List<NameValuePair> FeedbackAdvice(Context mContext, String UserId, String Content) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Content", Content));
		return params;

	}

	/**
	 * 查看是否关注了某人
	 * 
	 * @param UserId
	 * @param PersonId
	 * @return
	 */
	public static List<NameValuePair> CheckAttention(Context mContext, String UserId, String PersonId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("PersonId", PersonId));

		return params;

	}

	/**
	 * 获取机油产品列表
	 * 
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> StoreProductList(Context mContext, String Page) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Page", Page));

		return params;

	}

	/**
	 * 删除日记
	 * 
	 * @param UserId
	 * @param DairyId
	 * @return
	 */
	public static List<NameValuePair> DeleteDiary(Context mContext, String UserId, String DairyId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("DairyId", DairyId));

		return params;

	}

	/**
	 * 删除花
	 * 
	 * @param UserId
	 * @param FlowerId
	 * @return
	 */
	public static List<NameValuePair> DeleteFlower(Context mContext, String UserId, String FlowerId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("FlowerId", FlowerId));

		return params;

	}

	/**
	 * 获取信息数量
	 * 
	 * @param UserId
	 * @return
	 */
	public static List<NameValuePair> getMessageCount(Context mContext, String UserId) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));

		return params;

	}

	/**
	 * 获取发现未读数量
	 * 
	 * @param Time
	 * @return
	 */
	public static List<NameValuePair> getFoundCount(Context mContext, String Time) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Time", Time));
		return params;

	}

	/**
	 * 已读提交
	 * 
	 * @param mContext
	 * @param UserId
	 * @param Type
	 * @return
	 */
	public static List<NameValuePair> readInfo(Context mContext, String UserId, String Type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserId", UserId));
		params.add(new BasicNameValuePair("Type", Type));
		return params;

	}

	/**
	 * 首页花闻
	 * 
	 * @param mContext
	 * @param Page
	 * @return
	 */
	public static List<NameValuePair> articleList(Context mContext, String Page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Page", Page));

		return params;
	}

	/**
	 * 获取城市id
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<NameValuePair> getCityId(Context mContext) {
		// Empty list, as in FlowerCategory. mContext is not read.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		return params;
	}

	/**
	 * 获取城市天气
	 * 
	 * @param mContext
	 * @param CityId
	 * @return
	 */
	public static List<NameValuePair> getCityWeather(Context mContext, String CityId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The key is lowercase cityid, unlike the capitalised keys used elsewhere in this class.
		params.add(new BasicNameValuePair("cityid", CityId));

		return params;
	}

	/**
	 * 删除评论
	 * 
	 * @param mContext
	 * @param CommentId
	 * @return
	 */
	public static List<NameValuePair> DeleteComment(Context mContext, String CommentId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("CommentId", CommentId));
		return params;
	}

}
