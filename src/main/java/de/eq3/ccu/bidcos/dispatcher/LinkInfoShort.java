package de.eq3.ccu.bidcos.dispatcher;

/**
 * Cached link state of a device: whether any of its channels has a direct link.
 */
public class LinkInfoShort {

    private boolean linked;

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }
}
