package emo.chart.dialog.wizard;

import emo.chart.control.ChartControlOps;
import emo.chart.control.ChartController;
import emo.chart.control.ChartLayout;
import emo.chart.control.ChartRefresher;
import emo.chart.control.ChartStyleHelper;
import emo.chart.control.ChartUiHelper;
import emo.commonkit.ChartPropertyKit;
import emo.commonkit.ColorUtil;
import emo.commonkit.DlgUtility;
import emo.commonkit.ShapeUtil;
import emo.doors.ChartDocument;
import emo.doors.DocumentOps;
import emo.doors.ScatterLayer;
import emo.doors.undo.ShapeEdit;
import emo.ebeans.UIConstants;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.chart.canvas.ChartCanvas;
import app.chart.data.ChartObjectData;
import app.chart.data.ChartObjectFactory;
import app.chart.style.ChartStyle;
import app.chart.style.ChartTypes;
import app.dialog.design.ChartDesignDlg;
import app.history.edit.event.UndoEvents;
import app.prefs.chart.options.ChartOptions;
import app.shape.EditCallback;
import app.shape.ShapeEvents;
import app.shape.mediator.ObjectArrayUtil;
import app.shape.mediator.ShapeMediator;
import app.sheet.book.AuthorInfo;
import app.sheet.book.SheetView;
import app.sheet.book.Workbook2;
import app.sheet.state.ChartState;
import app.sheet.state.DialogHandler;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * 图表向导
 */
public class ChartWizardPage implements DialogHandler {

    protected AuthorInfo host;
	/**
	 * sheet
	 */
	protected AuthorInfo owner;
    /**
     * 所在文档
     */
    protected ChartDocument document;
    public ChartDocument baseDocument;
    protected int sourceIndex = -1;
    public int objectId = -1;
    protected int count;
    protected int chartType;
    protected int subType;
    protected int chartKind;
    private int chartSubKind;
    private int cachedType;
    protected boolean enabled = true;

    private String titleText = "";
    private String firstText = "";
    private String footerText = "";
    private String caption = "";

    private boolean showGrid = true;
    private boolean showLegend = true;

    private boolean fixedAspect;
    private boolean borderFlag;
    private boolean secondFlag;

    private boolean hasErrorBars;
    private boolean borderVisible;
    private boolean autoFit = true;
    private int cornerRadius = 4;
    private boolean altSheet;
    private boolean antialiased = true;
    private int optionMask;
    private String fontName;
    private int[] categoryIndexes;
    private float maxX = -1F;


    private ISolidObject solidObject;
    private IShapeMediator shapeMediator;


	/**
	 * 图表新建图表图形对象
	 */
	protected boolean insertShape(String title) {

        // Returns false only after showing a message, with nothing changed. Every other exit
        // returns true, including the early ones that leave the chart untouched.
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
		//用于获取数据源区域是否跨表
		boolean isCrossBoundary = false;

		if (count == 0 && book.getSheet(title).getId()
				!= owner.getId()) {
			// 源数据表
			sheet = book.getSheet(title);
			// 经只读保护校验
			if (sheet != null && sheet.isProtected() && (sheet.getProtectFlags() & 0x2000) == 0) {
				MessageBox.show("w11393");
				return false;
			}
			doc = sheet.getDocument();
			//记录原有的字段信息
			font = ChartPropertyKit.getAttribute(document, sourceIndex, 196608,
					32703);
			font = DocumentOps.copyAttribute(32703, font,
					this.document, sheet.getDocument(), 1);

			// Both the sheet id and the binder id are compared, because a sheet id alone does not
			// tell sheets of different binders apart. A match means the chart host is the target
			// itself, so nothing is created.
			if(this.host != null && ChartHelper.isChartHost(this.host) && this.host.getId() == sheet.getId()
					&&this.host.getBinder().getBinderId() == sheet.getBinder().getBinderId()){
				return true;
			}
		} else if(book != null && book.getSheet(title) != null && book.getSheet(title).isProtected()
				&& (book.getSheet(title).getProtectFlags() & 0x2000) == 0){
			MessageBox.show("w11393");
			return false;
		}

		if (this.host != null && ChartHelper.isChartHost(this.host) && this.host.getId() == this.owner.getId()
				&&this.host.getBinder().getBinderId() == this.owner.getBinder().getBinderId()){
			return true;
		}

		if (chartKind == 0) {
			if (this.chartSubKind == 1) {
				chartData = (ChartObjectData) this.owner.getCellObject(this.owner.getActiveRow(),
                        this.owner.getActiveColumn());
			} else if (this.chartSubKind == 2) {
				chartData = (ChartObjectData) book.getChartData(this.owner.getMainSheet().getId());
				rOld = ChartPropertyKit.getSeriesObjects(chartData.getDataDocument(), chartData.getDataIndex());
				com = chartData.getController();
				// An empty series set leaves the chart sheet as it is.
				if (ChartControlOps.isEmptySeries(rOld)) {
					return true;
				}
				ChartLayout rela = com.getLayoutInfo();
				Rectangle ir = rela.getPlotArea();
				if (rOld != null) {
					isCrossBoundary = ChartControlOps.crossesBoundary(rOld, rela.getSourceDocument(), rela
									.getSourceSheet(), rela.getSourceIndex());
				}
				// A zero-area plot area, or a series range crossing the source boundary, falls
				// back to the whole chart. Otherwise the plot area is shifted by the layout
				// offset, for example (10,20,300,200) with offset (5,8) becomes (15,28,300,200).
				if (ir.width * ir.height == 0 || isCrossBoundary) {
					rect.setBounds(0, 0, com.getChartWidth(), com.getChartHeight());
				} else {
					rect.setBounds((int) (ir.getX() + rela.getOffsetX()), (int) (ir
							.getY() + rela.getOffsetY()), (int) ir.getWidth(), (int) ir
							.getHeight());
				}
			} else {
				chartData = (ChartObjectData) this.solidObject.getDataByPointer();
                index = this.solidObject.getCellPosition();
                rOld = ChartPropertyKit.getSeriesObjects(chartData.getDataDocument(), chartData
						.getDataIndex());
			}
		}
		// Events stay off from here until the restore just before the final return. Every early
		// return sits above this line, so any return added below it must restore evt first or
		// events stay disabled.
		boolean evt = ctx.isEventEnabled();
		ctx.setEventEnabled(false);
		if (doc == null) {
			doc = document;
		}
		int chartIndex = DocumentOps.copyChart(baseDocument, objectId, doc, -1,
				33554432);

		if (font != -1) {
			ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
					32703, font);
            ChartControlOps.transferTitle(this.document, this.sourceIndex, doc, chartIndex);
		}

		ISolidObject[] rNew = ChartPropertyKit.createSeriesObjects(doc, chartIndex, true);

		// Per-series state from the replaced chart is carried over to the new series objects when
		// both exist.
		if (rOld != null && rNew != null) {
			ObjectArrayUtil.copyStates(rOld, rNew);
		}

		if (chartKind == 0) {
			if (this.chartSubKind == 1) {
				Container parent = chartData.getController().getParent();

				if (parent instanceof SheetView) {
					((SheetView) parent).query(46, null);
				}
				DocumentOps.setSource(this.document, this.sourceIndex, document
                        .getDocId());
				this.owner.setCellObject(this.owner.getActiveRow(), this.owner.getActiveColumn(),
                        this.owner.getCellData(this.owner.getActiveRow(), this.owner.getActiveColumn()).copy(null));
				this.owner.refreshRow(this.owner.getActiveRow(), true, null);
			} else if (this.chartSubKind == 2) {
				book.getBookView().getSelection().setSelectedSheets(new AuthorInfo[]{this.owner});
				book.activateSheets(new int[]{this.owner.getId()});
				// Attribute 19 is applied only when the check returns 1.
				int status = ChartPropertyKit.checkAttribute(doc, chartIndex, 196608,
						19, -210, false);
				if (status == 1) {
					ChartObjectFactory.applyAttribute(doc, chartIndex, 196608,
							-1, -1, 19,
							true);
				}
			} else {
			      if (count == 0 && this.owner.getId() != book.getSheet(title).getId()){
			          if(this.shapeMediator != null){
			              chartData.stopEdit((EditCallback) this.shapeMediator.getView());
			              this.shapeMediator.deleteSelectObjects();
			          }
	                  // Moving the chart to another sheet deletes the old selected shape first.
	                  // The source is then set with bit 0x2000000 added, and both pointers are
	                  // redirected to this document.
	                  DocumentOps.setSource(this.document, this.sourceIndex, document
                              .getDocId() | 0x2000000);
	                  DocumentOps.setPointer(this.document,
                              48, this.solidObject.getDataPointer(), document.getDocId());
	                  DocumentOps.setPointer(this.document,
                              26, this.solidObject.getShapePointer(), document.getDocId());
			      }else if (count == 0 && this.owner.getId() == book.getSheet(title).getId()){
			          DocumentOps.setSource(this.document, this.sourceIndex, document
                              .getDocId());
			      }else if (count > 0 || this.owner.getId() == book.getSheet(title).getId()){
    				DocumentOps.setSource(this.document, this.sourceIndex, document
                            .getDocId());
			      }
			}
		}

		if (chartData == null) {
			chartData = new ChartObjectData(doc, chartIndex);
		} else {
			chartData.setDataIndex(chartIndex);
			chartData.setDataDocument(doc);
		}

		ChartController chartCtrl = chartData.getController();
		if (!ctx.getValidator().isLocked(ctx)){
            chartCtrl.setFlag(0, false);
		}
		chartCtrl.setNewChart(true);
		chartCtrl.initChart();
		if (com != null) {
			chartCtrl.setCrossBoundary(isCrossBoundary);
			chartCtrl.setUseBounds(true);
			chartCtrl.setPlotBounds(rect);
		}

		ShapeMediator model = (ShapeMediator) ctx.getSheetView().query(21, null);
		ISolidObject[] objs = model.getModel().getCurrentObjects();
		int len = 0;
		if (objs != null) {
			len = objs.length;
			// Every chart shape on the view drops its editing state, so the new chart is the only
			// one left in edit.
			for (int i = 0; i < len; i++) {
				if (objs[i] != null
						&& objs[i].getObjectType() == 3
						&& objs[i].getDataByPointer() instanceof ChartObjectData) {
					((ChartObjectData) objs[i].getDataByPointer())
							.setEditing(false);
				}
			}
		}

		// The chart lands on the source sheet when one was chosen above, otherwise on the owner.
		AuthorInfo author = (sheet != null ? sheet : this.owner);
		if (count == 0) {
		    ctx.getShapeManager().refreshView(book.getBookView(),
					null);
		}
		book.setActiveSheet(author.getId());
		book.repaintSheets(new int[]{book.indexOf(author)}, 1048576L);
		SheetView ss = ctx.getSheetView();
		((JComponent) ss).getLayout().layoutContainer((JComponent) ss);
		ShapeView hv = model.getView();

		if (this.solidObject == null) {

			// The default size is 360 x 216 points in pixels. For example, a factor of 4/3 gives
			// 480 x 288. It is stored back in points, so the integer casts truncate.
			int graphWidth = (int) (360 * DlgUtility.POINT_TO_PIXEL);
			int graphHeight = (int) (216 * DlgUtility.POINT_TO_PIXEL);
			if (author.isChartSheet()) {

				ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
						16198, (int) (graphHeight / DlgUtility.POINT_TO_PIXEL));
				ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
						16197, (int) (graphWidth / DlgUtility.POINT_TO_PIXEL));

				ChartController controller = (ChartController) author
						.getChartState().getActiveController();
				chartCtrl.bindDocument(doc);
				this.solidObject = model.getSolidObject(chartData);
				controller.getMediator().deSelectAll();
				if (!ctx.getValidator().isLocked(ctx)) {
					this.solidObject.setSelected((ShapeView) ss.query(
							22, null), true);
				}

				//为防止图像大小超过图表数据表范围，先对图像大小进行预判，并进行相应修改。
				int height = ChartPropertyKit.getAttribute(doc, controller.boundIndex, 196608, 16198);
				int width = ChartPropertyKit.getAttribute(doc, controller.boundIndex, 196608, 16197);

				// The chart is centred in the chart sheet, and each dimension is capped by the
				// host's size attributes.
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
				this.solidObject = ((IShapeMediator) ss.query(
						21, null)).getSolidObject(chartData);
				this.solidObject.setCellPosition(index);
				ShapeEdit edit = author.getDrawingModel()
						.addObject(this.solidObject);
				// Registers the insertion with the undo support.
				this.shapeMediator.fireUndoableEditUpdate(edit, UndoEvents.NAMES[3]);
				this.solidObject.setSelected((ShapeView) ss.query(
						22, null), true);
                int page = ((Integer)ss
                        .query(12,
                                null)).intValue();
                AuthorInfo workBook = doc.getDocBinder().getWorkbookSet().getActiveSheet();
                int printOrder = workBook.getPrintOrder(page);
                Rectangle printPieceRect = null;

                // 按打印顺序取得当前页的区域
                if (hv.getAppType() == 0) {
                    // Print orders 4, 8 and 12 read the region for argument 2, 1 and 3 and shift
                    // it by the absolute view location. Any other order reads region 0 and shifts
                    // it by the values of queries 32 and 31.
                    if (printOrder == 4){
                        printPieceRect = (Rectangle) ss.query(
                                                30,
                                                ColorUtil
                                                        .toObject(2));
                        Point2D pcoord = hv.getViewLocation(ss, workBook, 2);
                        printPieceRect.x += Math.abs(pcoord.getX());
                        printPieceRect.y += Math.abs(pcoord.getY());
                    } else if (printOrder == 8) {
                    	printPieceRect = (Rectangle) ss.query(
                                                30,
                                                ColorUtil
                                                        .toObject(1));
                        Point2D pcoord = hv.getViewLocation(ss, workBook, 1);
                        printPieceRect.x += Math.abs(pcoord.getX());
                        printPieceRect.y += Math.abs(pcoord.getY());
                    } else if (printOrder == 12) {
                    	printPieceRect = (Rectangle) ss.query(
                                                30,
                                                ColorUtil
                                                        .toObject(3));
                        Point2D pcoord = hv.getViewLocation(ss, workBook, 3);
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

				// The width is the region width, capped at 360 points in pixels, and falls back to
				// that default when negative. For example, a 300 px region gives 300; a 900 px
				// region gives the default.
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

                // The region is divided by the view scale to get unscaled coordinates, and the
                // vertical scale is scaleW / getWHScale(). For example, scale 2 with WHScale 1
                // turns a region at (200,100) into (100,50). width1 and height1 were taken before
                // this, from the scaled region.
                double scaleW = hv.getViewScale();
                double scaleH = scaleW / hv.getWHScale();
                printPieceRect.x /= scaleW;
                printPieceRect.y /= scaleH;
                printPieceRect.width /= scaleW;
                printPieceRect.height /= scaleH;

                Rectangle2D.Float sSize = ctx.getViewport().getVisibleBounds(hv);
				// The chart is inset by DPI-adjusted 40 and 26 from the region's corner. A
				// negative result is moved to 1, and a result that overflows is pulled back so the
				// far edge meets the visible bounds.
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

                // For right-to-left sheets, x is mirrored against the view width. For example,
                // view width 1000, x 100 and width 480 give a left edge of 420.
                if (author.isRightToLeft()) {
                    this.solidObject.setBounds(
                            (int) (author.getViewWidth() - x - width1), (int) y,
                            width1, height1);
                } else {
                    this.solidObject.setBounds((int) x, (int) y, width1,
                            height1);
                }

                // The size attributes are kept in points, while the controller receives pixels.
                ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
                        16198, (int) (height1 / DlgUtility.POINT_TO_PIXEL));
                ChartPropertyKit.setAttribute(doc, chartIndex, 196608,
                        16197, (int) (width1 / DlgUtility.POINT_TO_PIXEL));

                chartCtrl.setChartWidth(width1);
                chartCtrl.setChartHeight(height1);

				if (chartKind == 0) {
					ScatterLayer layer = ChartPropertyKit.getLayer(chartCtrl.boundDocument, chartCtrl.boundIndex);
					if (layer != null) {
						((ChartCanvas) chartCtrl.getShapeModel())
								.setLayer(layer);
						chartCtrl.getMediator().deSelectAll();
					}
				}
				((IShapeMediator) ss.query(21,
                        null)).synchronizeState(this.solidObject);
				((IShapeMediator) ss.query(21,
                        null)).setObjectSelected(false);
				ctx.getActions().update(8388608);
			}
		}

		// Saved before being flagged modified and needing refresh.
		chartData.justSave(doc.getDocBinder().getSaveTarget(), this.solidObject
				.getCellObjectSheet(), 48, this.solidObject
				.getDataPointer(), false, 0);
		ChartPropertyKit.setModified(doc, chartIndex, true);
		ChartPropertyKit.setNeedRefresh(doc, chartIndex, true);

		author.getBinder().fireChanged();

        if (!ctx.getValidator().isLocked(ctx)) {
            chartCtrl.setActive(true);
            chartCtrl.setSelectedState(true);
            chartCtrl.validateChart();
            chartCtrl.setHandlesVisible(false);
            ChartUiHelper.updateStatus(ctx, chartCtrl, "\u56FE\u8868\u533A", false);
        }
		author.getDrawingModel().fireStateChangeEvent(ShapeEvents.createEvent(hv, this.solidObject, true));

		ChartState state = author.getChartState();
		if (state != null) {
			state.getActiveController().setSelectedIndex(-1);
		}

        // Recording is switched off only around the select call, so the selection is not recorded,
        // and is then restored to its earlier state.
        boolean needCancel = ctx.isRecording();
        if (needCancel) {
            ctx.setRecording(false);
        }
		if (!ctx.getValidator().isLocked(ctx)&&!author.isChartSheet()) {
			((IShapeMediator) ss.query(21,
					null)).select(this.solidObject, true, true, true);
		}
		if (needCancel) {
            ctx.setRecording(true);
		}

        if(!ctx.getValidator().isLocked(ctx)) {
            // A shape that ends up hidden is left unselected.
            if (!ShapeUtil.isVisible(this.solidObject)){
    			chartCtrl.setFlag(0, false);
                chartCtrl.getMediator().deSelectAll(false);
            }
            ChartHelper.activateChart(ctx, chartCtrl);
        }

        ctx.actions.setState(64, true);
        ChartStyleHelper.getInstance(ctx).applyStyle(chartCtrl);

		ctx.notifyEvent(-3);

        ChartRefresher.refresh(ctx, book, true);
		// 保存向导中的选项设置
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
                        secondFlag);
                ChartOptions.saveStyleFlag(2,
                        borderFlag);
            }

            if (ChartPropertyKit.hasOption(optionMask,
                    3)) {
                // Stores cornerRadius when autoFit is set, otherwise 0.
                ChartOptions.saveAutoZoom(autoFit ? cornerRadius : 0);
            }

            if (ChartPropertyKit.hasOption(optionMask,
                    4)) {
                ChartOptions.saveColorScheme((ChartStyle) chartCtrl.getStyle());
            }

            if (ChartPropertyKit.hasOption(optionMask,
                    5)) {
                // Stores 0 when altSheet is off, otherwise 2 if antialiased and 1 if not.
                ChartOptions.saveChartMode(altSheet ? (antialiased ? 2 : 1) : 0);
            }
		}
		ctx.setEventEnabled(evt);
		return true;
	}
}
