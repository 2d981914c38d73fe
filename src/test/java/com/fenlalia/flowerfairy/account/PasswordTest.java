package com.fenlalia.flowerfairy.account;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.ForgetPasswordActivity;
import com.fenlalia.flowerfairy.ui.activity.LoginActivity;
import com.fenlalia.flowerfairy.ui.activity.ResetPasswordActivity;
import com.fenlalia.flowerfairy.ui.activity.SettingActivity;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Reset a forgotten password by SMS, change the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Test
	public void aForgottenPasswordIsResetAndTheNewOneLogsIn() {
		Store.User u = user("记性不好");
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		first.findViewById(R.id.forget_pass).performClick();
		ForgetPasswordActivity forget = next(first, ForgetPasswordActivity.class);
		String sms = Screens.smsCode(forget, u.phone, R.id.account_edit1, R.id.authcode_edit1, R.id.authcode_image1, R.id.get_code_btn1);
		type(forget, R.id.code_edit, sms);
		type(forget, R.id.new_pass_edit, "newpass1");
		type(forget, R.id.requery_pass_edit, "newpass2");
		forget.findViewById(R.id.next_btn).performClick();
		assertEquals("两次密码输入不一致", toast());

		type(forget, R.id.requery_pass_edit, "newpass1");
		forget.findViewById(R.id.next_btn).performClick();
		waitFor(forget::isFinishing);
		assertEquals("密码重置成功", toast());
		LoginActivity login = LoginRegisterTest.login(shadowOf(forget).getNextStartedActivity(), u.phone, "newpass1");
		waitFor(login::isFinishing);
		assertEquals(u.id, Tools.getValueInSharedPreference(app(), "User", "userid"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aCaptchaRefreshedAfterTypingOneIsDrawnForThePhone() {
		Store.User u = user("看不清图");
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		ImageView image = (ImageView) forget.findViewById(R.id.authcode_image1);
		type(forget, R.id.account_edit1, u.phone);
		waitFor(() -> image.getDrawable() != null);
		type(forget, R.id.authcode_edit1, "abcd");
		Object first = image.getDrawable();
		image.performClick();
		waitFor(() -> image.getDrawable() != first);
		type(forget, R.id.authcode_edit1, Screens.captcha(u.phone));
		forget.findViewById(R.id.get_code_btn1).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
	}

	@Test
	public void thePasswordChangedInTheSettingsIsTheOneKept() {
		Store.User u = login("换个密码");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.update_passwordRL).performClick();
		ResetPasswordActivity reset = next(settings, ResetPasswordActivity.class);
		type(reset, R.id.old_pass_edit, "111111");
		type(reset, R.id.new_pass_edit, "abc123");
		type(reset, R.id.requery_pass_edit, "abc12");
		reset.findViewById(R.id.yes_btn).performClick();
		assertEquals("两次输入的新密码不一致", toast());

		type(reset, R.id.requery_pass_edit, "abc123");
		reset.findViewById(R.id.yes_btn).performClick();
		waitFor(() -> "密码重置失败".equals(toast()));
		type(reset, R.id.old_pass_edit, "123456");
		reset.findViewById(R.id.yes_btn).performClick();
		waitFor(() -> "密码重置成功".equals(toast()));
		assertEquals("abc123", u.password);
	}

	@Test
	public void aThirdPartyAccountCannotChangeItsPassword() {
		login("微博来的");
		Tools.setValueInSharedPreference(app(), "User", "isthird", "1");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.update_passwordRL).performClick();
		assertEquals("该账号暂未绑定，无法修改密码！", toast());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
