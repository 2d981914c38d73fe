package com.fenlalia.flowerfairy.ui.adapter;

import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.TopicComment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CommentListAdapterTest {

	@Test
	public void deletingMyCommentRemovesItOnTheServerAndTellsTheScreen() {
		Store store = backend().store;
		Store.User me = login("评论者");
		Store.User author = user("楼主");
		Store.Topic topic = new Store.Topic();
		topic.id = store.nextId();
		topic.authorId = author.id;
		store.topics.add(topic);
		List<TopicComment> list = new ArrayList<TopicComment>();
		List<Store.Comment> comments = new ArrayList<Store.Comment>();
		for (Store.User u : new Store.User[] { me, author }) {
			Store.Comment c = new Store.Comment();
			c.id = store.nextId();
			c.topicId = topic.id;
			c.authorId = u.id;
			c.type = "1";
			c.text = "好看";
			store.comments.add(c);
			comments.add(c);
			list.add(new Gson().fromJson(store.commentItem(c), TopicComment.class));
		}
		AtomicInteger what = new AtomicInteger();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what.set(msg.what);
			}
		};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView lv = new ListView(activity);
		activity.setContentView(lv);
		CommentListAdapter adapter = new CommentListAdapter(activity, list, handler);
		lv.setAdapter(adapter);

		assertEquals(View.GONE, adapter.getView(1, null, lv).findViewById(R.id.delete_btn).getVisibility());
		adapter.getView(0, null, lv).findViewById(R.id.delete_btn).performClick();
		waitFor(() -> what.get() == 999);
		assertFalse(store.comments.contains(comments.get(0)));
		assertTrue(store.comments.contains(comments.get(1)));
	}
}
