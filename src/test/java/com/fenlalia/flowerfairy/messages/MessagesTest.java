package com.fenlalia.flowerfairy.messages;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.post;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.text;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.CommentMeActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.LoginActivity;
import com.fenlalia.flowerfairy.ui.activity.MyFocusActivity;
import com.fenlalia.flowerfairy.ui.activity.PraiseMeActivity;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The message tab and the lists behind its tiles: comments, likes, fans and follows. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	static final String API = "http://api.example:8089/";

	static void follow(Store.User who, Store.User whom) {
		HttpUtil.httpRequest(Data.DoAttention(app(), who.id, whom.id, "1"), API + "DoAttention", app());
	}

	private static HomeActivity messageTab() {
		HomeActivity home = home(3);
		waitFor(() -> home.findViewById(R.id.mymessage_greatRL) != null);
		return home;
	}

	/** opens the screen that a tile of the message tab starts, and waits until it shows text */
	private static void open(HomeActivity home, int tile, Class<? extends Activity> screen, String text) {
		home.findViewById(tile).performClick();
		Activity a = next(home, screen);
		waitFor(() -> shown(a).contains(text));
	}

	@Test
	public void commentsLikesAndFollowsOnMyTopicAreCountedUntilIOpenTheirList() {
		Store.User a = login("种兰花的阿青");
		Store.User b = user("爱多肉的小白");
		Store.Topic t = post(a, "我的蝴蝶兰开了");
		HttpUtil.httpRequest(Data.SendComment(app(), b.id, t.id, "1", a.id, Tools.StrToBase64("真好看"), ""), API + "SendComment", app());
		HttpUtil.httpRequest(Data.DoVote(app(), b.id, t.id, "1"), API + "DoVote", app());
		follow(b, a);

		HomeActivity home = messageTab();
		waitFor(() -> text(home, R.id.mymessage_commentRL_commentCount).equals("1")
				&& text(home, R.id.mymessage_greatRL_greatCount).equals("1")
				&& text(home, R.id.mymessage_focusRL_focusCount).equals("1"));

		open(home, R.id.mymessage_commentRL, CommentMeActivity.class, "爱多肉的小白评论了你的分享\n真好看");
		waitFor(() -> a.newComments == 0);
		open(home, R.id.mymessage_greatRL, PraiseMeActivity.class, "爱多肉的小白赞了你的分享");
		waitFor(() -> a.newVotes == 0);
		open(home, R.id.mymessage_focusRL, MyFocusActivity.class, "爱多肉的小白");
		waitFor(() -> a.newFans == 0);

		// B's follows (as the personal center opens them) list A
		Tools.setValueInSharedPreference(app(), "User", "userid", b.id);
		Activity follows = Robolectric.buildActivity(MyFocusActivity.class,
				new Intent(app(), MyFocusActivity.class).putExtra("isFans", false)).setup().get();
		waitFor(() -> shown(follows).contains("种兰花的阿青"));
	}

	@Test
	public void tappingTheLoadingRowUnderTheLikesOpensNothing() {
		Store.User a = login("种茉莉的阿梅");
		Store.User b = user("路过的小林");
		HttpUtil.httpRequest(Data.DoVote(app(), b.id, post(a, "茉莉开花了").id, "1"), API + "DoVote", app());
		HomeActivity home = messageTab();
		home.findViewById(R.id.mymessage_greatRL).performClick();
		Activity likes = next(home, PraiseMeActivity.class);
		waitFor(() -> shown(likes).contains("路过的小林赞了你的分享"));
		ListView lv = (ListView) likes.findViewById(R.id.activity_praise_me_LV);
		int footer = lv.getCount() - 1;
		lv.performItemClick(lv.getChildAt(footer), footer, lv.getItemIdAtPosition(footer));
		assertNull(shadowOf(likes).getNextStartedActivity());
	}

	@Test
	public void aMessageTileWhileLoggedOutOpensTheLoginScreen() {
		backend();
		HomeActivity home = messageTab();
		home.findViewById(R.id.mymessage_greatRL).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("isLogo", true));
	}
}
