/*
 * Fixed settings for the statistics code: two service endpoints, a version string, and two equal
 * timeout values.
 */
package com.mirono.statistics.config;

public class Config {
	public static final String auth = "http://127.0.0.1:18080/user";
	public static final String daili = "http://127.0.0.1:5656/info";
	public static final String version = "2.7";
	
	public static final Integer connectTimeou = 20000;
	public static final Integer readTimeout = 20000;

}
