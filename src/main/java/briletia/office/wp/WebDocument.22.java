package briletia.office.wp;

import emo.doors.ChartDocument;
import emo.doors.StyleTable;
import emo.doors.undo.UndoEntry;
import emo.system.AppContext2;

import kernel.base.attr.DocPropertyReader;
import kernel.base.attr.StyleAttrs;
import kernel.base.attr.TabStops;
import app.editor.toolbar.DocSession;
import kernel.res.labels.FormatLabels;
import kernel.text.model.attr.DocAttrs;
import kernel.text.model.attr.DocumentCore;
import kernel.ui.control.ViewControl;
import kernel.ui.control.ViewRevision;
import kernel.util.StyleIndexMap;
import app.ribbon.shape.SelectionType;
import kernel.wp.doc.AreaUtil;
import kernel.wp.doc.DocSettings;
import kernel.wp.doc.RevisionTracker;
import kernel.wp.doc.TabFlags;
import kernel.wp.engine.revision.RevisionFinder;
import kernel.wp.view.ParagraphView;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

/**
 * Exported over RMI; revisionOp is synchronized, so operations on one document run one at a time.
 */
@SuppressWarnings("unused")
public class WebDocument extends UnicastRemoteObject implements IWebDocument {

    private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

    private IApplication application;

    private AppContext2 mainControl;

    // 样式名称数组
    private String[] styleNames;

    private DocumentCore doc;

    private DocPropertyReader asm;

    private DocSession word;
    public ChartDocument auxSheet;
    private WPRelayouter relayouter;
    private DocAttrs styleAttr;
    private boolean isStyle;
    private int styleCount;

    protected StyleAttrs emptyAttr;

    private StyleTable stylesTable;
    private StyleIndexMap pStyleIndexs;

    // 正常样式的实际字号大小
    private float normalTrueFontSize = 10.5f;
    // 正常样式的字符间距
    private float normalFontSpace;
    private Vector delTabVec;

    private ViewControl control;

    private MessageHandler handler;

    public synchronized Object revisionOp(HashMap map, final String opeId) throws RemoteException {
        // "index" must be present; a missing value fails on unboxing.
        int op = (Integer) map.get("index");
        final HashMap endMap = new HashMap();
        WpUndoEdit wpUndoEdit = null;
        long start = -1;
        String title = "";
        boolean isAll = false;
        Object view = null;
        ParagraphView oldView = null;
        // Every path that reaches the shared tail or returns for ops 0 and 1 calls endUpdate to
        // close this update.
        word.beginUpdate();
        // Toggling tracking only pushes the new state; no undo entry or relayout is made.
        if (op == 0) {
            // 开启文档修订
            doc.setTrackRevisions(true);
            word.endUpdate();
            endMap.put("openRevision", 1);
            String s = _jsonUtils.pack(0, endMap);
            application.pushToGroup(s, opeId);
            return null;
        } else if (op == 1) {
            // 关闭文档修订
            doc.setTrackRevisions(false);
            word.endUpdate();
            endMap.put("openRevision", 0);
            String s = _jsonUtils.pack(0, endMap);
            application.pushToGroup(s, opeId);
            return null;
        } else {
            // Ranged ops record undo type 6; accept all and reject all switch it to 13.
            wpUndoEdit = new WpUndoEdit(6, opeId, null, null);
            word.beginUndoGroup();
            title = "插入批注";
            if (op == 2) {
                // handleMessage can return a different map; all later reads, including areaType at
                // the end, use the returned one.
                map = handler.handleMessage(map, 1025, opeId);
                HashMap start1 = (HashMap) map.get("start");
                Object endTemp = map.get("end");
                Integer page = (Integer) start1.get("pageIndex");
                Integer revisionType = (Integer) map.get("revisionType");
                int radix1 = (Integer) start1.get("offset");
                Integer endOffset = endTemp != null ? (Integer) ((HashMap) endTemp).get("offset") : null;
                // Without an end object the range is collapsed to the start offset.
                int radix2 = endOffset != null ? endOffset : radix1;
                long off1 = radix1;
                long off2 = radix2;
                Integer areaType = (Integer) map.get("areaType");
                Integer key = (Integer) map.get("key");
                HashMap offsets = changeToHFOffset(areaType, page, off1, off2, key);
                long off3 = (Long) offsets.get("startOffset");
                long off4 = (Long) offsets.get("endOffset");

                long[] val = new long[2];
                val[0] = off3;
                val[1] = off4;
                title = "接受修订";
                // An end of -1 from the header/footer offset mapping collapses the range to its
                // start.
                if (val[1] == (long) (-1)) {
                    val[1] = val[0];
                }
                start = val[0];
                long end = val[1];
                oldView = relayouter.getOldParagraphView(start);
                if (revisionType == null) {
                    revisionType = -1;
                }

                WPUtils.barAcceptTrack(word, val[0], val[1], revisionType);
                // The caret is moved to the raw client offset, while the search for the next
                // revision starts from the converted document offset.
                word.getCaret().moveTo((Integer) start1.get("offset"));
                long oriOffset = doc.toDocOffset((Integer) start1.get("offset"));
                long cursor1 = word.getSelectionStart();
                long cursor2 = word.getSelectionEnd();
                long[] rangeArray = ((RevisionFinder) doc.getModule(22)).getNavigator().findNext(word, oriOffset, cursor1, cursor2,true);
                // With no later revision, the nextRevision and paragraph index keys are left out.
                if (rangeArray != null) {
                    endMap.put("nextRevision", rangeArray);
                    endMap.put("startParaIndex", AreaUtil.getParaIndex(doc, rangeArray[0]));
                    endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, rangeArray[1]));
                }

                wpUndoEdit.setOffset(off3);
                if (key != null) {
                    wpUndoEdit.getData().put("key", key);
                }
                wpUndoEdit.getData().put("areaType", areaType);
                wpUndoEdit.getData().put("pageIndex", page);
                wpUndoEdit.setCs((Changeset)map.get("changeset"));

                // For revisionType 2 the reported end is the selection end after the accept, not
                // the requested range end.
                if (revisionType == 2) {
                    // The mask keeps only the low 32 bits of the offset, e.g. 0x100000005L is sent
                    // as 5.
                    endMap.put("endOffset", (cursor2 & 0x00000000ffffffffl));
                    // This replaces the endParaIndex set from the next revision above;
                    // startParaIndex still refers to that next revision.
                    endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, cursor2));
                } else {
                    endMap.put("endOffset", (end & 0x00000000ffffffffl));
                    endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, end));
                }
                final Object userId1 = application.getUserInfoByOperId(opeId, 2);

                endMap.put("userId", userId1);
                endMap.put("key", key);
                HashMap opMap = new HashMap();
                opMap.put("startOffset", (start & 0x00000000ffffffffl));
                opMap.put("startParaIndex", AreaUtil.getParaIndex(doc, start));
                opMap.put("endOffset", (end & 0x00000000ffffffffl));
                opMap.put("endParaIndex", AreaUtil.getParaIndex(doc, end));


                endMap.put("range", opMap);
                endMap.put("pageIndex", page);

            } else if (op == 3) {
                map = handler.handleMessage(map, 1025, opeId);
                // Without opRange, start stays -1 and the caret is moved to -1.
                if(map.get("opRange") != null) {
                    start = (Integer) ((HashMap) map.get("opRange")).get("start");
                }
                word.getCaret().moveTo(start);
                title = "接受修订";
                isAll = true;
                wpUndoEdit.setType(13);
                wpUndoEdit.setCs((Changeset)map.get("changeset"));

                endMap.put("flushWord", 1);
                word.getRevisionActions().acceptAll(word);
                endMap.put("reOffset", word.getCaret().getOffset());

            } else if (op == 4) {
                map = handler.handleMessage(map, 1025, opeId);
                HashMap start1 = (HashMap) map.get("start");
                Object endTemp = map.get("end");
                Integer page = (Integer) start1.get("pageIndex");
                Integer revisionType = (Integer) map.get("revisionType");
                int radix1 = (Integer) start1.get("offset");
                Integer endOffset = endTemp != null ? (Integer) ((HashMap) endTemp).get("offset") : null;
                int radix2 = endOffset != null ? endOffset : radix1;
                long off1 = radix1;
                long off2 = radix2;
                Integer areaType = (Integer) map.get("areaType");
                Integer key = (Integer) map.get("key");
                HashMap offsets = changeToHFOffset(areaType, page, off1, off2, key);
                long off3 = (Long) offsets.get("startOffset");
                long off4 = (Long) offsets.get("endOffset");

                long[] val = new long[2];
                val[0] = off3;
                val[1] = off4;
                title = "拒绝修订";
                if (val[1] == (long) (-1)) {
                    val[1] = val[0];
                }
                start = val[0];
                long end = val[1];
                oldView = relayouter.getOldParagraphView(start);
                DocSettings settings = (DocSettings) word.getDocument();
                RevisionTracker manager = settings.getRevisionTracker();
                if (revisionType == null) {
                    manager.rejectRange(start, start - end);
                } else {
                    manager.rejectRangeOfType(start, start - end, revisionType);
                }

                word.getCaret().moveTo((Integer) start1.get("offset"));
                long oriOffset = doc.toDocOffset((Integer) start1.get("offset"));
                long cursor1 = word.getSelectionStart();
                long cursor2 = word.getSelectionEnd();
                long[] rangeArray1 = ((RevisionFinder) doc.getModule(22)).getNavigator().findNext(word, oriOffset, cursor1, cursor2,true);
                if (rangeArray1 != null) {
                    endMap.put("nextRevision", rangeArray1);
                    endMap.put("startParaIndex", AreaUtil.getParaIndex(doc, rangeArray1[0]));
                    endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, rangeArray1[1]));
                }
                wpUndoEdit.setOffset(off3);
                if (key != null) {
                    wpUndoEdit.getData().put("key", key);
                }
                wpUndoEdit.getData().put("areaType", areaType);
                wpUndoEdit.getData().put("pageIndex", page);
                wpUndoEdit.setCs((Changeset)map.get("changeset"));
                endMap.put("endOffset", (cursor2 & 0x00000000ffffffffl));
                endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, cursor2));
                final Object userId1 = application.getUserInfoByOperId(opeId, 2);

                endMap.put("userId", userId1);
                endMap.put("key", key);
                HashMap opMap = new HashMap();
                opMap.put("startOffset", (start & 0x00000000ffffffffl));
                opMap.put("startParaIndex", AreaUtil.getParaIndex(doc, start));
                opMap.put("endOffset", (end & 0x00000000ffffffffl));
                opMap.put("endParaIndex", AreaUtil.getParaIndex(doc, end));
                endMap.put("range", opMap);

                endMap.put("pageIndex",  page);

            } else if (op == 5) {
                map = handler.handleMessage(map, 1025, opeId);
                if(map.get("opRange") != null) {
                  start = (Integer) ((HashMap) map.get("opRange")).get("start");
                }
                word.getCaret().moveTo(start);
                isAll = true;
                wpUndoEdit.setType(13);
                wpUndoEdit.setCs((Changeset)map.get("changeset"));
                title = "拒绝修订";
                endMap.put("flushWord", 1);
                word.getRevisionActions().rejectAll(word);
                endMap.put("reOffset", word.getCaret().getOffset());
            } else if (op == 6) {
                Integer mode = (Integer) map.get("mode");
                if (mode != null) {
                    DocSettings settings = (DocSettings) doc;
                    settings.setRevisionMode(mode);
                    isAll = true;
                }
                endMap.put("mode", mode);
            } else if (op == 7) {
                // 修订列表初始化
                final List list = new ArrayList();
                // Op 7 returns the resolved revision list directly and sends nothing to the group.
                // It is empty when there are no revisions.
                final int size = control.getRevisionModel().getCount();
                if (size != 0) {
                    for (int i = 0; i < size; i++){
                        ViewRevision revision = control.getRevisionViews().get(i);
                        list.add(resolveRevision(revision));
                    }
                    return list;
                } else {
                    return list;
                }
            }
        }

        word.endUpdate();
        // The undo group must be closed before reading the stack, so the entry at editCount - 1 is
        // the group just recorded for this op.
        word.endUndoGroup(title);
        SelectionType.refresh(word);
        int index = word.getUndoStack().getEditCount();
        UndoEntry e = word.getUndoStack().getEdit(index - 1);
        getUndoManager(word).addEdit(wpUndoEdit, e, title, mainControl, opeId)
                .fireUndoActionName(null, title, 0L, false).updateUndo(mainControl);
        // isAll is true only for ops 3 and 5, and for op 6 when a mode was given. Ranged ops also
        // pass the paragraph view captured before the edit.
        view = relayouter.getRelayoutView(isAll, false, oldView, start, false, null, opeId);

        endMap.put("revision", handler.getDb().getHeadRevisionNum());
        endMap.put("type", "revisionOp");

        endMap.put("areaType", map.get("areaType"));

        // The reply is packed and pushed to the group before "view" is added, so only the returned
        // map carries the relayout view.
        String s = _jsonUtils.pack(0, endMap);
        application.pushToGroup(s, opeId);
        endMap.put("view", view);

        return endMap;
    }

    private void processStyle(int id, byte[] processed) {
        // processed marks styles already stored, so shared base styles are read once and base
        // chains that loop end. The array must cover every index below styleCount.
        if (processed[id] > 0) {
            return;
        }
        processed[id] = 1;
        short[] pList = (short[]) auxSheet.getData(50, id + 2);
        StyleAttrs attr = new StyleAttrs(pList);
        stylesTable.put(id, attr);
        if (id == 0) {
            // Style 0 sets the normal size as font size times scale, e.g. 10.5 times 1.0 gives
            // 10.5.
            normalTrueFontSize = asm.getFontSize(attr) * asm.getFontScale(attr);
            normalFontSpace = (float) asm.getAttrInt(attr, -293) / 100f;
        } else if ((styleNames[id].charAt(0) - '0') % 2 != 0) {
            pStyleIndexs.add(id);
        }

        int baseStyleIndex = asm.getStyleIndex(attr);
        if (baseStyleIndex == id) {
            // A style based on itself is remapped to 0x0fff, which the range check below rejects
            // whenever there are fewer styles than that.
            baseStyleIndex = 0x0fff;
        }

        if (baseStyleIndex > -1 && baseStyleIndex < styleCount && processed[baseStyleIndex] == 0) {
            processStyle(baseStyleIndex, processed);
        }
    }

    private void writeStyle(HashMap container, int id) {
        DocAttrs attr = (DocAttrs) stylesTable.get(id);

        short[] pList = attr.getAttrList(doc);

        // The leading prefix digit is dropped; the map entry is keyed by the style id as a string,
        // not by the table index.
        String name = styleNames[id].substring(1);
        int styleId = asm.getStyleId(name);
        HashMap map = new HashMap();
        container.put(String.valueOf(styleId), map);
        if (styleId == 0) {
            map.put("_Flags", 1);
            // Size list value is in thousandths and the scale in percent, e.g. 10500 and 100 give
            // 10.5. Spacing -293 is in hundredths.
            normalTrueFontSize = asm.getListInt(pList, -304) / 1000f * (asm.getListInt(pList, -290) / 100f);
            normalFontSpace = (float) asm.getListInt(pList, -293) / 100f;
        }
        map.put("_Name", name);
        int type = asm.getStyleType(styleId);

        if (type == 0) {
            map.put("_Type", 1);
        }
        int basedOn = asm.getBasedOn(pList);
        if (basedOn >= 0) {
            map.put("basedOn", basedOn);
        }
        if (basedOn > -1 && basedOn < styleCount && basedOn != id) {
            // styleAttr is a shared field that processTab reads as the baseline when diffing tab
            // stops, so it must be set before the paragraph attributes are written.
            styleAttr = (DocAttrs) stylesTable.get(basedOn);
            if (styleAttr == null) {
                // When the base style is not cached yet, this loads row id + 2, which is this
                // style's own data, not the base style's.
                pList = (short[]) auxSheet.getData(50, id + 2);
                styleAttr = new StyleAttrs(pList);
            }
        } else {
            styleAttr = emptyAttr;
        }

        // An even prefix means a character style: only rPr is written, with no next style and no
        // paragraph properties.
        if ((styleNames[id].charAt(0) - '0') % 2 == 0) {
            HashMap pMap = new HashMap();
            processFontAttrEle(pMap, attr, false);
            if(pMap.size()>0){
                map.put("rPr", pMap);
            }
            return;
        }

        int nextId = asm.getNextStyle(attr);
        if (nextId >= 0 && nextId < styleCount && nextId != id) {
            map.put("next", nextId);
        }

        HashMap pMap1 = new HashMap();
        processParaAttrEle(pMap1, attr, false, false, false);
        if(pMap1.size()>0){
            map.put("ppr", pMap1);
        }

        HashMap fontMap = new HashMap();
        processFontAttrEle(fontMap, attr, true);
        if(fontMap.size()>0){
            map.put("rPr", fontMap);
        }

    }

    private void processParaAttrEle(HashMap outContainer, DocAttrs attr, boolean usedInMultLevel,
                                    boolean didPreviousParaHaveRevisions, boolean processInnerElement0) {
        if (attr == null) {
            return;
        }

        if (!isStyle) {
            // 段落样式
            int pStyle = asm.getStyleIndex(attr);

            // Outside style mode a missing paragraph style falls back to style 0, except for
            // multilevel list use, where it is left out.
            if (!usedInMultLevel && pStyle < 0) {
                pStyle = 0;
            }
            if (pStyle >= 0 && stylesTable != null) {
                styleAttr = (DocAttrs) stylesTable.get(pStyle);
                // A style first met here is read from the style list and cached, so later
                // paragraphs with the same index reuse it.
                if (styleAttr == null) {
                    short[] temp = asm.getStyleAttrList(pStyle);
                    styleAttr = new StyleAttrs(temp);
                    stylesTable.put(pStyle, styleAttr);
                    pStyleIndexs.add(pStyle);
                }

                if (pStyle >= 0) {
                    outContainer.put("pStyle", pStyle);
                }
            }
        }
        processParaAttr(outContainer, attr, processInnerElement0);
    }

    private void processTab(HashMap map, DocAttrs attr) {
        if (delTabVec == null)
            delTabVec = new Vector(10);
        // delTabVec is reused across calls and cleared here, so duplicates are filtered only
        // within one call.
        delTabVec.clear();
        List items = new ArrayList();
        boolean exists = false;

        // 已清除的制表符
        float[] filledTabs = asm.getClearedTabs(attr);
        if (filledTabs != null && filledTabs.length > 0) {
            int cellCount = filledTabs.length;
            for (int i = 0; i < cellCount; i++) {
                if (!delTabVec.contains(filledTabs[i])) {
                    delTabVec.addElement(filledTabs[i]);
                    exists = true;
                    List item = new ArrayList();
                    item.add("clear");
                    item.add(WPUtils.pointToTi(filledTabs[i]));
                    items.add(item);
                }
            }
        }

        // tabs
        short[] tps = asm.getTabStops(attr);
        if (items != null) {
            int tabCount = TabStops.getCount(tps);

            // Tab stops inherited from the style that the paragraph does not define are emitted as
            // "clear" items. Positions must match exactly as floats to count as present.
            short[] styleTps = asm.getTabStops(styleAttr);
            if (styleTps != null) {
                int styleCount = TabStops.getCount(styleTps);
                for (int i = 0; i < styleCount; i++) {
                    boolean find = true;
                    float tabPosFromStyle = TabStops.getPosition(styleTps, i);

                    for (int j = 0; j < tabCount; j++) {
                        if (tabPosFromStyle == TabStops.getPosition(tps, j)) {
                            find = false;
                            break;
                        }
                    }

                    if (find) {
                        if (!delTabVec.contains(tabPosFromStyle)) {
                            delTabVec.addElement(tabPosFromStyle);
                            exists = true;

                            List item = new ArrayList();
                            item.add("clear");
                            item.add(WPUtils.pointToTi(tabPosFromStyle));
                            items.add(item);
                        }
                    }
                }
            }
            for (int i = 0; i < tabCount; i++) {
                exists = true;
                List item = new ArrayList();
                int ts = TabFlags.getAlignment(tps, i);
                // Alignments outside 0..4 fall back to label 0.
                if (ts < 0 || ts > 4) {
                    ts = 0;
                }
                item.add(FormatLabels.TAB_ALIGNMENTS[ts]);

                item.add(WPUtils.pointToTi(TabStops.getPosition(tps, i)));
                ts = TabFlags.getLeader(tps, i);
                // Leader 0 adds no third element, so an item is [alignment, position] or
                // [alignment, position, leader].
                if (ts > 0 && ts < 5) {
                    item.add(FormatLabels.TAB_LEADERS[ts]);
                }
                items.add(item);
            }
        }

        // "tabs" is written only when at least one clear or own tab item was produced.
        if (exists) {
            map.put("tabs", items);
        }
    }

}
