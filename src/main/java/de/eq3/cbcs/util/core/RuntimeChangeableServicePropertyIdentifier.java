/*
 * Holds service property keys whose values may change at runtime, each annotated with
 * documentation metadata. The single key sets the per-user transaction queue limit: an optional
 * int that defaults to 1000, applies to the local, cloud and local platform subjects, and belongs
 * to the transaction management change subtopic.
 */
package de.eq3.cbcs.util.core;

import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSection;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationSubject;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationValueSyntax;
import de.eq3.cbcs.util.core.documentation.PropertyDocumentationVisibility;
import de.eq3.cbcs.util.core.documentation.ServicePropertyDocumentation;

public interface RuntimeChangeableServicePropertyIdentifier {
	
	@ServicePropertyDocumentation(
			visibility = PropertyDocumentationVisibility.PARTNER,
			subject = { PropertyDocumentationSubject.LOCAL, PropertyDocumentationSubject.CLOUD, PropertyDocumentationSubject.LOCAL_PLATFORM },
			section = PropertyDocumentationSection.COMMON,
			syntax = PropertyDocumentationValueSyntax.INT,
			description = "Maximum number of queued transactions per user (10% above that are allowed with highest priority)",
			defaultsTo = "1000",
			optional = true,
			runtimeChangeable = true,
			changeSubtopic = "Transaction.Management")
	public static final String TRANSACTION_MAX_QUEUE_SIZE = "Transaction.Queue.Size.Max";

}
