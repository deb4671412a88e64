// Stand-in for the IDE (see README).
package com.pelnelio.ss.support.mcu.internal.api.part.core;

import com.pelnelio.ss.platform.api.descriptor.core.IDescriptor;

public enum TargetInterfaceType {
	SWD("swd"), JTAG("jtag");

	public static final String KEY_TARGET_INTERFACE = "targetInterfaces";

	private final String id;

	TargetInterfaceType(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public static TargetInterfaceType getByID(String id) {
		for (TargetInterfaceType type : values()) {
			if (type.id.equals(id)) {
				return type;
			}
		}
		return null;
	}

	public static String[] getSupportedTargetInterfaces(IDescriptor part) {
		String ids = part == null ? null : part.getProperty(KEY_TARGET_INTERFACE);
		return ids == null ? null : ids.trim().split("\\s*,\\s*");
	}
}
