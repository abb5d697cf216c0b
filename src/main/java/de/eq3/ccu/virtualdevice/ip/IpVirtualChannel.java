package de.eq3.ccu.virtualdevice.ip;

import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;

/**Class for representing a channel of a {@link IpVirtualDevice}.
 * */
public class IpVirtualChannel extends VirtualChannel{}
