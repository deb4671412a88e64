// Stand-in for the IDE (see README).
package com.pelnelio.ss.platform.api.descriptor.core;

public interface IDescriptor {

	String getName();

	String getProperty(String key);
}
