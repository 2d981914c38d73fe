package com.fenlalia.flowerfairy.square;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.drag;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.post;
import static com.fenlalia.flowerfairy.TestSupport.row;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.TestSupport.waitOutTheFastClickGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.ui.activity.CreditActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.fragment.FoundFragment;
import com.fenlalia.flowerfairy.ui.fragment.SquareFragment;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The square tab: the feed and its pages, a like from a row, the points mall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SquareFragmentTest {

	/** the topic texts a list shows, in order */
	static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof TopicListContentBean) {
				out.add(Tools.Base64ToStr(((TopicListContentBean) lv.getAdapter().getItem(i)).getTitle()));
			}
		}
		return out;
	}

	/** Pulls a list up from its last row (the next page) or down from its first (a refresh). */
	public static void pull(ListView lv, boolean up) {
		lv.setSelection(up ? lv.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		drag((View) lv.getParent(), up ? 400 : 100, up ? 100 : 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Pulls the square up and waits for the page or the toast; a page loaded stops the footer's spinner. */
	private static void nextPage(ListView lv) {
		waitOutTheFastClickGuard();
		pull(lv, true);
		waitFor(() -> SquareFragment.img_loading_bottom.getAnimation() == null || toast() != null);
	}

	@Test
	public void listsTopicsNewestFirstLoadsPagesOnPullUpThenSaysNoMoreAndAfterAPullDownPagesAgain() {
		Store.User a = user("甲"), b = user("乙");
		List<String> mine = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			mine.add(0, "第" + i + "条广场话题 " + System.nanoTime());
			post(i % 2 == 0 ? a : b, 6, mine.get(0));
		}
		login("看广场的人");
		HomeActivity home = home(0);
		ListView lv = (ListView) home.findViewById(R.id.square_list_lv);
		waitFor(() -> titles(lv).contains(mine.get(0)));
		List<String> shown = titles(lv);
		assertEquals(mine.subList(0, 10), shown.subList(shown.indexOf(mine.get(0)), shown.indexOf(mine.get(0)) + 10));
		assertTrue(!shown.contains(mine.get(10)));

		ShadowToast.reset();
		while (toast() == null) {
			nextPage(lv);
		}
		assertEquals("没有更多数据了！", toast());
		shown = titles(lv);
		assertEquals(mine, shown.subList(shown.indexOf(mine.get(0)), shown.indexOf(mine.get(0)) + 12));

		mine.add(0, post(a, 6, "第13条广场话题 " + System.nanoTime()).text);
		waitOutTheFastClickGuard();
		pull(lv, false);
		waitFor(() -> titles(lv).contains(mine.get(0)) && !titles(lv).contains(mine.get(10)));
		ShadowToast.reset();
		nextPage(lv);
		assertNull(toast());
		waitFor(() -> titles(lv).contains(mine.get(12)));
	}

	@Test
	public void aLikeFromARowCountsOnTheServerAndASecondFastTapIsRefused() {
		Store.User me = login("点赞的人");
		post(user("作者二"), 6, "排在下面的话题");
		Store.Topic liked = post(user("作者"), 6, "求点赞 " + System.nanoTime());
		HomeActivity home = home(0);
		ListView lv = (ListView) home.findViewById(R.id.square_list_lv);
		waitFor(() -> row(lv, liked.text) != null);
		waitOutTheFastClickGuard();
		View like = row(lv, liked.text).findViewById(R.id.prise_img);
		like.performClick();
		like.performClick();
		assertEquals("您点得太快了", toast());
		waitFor(() -> texts(row(lv, liked.text)).contains("1人赞过"));
		assertEquals(1, Store.count(backend().store.votes, v -> v.object.equals(liked.id)));
		assertTrue(Store.has(backend().store.votes, me.id, liked.id));
	}

	@Test
	public void thePointsMallOpensForAUserAndAsksALoggedOutOneToSignIn() throws Exception {
		backend();
		FoundFragment.page = 0;
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		c.get().findViewById(R.id.give_shop_tv).performClick();
		assertEquals("您还未登录！ ", toast());
		assertNull(started(c.get(), CreditActivity.class));

		Store.User me = login("攒积分的人");
		me.score = 37;
		c.pause().resume();
		c.get().findViewById(R.id.give_shop_tv).performClick();
		Intent mall = started(c.get(), CreditActivity.class);
		CreditActivity credit = Robolectric.buildActivity(CreditActivity.class, mall).setup().get();
		String url = shadowOf((WebView) ((ViewGroup) ((ViewGroup) credit.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getLastLoadedUrl();
		assertEquals("http://app.server.example:8089/duiBaApp!autoUrl.do?UserId=" + me.id, url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("我的积分：37"));
		}
	}

	/** the Intent with which from started screen (the latest such), or null */
	static Intent started(Activity from, Class<?> screen) {
		Intent i;
		while ((i = shadowOf(from).getNextStartedActivity()) != null) {
			if (i.getComponent().getClassName().equals(screen.getName())) {
				return i;
			}
		}
		return null;
	}
}
