/*
 * Contract for converting a value of type T to a string and back again.
 */
package com.qualerix.ecbao.core.data;

import java.io.IOException;

public interface DataSerializeInterface<T> {

	public String serialize(T data) throws IOException;

	public T deSerialization(String str) throws IOException,
			ClassNotFoundException;

}
