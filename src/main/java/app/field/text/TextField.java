package app.field.text;

/**
 * A text field of a metadata structure: an identifier and a value that subclasses read from a
 * string at an offset, measure and format.
 */
public abstract class TextField {

    /**
     * The unique identifier of this field within the metadata structure
     */
    protected String identifier = null;

    /**
     * The value, or null when nothing has been set
     */
    protected Object value = null;

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Reads the value from string, starting at offset
     */
    public abstract void setFrom(String string, int offset);

    /**
     * @return the number of characters the formatted value takes
     */
    public abstract int getLength();

    /**
     * @return the value as it is written into the structure
     */
    public abstract String getFormatted();

    /**
     * Two fields are equal when their values are: both null, or equal objects.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextField)) {
            return false;
        }
        Object other = ((TextField) o).value;
        return (value == null) ? (other == null) : value.equals(other);
    }
}
