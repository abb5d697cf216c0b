/*
 * Checked exception with no message or fields of its own.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

public class TransmissionPendingException extends Exception {
    private static final long serialVersionUID = 1088122668606238854L;
}
