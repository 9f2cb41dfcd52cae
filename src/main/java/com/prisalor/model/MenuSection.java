/*
 * Stores an id, a section and a title as strings, overriding the CommonListEntity accessors; each
 * starts as an empty string rather than null.
 */
package com.prisalor.model;

public class MenuSection extends CommonListEntity {
	private String id = "";
	private String section = "";
	private String title = "";

	@Override
	public void setId(final String id) {
		this.id = id;
	}

	@Override
	public void setSection(final String section) {
		this.section = section;
	}

	@Override
	public void setTitle(final String title) {
		this.title = title;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getSection() {
		return section;
	}

	@Override
	public String getTitle() {
		return title;
	}
}
