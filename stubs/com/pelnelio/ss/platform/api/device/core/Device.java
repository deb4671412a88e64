// Stand-in for the IDE (see README).
package com.pelnelio.ss.platform.api.device.core;

import java.io.IOException;
import java.nio.file.Path;

public class Device implements IDevice {

	private final DeviceSettings settings;

	public Device(Path file) throws IOException {
		settings = new DeviceSettings(file);
	}

	@Override
	public DeviceSettings settings() {
		return settings;
	}
}
