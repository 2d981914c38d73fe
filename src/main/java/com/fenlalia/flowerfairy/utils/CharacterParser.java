package com.fenlalia.flowerfairy.utils;

/**
 * 汉字转拼音的解析类（单例）
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}
}
