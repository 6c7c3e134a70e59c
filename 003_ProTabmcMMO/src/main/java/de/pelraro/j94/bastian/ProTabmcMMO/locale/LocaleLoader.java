package de.pelraro.j94.bastian.ProTabmcMMO.locale;

import de.pelraro.j94.bastian.ProTab.api.ProTabAPI;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the skill and header names of ProTab's language; a language without a bundle falls back to en_US.
 */
public class LocaleLoader {
	private static final String BUNDLE = "de.pelraro.j94.bastian.ProTabmcMMO.locale.locale";
	private static ResourceBundle bundle;

	/**
	 * Loads the bundle of {@link ProTabAPI#getLocale()}.
	 */
	public static void initialize() {
		String[] parts = ProTabAPI.getLocale().split("_");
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
}
