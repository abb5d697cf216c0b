package de.eq3.vertx.manager.contract;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation must me used on any {@link io.vertx.core.Verticle} instance in order to force its deployment to
 * wait with its starting sequence until when all declared conditions have been fulfilled.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface WaitForCondition {
    String value();
}
