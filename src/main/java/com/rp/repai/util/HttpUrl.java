/*
 * Backend URL constants, all built from HOST. Most already carry the query string
 * "?app_channel=android", so further parameters are appended with '&'. infoUrl and numUrl instead
 * end with "access_token=" and expect the token to be appended directly. mainFix is the channel
 * parameter to append to a URL that already has other parameters.
 */
package com.rp.repai.util;

/**
 * 服务器地址：全部由 HOST 拼成（本机上的后端，见 stubs/server）
 */
public class HttpUrl {
	public static final String HOST = "http://localhost:8765/";
	public static final String mainFix = "&app_channel=android";

	public static final String ad_path = HOST + "ad?app_channel=android";
	public static final String main_path = HOST + "main?app_channel=android";
	public static final String PCALLNUMBER = HOST + "user/message?app_channel=android";
	public static final String infoUrl = HOST + "user/info?access_token=";
	public static final String numUrl = HOST + "user/num?access_token=";
	public static final String login = HOST + "user/login?app_channel=android";

	// 网页
	public static final String oderstatus = HOST + "web/order?app_channel=android";
	public static final String duihuan = HOST + "web/duihuan?app_channel=android";
	public static final String rebi = HOST + "web/rebi?app_channel=android";
	public static final String jiangpin = HOST + "web/jiangpin?app_channel=android";
	public static final String address = HOST + "web/address?app_channel=android";
}
