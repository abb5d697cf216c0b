/*
 * Builds dotted metric names and the Prometheus label mapper that splits those names into a metric
 * name and labels.
 */
package de.eq3.cbcs.metrics;

import io.prometheus.metrics.instrumentation.dropwizard5.labels.CustomLabelMapper;
import io.prometheus.metrics.instrumentation.dropwizard5.labels.MapperConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetricHelper {

    private MetricHelper() {
    }

    public static CustomLabelMapper getMetricMappingConfig() {
        String IPV4_PATTERN =
                "${0}.${1}.${2}.${3}";
        List<MapperConfig> configList = new ArrayList<>();
        configList.add(new MapperConfig("de.eq3.*.*.*.*", "de_eq3_${0}_${1}",
                Map.of("method", "${1}", "name", "${2}", "type", "${3}")));

        return new CustomLabelMapper(configList);
    }

    /**
     * Produces de.eq3.<simple class name>.<method>.<metric>.<type>. For example, name(Foo.class,
     * "send", "latency", TypeIdentifier.COUNT) gives de.eq3.Foo.send.latency.count, which the
     * de.eq3.*.*.*.* pattern turns into de_eq3_Foo_send with labels method=send, name=latency and
     * type=count.
     */
    public static String name(Class<?> clazz, String methodeName, String metricName, TypeIdentifier type) {
        return new StringBuilder().append("de.eq3.").append(clazz.getSimpleName()).append(".")
                .append(methodeName).append(".")
                .append(metricName).append(".").append(type.getName()).toString();
    }
}
