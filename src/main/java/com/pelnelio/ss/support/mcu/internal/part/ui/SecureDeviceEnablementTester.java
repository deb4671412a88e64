/*
 * Answers the isCompatibleDevice property for IDevice receivers by asking SecurePartUtils whether
 * the device is secure; args and expectedValue are ignored, and any other property or receiver
 * gives false.
 */
package com.pelnelio.ss.support.mcu.internal.part.ui;

import com.pelnelio.ss.platform.api.device.core.IDevice;
import com.pelnelio.ss.support.mcu.api.part.core.secure.SecurePartUtils;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Tests if the device is a secure device.
 *
 */
public class SecureDeviceEnablementTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (property.equals("isCompatibleDevice") && receiver instanceof IDevice) { //$NON-NLS-1$
			IDevice device = (IDevice) receiver;
			return SecurePartUtils.isSecureDevice(device);
		}
		return false;
	}
}
