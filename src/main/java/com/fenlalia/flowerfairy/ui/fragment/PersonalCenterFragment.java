/*
 * Shows the signed-in user's profile page and lets them change their avatar, share or invite, and
 * open related screens. onResume reads the user id from the "User" shared preferences and starts
 * getUserInfoThread. That thread posts numbered messages to the fragment's Handler, which shows or
 * hides the progress dialog, renders the profile through initPersonalInfo, or offers a logout when
 * the account is frozen. Changing the avatar runs through a popup, the camera or gallery, a crop
 * activity and onActivityResult. The field byteArray then carries the cropped image to
 * UpdatePhotoThread for upload.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.ActivityDiscoveryTopicDetail;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.UserAddressBean;
import com.fenlalia.flowerfairy.bean.UserInfoBean;
import com.fenlalia.flowerfairy.bean.UserProvinceBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.UserAddressJson;
import com.fenlalia.flowerfairy.json.UserInfoJson;
import com.fenlalia.flowerfairy.json.UserSeatJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.LogoActivity;
import com.fenlalia.flowerfairy.ui.activity.MyCollectionActivity;
import com.fenlalia.flowerfairy.ui.activity.MyDynamicActivity;
import com.fenlalia.flowerfairy.ui.activity.MyEventActivity;
import com.fenlalia.flowerfairy.ui.activity.MyFocusActivity;
import com.fenlalia.flowerfairy.ui.activity.PersonalInformationActivity;
import com.fenlalia.flowerfairy.ui.activity.SettingActivity;
import com.fenlalia.flowerfairy.ui.activity.ThirdAccountBountActivity;
import com.fenlalia.flowerfairy.ui.widget.Mydialog;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for every tappable profile view and for the popup and
 * share buttons, so onClick dispatches purely on view id.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
	private EventFragment eFragment;

	private RelativeLayout LoginRl;

	private TextView username;
	private ImageView displayRIV;
	private ImageView photo_white_bg;
	private RelativeLayout displayRL;

	private ImageButton bindWB;
	private ImageButton bindWX;

	private RelativeLayout collectRL;
	private RelativeLayout eventRL;
	private RelativeLayout inviteRL;
	private RelativeLayout bindRL;
	private RelativeLayout setRL;

	private LinearLayout dynamicLL;
	private LinearLayout myflowerLL;
	private LinearLayout focusLL;
	private LinearLayout fansLL;

	private TextView dynamicCount;
	private TextView myflowerCount;
	private TextView focusCount;
	private TextView fansCount;

	private TextView collectCount;
	private TextView eventCount;
	private TextView mTv_Score;

	/**
	 * Reused by several onClick branches; each navigation overwrites it before starting an
	 * activity.
	 */
	private Intent intent;
	/**
	 * The current user's id as stored under "userid" in the "User" preferences; onResume refreshes
	 * it and the worker threads get a copy of it.
	 */
	private String UserId;

	/**
	 * Set on getUserInfoThread's worker thread, then read by initPersonalInfo on the UI thread
	 * once message 4 arrives.
	 */
	private UserInfoBean userLoginBean;

	private FragmentTransaction transaction;
	private ActivityDiscoveryTopicDetail mDetailBean;

	private static String shareTitle;

	private boolean ShareFlag;

	private Object mWeb;

	private JsonObjectPostRequest joRequest = null;
	private RequestQueue mRequestQueue;
	private BaseBean mBaseBean;
	private ImageLoader mImageLoader;
	/**
	 * Written in onActivityResult just before UpdatePhotoThread starts, and read by that thread's
	 * run as the upload payload.
	 */
	private byte[] byteArray = null;

	/**
	 * Holds whichever popup was built last: initMenuView's photo menu, or the share popup if
	 * initShareView runs, since both assign this field.
	 */
	private PopupWindow pwView;
	private Button mBtn_menu_camera;
	private Button mBtn_menu_pic;
	private Button mBtn_menu_cancel;

	/**
	 * True on API 19 and above; it chooses between the two crop helpers.
	 */
	private boolean isKitKat;

	private boolean isUploadPgoto;
	private RelativeLayout pic_layout;
	private RelativeLayout camera_layout;

	private Mydialog md;
	private Map<String, String> map = new HashMap<>();
	private String Type;

	private ImageView user_sex;

	private ImageView isMaster;

	/**
	 * 从相册中选择
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 2;
	/**
	 * 拍照
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;

	/**
	 * 无
	 */
	public static final int NONE = 0;
	/**
	 * 拍照
	 */
	public static final int PHOTOHRAPH = 1;
	/**
	 * 缩放
	 */
	public static final int PHOTOZOOM = 2;
	/**
	 * 结果
	 */
	public static final int PHOTORESULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private String Image = "";
	private Uri imageUri;

	/**
	 * MediaStore row created by takePhoto; the camera writes into it and onActivityResult passes
	 * it on to cropping.
	 */
	private Uri photoUri;

	/**
	 * Runs after the base view exists: it installs the content layout first, because initComponent
	 * looks views up through the activity and needs them attached.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setContentLayout(R.layout.personalcenter_layout);
		setTitleText(getString(R.string.personal_center));
		ShareSDK.initSDK(getActivity());

		hideLeft();
		hideRight();

		Type = "&Type=0";
		// The intent extra is overwritten at once, so the shared-preference value is the one
		// UserId keeps.
		UserId = getActivity().getIntent().getStringExtra("UserId");
		UserId = Tools.getValueInSharedPreference(getActivity(), "User", "userid");
		Log.d("test", "########  " + UserId);
		UserId = Tools.getValueInSharedPreference(getActivity(), "User", "userid");
		isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		initComponent();
		initClickListener();

		// Builds the photo popup ahead of time so the avatar tap only has to show it; dismissing a
		// popup that isn't showing has no visible effect.
		initMenuView();
		pwView.dismiss();

	}

	/**
	 * Binds all profile views and sets up the title bar's right button; imageArray starts empty
	 * here.
	 */
	private void initComponent() {

		imageArray = new ArrayList<String>();

		username = (TextView) getActivity().findViewById(R.id.personalcenter_username);
		displayRIV = (ImageView) getActivity().findViewById(R.id.personalcenter_displayRIV);
		photo_white_bg = (ImageView) getActivity().findViewById(R.id.photo_white_bg);

		displayRIV.setOnClickListener(this);

		displayRL = (RelativeLayout) getActivity().findViewById(R.id.personalcenter_displayRL);

		dynamicCount = (TextView) getActivity().findViewById(R.id.personalcenter_dynamicCountTV);
		myflowerCount = (TextView) getActivity().findViewById(R.id.personalcenter_myflowerCountTV);
		focusCount = (TextView) getActivity().findViewById(R.id.personalcenter_focusCountTV);
		fansCount = (TextView) getActivity().findViewById(R.id.personalcenter_fansCountTV);

		collectCount = (TextView) getActivity().findViewById(R.id.personalcenter_collectCountTV);
		eventCount = (TextView) getActivity().findViewById(R.id.personalcenter_eventCountTV);

		bindWB = (ImageButton) getActivity().findViewById(R.id.personalcenter_bindRL_bindWB);
		bindWX = (ImageButton) getActivity().findViewById(R.id.personalcenter_bindRL_bindWX);

		collectRL = (RelativeLayout) getActivity().findViewById(R.id.personalcenter_collectRL);
		eventRL = (RelativeLayout) getActivity().findViewById(R.id.personalcenter_eventRL);
		inviteRL = (RelativeLayout) getActivity().findViewById(R.id.personalcenter_inviteRL);
		bindRL = (RelativeLayout) getActivity().findViewById(R.id.personalcenter_bindRL);
		setRL = (RelativeLayout) getActivity().findViewById(R.id.personalcenter_setRL);

		dynamicLL = (LinearLayout) getActivity().findViewById(R.id.personalcenter_dynamicLL);
		myflowerLL = (LinearLayout) getActivity().findViewById(R.id.personalcenter_myflowerLL);
		focusLL = (LinearLayout) getActivity().findViewById(R.id.personalcenter_focusLL);
		fansLL = (LinearLayout) getActivity().findViewById(R.id.personalcenter_fansLL);

		mTv_Score = (TextView) getActivity().findViewById(R.id.personalcenter_userscore);

		user_sex = (ImageView) getActivity().findViewById(R.id.user_sex);

		isMaster = (ImageView) getActivity().findViewById(R.id.user_master);

		// This button opens the information screen without a UserId extra, unlike the profile row
		// handled in onClick.
		getRight().setText("个人信息");
		getRight().setVisibility(View.VISIBLE);
		getRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
			}
		});

	}

	/**
	 * Renders userLoginBean into the views and caches its fields in the "User" preferences for
	 * other screens; it must run on the UI thread after a successful fetch.
	 */
	private void initPersonalInfo() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userLoginBean.getImageUrl(), displayRIV,
				MyApplication.options_photo);
		photo_white_bg.setVisibility(View.VISIBLE);
		dynamicCount.setText(userLoginBean.getTopicCount() + "");
		myflowerCount.setText(userLoginBean.getFlowerCount() + "");
		focusCount.setText(userLoginBean.getAttentionCount() + "");
		fansCount.setText(userLoginBean.getFansCount() + "");
		// The nickname is Base64-decoded only for display; the raw value is what gets stored in
		// preferences below.
		username.setText(Tools.Base64ToStr(userLoginBean.getNickName()));

		collectCount.setText(userLoginBean.getCollectCount() + "");
		eventCount.setText(userLoginBean.getActivityCount() + "");
		mTv_Score.setText(userLoginBean.getScore() + "");
		// Only the value 1 shows the badge; any other value hides it.
		if (1 == userLoginBean.getIsMaster())
			isMaster.setVisibility(View.VISIBLE);
		else
			isMaster.setVisibility(View.GONE);

		user_sex.setVisibility(View.VISIBLE);
		// Sex "1" shows the girl icon and "2" the boy icon; anything else, including null, hides
		// the icon.
		if ("1".equals(userLoginBean.getSex())) {
			user_sex.setImageResource(R.drawable.p_info_gril);
		} else if ("2".equals(userLoginBean.getSex())) {
			user_sex.setImageResource(R.drawable.p_info_boy);
		} else {
			user_sex.setVisibility(View.GONE);
		}

		Tools.setValueInSharedPreference(getActivity(), "User", "username", userLoginBean.getNickName());
		Tools.setValueInSharedPreference(getActivity(), "User", "userphone", userLoginBean.getPhone());
		Tools.setValueInSharedPreference(getActivity(), "User", "userphoto", userLoginBean.getImageUrl());
		Tools.setValueInSharedPreference(getActivity(), "User", "profession", userLoginBean.getProfession());
		Tools.setValueInSharedPreference(getActivity(), "User", "birthday", userLoginBean.getBirthday());
		Tools.setValueInSharedPreference(getActivity(), "User", "plant", userLoginBean.getPlant());
		Tools.setValueInSharedPreference(getActivity(), "User", "usersex", userLoginBean.getSex() + "");

		Tools.setValueInSharedPreference(getActivity(), "User", "wx_bount", userLoginBean.getIsWeiXin() + "");
		Tools.setValueInSharedPreference(getActivity(), "User", "wb_bount", userLoginBean.getIsWeiBo() + "");
		Tools.setValueInSharedPreference(getActivity(), "User", "phone_bount", userLoginBean.getIsPhone() + "");

		Tools.setValueInSharedPreference(getActivity(), "User", "usersource", userLoginBean.getUserSource() + "");

		Tools.setValueInSharedPreference(getActivity(), "User", "IsMaster", userLoginBean.getIsMaster() + "");

		// Fresh beans serve as fallbacks, so if parsing fails the values written below are
		// whatever these empty beans return.
		UserProvinceBean upb = new UserProvinceBean();
		UserAddressBean uab = new UserAddressBean();
		try {
			// A null seat or address throws on toString and lands in the catch branch, leaving
			// both fallback beans in place.
			UserSeatJson mjson = new UserSeatJson(userLoginBean.getSeat().toString());
			UserAddressJson json = new UserAddressJson(userLoginBean.getAddress().toString());

			upb = mjson.parse();
			uab = json.parse();

			// The progress dialog is dismissed on both the success and the failure path.
			Tools.dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
			Tools.dismissProgressDialog();
		}

		Tools.setValueInSharedPreference(getActivity(), "User", "province",
				upb.getProvince() + "");
		Tools.setValueInSharedPreference(getActivity(), "User", "city", upb.getCity() + "");
		Tools.setValueInSharedPreference(getActivity(), "User", "area", upb.getArea() + "");

		Tools.setValueInSharedPreference(getActivity(), "User", "addressperson",
				uab.getAddressPerson());
		Tools.setValueInSharedPreference(getActivity(), "User", "addressphone",
				uab.getAddressPhone());
		Tools.setValueInSharedPreference(getActivity(), "User", "addressprovince",
				uab.getAddressProvince());
		Tools.setValueInSharedPreference(getActivity(), "User", "addresscity",
				uab.getAddressCity());
		Tools.setValueInSharedPreference(getActivity(), "User", "addressarea",
				uab.getAddressArea());
		Tools.setValueInSharedPreference(getActivity(), "User", "detailaddress",
				uab.getDetailAddress());
		Tools.setValueInSharedPreference(getActivity(), "User", "postcode", uab.getPostCode());

		// Tools.MyAddress joins the address parts into one string, stored under "detailAdress", a
		// separate key from "detailaddress".
		String detail = Tools.MyAddress(uab.getAddressPerson(), uab.getAddressPhone(),
				uab.getAddressProvince(), uab.getAddressCity(), uab.getAddressArea(),
				uab.getDetailAddress(), uab.getPostCode());

		Tools.setValueInSharedPreference(getActivity(), "User", "detailAdress", detail);
	}

	/**
	 * Covers only views bound in initComponent; popup buttons get their listeners where their
	 * popups are built.
	 */
	private void initClickListener() {
		collectRL.setOnClickListener(this);
		eventRL.setOnClickListener(this);
		inviteRL.setOnClickListener(this);
		bindRL.setOnClickListener(this);
		setRL.setOnClickListener(this);

		dynamicLL.setOnClickListener(this);
		myflowerLL.setOnClickListener(this);
		focusLL.setOnClickListener(this);
		fansLL.setOnClickListener(this);
		bindWB.setOnClickListener(this);
		bindWX.setOnClickListener(this);

		displayRL.setOnClickListener(this);
	}

	/**
	 * A single dispatcher for profile rows, avatar popup buttons and share-popup buttons, each
	 * matched by id.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			// These share ids come from the share popup built in initShareView; the WeChat and
			// Weibo paths differ only in the platform name and the ShareFlag value.
			case R.id.ib_weixin_share:
				ShareFlag = false;
				showShare(true, Wechat.NAME, false);

				break;
			case R.id.ib_sina_share:
				ShareFlag = true;
				showShare(true, SinaWeibo.NAME, false);
				break;
			case R.id.ib_copy_share:
				// OnekeyShare.Type and ActiveID are static fields, so each value set here holds
				// for the next share from anywhere until it is overwritten; the copy path uses "5"
				// and the invite path "6".
				OnekeyShare.Type = "5";
				OnekeyShare.ActiveID = "";
				showShareView();

				break;

			case R.id.personalcenter_displayRL:
				intent = new Intent(getActivity(), PersonalInformationActivity.class);
				intent.putExtra("UserId", UserId);
				startActivity(intent);
				break;

			// A tap on the avatar image opens the camera/gallery menu, while a tap on the
			// surrounding row opens the information screen.
			case R.id.personalcenter_displayRIV:
				pwView.showAtLocation(displayRIV, Gravity.CENTER, 0, 0);
				isUploadPgoto = true;
				break;

			case R.id.personalcenter_dynamicLL:
				JumpUtil.JumpActivity(getActivity(), MyDynamicActivity.class);
				break;
			case R.id.personalcenter_myflowerLL:
				// Instead of starting an activity, this hands message 100 to the home activity's
				// static handler.
				HomeActivity.ha.handler.sendEmptyMessage(100);
				break;
			case R.id.personalcenter_focusLL:
				intent = new Intent(getActivity(), MyFocusActivity.class);
				intent.putExtra("isFans", false);
				startActivity(intent);
				break;
			// Focus and fans share one activity; isFans picks the list, and the fans path also
			// passes an empty Type and a Count of 0.
			case R.id.personalcenter_fansLL:
				intent = new Intent(getActivity(), MyFocusActivity.class);
				intent.putExtra("isFans", true);
				intent.putExtra("Type", "");
				intent.putExtra("Count", 0);
				startActivity(intent);
				break;
			case R.id.personalcenter_collectRL:
				JumpUtil.JumpActivity(getActivity(), MyCollectionActivity.class);
				break;
			case R.id.personalcenter_eventRL:
				JumpUtil.JumpActivity(getActivity(), MyEventActivity.class);
				break;
			case R.id.personalcenter_inviteRL:

				// Inviting requires a non-empty user id; otherwise only a not-logged-in toast
				// appears.
				if (!UserId.equals("") && UserId != null) {
					OnekeyShare.Type = "6";
					OnekeyShare.ActiveID = "";
					ShareSDK.initSDK(getActivity());
					OnekeyShare oks = new OnekeyShare();
					oks.setDialogMode();
					oks.setText("养花遇到难题？快速找人助力！");
					oks.setTitle("养花遇到难题？快速找人助力！");
					oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/IKdVJDYTFnMvQn6cZRAWr7hqyB1DsGCjmbrG93RNeJTZAdZ6SpGDYXozRputHsoNfZ3Bicc3DGUEFWy6Dw1BaRA/0?wx_fmt=png");
					oks.setUrl("http://app-server.example:8089/apkdownload.html");
					// 启动分享GUI
					oks.show(getActivity());
				} else {
					ToastUtil.toastInfor(getActivity(), "您还未登录！ ");
				}

				break;
			case R.id.personalcenter_bindRL:
				JumpUtil.JumpActivity(getActivity(), ThirdAccountBountActivity.class);
				break;
			case R.id.personalcenter_setRL:
				JumpUtil.JumpActivity(getActivity(), SettingActivity.class);
				break;

			// The camera result comes back to onActivityResult with request code 1.
			case R.id.menu_camera_btn:
				takePhoto();
				pwView.dismiss();
				break;
			case R.id.menu_pic_btn:
				// Gallery picking returns the chosen image's content Uri in data with request code
				// 2.
				this.intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");

				startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
				pwView.dismiss();
				break;

			case R.id.menu_btn_cancel:
				pwView.dismiss();
				break;

			default:
				break;
		}
	}

	/**
	 * Builds a Mydialog from mydialog_layout with the arguments 200 and 160 and routes its two
	 * rows' clicks to onClick.
	 */
	private void showMydialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.mydialog_layout, null);
		camera_layout = (RelativeLayout) view.findViewById(R.id.camera_layout);
		pic_layout = (RelativeLayout) view.findViewById(R.id.pic_layout);
		camera_layout.setOnClickListener(this);
		pic_layout.setOnClickListener(this);
		md = new Mydialog(getActivity(), 200, 160, view, R.style.mydialog_style);
		md.show();
	}

	/**
	 * Chains three results: request 1 or 2 starts a crop with request code 100, and request 100
	 * takes the cropped bitmap, shows it and uploads it.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// NONE is 0, the same value as Activity.RESULT_CANCELED, so a cancelled camera, gallery or
		// crop step stops the chain here.
		if (resultCode == NONE)
			return;

		Bitmap photo = null;

		// 拍照
		if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
			// The camera delivers no data Uri because it wrote to photoUri, so photoUri is what
			// gets cropped.
			if (isKitKat) {
				startPhotoZoomForKit(photoUri);
			} else {
				startPhotoZoom(photoUri);
			}
		}

		// 读取相册缩放图片
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (isKitKat) {
				startPhotoZoomForKit(data.getData());
			} else {
				startPhotoZoom(data.getData());
			}
		}
		// 处理结果
		if (requestCode == 100) {

			// The crop intents ask for return-data, so the result bitmap comes back in the "data"
			// extra; with no intent or no extras, nothing is uploaded.
			Bundle extras = data != null ? data.getExtras() : null;
			if (extras != null) {

				photo = extras.getParcelable("data");
			}
			if (photo != null) {
				displayRIV.setImageBitmap(photo);

				// byteArray must be set before the thread starts, because run reads the field
				// rather than a parameter.
				byteArray = Tools.BitmaptoBytes(Tools.compressImage( photo));
				new UpdatePhotoThread(UserId).start();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a square (1:1) crop scaled to 320 by 320, returned inline
	 * with request code 100.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的Intent中设置显示的VIew可剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// 设置是否返回数据
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 100);
	}

	/**
	 * The same crop request as startPhotoZoom, plus scale, an output target from imageUri, JPEG
	 * output format and face detection turned off.
	 */
	public void startPhotoZoomForKit(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的Intent中设置显示的VIew可剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// 设置是否返回数据
		intent.putExtra("return-data", true);

		intent.putExtra("scale", true);
		intent.putExtra("output", imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 100);
	}

	/**
	 * Only when external storage is mounted: it inserts an empty MediaStore row so the camera has
	 * a Uri to write the full-size photo to.
	 */
	private void takePhoto() {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);

		} else {
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Inflates the camera/gallery/cancel menu into a full-width popup; being focusable with a
	 * background lets a touch outside dismiss it.
	 */
	private void initMenuView() {
		View viewMenu = LayoutInflater.from(getActivity()).inflate(R.layout.photo_popupwindow,
				null);
		pwView = new PopupWindow(viewMenu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				true);

		// 设置动画效果
		pwView.setAnimationStyle(R.style.popupAnimation);
		// 点击其他地方消失
		pwView.setOutsideTouchable(true);
		pwView.setFocusable(true);
		pwView.setBackgroundDrawable(getActivity().getResources().getDrawable(
				R.drawable.pop_gray_bg));

		mBtn_menu_camera = (Button) viewMenu.findViewById(R.id.menu_camera_btn);
		mBtn_menu_camera.setOnClickListener(this);

		mBtn_menu_pic = (Button) viewMenu.findViewById(R.id.menu_pic_btn);
		mBtn_menu_pic.setOnClickListener(this);

		mBtn_menu_cancel = (Button) viewMenu.findViewById(R.id.menu_btn_cancel);
		mBtn_menu_cancel.setOnClickListener(this);

	}

	/**
	 * When a progress dialog is still showing, it is dismissed and the current UserId is kept;
	 * otherwise UserId is re-read from preferences, and a non-empty id triggers a profile refresh
	 * on every resume.
	 */
	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("PersonalCenterFragment");
		if (Tools.getProgressDialog() != null && Tools.getProgressDialog().isShowing()) {
			Tools.dismissProgressDialog();
		} else {

			UserId = Tools.getValueInSharedPreference(getActivity(), "User", "userid");
		}
		if (!UserId.isEmpty()) {
			new getUserInfoThread(UserId).start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalCenterFragment");
	}

	/**
	 * Created on the fragment's construction thread, so the worker threads' messages are handled
	 * on the UI thread: 0 hides progress, 2 and 3 toast the server message, 4 renders, 100 shows
	 * progress and 1000 warns of a frozen account.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 0:

					Tools.dismissProgressDialog();
					break;
				// Both outcomes of the avatar upload show mBaseBean.Msg, which UpdatePhotoThread
				// sets before posting.
				case 2:
					Toast.makeText(getActivity(), mBaseBean.Msg, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(getActivity(), mBaseBean.Msg, Toast.LENGTH_SHORT).show();
					break;
				// The fragment may have detached while the request was running, so rendering is
				// skipped when there is no activity.
				case 4:
					if (getActivity() == null)
						break;
					initPersonalInfo();
					break;
				case 100:
					Tools.showProgressDialog(getActivity());

					break;

				// The title says the account is frozen; "确定" logs out through SteelAcount and "取消"
				// only closes the dialog.
				case 1000:
					if (getActivity() == null)
						break;
					new AlertDialog.Builder(getActivity())
							.setTitle("您的账户被冻结！")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							})
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									SteelAcount();

								}
							}).show();

					break;
				default:
					break;
			}
		}
	};

	/**
	 * 修改头像线程
	 *
	 */
	class UpdatePhotoThread extends Thread {

		/**
		 * Shadows the fragment's UserId, so the upload uses the id captured when the thread was
		 * created.
		 */
		private String UserId;

		/**
		 * Runs on the caller's thread, the UI thread in onActivityResult, so the progress dialog
		 * appears before the upload begins.
		 */
		public UpdatePhotoThread(String UserId) {
			super();
			this.UserId = UserId;
			Tools.showProgressDialog(getActivity());
		}

		@Override
		public void run() {
			try {
				List<byte[]> list = new ArrayList<byte[]>();
				list.add(byteArray);
				// Sends byteArray with the user id to the upload endpoint; a null or empty result
				// posts 0, Code "1" posts 3 and any other code posts 2.
				String mResult = Tools
						.UploadPhoto(byteArray, "http://app-server.example:8089/UploadImage",
								UserId);

				if (Tools.isNull(mResult)) {

					handler.sendMessage(handler.obtainMessage(0));
				} else {

					Log.d("data", "修改图片：" + mResult);
					BaseJson mBaseJson = new BaseJson(mResult);
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.toString().equals("1")) {
						handler.sendMessage(handler.obtainMessage(3));
					} else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				}
				// Dismissed again here and in the catch, so the dialog closes even when parsing
				// throws.
				Tools.dismissProgressDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
				Tools.dismissProgressDialog();
			}
		}
	}

	/**
	 * 获取用户信息
	 *
	 */
	class getUserInfoThread extends Thread {

		private String UserId;

		/**
		 * Only stores the id; the progress dialog is shown later, through message 100 posted from
		 * run.
		 */
		public getUserInfoThread(String UserId) {
			super();
			this.UserId = UserId;

		}

		@Override
		public void run() {
			// Once an account is found frozen this flag is false, and nothing in this class sets
			// it back, so later resumes skip the request.
			if (isAcountAvaible) {

				try {
					handler.sendMessage(handler.obtainMessage(100));
					// Data.getUserInfo builds the request body from the id; the call blocks this
					// worker thread until the server replies.
					String mResult = HttpUtil.httpRequest(Data.getUserInfo(getActivity(), UserId),
							"http://app-server.example:8089/UserInfo", getActivity());
					if (Tools.isNull(mResult)) {

						handler.sendMessage(handler.obtainMessage(0));
					} else {

						Log.d("data", "用户信息：" + mResult);
						BaseJson mBaseJson = new BaseJson(mResult);
						// A local that shadows the field, so the toasts for messages 2 and 3 never
						// see this response.
						BaseBean mBaseBean = mBaseJson.parse();
						// Code "1" parses Data into userLoginBean and posts 4, "2" marks the
						// account unavailable and posts 1000, and any other code posts 5, which
						// lands in the handler's default branch.
						if (mBaseBean.Code.toString().equals("1")) {
							UserInfoJson mJson = new UserInfoJson(mBaseBean.Data);
							userLoginBean = mJson.parse();
							handler.sendMessage(handler.obtainMessage(4));
						} else if (mBaseBean.Code.toString().equals("2")) {
							isAcountAvaible = false;
							handler.sendMessage(handler.obtainMessage(1000));
						} else {
							handler.sendMessage(handler.obtainMessage(5));
						}
					}
					Tools.dismissProgressDialog();
				} catch (Exception e1) {
					e1.printStackTrace();
					Tools.dismissProgressDialog();
				}
			}
		}
	}

	/**
	 * Starts true; read and cleared only by getUserInfoThread.
	 */
	boolean isAcountAvaible = true;

	/**
	 * Logs the user out: it clears the "User" preferences, removes the stored SinaWeibo and Wechat
	 * authorizations, and opens LogoActivity with isLogo true and index 0.
	 */
	private void SteelAcount() {
		Tools.clearSharedPreference(getActivity(), "User");
		Platform plat = new SinaWeibo(getActivity());
		Platform plat_wx = new Wechat(getActivity());
		plat.removeAccount(true);
		plat_wx.removeAccount(true);
		Intent intent2 = new Intent(getActivity(), LogoActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing LogoActivity in the task
		// instead of stacking a new one.
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent2.putExtra("isLogo", true);
		intent2.putExtra("index", 0);
		startActivity(intent2);
	}

	/**
	 * Builds the share popup and reassigns pwView, so the avatar menu popup is no longer held by
	 * that field after this runs.
	 */
	@SuppressLint("InlinedApi")
	private void initShareView() {
		View viewShare = LayoutInflater.from(getActivity()).inflate(R.layout.share_layout, null);
		pwView = new PopupWindow(viewShare, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				true);

		// 设置动画效果
		pwView.setAnimationStyle(R.style.popupAnimation);

		// 点击其他地方消失
		pwView.setOutsideTouchable(true);
		pwView.setFocusable(true);

		viewShare.findViewById(R.id.ib_copy_share).setOnClickListener(this);
		viewShare.findViewById(R.id.ib_pengyouquan_share).setOnClickListener(this);
		viewShare.findViewById(R.id.ib_sina_share).setOnClickListener(this);
		viewShare.findViewById(R.id.ib_weixin_share).setOnClickListener(this);
		viewShare.findViewById(R.id.bt_cancel).setOnClickListener(this);

	}

	private List<String> imageArray;

	/**
	 * Opens the share dialog with a fixed title and text; the image is the first entry of
	 * imageArray, or a fixed image address when the list is empty.
	 */
	private void showShareView() {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("养花遇到难题？快速找人助力！");

		oks.setText("养花遇到难题？快速找人助力！");
		if (imageArray.size() != 0)
			oks.setImageUrl(imageArray.get(0));
		else
			oks.setImageUrl("http://www.download-site.example/apkdownload.htmlB1DsGCjmbrG93RNeJTZAdZ6SpGDYXozRputHsoNfZ3Bicc3DGUEFWy6Dw1BaRA/0?wx_fmt=png");
		// 启动分享GUI
		oks.show(getActivity());

	}

	/**
	 * With silent true and a platform name, the share goes straight to that platform rather than
	 * to a chooser; the image is the Image field, which starts as an empty string.
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setText("养花遇到难题？快速找人助力！");
		oks.setImageUrl(Image);
		oks.setComment(getResources().getString(R.string.share));
		oks.setSite(getResources().getString(R.string.app_name));

		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 编辑页面显示为Dialog模式
		oks.setDialogMode();

		oks.show(getActivity());

	}

}
