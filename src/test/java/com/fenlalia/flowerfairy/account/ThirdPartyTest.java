package com.fenlalia.flowerfairy.account;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.BountPhoneActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.LoginActivity;
import com.fenlalia.flowerfairy.ui.activity.NewLoginActivity;
import com.fenlalia.flowerfairy.ui.activity.ThirdAccountBountActivity;
import com.fenlalia.flowerfairy.utils.Tools;
import com.fenlalia.flowerfairy.wxapi.WXEntryActivityBC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import backend.Store;

/** Sign in with Weibo or WeChat, bind WeChat or a phone to an account. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {

	private static String pref(String key) {
		return Tools.getValueInSharedPreference(app(), "User", key);
	}

	private static NewLoginActivity signIn(int button) {
		backend();
		ShadowChoreographer.setPaused(true);// else the screen's endless animations keep every idle busy
		NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class,
				new Intent().putExtra("isLogo", false)).setup().get();
		screen.findViewById(button).performClick();
		waitFor(screen::isFinishing);
		return screen;
	}

	@Test
	public void signingInWithWeiboFindsOrCreatesTheWeiboAccount() {
		NewLoginActivity screen = signIn(R.id.weibo_login_btn);
		Store.User u = backend().store.user(pref("userid"));
		assertEquals("SinaWeibo_uid", u.bound.get("1"));
		assertEquals("SinaWeibo用户", pref("username"));
		assertEquals("1", pref("isthird"));
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		signIn(R.id.weibo_login_btn);
		assertEquals(u.id, pref("userid"));
	}

	@Test
	public void signingInWithWeChatGoesThroughItsOAuth() {
		NewLoginActivity screen = signIn(R.id.wechat_login_btn);// ShareSDK's WeChat sign-in opens the home screen
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Intent fromWeChat = shadowOf(screen).getNextStartedActivity();// and the WeChat SDK's answers here
		assertEquals("com.fenlalia.flowerfairy.wxapi.WXEntryActivity", fromWeChat.getComponent().getClassName());
		WXEntryActivityBC entry = Robolectric.buildActivity(WXEntryActivityBC.class, fromWeChat).setup().get();
		waitFor(entry::isFinishing);
		Store.User u = backend().store.user(pref("userid"));
		String openid = u.bound.get("2");
		assertTrue(openid, openid.startsWith("wx_code"));
		assertEquals("微信用户" + openid.substring(3), pref("username"));
		assertEquals(HomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void boundWeChatShowsAsBound() {
		Store.User u = login("绑个微信");
		synchronized (backend().store) {// the stand-in's WeChat account, free for this user
			backend().store.users.values().forEach(o -> o.bound.values().remove("Wechat_uid"));
		}
		ThirdAccountBountActivity bind = Robolectric.buildActivity(ThirdAccountBountActivity.class).setup().get();
		bind.findViewById(R.id.bount_wx_layout).performClick();
		waitFor(() -> bind.findViewById(R.id.bount_wx_cb).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bind.findViewById(R.id.bount_wx).getVisibility());
		assertEquals("0", pref("wx_bount"));
		assertEquals("0", backend().store.userInfo(u).get("IsWeiXin").getAsString());
	}

	@Test
	public void aPhoneBoundToAWeiboAccountLogsIn() {
		Store.User u = backend().store.addUser("", "", "微博花友");
		u.bound.put("1", "weibo_" + u.id);
		Tools.setValueInSharedPreference(app(), "User", "userid", u.id);
		Activity bind = Robolectric.buildActivity(ThirdAccountBountActivity.class).setup().get();
		bind.findViewById(R.id.bount_phone_layout).performClick();
		BountPhoneActivity phone = next(bind, BountPhoneActivity.class);
		String number = Screens.newPhone();
		String sms = Screens.smsCode(phone, number, R.id.account_edit, R.id.bount_phone_authcode_edit,
				R.id.bount_phone_authcode_image, R.id.get_code_btn);
		type(phone, R.id.code_edit, sms);
		type(phone, R.id.pass_word, "weibo88");
		phone.findViewById(R.id.yes_btn).performClick();
		waitFor(phone::isFinishing);
		assertEquals("0", pref("phone_bount"));
		assertEquals("0", backend().store.userInfo(u).get("IsPhone").getAsString());

		Tools.clearSharedPreference(app(), "User");
		LoginActivity login = LoginRegisterTest.login(new Intent(), number, "weibo88");
		waitFor(login::isFinishing);
		assertEquals(u.id, pref("userid"));
	}
}
