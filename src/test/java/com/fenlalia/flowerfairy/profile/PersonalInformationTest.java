package com.fenlalia.flowerfairy.profile;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.AddressActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.InputInformationActivity;
import com.fenlalia.flowerfairy.ui.activity.PersonalInformationActivity;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Store;

import java.util.function.Consumer;

import kankan.wheel.widget.WheelView;

/** Editing the personal information and the checks of the address screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

	/** opens a row's input screen, lets fill do its part, confirms and hands the result back */
	private static void input(Activity info, int row, Consumer<Activity> fill) {
		info.findViewById(row).performClick();
		Intent asked = shadowOf(info).peekNextStartedActivity();
		Activity in = next(info, InputInformationActivity.class);
		fill.accept(in);
		in.findViewById(R.id.right_tv).performClick();
		assertTrue(in.isFinishing());
		shadowOf(info).receiveResult(asked, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
	}

	@Test
	public void nicknameSexAndCityAreStoredAndReadBack() {
		Store.User me = login("旧名字");
		HomeActivity home = home(4);
		waitFor(() -> texts(home.findViewById(R.id.personalcenter_displayRL)).contains("旧名字"));
		home.findViewById(R.id.right_tv).performClick();
		Activity info = next(home, PersonalInformationActivity.class);
		input(info, R.id.activity_personinfor_nicknameRL,
				a -> ((EditText) a.findViewById(R.id.activity_input_information_nicknameET)).setText("新名字"));
		input(info, R.id.activity_personinfor_genderRL,
				a -> ((RadioButton) a.findViewById(R.id.activity_input_information_genderRB1)).setChecked(true));
		input(info, R.id.activity_personinfor_cityRL, a -> {
			((WheelView) a.findViewById(R.id.id_province)).setCurrentItem(3);
			((WheelView) a.findViewById(R.id.id_city)).setCurrentItem(1);
			((WheelView) a.findViewById(R.id.id_district)).setCurrentItem(2);
		});
		info.findViewById(R.id.right_tv).performClick();
		waitFor(() -> "上传信息成功".equals(toast()));
		assertEquals("新名字 2 440305", me.nickName + " " + me.sex + " " + me.seat.get("Area").getAsString());

		home(4);
		waitFor(() -> "440305".equals(Tools.getValueInSharedPreference(app(), "User", "area")));
		Activity again = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		assertTrue(shown(again).contains("新名字\n性别\n男\n"));
		assertTrue(shown(again).contains("广东省深圳市南山区"));
	}

	@Test
	public void aNewAvatarGoesWithTheFormAsMultipart() {
		Store.User me = login("有新头像");
		Activity info = avatarMenu("有新头像");
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_pic_btn).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		info.findViewById(R.id.right_tv).performClick();
		waitFor(() -> !me.imageUrl.isEmpty());
		assertEquals("有新头像", me.nickName);
	}

	@Test
	public void aPhotoTakenWithTheCameraIsCroppedAndSent() {
		Store.User me = login("拍个头像");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity info = avatarMenu("拍个头像");
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_camera_btn).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, null);// the camera writes to EXTRA_OUTPUT
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		info.findViewById(R.id.right_tv).performClick();
		waitFor(() -> !me.imageUrl.isEmpty());
	}

	/** Opens the personal information from the personal center and taps the avatar, which shows the photo menu. */
	private static Activity avatarMenu(String nickName) {
		HomeActivity home = home(4);
		waitFor(() -> texts(home.findViewById(R.id.personalcenter_displayRL)).contains(nickName));
		home.findViewById(R.id.personalcenter_displayRL).performClick();
		Activity info = next(home, PersonalInformationActivity.class);
		info.findViewById(R.id.activity_personinfor_displayRL).performClick();
		return info;
	}

	@Test
	public void theAddressIsSavedOnlyWithAGoodPhoneAndPostCode() {
		login("收件的人");
		for (String[] kv : new String[][] { { "addressprovince", "330000" }, { "addresscity", "330100" }, { "addressarea", "330106" } }) {
			Tools.setValueInSharedPreference(app(), "User", kv[0], kv[1]);
		}
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		assertEquals("浙江省杭州市西湖区", texts(a.findViewById(R.id.activity_address_areaRL)).split("\n")[1]);
		((EditText) a.findViewById(R.id.activity_address_receiverET)).setText("小满");
		((EditText) a.findViewById(R.id.activity_address_addressET)).setText("龙井路1号");
		((EditText) a.findViewById(R.id.activity_address_phoneET)).setText("1390000");
		((EditText) a.findViewById(R.id.activity_address_postET)).setText("310000");
		a.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入正确的手机号", toast());
		((EditText) a.findViewById(R.id.activity_address_phoneET)).setText("13900001111");
		((EditText) a.findViewById(R.id.activity_address_postET)).setText("3100");
		a.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入正确的邮政编码", toast());
		assertEquals("", Tools.getValueInSharedPreference(app(), "User", "addressphone"));
		((EditText) a.findViewById(R.id.activity_address_postET)).setText("310000");
		a.findViewById(R.id.right_tv).performClick();
		assertTrue(a.isFinishing());
		assertEquals("13900001111", Tools.getValueInSharedPreference(app(), "User", "addressphone"));
	}
}
