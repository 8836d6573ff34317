/*
 * Immutable carousel ad holding the image address and the link, filled from the "image" and "link"
 * JSON fields.
 */
package com.rp.repai.vo;

/** 首页轮播广告 */
public class ADBean {
	private String adImage;
	private String adLink;

	public ADBean(String adImage, String adLink) {
		this.adImage = adImage;
		this.adLink = adLink;
	}

	public String getAdImage() {
		return adImage;
	}

	public String getAdLink() {
		return adLink;
	}
}
