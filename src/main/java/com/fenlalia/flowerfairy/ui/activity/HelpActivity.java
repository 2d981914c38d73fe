/*
 * Runs a three-page, swipeable introduction that opens HomeActivity with the extra
 * "isMachineFirst" set to true and closes itself once the user scrolls onto the third page. An
 * inline PagerAdapter serves the inflated page views from mView_list and uses each page's index as
 * its key object. A LocalActivityManager is also created and given the saved state.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.fenlalia.flowerfairy.R;

import java.util.ArrayList;

public class HelpActivity extends Activity {
    /**
     *  数据成员
     */
    // xml
    private Button mBtn_login, mBtn_no_login;
    private ViewPager mViewPager;
    private ViewPager mHelpViewPagerAdapter;

    private Intent intent;
    private String UserId;
    // view
    private View mView_one, mView_two, mView_three, mView_four;
    private ArrayList<View> mView_list;
    // 是否进入home
    boolean canEnterHome = true;

    LocalActivityManager manager = null;
    Context context = null;

    /**
     * Life Cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Asking for a window feature has to come before any content view is set, so this runs
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        context = this;
        // 初始化manager
        manager = new LocalActivityManager(this, true);
        // Passes the saved state to the manager so it is created along with this activity.
        manager.dispatchCreate(savedInstanceState);

        initView();
    }

    /**
     * 初始化配置
     */
    private void initView() {
        // 初始化XML
        mViewPager = (ViewPager) findViewById(R.id.Help_ViewPager);
        // 初始化View
        LayoutInflater lf = LayoutInflater.from(this);
        mView_one = lf.inflate(R.layout.view_help_one, null);
        mView_two = lf.inflate(R.layout.view_help_two, null);
        mView_three = lf.inflate(R.layout.view_help_three, null);

        mView_list = new ArrayList<View>();
        mView_list.add(mView_one);
        mView_list.add(mView_two);
        mView_list.add(mView_three);

        // Built once and reused by the scroll listener, which adds the extra just before launching
        // it.
        final Intent intent = new Intent(HelpActivity.this, HomeActivity.class);
        // 监听Page的跳转
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires many times while scrolling, so canEnterHome lets position 2
                // launch home and finish only once; scrolling on any other page sets it back to
                // true.
                if (position == 2 && canEnterHome) {
                    intent.putExtra("isMachineFirst", true);
                    startActivity(intent);
                    canEnterHome = false;
                    finish();
                } else {
                    canEnterHome = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //Adapter
        PagerAdapter mViewPagerAdapter = new PagerAdapter() {

            /**
             * 总页数
             */
            @Override
            public int getCount() {
                // Returns 0 when the page list is null.
                return mView_list == null ? 0 : mView_list.size();
            }

            /**
             * 判断当前内容与将要加载的内容是否相同
             */
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem hands back the page index as a boxed Integer, so its text is
                // parsed back into the index to find the view it stands for.
                return view == mView_list.get(Integer.parseInt(object.toString()));
            }

            /**
             * 初始化
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mView_list.get(position));
                // The returned index becomes the key object that isViewFromObject and destroyItem
                // get back later.
                return position;
            }

            /**
             * 销毁页面
             */
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (position == 1) {
                    mView_list = null;
                } else {
                    container.removeView(mView_list.get(position));
                }
            }
        };
        mViewPager.setAdapter(mViewPagerAdapter);
    }
}
