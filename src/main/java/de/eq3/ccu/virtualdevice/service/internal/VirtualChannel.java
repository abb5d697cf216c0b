package de.eq3.ccu.virtualdevice.service.internal;

/**
 * Hilfsklassse um einen virtuellen Kanal zu realisieren.
 */
public class VirtualChannel extends AbstractVirtualDevice {
}
