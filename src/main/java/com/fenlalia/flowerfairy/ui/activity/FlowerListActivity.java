/*
 * Shows a screen built from the flower-list layout with a title, and closes it when the view
 * returned by getLeft() is clicked; onCreate sets the layout up before that click listener is
 * attached.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;

public class FlowerListActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initComponent();
    }

    private void initView() {
        setContentLayout(R.layout.activity_flower_list);
        setTitleText(R.string.event_activity);
        getLeft().setOnClickListener(this);
        initComponent();
    }

    private void initComponent() {

    }

    @Override
    public void onClick(View v) {
        // Only a click from the view with id left_tv is acted on; any other id does nothing.
        switch (v.getId()) {
            case R.id.left_tv:
                // Ends this activity, so the user returns to the previous screen.
                finish();
                break;
        }
    }
}
