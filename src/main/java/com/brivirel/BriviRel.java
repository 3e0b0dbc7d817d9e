/*
 * Declares static native int-returning methods backed by the brivirel20 library, which the class
 * initializer loads once.
 */
package com.brivirel;

public class BriviRel {

	static {
		// If the library cannot be loaded, the class fails to initialize.
		System.loadLibrary("brivirel20");
	}

	public static native int execute(String cmd);

	public static native int isExeRunning(String exename);

	public static native int killExe(String exename);
	
	public static native int killExeBySig(String exename, int sig);

	public static native int executeWithPara(String cmd, String arg);
	
	public static native int executeAutoPort(String cmd, String arg);
	
}
