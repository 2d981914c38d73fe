package com.fenlalia.flowerfairy.encyclopedia;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.TestSupport.waitOutTheFastClickGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.EventBean;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaDetailActivity;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaDetailNewActivity;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaListActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Store;

/** The encyclopedia tab, its search and categories, a flower's page and collecting it. */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest {

	/** the first view under v that is a T with a text holding word (or any T when word is null) */
	static <T extends View> T find(View v, Class<T> type, String word) {
		if (type.isInstance(v) && (word == null || v instanceof TextView && ((TextView) v).getText().toString().contains(word))) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, word);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static EncyclopediaListActivity list(Intent started) {
		assertEquals(EncyclopediaListActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(EncyclopediaListActivity.class, started).setup().get();
	}

	@Test
	public void theTabShowsTypesAndFlowersAndALabelListsTheFlowersOfItsType() {
		backend();
		HomeActivity home = home(1);
		waitFor(() -> shown(home).contains("藤本植物") && shown(home).contains("更多...") && shown(home).contains("紫藤"));
		find(home.findViewById(R.id.search_mutipleLabe), TextView.class, "多肉植物").performClick();
		EncyclopediaListActivity succulents = list(shadowOf(home).getNextStartedActivity());
		waitFor(() -> shown(succulents).contains("找到3种植物"));
		assertTrue(shown(succulents).contains("仙人掌\n") && shown(succulents).contains("玉露\n"));

		GridView grid = (GridView) home.findViewById(R.id.search_gridView);
		grid.performItemClick(null, 2, 2);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(EncyclopediaDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("FlowerId"));
		assertEquals("茉莉", detail.getStringExtra("FlowerName"));
	}

	@Test
	public void aCategoryOpensTheFlowersOfItsSubType() {
		backend();
		Activity types = Robolectric.buildActivity(EncyclopediaDetailNewActivity.class).setup().get();
		waitFor(() -> shown(types).contains("多肉与藤蔓") && shown(types).contains("藤本植物"));
		GridView cells = (GridView) find(types.findViewById(R.id.encylopedia_expListView), TextView.class, "藤本植物").getParent().getParent();
		cells.performItemClick(null, 1, 1);
		EncyclopediaListActivity vines = list(shadowOf(types).getNextStartedActivity());
		waitFor(() -> shown(vines).contains("找到2种植物"));
		assertTrue(shown(vines).contains("紫藤\n") && shown(vines).contains("常春藤\n"));
	}

	@Test
	public void aSearchByNameFindsTheFlowerAndAnUnknownNameFindsNone() {
		backend();
		HomeActivity home = home(1);
		waitFor(() -> home.findViewById(R.id.encylopedia_ET) != null);
		EditText box = (EditText) home.findViewById(R.id.encylopedia_ET);

		box.setText("");
		waitOutTheFastClickGuard();
		home.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入查询关键字", toast());
		box.setText("很".repeat(20));
		box.setSelection(20);
		box.getText().append("竹");
		assertEquals("有这么长的花名嘛", toast());
		assertEquals(20, box.length());

		box.setText("月季");
		waitOutTheFastClickGuard();
		home.findViewById(R.id.search_btn).performClick();
		EncyclopediaListActivity found = list(shadowOf(home).getNextStartedActivity());
		waitFor(() -> shown(found).contains("找到1种植物"));
		assertTrue(shown(found).contains("月季\n"));

		EncyclopediaListActivity none = list(new Intent(app(), EncyclopediaListActivity.class).putExtra("Type", -1).putExtra("Name", "不存在的花"));
		waitFor(() -> "没有结果".equals(toast()));
		assertTrue(!shown(none).contains("找到"));
	}

	@Test
	public void theDetailPageShowsTheFlowerAndCollectingItReachesTheServer() throws Exception {
		Store.User me = login("爱茉莉的人");
		Intent open = new Intent(app(), EncyclopediaDetailActivity.class).putExtra("FlowerId", "3").putExtra("FlowerName", "茉莉");
		EncyclopediaDetailActivity detail = Robolectric.buildActivity(EncyclopediaDetailActivity.class, open).setup().get();
		String url = shadowOf((WebView) detail.findViewById(R.id.detail_wv)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>茉莉</h1>"));
		}

		detail.findViewById(R.id.collect_btn).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		assertTrue(Store.has(backend().store.collects, me.id, "3"));
		assertEquals(100, shadowOf(detail).getResultCode());
	}

	@Test
	public void aRowCollectsItsFlowerAndTheDetailPageUncollectingItShowsOnTheRow() {
		Store.User me = login("收藏月季的人");
		EncyclopediaListActivity found = list(new Intent(app(), EncyclopediaListActivity.class).putExtra("Type", -1).putExtra("Name", "月季"));
		waitFor(() -> shown(found).contains("找到1种植物"));
		ListView rows = (ListView) found.findViewById(R.id.encylopedia_list_lv);
		rows.getChildAt(0).findViewById(R.id.item_flower_list_collectBtn).performClick();
		waitFor(() -> ((EventBean) rows.getItemAtPosition(0)).getIsCollect() == 1);
		assertTrue(Store.has(backend().store.collects, me.id, "2"));
		assertEquals("积分 +2 ", ((TextView) shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.tip)).getText());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent open = shadowOf(found).getNextStartedActivity();
		EncyclopediaDetailActivity detail = Robolectric.buildActivity(EncyclopediaDetailActivity.class, open).setup().get();
		shadowOf(found).receiveResult(open, shadowOf(detail).getResultCode(), null);
		assertEquals(1, ((EventBean) rows.getItemAtPosition(0)).getIsCollect());
		detail.findViewById(R.id.collect_btn).performClick();
		waitFor(() -> "取消收藏成功".equals(toast()));
		assertEquals(1000, shadowOf(detail).getResultCode());
		shadowOf(found).receiveResult(open, 1000, null);
		assertEquals(0, ((EventBean) rows.getItemAtPosition(0)).getIsCollect());
		assertTrue(!Store.has(backend().store.collects, me.id, "2"));
	}
}
