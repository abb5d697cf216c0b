package de.eq3.vertx.manager.contract;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation must me used on any {@link io.vertx.core.AbstractVerticle} instance in order force its deployment
 * to wait with its starting sequence until when all declared dependent deployments have been fully deployed.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface WaitForDeployment {
    String value();
}
