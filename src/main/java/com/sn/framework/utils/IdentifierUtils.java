package com.sn.framework.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class IdentifierUtils {

	/** 应用包中名为 name 的 drawable，找不到返回 0 */
	public static int getDrawableIdentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
