/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app
 * calls. Sets each @ViewInject field of an activity to the view with the given id.
 */
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		Class<?> clazz = activity.getClass();
		while (clazz != null && clazz != Activity.class) {
			for (Field field : clazz.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					try {
						field.setAccessible(true);
						field.set(activity, activity.findViewById(viewInject.value()));
					} catch (IllegalAccessException e) {
						LogUtils.e(e.getMessage(), e);
					}
				}
			}
			clazz = clazz.getSuperclass();
		}
	}
}
