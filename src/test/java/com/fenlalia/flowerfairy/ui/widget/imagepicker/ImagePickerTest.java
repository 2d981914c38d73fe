package com.fenlalia.flowerfairy.ui.widget.imagepicker;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.fragment.ReleaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

	@Test
	public void picksTwoImagesFromAnAlbumThenDeletesOneInTheZoomView() {
		for (String image : new String[] { "DCIM/a.jpg", "Pictures/b.jpg", "DCIM/c.jpg" }) {
			ContentValues values = new ContentValues();
			values.put(Media.RELATIVE_PATH, image.substring(0, image.indexOf('/') + 1));
			values.put(Media.DISPLAY_NAME, image.substring(image.indexOf('/') + 1));
			values.put(Media.MIME_TYPE, "image/jpeg");
			app().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
		ReleaseFragment.mDataList = new ArrayList<ImageItem>();

		Intent pick = new Intent(app(), ImageBucketChooseActivity.class).putExtra("can_add_image_size", 4).putExtra("Type", 1);
		ImageBucketChooseActivity chooser = Robolectric.buildActivity(ImageBucketChooseActivity.class, pick).setup().get();
		ListView buckets = (ListView) chooser.findViewById(R.id.listview);
		assertEquals(2, buckets.getCount());
		buckets.performItemClick(null, ((List<?>) buckets.getItemAtPosition(0)).size() == 2 ? 0 : 1, 0);// DCIM
		GridView grid = (GridView) chooser.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		chooser.findViewById(R.id.finish_btn).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(2, ReleaseFragment.mDataList.size());

		Intent zoom = new Intent(app(), ImageZoomActivity.class).putExtra("image_list", new ArrayList<ImageItem>(ReleaseFragment.mDataList))
				.putExtra("current_img_position", 0).putExtra("Type", 1);
		ImageZoomActivity zoomer = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
		zoomer.findViewById(R.id.photo_bt_del).performClick();
		assertEquals(1, ReleaseFragment.mDataList.size());
		assertEquals(((ImageItem) grid.getItemAtPosition(1)).sourcePath, ReleaseFragment.mDataList.get(0).sourcePath);
	}
}
