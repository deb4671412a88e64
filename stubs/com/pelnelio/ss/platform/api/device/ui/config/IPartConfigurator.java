// Stand-in for the IDE (see README).
package com.pelnelio.ss.platform.api.device.ui.config;

import com.pelnelio.ss.platform.api.device.core.IDevice;

import org.eclipse.swt.widgets.Composite;

public interface IPartConfigurator {

	void init(IDevice device);

	Composite createComposite(Composite parent);

	void ok() throws Exception;
}
