/*
 * Shows one full-size image per URL in a ViewPager and keeps a "current/total" counter in the
 * given TextView. The constructor builds one ImageView per URL up front. instantiateItem reuses
 * the view for the requested position, gives it a click handler that opens ImagePagerActivity at
 * that index with every URL, loads the bitmap asynchronously, and adds the view to the pager. The
 * view itself is the page key, which matches the identity check in isViewFromObject.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.ui.activity.ImagePagerActivity;
import com.fenlalia.flowerfairy.ui.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerAdapter extends PagerAdapter {
    List<ImageView> mViews;
    private ViewPager.LayoutParams layoutParams;
    private List<String> imageArray_big;
    private List<TopicListContentBean> list;
    Context mContext;
    private List<String> arraylist;
    private String[] urls;
    TextView mTextView;

    public SimpleViewPagerAdapter(final List<String> arraylist, Context context, TextView tv,
                                  ViewPager viewPager) {
        mTextView=tv;
        this.arraylist = arraylist;
        final int count = arraylist.size();
        // The counter starts at the first page. For example, four URLs give "1/4".
        mTextView.setText((1 + "/" + count));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // During a drag, i is the index of the leftmost visible page. Dragging from index
                // 1 toward 2 therefore shows "2/4" until the pager settles on index 2.
                mTextView.setText((i + 1 + "/" + count));
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // One LayoutParams object that fills the pager in both directions is shared by every
        // pre-built view.
        layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mViews = new ArrayList<ImageView>();
        for (String url : arraylist) {
            ImageView icon = new ImageView(context);
            icon.setLayoutParams(layoutParams);
            mViews.add(icon);
        }
        mContext = context;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own views, so identity comparison is enough.
        return view == o;
    }

    /**
     * Only detaches the view from the pager. It stays in mViews and is reused when the page comes
     * back.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int pos) {
        final int position = pos;
        // i is how far pos lies past the pre-built views. With three URLs and pos 2, i = 2 - 3 =
        // -1, so the cached view at index 2 is used.
        int i = pos - mViews.size();
        ImageView root_view;
        if (i <= 0) {
            root_view = mViews.get(pos);
        } else {
            root_view = new MyImageView(mContext, null);
        }
        while (i > 0) {
            mViews.add(root_view);
        }
        mViews.set(pos, root_view);

        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL array is rebuilt at click time, so it reflects the list as it is when
                // the image is tapped.
                urls = new String[arraylist.size()];
                for (int i = 0; i < arraylist.size(); i++) {
                    urls[i] = arraylist.get(i);
                }
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                // 要显示图片的position
                intent.putExtra("image_index", position);
                intent.putExtra("image_urls", urls);
                mContext.startActivity(intent);
            }
        });
        final ImageView view = root_view;
        // loadImage delivers a bitmap instead of binding it to a view. The bitmap is applied by
        // hand in onLoadingComplete, using the app-wide options.
        ImageLoader.getInstance().loadImage(arraylist.get(pos), MyApplication.options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View loadedView, Bitmap bitmap) {
                        // Any exception while setting the bitmap is swallowed, leaving the page
                        // blank.
                        try {
                            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            view.setImageBitmap(bitmap);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
        ((ViewPager) container).addView(root_view, 0);
        // Returning the view makes it the page key that isViewFromObject compares against.
        return root_view;
    }

}
