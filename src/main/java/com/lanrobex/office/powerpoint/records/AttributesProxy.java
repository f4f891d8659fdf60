/*
 * Invocation handler for a dynamic Attributes proxy. A getValue call with one String argument is
 * answered by getValue with an empty namespace URI and that string as local name on the wrapped
 * attributes, and any other call is forwarded unchanged.
 */
package com.lanrobex.office.powerpoint.records;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;

/**
 * org.xml.sax.Attributes的代理，将getValue(String)调用转为getValue("", String)，即按空命名空间读取属性。
 *
 */
public final class AttributesProxy implements InvocationHandler {
	/**
	 * This must be set before the proxy is used, since every call is forwarded to it.
	 */
	public Attributes attributes;
	
	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		//redirect getValue(String) to the namespace-aware variant
		if (method.getName().equals("getValue") && args.length == 1 && String.class.isInstance(args[0])) {
			Method m = Attributes.class.getDeclaredMethod("getValue", String.class, String.class);
			if (m != null) {
				return m.invoke(attributes, "", args[0]);
			}
		}
		//other methods are proxied directly
		return method.invoke(attributes, args);
	}	
}
