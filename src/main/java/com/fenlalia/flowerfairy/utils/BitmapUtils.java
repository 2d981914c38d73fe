package com.fenlalia.flowerfairy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * 图片文件的解码与压缩
 */
public class BitmapUtils {

	/** 按采样率解码图片文件，使长边接近size像素 */
	public static Bitmap decodeBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 把src缩到长边不超过maxSide后以JPEG写入dst，成功返回true */
	public static boolean compressBitmap(String src, String dst, float maxSide) {
		Bitmap bitmap = BitmapFactory.decodeFile(src);
		if (bitmap == null) {
			return false;
		}
		bitmap = scaleDown(bitmap, maxSide);
		try {
			FileOutputStream out = new FileOutputStream(dst);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 长边超过maxSide时等比缩到maxSide，否则原样返回 */
	public static Bitmap scaleDown(Bitmap bitmap, float maxSide) {
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max > maxSide) {
			float scale = maxSide / max;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		return bitmap;
	}

	/** 由文本得到一个非负的哈希值，用作文件名 */
	public static String toRegularHashCode(String str) {
		return String.valueOf(str.hashCode() & 0x7fffffff);
	}
}
