package com.fenlalia.flowerfairy.account;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/** Steps the account tests share: a new phone number, typing, the picture captcha and SMS code. */
final class Screens {

	private static int phones;

	private Screens() {
	}

	/** a phone number no user has (and the server started) */
	static String newPhone() {
		backend();
		return String.format("137%08d", ++phones);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types the phone, reads the captcha off the server once its picture shows, types it and asks for the SMS code. */
	static String smsCode(Activity a, String phone, int phoneId, int captchaId, int imageId, int codeBtnId) {
		type(a, phoneId, phone);
		waitFor(() -> ((ImageView) a.findViewById(imageId)).getDrawable() != null);
		Button get = (Button) a.findViewById(codeBtnId);
		assertFalse(get.isEnabled());
		type(a, captchaId, captcha(phone).toLowerCase());
		assertTrue(get.isEnabled());
		get.performClick();
		waitFor(() -> backend().store.smsCodes.containsKey(phone) && "验证码已发送".equals(toast()));
		return backend().store.smsCodes.get(phone);
	}

	/** the captcha the server drew for the phone */
	static String captcha(String phone) {
		return backend().store.captchas.get(phone);
	}
}
