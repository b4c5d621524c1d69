package app.field.text;

/**
 * An indefinite length String that ends in a null character. It can set and
 * get its own String values. The getLength method returns the characters in
 * the String and an additional one for the c-style terminator.
 */
public final class NullTerminatedString extends TextField {

    /**
     * Creates a new instance of NullTerminatedString.
     * <p/>
     * The value property is located at this.value.
     *
     * @param identifier the String unique identifier within the metadata structure that this NullTerminatedString represents
     */
    public NullTerminatedString(String identifier) {
        super();
        this.identifier = identifier;
    }

    /**
     * Summary of the overridden method:
     * This method takes everything from <code>offset</code> up to the first null character.
     * A null character is interpreted as the end of the string; anything after it is ignored.
     * <p/>
     * In the event that a null character is not found, the rest of <code>string</code> will be used
     * for this <code>NullTerminatedString</code>.
     */
    @Override
    public final void setFrom(String string, int offset) {
        if (string == null) {
            throw new NullPointerException("String is null");
        } else if ((offset < 0) || (offset >= string.length())) {
            throw new IndexOutOfBoundsException("Offset to String is out of bounds: offset = " + offset +
                    ", string.length()" + string.length());
        }
        // indexOf(0, offset) looks for the NUL character from offset. "ab\0cd" at offset 0 gives
        // "ab", and everything after the NUL is dropped.
        int terminator = string.indexOf(0, offset);
        if (terminator >= 0) {
            value = string.substring(offset, terminator);
        } else {
            // With no terminator the rest is used, yet getLength still counts one more character
            // than was read.
            value = string.substring(offset);
        }
    }

    /**
     * @return the number of characters in this String, plus one for the null terminator
     */
    @Override
    public final int getLength() {
        if (value != null) {
            // "ab" reports 3, which covers the terminator that getFormatted appends. An unset
            // value reports 0, not 1.
            return ((String) value).length() + 1;
        } else {
            return 0;
        }
    }


    /**
     * Returns the value of this object, <em>with</em> the null character appended.
     * If this <code>NullTerminatedString</code> has no value, an empty
     * String will be returned.
     */
    @Override
    public final String getFormatted() {
        if (value != null) {
            // Appending '\0' keeps getFormatted().length() equal to getLength().
            return value.toString() + '\0';
        } else {
            return "";
        }
    }

    /**
     * Returns <code>true</code> if <code>object</code> is a <code>NullTerminatedString</code>
     * and the superclass's <code>equals</code> method agrees.
     */
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof NullTerminatedString)) {
            return false;
        }
        return super.equals(object);
    }

    @Override
    public final String toString() {
        // Unlike getFormatted, this adds no terminator and returns null when unset.
        return (String) value;
    }
}
