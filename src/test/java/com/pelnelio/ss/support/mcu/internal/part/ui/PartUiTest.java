/*
 * UI tests for the adapter factory, the crypto profile command handler and the enablement tester,
 * run on a real SWT display. Each test writes settings to a fresh temporary file through device(),
 * builds pages on the shared shell through page(), and reads saved values back through stored().
 * Tests that check logging point JFace's log at the logged list, and tearDown undoes this and
 * disposes the shell. A dialog is answered by queueing a button press with answer() before the
 * command that opens it runs.
 */
package com.pelnelio.ss.support.mcu.internal.part.ui;

import static org.junit.Assert.*;

import com.pelnelio.ss.platform.api.content.part.core.Part;
import com.pelnelio.ss.platform.api.content.part.core.PartDescriptor;
import com.pelnelio.ss.platform.api.device.core.Device;
import com.pelnelio.ss.platform.api.device.ui.config.IPartConfigurator;
import com.pelnelio.ss.support.mcu.api.part.core.IMCUPart;
import com.pelnelio.ss.support.mcu.internal.part.ui.i18n.Messages;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.Policy;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PartUiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An empty IMCUPart, registered as the part object when a test needs an MCU part; tests that
	 * need some other kind of part register a plain Object instead.
	 */
	private static final IMCUPart MCU = new IMCUPart() {
	};

	private final Display display = Display.getDefault();
	/**
	 * JUnit makes a new instance for each test, so every test gets its own shell, and tearDown
	 * disposes it.
	 */
	private final Shell shell = new Shell(display);
	private final List<IStatus> logged = new ArrayList<>();
	private final MCUConfiguratorAdapterFactory factory = new MCUConfiguratorAdapterFactory();
	/**
	 * Set by every device() call, so stored() always reads the file made last, even when a test
	 * has made several devices.
	 */
	private Path file;

	@After
	public void tearDown() {
		shell.dispose();
		Policy.setLog(null);
	}

	/**
	 * The settings string is written to disk before the Device is made, so an empty string gives a
	 * device with no keys.
	 */
	private Device device(String settings) throws Exception {
		file = tmp.newFile().toPath();
		Files.writeString(file, settings);
		return new Device(file);
	}

	/**
	 * Builds a new Device from the file instead of reusing the one given to the page, so the check
	 * sees only what was written to disk.
	 */
	private String stored(String key) throws Exception {
		return new Device(file).settings().get(key);
	}

	/**
	 * The lambda ignores its key, so every property lookup returns targetInterfaces, and null acts
	 * as a missing property; the shared manager keeps every descriptor added across tests.
	 */
	private PartDescriptor part(Object part, String targetInterfaces) {
		PartDescriptor descriptor = new PartDescriptor("P", key -> targetInterfaces);
		Part.manager().add(descriptor, part);
		return descriptor;
	}

	/**
	 * Calls init before createComposite; pass only adaptables that are expected to get a page,
	 * since a null adapter fails here on init.
	 */
	private IPartConfigurator page(Object adaptable, Device device) {
		IPartConfigurator page = factory.getAdapter(adaptable, IPartConfigurator.class);
		page.init(device);
		page.createComposite(shell);
		return page;
	}

	/**
	 * Depth-first search in child order that tests each child before descending into it; returns
	 * the first match, or null when nothing matches.
	 */
	private static Control find(Composite parent, Predicate<Control> test) {
		for (Control child : parent.getChildren()) {
			Control found = test.test(child) ? child : child instanceof Composite ? find((Composite) child, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Returns the first Combo anywhere under the shell, which is why configuratorRules disposes
	 * the first page before building the second.
	 */
	private Combo combo() {
		return (Combo) find(shell, c -> c instanceof Combo);
	}

	private static Button button(Composite parent, String text) {
		return (Button) find(parent, c -> c instanceof Button && text.equals(((Button) c).getText()));
	}

	/**
	 * Only fires the Selection listeners with an empty Event and changes no widget state, so
	 * callers must set the selection first.
	 */
	private static void press(Control control) {
		control.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Puts the object in as the default variable and as the "selection" variable, runs a new
	 * handler, then returns what isEnabled reports after execution.
	 */
	private Object execute(Object selected) throws Exception {
		EvaluationContext context = new EvaluationContext(null, selected);
		context.addVariable("selection", new StructuredSelection(selected));
		SelectCryptoProfileHandler handler = new SelectCryptoProfileHandler();
		handler.execute(new ExecutionEvent(null, new HashMap<>(), null, context));
		return handler.isEnabled();
	}

	private void answer(String label) {
		// Runs only once an event loop dispatches, which is the open dialog's loop; it relies on
		// that dialog's shell being last in getShells().
		display.asyncExec(() -> press(button(display.getShells()[display.getShells().length - 1], label)));
	}

	@Test
	public void partPageOffersThePartsInterfacesAndStoresTheChoice() throws Exception {
		// With "jtag,swd" the test expects the items in that order, upper-cased, with the first
		// one preselected; choosing index 1 and pressing OK should store "swd".
		IPartConfigurator page = page(part(MCU, "jtag,swd"), device(""));
		assertArrayEquals(new String[] { "JTAG", "SWD" }, combo().getItems());
		assertEquals("JTAG", combo().getText());
		combo().select(1);
		press(combo());
		page.ok();
		assertEquals("swd", stored("targetInterface"));
	}

	@Test
	public void devicePageOnlyInDebugOutMode() throws Exception {
		Device device = device("debugOut=true");
		page(device, device);
		// Without a part to go by, the test expects the list SWD, JTAG.
		assertArrayEquals(new String[] { "SWD", "JTAG" }, combo().getItems());
		assertTrue(button(shell, "Detect Part").getVisible());
		assertNull(factory.getAdapter(device("debugOut=false"), IPartConfigurator.class));
	}

	@Test
	public void detectPartDisablesTheButtonUntilTheResultComes() throws Exception {
		Device device = device("debugOut=true");
		page(device, device);
		Button detect = button(shell, "Detect Part");
		press(detect);
		assertFalse(detect.getEnabled());
		// Pumps events for up to five seconds so the result handed back to the display thread can
		// re-enable the button, sleeping 10 ms whenever nothing was dispatched.
		for (long end = System.currentTimeMillis() + 5000; !detect.getEnabled() && System.currentTimeMillis() < end;) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		assertTrue(detect.getEnabled());
	}

	@Test
	public void configuratorRules() throws Exception {
		Policy.setLog(logged::add);
		// The stored "swd" is not allowed by a part that offers only "jtag", and the test expects
		// OK to replace it with "jtag".
		IPartConfigurator page = page(part(MCU, "jtag"), device("targetInterface=swd"));
		page.ok();
		assertEquals("jtag", stored("targetInterface"));
		// Disposes the first page's composite so that combo() finds the second page's combo.
		shell.getChildren()[0].dispose();
		// A part that lacks the property should cause a logged message and fall back to the list
		// SWD, JTAG.
		page(part(MCU, null), device(""));
		assertEquals("Part 'P' is missing property 'targetInterfaces'", logged.get(0).getMessage());
		assertArrayEquals(new String[] { "SWD", "JTAG" }, combo().getItems());

		// Uses a page made from a part descriptor without calling init; the test passes as long as
		// createComposite and ok throw nothing.
		IPartConfigurator partOnly = factory.getAdapter(part(MCU, "swd"), IPartConfigurator.class);
		partOnly.createComposite(shell);
		partOnly.ok();
	}

	@Test
	public void factoryGivesNoPageForOtherParts() {
		Policy.setLog(logged::add);
		assertNull(factory.getAdapter(part(new Object(), "swd"), IPartConfigurator.class));
		// Descriptor "X" was never added to the manager; the first logged entry must be an ERROR.
		assertNull(factory.getAdapter(new PartDescriptor("X", key -> null), IPartConfigurator.class));
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
	}

	@Test
	public void cryptoProfileCommandStoresTheChoice() throws Exception {
		Device device = device("secure=true");
		// Queued before execute, because the dialog blocks inside execute until it gets an answer.
		answer("RSA_3072");
		execute(device);
		assertEquals("RSA_3072", stored("cryptoProfile"));
	}

	@Test
	public void cryptoProfileCommandRules() throws Exception {
		Device device = device("cryptoProfile=ECC_P384");
		// Cancelling should keep the stored ECC_P384, and the handler should stay enabled, also
		// after a selection that is not a device.
		answer(IDialogConstants.CANCEL_LABEL);
		assertEquals(true, execute(device));
		assertEquals("ECC_P384", stored("cryptoProfile"));
		assertEquals(true, execute("not a device"));
	}

	@Test
	public void enablementOnlyForSecureDevices() throws Exception {
		SecureDeviceEnablementTester tester = new SecureDeviceEnablementTester();
		// Expected true only for the property "isCompatibleDevice" on a Device whose file says
		// secure=true.
		assertTrue(tester.test(device("secure=true"), "isCompatibleDevice", null, null));
		assertFalse(tester.test(device("secure=false"), "isCompatibleDevice", null, null));
		assertFalse(tester.test(device("secure=true"), "other", null, null));
		assertFalse(tester.test("secure=true", "isCompatibleDevice", null, null));
	}

	@Test
	public void missingMessageKeyIsMarked() {
		// A missing key is expected to come back wrapped in exclamation marks.
		assertEquals("!nope!", Messages.getString("nope"));
	}
}
