/*
 * Checks password strength: the count of character kinds present, with short passwords held at
 * level 1.
 */
package com.sybevio.sshmt.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordStrengthTest {

	@Test
	public void strengthCountsCharacterKindsAndShortIsWeak() {
		assertEquals(1, AlgorithmUtil.getPwdStrength("123456"));
		// Three kinds in only three characters still rate 1.
		assertEquals(1, AlgorithmUtil.getPwdStrength("Ab1"));
		assertEquals(2, AlgorithmUtil.getPwdStrength("abc123"));
		assertEquals(3, AlgorithmUtil.getPwdStrength("Abc123"));
		// A symbol added to three kinds keeps the level at 3.
		assertEquals(3, AlgorithmUtil.getPwdStrength("Abc12#"));
		// Utils reports the level as a string; lower and upper letters rate 2.
		assertEquals("2", Utils.getPwdStrongLevel("abcDEF"));
	}
}
