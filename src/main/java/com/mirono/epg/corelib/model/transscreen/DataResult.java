package com.mirono.epg.corelib.model.transscreen;

/**
 * Result of a transscreen write: a code ("0" = done) and its text.
 */
public class DataResult {

	/**
	 * Both are the reply's text and stay null until set. No code value is checked here.
	 */
	private String resultCode;
	private String resultText;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultText() {
		return resultText;
	}

	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
}
