/*
 * Writes a string and a line break to standard output.
 */
package com.mirono.statistics.util;

public class StringPrint {
	public static void print(String str) {
		System.out.println(str);
	}
}
