package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.IBackendApi;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkInfo;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.Shareable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The virtual remote control of the legacy API (device ids "HmIP-RCV-..."). It is kept in the local map
 * {@value #SHARED_MAP} under {@value #INSTANCE_KEY}. This server offers no virtual remote control device: the
 * instance is disabled, holds no channels and no links, and performs no id migration.
 */
public class VirtualRemoteControl implements Shareable {

    public static final String SHARED_MAP = "LegacyAPIVirtualRemoteControlMap";
    public static final String INSTANCE_KEY = "LegacyAPIVirtualRemoteControlInstanceKey";
    public static final String ID_PREFIX = "HmIP-RCV-";

    private final String id;
    private final boolean enabled;

    public VirtualRemoteControl(String id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public boolean isVirtualRemoteControlEnabled() {
        return enabled;
    }

    /**
     * @return the descriptions the client knows, unchanged: no id of this remote control has changed
     */
    public DeviceDescription[] handleIDMigration(String interfaceId, IBackendApi backendApi, DeviceDescription[] clientDescriptions) {
        return clientDescriptions;
    }

    public DeviceDescription getDeviceDescription() {
        DeviceDescription description = new DeviceDescription();
        description.setAddress(id);
        description.setType(ID_PREFIX.substring(0, ID_PREFIX.length() - 1));
        description.setChildren(new String[0]);
        description.setParamSets(new String[] {"MASTER"});
        return description;
    }

    public Collection<DeviceDescription> getChannelDescriptions() {
        return new ArrayList<>();
    }

    public boolean isIdMatching(String address) {
        return address != null && (address.equals(id) || address.startsWith(id + DeviceUtil.ADDRESS_SEPERATOR));
    }

    public LinkInfo[] getLinkInfosForPhysicalDeviceAddress(Integer flags, Vertx vertx) {
        return new LinkInfo[0];
    }

    /**
     * @return the channel index whose central links belong to this remote control; none (-1) without channels
     */
    public int getReservedChannelIndex() {
        return -1;
    }

    public boolean isMigrationGateEnabled() {
        return false;
    }

    public boolean isMigrationPerformedDuringRuntime() {
        return false;
    }
}
