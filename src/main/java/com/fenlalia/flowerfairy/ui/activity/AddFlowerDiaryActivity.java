/*
 * Lets the user write a plant-care diary entry of up to 140 characters with at least one image,
 * upload it, and then optionally share it. The selected images live in the static list
 * ReleaseFragment.mDataList. That list is shared with the grid adapter and the zoom and picker
 * screens, and it is saved to preferences on pause and on save. On send, onClick validates the
 * text and starts sendDiaryThread, which compresses each image, posts everything through
 * UploadDairy, parses the reply and posts message codes to myHandler. myHandler then dismisses the
 * progress dialog, shows the server message, finishes the activity and dispatches any sharing. The
 * text watcher also posts code 4 to myHandler, so the character counter is updated on the main
 * thread.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.BaseTotalCountsBean;
import com.fenlalia.flowerfairy.json.BaseTotalCountsJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.fragment.ReleaseFragment;
import com.fenlalia.flowerfairy.ui.widget.Mydialog;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.CustomConstants;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageBucketChooseActivity;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageItem;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImagePublishAdapter;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageZoomActivity;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

/**
 * onClick serves the title bar's left and right buttons as well as the two rows of the dialog
 * built by showMydialog.
 */
public class AddFlowerDiaryActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mEdit_content;
	CheckBox boxSina;
	CheckBox boxWX;
	private byte[] pics;

	private BaseBean mBaseBean;
	private BaseTotalCountsBean mBaseTotalCountsBean;
	private String mResult;

	/**
	 * Holds one compressed byte array per image in mDataList, in the same order; sendDiaryThread
	 * clears and refills it before each upload.
	 */
	private List<byte[]> byteList;

	private GridView mGridView;
	/**
	 * Grid adapter backed by ReleaseFragment.mDataList; notifyDataSetChanged must be called after
	 * any change to that list so the grid redraws.
	 */
	public static ImagePublishAdapter mAdapter;
	private RelativeLayout camera_layout;
	private RelativeLayout pic_layout;
	private Uri photoUri;
	private Bitmap photo = null;
	private Intent intent;
	private Mydialog md;

	private static final int TAKE_PICTURE = 16;
	/**
	 * Set by takeSomePhoto to the file the camera writes into and read back for TAKE_PICTURE
	 * results; being static, it outlives this activity instance.
	 */
	private static String path = "";

	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
	private static final int REQUEST_CODE_PICK_IMAGE = 2;

	/**
	 * Handler message codes; myHandler also switches on the bare literals 0, 1, 2 and 4, and
	 * UPDATE_ADAPTER's value 11 appears there as a literal.
	 */
	private static final int UPDATE_ADAPTER = 11;
	private static final int UPDATE_WX = 99;
	private static final int UPDATE_WB = 100;
	private static final int UPDATE_WB_WX = 101;
	public myHandler handler;

	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Filled from the edit box when send is pressed and read again by the share methods after the
	 * upload has returned.
	 */
	private static String Content;
	private String FlowerId = "";
	private String UserId;
	private TextView count_tv;

	private InputMethodManager mIm;
	public static List<ImageItem> incomingDataList;

	private int Tag_btn = 0;

	static Context mContext;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Replaces the shared list with an empty one before initView builds the adapter on it;
		// initData then refills this same list object.
		ReleaseFragment.mDataList = new ArrayList<ImageItem>();
		mContext = this;
		initView();
		initData();
	}
	
	@Override 
	public void onResume() {
		// The shared list can change while screens started from here are in front, so the grid is
		// redrawn on every return.
		mAdapter.notifyDataSetChanged();
		super.onResume(); 
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stores the current selection so that initData can restore it through getTempFromPref
		// when the activity is created again.
		CustomConstants.saveTempToPref(this, ReleaseFragment.mDataList);
	}
    @Override  
    public void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);  
        CustomConstants.saveTempToPref(this, ReleaseFragment.mDataList);
    }  
	
    private void initData() {
		// Restored items go in first, then any items passed in the intent's image_list extra are
		// appended; a missing extra adds nothing.
		CustomConstants.getTempFromPref(this, ReleaseFragment.mDataList);
		incomingDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");

		if (incomingDataList != null) {
			ReleaseFragment.mDataList.addAll(incomingDataList);
		}
	}
	
	private void initView() {
		mIm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentLayout(R.layout.activity_add_flower_diary);
		setTitleText("养花日志");
		setRightBg(getResources().getDrawable(R.drawable.bg_msg_send));

		handler = new myHandler(this);
		mEdit_content = (EditText) findViewById(R.id.release_content_edit);
			
		count_tv = (TextView) findViewById(R.id.input_count_tv);
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		// getExtras() is dereferenced directly, so the activity must be started with an extras
		// bundle that carries FlowerId.
		FlowerId = getIntent().getExtras().getString("FlowerId");
		byteList = new ArrayList<byte[]>();

		mEdit_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int mStart;
			private int mEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the text so that afterTextChanged can compare its length with the
				// 140-character limit.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				// 4: refresh the remaining character counter
				handler.sendMessage(handler.obtainMessage(4));

				mStart = mEdit_content.getSelectionStart();
				mEnd = mEdit_content.getSelectionEnd();

				// Typing past 140 characters is not blocked; this only warns, and onClick starts
				// no upload for text longer than 140.
				if (temp.length() > 140) {
					Toast.makeText(AddFlowerDiaryActivity.this,R.string.send_bite_overload, Toast.LENGTH_SHORT).show();
				}
			}
		});

		mGridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector removes the default highlight drawn on a tapped grid cell.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, ReleaseFragment.mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A click at the position equal to CustomConstants.getDataSize of the list opens
				// the add-image popup; any other position opens ImageZoomActivity on that image
				// with the whole list.
				if (position == CustomConstants.getDataSize(ReleaseFragment.mDataList)) {
					// The keyboard is hidden first so it does not cover the popup anchored at the
					// bottom of the screen.
					mIm.hideSoftInputFromWindow(mEdit_content.getWindowToken(),0);
					new PopupWindows(AddFlowerDiaryActivity.this, mGridView);
				} else {
					Intent intent = new Intent(AddFlowerDiaryActivity.this,ImageZoomActivity.class);
					intent.putExtra("image_list",(Serializable) ReleaseFragment.mDataList);
					intent.putExtra("current_img_position", position);
					intent.putExtra("Type", 3);
					startActivity(intent);
				}
			}
		});
		boxSina = (CheckBox) findViewById(R.id.boxSina);
		boxWX = (CheckBox) findViewById(R.id.boxWX);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.left_tv:
			finish();
			break;
			
		case R.id.right_tv:
			Content = mEdit_content.getText().toString();
			// The checks run in order: empty, under 15 characters, no image, then upload. For
			// example, 20 characters with one image starts sendDiaryThread, while 150 characters
			// with images matches no branch and nothing happens.
			if (Content.isEmpty()) {
				Toast.makeText(AddFlowerDiaryActivity.this, "发布内容不能为空",Toast.LENGTH_SHORT).show();
			} else if (Content.length() < 15) {
				Toast.makeText(AddFlowerDiaryActivity.this, "发表内容不能小于15个字",Toast.LENGTH_SHORT).show();
			}else if (Content.length() >= 15 && Content.length() <= 140 && ReleaseFragment.mDataList.size() == 0){
				Toast.makeText(AddFlowerDiaryActivity.this, "请添加一张图片！",Toast.LENGTH_SHORT).show();
			} else if (Content.length() <= 140 && ReleaseFragment.mDataList.size() != 0){
				// The thread's constructor runs here on the UI thread and shows the progress
				// dialog; myHandler later dismisses it.
				new sendDiaryThread(UserId, FlowerId, Content).start();
			}
			break;

		case R.id.camera_layout:
			takePhoto();
			// md is created by showMydialog, and these two cases are only reached through the rows
			// of that dialog.
			md.dismiss();
			break;

		case R.id.pic_layout:
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			// The result for PHOTOZOOM reaches the default branch of onActivityResult.
			startActivityForResult(intent, PHOTOZOOM);
			md.dismiss();
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// Caps the selection at four images, so with four already chosen the new photo is
				// dropped. The camera writes straight to path, so the result intent's data is not
				// read.
				if (ReleaseFragment.mDataList.size() < 4 && resultCode == RESULT_OK
						&& !TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					ReleaseFragment.mDataList.add(item);
					mAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Asks a crop activity for a 1:1 crop scaled to 128 by 128, with the bitmap returned inside
	 * the result data.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
	}

	/**
	 * Builds a 200 by 160 custom dialog whose camera and gallery rows both route their clicks
	 * through onClick.
	 */
	private void showMydialog() {
		View view = getLayoutInflater().inflate(R.layout.mydialog_layout, null);
		camera_layout = (RelativeLayout) view.findViewById(R.id.camera_layout);
		pic_layout = (RelativeLayout) view.findViewById(R.id.pic_layout);
		camera_layout.setOnClickListener(this);
		pic_layout.setOnClickListener(this);
		md = new Mydialog(this, 200, 160, view, R.style.mydialog_style);
		md.show();
	}
    
	/**
	 * Opens a OnekeyShare dialog for the given platform; when there are images it attaches the
	 * fixed cache.jpg file under external storage instead of the listed images.
	 */
	public void shareWB2(boolean silent, String platform,
			boolean captureView, String content, Context context,
			final Handler handle,List<ImageItem> mDataList) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("来自花开了APP的分享");
		oks.setText(content);
		if(mDataList.size()>0){
			oks.setImagePath(Environment.getExternalStorageDirectory().getPath()+ "/FlowerFairy/cache.jpg");
		}
		oks.setSite(context.getResources().getString(
		         R.string.app_name));
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// Failures are reported on the handler passed in, so the caller decides which
				// message code 0 means.
				handle.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// On success this activity's handler receives UPDATE_WX. When myHandler calls this
				// for both boxes, a completed Weibo share therefore chains into the WeChat Moments
				// share.
				handler.sendEmptyMessage(UPDATE_WX);
				handle.sendEmptyMessage(2);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		
		oks.show(context);
	}
	public void shareWB() {
		
		// The share call is given the list first, and only then is the list cleared, so the next
		// diary starts with no images.
		ReleaseFragment.showShare(true, SinaWeibo.NAME, false,
				Content, this, handler,ReleaseFragment.mDataList);
		ReleaseFragment.mDataList.clear();
	}

	public void shareWX() {
		ReleaseFragment.showShare(true, WechatMoments.NAME, false,
				Content, this, handler,ReleaseFragment.mDataList);
		ReleaseFragment.mDataList.clear();
	}

	private void takePhoto() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// An empty MediaStore row is inserted so the camera has a content Uri to write into;
			// the request goes out as PHOTOHRAPH (1).
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra("output", photoUri);
			startActivityForResult(intent, PHOTOHRAPH);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds the activity through a WeakReference and runs every UI step triggered from the upload
	 * thread, the share callbacks and the text watcher.
	 */
	public class myHandler extends Handler {
		WeakReference<AddFlowerDiaryActivity> mActivity;

		myHandler(AddFlowerDiaryActivity frag) {
			mActivity = new WeakReference<AddFlowerDiaryActivity>(frag);
		}

		public void handleMessage(Message msg) {
			AddFlowerDiaryActivity thisA = mActivity.get();
			switch (msg.what) {
			case 0:
				Tools.dismissProgressDialog();
				Toast.makeText(thisA, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Tools.dismissProgressDialog();
				Toast.makeText(thisA, thisA.mBaseTotalCountsBean.Msg, Toast.LENGTH_SHORT).show();
				// A TotalCounts of 1 hands UPDATE_WB back to the calling screen as this activity's
				// result code.
				if (mBaseTotalCountsBean.getTotalCounts() == 1) {
					setResult(UPDATE_WB);
				}
				// Messages are handled in the order they are posted, so this finish runs before
				// the share message that sendDiaryThread posts next. The list is kept for that
				// share, and shareWB or shareWX clears it.
				if (!boxSina.isChecked() && !boxWX.isChecked()) {
					ReleaseFragment.mDataList.clear();
				}
				thisA.finish();
				break;
			case 2:
				Tools.dismissProgressDialog();
				Toast.makeText(thisA, thisA.mBaseTotalCountsBean.Msg, Toast.LENGTH_SHORT).show();
				break;
			case 11:
				mAdapter.notifyDataSetChanged();
				break;
			case UPDATE_WX:
				shareWX();
				break;
			case UPDATE_WB:
				shareWB();
				break;
			case UPDATE_WB_WX:
				// With both boxes checked, only the Weibo share starts here; its success callback
				// posts UPDATE_WX, which runs the WeChat share.
				shareWB2(true, SinaWeibo.NAME, false,
						Content, AddFlowerDiaryActivity.this, handler,ReleaseFragment.mDataList);
				break;
			case 4:
				 String content = thisA.mEdit_content.getText().toString();
				 // Shows the remaining count, for example 150 characters gives -10 in red and 100
				 // characters gives 40 in light gray.
				 int countTypedNum = 140 - content.length();
				 if(countTypedNum < 0)
				 count_tv.setTextColor(Color.RED);
				 else
				 count_tv.setTextColor(Color.LTGRAY);
				 count_tv.setText("可输入："+countTypedNum+"字");
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends one multipart POST with UserId, FlowerId and Text parts followed by one part per
	 * image, with 40-second connect and read timeouts. It returns the response body as a string,
	 * or an empty string if any exception occurs.
	 */
	private String UploadDairy(List<byte[]> list, String actionUrl,String Userid, String FlowerID, String text) {
		String result = "";
		HttpClient httpclient = null;
		try {
			int count=0;
			HttpPost httppost = new HttpPost(actionUrl);
			StringBody useridstring = new StringBody(Userid);
			StringBody FlowerIDstring = new StringBody(FlowerID);
			StringBody textstring = new StringBody(text);
			MultipartEntity mpEntity = new MultipartEntity();
			mpEntity.addPart("UserId", useridstring);
			mpEntity.addPart("FlowerId", FlowerIDstring);
			mpEntity.addPart("Text", textstring);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 40000);
			HttpConnectionParams.setSoTimeout(httpParameters, 40000);
			httpclient = new DefaultHttpClient(httpParameters);
			for (byte[] m : list) {
				count++;
				ByteArrayEntity bae = new ByteArrayEntity(m);
				bae.setContentType("application/octet-stream");
                ByteArrayBody bab = new ByteArrayBody(m, "Profile.jpg");
                // Part names run Image, Image2, Image3 and so on; for example, three images become
                // Image, Image2 and Image3, each with the file name Profile.jpg.
                if (count == 1) {
					mpEntity.addPart("Image", bab);
				}else {
					mpEntity.addPart("Image"+count+"", bab);
				}
				httppost.setEntity(mpEntity);
			}
			// The response body is read into result before the finally block shuts down the
			// connection manager.
			result = EntityUtils.toString(httpclient.execute(httppost).getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	/**
	 * Starts the camera writing to a timestamp-named file under myimage on external storage, and
	 * records that file in path for the TAKE_PICTURE result.
	 */
	public void takeSomePhoto() {
		
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			File vFile = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/", String.valueOf(System.currentTimeMillis())
					+ ".jpg");

			// If the file is absent, its parent folders are created; otherwise the existing file
			// with the same name is deleted first.
			if (!vFile.exists()) {
				File vDirPath = vFile.getParentFile();
				vDirPath.mkdirs();
			} else {
				if (vFile.exists()) {
					vFile.delete();
				}
			}
			path = vFile.getPath();

			Uri cameraUri = Uri.fromFile(vFile);

			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		

	}

	/**
	 * A full-screen popup shown at the bottom as soon as it is constructed, with buttons for
	 * camera, album and cancel.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takeSomePhoto();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(AddFlowerDiaryActivity.this, ImageBucketChooseActivity.class);
					// Tells the album picker how many more images may be added, based on the
					// current selection.
					intent.putExtra("can_add_image_size",CustomConstants.getAvailableSize(ReleaseFragment.mDataList));
					intent.putExtra("Type", 3);
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/**
	 * The constructor runs on the calling UI thread, which shows the progress dialog there; run
	 * does the network work off the main thread.
	 */
	class sendDiaryThread extends Thread {
		private String UserId;
		private String FlowerId;
		private String Text;

		public sendDiaryThread(String UserId, String FlowerId, String Text) {
			this.UserId = UserId;
			this.FlowerId = FlowerId;
			this.Text = Text;
			Tools.showFaBuProgressDialog(AddFlowerDiaryActivity.this);
		}

		public void run() {
			// With no images, the fields go through Data.UpdateFlowerStatus and HttpUtil instead
			// of the multipart upload; the text is Base64-encoded on both paths.
			if (ReleaseFragment.mDataList.size() == 0) {
				mResult = HttpUtil.httpRequest(Data.UpdateFlowerStatus(AddFlowerDiaryActivity.this, UserId, FlowerId,
								"", "", "", "", Tools.StrToBase64(Text)),
								"http://oa.flowerfairy.example:8089/UploadFlowerStatus", AddFlowerDiaryActivity.this);
			} else {	
				// Cleared first so that a second send does not upload the byte arrays from an
				// earlier attempt as well.
				byteList.clear();
				for(ImageItem item : ReleaseFragment.mDataList) {
					Log.d("test","遍历mDataList");
					// Each image is loaded synchronously from its file path and compressed before
					// its bytes are stored.
					photo = ImageLoader.getInstance().loadImageSync(ImageDownloader.Scheme.FILE.wrap(item.sourcePath));
					photo = Tools.compressUploadImage(photo);
					byteList.add(Tools.BitmaptoBytes(photo));
					
					// The upload runs only once every image has been converted; for example, with
					// three images it fires during the third pass.
					if (byteList.size() == ReleaseFragment.mDataList.size()) {
						Log.d("test","发布了..." + byteList.size());
						mResult = UploadDairy(byteList, "http://oa.flowerfairy.example:8089/UploadFlowerStatus",
								UserId, FlowerId, Tools.StrToBase64(Text));
					}
				}
			}
			// An empty result, which UploadDairy returns on error, is checked with Tools.isNull
			// and reported through message 0.
			if(Tools.isNull(mResult)){
				handler.sendMessage(handler.obtainMessage(0));
			}else{
				Log.d("data","UPLOAD_FLOWER_STATUS_result："+mResult);
				try {
					BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(mResult);
					mBaseTotalCountsBean = mTotalJson.parse();	
					// Code "1" means success: message 1 is posted first, then at most one share
					// message chosen by the checkboxes.
					if (mBaseTotalCountsBean.Code.toString().equals("1")) {
						handler.sendMessage(handler.obtainMessage(1));


						if (boxSina.isChecked() && boxWX.isChecked()) {
							handler.sendEmptyMessage(UPDATE_WB_WX);
						} else if (boxSina.isChecked()) {
							handler.sendEmptyMessage(UPDATE_WB);
						}
						else if (boxWX.isChecked()) {
							handler.sendEmptyMessage(UPDATE_WX);
						}

					} else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}
			}
		}
	}
}
