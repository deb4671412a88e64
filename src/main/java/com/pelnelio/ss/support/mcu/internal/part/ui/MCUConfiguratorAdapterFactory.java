/*
 * Supplies an MCUConfigurator as the IPartConfigurator adapter for two kinds of object: a part
 * descriptor whose managed part is an IMCUPart, and a device for which MCUUtils.isInDebutOutMode
 * is true. Any other object or adapter type yields null.
 */
package com.pelnelio.ss.support.mcu.internal.part.ui;

import com.pelnelio.ss.platform.api.content.part.core.IPartDescriptor;
import com.pelnelio.ss.platform.api.content.part.core.Part;
import com.pelnelio.ss.platform.api.device.core.IDevice;
import com.pelnelio.ss.platform.api.device.ui.config.IPartConfigurator;
import com.pelnelio.ss.support.mcu.api.part.core.IMCUPart;
import com.pelnelio.ss.support.mcu.api.part.core.MCUUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapter factory for mcu configurators
 */
public class MCUConfiguratorAdapterFactory implements IAdapterFactory {

	/**
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adaptableObject instanceof IPartDescriptor && adapterType.equals(IPartConfigurator.class)) {
			IPartDescriptor partDesc = (IPartDescriptor) adaptableObject;
			try {
				// Looking up the part can throw CoreException; it is logged and the method falls
				// through to return null.
				Object part = Part.manager().get(partDesc);
				if (!(part instanceof IMCUPart)) {
					return null;
				}
				return adapterType.cast(new MCUConfigurator(partDesc));
			} catch (CoreException e) {
				Activator.reporter.logException(e);
			}
		} else if (adaptableObject instanceof IDevice && adapterType.equals(IPartConfigurator.class)) {
			IDevice device = (IDevice) adaptableObject;
			if (MCUUtils.isInDebutOutMode(device)) {
				return (T) new MCUConfigurator(device);
			}
		}
		return null;
	}

	/**
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	@Override
	public Class<?>[] getAdapterList() {
		// IPartConfigurator is the only adapter type listed, matching the only type getAdapter
		// answers.
		return new Class[] { IPartConfigurator.class };
	}

}
