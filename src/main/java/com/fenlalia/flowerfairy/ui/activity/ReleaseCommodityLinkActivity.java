package com.fenlalia.flowerfairy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.fenlalia.flowerfairy.R;

/**
 * 种植大师发布话题时填写商品的价格和链接（SendTopticActivity 的 release_link 打开）。
 * 带进来的 GoodsPrice、GoodsUrl 可能为null；“完成”时两者都以非null的字符串返回 RESULT_OK。
 */
public class ReleaseCommodityLinkActivity extends BaseActivity implements OnClickListener {
	private EditText mEdit_price;
	private EditText mEdit_link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.release_commodity_link);
		setTitleText("添加商品链接");
		setRightText("完成");
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		mEdit_price = (EditText) findViewById(R.id.release_price_editext);
		mEdit_link = (EditText) findViewById(R.id.commodity_link);
		mEdit_price.setText(getIntent().getStringExtra("GoodsPrice"));
		mEdit_link.setText(getIntent().getStringExtra("GoodsUrl"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			Intent data = new Intent();
			data.putExtra("GoodsPrice", mEdit_price.getText().toString().trim());
			data.putExtra("GoodsUrl", mEdit_link.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}
	}
}
