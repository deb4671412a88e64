// Stand-in for the IDE (see README).
package com.pelnelio.ss.platform.api.content.part.core;

import java.util.function.Function;

public class PartDescriptor implements IPartDescriptor {

	private final String name;
	private final Function<String, String> properties;

	public PartDescriptor(String name, Function<String, String> properties) {
		this.name = name;
		this.properties = properties;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getProperty(String key) {
		return properties.apply(key);
	}
}
