package de.eq3.vertx.manager.management;

/**
 * JMX view of a deployed {@link io.vertx.core.Verticle} marked with {@link de.eq3.vertx.manager.contract.JMXManaged}.
 */
public interface VerticleDeploymentMBean {

    String getVerticleName();

    String getDeploymentId();

    int getInstances();

    boolean isWorker();

    String getConfig();
}
