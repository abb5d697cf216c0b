/*
 * Deploys the verticle list strictly one entry at a time, in list order, and undeploys in reverse
 * order. perform(DEPLOY) walks one iterator through deployNext and deployWhenReady. Each entry is
 * rechecked every 100 ms until its annotated preconditions hold; it is then deployed, added to
 * `deployed`, registered with JMX, and the walk moves on. A failed deployment fails the promise
 * and leaves the earlier entries deployed. Any other perform type sets `undeploying`, which stops
 * a running deployment at its next check, and undoes everything in `deployed`; `state` tracks the
 * phase throughout.
 */
package de.eq3.vertx.manager.management;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.vertx.manager.contract.JMXManaged;
import de.eq3.vertx.manager.contract.WaitForCondition;
import de.eq3.vertx.manager.contract.WaitForConditions;
import de.eq3.vertx.manager.contract.WaitForDeployment;

import io.vertx.core.Future;
import io.vertx.core.Promise;
import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.management.ObjectName;

/**
 * Deploys a list of verticles and workers in the given order. Before each deployment it waits until every condition
 * named by {@link WaitForCondition} / {@link WaitForConditions} is in the shared map {@value #CONDITIONS} (filled by
 * {@link de.eq3.vertx.manager.contract.Condition#fulfilled}) and every {@link WaitForDeployment} is deployed. Once the
 * map {@value #CRITICAL_CONDITIONS} holds a condition, the deployment stops and everything deployed is undeployed.
 */
public class VertxDeploymentManager {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(VertxDeploymentManager.class);

    public static final String CONDITIONS = "deployment.conditions";
    public static final String CRITICAL_CONDITIONS = "deployment.critical";

    /**
     * Milliseconds between precondition checks, as Vertx.setTimer expects.
     */
    private static final long CONDITION_CHECK_INTERVAL = 100;

    private final Vertx vertx;
    private final List<VerticleDeployment> verticles;
    /**
     * Holds the successfully deployed entries in deployment order. Copy-on-write lets streams and
     * copies read a stable snapshot while callbacks add or remove entries.
     */
    private final List<VerticleDeployment> deployed = new CopyOnWriteArrayList<>();
    private volatile VertxManagerState state = VertxManagerState.NONE;
    /**
     * Set only by the undeploy branch of perform and never reset. After an undeploy, a later
     * DEPLOY fails at its first entry, or succeeds at once if the list is empty.
     */
    private volatile boolean undeploying;

    public VertxDeploymentManager(final Vertx vertx, final List<VerticleDeployment> verticles) {
        this.vertx = vertx;
        // Copying the list fixes the deployment order against later changes to the caller's list.
        this.verticles = new ArrayList<>(verticles);
        this.state = VertxManagerState.INITIALIZED;
    }

    public VertxManagerState getState() {
        return state;
    }

    /**
     * @return completes with the deployment id once the verticle of the list is deployed
     */
    public Future<String> whenDeployed(final String verticleName) {
        // Matches the full class name, and the first match wins. A name that is not listed fails
        // at once; a listed entry whose deployment fails keeps a future that never completes.
        return verticles.stream().filter(v -> v.getVerticleName().equals(verticleName)).findFirst().map(VerticleDeployment::deployed)
                .orElseGet(() -> Future.failedFuture(verticleName + " is not in the deployment list"));
    }

    /**
     * Brings all verticles of the list into the desired state.
     *
     * @return completes when done; a failed deployment fails with a {@link VertxDeploymentException}
     */
    public Future<Void> perform(final PlatformManagerDeploymentType type) {
        // Only DEPLOY deploys; every other type takes the undeploy path below.
        if (type == PlatformManagerDeploymentType.DEPLOY) {
            state = VertxManagerState.PERFORMING_INITIAL_DEPLOYMENT;
            Promise<Void> promise = Promise.promise();
            deployNext(verticles.iterator(), promise);
            return promise.future();
        }
        undeploying = true;
        state = VertxManagerState.PERFORMING_FINAL_UNDEPLOYMENT;
        // andThen records the outcome in state but returns undeployAll's result unchanged.
        return undeployAll().andThen(result -> state = result.succeeded()
                ? VertxManagerState.UNDEPLOYMENT_SUCCESSFUL : VertxManagerState.UNDEPLOYMENT_FAILED);
    }

    private void deployNext(final Iterator<VerticleDeployment> iterator, final Promise<Void> promise) {
        // At the end of the list the critical map is checked once more, so a condition raised
        // while the last entry started still fails the run.
        if (!iterator.hasNext()) {
            if (!abortOnCriticalCondition(promise)) {
                state = VertxManagerState.DEPLOYMENT_SUCCESSFUL;
                logger.info("SYSTEM: deployment of {} verticles and workers successful", deployed.size());
                promise.complete();
            }
        } else {
            deployWhenReady(iterator.next(), iterator, promise, true);
        }
    }

    private void deployWhenReady(final VerticleDeployment verticle, final Iterator<VerticleDeployment> iterator,
                                 final Promise<Void> promise, final boolean firstCheck) {
        // Checked before every attempt, including each timer retry; no undeploy happens here,
        // because the undeploy path already handles it.
        if (undeploying) {
            promise.fail(new VertxDeploymentException("deployment interrupted by undeployment", state));
            return;
        }
        // A true result means undeployAll has already started; the promise fails only after it
        // finishes.
        if (abortOnCriticalCondition(promise)) {
            return;
        }
        List<String> missing = missingPreconditions(verticle.getVerticleName());
        if (!missing.isEmpty()) {
            // Logs the waiting reasons once per entry; the timer retries stay silent.
            if (firstCheck) {
                for (String precondition : missing) {
                    logger.info("SYSTEM: {} waits for {}", simpleName(verticle), precondition);
                }
            }
            // There is no timeout: an entry waits until its preconditions hold, a critical
            // condition appears or an undeploy begins.
            vertx.setTimer(CONDITION_CHECK_INTERVAL, id -> deployWhenReady(verticle, iterator, promise, false));
            return;
        }

        vertx.deployVerticle(verticle.getVerticleName(), verticle.toDeploymentOptions()).onComplete(result -> {
            if (result.succeeded()) {
                // The id is set first because registerMBean builds the object name from it and
                // undeployAll later needs it.
                verticle.setDeploymentId(result.result());
                deployed.add(verticle);
                registerMBean(verticle);
                logger.info("SYSTEM: deployed {} ({} {}, id {})", simpleName(verticle), verticle.getInstances(),
                        verticle.isWorker() ? "worker" : "verticle", result.result());
            } else {
                logger.error("SYSTEM: deployment of " + verticle.getVerticleName() + " failed", result.cause());
                state = VertxManagerState.DEPLOYMENT_FAILED;
                // Earlier entries stay deployed and remain in `deployed`; nothing is rolled back
                // on this path.
                promise.fail(new VertxDeploymentException("deployment of " + verticle.getVerticleName() + " failed", state));
                return;
            }
            deployNext(iterator, promise);
        });
    }

    private List<String> missingPreconditions(final String verticleName) {
        List<String> missing = new ArrayList<>();
        Class<?> verticleClass;
        try {
            // initialize=false loads the class without running its static initializers. An unknown
            // class reports no preconditions, so deployVerticle runs and its failure surfaces
            // there.
            verticleClass = Class.forName(verticleName, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            // the deployment reports it
            return missing;
        }

        List<WaitForCondition> conditions = new ArrayList<>();
        // Both the single annotation and its container are read, so a class that uses either form
        // has all its conditions collected.
        if (verticleClass.getAnnotation(WaitForCondition.class) != null) {
            conditions.add(verticleClass.getAnnotation(WaitForCondition.class));
        }
        if (verticleClass.getAnnotation(WaitForConditions.class) != null) {
            Collections.addAll(conditions, verticleClass.getAnnotation(WaitForConditions.class).value());
        }
        // A condition counts as fulfilled when its key is present; the stored values are ignored.
        LocalMap<String, String> fulfilled = vertx.sharedData().getLocalMap(CONDITIONS);
        for (WaitForCondition condition : conditions) {
            if (!fulfilled.containsKey(condition.value())) {
                missing.add("condition " + condition.value());
            }
        }

        WaitForDeployment deployment = verticleClass.getAnnotation(WaitForDeployment.class);
        // Only entries that deployed successfully count. The value may be a full name or the
        // simple name, so "FooVerticle" matches "a.b.FooVerticle".
        if (deployment != null && deployed.stream().noneMatch(d -> d.getVerticleName().equals(deployment.value())
                || simpleName(d).equals(deployment.value()))) {
            missing.add("deployment " + deployment.value());
        }
        return missing;
    }

    private boolean abortOnCriticalCondition(final Promise<Void> promise) {
        LocalMap<String, String> critical = vertx.sharedData().getLocalMap(CRITICAL_CONDITIONS);
        // Any key at all aborts the deployment, whatever its value.
        if (critical.isEmpty()) {
            return false;
        }
        String conditions = String.join(", ", critical.keySet());
        logger.error("SYSTEM: deployment stopped, critical condition {} is unfulfillable", conditions);
        // The promise fails after the undeploy finishes, whether or not that undeploy succeeded.
        undeployAll().onComplete(result -> {
            state = VertxManagerState.DEPLOYMENT_FAILED;
            promise.fail(new VertxDeploymentException("critical condition " + conditions + " is unfulfillable", state));
        });
        return true;
    }

    private Future<Void> undeployAll() {
        // Reverse order undoes later entries first, since these may wait on earlier ones through
        // WaitForDeployment.
        List<VerticleDeployment> reverse = new ArrayList<>(deployed);
        Collections.reverse(reverse);
        AtomicBoolean failed = new AtomicBoolean();
        Future<Void> chain = Future.succeededFuture();
        for (VerticleDeployment verticle : reverse) {
            // compose runs the undeploys one after another. transform turns each failure into a
            // success so the chain continues, and each entry is removed and unregistered either
            // way, with `failed` recording any error.
            chain = chain.compose(v -> vertx.undeploy(verticle.getDeploymentId()).transform(result -> {
                deployed.remove(verticle);
                unregisterMBean(verticle);
                if (result.succeeded()) {
                    logger.info("SYSTEM: undeployed {}", simpleName(verticle));
                } else {
                    failed.set(true);
                    logger.error("SYSTEM: undeployment of " + verticle.getVerticleName() + " failed", result.cause());
                }
                return Future.<Void>succeededFuture();
            }));
        }
        // One failed undeploy or more makes the whole chain fail, but only after every entry has
        // been tried.
        return chain.compose(v -> failed.get()
                ? Future.failedFuture(new VertxDeploymentException("undeployment failed", VertxManagerState.UNDEPLOYMENT_FAILED))
                : Future.succeededFuture());
    }

    private void registerMBean(final VerticleDeployment verticle) {
        try {
            // Only classes annotated JMXManaged are registered. Every exception, including a
            // missing class or a name clash, is logged as a warning, so the deployment goes on.
            if (Class.forName(verticle.getVerticleName(), false, getClass().getClassLoader()).isAnnotationPresent(JMXManaged.class)) {
                ManagementFactory.getPlatformMBeanServer().registerMBean(verticle, objectName(verticle));
            }
        } catch (Exception e) {
            logger.warn("SYSTEM: JMX registration of {} failed ({})", verticle.getVerticleName(), e.getMessage());
        }
    }

    private void unregisterMBean(final VerticleDeployment verticle) {
        try {
            // The isRegistered check skips entries that were never registered, such as classes
            // without the JMX annotation.
            if (ManagementFactory.getPlatformMBeanServer().isRegistered(objectName(verticle))) {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(objectName(verticle));
            }
        } catch (Exception e) {
            logger.warn("SYSTEM: JMX unregistration of {} failed ({})", verticle.getVerticleName(), e.getMessage());
        }
    }

    private static ObjectName objectName(final VerticleDeployment verticle) throws Exception {
        // Including the deployment id gives each deployment of the same class its own name, e.g.
        // name=FooVerticle with a distinct id per deployment.
        return new ObjectName("de.eq3:type=Verticle,name=" + simpleName(verticle) + ",id=" + verticle.getDeploymentId());
    }

    private static String simpleName(final VerticleDeployment verticle) {
        // lastIndexOf returns -1 when there is no dot, so a bare name is returned whole; "a.b.Foo"
        // becomes "Foo".
        return verticle.getVerticleName().substring(verticle.getVerticleName().lastIndexOf('.') + 1);
    }
}
