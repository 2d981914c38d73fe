package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.GetCountBean;
import com.fenlalia.flowerfairy.bean.TopicCountBean;
import com.fenlalia.flowerfairy.ui.fragment.EncyclopediaFragment;
import com.fenlalia.flowerfairy.ui.fragment.FoundFragment;
import com.fenlalia.flowerfairy.ui.fragment.MessageFragment;
import com.fenlalia.flowerfairy.ui.fragment.PersonalCenterFragment;
import com.fenlalia.flowerfairy.ui.fragment.ReleaseFragment;
import com.fenlalia.flowerfairy.ui.fragment.SquareFragment;
import com.fenlalia.flowerfairy.ui.widget.MyFoundCountService;
import com.fenlalia.flowerfairy.ui.widget.MyService;
import com.fenlalia.flowerfairy.utils.UpdateManager;

/**
 * 主页：发现、百科、发布、消息、我的五个标签。其他页面经 ha.handler 通知它：
 * 0 请求失败（不理会），3 未读消息数（GetCountBean），5 看过的一类消息数（Integer），6 发现页新话题数
 * （TopicCountBean），8 广场已刷新或刚发布了话题，100 打开我的花。
 * 显示时启动 MyService（未读消息数）和 MyFoundCountService（新话题数），数字显示在标签的角标上。
 */
public class HomeActivity extends FragmentActivity implements TabHost.OnTabChangeListener {

	public static HomeActivity ha;
	public static FragmentTabHost mTabHost;
	public static SquareFragment sf;
	/** 第三方登录后回到主页：显示第一个标签 */
	public static boolean toTop;
	/** 退出登录后回到主页：显示第一个标签 */
	public static boolean jmupOnce;

	private static final int RELEASE_TAB = 2;

	private Class<?>[] fragments = { FoundFragment.class, EncyclopediaFragment.class,
			ReleaseFragment.class, MessageFragment.class, PersonalCenterFragment.class };
	private int[] images = { R.drawable.tab_found_selector, R.drawable.tab_encyclopedia_selector, 0,
			R.drawable.tab_messag_selector, R.drawable.tab_mine_selector };
	private int[] texts = { R.string.found_text, R.string.encyclopedia_text, R.string.release_text,
			R.string.message_text, R.string.mine_text };

	private LinearLayout mLayout_tabs;// 五个标签按钮
	private TextView mTv_found_count;// 发现：新话题数
	private TextView mTv_message_count;// 消息：未读数
	private int messageCount;
	private long exitTime;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				GetCountBean count = (GetCountBean) msg.obj;
				messageCount = count.getCommentCount() + count.getVoteCount() + count.getAttentionCount();
				showCount(mTv_message_count, messageCount);
				break;
			case 5:
				messageCount = Math.max(0, messageCount - (Integer) msg.obj);
				showCount(mTv_message_count, messageCount);
				break;
			case 6:
				showCount(mTv_found_count, ((TopicCountBean) msg.obj).getCount());
				break;
			case 8:
				showCount(mTv_found_count, 0);
				break;
			case 100:
				EncyclopediaFragment.page = 1;
				mTabHost.setCurrentTab(1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		ha = this;
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// FragmentTabHost 只负责切换 Fragment，标签按钮是 bottom_layout 里的 tab_item_view
		mLayout_tabs = (LinearLayout) findViewById(R.id.bottom_layout);
		for (int i = 0; i < fragments.length; i++) {
			mLayout_tabs.addView(getTabItemView(i), new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			mTabHost.addTab(mTabHost.newTabSpec(getString(texts[i])).setIndicator(getString(texts[i])),
					fragments[i], null);
		}
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(getIntent().getIntExtra("index", 0));
		showSelected();
		new UpdateManager(this, false).checkUpdate();
	}

	/** 标签按钮，点击切到那个标签；发现和消息用带角标的 tab_item_view2，发布用中间的大按钮 */
	private View getTabItemView(final int index) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view;
		if (index == RELEASE_TAB) {
			view = inflater.inflate(R.layout.tab_item_middle_view, null);
		} else {
			view = inflater.inflate(index == 0 || index == 3 ? R.layout.tab_item_view2
					: R.layout.tab_item_view, null);
			((ImageView) view.findViewById(R.id.imageview)).setImageResource(images[index]);
			((TextView) view.findViewById(R.id.textview)).setText(texts[index]);
		}
		if (index == 0) {
			mTv_found_count = (TextView) view.findViewById(R.id.message_count_tv);
		} else if (index == 3) {
			mTv_message_count = (TextView) view.findViewById(R.id.message_count_tv);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTabHost.setCurrentTab(index);
			}
		});
		return view;
	}

	private void showSelected() {
		for (int i = 0; i < mLayout_tabs.getChildCount(); i++) {
			mLayout_tabs.getChildAt(i).setSelected(i == mTabHost.getCurrentTab());
		}
	}

	private void showCount(TextView tv, int count) {
		if (count > 0) {
			tv.setText(count + "");
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 发布标签打开发布话题的页面，ReleaseFragment 恢复时切回之前的标签
	 */
	@Override
	public void onTabChanged(String tabId) {
		showSelected();
		if (mTabHost.getCurrentTab() == RELEASE_TAB) {
			Intent intent = new Intent();
			intent.setClass(this, SendTopticActivity.class);
			startActivity(intent);
		} else {
			ReleaseFragment.beforeTabNum = mTabHost.getCurrentTab();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (toTop || jmupOnce) {
			toTop = false;
			jmupOnce = false;
			mTabHost.setCurrentTab(0);
		}
		startService(new Intent(this, MyService.class));
		startService(new Intent(this, MyFoundCountService.class));
	}

	/**
	 * 广场打开的话题详情（SquareFragment.ToFoundDetail）里赞过或评论过时返回 RESULT_OK，
	 * 这时更新广场列表上那一条的赞和评论
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SquareFragment.ToFoundDetail && resultCode == RESULT_OK && sf != null) {
			if (SquareFragment.isPraiseOk) {
				SquareFragment.isPraiseOk = false;
				SquareFragment.handler.sendEmptyMessage(13);
			}
			if (SquareFragment.isCommentOK) {
				SquareFragment.isCommentOK = false;
				SquareFragment.handler.sendEmptyMessage(14);
			}
		}
	}

	/** 两秒内按两次返回键退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(this, R.string.Home_Back_Toast, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
