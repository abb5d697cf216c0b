/*
 * Jackson mix-in for DeviceType: deviceDescription is ignored, and objects are built from six
 * named JSON properties.
 */
package de.eq3.cbcs.server.core.devicedescriptions.serialization;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MixIn for DeviceType.
 */
@JsonIgnoreProperties({
    "deviceDescription" })
public abstract class DeviceTypeMixIn {

    // Jackson applies these annotations to the DeviceType constructor with matching parameter
    // types; this body itself does nothing.
    @JsonCreator
    public DeviceTypeMixIn(@JsonProperty("label") String label, @JsonProperty("id") int id,
                           @JsonProperty("manufacturerCode") int manufacturerCode, @JsonProperty("oem") String oem,
                           @JsonProperty("minVersion") int minVersion, @JsonProperty("maxVersion") int maxVersion) {
    }
}
