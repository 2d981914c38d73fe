package com.fenlalia.flowerfairy.profile;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.FeedbackActivity;
import com.fenlalia.flowerfairy.ui.activity.LogoActivity;
import com.fenlalia.flowerfairy.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** The settings screen's update check and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static String title() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getTitle());
	}

	@Test
	public void theVersionRowComparesWithTheServersVersionAndMinimum() {
		Store s = backend().store;
		Robolectric.buildActivity(LogoActivity.class).setup();// it notes the app's version code for the check
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		try {
			set.findViewById(R.id.version_updateRL).performClick();
			waitFor(() -> "您正在使用的版本已经是最新的".equals(toast()));
			s.version = "2.2.0";
			s.minVersionCode = 11;
			set.findViewById(R.id.version_updateRL).performClick();
			waitFor(() -> title().equals("发现新版本，是否更新？"));
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			s.minVersionCode = 12;
			set.findViewById(R.id.version_updateRL).performClick();
			waitFor(() -> title().equals(set.getString(R.string.Upgrade_Must)));
			assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
		} finally {
			s.version = "2.1.6";
			s.minVersionCode = 0;
		}
	}

	@Test
	public void feedbackIsSentAndHeldButNotWhenEmptyOrOverLong() {
		login("提意见的人");
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		set.findViewById(R.id.feedbackRL).performClick();
		FeedbackActivity f = next(set, FeedbackActivity.class);
		f.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入评价内容", toast());
		EditText edit = (EditText) f.findViewById(R.id.feedback_edit);
		edit.setText(new String(new char[140]).replace('\0', '花'));
		edit.setSelection(140);
		edit.getText().insert(140, "多");
		assertEquals("字数已超出限制！", toast());
		assertEquals(140, edit.length());
		edit.setText("希望能按花名搜到养护日志");
		f.findViewById(R.id.right_tv).performClick();
		waitFor(f::isFinishing);
		assertTrue(backend().store.feedback.contains("希望能按花名搜到养护日志"));
	}
}
