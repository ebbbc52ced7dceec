/*
 * Checks CharacterParser's full pinyin and capital-initial output, and its test for Chinese
 * characters.
 */
package com.sybevio.sshmt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharacterParserTest {

	@Test
	public void fullPinyinAndCapitalInitials() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("nanjingzhan", parser.getSelling("南京站"));
		// Initials take the first letter of each character's pinyin, upper-cased.
		assertEquals("NJZ", parser.getCaptalSelling("南京站"));
		// 非汉字原样保留（首字母串转大写），使已输入的拼音仍能前缀匹配
		assertEquals("k1lu", parser.getSelling("k1路"));
		assertEquals("K1L", parser.getCaptalSelling("k1路"));
	}

	@Test
	public void containsChinese() {
		assertTrue(CharacterParser.containsChinese("sh上"));
		// Latin letters, a space and a digit alone count as no Chinese.
		assertFalse(CharacterParser.containsChinese("shanghai 1"));
	}
}
