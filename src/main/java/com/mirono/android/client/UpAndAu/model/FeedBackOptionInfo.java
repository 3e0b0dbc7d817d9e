/*
 * Serializable holder for a parsed feedback-option reply: one DataResult and a list of Option
 * entries. Both fields are public and also reachable through the accessors, and both stay null
 * until set.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户反馈选项列表
 * 
 */
public class FeedBackOptionInfo implements Serializable {

	private static final long serialVersionUID = 404196357056509621L;
	public DataResult dataResult;
	public ArrayList<Option> optionArray;

	public DataResult getDataResult() {
		return dataResult;
	}

	public void setDataResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}

	public ArrayList<Option> getOptionArray() {
		return optionArray;
	}

	public void setOptionArray(ArrayList<Option> optionArray) {
		this.optionArray = optionArray;
	}

}
