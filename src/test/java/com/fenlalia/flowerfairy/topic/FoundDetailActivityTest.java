package com.fenlalia.flowerfairy.topic;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.row;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.text;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.user;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.TestSupport.waitOutTheFastClickGuard;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.TestSupport;
import com.fenlalia.flowerfairy.ui.activity.FoundDetailActivity;
import com.fenlalia.flowerfairy.ui.activity.ImagePagerActivity;
import com.fenlalia.flowerfairy.ui.activity.MyTopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import backend.Store;

import java.time.Duration;

/** A topic's detail screen, opened as the square opens it. */
@RunWith(RobolectricTestRunner.class)
public class FoundDetailActivityTest {

	private static final String IMG = "http://server.example:8089/img/";

	static Store.Topic post(Store.User author, String text, String... images) {
		Store.Topic t = TestSupport.post(author, text);
		for (String image : images) {
			t.images.add(IMG + image);
		}
		return t;
	}

	static void comment(Store.Topic t, Store.User author, String text) {
		Store.Comment c = new Store.Comment();
		c.id = backend().store.nextId();
		c.topicId = t.id;
		c.authorId = author.id;
		c.type = "1";
		c.text = text;
		backend().store.comments.add(c);
	}

	/** The screen as SquareFragment opens it for a row, once the topic is shown and its loads are in. */
	static FoundDetailActivity open(Store.Topic t) {
		Store.User a = backend().store.user(t.authorId);
		Intent i = new Intent(app(), FoundDetailActivity.class).putExtra("isCategory", false).putExtra("Type", t.type)
				.putExtra("TitleId", t.id).putExtra("PersonId", a.id).putExtra("PersonName", a.nickName)
				.putExtra("PhotoUrl", a.imageUrl).putExtra("AttentionId", a.id).putExtra("IsAttention", 0)
				.putExtra("IsVote", 0).putExtra("IsCollected", 0);
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);// a finger, no keyboard selection in the list
		FoundDetailActivity d = Robolectric.buildActivity(FoundDetailActivity.class, i).setup().get();
		// onCreate and onResume each load the topic on a thread of their own, and the later reply wins
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(FoundDetailActivity.getTopicDetailThread.class::isInstance));
		waitFor(() -> shown(d).contains(t.text));
		return d;
	}

	private static void comment(Activity d, String text) {
		((EditText) d.findViewById(R.id.send_comment_edit)).append(text);
		d.findViewById(R.id.send_btn).performClick();
	}

	/** Opens the title bar's menu and taps one of its buttons. */
	private static TextView menu(Activity d, int button) {
		d.findViewById(R.id.right_tv).performClick();
		View b = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button);
		b.performClick();
		return (TextView) b;
	}

	@Test
	@Config(qualifiers = "h2000dp")// the comment below two screen-wide images
	public void showsAnotherUsersTopicWithItsImagesCountsAndComments() {
		Store.User author = user("阳台园丁");
		Store.Topic t = post(author, "绿萝水培一个月，根长得很好", "pothos.png", "ivy.png");
		backend().store.votes.add(new Store.Event(user("路过的人").id, t.id, "vote"));
		comment(t, author, "记得每周换水");

		FoundDetailActivity d = open(t);
		waitFor(() -> shown(d).contains("记得每周换水"));
		assertTrue(shown(d).contains("阳台园丁"));
		assertTrue(shown(d).contains("1人赞过，1条评论"));
		assertEquals(1, ((AdapterView<?>) d.findViewById(R.id.listview)).getAdapter().getCount());// the likers' avatars
		assertEquals(View.VISIBLE, d.findViewById(R.id.detail_img2).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.detail_img3).getVisibility());
		d.findViewById(R.id.detail_img2).performClick();
		assertArrayEquals(new String[] { IMG + "pothos.png", IMG + "ivy.png" },
				shadowOf(d).peekNextStartedActivity().getStringArrayExtra("image_urls"));
		ImagePagerActivity pager = next(d, ImagePagerActivity.class);
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/2", text(pager, R.id.indicator));
	}

	@Test
	public void theLabelOpensTheFlowersTopicsOrTheShop() {
		Store.Topic diary = post(user("记日志的人"), "茉莉第十天：冒出了两个新芽");
		diary.type = 5;
		diary.cyclopId = "7";
		diary.cyclopName = "茉莉";
		FoundDetailActivity d = open(diary);
		d.findViewById(R.id.relative_lv_item_label).performClick();
		Intent flower = shadowOf(d).getNextStartedActivity();
		assertEquals("茉莉", flower.getStringExtra("CyclopName"));
		assertEquals("7", flower.getStringExtra("CyclopId"));

		Store.Topic goods = post(user("种植大师2"), "自家苗圃的天竺葵，欢迎选购");
		goods.goodsPrice = "1250";
		goods.goodsUrl = "http://shop.example/geranium";
		d = open(goods);
		assertTrue(shown(d).contains("¥ 1250 去购买"));
		d.findViewById(R.id.relative_lv_item_label).performClick();
		assertEquals("http://shop.example/geranium", shadowOf(d).getNextStartedActivity().getDataString());
	}

	@Test
	public void commentsThenRepliesToThatComment() {
		Store.User me = login("爱花的人");
		Store.Topic t = post(user("楼主"), "今年的三角梅开得特别好");
		FoundDetailActivity d = open(t);
		comment(d, "真好看");
		waitFor(() -> shown(d).contains("爱花的人：\n真好看"));
		ListView lv = (ListView) d.findViewById(R.id.comment_lv);
		lv.performItemClick(null, 1, 1);
		assertEquals("回复 爱花的人：", ((EditText) d.findViewById(R.id.send_comment_edit)).getText().toString());
		comment(d, "谢谢");
		waitFor(() -> texts(lv).contains("回复 爱花的人：谢谢"));// the list, not the box it was typed in
		Store.Comment[] both = backend().store.comments.stream().filter(c -> c.topicId.equals(t.id)).toArray(Store.Comment[]::new);
		assertEquals(me.id, both[0].authorId);
		assertEquals("1", both[0].type);
		assertEquals("2", both[1].type);
		assertEquals(both[0].id, both[1].replyTo);
	}

	@Test
	public void deletesMyCommentButNotAnothers() {
		Store.User me = login("删评论的人");
		Store.Topic t = post(user("楼主5"), "新换的陶盆配文竹");
		comment(t, me, "写错了的一条");
		comment(t, user("邻居2"), "很配");
		FoundDetailActivity d = open(t);
		ListView lv = (ListView) d.findViewById(R.id.comment_lv);
		waitFor(() -> row(lv, "很配") != null);
		assertEquals(View.GONE, row(lv, "很配").findViewById(R.id.delete_btn).getVisibility());
		row(lv, "写错了的一条").findViewById(R.id.delete_btn).performClick();
		waitFor(() -> "删除评论成功！".equals(toast()) && !shown(d).contains("写错了的一条"));
		assertEquals(1, Store.count(backend().store.comments, c -> c.topicId.equals(t.id)));
	}

	@Test
	public void likesThenUnlikes() {
		Store.User me = login("点赞的人");
		Store.Topic t = post(user("种多肉的"), "多肉出状态了，红得发亮");
		FoundDetailActivity d = open(t);
		waitOutTheFastClickGuard();
		d.findViewById(R.id.prise_img).performClick();
		waitFor(() -> shown(d).contains("1人赞过，0条评论"));
		assertTrue(Store.has(backend().store.votes, me.id, t.id));
		waitOutTheFastClickGuard();
		d.findViewById(R.id.prise_img).performClick();
		waitFor(() -> shown(d).contains("0人赞过，0条评论"));
		assertFalse(Store.has(backend().store.votes, me.id, t.id));
	}

	@Test
	public void aRefusedLikeOrCollectShowsTheServersMessage() {
		Store.User me = login("手快的人");
		Store.Topic t = post(user("种君子兰的"), "君子兰抽箭了，第一次开花");
		FoundDetailActivity d = open(t);
		backend().store.votes.add(new Store.Event(me.id, t.id, "vote"));// liked meanwhile on another phone
		waitOutTheFastClickGuard();
		d.findViewById(R.id.prise_img).performClick();
		waitFor(() -> "您已经赞过了".equals(toast()));

		Store.Topic mine = post(me, "我的君子兰也抽箭了");
		Intent i = new Intent(app(), MyTopicDetailActivity.class).putExtra("TitleId", mine.id).putExtra("isSelf", "1");
		MyTopicDetailActivity m = Robolectric.buildActivity(MyTopicDetailActivity.class, i).setup().get();
		waitFor(() -> shown(m).contains(mine.text));
		backend().store.collects.add(new Store.Event(me.id, mine.id, "2"));
		menu(m, R.id.menu_collect_btn);
		waitFor(() -> "您已经收藏过了".equals(toast()));
	}

	@Test
	public void followsTheAuthor() {
		Store.User me = login("新粉丝");
		Store.User author = user("花艺师");
		FoundDetailActivity d = open(post(author, "插花作品：春日里的郁金香"));
		d.findViewById(R.id.arrow_btn).performClick();
		waitFor(() -> Store.has(backend().store.follows, me.id, author.id));
		assertEquals(1, Store.count(backend().store.follows, e -> e.object.equals(author.id)));
		assertEquals(View.GONE, d.findViewById(R.id.arrow_btn).getVisibility());
	}

	@Test
	public void collectsThenUncollects() {
		Store.User me = login("收藏家");
		Store.Topic t = post(user("老花农"), "月季冬季修剪的三个要点");
		FoundDetailActivity d = open(t);
		TextView collect = menu(d, R.id.menu_collect_btn);
		waitFor(() -> "取消收藏".equals(collect.getText().toString()));
		assertEquals(1, Store.count(backend().store.collects, e -> e.subject.equals(me.id) && e.object.equals(t.id)));
		menu(d, R.id.menu_collect_btn);
		waitFor(() -> "收藏".equals(collect.getText().toString()));
		assertEquals(0, Store.count(backend().store.collects, e -> e.subject.equals(me.id)));
	}

	@Test
	public void sharesToAPlatform() {
		login("分享者");
		FoundDetailActivity d = open(post(user("拍花的人"), "雨后的荷花，一朵比一朵精神", "rose.png"));
		menu(d, R.id.menu_share_btn);
		AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, platforms.getListView().getCount());
		assertEquals("新浪微博", platforms.getListView().getItemAtPosition(2));
		shadowOf(platforms).clickOnItem(2);
		assertFalse(platforms.isShowing());
	}

	@Test
	public void deletesMyOwnTopic() {
		Store.User me = login("发帖人");
		Store.Topic t = post(me, "这条话题发错了，删掉重发");
		FoundDetailActivity d = open(t);
		menu(d, R.id.menu_attention_btn);
		waitFor(d::isFinishing);
		assertTrue(t.deleted);
	}

	@Test
	public void refusesEmptyAndOverlongCommentsAndLikesWhenLoggedOut() {
		Store.Topic t = post(user("楼主2"), "大家的吊兰都是怎么繁殖的？");
		FoundDetailActivity d = open(t);
		d.findViewById(R.id.prise_img).performClick();
		assertEquals("您还未登录！", toast());
		d.findViewById(R.id.send_btn).performClick();
		assertEquals("请填写评论内容", toast());
		EditText box = (EditText) d.findViewById(R.id.send_comment_edit);
		box.setText(new String(new char[140]).replace('\0', '花'));
		box.setSelection(140);
		box.append("了");
		assertEquals("字数已超出限制！", toast());
		assertEquals(140, box.length());
		assertEquals(0, Store.count(backend().store.votes, v -> v.object.equals(t.id)));
	}

	@Test
	public void loadsMoreCommentsWhenPulledUp() {
		Store.User author = user("楼主3");
		Store.Topic t = post(author, "分享一下我家的兰花，养了三年");
		for (int i = 0; i < 12; i++) {
			comment(t, author, "第" + i + "条");
		}
		FoundDetailActivity d = open(t);
		comment(t, author, "第12条");// one more than the screen has loaded
		d.onLoad();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView lv = (ListView) d.findViewById(R.id.comment_lv);
		waitFor(() -> lv.getAdapter().getCount() == 1 + 13 + 1);// the topic once, the comments, the footer
	}

	@Test
	public void aNewCommentKeepsTheCommentsLoadedPastTheFirstTen() {
		login("评论很多的人");
		Store.User author = user("楼主6");
		Store.Topic t = post(author, "养了十年的君子兰");
		for (int i = 0; i < 12; i++) {
			comment(t, author, "第" + i + "条");
		}
		FoundDetailActivity d = open(t);
		ListView lv = (ListView) d.findViewById(R.id.comment_lv);
		d.onLoad();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 12);
		comment(d, "第12条");
		waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 13);

		Intent i = new Intent(app(), MyTopicDetailActivity.class).putExtra("TitleId", t.id).putExtra("isSelf", "1");
		MyTopicDetailActivity m = Robolectric.buildActivity(MyTopicDetailActivity.class, i).setup().get();
		ListView mlv = (ListView) m.findViewById(R.id.comment_lv);
		waitFor(() -> ((HeaderViewListAdapter) mlv.getAdapter()).getWrappedAdapter().getCount() == 10);
		m.onLoad();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> ((HeaderViewListAdapter) mlv.getAdapter()).getWrappedAdapter().getCount() == 13);
		comment(m, "第13条");
		waitFor(() -> ((HeaderViewListAdapter) mlv.getAdapter()).getWrappedAdapter().getCount() == 14);
	}

	@Test
	public void theAuthorRepliesToACommentOnTheTopicItOpensFromTheCommentList() {
		Store.Topic t = post(login("楼主4"), "我家的栀子花开了，满屋子都是香味");
		comment(t, user("邻居"), "好香啊，怎么养的？");
		Intent i = new Intent(app(), MyTopicDetailActivity.class).putExtra("TitleId", t.id).putExtra("isSelf", "1");
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MyTopicDetailActivity d = Robolectric.buildActivity(MyTopicDetailActivity.class, i).setup().get();
		waitFor(() -> shown(d).contains("邻居：\n好香啊，怎么养的？"));
		ListView lv = (ListView) d.findViewById(R.id.comment_lv);
		lv.performItemClick(null, 1, 1);
		comment(d, "多晒太阳");
		waitFor(() -> texts(lv).contains("回复 邻居：多晒太阳"));
		assertEquals("评论成功", toast());
		assertEquals("2", backend().store.comments.stream().filter(c -> c.topicId.equals(t.id)).skip(1).findFirst().get().type);
	}
}
