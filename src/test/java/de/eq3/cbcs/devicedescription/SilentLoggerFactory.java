package de.eq3.cbcs.devicedescription;

import de.eq3.cbcs.util.IEQ3Logger;

import java.lang.reflect.Proxy;

/** Logging factory for tests: loggers that drop everything. */
public final class SilentLoggerFactory {

    private SilentLoggerFactory() {
    }

    public static IEQ3Logger getLogger(Class<?> type) {
        return (IEQ3Logger) Proxy.newProxyInstance(IEQ3Logger.class.getClassLoader(), new Class<?>[] {IEQ3Logger.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getName().equals("getName") ? type.getName() : null);
    }
}
