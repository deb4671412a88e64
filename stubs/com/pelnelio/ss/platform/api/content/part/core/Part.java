// Stand-in for the IDE (see README).
package com.pelnelio.ss.platform.api.content.part.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public final class Part {

	private static final Part MANAGER = new Part();

	private final Map<IPartDescriptor, Object> parts = new ConcurrentHashMap<>();

	public static Part manager() {
		return MANAGER;
	}

	public void add(IPartDescriptor descriptor, Object part) {
		parts.put(descriptor, part);
	}

	public Object get(IPartDescriptor descriptor) throws CoreException {
		Object part = parts.get(descriptor);
		if (part == null) {
			throw new CoreException(Status.error("Unknown part '" + descriptor.getName() + "'"));
		}
		return part;
	}
}
