/*
 * Instrumentation test case that only prints one line to standard output.
 */
package com.sybevio.sshmt.test;

import android.test.AndroidTestCase;

public class MyTestCase extends AndroidTestCase {
	public void testMyCase() {
		System.out.println("test case");
	}
}
