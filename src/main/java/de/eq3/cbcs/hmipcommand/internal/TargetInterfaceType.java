/*
 * Interface choices a send-frame command can target; ANY is the constructors' default.
 */
package de.eq3.cbcs.hmipcommand.internal;

public enum TargetInterfaceType {
    ANY, ADAPTER, BACKBONE

}
