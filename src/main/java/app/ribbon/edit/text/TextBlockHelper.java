/*
 * Caches a document's AutoText entry names on first use and answers menu state from them: whether
 * any exist, whether text is selected, and which entry the selected text matches. Every query goes
 * through getItems, so the names are read once and reused until load runs again.
 */
package app.ribbon.edit.text;

import app.document.model.core.DocumentCore;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text blocks of a document (document part 8): "自动图文集" entries, and whether the selected text is one of them.
 */
public class TextBlockHelper {
    private final DocumentCore doc;

    /**
     * Null until load runs. load replaces the whole array, so calling it again picks up entries
     * added since.
     */
    private String[] items;

    public TextBlockHelper(DocumentCore doc) {
        this.doc = doc;
    }

    public boolean isLoaded() {
        return items != null;
    }

    /** Reads the document's entry names. */
    public void load() {
        items = doc.getAutoTextNames();
    }

    public String[] getItems() {
        if (!isLoaded()) {
            load();
        }
        return items;
    }

    /** Entry names, or null if there are none. */
    public ArrayList<String> getStyles() {
        // Returns a fresh list on each call, so callers can change it without touching the cache.
        return getItems().length == 0 ? null : new ArrayList<String>(Arrays.asList(items));
    }

    public boolean isActive() {
        return getItems().length > 0;
    }

    public boolean isSelected() {
        return doc.getSelectionEnd() > doc.getSelectionStart();
    }

    /** Whether the selected text is the name of an entry. */
    public boolean isChecked() {
        return getActiveIndex() > 0;
    }

    /** Entries fit to text (document setting autoTextFit). */
    public boolean isAutoFit() {
        return Boolean.TRUE.equals(doc.getSetting("autoTextFit"));
    }

    /** Index (from 1) of the entry the selected text is, or 0 if it is none. */
    public int getActiveIndex() {
        String text = doc.getText().substring(doc.getSelectionStart(), doc.getSelectionEnd());
        // indexOf gives -1 for no match, so adding 1 yields 0. With entries {"a","b"} and "b"
        // selected, the result is 2.
        return Arrays.asList(getItems()).indexOf(text) + 1;
    }
}
