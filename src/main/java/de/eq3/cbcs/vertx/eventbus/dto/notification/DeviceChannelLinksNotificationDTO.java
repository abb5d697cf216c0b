/*
 * Adds a collection of link partners to a channel notification, stored in JSON as the array
 * list.link with one object per partner. Each element is read and written by LinkPartnerDTO's own
 * init and toJson, so this class only handles the array around them.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import de.eq3.cbcs.vertx.eventbus.dto.objects.LinkPartnerDTO;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * class for providing a device channel links
 * includes access point id (accesspoint.id), callerId (caller.id), requestId (request.id), notificationType, device id, channel index (device.channel) and a list of link partners (list.link)
 **/
public class DeviceChannelLinksNotificationDTO extends DeviceChannelNotificationDTO {
    private Collection<LinkPartnerDTO> linkPartnerDTOs;

    public DeviceChannelLinksNotificationDTO() {

    }

    public DeviceChannelLinksNotificationDTO(final String accessPointId, final String deviceId, final int channelIndex, final String callerId, final int requestId, final BackendNotificationType notificationType, final Collection<LinkPartnerDTO> linkPartnerDTOs) {
        super(accessPointId, deviceId, channelIndex, callerId, requestId, notificationType);
        this.linkPartnerDTOs = linkPartnerDTOs;
    }

    public Collection<LinkPartnerDTO> getLinkPartnerDTOs() {
        return linkPartnerDTOs;
    }

    public void setLinkPartnerDTOs(final Collection<LinkPartnerDTO> linkPartnerDTOs) {
        this.linkPartnerDTOs = linkPartnerDTOs;
    }

    @Override
    public void init(final JsonObject json) {
        super.init(json);
        // When the key is absent the collection is left as it was, which is null for an instance
        // made with the no-argument constructor. When the key is present, a new list replaces any
        // earlier one and keeps the array's order.
        final JsonArray linkPartner = json.getJsonArray("list.link");
        if (linkPartner != null) {
            linkPartnerDTOs = new ArrayList<>();
            for (int i = 0; i < linkPartner.size(); i++) {
                final JsonObject device = linkPartner.getJsonObject(i);
                final LinkPartnerDTO linkPartnerDTO = new LinkPartnerDTO();
                linkPartnerDTO.init(device);
                linkPartnerDTOs.add(linkPartnerDTO);
            }
        }
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        // The array is always written, and it is empty when the collection is null, so a null
        // collection comes back as an empty list rather than null after a round trip.
        final JsonArray linkPartner = new JsonArray();
        if (linkPartnerDTOs != null) {
            for (final LinkPartnerDTO linkPartnerDTO : linkPartnerDTOs) {
                linkPartner.add(linkPartnerDTO.toJson());
            }
        }
        jsonObject.put("list.link", linkPartner);
        return jsonObject;
    }
}
