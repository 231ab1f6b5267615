package com.example.ecsywy.utils;

import java.math.BigDecimal;

public class MoneyUtil {

	/**
	 * Two decimals, rounded half up: 3 gives "3.00", 2.005 gives "2.01".
	 */
	public static String convertMoneyFormat(double money) {
		return round(money).toPlainString();
	}

	/**
	 * The amount rounded half up to two decimals, dropping floating-point noise from sums.
	 */
	public static double formatDouble1(double money) {
		return round(money).doubleValue();
	}

	/**
	 * Drops trailing zeros and a trailing dot: "5.00" gives "5", "5.50" gives "5.5".
	 */
	public static String subZeroAndDot(String s) {
		if (s != null && s.indexOf('.') > 0) {
			s = s.replaceAll("0+$", "");
			s = s.replaceAll("\\.$", "");
		}
		return s;
	}

	private static BigDecimal round(double money) {
		return new BigDecimal(Double.toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
}
