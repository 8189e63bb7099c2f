package emo.chart.dialog.wizard;
import emo.chart.control.ChartController;
import emo.commonkit.ChartPropertyKit;
import emo.commonkit.CommonFunctions;
import emo.commonkit.RangeMerger;
import emo.doors.AttributeKit;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.doors.DrawObject;
import emo.system.AppContext2;
import emo.system.MessageBox;
import office.chart.data.ChartRoot;
import office.chart.data.SeriesData;
import office.chart.data.SeriesFormat;
import office.chart.data.SeriesTitle;
import office.drawing.shape.LinkedLabel;
import office.graph.util.ChartElements;
import office.graph.util.SeriesKit;
import office.sheet.api.DialogPage;
import office.sheet.media.text.TextObject;
import office.sheet.model.AuthorInfo;
import java.util.Vector;

/**
 * Wizard page that builds a new chart in baseDocument from the ranges picked on host and records
 * whether the page has anything left to collect; state -1 means done.
 */
public class ChartWizardPage
        implements DialogPage {
    protected int chartKind;
    private int chartSubKind;
    protected AuthorInfo host;
    protected AuthorInfo owner;
    protected ChartDocument document;
    public ChartDocument baseDocument;
    protected int sourceIndex = -1;
    public int objectId = -1;
    protected int refHandle = -1;
    private String title;
    protected int count;
    protected ChartController chartControl2;
    protected int chartType;
    protected int subType;
    private int cachedType;
    private int cachedVariant = -1;
    protected boolean enabled = true;
    private String titleText = "";
    private String firstText = "";
    private String extraText = "";
    private String footerText = "";
    private String caption = "";
    private Object[] args;
    private Object[] cachedObjects;
    private String[] labels;
    private int cachedSize;
    private int cachedCount;
    protected String emptyText = "";
    protected boolean hasResult;
    private boolean showGrid = true;
    private boolean allowNone = true;
    private boolean borderFlag;
    private boolean marked;
    private boolean exploded;
    private boolean editable;
    private DrawObject labelSource;
    private int flagsAll;
    private int colCount;
    private String commonText = "";
    private String fontName;
    private int baseFlags;
    private int[] itemIds;
    private int[] categoryIndexes;
    private float maxValue = -1.0F;
    protected int state = 0;
    private int arity;
    private boolean hasMode;
    private boolean changed;
    public AppContext2 context;

    protected boolean prepare(Vector vector, boolean paramBoolean) {
        this.objectId = this.baseDocument.register(new ChartRoot[]{new ChartRoot()});
        int i = ChartPropertyKit.getIndexedInt(this.baseDocument, this.objectId, 131072, 1, -190);
        i = ChartPropertyKit.setBit(i, true, 1);
        ChartPropertyKit.setIndexedInt(this.baseDocument, this.objectId, 131072, 1, -190, i);

        ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16629, 0);
        ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16630, 201);

        // chart type in the high 16 bits, subtype added below
        int m = this.chartType << 16;
        m += this.subType;
        ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16209, m);
        this.chartControl2 = new ChartController(this.baseDocument, this.objectId);
        this.chartControl2.setNewChart(true);
        this.refHandle = AttributeKit.createLink(this.baseDocument, this.objectId, this.baseDocument, -1, 33554432);
        // With no ranges the chart is still registered and linked, and the page counts as done.
        if (vector == null) {
            this.state = -1;
            return true;
        }
        Vector vector1 = new Vector();
        int j = vector.size();

        // merge the ranges; start over whenever the list changed
        for (int i1 = 0; i1 < j; i1++) {
            // A merge can shrink the list and shift later entries, so the size is re-read and the
            // counter reset to scan the shrunk list again.
            vector = RangeMerger.merge(vector, (CellRange) vector.get(i1));
            if (j != vector.size()) {
                j = vector.size();
                i1 = 0;
            }
        }

        ChartHelper.normalizeRanges(vector);
        vector1 = CommonFunctions.clipRanges(this.host, vector);
        if (vector1.size() == 1) {
            CellRange d1 = (CellRange) vector1.elementAt(0);
            int n = d1.getStartRow();
            int i1 = d1.getStartColumn();
            int i2 = d1.getEndRow();
            int i3 = d1.getEndColumn();
            // A one-cell selection is handed to expandSingleCell to grow it.
            if (n == i2 && i1 == i3) {
                ChartHelper.expandSingleCell(this.host, n, i1, vector1);
            }
        }
        // If the selection is still one cell and that cell is null, there is no data, so the page
        // is done with no series.
        if (vector1 != null && vector1.size() == 1) {
            CellRange d1 = (CellRange) vector1.get(0);
            if ((d1.getStartColumn() == d1.getEndColumn()) && (d1.getStartRow() == d1.getEndRow())) {
                if (this.host.getCell(d1.getStartRow(), d1.getStartColumn()) == null) {
                    this.state = -1;
                    return true;
                }
            }
        }

        // The flag is true when the chart's book differs from the book of the source sheet; an
        // embedded chart is compared through its host book.
        boolean bool;
        if (this.baseDocument.getBook().isEmbedded()) {
            bool = this.baseDocument.getBook().getHost().getBookId() != this.host.getDocument().getBookId();
        } else {
            bool = this.baseDocument.getBook().getBookId() != this.host.getDocument().getBookId();
        }
        // A positive result from buildSeries is an error code: the build stops and false is
        // returned, and the message "W" plus the code is shown only when paramBoolean is true.
        if ((j = ChartHelper.buildSeries(this.baseDocument, this.objectId, this.chartType, vector1, 0, this.host, this.owner, bool)) > 0) {
            if (paramBoolean) {
                MessageBox.show("W" + j);
            }
            return false;
        }


        this.args = ChartHelper.getSeries();
        if (this.args != null) {
            // Same packing as above, e.g. chartType 9 and subType 2 give (9 << 16) + 2 = 589826.
            m = this.chartType << 16;
            m += this.subType;
            ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16209, m);

            if (this.chartType == 9) {
                j = this.args.length;
                // Type 9 takes a fixed series count per subtype: 3 for subtype 0, 4 for subtypes 1
                // and 2, 5 for subtype 3. Any other count restores the series and leaves state at
                // 3.
                if (((this.subType == 0) && (j == 3)) || (((this.subType == 1) || (this.subType == 2)) && (j == 4)) || ((this.subType == 3) && (j == 5))) {
                    ChartHelper.applySeriesLayout(this.baseDocument, this.objectId, this.args, this.subType);
                    this.args = ChartElements.getObjects(this.baseDocument, this.objectId, 720896);
                    this.cachedObjects = ChartElements.getObjects(this.baseDocument, this.objectId, 655360);
                    this.cachedSize = ChartPropertyKit.getListId(this.baseDocument, this.objectId, 720896);
                    this.cachedCount = ChartPropertyKit.getListId(this.baseDocument, this.objectId, 655360);
                } else {
                    ChartHelper.restoreSeries(this.baseDocument, this.objectId, this.document, this.sourceIndex, this.args, false);
                    this.state = 3;
                }
            } else {
                j = this.args.length;
                // Each series gets its position as index, and one SeriesFormat per series carries
                // the same index under attribute 16244, so series i pairs with format i.
                for (int i1 = 0; i1 < j; i1++) {
                    ((SeriesData) this.args[i1]).setIndex(i1);
                }
                this.cachedObjects = new SeriesFormat[j];
                for (int i1 = 0; i1 < j; i1++) {
                    this.cachedObjects[i1] = new SeriesFormat(i1);
                    ((SeriesFormat) this.cachedObjects[i1]).setAttributes(AttributeKit.setAttribute(((SeriesFormat) this.cachedObjects[i1]).getAttributes(), 16244, i1, false));
                }
                // Both lists are registered and their ids stored on the chart before updateLabel,
                // which reads cachedObjects[0].
                this.cachedSize = this.baseDocument.register(this.args);
                this.cachedCount = this.baseDocument.register(this.cachedObjects);
                ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16203, this.cachedCount);
                ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16208, this.cachedSize);
                updateLabel();
                ChartHelper.refreshChart(this.baseDocument, this.objectId, -1);
            }
            loadLabels();

            j = ChartPropertyKit.getFlags(this.baseDocument, this.objectId, 196608, -197);
            this.enabled = ChartHelper.isByRow();
            // Bit 8 of the -197 flags mirrors the by-row result kept in enabled.
            j = ChartPropertyKit.setBit(j, this.enabled, 8);
            ChartPropertyKit.setFlags(this.baseDocument, this.objectId, 196608, -197, j);

            this.emptyText = ChartHelper.getSourceText();
            this.hasResult = (this.emptyText.length() > 0);
            this.fontName = this.emptyText;

            if (this.context.getSettings().getChartMode() == 1) {
                setDepth(5);
                int i1 = ChartPropertyKit.getSubInt(this.baseDocument, this.objectId, 131072, 0, 29, -140);
                // Bit 7 is written only when it is not already set.
                if (!ChartPropertyKit.isBitSet(i1, 7)) {
                    i1 = ChartPropertyKit.setBit(i1, true, 7);
                    ChartPropertyKit.setSubInt(this.baseDocument, this.objectId, 131072, 0, 29, -140, i1);
                }
            }
        }

        // A finished page forces state -1; otherwise the state set above, such as 3, is kept.
        this.state = isComplete() ? -1 : this.state;
        return true;
    }

    void refresh() {
        loadLabels();
    }


    private void loadLabels() {
        // Labels are cleared when there are no series or formats, or the chart reports no labels.
        if ((this.args == null) || (this.args.length == 0) || (this.cachedObjects == null) || (this.cachedObjects.length == 0)) {
            this.labels = null;
            return;
        }
        int n = ChartPropertyKit.getLabelCount(this.baseDocument, this.objectId);
        if (n <= 0) {
            this.labels = null;
            return;
        }
        // The array is reused when its length already matches the label count.
        if ((this.labels == null) || (this.labels.length != n)) {
            this.labels = new String[n];
        }
        int[] stamp = ChartElements.getLabelIds(this.baseDocument, this.objectId);
        for (int i = 0; i < n; i++) {
            this.labels[i] = SeriesKit.getLabel(this.baseDocument, this.objectId, stamp[i], 2);
        }
    }


    private void updateLabel() {
        if (args == null) {
            return;
        }

        int len = args.length;

        labelSource = ChartElements.getElement(baseDocument, objectId, 786432, 0);
        //如果是文本对象则不做处理
        if ((labelSource != null) && (labelSource.getType() == 3670016)) {
            return;
        }

        // With one series, or chart type 3, and bit 0 of the -187 value set, the title comes from
        // the first series.
        if (((len == 1) || (chartType == 3)) && ChartPropertyKit.isBitSet(ChartPropertyKit.getIndexedInt(baseDocument, objectId, 786432, 0, -187), 0)) {
            // title taken from the first series
            String title = null;
            SeriesTitle title2 = null;
            int alterType = ((SeriesData) args[0]).getAttributes();
            alterType = AttributeKit.getAttribute(alterType, 16240);
            // Attribute 16240 set (not Integer.MAX_VALUE) with bit 0 clear reads the string
            // attribute 32758; any other value reads the series title.
            if ((alterType != 2147483647) && ((alterType & 0x1) == 0)) {
                title = (String) AttributeKit.getObjectAttribute(((SeriesData) args[0]).getAttributes(), 32758, baseDocument);
            } else {
                title2 = ChartHelper.getSeriesTitle((SeriesData) args[0], 16236, baseDocument, objectId);
            }
            // With neither a string nor a title, the title element is removed and the text
            // cleared.
            if ((title == null) && (title2 == null)) {
                labelSource = null;
                titleText = "";
                chartControl2.clearTitle();
                ChartElements.removeElement(baseDocument, objectId, 786432, 0);
                return;
            }

            // The two lookups above only test for a title; the text used comes from the first
            // format's id.
            title = SeriesKit.getText(baseDocument, objectId, ((SeriesFormat) cachedObjects[0]).getId());
            if (title != null) {
                setTitleText(title, true);
            }
        } else if ((ChartPropertyKit.isBitSet(ChartPropertyKit.getIndexedInt(baseDocument, objectId, 786432, 0, -187), 0))) {

            labelSource = null;
            titleText = "";
            // The -187 value is read before the element is removed and written back afterwards,
            // unless it was Integer.MAX_VALUE.
            int t = ChartPropertyKit.peekIndexedInt(baseDocument, objectId, 786432, 0, -187, false);
            ChartElements.removeElement(baseDocument, objectId, 786432, 0);
            if (t != Integer.MAX_VALUE) {
                ChartPropertyKit.setIndexedInt(baseDocument, objectId, 786432, 0, -187, t);
            }
        }

        if (labelSource == null) {
            titleText = "";
        } else if (labelSource.getType() == 4325376) {
            titleText = String.valueOf(((LinkedLabel) labelSource).getContent());
            // The final character of the content is dropped from the title text.
            titleText = titleText.substring(0, titleText.length() - 1);
        } else if (labelSource.getType() == 3670016) {
            titleText = ((TextObject) labelSource).getText();
            if (titleText == null) {
                titleText = "";
            } else {
                titleText = titleText.substring(0, titleText.length() - 1);
            }
        }
    }


    public void loadState() {
        changed = false;
        arity = -1;
        hasMode = false;

        flagsAll = 0;
        colCount = 0;
        commonText = "";

        commonText = ChartPropertyKit.getGroupString(baseDocument, objectId, 196608, 31, 125);
        if (commonText == null) {
            commonText = "";
        }

        flagsAll = ChartPropertyKit.getGroupInt(baseDocument, objectId, 196608, 31, -134);


        baseFlags = flagsAll;


        itemIds = ChartElements.getSeriesIds(baseDocument, objectId);
        if ((itemIds != null) && (itemIds.length > 0)) {
            int k = itemIds.length;

            for (int i = 0; i < k; i++) {
                int flags = ChartPropertyKit.peekSubInt(baseDocument, objectId, 655360, itemIds[i], 31, -134, false);
                if (flags != Integer.MAX_VALUE) {

                    // When bit 6 is clear, the item inherits the chart-wide flags by OR.
                    if ((flags >> 6 & 0x1) == 0) {
                        flags |= baseFlags;
                    }

                    flagsAll |= flags;
                    // colCount collects every bit where some item differs from the chart-wide
                    // flags.
                    colCount |= (flags ^ baseFlags);
                }

                String explodePercentage = ChartPropertyKit.getSubString(baseDocument, objectId, 655360, itemIds[i], 31, 125);

                // The shared string is cleared when any series has a different one; a series with
                // no string leaves it as is.
                if ((explodePercentage != null) && (!commonText.equals(explodePercentage))) {
                    commonText = "";
                }
            }
        }


        categoryIndexes = ChartElements.getPointIds(baseDocument, objectId);
        int m;
        if ((categoryIndexes != null) && (categoryIndexes.length > 0)) {
            m = categoryIndexes.length;

            if ((categoryIndexes != null) && (m > 0)) {

                for (int i = 0; i < m; i++) {
                    int flags = ChartPropertyKit.peekSubInt(baseDocument, objectId, 327680, categoryIndexes[i], 31, -134, false);
                    if (flags != Integer.MAX_VALUE) {

                        if ((flags >> 6 & 0x1) == 0) {
                            // A point whose bit 6 is clear inherits from its series, found in the
                            // high 16 bits of the point id.
                            flags |= ChartPropertyKit.getSubInt(baseDocument, objectId, 655360, categoryIndexes[i] >> 16, 31, -134);
                        }

                        flagsAll |= flags;
                        colCount |= (flags ^ baseFlags);
                    }

                    String value = ChartPropertyKit.getSubString(baseDocument, objectId, 327680, categoryIndexes[i], 31, 125);
                    // Unlike series, a point with no string counts as "" and so clears any
                    // non-empty shared string.
                    if (value == null) {
                        value = "";
                    }

                    if (!commonText.equals(value)) {
                        commonText = "";
                    }
                }
            }
        }

        int[] seriesX = ChartElements.getGroupSeries(baseDocument, objectId, true, false, false);
        if (seriesX != null) {
            // The series type sits in the high 16 bits, as packed in prepare; types 10 to 13 are
            // skipped.
            int seriesType1 = ChartPropertyKit.getSeriesType(baseDocument, objectId, seriesX[0]) >> 16;
            if ((seriesType1 != 13) && (seriesType1 != 11) && (seriesType1 != 10) && (seriesType1 != 12)) {
                changed = true;
                // hasMode is set only when the combined flags are neither 0 nor 32.
                if ((flagsAll != 0) && (flagsAll != 32)) {
                    hasMode = true;
                }

                arity = ChartPropertyKit.getInt(baseDocument, objectId, 196608, 16422);
                // An arity of -1 is treated as 1.
                if (arity == -1) {
                    arity = 1;
                }
            }

            int[] seriesY = ChartElements.getGroupSeries(baseDocument, objectId, false, false, false);
            if (seriesY != null) {
                int seriesType2 = ChartPropertyKit.getSeriesType(baseDocument, objectId, seriesY[0]) >> 16;
                if ((seriesType2 != 13) && (seriesType2 != 11) && (seriesType2 != 10) && (seriesType2 != 12)) {
                    changed = true;

                    if ((flagsAll != 0) && (flagsAll != 32)) {
                        hasMode = true;
                    }
                    int arityY = ChartPropertyKit.getInt(baseDocument, objectId, 196608, 16423);
                    if (arityY == -1) {
                        arityY = 1;
                    }

                    // The second group's arity overrides: 1 wins unless the first type is 3, and
                    // with type 3 a mismatch gives 2.
                    if ((seriesType1 != 3) && (arityY == 1)) {
                        arity = 1;
                    }

                    if ((seriesType1 == 3) && (arityY != arity)) {
                        arity = 2;
                    }
                }
            }
        }
    }


    /**
     * Counts series that SeriesKit does not report as empty; 0 when there are none.
     */
    private int countPending() {
        if ((args == null) || (args.length == 0)) {
            return 0;
        }
        int count = args.length;
        int pending = count;
        for (int i = 0; i < count; i++) {
            SeriesData arg = (SeriesData) args[i];
            if (SeriesKit.isEmpty(baseDocument, objectId, arg)) {
                pending--;
            }
        }

        return pending;
    }


    /**
     * True only when args is null, empty, or every series is empty.
     */
    public boolean isComplete() {
        if ((args == null) || (countPending() == 0)) {
            return true;
        }
        int count = args.length;
        int pending = count;
        for (int i = 0; i < count; i++) {
            SeriesData arg = (SeriesData) args[i];
            if (SeriesKit.isEmpty(baseDocument, objectId, arg)) {
                pending--;
            }

        }

        return pending == 0;
    }

    protected boolean isEnabled(String paramString) {
        // An unknown sheet name counts as not enabled; otherwise the sheet's visibility decides.
        AuthorInfo localRecord = this.owner.getWorkbook().getSheet(paramString);
        if (localRecord == null) {
            return false;
        }
        return localRecord.isVisible();

    }

    protected boolean matchesFilter(String paramString) {

        // The page's own title is rejected when owner is active and chartKind is 0 with
        // chartSubKind 2.
        if ((paramString.equals(this.title)) && (this.owner.isActive()) && (this.chartKind == 0) && (this.chartSubKind == 2)) {
            return false;
        }


        String[] arrayOfString = this.owner.getWorkbook().getSheetNames();
        for (String s : arrayOfString) {
            if (CommonFunctions.matches(paramString, s)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isAvailable() {
        // Returns the workbook's protection state as is.
        return this.owner.getWorkbook().isProtected();
    }
}
