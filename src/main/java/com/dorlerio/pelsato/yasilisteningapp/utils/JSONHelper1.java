package com.dorlerio.pelsato.yasilisteningapp.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Turns a list of beans into a JSON array of objects. Each object's keys are the bean's declared
 * (non-static) field names, e.g. [{"content":"a","qid":"1"}]. An empty list gives "[]".
 */
public class JSONHelper1 {

	public static String list2json(List<?> list) {
		JSONArray array = new JSONArray();
		try {
			for (Object bean : list) {
				JSONObject obj = new JSONObject();
				for (Field f : bean.getClass().getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
						continue;
					}
					f.setAccessible(true);
					obj.put(f.getName(), JSONObject.wrap(f.get(bean)));
				}
				array.put(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array.toString();
	}
}
