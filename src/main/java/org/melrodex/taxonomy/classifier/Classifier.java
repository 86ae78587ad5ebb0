/*
 * Pairs a name with a classify method found by reflection on a given class, resolving the method
 * once at construction.
 */
package org.melrodex.taxonomy.classifier;

import java.lang.reflect.Method;

import org.melrodex.nameable.Nameable;

public class Classifier implements Nameable {
	
	private String name;
	
	private Method method;

	public Classifier(
		String name,
		Class<?> classifierClass
	) {
		this.name = name;
		
		init(classifierClass);
	}
	
	private void init(Class<?> classifierClass) {
		method = getClassifyMethod(classifierClass);
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public Method getMethod() {
		return method;
	}
	
	/**
	 * Only methods declared on the class itself are searched, not inherited ones. A class without
	 * a classify method fails construction with a RuntimeException.
	 */
	private Method getClassifyMethod(Class<?> classifier) {
		for (Method method: classifier.getDeclaredMethods()) {
			if (method.getName().equals("classify")) {
				return method;
			}
		}
		
		throw new RuntimeException("Classifier does not declare classify method"); 
	}
}
