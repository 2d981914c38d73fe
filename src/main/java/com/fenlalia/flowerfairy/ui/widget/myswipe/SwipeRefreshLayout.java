package com.fenlalia.flowerfairy.ui.widget.myswipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载更多的布局，只包一个子View（ListView、GridView、ScrollView、ExpandableListView）。
 * 子View到顶时下拉、到底时上拉，拉过一段距离松手就回调onRefresh / onLoad（各一次），
 * 顶部/底部显示一条彩色进度条，直到setRefreshing(false) / setLoading(false)。
 */
public class SwipeRefreshLayout extends ViewGroup {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 上拉加载更多回调 */
	public interface OnLoadListener {
		void onLoad();
	}

	/** 允许的拉动方向 */
	public enum Mode {
		BOTH, DISABLED, PULL_FROM_START, PULL_FROM_END
	}

	private static final float DRAG_RATE = 0.5f;// 手指移动与子View移动的比例
	private static final int TRIGGER_DP = 64;// 松手时触发的距离
	private static final int BAR_DP = 4;// 进度条高度

	private View mTarget;
	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;
	private Mode mMode = Mode.BOTH;
	private boolean mRefreshing, mLoading;
	private boolean mLoadNoFull = false;// 数据不满一屏时是否上拉加载
	private final int[] mTopColors = { 0xFFE91E63, 0xFF1E88E5, 0xFF43A047, 0xFFFFC107 };
	private final int[] mBottomColors = { 0xFFE91E63, 0xFF1E88E5, 0xFF43A047, 0xFFFFC107 };
	private final Paint mPaint = new Paint();
	private final int mTouchSlop, mTrigger, mBarHeight;

	private float mDownY;
	private int mDirection;// 1 下拉，-1 上拉，0 没有拉动
	private float mOffset;// 子View当前被拉开的距离

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTrigger = (int) (TRIGGER_DP * density);
		mBarHeight = (int) (BAR_DP * density);
		setWillNotDraw(false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		mLoading = loading;
		invalidate();
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setLoadNoFull(boolean loadNoFull) {
		mLoadNoFull = loadNoFull;
	}

	/** 顶部和底部进度条的四个颜色（颜色资源） */
	public void setColor(int color1, int color2, int color3, int color4) {
		setTopColor(color1, color2, color3, color4);
		setBottomColor(color1, color2, color3, color4);
	}

	public void setTopColor(int color1, int color2, int color3, int color4) {
		setColors(mTopColors, color1, color2, color3, color4);
	}

	public void setBottomColor(int color1, int color2, int color3, int color4) {
		setColors(mBottomColors, color1, color2, color3, color4);
	}

	private void setColors(int[] colors, int... resIds) {
		for (int i = 0; i < colors.length; i++) {
			colors[i] = getResources().getColor(resIds[i]);
		}
		invalidate();
	}

	private boolean canRefresh() {
		return mRefreshListener != null && (mMode == Mode.BOTH || mMode == Mode.PULL_FROM_START)
				&& !mTarget.canScrollVertically(-1);
	}

	private boolean canLoad() {
		// 到底了；不满一屏（也不能往上滚）时只有mLoadNoFull才加载
		return mLoadListener != null && (mMode == Mode.BOTH || mMode == Mode.PULL_FROM_END)
				&& !mTarget.canScrollVertically(1) && (mLoadNoFull || mTarget.canScrollVertically(-1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	/** 跟踪一次拖动，返回是否正在拉动（拉动时拦截子View的事件） */
	private boolean track(MotionEvent ev) {
		if (mTarget == null || !isEnabled() || mRefreshing || mLoading) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mDirection == 0) {
				if (dy > mTouchSlop && canRefresh()) {
					mDirection = 1;
				} else if (dy < -mTouchSlop && canLoad()) {
					mDirection = -1;
				}
			}
			if (mDirection != 0) {
				mOffset = Math.min(Math.max(dy * mDirection, 0) * DRAG_RATE, mTrigger * 1.5f);
				mTarget.setTranslationY(mOffset * mDirection);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int direction = mDirection;
			boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mTrigger;
			mDirection = 0;
			mOffset = 0;
			mTarget.setTranslationY(0);
			invalidate();
			if (trigger && direction > 0) {
				setRefreshing(true);
				mRefreshListener.onRefresh();
			} else if (trigger && direction < 0) {
				setLoading(true);
				mLoadListener.onLoad();
			}
			return direction != 0;
		}
		return mDirection != 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		mTarget = getChildCount() > 0 ? getChildAt(0) : null;
		if (mTarget != null) {
			mTarget.measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mTarget != null) {
			mTarget.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + mTarget.getMeasuredWidth(),
					getPaddingTop() + mTarget.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float progress = Math.min(mOffset / mTrigger, 1f);
		drawBar(canvas, 0, mRefreshing ? 1f : mDirection > 0 ? progress : 0f, mTopColors);
		drawBar(canvas, getHeight() - mBarHeight, mLoading ? 1f : mDirection < 0 ? progress : 0f, mBottomColors);
	}

	/** 从中间向两边展开的进度条，四段颜色 */
	private void drawBar(Canvas canvas, int top, float progress, int[] colors) {
		if (progress <= 0f) {
			return;
		}
		float width = getWidth() * progress;
		float left = (getWidth() - width) / 2;
		float part = width / colors.length;
		for (int i = 0; i < colors.length; i++) {
			mPaint.setColor(colors[i]);
			canvas.drawRect(left + part * i, top, left + part * (i + 1), top + mBarHeight, mPaint);
		}
	}
}
