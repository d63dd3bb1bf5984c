/*
 * Converts a T to a String and back; either direction may throw IOException.
 */
package com.qualerix.ecbao.core.data.impl;

import java.io.IOException;

public interface DataSerializeInterface<T> {
	
	/**
	 * 序列化
	 */
	public String serialize(T t) throws IOException;
	
	
	/**
	 * 反序列化
	 */
	public T deSerialization(String param) throws IOException, ClassNotFoundException;
	
}
