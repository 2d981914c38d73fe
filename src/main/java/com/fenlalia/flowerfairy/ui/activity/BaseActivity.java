/*
 * Base screen for the app's activities: a title bar with left, centre and right text views sits
 * over a content area into which subclasses inflate their own layout. Subclasses call
 * super.onCreate first, then setContentLayout and the title setters; each setter checks its view,
 * so calls made before the views are found do nothing. initProvinceData loads a province, city and
 * district hierarchy from the bundled data.txt asset into flat lists and name-keyed maps, and
 * picks the first entry at each level as the current selection. onResume and onPause report each
 * screen to the MobclickAgent analytics session.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.City;
import com.fenlalia.flowerfairy.bean.CityBaseBean;
import com.fenlalia.flowerfairy.bean.CityBean;
import com.fenlalia.flowerfairy.bean.Province;
import com.fenlalia.flowerfairy.json.CityJson;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity
{
	private TextView mTv_title, mTv_left, mTv_right;
	private RelativeLayout mLayout_title;
	private Context context;
	private Typeface font;
	
	private ArrayList<CityBaseBean> mArrayList;
	protected List<Province> mProvinceList;
	protected List<City> mCityList;
	protected List<CityBaseBean> mAreaList;
	
	//获取省市区数据
	protected ArrayList<Province> mArrayListProvince=new ArrayList<Province>();
	protected ArrayList<City> mArrayListCity=new ArrayList<City>();
	protected ArrayList<CityBaseBean> mArrayListArea=new ArrayList<CityBaseBean>();
	//三个当前值
	protected String mCurrentProviceName;
	protected String mCurrentProvinceCode;
	
	protected String mCurrentCityName;
	protected String mCurrentCityCode;
	
	/**
	 * Starts empty rather than null so readers get a string before any data is parsed;
	 * mCurrentZipCode follows the same rule.
	 */
	protected String mCurrentDistrictName = "";
	protected String mCurrentDistrictCode;
	
	/**
	 * The first map is keyed by province name to its city list, and the next by city name to its
	 * district list; a repeated name keeps only the last list put.
	 */
	protected Map<String, List<City>> mCitisDatasMap = new HashMap<String, List<City>>();
	protected Map<String, List<CityBaseBean>> mDistrictDatasMap = new HashMap<String, List<CityBaseBean>>();
	
	protected String mCurrentZipCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must come before any content view is set, so it precedes both super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		context=this;
		mTv_left = (TextView) findViewById(R.id.left_tv);
		mTv_right = (TextView) findViewById(R.id.right_tv);
		mTv_title = (TextView) findViewById(R.id.title_tv);
		mLayout_title = (RelativeLayout) findViewById(R.id.title_layout);
		
	}

	public void setContentLayout(int viewId)
	{
		// content_layout only exists after onCreate has set activity_base, so call this after
		// super.onCreate.
		LinearLayout content = (LinearLayout) findViewById(R.id.content_layout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with no parent drops the layout_ attributes of the inflated root; the
		// LinearLayout's default parameters apply when it is added.
		View view = inflater.inflate(viewId, null);
		content.addView(view);
	}
	
	public void setTitleText(String text)
	{
		if (mTv_title != null)
		{
			mTv_title.setText(text);
		}
	}

	public void setTitleText(int resId)
	{
		if (mTv_title != null)
		{
			mTv_title.setText(resId);
		}
	}

	public void setTitleBg(int resId)
	{
		if (mTv_title != null)
		{
			mTv_title.setBackgroundResource(resId);
		}
	}
	
	public void setTitleBg(Drawable drawable)
	{
		if (mTv_title != null)
		{
			mTv_title.setBackground(drawable);
		}
	}
	
	
	public void setLeftBg(int resId)
	{
		if (mTv_left != null)
		{
			mTv_left.setBackgroundResource(resId);
		}
	}
	
	public void setLeftBg(Drawable drawable)
	{
		if (mTv_left != null)
		{
			mTv_left.setBackground(drawable);
		}
	}

	public void setLeftText(String str)
	{
		if (mTv_left != null)
		{
			mTv_left.setText(str);
		}
	}
	
	public void setRightBg(int resId)
	{
		if (mTv_right != null)
		{
			mTv_right.setBackgroundResource(resId);
		}
	}
	
	public void setRightBg(Drawable drawable)
	{
		if (mTv_right != null)
		{
			mTv_right.setBackground(drawable);
		}
	}

	public void setRightText(String title)
	{
		if (mTv_right != null)
		{
			mTv_right.setText(title);
		}
	}
	
	public void setRightText(int resId)
	{
		if (mTv_right != null)
		{
			mTv_right.setText(resId);
		}
	}
	
	public void hideTitle()
	{
		if (mLayout_title != null)
		{
			mLayout_title.setVisibility(View.GONE);
		}
	}

	public void hideLeft()
	{
		if (mTv_left != null)
		{
			mTv_left.setVisibility(View.GONE);
		}
	}
	
	public void hideRight()
	{
		if (mTv_right != null)
		{
			mTv_right.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the field in both branches, so it is null when left_tv was not found or onCreate has
	 * not run; getRight behaves the same way.
	 */
	public TextView getLeft()
	{
		if (mTv_left != null)
		{
			return mTv_left;
		}
		else
		{
			return null;
		}
	}
	
	public TextView getRight()
	{
		if (mTv_right != null)
		{
			return mTv_right;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 解析省市区数据
	 */
	protected void initProvinceData()
	{
		mArrayList = new ArrayList<CityBaseBean>();
		mCityList = new ArrayList<City>();
		mAreaList = new ArrayList<CityBaseBean>();
		try
		{
			InputStream is=getResources().getAssets().open("data.txt");
			// available() is taken as the full asset length and read in one call; the bytes are
			// decoded as UTF-8.
			int len=is.available();
			  
	       byte[] buffer=new byte[len];
	       is.read(buffer);
	       String Result=EncodingUtils.getString(buffer, "utf-8");
	       is.close();
	       
	       CityJson json=new CityJson(Result);
	       CityBean mBean=json.parse();
	       // clear() empties the old list object, then the field is replaced by the parsed one.
	       mArrayListProvince.clear();
	       mArrayListProvince=mBean.mArrayListProvince;
	       
	 		mArrayList.addAll(mArrayListProvince);
	 		
	 		// The default selection is the first district of the first city of the first province.
	 		// An empty city or district list there throws, and the catch below then skips building
	 		// the lists and maps.
	 		if (mArrayListProvince != null && !mArrayListProvince.isEmpty())
	 		{
	 			mCurrentProviceName = mArrayListProvince.get(0).DivisionName;
	 			mCurrentProvinceCode = mArrayListProvince.get(0).DivisionCode;
	 			mArrayListCity = mArrayListProvince.get(0).mArrayListCity;
	 			mCurrentCityName = mArrayListCity.get(0).DivisionName;
	 			mCurrentCityCode = mArrayListCity.get(0).DivisionCode;
	 			mArrayListArea = mArrayListCity.get(0).mArrayListArea;
	 			mCurrentDistrictName = mArrayListArea.get(0).DivisionName;
	 			mCurrentDistrictCode = mArrayListArea.get(0).DivisionCode;
	 		}
	 		
	 		mProvinceList = mArrayListProvince;
	 		
 			// mArrayListCity and mArrayListArea are reused as cursors, so when the loop ends they
 			// refer to the last province's cities and the last city's districts. With two
 			// provinces holding three and two cities, mCityList gains five code-and-name copies
 			// and mCitisDatasMap two keys.
 			for (int i = 0; i < mArrayListProvince.size(); i++)
 			{
 				// 遍历该省的所有市
 				mArrayListCity = mArrayListProvince.get(i).mArrayListCity;
 				for (int j = 0; j < mArrayListCity.size(); j++)
 				{
 					City City = new City();
 					City.DivisionCode = mArrayListCity.get(j).DivisionCode;
 					City.DivisionName = mArrayListCity.get(j).DivisionName;
 					mCityList.add(City);
 				}
 				mCitisDatasMap.put(mArrayListProvince.get(i).DivisionName, mArrayListCity);
 				
 				for (int j = 0; j < mArrayListCity.size(); j++)
 				{
 					// 遍历该市的所有区
 					mArrayListArea = mArrayListCity.get(j).mArrayListArea;
 					for (int k = 0; k < mArrayListArea.size();	k++)
 					{
 						CityBaseBean district = new CityBaseBean();
 						district.DivisionCode = mArrayListArea.get(k).DivisionCode;
 						district.DivisionName = mArrayListArea.get(k).DivisionName;
 						mAreaList.add(district);
 					}
 					
 					mDistrictDatasMap.put(mArrayListCity.get(j).DivisionName, mArrayListArea);
 				}
 			}
	       
		} catch (Exception e)
		{
			// Any failure, from a missing asset or a parse error, is only logged, leaving whatever
			// was filled before it.
			e.printStackTrace();
		}
	} 
  
	public void onResume()
	{
		super.onResume();
		// Paired with onPause so the analytics session spans each visible screen; subclasses
		// overriding these must call super.
		MobclickAgent.onResume(this);
	}
	
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
