/*
 * Lays out a list of text labels as wrapped rows of rounded-border TextViews inside this vertical
 * layout. setList stores the list, appends a final "更多..." label and posts init 500 ms later on a
 * Handler. init reads getMeasuredWidth as the row width and starts a new horizontal row whenever
 * the running label width passes six sevenths of it. It also wires each label to an activity:
 * ordinary labels open EncyclopediaListActivity with their text as the Name extra, and the
 * appended last label opens EncyclopediaDetailNewActivity.
 */
package com.fenlalia.flowerfairy.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaDetailNewActivity;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 显示多条标签
 */
public class MutipleLabelLayout extends LinearLayout implements View.OnClickListener {

    private TextView labelView;
    private int index;
    private Context mContext;
    private String color;
    /**
     * Six border colours; init picks one per label with r.nextInt(6), so that bound must match
     * this array's length.
     */
    private int[] colors = {R.color.blue, R.color.red, R.color.deep_purple,
            R.color.design_green, R.color.pink, R.color.purple};
    Random r = new Random();
    private int color_text = 0xFF000000;
    private int radius;
    private List<String> mList;
    private List<TextView> mList_tv;

    public MutipleLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public MutipleLabelLayout(Context context) {
        super(context);
        mContext = context;
    }

    public void setList(final List<String> list, final String color, final int radius) {
        // The caller's list itself is changed: each call appends another "更多..." entry, and each
        // delayed init adds fresh rows below any rows already present.
        this.mList = list;
        this.color = color;
        this.radius = radius;
        //末尾追加“更多”标签
        mList.add("更多...");
        // new Handler() binds to the calling thread's Looper, so setList must be called on a
        // thread that has one, normally the UI thread, and init then runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 500);
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        // If this layout has not been measured yet this is 0, the limit below becomes 0, and every
        // label moves to a row of its own.
        int rowWidth = getMeasuredWidth();
        int viewSumWidth = 0;
        mList_tv = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            String label = mList.get(i);
            //新建一个可以添加属性的文本对象

            final TextView labelView = new TextView(mContext);

            //新建一个属性对象
            GradientDrawable gradientDrawable = new GradientDrawable();

            //设置矩形的边框颜色
            gradientDrawable.setStroke(2, getResources().getColor(colors[r.nextInt(6)]));
            //设置矩形的圆角半径
            gradientDrawable.setCornerRadius(100);

            // Only non-final labels get the border and black text; the last label, the appended
            // "更多...", has no background and pink text.
            if (i != mList.size() - 1) {
                //将创建的的gradientDrawable设置给该TextView
                labelView.setBackgroundDrawable(gradientDrawable);

                labelView.setTextColor(color_text);
            }

            if (i == mList.size() - 1) {
                //设置文本的颜色
                labelView.setTextColor(getResources().getColor(R.color.pink));
            }

            labelView.setTag(i);
            labelView.setText(label);
            labelView.setSingleLine();

            //设置空间的内边距
            labelView.setPadding(20, 4, 20, 4);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置TextView的边距
            layoutParams.leftMargin = (int) dp2Px(mContext, 4);
            layoutParams.rightMargin = (int) dp2Px(mContext, 4);
            layoutParams.topMargin = (int) dp2Px(mContext, 8);

            labelView.setLayoutParams(layoutParams);

            // Both listeners cast mContext to Activity, so this view must be built with an
            // Activity context or a click throws ClassCastException.
            if (i == mList.size() - 1) {
                labelView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EncyclopediaDetailNewActivity.class);
                        ((Activity) mContext).startActivity(intent);
                    }
                });
            } else {
                labelView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EncyclopediaListActivity.class);
                        intent.putExtra("Type", -1);
                        intent.putExtra("Name", labelView.getText().toString());
                        ((Activity) mContext).startActivityForResult(intent, 100);
                    }
                });
            }

            row.addView(labelView);

            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the label reports its natural
            // single-line width including padding but not its 4 dp side margins, which the running
            // total therefore leaves out.
            labelView.measure(0, 0);
            viewSumWidth = viewSumWidth + labelView.getMeasuredWidth();

            //viewSumWidth会超出rowWidth，并且已经超出了(rowWidth-rowWidth/7),这样不至于最后一行只有一个标签时，标签空间显得太小!
            if (viewSumWidth > rowWidth - rowWidth / 7) {
                // With rowWidth 700 the limit is 700 - 700/7 = 600. Labels of 250 and 250 sum to
                // 500 and stay. A third of 150 makes 650, so it moves to a new row whose total
                // restarts at 150. A label wider than the limit by itself still moves, which
                // leaves the previous row empty if it was that row's first label.
                row.removeView(labelView);
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                addView(row);
                row.addView(labelView);

                labelView.measure(0, 0);
                viewSumWidth = labelView.getMeasuredWidth();
            }
        }
    }

    /**
     * dp转px
     *
     * @param context
     * @param dip
     * @return
     */
    public static float dp2Px(Context context, float dip) {
        TypedValue typedValue = new TypedValue();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dp value is multiplied by the display density, so 4 dp at density 2.0 gives 8.0 px.
        // Callers truncate the result with an int cast.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
        return px;
    }

    @Override
    public void onClick(View view) {
    }

}
