/*
 * Manager lifecycle states, where initial deployment and final undeployment each have an
 * in-progress, successful and failed value.
 */
package de.eq3.vertx.manager.management;

/**
 * Mainly used enumeration by {@link VertxDeploymentException}.
 */
public enum VertxManagerState {
    NONE,
    INITIALIZED,
    PERFORMING_INITIAL_DEPLOYMENT,
    DEPLOYMENT_SUCCESSFUL,
    DEPLOYMENT_FAILED,
    PERFORMING_FINAL_UNDEPLOYMENT,
    UNDEPLOYMENT_SUCCESSFUL,
    UNDEPLOYMENT_FAILED
}
