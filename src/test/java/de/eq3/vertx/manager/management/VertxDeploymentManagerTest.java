/*
 * Tests how the deployment manager orders verticle deployment by conditions. A verticle annotated
 * with @WaitForCondition is held back until a verticle that declares the condition with
 * @EnsuresCondition reports it through Condition.fulfilled. A critical condition reported as
 * unfulfillable, or a start that throws, fails the deployment with a VertxDeploymentException and
 * state DEPLOYMENT_FAILED; in the critical case nothing stays deployed. Each test gets a fresh
 * Vert.x instance that is closed afterwards, and the nested verticles are deployed by class name.
 */
package de.eq3.vertx.manager.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.vertx.manager.contract.Condition;
import de.eq3.vertx.manager.contract.EnsuresCondition;
import de.eq3.vertx.manager.contract.JMXManaged;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.Vertx;

import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VertxDeploymentManagerTest {

    private Vertx vertx;


    @BeforeEach
    void startVertx() {
        vertx = Vertx.vertx();
    }

    @AfterEach
    void closeVertx() throws Exception {
        await(vertx.close());
    }

    @Test
    void holdsVerticleBackUntilItsConditionIsFulfilledAndUndeploysOnShutdown() throws Exception {
        VertxDeploymentManager manager = new VertxDeploymentManager(vertx, List.of(new VerticleDeployment(Waiter.class.getName())));
        // Nothing provides "test.ready" yet, so after 400 ms the future is still open and no
        // verticle is deployed.
        Future<Void> deployment = manager.perform(PlatformManagerDeploymentType.DEPLOY);

        Thread.sleep(400);
        assertFalse(deployment.isComplete());
        assertTrue(vertx.deploymentIDs().isEmpty());

        // Provider is deployed directly, not through the manager; its start fulfils "test.ready"
        // and so releases Waiter.
        await(vertx.deployVerticle(new Provider()));
        await(deployment);
        assertEquals(VertxManagerState.DEPLOYMENT_SUCCESSFUL, manager.getState());
        // Two deployments: Provider and Waiter.
        assertEquals(2, vertx.deploymentIDs().size());
        // @JMXManaged registers an MBean named after the verticle class in this domain; the
        // wildcard matches its other key properties.
        ObjectName waiterBeans = new ObjectName("de.eq3:type=Verticle,name=VertxDeploymentManagerTest$Waiter,*");
        assertEquals(1, ManagementFactory.getPlatformMBeanServer().queryNames(waiterBeans, null).size());

        // Undeploy removes only what the manager deployed: Waiter and its MBean go, and Provider
        // stays.
        await(manager.perform(PlatformManagerDeploymentType.UNDEPLOY));
        assertEquals(VertxManagerState.UNDEPLOYMENT_SUCCESSFUL, manager.getState());
        assertEquals(1, vertx.deploymentIDs().size());
        assertTrue(ManagementFactory.getPlatformMBeanServer().queryNames(waiterBeans, null).isEmpty());
    }

    @Test
    void unfulfillableCriticalConditionFailsDeploymentAndUndeploysEverything() throws Exception {
        // WithoutCondition reports unfulfillable without declaring any condition, Broken declares
        // "test.storage" as critical and reports it unfulfillable, and Dependent waits for that
        // condition.
        VertxDeploymentManager manager = new VertxDeploymentManager(vertx, List.of(
                new VerticleDeployment(WithoutCondition.class.getName()),
                new VerticleDeployment(Broken.class.getName()),
                new VerticleDeployment(Dependent.class.getName())));

        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> await(manager.perform(PlatformManagerDeploymentType.DEPLOY)));

        // get wraps the future's failure in an ExecutionException, so the manager's exception is
        // its cause.
        assertInstanceOf(VertxDeploymentException.class, failure.getCause());
        assertEquals(VertxManagerState.DEPLOYMENT_FAILED, manager.getState());
        // WithoutCondition did start, yet after the failure nothing is left deployed.
        assertTrue(WithoutCondition.started);
        assertTrue(vertx.deploymentIDs().isEmpty());
    }

    @Test
    void verticleFailingToStartFailsDeployment() throws Exception {
        VertxDeploymentManager manager = new VertxDeploymentManager(vertx, List.of(new VerticleDeployment(Failing.class.getName())));

        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> await(manager.perform(PlatformManagerDeploymentType.DEPLOY)));

        assertInstanceOf(VertxDeploymentException.class, failure.getCause());
        assertEquals(VertxManagerState.DEPLOYMENT_FAILED, manager.getState());
    }

    /**
     * Waits at most 10 s; a failed future surfaces as an ExecutionException and a hang as a
     * TimeoutException.
     */
    private static <T> T await(Future<T> future) throws Exception {
        return future.toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS);
    }

    @JMXManaged
    @WaitForCondition("test.ready")
    public static class Waiter extends AbstractVerticle {
    }

    public static class Provider extends AbstractVerticle {
        @Override
        @EnsuresCondition("test.ready")
        public void start() {
            Condition.fulfilled(this);
        }
    }

    public static class WithoutCondition extends AbstractVerticle {
        /**
         * Volatile because start runs on a Vert.x thread while the test thread reads the flag.
         */
        static volatile boolean started;

        @Override
        public void start() {
            Condition.unfulfillable(this);
            started = true;
        }
    }

    public static class Broken extends AbstractVerticle {
        @Override
        @EnsuresCondition(value = "test.storage", critical = true)
        public void start() {
            Condition.unfulfillable(this);
        }
    }

    @WaitForCondition("test.storage")
    public static class Dependent extends AbstractVerticle {
    }

    public static class Failing extends AbstractVerticle {
        @Override
        public void start() {
            // Throwing from start makes the manager's deployment fail.
            throw new IllegalStateException("start failed");
        }
    }

}
