/*
 * Defines the two commands REGISTER and UNREGISTER.
 */
package de.eq3.cbcs.server.core;

public enum ProxyCommand
{
    REGISTER,
    UNREGISTER
}
