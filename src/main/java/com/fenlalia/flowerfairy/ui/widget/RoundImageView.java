package com.fenlalia.flowerfairy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenlalia.flowerfairy.R;

/**
 * 圆形头像，可带内外两圈边框（roundedimageview的border_inside_color、border_outside_color、border_thickness）
 */
public class RoundImageView extends ImageView {

	private int mBorderThickness = 0;
	private int mBorderInsideColor = 0;
	private int mBorderOutsideColor = 0;
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// 有几圈边框，图片就缩进几圈
		int rings = (mBorderInsideColor != 0 ? 1 : 0) + (mBorderOutsideColor != 0 ? 1 : 0);
		mPath.reset();
		mPath.addCircle(cx, cy, radius - rings * mBorderThickness, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderThickness == 0) {
			return;
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderThickness);
		float r = radius - mBorderThickness / 2f;
		if (mBorderOutsideColor != 0) {
			mPaint.setColor(mBorderOutsideColor);
			canvas.drawCircle(cx, cy, r, mPaint);
			r -= mBorderThickness;
		}
		if (mBorderInsideColor != 0) {
			mPaint.setColor(mBorderInsideColor);
			canvas.drawCircle(cx, cy, r, mPaint);
		}
	}
}
