/*
 * Holds one about-page entry: a title, its text and an image reference. The id has a setter only,
 * and nothing in the class reads it.
 */
package com.talbenex.appelite.model;

public class AboutUs {
	private long id;
	private String title;
	private String about;
	private String image;

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
