/*
 * Immutable home-page entry, used for products, buttons, topics and markets, with every field kept
 * as a string. DataParsing sets is_end and hot_words to null when the JSON lacks them and every
 * other missing field to "". MainContentListViewAdapter reads only pic and text.
 */
package com.rp.repai.vo;

/** 首页的商品、按钮和专题块；is_end 与 hot_words 只在每页第一个商品上 */
public class ProductBean {
	private String pic;
	private String url;
	private String text;
	private String is_web;
	private String cid;
	private String is_end;
	private String hot_words;

	public ProductBean(String pic, String url, String text, String is_web,
			String cid, String is_end, String hot_words) {
		this.pic = pic;
		this.url = url;
		this.text = text;
		this.is_web = is_web;
		this.cid = cid;
		this.is_end = is_end;
		this.hot_words = hot_words;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}

	public String getIs_web() {
		return is_web;
	}

	public String getCid() {
		return cid;
	}

	public String getIs_end() {
		return is_end;
	}

	public String getHot_words() {
		return hot_words;
	}
}
