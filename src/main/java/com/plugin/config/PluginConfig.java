package com.plugin.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the plug-in's settings from plugin_config.properties beside this class. A JVM system
 * property of the same name wins over the file; a key found in neither gives the default.
 */
public class PluginConfig {
	private static Properties s_config = null;

	public static String getConfig(String key, String defaultValue) {
		return System.getProperty(key, load().getProperty(key, defaultValue));
	}

	private static synchronized Properties load() {
		if (s_config == null) {
			s_config = new Properties();
			try (InputStream in = PluginConfig.class.getResourceAsStream("plugin_config.properties")) {
				if (in != null)
					s_config.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s_config;
	}
}
