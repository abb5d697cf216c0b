/*
 * Checked exception that carries a message and the VertxManagerState given at construction, which
 * code in this package reads back through a package-private getter.
 */
package de.eq3.vertx.manager.management;

/**
 * A custom {@link Exception} implementation featuring an encapsulated {@link VertxManagerState}.
 */
public final class VertxDeploymentException extends Exception {
    private static final long serialVersionUID = -1412778031454805293L;
    /**
     * Package-private and not final, so code in this package can reassign it.
     */
    VertxManagerState deploymentState;

    public VertxDeploymentException(final String message, final VertxManagerState deploymentState) {
        super(message);
        this.deploymentState = deploymentState;
    }

    VertxManagerState getDeploymentState() {
        return deploymentState;
    }
}
