/*
 * Static helpers that load a class by name, create it, read its public fields and call its public
 * methods, each passing any reflection error up to the caller. EthernetDevInfo and EthernetManager
 * extend this class and catch those errors. printClassInfo logs a class's structure for
 * inspection.
 */
package org.telnevio.vsip.service.impl.ethernet.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import org.telnevio.vsip.util.Log;

public class Reflection {

	private static final String TAG = "Reflection";
	
	public static Object newInstance(String className) throws Exception {
		Class cla = Class.forName(className);
		return cla.newInstance();
	}

	public static Object getProperty(Object obj, String property)
			throws Exception {
		Class cla = obj.getClass();
		Field f = cla.getField(property);
		return f.get(obj);
	}

	/**
	 * Only public fields, declared or inherited, are found. For a static field the object passed
	 * to get is ignored, so passing the Class has no effect.
	 */
	public static Object getStaticProperty(String className, String property)
			throws Exception {
		Class cla = Class.forName(className);
		Field f = cla.getField(property);
		return f.get(cla);
	}

	/**
	 * Parameter types are taken from each argument's runtime class, and getMethod needs an exact
	 * match, so a method declaring a primitive or supertype parameter is not found. A null
	 * argument throws NullPointerException while the type array is built.
	 */
	public static Object invokeMethod(Object obj, String methodName, Object[] args)
			throws Exception {
		Class cla = obj.getClass();
		Class[] argsClass = new Class[args.length];
		for (int i = 0; i < argsClass.length; i++) {
			argsClass[i] = args[i].getClass();
		}
		Method method = cla.getMethod(methodName, argsClass);
		return method.invoke(obj, args);
	}
	
	public static Object invokeMethod(Object obj, String methodName)
			throws Exception {
		Class cla = obj.getClass();
		Method method = cla.getMethod(methodName);
		return method.invoke(obj);
	}

	/**
	 * Logs constructors, generic interfaces, the generic superclass, public member classes and
	 * interfaces, then public and declared fields and methods, one log line per entry.
	 */
	public void printClassInfo(String className) throws Exception {
		Class cla = Class.forName(className);
		Log.i("", "======================printClassInfo=======================");
		Constructor[] csts = cla.getDeclaredConstructors();
		for (int i = 0; i < csts.length; i++) {
			Log.i("printConstructor", csts[i].getName());
		}

		Type[] typeInterfaces = cla.getGenericInterfaces();
		for (int i = 0; i < typeInterfaces.length; i++) {
			Log.i("printGenericInterfaces", typeInterfaces[i].toString());
		}

		Type typeGenericSuperclass = cla.getGenericSuperclass();
		Log.i("printGenericSuperclass", typeGenericSuperclass.toString());

		Type[] typeClasses = cla.getClasses();
		for (int i = 0; i < typeClasses.length; i++) {
			Log.i("printClasses", typeClasses[i].toString());
		}

		Class[] classInterfaces = cla.getInterfaces();
		for (int i = 0; i < classInterfaces.length; i++) {
			Log.i("printClasses", classInterfaces[i].toString());
		}

		Field[] fields = cla.getFields();
		for (int i = 0; i < fields.length; i++) {
			Log.i("printFields", fields[i].toString());
		}
		Field[] declaredField = cla.getDeclaredFields();
		for (int i = 0; i < declaredField.length; i++) {
			Log.i("printDeclaredFields", declaredField[i].toString());
		}

		Method[] methods = cla.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Log.i("printMethods", methods[i].toString());
		}
		Method[] declaredMethod = cla.getDeclaredMethods();
		for (int i = 0; i < declaredMethod.length; i++) {
			Log.i("printDeclaredMethods", declaredMethod[i].toString());
		}
		Log.i("===============End====printClassInfo======================", "");
	}
}
