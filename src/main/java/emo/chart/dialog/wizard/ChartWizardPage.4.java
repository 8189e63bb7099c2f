package emo.chart.dialog.wizard;

import emo.chart.control.ChartActions;
import emo.chart.control.ChartController;
import emo.chart.control.ChartLinks;
import emo.chart.control.ChartPlot;
import emo.chart.control.ChartSelection;
import emo.chart.control.ChartStatus;
import emo.commonkit.ChartPropertyKit;
import emo.commonkit.DlgUtility;
import emo.commonkit.NumberCache;
import emo.commonkit.UndoKit;
import emo.commonkit.ViewKit;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.doors.DocumentStore;
import emo.doors.DrawObject;
import emo.doors.target.CellTarget;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.chart.data.ChartFlags;
import app.chart.data.ChartObjectData;
import app.chart.edit.ChartEdit;
import app.chart.model.ChartDefaults;
import app.chart.model.ChartModel;
import app.draw.DrawView;
import app.draw.ShapeEvents;
import app.draw.shape.DrawingMediator;
import app.draw.shape.ShapeLinker;
import app.macro.record.chart.ChartRecorder;
import app.res.text.chart.ChartTypeNames;
import app.sheet.object.SheetObject;
import app.sheet.object.SheetObjectClient;
import app.sheet.view.AuthorInfo;
import app.sheet.view.CellCursor;
import app.sheet.view.SheetCommands;
import app.sheet.view.SheetView;
import app.sheet.view.Workbook2;
import app.store.object.StoredChart;
import app.ui.util.WindowUtil;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Wizard page that applies a chart built in baseDocument at objectId to a sheet. chartSubKind
 * selects the target: 0 a drawn shape (solidObject), 1 the chart object in the active cell, 2 the
 * sheet's own chart.
 */
public class ChartWizardPage implements SheetObjectClient {
   
   protected int chartKind;
   private int chartSubKind;
   protected AuthorInfo owner;
   protected ChartDocument document;
   public ChartDocument baseDocument;
   /**
    * Index of the edited chart in document. It stays -1 until one exists, and dropAt resets it to
    * -1 after removing an embedded chart.
    */
   protected int sourceIndex = -1;
   /**
    * Index of the wizard's working chart in baseDocument. Every copy into a sheet starts from
    * here.
    */
   public int objectId = -1;
   private String locale;
   protected int count;
   protected int chartType;
   protected int subType;
   private int cachedType;
   protected boolean enabled = true;
   private String titleText = "";
   private String firstText = "";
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
   private boolean fixedAspect;
   private boolean borderFlag;
   private boolean wrapFlag;
   private boolean hasErrorBars;
   private boolean borderVisible;
   private int cornerRadius = 4;
   private boolean altSheet;
   private boolean antialiased = true;
   private DrawObject labelSource;
   private DrawObject axisRegion;
   private DrawObject axisShape;
   private DrawObject dataLabelTitle;
   private int optionMask;
   private String fontName;
   private int[] categoryIndexes;
   private float maxX = -1.0F;
   private ISolidObject solidObject;
   private IShapeMediator shapeMediator;
   private boolean linkedFlag;


   protected void applyChart(String sheetName) {
      AppContext2 context = this.owner.getBook().getAppContext();
      // Painting is switched off for the whole rebuild and restored from this saved value, so a
      // caller that had painting off keeps it off.
      boolean paintEnabled = context.isPaintEnabled();
      context.setPaintEnabled(false);
      ChartObjectData chartData = null;
      Workbook2 workbook = this.owner.getParentWorkbook();
      AuthorInfo sheet = this.owner;
      ChartDocument targetDocument = this.document;
      int copiedValue = -1;
      ISolidObject[] oldObjects = null;
      // With count 0, a new chart sheet is made when sheetName is unused or names a sheet other
      // than the owner. The chart is then copied into that sheet's document instead of the
      // owner's.
      if(this.count == 0 && (workbook.getSheetByName(sheetName) == null || workbook.getSheetByName(sheetName).getSheetId() != this.owner.getSheetId())) {
         sheet = workbook.createChartSheet(this.owner);
         if(sheet == null) {
            return;
         }

         workbook.addSheet(sheet, sheetName);
         targetDocument = sheet.getDocument();
      }

      // An embedded chart moving to another sheet needs attribute 32703 copied across documents
      // first. The copy can only be written onto the new chart once copyChart has returned its
      // index.
      if(this.chartKind == 0 && this.owner.getSheetId() != sheet.getSheetId()) {
         copiedValue = DocumentStore.copyAttribute(32703, ChartPropertyKit.getIntAttr(this.document, this.sourceIndex, 196608, 32703), this.document, sheet.getDocument(), 1);
      }

      // Returns the chart's index in targetDocument. Every later attribute write and the stored
      // ChartObjectData use this index.
      int chartIndex = DocumentStore.copyChart(this.baseDocument, this.objectId, targetDocument, -1, 33554432);
      if(copiedValue != -1) {
         ChartPropertyKit.setIntAttr(targetDocument, chartIndex, 196608, 32703, copiedValue);
         ChartLinks.copyLinks(this.document, this.sourceIndex, targetDocument, chartIndex);
      }

      DrawingMediator drawingMediator = (DrawingMediator)context.getSheetView().execute(21, null);
      // The existing chart object is recovered per sub-kind. For a shape or a sheet chart, its old
      // solid objects are kept so their links can be moved to the new objects.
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
      // Relinking needs both sides. A cell chart or a fresh chart has no old objects and is
      // skipped.
      if(oldObjects != null && newObjects != null) {
         ShapeLinker.relink(oldObjects, newObjects);
      }

      boolean removedShape = false;
      boolean detached = false;
      Rectangle bounds = new Rectangle();
      // Everything up to the matching end call is recorded as one undo step.
      UndoKit.getRecorder(context).begin();
      if(this.chartKind == 0) {
         if(this.chartSubKind == 1) {
            Container parent = chartData.getController().getParent();
            if(parent instanceof SheetView) {
               ((SheetView)parent).execute(46, null);
            }

            // The cell keeps its value but loses its chart object, so the new chart can take its
            // place.
            DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState());
            this.owner.setCellValue(this.owner.getActiveRow(), this.owner.getActiveColumn(), this.owner.getCellAt(this.owner.getActiveRow(), this.owner.getActiveColumn()).cloneWith(null));
         } else if(this.chartSubKind == 0) {
            // Without a shape mediator no shape is removed. bounds then stays empty and no
            // placement is carried over.
            if(this.shapeMediator != null) {
               chartData.stopEdit((DrawView)this.shapeMediator.getView());
               this.shapeMediator.deleteSelectObjects();
               removedShape = true;
               ChartPlot plot = chartData.getController().getPlot();
               Rectangle plotBounds = plot.getPlotBounds();
               if(oldObjects != null) {
                  detached = ChartLinks.isDetached(oldObjects, plot.getLinkDocument(), plot.getLinkColumn(), plot.getLinkIndex());
               }

               // keep the old plot area unless it is empty or no longer linked
               if(plotBounds.width * plotBounds.height != 0 && !detached) {
                  // Plot bounds are shifted by the plot offset, e.g. bounds at (10,20) 100x50 with
                  // offset (5,5) give (15,25) 100x50.
                  bounds.setBounds((int)(plotBounds.getX() + plot.getOffsetX()), (int)(plotBounds.getY() + plot.getOffsetY()), (int)plotBounds.getWidth(), (int)plotBounds.getHeight());
               } else {
                  bounds.setBounds(0, 0, chartData.getController().getChartWidth(), chartData.getController().getChartHeight());
               }
            }

            // Unlike the cell case, the shape's entry is removed with flag 33554432, the same flag
            // used by copyChart. Its data record (48) and shape record (26) are removed as well.
            DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState() | 33554432);
            DocumentStore.removeData(this.document, 48, this.solidObject.getDataPointer(), this.document.getState());
            DocumentStore.removeData(this.document, 26, this.solidObject.getShapePointer(), this.document.getState());
         } else if(this.count == 0 && this.owner.getSheetId() == workbook.getSheetByName(sheetName).getSheetId()) {
            DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState());
         } else {
            workbook.removeSheets(new int[]{this.owner.getSheetId()});
         }
      }

      // The target sheet is activated and selected except when a sheet chart is edited in place.
      // The window is only activated when a new sheet may have been created.
      if(this.chartKind == 4 || this.chartSubKind != 2) {
         if(this.count == 0) {
            context.getWindowManager().activate(workbook.getOwnerBook(), null);
         }

         workbook.setActiveSheet(sheet.getSheetId());
         workbook.selectSheets(new int[]{workbook.indexOf(sheet)}, 1048576L);
      }

      // An existing ChartObjectData is reused and repointed, so holders of that object see the new
      // document and index.
      if(chartData == null) {
         chartData = new ChartObjectData(targetDocument, chartIndex);
      } else {
         chartData.setIndex(chartIndex);
         chartData.setDocument(targetDocument);
      }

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
      // bounds is created above and is never null, so placement is always set. It is an empty
      // rectangle unless a shape was removed.
      if(bounds != null) {
         controller.setDefaultPlacement(detached);
         controller.setReplacing(removedShape);
         controller.setPlacement(bounds);
      }

      controller.validateChart();
      controller.layoutChart();
      SheetView view = context.getSheetView();
      Rectangle chartBounds = new Rectangle();
      sheet.setVisibleArea(ChartActions.getDefaultBounds(chartBounds, view, false));
      // Attribute 19 is only written when missing, so an existing value survives. dropAt resets it
      // from 1 to 0 when a sheet chart goes into a cell.
      if(ChartPropertyKit.findAttr(targetDocument, chartIndex, 196608, 19) == -1) {
         ChartPropertyKit.putAttr(targetDocument, chartIndex, 196608, 19, -210, 1);
      }

      // The size is stored in points. Pixels are divided by POINT_TO_PIXEL and truncated, e.g. 481
      // px at a ratio of 2.0 stores 240.
      ChartPropertyKit.setIntAttr(targetDocument, chartIndex, 196608, 16197, (int)(chartBounds.width / DlgUtility.POINT_TO_PIXEL));
      ChartPropertyKit.setIntAttr(targetDocument, chartIndex, 196608, 16198, (int)(chartBounds.height / DlgUtility.POINT_TO_PIXEL));
      controller.setChartWidth(chartBounds.width);
      controller.setChartHeight(chartBounds.height);
      if(this.chartKind == 0 && ChartPropertyKit.findSelection(controller.ownerSheet, controller.ownerIndex) != null) {
         controller.getMediator().deSelectAll();
      }

      workbook.putChart(sheet.getSheetId(), chartData);
      controller.ownerSheet.getBook().refresh();
      ChartPropertyKit.setLayoutValid(targetDocument, chartIndex, true);
      ChartPropertyKit.setPaintValid(targetDocument, chartIndex, true);
      // The tab bar selects the first selected sheet, so at least one sheet must be selected after
      // selectSheets.
      int[] selectedSheets = workbook.getSelectedSheetIndexes();
      view.execute(44, null);
      ((SheetCommands)view.execute(27, null)).getTabBar().select(selectedSheets[0]);
      context.flags.setFlag(64, true);
      ChartSelection.getInstance(context).select(controller);
      context.getStatus().markFlag(8388608);
      context.setMode(-3);
      ChartActions.updateToolbar(context, workbook, true);
      // Recording happens only for kind 4. The chart type comes first, then the data source, then
      // each optional group gated by its optionMask bit 0 to 5.
      if(context.isMacroRecording() && this.chartKind == 4) {
         if(this.chartKind == 4) {
            ChartRecorder.recordNewChart(context, this.chartType, this.subType, sheetName);
         } else if(ChartPropertyKit.isBitSet(this.optionMask, 6)) {
            ChartRecorder.recordChartType(context, this.chartType, this.subType);
         }

         ChartRecorder.recordDataSource(context, this.fontName, this.enabled?1:2);
         WindowUtil.update(ChartDefaults.current());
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
            // The data table mode is 0 without altSheet, 1 with altSheet only, and 2 with altSheet
            // and antialiased.
            ChartRecorder.recordDataTable(this.altSheet?(this.antialiased?2:1):0);
         }
      }

      // Painting is restored before the undo step closes, so the final state is repainted once.
      context.setPaintEnabled(paintEnabled);
      UndoKit.getRecorder(context).end(workbook.getActiveBookId(), this.owner.getSheetId());
      ChartController activeController = (ChartController)view.execute(26, null);
      // The placement is repeated on the controller the view reports as active, but only when a
      // shape was replaced.
      if(removedShape && activeController != null && bounds != null) {
         activeController.setDefaultPlacement(detached);
         activeController.setReplacing(removedShape);
         activeController.setPlacement(bounds);
      }

   }

   protected void updateChart() {
      ChartController controller = null;
      ChartObjectData chartData = null;
      AppContext2 context = this.owner.getBook().getAppContext();
      SheetView view = context.getSheetView();
      ChartEdit edit = null;
      // Kind 6 shares the undo name of kind 0. Any other kind indexes the names array directly and
      // must be within its bounds.
      String editName = ChartTypeNames.names[this.chartKind == 6?0:this.chartKind];
      // The undo edit for each sub-kind is created before the base chart's state and links are
      // copied over the stored chart below.
      if(this.chartSubKind == 2) {
         int sheetId = this.owner.getSheetId();
         SheetObject sheetObject = this.owner.getBook().getWorkbook().getChart(sheetId);
         if(sheetObject instanceof SheetObject) {
            chartData = (ChartObjectData)sheetObject;
            controller = chartData.getController();
            edit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, true);
         }

         Workbook2 workbook = this.owner.getBook().getWorkbook();
         UndoKit.addEdit(context, edit, editName, workbook.getActiveBookId(), workbook.getViewState(), true, true, true);
      } else if(this.chartSubKind == 1) {
         int sheetId = this.owner.getSheetId();
         Object cellObject = this.owner.getBook().getWorkbook().findCellObject(sheetId, this.owner.getActiveRow(), this.owner.getActiveColumn());
         if(cellObject instanceof ChartObjectData) {
            chartData = (ChartObjectData)cellObject;
            chartData.setIndex(this.sourceIndex);
            controller = chartData.getController();
            // A cell chart's edit also carries two values taken from the view and is posted
            // through the chart window, not added to the undo kit directly.
            ChartEdit cellEdit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, true, ((Integer)view.execute(10, null)).intValue(), ((Integer)view.execute(8, null)).intValue());
            ChartActions.postEdit(context, controller.getChartWindow(), cellEdit, editName);
         }
      } else if(this.chartSubKind == 0) {
         chartData = (ChartObjectData)this.solidObject.getDataByPointer();
         controller = chartData.getController();
         edit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, this.solidObject, true);
         Workbook2 workbook = this.owner.getBook().getWorkbook();
         UndoKit.addEdit(context, edit, editName, workbook.getActiveBookId(), workbook.getViewState(), true, true, true);
      }

      ((StoredChart)this.document.getObjects(this.sourceIndex)[0]).prepare(this.document, this.sourceIndex, this.document.getState());
      ChartEdit.copyState(this.baseDocument, this.objectId, this.document, this.sourceIndex);
      ChartLinks.copyLinks(this.baseDocument, this.objectId, this.document, this.sourceIndex);
      // Persistence follows the sub-kind. A shape is saved as data record 48 at its data pointer.
      // A cell chart is saved and put back into the active cell. A sheet chart is registered with
      // the workbook again.
      if(this.chartSubKind == 0) {
         chartData.justSave(this.owner.getBook().getStorage(), this.solidObject.getCellObjectSheet(), 48, this.solidObject.getDataPointer(), false, 0);
      } else if(this.chartSubKind == 1) {
         ((StoredChart)this.document.getObjects(this.sourceIndex)[0]).justSave(this.owner.getBook().getStorage(), this.document, this.sourceIndex, 0, false, 0);
         this.owner.setCellObject(this.owner.getActiveRow(), this.owner.getActiveColumn(), chartData);
      } else {
         this.owner.getParentWorkbook().putChart(this.owner.getSheetId(), chartData);
      }

      // Both paint and layout are marked valid after the copy, so the repaint below uses the
      // copied state as is.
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
      // Nothing is refreshed until runLoadTask or runSaveTask has set linkedFlag.
      if(!this.linkedFlag) {
         return;
      }
      ChartController controller = null;
      Object unused = null;
      AppContext2 context = this.owner.getBook().getAppContext();
      SheetView view = context.getSheetView();
      ChartEdit edit = null;
      String editName = ChartTypeNames.names[this.chartKind == 6?0:this.chartKind];
      if(this.chartSubKind == 2) {
         int sheetId = this.owner.getSheetId();
         SheetObject sheetObject = this.owner.getBook().getWorkbook().getChart(sheetId);
         if(sheetObject instanceof SheetObject) {
            controller = ((ChartObjectData)sheetObject).getController();
            edit = new ChartEdit(this.owner, this.document, new int[]{this.sourceIndex}, 0, 0, true);
            Workbook2 workbook = this.owner.getBook().getWorkbook();
            UndoKit.addEdit(context, edit, editName, workbook.getActiveBookId(), workbook.getViewState(), true, true, true);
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
         UndoKit.addEdit(context, edit, editName, workbook.getActiveBookId(), workbook.getViewState(), true, true, true);
      }

      // Each part the wizard holds no object for is cleared on the controller, so a stale part is
      // not shown.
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
      // The flag is set before start(), so the new thread sees it. Writes made before Thread.start
      // are visible to the started thread.
      this.linkedFlag = true;
      new Thread(new LoadTask(this)).start();
   }

   protected void runSaveTask() {
      this.linkedFlag = true;
      new Thread(new SaveTask(this)).start();
   }

   protected boolean dropAt(CellTarget target) {
      // A target with a non-empty book path is refused when its book name differs from locale.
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
         // A protected target sheet accepts the drop only when protection flag bit 8192 is set.
         if(targetSheet != null && targetSheet.isProtected() && (targetSheet.getProtectionFlags() & 8192) == 0) {
            MessageBox.show("w11393");
            return false;
         } else {
            int row = target.getRow();
            int column = target.getColumn();
            // A non-null result from checkEdit means the cell may not be edited, and the drop is
            // refused.
            if(workbook.checkEdit(targetSheet, new CellRange(row, column, row, column), 70) != null) {
               return false;
            } else {
               // Connectors are removed before the shape is taken off the model.
               if(this.solidObject != null) {
                  this.solidObject.removeAllConnector();
               }

               UndoKit.getRecorder(context).begin();
               ChartObjectData chartData = null;
               if(this.chartKind == 0) {
                  if(this.chartSubKind == 0) {
                     // On a chart sheet, the shape model comes from the sheet chart's panel, not
                     // the view.
                     IShapeMediator mediator = (IShapeMediator)context.getSheetView().execute(21, null);
                     if(this.owner.isChartSheet()) {
                        mediator = this.owner.getSheetChart().getPanel().getShapeMediator();
                     }

                     chartData = (ChartObjectData)this.solidObject.getDataByPointer();
                     chartData.stopEdit((DrawView)this.shapeMediator.getView());
                     mediator.getModel().removeObject(this.solidObject, 0);
                     mediator.getModel().fireStateChangeEvent(ShapeEvents.removed(mediator.getView(), this.solidObject));
                     DocumentStore.removeEntry(this.document, chartData.getIndex(), this.document.getState());
                     DocumentStore.removeData(this.document, 48, this.solidObject.getDataPointer(), this.document.getState());
                     DocumentStore.removeData(this.document, 26, this.solidObject.getShapePointer(), this.document.getState());
                  } else if(this.chartSubKind == 1) {
                     chartData = (ChartObjectData)this.owner.getCellObject(this.owner.getActiveRow(), this.owner.getActiveColumn());
                     DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState());
                     this.owner.setCellValue(this.owner.getActiveRow(), this.owner.getActiveColumn(), this.owner.getCellAt(this.owner.getActiveRow(), this.owner.getActiveColumn()).cloneWith(null));
                  } else if(this.chartSubKind == 2) {
                     workbook.getOwnerBook().getSheetTracker().release(new AuthorInfo[]{this.owner});
                     chartData = (ChartObjectData)workbook.getChart(this.owner.getSheetId());
                     workbook.removeSheets(new int[]{this.owner.getSheetId()});
                     if(ChartPropertyKit.getAttr(this.baseDocument, this.objectId, 196608, 19, -210, false) == 1) {
                        ChartPropertyKit.putAttr(this.baseDocument, this.objectId, 196608, 19, -210, 0);
                     }

                     ChartFlags.apply(this.baseDocument, this.objectId, 196608, -1, -1, 16198, false);
                     ChartFlags.apply(this.baseDocument, this.objectId, 196608, -1, -1, 16197, false);
                  }

                  // The old entry is gone by now. -1 is then passed to removeEntry and copyChart
                  // below.
                  this.sourceIndex = -1;
               }

               // When dropped onto another sheet, owner and document follow the target, so the
               // copy lands in that sheet's document.
               if(this.owner.getSheetId() != target.getSheetId(context)) {
                  this.owner = targetSheet;
                  this.document = this.owner.getDocument();
                  ChartHelper.refreshSheets(context);
               }

               boolean inMergedRange = false;
               int columnWidth = 0;
               int rowHeight = 0;
               Vector mergedRanges = this.owner.getMergedRanges();
               // The minimum cell size is 360 x 216 points, converted to pixels and truncated.
               int minWidth = (int)(360.0F * DlgUtility.POINT_TO_PIXEL);
               int minHeight = (int)(216.0F * DlgUtility.POINT_TO_PIXEL);
               if(mergedRanges != null) {
                  // The first merged range that contains the target cell ends the search. A merged
                  // cell is never resized.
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

               boolean paintEnabled = context.isPaintEnabled();
               context.setPaintEnabled(false);
               DocumentStore.removeEntry(this.document, this.sourceIndex, this.document.getState());
               // The chart is recopied from the base chart into the (possibly new) document, and
               // sourceIndex takes the new index.
               this.sourceIndex = DocumentStore.copyChart(this.baseDocument, this.objectId, this.document, this.sourceIndex, 33554432);
               if(chartData == null) {
                  chartData = new ChartObjectData(this.document, this.sourceIndex);
               } else {
                  chartData.setIndex(this.sourceIndex);
                  chartData.setDocument(this.document);
               }

               // On the cell chart, flag -198 is set and flag 32703 is cleared.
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

               if(!inMergedRange && rowHeight < minHeight) {
                  this.owner.setRowHeight(row, minHeight, false, null);
               }

               // The chart object is placed in the cell before it is saved and the cursor moves
               // there.
               this.owner.setCellObject(row, column, chartData);
               ((StoredChart)this.document.getObject(chartData.getIndex(), 0)).justSave(this.owner.getBook().getStorage(), this.document, this.sourceIndex, 0, false, 0);
               workbook.selectRange(workbook, this.owner, row, column, row, column);
               SheetView view = context.getSheetView();
               view.execute(40, NumberCache.get(this.owner.getSheetId()));
               ((CellCursor)view.execute(25, null)).moveTo(row, column);
               view.execute(51, new int[]{((Integer)view.execute(9, null)).intValue(), row, column});
               this.owner.getBook().refresh();
               this.owner.fireChange(16777216L);
               ChartPropertyKit.setLayoutValid(this.document, this.sourceIndex, true);
               ChartPropertyKit.setPaintValid(this.document, this.sourceIndex, true);
               this.owner.getCallback().call(21, null);
               ChartSelection.getInstance(controller.getAppContext()).select(controller);
               ChartActions.updateToolbar(controller.getAppContext(), workbook, true);
               if(context.isMacroRecording() && this.chartKind == 4) {
                  if(this.chartKind == 4) {
                     ChartRecorder.recordNewCellChart(context, this.chartType, this.subType, this.owner.getName(), row, column);
                  } else if(ChartPropertyKit.isBitSet(this.optionMask, 6)) {
                     ChartRecorder.recordChartType(context, this.chartType, this.subType);
                  }

                  ChartRecorder.recordDataSource(context, this.fontName, this.enabled?1:2);
                  WindowUtil.update(ChartDefaults.current());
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

               // Painting is restored to the saved value before reporting success.
               context.setPaintEnabled(paintEnabled);
               return true;
            }
         }
      }
   }

   protected void applyOffset(int major, int minor) {
      // major and minor are packed as major*100+minor, e.g. (3,7) gives 307. minor must stay
      // within 0 to 99 to keep the pair distinct.
      this.owner.getBook().getAppContext().getCommandBar().postEvent(0, 8, 3, major * 100 + minor);
   }

   protected boolean isNameAvailable(AuthorInfo sheet, String name) {
      // The name is checked with the last flag false.
      return ChartHelper.isNameUnused(sheet, name, false);
   }

   public int getIndexOf(String text, int index, boolean flag) {
      return this.setFormula(text, index, flag, -1);
   }
}
