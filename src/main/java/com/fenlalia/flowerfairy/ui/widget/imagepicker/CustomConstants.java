package com.fenlalia.flowerfairy.ui.widget.imagepicker;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 选图的常量和已选图片的暂存
 */
public class CustomConstants {

	/** 最多可选的图片数 */
	public static final int MAX_IMAGE_SIZE = 4;

	/** 暂存已选图片路径的偏好文件和键 */
	public static final String PREF_NAME = "imagepicker";
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";

	/** 已选图片数，发布页的添加格就在这个位置 */
	public static int getDataSize(List<ImageItem> list) {
		return list == null ? 0 : list.size();
	}

	/** 还能选几张 */
	public static int getAvailableSize(List<ImageItem> list) {
		return Math.max(MAX_IMAGE_SIZE - getDataSize(list), 0);
	}

	/** 保存已选图片的路径 */
	public static void saveTempToPref(Context context, List<ImageItem> list) {
		JSONArray paths = new JSONArray();
		for (ImageItem item : list) {
			paths.put(item.sourcePath);
		}
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(PREF_TEMP_IMAGES, paths.toString()).commit();
	}

	/** 把保存的图片加到list里 */
	public static void getTempFromPref(Context context, List<ImageItem> list) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			JSONArray paths = new JSONArray(sp.getString(PREF_TEMP_IMAGES, "[]"));
			for (int i = 0; i < paths.length(); i++) {
				ImageItem item = new ImageItem();
				item.sourcePath = paths.getString(i);
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
