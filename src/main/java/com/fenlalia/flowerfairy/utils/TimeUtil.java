package com.fenlalia.flowerfairy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间转换
 */
public class TimeUtil {

	/** "yyyy-MM-dd HH:mm" -> 秒级时间戳文本，无法解析时返回"" */
	public static String dateToTimestamp(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			return String.valueOf(format.parse(date).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
}
