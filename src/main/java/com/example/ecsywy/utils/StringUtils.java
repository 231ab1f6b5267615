package com.example.ecsywy.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.List;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Base64 of the UTF-8 bytes on one line; null gives "".
	 */
	public static String getBase64String(String str) {
		if (str == null) {
			return "";
		}
		return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * Joins the items with the separator, e.g. [3, 7] and ',' give "3,7"; null gives "".
	 */
	public static String listToString(List<?> list, char separator) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}
}
