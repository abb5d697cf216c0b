/*
 * Eight moon phases; SunMoon.calculateMoonphase steps through them in an order other than their
 * declaration order.
 */
package de.eq3.cbcs.util.core.astro;

public enum MoonPhase {
	NEW_MOON, 			
	DEC_MOON_1, 			
	DEC_MOON_2, 			
	DEC_MOON_3, 			
	FULL_MOON,
	INC_MOON_3, 			
	INC_MOON_2,
	INC_MOON_1
}
