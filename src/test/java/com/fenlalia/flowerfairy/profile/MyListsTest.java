package com.fenlalia.flowerfairy.profile;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.post;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.TestSupport.waitOutTheFastClickGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.EventBean;
import com.fenlalia.flowerfairy.square.SquareFragmentTest;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.MyCollectionActivity;
import com.fenlalia.flowerfairy.ui.activity.MyDynamicActivity;
import com.fenlalia.flowerfairy.ui.activity.MyEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** My collections, my topics, my activities, each opened from the personal center. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	/** the screen that the personal center's row opens */
	private static <T extends Activity> T open(int row, Class<T> screen) {
		HomeActivity home = home(4);
		waitFor(() -> !texts(home.findViewById(R.id.personalcenter_displayRL)).isEmpty());
		home.findViewById(row).performClick();
		return next(home, screen);
	}

	@Test
	public void myCollectionsListACollectedTopicAndFlower() {
		Store.User me = login("爱收藏的人");
		Store s = backend().store;
		s.collects.add(new Store.Event(me.id, post(user("发帖人"), "收藏的兰花日志").id, "2"));
		s.collects.add(new Store.Event(me.id, "1", "1"));
		Activity a = open(R.id.personalcenter_collectRL, MyCollectionActivity.class);
		waitFor(() -> texts(a.findViewById(R.id.activity_collection_fragmentContent)).contains("收藏的兰花日志"));
		a.findViewById(R.id.activity_collection_flowerTV).performClick();
		waitFor(() -> texts(a.findViewById(R.id.activity_collection_fragmentContent)).contains("玫瑰"));
		((ListView) a.findViewById(R.id.collectflower_LV)).getChildAt(0).findViewById(R.id.item_flower_list_collectBtn).performClick();
		waitFor(() -> a.getString(R.string.collection_cancel).equals(toast()));
		assertFalse(Store.has(s.collects, me.id, "1"));
		waitFor(() -> !texts(a.findViewById(R.id.activity_collection_fragmentContent)).contains("玫瑰"));
	}

	@Test
	public void uncollectingAFlowerOfTheFirstPageAfterTheNextPageLoadedRemovesThatFlower() {
		Store.User me = login("收藏了十二种花的人");
		Store s = backend().store;
		for (int i = 1; i <= 12; i++) {
			s.collects.add(new Store.Event(me.id, "" + i, "1"));
		}
		Activity a = open(R.id.personalcenter_collectRL, MyCollectionActivity.class);
		a.findViewById(R.id.activity_collection_flowerTV).performClick();
		waitFor(() -> a.findViewById(R.id.collectflower_LV) != null && ((ListView) a.findViewById(R.id.collectflower_LV)).getCount() == 11);// a page of ten and the footer
		ListView lv = (ListView) a.findViewById(R.id.collectflower_LV);
		waitOutTheFastClickGuard();
		SquareFragmentTest.pull(lv, true);
		waitFor(() -> lv.getCount() == 13);
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		String first = ((EventBean) lv.getItemAtPosition(0)).getId();
		lv.getChildAt(0).findViewById(R.id.item_flower_list_collectBtn).performClick();
		waitFor(() -> a.getString(R.string.collection_cancel).equals(toast()));
		assertFalse(Store.has(s.collects, me.id, first));
		assertEquals(11, s.collects.stream().filter(e -> e.subject.equals(me.id)).count());
	}

	@Test
	public void myTopicsListThenDeleteTheOneChosen() {
		Store.User me = login("发帖的我");
		Store.Topic older = post(me, "第一次晒的绿萝");
		post(me, "今天的多肉");
		Activity a = open(R.id.personalcenter_dynamicLL, MyDynamicActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.activity_my_dynamic_listView);
		waitFor(() -> texts(lv).contains("第一次晒的绿萝") && texts(lv).contains("今天的多肉"));
		lv.getChildAt(1).findViewById(R.id.content_delete_iv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !texts(lv).contains("第一次晒的绿萝"));
		assertTrue(older.deleted);
		assertTrue(texts(lv).contains("今天的多肉"));
	}

	@Test
	public void myActivitiesListTheOneJoined() {
		Store.User me = login("报名的人");
		backend().store.applies.add(new Store.Event(me.id, "2", "apply"));
		Activity a = open(R.id.personalcenter_eventRL, MyEventActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.activity_my_event_listView);
		waitFor(() -> texts(lv).contains("多肉拼盘大赛"));
		assertEquals(2, lv.getCount());// the one joined and the footer
	}
}
