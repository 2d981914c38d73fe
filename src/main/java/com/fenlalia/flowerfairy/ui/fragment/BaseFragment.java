/*
 * Gives subclasses a fragment shell with a title bar (left text, centre title, right text) above a
 * linear content area, all inflated from one shared layout. onCreateView must run first: it
 * inflates the layout and keeps each view in a field, which every later method reads. The title,
 * background and hide methods check their view for null, so calls made before the view exists do
 * nothing. setContentLayout has no such check and appends each view it receives to the content
 * area in call order.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;

/**
 * NewApi is suppressed for the whole class because the Drawable background setters call
 * View.setBackground, which lint flags on older API levels.
 */
@SuppressLint("NewApi")
public class BaseFragment extends Fragment {

    /**
     * Container that receives the views passed to setContentLayout; it is null until onCreateView
     * has run.
     */
    private LinearLayout content;
    private View root_view;
    private RelativeLayout mLayout_title;
    private TextView mTv_left;
    private TextView mTv_right;
    private TextView mTv_title;
    private Typeface font;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("data", "=====Basefragment onCreate=====");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("data", "----BaseFragment onCreateView----");
        // Inflated with no parent, so the fragment manager attaches the returned view itself and
        // no container layout params are applied to the root.
        root_view = inflater.inflate(R.layout.activity_base, null);
        content = (LinearLayout) root_view.findViewById(R.id.content_layout);
        mLayout_title = (RelativeLayout) root_view.findViewById(R.id.title_layout);
        mTv_left = (TextView) root_view.findViewById(R.id.left_tv);
        mTv_right = (TextView) root_view.findViewById(R.id.right_tv);
        mTv_title = (TextView) root_view.findViewById(R.id.title_tv);
        return root_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("data", "***Basefragment onViewCreated***");
    }

    public void setContentLayout(int resId) {
        Log.d("data", "&&&Basefragment setContentLayout&&&");
        // Uses the activity's inflater service, so the fragment must be attached when this is
        // called or getActivity() returns null.
        View view = ((LayoutInflater) this.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
        // addView appends, so earlier content stays and a second call adds another block after the
        // first.
        content.addView(view);

    }

    public void setContentLayout(View view) {
        content.addView(view);

    }

    public TextView getLeft() {
        return (mTv_left != null) ? mTv_left : null;
    }

    public TextView getRight() {
        return (mTv_right != null) ? mTv_right : null;
    }

    public void setTitleText(String title) {
        if (mTv_title != null) {
            mTv_title.setText(title);
        }
    }

    /**
     * The int overload treats the value as a string resource id, not as a number to display.
     */
    public void setTitleText(int title) {
        if (mTv_title != null) {
            mTv_title.setText(title);
        }
    }


    /**
     * 设置手机顶部标题栏的背景图片id
     */
    public void setTitleBg(int bg) {
        // The int overload takes a drawable resource id; the Drawable overload below sets an
        // object directly.
        if (mTv_title != null)
            mTv_title.setBackgroundResource(bg);
    }

    public void setTitleBg(Drawable drawable) {
        if (mTv_title != null)
            mTv_title.setBackground(drawable);
    }

    public void setLeftBg(int bg) {
        if (mTv_left != null)
            mTv_left.setBackgroundResource(bg);
    }

    public void setLeftBg(Drawable bg) {
        if (mTv_left != null)
            mTv_left.setBackground(bg);
    }

    public void setRightBg(int bg) {
        if (mTv_right != null)
            mTv_right.setBackgroundResource(bg);
    }

    public void setRightBg(Drawable bg) {
        if (mTv_right != null)
            mTv_right.setBackground(bg);
    }

    public void setRightText(String right) {
        if (mTv_right != null) {
            mTv_right.setText(right);
        }
    }

    public void setRightText(int right) {
        if (mTv_right != null) {
            mTv_right.setText(right);
        }
    }

    public void setLeftText(String left) {
        if (mTv_left != null) {
            mTv_left.setText(left);
        }
    }

    public void setLeftText(int left) {
        if (mTv_left != null) {
            mTv_left.setText(left);
        }
    }

    /**
     * GONE removes the whole title bar from layout, so it also takes no space.
     */
    public void hideTitle() {
        if (mLayout_title != null) {
            mLayout_title.setVisibility(View.GONE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the title bar's layout no longer reserves room for the left
     * text.
     */
    public void hideLeft() {
        if (mTv_left != null) {
            mTv_left.setVisibility(View.GONE);
        }
    }

    public void hideRight() {
        if (mTv_right != null) {
            mTv_right.setVisibility(View.GONE);
        }
    }


}
