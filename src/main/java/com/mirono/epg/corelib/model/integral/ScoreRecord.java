/*
 * Plain holder for one record, with a getter and setter per field; all six fields are Strings and
 * stay null until set.
 */
package com.mirono.epg.corelib.model.integral;

/**
 * One points record: what earned or spent the score, and when.
 */
public class ScoreRecord {
	private String seqno;
	private String uid;
	private String actcode;
	private String actname;
	/**
	 * score and createtime are kept as raw text, so summing scores or ordering records by time
	 * means parsing these values first.
	 */
	private String score;
	private String createtime;

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getActcode() {
		return actcode;
	}

	public void setActcode(String actcode) {
		this.actcode = actcode;
	}

	public String getActname() {
		return actname;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
