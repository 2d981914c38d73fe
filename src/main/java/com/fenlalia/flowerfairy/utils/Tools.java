package com.fenlalia.flowerfairy.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类：SharedPreferences、共用的进度框、Base64、分页参数、缓存文件、图片压缩、上传、微信授权地址等
 */
public class Tools {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** 缓存文件目录 */
	private static final String CACHE_DIR = "/FlowerCacheFile/";

	/** 微信开放平台的应用号和密钥（占位） */
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	/** 所有页面共用的一个进度框 */
	private static Dialog progressDialog;

	private static long lastClickTime = 0;

	// ---------------------------- SharedPreferences ----------------------------

	/** 读取，没有时返回"" */
	public static String getValueInSharedPreference(Context context, String group, String key) {
		SharedPreferences sp = context.getSharedPreferences(group, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void setValueInSharedPreference(Context context, String group, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(group, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static void clearSharedPreference(Context context, String group) {
		SharedPreferences sp = context.getSharedPreferences(group, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}

	// ---------------------------- 进度框 ----------------------------

	public static void showProgressDialog(Context context) {
		showDialog(context, R.string.loading);
	}

	/** 发布中 */
	public static void showFaBuProgressDialog(Context context) {
		showDialog(context, R.string.publish);
	}

	/** 微信登录中 */
	public static void showWXProgressDialog(Context context) {
		showDialog(context, R.string.loading_for_WX);
	}

	private static void showDialog(Context context, int messageId) {
		dismiss();
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(messageId));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (progressDialog == d) {
					progressDialog = null;
				}
			}
		});
		progressDialog = dialog;
		dialog.show();
	}

	/** 关闭正在显示的进度框；没有显示时什么也不做，在子线程中调用时转到主线程 */
	public static void dismissProgressDialog() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismiss();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
		}
	}

	private static void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// 所属的Activity已经关闭
				e.printStackTrace();
			}
		}
		progressDialog = null;
	}

	/**
	 * 返回共用的进度框，从不返回null：还没有显示过时返回一个未显示的进度框
	 */
	public static Dialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(MyApplication.getInstance());
		}
		return progressDialog;
	}

	// ---------------------------- 文本 ----------------------------

	public static boolean isNull(String str) {
		return str == null || str.equals("");
	}

	/** Base64 -> UTF-8文本 */
	public static String Base64ToStr(String str) {
		if (str == null) {
			return "";
		}
		return new String(Base64.decode(str, Base64.DEFAULT), UTF8);
	}

	/** UTF-8文本 -> Base64 */
	public static String StrToBase64(String str) {
		if (str == null) {
			return "";
		}
		return Base64.encodeToString(str.getBytes(UTF8), Base64.DEFAULT);
	}

	/** 分页参数 {"PageNo":page,"Size":size} */
	public static String MyPage2(int page, int size) {
		JSONObject json = new JSONObject();
		try {
			json.put("PageNo", page);
			json.put("Size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** 所在地 {"Province":..,"City":..,"Area":..} */
	public static String MySeat(String province, String city, String area) {
		JSONObject json = new JSONObject();
		try {
			json.put("Province", notNull(province));
			json.put("City", notNull(city));
			json.put("Area", notNull(area));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** 收货地址 */
	public static String MyAddress(String person, String phone, String province, String city,
			String area, String detail, String postCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("AddressPerson", notNull(person));
			json.put("AddressPhone", notNull(phone));
			json.put("AddressProvince", notNull(province));
			json.put("AddressCity", notNull(city));
			json.put("AddressArea", notNull(area));
			json.put("DetailAddress", notNull(detail));
			json.put("PostCode", notNull(postCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private static String notNull(String str) {
		return str == null ? "" : str;
	}

	/** 手机号：1开头的11位数字 */
	public static boolean isMobile(String str) {
		return Pattern.matches("^1\\d{10}$", str);
	}

	/** 邮编：6位数字 */
	public static boolean isPostNum(String str) {
		return Pattern.matches("^\\d{6}$", str);
	}

	// ---------------------------- 设备 ----------------------------

	/** 屏幕宽度(px) */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 500毫秒内的第二次点击算作快速点击 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		if (0 < interval && interval < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 拨号：把文本中的数字填入拨号盘 */
	public static void CallPhone(Context context, String text) {
		String number = text.replaceAll("[^0-9]", "");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	// ---------------------------- 缓存文件 ----------------------------

	/** 写入缓存文件，返回写入的内容，失败时返回"" */
	public static String WriteFile(Context context, String content, File file, String name) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(notNull(content).getBytes(UTF8));
			out.close();
			return notNull(content);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 按文件名读取缓存文件，没有时返回"" */
	public static String ReadFile(Context context, String lastWrite, String name) {
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CACHE_DIR, name);
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return new String(out.toByteArray(), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// ---------------------------- 图片 ----------------------------

	public static byte[] BitmaptoBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/** 质量压缩到100KB以内（头像） */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.toByteArray().length / 1024 > 100 && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** 上传前压缩：长边缩到800像素以内，再做质量压缩 */
	public static Bitmap compressUploadImage(Bitmap image) {
		return compressImage(BitmapUtils.scaleDown(image, 800));
	}

	// ---------------------------- 上传 ----------------------------

	/** 上传头像，返回服务器的回复，出错时返回"" */
	public static String UploadPhoto(byte[] pic, String url, String UserId) {
		String result = "";
		try {
			HttpPost post = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("UserId", new StringBody(UserId, UTF8));
			entity.addPart("Profile", new ByteArrayBody(pic, "Profile.jpg"));
			post.setEntity(entity);
			result = EntityUtils.toString(newHttpClient().execute(post).getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 发布带图片的话题，图片依次为Image1..Image4，返回服务器的回复，出错时返回"" */
	public static String UploadMessage(List<byte[]> list, String url, String UserId, String Type,
			String Text, String ActiveId, String GoodsPrice, String GoodsUrl, String IsAddUrl) {
		String result = "";
		try {
			HttpPost post = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("UserId", new StringBody(notNull(UserId), UTF8));
			entity.addPart("Type", new StringBody(notNull(Type), UTF8));
			entity.addPart("Text", new StringBody(notNull(Text), UTF8));
			entity.addPart("ActiveId", new StringBody(notNull(ActiveId), UTF8));
			entity.addPart("GoodsPrice", new StringBody(notNull(GoodsPrice), UTF8));
			entity.addPart("GoodsUrl", new StringBody(notNull(GoodsUrl), UTF8));
			entity.addPart("IsAddUrl", new StringBody(notNull(IsAddUrl), UTF8));
			for (int i = 0; i < list.size(); i++) {
				entity.addPart("Image" + (i + 1), new ByteArrayBody(list.get(i), "Image" + (i + 1) + ".jpg"));
			}
			post.setEntity(entity);
			result = EntityUtils.toString(newHttpClient().execute(post).getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 连接和读取超时各40秒 */
	private static HttpClient newHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 40000);
		HttpConnectionParams.setSoTimeout(params, 40000);
		return new DefaultHttpClient(params);
	}

	// ---------------------------- 集合 ----------------------------

	public static String[] ListToStringArray(List<String> list) {
		return list.toArray(new String[list.size()]);
	}

	public static Integer[] ListToIntegerArray(List<Integer> list) {
		return list.toArray(new Integer[list.size()]);
	}

	/** 以逗号分隔，如 "1,2,3" */
	public static String IntegerArrayToString(Integer[] array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	// ---------------------------- 微信授权 ----------------------------

	/** 用code换取access_token */
	public static String getWXToken(String code) {
		return "http://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WX_APP_ID
				+ "&secret=" + WX_APP_SECRET + "&code=" + code
				+ "&grant_type=authorization_code";
	}

	/** 获取用户信息 */
	public static String getWXUserInfo(String token, String openid) {
		return "http://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;
	}

	/** 检验access_token是否有效 */
	public static String WXTokenIsValid(String token, String openid) {
		return "http://api.weixin.qq.com/sns/auth?access_token=" + token + "&openid=" + openid;
	}

	/** 刷新access_token */
	public static String WXTokenUpdate(String appId, String refreshToken) {
		return "http://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + appId
				+ "&grant_type=refresh_token&refresh_token=" + refreshToken;
	}
}
