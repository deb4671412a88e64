// Stand-in for the IDE (see README).
package com.pelnelio.ss.support.mcu.api.part.core.secure;

import com.pelnelio.ss.platform.api.device.core.IDevice;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfile;

public final class SecurePartUtils {

	private static final String KEY_PROFILE = "cryptoProfile";

	public static boolean isSecureDevice(IDevice device) {
		return Boolean.parseBoolean(device.settings().get("secure"));
	}

	public static CryptoProfile getCryptoProfile(IDevice device) {
		String name = device.settings().get(KEY_PROFILE);
		return name == null ? null : CryptoProfile.valueOf(name);
	}

	public static void setCryptoProfile(IDevice device, CryptoProfile profile) {
		device.settings().set(KEY_PROFILE, profile.name());
		device.settings().saveState();
	}
}
