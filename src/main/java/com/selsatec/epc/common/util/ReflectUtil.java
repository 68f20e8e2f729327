/*
 * Looks up a method declared on one class by name and parameter types, optionally turns off access
 * checks, and invokes it. Every reflective failure becomes an IllegalStateException naming the
 * class and method.
 */
package com.selsatec.epc.common.util;

import java.lang.reflect.Method;

/**
 * 反射工具：调用类中声明的（可以是受保护或私有的）方法.
 */
public class ReflectUtil {
	/**
	 * 在cls中查找methodName(paramTypes)并以args调用于target之上.
	 *
	 * @param forceAccessible 为true时先取消访问检查，以便调用非public方法
	 * @return 方法的返回值
	 * @throws IllegalStateException 方法不存在、不可访问或调用时抛出了异常
	 */
	public static Object invokeMethod(Class<?> cls, Object target, String methodName, Class<?>[] paramTypes,
			Object[] args, boolean forceAccessible) {
		try {
			// getDeclaredMethod finds only methods declared on cls itself, not inherited ones.
			Method method = cls.getDeclaredMethod(methodName, paramTypes);
			if (forceAccessible)
				method.setAccessible(true);
			return method.invoke(target, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("调用" + cls.getName() + "." + methodName + "失败", e);
		}
	}
}
