/*
 * One notification: title, content, a type with the id of the item it points to, and a status and
 * an added date. Status and added date can only be set; the other fields have getters, and typeId
 * stays 0 until it is set.
 */
package com.talbenex.appelite.model;

public class Notifications {
	private long id;
	private String title;
	private String type;
	private long typeId;
	private String status;
	private String addedDate;
	private String content;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
