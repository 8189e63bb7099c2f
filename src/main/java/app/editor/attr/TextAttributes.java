/*
 * Bundles settings read while text is loaded; the nested Settings holds the document option bits
 * and can be changed in place.
 */
package app.editor.attr;

/**
 * Attributes used when reading text: the document's display options.
 */
public class TextAttributes {
    public final Settings settings = new Settings();

    public static class Settings {
        /** Display options of the document (DocumentCore.getDocumentOption): bit 1 shows field codes. */
        public int documentOption;
    }
}
