/*
 * Shows and edits the signed-in user's profile. The form is filled from values stored under "User"
 * in shared preferences. Each row opens a picker, an input screen, a date dialog or a photo menu,
 * and the edited values come back through onActivityResult, keyed by request code, into the text
 * views and fields such as genderTag, pcd_str and detailAddress. Pressing the right title text
 * reads the form back and sends it to the server. Without a cropped photo this goes through a
 * Volley request with a parameter map; with one, UpdateInfoThread posts a multipart body off the
 * main thread and reports through handler.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.ui.widget.Mydialog;
import com.fenlalia.flowerfairy.utils.TimeUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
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
 * 个人信息界面
 */
public class PersonalInformationActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Clickable rows of the form; onClick dispatches their clicks by view id.
	 */
	private RelativeLayout displayRL, nicknameRL, genderRL, oppuRL, birthRL,
			cityRL, favoRL, addressRL;
	private Mydialog md;
	private PopupWindow pwView; // 显示菜单的PopupWindow
	private RelativeLayout camera_layout, pic_layout; // 控制相机,相册的点击事件
	private ImageView display; // 头像的展示
	private TextView nickname, gender, oppucation, birthday, city, favorite,
			address; // 个人信息的文本
	/**
	 * detailAddress is loaded from the "detailAdress" preference and sent as the Address field on
	 * submit.
	 */
	private String addressStr = "", detailAddress = "";
	public final static int NONE = 0;
	public final static int PHOTOHRAPH = 1;// 拍照
	public final static int PHOTOZOOM = 2; // 缩放
	public final static int PHOTORESULT = 3;// 结果
	public final static String IMAGE_UNSPECIFIED = "image/*";
	private Button mBtn_menu_camera, mBtn_menu_pic, mBtn_menu_cancel;
	/**
	 * month is zero-based, as Calendar and DatePicker give it, so every displayed form adds 1.
	 */
	private int year, month, day; // 生日的年，月，日
	private Intent intent;
	/**
	 * Birthday holds the string returned by TimeUtil.dateToTimestamp, not the displayed date, and
	 * stays empty when no birthday is stored and none is picked.
	 */
	private String UserId, NickName = "", Sex = "", Oppu = "", Birthday = "",
			Plant = ""; // 类的字段
	private ProgressDialog progressDialog;
	private RequestQueue mRequestQueue;
	private BaseBean mBaseBean;
	private Map<String, String> mMap;
	private byte[] byteArray = null;
	private JsonObjectPostRequest joRequest = null;
	/**
	 * Chooses between startPhotoZoomForKit and startPhotoZoom when a photo comes back.
	 */
	private boolean isKitKat;
	private Uri imageUri; // 裁剪后的图片存储路径
	private String displayURL; // 头像的路径
	/**
	 * Seat value for submission: either Tools.MySeat over the stored division codes or the
	 * "result" returned by the city screen.
	 */
	private String pcd_str = ""; // 所在城市的字符串
	/**
	 * Only 1 or 2 is ever assigned; on submit it becomes Sex.
	 */
	private int genderTag = 2; // 性别的标记 1为女，2为男
	private String cityStr, provinceStr, districtStr;
	/**
	 * MediaStore entry created before the camera starts, so the crop step can find the captured
	 * image even when the camera returns no Intent.
	 */
	private Uri photoUri;
	/**
	 * Set only by the crop result (request 100); bitmap_is_null then becomes false, which routes
	 * submission to the multipart upload.
	 */
	private Bitmap photo = null; // 用户选择的图片
	private boolean bitmap_is_null = true;
	boolean tj = true;

	/**
	 * These codes differ from 1–7 and 100, which are used for the input screens and the crop, so
	 * onActivityResult can tell every source apart.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 21;
	private static final int REQUEST_CODE_PICK_IMAGE = 22;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup happens in initView.
		initView();
	}

	/**
	 * Order matters: initComponent binds the text views that initDate writes into, and
	 * initMenuView builds the popup that the photo row shows.
	 */
	private void initView() {
		setContentLayout(R.layout.activity_personal_information);
		setTitleText(getString(R.string.personal_information_title));
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		getRight().setTextSize(16);
		setRightText("提交");
		// SDK level 19 is Android 4.4, where the crop intent gets extra options.
		isKitKat = (Build.VERSION.SDK_INT >= 19) ? true : false;

		initComponent();
		initDate();
		initMenuView();
	}

	private void initComponent() {
		// UserId is read once here and reused for every submission.
		UserId = Tools.getValueInSharedPreference(PersonalInformationActivity.this,
				"User", "userid");
		display = (ImageView) findViewById(R.id.activity_personinfor_displayRIV);
		displayRL = (RelativeLayout) findViewById(R.id.activity_personinfor_displayRL);
		nicknameRL = (RelativeLayout) findViewById(R.id.activity_personinfor_nicknameRL);
		genderRL = (RelativeLayout) findViewById(R.id.activity_personinfor_genderRL);
		oppuRL = (RelativeLayout) findViewById(R.id.activity_personinfor_oppucationRL);
		birthRL = (RelativeLayout) findViewById(R.id.activity_personinfor_birthdayRL);
		cityRL = (RelativeLayout) findViewById(R.id.activity_personinfor_cityRL);
		favoRL = (RelativeLayout) findViewById(R.id.activity_personinfor_favoriteRL);
		addressRL = (RelativeLayout) findViewById(R.id.activity_personinfor_addressRL);

		nickname = (TextView) findViewById(R.id.activity_personinfor_nicknameTV2);
		gender = (TextView) findViewById(R.id.activity_personinfor_genderTV2);
		oppucation = (TextView) findViewById(R.id.activity_personinfor_oppucationTV2);
		birthday = (TextView) findViewById(R.id.activity_personinfor_birthdayTV2);
		city = (TextView) findViewById(R.id.activity_personinfor_cityTV2);
		favorite = (TextView) findViewById(R.id.activity_personinfor_favoriteTV2);
		address = (TextView) findViewById(R.id.activity_personinfor_addressTV2);
		// When a stored photo URL is non-empty, it is loaded through ImageLoader with the
		// application's photo options; otherwise a placeholder background is shown.
		if (!Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "userphoto")
				.equals("")
				&& Tools.getValueInSharedPreference(
						PersonalInformationActivity.this, "User", "userphoto") != null) {
			displayURL = Tools.getValueInSharedPreference(
					PersonalInformationActivity.this, "User", "userphoto");
			ImageLoader.getInstance().displayImage(displayURL, display,
					MyApplication.options_photo);
		} else
			display.setBackgroundResource(R.drawable.square_photo_bg);

		displayRL.setOnClickListener(this);
		nicknameRL.setOnClickListener(this);
		genderRL.setOnClickListener(this);
		oppuRL.setOnClickListener(this);
		birthRL.setOnClickListener(this);
		cityRL.setOnClickListener(this);
		favoRL.setOnClickListener(this);
		addressRL.setOnClickListener(this);
	}

	/*
	 * 生日的时间选择器 选中时间调用的方法 DatePickerDialog.OnDateSetListener 手动调用， 相应的属性在类中提前赋值
	 * 默认用当前的时间显示
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date in year/month/day, so the next dialog opens on it, then rebuilds
		// both the text and Birthday.
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();

		}

		// Example: 1990, month index 2, day 5 shows "1990-3-5"; the parts are zero-padded to
		// "1990-03-05", the last part gets " 01:01" instead of "-", giving "1990-03-05 01:01",
		// which is then converted by TimeUtil.
		private void updateDate() {
			birthday.setText(year + "-" + (month + 1) + "-" + day);
			Birthday = "";
			String[] parts = birthday.getText().toString().split("-");
			for (int i = 0; i < 3; i++) {
				if (parts[i].length() < 2)
					parts[i] = "0" + parts[i];
				Birthday += parts[i];
				if (i != parts.length - 1)
					Birthday += "-";
				else
					Birthday += " 01:01";
			}
			// The text view keeps the unpadded form; only Birthday holds the converted value.
			Birthday = TimeUtil.dateToTimestamp(Birthday);
			Log.d("test", "Birthday=====" + Birthday);
		}
	};

	private void initDate() {
		// initProvinceData runs before the loops below that read mProvinceList, mCityList and
		// mAreaList.
		initProvinceData();
		// Today's date is the default for year/month/day, so the date picker opens on today when
		// no birthday is stored.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date(); // 获取当前的日期
		mycalendar.setTime(myDate);

		year = mycalendar.get(Calendar.YEAR); // 获取年份
		month = mycalendar.get(Calendar.MONTH); // 获取月份
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取日
		String Birthday_Str = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "birthday");
		// A stored birthday gets " 00:00" appended before conversion, while a picked one gets "
		// 01:01".
		if (Birthday_Str.equals(""))
			Birthday = "";
		else
			Birthday = TimeUtil.dateToTimestamp(Birthday_Str + " 00:00");
		NickName = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "username");
		Oppu = Tools.getValueInSharedPreference(PersonalInformationActivity.this,
				"User", "profession");
		Plant = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "plant");
		Sex = Tools.getValueInSharedPreference(PersonalInformationActivity.this,
				"User", "usersex");
		// Stored "1" means female and "2" male; any other value shows nothing and leaves genderTag
		// at its default of 2.
		if (Sex.equals("1")) {
			gender.setText("女");
			genderTag = 1;
		} else if (Sex.equals("2")) {
			gender.setText("男");
			genderTag = 2;
		} else
			gender.setText("");
		// The stored nickname is decoded with Tools.Base64ToStr for display; both submit paths
		// encode it again with StrToBase64.
		nickname.setText(Tools.Base64ToStr(NickName));
		oppucation.setText(Oppu);
		favorite.setText(Plant);
		// With no stored birthday, today is shown in the same y-m-d form, but Birthday stays
		// empty, so an unchanged form sends an empty Birthday.
		if (Birthday_Str.equals(""))
			birthday.setText(year + "-" + (month + 1) + "-" + day);
		else
			birthday.setText(Birthday_Str);

		// 所在城市
		String code_pro = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "province");
		if (code_pro.equals("")) {
			Log.d("test", "***** code_pro is null");
		}
		String name_pro = "";
		String code_city = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "city");
		String name_city = "";
		String code_dis = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "area");
		String name_dis = "";
		// Each loop scans the whole list and keeps the last matching name; an unknown code leaves
		// its part empty, so the city text may show only some parts.
		for (int i = 0; i < mProvinceList.size(); i++) {
			if (code_pro.equals(mProvinceList.get(i).DivisionCode))
				name_pro = mProvinceList.get(i).DivisionName;
		}
		for (int i = 0; i < mCityList.size(); i++) {
			if (code_city.equals((mCityList.get(i).DivisionCode)))
				name_city = mCityList.get(i).DivisionName;
		}
		for (int i = 0; i < mAreaList.size(); i++) {
			String code = mAreaList.get(i).DivisionCode;
			if (code_dis.equals(code))
				name_dis = mAreaList.get(i).DivisionName;
		}
		// pcd_str is built from the codes, not the names, so resubmitting without touching the
		// city row resends the stored codes.
		pcd_str = Tools.MySeat(code_pro, code_city, code_dis);
		city.setText(name_pro + name_city + name_dis);
		detailAddress = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "detailAdress"); // 详细地址
		// 收货地址
		initAddressViewText();
	}

	/**
	 * Same code-to-name lookup as for the city, but over the address* preferences, with the
	 * detailaddress text appended. It runs at load time and again after the address screen
	 * returns.
	 */
	private void initAddressViewText() {
		String code_add_pro = Tools.getValueInSharedPreference(PersonalInformationActivity.this,
				"User", "addressprovince");
		String name_add_pro = "";
		String code_add_city = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "addresscity");
		String name_add_city = "";
		String code_add_dis = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "addressarea");
		String name_add_dis = "";
		String detail = Tools.getValueInSharedPreference(
				PersonalInformationActivity.this, "User", "detailaddress");

		for (int i = 0; i < mProvinceList.size(); i++) {
			if (code_add_pro.equals((mProvinceList.get(i)).DivisionCode))
				name_add_pro = mProvinceList.get(i).DivisionName;
		}
		for (int i = 0; i < mCityList.size(); i++) {
			if (code_add_city.equals(mCityList.get(i).DivisionCode))
				name_add_city = mCityList.get(i).DivisionName;
		}
		for (int i = 0; i < mAreaList.size(); i++) {
			if (code_add_dis.equals(mAreaList.get(i).DivisionCode))
				name_add_dis = mAreaList.get(i).DivisionName;
		}
		address.setText(name_add_pro + name_add_city + name_add_dis + detail);
	}

	/**
	 * 控制调用系统相机，图库
	 */
	private void initMenuView() {
		// The popup is built once and reused by each tap on the photo row.
		View viewMenu = LayoutInflater.from(PersonalInformationActivity.this)
				.inflate(R.layout.photo_popupwindow, null);
		pwView = new PopupWindow(viewMenu, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pwView.setAnimationStyle(R.style.popupAnimation);
		// Outside-touchable is set together with a background drawable, which PopupWindow uses to
		// dismiss on taps outside it.
		pwView.setOutsideTouchable(true);
		pwView.setFocusable(true);
		pwView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_gray_bg));

		mBtn_menu_camera = (Button) viewMenu.findViewById(R.id.menu_camera_btn);
		mBtn_menu_camera.setOnClickListener(this);
		mBtn_menu_pic = (Button) viewMenu.findViewById(R.id.menu_pic_btn);
		mBtn_menu_pic.setOnClickListener(this);
		mBtn_menu_cancel = (Button) viewMenu.findViewById(R.id.menu_btn_cancel);
		mBtn_menu_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_camera_btn:// 调用相机
			pwView.dismiss();
			takePhoto();
			break;

		case R.id.menu_pic_btn: // 调用图库
			// Gallery pick; the chosen image Uri comes back in data under request 22.
			pwView.dismiss();
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType(IMAGE_UNSPECIFIED);
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			break;

		case R.id.menu_btn_cancel:
			pwView.dismiss();
			break;

		case R.id.activity_personinfor_displayRL:
			pwView.showAtLocation(displayRL, Gravity.CENTER, 0, 0);
			break;

		case R.id.activity_personinfor_nicknameRL:
			// Request codes 1, 2, 3, 5 and 6 go to InputInformationActivity; the returned "result"
			// extra is routed by the same code in onActivityResult.
			startActivityWithResult("nickname", 1, nickname.getText()
					.toString());
			break;

		case R.id.activity_personinfor_genderRL:
			startActivityWithResult("gender", 2, gender.getText().toString());
			break;

		case R.id.activity_personinfor_oppucationRL:
			startActivityWithResult("oppucation", 3, oppucation.getText()
					.toString());
			break;

		case R.id.activity_personinfor_birthdayRL:
			// The dialog opens on the last stored year/month/day and reports back through
			// Datelistener.
			DatePickerDialog dpd = new DatePickerDialog(this, Datelistener,
					year, month, day);
			dpd.show();
			break;

		case R.id.activity_personinfor_cityRL: // 所在城市的选择
			// The city screen gets no current value.
			startActivityWithResult("city", 5, "");
			break;

		case R.id.activity_personinfor_favoriteRL: // 喜欢的花草
			startActivityWithResult("favorite", 6, favorite.getText()
					.toString());
			break;

		case R.id.activity_personinfor_addressRL: // 收货地址
			// Request 7 returns without extras being read; the new address is taken from shared
			// preferences in onActivityResult.
			intent = new Intent(PersonalInformationActivity.this,
					AddressActivity.class);
			startActivityForResult(intent, 7);
			break;

		case R.id.right_tv: // 提交个人信息
			// Values are read back from the views, so edits made on other screens are included.
			NickName = nickname.getText().toString();
			// Sex becomes "1" or "2" from genderTag.
			Sex = genderTag + "";
			Oppu = oppucation.getText().toString();
			Plant = favorite.getText().toString();

			Log.d("test", "######===Pcd_str==  " + pcd_str + " detailAddress== "
					+ detailAddress + " NickName== " + NickName + " Sex== "
					+ Sex + " Oppu== " + Oppu + " Plant== " + Plant
					+ " Birthday== " + Birthday + " Userid== " + UserId);
			// With no cropped photo, the Volley path is used; otherwise a worker thread posts the
			// same fields plus the photo as multipart.
			if (bitmap_is_null == true) {
				if (tj == true) {
					tj = false;
				}
				submitPersonalInfor();
			} else {

				new UpdateInfoThread(
						"http://server.example:8089/ImproveInfomation", UserId,
						NickName, Sex, Oppu, Birthday, pcd_str, Plant,
						detailAddress).start();
			}

			break;

		case R.id.left_tv:
			// Reports RESULT_OK to the caller whether or not anything was submitted.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/*
	 * 提交个人信息
	 */
	private void submitPersonalInfor() {
		// The queue is created lazily on the first submit, reused afterwards, and stopped in
		// onDestroy.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(PersonalInformationActivity.this);
			mRequestQueue.start();
		}
		if (pcd_str.equals(""))
			Log.e("test", "pcd_str is null-----");
		if (detailAddress.equals(""))
			Log.e("test", "detailaddress is null-----");
		// Both listeners below dismiss this dialog.
		Tools.showProgressDialog(PersonalInformationActivity.this);
		mMap = new HashMap<String, String>();
		mMap.put("UserId", UserId);
		// Only the nickname is Base64-encoded; the other values go as read.
		mMap.put("NickName", Tools.StrToBase64(NickName));
		mMap.put("Sex", Sex);
		mMap.put("Profession", Oppu);
		mMap.put("Birthday", Birthday);
		mMap.put("Seat", pcd_str);
		mMap.put("Plant", Plant);
		mMap.put("Address", detailAddress);

		joRequest = new JsonObjectPostRequest(
				"http://server.example:8089/ImproveInfomation",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.e("+++++++++response", response.toString());
							// A "Code" of "1" in the response means success; any other value shows
							// the failure toast.
							if (response.getString("Code").equals("1")) {
								ToastUtil.toastInfor(
										PersonalInformationActivity.this, "上传信息成功");

							} else
								ToastUtil.toastInfor(
										PersonalInformationActivity.this, "上传信息失败");
							Tools.dismissProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.toastInfor(PersonalInformationActivity.this,
								"上传信息失败");
						Tools.dismissProgressDialog();
					}
				}, mMap);
		mRequestQueue.add(joRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the request queue when the activity is destroyed; it is null if nothing was ever
		// submitted.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	private void showMyDialog() {
		View view = this.getLayoutInflater().inflate(R.layout.mydialog_layout,
				null);
		camera_layout = (RelativeLayout) view
				.findViewById(R.id.camera_layout);
		pic_layout = (RelativeLayout) view.findViewById(R.id.pic_layout);
		camera_layout.setOnClickListener(this);
		pic_layout.setOnClickListener(this);

		md = new Mydialog(this, 200, 160, view, R.style.mydialog_style);
		md.show();
	}

	/**
	 * tag tells the input screen which field it edits, value pre-fills it, and code comes back as
	 * requestCode.
	 */
	private void startActivityWithResult(String tag, int code, String value) {
		intent = new Intent(PersonalInformationActivity.this,
				InputInformationActivity.class);
		intent.putExtra("tag", tag);
		intent.putExtra("value", value);
		startActivityForResult(intent, code);
	}

	/**
	 * 调用系统照相机
	 */
	private void takePhoto() {
		String sdStatus = Environment.getExternalStorageState();
		// The camera is only launched when external storage is mounted, because the photo is
		// written to a MediaStore entry there.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		} else {
			// 激活系统的照相的程序
			intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			ContentValues values = new ContentValues();
			// An empty image row is inserted and passed as EXTRA_OUTPUT, so the camera writes the
			// full image to photoUri.
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		}
	}

	/**
	 * 每成功选择或者拍摄一张照片，都会调用这个方法，获取拍摄的照片信息
	 * 
	 * @param requestCode
	 *            判断启用系统相机的标记
	 * @param resultCode
	 *            判断返回成功的标记
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With EXTRA_OUTPUT set, a capture can return no Intent, so this branch crops photoUri
		// when the result is OK. Other null results, such as a cancelled pick, are ignored.
		if (data == null) {
			Log.e("data is null", "data is null");
			if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
				if (isKitKat)
					startPhotoZoomForKit(photoUri);
				else
					startPhotoZoom(photoUri);
			}
		} else {
			// Camera and gallery returns without extras go to cropping, using photoUri for the
			// camera and the picked Uri for the gallery. This branch does not check resultCode.
			if (data.getExtras() == null) {
				switch (requestCode) {
				case REQUEST_CODE_CAPTURE_CAMEIA:// 拍照图片返回
					if (isKitKat)
						startPhotoZoomForKit(photoUri);
					else
						startPhotoZoom(photoUri);
					break;

				case REQUEST_CODE_PICK_IMAGE: // 选择相册图片返回
					if (isKitKat)
						startPhotoZoomForKit(data.getData());
					else
						startPhotoZoom(data.getData());
					break;

				default:

					break;
				}
			} else if (data.getExtras() != null) {
				// Input screens, the address screen and the crop return extras; the shared
				// "result" string is read first and used per request code.
				String result = data.getExtras().getString("result");

				switch (requestCode) {
				case 1:
					nickname.setText(result);
					break;

				case 2:
					gender.setText(result);
					// Any result other than "女" sets genderTag to 2.
					if (result.equals("女")) {
						genderTag = 1;
					} else
						genderTag = 2;
					break;
				case 3:
					if (result != "")
						oppucation.setText(result);
					else
						oppucation.setText("");
					break;

				case 5: // 所在城市
					// The city screen returns the seat value in "result" and the three names
					// separately. They are shown joined with spaces, unlike initDate, which joins
					// them without spaces.
					pcd_str = result;
					provinceStr = data.getExtras().getString("province");
					cityStr = data.getExtras().getString("city");
					districtStr = data.getExtras().getString("district");
					Log.e("不用跳转的", "pcd-str=== " + pcd_str + "   " + provinceStr + cityStr
							+ districtStr);
					city.setText(provinceStr + " " + cityStr + " " + districtStr);

					break;

				case 6: // 喜欢的花草
					favorite.setText(result);
					break;

				case 7: // 收货地址
					Log.d("test", "7777777");

					// The address text is first rebuilt from the address preferences, then
					// replaced with the stored "Address_name" value.
					initAddressViewText(); // 修改过收货地址之后，显示的信息也跟着更改
					String name = Tools.getValueInSharedPreference(
							PersonalInformationActivity.this, "User", "Address_name");
					detailAddress = Tools.getValueInSharedPreference(
							PersonalInformationActivity.this, "User", "detailAdress");
					address.setText(name);

					break;

				case 100:
					// The crop was asked for return-data, so the bitmap arrives in the "data"
					// extra; keeping it switches submit to the multipart path.
					photo = (Bitmap) data.getExtras().getParcelable("data");
					display.setImageBitmap(photo);
					bitmap_is_null = false;

					break;
				}
			}
		}
	}

	/*
	 * 判断数据是否否非空
	 */
	private boolean judgeNull() {
		boolean data = false;

		if (TextUtils.isEmpty(nickname.getText().toString()))
			ToastUtil.toastInfor(PersonalInformationActivity.this, "请输入昵称");
		else if (TextUtils.isEmpty(gender.getText().toString()))
			ToastUtil.toastInfor(PersonalInformationActivity.this, "请选择性别");
		else if (TextUtils.isEmpty(oppucation.getText().toString()))
			ToastUtil.toastInfor(PersonalInformationActivity.this, "请填写职业");
		else if (!Tools.isMobile(birthday.getText().toString()))
			ToastUtil.toastInfor(PersonalInformationActivity.this, "请选择生日");
		else if (!Tools.isPostNum(city.getText().toString()))
			ToastUtil.toastInfor(PersonalInformationActivity.this, "请选择所在地");
		else if (!Tools.isPostNum(favorite.getText().toString()))
			ToastUtil.toastInfor(PersonalInformationActivity.this, "请填写您喜欢的花草");
		else if (!Tools.isPostNum(address.getText().toString()))
			ToastUtil.toastInfor(PersonalInformationActivity.this, "请填写收货地址");
		else
			data = true;

		return data;
	}

	/**
	 * 截取图片
	 * 
	 * @param uri
	 *            图片路径
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square crop scaled to 300×300, returned as a bitmap in extras under request
		// 100, which onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 100);
	}

	/**
	 * 截取图片,4.4之后版本使用
	 * 
	 * @param uri
	 *            图片路径
	 */
	public void startPhotoZoomForKit(Uri uri) {
		// Same crop as startPhotoZoom with the same request code 100, plus scale, output Uri, JPEG
		// format and noFaceDetection extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 100);
	}

	/*
	 * 上传图片的提交数据
	 */

	private String UploadInfo(String URL, byte[] pic, String UserId,
			String NickName, String Sex, String Profession, String Birthday,
			String Seat, String Plant, String Address) {
		// Posts the photo as part "Profile" named "Profile.jpg" together with the profile fields
		// as multipart. It returns the response body, or "" when any exception occurs.
		String request = "";
		try {
			ByteArrayEntity arrayEntity = new ByteArrayEntity(pic);
			arrayEntity.setContentType("application/octet-stream");
			HttpPost post = new HttpPost(URL);

			MultipartEntity entity = new MultipartEntity();
			ByteArrayBody body = new ByteArrayBody(pic, "Profile.jpg");
			// Profession, Plant and Address are encoded as UTF-8 explicitly; the other parts use
			// StringBody's default charset.
			StringBody Userid_body = new StringBody(UserId);
			StringBody NickName_body = new StringBody(NickName);
			StringBody Sex_body = new StringBody(Sex);
			StringBody Profession_body = new StringBody(Profession,
					Charset.forName("UTF-8"));
			StringBody Birthday_body = new StringBody(Birthday);
			StringBody Seat_body = new StringBody(Seat);
			StringBody Plant_body = new StringBody(Plant,
					Charset.forName("UTF-8"));
			StringBody Address_body = new StringBody(Address,
					Charset.forName("UTF-8"));

			entity.addPart("UserId", Userid_body);
			entity.addPart("Profile", body);
			entity.addPart("NickName", NickName_body);
			entity.addPart("Sex", Sex_body);
			entity.addPart("Profession", Profession_body);
			entity.addPart("Birthday", Birthday_body);
			entity.addPart("Seat", Seat_body);
			entity.addPart("Plant", Plant_body);
			entity.addPart("Address", Address_body);

			post.setEntity(entity);
			HttpParams params = new BasicHttpParams();
			// Connect and read timeouts are both 40 seconds.
			HttpConnectionParams.setConnectionTimeout(params, 40 * 1000);
			HttpConnectionParams.setSoTimeout(params, 40 * 1000);
			HttpClient client = new DefaultHttpClient(params);
			HttpResponse response = client.execute(post);
			HttpEntity httpEntity = response.getEntity();
			request = EntityUtils.toString(httpEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Holds copies of the values taken at click time and uploads them with the current photo on a
	 * background thread.
	 */
	class UpdateInfoThread extends Thread {
		private String UserId;
		private String NickName, Sex, Profession, Birthday, Seat, Plant,
				Address;
		private String URL;

		public UpdateInfoThread(String URL, String UserId, String NickName,
				String Sex, String Profession, String Birthday, String Seat,
				String Plant, String Address) {
			this.UserId = UserId;
			this.URL = URL;
			this.NickName = NickName;
			this.Sex = Sex;
			this.Profession = Profession;
			this.Birthday = Birthday;
			this.Seat = Seat;
			this.Plant = Plant;
			this.Address = Address;
			// The constructor runs on the main thread inside onClick, so the progress dialog is
			// shown before the thread starts.
			Tools.showProgressDialog(PersonalInformationActivity.this);
		}

		@Override
		public void run() {
			try {

				// The bitmap is converted to bytes on the worker thread, outside the UI.
				byteArray = Tools.BitmaptoBytes(photo);

				String result = UploadInfo(URL, byteArray, UserId,
						Tools.StrToBase64(NickName), Sex, Profession, Birthday,
						Seat, Plant, Address);
				// An empty result sends message 0. Otherwise mBaseBean is filled before the
				// message is sent, so the handler reads the parsed Msg: 3 for Code "1", 2 for
				// anything else.
				if (Tools.isNull(result))
					handler.sendMessage(handler.obtainMessage(0));
				else {
					Log.d("data", "修改信息：" + result);

					BaseJson mBaseJson = new BaseJson(result);
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.toString().equals("1")) {
						handler.sendMessage(handler.obtainMessage(3));
					} else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Tools.dismissProgressDialog();
				ToastUtil.toastInfor(PersonalInformationActivity.this, "数据异常");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				Tools.dismissProgressDialog();
				Toast.makeText(PersonalInformationActivity.this, "请求失败！", Toast.LENGTH_SHORT)
						.show();
				break;

			// Messages 2 and 3 both show the server's Msg text from mBaseBean.
			case 2:
				Tools.dismissProgressDialog();
				Toast.makeText(PersonalInformationActivity.this,
						mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				break;

			case 3:
				Tools.dismissProgressDialog();
				Toast.makeText(PersonalInformationActivity.this,
						mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				break;

			}
		}

	};
}
