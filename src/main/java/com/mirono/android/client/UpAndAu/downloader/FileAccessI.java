package com.mirono.android.client.UpAndAu.downloader;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes one thread's part of the file from its start position on.
 */
public class FileAccessI {

	private RandomAccessFile oSavedFile;

	public FileAccessI(String sName, long nPos) throws IOException {
		oSavedFile = new RandomAccessFile(sName, "rw");
		// Each thread opens its own handle and seeks to its range start, so parts are written in
		// place without sharing a file pointer.
		oSavedFile.seek(nPos);
	}

	/**
	 * Returns the bytes written, 0 after a failure or once closed.
	 */
	public synchronized int write(byte[] b, int nStart, int nLen) {
		int n = -1;
		try {
			// Synchronized with closeRandomAccessFile, so a stopSelf from another thread cannot
			// close the file in the middle of a write.
			oSavedFile.write(b, nStart, nLen);
			n = nLen;
		} catch (IOException e) {
			e.printStackTrace();
			n = 0;
		}
		return n;
	}

	public synchronized void closeRandomAccessFile() {
		try {
			oSavedFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
