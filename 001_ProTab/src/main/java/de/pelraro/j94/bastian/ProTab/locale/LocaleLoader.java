package de.pelraro.j94.bastian.ProTab.locale;

import de.pelraro.j94.bastian.ProTab.ProTab;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the messages of the plugin's language; a language without a bundle falls back to en_US.
 */
public class LocaleLoader {
	private static final String BUNDLE = "de.pelraro.j94.bastian.ProTab.locale.locale";
	private static ResourceBundle bundle;

	/**
	 * Loads the bundle of {@link ProTab#getLocale()}.
	 */
	public static void initialize() {
		String[] parts = ProTab.getLocale().split("_");
		Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
		try {
			bundle = ResourceBundle.getBundle(BUNDLE, locale, LocaleLoader.class.getClassLoader(),
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		} catch (MissingResourceException e) {
			bundle = ResourceBundle.getBundle(BUNDLE, Locale.US, LocaleLoader.class.getClassLoader(),
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		}
	}

	public static String getString(String key) {
		if (bundle == null)
			initialize();
		return bundle.getString(key);
	}

	/**
	 * @param args fill {0}, {1}, ... of the message
	 */
	public static String getString(String key, String[] args) {
		return MessageFormat.format(getString(key), (Object[]) args);
	}
}
