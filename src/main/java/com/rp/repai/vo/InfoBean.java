/*
 * Immutable user profile: nick, phone, coin, birthday and sex, all kept as strings. DataParsing
 * fills any field missing from the JSON with "".
 */
package com.rp.repai.vo;

/** 用户信息 */
public class InfoBean {
	private String rp_nick;
	private String rp_phone;
	private String rp_coin;
	private String rp_birthday;
	private String rp_sex;

	public InfoBean(String rp_nick, String rp_phone, String rp_coin,
			String rp_birthday, String rp_sex) {
		this.rp_nick = rp_nick;
		this.rp_phone = rp_phone;
		this.rp_coin = rp_coin;
		this.rp_birthday = rp_birthday;
		this.rp_sex = rp_sex;
	}

	public String getRp_nick() {
		return rp_nick;
	}

	public String getRp_phone() {
		return rp_phone;
	}

	public String getRp_coin() {
		return rp_coin;
	}

	public String getRp_birthday() {
		return rp_birthday;
	}

	public String getRp_sex() {
		return rp_sex;
	}
}
