package de.eq3.cbcs.devicemanagement.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Class annotation to mark a Bean as a document of a collection.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Entity {

	/**
	 * Kollektion des Objects
	 * 
	 * @return kollektion
	 */
	String collection();
}
