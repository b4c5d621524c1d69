package app.metadata.field;

/**
 * String helpers for the text fields.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Pads s with spaces on the right up to length characters; a longer s is returned as it is.
     */
    public static String padTo(String s, int length) {
        StringBuilder padded = new StringBuilder(s);
        while (padded.length() < length) {
            padded.append(' ');
        }
        return padded.toString();
    }
}
