/*
 * Stand-in for ShareSDK's Platform, a sign-in/share service that can't be had: showUser signs in at once
 * to an account named after the platform (see PlatformDb) and share reports success, both to the
 * listener on the caller's thread; what is shared goes to the log (tag ShareSDK). Sign-in is kept per platform name until removeAccount. listFriend
 * gives the signed-in account's friends: the accounts of the other platforms signed in here.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public abstract class Platform {

	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** 已授权的平台名 */
	private static final Map<String, Boolean> authorized = new HashMap<String, Boolean>();

	private final Context context;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
		this.db = new PlatformDb(this);
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		synchronized (authorized) {
			return authorized.containsKey(getName());
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/** 授权并取用户资料，随即回调onComplete */
	public void showUser(String account) {
		synchronized (authorized) {
			authorized.put(getName(), Boolean.TRUE);
		}
		if (listener != null) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("nickname", db.getUserName());
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	/** 好友列表：第page页（从1起），每页count个；回调的res里有users（id、screen_name、profile_image_url）和total_number */
	public void listFriend(int count, int page, String account) {
		if (listener == null) {
			return;
		}
		if (!isValid()) {
			listener.onError(this, ACTION_GETTING_FRIEND_LIST, new IllegalStateException(getName() + " not authorized"));
			return;
		}
		TreeSet<String> names;
		synchronized (authorized) {
			names = new TreeSet<String>(authorized.keySet());
		}
		names.remove(getName());
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		int i = 0;
		for (String name : names) {
			if (i >= (page - 1) * count && i < page * count) {
				PlatformDb friend = ShareSDK.getPlatform(context, name).getDb();
				HashMap<String, Object> user = new HashMap<String, Object>();
				user.put("id", friend.getUserId());
				user.put("screen_name", friend.getUserName());
				user.put("profile_image_url", friend.getUserIcon());
				users.add(user);
			}
			i++;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("users", users);
		res.put("total_number", names.size());
		listener.onComplete(this, ACTION_GETTING_FRIEND_LIST, res);
	}

	public void removeAccount(boolean removeCookie) {
		synchronized (authorized) {
			authorized.remove(getName());
		}
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", getName() + ": " + params.title + " " + params.url);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** 分享参数 */
	public static class ShareParams {
		private String text;
		private String title;
		private String url;
		private String imageUrl;
		private String imagePath;
		private String comment;
		private String site;

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setSite(String site) {
			this.site = site;
		}
	}
}
