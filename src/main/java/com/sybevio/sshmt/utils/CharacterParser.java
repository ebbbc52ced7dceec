/*
 * Converts Chinese text to pinyin through pinyin4j, giving either the full spelling or the capital
 * initials, and tells whether a string holds any common Chinese ideograph. One lazily created
 * shared instance holds the output format, and every conversion passes that format to toPinyin.
 * toPinyin maps a single char and yields null for anything pinyin4j cannot read, so callers keep
 * that char as it is.
 */
package com.sybevio.sshmt.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用于站点的过滤、排序与字母索引）
 */
public class CharacterParser {

	/**
	 * Created on the first getInstance call; the synchronized accessor keeps two threads from each
	 * building an instance.
	 */
	private static CharacterParser instance;

	private final HanyuPinyinOutputFormat format;

	private CharacterParser() {
		// Lowercase and without tone marks, and ü is written as the letter v.
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 全拼：每个汉字换成小写无声调拼音（多音字取第一个读音）连写，其它字符原样保留。
	 * 如 "南京站" -> "nanjingzhan"
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			String pinyin = toPinyin(chs.charAt(i));
			// Chars that are not Chinese, such as digits and letters, pass through unchanged, e.g.
			// "K1站" -> "K1zhan".
			sb.append(pinyin == null ? String.valueOf(chs.charAt(i)) : pinyin);
		}
		return sb.toString();
	}

	/**
	 * 拼音首字母（大写）：每个汉字取拼音首字母，其它字符原样保留后转大写。如 "南京站" -> "NJZ"
	 */
	public String getCaptalSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			String pinyin = toPinyin(chs.charAt(i));
			// Only the first letter of the first reading is kept; the final toUpperCase also
			// raises Latin letters that passed through, e.g. "a站" -> "AZ".
			sb.append(pinyin == null ? chs.charAt(i) : pinyin.charAt(0));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * 是否含有汉字（U+4E00 至 U+9FA5）
	 */
	public static boolean containsChinese(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// The range ends at U+9FA5, so ideographs outside it count as not Chinese.
			if (c >= '\u4e00' && c <= '\u9fa5') {
				return true;
			}
		}
		return false;
	}

	/**
	 * 一个汉字的拼音；不是汉字时为 null
	 */
	private String toPinyin(char c) {
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// pinyin4j gives null for a char that is not Chinese. The format exception comes only
			// from an invalid mix of format options, and it is also turned into null.
			return all == null || all.length == 0 ? null : all[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
