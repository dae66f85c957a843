/*
 * Holds one store branch: its name, address, phone, fax, opening hours and a position. The
 * position is kept as the doubles lat and lang, which stay 0 until they are set. The id can be set
 * but has no getter.
 */
package com.talbenex.appelite.model;

public class Branches {
	private long id;
	private String name;
	private String address;
	private String phone;
	private String fax;
	private double lat;
	private double lang;
	private String ophours;

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLang() {
		return lang;
	}

	public void setLang(double lang) {
		this.lang = lang;
	}

	public String getOphours() {
		return ophours;
	}

	public void setOphours(String ophours) {
		this.ophours = ophours;
	}
}
