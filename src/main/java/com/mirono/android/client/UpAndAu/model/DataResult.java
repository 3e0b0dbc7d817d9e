/*
 * A serializable holder of a result code and result text, both kept as strings.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

/**
 * Result part of a server reply: &lt;DataResult resultCode="0"&gt;&lt;ResultText&gt;...&lt;/ResultText&gt;.
 */
public class DataResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	/**
	 * Public, so a parser can assign it directly; the setter writes the same field.
	 */
	public String resultText;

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
