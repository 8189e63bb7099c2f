package emo.chart.dialog.wizard;
import core.chart.data.SeriesDataKit;
import core.chart.macro.ChartMacroRecorder;
import core.element.series.ChartEntry;
import core.element.series.SeriesItem;
import core.element.series.SeriesReference;
import core.sheet.api.ChartSourceModel;
import core.sheet.model.AuthorInfo;
import core.sheet.model.Cell;
import emo.commonkit.ChartPropertyKit;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.doors.ObjectKit;
import emo.chart.control.ChartController;
import java.util.Vector;

/**
 * Holds the chart's source formula and orientation together with cached series arrays and handles,
 * all kept in step with the chart object objectId inside baseDocument.
 */
public class ChartWizardPage implements ChartSourceModel {
    protected int chartKind;
    protected AuthorInfo host;
    protected AuthorInfo owner;
    protected ChartDocument document;
    public ChartDocument baseDocument;
    protected int sourceIndex = -1;
    public int objectId = -1;
    protected int refHandle = -1;
    protected boolean changed2;
    protected ChartController chartControl2;
    protected int chartType;
    protected int subType;
    private int cachedType;
    protected boolean enabled = true;
    private Object[] args;
    private Object[] cachedObjects;
    private String[] labels;
    private int cachedSize;
    private int cachedCount;
    protected String emptyText = "";
    protected boolean hasResult;
    private boolean showGrid = true;
    private boolean showLegend = true;
    private boolean modified;
    private boolean fixedAspect;
    private boolean dirty;
    private boolean allowBlank = true;
    private boolean allowError = true;
    private boolean autoMinY = true;
    private boolean allowNone = true;
    private boolean pending;
    private boolean borderVisible;
    private int optionMask;
    private String fontName;
    protected int state = 0;
    public int blockCount = 1;

    /**
     * Returns 0 when done or unchanged, 10071 when the formula gives no source or no series, or
     * the positive result of buildSeries.
     */
    public int setFormula(String formula, int defFlag, boolean forceInfer, int arrayId) {
        // Returns early only when the text, the orientation flag and forceInfer all match. The
        // flag matches when it is 1 while enabled or 2 while not. A defFlag of 0 never matches, so
        // it always forces a rebuild.
        if (emptyText.equals(formula) && defFlag == (enabled ? 1 : 2) && !forceInfer) {
            return 0;
        } else {
            // The new text is stored before parsing. A later 10071 still leaves it in emptyText,
            // so repeating the same call with the same flag returns 0 at once.
            emptyText = formula;
            ChartMacroRecorder.recordSourceData();
            // Bit 7 of optionMask is set on every call that gets past the early return, including
            // a clear.
            optionMask = ChartPropertyKit.setBit(optionMask, true, 7);
            if (formula != null && !formula.equals("")) {
                Vector exprs = new Vector();
                // Fills exprs with the parsed ranges and returns the source sheet. null means the
                // text could not be read as a source, which returns 10071.
                host = ChartHelper.parseSourceRanges(formula, exprs, owner);
                if (host == null) {
                    return 10071;
                } else {
                    int analysis = chartType;
                    int seriesHandle;
                    int labelHandle;
                    // When there is more than one block, bit 3 on either item property makes
                    // buildSeries use analysis 0 rather than chartType.
                    if (blockCount > 1) {
                        seriesHandle = ChartPropertyKit.getItemProperty(baseDocument, objectId, 131072, 0, -189);
                        labelHandle = ChartPropertyKit.getItemProperty(baseDocument, objectId, 131072, 2, -189);
                        if (ChartPropertyKit.isBitSet(seriesHandle, 3) || ChartPropertyKit.isBitSet(labelHandle, 3)) {
                            analysis = 0;
                        }
                    }

                    // These handles are read before buildSeries runs. They are stored back under
                    // 16208 and 16210 only when buildSeries returns a positive value.
                    seriesHandle = ChartPropertyKit.getHandle(baseDocument, objectId, 720896);
                    labelHandle = ChartPropertyKit.getHandle(baseDocument, objectId, 589824);
                    // When series were cached earlier, these become fresh copies of the current
                    // handles, so the restore below has its own objects. The stored 16208 and
                    // 16210 entries are dropped, and cachedSize of -1 marks that no series array
                    // is held.
                    if (args != null) {
                        seriesHandle = ObjectKit.copyObject(baseDocument, seriesHandle, baseDocument, -1, 33554432);
                        labelHandle = ObjectKit.copyObject(baseDocument, labelHandle, baseDocument, -1, 33554432);
                        SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16210, false);
                        SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16208, false);
                        args = null;
                        cachedSize = -1;
                    }


                    Cell term;
                    // A source that is one single cell holding no cell or no value is treated like
                    // an empty formula. The reset matches the clear branch below, except that it
                    // also removes 16205 and emptyText keeps the given text.
                    if (exprs != null && exprs.size() == 1) {
                        CellRange range = (CellRange) exprs.get(0);
                        if (range.getStartRow() == range.getEndRow() && range.getStartColumn() == range.getEndColumn()) {
                            term = host.getCell(range.getStartColumn(), range.getStartRow());
                            if (term == null || term.getValue() == null) {
                                args = null;
                                state = -1;
                                labels = null;
                                hasResult = false;
                                enabled = defFlag == 1;
                                cachedObjects = null;
                                fontName = "";
                                // args and cachedObjects are null at this point. Whatever
                                // replaceObjects returns becomes the new cached handle.
                                cachedSize = baseDocument.replaceObjects(cachedSize, args);
                                cachedCount = baseDocument.replaceObjects(cachedCount, cachedObjects);
                                SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16208, false);
                                SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16210, false);
                                SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16203, false);
                                SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16205, false);
                                ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
                                ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
                                return 0;
                            }
                        }
                    }

                    // Set when the source sheet lies in another book than the chart. For a chart
                    // in a child book, the parent book's id is the one compared.
                    boolean refreshExprs;
                    if (baseDocument.getBook().hasParentBook()) {
                        refreshExprs = baseDocument.getBook().getParentBook().getBookId() != host.getBook().getBookId();
                    } else {
                        refreshExprs = baseDocument.getBook().getBookId() != host.getBook().getBookId();
                    }

                    // A positive result stops here. The handles saved above are stored back, and
                    // that value is returned to the caller.
                    int isShape = ChartHelper.buildSeries(baseDocument, objectId, analysis, exprs, defFlag, host, owner, refreshExprs, arrayId);
                    if (isShape > 0) {
                        ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, seriesHandle);
                        ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16210, labelHandle);
                        args = SeriesDataKit.getObjects(baseDocument, objectId, 720896);
                        cachedSize = seriesHandle;
                        return isShape;
                    } else {
                        args = ChartHelper.getBuiltSeries();
                        int flags;
                        // More than one series sets bit 3 of the -197 property.
                        if (args != null && args.length > 1) {
                            flags = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                            // When more than one series was built, defFlag is reused here to hold
                            // the -197 flag word with bit 3 set. From this point the caller's
                            // value is gone, and the orientation check on the chartType 9 path
                            // reads this flag word instead.
                            defFlag = ChartPropertyKit.setBit(flags, true, 3);
                            ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, defFlag);
                        }

                        if (args != null && args.length != 0) {
                            if (chartType == 9) {
                                int arrayLen = args.length;
                                // Expected series count by subType: 0 needs 3, 1 or 2 needs 4, 3
                                // needs 5. On any other count the series are applied as they are,
                                // state becomes 3 (or -1 when locked), and the method returns
                                // before arrangeScatterSeries. Subtypes above 3 never take this
                                // path.
                                if (subType == 0 && arrayLen != 3 || (subType == 1 || subType == 2) && arrayLen != 4 || subType == 3 && arrayLen != 5) {
                                    ChartHelper.applySeries(baseDocument, objectId, document, sourceIndex, args, false);
                                    args = SeriesDataKit.getObjects(baseDocument, objectId, 720896);
                                    cachedObjects = SeriesDataKit.getObjects(baseDocument, objectId, 655360);
                                    cachedSize = ChartPropertyKit.getHandle(baseDocument, objectId, 720896);
                                    cachedCount = ChartPropertyKit.getHandle(baseDocument, objectId, 655360);
                                    updateSeriesList();
                                    // With 0 the orientation is inferred from the built series;
                                    // any other value means rows only when it is 1.
                                    enabled = defFlag == 0 ? ChartHelper.isSeriesInRows() : defFlag == 1;
                                    flags = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                                    // Bit 8 of -197 always mirrors enabled after it changes, here
                                    // and in every setter below.
                                    flags = ChartPropertyKit.setBit(flags, enabled, 8);
                                    ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, flags);
                                    hasResult = ChartHelper.hasSourceFormula(enabled, baseDocument, host, objectId);
                                    state = isStateLocked() ? -1 : 3;
                                    return 0;
                                }

                                state = isStateLocked() ? -1 : 0;
                                ChartHelper.arrangeScatterSeries(baseDocument, objectId, args, subType);
                                updateScatterSeries();
                            } else {
                                state = isStateLocked() ? -1 : 0;
                                // Series are applied from the chart itself when chartKind is 0 or
                                // changed2 is set. Otherwise they come from document at
                                // sourceIndex.
                                if (chartKind == 0 || changed2) {
                                    ChartHelper.applySeries(baseDocument, objectId, baseDocument, objectId, args, false);
                                } else {
                                    ChartHelper.applySeries(baseDocument, objectId, document, sourceIndex, args, false);
                                }

                                // With no source index and changed2 clear, the source link is set
                                // to -1.
                                if (sourceIndex < 0 && !changed2) {
                                    ChartHelper.setSourceLink(baseDocument, objectId, -1);
                                }

                                // A single chartType 8 series needs data under 32761 or a
                                // reference under 16239. If both lookups return null, state
                                // becomes 1 (or -1 when locked).
                                if (chartType == 8 && args.length == 1) {
                                    Object found = ChartHelper.findSeriesData(baseDocument, (SeriesItem) args[0], 32761);
                                    if (found == null) {
                                        found = ChartHelper.findSeriesReference((SeriesItem) args[0], 16239, baseDocument, objectId);
                                        if (found == null) {
                                            state = isStateLocked() ? -1 : 1;
                                        }
                                    }
                                }
                            }

                            // The format source depends on chartKind alone. changed2 plays no part
                            // here, unlike in the apply step above.
                            if (chartKind == 0) {
                                ChartHelper.copySeriesFormats(baseDocument, objectId, baseDocument, objectId);
                            } else {
                                ChartHelper.copySeriesFormats(baseDocument, objectId, document, sourceIndex);
                            }

                            // The cached arrays and handles are read again so they match what the
                            // object holds after the apply and the format copy.
                            args = SeriesDataKit.getObjects(baseDocument, objectId, 720896);
                            cachedObjects = SeriesDataKit.getObjects(baseDocument, objectId, 655360);
                            cachedSize = ChartPropertyKit.getHandle(baseDocument, objectId, 720896);
                            cachedCount = ChartPropertyKit.getHandle(baseDocument, objectId, 655360);
                            enabled = ChartHelper.isSeriesInRows();
                            flags = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                            flags = ChartPropertyKit.setBit(flags, enabled, 8);
                            ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, flags);
                            // Packs the type into one int: chartType in the high 16 bits and
                            // subType in the low 16. For example, chartType 9 with subType 2 gives
                            // 9 * 65536 + 2 = 589826. A subType that is negative or at least 65536
                            // would carry into the chartType bits.
                            flags = (chartType << 16) + subType;
                            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16209, flags);
                            // emptyText is replaced by the formula the helper built, so it can
                            // differ from the text passed in. hasResult is true only when that
                            // formula is non-empty.
                            emptyText = ChartHelper.getSourceFormula();
                            hasResult = emptyText.length() > 0;
                            fontName = emptyText;
                            updateSeriesList();
                            updateSeriesNames();
                            updateCategories();
                            updateOptions();
                            chartControl2.activeObjectId = objectId;
                            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
                            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
                            return 0;
                        } else {
                            // No series came out of the source. The chart object is removed and
                            // replaced by one new empty ChartEntry, and refHandle takes a copy of
                            // it. This reset sets enabled from defFlag == 0, while the clear
                            // branches use defFlag == 1.
                            emptyText = "";
                            state = -1;
                            labels = null;
                            hasResult = false;
                            fontName = "";
                            enabled = defFlag == 0;
                            ObjectKit.removeObject(baseDocument, objectId, baseDocument.getContainer());
                            objectId = baseDocument.addObjects(new ChartEntry[]{new ChartEntry()});
                            refHandle = ObjectKit.copyObject(baseDocument, objectId, baseDocument, -1, 33554432);
                            chartControl2.activeObjectId = objectId;
                            return 10071;
                        }
                    }
                }
            } else {
                // A null or empty formula clears the cached series and their stored properties.
                // 16205 is not removed here.
                args = null;
                state = -1;
                labels = null;
                hasResult = false;
                enabled = defFlag == 1;
                cachedObjects = null;
                fontName = "";
                cachedSize = baseDocument.replaceObjects(cachedSize, args);
                cachedCount = baseDocument.replaceObjects(cachedCount, cachedObjects);
                SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16208, false);
                SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16210, false);
                SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16203, false);
                ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
                ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
                return 0;
            }
        }
    }

    /**
     * Resets only the fields kept on this page. Document properties and stored handles are left as
     * they are.
     */
    protected void clearState() {
        labels = null;
        args = null;
        hasResult = false;
        emptyText = "";
    }

    /**
     * Sets a series name from a reference (parse mode 0, tag 16236, bit 0 set), or clears it when
     * the text is null or empty. Returns "W" plus the parse code on a parse error, otherwise "".
     * args must be non-null, and role must index the id array or an exception is thrown.
     */
    protected String setTextValue(String text, int role) {
        int id = SeriesDataKit.getSeriesIds(baseDocument, objectId)[role];
        int size = args.length;
        if (id >= 0 && role <= size) {
            SeriesItem item = null;

            int rc;
            for (rc = 0; rc < size; ++rc) {
                item = (SeriesItem) args[rc];
                if (item.getId() == id) {
                    break;
                }
            }

            if (text != null && text.length() != 0) {
                SeriesReference ref = new SeriesReference(owner.getBook().getEnvironment());
                rc = ChartHelper.parseReference(text, 0, ref, owner);
                if (rc > 0) {
                    return "W" + rc;
                }

                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), true, 0));
                ChartHelper.setSeriesReference(item, 16236, baseDocument, objectId, ref);
            } else {
                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), false, 0));
                ChartHelper.setSeriesName(baseDocument, item, null);
            }

            updateSeriesNames();
            updateSeriesList();
            hasResult = ChartHelper.hasSourceFormula(enabled, baseDocument, host, objectId);
            // The formula is rebuilt only when a source formula exists and host is known. A
            // rebuilt formula that is empty turns hasResult back off.
            if (hasResult) {
                if (host != null) {
                    emptyText = ChartHelper.buildSourceFormula(baseDocument, objectId);
                    enabled = ChartHelper.detectSeriesInRows(baseDocument, objectId);
                    int format = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                    format = ChartPropertyKit.setBit(format, enabled, 8);
                    ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, format);
                }

                if (emptyText.equals("")) {
                    hasResult = false;
                }
            } else {
                emptyText = "";
            }

            // Old stored handles for 16208 and 16210 are released. A new copy of args is stored
            // only under 16208, so 16210 stays released.
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16208));
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16210));
            cachedSize = baseDocument.addObjects(args);
            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, cachedSize);
            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
            // The macro step is recorded only after the change is applied, and never on a parse
            // error.
            if (owner.getBook().getEnvironment().isRecordingMacro()) {
                ChartMacroRecorder.recordSeriesName(role, text);
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Sets a literal series name and clears bit 0. Null or empty text changes nothing at all,
     * unlike setTextValue. This setter stores the series before rebuilding the formula and
     * repaints the chart.
     */
    protected void setStringValue(String text, int role) {
        int id = SeriesDataKit.getSeriesIds(baseDocument, objectId)[role];
        int size = args.length;
        if (text != null && text.length() != 0 && id >= 0 && role <= args.length) {
            SeriesItem label = null;

            int rc;
            for (rc = 0; rc < size; ++rc) {
                label = (SeriesItem) args[rc];
                if (label.getId() == id) {
                    break;
                }
            }

            ChartHelper.setSeriesFlags(label, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(label), false, 0));
            ChartHelper.setSeriesName(baseDocument, label, text);
            updateSeriesNames();
            updateSeriesList();
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16208));
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16210));
            cachedSize = baseDocument.addObjects(args);
            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, cachedSize);
            hasResult = ChartHelper.hasSourceFormula(enabled, baseDocument, host, objectId);
            if (hasResult) {
                if (host != null) {
                    emptyText = ChartHelper.buildSourceFormula(baseDocument, objectId);
                    enabled = ChartHelper.detectSeriesInRows(baseDocument, objectId);
                    int formulaId = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                    formulaId = ChartPropertyKit.setBit(formulaId, enabled, 8);
                    ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, formulaId);
                }

                if (emptyText.equals("")) {
                    hasResult = false;
                }
            } else {
                emptyText = "";
            }

            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
            chartControl2.repaintChart();
            if (owner.getBook().getEnvironment().isRecordingMacro()) {
                ChartMacroRecorder.recordSeriesNameText(role, text);
            }
        }
    }

    /**
     * Sets literal values under 32760 and clears bit 2. Null nums changes nothing.
     */
    protected void setNumberValues(double[] nums, int role) {
        int id = SeriesDataKit.getSeriesIds(baseDocument, objectId)[role];
        int size = args.length;
        if (nums != null && id >= 0 && role <= args.length) {
            SeriesItem item = null;

            int label;
            for (label = 0; label < size; ++label) {
                item = (SeriesItem) args[label];
                if (item.getId() == id) {
                    break;
                }
            }

            // This is the only setter that checks item for null. It stays null only when args is
            // empty.
            if (item != null) {
                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), false, 2));
                ChartHelper.setSeriesNumbers(baseDocument, item, 32760, nums);
            }

            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16208));
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16210));
            cachedSize = baseDocument.addObjects(args);
            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, cachedSize);
            hasResult = ChartHelper.hasSourceFormula(enabled, baseDocument, host, objectId);
            if (hasResult) {
                if (host != null) {
                    emptyText = ChartHelper.buildSourceFormula(baseDocument, objectId);
                    enabled = ChartHelper.detectSeriesInRows(baseDocument, objectId);
                    label = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                    label = ChartPropertyKit.setBit(label, enabled, 8);
                    ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, label);
                }

                if (emptyText.equals("")) {
                    hasResult = false;
                }
            } else {
                emptyText = "";
            }

            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
            if (owner.getBook().getEnvironment().isRecordingMacro()) {
                ChartMacroRecorder.recordSeriesValueArray(role, nums);
            }

        }
    }

    /**
     * Sets values from a reference (parse mode 1, tag 16238, bit 2 set). Empty text clears bit 2
     * and the numbers under 32760.
     */
    protected String setRefValue(String text, int role) {
        int id = SeriesDataKit.getSeriesIds(baseDocument, objectId)[role];
        int size = args.length;
        if (id >= 0 && role <= args.length) {
            SeriesItem item = null;

            int rc;
            for (rc = 0; rc < size; ++rc) {
                item = (SeriesItem) args[rc];
                if (item.getId() == id) {
                    break;
                }
            }

            if (text != null && text.length() != 0) {
                SeriesReference ref = new SeriesReference(owner.getBook().getEnvironment());
                rc = ChartHelper.parseReference(text, 1, ref, owner);
                if (rc > 0) {
                    return "W" + rc;
                }

                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), true, 2));
                ChartHelper.setSeriesReference(item, 16238, baseDocument, objectId, ref);
            } else {
                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), false, 2));
                ChartHelper.setSeriesNumbers(baseDocument, item, 32760, null);
            }

            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16208));
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16210));
            cachedSize = baseDocument.addObjects(args);
            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, cachedSize);
            hasResult = ChartHelper.hasSourceFormula(enabled, baseDocument, host, objectId);
            if (hasResult) {
                if (host != null) {
                    emptyText = ChartHelper.buildSourceFormula(baseDocument, objectId);
                    enabled = ChartHelper.detectSeriesInRows(baseDocument, objectId);
                    int format = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                    format = ChartPropertyKit.setBit(format, enabled, 8);
                    ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, format);
                }

                if (emptyText.equals("")) {
                    hasResult = false;
                }
            } else {
                emptyText = "";
            }

            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
            if (owner.getBook().getEnvironment().isRecordingMacro()) {
                ChartMacroRecorder.recordSeriesValues(role, text);
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Sets literal categories and clears bit 1. The parameter hides the labels field, which stays
     * untouched.
     */
    protected void setStringValues(String[] labels, int role) {
        int id = SeriesDataKit.getSeriesIds(baseDocument, objectId)[role];
        int size = args.length;
        if (labels != null && id >= 0 && role <= args.length) {
            SeriesItem item = null;

            int tag;
            for (tag = 0; tag < size; ++tag) {
                item = (SeriesItem) args[tag];
                if (item.getId() == id) {
                    break;
                }
            }

            ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), false, 1));
            ChartHelper.setSeriesTexts(baseDocument, item, labels);
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16208));
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16210));
            cachedSize = baseDocument.addObjects(args);
            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, cachedSize);
            hasResult = ChartHelper.hasSourceFormula(enabled, baseDocument, host, objectId);
            if (hasResult) {
                if (host != null) {
                    emptyText = ChartHelper.buildSourceFormula(baseDocument, objectId);
                    enabled = ChartHelper.detectSeriesInRows(baseDocument, objectId);
                    tag = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                    tag = ChartPropertyKit.setBit(tag, enabled, 8);
                    ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, tag);
                }

                if (emptyText.equals("")) {
                    hasResult = false;
                }
            } else {
                emptyText = "";
            }

            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
            if (owner.getBook().getEnvironment().isRecordingMacro()) {
                ChartMacroRecorder.recordCategoryArray(role, labels);
            }

        }
    }

    /**
     * Sets categories from a reference (parse mode 2, tag 16237, bit 1 set). Empty text clears bit
     * 1 and the texts.
     */
    protected String setExprValue(String formula, int role) {
        int id = SeriesDataKit.getSeriesIds(baseDocument, objectId)[role];
        int size = args.length;
        if (id >= 0 && role <= size) {
            SeriesItem item = null;

            int rc;
            for (rc = 0; rc < size; ++rc) {
                item = (SeriesItem) args[rc];
                if (item.getId() == id) {
                    break;
                }
            }

            if (formula != null && formula.length() != 0) {
                SeriesReference textRef = new SeriesReference(owner.getBook().getEnvironment());
                rc = ChartHelper.parseReference(formula, 2, textRef, owner);
                if (rc > 0) {
                    return "W" + rc;
                }

                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), true, 1));
                ChartHelper.setSeriesReference(item, 16237, baseDocument, objectId, textRef);
            } else {
                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), false, 1));
                ChartHelper.setSeriesTexts(baseDocument, item, null);
            }

            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16208));
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16210));
            cachedSize = baseDocument.addObjects(args);
            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, cachedSize);
            hasResult = ChartHelper.hasSourceFormula(enabled, baseDocument, host, objectId);
            if (hasResult) {
                if (host != null) {
                    emptyText = ChartHelper.buildSourceFormula(baseDocument, objectId);
                    enabled = ChartHelper.detectSeriesInRows(baseDocument, objectId);
                    int format = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                    format = ChartPropertyKit.setBit(format, enabled, 8);
                    ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, format);
                }

                if (emptyText.equals("")) {
                    hasResult = false;
                }
            } else {
                emptyText = "";
            }

            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
            if (owner.getBook().getEnvironment().isRecordingMacro()) {
                ChartMacroRecorder.recordCategories(role, formula);
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Sets values under 16239 from a reference (parse mode 1, bit 3 set). Empty text clears bit 3
     * and those numbers. The step is recorded as bubble sizes.
     */
    protected String setNamedValue(String name, int role) {
        int id = SeriesDataKit.getSeriesIds(baseDocument, objectId)[role];
        int size = args.length;
        if (id >= 0 && role <= size) {
            SeriesItem item = null;

            int rc;
            for (rc = 0; rc < size; ++rc) {
                item = (SeriesItem) args[rc];
                if (item.getId() == id) {
                    break;
                }
            }

            if (name != null && name.length() != 0) {
                SeriesReference ref = new SeriesReference(owner.getBook().getEnvironment());
                rc = ChartHelper.parseReference(name, 1, ref, owner);
                if (rc > 0) {
                    return "W" + rc;
                }

                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), true, 3));
                ChartHelper.setSeriesReference(item, 16239, baseDocument, objectId, ref);
            } else {
                ChartHelper.setSeriesFlags(item, ChartPropertyKit.setBit(ChartHelper.getSeriesFlags(item), false, 3));
                ChartHelper.setSeriesNumbers(baseDocument, item, 16239, null);
            }

            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16208));
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16210));
            cachedSize = baseDocument.addObjects(args);
            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, cachedSize);
            hasResult = ChartHelper.hasSourceFormula(enabled, baseDocument, host, objectId);
            if (hasResult) {
                if (host != null) {
                    emptyText = ChartHelper.buildSourceFormula(baseDocument, objectId);
                    enabled = ChartHelper.detectSeriesInRows(baseDocument, objectId);
                    int formulaId = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                    formulaId = ChartPropertyKit.setBit(formulaId, enabled, 8);
                    ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, formulaId);
                }

                if (emptyText.equals("")) {
                    hasResult = false;
                }
            } else {
                emptyText = "";
            }

            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
            if (owner.getBook().getEnvironment().isRecordingMacro()) {
                ChartMacroRecorder.recordBubbleSizes(role, name);
            }

            return "";
        } else {
            return "";
        }
    }
}
