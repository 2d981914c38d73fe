package com.fenlalia.flowerfairy.ui.activity;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.post;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.tab;
import static com.fenlalia.flowerfairy.TestSupport.text;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.fragment.EncyclopediaFragment;
import com.fenlalia.flowerfairy.ui.widget.MyFoundCountService;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** The home screen: what each tab shows on opening, the tab badges, the release tab, "my flowers". */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** the count on a bottom tab */
	private static TextView badge(HomeActivity home, int index) {
		return (TextView) ((ViewGroup) home.findViewById(R.id.bottom_layout)).getChildAt(index).findViewById(R.id.message_count_tv);
	}

	@Test
	@Config(qualifiers = "h1000dp")// the square's first topic below the four articles
	public void eachTabShowsWhatTheBackendHolds() {
		Store.User me = login("养花的小满");
		me.newComments = 2;
		me.newVotes = 1;
		post(user("阳台园丁"), "今天阳台的月季开了");
		HomeActivity home = home(0);
		waitFor(() -> shown(home).contains("新手养花的五个误区") && shown(home).contains("今天阳台的月季开了"));

		tab(home, 1);
		waitFor(() -> shown(home).contains("多肉植物") && shown(home).contains("常春藤"));

		tab(home, 3);
		waitFor(() -> "3".equals(badge(home, 3).getText().toString()) && badge(home, 3).getVisibility() == View.VISIBLE);
		assertEquals("2", text(home, R.id.mymessage_commentRL_commentCount));

		tab(home, 4);
		waitFor(() -> shown(home).contains("养花的小满"));
		home.findViewById(R.id.personalcenter_myflowerLL).performClick();
		waitFor(() -> HomeActivity.mTabHost.getCurrentTab() == 1);
		assertEquals(1, EncyclopediaFragment.page);

		tab(home, 2);
		Intent release = shadowOf(home).getNextStartedActivity();
		assertEquals("com.fenlalia.flowerfairy.ui.activity.SendTopticActivity", release.getComponent().getClassName());
		waitFor(() -> HomeActivity.mTabHost.getCurrentTab() == 1);
	}

	@Test
	public void aNewTopicCountFromMyFoundCountServiceShowsOnTheFoundTab() {
		login("看广场的人");
		HomeActivity home = home(0);
		// the square notes the second its topics came in, once; the service counts the topics after it
		waitFor(() -> !Tools.getValueInSharedPreference(app(), "User", "foundtime").isEmpty());
		long loaded = Long.parseLong(Tools.getValueInSharedPreference(app(), "User", "foundtime"));
		post(user("发帖的人"), "新来的话题").created = (loaded + 1) * 1000;// posted a second later
		// the count service the home screen started when it showed
		Intent service;
		do {
			service = shadowOf(home).getNextStartedService();
		} while (!service.getComponent().getClassName().equals(MyFoundCountService.class.getName()));
		Robolectric.buildService(MyFoundCountService.class, service).create().startCommand(0, 1);
		waitFor(() -> badge(home, 0).getVisibility() == View.VISIBLE);
		assertEquals("1", badge(home, 0).getText().toString());
	}
}
