package com.fenlalia.flowerfairy.events;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.post;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.ActiveActivity;
import com.fenlalia.flowerfairy.ui.activity.ActiveDetailActivity;
import com.fenlalia.flowerfairy.ui.activity.ActiveDetailNoWebActivity;
import com.fenlalia.flowerfairy.ui.activity.ActiveShareActivity;
import com.fenlalia.flowerfairy.ui.activity.ApplyActionListActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import java.io.File;
import java.util.ArrayList;

/** Activities: the list, the detail with its posts and page, signing up (and its checks) and who did, a post for an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")// the detail's posts below its long header
public class EventsTest {

	private static int applied(String activeId) {
		return Store.count(backend().store.applies, e -> e.object.equals(activeId));
	}

	/** the detail as a row of the activity list opens it */
	private static ActivityController<ActiveDetailNoWebActivity> detail(String activeId, int isJoin) {
		Intent i = new Intent(Intent.ACTION_VIEW).setClassName("com.fenlalia.flowerfairy", ActiveDetailNoWebActivity.class.getName());
		i.putExtra("NOLOGIN", "1").putExtra("Type", 1).putExtra("IsJoin", isJoin).putExtra("ActiveId", activeId);
		return Robolectric.buildActivity(ActiveDetailNoWebActivity.class, i).setup();
	}

	private static Button button(Activity a) {
		return (Button) a.findViewById(R.id.share_btn);
	}

	/** Opens the sign-up dialog and fills it in. */
	private static Dialog form(Activity a, String name, String phone, String declaration) {
		button(a).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.name_edit)).setText(name);
		((EditText) d.findViewById(R.id.phone_edit)).setText(phone);
		((EditText) d.findViewById(R.id.content_edit)).setText(declaration);
		return d;
	}

	/** Taps click and waits for the toast it brings. */
	private static void tap(View click, String text) {
		click.performClick();
		waitFor(() -> text.equals(toast()));
	}

	@Test
	public void theListShowsTheActivitiesWithTheirStatusAndOpensOne() {
		ActiveActivity a = Robolectric.buildActivity(ActiveActivity.class).setup().get();
		waitFor(() -> shown(a).contains("春季养花交流会") && shown(a).contains("旧盆换新花"));
		assertTrue(shown(a).contains("报名中") && shown(a).contains("已结束"));
		a.onLoad();
		waitFor(() -> "没有更多数据了！".equals(toast()));
		ListView list = (ListView) a.findViewById(R.id.active_list_lv);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ActiveDetailNoWebActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(backend().store.seed.getAsJsonArray("activities").get(0).getAsJsonObject().get("ActiveId").getAsString(),
				open.getStringExtra("ActiveId"));
	}

	@Test
	public void theBannerOpensTheDetailWithItsPostsAndItsPage() {
		login("看活动的人");
		HomeActivity home = home(0);
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.square_vp);
		waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		String id = open.getStringExtra("ActiveId");
		Store.Topic post = post(user("参加活动的人"), "活动上换来的新盆栽，长得很好");
		post.activeId = id;
		int count = applied(id);
		ActiveDetailNoWebActivity d = Robolectric.buildActivity(ActiveDetailNoWebActivity.class, open).setup().get();
		JsonObject a = backend().store.activity(id);
		waitFor(() -> shown(d).contains(post.text));
		for (String s : new String[] { a.get("ActiveTitle").getAsString(), "【地址】" + a.get("Address").getAsString(),
				"【时间】" + a.get("Date").getAsString(), "【电话】" + a.get("Phones").getAsJsonArray().get(0).getAsString(),
				a.get("Price").getAsString() + "元", count + "人参加", "我要报名" }) {
			assertTrue(s, shown(d).contains(s));
		}
		d.findViewById(R.id.release_btn).performClick();
		Intent page = shadowOf(d).getNextStartedActivity();
		ActiveDetailActivity web = Robolectric.buildActivity(ActiveDetailActivity.class, page).setup().get();
		WebView wv = (WebView) web.findViewById(R.id.active_detail_wv);
		waitFor(() -> String.valueOf(shadowOf(wv).getLastLoadedUrl()).endsWith("/ToActiveInfo?ActiveId=" + id + "&Type=0"));
	}

	@Test
	public void signingUpMakesTheButtonWriteAPostAndASecondSignUpIsRefused() {
		Store.User me = login("报名的人");
		home(0);// the square hears of the sign-up
		int count = applied("2");
		ActiveDetailNoWebActivity d = detail("2", 0).get();
		form(d, "小满", "13912345678", "想学多肉拼盘").findViewById(R.id.apply_btn).performClick();
		waitFor(() -> "写评论".equals(button(d).getText().toString()));
		assertEquals("报名成功", toast());
		assertEquals(count + 1, applied("2"));
		assertTrue(Store.has(backend().store.applies, me.id, "2"));
		// a list loaded before the sign-up still offers it
		ActiveDetailNoWebActivity again = detail("2", 0).get();
		tap(form(again, "小满", "13912345678", "再报一次").findViewById(R.id.apply_btn), "请勿重复申请");
		assertEquals(count + 1, applied("2"));
	}

	@Test
	public void theNumberSigningUpOpensTheListOfWhoSignedUp() {
		backend().store.applies.add(new Store.Event(user("先报名的小雪").id, "1", "apply"));
		backend().store.applies.add(new Store.Event(user("后报名的小雨").id, "1", "apply"));
		ActiveDetailNoWebActivity d = detail("1", 0).get();
		waitFor(() -> shown(d).contains(applied("1") + "人参加"));
		d.findViewById(R.id.active_number).performClick();
		ApplyActionListActivity list = next(d, ApplyActionListActivity.class);
		waitFor(() -> shown(list).contains("先报名的小雪") && shown(list).contains("后报名的小雨"));
		assertTrue(shown(list).contains("1分钟前"));
	}

	@Test
	public void aDetailThatFailsToLoadSaysSoAndItsPhoneAndMorePostsStaySafe() {
		login("看没有的活动的人");
		ActiveDetailNoWebActivity d = detail("没有这个活动", 0).get();
		waitFor(() -> toast() != null);
		assertEquals("请求失败", toast());
		d.findViewById(R.id.active_phone).performClick();
		d.onLoad();
		waitFor(() -> "已无更多数据".equals(toast()));
	}

	@Test
	public void theListOfWhoSignedUpKeepsEveryLoadedPageWhenShownAgain() {
		for (int n = 1; n <= 25; n++) {
			backend().store.applies.add(new Store.Event(user("翻页报名的人" + n).id, "3", "apply"));
		}
		Intent i = new Intent().setClassName("com.fenlalia.flowerfairy", ApplyActionListActivity.class.getName()).putExtra("ActiveId", "3");
		ActivityController<ApplyActionListActivity> c = Robolectric.buildActivity(ApplyActionListActivity.class, i).setup();
		ListView list = (ListView) c.get().findViewById(R.id.activity_my_fansLV);
		waitFor(() -> list.getAdapter().getCount() == 20);
		c.get().onLoad();
		waitFor(() -> list.getAdapter().getCount() == applied("3"));
		c.pause().stop().restart().start().resume();
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(applied("3"), list.getAdapter().getCount());
	}

	@Test
	public void comingBackFromAPostReloadsThePostsWithoutRepeatingThem() {
		Store.Topic first = post(user("先发活动帖的人"), "活动上分到的绿萝");
		first.activeId = "1";
		ActiveDetailNoWebActivity d = detail("1", 0).get();
		waitFor(() -> shown(d).contains(first.text));
		ListView list = (ListView) d.findViewById(R.id.share_lv);
		int rows = list.getAdapter().getCount();
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = shadowOf(d).getNextStartedActivity();
		Store.Topic second = post(user("后发活动帖的人"), "活动上分到的吊兰");
		second.activeId = "1";
		shadowOf(d).receiveResult(open, Activity.RESULT_OK, null);
		waitFor(() -> shown(d).contains(second.text));
		assertEquals(rows + 1, list.getAdapter().getCount());
	}

	@Test
	public void theSignUpFormWantsANameAPhoneAndADeclaration() {
		Store.User me = login("填表的人");
		ActiveDetailNoWebActivity d = detail("1", 0).get();
		Dialog form = form(d, "", "13912345678", "想参加");
		View apply = form.findViewById(R.id.apply_btn);
		tap(apply, "请输入报名人的姓名");
		((EditText) form.findViewById(R.id.name_edit)).setText("小满");
		((EditText) form.findViewById(R.id.phone_edit)).setText("1391234567");
		tap(apply, "请输入正确的手机号");
		((EditText) form.findViewById(R.id.phone_edit)).setText("13912345678");
		((EditText) form.findViewById(R.id.content_edit)).setText("");
		tap(apply, "请输入内容");
		assertFalse(Store.has(backend().store.applies, me.id, "1"));
	}

	@Test
	public void aPostWrittenForTheActivityShowsInItsPosts() {
		Store.User me = login("写活动帖的人");
		backend().store.applies.add(new Store.Event(me.id, "2", "1"));
		home(0);// the square hears of the new post
		ActivityController<ActiveDetailNoWebActivity> dc = detail("2", 1);
		assertEquals("写评论", button(dc.get()).getText().toString());
		button(dc.get()).performClick();
		Intent write = shadowOf(dc.get()).getNextStartedActivity();
		assertEquals(ActiveShareActivity.class.getName(), write.getComponent().getClassName());
		ImageItem photo = new ImageItem();
		photo.sourcePath = new File("stubs/server/backend/img/aloe.png").getAbsolutePath();
		ArrayList<ImageItem> photos = new ArrayList<>();
		photos.add(photo);
		write.putExtra("image_list", photos);// as the image picker hands them back
		ActiveShareActivity share = Robolectric.buildActivity(ActiveShareActivity.class, write).setup().get();
		String text = "多肉拼盘做好了，三种颜色的景天配在一起";
		((EditText) share.findViewById(R.id.release_content_edit)).setText(text);
		share.findViewById(R.id.right_tv).performClick();
		waitFor(share::isFinishing);
		dc.pause().resume();
		waitFor(() -> shown(dc.get()).contains(text));
	}
}
