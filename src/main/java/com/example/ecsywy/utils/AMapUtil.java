package com.example.ecsywy.utils;

import com.amap.api.services.core.PoiItem;

public class AMapUtil {

	/**
	 * Display address of a place: province, city, district and street address joined, skipping
	 * parts that are missing or repeat the one before (as in municipalities).
	 */
	public static String getAddress(PoiItem item) {
		StringBuilder sb = new StringBuilder();
		if (item != null) {
			String[] parts = {item.getProvinceName(), item.getCityName(), item.getAdName(), item.getSnippet()};
			String last = null;
			for (String part : parts) {
				if (!StringUtils.isEmpty(part) && !part.equals(last)) {
					sb.append(part);
					last = part;
				}
			}
		}
		return sb.toString();
	}
}
