package app.layout.dialog.numbering;

/**
 * Stand-in for the engine's page number patterns ("1, 2, 3, …" ...), in the order of the field
 * dialog's number formats (app.fields.dialog.FieldData.formatNames).
 */
public final class NumberFormats {
    public static final String[] PATTERNS = app.fields.dialog.FieldData.formatNames;

    private NumberFormats() {
    }
}
