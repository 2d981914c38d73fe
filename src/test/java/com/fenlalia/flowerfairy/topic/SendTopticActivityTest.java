package com.fenlalia.flowerfairy.topic;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.home;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.next;
import static com.fenlalia.flowerfairy.TestSupport.text;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.TestSupport.waitOutTheFastClickGuard;
import static com.fenlalia.flowerfairy.square.SquareFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.ui.activity.ActiveShareActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.ReleaseCommodityLinkActivity;
import com.fenlalia.flowerfairy.ui.activity.SendTopticActivity;
import com.fenlalia.flowerfairy.ui.fragment.ReleaseFragment;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageBucketChooseActivity;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageItem;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageZoomActivity;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.Store;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/** Publishing a topic, from the home screen's release tab or an activity's "写评论"; picking its photos. */
@RunWith(RobolectricTestRunner.class)
public class SendTopticActivityTest {

	/** The publishing screen, once the user's info (master or not) is in. */
	private static <T extends SendTopticActivity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		waitFor(() -> !Tools.getValueInSharedPreference(app(), "User", "IsMaster").isEmpty());
		return c;
	}

	/** Taps the grid's add cell, then one of the popup's buttons. */
	private static void add(SendTopticActivity s, int button) {
		((GridView) s.findViewById(R.id.gridview)).performItemClick(null, ReleaseFragment.mDataList.size(), 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	/** Adds a photo from the camera: plays the camera (a JPEG where it was asked to write one). */
	private static void photo(ActivityController<? extends SendTopticActivity> c) throws Exception {
		SendTopticActivity s = c.get();
		add(s, R.id.item_popupwindows_camera);
		IntentForResult camera = shadowOf(s).getNextStartedActivityForResult();
		c.pause().stop();
		BufferedImage shot = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		shot.getGraphics().fillRect(0, 0, 640, 480);
		ImageIO.write(shot, "jpg", new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, null);
		c.restart().resume();
	}

	private static void send(SendTopticActivity s, String text) {
		((EditText) s.findViewById(R.id.release_content_edit)).setText(text);
		s.findViewById(R.id.right_tv).performClick();
	}

	private static Store.Topic newest(Store.User author) {
		Store.Topic last = null;
		for (Store.Topic t : backend().store.topics) {
			last = t.authorId.equals(author.id) ? t : last;
		}
		return last;
	}

	@Test
	public void publishesATopicWithTwoPhotosThatTheSquareShowsFirst() throws Exception {
		Store.User me = login("晒花达人");
		HomeActivity home = home(2);
		ActivityController<SendTopticActivity> c = open(SendTopticActivity.class, shadowOf(home).getNextStartedActivity());
		photo(c);
		photo(c);
		assertEquals(2 + 1, ((GridView) c.get().findViewById(R.id.gridview)).getAdapter().getCount());
		((CheckBox) c.get().findViewById(R.id.boxSina)).setChecked(true);
		send(c.get(), "窗台上的天竺葵开花了，粉红一片，太美了");
		waitFor(c.get()::isFinishing);

		Store.Topic t = newest(me);
		assertEquals("窗台上的天竺葵开花了，粉红一片，太美了", t.text);
		assertEquals(6, t.type);
		assertEquals(2, t.images.size());
		assertTrue(ReleaseFragment.mDataList.isEmpty());// shared to Weibo, which lets the picks go
		try (InputStream in = new URL(t.images.get(1)).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		waitOutTheFastClickGuard();
		ListView square = (ListView) home.findViewById(R.id.square_list_lv);
		pull(square, false);// pulled down, the square reloads
		waitFor(() -> {
			for (int i = 0; i < square.getAdapter().getCount(); i++) {
				if (square.getAdapter().getItem(i) instanceof TopicListContentBean) {
					return ((TopicListContentBean) square.getAdapter().getItem(i)).getTitleId().equals(t.id);
				}
			}
			return false;
		});
	}

	@Test
	public void aMasterPostsToAnActivityWithAGoodsLink() throws Exception {
		Store.User me = login("种植大师");
		me.isMaster = 1;
		home(0);// the activity screens are reached from home
		ActivityController<ActiveShareActivity> c = open(ActiveShareActivity.class,
				new Intent(app(), ActiveShareActivity.class).putExtra("ActiveId", "1"));
		SendTopticActivity s = c.get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.release_link).getVisibility());
		s.findViewById(R.id.release_link).performClick();
		Intent ask = shadowOf(s).getNextStartedActivityForResult().intent;
		ReleaseCommodityLinkActivity link = Robolectric.buildActivity(ReleaseCommodityLinkActivity.class, ask).setup().get();
		((EditText) link.findViewById(R.id.release_price_editext)).setText("12.50");
		((EditText) link.findViewById(R.id.commodity_link)).setText("http://shop.example/geranium");
		link.findViewById(R.id.right_tv).performClick();
		assertTrue(link.isFinishing());
		shadowOf(s).receiveResult(ask, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
		assertEquals("1250", text(s, R.id.add_release_price));
		photo(c);
		send(s, "春季花展现场，这盆天竺葵是我们家的，欢迎来买");
		waitFor(s::isFinishing);

		Store.Topic t = newest(me);
		assertEquals("1", t.activeId);
		assertEquals("1250", t.goodsPrice);
		assertEquals("http://shop.example/geranium", t.goodsUrl);
	}

	@Test
	public void showsTheRefusalOfAPostToAnActivityThatIsGone() throws Exception {
		login("迟到的人");
		ActivityController<ActiveShareActivity> c = open(ActiveShareActivity.class,
				new Intent(app(), ActiveShareActivity.class).putExtra("ActiveId", "999"));
		photo(c);
		send(c.get(), "活动结束了吗？我的参赛作品还没发上来呢");
		waitFor(() -> "活动不存在".equals(toast()));
		assertFalse(c.get().isFinishing());
	}

	@Test
	public void refusesEmptyAndShortTextsAndTopicsWithoutAPhoto() {
		Store.User me = login("新手");
		SendTopticActivity s = open(SendTopticActivity.class, new Intent(app(), SendTopticActivity.class)).get();
		send(s, "");
		assertEquals("发布内容不能为空", toast());
		send(s, "我的花开了");
		assertEquals("发表内容不能小于15个字", toast());
		send(s, "第一次养绣球，不知道该浇多少水");
		assertEquals("请添加一张图片！", toast());
		assertEquals(null, newest(me));
	}

	@Test
	public void picksTwoImagesFromAnAlbumThenDeletesOneInTheZoomView() {
		for (String image : new String[] { "DCIM/a.jpg", "Pictures/b.jpg", "DCIM/c.jpg" }) {
			ContentValues values = new ContentValues();
			values.put(Media.RELATIVE_PATH, image.substring(0, image.indexOf('/') + 1));
			values.put(Media.DISPLAY_NAME, image.substring(image.indexOf('/') + 1));
			values.put(Media.MIME_TYPE, "image/jpeg");
			app().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
		login("挑照片的人");
		ActivityController<SendTopticActivity> c = open(SendTopticActivity.class, new Intent(app(), SendTopticActivity.class));
		add(c.get(), R.id.item_popupwindows_Photo);
		ImageBucketChooseActivity chooser = next(c.get(), ImageBucketChooseActivity.class);
		ListView buckets = (ListView) chooser.findViewById(R.id.listview);
		assertEquals(2, buckets.getCount());
		buckets.performItemClick(null, ((List<?>) buckets.getItemAtPosition(0)).size() == 2 ? 0 : 1, 0);// DCIM
		GridView grid = (GridView) chooser.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		chooser.findViewById(R.id.finish_btn).performClick();
		assertTrue(chooser.isFinishing());
		c.pause().resume();
		GridView picked = (GridView) c.get().findViewById(R.id.gridview);
		assertEquals(2 + 1, picked.getAdapter().getCount());

		picked.performItemClick(null, 0, 0);
		Intent zoom = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
		Parcel handed = Parcel.obtain();// Android parcels an Intent on its way: the zoom view gets a copy of the list
		zoom.writeToParcel(handed, 0);
		handed.setDataPosition(0);
		Robolectric.buildActivity(ImageZoomActivity.class, Intent.CREATOR.createFromParcel(handed)).setup().get()
				.findViewById(R.id.photo_bt_del).performClick();
		c.pause().resume();
		assertEquals(1 + 1, picked.getAdapter().getCount());
		assertEquals(((ImageItem) grid.getItemAtPosition(1)).sourcePath, ReleaseFragment.mDataList.get(0).sourcePath);
	}
}
