/*
 * Holds one static bundle: reInitialize picks it from ConfigManager's locale, and getString loads
 * it only on first use, so a changed language needs an explicit reInitialize.
 */
package de.pelraro.j94.bastian.mcMMOTabSkillz.locale;

import de.pelraro.j94.bastian.mcMMOTabSkillz.ConfigManager;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the messages of the configured language; a language without a bundle falls back to en_US.
 */
public class LocaleLoader {
    private static final String BUNDLE = "de.pelraro.j94.bastian.mcMMOTabSkillz.locale.locale";
    private static ResourceBundle bundle;

    /**
     * Loads the bundle of {@link ConfigManager#getLocale()} again.
     */
    public static void reInitialize() {
        String[] parts = ConfigManager.getLocale().split("_");
        // A code such as de_DE gives language de and country DE; one without an underscore gets an
        // empty country.
        Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
        try {
            // The no-fallback control keeps the JVM's default locale out of the search, so an
            // unmatched language throws and takes the en_US branch.
            bundle = ResourceBundle.getBundle(BUNDLE, locale, LocaleLoader.class.getClassLoader(),
                    ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        } catch (MissingResourceException e) {
            bundle = ResourceBundle.getBundle(BUNDLE, Locale.US, LocaleLoader.class.getClassLoader(),
                    ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        }
    }

    public static String getString(String key) {
        if (bundle == null)
            reInitialize();
        return bundle.getString(key);
    }
}
