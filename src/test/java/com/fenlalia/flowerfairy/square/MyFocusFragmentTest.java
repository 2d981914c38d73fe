package com.fenlalia.flowerfairy.square;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.post;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.square.SquareFragmentTest.pull;
import static com.fenlalia.flowerfairy.square.SquareFragmentTest.started;
import static com.fenlalia.flowerfairy.square.SquareFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.NewLoginActivity;
import com.fenlalia.flowerfairy.ui.fragment.FoundFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The followed-users page of the found tab: its topics and their pages. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusFragmentTest {

	/** The list of the found tab's followed-users page, opened from its top tab. */
	private static ListView focusList() {
		HomeActivity home = home(0);
		((ViewGroup) home.findViewById(R.id.top_layout)).getChildAt(1).performClick();
		waitFor(() -> home.findViewById(R.id.activity_my_focusLV) != null);
		return (ListView) home.findViewById(R.id.activity_my_focusLV);
	}

	@Test
	public void showsOnlyTheTopicsOfPeopleIFollow() {
		Store.User me = login("关注别人的人"), followed = user("被关注的人"), other = user("路人");
		backend().store.follows.add(new Store.Event(me.id, followed.id, "follow"));
		String older = post(followed, 6, "关注的人发的 " + System.nanoTime()).text;
		post(other, 6, "路人发的 " + System.nanoTime());
		String newer = post(followed, 2, "关注的人求助 " + System.nanoTime()).text;
		ListView lv = focusList();
		waitFor(() -> titles(lv).size() == 2);
		assertEquals(Arrays.asList(newer, older), titles(lv));
	}

	@Test
	public void aPullDownStartsThePagesAgainFromTheFirst() {
		Store.User me = login("往下翻的人"), followed = user("常发帖的人");
		backend().store.follows.add(new Store.Event(me.id, followed.id, "follow"));
		List<String> theirs = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			theirs.add(0, post(followed, 6, "第" + i + "条关注的话题 " + System.nanoTime()).text);
		}
		ListView lv = focusList();
		waitFor(() -> titles(lv).size() == 10);
		pull(lv, true);
		waitFor(() -> titles(lv).size() == 12);
		theirs.add(0, post(followed, 6, "第13条关注的话题 " + System.nanoTime()).text);
		pull(lv, false);
		waitFor(() -> titles(lv).equals(theirs.subList(0, 10)));
		pull(lv, true);
		waitFor(() -> titles(lv).size() == 13 || toast() != null);
		assertEquals(theirs, titles(lv));
		// back on this page, the list starts again from the first page, not from the last one loaded
		ViewGroup top = (ViewGroup) ((Activity) lv.getContext()).findViewById(R.id.top_layout);
		top.getChildAt(0).performClick();
		top.getChildAt(1).performClick();
		waitFor(() -> titles(lv).equals(theirs.subList(0, 10)));
	}

	@Test
	public void asksALoggedOutUserToSignIn() {
		backend();
		FoundFragment.page = 1;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent login = started(home, NewLoginActivity.class);
		assertFalse(login.getBooleanExtra("isLogo", true));
	}
}
