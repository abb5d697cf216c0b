/*
 * Field annotation kept at runtime that names an RPC struct member. When no name is given, value
 * is the NA marker.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RpcMember {

	public static final String NA = "n/a";

	String value() default NA;

}
