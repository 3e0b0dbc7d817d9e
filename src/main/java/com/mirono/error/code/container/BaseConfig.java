package com.mirono.error.code.container;

/**
 * Settings of the error-code service client.
 */
public enum BaseConfig {
	ERRORCODE;

	/**
	 * Milliseconds; StartService uses it as both the connect and the read timeout.
	 */
	private int readTimeout = 5000;

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
