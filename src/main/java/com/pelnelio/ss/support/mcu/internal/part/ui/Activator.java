/*
 * Holds the plug-in ID and a shared Reporter that passes statuses to JFace's log, turning
 * exceptions into ERROR statuses tagged with this plug-in's ID.
 */
package com.pelnelio.ss.support.mcu.internal.part.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.util.Policy;

/**
 * The plug-in's activator.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.pelnelio.ss.support.mcu.part.ui"; //$NON-NLS-1$

	public static final Reporter reporter = new Reporter();

	/**
	 * Writes to JFace's log: the error log in the IDE, standard error outside it.
	 */
	public static class Reporter {

		public void log(IStatus status) {
			// The log is looked up on every call, so a log installed later with Policy.setLog gets
			// the status.
			Policy.getLog().log(status);
		}

		public void logException(Throwable e) {
			log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
	}
}
