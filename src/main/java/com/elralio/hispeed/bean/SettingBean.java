/*
 * Mutable row state for SettingAdapter: title, subtitle, text, checked and selected can change
 * after creation and show at the next redraw, while id and type are fixed by the constructor.
 */
package com.elralio.hispeed.bean;

/**
 * One row of the settings list.
 */
public class SettingBean {

	/** Which setting the row is, 0 to 6 (see ActivitySetting). */
	private int id;
	private String title;
	private String subtitle;
	/** 1: a switch row showing checked; 0: a row showing text instead. */
	private int type;
	private boolean checked;
	/** Value shown on the right of a type 0 row, e.g. the language's name. */
	private String text;
	/** The row the D-pad is on. */
	private boolean selected;

	/**
	 * The arguments follow the field order; a type 1 row does not show text, and a type 0 row does
	 * not show checked.
	 */
	public SettingBean(int id, String title, String subtitle, int type, boolean checked, String text, boolean selected) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.type = type;
		this.checked = checked;
		this.text = text;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtile(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getType() {
		return type;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Shows on screen only for a type 1 row.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
