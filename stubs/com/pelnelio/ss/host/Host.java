// Stand-in for the IDE (see README): its extension registry and one window, for the device file given.
package com.pelnelio.ss.host;

import com.pelnelio.ss.platform.api.content.part.core.Part;
import com.pelnelio.ss.platform.api.content.part.core.PartDescriptor;
import com.pelnelio.ss.platform.api.device.core.Device;
import com.pelnelio.ss.platform.api.device.core.DeviceSettings;
import com.pelnelio.ss.platform.api.device.ui.config.IPartConfigurator;
import com.pelnelio.ss.support.mcu.api.part.core.IMCUPart;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Host {

	public static void main(String[] args) throws Exception {
		Path file = Path.of(args[0]);
		Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Host.class.getResourceAsStream("/plugin.xml")).getDocumentElement();
		NodeList factories = plugin.getElementsByTagName("factory");
		for (int i = 0; i < factories.getLength(); i++) {
			Element factory = (Element) factories.item(i);
			AdapterManager.getDefault().registerAdapters((IAdapterFactory) create(factory),
					Class.forName(factory.getAttribute("adaptableType")));
		}
		Element testerElement = (Element) plugin.getElementsByTagName("propertyTester").item(0);
		PropertyTester tester = (PropertyTester) create(testerElement);
		IHandler handler = (IHandler) create(plugin.getElementsByTagName("handler").item(0));

		Device device = new Device(file);
		DeviceSettings settings = device.settings();
		PartDescriptor part = new PartDescriptor(settings.get("part"), settings::get);
		Part.manager().add(part, Boolean.parseBoolean(settings.get("mcu")) ? new IMCUPart() {
		} : new Object());

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText(settings.get("name"));
		shell.setLayout(new GridLayout());
		IPartConfigurator found = Adapters.adapt(device, IPartConfigurator.class);
		IPartConfigurator page = found != null ? found : Adapters.adapt(part, IPartConfigurator.class);
		if (page == null) {
			new Label(shell, SWT.NONE).setText("No configurator for this device or its part");
		} else {
			page.init(device);
			page.createComposite(shell);
			button(shell, "OK", true, () -> {
				page.ok();
				return null;
			}, file);
		}
		EvaluationContext context = new EvaluationContext(null, device);
		context.addVariable("selection", new StructuredSelection(device));
		button(shell, "Select Crypto Profile", tester.test(device, testerElement.getAttribute("properties"), null, null),
				() -> handler.execute(new ExecutionEvent(null, new HashMap<>(), null, context)), file);
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/** A button that runs the action, then prints what the device file holds. */
	private static void button(Shell shell, String text, boolean enabled, Callable<?> action, Path file) {
		Button button = new Button(shell, SWT.PUSH);
		button.setText(text);
		button.setEnabled(enabled);
		button.addListener(SWT.Selection, e -> {
			try {
				action.call();
				DeviceSettings stored = new DeviceSettings(file);
				System.out.println("targetInterface=" + stored.get("targetInterface")
						+ " cryptoProfile=" + stored.get("cryptoProfile"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
	}

	private static Object create(Object element) throws ReflectiveOperationException {
		return Class.forName(((Element) element).getAttribute("class")).getDeclaredConstructor().newInstance();
	}
}
