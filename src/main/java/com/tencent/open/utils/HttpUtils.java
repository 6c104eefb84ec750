/*
 * Parses the saved user JSON into a user record.
 */
package com.tencent.open.utils;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user, which sign-in (not part of this program) saves under qr_user_info. */
public class HttpUtils {
	public static QReaderUserInfo getUserInfo() {
		try {
			JSONObject user = new JSONObject(DownloadHelper.getString("qr_user_info", ""));
			// Both userId and isVIP are required. A missing field or unparseable saved text gives
			// null, which is treated as no signed-in user.
			return new QReaderUserInfo(user.getString("userId"), user.getInt("isVIP"));
		} catch (JSONException e) {
			return null;
		}
	}
}
