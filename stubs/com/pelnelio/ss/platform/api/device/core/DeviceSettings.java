// Stand-in for the IDE (see README).
package com.pelnelio.ss.platform.api.device.core;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class DeviceSettings {

	private final Path file;
	private final Properties properties = new Properties();

	public DeviceSettings(Path file) throws IOException {
		this.file = file;
		try (Reader in = Files.newBufferedReader(file)) {
			properties.load(in);
		}
	}

	public String get(String key) {
		return properties.getProperty(key);
	}

	public void set(String key, String value) {
		properties.setProperty(key, value);
	}

	public <T> T getExtension(Class<T> type) {
		try {
			return type.getConstructor(DeviceSettings.class).newInstance(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void saveState() {
		try (Writer out = Files.newBufferedWriter(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
