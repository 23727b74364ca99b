/*
 * Plain holder for a shelf's name, URL, icon and description, each starting as an empty string
 * rather than null.
 */
package com.sun.zbook.entity;

public final class ShelfInfo {
	public String name;

	public String url;

	public String icon;
	
	public String description = "";

	public ShelfInfo() {
		this.name = "";
		this.url = "";
		this.icon = "";
		this.description = "";
	}
}
