/* Stand-in for the Kalle HTTP library, which no registry serves: it only holds the config that BaseApplication sets. */
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.Type;

/**
 * Turns an answer's body into an object of the given type.
 */
public interface Converter {

    <T> T convert(Type type, String body) throws Exception;
}
