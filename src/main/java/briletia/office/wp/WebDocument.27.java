package briletia.office.wp;

import emo.commonkit.font.FontUtil;
import emo.doors.ChartDocument;
import emo.doors.ResourceLib;
import emo.doors.Document2;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import engine.cell.CellAttrs;
import engine.doc.para.table.TableModelCell;
import engine.doc.sheet.AuthorInfo;
import engine.doc.sheet.LibrarySet;
import engine.doc.sheet.TableCell;
import engine.doc.sheet.Workbook2;
import engine.doc.wp.node.DocAttrs;
import engine.doc.wp.node.DocumentCore;
import engine.doc.wp.node.PageInfo;
import engine.table.units.TableUnits;
import engine.text.attr.DocPropertyReader;
import engine.text.attr.SectionProps;
import engine.tools.dialog.EditorDialog;
import engine.tools.edit.buffer.PreviewControl;
import engine.tools.model.ModelUtil;
import engine.view.layout.ParagraphSettings;
import engine.view.layout.TableFrame;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import briletia.interfaces.IApplication;
import briletia.interfaces.wp.IWebDocument;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {
    public int currentArea;
    public Document2 iBinder;
    private IApplication application;
    private Workbook2 workBook;
    private LibrarySet libSet;
    private DocumentCore doc;
    private ResourceLib lib;
    private DocPropertyReader asm;
    private PreviewControl textBuffer;
    private boolean isLastLeaf;
    private Vector comPosBeg;
    private Vector comPosEnd;
    private Vector emptyComBeg;
    private Vector emptyComEnd;
    private Vector comIDBegin;
    private Vector comIDEnd;
    private boolean hasComment;
    private boolean isCommentBeg;
    private int fnCount;
    private int fnID;
    private int enCount;
    private int enID;
    private Vector footNotes;
    private Vector endNotes;
    private int fieldLevel;
    private HashMap tempFieldData;
    private List preFieldRun;
    private int tableLevel;
    private TableFrame tableFrame;
    private boolean isWrap;
    private boolean isInTableGroup;

    public ChartDocument auxSheet;

    private void dealFieldText(List list, DocAttrs attrs, long pos, String text) throws Exception {
        Object data = tempFieldData.get(fieldLevel);
        if (data != null) {
            Object[] fieldData = (Object[]) data;
            if ((String) fieldData[2] == null) {
                if (text.length() > 0) {
                    fieldData[2] = text;
                }
                return;
            }
            List list1 = (List) fieldData[1];
            if (list1.size() == 0) {
                processText(list, attrs, pos, text, list1);
                return;
            }
        }
        processText(list, attrs, pos, text, null);
    }

    private void processRangeByPosition(List list, DocAttrs attrs, long pos, List list1) {
        try {
            if (hasComment) {
                int k = 0;
                while (k < comPosBeg.size()) {
                    if (((Long) comPosBeg.get(k)).longValue() == pos) {
                        String commentId = (String) comIDBegin.remove(k);
                        ((Boolean) emptyComBeg.remove(k)).booleanValue();
                        comPosBeg.remove(k);
                        continue;
                    }
                    k++;
                }
                // closes every comment that ends right after this position
                int j = 0;
                while (j < comPosEnd.size()) {
                    if (((Long) comPosEnd.get(j)).longValue() == pos + 1L) {
                        String commentId = (String) comIDEnd.remove(j);
                        boolean booleanValue = (Boolean) emptyComEnd.remove(j);
                        HashMap map = new HashMap<>();
                        short[] fontStyles = attrs.getFontStyles(doc);
                        if (fontStyles != null && fontStyles.length > 0) {
                            processFontAttrEle(map, attrs, false);
                        }
                        List run;
                        if (list1 != null && list1.size() == 0) {
                            run = list1;
                        } else {
                            run = new ArrayList<>();
                            list.add(run);
                        }
                        run.add(map.size() > 0 ? map : Boolean.valueOf(false));
                        run.add(Integer.valueOf(6));
                        run.add(Integer.valueOf(commentId));
                        run.add(booleanValue ? Integer.valueOf(1) : null);
                        if (fieldLevel > 0) {
                            preFieldRun = run;
                        }
                        comPosEnd.remove(j);
                        if (comPosEnd.size() == 0) {
                            hasComment = false;
                        }
                        continue;
                    }
                    j++;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealCommentsFile() {
        try {
            currentArea = 5;
            Object[] commentShapes = auxSheet.getObjects(65);
            if (commentShapes == null) {
                return;
            }
            Object startMark = null;
            Object endMark = null;
            Object extra = null;
            long textLen = doc.getLength(0L) - 1L;
            comPosBeg = new Vector<>();
            comPosEnd = new Vector<>();
            emptyComBeg = new Vector<>();
            emptyComEnd = new Vector<>();
            comIDBegin = new Vector<>();
            comIDEnd = new Vector<>();
            int length = commentShapes.length;
            for (int i = 0; i < length && commentShapes[i] != null; i++) {
                ISolidObject object = (ISolidObject) commentShapes[i];
                SolidContentInterface dataByPointer = object.getDataByPointer();
                if (dataByPointer != null && dataByPointer instanceof engine.view.shape.CommentShape
                        && ((engine.view.shape.CommentShape) dataByPointer).getContent() != null) {
                    String commentId = Integer.toString(i);
                    comIDBegin.add(commentId);
                    comIDEnd.add(commentId);
                    long startPos = doc.getOffset(object.getWpCommentStart());
                    long endPos = doc.getOffset(object.getWpCommentEnd());
                    if (endPos < startPos) {
                        long swap = endPos;
                        endPos = startPos;
                        startPos = swap;
                    }
                    if (startPos >= 0L && endPos <= textLen) {
                        comPosBeg.addElement(startPos);
                        comPosEnd.addElement(endPos);
                    } else {
                        // clamp the range into the text
                        if (startPos < 0L) {
                            startPos = 0L;
                        } else if (startPos > textLen) {
                            startPos = textLen;
                            endPos = textLen;
                        }
                        if (endPos < 0L) {
                            startPos = 0L;
                            endPos = 0L;
                        } else if (endPos > textLen) {
                            endPos = textLen;
                        }
                        comPosBeg.addElement(startPos);
                        comPosEnd.addElement(endPos);
                    }
                    boolean empty = endPos - startPos == 1L;
                    emptyComBeg.addElement(empty);
                    emptyComEnd.addElement(empty);
                    isCommentBeg = true;
                    isCommentBeg = false;
                }
            }
            if (comPosEnd.size() > 0) {
                hasComment = true;
            }
            return;
        } catch (Exception e) {
            EditorDialog.handleException(e);
        }
    }

    private void processNote(List list, String text, long pos, DocAttrs attrs, boolean isFootnote, Object owner) {
        list.add(Integer.valueOf(isFootnote ? 1 : 2));
        int length = text.length();
        int canWrite = currentArea == 0 ? 1 : 0;
        int inTableArea = currentArea != 3 && currentArea != 4 ? 0 : 1;
        int kind = asm.getNoteKind(attrs);
        int chunk = ModelUtil.getNoteLength(doc, kind, pos, length, isFootnote);
        for (; length > 0 && chunk > 0 && chunk <= length; length -= chunk, chunk = ModelUtil.getNoteLength(doc, kind, pos, length, isFootnote)) {
            String part = doc.getText(pos, chunk);
            if (canWrite != 0 && !isInTableGroup) {
                PageInfo note;
                if (isFootnote) {
                    note = doc.getFootnote(pos);
                } else {
                    note = doc.getEndnote(pos);
                }
                if (note != null) {
                    if (isFootnote) {
                        if (fnCount == 0) {
                            footNotes = new Vector<>();
                        }
                        footNotes.addElement(note);
                        fnCount++;
                        list.add(Integer.toString(fnID++));
                    } else {
                        if (enCount == 0) {
                            endNotes = new Vector<>();
                        }
                        endNotes.addElement(note);
                        enCount++;
                        list.add(Integer.toString(enID++));
                    }
                    if (kind != 1) {
                        list.add(Integer.toString(1));
                        writeOtherText(list, attrs, part, owner, null);
                    }
                } else if (kind != 1) {
                    writeOtherText(list, attrs, part, owner, null);
                }
            } else if (kind != 1) {
                writeOtherText(list, attrs, part, owner, null);
            }
            pos += (long) chunk;
        }
    }

    private void writeOtherText(List list, DocAttrs attrs, String text, Object owner, List list1) {
        textBuffer.clear();
        String fontName;
        if (engine.view.layout.LayoutAttrs.isSet(attrs, 109, doc) && FontUtil.isSymbolFont(fontName = asm.getFontName(attrs))) {
            writeTextContent(list, owner, list1);
            int length = text.length();
            for (int idx = 0; idx < length; idx++) {
                List run = new ArrayList<>();
                run.add(owner);
                run.add(Integer.valueOf(5));
                run.add(null);
                run.add(fontName);
                run.add(Integer.valueOf(text.charAt(idx)));
                dealCurrentRun(list, run);
            }
            return;
        }
        addContent(list, text, owner, list1);
    }

    private void addContent(List list, String text, Object owner, List target) {
        int length = text.length();
        for (int idx = 0; idx < length; idx++) {
            char ch = text.charAt(idx);
            if (isLastLeaf && idx == length - 1 && (ch == '\n' || ch == '\r' || ch == '\f')) {
                break;
            }
            // tab and break characters become runs of their own; other control characters are skipped
            if (ch != '\u0001' && ch != '\u0002' && (ch < '\u0005' || ch > '\b') && ch != '\f'
                    && (ch < '\u0010' || ch > '\u001d')) {
                if (ch == '\t') {
                    writeTextContent(list, owner, target);
                    List run = new ArrayList<>();
                    run.add(owner);
                    run.add(Integer.valueOf(3));
                    dealCurrentRun(list, run);
                } else if (ch == '\u000b') {
                    writeTextContent(list, owner, target);
                    List run = new ArrayList<>();
                    run.add(owner);
                    run.add(Integer.valueOf(2));
                    run.add(Integer.valueOf(0));
                    dealCurrentRun(list, run);
                } else if (ch == '\u000e') {
                    writeTextContent(list, owner, target);
                    List run = new ArrayList<>();
                    run.add(owner);
                    run.add(Integer.valueOf(2));
                    run.add(Integer.valueOf(2));
                    dealCurrentRun(list, run);
                } else if (ch == '\u000f') {
                    writeTextContent(list, owner, target);
                    List run = new ArrayList<>();
                    run.add(owner);
                    run.add(Integer.valueOf(2));
                    run.add(Integer.valueOf(1));
                    dealCurrentRun(list, run);
                } else {
                    textBuffer.append(ch);
                }
            }
        }
        writeTextContent(list, owner, target);
    }

    private void writeTextContent(List list, Object owner, List list1) {
        if (textBuffer.length() > 0) {
            String text = textBuffer.toString();
            if (list1 != null && list1.size() == 0) {
                list1.add(owner);
                list1.add(text);
            } else {
                List run = new ArrayList<>();
                run.add(owner);
                run.add(text);
                dealCurrentRun(list, run);
            }
            textBuffer.clear();
        }
    }

    private List processTableElem(PageInfo pageInfo, boolean z1) {
        if (pageInfo == null) {
            return null;
        }
        try {
            if (workBook == null) {
                if (iBinder == null) {
                    iBinder = doc.getOwner().getBinder();
                }
                workBook = iBinder.getWorkbook();
            }
            if (workBook == null) {
                return null;
            }
            if (libSet == null) {
                libSet = workBook.getLibrarySet();
            }
            int tableIndex = engine.table.data.attr.AttrReader.getIntAttr(pageInfo.getAttrData(), 16048);
            if (tableIndex >= 0 && tableIndex <= auxSheet.getMaxIndex(89)) {
                Object tableObj = auxSheet.getObject(89, tableIndex);
                if (!(tableObj instanceof TableModelCell)) {
                    return null;
                }
                TableModelCell tableModel = (TableModelCell) tableObj;
                AuthorInfo authorInfo = workBook.getTableModel(tableModel.getTableIndex());
                if (authorInfo == null) {
                    return null;
                }
                ChartDocument sheet = authorInfo.getSheet();
                if (sheet == null) {
                    return null;
                }
                tableLevel++;
                int mergeCount = 0;
                emo.doors.MergeRegion[] merges = null;
                Vector mergeList = authorInfo.getMergeRegions();
                if (mergeList != null) {
                    mergeCount = mergeList.size();
                    merges = (emo.doors.MergeRegion[]) mergeList.toArray(new emo.doors.MergeRegion[mergeCount]);
                }
                List result = new ArrayList<>();
                result.add(Integer.valueOf(0));
                List rowList = new ArrayList<>();
                result.add(rowList);
                result.add(null);
                DocAttrs attrs = pageInfo.getTextAttrs();
                int[] widths = ModelUtil.getWidths(sheet);
                CellAttrs tableAttrs = libSet.getCellAttrs(authorInfo.getTableAttrIndex());
                if (tableAttrs == null) {
                    tableAttrs = ModelUtil.getDefaultCellAttrs(sheet);
                }
                result.add(WPUtils.processTableAttr(application, sheet, authorInfo, widths, attrs, tableModel, tableAttrs, doc, asm, lib));
                if (tableLevel == 1) {
                    isWrap = asm.isTextWrap(attrs);
                    tableFrame = ((ParagraphSettings) asm).getTableFrame(pageInfo);
                }
                List widthList = new ArrayList<>();
                result.add(widthList);
                int rowCount = tableModel.getRowCount();
                int colCount = tableModel.getColumnCount() - 1;
                int[] colWidths = new int[colCount];
                for (int c = 0; c < colCount; c++) {
                    int colWidth = authorInfo.getColumnAttr(c, 16263);
                    int widthValue;
                    if (colWidth == Integer.MAX_VALUE) {
                        widthValue = 500;
                    } else {
                        widthValue = ModelUtil.convertWidth(colWidth) / 50;
                    }
                    colWidths[c] = widthValue;
                    widthList.add(Integer.valueOf(widthValue));
                }
                boolean flagSet = Integer.valueOf(1).equals(sheet.getObject(203, 12));
                for (int r = 0; r < rowCount; r++) {
                    HashMap rowMap = new HashMap<>();
                    rowList.add(rowMap);
                    int rowHeight = authorInfo.getRowAttr(r, 16260);
                    if (rowHeight == Integer.MAX_VALUE) {
                        rowHeight = 0;
                    }
                    if (rowHeight > 0) {
                        if (authorInfo.getRowAttr(r, 16269) == 1) {
                            rowMap.put("trHeight", rowHeight / 50);
                        } else {
                            rowMap.put("trHeight", -rowHeight / 50);
                        }
                    }
                    if (authorInfo.getRowAttr(r, 16262) == 1) {
                        rowMap.put("tblHeader", true);
                    }
                    if (authorInfo.getRowAttr(r, 16261) == 0) {
                        rowMap.put("cantSplit", true);
                    }
                    int cellCount = ModelUtil.getCellCount(r, colCount, authorInfo);
                    ArrayList cells = new ArrayList<>();
                    rowMap.put("cells", cells);
                    int cellIdx = 0;
                    while (cellIdx < cellCount) {
                        TableCell cellInfo = authorInfo.getCell(r, cellIdx);
                        if (cellInfo == null) {
                            cellIdx++;
                            continue;
                        }
                        CellAttrs cellAttrs = libSet.getCellAttrs(cellInfo.getAttrIndex());
                        if (cellAttrs != null && cellAttrs.merged || TableUnits.getCellMark(authorInfo, r, cellIdx) instanceof SectionProps) {
                            if (cellAttrs == null) {
                                cellAttrs = new CellAttrs(iBinder);
                            }
                            // merge state: 0 single cell, 1 first row of a merge, 2 following rows
                            if (cellAttrs.mergeStart && cellAttrs.merged && mergeCount > 0) {
                                int merged = 0;
                                for (int k = 0; k < mergeCount; k++) {
                                    emo.doors.MergeRegion region = merges[k];
                                    if (region != null && cellIdx == region.getStartColumn()) {
                                        int span = region.getColumnSpan();
                                        int firstRow = region.getStartRow();
                                        int lastRow = region.getEndRow();
                                        if (r == firstRow) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            if (firstRow == lastRow) {
                                                processCell(cells, sheet, authorInfo, r, cellIdx, span, cellAttrs, flagSet, widths, tableAttrs, 0, z1);
                                                if (k < --mergeCount) {
                                                    System.arraycopy(merges, k + 1, merges, k, mergeCount - k);
                                                }
                                            } else {
                                                processCell(cells, sheet, authorInfo, r, cellIdx, span, cellAttrs, flagSet, widths, tableAttrs, 1, z1);
                                            }
                                            cellIdx += span;
                                            merged = 1;
                                            break;
                                        }
                                        if (r > firstRow && r < lastRow) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            processCell(cells, sheet, authorInfo, r, cellIdx, span, cellAttrs, flagSet, widths, tableAttrs, 2, z1);
                                            cellIdx += span;
                                            merged = 1;
                                            break;
                                        }
                                        if (r == lastRow) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            processCell(cells, sheet, authorInfo, r, cellIdx, span, cellAttrs, flagSet, widths, tableAttrs, 2, z1);
                                            cellIdx += span;
                                            if (k < --mergeCount) {
                                                System.arraycopy(merges, k + 1, merges, k, mergeCount - k);
                                            }
                                            merged = 1;
                                            break;
                                        }
                                    }
                                }
                                if (merged == 0) {
                                    CellAttrs copy = (CellAttrs) cellAttrs.clone();
                                    copy.merged = false;
                                    copy.mergeStart = false;
                                    processCell(cells, sheet, authorInfo, r, cellIdx, 1, copy, flagSet, widths, tableAttrs, 0, z1);
                                    cellIdx++;
                                }
                                continue;
                            }
                            processCell(cells, sheet, authorInfo, r, cellIdx, 1, cellAttrs, flagSet, widths, tableAttrs, 0, z1);
                            cellIdx++;
                            continue;
                        }
                        cellIdx++;
                    }
                    Object trackObj = TableUnits.getCellMark(authorInfo, r, cellCount);
                    if (trackObj instanceof SectionProps) {
                        Object[] trackArr = sheet.getObjects(((SectionProps) trackObj).getAttrKey());
                        if (trackArr != null && trackArr.length >= 2) {
                            rowMap.put("track", processTextRevParaEnd((PageInfo) trackArr[1]));
                        }
                    }
                }
                if (tableLevel == 1) {
                    isWrap = false;
                    tableFrame = null;
                }
                tableLevel--;
                return result;
            }
            return null;
        } catch (Exception e) {
            EditorDialog.handleException(e);
            return null;
        }
    }

    private void processTablePr(List list, PageInfo pageInfo, int startRow, int endRow) {
        try {
            if (workBook == null) {
                if (iBinder == null) {
                    iBinder = doc.getOwner().getBinder();
                }
                workBook = iBinder.getWorkbook();
            }
            if (workBook == null) {
                return;
            }
            if (libSet == null) {
                libSet = workBook.getLibrarySet();
            }
            int tableIndex = engine.table.data.attr.AttrReader.getIntAttr(pageInfo.getAttrData(), 16048);
            if (tableIndex >= 0 && tableIndex <= auxSheet.getMaxIndex(89)) {
                Object tableObj = auxSheet.getObject(89, tableIndex);
                if (!(tableObj instanceof TableModelCell)) {
                    return;
                }
                TableModelCell tableModel = (TableModelCell) tableObj;
                AuthorInfo authorInfo = workBook.getTableModel(tableModel.getTableIndex());
                if (authorInfo == null) {
                    return;
                }
                ChartDocument sheet = authorInfo.getSheet();
                if (sheet == null) {
                    return;
                }
                tableLevel++;
                int mergeCount = 0;
                emo.doors.MergeRegion[] merges = null;
                Vector mergeList = authorInfo.getMergeRegions();
                if (mergeList != null) {
                    mergeCount = mergeList.size();
                    merges = (emo.doors.MergeRegion[]) mergeList.toArray(new emo.doors.MergeRegion[mergeCount]);
                }
                List rows = new ArrayList<>();
                list.add(rows);
                int rowCount = tableModel.getRowCount();
                int colCount = tableModel.getColumnCount() - 1;
                int firstRow = startRow == -1 ? 0 : startRow;
                int lastRowExclusive = endRow == -1 ? rowCount : endRow + 1;
                for (int r = firstRow; r < lastRowExclusive; r++) {
                    ArrayList cells = new ArrayList<>();
                    rows.add(cells);
                    int cellCount = ModelUtil.getCellCount(r, colCount, authorInfo);
                    int cIdx = 0;
                    while (cIdx < cellCount) {
                        TableCell cellInfo = authorInfo.getCell(r, cIdx);
                        if (cellInfo == null) {
                            cIdx++;
                            continue;
                        }
                        CellAttrs cellAttrs = libSet.getCellAttrs(cellInfo.getAttrIndex());
                        if (cellAttrs != null && cellAttrs.merged || TableUnits.getCellMark(authorInfo, r, cIdx) instanceof SectionProps) {
                            if (cellAttrs == null) {
                                cellAttrs = new CellAttrs(iBinder);
                            }
                            if (cellAttrs.mergeStart && cellAttrs.merged && mergeCount > 0) {
                                int merged = 0;
                                for (int k = 0; k < mergeCount; k++) {
                                    emo.doors.MergeRegion region = merges[k];
                                    if (region != null && cIdx == region.getStartColumn()) {
                                        int span = region.getColumnSpan();
                                        int firstR = region.getStartRow();
                                        int lastR = region.getEndRow();
                                        if (r == firstR) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            if (firstR == lastR) {
                                                processCellPr(cells, sheet, authorInfo, r, cIdx, 0);
                                                if (k < --mergeCount) {
                                                    System.arraycopy(merges, k + 1, merges, k, mergeCount - k);
                                                }
                                            } else {
                                                processCellPr(cells, sheet, authorInfo, r, cIdx, 1);
                                            }
                                            cIdx += span;
                                            merged = 1;
                                            break;
                                        }
                                        if (r > firstR && r < lastR) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            processCellPr(cells, sheet, authorInfo, r, cIdx, 2);
                                            cIdx += span;
                                            merged = 1;
                                            break;
                                        }
                                        if (r == lastR) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            processCellPr(cells, sheet, authorInfo, r, cIdx, 2);
                                            cIdx += span;
                                            if (k < --mergeCount) {
                                                System.arraycopy(merges, k + 1, merges, k, mergeCount - k);
                                            }
                                            merged = 1;
                                            break;
                                        }
                                    }
                                }
                                if (merged == 0) {
                                    CellAttrs copy = (CellAttrs) cellAttrs.clone();
                                    copy.merged = false;
                                    copy.mergeStart = false;
                                    processCellPr(cells, sheet, authorInfo, r, cIdx, 0);
                                    cIdx++;
                                }
                                continue;
                            }
                            processCellPr(cells, sheet, authorInfo, r, cIdx, 0);
                            cIdx++;
                            continue;
                        }
                        cIdx++;
                    }
                }
                tableLevel--;
                return;
            }
            return;
        } catch (Exception e) {
            EditorDialog.handleException(e);
        }
    }
}
