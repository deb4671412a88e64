/*
 * Looks up UI strings from the messages resource bundle in this package, which is loaded once when
 * the class is initialized.
 */
package com.pelnelio.ss.support.mcu.internal.part.ui.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private final static String BUNDLE_NAME = "com.pelnelio.ss.support.mcu.internal.part.ui.i18n.messages"; //$NON-NLS-1$

	private final static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks, so key foo becomes !foo!
			// on screen instead of throwing.
			return '!' + key + '!';
		}
	}
}
