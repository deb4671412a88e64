/*
 * On command execution, takes the first element of the current selection and, if it is an IDevice,
 * opens CryptoProfileSelectorHelper preset with the device's current crypto profile, then stores
 * the returned profile through SecurePartUtils. A selection that is not structured or holds no
 * device does nothing.
 */
package com.pelnelio.ss.support.mcu.internal.part.ui;

import com.pelnelio.ss.platform.api.device.core.IDevice;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfile;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfileSelectorHelper;
import com.pelnelio.ss.support.mcu.api.part.core.secure.SecurePartUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Lets the user select the crypto profile of the selected secure device.
 */
public class SelectCryptoProfileHandler extends AbstractHandler {

	/**
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The handler reports itself disabled while the selector is open and is re-enabled at the
		// end of execute.
		this.setBaseEnabled(false);
		IDevice device = null;
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			Object ele = ((IStructuredSelection) selection).getFirstElement();
			if (ele instanceof IDevice) {
				device = (IDevice) ele;
			}
		}
		if (device != null) {
			CryptoProfile profile = CryptoProfileSelectorHelper.select(device, SecurePartUtils.getCryptoProfile(device));
			// A null result leaves the device's stored profile unchanged.
			if (profile != null) {
				SecurePartUtils.setCryptoProfile(device, profile);
			}
		}
		this.setBaseEnabled(true);
		return null;
	}

}
