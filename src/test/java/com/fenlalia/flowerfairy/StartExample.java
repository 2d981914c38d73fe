package com.fenlalia.flowerfairy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenlalia.flowerfairy.ui.activity.HelpActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

/**
 * The start (README's start command): the backend replacement, then the launcher LogoActivity, the
 * intro pages of a first start, then the home screen and its tabs. Prints the texts of each screen
 * and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		Backend.start();
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		show("1-logo", logo);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent intent = shadowOf(logo).getNextStartedActivity();
		Activity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		ViewPager pages = (ViewPager) help.findViewById(R.id.Help_ViewPager);
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i, false);
			show("2-intro-" + (i + 1), help);
		}

		intent = shadowOf(help).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		String[] tabs = { "found", "encyclopedia", "release", "message", "mine" };
		for (int i = 0; i < tabs.length; i++) {
			if (i != 2) {// the release tab opens the publishing screen
				HomeActivity.mTabHost.setCurrentTab(i);
				show("3-home-" + tabs[i], home);
			}
		}
	}

	/** Idles until the screen's texts stop changing and the images are in, then prints and draws it. */
	private static void show(String name, Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		String last = null;
		int same = 0;
		long end = System.currentTimeMillis() + 20000;
		while (same < 15 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			String now = TestSupport.texts(decor);
			same = now.equals(last) ? same + 1 : 0;
			last = now;
		}
		System.out.println("==== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + last);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
