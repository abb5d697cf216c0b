/*
 * Describes one verticle to deploy and records the result. The name, worker flag, instance count
 * and configuration are fixed at construction. VertxDeploymentManager builds the deployment
 * options from this entry and, on success, stores the id, which also completes the future returned
 * by deployed(). The same getters serve as the JMX view.
 */
package de.eq3.vertx.manager.management;

import io.vertx.core.DeploymentOptions;
import io.vertx.core.Future;
import io.vertx.core.Promise;
import io.vertx.core.ThreadingModel;
import io.vertx.core.json.JsonObject;

/**
 * One entry of the deployment list of {@link VertxDeploymentManager}: a verticle or worker class, the number of
 * instances and its configuration.
 */
public class VerticleDeployment implements VerticleDeploymentMBean {

    private final String verticleName;
    private final boolean worker;
    private final int instances;
    private final JsonObject config;
    /**
     * Stays null until a deployment succeeds; it is volatile so a read on any thread sees the id
     * once it has been set.
     */
    private volatile String deploymentId;
    private final Promise<String> deployed = Promise.promise();

    public VerticleDeployment(final String verticleName, final boolean worker, final int instances, final JsonObject config) {
        this.verticleName = verticleName;
        this.worker = worker;
        this.instances = instances;
        // A null config becomes an empty object, so both the deployment options and getConfig's
        // encode always have an object to work on.
        this.config = config == null ? new JsonObject() : config;
    }

    public VerticleDeployment(final String verticleName) {
        this(verticleName, false, 1, null);
    }

    DeploymentOptions toDeploymentOptions() {
        // The worker flag selects the WORKER threading model; otherwise the entry runs on the
        // event loop.
        return new DeploymentOptions()
                .setThreadingModel(worker ? ThreadingModel.WORKER : ThreadingModel.EVENT_LOOP)
                .setInstances(instances)
                .setConfig(config);
    }

    void setDeploymentId(final String deploymentId) {
        this.deploymentId = deploymentId;
        // tryComplete ignores a second call instead of throwing, so the future keeps the first id
        // while the field takes the latest one.
        deployed.tryComplete(deploymentId);
    }

    /**
     * @return completes with the deployment id once deployed
     */
    public Future<String> deployed() {
        return deployed.future();
    }

    @Override
    public String getVerticleName() {
        return verticleName;
    }

    @Override
    public String getDeploymentId() {
        return deploymentId;
    }

    @Override
    public int getInstances() {
        return instances;
    }

    @Override
    public boolean isWorker() {
        return worker;
    }

    @Override
    public String getConfig() {
        // Encoded as a JSON string because the JMX attribute is typed String.
        return config.encode();
    }
}
