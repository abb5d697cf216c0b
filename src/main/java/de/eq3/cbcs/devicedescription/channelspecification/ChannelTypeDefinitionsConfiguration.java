package de.eq3.cbcs.devicedescription.channelspecification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Erstellt alle Definitionen für die verwendeten Configuration Channel-Types im Gerätefile.
 *
 */
public class ChannelTypeDefinitionsConfiguration {

    // Singleton
    private static ChannelTypeDefinitionsConfiguration instance = null;

    private HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> configurationParameter = null;

    /**
     * Konstruktor
     */
    private ChannelTypeDefinitionsConfiguration() {
    }

    /**
     * Rückgabe der einzigen, eindeutigen Instanz dieser Klasse.
     *
     * @return Instanz der Klasse ChannelTypeDefinitionsConfiguration
     */
    public static synchronized ChannelTypeDefinitionsConfiguration get() {
        if (instance == null) {
            instance = new ChannelTypeDefinitionsConfiguration();
        }

        return instance;
    }

    /**
     * Legen alle der Parameter zugeordnet A die statische Liste mit den Channel-Definitionen.
     *
     * @param configurationParameter Liste mit der Channel-Definition für Configuration Channel-Types
     */
    public void setChannelTypeDefinitions(HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> configurationParameter) {
        this.configurationParameter = configurationParameter;
    }

    /**
     * Liefert für einen Channel-Type alle zugeordneten Configuration Parameter.
     *
     * @return Liste der Channel-Definition für Configuration Channel-Types
     */
    public HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> configurationParameter() {
        return configurationParameter;
    }
}
