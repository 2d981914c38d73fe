package com.fenlalia.flowerfairy.square;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.post;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.square.SquareFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.FoundCategoryListActivity;
import com.fenlalia.flowerfairy.ui.activity.SelectTitleByCycloIdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import java.util.Arrays;

/** Topics of one category and of one encyclopedia flower. */
@RunWith(RobolectricTestRunner.class)
public class TopicListsTest {

	@Test
	public void aCategoryListsOnlyItsType() {
		Store.User a = user("求助的人");
		String help = post(a, 2, "叶子发黄怎么办 " + System.nanoTime()).text;
		String snap = post(a, 6, "随手拍 " + System.nanoTime()).text;
		Activity list = Robolectric.buildActivity(FoundCategoryListActivity.class,
				new Intent().putExtra("tag", 2)).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.active_list_lv);
		waitFor(() -> titles(lv).contains(help));
		assertFalse(titles(lv).contains(snap));
		assertTrue(shown(list).contains("求助"));
		for (Object o : titles(lv)) {
			assertTrue(Store.count(backend().store.topics, t -> t.text.equals(o) && t.type == 2) > 0);
		}
	}

	@Test
	public void aFlowerListsTheDiariesAboutIt() {
		Store.User a = user("养玫瑰的人");
		String first = diary(a, "1", "玫瑰第一天 " + System.nanoTime());
		String other = diary(a, "2", "月季日志 " + System.nanoTime());
		String second = diary(a, "1", "玫瑰第二天 " + System.nanoTime());
		Activity list = Robolectric.buildActivity(SelectTitleByCycloIdActivity.class, new Intent()
				.putExtra("CyclopName", "玫瑰").putExtra("CyclopId", "1").putExtra("AnthorName", "养玫瑰的人")
				.putExtra("CyclopUrl", "http://server.example:8089/img/rose.png")).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.square_list_lv);
		waitFor(() -> titles(lv).contains(first));
		assertEquals(Arrays.asList(second, first), titles(lv).subList(0, 2));
		assertFalse(titles(lv).contains(other));
		assertTrue(texts(list.findViewById(R.id.relative_flowers_particulars)).contains("养玫瑰的人"));
	}

	private static String diary(Store.User a, String flower, String text) {
		Store.Topic t = post(a, 5, text);
		t.cyclopId = flower;
		return text;
	}
}
