package de.eq3.vertx.manager.contract;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Verticle;
import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Class implementing conditions on Verticles or vertice groups, recording fulfilled and critical
 * conditions declared by {@link EnsuresCondition} in shared local maps.
 */
public class Condition {

    private final static IEQ3Logger logger = EQ3LoggerFactory.getLogger(Condition.class);

    private static final String VALUE = "VALUE";
    private static final String CRITICAL = "CRITICAL";

    /**
     * must be called by a {@link io.vertx.core.Verticle} when the condition linked by an annotation has been
     * successfully established.
     *
     * @param instance of {@link io.vertx.core.Verticle} wanting to fulfill a condition
     */
    public static synchronized void fulfilled(Verticle instance) {
        Vertx vertxInstance = instance.getVertx();
        LocalMap<String, String> fulfilledConditions = vertxInstance.sharedData().getLocalMap("deployment.conditions");
        String value = (String) getPropertyFromAnnotation((Class) instance.getClass(), VALUE);
        if (value != null) {
            fulfilledConditions.put(value, value);
        }
    }

    /**
     * index this condition as critical, if declared so, in order to be able to stop deployment.
     *
     * @param instance instance triggering the unfulfillable condition (e.g. during initialization)
     */
    public static synchronized void unfulfillable(Verticle instance) {
        Vertx vertxInstance = instance.getVertx();
        LocalMap<String, String> criticalConditions = vertxInstance.sharedData().getLocalMap("deployment.critical");

        boolean critical = Boolean.TRUE.equals(getPropertyFromAnnotation((Class) instance.getClass(), CRITICAL));
        if (critical) {
            String property = (String) getPropertyFromAnnotation((Class) instance.getClass(), VALUE);
            criticalConditions.put(property, property);
            logger.error("**************************************************************************************");
            logger.error("deployment will be terminated because of critical " + instance.getClass().getSimpleName());
        }
    }

    private static synchronized Object getPropertyFromAnnotation(Class clazz, String property) {
        try {
            for (Method method : clazz.getDeclaredMethods()) {
                for (Annotation annotation : method.getDeclaredAnnotations()) {
                    if (annotation.annotationType().equals(EnsuresCondition.class)) {
                        if (property.startsWith(VALUE)) {
                            return ((EnsuresCondition) annotation).value();
                        } else if (property.startsWith(CRITICAL)) {
                            return ((EnsuresCondition) annotation).critical();
                        }
                    }
                }

            }
        } catch (Exception e) {
            logger.error("SYSTEM: error during condition annotation evaluation", e);
        }
        return null;
    }

}
