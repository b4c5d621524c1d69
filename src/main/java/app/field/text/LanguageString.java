package app.field.text;

import app.metadata.field.LanguageTables;

import java.util.HashMap;

/**
 * A fixed-length string that represents a language. String contents are stored
 * in lowercase.
 */
public final class LanguageString extends FixedLengthString {

    /**
     * Table used to turn the stored value into a display name
     */
    HashMap translations = null;
    HashMap languages = null;

    // Compared in equals
    boolean strict = false;

    /**
     * Creates a new, empty LanguageString. An IllegalArgumentException is thrown
     * if the identifier is not "Language".
     *
     * @param identifier the unique identifier for this field in the larger structure
     */
    public LanguageString(String identifier) {
        super(identifier);
        // Only "Language" has tables. Any other identifier throws after the superclass has already
        // set identifier and length.
        if (identifier.equals("Language")) {
            // These are the same map objects for every instance, so a change made through one
            // instance shows in all of them.
            this.languages = LanguageTables.languages;
            this.translations = LanguageTables.translations;
        } else {
            throw new IllegalArgumentException("Hashmap identifier not defined in this class: " + identifier);
        }
    }

    /**
     * Stores String values in lowercase; any other value is stored as it is.
     */
    @Override
    public final void setValue(Object value) {
        if (value instanceof String) {
            // Keys in translations must therefore be lowercase. "AbC" and "abc" store the same
            // value, and setFrom stores what it reads through this method too.
            this.value = ((String) value).toLowerCase();
        } else {
            this.value = value;
        }
    }

    /**
     * Summary of overridden method:<br>
     * <b>Post:</b>
     * If <code>language</code> is a <code>LanguageString</code>, checks the superclass's
     * version of equals, and ensures that <code>strict, translations, </code> and
     * <code>languages</code> are also equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof LanguageString)) {
            return false;
        }
        LanguageString tl = (LanguageString) o;
        if (strict != tl.strict) {
            return false;
        }
        if (translations == null) {
            if (tl.translations != null) {
                return false;
            }
        } else if (!translations.equals(tl.translations)) {
            return false;
        }
        if (translations == null) {
            if (tl.translations != null) {
                return false;
            }
        } else if (!languages.equals(tl.languages)) {
            return false;
        }

        // The superclass then compares length and the stored value.
        return super.equals(o);
    }

    /**
     * Overridden toString method. Looks the value up in the translations table;
     * returns an empty String if there is no value or no entry for it.
     */
    @Override
    public final String toString() {
        if (value == null) {
            return "";
        }
        // A value with no entry returns "", the same as no value, so callers cannot tell the two
        // apart.
        if (translations.get(value) == null) {
            return "";
        }
        return translations.get(value).toString();
    }
}
