package emo.doors.settings;

import java.awt.Frame;
import java.awt.FontMetrics;

/**
 * 程序的度量设置：度量单位，是否以字符（字位因子）或固定单位计量。
 */
public class DocumentSettings {
    /** 度量单位（选项对话框中可改，存在用户设置中）：0 英寸，1 厘米，2 毫米，3 磅，4 十二点活字。 */
    private int unitType = OPTIONS.getInt("unitIndex", 1);

    /** 是否以字符宽度为度量单位（选项对话框中可改，存在用户设置中）。 */
    private boolean factorEnabled = OPTIONS.getBoolean("unitByCharWidth", false);

    private boolean fixedUnit;

    public int getUnitType() {
        return unitType;
    }

    /**
     * 窗口 frame 中是否以字符为单位计量缩进和制表位。
     */
    public boolean isFactorEnabled(Frame frame) {
        return factorEnabled;
    }

    public boolean isFixedUnit() {
        return fixedUnit;
    }

    /**
     * 一行文字的高度。
     */
    public int getTextHeight(FontMetrics metrics) {
        return metrics.getHeight();
    }

    /**
     * 缺省模板文件夹：程序用户数据文件夹下的 Templates/DefaultTemplate。
     */
    public String getPath() {
        return emo.system.PlatformHelper.getSpecialFolder(7) + java.io.File.separator + "Templates"
            + java.io.File.separator + "DefaultTemplate";
    }

    /**
     * 编号为 id 的文字设置（如 2 为文档的缺省标题），保存在用户设置中；没有设过时为 ""。
     */
    public String getString(int id) {
        return java.util.prefs.Preferences.userNodeForPackage(DocumentSettings.class).get("string" + id, "");
    }

    /** 度量单位（同 getUnitType）。 */
    public int getMeasureUnit() {
        return unitType;
    }

    /** 文字文档的版式：0 页面，1 不分页（不能有右对齐的页码）。 */
    public int pageStyle;

    /** 页面设置（本设置中的版式）。 */
    public DocumentSettings getPageSetup() {
        return this;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    /*
     * 选项对话框的设置。程序的设置存在用户设置（java.util.prefs）中，程序重新启动后仍在；按文档类型分开的设置
     * 键后带类型（0 表格、1 文字、2 演示）。文档自身的设置（密码、保护的页范围）在文档信息中，工作簿的视图和计算
     * 选项在工作簿的属性中。
     */
    private static final java.util.prefs.Preferences OPTIONS = java.util.prefs.Preferences.userNodeForPackage(DocumentSettings.class);

    private static boolean is(String key, boolean def) { return OPTIONS.getBoolean(key, def); }
    private static int num(String key, int def) { return OPTIONS.getInt(key, def); }
    private static String text(String key, String def) { return OPTIONS.get(key, def); }
    private static void put(String key, Object value) { OPTIONS.put(key, String.valueOf(value)); }

    /** 文档 doc 的设置 key（没有时为 null）。 */
    private static String docValue(emo.doors.Document2 doc, String key) {
        return doc == null ? null : doc.getInfo().getProperties().getProperty(key);
    }

    /** 设置文档 doc 的 key；value 为 null 或 "" 时去掉。 */
    private static void setDocValue(emo.doors.Document2 doc, String key, String value) {
        if (doc != null && (value == null || value.isEmpty())) {
            doc.getInfo().getProperties().remove(key);
        } else if (doc != null) {
            doc.getInfo().getProperties().setProperty(key, value);
        }
    }

    /** 当前文档窗口的文档，没有时为 null。 */
    private static emo.doors.Document2 active(emo.system.AppContext2 app) {
        return app.getMainControl().getActiveDocument();
    }

    /** 当前的工作簿，当前文档不是工作簿时为 null。 */
    private static app.core.model.Workbook2 book(emo.system.AppContext2 app) {
        emo.doors.Document2 doc = active(app);
        return doc == null ? null : doc.getWorkbook();
    }

    /** 设置当前工作簿的视图状态 id（见 Workbook2.getViewState）。 */
    private static void setView(emo.system.AppContext2 app, int id, Object value) {
        if (book(app) != null) {
            book(app).setAttribute(2, 0, id, value);
        }
    }

    /** 功能 id 是否可用：用户设置 disabledFeatures 中列出（以逗号分隔）的功能不可用。 */
    public boolean isEnabled(int id) {
        return !("," + text("disabledFeatures", "") + ",").contains("," + id + ",");
    }

    // 常规：界面和个人信息
    public int getScheme() { return num("scheme", 0); }
    public void setScheme(int i) { put("scheme", i); }
    public int getDocTypeIndex() { return num("docType", 0); }
    public void setDocType(int i) { put("docType", i); }
    public boolean isFloatingBar() { return is("floatingBar", true); }
    public void setFloatingBar(boolean b) { put("floatingBar", b); }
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
     * 设置用户名，返回存下的名字：空名字不存，保留原来的名字。
     */
    public String setUserName(emo.system.AppContext2 app, String name) {
        if (!name.isEmpty()) {
            put("userName", name);
        }
        return getUserName();
    }

    // 高级：图形对象、显示、保存、集成文件、常规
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
    public int getUndoLimit(int type) { return num("undoLimit" + type, 100); }
    public void setUndoLimit(emo.system.AppContext2 app, int limit, int type) { put("undoLimit" + type, limit); }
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
    public int getRecentCount() { return num("recentCount", emo.system.RecentFileList.MAX); }
    public String getMenuFont() { return text("menuFont", "Dialog"); }
    public void setMenuFont(String s) { put("menuFont", s); }
    /** 菜单字号，以 1/getFontSizeScale 磅计。 */
    public int getMenuFontSize() { return num("menuFontSize", 12 * getFontSizeScale()); }
    public void setMenuFontSize(int points) { put("menuFontSize", points * getFontSizeScale()); }
    /** 字号的存储单位：存的数值为磅值乘以它（二十分之一磅）。 */
    public int getFontSizeScale() { return 20; }
    public int getFontSizeUnit() { return getFontSizeScale(); }
    public int getUnitIndex() { return unitType; }

    /**
     * 显示此数目的最近使用文件：列表只留最前的 count 个。
     */
    public void setRecentCount(int count) {
        put("recentCount", count);
        setClearRecent(count);
    }

    /**
     * 清空最近打开的文档名单，只留最前的 keep 个。
     */
    public void setClearRecent(int keep) {
        emo.system.RecentFileList list = emo.system.AppContext2.getInstance(null).getRecentFileList();
        String[] paths = list.getPaths();
        for (int i = Math.max(0, keep); i < paths.length; i++) {
            list.remove(paths[i]);
        }
    }

    /**
     * 清空历史记录：记下清空的时刻（只留最近 days 天的历史）。
     */
    public void setClearHistory(int days) {
        put("historyClearedBefore", System.currentTimeMillis() - days * 86400000L);
    }

    /**
     * 设置度量单位（DlgUtility.UNIT_NAMES 的序号），各类文档共用。
     */
    public void setUnitIndex(emo.system.AppContext2 app, int type, int index) {
        unitType = index;
        put("unitIndex", index);
    }

    /** 可选的菜单字体：本机的字体族。 */
    public java.util.Vector<String> getMenuFontNames() {
        return new java.util.Vector<String>(java.util.Arrays.asList(
            java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
    }

    /** 是否接管类型 type（0 表格、1 文字、2 演示）的 Microsoft Office 文件的打开。 */
    public boolean isOfficeOpen(emo.system.AppContext2 app, int type) { return is("officeOpen" + type, false); }
    public boolean isRtfOpen(emo.system.AppContext2 app) { return is("rtfOpen", false); }

    /**
     * 接管文件的打开：changed 为真时记下 open，rtfChanged 为真时记下 rtf。
     */
    public void setOfficeOpen(emo.system.AppContext2 app, boolean changed, boolean open, int type, boolean rtfChanged, boolean rtf) {
        if (changed) {
            put("officeOpen" + type, open);
        }
        if (rtfChanged) {
            put("rtfOpen", rtf);
        }
    }

    /** 集成文件第 i 类（文档、模板、自动恢复、备份）的文件夹。 */
    public String getFilePath(int i) {
        String[] names = {"", "Templates", "AutoRecover", "Backup"};
        return text("filePath" + i, new java.io.File(System.getProperty("user.home"), names[i]).getPath());
    }

    public void setFilePath(String path, int i) { put("filePath" + i, path); }

    // 安全选项：存在文档中
    public String getOpenPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "openPassword"); }
    public void setOpenPassword(emo.system.AppContext2 app, emo.doors.Document2 doc, String s) { setDocValue(doc, "openPassword", s); }
    public String getModifyPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "modifyPassword"); }
    public void setModifyPassword(emo.system.AppContext2 app, emo.doors.Document2 doc, String s) { setDocValue(doc, "modifyPassword", s); }
    public String getContentPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "contentPassword"); }
    public void setContentPassword(emo.system.AppContext2 app, emo.doors.Document2 doc, String s) { setDocValue(doc, "contentPassword", s); }
    public String getFormPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "formPassword"); }
    public void setFormPassword(emo.system.AppContext2 app, emo.doors.Document2 doc, String s) { setDocValue(doc, "formPassword", s); }
    public boolean isReadOnlyAdvised(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "readOnlyAdvised") != null; }
    public void setReadOnlyAdvised(emo.system.AppContext2 app, emo.doors.Document2 doc, boolean b) { setDocValue(doc, "readOnlyAdvised", b ? "1" : null); }
    public boolean isDigitalSign(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "digitalSign") != null; }
    public void setDigitalSign(emo.system.AppContext2 app, emo.doors.Document2 doc, boolean b) { setDocValue(doc, "digitalSign", b ? "1" : null); }
    /** 文档是否受安全控制（设有内容主控密码）。 */
    public boolean isSecured(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "contentPassword") != null; }
    /** 表单是否受保护（设有表单保护密码）。 */
    public boolean isFormProtected(emo.system.AppContext2 app, emo.doors.Document2 doc) { return docValue(doc, "formPassword") != null; }
    /** 内容主控密码只能设在打开的文档上。 */
    public boolean canSetContentPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return doc != null; }
    /** 表单保护密码只能设在文字文档上。 */
    public boolean canSetFormPassword(emo.system.AppContext2 app, emo.doors.Document2 doc) { return doc != null && doc.window.type == emo.system.FocusPanel.TEXT; }
    public boolean verifyModifyPassword(emo.system.AppContext2 app, String s) { return s.equals(getModifyPassword(app, active(app))); }
    public boolean verifyContentPassword(emo.system.AppContext2 app, String s) { return s.equals(getContentPassword(app, active(app))); }
    public boolean verifyFormPassword(emo.system.AppContext2 app, String s) { return s.equals(getFormPassword(app, active(app))); }
    /** 内容主控密码保护的页范围（从 1 起）。 */
    public int getRangeStart(emo.system.AppContext2 app, emo.doors.Document2 doc) { return Integer.parseInt(java.util.Objects.toString(docValue(doc, "rangeStart"), "1")); }
    public void setRangeStart(emo.system.AppContext2 app, emo.doors.Document2 doc, int page) { setDocValue(doc, "rangeStart", String.valueOf(page)); }
    public int getRangeEnd(emo.system.AppContext2 app, emo.doors.Document2 doc) { return Integer.parseInt(java.util.Objects.toString(docValue(doc, "rangeEnd"), "1")); }
    public void setRangeEnd(emo.system.AppContext2 app, emo.doors.Document2 doc, int page) { setDocValue(doc, "rangeEnd", String.valueOf(page)); }

    /**
     * 记下当前文档的安全设置已改动（保存时要重写文档）。
     */
    public void markSecurityChanged(emo.system.AppContext2 app) {
        setDocValue(active(app), "securityChanged", "1");
    }

    // 保存
    public boolean isPromptFileProperties() { return is("promptProperties", false); }
    public void setPromptFileProperties(emo.system.AppContext2 app, boolean b) { put("promptProperties", b); }
    public boolean isSaveMacroFile() { return is("saveMacroFile", false); }
    public void setSaveMacroFile(boolean b) { put("saveMacroFile", b); }
    public boolean isAutoCompress() { return is("autoCompress", true); }
    public void setAutoCompress(boolean b) { put("autoCompress", b); }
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

    // 校对
    public boolean isIgnoreNumbers() { return is("ignoreNumbers", true); }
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

    // 语言
    public int getDefaultLanguage() { return num("defaultLanguage", 0); }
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

    /** 当前工作表是否从右向左显示。 */
    public boolean isSheetRightToLeft(emo.system.AppContext2 app) {
        app.core.model.Workbook2 book = book(app);
        return book != null && Boolean.TRUE.equals(book.getAttribute(2, 1, book.indexOf(book.getActiveSheet())));
    }

    public void setSheetRightToLeft(emo.system.AppContext2 app, boolean b) {
        app.core.model.Workbook2 book = book(app);
        if (book != null) {
            book.setAttribute(2, 1, book.indexOf(book.getActiveSheet()), b);
        }
    }

    // 新建工作簿时
    public String getWesternFont() { return text("westernFont", "Dialog"); }
    public void setWesternFont(String s) { put("westernFont", s); }
    public String getChineseFont() { return text("chineseFont", "Dialog"); }
    public void setChineseFont(String s) { put("chineseFont", s); }
    /** 新建工作簿的字号，以 1/getFontSizeUnit 磅计。 */
    public int getDefaultFontSize() { return num("defaultFontSize", 11 * getFontSizeUnit()); }
    public void setDefaultFontSize(int points) { put("defaultFontSize", points * getFontSizeUnit()); }
    public int getSheetCount() { return num("sheetCount", 3); }
    public void setSheetCount(int i) { put("sheetCount", i); }

    // 公式
    public int getRecalcMode() { return num("recalcMode", 0); }
    public void setRecalcMode(emo.system.AppContext2 app, int i) { put("recalcMode", i); }
    public boolean isRecalcBeforeSave() { return is("recalcBeforeSave", true); }
    public void setRecalcBeforeSave(boolean b) { put("recalcBeforeSave", b); }
    public boolean isFormulaAutoComplete() { return is("formulaAutoComplete", true); }
    public void setFormulaAutoComplete(boolean b) { put("formulaAutoComplete", b); }
    public boolean isR1C1Style() { return is("r1c1", false); }
    public void setR1C1Style(emo.system.AppContext2 app, boolean b) { put("r1c1", b); }
    /** 引用样式：0 A1，1 R1C1。 */
    public int getReferenceStyle() { return isR1C1Style() ? 1 : 0; }
    public boolean isIterationEnabled(emo.doors.Document2 doc) { return docValue(doc, "iteration") != null; }
    public void setIterationEnabled(emo.doors.Document2 doc, boolean b) { setDocValue(doc, "iteration", b ? "1" : null); }
    public int getMaxIterations(emo.doors.Document2 doc) { return Integer.parseInt(java.util.Objects.toString(docValue(doc, "maxIterations"), "100")); }
    public void setMaxIterations(emo.doors.Document2 doc, int i) { setDocValue(doc, "maxIterations", String.valueOf(i)); }
    public double getMaxChange(emo.doors.Document2 doc) { return Double.parseDouble(java.util.Objects.toString(docValue(doc, "maxChange"), "0.001")); }
    public void setMaxChange(emo.doors.Document2 doc, double d) { setDocValue(doc, "maxChange", String.valueOf(d)); }

    /** 重算工作簿 book 的所有公式。 */
    public void recalcAllSheets(app.core.model.Workbook2 book) {
        app.spreadsheet.engine.calc.Formula.recalculate(book);
        book.refresh();
    }

    /** 重算工作簿 book 的当前工作表（公式结果按需计算，同重算整个工作簿）。 */
    public void recalcCurrentSheet(app.core.model.Workbook2 book) {
        recalcAllSheets(book);
    }

    // 自定义序列
    /** 自定义序列在选项表中的表号和起始行（见 AppControl.getOption）。 */
    public static int getSheetId() { return 1; }
    public int getCustomListRow() { return 0; }

    // 工作表选项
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
    public void setFixedDecimal(emo.system.AppContext2 app, boolean b, int places) { put("fixedDecimal", b); put("fixedDecimalPlaces", places); }
    public boolean isAutoComplete() { return is("autoComplete", true); }
    public void setAutoComplete(boolean b) { put("autoComplete", b); }
    public boolean isShowPasteOptions() { return is("showPasteButton", true); }
    public void setShowPasteOptions(boolean b) { put("showPasteButton", b); }
    public boolean isCopyWithFormat() { return is("copyWithFormat", true); }
    public void setCopyWithFormat(emo.system.AppContext2 app, boolean b) { put("copyWithFormat", b); }
    /** 编辑栏：0 不显示，1 始终显示，2 自动显示。 */
    public int getFormulaBarMode() { return num("formulaBar", 1); }
    public void setFormulaBarMode(emo.system.AppContext2 app, int i) { put("formulaBar", i); }
    public int getLinkShadingMode() { return num("pasteLinkShading", 2); }
    public void setLinkShadingMode(int i) { put("pasteLinkShading", i); }
    public boolean isHorizontalScrollBarVisible(emo.system.AppContext2 app, int type) { return is("hScroll" + type, true); }
    public void setHorizontalScrollBarVisible(emo.system.AppContext2 app, boolean b, int type) { put("hScroll" + type, b); }
    public boolean isVerticalScrollBarVisible(emo.system.AppContext2 app, int type) { return is("vScroll" + type, true); }
    public void setVerticalScrollBarVisible(emo.system.AppContext2 app, boolean b, int type) { put("vScroll" + type, b); }
    public boolean isStatusBarVisible() { return is("statusBar" + emo.system.FocusPanel.SHEET, true); }
    public void setStatusBarVisible(emo.system.AppContext2 app, boolean b, int type) { put("statusBar" + type, b); }
    public boolean isTaskPaneVisible() { return is("taskPane", true); }
    public void setTaskPaneVisible(boolean b) { put("taskPane", b); }
    public boolean isShowAllObjects(emo.system.AppContext2 app) { return is("showAllObjects", true); }
    public void setShowAllObjects(emo.system.AppContext2 app, boolean b) { put("showAllObjects", b); }
    public boolean isIconInCell(emo.system.AppContext2 app, Object cell) { return is("iconInCell", false); }
    public void setIconInCell(emo.system.AppContext2 app, Object cell, boolean b) { put("iconInCell", b); }
    /** 批注：0 无批注或标识符，1 仅标识符，2 指示符和批注。 */
    public int getCommentDisplayMode() { return num("commentDisplay", 1); }
    public void setCommentDisplayMode(emo.system.AppContext2 app, int i) { put("commentDisplay", i); }
    public boolean isHiddenTextPrintEnabled() { return is("printHiddenText", false); }
    public boolean isHiddenTextPrinted() { return is("hiddenTextMode", false); }
    /** 图片插入方式：0 嵌入单元格（显示图标），1 嵌入单元格（显示对象），2 浮于工作表上方。 */
    public int getPictureInsertMode() { return num("pictureInsert", 2); }
    public void setPictureInsertMode(int i) { put("pictureInsert", i); }
    public void setGridlineColor(emo.system.AppContext2 app, java.awt.Color c) { setView(app, 5, c); }
    public void setGridlinesVisible(emo.system.AppContext2 app, boolean b) { setView(app, 0, b ? 0 : 1); }
    public void setHeadersVisible(emo.system.AppContext2 app, boolean b) { setView(app, 1, b ? 0 : 1); }
    public void setZeroValuesVisible(emo.system.AppContext2 app, boolean b) { setView(app, 2, b ? 0 : 1); }
    public void setFormulasVisible(emo.system.AppContext2 app, boolean b) { setView(app, 3, b ? 0 : 1); }
    public void setPageBreaksVisible(emo.system.AppContext2 app, boolean b) { setView(app, 4, b ? 0 : 1); }
    public void setSheetTabsVisible(emo.system.AppContext2 app, boolean b) { setView(app, 6, b); }
    public boolean isDate1904(emo.doors.Document2 doc) { return docValue(doc, "date1904") != null; }
    public void setDate1904(emo.doors.Document2 doc, boolean b) { setDocValue(doc, "date1904", b ? "1" : null); }
    public boolean isPrecisionAsDisplayed(emo.doors.Document2 doc) { return docValue(doc, "precisionAsDisplayed") != null; }
    public void setPrecisionAsDisplayed(emo.system.AppContext2 app, boolean b, emo.doors.Document2 doc) { setDocValue(doc, "precisionAsDisplayed", b ? "1" : null); }

    /**
     * 确认后对当前工作簿设置“精确度以显示值为准”。
     */
    public void applyPrecisionAsDisplayed(emo.system.AppContext2 app, boolean b) {
        setPrecisionAsDisplayed(app, b, active(app));
    }

    // 文字文档的编辑选项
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
    public int getPasteLinkShading() { return getLinkShadingMode(); }
    public void setPasteLinkShading(int i) { setLinkShadingMode(i); }
    public boolean isUnitByCharWidth(emo.system.AppContext2 app) { return factorEnabled; }
    public void setUnitByCharWidth(boolean b) { factorEnabled = b; put("unitByCharWidth", b); }
    public boolean isHtmlPixels() { return is("htmlPixels", false); }
    public void setHtmlPixels(boolean b) { put("htmlPixels", b); }
    public boolean isShowHorizontalScrollbar(emo.system.AppContext2 app, int type) { return isHorizontalScrollBarVisible(app, type); }
    public void setShowHorizontalScrollbar(emo.system.AppContext2 app, boolean b, int type) { setHorizontalScrollBarVisible(app, b, type); }
    public boolean isShowVerticalScrollbar(emo.system.AppContext2 app, int type) { return isVerticalScrollBarVisible(app, type); }
    public void setShowVerticalScrollbar(emo.system.AppContext2 app, boolean b, int type) { setVerticalScrollBarVisible(app, b, type); }
    /** 当前文档类型的状态栏是否显示。 */
    public boolean isShowStatusBar() { return is("statusBar" + emo.system.AppContext2.getInstance(null).getDocKind(), true); }
    public void setShowStatusBar(emo.system.AppContext2 app, boolean b, int type) { setStatusBarVisible(app, b, type); }
    public boolean isShowTaskPane() { return isTaskPaneVisible(); }
    public void setShowTaskPane(boolean b) { setTaskPaneVisible(b); }
    public boolean isShowRuler(int type) { return is("ruler" + type, true); }
    public void setShowRuler(emo.system.AppContext2 app, boolean b, int type) { put("ruler" + type, b); }
    public boolean isShowZalteDexMarks() { return is("zalteDexMarks", true); }
    public void setShowZalteDexMarks(emo.system.AppContext2 app, boolean b) { put("zalteDexMarks", b); }
    public boolean isSaveFormDataAsText() { return is("formDataAsText", false); }
    public void setSaveFormDataAsText(boolean b) { put("formDataAsText", b); }

    // 演示文稿选项
    public boolean isReplaceOnInput() { return isReplaceSelection(); }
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
    public boolean isPrintHiddenText() { return isHiddenTextPrintEnabled(); }
    public boolean isHiddenTextFlag() { return isHiddenTextPrinted(); }
    public boolean isShowLayoutTaskPane() { return is("layoutTaskPane", true); }
    public void setShowLayoutTaskPane(emo.system.AppContext2 app, boolean b) { put("layoutTaskPane", b); }

    /**
     * 保存文件的缺省文件夹：用户主目录。
     */
    public String getDefaultDirectory() {
        return System.getProperty("user.home");
    }

    public void setPrintHiddenText(boolean b) { put("printHiddenText", b); }
    public void setHiddenTextPrinted(boolean b) { put("hiddenTextMode", b); }

    /** 独立对齐表格行（新文档的兼容性选项）。 */
    public void setIndependentRowAlign(boolean b) { put("independentRowAlign", b); }

    /** 文字排序的“其他字符”分隔符和排序标志（0 位为区分大小写）。 */
    public char getSeparator() { return text("sortSeparator", "-").charAt(0); }
    public void setSeparator(char c) { put("sortSeparator", c); }
    public byte getSortFlags() { return (byte) num("sortFlags", 0); }
    public void setSortFlags(byte flags) { put("sortFlags", flags); }

    /** 是否不理会文件的只读属性（只读的文件也直接保存）；没有设过为 false。 */
    private boolean ignoreReadOnly;

    public boolean ignoresReadOnly() {
        return ignoreReadOnly;
    }

    /** 自动套用格式的方式：0 直接套用，1 套用并逐项审阅修订。 */
    public int getAutoFormatMode() { return num("autoFormatMode", 0); }
    public void setAutoFormatMode(int mode) { put("autoFormatMode", mode); }

    /** 位置和大小以像素（而不是度量单位）显示。 */
    public boolean isPixelUnit() { return num("pixelUnit", 0) == 1; }

    /** 显示绘图网格。 */
    public boolean isShowGrid() { return num("showGrid", 0) == 1; }
    public void setShowGrid(boolean b) { put("showGrid", b ? 1 : 0); }

    /** 最近设置的绘图网格水平间距（按所在对话框的单位）。 */
    public void setGridSpacing(float v) { put("gridSpacing", v); }

    /** 输入单元格时是否自动补全（记忆式键入）。 */
    public boolean isAutoInputEnabled() { return isAutoComplete(); }

    /** 是否把相邻数据区域的格式扩展到新输入的单元格。 */
    public boolean isAutoFormatEnabled() { return isExtendFormats(); }

    /** 今天的日期（现在的时刻）。 */
    public java.util.Date getCurrentDate() { return new java.util.Date(); }

    /** 日期设置 (page, group, id)，同 AppContext2.getEnvironment().getProperty。 */
    public Object getOption(int page, int group, int id) {
        return emo.system.AppContext2.getInstance(null).getEnvironment().getProperty(page, group, id);
    }

    /** 选定区域的引用（如突出显示修订的“位置”）是否写成绝对引用（设置 absoluteRef，缺省为否）。 */
    public boolean isAbsolute() { return is("absoluteRef", false); }

    /** 标签尺寸是否以“公制”单位显示（DlgUtility.toMetricValue：像素），同 isPixelUnit。 */
    public boolean isMetric() { return isPixelUnit(); }

    /** 保存的标签产品：0–5 默认，6–23 用户自定义，24 起最近使用（见 app.print.labels.TagSelectDialog）。 */
    private final java.util.List<app.data.labels.TagRecord> savedTags =
        new java.util.ArrayList<app.data.labels.TagRecord>(app.data.labels.TagRecord.defaults());

    public int getSavedTagCount() { return savedTags.size(); }

    /** 第 index 个保存的标签产品，没有时为 null。 */
    public app.data.labels.TagRecord getSavedTag(int index) {
        return index >= 0 && index < savedTags.size() ? savedTags.get(index) : null;
    }

    public void addSavedTag(app.data.labels.TagRecord tag) { savedTags.add(tag); }

    public void removeSavedTag(int index) { savedTags.remove(index); }

    /** 度量单位是否为磅。 */
    public boolean isPointUnit() { return getMeasureUnit() == 3; }

    /** 覆盖单元格内容前发出警告（同 isOverwriteAlert）。 */
    public boolean isConfirmOverwrite() { return isOverwriteAlert(); }

    /** 语言（同 getDefaultLanguage）。 */
    public int getLanguage() { return getDefaultLanguage(); }
    /** 长度以“公制”单位（像素）显示，同 isMetric。 */
    public boolean isMetricUnits() { return isMetric(); }
    public boolean isMetricUnit() { return isMetric(); }


    /** 显示选项 (page, group, id)，如科教素材的显示方式 (0, 3, 10)。 */
    public void setDisplayOption(int page, int group, int id, int value) { put("display" + page + "." + group + "." + id, value); }
    public void setOption(int page, int group, int id, int value) { setDisplayOption(page, group, id, value); }
}
