package com.fenlalia.flowerfairy.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fenlalia.flowerfairy.TestSupport.app;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void opensAtTheGivenImageAndShowsItsNumber() {
		String img = "http://server.example:8089/img/";
		Intent intent = new Intent(app(), ImagePagerActivity.class)
				.putExtra("image_urls", new String[] { img + "a.png", img + "b.png", img + "c.png" })
				.putExtra("image_index", 1);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/3", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
	}
}
