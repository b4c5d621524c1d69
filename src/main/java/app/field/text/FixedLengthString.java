package app.field.text;

import app.metadata.field.StringUtil;

/**
 * A class that represents a fixed-length string. If the string is too short
 * it will be padded for you; if it is too long it is cut to the fixed length.
 */
public class FixedLengthString extends TextField {

    /**
     * The number of characters in this string. This is not the same as this.value.length()
     */
    int length = 0;

    /**
     * Creates the FixedLengthString with a given unique identifier
     *
     * @param identifier the String unique identifier within the metadata structure that this FixedLengthString represents
     */
    public FixedLengthString(String identifier) {
        super();
        this.identifier = identifier;
        // Every instance starts at three characters, and nothing in this class changes it.
        this.length = 3;
    }

    @Override
    public final void setFrom(String string, int offset) {
        if (string == null) {
            throw new NullPointerException("String is null");
        } else if ((offset < 0) || (offset >= string.length())) {
            throw new IndexOutOfBoundsException("Offset to String is out of bounds: offset = " + offset +
                    ", string.length()" + string.length());
        }
        // Copies exactly length characters from offset, so the string must hold at least offset +
        // length characters or substring throws. With length 3, offset 2 on "abcdefg" this gives
        // "cde".
        setValue(string.substring(offset, offset + length));
    }


    /**
     * Returns the number of characters in this fixed-length string
     *
     * @return the number of characters in this string
     */
    @Override
    public final int getLength() {
        return length;
    }

    /**
     * Returns the value cut or padded to exactly <code>length</code> characters.
     * A null value gives <code>length</code> NUL characters.
     */
    @Override
    public final String getFormatted() {
        String result = null;
        if (value == null) {
            result = String.valueOf(new char[length]);
        } else {
            // A negative result means the value is too long and is cut. For "abcde" with length 3
            // this is -2 and gives "abc".
            int necessaryPadding = length - ((String) value).length();
            if (necessaryPadding < 0) {
                result = ((String) value).substring(0, length);
            } else if (necessaryPadding == 0) {
                // the right size already
                result = (String) value;
            } else {
                result = StringUtil.padTo((String) value, length);
            }
        }
        return result;
    }

    /**
     * Returns whether or not two FixedLengthStrings have the same contents
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FixedLengthString)) {
            return false;
        }
        // must be the same type of String, and must be the same length
        FixedLengthString that = (FixedLengthString) o;
        // Lengths are compared before the superclass compares values, so equal contents of
        // different lengths are not equal.
        if (this.length != that.length) {
            return false;
        }
        return super.equals(o);
    }

    /**
     * Returns a String representation of this object, which is the same as calling <code>getFormatted()</code>
     */
    @Override
    public String toString() {
        // This is the cut or padded form, so it can hold NUL or padding characters.
        return getFormatted();
    }
}
