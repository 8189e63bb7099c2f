package briletia.office.wp;

import emo.commonkit.SolidImageKit;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.doors.Document2;
import emo.doors.ResourceLib;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import engine.attr.CellProps;
import engine.attr.ImageSource;
import engine.doc.sheet.AuthorInfo;
import engine.doc.sheet.CellData;
import engine.doc.sheet.CellLibrary;
import engine.doc.sheet.Workbook2;
import engine.doc.table.model.TableCellModel;
import engine.doc.table.model.TableModelCell;
import engine.doc.table.tab.TabManager;
import engine.doc.text.core.DocAttrs;
import engine.doc.text.core.DocumentCore;
import engine.doc.text.core.PageInfo;
import engine.doc.text.layout.ViewLayout;
import engine.doc.text.task.ViewTask;
import engine.kit.log.ExceptionLog;
import engine.kit.table.TableOps;
import engine.text.action.ActionManager;
import engine.text.layout.PageLayout;
import engine.text.util.DocUtil;
import engine.text.util.ParagraphSettings;
import engine.text.view.settings.ViewSettings;
import engine.tools.cells.TabManagerFactory;
import engine.tools.cells.TableUnits;
import engine.tools.data.attrs.AttributeReader;
import engine.wp.app.DocSchedule;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import engine.wp.model.DocPropertyReader;
import engine.wp.model.FunctionSource;
import engine.wp.model.Paragraph;
import engine.wp.model.edit.handler.EditHandlerFactory;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import briletia.interfaces.IApplication;
import briletia.interfaces.autoShape.IAutoShapeManager;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.ImageKit;
import briletia.office.autoShape.AutoShapeManager;
import briletia.office.vo.SolidVO;
import briletia.utils.UtilsManager;

/**
 * Remote document facade. Its image methods are synchronized so the check-then-put on keyTable and
 * imageTable happens as one step across concurrent remote calls.
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument {

    private HashMap<Integer, SolidVO> solids = new HashMap<Integer, SolidVO>();
    private int processCount;
    private DocumentCore doc;
    private int tableLevel;
    private DocSession word;
    private DocPropertyReader asm;
    private IApplication application;
    private Workbook2 workBook;
    public ChartDocument auxSheet;
    public Document2 iBinder;
    private CellLibrary libSet;
    private ResourceLib lib;
    private Hashtable keyTable;
    private Hashtable imageTable;
    private AutoShapeManager autoShapeManager;

    /**
     * Appends one entry to list: a list of rows, each a list of per-cell paragraph lists. The
     * table is found through the attribute at index 16048 of the first PageInfo in docAttrs. Any
     * failure is logged and swallowed.
     */
    private void processTablePr(List list, Object[] docAttrs) {

        try {

            // workBook, iBinder and libSet are created on first use and cached for later calls.
            if (workBook == null) {
                if (iBinder == null) {
                    iBinder = doc.getMainSheet().getBinder();
                }
                workBook = iBinder.getWorkbook();
            }

            if (workBook == null) {
                return;
            }

            if (libSet == null) {
                libSet = workBook.getCellLibrary();
            }

            int pos = AttributeReader.getAttribute(((PageInfo) docAttrs[0]).getAttributes(), 16048);
            // pos is the position of the table object within kind 89 of auxSheet. A negative
            // position ends the call with nothing added.
            if (pos < 0 || pos > auxSheet.getSize(89)) {
                return;
            }

            Object table = auxSheet.getObject(89, pos);
            if ((table instanceof TableModelCell) == false) {
                return;
            }

            TableModelCell mTable = (TableModelCell) table;
            AuthorInfo ngTable = workBook.getTable(mTable.getTableId());
            if (ngTable == null) {
                return;
            }

            ChartDocument baseSheet = ngTable.getSheet();
            if (baseSheet == null) {
                return;
            }

            // tableLevel goes up here and back down once the walk finishes.
            tableLevel++;
            int mergeCount = 0;
            CellRange[] mergeArea = null;
            // mergeArea is a working copy of the merged ranges. Entries are removed from it as
            // each merge is finished, so later rows scan fewer ranges.
            Vector v = ngTable.getMergedRanges();
            if (v != null) {
                mergeCount = v.size();
                mergeArea = (CellRange[]) v.toArray(new CellRange[mergeCount]);
            }
            List cells = new ArrayList();
            // The table entry goes into list before its rows are filled, so a table keeps its
            // place even if a later row stops the walk.
            list.add(cells);
            int maxRow = mTable.getRowCount();
            int maxCol = mTable.getColumnCount() - 1;

            for (int row = 0; row < maxRow; row++) {

                ArrayList rows = new ArrayList();
                cells.add(rows);
                // maxCol2 is the per-row cell count, so rows may have fewer columns than the
                // table.
                int maxCol2 = TableOps.getRowCellCount(row, maxCol, ngTable);

                int col = 0;
                while (col < maxCol2) {

                    CellData cell = ngTable.getCell(row, col);
                    if (cell == null) {
                        col++;
                        continue;
                    }

                    CellProps cellProps = libSet.getProps(cell.getPropsIndex());
                    // Hidden cells and cells without props are skipped unless their content is a
                    // FunctionSource.
                    if (cellProps == null || (cellProps != null && cellProps.visible == false)) {
                        if ((TableUnits.getCellContent(ngTable, row, col) instanceof FunctionSource) == false) {
                            col++;
                            continue;
                        }
                    }
                    if (cellProps == null) {
                        cellProps = new CellProps(iBinder);
                    }

                    // The last argument to processCellPr is 0 for an ordinary or single-row merged
                    // cell, 1 for the top row of a taller merge, and 2 for a covered row. col then
                    // jumps by the merge's column span.
                    if (cellProps.merged && cellProps.visible && mergeCount > 0) {

                        boolean haveProcess = false;

                        for (int i = 0; i < mergeCount; i++) {

                            CellRange cr = mergeArea[i];
                            if (cr != null && col == cr.getStartColumn()) {

                                int cs = cr.getColumnSpan();
                                int rs = cr.getStartRow();
                                int re = cr.getEndRow();

                                if (row == rs) {
                                    cellProps = TableOps.getMergedProps(cellProps,
                                            libSet, ngTable, row, cr.getEndColumn());
                                    if (rs == re) {
                                        processCellPr(rows, baseSheet, ngTable,
                                                row, col, 0);
                                        // Removes a finished merge by shifting the rest left. For
                                        // example, with 3 ranges and i = 0, mergeCount becomes 2
                                        // and entries 1..2 move to 0..1.
                                        if (i < --mergeCount) {
                                            System.arraycopy(mergeArea, i + 1,
                                                    mergeArea, i, mergeCount
                                                    - i);
                                        }
                                    } else {
                                        processCellPr(rows, baseSheet, ngTable,
                                                row, col, 1);
                                    }
                                    col += cs;
                                    haveProcess = true;
                                    break;
                                } else if (row > rs && row < re) {
                                    cellProps = TableOps.getMergedProps(cellProps,
                                            libSet, ngTable, row, cr.getEndColumn());
                                    processCellPr(rows, baseSheet, ngTable,
                                            row, col, 2);
                                    col += cs;
                                    haveProcess = true;
                                    break;
                                } else if (row == re) {
                                    cellProps = TableOps.getMergedProps(cellProps,
                                            libSet, ngTable, row, cr.getEndColumn());
                                    processCellPr(rows, baseSheet, ngTable,
                                            row, col, 2);
                                    col += cs;
                                    if (i < --mergeCount) {
                                        System.arraycopy(mergeArea, i + 1,
                                                mergeArea, i, mergeCount - i);
                                    }
                                    haveProcess = true;
                                    break;
                                }

                            }
                        }

                        // A merged cell that starts no remaining range is emitted as ordinary and
                        // advances by one column.
                        if (haveProcess == false) {

                            CellProps dummyCell = (CellProps) cellProps.clone();
                            dummyCell.visible = false;
                            dummyCell.merged = false;
                            processCellPr(rows, baseSheet, ngTable, row, col, 0);
                            col++;

                        }

                    } else {
                        processCellPr(rows, baseSheet, ngTable, row, col, 0);
                        col++;
                    }
                }
            }

            tableLevel--;

        } catch (Exception e) {
            ExceptionLog.log(e);
        }

    }

    /**
     * Adds one attribute map per cell. Paragraphs go under "paras" only when align is not 2, the
     * content is a CellRange and needParseContent is true.
     */
    private void processCell(List list, ChartDocument baseSheet,
            AuthorInfo ngTable, int row, int col, int type,
            CellProps cellProps, boolean isWholeTable, int[] borders,
            CellProps defaultProps, int align,
            boolean needParseContent) throws Exception {

        HashMap hm = new HashMap();
        list.add(hm);
        WPUtils.processCellAttr(application, hm, ngTable, row, col, type, cellProps, isWholeTable,
                borders, defaultProps, align, asm, lib);
        if (align != 2) {
            Object obj = TableUnits.getCellContent(ngTable, row, col);
            if (obj instanceof CellRange && needParseContent == true) {
                CellRange cr = (CellRange) obj;
                List cells = new ArrayList();
                hm.put("paras", cells);
                int rs = cr.getStartRow();
                // The end row is inclusive, hence +1. For example, rows 3..5 give r = 3, 4, 5.
                int re = cr.getEndRow() + 1;
                for (int r = rs; r < re; r++) {
                    processParagraph(cells, baseSheet.getEntries(r),
                            baseSheet.getSize(r), 1);
                }
            }
        }
    }

    /**
     * Always adds a list, even an empty one, so positions in rows stay matched to the cells
     * walked.
     */
    private void processCellPr(List list, ChartDocument baseSheet,
            AuthorInfo ngTable, int row, int col, int align) {

        List cells = new ArrayList();
        list.add(cells);
        // 2 marks a cell covered by a merge: its paragraphs are not read
        if (align == 2) {
            return;
        }

        Object obj = TableUnits.getCellContent(ngTable, row, col);
        if (obj instanceof CellRange) {

            CellRange cr = (CellRange) obj;
            int rs = cr.getStartRow();
            int re = cr.getEndRow() + 1;
            for (int r = rs; r < re; r++) {
                processParagraphPr(cells, baseSheet.getEntries(r),
                        baseSheet.getSize(r), true);
            }
        }
    }

    protected void getSelectTableCellParaPr(List params, DocumentCore txt,
            Object docAttrs, int oldParaIndex, int startIndex, int startRow,
            Integer startCol, int startOffset, int endOffset, int endRow,
            Integer endCol) {

        HashMap mainData = null;
        // The offset starts as oldParaIndex. It is replaced by "startParaIndex" when docAttrs
        // holds a "table" entry.
        int off = oldParaIndex;
        if (docAttrs != null) {
            mainData = (HashMap) docAttrs;
            if (mainData.get("table") != null) {
                off = (Integer) mainData.get("startParaIndex");
            }
        }

        int len2 = txt.getSourceCount();
        int start2 = 0;
        PageInfo info = null;
        ChartDocument baseSheet = txt.getContentSheet();

        // Finds the source holding off. Sources with lengths 4 and 6 and off = 5 give the second
        // source at row 5 - 4 + s. An offset on a boundary, such as 4, resolves to the earlier
        // source, and 0 resolves to the first. With no match, info stays null.
        for (int i = 0; i < len2; i++) {
            FunctionSource fs = (FunctionSource) txt.getSource(i);
            int s = fs.getStart(txt);
            int l = fs.getEnd(txt) - s;
            if (off <= start2 && off != 0 || off > start2 + l) {
                start2 += l;
            } else {
                info = (PageInfo) baseSheet.getObject(off - start2 + s, 0);
                break;
            }
        }

        getFTSelectParaPr(params, txt, TableUnits.getTable(info, txt), mainData,
                oldParaIndex, startIndex, startRow, startCol, startOffset, endOffset, endRow,
                endCol);
    }


    /**
     * Follows the chain of "next" maps down through nested tables. At each level, startParaIndex
     * counts from the start of the current cell's content. The walk stops when a cell has no
     * content or the paragraph found is not a table paragraph.
     */
    private void getFTSelectParaPr(List params, DocumentCore txt,
            TableModelCell ft, HashMap pre, int oldParaIndex, int startIndex,
            int startRow, Integer startCol, int startOffset, int endOffset, int endRow,
            Integer endCol) {


        if (pre != null) {

            TableCellModel tc = ft.getCell(
                    (Integer) pre.get("row"), (Integer) pre.get("col"));

            HashMap tbTmp = (HashMap) pre.get("next");
            Object objTemp = null;
            int index = -1;

            while (tbTmp != null) {
                index = (Integer) tbTmp.get("startParaIndex");
                objTemp = tc.getContent();
                if (objTemp == null) {
                    break;
                }

                FunctionSource fs = (FunctionSource) objTemp;
                int realIndex = fs.getStart(txt) + index;

                Paragraph para = (Paragraph) DocUtil.getObject(TableUnits.getTableSheet(ft.getTableId(), txt), realIndex, 0);

                if (TableUnits.isTableParagraph(para, txt)) {
                    ft = TableUnits.getTable(para, txt);
                    tc = ft.getCell((Integer) tbTmp.get("row"),
                            (Integer) tbTmp.get("col"));
                    tbTmp = (HashMap) tbTmp.get("next");
                } else {
                    break;
                }
            }

            // The last level uses oldParaIndex, not a startParaIndex, to find the innermost table.
            objTemp = tc.getContent();
            if (objTemp != null) {
                FunctionSource fs = (FunctionSource) objTemp;
                int realIndex = fs.getStart(txt) + oldParaIndex;
                Paragraph para = (Paragraph) DocUtil.getObject(TableUnits.getTableSheet(ft.getTableId(), txt), realIndex, 0);
                if (TableUnits.isTableParagraph(para, txt)) {
                    ft = TableUnits.getTable(para, txt);
                }
            }
        }

        if (workBook == null) {
            if (iBinder == null) {
                iBinder = txt.getMainSheet().getBinder();
            }
            workBook = iBinder.getWorkbook();
        }

        if (workBook == null) {
            return;
        }

        if (libSet == null) {
            libSet = workBook.getCellLibrary();
        }

        AuthorInfo ngTable = workBook.getTable(ft.getTableId());
        if (ngTable == null) {
            return;
        }

        ChartDocument baseSheet = ngTable.getSheet();
        if (baseSheet == null) {
            return;
        }

        tableLevel++;
        int mergeCount = 0;
        CellRange[] mergeArea = null;
        Vector v = ngTable.getMergedRanges();

        if (v != null) {
            mergeCount = v.size();
            mergeArea = (CellRange[]) v.toArray(new CellRange[mergeCount]);
        }

        List cells = new ArrayList();
        params.add(cells);

        // Rows and columns are both inclusive: startRow..endRow and startCol..endCol. endCol is
        // unboxed on each pass, so a null bound throws.
        for (int row = startRow; row <= endRow; row++) {

            ArrayList rows = new ArrayList();
            cells.add(rows);

            int col = startCol;
            while (col <= endCol.intValue()) {

                CellData cell = ngTable.getCell(row, col);
                if (cell == null) {
                    col++;
                    continue;
                }

                CellProps cellProps = libSet.getProps(cell.getPropsIndex());
                if (cellProps == null || (cellProps != null && cellProps.visible == false)) {
                    if ((TableUnits.getCellContent(ngTable, row, col) instanceof FunctionSource) == false) {
                        col++;
                        continue;
                    }
                }
                if (cellProps == null) {
                    cellProps = new CellProps(iBinder);
                }

                if (cellProps.merged && cellProps.visible && mergeCount > 0) {

                    boolean haveProcess = false;

                    for (int i = 0; i < mergeCount; i++) {

                        CellRange cr = mergeArea[i];
                        if (cr != null && col == cr.getStartColumn()) {

                            int cs2 = cr.getColumnSpan();
                            int rs2 = cr.getStartRow();
                            int re2 = cr.getEndRow();

                            if (row == rs2) {
                                cellProps = TableOps.getMergedProps(cellProps,
                                        libSet, ngTable, row, cr.getEndColumn());
                                if (rs2 == re2) {
                                    processCellPr(rows, baseSheet, ngTable, row,
                                            col, 0);
                                    if (i < --mergeCount) {
                                        System.arraycopy(mergeArea, i + 1,
                                                mergeArea, i, mergeCount - i);
                                    }
                                } else {
                                    processCellPr(rows, baseSheet, ngTable, row,
                                            col, 1);
                                }
                                col += cs2;
                                haveProcess = true;
                                break;
                            } else if (row > startRow && row < endRow) {
                                cellProps = TableOps.getMergedProps(cellProps,
                                        libSet, ngTable, row, cr.getEndColumn());
                                processCellPr(rows, baseSheet, ngTable, row,
                                        col, 2);
                                col += cs2;
                                haveProcess = true;
                                break;
                            } else if (row == endRow) {
                                cellProps = TableOps.getMergedProps(cellProps,
                                        libSet, ngTable, row, cr.getEndColumn());
                                processCellPr(rows, baseSheet, ngTable, row,
                                        col, 2);
                                col += cs2;
                                if (i < --mergeCount) {
                                    System.arraycopy(mergeArea, i + 1,
                                            mergeArea, i, mergeCount - i);
                                }
                                haveProcess = true;
                                break;
                            }

                        }
                    }

                    if (haveProcess == false) {

                        CellProps dummyCell = (CellProps) cellProps.clone();
                        dummyCell.visible = false;
                        dummyCell.merged = false;
                        processCellPr(rows, baseSheet, ngTable, row, col, 0);
                        col++;

                    }

                } else {
                    processCellPr(rows, baseSheet, ngTable, row, col, 0);
                    col++;
                }
            }
        }

        tableLevel--;

    }

    /**
     * Returns one URL per key + expectedImageKey + isFloat. For example, "k", "7" and true give
     * "k7true". A repeated key returns the stored URL and stores nothing new.
     */
    public synchronized String createImageFile(ImageSource imageSource,
            String expectedImageKey, Object isFloat, String key) throws RemoteException {
        key = key + expectedImageKey + isFloat;
        Object obj = keyTable.get(key);
        if (obj == null) {
            // The name is a random value below 1000000000 plus the current milliseconds. The int
            // cast cannot overflow, since the product stays below Integer.MAX_VALUE.
            long rand = (int) (Math.random() * 1000000000)
                    + System.currentTimeMillis();
            String imageName = rand + ".png";
            String imageURL = "temp/" + imageName;
            keyTable.put(key, imageURL);
            String format = imageSource.getFormat();
            format = format == null ? "" : format.toLowerCase();
            Object[] data = {imageName, imageSource};
            // imageTable maps the URL to {file name, image data}. The same URL is stored in
            // keyTable.
            imageTable.put(imageURL, data);
            application.writeLog("imageTable put picture imageURL=" + imageURL);
            return "temp/" + imageName;
        } else {
            return (obj instanceof String) ? (String) obj : null;
        }
    }

    /**
     * Draws img onto a new ARGB image at its natural size. img.getWidth(null) and getHeight(null)
     * return -1 while the size is unknown, and BufferedImage rejects sizes that are not positive.
     */
    public synchronized String createImageFile(Image img, String id,
            Object isFloat, String key) throws RemoteException {
        key = key + id + isFloat;
        Object obj = keyTable.get(key);
        if (obj == null) {
            long rand = (int) (Math.random() * 1000000000)
                    + System.currentTimeMillis();
            String imageName = rand + ".png";
            int w = img.getWidth(null);
            int h = img.getHeight(null);
            BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D) bufferedImage.getGraphics();
            g2d.drawImage(img, 0, 0, null);
            String imageURL = "temp/" + imageName;
            keyTable.put(key, imageURL);
            imageTable.put(imageURL, new Object[]{imageName, bufferedImage});
            application.writeLog("imageTable put bullet imageURL=" + imageURL);
            return "temp/" + imageName;
        } else {
            return (obj instanceof String) ? (String) obj : null;
        }
    }

    /**
     * The key is key + "$Solid_" + id, the same form createSolidImageFileHF builds. So whichever
     * method runs first fixes the image both return for that key.
     */
    public synchronized String createSolidImageFile2(int type1,
            ISolidObject solidObj, ISolidObject[] graphics, boolean isHF,
            long id, String key) throws RemoteException {

        key = key + "$Solid_" + id;
        Object obj = keyTable.get(key);
        if (obj == null) {
            long rand = (int) (Math.random() * 1000000000)
                    + System.currentTimeMillis();
            String imageName = rand + ".png";
            ISolidObject[] objects;
            // A non-null graphics array is rendered instead of the single solidObj.
            objects = (graphics != null) ? graphics : new ISolidObject[]{solidObj};
            Image img = SolidImageKit.createImage(objects, true);
            BufferedImage b = null;
            // SolidImageKit output is converted only when it is not already a BufferedImage.
            if (img instanceof BufferedImage) {
                b = (BufferedImage) img;
            } else {
                b = ImageKit.getBufferedImage(img);
            }
            String imageURL = "temp/" + imageName;
            keyTable.put(key, imageURL);
            imageTable.put(imageURL, new Object[]{imageName, b});
            application.writeLog("imageTable put Solid imageURL=" + imageURL);
            return "temp/" + imageName;
        } else {
            return (obj instanceof String) ? (String) obj : null;
        }
    }

    public synchronized String createSolidImageFileHF(int type1,
            ISolidObject solidObj, ISolidObject[] graphics, boolean isHF,
            long id, String key) throws RemoteException {

        key = key + "$Solid_" + id;
        Object obj = keyTable.get(key);
        if (obj == null) {
            ArrayList readViewProperty = new ArrayList(10);
            DocumentAccess.getInstance().readViewProperties(word, readViewProperty);
            // The scale defaults to 1. It becomes the view property at index 2 divided by 100 when
            // index 0 holds 1. For example, 150 gives 1.5.
            Double size = 1d;
            if (readViewProperty.size() > 1) {
                Object obj2 = readViewProperty.get(2);
                if (obj2 != null && ((Integer) readViewProperty.get(0)).intValue() == 1) {
                    size = ((Integer) obj2).intValue() / 100.0;
                }
            }

            long rand = (int) (Math.random() * 1000000000)
                    + System.currentTimeMillis();
            String imageName = rand + ".png";
            ISolidObject[] objects;
            objects = (graphics != null) ? graphics : new ISolidObject[]{solidObj};
            Image img;
            img = SolidImageKit.createScaledImage(objects, true, size);
            BufferedImage b = null;
            if (img instanceof BufferedImage) {
                b = (BufferedImage) img;
            } else {
                b = ImageKit.getBufferedImage(img);
            }
            String imageURL = "temp/" + imageName;
            keyTable.put(key, imageURL);
            imageTable.put(imageURL, new Object[]{imageName, b});
            application.writeLog("imageTable put Solid imageURL=" + imageURL);
            return "temp/" + imageName;
        } else {
            return (obj instanceof String) ? (String) obj : null;
        }
    }

    public void closeFile(String path) throws RemoteException {
        WPUndoManager wpum = getUndoManager(null);
        wpum.clearEdit(path);
    }

    /**
     * id is one more than the solid's column number. Negative ids return null without a search, as
     * does an id with no match.
     */
    public ISolidObject getObjectByID(int id) {

        if (id < 0) {
            return null;
        }
        ChartDocument sheet = doc.getMainSheet();
        int count = DocUtil.getCount(sheet, 49);
        for (int i = 0; i < count; i++) {
            ISolidObject solid = (ISolidObject) DocUtil.getObject(sheet, 49, i);
            if (solid != null && (solid.getColumnNumber() + 1 == id)) {
                return solid;
            }
        }
        return null;
    }

    protected void layoutView(DocSession view) {

        ((ParagraphSettings) asm).getDocumentView((DocAttrs) doc).setViewMode((byte) 1);

        ViewLayout layout = view.getViewManager().getActiveView().getLayout();

        if (layout instanceof PageLayout) {

            FocusPanel txtArea = view.getMainControl().getFrame().getFocusPanel();
            Dimension dim = txtArea.getSize();

            // A panel that is not maximized gets 8 less in each dimension. For example, 800x600
            // becomes 792x592.
            if (txtArea.isMaximum() == false) {
                dim.width -= 8;
                dim.height -= 8;
            }
            ((ViewSettings) view.getSettingsTable().getSettings(22)).setEnabled(true);
            ((PageLayout) layout).setViewSize(dim.width, dim.height);
        }

    }

    /**
     * Prepares a session for editing and does nothing for null. Each part is created only if
     * missing, so repeated calls keep existing objects. It ends with the selection cleared.
     */
    private void beginEdit(DocSession e) throws RemoteException {
        if (e == null) {
            return;
        }

        if (e.getEditorView() == null) {
            // AppContext2.interactive is turned off only while the view task runs, then set back
            // to its previous value.
            boolean old = AppContext2.interactive;
            AppContext2.interactive = false;
            ViewTask mediator = e.getViewTask();
            if (UtilsManager.getConfig().isWithView() == false) {
                e.getMainControl().viewless = true;
            }
            mediator.run();
            AppContext2.interactive = old;
        }

        if (e.getSchedule() == null) {
            e.setSchedule(new DocSchedule(e));
        }

        if (e.getActionManager() == null) {

            // The action and tab managers are kept in the session's property table. A later
            // session with the same table reuses them instead of building new ones.
            Hashtable temp = e.getPropertyTable();
            Object obj = temp.get("WpActionManager");
            ActionManager manager = null;
            if (obj == null) {
                manager = new ActionManager(e.getMainControl());
                temp.put("WpActionManager", manager);
            } else {
                manager = (ActionManager) obj;
            }

            e.setActionManager(manager);

            obj = temp.get("tabManager");

            TabManager tabManager = null;
            if (obj == null) {
                tabManager = TabManagerFactory.create(e);
                temp.put("tabManager", tabManager);
            } else {
                tabManager = (TabManager) obj;
            }

            e.setTabManager(tabManager);

        }

        if (e.getEditHandler() == null) {
            e.setEditHandler(EditHandlerFactory.create(e));
        }

        e.getSelectionModel().deSelectAll();

    }

    /**
     * Returns null for a null key or one with no stored SolidVO.
     */
    public SolidVO getOldSolidVO(Integer key) {
        SolidVO s = null;
        if (key != null) {
            s = solids.get(key);
            if (s == null) {
                return null;
            }
        }
        return s;
    }

    /**
     * exeProcess and disProcess must be paired. getProcessCount reports the calls still open.
     */
    public void exeProcess() throws RemoteException {
        processCount++;
    }

    public void disProcess() throws RemoteException {
        processCount--;
    }

    public int getProcessCount() throws RemoteException {
        return processCount;
    }

    /**
     * Created on first call and reused afterward.
     */
    public IAutoShapeManager getAutoShapeManager() throws RemoteException {
        if (autoShapeManager == null) {
            autoShapeManager = new AutoShapeManager(lib, getMediator(),
                    getUndoManager(word), 2, application);
        }
        return autoShapeManager;
    }
}
