package com.fenlalia.flowerfairy.encyclopedia;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.login;
import static com.fenlalia.flowerfairy.TestSupport.shown;
import static com.fenlalia.flowerfairy.TestSupport.tab;
import static com.fenlalia.flowerfairy.TestSupport.texts;
import static com.fenlalia.flowerfairy.TestSupport.toast;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static com.fenlalia.flowerfairy.encyclopedia.EncyclopediaTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.AddFlowerDiaryActivity;
import com.fenlalia.flowerfairy.ui.activity.AllFlowersActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.TimeLineActivity;
import com.fenlalia.flowerfairy.ui.fragment.EncyclopediaFragment;
import com.fenlalia.flowerfairy.ui.fragment.ReleaseFragment;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageItem;
import com.fenlalia.flowerfairy.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** The flowers I grow, their diary, writing and deleting an entry. */
@RunWith(RobolectricTestRunner.class)
public class MyFlowersTest {

	private static List<Store.UserFlower> grown(Store.User u) {
		List<Store.UserFlower> mine = new ArrayList<>(backend().store.userFlowers);
		mine.removeIf(f -> !f.userId.equals(u.id));
		return mine;
	}

	private static void pick(GridView grid, String name) {
		waitFor(() -> find(grid, TextView.class, name) != null);
		((View) find(grid, TextView.class, name).getParent()).findViewById(R.id.item_all_flower_img).performClick();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	/** a picture file as the image picker leaves it in the list */
	private static ImageItem photo() throws Exception {
		File file = new File(app().getCacheDir(), "pothos.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageItem item = new ImageItem();
		item.sourcePath = file.getPath();
		return item;
	}

	@Test
	public void addingTwoFlowersIGrowListsThemInMyFlowersAndDeletingOneRemovesIt() throws Exception {
		Store.User me = login("种花的阿青");
		AllFlowersActivity all = Robolectric.buildActivity(AllFlowersActivity.class).setup().get();
		GridView grid = (GridView) all.findViewById(R.id.activity_all_flowers_GV);
		EditText box = (EditText) all.findViewById(R.id.encylopedia_ET);
		box.setText("绿萝");
		all.findViewById(R.id.search_btn).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		pick(grid, "绿萝");
		box.setText("");
		pick(grid, "玫瑰");
		all.findViewById(R.id.click_btn).performClick();
		waitFor(() -> all.isFinishing());
		assertEquals("添加成功", toast());
		assertEquals(2, grown(me).size());

		EncyclopediaFragment.page = 1;// as the "my flowers" tile of the personal centre leaves it
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tab(home, 1);
		waitFor(() -> shown(home).contains("玫瑰") && shown(home).contains("绿萝"));
		ListView mine = (ListView) home.findViewById(R.id.fragment_my_flowerLV);
		int rose = texts(mine).indexOf("玫瑰") < texts(mine).indexOf("绿萝") ? 0 : 1;
		mine.getOnItemLongClickListener().onItemLongClick(mine, null, rose, rose);
		confirm();
		waitFor(() -> "删除玫瑰".equals(toast()) && !texts(mine).contains("玫瑰"));
		assertEquals(1, grown(me).size());
		assertEquals("5", grown(me).get(0).cyclopedia);
	}

	@Test
	public void aDiaryEntryWithAPhotoIsListedInTheFlowersDiaryAndDeletingItRemovesIt() throws Exception {
		Store.User me = login("写日志的阿花");
		Store.UserFlower pothos = new Store.UserFlower();
		pothos.id = backend().store.nextId();
		pothos.userId = me.id;
		pothos.cyclopedia = "5";
		backend().store.userFlowers.add(pothos);
		Intent open = new Intent(app(), TimeLineActivity.class).putExtra("flowerid", pothos.id).putExtra("Cyclopedia", "5")
				.putExtra("flowername", "绿萝").putExtra("attentionId", me.id);
		ActivityController<TimeLineActivity> controller = Robolectric.buildActivity(TimeLineActivity.class, open).setup();
		TimeLineActivity diary = controller.get();
		View add = diary.findViewById(R.id.activity_flower_addRecordBtn);
		waitFor(() -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		Intent write = shadowOf(diary).getNextStartedActivity();
		AddFlowerDiaryActivity editor = Robolectric.buildActivity(AddFlowerDiaryActivity.class, write).setup().get();
		((EditText) editor.findViewById(R.id.release_content_edit)).setText("新叶子长出来了，颜色很嫩，今天给它换了大一点的盆");
		ReleaseFragment.mDataList.add(photo());
		editor.getRight().performClick();
		waitFor(() -> editor.isFinishing());
		assertEquals("发布成功", toast());
		Store.Topic entry = backend().store.topics.get(backend().store.topics.size() - 1);
		assertEquals(me.id, entry.authorId);
		assertEquals(5, entry.type);
		assertEquals("绿萝", entry.cyclopName);
		assertEquals(1, entry.images.size());

		shadowOf(diary).receiveResult(write, shadowOf(editor).getResultCode(), null);
		controller.pause().resume();
		waitFor(() -> shown(diary).contains("新叶子长出来了"));
		ListView entries = (ListView) diary.findViewById(R.id.activity_flower_detailLV);
		entries.getOnItemLongClickListener().onItemLongClick(entries, null, 0, 0);
		confirm();
		waitFor(() -> "删除成功".equals(toast()) && !shown(diary).contains("新叶子长出来了"));
		assertTrue(entry.deleted);
	}

	@Test
	public void theChecksOfChoosingFlowersAndOfADiaryEntry() throws Exception {
		Store.User me = login("粗心的阿木");
		AllFlowersActivity all = Robolectric.buildActivity(AllFlowersActivity.class).setup().get();
		all.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入搜索内容", toast());
		all.findViewById(R.id.click_btn).performClick();
		waitFor(() -> "添加失败".equals(toast()));
		all.findViewById(R.id.click_btn).performClick();// a failed submit can be tried again
		all.findViewById(R.id.click_btn).performClick();// but not while it runs
		assertEquals("请选择花花草草", toast());
		waitFor(() -> "添加失败".equals(toast()));
		assertEquals(0, grown(me).size());

		Intent write = new Intent(app(), AddFlowerDiaryActivity.class).putExtra("FlowerId", "0");// a flower nobody grows
		AddFlowerDiaryActivity editor = Robolectric.buildActivity(AddFlowerDiaryActivity.class, write).setup().get();
		EditText text = (EditText) editor.findViewById(R.id.release_content_edit);
		String[][] cases = { { "", "发布内容不能为空" }, { "今天浇水了", "发表内容不能小于15个字" },
				{ "今天浇了水，又把它搬到了窗边晒太阳", "请添加一张图片！" } };
		for (String[] c : cases) {
			text.setText(c[0]);
			editor.getRight().performClick();
			assertEquals(c[1], toast());
		}
		ReleaseFragment.mDataList.add(photo());
		editor.getRight().performClick();
		waitFor(() -> "发布失败".equals(toast()));
		assertTrue(!editor.isFinishing());
		assertTrue(!Tools.getProgressDialog().isShowing());
	}
}
