/*
 * Supplies the application Context through the native a(), which other classes in this package
 * call before their own work, and holds a volatile context field written by setContext. Its
 * private helpers read instance or static fields by reflection, returning null whenever the class
 * or field cannot be found or read.
 */
package com.obrevo.mobile.risk.dx;

import android.content.Context;

import com.obrevo.mobile.annotation.JXC_RISK;

import java.lang.reflect.Field;

public final class AppContextHolder {

    private static volatile Context context = null;

	@JXC_RISK
	public static synchronized native Context a();

	private static <T> T getFieldValue(Object target, String fieldName,
			String fieldTypeName) {
		T fieldValue = null;
		Field field = findField(target.getClass().getName(), fieldName,
				fieldTypeName);
		if (field != null) {
			try {
				fieldValue = (T) field.get(target);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return fieldValue;
	}

	private static <T> T getStaticFieldValue(String targetClassName,
			String fieldName) {
		T fieldValue = null;
		Field field = findField(targetClassName, fieldName, null);
		if (field != null) {
			try {
				fieldValue = (T) field.get(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return fieldValue;
	}

	private static Field findField(String targetClassName, String fieldName,
			String fieldTypeName) {
		Field field = null;
		try {
			Class<?> cls = Class.forName(targetClassName);
			try {
				// The name lookup comes first; if the name is missing and no type name was given,
				// the exception is rethrown to the outer catch and null is returned.
				field = cls.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				if (fieldTypeName == null) {
					throw e;
				}
			}
			if (field == null && fieldTypeName != null) {
				Class<?> targetFieldTypeClass = Class.forName(fieldTypeName);
				Field[] fields = cls.getDeclaredFields();
				for (Field f : fields) {
					// Only an exact type match counts, so a field declared as a subclass or
					// interface of that type is skipped, and the first match found wins.
					if (f.getType() == targetFieldTypeClass) {
						field = f;
						break;
					}
				}
			}
			if (field != null) {
				field.setAccessible(true);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return field;
	}
	
	public static void setContext(Context ctx)
	{
		context = ctx;
	}

}
