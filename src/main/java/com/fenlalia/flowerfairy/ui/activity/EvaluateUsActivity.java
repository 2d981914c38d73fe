/*
 * Shows the evaluate-us screen, titled with the feedback string, whose only handled click is the
 * left title button, which closes the screen.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.fenlalia.flowerfairy.R;

public class EvaluateUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_evaluate_us);
		setTitleText(getResources().getString(R.string.feedback));
		getLeft().setOnClickListener(this);
		initComponent();
	}

	private void initComponent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}
	}
}
