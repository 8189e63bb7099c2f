package briletia.office.wp;

import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoableAction;
import emo.system.AppContext2;
import engine.base.text.DocPropertyReader;
import engine.base.text.StyleAttrs;
import engine.base.text.TextRange;
import app.editor.toolbar.DocSession;
import engine.doc.model.core.DocumentCore;
import engine.doc.model.core.PageInfo;
import engine.doc.model.core.PageSet;
import engine.doc.table.model.TableModelCell;
import engine.table.edit.TableRowEditor;
import engine.unit.table.TableUnits;
import engine.wp.action.numbering.NumberingHandler;
import engine.wp.action.text.RandTextFiller;
import engine.wp.edit.LayoutUtil;
import app.ribbon.shape.SelectionType;
import engine.wp.layout.ParagraphView;
import engine.wp.util.AreaUtil;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

/*
 * The edit operation applies a client message to the document, works out the affected range,
 * records undo information and returns the relayout result. It relies on these members that
 * are declared elsewhere in this class:
 *
 * public HashMap changeToHFOffset(Integer areaType, Integer pageIndex, long startOffset, long endOffset, Integer key)
 * private Object checkLocked(HashMap message, String userId) throws RemoteException
 * private synchronized Object esegmentToObject(TextRange range) throws RemoteException
 * public synchronized HashMap changeEditOffset(long startOffset, long endOffset, Integer deletedBy, Integer key) throws RemoteException
 * public List getOtherObjects(long offset)
 * private void clearRedo(String userId) throws RemoteException
 * private void beginEdit(DocSession session) throws RemoteException
 * public SolidVO getOldSolidVO(Integer key)
 * public WPUndoManager getUndoManager(DocSession session) throws RemoteException
 * public Long getWordEndOffset() throws RemoteException
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument {

    private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

    private IApplication application;
    private AppContext2 mainControl;
    private DocumentCore doc;
    private DocPropertyReader asm;

    private DocSession word;

    private WPRelayouter relayouter;

    private HashMap solids = new HashMap();

    private MessageHandler handler;

    public synchronized Object edit(HashMap sigtry, String UserId) throws RemoteException {
        clearRedo(UserId);
        HashMap message = handler.handleMessage(sigtry, 1006, UserId);

        HashMap returnMessage = new HashMap();
        Integer key = (Integer) message.get("key");
        Object areaInfo = message.get("owner");
        HashMap startMessage = (HashMap) message.get("start");
        Object endMessage = message.get("end");
        Integer isAll = (Integer) message.get("isAll");
        Integer selectType = (Integer) message.get("selectType");
        HashMap pageView = (HashMap) message.get("pageView");

        Integer startParaIndex = (Integer) startMessage.get("paraIndex");
        Integer pageIndex = (Integer) startMessage.get("pageIndex");

        Integer endParaIndex = null;
        if (endMessage != null)
            endParaIndex = (Integer) ((HashMap) endMessage).get("paraIndex");

        Integer startOffset = (Integer) startMessage.get("offset");
        Integer endOffset = null;

        if (endMessage != null)
            endOffset = (Integer) ((HashMap) endMessage).get("offset");

        Object textAttr = message.get("rPr");
        Integer areaType = (Integer) message.get("areaType");
        Integer deletedBy = (Integer) message.get("deletedBy");

        boolean isEnd = false;
        Integer editEndOffset = endOffset != null ? endOffset : startOffset;
        if ((startOffset == null) && (editEndOffset == null)) {
            return null;
        }

        long selectStartOffset = startOffset.longValue();
        long selectEndOffset = editEndOffset.longValue();

        HashMap offsetKey = changeToHFOffset(areaType, pageIndex, selectStartOffset, selectEndOffset, key);

        HashMap offset = changeEditOffset((Long) offsetKey.get("startOffset"), (Long) offsetKey.get("endOffset"), deletedBy, key);

        selectStartOffset = (Long) offset.get("startOffset");
        selectEndOffset = (Long) offset.get("endOffset");

        if (deletedBy != null) {
            if (endMessage != null) {
                TextRange selectObj = doc.getTextRange(selectStartOffset, selectEndOffset - selectStartOffset);
                Object selectText = esegmentToObject(selectObj);
                returnMessage.put("selectText", selectText);
            } else if ((deletedBy.intValue() == 8) && (selectStartOffset != 0)) {
                List list = getOtherObjects(selectStartOffset - 1);
                if (list.size() != 0) {
                    if (selectStartOffset != 1) {
                        TextRange selectObj = doc.getTextRange(selectStartOffset - 2, 1);
                        Object selectText = esegmentToObject(selectObj);
                        returnMessage.put("selectText", selectText);
                    }
                } else {
                    TextRange selectObj = doc.getTextRange(selectStartOffset - 1, 1);
                    Object selectText = esegmentToObject(selectObj);
                    returnMessage.put("selectText", selectText);
                }
            } else if (deletedBy.intValue() == 46) {
                TextRange selectObj = doc.getTextRange(selectStartOffset, 1);
                Object selectText = esegmentToObject(selectObj);
                returnMessage.put("selectText", selectText);
            }
        }

        if ((selectEndOffset - selectStartOffset) == 1 && (getWordEndOffset() != selectEndOffset)) {
            TextRange range = doc.getTextRange(selectStartOffset, 1);
            String ch = new StringBuilder(String.valueOf(range.getArray()[range.getBeginIndex()])).toString();
            if (ch.equals("\n") || ch.equals("\r")) {
                isEnd = true;
            }
        }

        boolean imgSel = false;
        int objDeleted = 0;
        PageInfo startPage = this.doc.getPageInfo(selectStartOffset);
        this.doc.getPageInfo(selectEndOffset);

        if (deletedBy == null) {
            deletedBy = Integer.valueOf(-1);
        }

        String imgSolidKey = (String) message.get("text");
        application.writeLog("EIO 编辑  Start[" + startParaIndex + "," + selectStartOffset + "]~[" + endParaIndex + "],isSelected:" + 0 + ",deletedBy:" + deletedBy + "," + imgSolidKey);

        WpUndoEdit undoEdit = null;

        undoEdit = new WpUndoEdit(6, UserId, selectStartOffset, selectEndOffset);
        undoEdit.setCs((Changeset) message.get("changeset"));

        ParagraphView oldParaView = this.relayouter.getOldParagraphView(selectStartOffset);
        SolidVO oldSolid = getOldSolidVO(key);

        long[] pa = {
                selectStartOffset, selectEndOffset};

        if (deletedBy.intValue() == 8) {
            this.word.getEditState().setDeleting(true);
            this.word.getEditState().setRefreshing(false);
        }

        long[] selectParaOffset = WPUtils.getSelectParaOffset(this.doc, areaInfo, startParaIndex, endParaIndex);
        boolean isAutoSplit = false;

        if ((startPage.getStartOffset(this.doc) == selectStartOffset) && (deletedBy.intValue() == 8)) {
            int layoutIndex = this.asm.getListIndex(startPage);
            long end = AreaUtil.toAreaOffset(selectStartOffset);
            if (layoutIndex >= 0) {
                long[] data = new long[4];
                data[0] = 1;
                data[1] = 0;
                data[2] = selectStartOffset;
                data[3] = selectEndOffset;
                ((NumberingHandler) this.doc.getHandler(6)).apply(data, true);
                isAutoSplit = true;
            } else if (LayoutUtil.handleBackspace(this.word, selectStartOffset, end, false)) {
                isAutoSplit = true;
            }
            returnMessage.put("isMask", Boolean.valueOf(isAutoSplit));
        }

        if (endMessage == null) {
            if ((deletedBy.intValue() == 8) && (!isAutoSplit) && (pa[0] != 0)) {
                pa[0] = (pa[1] - 1);
            }
            if (deletedBy.intValue() == 46) {
                pa[1] = (pa[0] + 1);
            }
        }

        // editRange holds the range count, a spare slot, then the start and end offsets
        int rangeCount = pa.length / 2;
        long[] editRange = new long[pa.length + 2];
        editRange[0] = rangeCount;
        System.arraycopy(pa, 0, editRange, 2, pa.length);

        if (editRange[3] == -1) {
            editRange[3] = editRange[2];
        }

        if (pa == null)
            return areaInfo;

        boolean reLayoutAll = false;

        beginEdit(this.word);
        this.word.prepareEdit();
        this.word.beginUpdate();
        String undoRedoEditName = null;

        if (editRange[2] == editRange[3])
            this.word.getCaret().setPosition(editRange[2]);
        else {
            this.word.getCaret().setPosition(editRange[2]);
            this.word.getCaret().extendTo(editRange[3] - 1);
        }

        boolean isStartParaInOnePage = true;
        PageInfo startPageSel = this.doc.getPageInfo(pa[0]);
        PageInfo newEndPage = this.doc.getPageInfo(pa[1]);
        PageInfo end2 = this.doc.getPageInfo(getWordEndOffset());
        if ((startPageSel == newEndPage) && ((startPageSel != end2) || (pa[1] != startPageSel.getEndOffset(this.doc)))) {
            isStartParaInOnePage = false;
        }
        boolean isParaInOnePage = true;
        if (((startPageSel.getEndOffset(this.doc) != newEndPage.getStartOffset(this.doc)) && (startPageSel != newEndPage)) || (pa[0] != startPageSel.getStartOffset(this.doc)) || ((pa[1] != startPageSel.getEndOffset(this.doc)) && (pa[1] != newEndPage.getStartOffset(this.doc))))
            isParaInOnePage = false;
        boolean isUndoRedoTable = false;
        if ((isAll != null) && (TableUnits.getCell(selectStartOffset, this.doc) != null)) {
            isUndoRedoTable = true;
        }
        boolean isReturn = (deletedBy != null) && (13 == deletedBy.intValue());
        StyleAttrs currentCursorAttribute = null;

        PageInfo pageinfo = this.doc.getPageInfo(editRange[2]);
        if ((isReturn) && (pageinfo != null) && (this.doc.getStyleManager().findListIndex(pageinfo.getParaAttributes()) >= 0)) {
            currentCursorAttribute = SelectionType.createAttributes(this.doc, this.doc.getLeaf(pageinfo.getEndOffset(this.doc) - 1).getAttributes());
            imgSel = true;
        } else if (textAttr != null) {
            currentCursorAttribute = WPUtils.getInputAttr(this.word, (HashMap) textAttr);
        } else
            currentCursorAttribute = (StyleAttrs) this.word.getAttributesAt(editRange[2]);
        if ((pa[1] != -1) && (pa[0] != pa[1])) {
            Object retMessage = checkLocked(message, UserId);
            if (retMessage != null) {
                return retMessage;
            }
            long start = editRange[2];
            long end = editRange[3];
            selectStartOffset = start;
            PageInfo startpageinfo = this.doc.getPageInfo(start);
            PageInfo endpageinfo = end == start ? startpageinfo : this.doc.getPageInfo(end - 1);
            if ((startpageinfo != endpageinfo) || ((start == startpageinfo.getStartOffset(this.doc)) && (end == startpageinfo.getEndOffset(this.doc))))
                imgSel = true;
            if ((endParaIndex != null) && (endParaIndex.intValue() == startParaIndex.intValue() + 1) && (deletedBy != null) && (deletedBy.intValue() == 8) && (pa[1] == pa[0] + 1)) {
                boolean isOnlyRow = message.get("onlyrow") != null;
                Integer rows = (Integer) message.get("endRow");
                if ((isOnlyRow) && (rows == null)) {
                    TableRowEditor.deleteRow((TableModelCell) message.get("tableObj"));
                    imgSel = true;
                } else if (this.word.hasTableSelection()) {
                    this.word.getEditor().delete(this.word, editRange);
                    editRange[3] = editRange[2];
                } else {
                    LayoutUtil.deleteRange(this.word, editRange[2], editRange[3]);
                }
            } else {
                if (((deletedBy.intValue() == 269) || (deletedBy.intValue() == 15)) && (selectStartOffset == selectEndOffset - 1) && (selectStartOffset == startPageSel.getStartOffset(this.doc)) && (selectEndOffset == startPageSel.getEndOffset(this.doc))) {
                    editRange[3] -= 1L;
                    imgSel = true;
                } else if (((deletedBy != null) && (deletedBy.intValue() == 0) && (editRange[3] == selectParaOffset[1])) || ((editRange[3] == selectParaOffset[1]) && (imgSolidKey != null) && (deletedBy != null))) {
                    editRange[3] -= 1L;
                    this.word.getEditor().delete(this.word, editRange);
                    imgSel = true;
                } else if ((deletedBy != null) && (key != null) && (imgSolidKey == null) && (areaType.intValue() == 0)) {
                    SolidVO svo = (SolidVO) this.solids.get(key);
                    svo.getSolidObject().setSelected(null, true);
                    svo.setDelete(true);
                    undoEdit.getData().put("delObj", Integer.valueOf(1));

                    UndoableAction undoAction = new UndoableAction();
                    undoAction.add(this.word.getSolidManager().deleteSelectObjects());
                    undoAction.end();
                    this.getUndoManager(this.word).addEdit(undoEdit, undoAction, "清除", this.word.getSolidManager(), null, UserId);
                    objDeleted = 1;
                } else {
                    this.word.getEditor().delete(this.word, editRange);
                }
                if (editRange[2] != 0) {
                    if ((editRange[2] == pageinfo.getStartOffset(this.doc)) && (deletedBy.intValue() != 269) && (deletedBy.intValue() != 15)) {
                        editRange[2] -= 1;
                    }
                }
                editRange[3] = editRange[2];
            }
            if ((((deletedBy != null) && (deletedBy.intValue() == 8)) || isStartParaInOnePage) && ((selectStartOffset != 0) || (selectEndOffset != 1)) && (!isParaInOnePage) && (!isUndoRedoTable)) {
                startPageSel = this.doc.getPageInfo(pa[0]);
                short[] styleValues = new short[3];
                styleValues[0] = -9;
                StyleAttrs newtyle = new StyleAttrs(styleValues);
                this.doc.setAttributes(startPageSel.getStartOffset(this.doc), startPageSel.getEndOffset(this.doc) - startPageSel.getStartOffset(this.doc), newtyle);
                this.doc.setAttributes(startPageSel.getStartOffset(this.doc), startPageSel.getEndOffset(this.doc) - startPageSel.getStartOffset(this.doc), currentCursorAttribute);
            }
        }

        HashMap currentR = null;
        HashMap referenceL = null;
        long irreferer = 0;
        String place = null;
        if (imgSolidKey != null) {
            place = imgSolidKey;
            if (textAttr != null) {
                this.word.insertText(pa[0], imgSolidKey, currentCursorAttribute);
            } else {
                if ((startPageSel.getStartOffset(this.doc) == selectStartOffset) || ((selectEndOffset - selectStartOffset == 1) && (new String(this.doc.getTextRange(selectStartOffset, 1).getArray()).equals("\n")))) {
                    this.word.insertText(pa[0], imgSolidKey, this.doc.getLeaf(selectStartOffset).getAttributes());
                } else {
                    if (!this.doc.getLeaf(selectStartOffset - 1).getString().equals("\007"))
                        this.word.insertText(pa[0], imgSolidKey, this.doc.getLeaf(selectStartOffset - 1).getAttributes());
                    else {
                        this.word.insertText(pa[0], imgSolidKey, this.doc.getLeaf(selectStartOffset - 2).getAttributes());
                    }
                }
            }
            pa[0] += imgSolidKey.length();
            editRange[2] += imgSolidKey.length();
            editRange[3] += imgSolidKey.length();
        }
        Object areasign = null;
        if (deletedBy != null)
            if (deletedBy.intValue() == 13) {
                boolean alternative = true;
                long leftSpelling = pageinfo.getStartOffset(this.doc);
                if (pageinfo.getEndOffset(this.doc) - leftSpelling > 7L) {
                    if (selectStartOffset - leftSpelling > 7L) {
                        String ObjectSpelling = String.valueOf(this.doc.getTextRange(leftSpelling, 6L).getSegment());
                        String rightSpelling = String.valueOf(this.doc.getTextRange(selectStartOffset - 1, 1L).getSegment());

                        String ParametersSpelling = String.valueOf(this.doc.getTextRange(leftSpelling + 6, selectStartOffset - leftSpelling - 7).getSegment());
                        if ((ObjectSpelling.equals("=rand(")) && (rightSpelling.equals(")")) && (UtilsManager.getStringUtils().isNumeric(ParametersSpelling))) {
                            new RandTextFiller(this.doc).fill(this.word, selectStartOffset + 1, '\n');
                            reLayoutAll = true;
                            alternative = false;
                        }
                    }
                }
                if (alternative) {
                    LayoutUtil.insertParagraph(this.word, editRange, true);
                    if (isEnd)
                        LayoutUtil.insertParagraph(this.word, editRange, true);
                    place = "\n";
                    imgSel = true;
                    PageInfo parginfo2 = this.doc.getPageInfo(selectStartOffset);
                    if ((selectStartOffset == selectEndOffset) && (selectEndOffset + 1 == parginfo2.getEndOffset(this.doc))) {
                        Integer cellEndTag = this.word.getAttributesAt(selectStartOffset).getValues(this.doc).length;
                        if ((cellEndTag.intValue() == 0) || (this.word.getAttributesAt(selectStartOffset).getValues(this.doc)[(cellEndTag.intValue() - 1)] == 0) || (this.word.getAttributesAt(selectStartOffset).getValues(this.doc)[(cellEndTag.intValue() - 2)] == Short.MIN_VALUE)) {
                            if (this.doc.getLeaf(selectStartOffset - 1).getString().equals("\007")) {
                                this.doc.applyAttributes(selectEndOffset + 1, 1L, this.doc.getLeaf(selectStartOffset - 2).getAttributes());
                            } else {
                                this.doc.applyAttributes(selectEndOffset + 1, 1L, this.doc.getLeaf(selectStartOffset - 1).getAttributes());
                            }
                        }
                    }
                }
            } else if (deletedBy.intValue() == 9) {
                this.word.insertText(pa[0], "\t", this.doc.getLeaf(selectStartOffset).getAttributes());
                place = "\t";
            } else if ((deletedBy.intValue() == 15) || (deletedBy.intValue() == 269)) {
                TableModelCell tablec = TableUnits.getCell(editRange[2], this.doc);
                if (tablec != null) {
                    irreferer = tablec.getStart();
                    currentR = new HashMap();
                    currentR.put("startOffset", tablec.getStart());
                    currentR.put("startParaIndex", AreaUtil.getParaIndex(this.doc, tablec.getStart()));
                    currentR.put("endOffset", tablec.getEnd());
                    currentR.put("endParaIndex", AreaUtil.getParaIndex(this.doc, tablec.getEnd()));
                }
                LayoutUtil.insertPageBreak(this.word, editRange, false, true);
                place = String.valueOf('\017');
                undoRedoEditName = "插入分页符";
                reLayoutAll = true;
                imgSel = true;
            }
        if (undoRedoEditName == null) {
            if ((imgSolidKey == null) && (deletedBy == null))
                undoRedoEditName = "清除";
            else
                undoRedoEditName = "键入";
        }
        long currentCursorSelectEnd = this.word.getCaret().getPosition();

        this.word.getEditState().setDeleting(false);
        this.word.getEditState().setRefreshing(true);
        this.word.endUpdate();
        PageSet pageSet = this.word.getPageSet();
        pageSet.commit();
        UndoEntry local_undoEntry = pageSet.getLastEntry();
        if (((local_undoEntry == null) && (objDeleted == 0)) || WPEditUtil.onlyChangeAttr(local_undoEntry)) {
            local_undoEntry = pageSet.getEntry(pageSet.getEntryCount() - 1);
        }
        if (local_undoEntry != null) {
            this.getUndoManager(this.word).addEdit(undoEdit, local_undoEntry, undoRedoEditName, this.mainControl, UserId).fireUndoActionName(place, undoRedoEditName, pa[0], false).updateUndo(this.mainControl);
        }
        returnMessage.put("pageView", pageView);
        returnMessage.put("startOffset", Long.valueOf(selectStartOffset & 0xFFFFFFFFL));
        returnMessage.put("endOffset", Long.valueOf(currentCursorSelectEnd));

        undoEdit.getData().put("areaType", areaType);
        undoEdit.getData().put("pageIndex", pageIndex);

        if (selectType != null) {
            undoEdit.getData().put("selectType", selectType);
        }

        if ((key != null) && (selectStartOffset >= 5764607523034234880L)) {
            undoEdit.getData().put("key", key);
        }
        Object pageOrSolidView = null;
        if (key == null) {
            pageOrSolidView = this.relayouter.getRelayoutView(reLayoutAll, imgSel, oldParaView, selectStartOffset, false, pageView, UserId);
        } else {
            Integer pageIndex1 = (Integer) startMessage.get("pageIndex");
            undoEdit.getData().put("key", key);
            undoEdit.getData().put("pageIndex", pageIndex1);
            pageOrSolidView = this.relayouter.getRelayoutSolid(pageIndex1.intValue(), oldSolid, UserId);
        }
        returnMessage.put("endOffset", Long.valueOf(editRange[2] & 0xFFFFFFFFL));
        returnMessage.put("endParaIndex", AreaUtil.getParaIndex(this.doc, editRange[2]));
        returnMessage.put("key", key);
        returnMessage.put("userId", application.getUserInfoByOperId(UserId, 2));
        if (currentR != null) {
            HashMap currentR1 = new HashMap();
            TableModelCell tablec = TableUnits.getCell(editRange[2], this.doc);
            if (tablec != null) {
                currentR1.put("startOffset", tablec.getStart());
                currentR1.put("startParaIndex", AreaUtil.getParaIndex(this.doc, tablec.getStart()));
                currentR1.put("endOffset", tablec.getEnd());
                currentR1.put("endParaIndex", AreaUtil.getParaIndex(this.doc, tablec.getEnd()));
            } else {
                currentR1.put("startOffset", Long.valueOf(irreferer));
                currentR1.put("startParaIndex", AreaUtil.getParaIndex(this.doc, irreferer));
                currentR1.put("endOffset", Long.valueOf(irreferer));
                currentR1.put("endParaIndex", AreaUtil.getParaIndex(this.doc, irreferer));
            }
            returnMessage.put("before", currentR);
            returnMessage.put("after", currentR1);
        } else {
            referenceL = new HashMap();
            referenceL.put("startOffset", Long.valueOf(startOffset.intValue() & 0xFFFFFFFFL));
            referenceL.put("startParaIndex", AreaUtil.getParaIndex(this.doc, startOffset.intValue()));
            referenceL.put("endOffset", Long.valueOf(editEndOffset.intValue() & 0xFFFFFFFFL));
            referenceL.put("endParaIndex", AreaUtil.getParaIndex(this.doc, editEndOffset.intValue()));
            returnMessage.put("range", referenceL);
        }
        returnMessage.put("revision", this.handler.getDb().getHeadRevisionNum());
        returnMessage.put("areaType", areaType);
        returnMessage.put("pageIndex", startMessage.get("pageIndex"));
        String data = _jsonUtils.pack(0, returnMessage);
        this.application.pushToGroup(data, UserId);
        returnMessage.put("view", pageOrSolidView);
        return returnMessage;
    }
}
