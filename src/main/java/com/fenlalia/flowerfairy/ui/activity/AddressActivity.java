/*
 * Edits a delivery address kept in the "User" shared preferences. On create it loads the saved
 * receiver, phone, detail, postcode and region codes, turns the codes into names through the
 * province, city and area lists, and fills the form. The area row opens InputInformationActivity
 * with request code 12, and its result replaces the region values and the displayed name. The
 * right button checks each field with a toast, writes every field back and finishes with
 * RESULT_OK. The left button asks whether to save when the form is complete; otherwise it clears
 * the stored name and leaves.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout receiverRL, phoneRL, areaRL,detailRL,postRL;
	private EditText receiverET, phoneET, addressET,postET;
	/**
	 * Working copies of the form fields, refreshed from the EditTexts just before saving.
	 */
	private String receiverStr = "", phoneStr = "", detailStr = "",postStr = "";
	/**
	 * Region values written back under addressprovince, addresscity and addressarea; on load they
	 * hold the stored division codes.
	 */
	private String provinceStr = "", cityStr = "", districtStr = "";
	private Intent intent;
	private String dis_address = "";
	private String mAddress = "";
	private TextView receiver, phone, area, address,post;
	/**
	 * Displayed region name. It is returned as the "address" extra and, with the detail text
	 * appended, stored as Address_name.
	 */
	private String mAddress_name = "";
	private String code_add_pro,code_add_city,code_add_dis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// The layout must be set before initComponent calls findViewById, and initProvinceData
		// must run first because initComponent reads the province, city and area lists.
		setContentLayout(R.layout.activity_address);
		setTitleText(getString(R.string.address_title));
		setRightText("保存");
		getRight().setTextSize(17);//右边文字大小
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		initProvinceData();
		initComponent();
	}

	private void initComponent() {
		receiverRL = (RelativeLayout) findViewById(R.id.activity_address_receiverRL);
		phoneRL = (RelativeLayout) findViewById(R.id.activity_address_phoneRL);
		areaRL = (RelativeLayout) findViewById(R.id.activity_address_areaRL);
		detailRL = (RelativeLayout) findViewById(R.id.activity_address_addressRL);
		postRL = (RelativeLayout) findViewById(R.id.activity_address_postRL);		
		phoneET = (EditText) findViewById(R.id.activity_address_phoneET);
		area = (TextView) findViewById(R.id.activity_address_areaTV2);
		addressET = (EditText) findViewById(R.id.activity_address_addressET);
		receiverET = (EditText) findViewById(R.id.activity_address_receiverET);
		postET = (EditText) findViewById(R.id.activity_address_postET);
		receiverStr = Tools.getValueInSharedPreference(this, "User","addressperson");
		phoneStr = Tools.getValueInSharedPreference(this, "User","addressphone");
		detailStr = Tools.getValueInSharedPreference(this, "User","detailaddress");
		postStr = Tools.getValueInSharedPreference(this, "User","postcode");
		// An empty stored value leaves the field blank so its hint stays visible.
		if (!receiverStr.equals("")) {
			receiverET.setText(receiverStr);
		}
		if (!phoneStr.equals("")) {
			phoneET.setText(phoneStr);
		}
		if (!detailStr.equals("")) {
			addressET.setText(detailStr);
		}
		if(!postStr.equals("")){
			postET.setText(postStr);
		}
		code_add_pro = Tools.getValueInSharedPreference(this, "User","addressprovince");
		code_add_city = Tools.getValueInSharedPreference(this, "User","addresscity");
		code_add_dis = Tools.getValueInSharedPreference(this, "User","addressarea");
		Log.d("test", "Code add dis === "+code_add_dis+"mAreaList Size=== "+mAreaList.size());
		
		String name_add_pro = "";
		String name_add_city = "";
		String name_add_dis = "";
		Tools.getValueInSharedPreference(this, "User","detailaddress");
		// Linear scans map each stored code to its DivisionName; if several entries match, the
		// last one wins. A code with no match leaves its name empty, so it drops out of the joined
		// text: with the province and city found but not the district, dis_address is just the
		// province name followed by the city name.
		for (int i = 0; i < mProvinceList.size(); i++) {
			if (code_add_pro.equals(mProvinceList.get(i).DivisionCode)) {
				name_add_pro = mProvinceList.get(i).DivisionName;
			}			
		}
		for (int i = 0; i < mCityList.size(); i++) {
			if (code_add_city.equals(mCityList.get(i).DivisionCode)) {
				name_add_city = mCityList.get(i).DivisionName;
			}			
		}
		for (int i = 0; i < mAreaList.size(); i++) {
			if (code_add_dis.equals(mAreaList.get(i).DivisionCode)) {
				name_add_dis = mAreaList.get(i).DivisionName;
			}			
		}
		// Keeps the loaded codes, so saving without picking a new region writes the same codes
		// back.
		provinceStr = code_add_pro;
		cityStr = code_add_city;
		districtStr = code_add_dis;
		dis_address = name_add_pro+name_add_city+name_add_dis;
		Log.d("test", "dis_address======= "+dis_address);		
		mAddress_name = dis_address;
		// If no name resolved, the area text stays empty and judgeNull will ask the user to choose
		// a region.
		if (!dis_address.equals("")) {
			area.setText(mAddress_name);
		}
		CharSequence text = receiverET.getText();
		// Puts the cursor after any prefilled receiver name.
		receiverET.setSelection(text.length());
		initListener();
	}

	private void initListener() {
		receiverRL.setOnClickListener(this);
		phoneRL.setOnClickListener(this);
		areaRL.setOnClickListener(this);
		detailRL.setOnClickListener(this);
		postRL.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and only the first failure is toasted: receiver, region, detail,
	 * phone format, then postcode format. Returns true only when all pass.
	 */
	private boolean judgeNull() {

		boolean flag = false;
		if (TextUtils.isEmpty(receiverET.getText().toString())) {
			ToastUtil.toastInfor(this, "请输入收件人");
		} else if (TextUtils.isEmpty(area.getText().toString())) {
			ToastUtil.toastInfor(this, "请选择地区");
		} else if (TextUtils.isEmpty(addressET.getText().toString())) {
			ToastUtil.toastInfor(this, "请填写详细地址");
		} else if (!Tools.isMobile(phoneET.getText().toString())) {
			ToastUtil.toastInfor(this, "请输入正确的手机号");
		} else if(!Tools.isPostNum(postET.getText().toString())){
			ToastUtil.toastInfor(this, "请输入正确的邮政编码");
		}else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Same checks as judgeNull, without toasts. The back button uses it to decide whether to offer
	 * saving.
	 */
	private boolean judgeAllNull() {
		boolean flag = false;
		if (TextUtils.isEmpty(receiverET.getText().toString()) 
				|| TextUtils.isEmpty(area.getText().toString()) 
				|| TextUtils.isEmpty(addressET.getText().toString()) 
				|| !Tools.isMobile(phoneET.getText().toString())
				|| !Tools.isPostNum(postET.getText().toString())) {
		} else {
			flag = true;
		}
		return flag;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			if (judgeAllNull()) {
				// Shown only for a complete form. "确定" saves exactly as the right button does;
				// "取消" clears only Address_name and detailAdress. The per-field keys stay, so the
				// form is refilled on the next visit.
				new AlertDialog.Builder(AddressActivity.this)
				.setTitle("是否保存修改的信息？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						receiverStr = receiverET.getText().toString();
						phoneStr = phoneET.getText().toString();
						detailStr = addressET.getText().toString();
						postStr = postET.getText().toString();
						// The combined string from Tools.MyAddress is what gets stored as
						// detailAdress.
						mAddress = Tools.MyAddress(receiverStr, phoneStr, provinceStr, cityStr, districtStr, 
								detailStr, postStr);						
						Intent intent = new Intent();
						// The returned extra carries only the region name, while the Address_name
						// preference also includes the detail text.
						intent.putExtra("address", mAddress_name);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "Address_name", mAddress_name + detailStr);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "detailAdress", mAddress);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "addressperson", receiverStr);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "addressphone", phoneStr);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "addressprovince", provinceStr);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "addresscity", cityStr);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "addressarea", districtStr);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "detailaddress", detailStr);
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "postcode", postStr);
						setResult(RESULT_OK, intent);
						finish();
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("address", "");
						Tools.setValueInSharedPreference(AddressActivity.this,
						"User", "Address_name", "");
						Tools.setValueInSharedPreference(AddressActivity.this,
								"User", "detailAdress", "");
						setResult(RESULT_OK, intent);
						finish();
					}})							   
					.show();				
			} else {
				// For an incomplete form nothing is saved: only Address_name is cleared, and the
				// caller still gets RESULT_OK with an empty address.
				Intent intent = new Intent();
				intent.putExtra("address", "");
				Tools.setValueInSharedPreference(AddressActivity.this,
				"User", "Address_name", "");
				setResult(RESULT_OK, intent);
				finish();
			}		
			break;
		case R.id.right_tv:
			// On failure judgeNull has already shown a toast and the screen stays open.
			if (judgeNull()) {
				receiverStr = receiverET.getText().toString();
				phoneStr = phoneET.getText().toString();
				detailStr = addressET.getText().toString();
				postStr = postET.getText().toString();
				Log.e("!!!!",
						Tools.MyAddress(receiverStr, phoneStr, provinceStr,
								cityStr, districtStr, detailStr, postStr));
				// Builds the same string as the one just logged, from the freshly read fields and
				// the current region values.
				mAddress = Tools.MyAddress(receiverStr, phoneStr, provinceStr,
						cityStr, districtStr, detailStr, postStr);
				Intent intent = new Intent();
				intent.putExtra("address", mAddress_name);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"Address_name", mAddress_name + detailStr);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"detailAdress", mAddress);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"addressperson", receiverStr);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"addressphone", phoneStr);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"addressprovince", provinceStr);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"addresscity", cityStr);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"addressarea", districtStr);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"detailaddress", detailStr);
				Tools.setValueInSharedPreference(AddressActivity.this, "User",
						"postcode", postStr);
				// Finishes with RESULT_OK after every preference is written, so the caller can
				// read them at once.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.activity_address_areaRL:
			// Request code 12 must match the case in onActivityResult, or the picked region is
			// ignored.
			startActivityWithResult("Address_city", 12);
			break;
		}
	}

	private void startActivityWithResult(String tag, int requestCode) {
		intent = new Intent(AddressActivity.this, InputInformationActivity.class);
		intent.putExtra("tag", tag);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early when there is no data or no "result" extra, for example when the picker is
		// closed. resultCode is not checked.
		if (data == null || data.getExtras().getString("result") == null)
			return;
		String result = data.getExtras().getString("result");
		switch (requestCode) {
		// The picker's province, city and district extras replace the stored region values, and
		// its "result" text becomes the displayed and returned name.
		case 12:
			provinceStr = data.getExtras().getString("province");
			cityStr = data.getExtras().getString("city");
			districtStr = data.getExtras().getString("district");
			Log.e("-------", provinceStr + cityStr + districtStr);
			mAddress_name = result;
			area.setText(result);
			break;			
		}
	}

}
