/*
 * Parses an absolute address with one regular expression and lower-cases its scheme and host.
 * toString() rebuilds the address with a path that always begins with "/" and leaves out a port
 * that is the scheme's default.
 */
package com.example.ecsywy.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An absolute web address split into scheme, host, port and path. A relative or empty address
 * throws IllegalArgumentException (a null one NullPointerException).
 */
public class WebAddress {

	private static final Pattern ADDRESS = Pattern.compile(
			"^\\s*([a-zA-Z][a-zA-Z0-9+.-]*)://(?:[^@/?#]*@)?([^:/?#\\s]+)(?::(\\d+))?([/?#]\\S*)?\\s*$");

	private final String mScheme;
	private final String mHost;
	private final int mPort;
	private final String mPath;

	public WebAddress(String address) {
		Matcher m = ADDRESS.matcher(address);
		if (!m.matches()) {
			throw new IllegalArgumentException("Not an absolute address: " + address);
		}
		mScheme = m.group(1).toLowerCase(Locale.ROOT);
		mHost = m.group(2).toLowerCase(Locale.ROOT);
		// Group 3 holds only digits; -1 marks an address with no port.
		mPort = m.group(3) == null ? -1 : Integer.parseInt(m.group(3));
		String path = m.group(4) == null ? "/" : m.group(4);
		mPath = path.startsWith("/") ? path : "/" + path;
	}

	public String getDomain() {
		return mHost;
	}

	@Override
	public String toString() {
		boolean defaultPort = mPort == -1
				|| ("http".equals(mScheme) && mPort == 80)
				|| ("https".equals(mScheme) && mPort == 443);
		return mScheme + "://" + mHost + (defaultPort ? "" : ":" + mPort) + mPath;
	}
}
