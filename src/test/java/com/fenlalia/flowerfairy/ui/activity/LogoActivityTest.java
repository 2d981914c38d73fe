package com.fenlalia.flowerfairy.ui.activity;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The intro pages on the first start, straight home after that. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void aFirstStartGoesThroughTheIntroPagesHomeAndTheNextStartGoesStraightHome() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// what Data.General sends with every login and version check
		assertEquals("11", Tools.getValueInSharedPreference(app(), "osinfo", "AppVersionCode"));
		assertTrue(Tools.getValueInSharedPreference(app(), "osinfo", "ScreeHeight").matches("\\d+"));
		assertNull(next(logo));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent intro = next(logo);
		assertEquals(HelpActivity.class.getName(), intro.getComponent().getClassName());
		assertTrue(logo.isFinishing());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intro).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.Help_ViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1, false);
		assertNull(next(help));
		pager.setCurrentItem(2, false);
		Intent home = next(help);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("isMachineFirst", false));

		LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeActivity.class.getName(), next(again).getComponent().getClassName());
	}
}
