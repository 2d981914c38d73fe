/*
 * Builds small String-to-String parameter maps for requests. Each method creates a fresh HashMap,
 * stores it in the shared static field, fills one or two keys and returns it. A map handed out
 * earlier is therefore untouched by later calls, while the field holds only the latest one.
 */
package com.fenlalia.flowerfairy.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {
	
	private static Map<String, String> mMap;
	
	
	public static Map<String, String> returnMap(){
		mMap = new HashMap<String, String>();//初始化map
		mMap.put("UserId", "41");
		mMap.put("Page", Tools.MyPage2(1, 20));
		return mMap;
	}
	public static Map<String, String> returnMap42(){
		mMap = new HashMap<String, String>();//初始化map
		mMap.put("UserId", "42");
		mMap.put("Page", Tools.MyPage2(1, 20));
		return mMap;
	}
	
	
	/**
	 * The no-argument overload always puts "42", the same user id as returnMap42; the String
	 * overload lets the caller choose the id.
	 */
	public static Map<String, String> returnUserId(){
		mMap = new HashMap<String, String>();//初始化map
		mMap.put("UserId", "42");
		return mMap;
	}
	public static Map<String, String> returnUserId(String userid){
		mMap = new HashMap<String, String>();//初始化map
		mMap.put("UserId", userid);
		return mMap;
	}
	public static Map<String, String> returnActiveId(String id){
		mMap = new HashMap<String, String>();//初始化map
		mMap.put("ActiveId", id);
		return mMap;
	}
	public static Map<String, String> returnId(String id){
		mMap = new HashMap<String, String>();
		mMap.put("Id", id);
		return mMap;
	}
	
	
}
