// Stand-in for the IDE (see README).
package com.pelnelio.ss.support.mcu.internal.api.part.core;

import com.pelnelio.ss.platform.api.device.core.DeviceSettings;

public class MCUDeviceSettingExtension {

	private static final String KEY = "targetInterface";

	private final DeviceSettings settings;

	public MCUDeviceSettingExtension(DeviceSettings settings) {
		this.settings = settings;
	}

	public String getTargetInterface() {
		return settings.get(KEY);
	}

	public void setTargetInterface(String id) {
		settings.set(KEY, id);
	}
}
