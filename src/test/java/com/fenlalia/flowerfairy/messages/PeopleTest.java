package com.fenlalia.flowerfairy.messages;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.post;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.messages.MessagesTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.InviteFriendsActivity;
import com.fenlalia.flowerfairy.ui.activity.InviteSinaWeiboFriendsActivity;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Store;
import cn.sharesdk.wechat.friends.Wechat;

/** Another user's profile; finding users and inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	private static OtherPeopleActivity profile(Store.User u) {
		return Robolectric.buildActivity(OtherPeopleActivity.class,
				new Intent(app(), OtherPeopleActivity.class).putExtra("attentionId", u.id)).setup().get();
	}

	/** waits until the screen shows all of in and none of out */
	private static void shows(Activity a, String in, String out) {
		waitFor(() -> shown(a).contains(in) && (out == null || !shown(a).contains(out)));
	}

	@Test
	public void iSeeAnotherUsersTopicsFlowersFansAndFollowsAndFollowThem() {
		Store.User me = login("逛主页的阿明");
		Store.User b = user("养花达人老周");
		follow(user("老周的粉丝"), b);
		follow(b, user("老周关注的人"));
		post(b, "阳台上的三角梅");
		Store.UserFlower f = new Store.UserFlower();
		f.id = backend().store.nextId();
		f.userId = b.id;
		f.cyclopedia = "3";
		backend().store.userFlowers.add(f);

		OtherPeopleActivity p = profile(b);
		View status = p.findViewById(R.id.activity_other_people_statusTV);
		shows(p, "养花达人老周", null);
		waitFor(() -> status.getBackground() != null);
		shows(p, "阳台上的三角梅", null);
		assertFalse(p.findViewById(R.id.activity_my_flowerLV).isShown() || p.findViewById(R.id.activity_my_fansLV).isShown()
				|| p.findViewById(R.id.activity_my_focusLV).isShown());// the other tabs wait for their tap
		p.findViewById(R.id.activity_other_people_myflowerLL).performClick();
		shows(p, "茉莉", "阳台上的三角梅");
		p.findViewById(R.id.activity_other_people_fansLL).performClick();
		shows(p, "老周的粉丝", "老周关注的人");
		p.findViewById(R.id.activity_other_people_focusLL).performClick();
		shows(p, "老周关注的人", "老周的粉丝");

		status.performClick();
		waitFor(() -> Store.has(backend().store.follows, me.id, b.id));
		waitFor(() -> "关注成功".equals(toast()));
	}

	@Test
	public void aFrozenAccountsProfileShowsTheNoticeAndCloses() {
		login("想看冻结号的人");
		Store.User b = user("被冻结的账号");
		b.frozen = true;
		OtherPeopleActivity p = profile(b);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该账号已被冻结，暂时无法查看信息！", shadowOf(d).getTitle().toString());
		p.findViewById(R.id.activity_other_people_displayRIV).performClick();// no profile, so no picture opens
		assertNull(shadowOf(p).getNextStartedActivity());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(p::isFinishing);
	}

	@Test
	public void searchingANicknameFromTheFoundTabFindsTheUserAndOpensTheirProfile() {
		login("找花友的人");
		Store.User b = user("种铁线莲的赵六");
		HomeActivity home = home(0);
		waitFor(() -> home.findViewById(R.id.found_friend_btn) != null);
		home.findViewById(R.id.found_friend_btn).performClick();
		Activity find = next(home, InviteFriendsActivity.class);
		((EditText) find.findViewById(R.id.invite_search_encylopedia_ET)).setText("铁线莲的赵");
		ListView found = find.findViewById(R.id.foundfriends_select);
		waitFor(() -> texts(found).contains("种铁线莲的赵六"));
		shadowOf(found).performItemClick(0);
		Intent open = shadowOf(find).getNextStartedActivity();
		assertEquals(OtherPeopleActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(b.id, open.getStringExtra("attentionId"));
	}

	@Test
	public void weChatFriendsAreInvitedByAShareAndAWeiboFriendOfTheSignedInAccountDirectly() {
		new Wechat(app()).showUser(null);// a WeChat account signed in here: the stand-in lists it among the Weibo friends
		Activity find = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		find.findViewById(R.id.foundfriends_toWXFriendsRL).performClick();
		assertEquals("Wechat: 养花遇到难题？快速找人助力！ http://app-server.example:8089/apkdownload.html",
				ShadowLog.getLogsForTag("ShareSDK").get(0).msg);
		find.findViewById(R.id.foundfriends_toWBFriendsRL).performClick();
		Activity weibo = next(find, InviteSinaWeiboFriendsActivity.class);
		ListView friends = weibo.findViewById(R.id.weibo_friends_LV);
		waitFor(() -> texts(friends).contains("Wechat用户"));
		friends.getChildAt(0).findViewById(R.id.item_invite_sina_friends_btn).performClick();
		waitFor(() -> "邀请已发出".equals(toast()));
	}
}
