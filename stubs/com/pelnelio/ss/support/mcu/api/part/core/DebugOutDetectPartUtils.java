// Stand-in for the IDE (see README): no debug adapter is attached here.
package com.pelnelio.ss.support.mcu.api.part.core;

import com.pelnelio.ss.platform.api.device.core.IDevice;

import java.util.function.Consumer;

import org.eclipse.core.runtime.Status;

public final class DebugOutDetectPartUtils {

	/** Probes over the given interface on another thread and calls back with an IStatus. */
	public static void detectPart(IDevice device, String targetInterface, Consumer<Object> callback) {
		new Thread(() -> {
			System.out.println("Detecting the part over " + targetInterface);
			callback.accept(Status.warning("No debug adapter answered over " + targetInterface));
		}, "detect-part").start();
	}
}
