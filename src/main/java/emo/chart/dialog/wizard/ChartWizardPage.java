package emo.chart.dialog.wizard;

import core.chart.data.ChartObjectData;
import core.chart.data.ChartQuery;
import core.chart.data.ChartStyler;
import core.format.text.TextRun;
import core.graphics.SelectionEvents;
import core.graphics.shape.DefaultShapeMediator;
import core.sheet.api.WizardModel;
import core.sheet.model.text.TextShape;
import core.sheet.view.AuthorInfo;
import emo.chart.control.ChartController;
import emo.chart.control.ChartLinker;
import emo.commonkit.ChartPropertyKit;
import emo.commonkit.ColorUtil;
import emo.commonkit.DlgUtility;
import emo.doors.ChartDocument;
import emo.doors.DrawObject;
import emo.doors.transfer.DropEvent;
import emo.ebeans.UIConstants;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;
import emo.system.MessageBox;
import java.util.Vector;

/**
 * Wizard page state for one chart. The chart is held as a linked pair: one object in the working
 * document and one in the base document. Reads and edits go through the base copy, identified by
 * baseDocument and sourceIndex.
 */
public class ChartWizardPage implements WizardModel {
	protected int chartKind;
	private int chartSubKind;
	protected AuthorInfo host;
	protected AuthorInfo owner;
	protected ChartDocument document;
	public ChartDocument baseDocument;
	protected int objectId = -1;
	public int sourceIndex = -1;
	protected int refHandle = -1;
	protected boolean changed2;
	private String locale;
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
	private String fourthText = "";
	private Object[] args;
	private Object[] cachedObjects;
	private String[] labels;
	private int cachedSize;
	private int cachedCount;
	protected String emptyText = "";
	protected boolean hasResult;
	private boolean dirtyFlag;
	private boolean showGrid = true;
	private boolean showLegend = true;
	private boolean modified;
	private boolean fixedAspect;
	private boolean dirty;
	private boolean allowBlank = true;
	private boolean allowError = true;
	private boolean autoMinY = true;
	private boolean allowNone = true;
	private boolean borderFlag;
	private boolean seriesOneFlag;
	private boolean filled;
	private boolean gapFlag;
	private boolean dashed;
	private boolean exploded;
	private boolean hasErrorBars;
	private boolean borderVisible;
	private boolean editable;
	private boolean fourthSeriesFlagB;
	private boolean autoFit = true;
	private boolean frozen;
	private int cornerRadius = 4;
	private boolean altSheet;
	private boolean antialiased = true;
	private DrawObject labelSource;
	private DrawObject axisRegion;
	private DrawObject axisShape;
	private DrawObject dataLabelTitle;
	private DrawObject fifthAttr;
	private int flagsAll;
	private int colCount;
	private String commonText = "";
	private int optionMask;
	private String fontName;
	private int baseFlags;
	private int[] itemIds;
	private int[] categoryIndexes;
	private int[] pointFlags;
	private int[] categoryIds;
	private boolean invalidData;
	private float minValue = -1.0f;
	private float maxValue = -1.0f;
	private float maxX = -1.0f;
	private float maxY = -1.0f;
	protected int state = 0;
	protected int lineIndex = -1;
	private ISolidObject solidObject;
	private int initCount = 0;
	public int blockCount = 1;
	protected int groupIndex = -1;
	private IShapeMediator shapeMediator;
	protected ChartController chartControl;
	private int arity;
	private boolean hasMode;
	private boolean changed;
	private boolean linkedFlag;
	private boolean flagged;
	public AppContext2 context;

	/**
	 * The chart kind is always 4 here. Outside edit mode, the frame is activated and the owner's
	 * colour is written to settings slot 5. The sub kind becomes 2 when isDefault is set or the
	 * context policy refuses the context, and 0 otherwise.
	 */
	public ChartWizardPage(AuthorInfo aWizard, boolean isEdit, boolean isDefault, ISolidObject object) {
		this.solidObject = object;
		this.owner = aWizard;
		this.host = this.owner;
		this.document = this.owner.getDocument();
		this.baseDocument = aWizard.getBook().getDocumentTable().find(this.document.getId());
		this.locale = this.owner.getBook().getLocaleName();
		this.title = this.owner.getName();
		this.context = this.owner.getBook().getContext();
		this.count = this.context.getCount();
		this.chartKind = 4;
		if (!isEdit) {
			aWizard.getFrame().activate(this.context);
			this.context.getSettings().setValue(5, ColorUtil.toColorValue(aWizard.getColor()));
			if (isDefault || !this.context.getPolicy().allows(this.context))
				this.chartSubKind = 2;
			else
				this.chartSubKind = 0;
		}
		this.shapeMediator = this.context.getShapeMediator();
		aWizard.getStatusBar().setMessage("\u5c31\u7eea");
	}

	/**
	 * This always builds a non-edit page with no solid object, then applies the same sub-kind rule
	 * as the main constructor.
	 */
	public ChartWizardPage(AuthorInfo host, boolean isDefault) {
		this(host, false, isDefault, null);
		if (isDefault || !host.getBook().getContext().getPolicy().allows(host.getBook().getContext()))
			this.chartSubKind = 2;
		else
			this.chartSubKind = 0;
	}

	public ChartWizardPage(int p, AuthorInfo w, ChartController cc, int mode, ISolidObject object) {
		this(p, w, cc, mode, object, null);
	}

	/**
	 * The mediator passed in may be null. It replaces any mediator, because this constructor never
	 * reads one from the context.
	 */
	public ChartWizardPage(int p, AuthorInfo w, ChartController cc, int mode, ISolidObject object,
			DefaultShapeMediator shapeMediator) {
		ISolidObject[] objects = cc.getMediator().getCurrentObjects();
		// flagged is set only when the controller's mediator has at least one current object.
		if (objects != null) {
			int index = objects.length;
			if (objects != null && index > 0)
				this.flagged = true;
		}

		this.shapeMediator = shapeMediator;
		this.solidObject = object;
		this.owner = w;
		this.title = this.owner.getName();
		// For kinds 0, 6 and 1, the controller's chart is the working object and is copied into
		// the base document. For other kinds, the controller's chart is the base object and is
		// copied into the working document. Either way a second copy, refHandle, sits beside the
		// copy, and both ends are linked.
		if (p == 0 || p == 6 || p == 1) {
			this.document = cc.document;
			this.baseDocument = this.document.getBook().getDocumentTable().find(this.document.getId());
			this.objectId = cc.index;
			this.sourceIndex = emo.doors.ObjectCopier.copy(this.document, this.objectId, this.baseDocument,
					this.sourceIndex, 0x2000000);
			this.refHandle = emo.doors.ObjectCopier.copy(this.baseDocument, this.sourceIndex, this.baseDocument, -1,
					0x2000000);
			ChartLinker.link(this.document, this.objectId, this.baseDocument, this.sourceIndex);
			this.chartControl2 = new ChartController(this.baseDocument, this.sourceIndex);
			this.chartKind = p;
			this.chartControl = cc;
		} else {
			this.baseDocument = cc.document;
			this.document = this.baseDocument.getBook().getDocumentTable().find(this.baseDocument.getId());
			this.sourceIndex = cc.index;
			this.objectId = emo.doors.ObjectCopier.copy(this.baseDocument, this.sourceIndex, this.document,
					this.objectId, 0x2000000);
			this.refHandle = emo.doors.ObjectCopier.copy(this.document, this.objectId, this.document, -1, 0x2000000);
			ChartLinker.link(this.baseDocument, this.sourceIndex, this.document, this.objectId);
			this.chartKind = p;
			this.chartControl2 = cc;
		}
		// All queries from here on read the base copy, so sourceIndex must be assigned above
		// before any of them run.
		this.args = ChartQuery.getObjects(this.baseDocument, this.sourceIndex, 0xB0000);
		// A state of -1 makes update reject every subtype of chart type 9.
		this.state = isFill() ? -1 : 0;
		this.cachedObjects = ChartQuery.getObjects(this.baseDocument, this.sourceIndex, 0xA0000);
		this.host = ChartQuery.getOwner(cc.document, cc.index);
		this.blockCount = ChartPropertyKit.getGroupCount(this.baseDocument, this.sourceIndex);
		this.chartSubKind = mode;
		// The title text drops its last character, so a non-null text must hold at least one
		// character.
		this.labelSource = ChartQuery.getTitle(this.baseDocument, this.sourceIndex, 0xC0000, 0);
		if (this.labelSource != null) {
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

		this.axisRegion = ChartQuery.getTitle(this.baseDocument, this.sourceIndex, 0xC0000, 1);
		this.axisShape = ChartQuery.getTitle(this.baseDocument, this.sourceIndex, 0xC0000, 2);
		this.dataLabelTitle = ChartQuery.getTitle(this.baseDocument, this.sourceIndex, 0xC0000, 4);
		loadIds();
		int i = ChartPropertyKit.getInt(this.baseDocument, this.sourceIndex, 0x30000, 16209);
		// The property packs the type in the high 16 bits and the subtype in the low 16. For
		// example, 0x00090002 gives type 9 and subtype 2.
		this.chartType = i >> 16;
		this.subType = i & 0xFFFF;
		if (p == 6) {
			// The series number is in the high 16 bits of the selection and counts from 1. A
			// selection of 0x00030000 gives lineIndex 2.
			this.lineIndex = (cc.getSelection() >> 16) - 1;
			int t = ChartPropertyKit.getSeriesInt(this.baseDocument, this.sourceIndex, 0xA0000, lineIndex, 16243,
					false);
			// Integer.MAX_VALUE means the series has no type of its own, so the chart-wide type
			// and subtype apply.
			if (t == Integer.MAX_VALUE) {
				this.cachedType = this.chartType;
				this.cachedVariant = this.subType;
			} else {
				this.cachedType = t >> 16;
				this.cachedVariant = t & 0xFFFF;
			}
		}

		if (ChartHelper.isUnsupportedType(this.chartType)) {
			this.chartType = 0;
		}

		// The subtype is checked only after the type may have been reset to 0, so it is always
		// validated against the final type.
		if (ChartHelper.isUnsupportedSubType(this.chartType, this.subType)) {
			this.subType = 0;
		}

		this.cachedSize = ChartPropertyKit.getItemCount(this.baseDocument, this.sourceIndex, 0xB0000);
		this.cachedCount = ChartPropertyKit.getItemCount(this.baseDocument, this.sourceIndex, 0xA0000);
		loadProperties();
		// Titles are loaded into the text fields only for kinds 2, 0 and 4.
		if (p == 2) {
			loadTexts();
		} else if (p == 0 || p == 4) {
			loadTexts();
		}

	}

	/**
	 * This builds a lightweight page. Owner, document and host stay null; only the type, subtype
	 * and object lists of the base chart are loaded.
	 */
	public ChartWizardPage(ChartDocument document, int sourceIndex) {
		this.baseDocument = document;
		this.sourceIndex = sourceIndex;
		int type = ChartPropertyKit.getInt(document, sourceIndex, 0x30000, 16209);
		this.chartType = type >> 16;
		this.subType = type & 65535;
		this.args = ChartQuery.getObjects(document, sourceIndex, 0xB0000);
		this.cachedObjects = ChartQuery.getObjects(document, sourceIndex, 0xA0000);
	}

	public ISolidObject insertObject(Vector errorInfo) {
		// The default position is 100 by 100, scaled for screen DPI.
		return this.insertObjectAt(errorInfo, UIConstants.DPIAdjust(100), UIConstants.DPIAdjust(100));
	}

	public ISolidObject insertObjectAt(Vector aWorkbookInfo, float x, float y) {
		// When validation fails, nothing is inserted and the caller gets null.
		if (!this.validate(aWorkbookInfo))
			return null;
		else {
			// The packed type property of the base chart is zeroed before it is transferred into
			// the owner's current document.
			ChartPropertyKit.setInt(this.baseDocument, this.sourceIndex, 0x30000, 16209, 0);
			this.document = this.owner.getDocument();
			this.objectId = emo.doors.ObjectCopier.transfer(this.baseDocument, this.sourceIndex, this.document,
					objectId, this.baseDocument.getId(), this.document.getId());
			ChartObjectData data = new ChartObjectData(this.document, this.objectId);
			data.attach(this.document);
			ISolidObject object = this.shapeMediator.getSolidObject(this.document, data);
			if (this.owner.isRightToLeft()) {
				// In right-to-left views the x offset counts from the right edge, so the left edge
				// is viewWidth - x - width. The size is 360 by 216 points, a 5:3 ratio, converted
				// to pixels.
				object.setBounds(this.owner.getViewWidth() - x - 360.0F * DlgUtility.POINT_TO_PIXEL, y,
						(int) (360.0F * DlgUtility.POINT_TO_PIXEL), (int) (216.0F * DlgUtility.POINT_TO_PIXEL));
			} else {
				object.setBounds(x, y, (int) (360.0F * DlgUtility.POINT_TO_PIXEL),
						(int) (216.0F * DlgUtility.POINT_TO_PIXEL));
			}

			this.owner.getDrawingLayer().addObject(object);
			ChartPropertyKit.setActive(this.document, this.objectId, true);
			this.owner.getDrawingLayer().fireStateChangeEvent(SelectionEvents
					.create(this.owner.getBook().getContext().getShapeMediator().getView(), object, true));
			this.owner.getBook().getContext().getStateManager().setFlag(8388608);
			this.clearState();
			return object;
		}
	}

	/**
	 * pointFlags and categoryIds are reset first, so they stay null when there are no series or
	 * axes. When present, they run parallel to itemIds and categoryIndexes.
	 */
	private void loadIds() {
		this.categoryIds = null;
		this.pointFlags = null;
		this.baseFlags = ChartPropertyKit.getFlags(this.baseDocument, this.sourceIndex, 0x30000, 31, -134);
		this.itemIds = ChartQuery.getSeriesIds(this.baseDocument, this.sourceIndex);
		if (itemIds != null && itemIds.length > 0) {
			int len = itemIds.length;
			this.pointFlags = new int[len];

			for (int index = 0; index < len; ++index) {
				this.pointFlags[index] = ChartPropertyKit.getItemFlags(this.baseDocument, this.sourceIndex, 0xA0000,
						itemIds[index], 31, -134);
			}
		}

		this.categoryIndexes = ChartQuery.getAxisIds(this.baseDocument, this.sourceIndex);
		if (categoryIndexes != null && categoryIndexes.length > 0) {
			int len = categoryIndexes.length;
			this.categoryIds = new int[len];

			for (int index = 0; index < len; ++index) {
				this.categoryIds[index] = ChartPropertyKit.getItemFlags(this.baseDocument, this.sourceIndex, 0x50000,
						categoryIndexes[index], 31, -134);
			}

		}
	}

	private void loadProperties() {
		this.locale = this.owner.getBook().getLocaleName();
		this.count = this.owner.getBook().getContext().getCount();
		this.enabled = ChartPropertyKit.isBitSet(
				ChartPropertyKit.getBits(this.baseDocument, this.sourceIndex, 0x30000, -197), 8);
		this.loadLabels();
		// Without a host, emptyText keeps its earlier value. A source whose text is empty never
		// counts as a result.
		if (this.host != null) {
			this.emptyText = ChartHelper.getSourceText(this.baseDocument, this.sourceIndex);
		}

		this.hasResult = ChartHelper.hasSource(this.enabled, this.baseDocument, this.host, this.sourceIndex);
		if (this.hasResult && this.emptyText.equals(""))
			this.hasResult = false;

	}

	private void loadTexts() {
		// Title slots 1, 2, 4 and 9 fill firstText, footerText, caption and fourthText. A missing
		// title gives "", and a non-null text loses its last character.
		this.axisRegion = ChartQuery.getTitle(this.baseDocument, this.sourceIndex, 0xC0000, 1);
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

		this.axisShape = ChartQuery.getTitle(this.baseDocument, this.sourceIndex, 0xC0000, 2);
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

		this.dataLabelTitle = ChartQuery.getTitle(this.baseDocument, this.sourceIndex, 0xC0000, 4);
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

		this.fifthAttr = ChartQuery.getTitle(this.baseDocument, this.sourceIndex, 0xC0000, 9);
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

		// Items 0 to 4 each give two flags, from bit 1 and bit 6.
		int bits = ChartPropertyKit.getItemBits(this.baseDocument, this.sourceIndex, 0x20000, 0, -190);
		this.borderFlag = ChartPropertyKit.isBitSet(bits, 1);
		this.gapFlag = ChartPropertyKit.isBitSet(bits, 6);
		bits = ChartPropertyKit.getItemBits(this.baseDocument, this.sourceIndex, 0x20000, 1, -190);
		this.seriesOneFlag = ChartPropertyKit.isBitSet(bits, 1);
		this.dashed = ChartPropertyKit.isBitSet(bits, 6);
		bits = ChartPropertyKit.getItemBits(this.baseDocument, this.sourceIndex, 0x20000, 4, -190);
		this.filled = ChartPropertyKit.isBitSet(bits, 1);
		this.exploded = ChartPropertyKit.isBitSet(bits, 6);
		bits = ChartPropertyKit.getItemBits(this.baseDocument, this.sourceIndex, 0x20000, 2, -190);
		this.hasErrorBars = ChartPropertyKit.isBitSet(bits, 1);
		this.editable = ChartPropertyKit.isBitSet(bits, 6);
		bits = ChartPropertyKit.getItemBits(this.baseDocument, this.sourceIndex, 0x20000, 3, -190);
		this.borderVisible = ChartPropertyKit.isBitSet(bits, 1);
		this.fourthSeriesFlagB = ChartPropertyKit.isBitSet(bits, 6);
		// The stored corner radius is used only when all four float properties are -1. Otherwise
		// the data is marked invalid and the radius is 0.
		if (ChartPropertyKit.getFloat(this.baseDocument, this.sourceIndex, 0x70000, 16221) == -1.0f
				&& ChartPropertyKit.getFloat(this.baseDocument, this.sourceIndex, 0x70000,
						16222) == -1.0f
				&& ChartPropertyKit.getFloat(this.baseDocument, this.sourceIndex, 0x70000,
						16223) == -1.0f
				&& ChartPropertyKit.getFloat(this.baseDocument, this.sourceIndex, 0x70000,
						16224) == -1.0f) {
			this.cornerRadius = ChartPropertyKit.getInt(this.baseDocument, this.sourceIndex, 0x70000,
					16220);
		} else {
			this.invalidData = true;
			this.cornerRadius = 0;
		}

		this.antialiased = ChartPropertyKit.isBitSet(
				ChartPropertyKit.getBits(this.baseDocument, this.sourceIndex, 0x60000, -192), 0);
		this.frozen = ChartPropertyKit.getInt(this.baseDocument, this.sourceIndex, 0x70000,
				16628) == 1;
		this.loadFlags();
		this.loadState();
		// Kind 1 resets the title style only when bit 0 of the first title's bits is clear.
		if (chartKind == 1 && (ChartPropertyKit.getItemBits(this.baseDocument, this.sourceIndex, 0xC0000, 0,
				-187) & 1) == 0) {
			setTitleStyle(0);
		}

		if (chartKind == 4) {
			setTitleStyle(0);
			ChartStyler.apply(this.baseDocument, this.sourceIndex, 0);
			// With at most one series and a type other than 6 or 3, bit 3 is cleared. That is the
			// same bit loadFlags reads into autoFit, so the field and the stored bit agree. 196608
			// equals 0x30000.
			if (cachedObjects != null && (cachedObjects.length > 1 || chartType == 6 || chartType == 3)) {
				if (this.chartType == 9) {
					// Type 9 gets extra item values only when the series count matches: exactly 3
					// for subtype 0, exactly 4 for subtype 2.
					if (this.subType == 0 && cachedObjects.length == 3) {
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.sourceIndex, 0xA0000, 2, 30, -163, 2);
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.sourceIndex, 0xA0000, 2, 30, -162, 6);
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.sourceIndex, 0xA0000, 2, 30, -161, 3);
					}

					if (this.subType == 2 && cachedObjects.length == 4) {
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.sourceIndex, 0xA0000, 3, 30, -163, 2);
						ChartPropertyKit.setItemValue(this.baseDocument,
								this.sourceIndex, 0xA0000, 3, 30, -162, 6);
					}
				}
			} else {
				this.autoFit = false;
				int updated = ChartPropertyKit.setBit(ChartPropertyKit.getBits(this.baseDocument,
						this.sourceIndex, 0x30000, -197), false, 3);
				ChartPropertyKit.setBits(this.baseDocument, this.sourceIndex, 196608,
						-197, updated);
			}
		}
	}

	protected boolean isReadonly() {
		return this.changed;
	}

	protected int getCurrentMode() {
		return this.arity;
	}

	/**
	 * Modes 0, 1 and 2 write zeros, clear the values, or copy them from the working object. Any
	 * other mode only records the mode.
	 */
	protected void setCurrentMode(int mode) {
		this.arity = mode;
		if (mode == 0) {
			ChartPropertyKit.setInt(this.baseDocument, this.sourceIndex, 196608, 16422, 0);
			ChartPropertyKit.setInt(this.baseDocument, this.sourceIndex, 196608, 16423, 0);
		} else if (mode == 1) {
			ChartQuery.clearProperty(this.baseDocument, this.sourceIndex, 196608, -1, -1,
					16422, false);
			ChartQuery.clearProperty(this.baseDocument, this.sourceIndex, 196608, -1, -1,
					16423, false);
		} else if (mode == 2) {
			int value = ChartPropertyKit.getInt(this.document, this.objectId, 196608, 16422);
			ChartPropertyKit.setInt(this.baseDocument, this.sourceIndex, 196608,
					16422, value);
			value = ChartPropertyKit.getInt(this.document, this.objectId, 196608, 16423);
			ChartPropertyKit.setInt(this.baseDocument, this.sourceIndex, 196608,
					16423, value);
		}

	}

	protected boolean isSuppressed() {
		return this.hasMode;
	}

	private void loadFlags() {
		int bits = ChartPropertyKit.getBits(this.baseDocument, this.sourceIndex, 0x30000, -197);
		this.altSheet = ChartPropertyKit.isBitSet(bits, 2);
		this.autoFit = ChartPropertyKit.isBitSet(bits, 3);
		this.showGrid = ChartPropertyKit.isBitSet(bits, 4);
		this.showLegend = ChartPropertyKit.isBitSet(bits, 5);
		this.modified = ChartPropertyKit.isBitSet(bits, 6);
		this.fixedAspect = ChartPropertyKit.isBitSet(bits, 7);
		this.dirty = ChartPropertyKit.isBitSet(bits, 9);
		// The four allow flags restart at true on every load. They change only when both object
		// lists are non-empty.
		this.autoMinY = true;
		this.allowNone = true;
		this.allowBlank = true;
		this.allowError = true;
		if (!(args == null || args.length == 0 || cachedObjects == null || cachedObjects.length == 0)) {
			this.blockCount = ChartPropertyKit.getGroupCount(this.baseDocument, this.sourceIndex);
			if (this.blockCount > 1) {
				// keys must hold at least one entry. primary ends as the last key whose order
				// value is below that of keys[0], or keys[0] if there is none.
				int[] keys = ChartQuery.getSeriesIndexes(this.baseDocument, this.sourceIndex, true, false, false);
				int firstOrder = ChartPropertyKit.getItemInt(this.baseDocument, this.sourceIndex, 0xA0000, keys[0],
						16242);
				int primary = keys[0];

				for (int index = 1; index < keys.length; ++index) {
					if (firstOrder > ChartPropertyKit.getItemInt(this.baseDocument, this.sourceIndex, 0xA0000,
							keys[index], 16242)) {
						primary = keys[index];
					}
				}

				int type = ChartPropertyKit.getSeriesType(this.baseDocument, this.sourceIndex, primary) >> 16;
				// Types 7, 6 and 3 turn off allowBlank. allowError stays on only for type 7.
				if (type == 7 || type == 6 || type == 3) {
					this.allowError = type == 7;
					this.allowBlank = false;
				}

				int order = ChartPropertyKit.getItemInt(this.baseDocument, this.sourceIndex, 0xA0000, keys[0],
						16242);
				int last = keys[0];

				for (int index = 1; index < keys.length; ++index) {
					if (order < ChartPropertyKit.getItemInt(this.baseDocument, this.sourceIndex, 0xA0000,
							keys[index], 16242)) {
						int candidate = keys[index];
					}
				}

				int[] cacheIds = ChartQuery.getSeriesIndexes(this.baseDocument, this.sourceIndex, false, false,
						false);
				// Without secondary series, the last group is used, and allowNone and autoMinY
				// mirror the primary group's flags.
				if (cacheIds == null) {
					this.groupIndex = this.blockCount - 1;
					this.allowNone = this.allowError;
					this.autoMinY = this.allowBlank;
				} else {
					int secondOrder = ChartPropertyKit.getItemInt(this.baseDocument, this.sourceIndex, 0xA0000,
							cacheIds[0], 16242);
					int secondary = cacheIds[0];

					for (int index = 1; index < cacheIds.length; ++index) {
						if (secondOrder > ChartPropertyKit.getItemInt(this.baseDocument, this.sourceIndex, 0xA0000,
								cacheIds[index], 16242)) {
							secondary = cacheIds[index];
						}
					}

					int value = ChartPropertyKit.getSeriesInt(this.baseDocument, this.sourceIndex, 0xA0000, secondary,
							16243, false);
					// A secondary series without its own type falls back to the chart-wide packed
					// type.
					if (value == Integer.MAX_VALUE) {
						value = ChartPropertyKit.getInt(this.baseDocument, this.sourceIndex, 0x30000, 16209);
					}

					int secondaryType = value >> 16;
					if (secondaryType == 7 || secondaryType == 6 || secondaryType == 3) {
						this.allowNone = secondaryType == 7;
						this.autoMinY = false;
					}
				}
			} else {
				// With a single group, allowNone and autoMinY are always false.
				int type = ChartPropertyKit.getInt(this.baseDocument, this.sourceIndex, 0x30000, 16209) >> 16;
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
	 * Any item other than 0 or 2 reaches dropAt with a null event.
	 */
	public void applyMode(int item) {
		this.update(this.chartType, this.subType, item, null, null);
	}

	public void update(int type, int newType, int operation, String lineStyle, DropEvent event) {
		if (ChartHelper.isUnsupportedType(type)) {
			type = 0;
		}

		if (ChartHelper.isUnsupportedSubType(type, newType)) {
			newType = 0;
		}

		// The new type is stored before validation, so it stays on the page even when validation
		// stops the update.
		this.chartType = type;
		this.subType = newType;
		if (!this.validate(this.host.getDataRanges())) {
			return;
		}

		// State 3 always stops the update, after showing a message chosen by subtype.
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

		// Chart type 9 needs a matching value count: 3 for subtype 0, 4 for subtypes 1 and 2, and
		// 5 for subtype 3.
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
		if (this.cachedObjects == null || this.cachedObjects.length <= 1) {
			int updated = ChartPropertyKit.setBit(ChartPropertyKit.getBits(this.baseDocument,
					this.sourceIndex, 0x30000, -197), false, 3);
			ChartPropertyKit.setBits(this.baseDocument, this.sourceIndex, 0x30000,
					-197, updated);
		}

		ChartStyler.apply(this.baseDocument, this.sourceIndex, 0);
		if (this.chartType == 9) {
			// For type 9 this dereferences cachedObjects, which must therefore be non-null.
			if (this.subType == 0 && this.cachedObjects.length == 3) {
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.sourceIndex, 0xA0000, 2, 30, -163, 2);
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.sourceIndex, 0xA0000, 2, 30, -162, 6);
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.sourceIndex, 0xA0000, 2, 30, -161, 3);
			}

			if (this.subType == 2 && this.cachedObjects.length == 4) {
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.sourceIndex, 0xA0000, 3, 30, -163, 2);
				ChartPropertyKit.setItemValue(this.baseDocument,
						this.sourceIndex, 0xA0000, 3, 30, -162, 6);
			}
		}

		// Operation 2 inserts a chart titled with lineStyle, or with the caption when lineStyle is
		// null. Operation 0 inserts a shape and keeps the current title when lineStyle is null.
		// Any other operation drops at the event.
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
		} else {
			this.dropAt(event);
		}
	}

	protected boolean validate(Vector errorInfo) {
		return this.prepare(errorInfo, true);
	}

}
