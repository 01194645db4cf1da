/*
 * Immutable after construction, with no setters; id tells entries apart, and the other three
 * fields give one file's source and destination.
 */
package com.elralio.hispeed.bean;

/**
 * One file to download: its url, the file name to save it under and the parent folder's path.
 */
public class DownloadBean {
	private int id;
	private String url;
	private String name;
	private String parent;

	public DownloadBean(int id, String url, String name, String parent) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.parent = parent;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getParent() {
		return parent;
	}
}
