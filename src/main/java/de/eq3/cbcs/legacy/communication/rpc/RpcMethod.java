/*
 * Method annotation kept at runtime that gives an RPC method name, defaulting to NA, and an
 * ignoreException flag that is false unless set. Its NA text differs from RpcMember.NA.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RpcMethod {

	public static final String NA = "NA";

	String value() default NA;

	boolean ignoreException() default false;
}
