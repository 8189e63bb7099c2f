package emo.doors;

/**
 * Open documents: finds documents by name (implemented by the program's service emo.system.AppServices).
 */
public interface DocumentManager {
    /**
     * The document named key: key is "[book name]", "[book name]sheet name", or a sheet name of the current workbook; null when missing.
     */
    Document2 getDocument(String key);
}
