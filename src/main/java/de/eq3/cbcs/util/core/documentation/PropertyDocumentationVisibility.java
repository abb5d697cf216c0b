package de.eq3.cbcs.util.core.documentation;

/**
 * Describes to which organisation (entity) a property (setting) will be visible.
 * <br>
 * Use the next less restricted visibility in a property which is
 * visible for more than one entity. Use an intersection of entities in the {@link ServicePropertyDocumentation#visibility()} if a property is
 * only visible for entities that are not in a hierarchical order.
 *
 */
public enum PropertyDocumentationVisibility {
    /**
     * The property will be only visible for internal development.
     * Less privileged entities will not have the right to change those properties
     */
    INTERNAL,
    /**
     * The property will be only visible to partner side administration (and above).
     * Less privileged entities will not have the right to change the property
     */
    PARTNER,
    /**
     * The property will be only visible to this entity's administration (and above).
     * Less privileged entities will not have the right to change the property
     */
    DTAG,
    /**
     * The property will be visible to this entity's administrators (and above).
     */
    VAILLANT,
}
