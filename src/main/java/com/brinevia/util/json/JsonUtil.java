package com.brinevia.util.json;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class JsonUtil {
	/**
	 * Makes a new object of the class and fills each of its fields from the JSON object's key of
	 * the same name; String fields take the value as text.
	 */
	public <T> T parserJson(String json, Class<T> clazz) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			T object = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				if (jsonObject.has(field.getName())) {
					field.setAccessible(true);
					field.set(object, field.getType() == String.class
							? jsonObject.getString(field.getName())
							: jsonObject.get(field.getName()));
				}
			}
			return object;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + clazz.getName() + " from " + json, e);
		}
	}
}
