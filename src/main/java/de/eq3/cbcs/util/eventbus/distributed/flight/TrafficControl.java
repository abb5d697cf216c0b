/*
 * Periodically reads five cluster-wide message counters (received, published, delivered, consumed,
 * dropped), logs their totals, and can forward them as JMX gauges. start looks up the shared
 * counters asynchronously and stores each one in a field once it resolves. A periodic task reads
 * whichever counters are already available into the long fields, waits for all of those reads to
 * finish, and then logs. When the broker's JMX flag is on, gauges are registered once after a
 * delay, and each tick then pushes the positive totals as event-bus messages to
 * "cbcs.cloud.metrics".
 */
package de.eq3.cbcs.util.eventbus.distributed.flight;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.Counter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Logs the message traffic.
 */
public class TrafficControl extends AbstractVerticle {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(TrafficControl.class);

    /**
     * Each tick overwrites these totals with the latest counter values. A total keeps its previous
     * value, starting at 0, while its counter is still unresolved. handledMessages is filled from
     * the counter named "Received".
     */
    private long handledMessages;
    private long publishedMessages;
    private long deliveredMessages;
    private long consumedMessages;
    private long droppedMessages;

    /**
     * These stay null until their asynchronous lookup succeeds, and a failed lookup leaves them
     * null for good, so the periodic task checks each one before reading it.
     */
    Counter mqttTrafficCounterReceived;
    Counter mqttTrafficCounterPublished;
    Counter mqttTrafficCounterDelivered;
    Counter mqttTrafficCounterConsumed;
    Counter mqttTrafficCounterDropped;

    private String clientId;

    /**
     * Time-of-day format with milliseconds, used for the console line written by writeToStdOut.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss:SSS");

    @Override
    public void start() throws Exception {
        super.start();
        // clientId prefixes every gauge name, so it must be set before registerJMXGauges or a
        // value update runs.
        clientId = config().getString("clientId");
        // start returns without waiting for these lookups, so the first periodic tick may still
        // find some counters null.
        vertx.sharedData().getCounter("mqttTrafficCounterReceived").andThen(res -> {
            if (res.succeeded()) {
                mqttTrafficCounterReceived = res.result();
            }
        });
        vertx.sharedData().getCounter("mqttTrafficCounterPublished").andThen(res -> {
            if (res.succeeded()) {
                mqttTrafficCounterPublished = res.result();
            }
        });
        vertx.sharedData().getCounter("mqttTrafficCounterDelivered").andThen(res -> {
            if (res.succeeded()) {
                mqttTrafficCounterDelivered = res.result();
            }
        });
        vertx.sharedData().getCounter("mqttTrafficCounterConsumed").andThen(res -> {
            if (res.succeeded()) {
                mqttTrafficCounterConsumed = res.result();
            }
        });
        vertx.sharedData().getCounter("mqttTrafficCounterDropped").andThen(res -> {
            if (res.succeeded()) {
                mqttTrafficCounterDropped = res.result();
            }
        });
        int brokerConfigurationIndex = config().getInteger("brokerConfigurationIndex");

        // The JMX flag is read for this broker configuration index and defaults to false when
        // unset. The same lookup runs again on every tick, so values are pushed only while it is
        // true.
        if (ServiceProperties.getBool("Broker.{0}.JMX.Enabled", brokerConfigurationIndex, false)) {
            // Register JMX gauges after a 10s delay
            vertx.setTimer(10000, aLong -> {
                logger.info("TrafficControl of {} registering JMX gauges...", clientId);
                registerJMXGauges();
            });
        }

        // Converts seconds to milliseconds: the default of 300 gives 300000 ms, which is five
        // minutes between log lines.
        long loggingInterval = ServiceProperties.getInt("Distributed.EventBus.Statistics.Logging.Interval.Seconds", 300) * 1000;
        vertx.setPeriodic(loggingInterval, aLong -> {
            // Only resolved counters are read, and each read stores its result into the matching
            // field when it arrives.
            List<Future<Long>> reads = new ArrayList<>();
            if (mqttTrafficCounterReceived != null) {
                reads.add(mqttTrafficCounterReceived.get().andThen(value -> handledMessages = value.result()));
            }
            if (mqttTrafficCounterPublished != null) {
                reads.add(mqttTrafficCounterPublished.get().andThen(value -> publishedMessages = value.result()));
            }
            if (mqttTrafficCounterDelivered != null) {
                reads.add(mqttTrafficCounterDelivered.get().andThen(value -> deliveredMessages = value.result()));
            }
            if (mqttTrafficCounterConsumed != null) {
                reads.add(mqttTrafficCounterConsumed.get().andThen(value -> consumedMessages = value.result()));
            }
            if (mqttTrafficCounterDropped != null) {
                reads.add(mqttTrafficCounterDropped.get().andThen(value -> droppedMessages = value.result()));
            }

            // join waits until every read has finished, whether it succeeded or failed, so the JMX
            // update and the log line see all values obtained in this tick.
            Future.join(reads).onComplete(done -> {
                if (ServiceProperties.getBool("Broker.{0}.JMX.Enabled", brokerConfigurationIndex, false)) {
                    updateJMXMetrics();
                }

                logger.info("SYSTEM: BrokerInstance {} - handled {}, published {}, delivered {}, consumed {}, dropped {}", brokerConfigurationIndex, handledMessages, publishedMessages, deliveredMessages, consumedMessages, droppedMessages);
            });
        });
    }

    private void writeToStdOut() {
        String now = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        System.out.println("SYSTEM: DistributedEventBus (" + now + "): handled " + handledMessages + ", published " + publishedMessages + ", delivered " + deliveredMessages + ", consumed " + consumedMessages + ", dropped " + droppedMessages);
    }

    /**
     * Sends one register message per gauge. The names must match the ones used by
     * sendNewJMXGaugeValue, for example clientId "node1" gives "node1_handled".
     */
    private void registerJMXGauges() {
        sendNewJMXGaugeRegister("handled");
        sendNewJMXGaugeRegister("published");
        sendNewJMXGaugeRegister("delivered");
        sendNewJMXGaugeRegister("dropped");
        sendNewJMXGaugeRegister("consumed");

    }

    /**
     * A total of zero is skipped, so a gauge gets no set message until its counter has become
     * positive.
     */
    private void updateJMXMetrics() {
        if (handledMessages > 0) {
            sendNewJMXGaugeValue("handled", handledMessages);
        }
        if (publishedMessages > 0) {
            sendNewJMXGaugeValue("published", publishedMessages);
        }
        if (deliveredMessages > 0) {
            sendNewJMXGaugeValue("delivered", deliveredMessages);
        }
        if (droppedMessages > 0) {
            sendNewJMXGaugeValue("dropped", droppedMessages);
        }
        if (consumedMessages > 0) {
            sendNewJMXGaugeValue("consumed", consumedMessages);
        }
    }

    private void sendNewJMXGaugeRegister(String typeSuffix) {
        JsonObject distributedEventBusMetrics = new JsonObject();
        distributedEventBusMetrics.put("action", "register");
        distributedEventBusMetrics.put("name", clientId + "_" + typeSuffix);
        vertx.eventBus().send("cbcs.cloud.metrics", distributedEventBusMetrics);

    }

    /**
     * The set message carries the gauge name and the value under "n". send delivers it
     * point-to-point to one handler on the address and expects no reply.
     */
    private void sendNewJMXGaugeValue(String typeSuffix, long value) {
        JsonObject distributedEventBusMetrics = new JsonObject();
        distributedEventBusMetrics.put("action", "set");
        distributedEventBusMetrics.put("name", clientId + "_" + typeSuffix);
        distributedEventBusMetrics.put("n", value);
        vertx.eventBus().send("cbcs.cloud.metrics", distributedEventBusMetrics);

    }
}
