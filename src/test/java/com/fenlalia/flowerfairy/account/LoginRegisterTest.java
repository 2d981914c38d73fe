package com.fenlalia.flowerfairy.account;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.tab;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.account.Screens.newPhone;
import static com.fenlalia.flowerfairy.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.LoginActivity;
import com.fenlalia.flowerfairy.ui.activity.RegisterActivity;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Register a phone (captcha, SMS code, nickname), log in with it; what both screens refuse. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

	static LoginActivity login(Intent intent, String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.account_edit, phone);
		type(login, R.id.pass_edit, password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void aRegisteredPhoneLogsInAndTheMineTabShowsItsNickname() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = newPhone();
		String sms = Screens.smsCode(reg, phone, R.id.account_edit, R.id.authcode_edit, R.id.authcode_image, R.id.get_code_btn);
		type(reg, R.id.code_edit, sms);
		type(reg, R.id.pass_word, "rose2024");
		type(reg, R.id.nick_name, "月季花开");
		reg.findViewById(R.id.register_btn).performClick();
		waitFor(() -> "注册成功".equals(toast()));

		Intent toLogin = shadowOf(reg).getNextStartedActivity();
		assertTrue(toLogin.getBooleanExtra("isLogo", false));
		LoginActivity login = login(toLogin, phone, "rose2024");
		waitFor(login::isFinishing);
		assertEquals("月季花开", Tools.getValueInSharedPreference(app(), "User", "username"));
		assertEquals("0", Tools.getValueInSharedPreference(app(), "User", "isthird"));

		HomeActivity home = next(login, HomeActivity.class);
		tab(home, 4);
		waitFor(() -> shown(home).contains("月季花开"));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		Store.User u = user("忘了密码");
		LoginActivity login = login(new Intent(), u.phone, "654321");
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertEquals("", Tools.getValueInSharedPreference(app(), "User", "userid"));
	}

	@Test
	public void registerRefusesABadPhoneAShortNicknameAndAnSmsCodeNotSent() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals("请填写正确手机号码", toast());
		type(reg, R.id.account_edit, "2345678901");
		reg.findViewById(R.id.get_code_btn).performClick();
		assertEquals("请填写正确手机号码", toast());

		String phone = newPhone();
		type(reg, R.id.account_edit, phone);
		waitFor(() -> ((ImageView) reg.findViewById(R.id.authcode_image)).getDrawable() != null);
		type(reg, R.id.authcode_edit, "0000");
		assertEquals("图形验证码不正确", toast());
		type(reg, R.id.code_edit, "123456");
		type(reg, R.id.pass_word, "abc");
		type(reg, R.id.nick_name, "花");
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals("昵称至少一个汉字或两个英文字符！", toast());

		type(reg, R.id.authcode_edit, Screens.captcha(phone));
		type(reg, R.id.nick_name, "花友");
		reg.findViewById(R.id.register_btn).performClick();
		waitFor(() -> "短信验证码不正确".equals(toast()));
	}
}
