package de.eq3.vertx.manager.management;

public enum PlatformManagerDeploymentType {
    /**
     * The desired state is to deploy all verticles.
     */
    DEPLOY,
    /**
     * The desired state is to undeploy all verticles.
     */
    UNDEPLOY
}
