/*
 * Provides a reusable title bar with left, centre and right text views. onCreateView inflates the
 * bar and registers the fragment as click listener for all three. The setters change text,
 * backgrounds, compound images and visibility, so they must be called after the view is created;
 * before that the fields are null. Clicks are forwarded to the hosting activity through three
 * optional interfaces, and a left click finishes the activity unless isback(false) was called.
 */
package com.fenlalia.flowerfairy.ui.widget;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;

@SuppressLint("NewApi")
public class TitleFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout mLayout;
	private TextView mText_title_right;
	private TextView mText_title_left;
	private TextView mText_title_name;
	private View view;
	/**
	 * Defaults to true, so the left text closes the activity until isback(false) switches it to
	 * delegation.
	 */
	private boolean flag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getLayout(inflater, container);
		getOnclickListener();
		return view;
	}

	private void getLayout(LayoutInflater inflater, ViewGroup container) {
		// The layout is inflated without attaching it to the container, so view is the layout root
		// and the framework adds it to the container itself.
		view = inflater.inflate(R.layout.fragment_titlebar, container, false);
		mLayout = (RelativeLayout) view.findViewById(R.id.Layout);
		mText_title_left = (TextView) view
				.findViewById(R.id.Text_title_left);
		mText_title_name = (TextView) view
				.findViewById(R.id.Text_title_name);
		mText_title_right = (TextView) view
				.findViewById(R.id.Text_title_right);
	}

	private void getOnclickListener() {
		mText_title_left.setOnClickListener(this);
		mText_title_right.setOnClickListener(this);
		mText_title_name.setOnClickListener(this);
	}

	/** 设置组件显示 */
	public void setFragmentVisibility(int tag) {
		// Tag 0 hides both side texts, 1 only the left, 2 only the right. Any other value changes
		// nothing, and no tag makes a hidden text visible again.
		switch (tag) {
		case 0:
			mText_title_left.setVisibility(View.GONE);
			mText_title_right.setVisibility(View.GONE);
			break;
		case 1:
			mText_title_left.setVisibility(View.GONE);
			break;
		case 2:
			mText_title_right.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** 设置标题栏背景 */
	public void setFragmentLayout(int resid) {
		mLayout.setBackgroundResource(resid);
	}

	/** 设置点击左边时是否直接关闭当前Activity */
	public void isback(boolean flag) {
		this.flag = flag;
	}

	/** 设置标题栏名字 */
	public void setFragmentTitle(String title) {
		mText_title_name.setText(title);
	}

	/** 设置标题栏名字背景 */
	public void setFragmentTitle(int resid) {
		mText_title_name.setBackgroundResource(resid);
	}

	/** 设置标题栏名字和背景 */
	public void setFragmentTitle(String title, int resid) {
		mText_title_name.setText(title);
		mText_title_name.setBackgroundResource(resid);
	}

	/** 设置标题栏名字无背景，有图片 */
	public void setFragmentNameDrawable(Drawable image, int tag) {
		// setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
		// minimum size; with unset bounds the image would have zero size.
		image.setBounds(0, 0, image.getMinimumWidth(),
				image.getMinimumHeight());
		// Tag picks the side: 0 left, 1 right, 2 top, 3 bottom, which differs from the left, top,
		// right, bottom argument order. Each placement clears the other three sides. Any other tag
		// only sets the bounds and keeps the earlier images.
		switch (tag) {
		case 0:
			mText_title_name.setCompoundDrawables(image, null, null, null);
			break;
		case 1:
			mText_title_name.setCompoundDrawables(null, null, image, null);
			break;
		case 2:
			mText_title_name.setCompoundDrawables(null, image, null, null);
			break;
		case 3:
			mText_title_name.setCompoundDrawables(null, null, null, image);
			break;
		default:
			break;
		}
	}

	/** 设置左边名字 */
	public void setFragmentLeft(String Left) {
		mText_title_left.setText(Left);
	}

	/** 设置左边背景 */
	public void setFragmentLeft(int resid) {
		mText_title_left.setBackgroundResource(resid);
	}

	/** 设置左边名字和背景 */
	public void setFragmentLeft(String Left, int resid) {
		mText_title_left.setText(Left);
		mText_title_left.setBackgroundResource(resid);
	}

	/** 设置左边名字无背景，有图片 */
	public void setFragmentLeftDrawable(Drawable image, int tag) {
		image.setBounds(0, 0, image.getMinimumWidth(),
				image.getMinimumHeight());
		// Uses the same tag mapping as setFragmentNameDrawable, applied to the left text.
		switch (tag) {
		case 0:
			mText_title_left.setCompoundDrawables(image, null, null, null);
			break;
		case 1:
			mText_title_left.setCompoundDrawables(null, null, image, null);
			break;
		case 2:
			mText_title_left.setCompoundDrawables(null, image, null, null);
			break;
		case 3:
			mText_title_left.setCompoundDrawables(null, null, null, image);
			break;
		default:
			break;
		}
	}

	/** 设置右边名字 */
	public void setFragmentRight(String right) {
		mText_title_right.setText(right);
	}

	/** 设置右边背景 */
	public void setFragmentRight(int resid) {
		mText_title_right.setBackgroundResource(resid);
	}

	/** 设置右边名字和背景 */
	public void setFragmentRight(String right, int resid) {
		mText_title_right.setText(right);
		mText_title_right.setBackgroundResource(resid);
	}

	/** 设置右边名字无背景，有图片 */
	public void setFragmentRightDrawable(Drawable image, int tag) {
		image.setBounds(0, 0, image.getMinimumWidth(),
				image.getMinimumHeight());
		// Uses the same tag mapping as setFragmentNameDrawable, applied to the right text.
		switch (tag) {
		case 0:
			mText_title_right.setCompoundDrawables(image, null, null, null);
			break;
		case 1:
			mText_title_right.setCompoundDrawables(null, null, image, null);
			break;
		case 2:
			mText_title_right.setCompoundDrawables(null, image, null, null);
			break;
		case 3:
			mText_title_right.setCompoundDrawables(null, null, null, image);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Text_title_left:
			if (flag) {
				getActivity().finish();
			} else {
				// With flag false and an activity that does not implement LeftOnclickListener, a
				// left click does nothing.
				if (getActivity() instanceof LeftOnclickListener) {
					((LeftOnclickListener) getActivity()).LeftListener();
				}
			}
			break;
		case R.id.Text_title_name:
			// Title and right clicks have no default action; they reach the activity only if it
			// implements the matching interface.
			if (getActivity() instanceof NameOnclickListener) {
				((NameOnclickListener) getActivity()).NameListener();
			}
			break;
		case R.id.Text_title_right:
			if (getActivity() instanceof RightOnclickListener) {
				((RightOnclickListener) getActivity()).RightListener();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @function 左边的点击响应接口
	 */
	public interface LeftOnclickListener {
		/**
		 * Called on left clicks only after isback(false) has turned off the automatic finish, and
		 * only if the host activity implements this interface.
		 */
		public void LeftListener();
	}

	/**
	 * @function 标题的点击响应接口
	 */
	public interface NameOnclickListener {
		/**
		 * Called on title clicks when the host activity implements this interface.
		 */
		public void NameListener();
	}

	/**
	 * @function 右边的点击响应接口
	 */
	public interface RightOnclickListener {
		/**
		 * Called on right clicks when the host activity implements this interface.
		 */
		public void RightListener();
	}
}
