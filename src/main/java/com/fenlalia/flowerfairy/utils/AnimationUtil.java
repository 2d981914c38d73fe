package com.fenlalia.flowerfairy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;

/**
 * 积分增加的提示动画：文字在屏幕中间向上飘并淡出
 */
public class AnimationUtil {

	private static final int DURATION = 1500;

	private Context context;
	private PopupWindow popupWindow;
	public TextView vAction;

	public AnimationUtil(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_tip_anim, null);
		vAction = (TextView) view.findViewById(R.id.tip);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void StartPlay() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View decor = ((Activity) context).getWindow().getDecorView();
		popupWindow.showAtLocation(decor, Gravity.CENTER, 0, 0);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0, 0, 0, -200));
		set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(DURATION);
		set.setFillAfter(true);
		vAction.startAnimation(set);
		vAction.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}, DURATION);
	}
}
