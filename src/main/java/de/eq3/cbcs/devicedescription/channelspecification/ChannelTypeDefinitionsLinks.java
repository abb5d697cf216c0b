package de.eq3.cbcs.devicedescription.channelspecification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Erstellt die Definition des Link Channel-Types im Gerätefile.
 *
 */
public class ChannelTypeDefinitionsLinks {

    // Singleton
    private static ChannelTypeDefinitionsLinks instance = null;

    private HashMap<ChannelTypeMapKey, String> linkRoles;
    private HashMap<ChannelTypeMapKey, ArrayList<String>> linkTypes;
    private HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> linkConfiguration;

    /**
     * Konstruktor
     */
    private ChannelTypeDefinitionsLinks() {
    }

    /**
     * Rückgabe der einzigen, eindeutigen Instanz dieser Klasse.
     *
     * @return Instanz der Klasse ChannelTypeDefinitionsLinks
     */
    public static synchronized ChannelTypeDefinitionsLinks get() {
        if (instance == null) {
            instance = new ChannelTypeDefinitionsLinks();
        }

        return instance;
    }

    /**
     * Legen für den Link Channel-Type den Typ des Links fest.
     *
     * @param linkTypes Typ des Links
     */
    public void setLinkTypes(HashMap<ChannelTypeMapKey, ArrayList<String>> linkTypes) {
        this.linkTypes = linkTypes;
    }

    /**
     * Legen für den Link Channel-Type die Rolle des Links fest.
     *
     * @param linkRoles Rolle des Links
     */
    public void setLinkRoles(HashMap<ChannelTypeMapKey, String> linkRoles) {
        this.linkRoles = linkRoles;
    }

    /**
     * Legen für den Link Channel-Type die Konfigurations-Parameter fest.
     *
     * @param linkConfiguration Liste mit der Channel-Definition für Configuration Channel-Types
     */
    public void setLinkConfiguration(HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> linkConfiguration) {
        this.linkConfiguration = linkConfiguration;
    }

    /**
     * Liefert für einen Channel-Type den zugeordneten Link-Type.
     *
     * @return Link-Type
     */
    public HashMap<ChannelTypeMapKey, ArrayList<String>> linkTypes() {
        return linkTypes;
    }

    /**
     * Liefert für einen Channel-Type die zugeordnete Link-Role.
     *
     * @return Link-Role
     */
    public HashMap<ChannelTypeMapKey, String> linkRoles() {
        return linkRoles;
    }

    /**
     * Liefert für einen Channel-Type alle zugeordneten Configuration Parameter.
     *
     * @return Liste der Channel-Definition für Configuration Channel-Types
     */
    public HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> linkConfiguration() {
        return linkConfiguration;
    }
}
