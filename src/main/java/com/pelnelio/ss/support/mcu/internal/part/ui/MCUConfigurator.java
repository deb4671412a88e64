/*
 * Builds a three-column panel where the user picks the target interface for a device from a
 * read-only combo, next to a button that starts part detection. init reads the stored interface ID
 * from the device's MCUDeviceSettingExtension into currentTargetInterface. createComposite narrows
 * the combo to the interfaces the part supports, keeping the current choice if it is among them
 * and otherwise taking the first. ok writes the chosen ID back and saves the settings. init must
 * run before createComposite for a stored choice to be kept.
 */
package com.pelnelio.ss.support.mcu.internal.part.ui;

import com.pelnelio.ss.platform.api.content.part.core.IPartDescriptor;
import com.pelnelio.ss.platform.api.descriptor.core.IDescriptor;
import com.pelnelio.ss.platform.api.device.core.IDevice;
import com.pelnelio.ss.platform.api.device.ui.config.IPartConfigurator;
import com.pelnelio.ss.support.mcu.api.part.core.DebugOutDetectPartUtils;
import com.pelnelio.ss.support.mcu.api.part.core.MCUUtils;
import com.pelnelio.ss.support.mcu.internal.api.part.core.MCUDeviceSettingExtension;
import com.pelnelio.ss.support.mcu.internal.api.part.core.TargetInterfaceType;
import com.pelnelio.ss.support.mcu.internal.part.ui.i18n.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MCUConfigurator implements IPartConfigurator {

	/**
	 * Set only by the descriptor constructor and null when built from a device;
	 * setTargetInterfaceByPart then logs no error when no interface list is found.
	 */
	private IPartDescriptor part;
	/**
	 * Null when built from a descriptor until init runs; ok saves nothing while it is null.
	 */
	private IDevice device;

	private ComboViewer intfCombo;
	/**
	 * Shared by init, the combo listener, the detect button and ok; null means no choice yet,
	 * which the detect button treats as SWD.
	 */
	private TargetInterfaceType currentTargetInterface;

	private Button detectPartButton;

	public MCUConfigurator(IPartDescriptor part) {
		this.part = part;
	}

	public MCUConfigurator(IDevice device) {
		this.device = device;
	}

	@Override
	public void init(IDevice device) {
		this.device = device;
		// The setting holds an interface ID string, not the enum; a null ID leaves the field as it
		// was.
		String tid = device.settings().getExtension(MCUDeviceSettingExtension.class).getTargetInterface();
		if (null != tid) {
			currentTargetInterface = TargetInterfaceType.getByID(tid);
		}
	}

	/**
	 * @see com.pelnelio.ss.platform.api.device.ui.config.IPartConfigurator#createComposite(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Composite createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		// Three columns, one each for the label, the combo and the detect button.
		GridLayoutFactory.swtDefaults().numColumns(3).equalWidth(false).margins(10, 5).applyTo(composite);

		Label label = new Label(composite, SWT.WRAP);
		label.setText(Messages.getString("DeviceTargetConfigurationComposite.labelTargetInterface")); //$NON-NLS-1$
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.CENTER).applyTo(label);
		label.setToolTipText(new StringBuilder(Messages.getString("DeviceTargetConfigurationComposite.tooltipTellAdapterToTarget")) //$NON-NLS-1$
				.append("\n") //$NON-NLS-1$
				.append(Messages.getString("DeviceTargetConfigurationComposite.tooltipPartMustBeSpecified")).toString()); //$NON-NLS-1$

		intfCombo = new ComboViewer(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridDataFactory.fillDefaults().grab(false, false).applyTo(intfCombo.getControl());
		intfCombo.setContentProvider(new ArrayContentProvider());
		intfCombo.setLabelProvider(new LabelProvider());
		intfCombo.setInput(TargetInterfaceType.values());
		// Replaces the full list set just above with the part's supported interfaces and
		// reselects, since intfCombo now exists; if the stored interface is not in that list, the
		// first supported one becomes current and is what ok would save.
		setTargetInterfaceByPart(part);

		if (currentTargetInterface != null) {
			intfCombo.setSelection(new StructuredSelection(currentTargetInterface));
		}

		// The listener is added after the initial selection, so the programmatic selections above
		// do not pass through it.
		intfCombo.addSelectionChangedListener(event -> {
			Object el = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (el instanceof TargetInterfaceType) {
				currentTargetInterface = (TargetInterfaceType) el;
			} else {
				// An empty selection clears the choice, and ok then leaves the saved setting
				// untouched.
				currentTargetInterface = null;
			}
		});

		detectPartButton = new Button(composite, SWT.PUSH);
		detectPartButton.setText(Messages.getString("DeviceTargetConfigurationComposite.detectPartButtonLabel")); //$NON-NLS-1$
		// Hidden unless MCUUtils.isInDebutOutMode reports true for the device; a hidden button
		// still takes its grid cell.
		detectPartButton.setVisible(MCUUtils.isInDebutOutMode(device));
		detectPartButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String tif;
				if (currentTargetInterface == null) {
					tif = TargetInterfaceType.SWD.id();
				} else {
					tif = currentTargetInterface.id();
				}
				// Disabled until detectPart calls back, so a second request cannot start
				// meanwhile; asyncExec runs the re-enable on the display thread whichever thread
				// invokes the callback.
				detectPartButton.setEnabled(false);
				DebugOutDetectPartUtils.detectPart(device, tif, statusObject -> {
					// Checked here before getDisplay is called on a disposed widget, and again
					// inside the runnable because the panel may close before it runs.
					if (detectPartButton.isDisposed()) {
						return;
					}
					detectPartButton.getDisplay().asyncExec(() -> {
						if (detectPartButton.isDisposed()) {
							return;
						}
						detectPartButton.setEnabled(true);
					});

				});
			}
		});

		return composite;
	}

	/**
	 * @throws Exception
	 * @see com.pelnelio.ss.platform.api.device.ui.config.IPartConfigurator#ok()
	 */
	@Override
	public void ok() throws Exception {
		// Nothing is saved when no interface is chosen or no device is known.
		if (currentTargetInterface != null && device != null) {
			device.settings().getExtension(MCUDeviceSettingExtension.class).setTargetInterface(currentTargetInterface.id());
			device.settings().saveState();
		}
	}

	private void setTargetInterfaceByPart(IDescriptor part) {
		TargetInterfaceType[] intfs = getDefaultTargetInterfaces(part);
		// A part that yields no interface list is logged as an error and then treated as
		// supporting every interface.
		if (part != null && intfs == null) {
			String msg = MessageFormat.format("Part ''{0}'' is missing property ''{1}''", part.getName(), //$NON-NLS-1$
					TargetInterfaceType.KEY_TARGET_INTERFACE);
			Activator.reporter.log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, msg));
		}
		if (intfs == null) {
			intfs = TargetInterfaceType.values();
		}

		boolean currentSelectionValid = false;
		for (TargetInterfaceType tif : intfs) {
			if (tif.equals(currentTargetInterface)) {
				currentSelectionValid = true;
				break;
			}
		}
		if (!currentSelectionValid) {
			currentTargetInterface = intfs[0];
		}

		// The combo is updated only once it exists and is not disposed; init-time calls would find
		// it null.
		if (intfCombo != null && intfCombo.getControl() != null && !intfCombo.getControl().isDisposed()) {
			intfCombo.setInput(intfs);
			intfCombo.setSelection(new StructuredSelection(currentTargetInterface));
		}
	}

	protected TargetInterfaceType[] getDefaultTargetInterfaces(IDescriptor part) {
		TargetInterfaceType[] result = null;
		// Each supported ID is mapped through getByID in order; result stays null when no ID array
		// is returned, which the caller treats as no restriction.
		String[] tifIDs = TargetInterfaceType.getSupportedTargetInterfaces(part);
		if (tifIDs != null) {
			List<TargetInterfaceType> tifList = new ArrayList<>();
			for (String id : tifIDs) {
				tifList.add(TargetInterfaceType.getByID(id));
			}
			result = tifList.toArray(new TargetInterfaceType[tifList.size()]);
		}
		return result;
	}

}
