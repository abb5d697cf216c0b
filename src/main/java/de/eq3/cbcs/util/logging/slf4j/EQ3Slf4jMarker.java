package de.eq3.cbcs.util.logging.slf4j;

import de.eq3.cbcs.util.IMarker;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Slf4j specific implementation of {@link de.eq3.cbcs.util.IMarker}.
 *
 */
public class EQ3Slf4jMarker implements IMarker {

    private Marker marker;

    /**
     * Default Constructor initializing a {@link org.slf4j.Marker}.
     *
     * @param name a {@link java.lang.String} object representing the markers name.
     */
    public EQ3Slf4jMarker(String name) {
        this.marker = MarkerFactory.getMarker(name);
    }

    /** {@inheritDoc} */
    @Override
    public Object getMarker() {
        return marker;
    }
}
