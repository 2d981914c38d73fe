package com.fenlalia.flowerfairy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.fragment.EncyclopediaFragment;
import com.fenlalia.flowerfairy.ui.fragment.FoundFragment;
import com.fenlalia.flowerfairy.ui.fragment.SquareFragment;
import com.fenlalia.flowerfairy.utils.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, waiting for replies, a logged-in user, the screens and what they show. */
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

	/**
	 * Runs the main looper until the condition holds (replies come from other threads), moving its clock on as it
	 * waits, so that what the app posts with a delay comes due as it would on a device.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

	/**
	 * Lets the app's guard against fast taps (Tools.isFastDoubleClick) pass: it refuses a guarded tap less than half a
	 * second after the last one, in any screen and any earlier test.
	 */
	public static void waitOutTheFastClickGuard() {
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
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

	/**
	 * The home screen as a start opens it, on the given bottom tab (0 found, 1 encyclopedia, 2 release, 3 message,
	 * 4 mine). The found and encyclopedia tabs keep their page in static fields: a start has both on their first.
	 */
	public static HomeActivity home(int tab) {
		backend();
		// a square's load that the test before left running answers through SquareFragment's static handler
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith(SquareFragment.class.getName() + "$")) {
				try {
					t.join(60000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		if (SquareFragment.handler != null) {
			SquareFragment.handler.removeCallbacksAndMessages(null);
		}
		FoundFragment.page = 0;
		EncyclopediaFragment.page = 0;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tab(home, tab);
		return home;
	}

	/** Taps a bottom tab of the home screen. */
	public static void tab(Activity home, int index) {
		((ViewGroup) home.findViewById(R.id.bottom_layout)).getChildAt(index).performClick();
	}

	/** Opens the screen that from started last; it must be screen. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The text of the latest toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of a TextView on a screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The row of a list that shows text, or null. */
	public static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** A finger dragged down (toY > fromY) or up over a view, in ten moves. */
	public static void drag(View view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Every text a screen shows, one per line. */
	public static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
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
