/*
 * Plain data holder for one exchange item, with a getter and setter per field. Every field,
 * including jifen and remain, is stored as a String, so the caller must parse anything numeric.
 * Fields left unset stay null.
 */
package com.mirono.epg.corelib.model.integral;

/**
 * Goods for exchange: id, name, description, points needed, number left, picture.
 */
public class Goods {
	private String id;
	private String name;
	private String description;
	private String jifen;
	private String remain;
	private String pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
