/*
 * Builds and edits one chart through a working copy held in baseDocument at objectId, paired where
 * one exists with the chart on the sheet in document at sourceIndex. The constructors set up that
 * pair by copying and linking, and prepare and setFormula turn cell ranges into series stored in
 * the copy. The setters each write one chart property into the copy and mirror it in a field that
 * the getters return. insertShape, applyChart and dropAt place the finished copy on a sheet, while
 * updateChart and commitPreview write it back over the source chart. The state field records what
 * the page still lacks: -1 when no series holds data, and 1 to 6 for the mismatches the type
 * checks report.
 */
package emo.chart.dialog.wizard;

import app.chart.canvas.ChartCanvas;
import app.chart.data.ChartFlags;
import app.chart.data.ChartObjectFactory;
import app.chart.edit.ChartEdit;
import app.chart.model.ChartDefaults;
import app.chart.model.ChartModel;
import app.chart.style.ChartStyle;
import app.chart.style.ChartTypes;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.common.model.Cell;
import app.dialog.design.ChartDesignDlg;
import app.draw.DrawView;
import app.draw.shape.DrawingMediator;
import app.draw.shape.ShapeLinker;
import app.editor.window.WindowUtil;
import app.history.edit.event.UndoEvents;
import app.macro.record.chart.ChartRecorder;
import app.prefs.chart.options.ChartOptions;
import app.res.text.chart.ChartTypeNames;
import app.shape.EditCallback;
import app.shape.mediator.ObjectArrayUtil;
import app.shape.mediator.ShapeMediator;
import app.sheet.object.SheetObject;
import app.sheet.object.SheetObjectClient;
import app.sheet.state.ChartState;
import app.sheet.state.DialogHandler;
import app.sheet.view.CellCursor;
import app.sheet.view.SheetCommands;
import app.sheet.view.SheetView;
import app.store.object.StoredChart;
import core.chart.data.ChartAttrHelper;
import core.chart.data.ChartDataKit;
import core.chart.data.ChartObjectData;
import core.chart.data.ChartQuery;
import core.chart.data.ChartStyler;
import core.chart.data.SeriesDataKit;
import core.chart.macro.ChartMacroRecorder;
import core.draw.text.TextObject;
import core.element.series.ChartEntry;
import core.element.series.SeriesItem;
import core.format.text.TextRun;
import core.graphics.SelectionEvents;
import core.graphics.shape.DefaultShapeMediator;
import core.graphics.solid.SolidObjectFactory;
import core.model.chart.SeriesModel;
import core.model.event.ChartWizardModel;
import core.model.shape.text.RichTextObject;
import core.sheet.api.ChartSourceModel;
import core.sheet.api.WizardModel;
import core.sheet.model.text.TextShape;
import core.sheet.object.IChartWizard;
import core.sheet.object.ObjectData;
import core.text.plain.PlainTextObject;
import emo.chart.control.ChartActions;
import emo.chart.control.ChartControlHelper;
import emo.chart.control.ChartControlOps;
import emo.chart.control.ChartController;
import emo.chart.control.ChartLayout;
import emo.chart.control.ChartLinker;
import emo.chart.control.ChartLinks;
import emo.chart.control.ChartPlot;
import emo.chart.control.ChartRefresher;
import emo.chart.control.ChartSelection;
import emo.chart.control.ChartStatus;
import emo.chart.control.ChartStyleHelper;
import emo.chart.control.ChartUiHelper;
import emo.commonkit.ChartPropertyKit;
import emo.commonkit.ColorUtil;
import emo.commonkit.ObjectKit;
import emo.commonkit.CommonFunctions;
import emo.commonkit.DlgUtility;
import emo.commonkit.IntegerCache;
import emo.commonkit.RangeMerger;
import emo.commonkit.ShapeUtil;
import emo.commonkit.UndoKit;
import emo.commonkit.ViewKit;
import emo.doors.AttributeKit;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.doors.DocumentOps;
import emo.doors.DocumentStore;
import emo.doors.DrawObject;
import emo.doors.ResourceLib;
import emo.doors.ScatterLayer;
import emo.doors.format.FormatOptions;
import emo.doors.target.CellTarget;
import emo.doors.transfer.DropEvent;
import emo.doors.undo.ShapeEdit;
import emo.doors.undo.UndoableAction;
import emo.ebeans.UIConstants;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;
import emo.system.AppContext2;
import emo.system.MessageBox;
import engine.graphics.ShapeEvents;
import engine.text.box.TextBox;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;
import javax.swing.JComponent;
import office.chart.data.ChartDataHelper;
import office.chart.data.ChartRoot;
import office.chart.data.SeriesFormat;
import office.chart.data.SeriesTitle;
import office.drawing.shape.LinkedLabel;
import office.graph.util.ChartElements;
import office.graph.util.SeriesKit;
import office.model.series.SeriesData;
import office.model.series.SeriesInfo;
import office.model.series.SeriesReference;
import office.sheet.api.DialogPage;

/**
 * Wizard page state for one chart. The chart is held as a linked pair: one object in the working
 * document and one in the base document. Reads and edits go through the base copy, identified by
 * baseDocument and objectId.
 *
 * Wizard page that builds a new chart in baseDocument from the ranges picked on host and records
 * whether the page has anything left to collect; state -1 means done.
 *
 * Chart wizard
 *
 * Wizard page that applies a chart built in baseDocument at objectId to a sheet. chartSubKind
 * selects the target: 0 a drawn shape (solidObject), 1 the chart object in the active cell, 2 the
 * sheet's own chart.
 *
 * Holds the chart's source formula and orientation together with cached series arrays and handles,
 * all kept in step with the chart object objectId inside baseDocument.
 *
 * Wizard model for one chart. Settings are written straight into baseDocument, addressed by
 * objectId, and mirrored in the fields the getters return. The document/sourceIndex pair is only
 * read, as the source chart that some setters compare against or copy from.
 *
 * Chart wizard page
 **/
public class ChartWizardPage implements WizardModel, DialogPage, DialogHandler, SheetObjectClient,
		ChartSourceModel, ChartWizardModel, IChartWizard {
	/**
	 * Mode the page was opened in. The new-chart constructors set 4, and the edit constructor
	 * stores its p argument. Kinds 0, 1 and 6 copy an existing sheet chart into baseDocument. Kind
	 * 6 also edits a single series picked through the controller selection. loadProperties resets
	 * the title and applies style 0 only for kind 4.
	 */
	protected int chartKind; // Chart kind
	// Operation type
	private int chartSubKind; // Chart subkind
	/**
	 * Sheet whose cells supply the chart data. It starts as owner. The edit constructor replaces
	 * it with the owner of the controller's chart, and setFormula replaces it with the sheet the
	 * parsed ranges belong to. validate reads its data ranges and update reads its cells.
	 */
	protected AuthorInfo host;
	/**
	 * sheet
	 */
	protected AuthorInfo owner; // Edit component the chart belongs to
	/**
	 * Owning document
	 */
	protected ChartDocument document; // Model holder of the chart in browse mode
	/**
	 * Document holding the working copy that every setter edits. The new-chart constructors find
	 * it in the book's document table under the id of document. The edit constructor does the same
	 * for kinds 0, 1 and 6, and for other kinds takes it straight from the controller.
	 */
	public ChartDocument baseDocument; // Model holder of the chart in edit mode
	/**
	 * Index of the edited chart in document. It stays -1 until one exists, and dropAt resets it to
	 * -1 after removing an embedded chart.
	 *
	 * -1 means no source chart. The data-label and minor-grid setters read the source flags only
	 * when this is above 0, so index 0 also counts as no source.
	 *
	 * Data source index for creating the chart
	 */
	protected int sourceIndex = -1;
	/**
	 * Index of the working copy inside baseDocument. prepare registers a new chart root on every
	 * call, so this value changes each time validate runs. setFormula replaces it with a fresh
	 * entry when no series can be built.
	 */
	public int objectId = -1; // Chart index in edit mode
	/**
	 * Handle of a further copy of the working chart, made inside the same document with the
	 * 0x2000000 copy flag.
	 */
	protected int refHandle = -1;
	/**
	 * Set only by loadChartState. Once true, setFormula applies rebuilt series against the working
	 * copy itself rather than the source chart, and skips clearing the source link.
	 */
	protected boolean changed2;
	/**
	 * Locale name of the owner's book. dropAt compares it with the target's book name and refuses
	 * a drop when the two differ.
	 */
	private String locale;
	/**
	 * Sheet or chart title used as the insert target. insertShape and applyChart look up the sheet
	 * of this name, and matchesFilter compares names against it.
	 */
	private String title; // Saved title
	/**
	 * Taken from ChartHelper.getCount. Zero sends insertShape, applyChart and createChartPreview
	 * down the branches that compare the sheet named by title with owner and may move the chart
	 * there.
	 */
	protected int count; // Number of options
	/**
	 * Controller over the working copy. prepare creates a new one for each chart root. setFormula,
	 * loadChartState and reloadFromDocument point its object id at objectId after the copy moves.
	 */
	protected ChartController chartControl2;
	/**
	 * Stored with subType in property 16209 as (chartType << 16) + subType. Type 9 needs exactly
	 * 3, 4, 4 or 5 non-empty series for subtypes 0 to 3, a rule that update, prepare, needsUpdate
	 * and loadChartState each check.
	 */
	protected int chartType; // Chart first-level type
	protected int subType; // Chart second-level type
	private int wizardType;
	/**
	 * Type of the series at lineIndex when the page edits a single series (kind 6). getPlotType
	 * returns it instead of chartType whenever lineIndex is not negative.
	 */
	private int cachedType;
	/**
	 * Subtype of the series at lineIndex. It is paired with cachedType and returned by
	 * getPlotVariant in series mode. applyLayoutChange and applySelection may overwrite it with
	 * the subtype the new type needs.
	 */
	private int cachedVariant = -1;
	/**
	 * Bit 8 of property -197 on the working copy. loadProperties reads it and every series rebuild
	 * rewrites it. setFormula treats it as code 1 when set and 2 when clear, and skips its work
	 * when the formula and that code already match the request.
	 */
	protected boolean enabled = true; // Whether the flag is enabled
	/**
	 * Text of title element 0 with its trailing character removed. It is empty when the chart has
	 * no title.
	 */
	private String titleText = "";
	/**
	 * Text of title element 1 (axisRegion), kept by loadTexts and setPrimaryAxisTitle.
	 */
	private String firstText = "";
	private String extraText = "";
	/**
	 * Text of title element 2 (axisShape), kept by loadTexts and setSecondaryAxisTitle.
	 */
	private String footerText = "";
	/**
	 * Text of title element 4 (dataLabelTitle). loadTexts and setText keep it. It is also the
	 * default title when update inserts a chart with no name given.
	 */
	private String caption = ""; // Title text
	/**
	 * Text of title element 9 (fifthAttr), kept by loadTexts and setNote.
	 */
	private String fourthText = "";
	/**
	 * Series objects of the working copy, read from list 720896 (0xB0000). countPending and the
	 * type 9 checks count them. Every series setter stores the whole array again after editing one
	 * entry.
	 */
	private Object[] args; // Value selection
	/**
	 * Series format objects from list 655360 (0xA0000), kept parallel to args. prepare creates one
	 * SeriesFormat per series and numbers it through attribute 16244.
	 */
	private Object[] cachedObjects;
	/**
	 * Label name
	 */
	private String[] labels;
	/**
	 * Store handle of the series list, also written to property 16208. Each series setter releases
	 * the old handle and stores args again to get a new one. -1 means there is no list. The
	 * lightweight edit constructor fills it with an item count instead.
	 */
	private int cachedSize;
	// Number of series objects
	private int cachedCount;
	/**
	 * Source formula text of the current series, empty when there is none. Every rebuild clears
	 * hasResult when this comes out empty, and setFormula compares incoming text with it to skip
	 * unchanged input.
	 */
	protected String emptyText = "";
	/**
	 * True when the series have a source formula. Every rebuild recomputes it and then clears it
	 * again if emptyText came out empty.
	 */
	protected boolean hasResult;
	private boolean dirtyFlag; // Whether locked
	/*
	 * Fields used by attributes
	 */
	private boolean showGrid = true; // Show legend
	/**
	 * Mirrors bit 5 of property -197. isShowAxis returns it and setShowAxis writes it.
	 */
	private boolean showLegend = true; // Show axes
	/**
	 * Mirrors bit 6 of property -197. isShowDataLabels returns it and setShowDataLabels writes it.
	 */
	private boolean modified; // Show data markers
	/**
	 * Mirrors bit 7 of property -197. isShowMinorGrid returns it and setShowMinorGrid writes it.
	 */
	private boolean fixedAspect; // Show minor gridlines
	/**
	 * Mirrors bit 9 of property -197. isLinked returns it and setLinked writes it.
	 */
	private boolean dirty; // Link to source data
	/**
	 * Returned by isAutoScale. loadFlags clears it when the primary group's type is 3, 6 or 7, and
	 * applySelection resets it to chartType != 7.
	 */
	private boolean allowBlank = true; // Auto scale
	/**
	 * Returned by isAutoSize. For a primary group of type 3, 6 or 7, loadFlags keeps it true only
	 * for type 7.
	 */
	private boolean allowError = true; // Auto size
	private boolean optional;
	/**
	 * Returned by isRounded. loadFlags clears it when the secondary group's type is 3, 6 or 7, and
	 * also when the chart has a single group.
	 */
	private boolean autoMinY = true; // Rounded corners
	/**
	 * Returned by isBold. For a secondary group of type 3, 6 or 7 it stays true only for type 7.
	 * It is false for single-group charts.
	 */
	private boolean allowNone = true; // Bold
	/**
	 * Bit 1 of item 0 of property -190. It is read by loadTexts, returned by isFilled, and written
	 * by setPartVisible(0).
	 */
	private boolean borderFlag;
	private boolean marked;
	private boolean wrapFlag;
	private boolean pending;
	private boolean seriesOneFlag;
	private boolean filled;
	private boolean gapFlag;
	private boolean dashed;
	private boolean exploded;
	private boolean hasErrorBars;
	/**
	 * Bit 1 of item 3 of property -190, written by setSeriesFlag(2).
	 */
	private boolean borderVisible;
	private boolean editable;
	private boolean fourthSeriesFlagB;
	/**
	 * Bit 3 of property -197, returned by isPrintable. loadProperties clears it for a kind 4 chart
	 * with at most one format whose type is neither 6 nor 3.
	 */
	private boolean autoFit = true; // Grows and shrinks with cell size
	private boolean frozen;
	/**
	 * Value of property 16220 in group 0x70000, read only when the four values 16221 to 16224 all
	 * equal -1. Otherwise it is 0 and invalidData is set. setDepth writes it back.
	 */
	private int cornerRadius = 4;
	private boolean altSheet;
	/**
	 * Bit 0 of property -192 in group 0x60000, returned by isAntialiased and written by
	 * setAntialiased.
	 */
	private boolean antialiased = true; // Smooth lines and text
	// Chart attribute object
	private DrawObject labelSource;
	/**
	 * Title element 1 of group 786432 (0xC0000), or null when the chart has none.
	 * getAxisTitleIndex and the axis title setters pick it or axisShape according to whether the
	 * axes are swapped.
	 */
	private DrawObject axisRegion;
	/**
	 * Title element 2 of group 786432, or null. Its text is kept in footerText.
	 */
	private DrawObject axisShape;
	/**
	 * Title element 4 of group 786432, or null. Its text is kept in caption.
	 */
	private DrawObject dataLabelTitle; // Title text object
	/**
	 * Title element 9 of group 786432, or null. Its text is kept in fourthText.
	 */
	private DrawObject fifthAttr;
	/**
	 * OR of the group 31 -134 flags of the chart with those of every series and point, as
	 * loadState builds it. The property setters then set single bits in it to mark their groups as
	 * touched.
	 */
	private int flagsAll;
	/**
	 * Bits in which any series or point flag differs from baseFlags, built by loadState.
	 * applyMode(int, int) overwrites it with the chosen mode, and getMode returns it.
	 */
	private int colCount;
	/**
	 * Group 31 string 125 shared by the chart, its series and its points. loadState empties it as
	 * soon as one of them carries a different string.
	 */
	private String commonText = "";
	/**
	 * Bit set that selects what insertShape, applyChart and dropAt record while a macro is
	 * recording. Title setters set bit 0, setFormula sets bit 7, applySelection sets bit 6 outside
	 * kind 4, and applyMode(int, int) replaces the whole mask.
	 */
	private int optionMask;
	/**
	 * Copy of the source formula text. The recorders pass it as the data source.
	 */
	private String fontName;
	/**
	 * Group 31 -134 flags of the chart as a whole, the base that loadState and applyMode compare
	 * series and point flags against.
	 */
	private int baseFlags;
	/**
	 * Series ids of the working copy. pointFlags holds one flag word per entry at the same index.
	 */
	private int[] itemIds;
	/**
	 * Point ids. The high 16 bits of each hold the owning series id, which loadState and applyMode
	 * extract with >> 16.
	 */
	private int[] categoryIndexes;
	/**
	 * Per-series -134 flag words, parallel to itemIds. applyMode indexes into it for both series
	 * and points.
	 */
	private int[] pointFlags;
	/**
	 * Per-point -134 flag words, parallel to categoryIndexes.
	 */
	private int[] categoryIds;
	private int[] cachedAttrs;
	/**
	 * Set by loadTexts when any of the values 16221 to 16224 differs from -1. cornerRadius is then
	 * 0.
	 */
	private boolean invalidData;
	/*
	 * Fields used by axes
	 */
	private float minValue = -1.0f;
	private float maxValue = -1.0f;
	private float maxX = -1.0f;
	private float maxY = -1.0f;
	private float scale = -1.0F;
	/**
	 * Page state. isComplete turns it into -1, and the type checks set 1 to 6. needsUpdate answers
	 * true for 2, 4, 5 and 6, and for type 9 when the series count does not fit the subtype.
	 */
	protected int state = 0;
	/**
	 * Series edited in kind 6, taken from the controller selection. It is -1 otherwise, which
	 * makes getPlotType and getPlotVariant fall back to the chart-wide type.
	 */
	protected int lineIndex = -1;
	/**
	 * Shape showing the chart on a drawing layer. Subkind 0 reads the chart data through it, and
	 * insertShape and createChartPreview create it.
	 */
	private ISolidObject solidObject;
	/**
	 * Raised from 0 to 1 by the first applySelection. reloadFromDocument does nothing while it is
	 * still 0.
	 */
	private int initCount = 0;
	/**
	 * Number of chart groups in the working copy, reread after type changes. setFormula and
	 * loadFlags treat more than one as a combined chart.
	 */
	public int blockCount = 1;
	/**
	 * Set by loadFlags to the last group when there are no secondary-axis series.
	 * setShowDataLabels and setShowMinorGrid touch point attributes only while it is 0 or more.
	 */
	protected int groupIndex = -1;
	private IShapeMediator shapeMediator;
	/**
	 * Controller of the source chart passed to the edit constructor for kinds 0, 1 and 6.
	 */
	protected ChartController chartControl;
	/**
	 * Axis mode from properties 16422 and 16423, derived by loadState. getCurrentMode returns it
	 * and setCurrentMode changes it.
	 */
	private int arity;
	/**
	 * Set by loadState when a typed group exists and flagsAll is neither 0 nor 32. applyMode(int,
	 * int) sets it to colCount != 0.
	 */
	private boolean hasMode;
	/**
	 * Set by loadState when the first primary or secondary series has a type other than 10 to 13.
	 * isReadonly returns it.
	 */
	private boolean changed;
	/**
	 * Set by runLoadTask and runSaveTask. refreshChart returns at once while it is false.
	 */
	private boolean linkedFlag;
	/**
	 * True when the controller's mediator had at least one current object when the edit
	 * constructor ran.
	 */
	private boolean flagged;
	public AppContext2 context;

	/**
	 * Sets up a page for a new chart on aWizard. Unless isEdit is set, it activates the frame,
	 * saves the sheet colour, and picks chartSubKind 2 when isDefault is set or the context is
	 * locked, else 0. With isEdit set, chartSubKind keeps its default of 0. No series exist until
	 * validate runs.
	 */
	public ChartWizardPage(AuthorInfo aWizard, boolean isEdit, boolean isDefault, ISolidObject object) {
		this.solidObject = object;
		this.owner = aWizard;
		this.host = this.owner;
		this.document = this.owner.getChartDocument();
		// The working document is the entry in the book's document table whose id matches the
		// sheet's chart document.
		this.baseDocument = aWizard.getBook().getDocumentTable().find(this.document.getId());
		this.locale = this.owner.getBook().getLocaleName();
		this.title = this.owner.getName();
		this.context = this.owner.getBook().getContext();
		this.count = ChartHelper.getCount(this.context);
		this.chartKind = 4;
		if (!isEdit) {
			aWizard.getFrame().activate(this.context);
			ChartOptions.saveSheetColor(aWizard.getColor());
			if (isDefault || this.context.locked)
				this.chartSubKind = 2;
			else
				this.chartSubKind = 0;
		}
		// insertObjectAt later casts this drawing layer to ShapeMediator.
		this.shapeMediator = this.owner.getDrawingLayer();
		this.context.getMainFrame().showStatus("\u5c31\u7eea");
	}

	/**
	 * Runs the main constructor with isEdit false, so the frame and colour work happens, then sets
	 * chartSubKind again by the same isDefault-or-locked test on host's own context.
	 */
	public ChartWizardPage(AuthorInfo host, boolean isDefault) {
		this(host, false, isDefault, null);
		if (isDefault || host.getBook().getContext().locked)
			this.chartSubKind = 2;
		else
			this.chartSubKind = 0;
	}

	/**
	 * Same as the six-argument form, with no shape mediator.
	 */
	public ChartWizardPage(int p, AuthorInfo w, ChartController cc, int mode, ISolidObject object) {
		this(p, w, cc, mode, object, null);
	}

	/**
	 * Opens an existing chart for editing. It copies and links the two documents, then reads the
	 * series lists, the titles, the packed type, the group count and all flags of the working
	 * copy. For kind 6 it also reads the selected series' own type into cachedType and
	 * cachedVariant.
	 */
	public ChartWizardPage(int p, AuthorInfo w, ChartController cc, int mode, ISolidObject object,
			DefaultShapeMediator shapeMediator) {
		// flagged records whether the controller's mediator currently holds any objects.
		ISolidObject[] objects = cc.getMediator().getCurrentObjects();
		if (objects != null) {
			int index = objects.length;
			if (objects != null && index > 0)
				this.flagged = true;
		}

		this.shapeMediator = shapeMediator;
		this.solidObject = object;
		this.owner = w;
		this.title = this.owner.getName();
		// Kinds 0, 1 and 6 start from the chart on the sheet. That chart is copied into
		// baseDocument at a new objectId, linked to it, and given its own controller. Other kinds
		// treat cc as already holding the working copy and make the reverse copy into document.
		if (p == 0 || p == 6 || p == 1) {
			this.document = cc.document;
			this.baseDocument = this.document.getWorkbook().getDocumentTable().find(this.document.getId());
			this.sourceIndex = cc.index;
			// ObjectCopier.copy returns the index of the copy in the target, so objectId becomes
			// the copy of the source chart. refHandle is a further copy inside baseDocument.
			this.objectId = emo.doors.ObjectCopier.copy(this.document, this.sourceIndex, this.baseDocument,
					this.objectId, 0x2000000);
			this.refHandle = emo.doors.ObjectCopier.copy(this.baseDocument, this.objectId, this.baseDocument, -1,
					0x2000000);
			ChartLinker.link(this.document, this.sourceIndex, this.baseDocument, this.objectId);
			this.chartControl2 = new ChartController(this.baseDocument, this.objectId);
			this.chartKind = p;
			this.chartControl = cc;
		} else {
			this.baseDocument = cc.document;
			this.document = this.baseDocument.getWorkbook().getDocumentTable().find(this.baseDocument.getId());
			this.objectId = cc.index;
			// Reverse direction: sourceIndex becomes the copy of the controller's chart in
			// document, and refHandle is a further copy there.
			this.sourceIndex = emo.doors.ObjectCopier.copy(this.baseDocument, this.objectId, this.document,
					this.sourceIndex, 0x2000000);
			this.refHandle = emo.doors.ObjectCopier.copy(this.document, this.sourceIndex, this.document, -1, 0x2000000);
			ChartLinker.link(this.baseDocument, this.objectId, this.document, this.sourceIndex);
			this.chartKind = p;
			this.chartControl2 = cc;
		}
		// All queries from here on read the base copy, so objectId must be assigned above
		// before any of them run.
		this.args = ChartQuery.getObjects(this.baseDocument, this.objectId, 0xB0000);
		// isFill is isComplete, so the page starts at -1 when no series holds data, else at 0.
		this.state = isFill() ? -1 : 0;
		this.cachedObjects = ChartQuery.getObjects(this.baseDocument, this.objectId, 0xA0000);
		// host becomes the owner of the controller's chart, whichever way the copy ran.
		this.host = ChartQuery.getOwner(cc.document, cc.index);
		this.blockCount = ChartPropertyKit.getGroupCount(this.baseDocument, this.objectId);
		this.chartSubKind = mode;
		this.labelSource = ChartQuery.getTitle(this.baseDocument, this.objectId, 0xC0000, 0);
		if (this.labelSource != null) {
			// 4325376 is 0x420000 and 3670016 is 0x380000, the type codes that the title setters
			// also test. Both kinds of title text end with one extra character, which substring
			// drops. A null shape text becomes empty.
			if (this.labelSource.getType() == 4325376) {
				this.titleText = String.valueOf(((TextRun) this.labelSource).getValue());
				this.titleText = this.titleText.substring(0, this.titleText.length() - 1);
			} else if (this.labelSource.getType() == 3670016) {
				this.titleText = ((TextShape) this.labelSource).getText();
				if (this.titleText == null)
					this.titleText = "";
				else
					this.titleText = this.titleText.substring(0, this.titleText.length() - 1);
			}
		}

		this.axisRegion = ChartQuery.getTitle(this.baseDocument, this.objectId, 0xC0000, 1);
		this.axisShape = ChartQuery.getTitle(this.baseDocument, this.objectId, 0xC0000, 2);
		this.dataLabelTitle = ChartQuery.getTitle(this.baseDocument, this.objectId, 0xC0000, 4);
		loadIds();
		// Property 16209 packs the chart type and subtype. For example, 589826 is (9 << 16) + 2,
		// giving type 9 with subtype 2.
		int i = ChartPropertyKit.getInt(this.baseDocument, this.objectId, 0x30000, 16209);
		this.chartType = i >> 16;
		this.subType = i & 0xFFFF;
		if (p == 6) {
			// The selection holds the series number plus one in its high 16 bits. A selection of
			// 0x30000 gives lineIndex 2.
			this.lineIndex = (cc.getSelection() >> 16) - 1;
			int t = ChartPropertyKit.getSeriesInt(this.baseDocument, this.objectId, 0xA0000, lineIndex, 16243,
					false);
			// Integer.MAX_VALUE means the series has no 16243 type of its own, so the chart-wide
			// type and subtype are used.
			if (t == Integer.MAX_VALUE) {
				this.cachedType = this.chartType;
				this.cachedVariant = this.subType;
			} else {
				this.cachedType = t >> 16;
				this.cachedVariant = t & 0xFFFF;
			}
		}

		// Unsupported types fall back to 0, and an unsupported subtype of the resulting type falls
		// back to 0.
		if (ChartHelper.isUnsupportedType(this.chartType)) {
			this.chartType = 0;
		}

		if (ChartHelper.isUnsupportedSubType(this.chartType, this.subType)) {
			this.subType = 0;
		}

		// In this constructor both fields receive item counts rather than store handles.
		this.cachedSize = ChartPropertyKit.getItemCount(this.baseDocument, this.objectId, 0xB0000);
		this.cachedCount = ChartPropertyKit.getItemCount(this.baseDocument, this.objectId, 0xA0000);
		loadProperties();
		// Kinds 2, 0 and 4 reload the title texts through loadTexts. Kinds 1 and 6 keep only
		// titleText as read above.
		if (p == 2) {
			loadTexts();
		} else if (p == 0 || p == 4) {
			loadTexts();
		}

	}

	/**
	 * Minimal view of an existing chart. It sets only the working pair, the packed type and the
	 * two series lists, and leaves owner, host and document null. Methods that reach those fields
	 * need one of the other constructors.
	 */
	public ChartWizardPage(ChartDocument document, int sourceIndex) {
		this.baseDocument = document;
		this.objectId = sourceIndex;
		int type = ChartPropertyKit.getInt(document, sourceIndex, 0x30000, 16209);
		this.chartType = type >> 16;
		this.subType = type & 65535;
		this.args = ChartQuery.getObjects(document, sourceIndex, 0xB0000);
		this.cachedObjects = ChartQuery.getObjects(document, sourceIndex, 0xA0000);
	}

	public ISolidObject insertObject(Vector errorInfo) {
		// The default position is 100 by 100 DPI-adjusted units from the origin.
		return this.insertObjectAt(errorInfo, UIConstants.DPIAdjust(100), UIConstants.DPIAdjust(100));
	}

	/**
	 * Rebuilds the working copy from the ranges in aWorkbookInfo and returns null when that fails.
	 * It then clears property 16209 and hands the copy to ObjectCopier.transfer into the owner's
	 * chart document, whose result becomes sourceIndex. A 360 by 216 point shape is placed at (x,
	 * y), added to the drawing layer, activated and selected. The page's series state is cleared
	 * last.
	 */
	public ISolidObject insertObjectAt(Vector aWorkbookInfo, float x, float y) {
		if (!this.validate(aWorkbookInfo))
			return null;
		else {
			ChartPropertyKit.setInt(this.baseDocument, this.objectId, 0x30000, 16209, 0);
			this.document = this.owner.getChartDocument();
			this.sourceIndex = emo.doors.ObjectCopier.transfer(this.baseDocument, this.objectId, this.document,
					sourceIndex, this.baseDocument.getId(), this.document.getId());
			ChartObjectData data = new ChartObjectData(this.document, this.sourceIndex);
			data.attach(this.document);
			ISolidObject object = ((ShapeMediator) this.shapeMediator).getSolidObject(data);
			if (this.owner.isRightToLeft()) {
				// On right-to-left sheets x is measured from the right edge. With a view 1000
				// pixels wide, x of 100 and a chart 480 pixels wide, the left edge lands at 420.
				object.setBounds(this.owner.getViewWidth() - x - 360.0F * DlgUtility.POINT_TO_PIXEL, y,
						(int) (360.0F * DlgUtility.POINT_TO_PIXEL), (int) (216.0F * DlgUtility.POINT_TO_PIXEL));
			} else {
				object.setBounds(x, y, (int) (360.0F * DlgUtility.POINT_TO_PIXEL),
						(int) (216.0F * DlgUtility.POINT_TO_PIXEL));
			}

			this.owner.getDrawingLayer().addObject(object);
			ChartPropertyKit.setActive(this.document, this.sourceIndex, true);
			this.owner.getDrawingLayer().fireStateChangeEvent(SelectionEvents
					.create(this.owner.getBook().getContext().getShapeMediator().getView(), object, true));
			// Sets bit 23 (8388608) of the context flags, as insertShape also does after placing a
			// chart.
			this.owner.getBook().getContext().flags |= 8388608;
			// The page drops its series and formula once the chart has been handed to the sheet.
			this.clearState();
			return object;
		}
	}

	/**
	 * Rereads baseFlags and the group 31 -134 flag words of every series and point into arrays
	 * parallel to itemIds and categoryIndexes. An array stays null when there are no series or
	 * points. applyMode relies on each array lining up index by index with its id list.
	 */
	private void loadIds() {
		this.categoryIds = null;
		this.pointFlags = null;
		this.baseFlags = ChartPropertyKit.getFlags(this.baseDocument, this.objectId, 0x30000, 31, -134);
		this.itemIds = ChartQuery.getSeriesIds(this.baseDocument, this.objectId);
		if (itemIds != null && itemIds.length > 0) {
			int len = itemIds.length;
			this.pointFlags = new int[len];

			for (int index = 0; index < len; ++index) {
				this.pointFlags[index] = ChartPropertyKit.getItemFlags(this.baseDocument, this.objectId, 0xA0000,
						itemIds[index], 31, -134);
			}
		}

		this.categoryIndexes = ChartQuery.getAxisIds(this.baseDocument, this.objectId);
		if (categoryIndexes != null && categoryIndexes.length > 0) {
			int len = categoryIndexes.length;
			this.categoryIds = new int[len];

			for (int index = 0; index < len; ++index) {
				this.categoryIds[index] = ChartPropertyKit.getItemFlags(this.baseDocument, this.objectId, 0x50000,
						categoryIndexes[index], 31, -134);
			}

		}
	}

	/**
	 * Rereads the locale, the option count, the by-row bit 8 and the labels. The source formula is
	 * read only when host is set. A formula that comes back empty forces hasResult false, whatever
	 * ChartHelper.hasSource reported.
	 */
	private void loadProperties() {
		this.locale = this.owner.getBook().getLocaleName();
		this.count = ChartHelper.getCount(this.owner.getBook().getContext());
		this.enabled = ChartPropertyKit.isBitSet(
				ChartPropertyKit.getBits(this.baseDocument, this.objectId, 0x30000, -197), 8);
		this.loadLabels();
		if (this.host != null) {
			this.emptyText = ChartHelper.getSourceText(this.baseDocument, this.objectId);
		}

		this.hasResult = ChartHelper.hasSource(this.enabled, this.baseDocument, this.host, this.objectId);
		if (this.hasResult && this.emptyText.equals(""))
			this.hasResult = false;

	}

	/**
	 * Rereads the title texts of elements 1, 2, 4 and 9, using an empty string for each missing
	 * element. It then reads the part flags, the depth, antialiasing and frozen state, runs
	 * loadFlags and loadState, and applies the title and style defaults for kinds 1 and 4.
	 */
	private void loadTexts() {
		this.axisRegion = ChartQuery.getTitle(this.baseDocument, this.objectId, 0xC0000, 1);
		if (this.axisRegion != null) {
			if (this.axisRegion.getType() == 4325376) {
				this.firstText = String.valueOf(((TextRun) this.axisRegion).getValue());
				this.firstText = this.firstText.substring(0, this.firstText.length() - 1);
			} else if (this.axisRegion.getType() == 3670016) {
				this.firstText = ((TextShape) this.axisRegion).getText();
				if (this.firstText == null)
					this.firstText = "";
				else
					this.firstText = this.firstText.substring(0, this.firstText.length() - 1);
			}
		} else
			this.firstText = "";

		this.axisShape = ChartQuery.getTitle(this.baseDocument, this.objectId, 0xC0000, 2);
		if (this.axisShape != null) {
			if (this.axisShape.getType() == 4325376) {
				this.footerText = String.valueOf(((TextRun) this.axisShape).getValue());
				this.footerText = this.footerText.substring(0, this.footerText.length() - 1);
			} else if (this.axisShape.getType() == 3670016) {
				this.footerText = ((TextShape) this.axisShape).getText();
				if (this.footerText == null)
					this.footerText = "";
				else
					this.footerText = this.footerText.substring(0, this.footerText.length() - 1);
			}
		} else
			this.footerText = "";

		this.dataLabelTitle = ChartQuery.getTitle(this.baseDocument, this.objectId, 0xC0000, 4);
		if (this.dataLabelTitle != null) {
			if (this.dataLabelTitle.getType() == 4325376) {
				this.caption = String.valueOf(((TextRun) this.dataLabelTitle).getValue());
				this.caption = this.caption.substring(0, this.caption.length() - 1);
			} else if (this.dataLabelTitle.getType() == 3670016) {
				this.caption = ((TextShape) this.dataLabelTitle).getText();
				if (this.caption == null)
					this.caption = "";
				else
					this.caption = this.caption.substring(0, this.caption.length() - 1);
			}
		} else
			this.caption = "";

		this.fifthAttr = ChartQuery.getTitle(this.baseDocument, this.objectId, 0xC0000, 9);
		if (this.fifthAttr != null) {
			if (this.fifthAttr.getType() == 4325376) {
				this.fourthText = String.valueOf(((TextRun) this.fifthAttr).getValue());
				this.fourthText = this.fourthText.substring(0, this.fourthText.length() - 1);
			} else if (this.fifthAttr.getType() == 3670016) {
				this.fourthText = ((TextShape) this.fifthAttr).getText();
				if (this.fourthText == null)
					this.fourthText = "";
				else
					this.fourthText = this.fourthText.substring(0, this.fourthText.length() - 1);
			}
		} else
			this.fourthText = "";

		// Items 0 to 4 of property -190 each carry bits 1 and 6. Item 0 feeds borderFlag and
		// gapFlag, item 1 seriesOneFlag and dashed, item 4 filled and exploded, item 2
		// hasErrorBars and editable, and item 3 borderVisible and fourthSeriesFlagB.
		// setPartVisible and setSeriesFlag write the same bits.
		int bits = ChartPropertyKit.getItemBits(this.baseDocument, this.objectId, 0x20000, 0, -190);
		this.borderFlag = ChartPropertyKit.isBitSet(bits, 1);
		this.gapFlag = ChartPropertyKit.isBitSet(bits, 6);
		bits = ChartPropertyKit.getItemBits(this.baseDocument, this.objectId, 0x20000, 1, -190);
		this.seriesOneFlag = ChartPropertyKit.isBitSet(bits, 1);
		this.dashed = ChartPropertyKit.isBitSet(bits, 6);
		bits = ChartPropertyKit.getItemBits(this.baseDocument, this.objectId, 0x20000, 4, -190);
		this.filled = ChartPropertyKit.isBitSet(bits, 1);
		this.exploded = ChartPropertyKit.isBitSet(bits, 6);
		bits = ChartPropertyKit.getItemBits(this.baseDocument, this.objectId, 0x20000, 2, -190);
		this.hasErrorBars = ChartPropertyKit.isBitSet(bits, 1);
		this.editable = ChartPropertyKit.isBitSet(bits, 6);
		bits = ChartPropertyKit.getItemBits(this.baseDocument, this.objectId, 0x20000, 3, -190);
		this.borderVisible = ChartPropertyKit.isBitSet(bits, 1);
		this.fourthSeriesFlagB = ChartPropertyKit.isBitSet(bits, 6);
		// If 16221 is -1 but 16222 holds 12.0, the depth is not read: cornerRadius becomes 0 and
		// invalidData becomes true.
		if (ChartPropertyKit.getFloat(this.baseDocument, this.objectId, 0x70000, 16221) == -1.0f
				&& ChartPropertyKit.getFloat(this.baseDocument, this.objectId, 0x70000,
						16222) == -1.0f
				&& ChartPropertyKit.getFloat(this.baseDocument, this.objectId, 0x70000,
						16223) == -1.0f
				&& ChartPropertyKit.getFloat(this.baseDocument, this.objectId, 0x70000,
						16224) == -1.0f) {
			this.cornerRadius = ChartPropertyKit.getInt(this.baseDocument, this.objectId, 0x70000,
					16220);
		} else {
			this.invalidData = true;
			this.cornerRadius = 0;
		}

		this.antialiased = ChartPropertyKit.isBitSet(
				ChartPropertyKit.getBits(this.baseDocument, this.objectId, 0x60000, -192), 0);
		// frozen is true only when property 16628 equals exactly 1.
		this.frozen = ChartPropertyKit.getInt(this.baseDocument, this.objectId, 0x70000,
				16628) == 1;
		this.loadFlags();
		this.loadState();
		// In kind 1, a title whose bit 0 of -187 is clear is replaced by a default title through
		// setTitleStyle(0).
		if (chartKind == 1 && (ChartPropertyKit.getItemBits(this.baseDocument, this.objectId, 0xC0000, 0,
				-187) & 1) == 0) {
			setTitleStyle(0);
		}

		// Kind 4 resets the title and applies style 0. With two or more formats, or type 6 or 3, a
		// type 9 chart gets fixed values written on format 2 (subtype 0 with three formats) or on
		// format 3 (subtype 2 with four formats). In every other case autoFit and bit 3 of -197
		// are cleared.
		if (chartKind == 4) {
			setTitleStyle(0);
			ChartStyler.apply(this.baseDocument, this.objectId, 0);
			if (cachedObjects != null && (cachedObjects.length > 1 || chartType == 6 || chartType == 3)) {
				if (this.chartType == 9) {
					if (this.subType == 0 && cachedObjects.length == 3) {
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.objectId, 0xA0000, 2, 30, -163, 2);
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.objectId, 0xA0000, 2, 30, -162, 6);
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.objectId, 0xA0000, 2, 30, -161, 3);
					}

					if (this.subType == 2 && cachedObjects.length == 4) {
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.objectId, 0xA0000, 3, 30, -163, 2);
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.objectId, 0xA0000, 3, 30, -162, 6);
					}
				}
			} else {
				this.autoFit = false;
				int updated = ChartPropertyKit.setBit(ChartPropertyKit.getBits(this.baseDocument,
						this.objectId, 0x30000, -197), false, 3);
				ChartPropertyKit.setBits(this.baseDocument, this.objectId, 196608,
						-197, updated);
			}
		}
	}

	protected boolean isReadonly() {
		// changed is set by loadState when a series group has a type other than 10 to 13.
		return this.changed;
	}

	protected int getCurrentMode() {
		return this.arity;
	}

	/**
	 * Mode 0 writes 0 to both 16422 and 16423, mode 1 removes both properties, and mode 2 copies
	 * both from the source chart. Any other mode changes only the field.
	 */
	protected void setCurrentMode(int mode) {
		this.arity = mode;
		if (mode == 0) {
			ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16422, 0);
			ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16423, 0);
		} else if (mode == 1) {
			ChartQuery.clearProperty(this.baseDocument, this.objectId, 196608, -1, -1,
					16422, false);
			ChartQuery.clearProperty(this.baseDocument, this.objectId, 196608, -1, -1,
					16423, false);
		} else if (mode == 2) {
			int value = ChartPropertyKit.getInt(this.document, this.sourceIndex, 196608, 16422);
			ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608,
					16422, value);
			value = ChartPropertyKit.getInt(this.document, this.sourceIndex, 196608, 16423);
			ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608,
					16423, value);
		}

	}

	protected boolean isSuppressed() {
		// hasMode is set by loadState or by applyMode(int, int).
		return this.hasMode;
	}

	/**
	 * Reads bits 2 to 7 and 9 of property -197 into the view flags. It then derives allowError,
	 * allowBlank, allowNone and autoMinY from the types of the primary and secondary series
	 * groups. With no series or no formats, all four stay true.
	 */
	private void loadFlags() {
		int bits = ChartPropertyKit.getBits(this.baseDocument, this.objectId, 0x30000, -197);
		this.altSheet = ChartPropertyKit.isBitSet(bits, 2);
		this.autoFit = ChartPropertyKit.isBitSet(bits, 3);
		this.showGrid = ChartPropertyKit.isBitSet(bits, 4);
		this.showLegend = ChartPropertyKit.isBitSet(bits, 5);
		this.modified = ChartPropertyKit.isBitSet(bits, 6);
		this.fixedAspect = ChartPropertyKit.isBitSet(bits, 7);
		this.dirty = ChartPropertyKit.isBitSet(bits, 9);
		this.autoMinY = true;
		this.allowNone = true;
		this.allowBlank = true;
		this.allowError = true;
		if (!(args == null || args.length == 0 || cachedObjects == null || cachedObjects.length == 0)) {
			this.blockCount = ChartPropertyKit.getGroupCount(this.baseDocument, this.objectId);
			// primary becomes the last series whose 16242 value is below that of the first series,
			// or the first series when none is. The type of that series decides the first pair of
			// flags.
			if (this.blockCount > 1) {
				int[] keys = ChartQuery.getSeriesIndexes(this.baseDocument, this.objectId, true, false, false);
				int firstOrder = ChartPropertyKit.getItemInt(this.baseDocument, this.objectId, 0xA0000, keys[0],
						16242);
				int primary = keys[0];

				for (int index = 1; index < keys.length; ++index) {
					if (firstOrder > ChartPropertyKit.getItemInt(this.baseDocument, this.objectId, 0xA0000,
							keys[index], 16242)) {
						primary = keys[index];
					}
				}

				int type = ChartPropertyKit.getSeriesType(this.baseDocument, this.objectId, primary) >> 16;
				// Types 3, 6 and 7 turn off allowBlank, and allowError stays on only for 7. A
				// primary of type 6 gives both false, and type 7 gives allowBlank false with
				// allowError true.
				if (type == 7 || type == 6 || type == 3) {
					this.allowError = type == 7;
					this.allowBlank = false;
				}

				int order = ChartPropertyKit.getItemInt(this.baseDocument, this.objectId, 0xA0000, keys[0],
						16242);
				int last = keys[0];

				for (int index = 1; index < keys.length; ++index) {
					if (order < ChartPropertyKit.getItemInt(this.baseDocument, this.objectId, 0xA0000,
							keys[index], 16242)) {
						int candidate = keys[index];
					}
				}

				// cacheIds lists the other axis's series. When there are none, groupIndex points
				// at the last group and the second pair of flags copies the first pair.
				int[] cacheIds = ChartQuery.getSeriesIndexes(this.baseDocument, this.objectId, false, false,
						false);
				if (cacheIds == null) {
					this.groupIndex = this.blockCount - 1;
					this.allowNone = this.allowError;
					this.autoMinY = this.allowBlank;
				} else {
					// The same selection rule as for primary picks the secondary series.
					int secondOrder = ChartPropertyKit.getItemInt(this.baseDocument, this.objectId, 0xA0000,
							cacheIds[0], 16242);
					int secondary = cacheIds[0];

					for (int index = 1; index < cacheIds.length; ++index) {
						if (secondOrder > ChartPropertyKit.getItemInt(this.baseDocument, this.objectId, 0xA0000,
								cacheIds[index], 16242)) {
							secondary = cacheIds[index];
						}
					}

					int value = ChartPropertyKit.getSeriesInt(this.baseDocument, this.objectId, 0xA0000, secondary,
							16243, false);
					// A secondary series without its own 16243 type uses the chart-wide 16209
					// value.
					if (value == Integer.MAX_VALUE) {
						value = ChartPropertyKit.getInt(this.baseDocument, this.objectId, 0x30000, 16209);
					}

					int secondaryType = value >> 16;
					if (secondaryType == 7 || secondaryType == 6 || secondaryType == 3) {
						this.allowNone = secondaryType == 7;
						this.autoMinY = false;
					}
				}
			} else {
				// A single group applies the same type rule to the chart type, and the second pair
				// is always false.
				int type = ChartPropertyKit.getInt(this.baseDocument, this.objectId, 0x30000, 16209) >> 16;
				if (type == 7 || type == 6 || type == 3) {
					this.allowError = type == 7;
					this.allowBlank = false;
				}

				this.allowNone = false;
				this.autoMinY = false;
			}

		}
	}

	/**
	 * Any item other than 0 or 2 has no drop event, so nothing is dropped.
	 */
	public void applyMode(int item) {
		// update still validates, checks the series count, applies the title and style reset, and
		// adjusts type 9 values before it reaches the operation switch.
		this.update(this.chartType, this.subType, item, null, null);
	}

	/**
	 * Normalises the type pair and rebuilds the working copy from the host's data ranges. It
	 * refuses with a message when state is 3, or when a type 9 subtype receives the wrong number
	 * of non-empty series. Otherwise it resets the title, applies style 0, adjusts the type 9
	 * series values, and inserts or drops the chart according to operation.
	 */
	public void update(int type, int newType, int operation, String lineStyle, DropEvent event) {
		if (ChartHelper.isUnsupportedType(type)) {
			type = 0;
		}

		if (ChartHelper.isUnsupportedSubType(type, newType)) {
			newType = 0;
		}

		this.chartType = type;
		this.subType = newType;
		if (!this.validate(this.host.getDataRanges())) {
			return;
		}

		// Each of subtypes 0 to 3 has its own message key, and any other subtype gets w10079. The
		// method returns without changing the chart further.
		if (this.state == 3) {
			if (newType == 0) {
				MessageBox.show("c10232");
			} else if (newType == 1) {
				MessageBox.show("c10663");
			} else if (newType == 2) {
				MessageBox.show("c10233");
			} else if (newType == 3) {
				MessageBox.show("c10664");
			} else {
				MessageBox.show("w10079");
			}
			return;
		}

		// Type 9 needs 3, 4, 4 and 5 non-empty series for subtypes 0 to 3, and state -1 fails as
		// well. For example, subtype 1 with five non-empty series shows c10663 and stops.
		if (this.chartType == 9) {
			int len = this.getValueCount();
			if (newType == 0 && (len != 3 || this.state == -1)) {
				MessageBox.show("c10232");
				return;
			}
			if (newType == 1 && (len != 4 || this.state == -1)) {
				MessageBox.show("c10663");
				return;
			}
			if (newType == 2 && (len != 4 || this.state == -1)) {
				MessageBox.show("c10233");
				return;
			}
			if (newType == 3 && (len != 5 || this.state == -1)) {
				MessageBox.show("c10664");
				return;
			}
		}

		this.setTitleStyle(0);
		// With at most one format, bit 3 of property -197 is cleared.
		if (this.cachedObjects == null || this.cachedObjects.length <= 1) {
			int updated = ChartPropertyKit.setBit(ChartPropertyKit.getBits(this.baseDocument,
					this.objectId, 0x30000, -197), false, 3);
			ChartPropertyKit.setBits(this.baseDocument, this.objectId, 0x30000,
					-197, updated);
		}

		ChartStyler.apply(this.baseDocument, this.objectId, 0);
		// These are the same type 9 values that loadProperties writes for kind 4.
		if (this.chartType == 9) {
			if (this.subType == 0 && this.cachedObjects.length == 3) {
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.objectId, 0xA0000, 2, 30, -163, 2);
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.objectId, 0xA0000, 2, 30, -162, 6);
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.objectId, 0xA0000, 2, 30, -161, 3);
			}

			if (this.subType == 2 && this.cachedObjects.length == 4) {
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.objectId, 0xA0000, 3, 30, -163, 2);
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.objectId, 0xA0000, 3, 30, -162, 6);
			}
		}

		// Operation 2 inserts a chart titled with lineStyle, or with the caption when lineStyle is
		// null. Operation 0 inserts a shape and keeps the current title when lineStyle is null.
		// Any other operation drops at the event, when there is one.
		if (operation == 2) {
			if (lineStyle == null) {
				this.title = this.getCaption();
			} else {
				this.title = lineStyle;
			}

			this.insertChart(this.title);
		} else if (operation == 0) {
			if (lineStyle != null) {
				this.title = lineStyle;
			}

			this.insertShape(this.title);
		} else if (event != null) {
			this.dropAt(event);
		}
	}

	protected boolean validate(Vector errorInfo) {
		// Runs prepare with its error message turned on.
		return this.prepare(errorInfo, true);
	}

    /**
     * Builds a new working chart from the ranges in vector. It registers a new chart root, seeds a
     * few properties and the packed type, and creates its controller. Null input ends at once with
     * state -1. Otherwise ranges are merged, normalised and clipped to the host, and a single
     * empty cell ends with state -1. ChartHelper.buildSeries then fills the series, and a positive
     * code from it means failure.
     */
    protected boolean prepare(Vector vector, boolean paramBoolean) {
        // Each call registers a new root, so objectId differs after every validation.
        this.objectId = this.baseDocument.register(new ChartRoot[]{new ChartRoot()});
        // Turns on bit 1 of item 1 of -190, the bit loadTexts reads into seriesOneFlag.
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
        // With no ranges the page has nothing to chart. It reports success with state -1.
        if (vector == null) {
            this.state = -1;
            return true;
        }
        Vector vector1 = new Vector();
        int j = vector.size();

        // merge the ranges; start over whenever the list changed
        for (int i1 = 0; i1 < j; i1++) {
            vector = RangeMerger.merge(vector, (CellRange) vector.get(i1));
            if (j != vector.size()) {
                j = vector.size();
                i1 = 0;
            }
        }

        ChartHelper.normalizeRanges(vector);
        vector1 = CommonFunctions.clipRanges(this.host, vector);
        // A single-cell selection is widened by ChartHelper.expandSingleCell into the range around
        // it.
        if (vector1.size() == 1) {
            CellRange d1 = (CellRange) vector1.elementAt(0);
            int n = d1.getStartRow();
            int i1 = d1.getStartColumn();
            int i2 = d1.getEndRow();
            int i3 = d1.getEndColumn();
            if (n == i2 && i1 == i3) {
                ChartHelper.expandSingleCell(this.host, n, i1, vector1);
            }
        }
        // If the ranges still reduce to one cell and that cell does not exist, there is nothing to
        // draw. The method returns true with state -1.
        if (vector1 != null && vector1.size() == 1) {
            CellRange d1 = (CellRange) vector1.get(0);
            if ((d1.getStartColumn() == d1.getEndColumn()) && (d1.getStartRow() == d1.getEndRow())) {
                if (this.host.getCell(d1.getStartRow(), d1.getStartColumn()) == null) {
                    this.state = -1;
                    return true;
                }
            }
        }

        boolean bool;
        // bool is true when the host sheet's book id differs from that of the working document's
        // book, or of its host book when that book is embedded. buildSeries receives it.
        if (this.baseDocument.getWorkbook().isEmbedded()) {
            bool = this.baseDocument.getWorkbook().getHost().getBookId() != this.host.getDocument().getBookId();
        } else {
            bool = this.baseDocument.getWorkbook().getBookId() != this.host.getDocument().getBookId();
        }
        // A positive result from buildSeries is a message code. It is shown as "W" plus the code
        // when paramBoolean is set, and the method returns false.
        if ((j = ChartHelper.buildSeries(this.baseDocument, this.objectId, this.chartType, vector1, 0, this.host, this.owner, bool)) > 0) {
            if (paramBoolean) {
                MessageBox.show("W" + j);
            }
            return false;
        }


        this.args = ChartHelper.getSeries();
        if (this.args != null) {
            m = this.chartType << 16;
            m += this.subType;
            ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16209, m);

            // A type 9 chart whose series count fits its subtype (3, 4, 4 or 5 for subtypes 0 to
            // 3) gets ChartHelper's layout and has both lists and handles reread. Any other count
            // restores the series and sets state 3.
            if (this.chartType == 9) {
                j = this.args.length;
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
                // Other types number the series 0 to n-1 and give each a new SeriesFormat numbered
                // through attribute 16244. They register both lists and store the handles in 16208
                // and 16203 before the title is updated and the chart refreshed.
                j = this.args.length;
                for (int i1 = 0; i1 < j; i1++) {
                    ((SeriesData) this.args[i1]).setIndex(i1);
                }
                this.cachedObjects = new SeriesFormat[j];
                for (int i1 = 0; i1 < j; i1++) {
                    this.cachedObjects[i1] = new SeriesFormat(i1);
                    ((SeriesFormat) this.cachedObjects[i1]).setAttributes(AttributeKit.setAttribute(((SeriesFormat) this.cachedObjects[i1]).getAttributes(), 16244, i1, false));
                }
                this.cachedSize = this.baseDocument.register(this.args);
                this.cachedCount = this.baseDocument.register(this.cachedObjects);
                ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16203, this.cachedCount);
                ChartPropertyKit.setInt(this.baseDocument, this.objectId, 196608, 16208, this.cachedSize);
                updateLabel();
                ChartHelper.refreshChart(this.baseDocument, this.objectId, -1);
            }
            loadLabels();

            // Bit 8 of -197 records the orientation ChartHelper detected while building.
            j = ChartPropertyKit.getFlags(this.baseDocument, this.objectId, 196608, -197);
            this.enabled = ChartHelper.isByRow();
            j = ChartPropertyKit.setBit(j, this.enabled, 8);
            ChartPropertyKit.setFlags(this.baseDocument, this.objectId, 196608, -197, j);

            this.emptyText = ChartHelper.getSourceText();
            this.hasResult = (this.emptyText.length() > 0);
            this.fontName = this.emptyText;

            // Chart mode 1 from the saved options sets depth 5 and turns on bit 7 of item 0's -140
            // value.
            if (ChartOptions.getChartMode() == 1) {
                setDepth(5);
                int i1 = ChartPropertyKit.getSubInt(this.baseDocument, this.objectId, 131072, 0, 29, -140);
                if (!ChartPropertyKit.isBitSet(i1, 7)) {
                    i1 = ChartPropertyKit.setBit(i1, true, 7);
                    ChartPropertyKit.setSubInt(this.baseDocument, this.objectId, 131072, 0, 29, -140, i1);
                }
            }
        }

        // state is -1 when no series holds data. Otherwise it keeps the value set above, such as 3
        // for a type 9 count mismatch.
        this.state = isComplete() ? -1 : this.state;
        return true;
    }

    void refresh() {
        // Only the label texts are reread.
        loadLabels();
    }


    /**
     * Fills labels with one text per label id from SeriesKit, reusing the array when its length
     * already matches. labels becomes null when there are no series, no formats or no labels.
     */
    private void loadLabels() {
        if ((this.args == null) || (this.args.length == 0) || (this.cachedObjects == null) || (this.cachedObjects.length == 0)) {
            this.labels = null;
            return;
        }
        int n = ChartPropertyKit.getLabelCount(this.baseDocument, this.objectId);
        if (n <= 0) {
            this.labels = null;
            return;
        }
        if ((this.labels == null) || (this.labels.length != n)) {
            this.labels = new String[n];
        }
        int[] stamp = ChartElements.getLabelIds(this.baseDocument, this.objectId);
        for (int i = 0; i < n; i++) {
            this.labels[i] = SeriesKit.getLabel(this.baseDocument, this.objectId, stamp[i], 2);
        }
    }


    /**
     * Keeps the chart title in step with the series. When bit 0 of the title's -187 flag is set
     * and there is one series or the type is 3, the title text comes from the first series, and
     * the title is removed if that series has no name. With bit 0 set in any other case, the title
     * is removed but its -187 value is kept. titleText is then reread from whatever title remains.
     */
    private void updateLabel() {
        if (args == null) {
            return;
        }

        int len = args.length;

        labelSource = ChartElements.getElement(baseDocument, objectId, 786432, 0);
        //Skip text objects
        if ((labelSource != null) && (labelSource.getType() == 3670016)) {
            return;
        }

        if (((len == 1) || (chartType == 3)) && ChartPropertyKit.isBitSet(ChartPropertyKit.getIndexedInt(baseDocument, objectId, 786432, 0, -187), 0)) {
            // title taken from the first series
            String title = null;
            SeriesTitle title2 = null;
            int alterType = ((SeriesData) args[0]).getAttributes();
            alterType = AttributeKit.getAttribute(alterType, 16240);
            // When attribute 16240 is present with bit 0 clear, the name is read as object
            // attribute 32758. Otherwise it is looked up through the 16236 series title.
            if ((alterType != 2147483647) && ((alterType & 0x1) == 0)) {
                title = (String) AttributeKit.getObjectAttribute(((SeriesData) args[0]).getAttributes(), 32758, baseDocument);
            } else {
                title2 = ChartHelper.getSeriesTitle((SeriesData) args[0], 16236, baseDocument, objectId);
            }
            if ((title == null) && (title2 == null)) {
                labelSource = null;
                titleText = "";
                chartControl2.clearTitle();
                ChartElements.removeElement(baseDocument, objectId, 786432, 0);
                return;
            }

            // The text actually shown comes from SeriesKit.getText on the first format's id. The
            // two lookups above only decide whether a name exists.
            title = SeriesKit.getText(baseDocument, objectId, ((SeriesFormat) cachedObjects[0]).getId());
            if (title != null) {
                setTitleText(title, true);
            }
        } else if ((ChartPropertyKit.isBitSet(ChartPropertyKit.getIndexedInt(baseDocument, objectId, 786432, 0, -187), 0))) {

            labelSource = null;
            titleText = "";
            // The -187 value is saved before removing the element and written back afterwards, so
            // the title's flag outlives the title.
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


    /**
     * Summarises group 31 styling across the chart. commonText is the shared string 125, or empty
     * when they differ. flagsAll ORs all -134 flags, and colCount ORs each flag XOR baseFlags, so
     * colCount has a bit wherever a series or point departs from the chart. It then sets changed,
     * hasMode and arity from the types of the first primary and secondary series.
     */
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

                    // A flag word with bit 6 clear inherits the chart flags. baseFlags 0b0101 with
                    // series flags 0b0010 gives 0b0111, and colCount gains 0b0010.
                    if ((flags >> 6 & 0x1) == 0) {
                        flags |= baseFlags;
                    }

                    flagsAll |= flags;
                    colCount |= (flags ^ baseFlags);
                }

                String explodePercentage = ChartPropertyKit.getSubString(baseDocument, objectId, 655360, itemIds[i], 31, 125);

                // A series with no string of its own does not break the shared text. Only a
                // differing non-null string empties it.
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

                        // A point with bit 6 clear inherits from its series, found as the high 16
                        // bits of the point id. A missing point string counts as empty, so any
                        // point without one empties a non-empty commonText.
                        if ((flags >> 6 & 0x1) == 0) {
                            flags |= ChartPropertyKit.getSubInt(baseDocument, objectId, 655360, categoryIndexes[i] >> 16, 31, -134);
                        }

                        flagsAll |= flags;
                        colCount |= (flags ^ baseFlags);
                    }

                    String value = ChartPropertyKit.getSubString(baseDocument, objectId, 327680, categoryIndexes[i], 31, 125);
                    if (value == null) {
                        value = "";
                    }

                    if (!commonText.equals(value)) {
                        commonText = "";
                    }
                }
            }
        }

        // Types 10 to 13 on the first primary series leave changed, hasMode and arity alone. Any
        // other type marks the page changed, sets hasMode unless flagsAll is 0 or 32, and reads
        // arity from 16422, where -1 becomes 1.
        int[] seriesX = ChartElements.getGroupSeries(baseDocument, objectId, true, false, false);
        if (seriesX != null) {
            int seriesType1 = ChartPropertyKit.getSeriesType(baseDocument, objectId, seriesX[0]) >> 16;
            if ((seriesType1 != 13) && (seriesType1 != 11) && (seriesType1 != 10) && (seriesType1 != 12)) {
                changed = true;
                if ((flagsAll != 0) && (flagsAll != 32)) {
                    hasMode = true;
                }

                arity = ChartPropertyKit.getInt(baseDocument, objectId, 196608, 16422);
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

                    // The secondary mode in 16423 adjusts arity. A primary type other than 3 with
                    // secondary mode 1 makes arity 1. A type 3 primary whose two modes differ
                    // makes it 2. For example, primary type 3 with 16422 = 0 and 16423 = 1 gives
                    // 2.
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
     * Counts series that SeriesKit does not report empty, or returns 0 when there are none. Five
     * series with two empty give 3, the figure getValueCount returns and the type 9 checks compare
     * with 3, 4 or 5.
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
     * True when there are no series or every series is empty, which callers turn into state -1.
     * When at least one series holds data, the recount below ends above zero and the answer is
     * false.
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
        // A name that matches no sheet gives false. Otherwise the sheet's visibility decides.
        AuthorInfo localRecord = this.owner.getWorkbook().getSheet(paramString);
        if (localRecord == null) {
            return false;
        }
        return localRecord.isVisible();

    }

    protected boolean matchesFilter(String paramString) {

        // Refuses the page's own title when the owner sheet is active and the page replaces the
        // sheet chart (kind 0, subkind 2). Otherwise true when CommonFunctions.matches pairs the
        // name with any sheet name.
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
        // Returns whether the owner's workbook is protected.
        return this.owner.getWorkbook().isProtected();
    }

	/**
	 * Chart creates a new chart shape object
	 */
	protected boolean insertShape(String title) {

        // Copies the working chart into a target document and shows it as a shape, a cell chart or
        // the sheet's chart, then records the wizard choices. Replacing the sheet chart is refused
        // while the workbook set has a chart pending.
        if (this.chartSubKind == 2 && owner.getBinder().getWorkbookSet().isChartPending()) {
            MessageBox.show("w11414");
            return false;
        }

		ChartObjectData chartData = null;
		Workbook2 book = owner.getWorkbook();
		AppContext2 ctx = owner.getBinder().getAppContext();

		ChartController com = null;
		Rectangle rect = new Rectangle();
		AuthorInfo sheet = null;
		ChartDocument doc = null;
		int font = -1, index = 0;
		ISolidObject[] rOld = null;
		//Used to tell whether the data source range spans sheets
		boolean isCrossBoundary = false;

		// With count 0 and title naming another sheet, the chart goes to that sheet's chart
		// document. Without bit 0x2000 in its protect flags, a protected sheet refuses it.
		// Attribute 32703 of the source chart is carried across through copyAttribute, so font
		// stays -1 unless this branch runs.
		if (count == 0 && book.getSheet(title).getId()
				!= owner.getId()) {
			// Source data sheet
			sheet = book.getSheet(title);
			// Passed the read-only protection check
			if (sheet != null && sheet.isProtected() && (sheet.getProtectFlags() & 0x2000) == 0) {
				MessageBox.show("w11393");
				return false;
			}
			doc = sheet.getChartDocument();
			//Records the original field info
			font = ChartPropertyKit.getAttribute(document, sourceIndex, 196608,
					32703);
			font = DocumentOps.copyAttribute(32703, font,
					this.document, sheet.getChartDocument(), 1);

			// A host that is that very chart sheet, in the same binder, needs no new chart, and
			// true is returned at once.
			if(this.host != null && ChartHelper.isChartHost(this.host) && this.host.getId() == sheet.getId()
					&&this.host.getBinder().getBinderId() == sheet.getBinder().getBinderId()){
				return true;
			}
		} else if(book != null && book.getSheet(title) != null && book.getSheet(title).isProtected()
				&& (book.getSheet(title).getProtectFlags() & 0x2000) == 0){
			MessageBox.show("w11393");
			return false;
		}

		// Likewise, when host is a chart host and is the owner itself, nothing is inserted.
		if (this.host != null && ChartHelper.isChartHost(this.host) && this.host.getId() == this.owner.getId()
				&&this.host.getBinder().getBinderId() == this.owner.getBinder().getBinderId()){
			return true;
		}

		// Kind 0 first finds the chart being replaced. Subkind 1 takes the active cell's chart
		// object. Subkind 2 takes the sheet chart and its plot rectangle. Any other subkind takes
		// the chart behind solidObject.
		if (chartKind == 0) {
			if (this.chartSubKind == 1) {
				chartData = (ChartObjectData) this.owner.getCellObject(this.owner.getActiveRow(),
                        this.owner.getActiveColumn());
			} else if (this.chartSubKind == 2) {
				chartData = (ChartObjectData) book.getChart(this.owner.getMainSheet().getId());
				rOld = ChartPropertyKit.getSeriesObjects(chartData.getDataDocument(), chartData.getDataIndex());
				com = chartData.getController();
				// An old sheet chart whose series set is empty is left as it is, and the method
				// returns true.
				if (ChartControlOps.isEmptySeries(rOld)) {
					return true;
				}
				ChartLayout rela = com.getLayoutInfo();
				Rectangle ir = rela.getPlotArea();
				if (rOld != null) {
					isCrossBoundary = ChartControlOps.crossesBoundary(rOld, rela.getSourceDocument(), rela
									.getSourceSheet(), rela.getSourceIndex());
				}
				// A zero-area plot, or series that cross the source boundary, fall back to the
				// whole chart area. Otherwise the plot rectangle shifted by the layout offsets is
				// kept. A plot at (10, 20) sized 300 by 200 with offsets 5 and 6 gives (15, 26,
				// 300, 200).
				if (ir.width * ir.height == 0 || isCrossBoundary) {
					rect.setBounds(0, 0, com.getChartWidth(), com.getChartHeight());
				} else {
					rect.setBounds((int) (ir.getX() + rela.getOffsetX()), (int) (ir
							.getY() + rela.getOffsetY()), (int) ir.getWidth(), (int) ir
							.getHeight());
				}
			} else {
				chartData = (ChartObjectData) this.solidObject.getDataByPointer();
                index = ((SolidObjectFactory.ChartSolid) this.solidObject).getCellPosition();
                rOld = ChartPropertyKit.getSeriesObjects(chartData.getDataDocument(), chartData
						.getDataIndex());
			}
		}
		// Global events stay off from here until the final return, which restores the saved value.
		boolean evt = AppContext2.eventsEnabled;
		AppContext2.eventsEnabled = false;
		if (doc == null) {
			doc = document;
		}
		// Uses the same copy flag 33554432 (0x2000000) as the constructor's copies. chartIndex is
		// the copy's index in the target document.
		int chartIndex = DocumentOps.copyChart(baseDocument, objectId, doc, -1,
				33554432);

		// When the chart moved to another sheet, the translated 32703 value and the title links
		// from the source chart follow it.
		if (font != -1) {
			ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
					32703, font);
            ChartControlOps.transferTitle(this.document, this.sourceIndex, doc, chartIndex);
		}

		// The new chart's series shapes take over the states of the old ones, matched by
		// ObjectArrayUtil.copyStates.
		ISolidObject[] rNew = ChartPropertyKit.createSeriesObjects(doc, chartIndex, true);

		if (rOld != null && rNew != null) {
			ObjectArrayUtil.copyStates(rOld, rNew);
		}

		// Subkind 1 has the parent view run query 46, points the source entry at document, and
		// re-stores a copy of the cell data before refreshing the row. Subkind 2 selects and
		// activates the owner sheet, and applies attribute 19 when its status is 1.
		if (chartKind == 0) {
			if (this.chartSubKind == 1) {
				Container parent = chartData.getController().getParent();

				if (parent instanceof SheetView) {
					((SheetView) parent).query(46, null);
				}
				DocumentOps.setSource(this.document, this.sourceIndex, document
                        .getDocId());
				this.owner.setCellObject(this.owner.getActiveRow(), this.owner.getActiveColumn(),
                        this.owner.getCellData(this.owner.getActiveRow(), this.owner.getActiveColumn()).copy());
				this.owner.refreshRow(this.owner.getActiveRow(), true, null);
			} else if (this.chartSubKind == 2) {
				book.setSelectedSheets(new AuthorInfo[]{this.owner});
				book.activateSheets(new int[]{this.owner.getId()});
				int status = ChartPropertyKit.checkAttribute(doc, chartIndex, 196608,
						19, -210, false);
				if (status == 1) {
					ChartObjectFactory.applyAttribute(doc, chartIndex, 196608,
							-1, -1, 19,
							true);
				}
			} else {
			      // A shape moving to another sheet (count 0, title naming a different sheet) is
			      // stopped and deleted. Its source entry and its data (48) and shape (26)
			      // pointers are then passed to setSource and setPointer with the 0x2000000 bit.
			      // In the other cases only the source entry is set to document's id.
			      if (count == 0 && this.owner.getId() != book.getSheet(title).getId()){
			          if(this.shapeMediator != null){
			              chartData.stopEdit((EditCallback) this.shapeMediator.getView());
			              ((DrawingMediator) this.shapeMediator).deleteSelectObjects();
			          }
	                  DocumentOps.setSource(this.document, this.sourceIndex, document
                              .getDocId() | 0x2000000);
	                  DocumentOps.setPointer(this.document,
                              48, ((SolidObjectFactory.ChartSolid) this.solidObject).getDataPointer(), document.getDocId());
	                  DocumentOps.setPointer(this.document,
                              26, ((SolidObjectFactory.ChartSolid) this.solidObject).getShapePointer(), document.getDocId());
			      }else if (count == 0 && this.owner.getId() == book.getSheet(title).getId()){
			          DocumentOps.setSource(this.document, this.sourceIndex, document
                              .getDocId());
			      }else if (count > 0 || this.owner.getId() == book.getSheet(title).getId()){
    				DocumentOps.setSource(this.document, this.sourceIndex, document
                            .getDocId());
			      }
			}
		}

		// A chart found above is moved onto the new copy. Otherwise new chart data wraps it.
		if (chartData == null) {
			chartData = new ChartObjectData(doc, chartIndex);
		} else {
			chartData.setDataIndex(chartIndex);
			chartData.setDataDocument(doc);
		}

		ChartController chartCtrl = chartData.getController();
		// Unlocked contexts clear controller flag 0 before the chart is initialised.
		if (!ctx.locked){
            chartCtrl.setFlag(0, false);
		}
		chartCtrl.setNewChart(true);
		chartCtrl.initChart();
		// Only a replaced sheet chart (com set) hands on its plot bounds and its boundary-crossing
		// state.
		if (com != null) {
			chartCtrl.setCrossBoundary(isCrossBoundary);
			chartCtrl.setUseBounds(true);
			chartCtrl.setPlotBounds(rect);
		}

		// Every chart shape currently in the view's model leaves editing before the new chart is
		// shown.
		ShapeMediator model = (ShapeMediator) ctx.getView().query(21, null);
		ISolidObject[] objs = model.getModel().getCurrentObjects();
		int len = 0;
		if (objs != null) {
			len = objs.length;
			for (int i = 0; i < len; i++) {
				if (objs[i] != null
						&& objs[i].getObjectType() == 3
						&& objs[i].getDataByPointer() instanceof ChartObjectData) {
					((ChartObjectData) objs[i].getDataByPointer())
							.setEditing(false);
				}
			}
		}

		// author is the sheet that receives the chart: the sheet named by title when the chart
		// moved, else owner.
		AuthorInfo author = (sheet != null ? sheet : this.owner);
		if (count == 0) {
		    book.refresh(
					);
		}
		book.setActiveSheet(author.getId());
		book.repaintSheets(new int[]{book.indexOf(author)}, 1048576L);
		SheetView ss = ctx.getView();
		((JComponent) ss).getLayout().layoutContainer((JComponent) ss);
		ShapeView hv = model.getView();

		// A new chart needs a position. On a chart sheet it is centred in the controller area, and
		// its size is capped by the sheet's stored 16197 and 16198 values. On a worksheet it is
		// placed inside the current print page and clamped into the visible bounds.
		if (this.solidObject == null) {

			int graphWidth = (int) (360 * DlgUtility.POINT_TO_PIXEL);
			int graphHeight = (int) (216 * DlgUtility.POINT_TO_PIXEL);
			if (author.isChartSheet()) {

				// The stored size is in points: pixels divided by POINT_TO_PIXEL.
				ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
						16198, (int) (graphHeight / DlgUtility.POINT_TO_PIXEL));
				ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
						16197, (int) (graphWidth / DlgUtility.POINT_TO_PIXEL));

				ChartController controller = (ChartController) author
						.getChartState().getActiveController();
				chartCtrl.bindDocument(doc);
				this.solidObject = model.getSolidObject(chartData);
				controller.getMediator().deSelectAll();
				if (!ctx.locked) {
					this.solidObject.setSelected((ShapeView) ss.query(
							22, null), true);
				}

				//To keep the image size within the chart data sheet, checks the image size first and adjusts it.
				int height = ChartPropertyKit.getAttribute(doc, controller.boundIndex, 196608, 16198);
				int width = ChartPropertyKit.getAttribute(doc, controller.boundIndex, 196608, 16197);

				// Centring: an area 1000 by 600 with a chart 480 by 288 gives a left edge of 260
				// and a top of 156.
				this.solidObject.setBounds(controller.getWidth()/2 - graphWidth/2,
						controller.getHeight()/2 - graphHeight/2,
						(graphWidth > width ? width : graphWidth),(graphHeight > height ? height : graphHeight));
				controller.getShapeModel().addObject(
						this.solidObject);
				controller.getMediator().synchronizeState(
						this.solidObject);
				chartCtrl.setScaleX(1F);
				chartCtrl.setScaleY(1F);
				chartData.beginEdit(controller.getEditorView(), controller.getWidth()/2 - graphWidth/2,
						controller.getHeight()/2 - graphHeight/2, graphWidth, graphHeight, 0, 1F);
				chartCtrl.setZoom(1F);
				chartData.getController().setParentMediator(controller.getMediator());
			} else {
				// On a worksheet the shape is added through the drawing model, and the returned
				// edit is fired as an undoable edit.
				this.solidObject = ((DrawingMediator) ss.query(
						21, null)).getSolidObject(chartData);
				((SolidObjectFactory.ChartSolid) this.solidObject).setCellPosition(index);
				ShapeEdit edit = author.getDrawingModel()
						.addObject(this.solidObject);
				this.shapeMediator.fireUndoableEditUpdate(edit, UndoEvents.NAMES[3]);
				this.solidObject.setSelected((ShapeView) ss.query(
						22, null), true);
                int page = ((Integer)ss
                        .query(12,
                                null)).intValue();
                AuthorInfo workBook = doc.getDocBinder().getWorkbookSet().getActiveSheet();
                int printOrder = workBook.getPrintOrder(page);
                Rectangle printPieceRect = null;

                // Gets the current page's area in print order
                if (((DrawingMediator) hv).getAppType() == 0) {
                    if (printOrder == 4){
                        printPieceRect = (Rectangle) ss.query(
                                                30,
                                                ColorUtil
                                                        .toObject(2));
                        Point2D pcoord = ((DrawingMediator) hv).getViewLocation(ss, workBook, 2);
                        printPieceRect.x += Math.abs(pcoord.getX());
                        printPieceRect.y += Math.abs(pcoord.getY());
                    } else if (printOrder == 8) {
                    	printPieceRect = (Rectangle) ss.query(
                                                30,
                                                ColorUtil
                                                        .toObject(1));
                        Point2D pcoord = ((DrawingMediator) hv).getViewLocation(ss, workBook, 1);
                        printPieceRect.x += Math.abs(pcoord.getX());
                        printPieceRect.y += Math.abs(pcoord.getY());
                    } else if (printOrder == 12) {
                    	printPieceRect = (Rectangle) ss.query(
                                                30,
                                                ColorUtil
                                                        .toObject(3));
                        Point2D pcoord = ((DrawingMediator) hv).getViewLocation(ss, workBook, 3);
                        printPieceRect.x += Math.abs(pcoord.getX());
                        printPieceRect.y += Math.abs(pcoord.getY());
                    } else {
                        printPieceRect = (Rectangle) ss.query(
                                 30,
                                 ColorUtil.toObject(0));
                        printPieceRect
                                .x += ((Integer) ss.query(
								32,
								ColorUtil.toObject(0))).intValue();
                        printPieceRect
                                .y += ((Integer) ss.query(
								31,
								ColorUtil.toObject(0))).intValue();
                    }
                }

				// The size is capped by the page. A negative page width or height falls back to
				// 360 by 216 points.
				int width1 = printPieceRect.width < 360 * DlgUtility.POINT_TO_PIXEL ? printPieceRect.width
						: (int)(360 * DlgUtility.POINT_TO_PIXEL);

				if (width1 < 0) {
					width1 = (int)(360 * DlgUtility.POINT_TO_PIXEL);
				}
				int height1 = printPieceRect.height < 216 * DlgUtility.POINT_TO_PIXEL ? printPieceRect.height
						: (int)(216 * DlgUtility.POINT_TO_PIXEL);
				if (height1 < 0) {
					height1 = (int)(216 * DlgUtility.POINT_TO_PIXEL);
				}

                // The page rectangle is converted to unscaled units: x and width are divided by
                // the view scale, y and height by the scale over the width-height ratio. With
                // scale 2 and ratio 1, (200, 100, 800, 600) becomes (100, 50, 400, 300).
                double scaleW = ((DrawingMediator) hv).getViewScale();
                double scaleH = scaleW / ((DrawingMediator) hv).getWHScale();
                printPieceRect.x /= scaleW;
                printPieceRect.y /= scaleH;
                printPieceRect.width /= scaleW;
                printPieceRect.height /= scaleH;

                Rectangle2D.Float sSize = ((DrawingMediator) hv).getVisibleBounds();
				// The chart starts 40 and 26 DPI-adjusted units in from the page corner, at least
				// 1, and is pulled back to fit the visible area. A visible width of 500, a chart
				// 480 wide and x of 100 give x of 20.
				double x = printPieceRect.getX() + UIConstants.DPIAdjust(40);
				if (x < 0) {
					x = 1;
				}
				if (x + width1 > sSize.width) {
					x = sSize.width - width1;
				}

                double y = printPieceRect.getY() + UIConstants.DPIAdjust(26);
				if (y < 0) {
					y = 1;
				}
				if (y + height1 > sSize.height) {
					y = sSize.height - height1;
				}

                // Right-to-left sheets mirror x against the view width.
                if (author.isRightToLeft()) {
                    this.solidObject.setBounds(
                            (int) (author.getViewWidth() - x - width1), (int) y,
                            width1, height1);
                } else {
                    this.solidObject.setBounds((int) x, (int) y, width1,
                            height1);
                }

                // The chosen size is stored in points on the chart and handed to the controller in
                // pixels.
                ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
                        16198, (int) (height1 / DlgUtility.POINT_TO_PIXEL));
                ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
                        16197, (int) (width1 / DlgUtility.POINT_TO_PIXEL));

                chartCtrl.setChartWidth(width1);
                chartCtrl.setChartHeight(height1);

				// A kind 0 chart with a scatter layer installs it on the chart canvas and clears
				// the selection.
				if (chartKind == 0) {
					ScatterLayer layer = ChartPropertyKit.getLayer(chartCtrl.boundDocument, chartCtrl.boundIndex);
					if (layer != null) {
						((ChartCanvas) chartCtrl.getShapeModel())
								.setLayer(layer);
						chartCtrl.getMediator().deSelectAll();
					}
				}
				((DrawingMediator) ss.query(21,
                        null)).synchronizeState(this.solidObject);
				((DrawingMediator) ss.query(21,
                        null)).setObjectSelected(false);
				ctx.flags |= 8388608;
			}
		}

		// The chart data is saved under pointer 48 of the shape's cell-object sheet.
		chartData.justSave(doc.getDocBinder().getSaveTarget(), ((SolidObjectFactory.ChartSolid) this.solidObject)
				.getCellObjectSheet(), 48, ((SolidObjectFactory.ChartSolid) this.solidObject)
				.getDataPointer(), false, 0);
		ChartPropertyKit.setModified(doc, chartIndex, true);
		ChartPropertyKit.setNeedRefresh(doc, chartIndex, true);

		author.getBinder().fireChanged();

        // In an unlocked context the new chart becomes active and selected, with its handles
        // hidden.
        if (!ctx.locked) {
            chartCtrl.setActive(true);
            chartCtrl.setSelectedState(true);
            chartCtrl.validateChart();
            chartCtrl.setHandlesVisible(false);
            ChartUiHelper.updateStatus(ctx, chartCtrl, "\u56FE\u8868\u533A", false);
        }
		author.getDrawingModel().fireStateChangeEvent(SelectionEvents.create(hv, this.solidObject, true));

		ChartState state = author.getChartState();
		if (state != null) {
			state.getActiveController().setSelectedIndex(-1, true);
		}

        // Macro recording is turned off around the selection call and turned back on afterwards
        // when it was on.
        boolean needCancel = ctx.isRecording();
        if (needCancel) {
            ctx.setRecording(false);
        }
		if (!ctx.locked&&!author.isChartSheet()) {
			((DrawingMediator) ss.query(21,
					null)).select(this.solidObject, true, true, true);
		}
		if (needCancel) {
            ctx.setRecording(true);
		}

        // A shape that is not visible clears controller flag 0 and its selection before the chart
        // is activated.
        if(!ctx.locked) {
            if (!((SolidObjectFactory.ChartSolid) this.solidObject).isVisible()){
    			chartCtrl.setFlag(0, false);
                chartCtrl.getMediator().deSelectAll(false);
            }
            ChartHelper.activateChart(ctx, chartCtrl);
        }

        // Sets context flag 64 and applies the current chart style. Mode -3 is set and the book's
        // charts are refreshed.
        ctx.flags |= 64;
        ChartStyleHelper.getInstance(ctx).applyStyle(chartCtrl);

		ctx.setMode(-3);

        ChartRefresher.refresh(ctx, book, true);
		// Saves the option settings of the wizard
		if (ctx.isRecording() && chartKind == 4) {
            if (chartKind == 4) {
                ChartOptions.saveChartType(ctx, chartType, subType, author.getSheetKind());
            } else if (ChartPropertyKit.hasOption(optionMask,
                    6)) {
                ChartOptions.saveChartTypeOnly(ctx, chartType, subType);
            }

            ChartOptions.saveFont(ctx,
                    fontName, enabled ? 1 : 2);

            ChartDesignDlg.setDefaultType(ChartTypes.getDefaultType());

            if (ChartPropertyKit.hasOption(optionMask,
                    0)) {
                ChartOptions.saveTitle(ctx,
                        0, titleText);
                ChartOptions.saveTitle(ctx,
                        1, firstText);
                ChartOptions.saveTitle(ctx,
                        2, footerText);
                ChartOptions.saveTitle(ctx,
                        5, caption);
            }
            if (ChartPropertyKit.hasOption(optionMask,
                    1)) {
                ChartOptions.saveGridline(ctx,
                        0, showGrid);
                ChartOptions.saveGridline(ctx,
                        1, showLegend);
            }

            if (ChartPropertyKit.hasOption(optionMask,
                    2)) {
                ChartOptions.saveStyleFlag(0,
                        wrapFlag);
                ChartOptions.saveStyleFlag(2,
                        borderFlag);
            }

            if (ChartPropertyKit.hasOption(optionMask,
                    3)) {
                ChartOptions.saveAutoZoom(autoFit ? cornerRadius : 0);
            }

            if (ChartPropertyKit.hasOption(optionMask,
                    4)) {
                ChartOptions.saveColorScheme((ChartStyle) chartCtrl.getStyle());
            }

            if (ChartPropertyKit.hasOption(optionMask,
                    5)) {
                ChartOptions.saveChartMode(altSheet ? (antialiased ? 2 : 1) : 0);
            }
		}
		AppContext2.eventsEnabled = evt;
		return true;
	}

   protected void applyChart(String sheetName) {
      // Places the working chart on a chart sheet named sheetName. For kind 0 it first removes the
      // old shape, cell chart, entry or sheet. It then lays the chart out at default bounds, puts
      // it on the sheet, selects it and records it. Painting is suppressed throughout, and both
      // exits restore the saved setting.
      AppContext2 context = this.owner.getBook().getAppContext();
      boolean paintEnabled = !AppContext2.suppressRefresh;
      AppContext2.suppressRefresh = true;
      ChartObjectData chartData = null;
      Workbook2 workbook = this.owner.getParentWorkbook();
      AuthorInfo sheet = this.owner;
      ChartDocument targetDocument = this.document;
      int copiedValue = -1;
      ISolidObject[] oldObjects = null;
      // With count 0, a new chart sheet is created and added under sheetName unless a sheet of
      // that name with the owner's id already exists. If creation fails, the method returns with
      // painting restored.
      if(this.count == 0 && (workbook.getSheetByName(sheetName) == null || workbook.getSheetByName(sheetName).getSheetId() != this.owner.getSheetId())) {
         sheet = workbook.createChartSheet(this.owner);
         if(sheet == null) {
            AppContext2.suppressRefresh = !paintEnabled;
            return;
         }

         workbook.addSheet(sheet, sheetName);
         targetDocument = sheet.getChartDocument();
      }

      // A kind 0 chart moving to another sheet carries attribute 32703 over through
      // DocumentStore.copyAttribute.
      if(this.chartKind == 0 && this.owner.getSheetId() != sheet.getSheetId()) {
         copiedValue = DocumentStore.copyAttribute(32703, ChartPropertyKit.getIntAttr(this.document, this.sourceIndex, 196608, 32703), this.document, sheet.getChartDocument(), 1);
      }

      int chartIndex = DocumentStore.copyChart(this.baseDocument, this.objectId, targetDocument, -1, 33554432);
      if(copiedValue != -1) {
         ChartPropertyKit.setIntAttr(targetDocument, chartIndex, 196608, 32703, copiedValue);
         ChartLinks.copyLinks(this.document, this.sourceIndex, targetDocument, chartIndex);
      }

      DrawingMediator drawingMediator = (DrawingMediator)context.getView().query(21, null);
      // Kind 0 finds the chart being replaced. Subkinds 0 and 2 also collect its series shapes so
      // the new ones can be relinked to them.
      if(this.chartKind == 0) {
         if(this.chartSubKind == 0) {
            chartData = (ChartObjectData)this.solidObject.getDataByPointer();
            oldObjects = ChartPropertyKit.getSolidObjects(chartData.getDocument(), chartData.getIndex());
         } else if(this.chartSubKind == 1) {
            chartData = (ChartObjectData)this.owner.getCellObject(this.owner.getActiveRow(), this.owner.getActiveColumn());
         } else if(this.chartSubKind == 2) {
            chartData = (ChartObjectData)this.owner.getSheetChart();
            oldObjects = ChartPropertyKit.getSolidObjects(chartData.getDocument(), chartData.getIndex());
         }
      }

      ISolidObject[] newObjects = ChartPropertyKit.collectSolidObjects(targetDocument, chartIndex, true);
      if(oldObjects != null && newObjects != null) {
         ShapeLinker.relink(oldObjects, newObjects);
      }

      boolean removedShape = false;
      boolean detached = false;
      Rectangle bounds = new Rectangle();
      // The recorder block opened here is closed after painting is restored, near the end of the
      // method.
      ChartActions.getRecorder(context).begin();
      if(this.chartKind == 0) {
         // Subkind 1 drops the chart entry and writes the cell's plain value back over the chart
         // object.
         if(this.chartSubKind == 1) {
            Container parent = chartData.getController().getParent();
            if(parent instanceof SheetView) {
               ((SheetView)parent).execute(46, null);
            }

            DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState());
            this.owner.setCellValue(this.owner.getActiveRow(), this.owner.getActiveColumn(), this.owner.getCellAt(this.owner.getActiveRow(), this.owner.getActiveColumn()).getValue());
         } else if(this.chartSubKind == 0) {
            // Subkind 0 stops editing, deletes the selected shapes, and keeps the plot rectangle
            // for the new chart.
            if(this.shapeMediator != null) {
               chartData.stopEdit((DrawView)this.shapeMediator.getView());
               ((DrawingMediator) this.shapeMediator).deleteSelectObjects();
               removedShape = true;
               ChartPlot plot = chartData.getController().getPlot();
               Rectangle plotBounds = plot.getPlotBounds();
               if(oldObjects != null) {
                  detached = ChartLinks.isDetached(oldObjects, plot.getLinkDocument(), plot.getLinkColumn(), plot.getLinkIndex());
               }

               // keep the old plot area unless it is empty or no longer linked
               if(plotBounds.width * plotBounds.height != 0 && !detached) {
                  bounds.setBounds((int)(plotBounds.getX() + plot.getOffsetX()), (int)(plotBounds.getY() + plot.getOffsetY()), (int)plotBounds.getWidth(), (int)plotBounds.getHeight());
               } else {
                  bounds.setBounds(0, 0, chartData.getController().getChartWidth(), chartData.getController().getChartHeight());
               }
            }

            // The shape's chart entry and its data (48) and shape (26) pointers are removed from
            // document.
            DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState() | 33554432);
            DocumentStore.removeData(this.document, 48, ((SolidObjectFactory.ChartSolid) this.solidObject).getDataPointer(), this.document.getState());
            DocumentStore.removeData(this.document, 26, ((SolidObjectFactory.ChartSolid) this.solidObject).getShapePointer(), this.document.getState());
         } else if(this.count == 0 && this.owner.getSheetId() == workbook.getSheetByName(sheetName).getSheetId()) {
            DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState());
         } else {
            workbook.removeSheets(new int[]{this.owner.getSheetId()});
         }
      }

      // Kind 4, or any subkind other than 2, activates and selects the target sheet.
      if(this.chartKind == 4 || this.chartSubKind != 2) {
         if(this.count == 0) {
            workbook.getDocumentTable().activate(context);
         }

         workbook.setActiveSheet(sheet.getSheetId());
         workbook.selectSheets(new int[]{workbook.indexOf(sheet)}, 1048576L);
      }

      if(chartData == null) {
         chartData = new ChartObjectData(targetDocument, chartIndex);
      } else {
         chartData.setIndex(chartIndex);
         chartData.setDocument(targetDocument);
      }

      // The chart is not tied to a shape. Subkind 2 also skips binding it to the target document.
      chartData.setSolidObject(null);
      if(this.chartSubKind != 2) {
         chartData.bindDocument(targetDocument, false);
      }

      if(drawingMediator.getAppType() == 0) {
         drawingMediator.deSelectAll();
         drawingMediator.setObjectSelected(false);
      }

      ChartController controller = chartData.getController();
      controller.setDocument(targetDocument);
      controller.setSelectedIndex(0, false);
      controller.setAutoLayout(true);
      controller.setActive(true);
      controller.setScaleX(1.0F);
      controller.setScaleY(1.0F);
      controller.setLocked(false);
      // Hands the controller the placement taken from a removed shape. When no shape was removed,
      // bounds is an empty rectangle and replacing is false.
      if(bounds != null) {
         controller.setDefaultPlacement(detached);
         controller.setReplacing(removedShape);
         controller.setPlacement(bounds);
      }

      controller.validateChart();
      controller.layoutChart();
      SheetView view = context.getView();
      Rectangle chartBounds = new Rectangle();
      // The sheet's visible area comes from ChartActions' default bounds, and that size is stored
      // in points in 16197 and 16198. Attribute 19 gets its default when absent.
      sheet.setVisibleArea(ChartActions.getDefaultBounds(chartBounds, view, false));
      if(ChartPropertyKit.findAttr(targetDocument, chartIndex, 196608, 19) == -1) {
         ChartPropertyKit.putAttr(targetDocument, chartIndex, 196608, 19, -210, 1);
      }

      ChartPropertyKit.setIntAttr(targetDocument, chartIndex, 196608, 16197, (int)(chartBounds.width / DlgUtility.POINT_TO_PIXEL));
      ChartPropertyKit.setIntAttr(targetDocument, chartIndex, 196608, 16198, (int)(chartBounds.height / DlgUtility.POINT_TO_PIXEL));
      controller.setChartWidth(chartBounds.width);
      controller.setChartHeight(chartBounds.height);
      // Kind 0 clears the selection when the owner sheet still has a selection for this chart.
      if(this.chartKind == 0 && ChartPropertyKit.findSelection(controller.ownerSheet, controller.ownerIndex) != null) {
         controller.getMediator().deSelectAll();
      }

      // The chart becomes the sheet's chart, its layout and paint are marked valid, and the view
      // selects the first selected sheet.
      workbook.putChart(sheet.getSheetId(), chartData);
      controller.ownerSheet.getBook().refresh();
      ChartPropertyKit.setLayoutValid(targetDocument, chartIndex, true);
      ChartPropertyKit.setPaintValid(targetDocument, chartIndex, true);
      int[] selectedSheets = workbook.getSelectedSheetIndexes();
      view.execute(44, null);
      ((SheetCommands)view.execute(27, null)).selectSheet(selectedSheets[0]);
      context.flags |= 64;
      ChartSelection.getInstance(context).select(controller);
      context.flags |= 8388608;
      context.setMode(-3);
      ChartActions.updateToolbar(context, workbook, true);
      // Records the same groups as insertShape through ChartRecorder, but group 3 records
      // cornerRadius directly.
      if(context.isRecording() && this.chartKind == 4) {
         if(this.chartKind == 4) {
            ChartRecorder.recordNewChart(context, this.chartType, this.subType, sheetName);
         } else if(ChartPropertyKit.isBitSet(this.optionMask, 6)) {
            ChartRecorder.recordChartType(context, this.chartType, this.subType);
         }

         ChartRecorder.recordDataSource(context, this.fontName, this.enabled?1:2);
         workbook.refresh();
         if(ChartPropertyKit.isBitSet(this.optionMask, 0)) {
            ChartRecorder.recordTitle(context, 0, this.titleText);
            ChartRecorder.recordTitle(context, 1, this.firstText);
            ChartRecorder.recordTitle(context, 2, this.footerText);
            ChartRecorder.recordTitle(context, 5, this.caption);
         }

         if(ChartPropertyKit.isBitSet(this.optionMask, 1)) {
            ChartRecorder.recordAxisOption(context, 0, this.showGrid);
            ChartRecorder.recordAxisOption(context, 1, this.showLegend);
         }

         if(ChartPropertyKit.isBitSet(this.optionMask, 2)) {
            ChartRecorder.recordLegendOption(0, this.wrapFlag);
            ChartRecorder.recordLegendOption(2, this.borderFlag);
         }

         if(ChartPropertyKit.isBitSet(this.optionMask, 3)) {
            ChartRecorder.recordLegendPlacement(this.cornerRadius);
         }

         if(ChartPropertyKit.isBitSet(this.optionMask, 4)) {
            ChartRecorder.recordModel((ChartModel)controller.getModel());
         }

         if(ChartPropertyKit.isBitSet(this.optionMask, 5)) {
            ChartRecorder.recordDataTable(this.altSheet?(this.antialiased?2:1):0);
         }
      }

      AppContext2.suppressRefresh = !paintEnabled;
      ChartActions.getRecorder(context).end(workbook.getActiveBookId(), this.owner.getSheetId());
      // After the recorder closes, the view's active controller receives the removed shape's
      // placement again.
      ChartController activeController = (ChartController)view.execute(26, null);
      if(removedShape && activeController != null && bounds != null) {
         activeController.setDefaultPlacement(detached);
         activeController.setReplacing(removedShape);
         activeController.setPlacement(bounds);
      }

   }

   protected void updateChart() {
      // Writes the working chart back over the source chart. It finds the target chart data for
      // the subkind and registers an undoable ChartEdit. It then prepares the stored chart, copies
      // state and links from the working copy, saves it, and refreshes, selects and repaints the
      // controller.
      ChartController controller = null;
      ChartObjectData chartData = null;
      AppContext2 context = this.owner.getBook().getAppContext();
      SheetView view = context.getView();
      ChartEdit edit = null;
      // Kind 6 uses the name of kind 0. Other kinds index ChartTypeNames.names directly.
      String editName = ChartTypeNames.names[this.chartKind == 6?0:this.chartKind];
      // Subkind 2 edits the sheet chart and subkind 0 the shape, both through addEdit. Subkind 1
      // edits the active cell's chart through postEdit, passing view values 10 and 8.
      if(this.chartSubKind == 2) {
         int sheetId = this.owner.getSheetId();
         SheetObject sheetObject = this.owner.getBook().getWorkbook().getChart(sheetId);
         if(sheetObject instanceof SheetObject) {
            chartData = (ChartObjectData)sheetObject;
            controller = chartData.getController();
            edit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, true);
         }

         Workbook2 workbook = this.owner.getBook().getWorkbook();
         ChartActions.addEdit(context, edit, editName, workbook.getActiveBookId(), workbook.getViewState(), true, true, true);
      } else if(this.chartSubKind == 1) {
         int sheetId = this.owner.getSheetId();
         Object cellObject = this.owner.getBook().getWorkbook().findCellObject(sheetId, this.owner.getActiveRow(), this.owner.getActiveColumn());
         if(cellObject instanceof ChartObjectData) {
            chartData = (ChartObjectData)cellObject;
            chartData.setIndex(this.sourceIndex);
            controller = chartData.getController();
            ChartEdit cellEdit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, true, ((Integer)view.execute(10, null)).intValue(), ((Integer)view.execute(8, null)).intValue());
            ChartActions.postEdit(context, controller.getChartWindow(), cellEdit, editName);
         }
      } else if(this.chartSubKind == 0) {
         chartData = (ChartObjectData)this.solidObject.getDataByPointer();
         controller = chartData.getController();
         edit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, this.solidObject, true);
         Workbook2 workbook = this.owner.getBook().getWorkbook();
         ChartActions.addEdit(context, edit, editName, workbook.getActiveBookId(), workbook.getViewState(), true, true, true);
      }

      ((StoredChart)this.document.getObjects(this.sourceIndex)[0]).prepare(this.document, this.sourceIndex, this.document.getState());
      // The stored chart is prepared before state and links are copied from the working copy.
      ChartEdit.copyState(this.baseDocument, this.objectId, this.document, this.sourceIndex);
      ChartLinks.copyLinks(this.baseDocument, this.objectId, this.document, this.sourceIndex);
      // Subkind 0 saves through the shape's data pointer. Subkind 1 saves the stored chart and
      // re-stores it in the active cell. Subkind 2 puts it back as the sheet chart.
      if(this.chartSubKind == 0) {
         chartData.justSave(this.owner.getBook().getStorage(), ((SolidObjectFactory.ChartSolid) this.solidObject).getCellObjectSheet(), 48, ((SolidObjectFactory.ChartSolid) this.solidObject).getDataPointer(), false, 0);
      } else if(this.chartSubKind == 1) {
         ((StoredChart)this.document.getObjects(this.sourceIndex)[0]).justSave(this.owner.getBook().getStorage(), this.document, this.sourceIndex, 0, false, 0);
         this.owner.setCellObject(this.owner.getActiveRow(), this.owner.getActiveColumn(), chartData);
      } else {
         this.owner.getParentWorkbook().putChart(this.owner.getSheetId(), chartData);
      }

      ChartPropertyKit.setPaintValid(this.document, this.sourceIndex, true);
      ChartPropertyKit.setLayoutValid(this.document, this.sourceIndex, true);
      controller.setState(0);
      ChartStatus.show(context, controller, "图表区");
      ViewKit.repaintChart(controller);
      ChartSelection.getInstance(context).select(controller);
      ChartActions.updateToolbar(context, this.owner.getBook().getWorkbook(), true);
      this.owner.getBook().refresh();
   }

   protected void refreshChart() {
      // Runs only after runLoadTask or runSaveTask has set linkedFlag. Like updateChart it records
      // an undoable edit for the target chart. Instead of copying state, it clears on the
      // controller each title whose field is null, then revalidates and repaints.
      if(!this.linkedFlag) {
         return;
      }
      ChartController controller = null;
      Object unused = null;
      AppContext2 context = this.owner.getBook().getAppContext();
      SheetView view = context.getView();
      ChartEdit edit = null;
      String editName = ChartTypeNames.names[this.chartKind == 6?0:this.chartKind];
      if(this.chartSubKind == 2) {
         int sheetId = this.owner.getSheetId();
         SheetObject sheetObject = this.owner.getBook().getWorkbook().getChart(sheetId);
         if(sheetObject instanceof SheetObject) {
            controller = ((ChartObjectData)sheetObject).getController();
            edit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, true);
            Workbook2 workbook = this.owner.getBook().getWorkbook();
            ChartActions.addEdit(context, edit, editName, workbook.getActiveBookId(), workbook.getViewState(), true, true, true);
         }
      } else if(this.chartSubKind == 1) {
         int sheetId = this.owner.getSheetId();
         Object cellObject = this.owner.getBook().getWorkbook().findCellObject(sheetId, this.owner.getActiveRow(), this.owner.getActiveColumn());
         if(cellObject instanceof ChartObjectData) {
            controller = ((ChartObjectData)cellObject).getController();
            ChartEdit cellEdit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, true, ((Integer)view.execute(10, null)).intValue(), ((Integer)view.execute(8, null)).intValue());
            ChartActions.postEdit(context, controller.getChartWindow(), cellEdit, editName);
         }
      } else if(this.chartSubKind == 0) {
         controller = ((ChartObjectData)this.solidObject.getDataByPointer()).getController();
         edit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, this.solidObject, true);
         Workbook2 workbook = this.owner.getBook().getWorkbook();
         ChartActions.addEdit(context, edit, editName, workbook.getActiveBookId(), workbook.getViewState(), true, true, true);
      }

      if(this.labelSource == null) {
         controller.clearLabelSource();
      }

      if(this.axisRegion == null) {
         controller.clearAxisRegion();
      }

      if(this.axisShape == null) {
         controller.clearAxisShape();
      }

      if(this.dataLabelTitle == null) {
         controller.clearDataLabelTitle();
      }

      ChartPropertyKit.setPaintValid(this.document, this.sourceIndex, true);
      ChartPropertyKit.setLayoutValid(this.document, this.sourceIndex, true);
      controller.setState(0);
      ChartActions.updateToolbar(context, this.owner.getBook().getWorkbook(), true);
      ChartSelection.getInstance(context).select(controller);
      ChartStatus.show(context, controller, "图表区");
      ViewKit.repaintChart(controller);
      this.owner.getBook().refresh();
   }

   protected void runLoadTask() {
      // linkedFlag is set before the thread starts. Each call starts a new thread running LoadTask
      // over this page.
      this.linkedFlag = true;
      new Thread(new LoadTask(this)).start();
   }

   protected void runSaveTask() {
      // Every title style setter ends here, starting a new SaveTask thread per call.
      this.linkedFlag = true;
      new Thread(new SaveTask(this)).start();
   }

   protected boolean dropAt(CellTarget target) {
      // Puts the working chart into one cell of target. It refuses a different book name,
      // sheet-chart pages, protected sheets without bit 8192 (0x2000), and cells that checkEdit
      // objects to. Kind 0 first removes the chart from its old place. The chart is then copied
      // into the target sheet and stored as the cell object, the cell is enlarged unless merged,
      // and the drop is recorded.
      if(target.getBookPath() != null && target.getBookPath().length() != 0 && !this.locale.equals(target.getBookName())) {
         MessageBox.show("w10112");
         return false;
      } else if(this.chartSubKind == 2) {
         MessageBox.show("w11414");
         return false;
      } else {
         Workbook2 workbook = this.owner.getParentWorkbook();
         AppContext2 context = workbook.getOwnerBook().getAppContext();
         AuthorInfo targetSheet = workbook.getSheetById(target.getSheetId(context));
         // 8192 is the same 0x2000 protection bit that insertShape tests.
         if(targetSheet != null && targetSheet.isProtected() && (targetSheet.getProtectionFlags() & 8192) == 0) {
            MessageBox.show("w11393");
            return false;
         } else {
            int row = target.getRow();
            int column = target.getColumn();
            // Any non-null result from checkEdit means the cell cannot take the chart, and the
            // drop stops.
            if(workbook.checkEdit(targetSheet, new CellRange(row, column, row, column), 70) != null) {
               return false;
            } else {
               if(this.solidObject != null) {
                  ((SolidObjectFactory.ChartSolid) this.solidObject).removeAllConnector();
               }

               ChartActions.getRecorder(context).begin();
               ChartObjectData chartData = null;
               // Kind 0 removes the chart from its old place. A shape leaves its mediator along
               // with its entry and pointers. A cell chart becomes the cell's value. A sheet
               // chart's sheet is removed, and attribute 19 and the size properties are reset on
               // the working copy.
               if(this.chartKind == 0) {
                  if(this.chartSubKind == 0) {
                     IShapeMediator mediator = (IShapeMediator)context.getView().query(21, null);
                     if(this.owner.isChartSheet()) {
                        mediator = this.owner.getSheetChart().getPanel().getShapeMediator();
                     }

                     chartData = (ChartObjectData)this.solidObject.getDataByPointer();
                     chartData.stopEdit((DrawView)this.shapeMediator.getView());
                     ((DrawingMediator) mediator).removeObject(this.solidObject, 0);
                     mediator.getModel().fireStateChangeEvent(SelectionEvents.create(mediator.getView(), this.solidObject, false));
                     DocumentStore.removeEntry(this.document, chartData.getIndex(), this.document.getState());
                     DocumentStore.removeData(this.document, 48, ((SolidObjectFactory.ChartSolid) this.solidObject).getDataPointer(), this.document.getState());
                     DocumentStore.removeData(this.document, 26, ((SolidObjectFactory.ChartSolid) this.solidObject).getShapePointer(), this.document.getState());
                  } else if(this.chartSubKind == 1) {
                     chartData = (ChartObjectData)this.owner.getCellObject(this.owner.getActiveRow(), this.owner.getActiveColumn());
                     DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState());
                     this.owner.setCellValue(this.owner.getActiveRow(), this.owner.getActiveColumn(), this.owner.getCellAt(this.owner.getActiveRow(), this.owner.getActiveColumn()).getValue());
                  } else if(this.chartSubKind == 2) {
                     
                     chartData = (ChartObjectData)workbook.getChart(this.owner.getSheetId());
                     workbook.removeSheets(new int[]{this.owner.getSheetId()});
                     if(ChartPropertyKit.getAttr(this.baseDocument, this.objectId, 196608, 19, -210, false) == 1) {
                        ChartPropertyKit.putAttr(this.baseDocument, this.objectId, 196608, 19, -210, 0);
                     }

                     ChartFlags.apply(this.baseDocument, this.objectId, 196608, -1, -1, 16198, false);
                     ChartFlags.apply(this.baseDocument, this.objectId, 196608, -1, -1, 16197, false);
                  }

                  // sourceIndex is -1 after a kind 0 removal, so the copy below gets a new slot.
                  this.sourceIndex = -1;
               }

               // Dropping on another sheet switches owner and document to that sheet.
               if(this.owner.getSheetId() != target.getSheetId(context)) {
                  this.owner = targetSheet;
                  this.document = this.owner.getChartDocument();
                  ChartHelper.refreshSheets(context);
               }

               boolean inMergedRange = false;
               int columnWidth = 0;
               int rowHeight = 0;
               Vector mergedRanges = this.owner.getMergedRanges();
               int minWidth = (int)(360.0F * DlgUtility.POINT_TO_PIXEL);
               int minHeight = (int)(216.0F * DlgUtility.POINT_TO_PIXEL);
               // A target inside any merged range keeps its size. Only an unmerged cell reads its
               // row height and column width.
               if(mergedRanges != null) {
                  for(int index = 0; index < mergedRanges.size(); ++index) {
                     CellRange range = (CellRange)mergedRanges.elementAt(index);
                     int startRow = range.getStartRow();
                     int startColumn = range.getStartColumn();
                     int endRow = range.getEndRow();
                     int endColumn = range.getEndColumn();
                     if(row >= startRow && row <= endRow && column >= startColumn && column <= endColumn) {
                        inMergedRange = true;
                        break;
                     }
                  }
               }

               if(!inMergedRange) {
                  rowHeight = this.owner.getRowHeight(row);
                  columnWidth = this.owner.getColumnWidth(column);
               }

               boolean paintEnabled = !AppContext2.suppressRefresh;
               AppContext2.suppressRefresh = true;
               // Any entry still at sourceIndex is removed, and copyChart may reuse that index for
               // the new copy.
               DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState());
               this.sourceIndex = DocumentStore.copyChart(this.baseDocument, this.objectId, this.document, this.sourceIndex, 33554432);
               if(chartData == null) {
                  chartData = new ChartObjectData(this.document, this.sourceIndex);
               } else {
                  chartData.setIndex(this.sourceIndex);
                  chartData.setDocument(this.document);
               }

               // Flag -198 is applied and 32703 is cleared on the new copy before its controller
               // is validated.
               ChartFlags.apply(this.document, this.sourceIndex, 196608, -1, -1, -198, true);
               ChartFlags.apply(this.document, this.sourceIndex, 196608, -1, -1, 32703, false);
               ChartController controller = chartData.getController();
               controller.setActive(true);
               controller.validateChart();
               controller.setState(-1);
               // an unmerged anchor cell is enlarged to hold the chart
               if(!inMergedRange && columnWidth < minWidth) {
                  this.owner.setColumnWidth(column, minWidth, false, null);
               }

               // An unmerged row lower than 216 points is raised to that height, just as the
               // column is widened to 360 points above.
               if(!inMergedRange && rowHeight < minHeight) {
                  this.owner.setRowHeight(row, minHeight, false, null);
               }

               // The chart becomes the cell object, and its stored chart is saved.
               this.owner.setCellObject(row, column, chartData);
               ((StoredChart)this.document.getObject(chartData.getIndex(), 0)).justSave(this.owner.getBook().getStorage(), this.document, this.sourceIndex, 0, false, 0);
               // The selection, the active sheet and the cell cursor all move to the target cell
               // before the book refreshes.
               workbook.selectRange(workbook, this.owner, row, column, row, column);
               SheetView view = context.getView();
               view.execute(40, IntegerCache.valueOf(this.owner.getSheetId()));
               ((CellCursor)view.execute(25, null)).moveTo(row, column);
               view.execute(51, new int[]{((Integer)view.execute(9, null)).intValue(), row, column});
               this.owner.getBook().refresh();
               this.owner.fireChange(16777216L);
               ChartPropertyKit.setLayoutValid(this.document, this.sourceIndex, true);
               ChartPropertyKit.setPaintValid(this.document, this.sourceIndex, true);
               this.owner.getBook().refresh();
               ChartSelection.getInstance(controller.getAppContext()).select(controller);
               ChartActions.updateToolbar(controller.getAppContext(), workbook, true);
               // Records a new cell chart with the sheet name, row and column, plus the same
               // option groups as applyChart.
               if(context.isRecording() && this.chartKind == 4) {
                  if(this.chartKind == 4) {
                     ChartRecorder.recordNewCellChart(context, this.chartType, this.subType, this.owner.getName(), row, column);
                  } else if(ChartPropertyKit.isBitSet(this.optionMask, 6)) {
                     ChartRecorder.recordChartType(context, this.chartType, this.subType);
                  }

                  ChartRecorder.recordDataSource(context, this.fontName, this.enabled?1:2);
                  workbook.refresh();
                  if(ChartPropertyKit.isBitSet(this.optionMask, 0)) {
                     ChartRecorder.recordTitle(context, 0, this.titleText);
                     ChartRecorder.recordTitle(context, 1, this.firstText);
                     ChartRecorder.recordTitle(context, 2, this.footerText);
                     ChartRecorder.recordTitle(context, 5, this.caption);
                  }

                  if(ChartPropertyKit.isBitSet(this.optionMask, 1)) {
                     ChartRecorder.recordAxisOption(context, 0, this.showGrid);
                     ChartRecorder.recordAxisOption(context, 1, this.showLegend);
                  }

                  if(ChartPropertyKit.isBitSet(this.optionMask, 2)) {
                     ChartRecorder.recordLegendOption(0, this.wrapFlag);
                     ChartRecorder.recordLegendOption(2, this.borderFlag);
                  }

                  if(ChartPropertyKit.isBitSet(this.optionMask, 3)) {
                     ChartRecorder.recordLegendPlacement(this.cornerRadius);
                  }

                  if(ChartPropertyKit.isBitSet(this.optionMask, 4)) {
                     ChartRecorder.recordModel((ChartModel)controller.getModel());
                  }

                  if(ChartPropertyKit.isBitSet(this.optionMask, 5)) {
                     ChartRecorder.recordDataTable(this.altSheet?(this.antialiased?2:1):0);
                  }
               }

               AppContext2.suppressRefresh = !paintEnabled;
               ChartActions.getRecorder(context).end(workbook.getActiveBookId(), this.owner.getSheetId());
               return true;
            }
         }
      }
   }

   protected void applyOffset(int major, int minor) {
      // The offsets are ignored, and only the book refreshes.
      this.owner.getBook().refresh();
   }

   protected boolean isNameAvailable(AuthorInfo sheet, String name) {
      // Asks ChartHelper whether name is unused on sheet, with the flag false.
      return ChartHelper.isNameUnused(sheet, name, false);
   }

   public int getIndexOf(String text, int index, boolean flag) {
      // Passes arrayId -1 to setFormula.
      return this.setFormula(text, index, flag, -1);
   }

    public int setFormula(String formula, int defFlag, boolean forceInfer, int arrayId) {
        // Rebuilds the series from formula. An unchanged formula with a matching by-row code and
        // no forced inference returns 0 without work. An empty formula, or one naming a single
        // empty cell, strips the series and returns 0. Otherwise the ranges are parsed and
        // ChartHelper.buildSeries runs, and a positive code from it is returned after the old
        // lists are put back. Success returns 0, and an empty result gives a blank chart and
        // 10071.
        if (emptyText.equals(formula) && defFlag == (enabled ? 1 : 2) && !forceInfer) {
            return 0;
        } else {
            emptyText = formula;
            ChartMacroRecorder.recordSourceData();
            optionMask = ChartPropertyKit.setBit(optionMask, true, 7);
            if (formula != null && !formula.equals("")) {
                Vector exprs = new Vector();
                host = ChartHelper.parseSourceRanges(formula, exprs, owner);
                // A formula that yields no host sheet returns 10071 without changing the chart.
                if (host == null) {
                    return 10071;
                } else {
                    int analysis = chartType;
                    int seriesHandle;
                    int labelHandle;
                    // On a multi-group chart, bit 3 in item 0 or item 2 of -189 makes the build
                    // use type 0 instead of chartType.
                    if (blockCount > 1) {
                        seriesHandle = ChartPropertyKit.getItemProperty(baseDocument, objectId, 131072, 0, -189);
                        labelHandle = ChartPropertyKit.getItemProperty(baseDocument, objectId, 131072, 2, -189);
                        if (ChartPropertyKit.isBitSet(seriesHandle, 3) || ChartPropertyKit.isBitSet(labelHandle, 3)) {
                            analysis = 0;
                        }
                    }

                    // Copies of both lists are taken before properties 16210 and 16208 are
                    // removed, so the failure path can put them back.
                    seriesHandle = ChartPropertyKit.getHandle(baseDocument, objectId, 720896);
                    labelHandle = ChartPropertyKit.getHandle(baseDocument, objectId, 589824);
                    if (args != null) {
                        seriesHandle = emo.doors.ObjectCopier.copy(baseDocument, seriesHandle, baseDocument, -1, 33554432);
                        labelHandle = emo.doors.ObjectCopier.copy(baseDocument, labelHandle, baseDocument, -1, 33554432);
                        SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16210, false);
                        SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16208, false);
                        args = null;
                        cachedSize = -1;
                    }


                    Cell term;
                    // A formula naming one cell with no value clears both lists and their
                    // properties, and sets by-row from defFlag == 1.
                    if (exprs != null && exprs.size() == 1) {
                        CellRange range = (CellRange) exprs.get(0);
                        if (range.getStartRow() == range.getEndRow() && range.getStartColumn() == range.getEndColumn()) {
                            term = host.getCell(range.getStartRow(), range.getStartColumn());
                            if (term == null || term.getValue() == null) {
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
                                SeriesDataKit.removeProperty(baseDocument, objectId, 196608, -1, -1, 16205, false);
                                ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
                                ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
                                return 0;
                            }
                        }
                    }

                    boolean refreshExprs;
                    // refreshExprs is true when the host's book differs from the working
                    // document's book, or from its parent book when there is one.
                    if (baseDocument.getWorkbook().hasParentBook()) {
                        refreshExprs = baseDocument.getWorkbook().getParentBook().getBookId() != host.getBook().getBookId();
                    } else {
                        refreshExprs = baseDocument.getWorkbook().getBookId() != host.getBook().getBookId();
                    }

                    int isShape = ChartHelper.buildSeries(baseDocument, objectId, analysis, exprs, defFlag, host, owner, refreshExprs, arrayId);
                    // On failure the saved handles go back into 16208 and 16210, and args is
                    // reread from the list.
                    if (isShape > 0) {
                        ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, seriesHandle);
                        ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16210, labelHandle);
                        args = SeriesDataKit.getObjects(baseDocument, objectId, 720896);
                        cachedSize = seriesHandle;
                        return isShape;
                    } else {
                        args = ChartHelper.getBuiltSeries();
                        int flags;
                        // With two or more series, bit 3 of -197 is set. From here defFlag holds
                        // the new -197 word, and the type 9 branch below reads it in that form.
                        if (args != null && args.length > 1) {
                            flags = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                            defFlag = ChartPropertyKit.setBit(flags, true, 3);
                            ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, defFlag);
                        }

                        if (args != null && args.length != 0) {
                            // A type 9 chart whose count fits no subtype is applied against the
                            // source chart, its lists are reread, and it returns with state 3 (or
                            // -1 when no series holds data).
                            if (chartType == 9) {
                                int arrayLen = args.length;
                                if (subType == 0 && arrayLen != 3 || (subType == 1 || subType == 2) && arrayLen != 4 || subType == 3 && arrayLen != 5) {
                                    ChartHelper.applySeries(baseDocument, objectId, document, sourceIndex, args, false);
                                    args = SeriesDataKit.getObjects(baseDocument, objectId, 720896);
                                    cachedObjects = SeriesDataKit.getObjects(baseDocument, objectId, 655360);
                                    cachedSize = ChartPropertyKit.getHandle(baseDocument, objectId, 720896);
                                    cachedCount = ChartPropertyKit.getHandle(baseDocument, objectId, 655360);
                                    updateSeriesList();
                                    enabled = defFlag == 0 ? ChartHelper.isSeriesInRows() : defFlag == 1;
                                    flags = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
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
                                // Other types apply the series to the working copy itself for kind
                                // 0 or after loadChartState. Otherwise they apply them against the
                                // source chart.
                                state = isStateLocked() ? -1 : 0;
                                if (chartKind == 0 || changed2) {
                                    ChartHelper.applySeries(baseDocument, objectId, baseDocument, objectId, args, false);
                                } else {
                                    ChartHelper.applySeries(baseDocument, objectId, document, sourceIndex, args, false);
                                }

                                // A new chart with no source and no reload gets its source link
                                // cleared.
                                if (sourceIndex < 0 && !changed2) {
                                    ChartHelper.setSourceLink(baseDocument, objectId, -1);
                                }

                                // A type 8 chart with one series lacking both value 32761 and
                                // reference 16239 gets state 1, unless no series holds data.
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

                            // Series formats are copied from the working copy for kind 0, else
                            // from the source chart.
                            if (chartKind == 0) {
                                ChartHelper.copySeriesFormats(baseDocument, objectId, baseDocument, objectId);
                            } else {
                                ChartHelper.copySeriesFormats(baseDocument, objectId, document, sourceIndex);
                            }

                            // Lists, handles, by-row bit, packed type and formula are all reread,
                            // then labels, title and flags follow.
                            args = SeriesDataKit.getObjects(baseDocument, objectId, 720896);
                            cachedObjects = SeriesDataKit.getObjects(baseDocument, objectId, 655360);
                            cachedSize = ChartPropertyKit.getHandle(baseDocument, objectId, 720896);
                            cachedCount = ChartPropertyKit.getHandle(baseDocument, objectId, 655360);
                            enabled = ChartHelper.isSeriesInRows();
                            flags = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, -197);
                            flags = ChartPropertyKit.setBit(flags, enabled, 8);
                            ChartPropertyKit.setProperty(baseDocument, objectId, 196608, -197, flags);
                            flags = (chartType << 16) + subType;
                            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16209, flags);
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
                            // An empty series result resets the page, replaces the working entry
                            // with a blank ChartEntry, and returns 10071.
                            emptyText = "";
                            state = -1;
                            labels = null;
                            hasResult = false;
                            fontName = "";
                            enabled = defFlag == 0;
                            DocumentStore.removeEntry(baseDocument, objectId, baseDocument.getState());
                            objectId = baseDocument.addObjects(new ChartEntry[]{new ChartEntry()});
                            refHandle = emo.doors.ObjectCopier.copy(baseDocument, objectId, baseDocument, -1, 33554432);
                            chartControl2.activeObjectId = objectId;
                            return 10071;
                        }
                    }
                }
            } else {
                // An empty formula clears everything and sets by-row from defFlag == 1.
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

    protected void clearState() {
        // Forgets the series and formula held by the page. The working copy is not changed.
        labels = null;
        args = null;
        hasResult = false;
        emptyText = "";
    }

    protected String setTextValue(String text, int role) {
        // Sets or clears the name of the series whose id sits at position role in the id list,
        // searching args by that id. Non-empty text is parsed as a mode 0 reference, stored as
        // 16236, and turns on bit 0 of the series flags. Empty text clears bit 0 and the name. It
        // returns "W" plus the parser code on error, else "".
        int id = SeriesDataKit.getSeriesIds(baseDocument, objectId)[role];
        int size = args.length;
        if (id >= 0 && role <= size) {
            SeriesItem item = null;

            int rc;
            // If no entry matches the id, item is left at the last series.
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

            // Title and lists are reread, and the formula and by-row bit are rebuilt, before args
            // is stored again.
            updateSeriesNames();
            updateSeriesList();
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

            // Both list handles are released, and only 16208 receives the new handle of the stored
            // args.
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16208));
            baseDocument.releaseObject(ChartPropertyKit.findHandle(baseDocument, objectId, 196608, 16210));
            cachedSize = baseDocument.addObjects(args);
            ChartPropertyKit.putHandle(baseDocument, objectId, 196608, 16208, cachedSize);
            ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
            ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
            if (owner.getBook().getEnvironment().isRecordingMacro()) {
                ChartMacroRecorder.recordSeriesName(role, text);
            }

            return "";
        } else {
            return "";
        }
    }

    protected void setStringValue(String text, int role) {
        // Gives the series at position role a literal name: bit 0 of its flags is cleared and the
        // text stored. Lists, the series handle, the formula and the chart display are then
        // refreshed. Null or empty text changes nothing.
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

    protected void setNumberValues(double[] nums, int role) {
        // Stores nums as literal values 32760 of the series at position role and clears bit 2 of
        // its flags. Null nums changes nothing. Unlike the other setters, this one checks item for
        // null before using it.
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

    protected String setRefValue(String text, int role) {
        // Sets the values of the series at position role from a mode 1 reference stored as 16238,
        // turning on bit 2. Empty text clears bit 2 and the 32760 values. It returns "W" plus the
        // parser code on error, else "".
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

    protected void setStringValues(String[] labels, int role) {
        // Stores labels as literal category texts of the series at position role and clears bit 1
        // of its flags. A null array changes nothing.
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

    protected String setExprValue(String formula, int role) {
        // Sets the categories of the series at position role from a mode 2 reference stored as
        // 16237, turning on bit 1. Empty text clears bit 1 and the texts. It returns "W" plus the
        // parser code on error, else "".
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

    protected String setNamedValue(String name, int role) {
        // Sets a mode 1 reference stored as 16239 on the series at position role, turning on bit
        // 3. Empty text clears bit 3 and the 16239 numbers. The 16239 reference is one of the two
        // sources the type 8 check in setFormula looks for.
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

	protected void applyNumericValues(double[] m, int l) {
		// Stores m as values 32761 of the series at position l and clears bit 3 of its flags.
		// 32761 is the other source the type 8 check looks for.
		int[] y = ChartDataHelper.getSeriesIds(baseDocument, objectId);
		int out = y[l];
		int length = args.length;

		if (m == null || out < 0 || l > length) {
			return;
		}
		SeriesData u = null;
		for (int q = 0; q < length; q++) {
			u = (SeriesData) args[q];
			if (u.getId() == out) {
				break;
			}
		}
		if (u != null) {
			byte type;
			int pv = EditorDialog.getSeriesFlags(u);
			type = 3;
			pv = ChartPropertyKit.setBit(pv, false, type);
			EditorDialog.setSeriesFlags(u, pv);
			EditorDialog.setSeriesValues(baseDocument, u, 32761, m);
		}
		// The old handles are found through getProperty here, while the other setters use
		// findHandle.
		baseDocument.releaseObject(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208));
		baseDocument.releaseObject(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16210));
		cachedSize = baseDocument.store(args);
		ChartPropertyKit.setProperty(baseDocument, objectId, 196608, 16208, cachedSize);
		hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
		if (hasResult) {
			if (host != null) {
				emptyText = EditorDialog.getSourceText(baseDocument, objectId);
				enabled = EditorDialog.isSourceEnabled(baseDocument, objectId);
				int s = ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197);
				s = ChartPropertyKit.setBit(s, enabled, 8);
				ChartPropertyKit.setAttribute(baseDocument, objectId, 196608, -197, s);
			}
			if (emptyText.equals("")) {
				hasResult = false;
			}
		} else {
			emptyText = "";
		}
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordValues(l, m);
		}
		return;
	}

	protected String computeText(String formula, int index) {
		// Applies one category reference to every series that shares the 16242 value of the series
		// at index. Non-empty text is parsed in mode 2, and each series after the first receives a
		// fresh clone of the reference. Bit 1 follows whether a reference exists, and a null
		// reference also clears the texts. It returns "W" plus the parser code on error, else "".
		int[] y = ChartDataHelper.getSeriesIds(baseDocument, objectId);
		int out = y[index];
		int length = args.length;

		if (out < 0 || index > length) {
			return "";
		}
		int id = ChartPropertyKit.getItemProperty(baseDocument, objectId, 655360, out, 16242);
		SeriesReference cell = null;
		if (formula != null && formula.length() != 0) {
			cell = new SeriesReference(owner.getMainControl().getBook());
			int r = EditorDialog.parseReference(formula, 2, cell, owner);
			if (r > 0) {
				return "W" + r;
			}
		}
		int length2 = args.length;
		for (int k = 0; k < length2; k++) {
			if (k > 0 && cell != null) {
				cell = (SeriesReference) cell.clone(baseDocument, objectId, baseDocument, objectId, 268435456);
			}
			byte type;
			SeriesData u = (SeriesData) args[k];
			int g = ChartPropertyKit.getItemProperty(baseDocument, objectId, 655360, u.getId(), 16242);
			if (g == id) {
				int pv = EditorDialog.getSeriesFlags(u);
				type = 1;
				pv = ChartPropertyKit.setBit(pv, cell != null, type);
				EditorDialog.setSeriesFlags(u, pv);
				EditorDialog.setSeriesReference(u, 16237, baseDocument, objectId, cell);
				if (cell == null) {
					EditorDialog.setSeriesTexts(baseDocument, u, null);
				}
			}
		}
		baseDocument.releaseObject(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208));
		baseDocument.releaseObject(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16210));
		cachedSize = baseDocument.store(args);
		ChartPropertyKit.setProperty(baseDocument, objectId, 196608, 16208, cachedSize);

		hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
		if (hasResult) {
			if (host != null) {
				emptyText = EditorDialog.getSourceText(baseDocument, objectId);
				enabled = EditorDialog.isSourceEnabled(baseDocument, objectId);
				int s = ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197);
				s = ChartPropertyKit.setBit(s, enabled, 8);
				ChartPropertyKit.setAttribute(baseDocument, objectId, 196608, -197, s);
			}
			if (emptyText.equals("")) {
				hasResult = false;
			}
		} else {
			emptyText = "";
		}
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordReference(formula);
		}
		return "";
	}

	protected void applyLabels(String[] table, int index) {
		// Gives every series the same literal category texts from table and clears bit 1 on each.
		// index must lie between 0 and the series count, or nothing happens.
		int length = args.length;

		if (index < 0 || index > length) {
			return;
		}
		for (int k = 0; k < length; k++) {
			byte type;
			SeriesData u = (SeriesData) args[k];
			int pv = EditorDialog.getSeriesFlags(u);
			type = 1;
			pv = ChartPropertyKit.setBit(pv, false, type);
			EditorDialog.setSeriesFlags(u, pv);
			EditorDialog.setSeriesTexts(baseDocument, u, table);
		}
		baseDocument.releaseObject(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208));
		baseDocument.releaseObject(ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16210));
		cachedSize = baseDocument.store(args);
		ChartPropertyKit.setProperty(baseDocument, objectId, 196608, 16208, cachedSize);
		hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
		if (hasResult) {
			if (host != null) {
				emptyText = EditorDialog.getSourceText(baseDocument, objectId);
				enabled = EditorDialog.isSourceEnabled(baseDocument, objectId);
				int s = ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197);
				s = ChartPropertyKit.setBit(s, enabled, 8);
				ChartPropertyKit.setAttribute(baseDocument, objectId, 196608, -197, s);
			}
			if (emptyText.equals("")) {
				hasResult = false;
			}
		} else {
			emptyText = "";
		}
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordTexts(table);
		}
		return;
	}

	public String getResultText() {
		return emptyText;
	}

	public int getPlotType() {
		// In series mode (lineIndex of 0 or more) this is the selected series' type, else the
		// chart's type.
		return lineIndex < 0 ? chartType : cachedType;
	}

	public int getPlotVariant() {
		return lineIndex < 0 ? subType : cachedVariant;
	}

	protected int updateSelection(int mandatoryType, int lineStyle) {
		// Changes the type without the line-state flag.
		return applySelection(mandatoryType, lineStyle, false);
	}

	protected int applySelection(int mandatoryType, int lineStyle, boolean lineStateChange) {
		// Changes the chart, or in kind 6 one series, to the given type and variant. Whole-chart
		// changes go through EditorDialog.changeChartType. Series changes go to applyLayoutChange.
		// Titles, ids, labels and the group count are reread afterwards. The return value is the
		// new state.
		if (EditorDialog.isUnsupportedType(mandatoryType)) {
			mandatoryType = 0;
		}
		if (EditorDialog.isUnsupportedVariant(mandatoryType, lineStyle)) {
			lineStyle = 0;
		}
		if (initCount == 0) {
			initCount++;
		}

		state = isComplete() ? -1 : 0;
		int[] l = ChartDataHelper.getChartGroups(baseDocument, objectId, true);
		// badData is true exactly when the primary group list has one entry. That single group, an
		// XY switch, or any kind other than 6 takes the whole-chart path.
		boolean badData = (l == null || l.length != 1) ? false : true;
		// XY is a kind 6 edit of a type 8 chart switching to type 9. It ends with state 4 and
		// cachedVariant set to the new subtype.
		boolean XY = (chartKind == 6 && chartType == 8 && mandatoryType == 9);
		int result;
		if (XY || badData || chartKind != 6) {
			result = EditorDialog.changeChartType(chartControl2, mandatoryType, lineStyle, chartKind, host, document, sourceIndex, false, lineStateChange);
			boolean bl = (chartType == 9);
			// the high 16 bits hold the chart type, the low 16 bits its variant
			int in = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16209);
			chartType = (in >> 16);
			subType = (in & 0xffff);
			// Result 1 replaces args with default series and sets state 3 unless no series holds
			// data. Results 0 and -1 reread both lists and handles, and 0 also reruns loadFlags
			// for type 9.
			if (result == 1) {
				args = EditorDialog.createDefaultSeries();
				state = isComplete() ? -1 : 3;
			} else if (result == 0 || result == -1){
				args = ChartDataHelper.getItems(baseDocument, objectId, 720896);
				cachedObjects = ChartDataHelper.getItems(baseDocument, objectId, 655360);
				cachedSize = ChartPropertyKit.getStoreId(baseDocument, objectId, 720896);
				cachedCount = ChartPropertyKit.getStoreId(baseDocument, objectId, 655360);
			}
			if (result == 0) {
				if (chartType == 9) {
					loadFlags();
				}
				state = isComplete() ? -1 : state;
			}
			loadLabels();
			if (chartType != 9) {
				ChartDataHelper.updateAfterTypeChange(baseDocument, objectId, bl);
			}
		} else {
			applyLayoutChange(mandatoryType, lineStyle);
			cachedVariant = lineStyle;
		}

		updateLabel();
		loadTexts();
		loadIds();
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		blockCount = ChartPropertyKit.getGroupCount(baseDocument, objectId);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);


		chartControl2.refresh();
		// allowBlank now depends only on the new type not being 7.
		allowBlank = chartType != 7;
		int opInt = optionMask;
		boolean in2 = true;
		if (chartKind == 4)
			;
		else
			opInt = ChartPropertyKit.setBit(opInt, in2, 6);
		optionMask = opInt;

		if (XY) {
			state = 4;
			cachedVariant = subType;
		}

		return state;
	}

	private void applyLayoutChange(int selectedType, int selectedVariant) {
		// Changes the type of the single series at lineIndex, comparing against its type in the
		// source chart. Exclusive types on either side give state 5. Type 9 gives state 4, and
		// type 8 on either side gives state 2. Otherwise the series may move between axis lists as
		// canCombine allows, with state 6 when neither fits, and is then converted.
		int lineSi = ChartPropertyKit.findItemProperty(document, sourceIndex, 655360, lineIndex, 16243, false);
		if (lineSi == Integer.MAX_VALUE ) {
			lineSi = ChartPropertyKit.getProperty(document, sourceIndex, 196608, 16209);
		}
		int lineSubtype = lineSi & 0xFFFF, lineType = lineSi >> 16;
		// A series that already has the chosen type and variant is left alone.
		if (selectedType == lineType && selectedVariant == lineSubtype) {
			return;
		}
		int[] in, oISnapshots;
		int axisA, axisB;

		if (!ChartDataHelper.isExclusiveType(selectedType, selectedVariant) && !ChartDataHelper.isExclusiveType(lineType, lineSubtype)){
			// cachedVariant follows the format count: 3 formats give 0, 4 give 1, and 5 give 3.
			if(selectedType == 9){
				state = isComplete() ? -1 : 4;
				int length = cachedObjects.length;
				if (length == 3) {
					cachedVariant = 0;
				} else if (length == 4) {
					cachedVariant = 1;
				} else if (length == 5) {
					cachedVariant = 3;
				}
				return;
			} else {
				if (selectedType == 8 || lineType == 8) {
					state = isComplete() ? -1 : 2;
					return;
				} else {
					// The first group of type 3 or 6 fixes axisA (1 for type 3, 0 for type 6). The
					// first group of type 0 or 1 fixes axisB (1 for type 0, 0 for type 1). The
					// chosen type fills whichever is still -1. Groups of types 1 and 6 give axisA
					// 0 and axisB 0.
					axisA = -1;
					axisB = -1;
					int oC = ChartPropertyKit.getGroupCount(baseDocument, objectId);
					for (int i = 0; i < oC; i++) {
						in = ChartDataHelper.getGroupSeries(baseDocument, objectId, i);
						int si = ChartPropertyKit.getSeriesType(baseDocument, objectId, in[0]);
						int chartType = (si >> 16);
						if (axisA == -1) {
							if (chartType == 3) {
								axisA = 1;
							} else if (chartType == 6) {
								axisA = 0;
							}
						}
						if (axisB == -1) {
							if (chartType == 0) {
								axisB = 1;
							} else if (chartType == 1) {
								axisB = 0;
							}
						}
					}
					if (axisA == -1) {
						if (selectedType == 3) {
							axisA = 1;
						} else if (selectedType == 6) {
							axisA = 0;
						}
					}
					if (axisB == -1) {
						if (selectedType == 0) {
							axisB = 1;
						} else if (selectedType == 1) {
							axisB = 0;
						}
					}

					// A -180 value of 1 picks the list that getAxisSeries returns for true. The
					// branches below keep the series in its list or move it across, writing -180
					// as 1 or 0 to match.
					int _id = ChartPropertyKit.getItemAttribute(baseDocument, objectId, 655360, lineIndex, -180);
					boolean multiOrTwo = _id == 1;
					oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, multiOrTwo, false, false);
					boolean seriesPropertyFlagB = false;
					if (multiOrTwo) {
						// A series alone in its list is retyped in place. Types 3 and 6 drop axis
						// items 16424 and 16426, and the other list's branches drop 16425 and
						// 16427 instead.
						if (oISnapshots != null && oISnapshots.length == 1 && oISnapshots[0] == lineIndex) {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
							}
						} else if (ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
							}
						} else if (ChartDataHelper.canMoveToPrimary(baseDocument, objectId)){
							oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, false, false, false);
							if (!ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
								state = isComplete() ? -1 : 6;
								return;
							}
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
							}
							int[] primary = ChartDataHelper.getAxisSeries(baseDocument, objectId, true, false, false);
							ChartPropertyKit.setItemAttribute(baseDocument, objectId, 655360, lineIndex, -180, primary.length == 1 ? 1 : 0);
						} else {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							ChartPropertyKit.setItemAttribute(baseDocument, objectId, 655360, lineIndex, -180, 0);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
							}
						}
					} else if (oISnapshots != null && oISnapshots.length == 1 && oISnapshots[0] == lineIndex) {
						oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, true, false, false);
						if (ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							ChartPropertyKit.setItemAttribute(baseDocument, objectId, 655360, lineIndex, -180, 1);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
							}
						} else {
							ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
							if (selectedType == 3 || selectedType == 6) {
								ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
								ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
							}
							oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, false, false, false);
							seriesPropertyFlagB = true;
						}
					} else if (ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
						ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
						if (selectedType == 3 || selectedType == 6) {
							ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
							ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
						}
						seriesPropertyFlagB = true;
					} else {
						oISnapshots = ChartDataHelper.getAxisSeries(baseDocument, objectId, true, false, false);
						if (!ChartDataHelper.canCombine(baseDocument, objectId, selectedType, oISnapshots[0])) {
							state = isComplete() ? -1 : 6;
							return;
						}
						ChartPropertyKit.setItemProperty(baseDocument, objectId, 655360, lineIndex, 16243, (selectedType << 16) + selectedVariant);
						ChartPropertyKit.setItemAttribute(baseDocument, objectId, 655360, lineIndex, -180, 1);
						if (selectedType == 3 || selectedType == 6) {
							ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
							ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
						}
					}
					// The series list that took the series is converted from the old chart type to
					// the new one. Type 7 then brings sibling series in line.
					state = isComplete() ? -1 : 0;
					EditorDialog.convertSeries(baseDocument, objectId, oISnapshots, (chartType << 16) + subType, (selectedType << 16) + selectedVariant);
					if (selectedType == 7) {
						syncSeriesStyle(selectedVariant);
					}
					// opflag starts as bit 6 of -197. When the series joined the other list, type
					// 1 forces opflag on and types 0, 2, 4 and 5 reset the axis orientation.
					// Otherwise the orientation is reset from axisA and axisB.
					boolean opflag = ChartPropertyKit.isBitSet(ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197), 6);
					if (seriesPropertyFlagB) {
						if (selectedType == 1) {
							opflag = true;
						} else if (selectedType == 0 || selectedType == 4 ||
									selectedType == 2 || selectedType == 5) {
							ChartDataHelper.setAxisOrientation(baseDocument, objectId, axisA, axisB);
						}
					} else {
						ChartDataHelper.setAxisOrientation(baseDocument, objectId, axisA, axisB);
					}

					EditorDialog.updateSeries(baseDocument, objectId, lineIndex);
					ChartDataHelper.setAxisFlag(baseDocument, objectId, opflag);
					ChartDataHelper.updateSeriesAxis(baseDocument, objectId, lineIndex);
					// The chart-wide type is recomputed. -1 leaves 16209 as it is, and a main type
					// of 3 clears all four axis items.
					int xN = ChartDataHelper.computeMainType(baseDocument, objectId);
					if (xN != -1) {
						ChartPropertyKit.setProperty(baseDocument, objectId, 196608, 16209, xN);
						if (xN >> 16 == 3) {
							ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16424, false);
							ChartDataHelper.resetAxisItem(baseDocument, objectId, 196608, -1, -1, 16425, false);
							ChartDataHelper.removeAxisItem(baseDocument, objectId, 16426);
							ChartDataHelper.removeAxisItem(baseDocument, objectId, 16427);
						}
					}
					return;
				}
			}
		} else {
			state = isComplete() ? -1 : 5;
		}
	}

	/**
	 * Adds one series with value 1, plus a 32761 value of 0 when cachedType is 8. When series
	 * exist and cachedType is neither 4 nor 8, the new series takes its categories from the first
	 * series of group 0: a cloned 16237 reference when that series has bit 1 set, else a copy of
	 * its texts. Lists, labels, formula and state are then reread.
	 */
	protected void initializeSeries() {
		int[] in;
		SeriesData u, u2 = null;
		SeriesReference sourceRef;
		byte type;

		if (args != null) {
			in = ChartDataHelper.findSeriesIds(baseDocument, objectId, 0, false);
			u2 = ChartDataHelper.getSeries(baseDocument, objectId, in[0]);
			int pv = ChartPropertyKit.findItemProperty(baseDocument, objectId, 655360, in[0], 16243, false);
			if (pv == Integer.MAX_VALUE) {
			pv = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16209);
			}
		}

		u = new SeriesData(0);

		EditorDialog.setSeriesValues(baseDocument, u, 32760, new double[]{1});
		if (cachedType == 8) {
			EditorDialog.setSeriesValues(baseDocument, u, 32761, new double[]{0});
		}
		int pv = 0;
		if (args != null && cachedType != 4 && cachedType != 8) {
			if (ChartPropertyKit.isBitSet(EditorDialog.getSeriesFlags(u2), 1)) {
				sourceRef = EditorDialog.getSeriesReference(u2, 16237, baseDocument, objectId);
				if (sourceRef != null) {
					type = 1;
					pv = ChartPropertyKit.setBit(pv, true, type);
					sourceRef = (SeriesReference) sourceRef.clone(baseDocument, -1, baseDocument, -1, 268435456);
					EditorDialog.setSeriesReference(u, 16237, baseDocument, objectId, sourceRef);
				}
			} else {
				String[] texts = EditorDialog.getSeriesTexts(baseDocument, u2);
				if (texts != null) {
					type = 1;
					pv = ChartPropertyKit.setBit(pv, false, type);
					texts = (String[]) texts.clone();
					EditorDialog.setSeriesTexts(baseDocument, u, texts);
				}
			}
		}
		EditorDialog.setSeriesFlags(u, pv);
		ChartDataHelper.addSeries(baseDocument, objectId, u, true);

		cachedSize = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208);
		args = ChartPropertyKit.compact(baseDocument.getStored(cachedSize));
		cachedCount = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16203);
		cachedObjects = ChartPropertyKit.compact(baseDocument.getStored(cachedCount));
		loadLabels();
		updateLabel();
		hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
		if (hasResult) {
			if (host != null) emptyText = EditorDialog.getSourceText(baseDocument, objectId);
			if (emptyText.equals("")) {
				hasResult = false;
			}
		} else {
			emptyText = "";
		}
		// A type 9 chart whose count fits the subtype gets applyStockLayout. Any other count gives
		// state 3, unless no series holds data.
		if (chartType == 9) {
			int length = cachedObjects.length;
			if (subType == 0 && length == 3 ||
					subType == 1 && length == 4 ||
					subType == 2 && length == 4 ||
					subType == 3 && length == 5) {
				state = isComplete() ? -1 : 0;
				EditorDialog.applyStockLayout(baseDocument, objectId, args, subType);
			} else {
				state = isComplete() ? -1 : 3;
			}
		} else {
			state = isComplete() ? -1 : 0;
			EditorDialog.updateSeries(baseDocument, objectId, u.getId());
		}
		cachedSize = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208);
		cachedCount = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16203);

		loadTexts();
		loadIds();
		loadLabels();

		chartControl2.activeObjectId = objectId;
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordAddSeries();
		}
	}

	protected void loadSeries(int index) {
		// Removes the series at position index, then rereads both lists through their handles. If
		// either handle is -1, the page drops to an empty state with -1. Type 9 reapplies
		// applyStockLayout when the count still fits the subtype, else state 3. loadChartState
		// finally reloads everything from the working copy.
		if (index < 0 || index >= args.length) {
			return;
		}
		int[] in = ChartDataHelper.getSeriesIds(baseDocument, objectId);
		int out = in[index];
		EditorDialog.removeSeries(baseDocument, objectId, out);
		cachedSize = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16208);
		cachedCount = ChartPropertyKit.getProperty(baseDocument, objectId, 196608, 16203);
		if (cachedSize != -1 && cachedCount != -1) {
			Object[] o1 = baseDocument.getStored(cachedSize);
			int length = ChartPropertyKit.countItems(o1);
			args = new SeriesData[length];
			for (int k = 0; k < length; k++) {
				args[k] = (SeriesData) o1[k];
			}

			Object[] o2 = baseDocument.getStored(cachedCount);
			length = ChartPropertyKit.countItems(o2);
			cachedObjects = new SeriesInfo[length];
			for (int k = 0; k < length; k++) {
				cachedObjects[k] = (SeriesInfo) o2[k];
			}

			loadLabels();
			hasResult = EditorDialog.checkSource(enabled, baseDocument, host, objectId);
			if (hasResult) {
				if (host != null) emptyText = EditorDialog.getSourceText(baseDocument, objectId);
				if (emptyText.equals("")) {
					hasResult = false;
				}
			} else {
				emptyText = "";
			}
			state = isComplete() ? -1 : 0;
			if (chartType == 9) {
				int s = cachedObjects.length;
				if (subType == 0 && s == 3 ||
						subType == 1 && s == 4 ||
						subType == 2 && s == 4 ||
						subType == 3 && s == 5) {
					EditorDialog.applyStockLayout(baseDocument, objectId, args, subType);
				} else {
					state = isComplete() ? -1 : 3;
				}
			}
		} else {
			labels = null;
			args = null;
			cachedObjects = null;
			state = -1;
			cachedSize = -1;
			cachedCount = -1;
			hasResult = false;
			emptyText = "";
		}
		loadChartState();
		ChartPropertyKit.setDataChanged(baseDocument, objectId, true);
		ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
		chartControl2.refresh();
		if (owner.getMainControl().getBook().isMacroRecording()) {
			ChartMacroRecorder.recordRemoveSeries(out);
		}
	}

	/**
	 * Checks whether the selection is valid
	 * 
	 * @return true if the selection is invalid, else false
	 */
	protected boolean needsUpdate() {
		// For type 9 with subtype 3, state 0 and four non-empty series, the answer is true because
		// five are needed. States 2 and 4 to 6 answer true outright. State 1, and state -1 on
		// types other than 9, answer false.
		boolean bo = false;
		int state = this.state;
		int count = getValueCount();
		if (state == 0) {
			if (chartType == 9) {
				if ((subType == 0 && count != 3)
						|| (subType == 1 && count != 4)
						|| (subType == 2 && count != 4)
						|| (subType == 3 && count != 5)) {
					return true;
				}
			}
			return false;
		} else if (state == 2) {
			bo = true;
		} else if (state == 3
				|| (state == -1 && chartType == 9)) {
			if (subType == 0 && (count != 3 || state == -1)) {
				bo = true;
			} else if (subType == 1 && (count != 4 || state == -1)) {
				bo = true;
			} else if (subType == 2 && (count != 4 || state == -1)) {
				bo = true;
			} else if (subType == 3 && (count != 5 || state == -1)) {
				bo = true;
			}
		} else if (state >= 4 && state <= 6) {
			bo = true;
		}
		return bo;
	}

	/* ----------------------------------------------- */
	/* ---------------Caption Panel use start--------- */
	/* ----------------------------------------------- */

	/**
	 * Builds the option strings
	 * 
	 * @return the option string array
	 */
	protected String[] getLabels() {
		// ChartHelper builds the option strings from the option count, the kind, the subkind and
		// owner.
		return ChartHelper.createOptionStrings(count, chartKind, chartSubKind,
				owner);
	}

	/**
	 * Gets the chart name
	 * 
	 * @return the chart name
	 */
	protected String getTitleText() {
		// When the page replaces the sheet chart, the saved title is returned, or the owner's
		// title when there is none. Every other page returns the owner's document name.
		if (chartKind == 0
				&& chartSubKind == 2) {
			return title == null ? owner.getTitle() : title;
		}
		return owner.getDocumentInfo().getName();
	}

	/**
	 * Builds the title text
	 * 
	 * @return the title text
	 */
	protected String getCaption() {
		return ChartHelper.createCaption(chartKind, chartSubKind, owner);
	}

	/**
	 * Creates the format options object
	 * 
	 * @return the format options object
	 */
	protected FormatOptions createFormatOptions() {
		// Copies the owner's source, format and layout into a new FormatOptions.
		FormatOptions format = new FormatOptions();
		format.setSource(owner.getSource());
		format.setFormat(owner.getFormat());
		format.setLayout(owner.getLayout());
		return format;
	}

	/**
	 * Gets the flag bits
	 * 
	 * @return the flag bits
	 */
	protected int getPlacement() {
		// Subkind 2 maps to 0, subkind 1 to 2, and every other subkind to 1.
		if (chartSubKind == 2) {
			return 0;
		} else if (chartSubKind == 1) {
			return 2;
		}
		return 1;
	}

	/* ----------------------------------------------- */
	/* ---------------Caption Panel use end----------- */
	/* ----------------------------------------------- */

	/* ----------------------------------------------- */
	/* ------------------Axis Panel use start--------- */
	/* ----------------------------------------------- */

	/**
	 * Returns the selection value
	 * 
	 * @return the selection value
	 */
	public Object[] getValues() {
		// Returns the live series array, not a copy. It is null when the chart has no series.
		return args;
	}

	/**
	 * Returns the component count
	 * 
	 * @return the component count
	 */
	public int getValueCount() {
		// Counts only series that SeriesKit does not report empty.
		return args == null ? 0 : countPending();
	}

	/* ----------------------------------------------- */
	/* ------------------Axis Panel use end----------- */
	/* ----------------------------------------------- */

	/* ----------------------------------------------- */
	/* ------------------Property Panel use start----- */
	/* ----------------------------------------------- */

	/**
	 * Whether hidden
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isLocked() {
		return dirtyFlag;
	}

	/**
	 * Whether the legend is shown
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isShowLegend() {
		// Returns showGrid, which loadFlags reads from bit 4 of -197 and setShowLegend writes.
		return showGrid;
	}

	/**
	 * Whether axes are shown
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isShowAxis() {
		// Returns showLegend, the value of bit 5 of -197.
		return showLegend;
	}

	/**
	 * Whether data labels are shown
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isShowDataLabels() {
		return modified;
	}

	/**
	 * Whether minor gridlines are shown
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isShowMinorGrid() {
		return fixedAspect;
	}

	/**
	 * Whether linked to source data
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isLinked() {
		return dirty;
	}

	/**
	 * Whether auto scaled
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isAutoScale() {
		// Returns allowBlank, derived by loadFlags from group types rather than read from a stored
		// bit.
		return allowBlank;
	}

	/**
	 * Whether auto sized
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isAutoSize() {
		return allowError;
	}

	/**
	 * Whether corners are rounded
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isRounded() {
		return autoMinY;
	}

	/**
	 * Whether bold
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isBold() {
		return allowNone;
	}

	/**
	 * Whether the object is filled
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isFilled() {
		// Returns borderFlag, bit 1 of item 0 of -190.
		return borderFlag;
	}

	/**
	 * Whether the object is smooth
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isSmoothed() {
		// Returns gapFlag, bit 6 of item 0 of -190.
		return gapFlag;
	}

	/**
	 * Whether the object crosses
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isDashed() {
		return dashed;
	}

	/**
	 * Whether part of the object is visible
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isPartBVisible() {
		return seriesOneFlag;
	}

	/**
	 * Whether the part is exploded
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isExploded() {
		return exploded;
	}

	/**
	 * Whether the object has a fill
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isFilledFlag() {
		return filled;
	}

	/**
	 * Whether the object can be hidden
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isHidden() {
		return hasErrorBars;
	}

	/**
	 * Whether the object shows markers
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isMarkerVisible() {
		return editable;
	}

	/**
	 * Whether the object shows lines
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isLineVisible() {
		return fourthSeriesFlagB;
	}

	/**
	 * Whether the object shows a border
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isBorderVisible() {
		return borderVisible;
	}

	/**
	 * Whether the chart is frozen
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isFrozen() {
		return frozen;
	}

	/**
	 * Whether the chart stretches with cells
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isPrintable() {
		// Returns autoFit, bit 3 of -197.
		return autoFit;
	}

	/**
	 * Gets the chart cell depth
	 * 
	 * @return the depth
	 */
	public int getDepth() {
		// Returns cornerRadius, the depth in 16220, or 0 when the position values 16221 to 16224
		// were set.
		return cornerRadius;
	}

	/**
	 * Whether the chart cells and their content are transparent
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isTransparent() {
		return altSheet;
	}

	/**
	 * Whether antialiasing is on
	 * 
	 * @return boolean whether the item is selected
	 */
	public boolean isAntialiased() {
		return antialiased;
	}

	/**
	 * Sets whether the legend is shown
	 * 
	 * @param b true if the chart has a legend, else false
	 */
	public void setShowLegend(boolean b) {
		// Sets bit 4 of the chart's -197 flags in the working copy, marks bit 1 of flagsAll, and
		// flags the copy as changed before mirroring the value. The local named objectId holds the
		// new flag word, not an index. The index is reached as this.objectId.
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		int objectId = ChartPropertyKit.setBit(iA, b, 4);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		// Sets the marker object
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 1);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		showGrid = b;
	}

	/**
	 * Sets whether axes are shown
	 * 
	 * @param b true if the chart has axes, else false
	 */
	public void setShowAxis(boolean b) {
		// Same pattern as setShowLegend, using bit 5 of -197.
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		int objectId = ChartPropertyKit.setBit(iA, b, 5);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		// Sets the marker object
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 1);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		showLegend = b;
	}

	/**
	 * Sets whether linked to source data
	 * 
	 * @param b true to link to source data, else false
	 */
	public void setLinked(boolean b) {
		// Writes bit 9 of -197. Unlike the other flag setters, it leaves flagsAll untouched.
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		int objectId = ChartPropertyKit.setBit(iA, b, 9);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		dirty = b;
	}

	/**
	 * Sets whether data labels are shown
	 * 
	 * @param b true to show data labels, else false
	 */
	public void setShowDataLabels(boolean b) {
		// Writes bit 6 of -197, then compares the new value with the source chart's bit 6, or with
		// the current field when sourceIndex is 0 or less. Matching values copy each group series'
		// -180 value and flag 59 back from the source, unless the new word also has bit 7.
		// Differing values zero those -180 values and copy flag 58 into 59. Both paths then adjust
		// border sides and bit 8 of item 3's -140 value.
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		int objectId = ChartPropertyKit.setBit(iA, b, 6);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		boolean flag = modified;
		if (sourceIndex > 0) {
			int iA2 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, -197);
			flag = ChartPropertyKit.hasBit(iA2, 6);
		}

		if (b == flag) {
			// When matching the source chart, copies data point attributes from it
			if (groupIndex >= 0 && !ChartPropertyKit.hasBit(objectId, 7)) {
				int[] ids = ChartDataKit.getIds(baseDocument, this.objectId, groupIndex);
				for (int j = 0; j < ids.length; j++) {
					int gm = ChartPropertyKit.readItem(document, sourceIndex, 655360, ids[j], -180);
					ChartPropertyKit.writeItem(baseDocument, this.objectId, 655360, ids[j], -180, gm);
				}
				int op3 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, 59);
				objectId1 = ChartPropertyKit.mergeFlags(document.getModel().getHandle(), baseDocument.getModel().getHandle(),
						268435503, op3, baseDocument.getVersion());
				ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, 59, objectId1);
			}
			fixBorderSides(false);

			// Bit 8 of item 3's -140 value is copied from the source chart.
			int iA3 = ChartPropertyKit.readPart(baseDocument, this.objectId, 131072, 3, 29, -140);
			boolean sourceFlag = ChartPropertyKit.hasBit(
					ChartPropertyKit.readPart(document, sourceIndex, 131072, 3, 29, -140), 8);
			objectId1 = ChartPropertyKit.setBit(iA3, sourceFlag, 8);
			ChartPropertyKit.writePart(baseDocument, this.objectId, 131072, 3, 29, -140, objectId1);
		} else {
			// When not matching the source chart, clears data point attributes
			if (groupIndex >= 0) {
				int[] ids = ChartDataKit.getIds(baseDocument, this.objectId, groupIndex);
				for (int j = 0; j < ids.length; j++) {
					ChartPropertyKit.writeItem(baseDocument, this.objectId, 655360, ids[j], -180, 0);
				}
				int iA3 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, 58);
				objectId1 = ChartPropertyKit.mergeFlags(document.getModel().getHandle(), baseDocument.getModel().getHandle(),
						268435503, iA3, baseDocument.getVersion());
				ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, 59, objectId1);
			}
			fixBorderSides(false);

			// Turning the option on in a chart that differs from the source sets bit 8 of item 3's
			// -140 value.
			if (b) {
				int iA3 = ChartPropertyKit.readPart(baseDocument, this.objectId, 131072, 3, 29, -140);
				int iA4 = ChartPropertyKit.setBit(iA3, true, 8);
				ChartPropertyKit.writePart(baseDocument, this.objectId, 131072, 3, 29, -140, iA4);
			}
		}
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		modified = b;

	}

	/**
	 * Sets whether minor gridlines are shown
	 * 
	 * @param b true to show minor gridlines, else false
	 */
	public void setShowMinorGrid(boolean b) {
		// Mirrors setShowDataLabels with bit 7 of -197, bit 6 as the exclusion test, and item 2 of
		// the -140 values.
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		int objectId = ChartPropertyKit.setBit(iA, b, 7);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		boolean flag = fixedAspect;
		if (sourceIndex > 0) {
			int iA2 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, -197);
			flag = ChartPropertyKit.hasBit(iA2, 7);
		}
		if (b == flag) {
			// When matching the source chart, copies data point attributes from it
			if (groupIndex >= 0 && !ChartPropertyKit.hasBit(objectId, 6)) {
				int[] ids = ChartDataKit.getIds(baseDocument, this.objectId, groupIndex);
				for (int k = 0; k < ids.length; k++) {
					int gm = ChartPropertyKit.readItem(document, sourceIndex, 655360, ids[k], -180);
					ChartPropertyKit.writeItem(baseDocument, this.objectId, 655360, ids[k], -180, gm);
				}
				int op3 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, 59);
				objectId1 = ChartPropertyKit.mergeFlags(document.getModel().getHandle(), baseDocument.getModel().getHandle(),
						268435503, op3, baseDocument.getVersion());
				ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, 59, objectId1);
			}
			fixBorderSides(false);

			int iA3 = ChartPropertyKit.readPart(baseDocument, this.objectId, 131072, 2, 29, -140);
			boolean sourceFlag = ChartPropertyKit.hasBit(
					ChartPropertyKit.readPart(document, sourceIndex, 131072, 2, 29, -140), 8);
			objectId1 = ChartPropertyKit.setBit(iA3, sourceFlag, 8);
			ChartPropertyKit.writePart(baseDocument, this.objectId, 131072, 2, 29, -140, objectId1);
		} else {
			// When not matching the source chart, clears data point attributes
			if (groupIndex >= 0) {
				int[] ids = ChartDataKit.getIds(baseDocument, this.objectId, groupIndex);
				for (int k = 0; k < ids.length; k++) {
					ChartPropertyKit.writeItem(baseDocument, this.objectId, 655360, ids[k], -180, 0);
				}
				int iA3 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, 58);
				objectId1 = ChartPropertyKit.mergeFlags(document.getModel().getHandle(), baseDocument.getModel().getHandle(),
						268435503, iA3, baseDocument.getVersion());
				ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, 59, objectId1);
			}
			fixBorderSides(false);

			if (b) {
				int iA3 = ChartPropertyKit.readPart(baseDocument, this.objectId, 131072, 2, 29, -140);
				int iA4 = ChartPropertyKit.setBit(iA3, true, 8);
				ChartPropertyKit.writePart(baseDocument, this.objectId, 131072, 2, 29, -140, iA4);
			}
		}
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		fixedAspect = b;
	}

	/**
	 * Sets whether a part is rendered in some way
	 * 
	 * @param partType the area object type
	 * @param value true for part rendering, else false
	 */
	public void setPartVisible(int partType, boolean value) {
		// Part 0 is borderFlag (bit 1 of item 0), part 1 gapFlag (bit 6 of item 0), part 2
		// seriesOneFlag (bit 1 of item 1), part 3 dashed (bit 6 of item 1), part 4 filled (bit 1
		// of item 4), and part 5 exploded (bit 6 of item 4). Other parts only mark the copy
		// changed.
		if (partType == 0) {
			borderFlag = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 0, -190);
			iA = ChartPropertyKit.setBit(iA, value, 1);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 0, -190, iA);
		} else if (partType == 2) {
			seriesOneFlag = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 1, -190);
			iA = ChartPropertyKit.setBit(iA, value, 1);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 1, -190, iA);
		} else if (partType == 1) {
			gapFlag = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 0, -190);
			iA = ChartPropertyKit.setBit(iA, value, 6);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 0, -190, iA);
		} else if (partType == 3) {
			dashed = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 1, -190);
			iA = ChartPropertyKit.setBit(iA, value, 6);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 1, -190, iA);
		} else if (partType == 4) {
			filled = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 4, -190);
			iA = ChartPropertyKit.setBit(iA, value, 1);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 4, -190, iA);
		} else if (partType == 5) {
			exploded = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 4, -190);
			iA = ChartPropertyKit.setBit(iA, value, 6);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 4, -190, iA);
		}
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
	}

	/**
	 * Sets whether series is shown
	 * 
	 * @param partType the series
	 * @param value whether shown
	 */
	public void setSeriesFlag(int partType, boolean value) {
		// Part 0 is hasErrorBars (bit 1 of item 2), part 1 editable (bit 6 of item 2), part 2
		// borderVisible (bit 1 of item 3), and part 3 fourthSeriesFlagB (bit 6 of item 3) in
		// property -190.
		if (partType == 0) {
			hasErrorBars = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 2, -190);
			iA = ChartPropertyKit.setBit(iA, value, 1);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 2, -190,
					iA);
		} else if (partType == 2) {
			borderVisible = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 3, -190);
			iA = ChartPropertyKit.setBit(iA, value, 1);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 3, -190,
					iA);
		} else if (partType == 1) {
			editable = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 2, -190);
			iA = ChartPropertyKit.setBit(iA, value, 6);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 2, -190,
					iA);
		} else if (partType == 3) {
			fourthSeriesFlagB = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 3, -190);
			iA = ChartPropertyKit.setBit(iA, value, 6);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 3, -190,
					iA);
		}
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
	}

	/**
	 * Sets whether the chart can scale
	 * 
	 * @param flag true if it can scale, else false
	 */
	public void setPrintable(boolean flag) {
		// Writes bit 3 of -197 and marks bit 3 of flagsAll.
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		int iA2 = ChartPropertyKit.setBit(iA, flag, 3);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, iA2);
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 3);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		autoFit = flag;
	}

	/**
	 * Sets the chart cell depth
	 * 
	 * @param d the chart cell depth
	 */
	public void setDepth(int d) {
		// Writes the depth to 16220 and clears 16221 to 16224, so loadTexts will read the depth
		// again. It also clears 16211 to 16214. Depths 1 and 3 write 0 to 16225, depths 2, 4 and 5
		// write 1, and other depths leave it unchanged. Every known series id gets -181 set to 1.
		cornerRadius = d;
		ChartPropertyKit.writeSetting((ChartDocument) baseDocument, objectId, 458752, 16220, d);
		// Clears attributes in the given range
		ChartDataKit.clearFlag(
				(ChartDocument) baseDocument, objectId, 458752, -1, -1,
				16221, false);
		ChartDataKit.clearFlag(
				baseDocument, objectId, 458752, -1, -1, 16222, false);
		ChartDataKit.clearFlag(
				baseDocument, objectId, 458752, -1, -1, 16223, false);
		ChartDataKit.clearFlag(
				baseDocument, objectId, 458752, -1, -1, 16224, false);
		ChartDataKit.clearFlag(
				baseDocument, objectId, 262144, -1, -1, 16211, false);
		ChartDataKit.clearFlag(
				baseDocument, objectId, 262144, -1, -1, 16212, false);
		ChartDataKit.clearFlag(
				baseDocument, objectId, 262144, -1, -1, 16213, false);
		ChartDataKit.clearFlag(
				baseDocument, objectId, 262144, -1, -1, 16214, false);
		if (d == 1 || d == 3) {
			ChartPropertyKit.writeSetting(baseDocument, objectId, 458752, 16225, 0);
		} else if (d == 4 || d == 2 || d == 5) {
			ChartPropertyKit.writeSetting(baseDocument, objectId, 458752, 16225, 1);
		}
		if (itemIds != null) {
			for (int j = 0; j < itemIds.length; j++) {
				ChartPropertyKit.writeItem(baseDocument, objectId, 655360, itemIds[j], -181, 1);
			}
		}
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 3);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, objectId, true);
	}

	/**
	 * Sets whether the chart and its content are frozen
	 * 
	 * @param a11 true if frozen, else false
	 */
	public void setFrozen(boolean a11) {
		// Writes 16628 as 1 or 0, the value loadTexts compares with 1. The copy is not marked
		// changed.
		frozen = a11;
		ChartPropertyKit.writeSetting((ChartDocument) baseDocument, objectId, 458752, 16628, a11 ? 1 : 0);
	}

	/**
	 * Sets whether the chart cells and their content are transparent
	 * 
	 * @param b true if transparent, else false
	 */
	public void setTransparent(boolean b) {
		// Writes bit 2 of -197 and marks bit 5 of flagsAll.
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		int iA2 = ChartPropertyKit.setBit(iA, b, 2);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, iA2);
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 5);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		altSheet = b;
	}

	/**
	 * Sets whether antialiasing is on
	 * 
	 * @param b true to antialias, else false
	 */
	public void setAntialiased(boolean b) {
		// Writes bit 0 of -192 in group 393216 (0x60000), the same place loadTexts reads it from.
		Object model = baseDocument;
		int op = 393216;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -192);
		int iA2 = ChartPropertyKit.setBit(iA, b, 0);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 393216, -192, iA2);
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 5);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		antialiased = b;
	}

	/* ----------------------------------------------- */
	/* ------------------Property Panel use end-------- */
	/* ----------------------------------------------- */

	/* ----------------------------------------------- */
	/* ------------------Series Panel use start--------- */
	/* ----------------------------------------------- */

	/**
	 * Returns the currently selected case dialog
	 * 
	 * @return mode the currently selected case dialog
	 */
	public int getMode() {
		return colCount;
	}

	/**
	 * Returns the text of the given data label
	 * 
	 * @return label the data label text
	 */
	public String getLabel() {
		return commonText;
	}

	/**
	 * Returns the format of the selected area
	 * 
	 * @return modeFlags the format of the selected area
	 */
	public int getModeFlags() {
		return optionMask;
	}

	/**
	 * Sets the style model
	 * 
	 * @param mode the chart style model
	 * @param markMode the style selection range
	 */
	public void applyMode(int mode, int markMode) {
		// Mode 0 removes group 31 styling from the chart, its series and its points when any of
		// them differed (colCount not 0), keeping a shared text. markMode 0 clears series and
		// point styling and writes mode as the chart's -134 word. Any other markMode merges mode
		// and baseFlags bit by bit and restyles series and points.
		if (mode == 0) {
			if (colCount != 0) {
				//Clear appearance
				ChartDataKit.clearFlag(
						baseDocument, objectId, 196608, -1, -1,
						31, true);
				//Rewrite appearance text
				if (!"".equals(commonText)) {
					ChartPropertyKit.writeText((ChartDocument) baseDocument, objectId, 196608, 31, 125, commonText);
				}
				//Clear item group appearance
				if (itemIds != null) {
					int length = itemIds.length;
					for (int i = 0; i < length; i++) {
						ChartDataKit.clearFlag(
								baseDocument, objectId, 655360, itemIds[i],
								-1, 31,
								true);
					}
				}
				//Clear item group appearance text
				if (categoryIndexes != null) {
					int length = categoryIndexes.length;
					for (int i = 0; i < length; i++) {
						ChartDataKit.clearFlag(
								baseDocument, objectId, 327680, categoryIndexes[i],
								-1, 31,
								true);
					}
				}
			}
		} else if (markMode == 0) {
			//Clear item group appearance
			if (itemIds != null) {
				int length = itemIds.length;
				for (int i = 0; i < length; i++) {
					ChartDataKit.clearFlag(
							baseDocument, objectId, 655360, itemIds[i],
							-1, 31,
							true);
				}
			}
			if (categoryIndexes != null) {
				int length = categoryIndexes.length;
				for (int i = 0; i < length; i++) {
					ChartDataKit.clearFlag(
							baseDocument, objectId, 327680, categoryIndexes[i],
							-1, 31,
							true);
				}
			}
			ChartPropertyKit.writeCode(
					baseDocument, objectId, 196608,
					31, -134, mode);
		} else { //Set appearance
			// Each of bits 0 to 5 comes from baseFlags where markMode has it set, else from mode.
			// markMode 0b000011, baseFlags 0b000101 and mode 0b110010 give marks 0b110001.
			int marks = 0;
			int mskIndex;
			if (((markMode) & 1) == 1) {
				marks = marks | baseFlags & 1;
			} else {
				marks = marks | mode & 1;
			}
			if (((markMode >> 1) & 1) == 1) {
				marks = marks | baseFlags & (1 << 1);
			} else {
				marks = marks | mode & (1 << 1);
			}
			if (((markMode >> 2) & 1) == 1) {
				marks = marks | baseFlags & (1 << 2);
			} else {
				marks = marks | mode & (1 << 2);
			}
			if (((markMode >> 3) & 1) == 1) {
				marks = marks | baseFlags & (1 << 3);
			} else {
				marks = marks | mode & (1 << 3);
			}
			if (((markMode >> 4) & 1) == 1) {
				marks = marks | baseFlags & (1 << 4);
			} else {
				marks = marks | mode & (1 << 4);
			}
			if (((markMode >> 5) & 1) == 1) {
				marks = marks | baseFlags & (1 << 5);
			} else {
				marks = marks | mode & (1 << 5);
			}
			//Text data group
			ChartPropertyKit.writeCode(
					baseDocument, objectId, 196608,
					31, -134, marks);
			//Text data item
			if (itemIds != null) {
				// A series with a non-zero flag word gets the style.
				int length = itemIds.length;
				for (int i = 0; i < length; i++) {
					if (pointFlags[i] != 0) {
						ChartStyler.applyStyle(
								baseDocument, objectId, pointFlags[i], mode, marks, markMode,
								itemIds[i], true);
					}
				}
			}
			//Text data group part
			if (categoryIndexes != null) {
				// Each point uses the flag word of its series, found by matching the high 16 bits
				// of its id. That word is ORed with marks when its bit 6 is clear. A point whose
				// series is not found uses index 0.
				int length = categoryIndexes.length;
				for (int i = 0; i < length; i++) {
					int index = 0;
					int temp;
					for(int j=0;j<itemIds.length;j++){
						temp = categoryIndexes[i]>>16;
						if( temp == itemIds[j]) {
							index = j;
						}
					}
					if (pointFlags[index] != Integer.MAX_VALUE) {
						if (((pointFlags[index] >> 6) & 1) == 0) {
							mskIndex = pointFlags[index] | marks;
						} else {
							mskIndex = pointFlags[index];
						}
					} else {
						mskIndex = pointFlags[index];
					}
					if (categoryIds[i] != 0) {
						ChartStyler.applyStyle(
								baseDocument, objectId, categoryIds[i], mode, mskIndex, markMode,
								categoryIndexes[i], false);
					}
				}
			}
		}
		// The merged choice becomes the page's mode, and markMode becomes the whole optionMask.
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 4);
		colCount = mode;
		optionMask = markMode;
		hasMode = colCount != 0;
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, objectId, true);
	}

	/**
	 * Sets the selected item's content
	 * 
	 * @param label the selected item's content
	 */
	public void setLabel(String label) {
		// Rereads the id lists. A non-empty label becomes the chart's group string 125, and the
		// same string is cleared on every series and point. An empty label only updates the field
		// and flagsAll.
		categoryIndexes= ChartDataKit.getCategoryIndexes((ChartDocument) baseDocument, objectId);
		itemIds=ChartDataKit.getItemIds((ChartDocument) baseDocument, objectId);
		if (!label.equals("")) {
			//Adds appearance text to the chart
			ChartPropertyKit.writeText(
					baseDocument, objectId, 196608,
					31, 125, label);
			//Clear the item group's appearance text
			if (itemIds != null) {
				int length = itemIds.length;
				for (int i = 0; i < length; i++) {
					ChartDataKit.clearFlag(
							baseDocument, objectId, 655360, itemIds[i],
							31, 125,
							true);
				}
			}
			//Clear the item's appearance text
			if (categoryIndexes != null) {
				int length = categoryIndexes.length;
				for (int i = 0; i < length; i++) {
					ChartDataKit.clearFlag(
							baseDocument, objectId, 327680, categoryIndexes[i],
							31, 125,
							true);
				}
			}
		}
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 4);
		commonText = label;
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, objectId, true);
	}

	/* ----------------------------------------------- */
	/* ------------------Series Panel use end--------- */
	/* ----------------------------------------------- */

	/* ----------------------------------------------- */
	/* ------------------Caption Panel use start--------- */
	/* ----------------------------------------------- */

	public boolean isEnabled() {
		return enabled;
	}
	
	public void setText(String txt) {
		// Sets the text of title element 4. Text equal to caption does nothing, and empty or null
		// text removes the element. Otherwise the text plus a newline goes into a new text box, or
		// into the existing object. The newline is the trailing character that loadTexts drops
		// when reading the title back.
		if(txt != null && txt.equals(caption)){
			 return;
		}
		if(txt == null || txt.length() == 0){	
		    dataLabelTitle = null;
		    ChartDataKit.detach((ChartDocument) baseDocument, objectId, 786432, 4);
		} else if(dataLabelTitle == null) {
			dataLabelTitle = new TextBox(
					ChartPropertyKit.readFlags(baseDocument, objectId, 196608, 10),
					(txt + "\n").toCharArray(), (ChartDocument) baseDocument);
			ChartDataKit.attach((ChartDocument) baseDocument, objectId, 786432, 4, dataLabelTitle);
										
			// A new title gets rotation 90 in its sub 26 -255 value.
			ChartPropertyKit.writePart(baseDocument, objectId, 786432, 4, 26, -255, 90);
		} else {		
			if (dataLabelTitle.getType() == 4325376) {
				((TextBox) dataLabelTitle).setChars((txt + "\n").toCharArray());
			} else {
				// A rich title on a chart whose style 10 is negative first flushes pending
				// changes.
				if ( ChartPropertyKit.readFlags(baseDocument, objectId, 196608, 10) < 0) {
					ChartPropertyKit.flushChanges((ChartDocument) baseDocument);
				} 
				ChartDataKit.replaceText((ChartDocument) baseDocument, objectId, 786432, 4, txt + "\n", ((TextShape) dataLabelTitle).getContent());
			}
		}
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, objectId, true);
		
		caption = txt;
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 0);

	}

	/* ----------------------------------------------- */
	/* ------------------Caption Panel use end--------- */
	/* ----------------------------------------------- */

    protected String getCaption2() {
        return caption;
    }

    protected void setNote(String text) {
        // Sets the text of title element 9 and resets its position values 16215 to 16218 to -1.
        // Empty text removes the element. optionMask is not touched.
        if (text != null && text.equals(fourthText)) return;
        if (text != null && text.length() != 0) {
            if (fifthAttr == null) {
                fifthAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), (text + "\n").toCharArray(), baseDocument);
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 9, fifthAttr);
            } else if (fifthAttr.getType() == 0x420000) {
                ((PlainTextObject) fifthAttr).setChars((text + "\n").toCharArray());
            } else {
                ChartDataKit.setText(baseDocument, objectId, 786432, 9, text + "\n", ((RichTextObject) fifthAttr).getAttributes());
            }

            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 9, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 9, 16216, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 9, 16217, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 9, 16218, -1.0F);
        } else {
            fifthAttr = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 9);
        }

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        fourthText = text;
    }

    public void setSecondaryAxisTitle(String text) {
        // Sets the text of title element 2. A new title gets rotation 90 when the axes are not
        // swapped. Its four position values are reset to -1, and bit 0 of optionMask is set.
        if (text != null && text.equals(footerText)) return;
        if (text != null && text.length() != 0) {
            if (axisShape == null) {
                axisShape = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), (text + "\n").toCharArray(), baseDocument);
                if (!ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
                    ChartPropertyKit.setItemSubAttr(baseDocument, objectId, 786432, 2, 26, -255, 90);
                }
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 2, axisShape);
            } else if (axisShape.getType() == 0x420000) {
                ((PlainTextObject) axisShape).setChars((text + "\n").toCharArray());
            } else {
                ChartDataKit.setText(baseDocument, objectId, 786432, 2, text + "\n", ((RichTextObject) axisShape).getAttributes());
            }
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16216, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16217, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16218, -1.0F);
        } else {
            axisShape = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 2);
        }

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        footerText = text;
        optionMask = ChartPropertyKit.setBit(optionMask, true, 0);
    }

    protected String getSecondaryAxisTitle() {
        return footerText;
    }

    protected String getLegendText() {
        return extraText;
    }

    protected String getNote() {
        return fourthText;
    }

    public void setPrimaryAxisTitle(String text) {
        // Sets the text of title element 1. A new title gets rotation 90 when the axes are
        // swapped. Only its first two position values are reset.
        if (text != null && text.equals(firstText)) return;
        if (text != null && text.length() != 0) {
            if (axisRegion == null) {
                // Default axis title
                axisRegion = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), (text + "\n").toCharArray(), baseDocument);
                if (ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
                    ChartPropertyKit.setItemSubAttr(baseDocument, objectId, 786432, 1, 26, -255, 90);
                }
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 1, axisRegion);
            } else if (axisRegion.getType() == 0x420000) {
                ((PlainTextObject) axisRegion).setChars((text + "\n").toCharArray());
            } else {
                ChartDataKit.setText(baseDocument, objectId, 786432, 1, text + "\n", ((RichTextObject) axisRegion).getAttributes());
            }
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16216, -1.0F);
        } else {
            axisRegion = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 1);
        }

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        firstText = text;
        optionMask = ChartPropertyKit.setBit(optionMask, true, 0);
    }

    protected String getPrimaryAxisTitle() {
        return firstText;
    }

    /**
     * Chart title.
     */
    protected void setTitleText(String text, boolean overLay) {
        // overLay goes into bit 0 of the title's -187 flags, the bit updateLabel reads to decide
        // whether the title follows the first series.
        if (text == null || text.length() == 0) {
            labelSource = null;
            titleText = "";
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 0);
        } else if (labelSource == null) {
            // Default title
            labelSource = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), (text + "\n").toCharArray(), baseDocument);
            ChartDataKit.setTextObject(baseDocument, objectId, 786432, 0, labelSource);
        } else if (labelSource.getType() == 0x420000) {
            ((PlainTextObject) labelSource).setChars((text + "\n").toCharArray());
        } else {
            // A rich title whose style 10 is negative first resets the defaults.
            if (ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10) < 0) {
                ChartPropertyKit.resetDefaults(baseDocument);
            }
            ChartDataKit.setText(baseDocument, objectId, 786432, 0, text + "\n", ((RichTextObject) labelSource).getAttributes());
        }
        int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 786432, 0, -187);
        flag = ChartPropertyKit.setBit(flag, overLay, 0);
        ChartPropertyKit.setItemAttr(baseDocument, objectId, 786432, 0, -187, flag);
        ChartPropertyKit.setModified(baseDocument, objectId, true);
        this.titleText = text;
        optionMask = ChartPropertyKit.setBit(optionMask, true, 0);
    }

    protected void loadChartState() {
        // Rebuilds the page from the working copy after series edits. It sets changed2, rereads
        // lists and handles, normalises the packed type, and recomputes state. Labels, title,
        // texts and ids follow.
        changed2 = true;
        args = ChartDataKit.getRanges(baseDocument, objectId, 720896);
        cachedObjects = ChartDataKit.getRanges(baseDocument, objectId, 655360);
        cachedSize = ChartPropertyKit.getCount(baseDocument, objectId, 720896);
        cachedCount = ChartPropertyKit.getCount(baseDocument, objectId, 655360);

        // Checks the chart type: high 16 bits type, low 16 bits subtype
        int flag = ChartPropertyKit.getChartAttr(baseDocument, objectId, 196608, 16209);
        chartType = flag >> 16;
        subType = flag & 0x0000FFFF;
        // Checks for an invalid subtype
        if (ChartHelper.isInvalidType(chartType)) chartType = 0;
        if (ChartHelper.isInvalidSubType(chartType, subType)) subType = 0;
        // Check state
        state = 0;

        // A type 9 chart with data whose count fits no subtype rule gets state 3. Subtype 2 with
        // five series is one such case. A fitting count leaves state at 0.
        if (chartType == 9 && !isComplete()) {
            int cnt = args.length;
            // Checks the chart subtype
            if ((subType != 0 || cnt != 3)
                    && (subType != 1 && subType != 2 || cnt != 4)
                    && (subType != 3 || cnt != 5)) {
                state = 3;
            }
        } else if (args != null && chartType == 8 && args.length == 1
                && ChartHelper.getRangeValue(baseDocument, (CellRange) args[0], 32761) == null
                && ChartHelper.getRangeAttr((CellRange) args[0], 16239, baseDocument, objectId) == null) {
            state = isComplete() ? -1 : 1;
        } else {
            state = isComplete() ? -1 : 0;
        }

        loadLabels();
        updateLabel();
        loadTexts();
        loadIds();
        chartControl2.objectId = objectId;
    }

    /**
     * Reloads the chart's info.
     */
    protected void reloadFromDocument() {
        // Acts only after applySelection has run once, and only in kind 6. It deactivates the
        // working copy, copies the source chart over it at the same index, and rereads lists,
        // title, flags, ids, type and the selected series' type.
        if (initCount == 0) return;

        if (chartKind != 6) {
            return;
        }

        ChartPropertyKit.setActive(baseDocument, objectId, false);

        objectId = emo.doors.ObjectCopier.copy(document, sourceIndex, baseDocument, objectId,
                33554432);

        args = ChartDataKit.getRanges(baseDocument, objectId, 720896);
        cachedObjects = ChartDataKit.getRanges(baseDocument, objectId, 655360);
        cachedSize = ChartPropertyKit.getCount(baseDocument, objectId, 720896);
        cachedCount = ChartPropertyKit.getCount(baseDocument, objectId, 655360);
        // Reset the chart title
        labelSource = ChartDataKit.getTextObject(baseDocument, objectId, 786432, 0);
        if (labelSource != null) {
            if (labelSource.getType() == 0x420000) {
                titleText = String.valueOf(((PlainTextObject) labelSource).getValue());
                titleText = titleText.substring(0, titleText.length() - 1);
            } else if (labelSource.getType() == 0x380000) {
                titleText = ((RichTextObject) labelSource).getText();
                if (titleText == null) {
                    titleText = "";
                } else {
                    titleText = titleText.substring(0, titleText.length() - 1);
                }
            }
        }
        baseFlags = ChartPropertyKit.getSubAttr(baseDocument, objectId, 196608, 31, -134);

        // Reload series ids
        itemIds = ChartDataKit.getSeriesIds(baseDocument, objectId);
        if (itemIds != null && itemIds.length > 0) {
            int len = itemIds.length;
            pointFlags = new int[len];
            for (int i = 0; i < len; i++) {
                pointFlags[i] = ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 655360, itemIds[i], 31, -134);
            }
        }

        // Reload category name ids
        categoryIndexes = ChartDataKit.getCategoryIds(baseDocument, objectId);
        if (categoryIndexes != null && categoryIndexes.length > 0) {
            int len = categoryIndexes.length;
            categoryIds = new int[len];
            for (int i = 0; i < len; i++) {
                categoryIds[i] = ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 327680, categoryIndexes[i], 31, -134);
            }
        }

        // Check chart type
        int flag = ChartPropertyKit.getChartAttr(baseDocument, objectId, 196608, 16209);
        chartType = flag >> 16;
        subType = flag & 0x0000FFFF;

        // The selected series' own 16243 type is read from the fresh copy. Integer.MAX_VALUE falls
        // back to the chart type.
        int cnt = ChartPropertyKit.findItemAttr(baseDocument, objectId, 655360, lineIndex, 16243, false);

        if (cnt == Integer.MAX_VALUE) {
            cachedType = chartType;
            cachedVariant = subType;
        } else {
            cachedType = cnt >> 16;
            cachedVariant = cnt & 0x0000FFFF;
        }

        // Checks for an invalid subtype
        if (ChartHelper.isInvalidType(chartType)) chartType = 0;
        if (ChartHelper.isInvalidSubType(chartType, subType)) subType = 0;

        chartControl2.objectId = objectId;
    }

    /**
     * Gets the chart title.
     */
    protected String getTitleText2() {
        return titleText;
    }

    protected String[] getLabelNames() {
        return labels;
    }

    /**
     * Type 0 sets bit 16 and side bit 3. Type 1 clears bit 16 and sets bit 3. Any other type
     * clears bit 16 and sets bit 2. The remaining bits of 0 to 3 are cleared. getBorderType
     * reverses this: bit 16 gives 0, bit 2 gives 2, and bit 3 gives 1.
     */
    protected void setBorderSides(int type, int id) {
        int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 131072, id, -189);
        if (type == 0) {
            flag = ChartPropertyKit.setBit(flag, true, 16);
            for (int i = 0; i < 4; i++) {
                if (i == 3) {
                    flag = ChartPropertyKit.setBit(flag, true, i);
                } else {
                    flag = ChartPropertyKit.setBit(flag, false, i);
                }
            }
        } else {
            flag = ChartPropertyKit.setBit(flag, false, 16);
            if (type == 1) {
                for (int i = 0; i < 4; i++) {
                    if (i == 3) {
                        flag = ChartPropertyKit.setBit(flag, true, i);
                    } else {
                        flag = ChartPropertyKit.setBit(flag, false, i);
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    if (i == 2) {
                        flag = ChartPropertyKit.setBit(flag, true, i);
                    } else {
                        flag = ChartPropertyKit.setBit(flag, false, i);
                    }
                }
            }
        }
        ChartPropertyKit.setItemAttr(baseDocument, objectId, 131072, id, -189, flag);

        ChartPropertyKit.setModified(baseDocument, objectId, true);
    }

    public int getBorderType(int id) {
        int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 131072, id, -189);
        if ((flag >> 16 & 0x1) == 1) {
            return 0;
        } else if ((flag >> 2 & 0x1) == 1) {
            return 2;
        } else if ((flag >> 3 & 0x1) == 1) {
            return 1;
        }
        return 0;
    }

    public boolean isFlagged() {
        return flagged;
    }


    /**
     * Runs only when some axis series has a type other than 4. Item 2 of -189 (item 0 for series)
     * then keeps exactly one of bits 0 to 3: bit 2 when only bit 2 was set, else bit 3. Bit 16 is
     * left as it is. A missing 29/-140 value is then written as the peek result with bit 9 set.
     */
    private void fixBorderSides(boolean isSeries) {
        int[] itemIds = ChartDataKit.getAxisItemIds(baseDocument, objectId, isSeries);
        if (itemIds == null) {
            return;
        }
        int length = itemIds.length;
        boolean changeFlag = false;
        int id = isSeries ? 0 : 2;
        for (int i = 0; i < length; i++) {
            int flag = ChartPropertyKit.getSeriesType(baseDocument, objectId, itemIds[i]);
            if ((flag >> 16) != 4) {
                changeFlag = true;
                i = length;
            }
        }
        if (changeFlag) {
            int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 131072, id, -189);
            int type = 3;
            if ((flag >> 16 & 0x1) != 0) {
                type = 3;
            } else if ((flag >> 3 & 0x1) == 1) {
                type = 3;
            } else if ((flag >> 2 & 0x1) == 1) {
                type = 2;
            }
            for (int i = 0; i < 4; i++) {
                if (i == type) {
                    flag = ChartPropertyKit.setBit(flag, true, i);
                } else {
                    flag = ChartPropertyKit.setBit(flag, false, i);
                }
            }
            ChartPropertyKit.setItemAttr(baseDocument, objectId, 131072, id, -189, flag);

            int lineBits = ChartPropertyKit.findItemSubAttr(baseDocument, objectId, 131072, id, 29, -140, false);
            if (lineBits == Integer.MAX_VALUE) {
                int FULL_LINE = 65151;
                lineBits = ChartPropertyKit.setBit(lineBits, true, 9);
                ChartPropertyKit.setItemSubAttr(baseDocument, objectId, 131072, id, 29, -140, lineBits);
            }
        }
    }

    protected void setChartType(int type, int sub, int blockCount2) {
        // Sets the three fields only, without touching the working copy.
        chartType = type;
        subType = sub;
        blockCount = blockCount2;
    }


    /**
     * Brings other type 7 series that share the 16242 value of the edited series in line with
     * style. It stops at the first sibling whose source type is not 7. A differing subtype is
     * replaced when style is 2, or when that series had subtype 2. 458752 + style equals (7 << 16)
     * + style.
     */
    private void syncSeriesStyle(int style) {
        int flag = ChartPropertyKit.getSeriesAttr(baseDocument, objectId, 655360, lineIndex, 16242);
        int[] itemIds = ChartDataKit.getSeriesIdsOfType(baseDocument, objectId, flag, false);
        if (itemIds == null || itemIds.length <= 1) {
            return;
        }
        for (int i = 0, length = itemIds.length; i < length; i++) {
            if (itemIds[i] == lineIndex) {
                continue;
            }
            int styleA0 = ChartPropertyKit.findItemAttr(document, sourceIndex, 655360, itemIds[i], 16243, false);
            if (styleA0 == Integer.MAX_VALUE) {
                styleA0 = ChartPropertyKit.getChartAttr(document, sourceIndex, 196608, 16209);
            }
            if (styleA0 >> 16 != 0x7) {
                i = length;
                continue;
            }
            int typeA0 = styleA0 & 0x0000FFFF;
            if (typeA0 != style) {
                if (style == 2) {
                    ChartPropertyKit.setSeriesAttr(baseDocument, objectId, 655360, itemIds[i], 16243, 458752 + style);
                } else {
                    if (typeA0 == 2) {
                        ChartPropertyKit.setSeriesAttr(baseDocument, objectId, 655360, itemIds[i], 16243, 458752 + style);
                    }
                }
            }
        }
    }

    public int getOrientation() {
        // Returns property -196 of the working copy.
        return ChartPropertyKit.getAttr(baseDocument, objectId, 196608, -196);
    }

    public boolean isAutoFlag() {
        // True when bit 0 of -197 is set, the bit setAutoFlag writes.
        if ((ChartPropertyKit.getAttr(baseDocument, objectId, 196608, -197) & 0x00000001) == 1) {
            return true;
        }
        return false;
    }

    public void setOrientation(int pos) {
        ChartPropertyKit.setAttr(baseDocument, objectId, 196608, -196, pos);
        ChartPropertyKit.setModified(baseDocument, objectId, true);
    }

    public void setAutoFlag(boolean flag) {
        // Changes bit 0 of -197 and marks both the layout and the copy as changed.
        int value = ChartPropertyKit.getAttr(baseDocument, objectId, 196608, -197);
        ChartPropertyKit.setAttr(baseDocument, objectId, 196608, -197, ChartPropertyKit.setBit(
                value, flag, 0));
        ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
        ChartPropertyKit.setModified(baseDocument, objectId, true);
    }

    public int getTitleLayout() {
        // Returns -1 when there is no chart title, else property 16606, which setTitleStyle writes
        // as 1 for style 1 and 0 otherwise.
        return labelSource == null ? -1 : ChartPropertyKit.getChartAttr(baseDocument, objectId, 196608, 16606);
    }

    public void setTitleStyle(int style) {
        // A style below 0 removes the chart title. Otherwise a default title is created when
        // missing. Bit 0 of -187 is set only when the first series has a 16236 reference, there is
        // one series or the type is 3, and style is not -1. updateLabel applies that, positions
        // are reset to -1, and a save task starts.
        if (style < 0) {
            labelSource = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 0);
        } else if (labelSource == null) {
            labelSource = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), ("图表标题" + "\n").toCharArray(), baseDocument);
            ChartDataKit.setTextObject(baseDocument, objectId, 786432, 0, labelSource);
        }

        ChartPropertyKit.setChartAttr(baseDocument, objectId, 196608, 16606, style == 1 ? 1 : 0);
        int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 786432, 0, -187);
        Object[] args = ChartDataKit.getRanges(baseDocument, objectId, 720896);
        if (args != null) {
            Object attr = ChartHelper.getRangeAttr((CellRange) args[0], 16236, baseDocument, objectId);
            if (attr == null || (args.length != 1 && chartType != 3) || style == -1) {
                flag = ChartPropertyKit.setBit(flag, false, 0);
            } else {
                flag = ChartPropertyKit.setBit(flag, true, 0);
            }
        } else {
            flag = ChartPropertyKit.setBit(flag, false, 0);
        }
        ChartPropertyKit.setItemAttr(baseDocument, objectId, 786432, 0, -187, flag);

        updateLabel();
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16215, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16216, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16217, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16218, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        runSaveTask();
    }

    public void setTitleStyleNoFont(int style) {
        // Same as setTitleStyle, except the title's -187 flag is left unchanged.
        if (style < 0) {
            labelSource = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 0);
        } else if (labelSource == null) {
            labelSource = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), ("图表标题" + "\n").toCharArray(), baseDocument);
            ChartDataKit.setTextObject(baseDocument, objectId, 786432, 0, labelSource);
        }

        ChartPropertyKit.setChartAttr(baseDocument, objectId, 196608, 16606, style == 1 ? 1 : 0);
        updateLabel();
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16215, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16216, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16217, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16218, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        runSaveTask();
    }

    /**
     * With swapped axes the answer comes from axisShape, otherwise from axisRegion. -1 means no
     * title and 0 means a title exists.
     */
    public int getAxisTitleIndex() {
        if (ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
            return axisShape == null ? -1 : 0;
        }
        return axisRegion == null ? -1 : 0;
    }

    /**
     * With swapped axes this creates or removes element 2 and also resets the 16211 to 16214
     * values. Otherwise it works on element 1. A save task starts in both cases.
     */
    public void setAxisTitleStyle(int style) {
        if (ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
            if (style < 0) {
                axisShape = null;
                ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 2);
            } else if (axisShape == null) {
                axisShape = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), ("坐标轴标题" + "\n").toCharArray(), baseDocument);
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 2, axisShape);
            }

            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16216, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16217, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16218, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        } else {
            if (style < 0) {
                axisRegion = null;
                ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 1);
            } else if (axisRegion == null) {
                axisRegion = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), ("坐标轴标题" + "\n").toCharArray(), baseDocument);
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 1, axisRegion);
            }

            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16216, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16217, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16218, -1.0F);
        }
        ChartPropertyKit.setModified(baseDocument, objectId, true);

        runSaveTask();
    }

    public int getAxisTitleRotation() {
        // With swapped axes this reads element 1, otherwise element 2. It returns -1 when there is
        // no title and 1 when -256 is 1. Otherwise it returns 2 for 0 degrees, 0 for 90 degrees
        // and 3 for any other angle.
        if (ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
            if (axisRegion == null) {
                return -1;
            }
            if (ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 786432, 1, 26, -256) == 1) {
                return 1;
            }
            int degree = ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 786432, 1, 26, -255);
            if (degree == 0) {
                return 2;
            } else if (degree == 90) {
                return 0;
            } else {
                return 3;
            }
        } else {
            if (axisShape == null) {
                return -1;
            }
            if (ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 786432, 2, 26, -256) == 1) {
                return 1;
            }
            int degree = ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 786432, 2, 26, -255);
            if (degree == 0) {
                return 2;
            } else if (degree == 90) {
                return 0;
            } else {
                return 3;
            }
        }
    }

    public void setAxisTitlePosition(int position) {
        // When ChartAttrHelper.isSet holds for the plot kind, this works on element 1, else on
        // element 2. Position 0 writes 90 degrees with -256 as 0, position 1 writes 0 degrees with
        // -256 as 1, and position 2 writes 0 degrees with -256 as 0. getAxisTitleRotation reads
        // these back as 0, 1 and 2.
        if (ChartAttrHelper.isSet(
                ChartHelper.getPlotKind(baseDocument, objectId, true, chartType, subType))) {
            if(position<0) { 
                axisRegion = null;
                ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 1);
            } else {
                if (null == axisRegion) {
                    axisRegion = new TextObject(ChartPropertyKit.getAttribute(
                            baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                    ChartAttrHelper.putObject(baseDocument, objectId, 786432, 1, axisRegion);
                } 
                if (position == 0) { // Vertical
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -255, 90);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -256, 0);
                } else if (position == 1) {
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -255, 0);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -256, 1);
                }else if(position == 2) {
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -255, 0);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 1, 26, -256, 0);
                }
            }
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 1, 16215, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 1, 16216, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 1, 16217, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 1, 16218, -1.0F);

            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        } else {
            if(position<0) {
                axisShape = null;
                ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 2);
            }else {
                if (null == axisShape) {
                    axisShape = new TextObject(ChartPropertyKit.getAttribute(
                                  baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                    ChartAttrHelper.putObject(baseDocument, objectId, 786432, 2, axisShape);
                } 
                if (position == 0) { // Vertical
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -255, 90);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -256, 0);
                } else if (position == 1) {
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -255, 0);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -256, 1);
                } else if(position == 2) {
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -255, 0);
                    ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 2, 26, -256, 0);
                }              
            }
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 2, 16215, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 2, 16216, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 2, 16217, -1.0F);
            ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 2, 16218, -1.0F);

            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        } 
        ChartPropertyKit.markChanged(baseDocument, objectId, true);
        runSaveTask();
    }

    public int getDataLabelTitleState() {
        // -1 when title element 4 is absent, 0 when it exists.
        return dataLabelTitle == null ? -1 : 0;
    }
    /**
     * Sets the data label title display
     * @param position
     */
    public void setDataLabelTitle(int position) {
        // A negative position removes title element 4, and any other value creates it when
        // missing. Its placement is reset in both cases.
        if(position<0) {
            dataLabelTitle = null;
            ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 4);
        } else {
            if (null == dataLabelTitle) {
                dataLabelTitle = new TextObject(ChartPropertyKit.getAttribute(
                        baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                ChartAttrHelper.putObject(baseDocument, objectId, 786432, 4, dataLabelTitle);
            } 
        }
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16215, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16216, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16217, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16218, -1.0F);

        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        ChartPropertyKit.markChanged(baseDocument, objectId, true);   
        runSaveTask();
    }
             
    public int getDataLabelTitleAlign(){
        // Decodes title element 4 the same way as getAxisTitleRotation: -1 missing, 1 for -256, 2
        // for 0 degrees, 0 for 90 degrees, and 3 otherwise.
        if(dataLabelTitle == null){
            return -1;
        }
        
        if(ChartPropertyKit.getSubAttribute(baseDocument, objectId, 786432, 4,
                26, -256) == 1){
            return 1;
        }
        int degree = ChartPropertyKit.getSubAttribute(baseDocument, objectId, 786432, 4,
                26, -255);
        if(degree == 0){
            return 2;
        }else if( degree == 90){
            return 0;
        }
        return 3;
    }
    
    
    public void setDataLabelTitleAlign(int align){
        // A negative align removes title element 4. Aligns 0 to 2 write the same angle and -256
        // pairs as setAxisTitlePosition.
        if(align < 0){
            dataLabelTitle = null;
            ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 4);
        }else{
            if(dataLabelTitle == null){
                dataLabelTitle = new TextObject(ChartPropertyKit.getAttribute(
                        baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                ChartAttrHelper.putObject(baseDocument, objectId, 786432, 4, dataLabelTitle);
            }
            if(align == 0){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -255, 90);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -256, 0);
            }else if(align == 1){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -255, 0);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -256, 1);
            } else if(align == 2){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -255, 0);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 4,
                        26, -256, 0);
            }
        }
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16215, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16216, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16217, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 4, 16218, -1.0F);

        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        ChartPropertyKit.markChanged(baseDocument, objectId, true);   
        runSaveTask();
    }
    
    public int getFootnoteTitleAlign(){
        // Decodes title element 9 with the same codes as getDataLabelTitleAlign.
        if(fifthAttr == null){
            return -1;
        }
        
        if(ChartPropertyKit.getSubAttribute(baseDocument, objectId, 786432, 9,
                26, -256) == 1){
            return 1;
        }
        int degree = ChartPropertyKit.getSubAttribute(baseDocument, objectId, 786432, 9,
                26, -255);
        if(degree == 0){
            return 2;
        }else if( degree == 90){
            return 0;
        }
        return 3;
    }
    
    
    public void setFootnoteTitleAlign(int align){
        // Writes title element 9 the same way setDataLabelTitleAlign writes element 4.
        if(align < 0){
            fifthAttr = null;
            ChartAttrHelper.removeObject(baseDocument, objectId, 786432, 9);
        }else{
            if(fifthAttr == null){
                fifthAttr = new TextObject(ChartPropertyKit.getAttribute(
                        baseDocument, objectId, 196608, 10), ("\u5750\u6807\u8f74\u6807\u9898" + "\n").toCharArray(), baseDocument);
                ChartAttrHelper.putObject(baseDocument, objectId, 786432, 9, fifthAttr);
            }
            if(align == 0){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -255, 90);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -256, 0);
            }else if(align == 1){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -255, 0);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -256, 1);
            } else if(align == 2){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -255, 0);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 786432, 9,
                        26, -256, 0);
            }
        }
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 9, 16215, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 9, 16216, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 9, 16217, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 9, 16218, -1.0F);

        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        ChartPropertyKit.markChanged(baseDocument, objectId, true);   
        runSaveTask();
    }

    // Return the object
    public ISolidObject getSolidObject2() {
        return solidObject;
    }
    
    public ChartWizardPage(AuthorInfo instance) {
        // Light setup for a new chart through the frame's document pool. It uses kind 4 and
        // subkind 0, and no chart is built until validate runs.
        this.owner = instance;
        this.host = instance;
        this.document = this.owner.getChartDocument();
        this.baseDocument = this.owner.getFrame().getDocumentPool().getBaseDocument(this.document.getDocumentId());
        locale = this.owner.getFrame().getLocale();
        title = this.owner.getName();
        context = this.owner.getFrame().getContext();
        
        count = ChartHelper.getCount(context);
        this.chartKind = 4;
        chartSubKind = 0;
    }

    
    /** Creates the chart preview object; returns a message key if the data is invalid */
    public Object createChartPreview(UndoableAction action, SolidObjectFactory loader, int chartType, int subType, int dx, int dy) {
        // Builds a preview shape for the given type. It returns null when validation fails or the
        // host is owner's own chart sheet in the same frame. It returns a message key for a wrong
        // series count or a protected sheet, and the shape otherwise.
        if(ChartHelper.isUnsupportedType(chartType)){
            chartType=0;
        }
        if(ChartHelper.isUnsupportedSubType(chartType,subType)){
            subType=0;
        }
        this.chartType = chartType;
        this.subType = subType;
        
        if (!validate(host.getSelection())) {
            return null;
        }
        
        if (state == 3) {
            if (subType == 0) {
                return ("c10232");
            } else if (subType == 1) {
                return ("c10663");
            } else if (subType == 2) {
                return ("c10233");
            } else if (subType == 3) {
                return ("c10664");
            }
            return ("w10079");
        }
        
        if (this.chartType == 9) {
            int dataSize = getValueCount();
            if (subType == 0) {
                if (dataSize != 3 || state == -1) {
                    return ("c10232");
                }
            } else if (subType == 1) {
                if (dataSize != 4 || state == -1) {
                    return ("c10663");
                }
            } else if (subType == 2) {
                if (dataSize != 4 || state == -1) {
                    return ("c10233");
                }
            } else if (subType == 3) {
                if (dataSize != 5 || state == -1) {
                    return ("c10664");
                }
            }
        }
                
        // A default chart title is created when the copy has none.
        if (null == labelSource) {
            labelSource = new TextObject(ChartPropertyKit.getAttribute(
                    baseDocument, objectId, 196608, 10), ("\u56fe\u8868\u6807\u9898" + "\n").toCharArray(), baseDocument);
            ChartAttrHelper.putObject(baseDocument, objectId, 786432, 0, labelSource);
        }

        ChartPropertyKit.updateAttribute(baseDocument, objectId, 196608, 16606, 0);
        
        // Bit 0 of the title's -187 flags follows the same rule as in setTitleStyle: a 16236
        // reference on the first series, with one series or type 3.
        int referenceMask = ChartPropertyKit.getRegionInt(
                baseDocument, objectId, 786432, 0, -187);

        Object[] value =  ChartAttrHelper.getObjects(baseDocument, objectId, 720896);
        if(value != null) {
            Object value1 = ChartHelper.findAttribute((SeriesModel)value[0], 16236, baseDocument, objectId);
            if(value1 != null && !(value.length > 1 && chartType != 3)) {
                referenceMask = ChartPropertyKit.setFlag(referenceMask, true, 0);
            } else {
                referenceMask = ChartPropertyKit.setFlag(referenceMask, false, 0);
            }
        } else {
            referenceMask = ChartPropertyKit.setFlag(referenceMask, false, 0);
        }
        ChartPropertyKit.setRegionInt(baseDocument, objectId, 786432, 0, -187, referenceMask);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 0, 16215, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 0, 16216, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 0, 16217, -1.0F);
        ChartPropertyKit.setRegionFloat(baseDocument, objectId, 786432, 0, 16218, -1.0F);

        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);

        ChartPropertyKit.markChanged(baseDocument, objectId, true);

        // At most one format clears bit 3 of -197, as update does.
        if (null == cachedObjects || cachedObjects.length <= 1 ) {
            int attr = ChartPropertyKit.getAttribute(baseDocument, objectId, 196608, -197) ;
            int value2 = ChartPropertyKit.setFlag(attr, false, 3) ;
            ChartPropertyKit.setAttribute(baseDocument, objectId, 196608, -197, value2) ;
        }

        ChartDataHelper.refresh(baseDocument, objectId, 0);
        
        if(this.chartType == 9){
            if(this.subType == 0 && cachedObjects.length == 3){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 2, 30, -163, 2);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 2, 30, -162, 6);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 2, 30, -161, 3);
            }
            if(this.subType == 2 && cachedObjects.length == 4){
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 3, 30, -163, 2);
                ChartPropertyKit.setSubAttribute(baseDocument, objectId, 655360, 3, 30, -162, 6);
            }
        }
        
        Workbook2 workbook = owner.getWorkbook();
        AppContext2 context = owner.getFrame().getContext();
        AuthorInfo targetHost = null;
        ChartDocument realBaseDocument = null;
        int cellPosition = 0;
        if(workbook != null && workbook.getSheet(title) != null && workbook.getSheet(title).isProtected()
                && (workbook.getSheet(title).getProtectFlags() & 0x2000)==0){
            return ("w11393");
        }
        if (host != null && ChartHelper.isChartSheet(host)
                && host.getId() == owner.getId()
                && host.getFrame().getFrameId() == owner.getFrame().getFrameId()) {
            return (null);
        }
        if (null == realBaseDocument) {
            realBaseDocument = document;
        }
        // bookmarkCount is the index of the copy inside document, and the preview chart data wraps
        // it.
        int bookmarkCount=DocumentOps.copyChart(
                baseDocument, objectId, realBaseDocument, -1, 33554432);

        // Creates the data for the preview chart object
        ChartObjectData tmpData = new ChartObjectData(realBaseDocument, bookmarkCount);
        ChartController tmpController = tmpData.getController();
        tmpController.setPreview(true);
        tmpController.initialize();

        // Existing chart shapes on the owner are deselected before the preview is added.
        ISolidObject[] objects = this.owner.getObjectContainer().getCurrentObjects();
        if (objects != null) {
            int length = objects.length;
            for (int i = 0; i < length; i++) {
                if (objects[i] != null && objects[i].getObjectType() == 3
                        && objects[i].getDataByPointer() instanceof ChartObjectData) {
                    ((ChartObjectData)objects[i].getDataByPointer()).setSelected(false);
                }
            }
        }
        
        AuthorInfo actualHost = targetHost == null ? owner : targetHost;
        if (count == 0) {
            workbook.getActiveSheet().getDrawingLayer().setObjectSelected(false);
        }

        workbook.setActiveSheet(actualHost.getId());
        int index = workbook.indexOf(actualHost);
        workbook.select(new int[] { index }, 1048576L);

        int x = (int) (360.0F * DlgUtility.POINT_TO_PIXEL);
        int y = (int) (216.0F * DlgUtility.POINT_TO_PIXEL);

        solidObject = loader.getSolidObject(tmpData);
        ((SolidObjectFactory.ChartSolid) solidObject).setCellPosition(cellPosition);

        // The add is recorded on action so it can be undone.
        action.addEdit(actualHost.getObjectContainer().addObject(solidObject));

        int width = (int) (360.0F * DlgUtility.POINT_TO_PIXEL);
        int height = (int) (216.0F * DlgUtility.POINT_TO_PIXEL);
        // The shape sits at (78 + dx, 44 + dy) with the default 360 by 216 point size.
        solidObject.setBounds(78 + dx, 44 + dy, width, height);
        
        // The size is stored in points on the copied chart.
        int attr = (int) (height / DlgUtility.POINT_TO_PIXEL);
        ChartPropertyKit.updateAttribute(realBaseDocument, bookmarkCount, 196608, 16198, attr);
        attr = (int) (width / DlgUtility.POINT_TO_PIXEL);
        ChartPropertyKit.updateAttribute(realBaseDocument, bookmarkCount, 196608, 16197, attr);
        
        tmpData.justSave(realBaseDocument.getFrame().getSaveTarget(), ((SolidObjectFactory.ChartSolid) solidObject).getCellObjectSheet(), 48, ((SolidObjectFactory.ChartSolid) solidObject).getDataPointer(), false, 0);

        actualHost.getFrame().refresh();
        actualHost.repaint();
        context.setMode(-3);
        return solidObject;
    }
    
    
    /** Applies the wizard result to the chart object */
    public void commitPreview(UndoableAction ua) {
        ChartObjectData tmpData = null;
        // Writes the working chart over the source chart as updateChart does, but adds the
        // ChartEdit to ua. It copies shape and axis attributes, saves according to subkind, and
        // refreshes the frame.
        SheetView view = owner.getFrame().getContext().getView();

        ChartEdit editUndoableAction = null;
        
        if(chartSubKind == 2) {
            int id = owner.getId();
            ObjectData obj = owner.getFrame().getObjectManager().getChart(id);
            if(obj instanceof ObjectData) {
                tmpData = (ChartObjectData)obj;
                tmpData.getController();
                editUndoableAction = new ChartEdit(owner, document, new int[]{sourceIndex}, 0,0, true);
            }
        } else if(chartSubKind == 1) {
            int id = owner.getId();
            Object obj = owner.getFrame().getObjectManager().getCellChart(id, owner.getRow(), owner.getColumn());
            if(obj instanceof ChartObjectData) {
                tmpData = (ChartObjectData)obj;
                tmpData.setSourceIndex(sourceIndex);
                tmpData.getController();
                editUndoableAction = new ChartEdit(owner, document, new int[]{sourceIndex}, 0, 0, true, 
                        ((Integer)view.getValue(10, null)).intValue(), ((Integer)view.getValue(8, null)).intValue());
            }
        } else if(chartSubKind == 0) {
            tmpData = (ChartObjectData)solidObject.getDataByPointer();
            tmpData.getController();
            editUndoableAction = new ChartEdit(owner, document, new int[]{sourceIndex}, 0, 0, solidObject, true);
        }
        ua.addEdit(editUndoableAction);
        
        ((ChartModel)document.getObjects(sourceIndex)[0]).apply(document, sourceIndex, document.getDocumentId());

        ChartEdit.copyShapeAttributes(baseDocument, objectId, document, sourceIndex);
        
        ChartControlHelper.copyAxisAttributes(baseDocument, objectId, document, sourceIndex);
        
        // Save the data file
        if(chartSubKind == 0) {
            tmpData.justSave(owner.getFrame().getSaveTarget(), ((SolidObjectFactory.ChartSolid) solidObject).getCellObjectSheet(), 48, ((SolidObjectFactory.ChartSolid) solidObject).getDataPointer(), false, 0);
        } else if (chartSubKind == 1) {
            ((ChartModel)document.getObjects(sourceIndex)[0]).justSave(owner.getFrame().getSaveTarget(), document, sourceIndex, 0, false,0);
            owner.setCellChart(owner.getRow(),owner.getColumn(), tmpData);
        } else {
            owner.getWorkbook().updateChart(owner.getId(), tmpData);
        }

        // Refresh
        owner.getFrame().refresh();
    }

    /** The page is complete when there is no data to draw (as isComplete). */
    private boolean isFill() {
        return isComplete();
    }

    private boolean isStateLocked() {
        // Same test as isComplete. setFormula uses it to turn every new state into -1 when no
        // series holds data.
        return isComplete();
    }

    /** Inserts as a new chart sheet named title. */
    protected void insertChart(String title) {
        applyChart(title);
    }

    /** After the series change, rereads the series and format tables and their handles. */
    protected void updateSeriesList() {
        args = ChartElements.getObjects(baseDocument, objectId, 720896);
        cachedObjects = ChartElements.getObjects(baseDocument, objectId, 655360);
        cachedSize = ChartPropertyKit.getHandle(baseDocument, objectId, 720896);
        cachedCount = ChartPropertyKit.getHandle(baseDocument, objectId, 655360);
    }

    protected void updateSeriesNames() {
        // Only updateLabel runs, retitling from the first series.
        updateLabel();
    }

    protected void updateCategories() {
        // Only the label texts are reread.
        loadLabels();
    }

    protected void updateOptions() {
        // Reruns loadFlags to rederive the view flags and group-dependent options.
        loadFlags();
    }

    protected void updateScatterSeries() {
        // Rereads both series lists and their handles through updateSeriesList.
        updateSeriesList();
    }

}
