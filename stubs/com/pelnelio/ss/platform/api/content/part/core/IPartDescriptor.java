// Stand-in for the IDE (see README).
package com.pelnelio.ss.platform.api.content.part.core;

import com.pelnelio.ss.platform.api.descriptor.core.IDescriptor;

public interface IPartDescriptor extends IDescriptor {
}
