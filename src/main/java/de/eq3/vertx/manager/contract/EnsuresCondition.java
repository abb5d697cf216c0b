package de.eq3.vertx.manager.contract;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation must me used on any method, ideally starting the {@link io.vertx.core.Verticle} instance, in
 * order to trigger the fulfillment of the condition placed.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnsuresCondition {
    /**
     * The ensurance a condition may provide.
     */
    String value();

    /**
     * if a condition is unfulfillable, the deployment will be stopped completely.
     */
    boolean critical() default false;
}
