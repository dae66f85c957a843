/*
 * One gallery picture: its image reference and description text, with an id that can be set but
 * not read back.
 */
package com.talbenex.appelite.model;

public class Gallery {
	private long id;
	private String desc;
	private String image;

	public void setId(long id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
