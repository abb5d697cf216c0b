package de.eq3.cbcs.util.core.documentation;

/**
 * List of Subjects.
 * <br>
 * Each subject can exist in multiple services where it has the same/similar use.
 *
 */
public enum PropertyDocumentationSubject {
    LOCAL("Local Server"),
    CLOUD("Cloud Server"),
    LOCAL_PLATFORM("Local Platform Server"),
    ;

    private final String subject;

    PropertyDocumentationSubject(final String subject) {
        this.subject = subject;
    }

    public String value() {
        return subject;
    }
}
