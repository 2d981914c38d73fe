package com.fenlalia.flowerfairy.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenlalia.flowerfairy.R;

/**
 * 一键分享：收集分享内容，指定了平台就直接分享到该平台，
 * 否则先弹出平台列表（微信好友、微信朋友圈、新浪微博），分享到选中的平台。
 * 结果由平台回调setCallback设置的PlatformActionListener。
 */
public class OnekeyShare {

	/** 分享的内容类型（4活动、5话题、6文章或邀请、7百科），由分享的界面设置 */
	public static String Type;
	/** 分享的活动ID */
	public static String ActiveID;

	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME };

	private final Platform.ShareParams mParams = new Platform.ShareParams();
	private String mPlatform;
	private boolean mDisableSSO;
	private PlatformActionListener mCallback;

	/** 授权时不用客户端SSO */
	public void disableSSOWhenAuthorize() {
		mDisableSSO = true;
	}

	/** 以对话框形式显示：平台列表本来就是对话框 */
	public void setDialogMode() {
	}

	/** 不显示编辑页直接分享：这里没有编辑页，指定了平台总是直接分享 */
	public void setSilent(boolean silent) {
	}

	public void setTitle(String title) {
		mParams.setTitle(title);
	}

	public void setText(String text) {
		mParams.setText(text);
	}

	public String getText() {
		return mParams.getText();
	}

	public void setImageUrl(String imageUrl) {
		mParams.setImageUrl(imageUrl);
	}

	public void setImagePath(String imagePath) {
		mParams.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		mParams.setUrl(url);
	}

	public void setComment(String comment) {
		mParams.setComment(comment);
	}

	public void setSite(String site) {
		mParams.setSite(site);
	}

	/** 指定分享的平台（平台的NAME） */
	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void show(final Context context) {
		if (mPlatform != null) {
			share(context, mPlatform);
			return;
		}
		String[] labels = { context.getString(R.string.wechat), context.getString(R.string.wechatmoments),
				context.getString(R.string.sinaweibo) };
		new AlertDialog.Builder(context).setTitle(R.string.share_to)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, PLATFORMS[which]);
					}
				}).setNegativeButton(R.string.no, null).show();
	}

	private void share(Context context, String name) {
		Platform platform = ShareSDK.getPlatform(context, name);
		platform.SSOSetting(mDisableSSO);
		platform.setPlatformActionListener(mCallback);
		platform.share(mParams);
	}
}
