package com.fenlalia.flowerfairy.profile;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.text;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.LogoActivity;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

import java.io.InputStream;
import java.net.URL;

/** The personal center tab: the user's counts and a frozen account, a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	@Test
	public void showsTheUsersCounts() {
		Store.User me = login("数数的人");
		Store s = backend().store;
		Store.User other = user("别人");
		s.follows.add(new Store.Event(me.id, other.id, "follow"));
		s.follows.add(new Store.Event(other.id, me.id, "follow"));
		s.collects.add(new Store.Event(me.id, "1", "1"));
		s.applies.add(new Store.Event(me.id, "1", "apply"));
		me.score = 12;
		HomeActivity home = home(4);
		waitFor(() -> texts(home.findViewById(R.id.personalcenter_displayRL)).contains("数数的人"));
		assertEquals("0 0 1 1 1 1 12", text(home, R.id.personalcenter_dynamicCountTV) + " " + text(home, R.id.personalcenter_myflowerCountTV)
				+ " " + text(home, R.id.personalcenter_focusCountTV) + " " + text(home, R.id.personalcenter_fansCountTV) + " "
				+ text(home, R.id.personalcenter_collectCountTV) + " " + text(home, R.id.personalcenter_eventCountTV) + " "
				+ text(home, R.id.personalcenter_userscore));
	}

	@Test
	public void aFrozenAccountIsToldAndLoggedOutFromTheDialog() {
		Store.User me = login("被冻结的人");
		me.frozen = true;
		HomeActivity home = home(4);
		waitFor(() -> SettingsTest.title().equals("您的账户被冻结！"));
		assertEquals("确定", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();// "确定", the button that logs out
		waitFor(() -> Tools.getValueInSharedPreference(home, "User", "userid").isEmpty());
		Intent logo = shadowOf(home).getNextStartedActivity();
		assertEquals(LogoActivity.class.getName(), logo.getComponent().getClassName());
		assertTrue(logo.getBooleanExtra("isLogo", false));
	}

	@Test
	public void anAvatarFromTheAlbumIsUploadedAndServedBack() throws Exception {
		Store.User me = login("换头像的人");
		HomeActivity home = home(4);
		waitFor(() -> texts(home.findViewById(R.id.personalcenter_displayRL)).contains("换头像的人"));
		home.findViewById(R.id.personalcenter_displayRIV).performClick();
		shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_pic_btn).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());// a crop that returns no picture
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> "头像上传成功".equals(toast()));
		try (InputStream in = new URL(me.imageUrl).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}
}
