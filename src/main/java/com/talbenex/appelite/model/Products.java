/*
 * One product: id, title, description, image reference, and current and old price. Both prices are
 * kept as strings exactly as supplied, so nothing here parses or compares them; proId stays 0
 * until it is set.
 */
package com.talbenex.appelite.model;

public class Products {
	private long proId;
	private String title;
	private String desc;
	private String image;
	private String price;
	private String oldPrice;

	public long getProId() {
		return proId;
	}

	public void setProId(long proId) {
		this.proId = proId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
}
