package emo.chart.dialog.wizard;

import emo.chart.control.ChartController;
import emo.chart.control.ChartStyler;
import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;
import emo.doors.DrawObject;
import emo.doors.ResourceLib;
import emo.doors.format.FormatOptions;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

import engine.chart.data.ChartDataKit;
import engine.office.action.WizardModel;
import engine.office.kit.AuthorInfo;
import engine.office.model.shape.TextShape;
import engine.text.box.TextBox;

/**
 * Wizard model for one chart. Settings are written straight into baseDocument, addressed by
 * objectId, and mirrored in the fields the getters return. The document/sourceIndex pair is only
 * read, as the source chart that some setters compare against or copy from.
 */
public class ChartWizardPage implements WizardModel {

	protected int chartKind; // 图表种类

	private int chartSubKind; // 图表子种类

	protected AuthorInfo owner; // 图表所属的编辑组件

	protected ChartDocument document; // 浏览模式图表的模型的载体

	public ChartDocument baseDocument; // 编辑模式图表的模型的载体

	/**
	 * -1 means no source chart. The data-label and minor-grid setters read the source flags only
	 * when this is above 0, so index 0 also counts as no source.
	 */
	protected int sourceIndex = -1;

	public int objectId = -1; // 编辑模式下图表的索引

	private String title; // 保存标题

	protected int count; // 选项个数

	protected int chartType; // 图表一级类型

	protected int subType; // 图表二级类型

	private int cachedType;

	protected boolean enabled = true; // 标识是否可用

	private String caption = ""; // 标题文字

	private Object[] args; // 数值选区

	private boolean dirtyFlag; // 是否被锁

	/*
	 * 属性使用的字段
	 */
	private boolean showGrid = true; // 显示图例

	private boolean showLegend = true; // 显示坐标轴

	private boolean modified; // 显示数据标记

	private boolean fixedAspect; // 显示次要网格线

	private boolean dirty; // 链接到源数据

	private boolean allowBlank = true; // 自动缩放

	private boolean allowError = true; // 自动大小

	private boolean autoMinY = true; // 圆角边角

	private boolean allowNone = true; // 加粗

	private boolean borderFlag;

	private boolean altFlag;

	private boolean filled;

	private boolean gapFlag;

	private boolean dashed;

	private boolean exploded;

	private boolean hasErrorBars;

	private boolean borderVisible;

	private boolean editable;

	private boolean fourthSeriesFlagB;

	private boolean autoFit = true; // 随单元格大小拉大缩小

	private boolean frozen;

	private int cornerRadius = 4;

	private boolean altSheet;

	private boolean antialiased = true; // 平滑条线和文本

	private DrawObject labelSource;

	private DrawObject axisShape;

	private DrawObject dataLabelTitle; // 标题文本对象

	private DrawObject fifthAttr;

	private int colCount;

	private int optionMask;

	private String commonText = "";

	/**
	 * Records which groups of settings changed, one bit per group. Bit 0 is the caption, bit 1
	 * legend/axis, bit 3 printable/depth, bit 4 appearance mode/label, and bit 5
	 * transparency/antialiasing.
	 */
	private int flagsAll;

	private String fontName;

	private int baseFlags;

	private int[] itemIds;

	private int[] categoryIndexes;

	private int[] pointFlags;

	private int[] categoryIds;

	/*
	 * 坐标轴使用的字段
	 */
	private float minValue = -1;

	private float maxValue = -1;

	private float maxX = -1;

	protected int state = 0;

	protected int lineIndex = -1;

	private ISolidObject solidObject;

	private int initCount = 0;

	protected int groupIndex = -1;

	private IShapeMediator shapeMediator;

	protected ChartController chartControl;

	private int arity;

	private boolean hasMode;

	private boolean changed;

	private boolean linkedFlag;

	public AppContext2 context;

	private boolean flagged;

	/**
	 * 判断选区是否正确
	 * 
	 * @return true-选区不正确，否则false
	 */
	protected boolean needsUpdate() {
		// Returns true when the current selection cannot be used. For chartType 9 the value count
		// must match the sub type: 0 needs 3 values, 1 and 2 need 4, and 3 needs 5. In state -1
		// these sub types always fail whatever the count. State 3 applies the same count rule to
		// any chart type. Sub types outside 0..3 never fail the count test.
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
			// In state 0 only the chartType 9 count check can reject the selection.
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
	 * 生成选项字符串
	 * 
	 * @return 选项字符串数组
	 */
	protected String[] getLabels() {
		return ChartHelper.createOptionStrings(count, chartKind, chartSubKind,
				owner);
	}

	/**
	 * 获取图表名称
	 * 
	 * @return 图表名称
	 */
	protected String getTitleText() {
		// Only kind 0 with sub kind 2 uses the stored title, falling back to the owner's title
		// while none is stored. Every other kind shows the document name.
		if (chartKind == 0
				&& chartSubKind == 2) {
			return title == null ? owner.getTitle() : title;
		}
		return owner.getDocumentInfo().getName();
	}

	/**
	 * 生成标题文本
	 * 
	 * @return 标题文本
	 */
	protected String getCaption() {
		return ChartHelper.createCaption(chartKind, chartSubKind, owner);
	}

	/**
	 * 构造格式选项类的对象
	 * 
	 * @return 格式选项类对象
	 */
	protected FormatOptions createFormatOptions() {
		FormatOptions format = new FormatOptions();
		format.setSource(owner.getSource());
		format.setFormat(owner.getFormat());
		format.setLayout(owner.getLayout());
		return format;
	}

	/**
	 * 获取标识位值
	 * 
	 * @return 标识位值
	 */
	protected int getPlacement() {
		// Maps sub kind 2 to 0 and sub kind 1 to 2. Any other sub kind gives 1.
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
	 * 返回选区值
	 * 
	 * @return 选区值
	 */
	public Object[] getValues() {
		return args;
	}

	/**
	 * 返回组件个数
	 * 
	 * @return 组件个数
	 */
	public int getValueCount() {
		// With no selection this is 0, and countPending is not called.
		return args == null ? 0 : countPending();
	}

	/* ----------------------------------------------- */
	/* ------------------Axis Panel use end----------- */
	/* ----------------------------------------------- */

	/* ----------------------------------------------- */
	/* ------------------Property Panel use start----- */
	/* ----------------------------------------------- */

	/**
	 * 判断是否隐藏
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isLocked() {
		return dirtyFlag;
	}

	/**
	 * 判断是否显示图例
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isShowLegend() {
		return showGrid;
	}

	/**
	 * 判断是否显示坐标轴
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isShowAxis() {
		return showLegend;
	}

	/**
	 * 判断是否显示数据标志
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isShowDataLabels() {
		return modified;
	}

	/**
	 * 判断是否显示次要网格线
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isShowMinorGrid() {
		return fixedAspect;
	}

	/**
	 * 判断是否链接到源数据
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isLinked() {
		return dirty;
	}

	/**
	 * 判断是否自动缩放
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isAutoScale() {
		return allowBlank;
	}

	/**
	 * 判断是否自动大小
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isAutoSize() {
		return allowError;
	}

	/**
	 * 判断是否圆边角
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isRounded() {
		return autoMinY;
	}

	/**
	 * 判断是否加粗
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isBold() {
		return allowNone;
	}

	/**
	 * 判断对象是否填充
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isFilled() {
		return borderFlag;
	}

	/**
	 * 判断对象是否平滑
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isSmoothed() {
		return gapFlag;
	}

	/**
	 * 判断对象是否交叉
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isDashed() {
		return dashed;
	}

	/**
	 * 判断对象部分是否可见
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isPartBVisible() {
		return altFlag;
	}

	/**
	 * 判断部分是否展开
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isExploded() {
		return exploded;
	}

	/**
	 * 判断对象是否有填充
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isFilledFlag() {
		return filled;
	}

	/**
	 * 判断对象是否可隐藏
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isHidden() {
		return hasErrorBars;
	}

	/**
	 * 判断对象是否显示标记
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isMarkerVisible() {
		return editable;
	}

	/**
	 * 判断对象是否显示线
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isLineVisible() {
		return fourthSeriesFlagB;
	}

	/**
	 * 判断对象是否显示边框
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isBorderVisible() {
		return borderVisible;
	}

	/**
	 * 判断图表是否被冻结
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isFrozen() {
		return frozen;
	}

	/**
	 * 判断图标是否随单元格拉伸
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isPrintable() {
		return autoFit;
	}

	/**
	 * 获取图表单元格深度
	 * 
	 * @return 返回深度
	 */
	public int getDepth() {
		return cornerRadius;
	}

	/**
	 * 判断图表单元格及其内容是否透明
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isTransparent() {
		return altSheet;
	}

	/**
	 * 判断是否启用抗锯齿
	 * 
	 * @return boolean 表示该项是否选中
	 */
	public boolean isAntialiased() {
		return antialiased;
	}

	/**
	 * 设置是否显示图例
	 * 
	 * @param b true, 图表包含图例,否则false
	 */
	public void setShowLegend(boolean b) {
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		// Read-modify-write of the shared flag word, so only bit 4 changes and the other options
		// stored in the same word keep their values.
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		// This local objectId holds the new flag word, not a chart index. The field this.objectId
		// is still the index.
		int objectId = ChartPropertyKit.setBit(iA, b, 4);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		// 设置标记对象
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 1);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		showGrid = b;
	}

	/**
	 * 设置是否显示坐标轴
	 * 
	 * @param b true,图表包含坐标轴,否则false
	 */
	public void setShowAxis(boolean b) {
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		int objectId = ChartPropertyKit.setBit(iA, b, 5);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		// 设置标记对象
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 1);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, this.objectId, true);
		showLegend = b;
	}

	/**
	 * 设置是否链接到源数据
	 * 
	 * @param b true, 链接到源数据,否则false
	 */
	public void setLinked(boolean b) {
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
	 * 设置是否显示数据标志
	 * 
	 * @param b true,显示数据标志, 否则false
	 */
	public void setShowDataLabels(boolean b) {
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		// Bit 6 of the shared flag word. The minor-grid setter uses bit 7 of the same word.
		int objectId = ChartPropertyKit.setBit(iA, b, 6);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		boolean flag = modified;
		// Compare against the source chart's own bit 6 when there is a source. Otherwise compare
		// against the value held before this call.
		if (sourceIndex > 0) {
			int iA2 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, -197);
			flag = ChartPropertyKit.hasBit(iA2, 6);
		}

		// The new value matches the source chart, so per-point values under -180 and the 59 flags
		// are copied back from the source chart. The copy is skipped when bit 7 (minor grid) is
		// set in the new word.
		if (b == flag) {
			// 与源图表一致时, 从源图表复制数据点属性
			if (groupIndex >= 0 && !ChartPropertyKit.hasBit(objectId, 7)) {
				int[] ids = ChartDataKit.getIds(baseDocument, this.objectId, groupIndex);
				// Walks the ids of group groupIndex in the edited chart. Each id is read from the
				// source chart at the same id.
				for (int j = 0; j < ids.length; j++) {
					int gm = ChartPropertyKit.readItem(document, sourceIndex, 655360, ids[j], -180);
					ChartPropertyKit.writeItem(baseDocument, this.objectId, 655360, ids[j], -180, gm);
				}
				int op3 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, 59);
				objectId1 = ResourceLib.mergeFlags(document.getModel().getHandle(), baseDocument.getModel().getHandle(),
						268435503, op3, baseDocument.getVersion());
				ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, 59, objectId1);
			}
			fixBorderSides(false);

			// Bit 8 of part 3 follows the source chart here. In the mismatch branch it is only
			// ever set, never cleared.
			int iA3 = ChartPropertyKit.readPart(baseDocument, this.objectId, 131072, 3, 29, -140);
			boolean sourceFlag = ChartPropertyKit.hasBit(
					ChartPropertyKit.readPart(document, sourceIndex, 131072, 3, 29, -140), 8);
			objectId1 = ChartPropertyKit.setBit(iA3, sourceFlag, 8);
			ChartPropertyKit.writePart(baseDocument, this.objectId, 131072, 3, 29, -140, objectId1);
		} else {
			// 与源图表不一致时, 清除数据点属性
			if (groupIndex >= 0) {
				int[] ids = ChartDataKit.getIds(baseDocument, this.objectId, groupIndex);
				for (int j = 0; j < ids.length; j++) {
					ChartPropertyKit.writeItem(baseDocument, this.objectId, 655360, ids[j], -180, 0);
				}
				int iA3 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, 58);
				objectId1 = ResourceLib.mergeFlags(document.getModel().getHandle(), baseDocument.getModel().getHandle(),
						268435503, iA3, baseDocument.getVersion());
				ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, 59, objectId1);
			}
			fixBorderSides(false);

			// Turning the option off leaves bit 8 of part 3 as it was.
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
	 * 设置是否显示次要网格线
	 * 
	 * @param b true,显示次要网格线,否则false
	 */
	public void setShowMinorGrid(boolean b) {
		Object model = baseDocument;
		int op = 196608;
		int objectId1 = this.objectId;
		int iA = ChartPropertyKit.readFlags((ChartDocument) model, objectId1, op, -197);
		// Mirrors setShowDataLabels with the roles of bits 6 and 7 swapped, and works on part 2
		// instead of part 3.
		int objectId = ChartPropertyKit.setBit(iA, b, 7);
		ChartPropertyKit.writeFlags(baseDocument, this.objectId, 196608, -197, objectId);
		boolean flag = fixedAspect;
		if (sourceIndex > 0) {
			int iA2 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, -197);
			flag = ChartPropertyKit.hasBit(iA2, 7);
		}
		if (b == flag) {
			// 与源图表一致时, 从源图表复制数据点属性
			if (groupIndex >= 0 && !ChartPropertyKit.hasBit(objectId, 6)) {
				int[] ids = ChartDataKit.getIds(baseDocument, this.objectId, groupIndex);
				for (int k = 0; k < ids.length; k++) {
					int gm = ChartPropertyKit.readItem(document, sourceIndex, 655360, ids[k], -180);
					ChartPropertyKit.writeItem(baseDocument, this.objectId, 655360, ids[k], -180, gm);
				}
				int op3 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, 59);
				objectId1 = ResourceLib.mergeFlags(document.getModel().getHandle(), baseDocument.getModel().getHandle(),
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
			// 与源图表不一致时, 清除数据点属性
			if (groupIndex >= 0) {
				int[] ids = ChartDataKit.getIds(baseDocument, this.objectId, groupIndex);
				for (int k = 0; k < ids.length; k++) {
					ChartPropertyKit.writeItem(baseDocument, this.objectId, 655360, ids[k], -180, 0);
				}
				int iA3 = ChartPropertyKit.readFlags(document, sourceIndex, 196608, 58);
				objectId1 = ResourceLib.mergeFlags(document.getModel().getHandle(), baseDocument.getModel().getHandle(),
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
	 * 设置是否为某种部分渲染
	 * 
	 * @param partType 区域对象的类型
	 * @param value true 为部分渲染, 否则false
	 */
	public void setPartVisible(int partType, boolean value) {
		// Part types come in pairs that share one item word: 0/1 use item 0, 2/3 use item 1, and
		// 4/5 use item 4. The lower type of each pair sets bit 1 and the higher sets bit 6. Any
		// other type writes nothing but still marks the chart changed.
		if (partType == 0) {
			borderFlag = value;
			Object model = baseDocument;
			int iA = ChartPropertyKit.readItem((ChartDocument) model, this.objectId, 131072, 0, -190);
			iA = ChartPropertyKit.setBit(iA, value, 1);
			ChartPropertyKit.writeItem(baseDocument, this.objectId, 131072, 0, -190, iA);
		} else if (partType == 2) {
			altFlag = value;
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
	 * 设置是否显示 series
	 * 
	 * @param partType 系列 series
	 * @param value 是否显示
	 */
	public void setSeriesFlag(int partType, boolean value) {
		// Same pairing as setPartVisible: 0/1 use item 2 and 2/3 use item 3, with bit 1 and bit 6
		// respectively. Other values only mark the chart changed.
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
	 * 设置图表是否可扩放
	 * 
	 * @param flag true,可扩放, 否则false
	 */
	public void setPrintable(boolean flag) {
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
	 * 设置图表单元格深度
	 * 
	 * @param d 图表单元格深度
	 */
	public void setDepth(int d) {
		// Writes the depth, then clears the dependent settings 16221–16224 and 16211–16214 for
		// every entry, so stale values do not survive a depth change.
		cornerRadius = d;
		ChartPropertyKit.writeSetting((ChartDocument) baseDocument, objectId, 458752, 16220, d);
		// 清除指定范围内的属性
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
		// Depths 1 and 3 store 0 under 16225, and 2, 4 and 5 store 1. Any other depth leaves 16225
		// untouched.
		if (d == 1 || d == 3) {
			ChartPropertyKit.writeSetting(baseDocument, objectId, 458752, 16225, 0);
		} else if (d == 4 || d == 2 || d == 5) {
			ChartPropertyKit.writeSetting(baseDocument, objectId, 458752, 16225, 1);
		}
		// itemIds is filled only by setLabel. Until setLabel has run, no per-item value is written
		// here.
		if (itemIds != null) {
			for (int j = 0; j < itemIds.length; j++) {
				ChartPropertyKit.writeItem(baseDocument, objectId, 655360, itemIds[j], -181, 1);
			}
		}
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 3);
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, objectId, true);
	}

	/**
	 * 设置图表和其内容是否被冻结
	 * 
	 * @param a11 true,被冻结, 否则false
	 */
	public void setFrozen(boolean a11) {
		frozen = a11;
		ChartPropertyKit.writeSetting((ChartDocument) baseDocument, objectId, 458752, 16628, a11 ? 1 : 0);
	}

	/**
	 * 设置图表单元格及其内容是否透明
	 * 
	 * @param b true 透明, 否则false
	 */
	public void setTransparent(boolean b) {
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
	 * 设置是否启用抗锯齿
	 * 
	 * @param b true 启用抗锯齿, 否则false
	 */
	public void setAntialiased(boolean b) {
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
	 * 返回当前选中的情况对话框
	 * 
	 * @return mode 当前选中的情况对话框
	 */
	public int getMode() {
		return colCount;
	}

	/**
	 * 返回指定数据标签的文本
	 * 
	 * @return label 数据标签的文本
	 */
	public String getLabel() {
		return commonText;
	}

	/**
	 * 返回当前选中区域格式
	 * 
	 * @return modeFlags 当前选中区域格式
	 */
	public int getModeFlags() {
		return optionMask;
	}

	/**
	 * 设置样式的模型
	 * 
	 * @param mode 图表的样式模型
	 * @param markMode 样式选区范围
	 */
	public void applyMode(int mode, int markMode) {
		// Mode 0 removes the appearance. The removal runs only if a mode was set before, so
		// repeated calls with 0 do nothing to the document.
		if (mode == 0) {
			if (colCount != 0) {
				//清除外观
				ChartDataKit.clearFlag(
						baseDocument, objectId, 196608, -1, -1,
						31, true);
				//重新写入外观文字
				if (!"".equals(commonText)) {
					ChartPropertyKit.writeText((ChartDocument) baseDocument, objectId, 196608, 31, 125, commonText);
				}
				//清除item组合外观
				if (itemIds != null) {
					int length = itemIds.length;
					for (int i = 0; i < length; i++) {
						ChartDataKit.clearFlag(
								baseDocument, objectId, 655360, itemIds[i],
								-1, 31,
								true);
					}
				}
				//清除item组合外观文字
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
			//清除item组合外观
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
		} else { //设置外观
			// Builds six bits: each bit set in markMode is taken from baseFlags, and each clear
			// bit is taken from mode. Example: markMode 0b000101, baseFlags 0b110011 and mode
			// 0b001110 give marks 0b001011 (11). Bits above bit 5 of mode and baseFlags are
			// dropped.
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
			//文本数据组
			ChartPropertyKit.writeCode(
					baseDocument, objectId, 196608,
					31, -134, marks);
			//文本数据项
			if (itemIds != null) {
				int length = itemIds.length;
				for (int i = 0; i < length; i++) {
					// pointFlags is indexed in step with itemIds and must be at least as long.
					// Points whose flags are 0 keep their own style.
					if (pointFlags[i] != 0) {
						ChartStyler.applyStyle(
								baseDocument, objectId, pointFlags[i], mode, marks, markMode,
								itemIds[i], true);
					}
				}
			}
			//文本数据组部件
			if (categoryIndexes != null) {
				// Reading itemIds.length here needs itemIds to be non-null whenever
				// categoryIndexes is non-null.
				int length = categoryIndexes.length;
				for (int i = 0; i < length; i++) {
					int index = 0;
					int temp;
					for(int j=0;j<itemIds.length;j++){
						// The high 16 bits of a category index name the item it belongs to. For
						// example, 0x00030002 belongs to item id 3. If several items match, the
						// last one wins. If none match, index stays 0.
						temp = categoryIndexes[i]>>16;
						if( temp == itemIds[j]) {
							index = j;
						}
					}
					// The combined marks are added only to flags that are not Integer.MAX_VALUE
					// and have bit 6 clear. Other flags are used unchanged.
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
		flagsAll = ChartPropertyKit.setBit(flagsAll, true, 4);
		// Stored so that getMode and getModeFlags report the last applied values and a later mode
		// 0 knows there is something to clear.
		colCount = mode;
		optionMask = markMode;
		hasMode = colCount != 0;
		ChartPropertyKit.markChanged((ChartDocument) baseDocument, objectId, true);
	}

	/**
	 * 设置选中项的内容
	 * 
	 * @param label 选中项的内容
	 */
	public void setLabel(String label) {
		// Both arrays are refreshed from the document on every call. applyMode and setDepth use
		// whatever was fetched by the last setLabel call.
		categoryIndexes= ChartDataKit.getCategoryIndexes((ChartDocument) baseDocument, objectId);
		itemIds=ChartDataKit.getItemIds((ChartDocument) baseDocument, objectId);
		// label must not be null. An empty label writes nothing to the document but still replaces
		// commonText and sets bit 4.
		if (!label.equals("")) {
			//给图表添加外观文本
			ChartPropertyKit.writeText(
					baseDocument, objectId, 196608,
					31, 125, label);
			//清除item组的外观文本
			if (itemIds != null) {
				int length = itemIds.length;
				for (int i = 0; i < length; i++) {
					ChartDataKit.clearFlag(
							baseDocument, objectId, 655360, itemIds[i],
							31, 125,
							true);
				}
			}
			//清除item项的外观文本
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
		// The same text as before returns without marking the chart changed. A null text never
		// matches, so it always goes through the removal path below.
		if(txt != null && txt.equals(caption)){
			 return;
		}
		// Null or empty text removes the title object from the chart and drops the cached
		// reference, so the next non-empty text builds a new one.
		if(txt == null || txt.length() == 0){	
		    dataLabelTitle = null;
		    ChartDataKit.detach((ChartDocument) baseDocument, objectId, 786432, 4);
		} else if(dataLabelTitle == null) {
			// Title text is always stored with a trailing newline. Every write path below appends
			// one as well.
			dataLabelTitle = new TextBox(
					ChartPropertyKit.readFlags(baseDocument, objectId, 196608, 10),
					(txt + "\n").toCharArray(), (ChartDocument) baseDocument);
			ChartDataKit.attach((ChartDocument) baseDocument, objectId, 786432, 4, dataLabelTitle);
										
			ChartPropertyKit.writePart(baseDocument, objectId, 786432, 4, 26, -255, 90);
		} else {		
			// A TextBox created by this class is edited in place. Any other title shape has its
			// content replaced through the document.
			if (dataLabelTitle.getType() == 4325376) {
				((TextBox) dataLabelTitle).setChars((txt + "\n").toCharArray());
			} else {
				// A negative value for flag 10 makes the document flush pending changes before the
				// text is replaced.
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
	
}
