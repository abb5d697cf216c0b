package de.eq3.cbcs.server.core.interfacedefinition.outputs;

/**
 * An event requesting the cleanup of a secondary access point.
 */
public class CleanupSecondaryAccessPointEvent {

    public static final String OUTPUT = "/rfd/access.point/cleanup.secondary/event";

    public final String accessPointId;


    private CleanupSecondaryAccessPointEvent() {
        this.accessPointId = "3014F711A00003D3C995000";
    }

    public CleanupSecondaryAccessPointEvent(String accessPointId) {
        this.accessPointId = accessPointId;
    }
}
