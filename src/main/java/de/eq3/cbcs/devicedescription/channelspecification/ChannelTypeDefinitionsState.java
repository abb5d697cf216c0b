package de.eq3.cbcs.devicedescription.channelspecification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Erstellt alle Definitionen für die verwendeten State Channel-Types im Gerätefile.
 *
 */
public class ChannelTypeDefinitionsState {

    // Singleton
    private static ChannelTypeDefinitionsState instance = null;

    private HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> stateParameter = null;

    /**
     * Konstruktor
     */
    private ChannelTypeDefinitionsState() {
    }

    /**
     * Rückgabe der einzigen, eindeutigen Instanz dieser Klasse.
     *
     * @return Instanz der Klasse ChannelTypeDefinitionsState
     */
    public static synchronized ChannelTypeDefinitionsState get() {
        if (instance == null) {
            instance = new ChannelTypeDefinitionsState();
        }

        return instance;
    }

    /**
     * Legen alle der Parameter zugeordnet A die statische Liste mit den Channel-Definitionen.
     *
     * @param stateParameter Liste mit der Channel-Definition für State Channel-Types
     */
    public void setChannelTypeDefinitions(HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> stateParameter) {
        this.stateParameter = stateParameter;
    }

    /**
     * Liefert für einen Channel-Type alle zugeordneten State Parameter.
     *
     * @return Liste der Channel-Definition für State Channel-Types
     */
    public HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> stateParameter() {
        return stateParameter;
    }
}
