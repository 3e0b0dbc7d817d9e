/*
 * Opens a file for reading by path and logs the path; a missing file throws, and the caller owns
 * and closes the stream.
 */
package com.cylalor.tv.common.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtil {

	public static InputStream getFileInputStream(String path) throws IOException {
		LogUtil.d("FileUtil-->getFileInputStream-->" + path);
		return new FileInputStream(path);
	}
}
