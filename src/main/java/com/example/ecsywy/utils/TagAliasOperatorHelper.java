package com.example.ecsywy.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push alias; each request gets its own sequence number, as JPush asks.
 */
public class TagAliasOperatorHelper {

	private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();
	private int sequence;

	private TagAliasOperatorHelper() {
	}

	public static TagAliasOperatorHelper getInstance() {
		return INSTANCE;
	}

	public synchronized void setJpushAlias(Context context, String alias) {
		JPushInterface.setAlias(context.getApplicationContext(), ++sequence, alias);
	}
}
