/*
 * Plain bean that DBOperateUtils maps one to one onto a row of the ad table, each field to one
 * column; every field starts at 0 or null.
 */
package com.elralio.hispeed.database;

/**
 * One ad image from the update server's ad list, stored in the ad table. expirationDate is the
 * ad's end time in seconds, timeStamp the list's timestamp from the server, adImgPath the local
 * file of the downloaded image (null until it is downloaded).
 */
public class AdInfo {
	private int ad_Id;
	/**
	 * DBOperateUtils.findAdInfoByPosition selects rows by this value.
	 */
	private int position;
	private String adImgUrl;
	private String adImgSuffix;
	/**
	 * DBOperateUtils.updateImagePath writes this field to every row with the same ad_Id.
	 */
	private String adImgPath;
	private String adLinkUrl;
	/**
	 * In seconds, so compare it with System.currentTimeMillis() / 1000, not with milliseconds.
	 */
	private long expirationDate;
	private long timeStamp;

	public int getAd_Id() {
		return ad_Id;
	}

	public void setAd_Id(int ad_Id) {
		this.ad_Id = ad_Id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getAdImgUrl() {
		return adImgUrl;
	}

	public void setAdImgUrl(String adImgUrl) {
		this.adImgUrl = adImgUrl;
	}

	public String getAdImgSuffix() {
		return adImgSuffix;
	}

	public void setAdImgSuffix(String adImgSuffix) {
		this.adImgSuffix = adImgSuffix;
	}

	public String getAdImgPath() {
		return adImgPath;
	}

	public void setAdImgPath(String adImgPath) {
		this.adImgPath = adImgPath;
	}

	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public void setAdLinkUrl(String adLinkUrl) {
		this.adLinkUrl = adLinkUrl;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
