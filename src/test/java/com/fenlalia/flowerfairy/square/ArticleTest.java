package com.fenlalia.flowerfairy.square;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.ArticleDetailActivity;
import com.fenlalia.flowerfairy.ui.activity.HistoryNewsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Past articles and an article's page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@Test
	public void theHistoryListsArticlesAndOneOpensItsPage() throws Exception {
		backend();
		Activity history = Robolectric.buildActivity(HistoryNewsListActivity.class).setup().get();
		ListView lv = (ListView) history.findViewById(R.id.lv_HistoryNews);
		waitFor(() -> texts(lv).contains("夏季多肉如何度夏"));
		assertTrue(texts(lv).contains("新手养花的五个误区"));

		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent open = shadowOf(history).getNextStartedActivity();
		Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
		String url = shadowOf((WebView) article.findViewById(R.id.detail_wv)).getLastLoadedUrl();
		assertEquals("http://api.server.example:8089/ArticleDetail?ArticleId=2&Type=0", url);
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("夏季多肉如何度夏") && page.contains("高温时多肉大多休眠"));
		}
	}
}
