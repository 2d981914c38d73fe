package com.fenlalia.flowerfairy.account;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.LoginActivity;
import com.fenlalia.flowerfairy.ui.activity.SettingActivity;
import com.fenlalia.flowerfairy.ui.activity.UpdateNicknameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;
import cn.sharesdk.sina.weibo.SinaWeibo;

/** Change the nickname, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void theNicknameChangedFromTheMineTabIsStored() {
		Store.User u = login("小花匠");
		HomeActivity home = home(4);
		waitFor(() -> shown(home).contains("小花匠"));
		home.findViewById(R.id.personalcenter_setRL).performClick();
		SettingActivity settings = next(home, SettingActivity.class);
		settings.findViewById(R.id.update_nicknameRL).performClick();
		UpdateNicknameActivity nick = next(settings, UpdateNicknameActivity.class);
		EditText edit = (EditText) nick.findViewById(R.id.activity_update_nickname_newET);
		assertEquals("小花匠", edit.getText().toString());

		edit.setText("a");
		nick.findViewById(R.id.activity_update_nickname_submitBtn).performClick();
		assertEquals("昵称至少一个汉字或两个英文字符！", toast());
		edit.setText("大花匠");
		nick.findViewById(R.id.activity_update_nickname_submitBtn).performClick();
		waitFor(() -> "昵称修改成功".equals(toast()));
		assertEquals("大花匠", u.nickName);
		edit.setText("一二三四五六七八九十百");// a Chinese character counts as two of the 20
		nick.findViewById(R.id.activity_update_nickname_submitBtn).performClick();
		assertEquals("昵称不得多于10个汉字或20个英文字符！", toast());
		edit.setText("花");
		nick.findViewById(R.id.activity_update_nickname_submitBtn).performClick();
		waitFor(() -> "花".equals(u.nickName));
	}

	@Test
	public void loggingOutClearsTheUserPreferencesAndOpensTheLogin() {
		login("要走了");
		new SinaWeibo(app()).showUser(null);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.exit_login).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(settings::isFinishing);

		assertTrue(app().getSharedPreferences("User", 0).getAll().isEmpty());
		assertFalse(new SinaWeibo(app()).isValid());
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isLogo", false));
	}

	@Test
	public void withNoAccountThereIsNothingToLogOut() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.exit_login).performClick();
		assertEquals("未检测到登陆账号", toast());
	}
}
