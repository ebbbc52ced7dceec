/*
 * Fills a bean from a Gson-parsed map by reflection. fill creates the bean through its no-argument
 * constructor, then for each key tries public setters and, if none takes the value, declared
 * fields up the class chain. Both paths go through convert, which returns the NO_VALUE marker
 * instead of throwing when a value does not fit. convert calls back into fill and toList, so
 * nested maps and lists follow the same rules and case mode. A failure on one key is printed and
 * the remaining keys continue.
 */
package com.sybevio.sshmt.utils;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把 Gson 解析出的 Map（LinkedTreeMap，数字为 Double）填入 bean。
 * 值按属性声明的类型转换：String、各种数字（含基本类型）、boolean、Date、嵌套 bean 及 bean 列表；
 * 值为 null、无法转换或 bean 没有对应属性的 key 被跳过，属性保持原值
 */
public class BeansUtil {

	/**
	 * 表示"无法转换"
	 */
	private static final Object NO_VALUE = new Object();

	/**
	 * key 与属性名精确对应：先找 set + key（首字母大写）的 setter，没有则找同名字段。
	 * 如 key "orderId" 填 setOrderId，key "RowID" 填 setRowID。map 为 null 或 bean 无法创建时返回 null
	 */
	public static <T> T map2Bean(Map<?, ?> map, Class<T> clazz) {
		return fill(map, clazz, false);
	}

	/**
	 * 同 map2Bean，但 key 与属性名比较时不分大小写，用于首字母大写或全大写的属性
	 * （如 SelectText、DISPATCH_COMMENT），key 先经 lowerKeyMap 转成小写也能填入
	 */
	public static <T> T map2Bean2(Map<?, ?> map, Class<T> clazz) {
		return fill(map, clazz, true);
	}

	/**
	 * 复制一个 key 全部转成小写的 Map（保持顺序），值不变
	 */
	public static Map<String, Object> lowerKeyMap(Map<?, ?> map) {
		if (map == null) {
			return null;
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			// Keys that differ only in case collapse to one: {"Name":"a","name":"b"} becomes
			// {"name":"b"}, with the entry kept at the first key's position.
			result.put(String.valueOf(entry.getKey()).toLowerCase(), entry.getValue());
		}
		return result;
	}

	private static <T> T fill(Map<?, ?> map, Class<T> clazz, boolean ignoreCase) {
		if (map == null || clazz == null) {
			return null;
		}
		T bean;
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			// setAccessible allows a private no-argument constructor; a class without one throws
			// here, and the whole call returns null.
			constructor.setAccessible(true);
			bean = constructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			// Null values are skipped so the property keeps whatever the constructor left. Empty
			// keys are skipped next because setBySetter reads the key's first character.
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			String key = entry.getKey().toString();
			if (key.length() == 0) {
				continue;
			}
			try {
				if (!setBySetter(bean, key, entry.getValue(), ignoreCase)) {
					setByField(bean, key, entry.getValue(), ignoreCase);
				}
			} catch (Exception e) {
				// 单个属性设置失败不影响其它属性
				e.printStackTrace();
			}
		}
		return bean;
	}

	private static boolean setBySetter(Object bean, String key, Object value, boolean ignoreCase) throws Exception {
		// Only the first character is upper-cased: "orderId" gives "setOrderId", and "order_id"
		// gives "setOrder_id".
		String setterName = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
		for (Method method : bean.getClass().getMethods()) {
			// getMethods lists public methods, inherited ones included, in no fixed order, so
			// among overloads with the same name the first one that converts wins.
			if (method.getParameterTypes().length != 1 || Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			boolean nameMatches = ignoreCase ? method.getName().equalsIgnoreCase(setterName)
					: method.getName().equals(setterName);
			if (!nameMatches) {
				continue;
			}
			Object converted = convert(value, method.getParameterTypes()[0], method.getGenericParameterTypes()[0],
					ignoreCase);
			if (converted != NO_VALUE) {
				method.invoke(bean, converted);
				return true;
			}
		}
		return false;
	}

	private static void setByField(Object bean, String key, Object value, boolean ignoreCase) throws Exception {
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
					continue;
				}
				if (ignoreCase ? field.getName().equalsIgnoreCase(key) : field.getName().equals(key)) {
					Object converted = convert(value, field.getType(), field.getGenericType(), ignoreCase);
					if (converted != NO_VALUE) {
						field.setAccessible(true);
						field.set(bean, converted);
					}
					// Fields are searched from the bean's own class upward. The first field whose
					// name matches ends the search even when its conversion failed, so a
					// same-named superclass field is never tried.
					return;
				}
			}
		}
	}

	/**
	 * 把 Gson 值转换为 type；无法转换时返回 NO_VALUE
	 */
	private static Object convert(Object value, Class<?> type, Type genericType, boolean ignoreCase) {
		Class<?> target = wrap(type);
		if (target == String.class) {
			if (value instanceof String) {
				return value;
			}
			// Gson yields numbers as Double, so 12.0 becomes "12" here instead of "12.0"; maps and
			// lists become their JSON text.
			if (value instanceof Number) {
				return numberText((Number) value);
			}
			if (value instanceof Map || value instanceof Collection) {
				return new Gson().toJson(value);
			}
			return value.toString();
		}
		if (Number.class.isAssignableFrom(target)) {
			return toNumber(value, target);
		}
		if (target == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Number) {
				return ((Number) value).doubleValue() != 0;
			}
			String s = value.toString().trim();
			if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
				return Boolean.TRUE;
			}
			if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
				return Boolean.FALSE;
			}
			return NO_VALUE;
		}
		if (target == Character.class) {
			String s = value.toString();
			// A Gson number 5.0 prints as "5.0", three characters, so it cannot fill a char
			// property; "A" fills it with 'A'.
			return s.length() == 1 ? Character.valueOf(s.charAt(0)) : NO_VALUE;
		}
		if (Date.class.isAssignableFrom(target)) {
			return toDate(value);
		}
		if (target.isInstance(value)) {
			if (value instanceof List && List.class.isAssignableFrom(target)) {
				return toList((List<?>) value, genericType, ignoreCase);
			}
			return value;
		}
		// A map can become any concrete class through a nested fill in the same case mode;
		// interfaces and abstract classes are refused.
		if (value instanceof Map && !target.isInterface() && !Modifier.isAbstract(target.getModifiers())) {
			Object nested = fill((Map<?, ?>) value, target, ignoreCase);
			return nested == null ? NO_VALUE : nested;
		}
		return NO_VALUE;
	}

	/**
	 * 声明为 List&lt;某 bean&gt; 时把其中的 Map 元素转换为该 bean，其它元素不变
	 */
	private static Object toList(List<?> list, Type genericType, boolean ignoreCase) {
		if (!(genericType instanceof ParameterizedType)) {
			return list;
		}
		Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
		// Raw lists, List<Map>, List<Object>, and element types given as type variables or
		// wildcards all leave the list unchanged.
		if (!(arg instanceof Class) || Map.class.isAssignableFrom((Class<?>) arg) || arg == Object.class) {
			return list;
		}
		List<Object> result = new ArrayList<Object>();
		for (Object element : list) {
			// Null elements stay, while elements that cannot convert are dropped, so the result
			// may be shorter: [1.0, "x", null] for a List<Integer> becomes [1, null].
			Object converted = element == null ? null : convert(element, (Class<?>) arg, arg, ignoreCase);
			if (converted != NO_VALUE) {
				result.add(converted);
			}
		}
		return result;
	}

	private static Object toNumber(Object value, Class<?> target) {
		BigDecimal number;
		try {
			if (value instanceof Number) {
				// Going through toString keeps the decimal form Gson produced, so 0.1 becomes
				// exactly 0.1 rather than the binary expansion that new BigDecimal(double) would
				// give.
				number = new BigDecimal(((Number) value).toString());
			} else if (value instanceof String && ((String) value).trim().length() > 0) {
				number = new BigDecimal(((String) value).trim());
			} else {
				return NO_VALUE;
			}
		} catch (NumberFormatException e) {
			return NO_VALUE;
		}
		if (target == Double.class) {
			return number.doubleValue();
		} else if (target == Float.class) {
			return number.floatValue();
		} else if (target == Long.class) {
			return number.longValue();
		} else if (target == Integer.class) {
			// Narrowing drops the fraction, so 3.7 fills an int as 3; values too large for the
			// type wrap around instead of failing.
			return number.intValue();
		} else if (target == Short.class) {
			return number.shortValue();
		} else if (target == Byte.class) {
			return number.byteValue();
		} else if (target == BigDecimal.class) {
			return number;
		}
		return NO_VALUE;
	}

	/**
	 * 日期可以是毫秒数（数字或数字串）、日期串（见 DateUtil.StringToDate）或带 time（毫秒）的对象
	 */
	private static Object toDate(Object value) {
		if (value instanceof Date) {
			return value;
		}
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		if (value instanceof Map) {
			Object time = ((Map<?, ?>) value).get("time");
			return time == null ? NO_VALUE : toDate(time);
		}
		String s = value.toString().trim();
		// Ten or more digits are read as milliseconds. Shorter digit strings, and anything else,
		// go to DateUtil.StringToDate, and a null result there means NO_VALUE.
		if (s.matches("\\d{10,}")) {
			return new Date(Long.parseLong(s));
		}
		Date date = DateUtil.StringToDate(s);
		return date == null ? NO_VALUE : date;
	}

	/**
	 * 整数值的 Double 不带小数部分：12.0 -> "12"，12.5 -> "12.5"
	 */
	private static String numberText(Number n) {
		// The 1e15 bound keeps the value well inside the range where a double holds whole numbers
		// exactly and the long cast is exact. Larger values, NaN and infinities keep their own
		// toString; for example, 1e20 stays "1.0E20".
		if ((n instanceof Double || n instanceof Float) && !Double.isInfinite(n.doubleValue())
				&& !Double.isNaN(n.doubleValue()) && n.doubleValue() == Math.rint(n.doubleValue())
				&& Math.abs(n.doubleValue()) < 1e15) {
			return String.valueOf((long) n.doubleValue());
		}
		return n.toString();
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) {
			return Integer.class;
		} else if (type == long.class) {
			return Long.class;
		} else if (type == double.class) {
			return Double.class;
		} else if (type == float.class) {
			return Float.class;
		} else if (type == boolean.class) {
			return Boolean.class;
		} else if (type == short.class) {
			return Short.class;
		} else if (type == byte.class) {
			return Byte.class;
		} else if (type == char.class) {
			return Character.class;
		}
		return type;
	}
}
