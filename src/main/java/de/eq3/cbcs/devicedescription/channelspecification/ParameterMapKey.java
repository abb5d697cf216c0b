package de.eq3.cbcs.devicedescription.channelspecification;

/**
 * Schlüssel des Parameters mit Name und Subtype (wenn es mehrere Parameter mit dem gleichen Namen gibt -> Stellvertreter)
 *
 */
public class ParameterMapKey {

    private static final String PARAMETER_SUBTYPE_DEFAULT = "default";
    private final String parameterID;
    private final String parameterSubtypeID;

    /**
     * Konstruktor
     *
     * @param parameterID Name des Parameters
     */
    public ParameterMapKey(String parameterID) {
        this.parameterID = parameterID;
        this.parameterSubtypeID = PARAMETER_SUBTYPE_DEFAULT;
    }

    /**
     * Konstruktor
     *
     * @param parameterID        Name des Parameters
     * @param parameterSubtypeID Subtype des Parameters
     */
    public ParameterMapKey(String parameterID, String parameterSubtypeID) {
        this.parameterID = parameterID;
        this.parameterSubtypeID = parameterSubtypeID;
    }

    /**
     * Rückgabe des Namen des Parameters
     *
     * @return Name des Parameters
     */
    public String getParameterID() {
        return parameterID;
    }

    /**
     * Rückgabe des Subtypes des Parameters
     *
     * @return Subtype des Parameters
     */
    public String getParameterSubtypeID() {
        return parameterSubtypeID;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((parameterID == null) ? 0 : parameterID.hashCode());
        result = prime * result + ((parameterSubtypeID == null) ? 0 : parameterSubtypeID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ParameterMapKey other = (ParameterMapKey) obj;
        if (parameterID == null) {
            if (other.parameterID != null) {
                return false;
            }
        } else if (!parameterID.equals(other.parameterID)) {
            return false;
        }
        if (parameterSubtypeID == null) {
            if (other.parameterSubtypeID != null) {
                return false;
            }
        } else if (!parameterSubtypeID.equals(other.parameterSubtypeID)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Parameter " + parameterID + " subtype=" + parameterSubtypeID;
    }
}
