package app.field.text;

/**
 * A simple class for a string that holds everything from a given offset
 * of a source string to its end. If nothing has been set, the value is null.
 */
public class SuffixString extends TextField {

    /**
     * Creates a new SuffixString with a given unique identifier
     *
     * @param identifier the String unique identifier within the metadata structure that this SuffixString represents
     */
    public SuffixString(String identifier) {
        super();
        this.identifier = identifier;
    }

    /**
     * Sets the value of this string suffix to {@code string.substring(offset)}.
     *
     * @param string the string to extract this suffix from
     * @param offset the offset inside the string where the suffix starts
     */
    @Override
    public final void setFrom(String string, int offset) {
        if (string == null) {
            throw new NullPointerException("String is null");
        } else if ((offset < 0) || (offset >= string.length())) {
            throw new IndexOutOfBoundsException("Offset to String is out of bounds: offset = " + offset +
                    ", string.length()" + string.length());
        }
        // Takes everything from offset to the end. Offset must lie inside the string, so an empty
        // suffix can never be set this way.
        value = string.substring(offset);
    }

    /**
     * @return {@code (value == null ? 0 : value.length())}.
     */
    @Override
    public final int getLength() {
        String str = (String) value;
        // An unset value counts as zero length.
        return ((str == null) ? 0 : str.length());
    }

    /**
     * @return the String suffix stored in <code>value</code>, or null if none is set.
     */
    @Override
    public final String getFormatted() {
        // No padding or terminator is added, so the length matches getLength; returns null when
        // unset.
        return (String) value;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SuffixString)) {
            return false;
        }
        // Only the type is checked here; the superclass compares the values.
        return super.equals(object);
    }

    @Override
    public String toString() {
        return (String) value;
    }
}
