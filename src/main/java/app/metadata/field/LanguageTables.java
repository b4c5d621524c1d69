package app.metadata.field;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * ISO 639-2 language codes: translations maps a lower-case code to the English name of its
 * language, languages maps the name back to the code.
 */
public final class LanguageTables {

    public static final HashMap translations = new HashMap();
    public static final HashMap languages = new HashMap();

    static {
        for (String code : Locale.getISOLanguages()) {
            Locale locale = new Locale(code);
            try {
                String iso3 = locale.getISO3Language().toLowerCase(Locale.ROOT);
                String name = locale.getDisplayLanguage(Locale.ENGLISH);
                translations.put(iso3, name);
                languages.put(name, iso3);
            } catch (MissingResourceException e) {
                // a language without a three-letter code has no entry
            }
        }
    }

    private LanguageTables() {
    }
}
