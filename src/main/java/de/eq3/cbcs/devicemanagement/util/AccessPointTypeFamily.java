/*
 * Three access point families that gate version-dependent feature checks.
 */
package de.eq3.cbcs.devicemanagement.util;

public enum AccessPointTypeFamily {
	UART_TRX_ADAPTER, REMOTE_TRX_ADAPTER_FIRST_GENERATION, REMOTE_TRX_ADAPTER_SECOND_GENERATION
}
