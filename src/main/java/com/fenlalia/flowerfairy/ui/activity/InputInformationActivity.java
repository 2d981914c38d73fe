/*
 * Provides an edit screen for one profile or address field, chosen by the "tag" extra, and returns
 * the entered value to the caller through setResult. initView picks the layout and title for the
 * tag, pre-fills text fields from the "value" extra and caps nickname, oppucation and favorite
 * input at 20 characters. For the two city tags it drives three linked WheelViews: changing the
 * province rebuilds the city wheel, and changing the city rebuilds the district wheel. The current
 * names and codes are kept in fields that are read on confirm. The confirm branch of onClick then
 * packs the result into an Intent whose extras depend on the tag.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.CityBaseBean;
import com.fenlalia.flowerfairy.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class InputInformationActivity extends BaseActivity implements
        View.OnClickListener,OnWheelChangedListener{
    /**
     * Selected mode; every later branch compares against it, so a null "tag" extra fails at the
     * first equals call.
     */
    private String tag;
    /**
     * Pre-fill text from the "value" extra, used by the nickname, gender, oppucation and favorite
     * branches.
     */
    private String value = "";
    private EditText nicknameET;
    private EditText oppuET;
    private EditText favoriteET;
    private EditText receiverET;//收货人
    private EditText postET;//邮编
    private EditText addressET;
    private RadioButton rb1;
    private RadioButton rb2;
    private Button mBtnConfirm;
    /**
     * Result Intent; each back or confirm path builds a new one before calling setResult.
     */
    private Intent intent;
    /**
     * Confirmed location string: the Tools.MySeat output for "city", or the names joined with
     * spaces for "Address_city".
     */
    private  String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 获取当前传过来的value值的类型，来确定设置成哪个界面
     */
    private void initView() {
        // Callers must pass "tag". For nickname, gender, oppucation and favorite they must also
        // pass a non-null "value", since equals is called on it. An unrecognized tag sets no
        // layout but still wires the title-bar buttons.
        tag = getIntent().getStringExtra("tag");
        if (tag.equals("nickname")) {
            initInputComponent(R.layout.activity_input_information_nickname,
                    R.string.personal_information_nickname);
            nicknameET = (EditText) findViewById(R.id.activity_input_information_nicknameET);
            value = getIntent().getStringExtra("value");
            // The cursor is placed after the pre-filled text so that typing continues at the end.
            if (!value.equals("")) {
                nicknameET.setText(value);
                nicknameET.setSelection(value.length());
            }
            nicknameET.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int mStart;
                private int mEnd;

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    // temp keeps the CharSequence passed in here; afterTextChanged checks its
                    // length to decide whether the 20-character cap was crossed.
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mStart = nicknameET.getSelectionStart();
                    mEnd = nicknameET.getSelectionEnd();
                    if (temp.length() > 20) {
                        Toast.makeText(InputInformationActivity.this, "字数已超出20字！", Toast.LENGTH_SHORT).show();
                        // This removes the excess characters just before the cursor. For example,
                        // typing a 21st character at the end deletes range 20..21 and leaves 20.
                        s.delete(Math.max(0, mStart - (temp.length() - 20)), Math.max(mEnd, temp.length() - 20));
                        // Setting the text again fires the watcher once more, but the length is
                        // now 20, so this branch is skipped; the cursor then moves to the end.
                        nicknameET.setText(s);
                        nicknameET.setSelection(s.length());
                    }
                }
            });
        } else if (tag.equals("gender")) {
            initInputComponent(R.layout.activity_input_information_gender,
                    R.string.personal_information_gender);
            rb1 = (RadioButton) findViewById(R.id.activity_input_information_genderRB1);
            rb2 = (RadioButton) findViewById(R.id.activity_input_information_genderRB2);
            value = getIntent().getStringExtra("value");
            // Any value other than these two leaves both buttons unchecked.
            if (value.equals("男"))
                rb1.setChecked(true);
            else if (value.equals("女"))
                rb2.setChecked(true);

        } else if (tag.equals("oppucation")) {
            initInputComponent(R.layout.activity_input_information_oppucation,
                    R.string.personal_information_oppucation);
            oppuET = (EditText) findViewById(R.id.activity_input_information_oppucationET);
            value = getIntent().getStringExtra("value");
            if (!value.equals("")) {
                oppuET.setText(value);
                oppuET.setSelection(value.length());
            }
            oppuET.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int mStart;
                private int mEnd;

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mStart = oppuET.getSelectionStart();
                    mEnd = oppuET.getSelectionEnd();
                    if (temp.length() > 20) {
                        Toast.makeText(InputInformationActivity.this, "昵称已超出20字！", Toast.LENGTH_SHORT).show();
                        // With the cursor in the middle, the cut lands just before it. Cursor 10
                        // in a 21-character text gives delete(9, 10), which removes the character
                        // just typed, and a 4-character paste at the end that makes 24 gives
                        // delete(20, 24).
                        s.delete(Math.max(0, mStart - (temp.length() - 20)), Math.max(mEnd, temp.length() - 20));
                        oppuET.setText(s);
                        oppuET.setSelection(s.length());
                    }
                }
            });
        } else if (tag.equals("city") || tag.equals("Address_city")) {
            initInputComponent(R.layout.activity_input_information_city,
                    R.string.personal_information_city);
            // Order matters: the listeners and the data both need the wheels found by setUpViews.
            setUpViews();
            setUpListener();
            setUpData();
        } else if (tag.equals("favorite")) {
            initInputComponent(R.layout.activity_input_information_favorite,
                    R.string.personal_information_favoriteplant);
            favoriteET = (EditText) findViewById(R.id.activity_input_information_favoriteET);
            value = getIntent().getStringExtra("value");
            if (!value.equals("")) {
                favoriteET.setText(value);
                favoriteET.setSelection(value.length());
            }
            favoriteET.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int mStart;
                private int mEnd;

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mStart = favoriteET.getSelectionStart();
                    mEnd = favoriteET.getSelectionEnd();
                    if (temp.length() > 20) {
                        Toast.makeText(InputInformationActivity.this, "字数已超出20字！", Toast.LENGTH_SHORT).show();
                        // With a collapsed cursor exactly the excess is removed, either just
                        // before the cursor or from the start when the cursor is nearer the start
                        // than the excess. For example, cursor 5 in 30 characters gives delete(0,
                        // 10).
                        s.delete(Math.max(0, mStart - (temp.length() - 20)), Math.max(mEnd, temp.length() - 20));
                        favoriteET.setText(s);
                        favoriteET.setSelection(s.length());
                    }
                }
            });
        } else if(tag.equals("receiver")){
            initInputComponent(R.layout.activity_input_information_receiver,
                    R.string.address_receiver);
            // The receiver, post and address fields start empty, with no "value" pre-fill or
            // length cap.
            receiverET=(EditText)findViewById(R.id.activity_input_information_receiverET);
        }
        else if(tag.equals("post")){
            initInputComponent(R.layout.activity_input_information_post,
                    R.string.address_post);
            postET=(EditText)findViewById(R.id.activity_input_information_postET);

        }
        else if (tag.equals("address")) {
            initInputComponent(R.layout.activity_input_information_address,
                    R.string.address_detail);
            addressET = (EditText) findViewById(R.id.activity_input_information_addressET);
        }

        // Wired for every tag; right_tv is relabelled as the confirm button.
        getLeft().setOnClickListener(this);
        getRight().setOnClickListener(this);
        getRight().setText("确定");
        getRight().setTextSize(16);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_tv:
                // Leaving the city picker still reports RESULT_OK with all four extras empty, so
                // the caller receives blank values; other tags finish without setResult.
                if(tag.equals("city")||tag.equals("Address_city")){
                    intent=new Intent();
                    intent.putExtra("result", "");
                    intent.putExtra("province", "");
                    intent.putExtra("city", "");
                    intent.putExtra("district", "");
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.right_tv:
                if (tag.equals("nickname")) {
                    jumpBackWithResult(nicknameET);
                } else if (tag.equals("gender")) {
                    // If neither option is checked, only a log entry is written and the screen
                    // stays open.
                    if (rb1.isChecked()) {
                        jumpBackWithResult3("男");
                    } else if (rb2.isChecked()) {
                        jumpBackWithResult3("女");
                    } else {
                        Log.e("no gender is selected",
                                "no gender is selected");
                    }
                } else if (tag.equals("oppucation")) {
                    jumpBackWithResult(oppuET);
                } else if (tag.equals("city")) {
                    if(tag.equals("city"))
                    {
                        // For "city", the result string comes from Tools.MySeat applied to the
                        // three division codes, and the division names go back as extras.
                        province=Tools.MySeat(mCurrentProvinceCode,mCurrentCityCode,mCurrentDistrictCode);
                        jumpBackWithResult2(province);
                    }else if(tag.equals("Address_city")) {
                    province=mCurrentProviceName + " "+ mCurrentCityName + " " + mCurrentDistrictName;
                    jumpBackWithResultForAddress(province);
                }else {
                        province=Tools.MySeat(mCurrentProvinceCode,mCurrentCityCode,mCurrentDistrictCode);
                        jumpBackWithResult2(province);
                    }
                } else if(tag.equals("Address_city")){
                    // The names are joined with spaces, so "A", "B" and an empty district give "A
                    // B "; the division codes go back as extras.
                    province=mCurrentProviceName + " "+ mCurrentCityName + " " + mCurrentDistrictName;
                    jumpBackWithResultForAddress(province);
                }
                else if (tag.equals("favorite")) {
                    jumpBackWithResult(favoriteET);
                }
                else if(tag.equals("receiver")){
                    jumpBackWithResult(receiverET);

                }
                else if(tag.equals("address")){
                        jumpBackWithResult(addressET);

                }else if(tag.equals("post")){
                        jumpBackWithResult(postET);
                }
                break;
        }
    }

    /**
     * Sets the layout and title together; each branch calls it before findViewById, which needs
     * the layout in place.
     */
    private void initInputComponent(int LayoutId, int title){
        setContentLayout(LayoutId);
        setTitleText(title);
    }
    private void jumpBackWithResult(EditText et) {
        // An empty field returns "" as the result; either way the caller gets RESULT_OK.
        if (TextUtils.isEmpty(et.getText().toString())) {
            intent = new Intent();
            intent.putExtra("result", "");
                setResult(RESULT_OK, intent);
                finish();
        } else {
            intent = new Intent();
            intent.putExtra("result", et.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void jumpBackWithResult3(String rb) {
        intent = new Intent();
        intent.putExtra("result", rb);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void jumpBackWithResult2(String result) {
        // The PersonalInformationActivity component only travels inside the result Intent;
        // setResult hands the Intent to the caller and starts nothing.
        intent = new Intent(this,PersonalInformationActivity.class);
        intent.putExtra("result",result);
        intent.putExtra("province",mCurrentProviceName);
        intent.putExtra("city",mCurrentCityName);
        intent.putExtra("district",mCurrentDistrictName);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Mirror of jumpBackWithResult2 with names and codes swapped: result carries the readable text
     * and the extras carry division codes.
     */
    private void jumpBackWithResultForAddress(String result) {
        intent = new Intent(this,PersonalInformationActivity.class);
        intent.putExtra("result",result);
        intent.putExtra("province",mCurrentProvinceCode);
        intent.putExtra("city",mCurrentCityCode);
        intent.putExtra("district",mCurrentDistrictCode);
        setResult(RESULT_OK, intent);
        finish();

    }
    //以下为city部分的方法

    private void setUpViews() {
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
    }

    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
    }

    private void setUpData() {
        initProvinceData();
        // The province wheel lists DivisionName of each mProvinceList entry in list order, so
        // wheel index i maps to mProvinceList.get(i).
        String[] items= new String[mProvinceList.size()];
        for (int i=0;i<mProvinceList.size();i++)
        {
            items[i]=mProvinceList.get(i).DivisionName;
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, items));

        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already ends with updateAreas, so this call rebuilds the districts for the
        // same city a second time.
        updateCities();
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change cascades to both cities and districts, a city change rebuilds only the
        // districts, and a district change only updates the selected name and code.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // Districts are looked up by the current city's name, so this relies on
            // mCurrentCityName having been set by updateAreas.
            mCurrentDistrictName =  mDistrictDatasMap.get(mCurrentCityName).get(newValue).DivisionName;
            mCurrentDistrictCode =  mDistrictDatasMap.get(mCurrentCityName).get(newValue).DivisionCode;
        }
    }
    private void updateAreas() {
        // Resetting first makes aCurrent 0, so the first district of the newly chosen city is
        // selected.
        mViewDistrict.setCurrentItem(0);
        int pCurrent = mViewCity.getCurrentItem();
        int aCurrent = mViewDistrict.getCurrentItem();
        // Cities come from the list stored under the current province's name, indexed by the city
        // wheel's position.
        mCurrentCityName =  mCitisDatasMap.get(mCurrentProviceName).get(pCurrent).DivisionName;
        mCurrentCityCode =  mCitisDatasMap.get(mCurrentProviceName).get(pCurrent).DivisionCode;
        List<CityBaseBean> city =mDistrictDatasMap.get(mCurrentCityName);
        // A city without districts gets an empty wheel and an empty district name and code instead
        // of a null list.
        if (city==null||city.isEmpty()){
            city = new ArrayList<CityBaseBean>();
            mCurrentDistrictName = "";
            mCurrentDistrictCode = "";
        } else {
            mCurrentDistrictName =  city.get(aCurrent).DivisionName;
            mCurrentDistrictCode =  city.get(aCurrent).DivisionCode;
        }
        String[] items= new String[city.size()];
        for (int i=0;i<city.size();i++)
        {
            items[i]=city.get(i).DivisionName;
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, items));
        mViewDistrict.setCurrentItem(0);
    }
    private void updateCities() {
        // Every province name needs a city list in mCitisDatasMap, or the size lookup below fails.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName =  mProvinceList.get(pCurrent).DivisionName;
        mCurrentProvinceCode =  mProvinceList.get(pCurrent).DivisionCode;
        String[] items= new String[mCitisDatasMap.get(mCurrentProviceName).size()];
        for (int i=0;i<items.length;i++)
        {
            items[i]=mCitisDatasMap.get(mCurrentProviceName).get(i).DivisionName;
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, items));
        // Both lower wheels return to their first item, so the cascade starts from the first city
        // and the first district.
        mViewCity.setCurrentItem(0);
        mViewDistrict.setCurrentItem(0);
        updateAreas();
    }

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
}
