// Stand-in for the IDE (see README).
package com.pelnelio.ss.platform.api.device.core;

public interface IDevice {

	DeviceSettings settings();
}
