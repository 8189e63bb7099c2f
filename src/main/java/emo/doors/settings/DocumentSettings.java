/*
 * Reads and writes the program's option settings, kept in three stores. Program-wide options go to
 * user preferences under this package's node. Per-document options, such as passwords, the
 * protected page range and calculation settings, go to the properties of a document's info. Sheet
 * view state goes to the current workbook's attributes. Most getters re-read the preference on
 * each call with a fixed default, so a value set through one instance is seen by all; unitType,
 * factorEnabled and the saved label list are instead held per instance. Many methods are aliases
 * sharing one key, and options split by document kind append the kind number to the key.
 */
package emo.doors.settings;

import java.awt.Frame;
import java.awt.FontMetrics;

/**
 * Measurement settings of the program: the unit, and whether to measure in characters (character units) or a fixed unit.
 */
public class DocumentSettings {
    /** Unit (changed in the options dialog, kept in user settings): 0 inch, 1 centimeter, 2 millimeter, 3 point, 4 pica. */
    private int unitType = OPTIONS.getInt("unitIndex", 1);

    /** Whether to measure in character widths (changed in the options dialog, kept in user settings). */
    private boolean factorEnabled = OPTIONS.getBoolean("unitByCharWidth", false);

    private boolean fixedUnit;

    /**
     * Returns the unit read when this instance was built or last set by setUnitIndex; user
     * settings are not re-read, so a unit changed through another instance is not seen here.
     */
    public int getUnitType() {
        return unitType;
    }

    /**
     * Whether frame measures indents and tab stops in characters.
     */
    public boolean isFactorEnabled(Frame frame) {
        // Returns the flag read from unitByCharWidth at construction or set by setUnitByCharWidth;
        // the frame passed in does not change the result.
        return factorEnabled;
    }

    public boolean isFixedUnit() {
        return fixedUnit;
    }

    /**
     * Height of a line of text.
     */
    public int getTextHeight(FontMetrics metrics) {
        // FontMetrics.getHeight is leading plus ascent plus descent, which is the distance between
        // the baselines of two adjacent lines in that font.
        return metrics.getHeight();
    }

    /**
     * Default template folder: Templates/DefaultTemplate under the program's user data folder.
     */
    public String getPath() {
        // Each part is joined with the platform's name separator, so the path is well formed on
        // both Windows and Unix-like systems.
        return emo.system.PlatformHelper.getSpecialFolder(7) + java.io.File.separator + "Templates"
            + java.io.File.separator + "DefaultTemplate";
    }

    /**
     * Text setting id (as 2, the document's default title), kept in user settings; "" when never set.
     */
    public String getString(int id) {
        // Reads key "string" plus id from the same preferences node as OPTIONS, so getString(2)
        // reads key string2; "" is returned both when the key is missing and when the backing
        // store can't be read.
        return java.util.prefs.Preferences.userNodeForPackage(DocumentSettings.class).get("string" + id, "");
    }

    /** Unit (as getUnitType). */
    public int getMeasureUnit() {
        // Reads the same field as getUnitType and getUnitIndex, so all three always agree.
        return unitType;
    }

    /** Text document layout: 0 page, 1 no page breaks (no right-aligned page numbers). */
    public int pageStyle;

    /** Page setup (the layout in these settings). */
    public DocumentSettings getPageSetup() {
        // Returns this very instance, so page style and unit read through the page setup are these
        // settings' values, not a separate copy.
        return this;
    }

    public int getPageStyle() {
        // pageStyle is a public field, so code can assign it directly; this getter and
        // getPageSetup().pageStyle read the same value.
        return pageStyle;
    }

    /*
     * Options dialog settings. Program settings are kept in user settings (java.util.prefs) and survive a restart; settings split by document type
     * have the type after the key (0 sheet, 1 text, 2 presentation). Document settings (passwords, protected page range) are in document info; workbook view and calculation
     * options are in workbook properties.
     */
    private static final java.util.prefs.Preferences OPTIONS = java.util.prefs.Preferences.userNodeForPackage(DocumentSettings.class);

    /**
     * Preferences.getBoolean gives def unless the stored text is true or false in any case, so
     * values written by put from a boolean read back exactly.
     */
    private static boolean is(String key, boolean def) { return OPTIONS.getBoolean(key, def); }
    /**
     * A stored text that is not a decimal int, such as "1.5", reads as def instead of failing.
     */
    private static int num(String key, int def) { return OPTIONS.getInt(key, def); }
    private static String text(String key, String def) { return OPTIONS.get(key, def); }
    /**
     * Every value is stored as String.valueOf text: booleans as true or false and numbers in
     * decimal, so is, num and Preferences.getFloat can parse them back. A null value becomes the
     * four-letter text null, and no flush is called here.
     */
    private static void put(String key, Object value) { OPTIONS.put(key, String.valueOf(value)); }

    /** Setting key of document doc (null when missing). */
    private static String docValue(emo.doors.Document2 doc, String key) {
        // A null doc reads as a missing key, so every document getter built on this returns its
        // default (null, false, 1, 100 or 0.001) when no document is given.
        return doc == null ? null : doc.getInfo().getProperties().getProperty(key);
    }

    /** Sets key of document doc; removes it when value is null or "". */
    private static void setDocValue(emo.doors.Document2 doc, String key, String value) {
        // Both null and "" remove the key, so clearing a password leaves no entry. The boolean
        // flags below store "1" when true and remove the key when false; a null doc makes the call
        // do nothing.
        if (doc != null && (value == null || value.isEmpty())) {
            doc.getInfo().getProperties().remove(key);
        } else if (doc != null) {
            doc.getInfo().getProperties().setProperty(key, value);
        }
    }

    /** The document of the current document window; null when none. */
    private static emo.doors.Document2 active(emo.system.AppContext2 app) {
        // Every security, precision and view method that acts on the current document goes through
        // this, so they affect the window that is active at the moment of the call.
        return app.getMainControl().getActiveDocument();
    }

    /** The current workbook; null when the current document is not a workbook. */
    private static app.core.model.Workbook2 book(emo.system.AppContext2 app) {
        emo.doors.Document2 doc = active(app);
        // With no active document, null is returned before getWorkbook is asked.
        return doc == null ? null : doc.getWorkbook();
    }

    /** Sets view state id of the current workbook (see Workbook2.getViewState). */
    private static void setView(emo.system.AppContext2 app, int id, Object value) {
        // book(app) is evaluated twice, and each call looks up the active document again; with no
        // workbook the value is dropped without any error.
        if (book(app) != null) {
            book(app).setAttribute(2, 0, id, value);
        }
    }

    /** Whether feature id is available: features listed (comma separated) in user setting disabledFeatures are not. */
    public boolean isEnabled(int id) {
        // Commas are added to both the list and the id so that only whole entries match. With
        // disabledFeatures "3,12" the text becomes ",3,12,": id 12 matches ",12," and is disabled,
        // while id 1 does not match. An entry written with a space, as "3, 12", does not match 12.
        return !("," + text("disabledFeatures", "") + ",").contains("," + id + ",");
    }

    // General: interface and personal info
    public int getScheme() { return num("scheme", 0); }
    public void setScheme(int i) { put("scheme", i); }
    /**
     * The getter and setter names differ, but both use key docType.
     */
    public int getDocTypeIndex() { return num("docType", 0); }
    public void setDocType(int i) { put("docType", i); }
    public boolean isFloatingBar() { return is("floatingBar", true); }
    public void setFloatingBar(boolean b) { put("floatingBar", b); }
    /**
     * Until a name is stored, the operating system account name from user.name is returned, or ""
     * when that property is missing.
     */
    public String getUserName() { return text("userName", System.getProperty("user.name", "")); }
    public String getAbbreviation() { return text("abbreviation", ""); }
    public void setAbbreviation(String s) { put("abbreviation", s); }
    public String getAddress() { return text("address", ""); }
    public void setAddress(String s) { put("address", s); }
    public boolean isOfficeLoad() { return is("officeLoad", false); }
    public void setOfficeLoad(boolean b) { put("officeLoad", b); }
    public boolean isStartScreen() { return is("startScreen", true); }
    public void setStartScreen(boolean b) { put("startScreen", b); }

    /**
     * Sets the user name and returns the name kept: an empty name is not kept, the old one stays.
     */
    public String setUserName(emo.system.AppContext2 app, String name) {
        // name must not be null, since isEmpty would throw. Only a non-empty name is written. The
        // result is read back from the settings, so for "" it is the earlier name or the account
        // default.
        if (!name.isEmpty()) {
            put("userName", name);
        }
        return getUserName();
    }

    // Advanced: drawing objects, display, save, file integration, general
    public boolean isPrintFrontSide() { return is("printFrontSide", false); }
    public void setPrintFrontSide(boolean b) { put("printFrontSide", b); }
    public boolean isPrintBackSide() { return is("printBackSide", false); }
    public void setPrintBackSide(boolean b) { put("printBackSide", b); }
    public boolean isAlwaysBackup() { return is("alwaysBackup", false); }
    public void setAlwaysBackup(boolean b) { put("alwaysBackup", b); }
    public boolean isOpenOnNavigate() { return is("openOnNavigate", false); }
    public void setOpenOnNavigate(emo.system.AppContext2 app, boolean b) { put("openOnNavigate", b); }
    public int getNewTypeIndex() { return num("newType", 0); }
    public void setNewTypeIndex(int i) { put("newType", i); }
    public int getSendType() { return num("sendType", 0); }
    public void setSendType(int i) { put("sendType", i); }
    public boolean isSendCurrentOnly() { return is("sendCurrentOnly", true); }
    public void setSendCurrentOnly(boolean b) { put("sendCurrentOnly", b); }
    /**
     * Each document kind keeps its own undo limit under undoLimit plus type, such as undoLimit1;
     * the limit is 100 when never set.
     */
    public int getUndoLimit(int type) { return num("undoLimit" + type, 100); }
    public void setUndoLimit(emo.system.AppContext2 app, int limit, int type) { put("undoLimit" + type, limit); }
    /**
     * key is appended to the setting name, so each history kind has its own on and off flag and
     * its own day count, 30 when never set.
     */
    public boolean isHistoryEnabled(String key) { return is("history" + key, true); }
    public void setHistoryEnabled(String key, boolean b) { put("history" + key, b); }
    public int getKeepHistory(String key) { return num("keepHistory" + key, 30); }
    public void setKeepHistory(String key, int days) { put("keepHistory" + key, days); }
    public boolean isPreviewFont() { return is("previewFont", true); }
    public void setPreviewFont(boolean b) { put("previewFont", b); }
    public boolean isLargeImageSharp() { return is("largeImageSharp", false); }
    public void setLargeImageSharp(boolean b) { put("largeImageSharp", b); }
    public boolean isImageSmoothing() { return is("imageSmoothing", true); }
    public void setImageSmoothing(boolean b) { put("imageSmoothing", b); }
    public int getMaxMediaSize() { return num("maxMediaSize", 100); }
    public void setMaxMediaSize(int kb) { put("maxMediaSize", kb); }
    public boolean isRecentListShown() { return is("recentList", true); }
    public void setRecentListShown(boolean b) { put("recentList", b); }
    /**
     * When no count has been stored, the default is RecentFileList.MAX.
     */
    public int getRecentCount() { return num("recentCount", emo.system.RecentFileList.MAX); }
    public String getMenuFont() { return text("menuFont", "Dialog"); }
    public void setMenuFont(String s) { put("menuFont", s); }
    /** Menu font size, in 1/getFontSizeScale points. */
    public int getMenuFontSize() { return num("menuFontSize", 12 * getFontSizeScale()); }
    /**
     * Takes whole points and stores them scaled by 20, while getMenuFontSize returns the stored
     * scaled value. setMenuFontSize(12) stores 240, and getMenuFontSize then returns 240, the same
     * as its default.
     */
    public void setMenuFontSize(int points) { put("menuFontSize", points * getFontSizeScale()); }
    /** Storage unit of font sizes: the stored value is points times it (twentieths of a point). */
    public int getFontSizeScale() { return 20; }
    /**
     * Both names return the same scale of 20, so font sizes stored through either one share one
     * unit.
     */
    public int getFontSizeUnit() { return getFontSizeScale(); }
    public int getUnitIndex() { return unitType; }

    /**
     * Shows this many recent files: the list keeps only the first count.
     */
    public void setRecentCount(int count) {
        // The count is stored first and then the live list is trimmed to it. Lowering the count
        // drops entries at once, and raising it later does not bring them back.
        put("recentCount", count);
        setClearRecent(count);
    }

    /**
     * Clears the recent document list, keeping only the first keep.
     */
    public void setClearRecent(int keep) {
        // The list comes from the application instance, not from a context passed in.
        emo.system.RecentFileList list = emo.system.AppContext2.getInstance(null).getRecentFileList();
        String[] paths = list.getPaths();
        // Starting at keep leaves entries 0 to keep-1. With 10 paths and keep 4, paths 4 to 9 are
        // removed. A negative keep is raised to 0, which removes every entry, and a keep at or
        // past the length removes nothing.
        for (int i = Math.max(0, keep); i < paths.length; i++) {
            list.remove(paths[i]);
        }
    }

    /**
     * Clears history: records when it was cleared (history of the last days days only).
     */
    public void setClearHistory(int days) {
        // Multiplying by a long literal keeps the product from overflowing int. For days 30 it is
        // 2,592,000,000 ms, which is more than the int maximum of 2,147,483,647, and it is
        // subtracted from now to give the cutoff time.
        put("historyClearedBefore", System.currentTimeMillis() - days * 86400000L);
    }

    /**
     * Sets the unit (index into DlgUtility.UNIT_NAMES), shared by all document kinds.
     */
    public void setUnitIndex(emo.system.AppContext2 app, int type, int index) {
        // The field is updated along with user settings so this instance sees the new unit at
        // once; type is not part of the key, so one unit serves every document kind.
        unitType = index;
        put("unitIndex", index);
    }

    /** Selectable menu fonts: this machine's font families. */
    public java.util.Vector<String> getMenuFontNames() {
        // The list is built fresh on each call from the font families installed at that moment.
        return new java.util.Vector<String>(java.util.Arrays.asList(
            java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
    }

    /** Whether the program opens Microsoft Office files of type type (0 sheet, 1 text, 2 presentation). */
    public boolean isOfficeOpen(emo.system.AppContext2 app, int type) { return is("officeOpen" + type, false); }
    /**
     * RTF has one flag for all document kinds, unlike officeOpen, which has one key per type.
     */
    public boolean isRtfOpen(emo.system.AppContext2 app) { return is("rtfOpen", false); }

    /**
     * File open takeover: records open when changed is true, rtf when rtfChanged is true.
     */
    public void setOfficeOpen(emo.system.AppContext2 app, boolean changed, boolean open, int type, boolean rtfChanged, boolean rtf) {
        // Only flagged values are written, so a dialog can pass current values for parts the user
        // left alone without storing them. With changed false and rtfChanged true, only rtfOpen is
        // written.
        if (changed) {
            put("officeOpen" + type, open);
        }
        if (rtfChanged) {
            put("rtfOpen", rtf);
        }
    }

    /** Folder of integrated file kind i (documents, templates, autorecover, backup). */
    public String getFilePath(int i) {
        // i must be 0 to 3 because it indexes this array; any other value throws
        // ArrayIndexOutOfBoundsException. The empty name makes the default for 0 the home
        // directory itself, and for 2 it is AutoRecover under the home directory.
        String[] names = {"", "Templates", "AutoRecover", "Backup"};
        return text("filePath" + i, new java.io.File(System.getProperty("user.home"), names[i]).getPath());
    }

    /**
     * Stored under filePath plus i; once set, getFilePath returns it instead of the default under
     * the home directory.
     */
    public void setFilePath(String path, int i) { put("filePath" + i, path); }

    // Security options: kept in the document
    public String getOpenPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "openPassword"); }
    /**
     * Passwords sit in the document's info properties; passing "" or null removes the key, and
     * getOpenPassword then returns null.
     */
    public void setOpenPassword(emo.system.AppContext2 app, emo.doors.Document2 doc, String s) { setDocValue(doc, "openPassword", s); }
    public String getModifyPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "modifyPassword"); }
    public void setModifyPassword(emo.system.AppContext2 app, emo.doors.Document2 doc, String s) { setDocValue(doc, "modifyPassword", s); }
    public String getContentPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "contentPassword"); }
    public void setContentPassword(emo.system.AppContext2 app, emo.doors.Document2 doc, String s) { setDocValue(doc, "contentPassword", s); }
    public String getFormPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "formPassword"); }
    public void setFormPassword(emo.system.AppContext2 app, emo.doors.Document2 doc, String s) { setDocValue(doc, "formPassword", s); }
    /**
     * These are presence flags: true is stored as "1" and false removes the key, so any stored
     * value counts as true.
     */
    public boolean isReadOnlyAdvised(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "readOnlyAdvised") != null; }
    public void setReadOnlyAdvised(emo.system.AppContext2 app, emo.doors.Document2 doc, boolean b) { setDocValue(doc, "readOnlyAdvised", b ? "1" : null); }
    public boolean isDigitalSign(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "digitalSign") != null; }
    public void setDigitalSign(emo.system.AppContext2 app, emo.doors.Document2 doc, boolean b) { setDocValue(doc, "digitalSign", b ? "1" : null); }
    /** Whether the document is under security control (has a content master password). */
    public boolean isSecured(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "contentPassword") != null; }
    /** Whether forms are protected (have a form protection password). */
    public boolean isFormProtected(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "formPassword") != null; }
    /** A content master password can only be set on an open document. */
    public boolean canSetContentPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return doc != null; }
    /** A form protection password can only be set on a text document. */
    public boolean canSetFormPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return doc != null && doc.window.type == emo.system.FocusPanel.TEXT; }
    /**
     * Compares s with the active document's stored password. When none is stored, or no document
     * is active, the stored value is null and the result is false. A null s throws
     * NullPointerException.
     */
    public boolean verifyModifyPassword(emo.system.AppContext2 app, String s) { return s.equals(getModifyPassword(app, active(app))); }
    public boolean verifyContentPassword(emo.system.AppContext2 app, String s) { return s.equals(getContentPassword(app, active(app))); }
    public boolean verifyFormPassword(emo.system.AppContext2 app, String s) { return s.equals(getFormPassword(app, active(app))); }
    /** Page range protected by the content master password (from 1). */
    public int getRangeStart(emo.system.AppContext2 app, emo.doors.Document2 doc) { return Integer.parseInt(java.util.Objects.toString(docValue(doc, "rangeStart"), "1")); }
    public void setRangeStart(emo.system.AppContext2 app, emo.doors.Document2 doc, int page) { setDocValue(doc, "rangeStart", String.valueOf(page)); }
    /**
     * Pages are stored as decimal text. The range getters return page 1 when the key is missing,
     * and a stored value that is not an integer makes them throw NumberFormatException.
     */
    public int getRangeEnd(emo.system.AppContext2 app, emo.doors.Document2 doc) { return Integer.parseInt(java.util.Objects.toString(docValue(doc, "rangeEnd"), "1")); }
    public void setRangeEnd(emo.system.AppContext2 app, emo.doors.Document2 doc, int page) { setDocValue(doc, "rangeEnd", String.valueOf(page)); }

    /**
     * Records that the current document's security settings changed (the document is rewritten on save).
     */
    public void markSecurityChanged(emo.system.AppContext2 app) {
        // With no active document nothing is recorded, because setDocValue ignores a null
        // document.
        setDocValue(active(app), "securityChanged", "1");
    }

    // Save
    public boolean isPromptFileProperties() { return is("promptProperties", false); }
    public void setPromptFileProperties(emo.system.AppContext2 app, boolean b) { put("promptProperties", b); }
    public boolean isSaveMacroFile() { return is("saveMacroFile", false); }
    public void setSaveMacroFile(boolean b) { put("saveMacroFile", b); }
    public boolean isAutoCompress() { return is("autoCompress", true); }
    public void setAutoCompress(boolean b) { put("autoCompress", b); }
    /**
     * Timed save keys carry the document kind, so each kind has its own flag, on by default, and
     * its own interval in minutes, 10 by default.
     */
    public boolean isTimedSave(int type) { return is("timedSave" + type, true); }
    public void setTimedSave(int type, boolean b) { put("timedSave" + type, b); }
    public int getTimedSaveInterval(int type) { return num("timedSaveInterval" + type, 10); }
    public void setTimedSaveInterval(int type, int minutes) { put("timedSaveInterval" + type, minutes); }
    public boolean isAutoRenameOnSaveAs() { return is("autoRename", false); }
    public void setAutoRenameOnSaveAs(boolean b) { put("autoRename", b); }
    public int getDefaultSaveType() { return num("defaultSaveType", 0); }
    public void setDefaultSaveType(int i) { put("defaultSaveType", i); }
    public boolean isKeepOriginalFormat() { return is("keepOriginalFormat", true); }
    public void setKeepOriginalFormat(boolean b) { put("keepOriginalFormat", b); }
    public boolean isPromptOnClose() { return is("promptOnClose", true); }
    public void setPromptOnClose(boolean b) { put("promptOnClose", b); }
    public boolean isCustomServerEnabled() { return is("customServer", false); }
    public void setCustomServerEnabled(emo.system.AppContext2 app, boolean b) { put("customServer", b); }
    public String getCustomServerAddress() { return text("customServerAddress", ""); }
    public void setCustomServerAddress(emo.system.AppContext2 app, String s) { put("customServerAddress", s); }

    // Proofing
    public boolean isIgnoreNumbers() { return is("ignoreNumbers", true); }
    /**
     * Each proofing flag has its own key, and the defaults differ: numbers, all caps and URLs are
     * ignored by default, while initial caps and mixed case are not.
     */
    public void setIgnoreNumbers(boolean b) { put("ignoreNumbers", b); }
    public boolean isIgnoreInitialCaps() { return is("ignoreInitialCaps", false); }
    public void setIgnoreInitialCaps(boolean b) { put("ignoreInitialCaps", b); }
    public boolean isIgnoreMixedCase() { return is("ignoreMixedCase", false); }
    public void setIgnoreMixedCase(boolean b) { put("ignoreMixedCase", b); }
    public boolean isMarkDuplicates() { return is("markDuplicates", true); }
    public void setMarkDuplicates(boolean b) { put("markDuplicates", b); }
    public boolean isCompoundHint() { return is("compoundHint", false); }
    public void setCompoundHint(boolean b) { put("compoundHint", b); }
    public boolean isIgnoreAllCaps() { return is("ignoreAllCaps", true); }
    public void setIgnoreAllCaps(boolean b) { put("ignoreAllCaps", b); }
    public boolean isIgnoreUrl() { return is("ignoreUrl", true); }
    public void setIgnoreUrl(boolean b) { put("ignoreUrl", b); }
    public boolean isDistinguishCase() { return is("distinguishCase", false); }
    public void setDistinguishCase(boolean b) { put("distinguishCase", b); }
    public boolean isSuggestCorrections() { return is("suggestCorrections", true); }
    public void setSuggestCorrections(boolean b) { put("suggestCorrections", b); }

    // Language
    public int getDefaultLanguage() { return num("defaultLanguage", 0); }
    /**
     * Language settings are program-wide; only the sheet direction below is stored per workbook.
     */
    public void setDefaultLanguage(emo.system.AppContext2 app, int i) { put("defaultLanguage", i); }
    public int getDigitLanguage() { return num("digitLanguage", 0); }
    public void setDigitLanguage(int i) { put("digitLanguage", i); }
    public boolean isHyphenate(emo.system.AppContext2 app) { return is("hyphenate", false); }
    public void setHyphenate(emo.system.AppContext2 app, boolean b) { put("hyphenate", b); }
    public boolean isLongCharMode(emo.system.AppContext2 app) { return is("longCharMode", false); }
    public void setLongCharMode(emo.system.AppContext2 app, boolean b) { put("longCharMode", b); }
    public int getCursorMode() { return num("cursorMode", 0); }
    public void setCursorMode(emo.system.AppContext2 app, int i) { put("cursorMode", i); }
    public int getDefaultDirection() { return num("defaultDirection", 0); }
    public void setDefaultDirection(emo.system.AppContext2 app, int i) { put("defaultDirection", i); }

    /** Whether the current sheet shows right to left. */
    public boolean isSheetRightToLeft(emo.system.AppContext2 app) {
        // Reads the attribute stored at the active sheet's index. Only a stored Boolean.TRUE
        // counts, so a missing or non-Boolean value, or no workbook, reads as left to right.
        app.core.model.Workbook2 book = book(app);
        return book != null && Boolean.TRUE.equals(book.getAttribute(2, 1, book.indexOf(book.getActiveSheet())));
    }

    public void setSheetRightToLeft(emo.system.AppContext2 app, boolean b) {
        app.core.model.Workbook2 book = book(app);
        if (book != null) {
            // Written at the active sheet's index, so each sheet keeps its own direction; with no
            // workbook the call does nothing.
            book.setAttribute(2, 1, book.indexOf(book.getActiveSheet()), b);
        }
    }

    // For new workbooks
    public String getWesternFont() { return text("westernFont", "Dialog"); }
    /**
     * Fonts for new workbooks default to Dialog, a Java logical font that the runtime maps to an
     * installed font.
     */
    public void setWesternFont(String s) { put("westernFont", s); }
    public String getChineseFont() { return text("chineseFont", "Dialog"); }
    public void setChineseFont(String s) { put("chineseFont", s); }
    /** Font size of new workbooks, in 1/getFontSizeUnit points. */
    public int getDefaultFontSize() { return num("defaultFontSize", 11 * getFontSizeUnit()); }
    /**
     * Takes points and stores them multiplied by getFontSizeUnit, while getDefaultFontSize returns
     * the stored scaled value; the default of 11 points reads as 220.
     */
    public void setDefaultFontSize(int points) { put("defaultFontSize", points * getFontSizeUnit()); }
    public int getSheetCount() { return num("sheetCount", 3); }
    public void setSheetCount(int i) { put("sheetCount", i); }

    // Formulas
    public int getRecalcMode() { return num("recalcMode", 0); }
    /**
     * The recalculation mode is program-wide, while the iteration settings below live in each
     * document.
     */
    public void setRecalcMode(emo.system.AppContext2 app, int i) { put("recalcMode", i); }
    public boolean isRecalcBeforeSave() { return is("recalcBeforeSave", true); }
    public void setRecalcBeforeSave(boolean b) { put("recalcBeforeSave", b); }
    public boolean isFormulaAutoComplete() { return is("formulaAutoComplete", true); }
    public void setFormulaAutoComplete(boolean b) { put("formulaAutoComplete", b); }
    public boolean isR1C1Style() { return is("r1c1", false); }
    /**
     * getReferenceStyle derives 0 or 1 from this same flag, so the two never disagree.
     */
    public void setR1C1Style(emo.system.AppContext2 app, boolean b) { put("r1c1", b); }
    /** Reference style: 0 A1, 1 R1C1. */
    public int getReferenceStyle() { return isR1C1Style() ? 1 : 0; }
    /**
     * Iteration settings live in the document, so each workbook keeps its own; with no document
     * they read as off, 100 iterations and a maximum change of 0.001.
     */
    public boolean isIterationEnabled(emo.doors.Document2 doc) { return docValue(doc, "iteration") != null; }
    public void setIterationEnabled(emo.doors.Document2 doc, boolean b) { setDocValue(doc, "iteration", b ? "1" : null); }
    /**
     * A stored value that does not parse throws NumberFormatException instead of falling back to
     * the default.
     */
    public int getMaxIterations(emo.doors.Document2 doc) { return Integer.parseInt(java.util.Objects.toString(docValue(doc, "maxIterations"), "100")); }
    public void setMaxIterations(emo.doors.Document2 doc, int i) { setDocValue(doc, "maxIterations", String.valueOf(i)); }
    public double getMaxChange(emo.doors.Document2 doc) { return Double.parseDouble(java.util.Objects.toString(docValue(doc, "maxChange"), "0.001")); }
    /**
     * String.valueOf(double) produces text that Double.parseDouble turns back into the same
     * double, so 0.001 round-trips as "0.001".
     */
    public void setMaxChange(emo.doors.Document2 doc, double d) { setDocValue(doc, "maxChange", String.valueOf(d)); }

    /** Recalculates all formulas of workbook book. */
    public void recalcAllSheets(app.core.model.Workbook2 book) {
        // Formulas are recalculated first and the workbook is refreshed afterwards, so the display
        // shows the new results; in the other order the refresh would show old values.
        app.spreadsheet.engine.calc.Formula.recalculate(book);
        book.refresh();
    }

    /** Recalculates the current sheet of workbook book (results are computed on demand, as for the whole workbook). */
    public void recalcCurrentSheet(app.core.model.Workbook2 book) {
        // The whole workbook is recalculated, so this costs the same as recalcAllSheets.
        recalcAllSheets(book);
    }

    // Custom lists
    /** Table number and start row of custom lists in the option table (see AppControl.getOption). */
    public static int getSheetId() { return 1; }
    /**
     * Always row 0, paired with table 1 from getSheetId.
     */
    public int getCustomListRow() { return 0; }

    // Sheet options
    public boolean isEnterMoveSelection() { return is("enterMove", true); }
    public void setEnterMoveSelection(boolean b) { put("enterMove", b); }
    public int getEnterMoveDirection() { return num("enterMoveDirection", 0); }
    public void setEnterMoveDirection(int i) { put("enterMoveDirection", i); }
    public int getBatchInsertDirection() { return num("batchInsertDirection", 0); }
    public void setBatchInsertDirection(int i) { put("batchInsertDirection", i); }
    public boolean isEditInCell() { return is("editInCell", true); }
    public void setEditInCell(boolean b) { put("editInCell", b); }
    public boolean isDragDropEnabled() { return is("cellDragDrop", true); }
    public void setDragDropEnabled(boolean b) { put("cellDragDrop", b); }
    public boolean isOverwriteAlert() { return is("overwriteAlert", true); }
    public void setOverwriteAlert(boolean b) { put("overwriteAlert", b); }
    public boolean isAutoPercentEntry() { return is("autoPercent", true); }
    public void setAutoPercentEntry(boolean b) { put("autoPercent", b); }
    public boolean isExtendFormats() { return is("extendFormats", true); }
    public void setExtendFormats(boolean b) { put("extendFormats", b); }
    public boolean isFixedDecimal() { return is("fixedDecimal", false); }
    public int getFixedDecimalPlaces() { return num("fixedDecimalPlaces", 2); }
    /**
     * Both values are written on every call, so turning fixed decimal off still stores the number
     * of places.
     */
    public void setFixedDecimal(emo.system.AppContext2 app, boolean b, int places) { put("fixedDecimal", b); put("fixedDecimalPlaces", places); }
    public boolean isAutoComplete() { return is("autoComplete", true); }
    public void setAutoComplete(boolean b) { put("autoComplete", b); }
    public boolean isShowPasteOptions() { return is("showPasteButton", true); }
    public void setShowPasteOptions(boolean b) { put("showPasteButton", b); }
    public boolean isCopyWithFormat() { return is("copyWithFormat", true); }
    public void setCopyWithFormat(emo.system.AppContext2 app, boolean b) { put("copyWithFormat", b); }
    /** Formula bar: 0 hidden, 1 always shown, 2 shown automatically. */
    public int getFormulaBarMode() { return num("formulaBar", 1); }
    public void setFormulaBarMode(emo.system.AppContext2 app, int i) { put("formulaBar", i); }
    /**
     * Shared with getPasteLinkShading and setPasteLinkShading of text documents: all of them use
     * key pasteLinkShading, 2 when never set.
     */
    public int getLinkShadingMode() { return num("pasteLinkShading", 2); }
    public void setLinkShadingMode(int i) { put("pasteLinkShading", i); }
    /**
     * Scroll bar keys carry the document kind, such as hScroll0, so each kind keeps its own
     * visibility; scroll bars are visible by default.
     */
    public boolean isHorizontalScrollBarVisible(emo.system.AppContext2 app, int type) { return is("hScroll" + type, true); }
    public void setHorizontalScrollBarVisible(emo.system.AppContext2 app, boolean b, int type) { put("hScroll" + type, b); }
    public boolean isVerticalScrollBarVisible(emo.system.AppContext2 app, int type) { return is("vScroll" + type, true); }
    public void setVerticalScrollBarVisible(emo.system.AppContext2 app, boolean b, int type) { put("vScroll" + type, b); }
    /**
     * This getter always reads the sheet kind's key, while the setter writes the key of the type
     * passed, so a status bar set for another kind is not seen here; isShowStatusBar reads the
     * current kind's key instead.
     */
    public boolean isStatusBarVisible() { return is("statusBar" + emo.system.FocusPanel.SHEET, true); }
    public void setStatusBarVisible(emo.system.AppContext2 app, boolean b, int type) { put("statusBar" + type, b); }
    public boolean isTaskPaneVisible() { return is("taskPane", true); }
    public void setTaskPaneVisible(boolean b) { put("taskPane", b); }
    public boolean isShowAllObjects(emo.system.AppContext2 app) { return is("showAllObjects", true); }
    public void setShowAllObjects(emo.system.AppContext2 app, boolean b) { put("showAllObjects", b); }
    /**
     * cell is not part of the key, so the setting applies to every cell alike.
     */
    public boolean isIconInCell(emo.system.AppContext2 app, Object cell) { return is("iconInCell", false); }
    public void setIconInCell(emo.system.AppContext2 app, Object cell, boolean b) { put("iconInCell", b); }
    /** Comments: 0 no comments or indicators, 1 indicators only, 2 indicators and comments. */
    public int getCommentDisplayMode() { return num("commentDisplay", 1); }
    /**
     * Mode values are stored as given; the mode is 1 when never set.
     */
    public void setCommentDisplayMode(emo.system.AppContext2 app, int i) { put("commentDisplay", i); }
    public boolean isHiddenTextPrintEnabled() { return is("printHiddenText", false); }
    /**
     * These two getters read separate keys, printHiddenText and hiddenTextMode, which are written
     * by setPrintHiddenText and setHiddenTextPrinted further down.
     */
    public boolean isHiddenTextPrinted() { return is("hiddenTextMode", false); }
    /** Picture insertion: 0 in cell (icon), 1 in cell (object), 2 floating over the sheet. */
    public int getPictureInsertMode() { return num("pictureInsert", 2); }
    public void setPictureInsertMode(int i) { put("pictureInsert", i); }
    /**
     * View changes go only to the current workbook and are dropped without error when no workbook
     * is active.
     */
    public void setGridlineColor(emo.system.AppContext2 app, java.awt.Color c) { setView(app, 5, c); }
    /**
     * The flag is inverted into the stored value: visible is stored as 0 and hidden as 1, for
     * gridlines, headers, zero values, formulas and page breaks alike.
     */
    public void setGridlinesVisible(emo.system.AppContext2 app, boolean b) { setView(app, 0, b ? 0 : 1); }
    public void setHeadersVisible(emo.system.AppContext2 app, boolean b) { setView(app, 1, b ? 0 : 1); }
    public void setZeroValuesVisible(emo.system.AppContext2 app, boolean b) { setView(app, 2, b ? 0 : 1); }
    public void setFormulasVisible(emo.system.AppContext2 app, boolean b) { setView(app, 3, b ? 0 : 1); }
    public void setPageBreaksVisible(emo.system.AppContext2 app, boolean b) { setView(app, 4, b ? 0 : 1); }
    /**
     * Unlike the five setters above, the boolean is stored as it is, not inverted.
     */
    public void setSheetTabsVisible(emo.system.AppContext2 app, boolean b) { setView(app, 6, b); }
    /**
     * Stored in the document, so each workbook keeps its own date system; an absent key means off.
     */
    public boolean isDate1904(emo.doors.Document2 doc) { return docValue(doc, "date1904") != null; }
    public void setDate1904(emo.doors.Document2 doc, boolean b) { setDocValue(doc, "date1904", b ? "1" : null); }
    public boolean isPrecisionAsDisplayed(emo.doors.Document2 doc) { return docValue(doc, "precisionAsDisplayed") != null; }
    public void setPrecisionAsDisplayed(emo.system.AppContext2 app, boolean b, emo.doors.Document2 doc) { setDocValue(doc, "precisionAsDisplayed", b ? "1" : null); }

    /**
     * After confirmation, sets "精确度以显示值为准" on the current workbook.
     */
    public void applyPrecisionAsDisplayed(emo.system.AppContext2 app, boolean b) {
        // Acts on whatever document is active; with none, nothing is stored.
        setPrecisionAsDisplayed(app, b, active(app));
    }

    // Text document editing options
    public boolean isReplaceSelection() { return is("replaceSelection", true); }
    public void setReplaceSelection(boolean b) { put("replaceSelection", b); }
    public boolean isDragDropEditing() { return is("dragDropEditing", true); }
    public void setDragDropEditing(boolean b) { put("dragDropEditing", b); }
    public boolean isAutoCreateCanvas() { return is("autoCreateCanvas", false); }
    public void setAutoCreateCanvas(boolean b) { put("autoCreateCanvas", b); }
    public boolean isDoubleClickSegment() { return is("doubleClickSegment", true); }
    public void setDoubleClickSegment(boolean b) { put("doubleClickSegment", b); }
    public boolean isPasteWithInsertKey() { return is("insertKeyPaste", false); }
    public void setPasteWithInsertKey(boolean b) { put("insertKeyPaste", b); }
    /**
     * Alias of the sheet option: both read and write key showPasteButton, so changing it for text
     * documents also changes it for sheets.
     */
    public boolean isShowPasteButton() { return isShowPasteOptions(); }
    public void setShowPasteButton(boolean b) { setShowPasteOptions(b); }
    public int getImagePasteMode() { return num("imagePasteMode", 0); }
    public void setImagePasteMode(int i) { put("imagePasteMode", i); }
    public boolean isWrapText() { return is("wrapText", true); }
    public void setWrapText(emo.system.AppContext2 app, boolean b) { put("wrapText", b); }
    public boolean isShowBookmarks() { return is("showBookmarks", false); }
    public void setShowBookmarks(emo.system.AppContext2 app, boolean b) { put("showBookmarks", b); }
    public boolean isShowTextBorder() { return is("showTextBorder", false); }
    public void setShowTextBorder(emo.system.AppContext2 app, boolean b) { put("showTextBorder", b); }
    /**
     * Aliases over the sheet key pasteLinkShading.
     */
    public int getPasteLinkShading() { return getLinkShadingMode(); }
    public void setPasteLinkShading(int i) { setLinkShadingMode(i); }
    /**
     * Returns the field loaded when this instance was built, not a fresh read; setUnitByCharWidth
     * updates both the field and user settings.
     */
    public boolean isUnitByCharWidth(emo.system.AppContext2 app) { return factorEnabled; }
    public void setUnitByCharWidth(boolean b) { factorEnabled = b; put("unitByCharWidth", b); }
    public boolean isHtmlPixels() { return is("htmlPixels", false); }
    public void setHtmlPixels(boolean b) { put("htmlPixels", b); }
    /**
     * Aliases of the sheet scroll bar options; text documents are kept apart from sheets only
     * through the type in the key.
     */
    public boolean isShowHorizontalScrollbar(emo.system.AppContext2 app, int type) { return isHorizontalScrollBarVisible(app, type); }
    public void setShowHorizontalScrollbar(emo.system.AppContext2 app, boolean b, int type) { setHorizontalScrollBarVisible(app, b, type); }
    public boolean isShowVerticalScrollbar(emo.system.AppContext2 app, int type) { return isVerticalScrollBarVisible(app, type); }
    public void setShowVerticalScrollbar(emo.system.AppContext2 app, boolean b, int type) { setVerticalScrollBarVisible(app, b, type); }
    /** Whether the status bar of the current document type is shown. */
    public boolean isShowStatusBar() { return is("statusBar" + emo.system.AppContext2.getInstance(null).getDocKind(), true); }
    /**
     * Writes the key for the type given, while isShowStatusBar reads the key of the application's
     * current document kind, so the two match only when type is that kind.
     */
    public void setShowStatusBar(emo.system.AppContext2 app, boolean b, int type) { setStatusBarVisible(app, b, type); }
    public boolean isShowTaskPane() { return isTaskPaneVisible(); }
    public void setShowTaskPane(boolean b) { setTaskPaneVisible(b); }
    /**
     * Ruler visibility is kept per document kind under ruler plus type, and is shown by default.
     */
    public boolean isShowRuler(int type) { return is("ruler" + type, true); }
    public void setShowRuler(emo.system.AppContext2 app, boolean b, int type) { put("ruler" + type, b); }
    public boolean isShowZalteDexMarks() { return is("zalteDexMarks", true); }
    public void setShowZalteDexMarks(emo.system.AppContext2 app, boolean b) { put("zalteDexMarks", b); }
    public boolean isSaveFormDataAsText() { return is("formDataAsText", false); }
    public void setSaveFormDataAsText(boolean b) { put("formDataAsText", b); }

    // Presentation options
    public boolean isReplaceOnInput() { return isReplaceSelection(); }
    /**
     * The presentation options in this group are aliases of text document keys, so
     * replaceSelection, insertKeyPaste and formDataAsText are shared by both kinds.
     */
    public void setReplaceOnInput(boolean b) { setReplaceSelection(b); }
    public boolean isInsertKeyPaste() { return isPasteWithInsertKey(); }
    public void setInsertKeyPaste(boolean b) { setPasteWithInsertKey(b); }
    public boolean isSaveAsDelimitedText() { return isSaveFormDataAsText(); }
    public void setSaveAsDelimitedText(boolean b) { setSaveFormDataAsText(b); }
    public boolean isRightClickMenu() { return is("rightClickMenu", true); }
    public void setRightClickMenu(boolean b) { put("rightClickMenu", b); }
    public boolean isBlackAtSlideEnd() { return is("blackAtEnd", true); }
    public void setBlackAtSlideEnd(boolean b) { put("blackAtEnd", b); }
    public boolean isPopupMenuButton() { return is("popupMenuButton", true); }
    public void setPopupMenuButton(boolean b) { put("popupMenuButton", b); }
    /**
     * Aliases over the hidden text getters above, so presentations and sheets share these two
     * keys.
     */
    public boolean isPrintHiddenText() { return isHiddenTextPrintEnabled(); }
    public boolean isHiddenTextFlag() { return isHiddenTextPrinted(); }
    public boolean isShowLayoutTaskPane() { return is("layoutTaskPane", true); }
    public void setShowLayoutTaskPane(emo.system.AppContext2 app, boolean b) { put("layoutTaskPane", b); }

    /**
     * Default folder for saved files: the user's home directory.
     */
    public String getDefaultDirectory() {
        // Read from the system property on every call, not from user settings; System.getProperty
        // returns null when user.home is not set.
        return System.getProperty("user.home");
    }

    /**
     * These two setters write the keys read by isHiddenTextPrintEnabled and isHiddenTextPrinted.
     */
    public void setPrintHiddenText(boolean b) { put("printHiddenText", b); }
    public void setHiddenTextPrinted(boolean b) { put("hiddenTextMode", b); }

    /** Align table rows independently (a compatibility option of new documents). */
    public void setIndependentRowAlign(boolean b) { put("independentRowAlign", b); }

    /** The "其他字符" separator and sort flags of text sorting (bit 0 is case sensitive). */
    public char getSeparator() { return text("sortSeparator", "-").charAt(0); }
    /**
     * The separator is stored as one-letter text, and getSeparator takes its first char, '-' when
     * never set; an empty stored text would make charAt throw StringIndexOutOfBoundsException.
     */
    public void setSeparator(char c) { put("sortSeparator", c); }
    public byte getSortFlags() { return (byte) num("sortFlags", 0); }
    /**
     * A byte is stored in signed decimal and cut back to 8 bits on read. Flags 0x81 are stored as
     * -127, read as int -127 and cast back to the same byte; bit 0 set means case sensitive.
     */
    public void setSortFlags(byte flags) { put("sortFlags", flags); }

    /** Whether to ignore the file's read-only attribute (read-only files are saved directly); false when never set. */
    private boolean ignoreReadOnly;

    public boolean ignoresReadOnly() {
        return ignoreReadOnly;
    }

    /** AutoFormat mode: 0 apply directly, 1 apply and review each change. */
    public int getAutoFormatMode() { return num("autoFormatMode", 0); }
    public void setAutoFormatMode(int mode) { put("autoFormatMode", mode); }

    /** Show positions and sizes in pixels (not the unit). */
    public boolean isPixelUnit() { return num("pixelUnit", 0) == 1; }

    /** Show the drawing grid. */
    public boolean isShowGrid() { return num("showGrid", 0) == 1; }
    /**
     * Grid visibility is stored as 1 or 0, not true or false, and isShowGrid compares with 1, so
     * any other stored number reads as hidden.
     */
    public void setShowGrid(boolean b) { put("showGrid", b ? 1 : 0); }

    /** Last set horizontal drawing grid spacing (in the dialog's unit). */
    public void setGridSpacing(float v) { put("gridSpacing", v); }

    /** Whether cell input autocompletes (AutoComplete). */
    public boolean isAutoInputEnabled() { return isAutoComplete(); }

    /** Whether to extend the formats of adjacent data ranges to newly entered cells. */
    public boolean isAutoFormatEnabled() { return isExtendFormats(); }

    /** Today's date (the current time). */
    public java.util.Date getCurrentDate() { return new java.util.Date(); }

    /** Date setting (page, group, id), as AppContext2.getEnvironment().getProperty. */
    public Object getOption(int page, int group, int id) {
        // Looks the value up in the current application's environment; it does not read the
        // display keys written by setDisplayOption.
        return emo.system.AppContext2.getInstance(null).getEnvironment().getProperty(page, group, id);
    }

    /** Whether references of selected ranges (as the "位置" of highlight changes) are absolute (setting absoluteRef, default no). */
    public boolean isAbsolute() { return is("absoluteRef", false); }

    /** Whether label sizes show in "公制" units (DlgUtility.toMetricValue: pixels), as isPixelUnit. */
    public boolean isMetric() { return isPixelUnit(); }

    /** Saved label products: 0-5 default, 6-23 user defined, from 24 recently used (see app.print.labels.TagSelectDialog). */
    private final java.util.List<app.data.labels.TagRecord> savedTags =
        new java.util.ArrayList<app.data.labels.TagRecord>(app.data.labels.TagRecord.defaults());

    /**
     * The count includes the default records copied in at construction, so it starts at the size
     * of TagRecord.defaults().
     */
    public int getSavedTagCount() { return savedTags.size(); }

    /** Saved label product index; null when missing. */
    public app.data.labels.TagRecord getSavedTag(int index) {
        // An index out of range, negative included, returns null instead of throwing.
        return index >= 0 && index < savedTags.size() ? savedTags.get(index) : null;
    }

    /**
     * The record is appended at the end; the list lives in this instance only and is not written
     * to user settings.
     */
    public void addSavedTag(app.data.labels.TagRecord tag) { savedTags.add(tag); }

    /**
     * Unlike getSavedTag, an index outside the list throws IndexOutOfBoundsException, and later
     * entries shift down by one.
     */
    public void removeSavedTag(int index) { savedTags.remove(index); }

    /** Whether the unit is points. */
    public boolean isPointUnit() { return getMeasureUnit() == 3; }

    /** Warn before overwriting cell content (as isOverwriteAlert). */
    public boolean isConfirmOverwrite() { return isOverwriteAlert(); }

    /** Language (as getDefaultLanguage). */
    public int getLanguage() { return getDefaultLanguage(); }
    /** Show lengths in "公制" units (pixels), as isMetric. */
    public boolean isMetricUnits() { return isMetric(); }
    /**
     * Returns the same result as isMetric and isMetricUnits; all three read pixelUnit.
     */
    public boolean isMetricUnit() { return isMetric(); }

    /** Display option (page, group, id), such as the display mode of teaching materials (0, 3, 10). */
    public void setDisplayOption(int page, int group, int id, int value) { put("display" + page + "." + group + "." + id, value); }
    /**
     * The key is display followed by page, group and id joined by dots, so (0, 3, 10) with value 2
     * stores display0.3.10 = 2.
     */
    public void setOption(int page, int group, int id, int value) { setDisplayOption(page, group, id, value); }
}
