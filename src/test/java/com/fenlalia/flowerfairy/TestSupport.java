package com.fenlalia.flowerfairy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fenlalia.flowerfairy.utils.Tools;

import backend.Backend;
import backend.Store;

import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, waiting for replies, a logged-in user, the texts on a screen. */
public final class TestSupport {

	private static int phones;

	private TestSupport() {
	}

	public static Backend backend() {
		return Backend.start();
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (replies come from other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A user registered on the backend stand-in, with the given nickname and password "123456". */
	public static Store.User user(String nickName) {
		return backend().store.addUser(String.format("139%08d", ++phones), "123456", nickName);
	}

	/** A new user, logged in on the app as a phone login leaves the "User" preferences. */
	public static Store.User login(String nickName) {
		Store.User u = user(nickName);
		Tools.setValueInSharedPreference(app(), "User", "userid", u.id);
		Tools.setValueInSharedPreference(app(), "User", "username", nickName);
		Tools.setValueInSharedPreference(app(), "User", "userphoto", u.imageUrl);
		Tools.setValueInSharedPreference(app(), "User", "userphone", u.phone);
		Tools.setValueInSharedPreference(app(), "User", "isthird", "0");
		return u;
	}

	/** A snapshot (Type 6) that author posted, held by the backend stand-in. */
	public static Store.Topic post(Store.User author, String text) {
		return post(author, 6, text);
	}

	/** A topic of the given type that author posted, held by the backend stand-in. */
	public static Store.Topic post(Store.User author, int type, String text) {
		Store.Topic t = new Store.Topic();
		t.id = backend().store.nextId();
		t.authorId = author.id;
		t.type = type;
		t.text = text;
		backend().store.topics.add(t);
		return t;
	}

	/** Every text shown under v, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
