package com.fenlalia.flowerfairy.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutTest {

	private final int[] calls = new int[2];// 刷新、加载次数

	@Test
	public void pullDownAtTopRefreshesAndPullUpAtEndLoadsOnceEach() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
		ListView list = new ListView(activity);
		String[] rows = new String[60];
		Arrays.fill(rows, "row");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		swipe.addView(list);
		swipe.setOnRefreshListener(() -> calls[0]++);
		swipe.setOnLoadListener(() -> calls[1]++);
		activity.setContentView(swipe);
		shadowOf(Looper.getMainLooper()).idle();

		drag(swipe, 100, 400);
		drag(swipe, 100, 400);// 还在刷新：不再回调
		drag(swipe, 400, 100);// 不在底部：不加载
		assertEquals(1, calls[0]);
		assertEquals(0, calls[1]);

		swipe.setRefreshing(false);
		list.setSelection(rows.length - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(swipe, 400, 100);
		drag(swipe, 400, 100);
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
	}

	private static void drag(SwipeRefreshLayout view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
