// Stand-in for the IDE (see README).
package com.pelnelio.ss.support.mcu.api.cryptoprofile.core;

import com.pelnelio.ss.platform.api.device.core.IDevice;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public final class CryptoProfileSelectorHelper {

	/** Returns the chosen profile, or null on Cancel or close. */
	public static CryptoProfile select(IDevice device, CryptoProfile current) {
		CryptoProfile[] profiles = CryptoProfile.values();
		String[] labels = new String[profiles.length + 1];
		for (int i = 0; i < profiles.length; i++) {
			labels[i] = profiles[i].name();
		}
		labels[profiles.length] = IDialogConstants.CANCEL_LABEL;
		String message = "Crypto profile of '" + device.settings().get("name") + "':";
		int choice = new MessageDialog(Display.getDefault().getActiveShell(), "Select Crypto Profile", null, message,
				MessageDialog.QUESTION, current == null ? 0 : current.ordinal(), labels).open();
		return choice >= 0 && choice < profiles.length ? profiles[choice] : null;
	}
}
