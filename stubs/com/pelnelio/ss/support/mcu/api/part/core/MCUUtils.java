// Stand-in for the IDE (see README).
package com.pelnelio.ss.support.mcu.api.part.core;

import com.pelnelio.ss.platform.api.device.core.IDevice;

public final class MCUUtils {

	public static boolean isInDebutOutMode(IDevice device) {
		return device != null && Boolean.parseBoolean(device.settings().get("debugOut"));
	}
}
