package briletia.office.wp;

import emo.doors.ChartDocument;
import engine.word.text.DocPropertyReader;
import engine.word.text.ParaNode;
import engine.word.text.StyleAttrs;
import engine.word.text.TextRun;
import engine.word.base.field.DocumentSettings;
import engine.util.StyleIndexMap;
import engine.kit.docx.DocxField;
import engine.kit.view.buffer.PreviewControl;
import engine.kit.error.EditorDialog;
import engine.kit.field.FieldKinds;
import engine.table.check.TableUnits;
import engine.doc.model.core.DocAttrs;
import engine.doc.model.core.DocumentCore;
import engine.doc.model.core.PageInfo;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import briletia.interfaces.wp.IWebDocument;

/**
 * 文档对象
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument {

    /** 存放域信息的辅助表 **/
    public ChartDocument auxSheet;
    /** 文档内部对象 **/
    private DocumentCore doc;
    /** 文档响应对象 **/
    private DocPropertyReader asm;
    /** 缓存文本控件 **/
    private PreviewControl textBuffer;
    /** 是否遍历到段落中最后一个EMT语素 **/
    private boolean isLastLeaf;
    /** 当前段落的正确文字大小 **/
    private float trueFontSize;
    /** 两端对齐的空格大小 **/
    private float fontSpace;
    /** 是否处于删除修订 **/
    private boolean isInDelRev;
    /** 标准段落指示信息 **/
    private DocAttrs paraAttr;
    /** 是否处于批注开始的语素 **/
    private boolean isCommentBeg;
    /** 文档中是否有域 **/
    private boolean hasField;
    /** 域对象容器 **/
    private Hashtable eioFieldHash;
    /** 域出现的位置 **/
    private Vector fieldPos;
    /** 域的类型 **/
    private StyleIndexMap fieldType;
    /** 域的id **/
    private StyleIndexMap fieldId;
    /** 域开始之前的段落块号 **/
    private int fieldBlock;
    /** 段落结束之前,域的嵌套层次 **/
    private int fieldLevel;
    /** 当前处理的docx域 **/
    private DocxField docxField;
    /** docx域容器 **/
    private Vector docxFieldV;
    /** 文档中域的总信息 **/
    private Vector tempFieldPos;
    private StyleIndexMap tempFieldType;
    private StyleIndexMap tempFieldId;
    /** 域在各个嵌套等级下当前的值 **/
    private HashMap tempFieldData; // <Integer, Object[]>
    /** 段落结束之前,修订的嵌套层次 **/
    private int trackLevel;
    /** 修订在各个嵌套等级下当前的值 **/
    private HashMap tempTrackData;
    /** 段落中修订区域是否涉及到域 **/
    private boolean isRevField = false;

    /**
     * 处理段落内容
     *
     * @param rets 结果
     * @param data 段落内容
     * @param dataLen data的长度
     * @param outType 输出类型
     * @throws Exception
     */
    @Override
    public void processParagraph(List rets, Object[] data, int dataLen, int outType) throws Exception {
        if (data == null || data[0] == null) {
            return;
        }
        if (TableUnits.isTable((PageInfo)data[0], doc)) {
            List tableList = processTableElem((PageInfo)data[0], true);
            if (tableList != null) {
                rets.add(tableList);
            }
            return;
        }
        boolean isPageBreak = false;
        // dataLen 2 means the paragraph node plus one run. If that run is only a form feed, the
        // paragraph is just a page break.
        if (dataLen == 2) {  //文档行尾除了段落信息只剩一个语素
            TextRun tr = (TextRun)data[1];
            if (tr != null) {
                char[] chars = tr.getChars();
                if (chars.length == 1 && chars[0] == '\f') { //只是分页符
                    isPageBreak = true;
                }
            }
        }

        // bodyList is added before it is filled. Its slots are [0] paragraph attributes or false,
        // [1] run list (null for a page break), then the end-of-line revision data.
        List bodyList = new ArrayList();
        rets.add(bodyList);

        PageInfo pn = (ParaNode)data[0];
        paraAttr = pn.getAttributes();
        if (dataLen > 1) {
            TextRun first = (TextRun)data[1];
            // Font size is taken from the first run times its scale, for example 12 × 1.5 = 18.
            // The spacing value is in hundredths, so 250 gives 2.5.
            trueFontSize = asm.getFontSize(first, paraAttr) * asm.getFontScale(first, paraAttr);
            fontSpace = asm.getAttributeValue(first, paraAttr, -293) / 100.0f;
        }
        boolean isProcessParaExtAttr = true;
        int[] paraRevs = asm.getRevisions(pn);
        if (paraRevs != null){
            short[] paraAttrData = pn.getRevisedAttributes(doc);
            // Revision type 17 at index 1 marks revised paragraph properties. Those are written
            // from the revised attributes, and the normal attribute pass is skipped.
            if (paraRevs[1] == 17) { //段落被修订
                isProcessParaExtAttr = false;
                HashMap paraExt = new HashMap();
                StyleAttrs sa = new StyleAttrs(paraAttrData);
                processParaAttrEle(paraExt, sa, true, true, outType == 1);
                if (paraExt.size() > 0) {
                    bodyList.add(paraExt);
                } else {
                    bodyList.add(false);
                }
            }
        }
        if (isProcessParaExtAttr) { //段落扩展属性
            HashMap paraExt = new HashMap();
            short[] paraAttrData = pn.getAttributeData(doc);
            if (paraAttrData != null && paraAttrData.length > 0) {
                processParaAttrEle(paraExt, paraAttr, false, true, outType == 1);
            }
            if (paraExt.size() > 0) {
                bodyList.add(paraExt);
            } else {
                // false keeps the attribute slot filled so the run list is always second.
                bodyList.add(false);
            }
        }
        // A page-break paragraph gets null in place of its run list and no end-of-line revision
        // data.
        if (isPageBreak) {
            bodyList.add(null);
            return;
        }

        List rs = new ArrayList();
        TextRun tr;
        long docLen = pn.getStartOffset(doc);
        int beg = 1;
        DocAttrs pAttr = null;
        // With outType 2 the first run in data[1] is skipped.
        if (outType == 2) {
            beg = 2;
        }
        boolean isFindTab = false;
        boolean isHyperErr = false;
        String tempStr = "";
        for (int i = beg; i < dataLen && data[i] != null; i++) {
            tr = (TextRun)data[i];
            // The last non-null run is the line end. Its attributes feed the paragraph-end
            // revision at the bottom.
            if (i == dataLen - 1 || data[i + 1] == null) { //行尾标识
                isLastLeaf = true;
                pAttr = tr.getAttributes();
            }
            if (isCommentBeg) { //批注开始的语素是固定样式
                i = 2;
                isCommentBeg = false;
                docLen += (tr.getLength() + 1);
            } else {
                boolean isProFields =  false;
                TextRun next = null;
                String pText = tr.getText();
                // Blank runs and the last run are never joined, so data[i + 1] is always within
                // dataLen when joining.
                if (pText.trim().length() != 0 && i < dataLen - 1) {//不处理空台或空格语素开头的域(特殊处理)
                    if (hasField && asm.isInField(tr)) { //语素在域中
                        // For field types 66, 71 and 131 whose current level has no text yet in
                        // slot 2, this run's text is joined with the next run's text so the field
                        // result is read as one piece.
                        if (docxField != null && (docxField.type == 66 || docxField.type == 71 || docxField.type == 131)) { //合并多语素域
                            Object fieldData = tempFieldData.get(fieldLevel);
                            if (fieldData != null && (String)((Object[])fieldData)[2] == null) {
                                isProFields = true;
                            }
                        }
                    }
                }
                if (isProFields) { //合并特殊域语素后有可能得到涉及多个语素特征的结果
                    next = (TextRun)data[i + 1];
                    pText = pText.concat(next.getText());
                }
                // While a revision covers a field, runs before the first tab are collected into
                // tempStr and not written. When the next run starts with a tab, the collected text
                // is put in front of this run and stored in its chars.
                if (isRevField && !isLastLeaf) { //段落中修订区域涉及到域的情况
                    next = (TextRun)data[i + 1];
                    int hyperI = pText.toUpperCase().indexOf("HYPERLINK");
                    if (hyperI <= 0 && !isHyperErr) {
                        // Once this literal text is seen, isHyperErr stays set for the rest of the
                        // paragraph and the merging below stops.
                        isHyperErr = String.valueOf(pText).equals("错误! 未找到目录项.");
                        hyperI = isHyperErr ? 1 : hyperI;
                    }
                    if (!isHyperErr) {
                        if (pText.charAt(0) == '\t') {
                            isFindTab = true;
                        } else if (isFindTab == false && next.getText().charAt(0) != '\t' && hyperI <= 0) {
                            tempStr = tempStr.concat(pText);
                            continue;
                        } else if (isFindTab == false && next.getText().charAt(0) == '\t') {
                            pText = tempStr.concat(pText);
                            char[] chars = pText.toCharArray();
                            tr.setChars(chars);
                        }
                    }

                }
                processLeaf(rs, tr, docLen, pText);
                // A joined pair uses two entries. The next run is skipped and its length is added
                // to the offset.
                if (isProFields) {
                    i++;
                    docLen += next.getLength();
                }
                // The deletion flag applies to one run only.
                isInDelRev = false;
                docLen += tr.getLength();
            }
        }
        // A field still open at the paragraph end gets false and "" as placeholder content.
        if (fieldLevel > 0) {
            Object[] oo = (Object[])tempFieldData.get(fieldLevel);
            List pList = (List)oo[0];
            if (pList != null) {
                List mList = (List)oo[1];
                if (mList == null || mList.size() <= 0) {
                    mList.add(false);
                    mList.add("");
                }
            }
        }

        // Only entries of type 0 or 3 are kept. A type 9 entry, which is the revision start
        // written by processTrackBegin, is not kept itself but is attached to the following kept
        // entry.
        if (isRevField) {
            //只保留插入与格式语素,并挂接其前面的修订信息
            List tempList = new ArrayList();
            int tempRealLen = 0;
            List listTrack = new ArrayList();
            for (int i = 0; i < rs.size(); i++) {
                int type = (Integer)((ArrayList)rs.get(i)).get(1);
                if (type == 9) {
                    if (tempList.size() > 0) {
                        if (((Integer)((ArrayList)tempList.get(tempList.size() - 1)).get(1)).intValue() == 9 ||
                                tempRealLen == 3) {
                            listTrack = null;
                        } else {
                            listTrack = (List)rs.get(i);
                        }
                    } else {
                        listTrack = (List)rs.get(i);
                    }
                } else if (type == 0 || type == 3) {
                    tempRealLen ++;
                    tempList.add(rs.get(i));
                    if (listTrack != null) {
                        // listTrack starts as an empty list. So when the first entry is kept, a
                        // revision start right after it is attached to it instead.
                        if (listTrack.size() == 0 && i == 0 && ((Integer)((ArrayList)rs.get(i + 1)).get(1)).intValue() == 9) {
                            listTrack = (List)rs.get(i + 1);
                        }
                        ((ArrayList)tempList.get(tempRealLen - 1)).add(listTrack);
                    }
                }
            }
            rs = tempList;
            isRevField = false;
        }
        bodyList.add(rs);
        processTextRev(bodyList, pAttr, true);
        // Reset so the next paragraph does not start at a line end.
        isLastLeaf = false;
    }
    /**处理段落属性*/
    @Override
    public void processParagraphPr(List ret, Object[] data, int dataLen,
            boolean extFlag) {
        if (data == null || data[0] == null) {
            return;
        }
        if (TableUnits.isTable((PageInfo)data[0], doc)) {
            processTablePr(ret, data);
            return;
        }
        // The last data entry is taken as the line-end run. It may be null and is checked below.
        TextRun tr = (TextRun)data[dataLen - 1];
        ParaNode para = (ParaNode)data[0];
        processParagraphPr(ret, para, tr, extFlag);
    }
    /**处理段落属性信息*/
    public void processParagraphPr(List ret, PageInfo mark, TextRun tr, boolean extFlag) {
        if (mark == null) {
            return;
        }
        paraAttr = mark.getAttributes();
        boolean isProcessParaExtAttr = true;
        int[] paraRevs = asm.getRevisions(mark);
        if (paraRevs != null){
            short[] paraAttrData = mark.getRevisedAttributes(doc);
            if (paraRevs[1] == 17) {
                isProcessParaExtAttr = false;
                HashMap paraExt = new HashMap();
                StyleAttrs sa = new StyleAttrs(paraAttrData);
                processParaAttrEle(paraExt, sa, true, true, extFlag);
                if (paraExt.size() > 0) {
                    ret.add(paraExt);
                } else {
                    ret.add(false);
                }
            }
        }
        if (isProcessParaExtAttr) {
            HashMap paraExt = new HashMap();
            short[] paraAttrData = mark.getAttributeData(doc);
            if (paraAttrData != null && paraAttrData.length > 0) {
                processParaAttrEle(paraExt, paraAttr, false, true, extFlag);
            }
            if (paraExt.size() > 0) {
                ret.add(paraExt);
            } else {
                ret.add(false);
            }
        }

        if (tr != null) {
            Object obj = processTextRev(null, tr.getAttributes(), true);
            if (obj != null && !(obj instanceof Boolean)) {
                HashMap hashMap = (HashMap)obj;
                // Revision data of the line-end mark goes under "rpr" in the last attribute map.
                if (hashMap != null && hashMap.size() > 0) { //行尾属性的修订信息
                    Object lastObj = ret.get(ret.size() - 1);
                    HashMap map;
                    if (lastObj instanceof Boolean) {
                         lastObj = new HashMap();
                         map = (HashMap)lastObj;
                    } else {
                        map = (HashMap)lastObj;
                    }
                    map.put("rpr", hashMap);
                }
            }
        }
    }
    /**处理段落属性,行尾语素取自文档*/
    public void processParagraphPr(List ret, PageInfo mark, boolean extFlag) {
        if (mark == null) {
            return;
        }
        // The character just before the paragraph end offset belongs to the line-end run.
        processParagraphPr(ret, mark, (TextRun)doc.getLeaf(mark.getEndOffset(doc) - 1), extFlag);
    }
    /**处理语素及其属性*/
    private void processLeaf(List rs, PageInfo info, long len, String tempStr) throws Exception {
        DocAttrs attr = info.getAttributes();
        int[] leafRevs = asm.getRevisions(attr);
        if (leafRevs != null) { //有修订信息
            processRevision(rs, leafRevs, tempStr);
        }
        writeText(rs, attr, len, tempStr);
        // Every revision level opened for this run is closed after it is written, so revision
        // nesting never spans runs and trackLevel is back to 0.
        while (trackLevel > 0) {
            processTrackEnd(rs);
        }
    }
    /**录入文字*/
    private void writeText(List rs, DocAttrs attr, long len, String tempStr) throws Exception {
        // When the innermost revision's content list is empty, the text goes into that list
        // instead of rs. A field inside a revision sets isRevField, which starts the clean-up
        // after the loop.
        if (trackLevel > 0) {
            Object obj = tempTrackData.get(trackLevel);
            if (obj != null) {
                List list = (List)((Object[])obj)[1];
                if (list.size() == 0) {
                    if (hasField && asm.isInField(attr)) {
                        if (!isRevField) {
                            isRevField = true;
                        }
                        processField(rs, attr, len, tempStr, list);
                    } else {
                        processText(rs, attr, len, tempStr, list);
                    }
                    return;
                }
            }
        }
        if (hasField && asm.isInField(attr)) {
            processField(rs, attr, len, tempStr, null);
        } else {
            processText(rs, attr, len, tempStr, null);
        }
    }
    /**处理语素的修订信息*/
    private void processRevision(List rs, int[] leafRevision, String tempStr) {
        // A lone newline, carriage return or form feed at the line end is not tracked.
        if (isLastLeaf && tempStr.length() == 1) {
            char tempStr1 = tempStr.charAt(0);
            if (tempStr1 == '\n' || tempStr1 == '\r' || tempStr1 == '\f') { //段落末尾换行修订不处理
                return;
            }
        }
        // Revisions are scanned from the last one backwards. Only the latest insertion (type 1)
        // and the latest deletion (type 2) are used. Together they open at most one level per run,
        // because a deletion after an insertion is attached to it instead of opening its own.
        int tempRetType = asm.getRevisionCount(leafRevision);
        boolean isTrackBeg = false;
        for (int j = tempRetType - 1; j >= 0; j--) {
            if (asm.getRevisionType(leafRevision, j) != 1) {
                continue;
            }
            trackLevel++;
            String author = asm.getRevisionAuthor(leafRevision, j);
            long date = asm.getRevisionDate(leafRevision, j);
            HashMap map = new HashMap();
            map.put("author", author);
            map.put("date", date);
            map.put("ins", 1);
            processTrackBegin(rs, null, true, map);
            isTrackBeg = true;
            break;
        }
        for (int j = tempRetType - 1; j >= 0; j--) {
            if (asm.getRevisionType(leafRevision, j) != 2) {
                continue;
            } else {
                isInDelRev = true;
            }
            String author = asm.getRevisionAuthor(leafRevision, j);
            long date = asm.getRevisionDate(leafRevision, j);
            HashMap map = new HashMap();
            map.put("author", author);
            map.put("date", date);
            if (isTrackBeg) {
                // The level record's first slot holds the entry list [attrs or false, 9, revision
                // map, content list], so index 2 is the map of the insertion opened just above,
                // and the deletion is nested in it under "next".
                HashMap tempHash = (HashMap)((ArrayList)((Object[])tempTrackData.get(trackLevel))[0]).get(2);
                tempHash.put("next", map);
            } else {
                trackLevel++;
                processTrackBegin(rs, null, false, map);
            }
            break;
        }
    }
    /**处理修订属性-修订开始*/
    private void processTrackBegin(List rs, HashMap attr, boolean hasAttr, HashMap trackAttr) {
        if (tempTrackData == null) {
            tempTrackData = new HashMap();
        }
        Object[] temp = new Object[2];
        temp[1] = new ArrayList();
        List temp0 = null;
        boolean mark = false;
        // If the enclosing level's content list is still empty, the new level reuses that list as
        // its entry list. It is then not added to rs again, so nested revisions appear as one
        // entry.
        if (trackLevel > 1) {
            List ff = (List)((Object[])tempTrackData.get(trackLevel - 1))[1];
            if (ff.size() == 0) {
                temp0 = ff;
                mark = true;
            }
        }
        if (!mark) {
            temp0 = new ArrayList();
        }
        temp[0] = temp0;
        if (attr != null && attr.size() > 0) {
            temp0.add(attr);
        } else {
            temp0.add(hasAttr? Boolean.valueOf(false) : Boolean.valueOf(false));
        }
        temp0.add(Integer.valueOf(9));
        temp0.add(trackAttr);
        temp0.add(temp[1]);
        // Levels are keyed by their number. processTrackEnd removes the same boxed key and then
        // lowers trackLevel.
        tempTrackData.put(trackLevel, temp);
        if (!mark) {
            rs.add(temp0);
        }
    }
    /**处理修订属性-修订结束*/
    private void processTrackEnd(List rs) {
        if (trackLevel > 0) {
            Object[] oo = (Object[])tempTrackData.get(trackLevel);
            List pList = (List)oo[0];
            if (pList != null) {
                List mList = (List)oo[1];
                if (mList == null || mList.size() <= 0) {
                    mList.add(false);
                    mList.add("");
                }
            }
            tempTrackData.remove(Integer.valueOf(trackLevel--));
        }
    }
    /**
     * 获得文档中文字的修订的信息Map，主要包含一些修订的属性：作者、时间以及修订类型
     * @param tempRet 文字修订的某些修订属性值
     * @param mark DocAttrs类型
     * @param hasAttr true 存在文字修订属性
     * @return 文档中文字修订包含的所有属性组成的Map
     */
    private Object processTextRev(List tempRet, DocAttrs mark, boolean hasAttr) {
        // Paragraph-end revision data goes into slot 2, replacing any value already there.
        if (hasAttr && tempRet != null) {
            HashMap revPara = processTextRevParaEnd(mark);
            if (tempRet.size() > 2) {
                tempRet.set(2, revPara);
            } else {
                tempRet.add(revPara);
            }
        }
        int[] textRevs = asm.getRevisions(mark);
        boolean isCharFmt = true;
        Object retObj = false;
        if (textRevs != null) {
            int len = asm.getRevisionCount(textRevs);
            for (int i = len - 1; i >= 0; i--) {
                int t = asm.getRevisionType(textRevs, i);
                // For a revision of type 12, the revised attribute set is used. A paragraph node
                // takes it from its own revised attributes.
                if (t == 12) {
                    isCharFmt = false;
                    short[] attrs = mark.getAttributeData(doc);
                    if (mark instanceof PageInfo) { //段落行尾符属性
                        attrs = ((PageInfo)mark).getRevisedAttributes(doc);
                    }
                    StyleAttrs sa = new StyleAttrs(attrs);
                    retObj = processFontAttrEle(tempRet, sa, false, textRevs, hasAttr, true, false);
                    break;
                }
            }
        }
        if (isCharFmt) {
            retObj = processFontAttrEle(tempRet, mark, false, textRevs, hasAttr, false, false);
        }
        return retObj;
    }
    /**
     * 得到每段结尾处文字修订的属性值
     */
    private HashMap processTextRevParaEnd(DocAttrs mark) {
        if (mark == null) {
            return null;
        }
        HashMap revPara = null;
        int[] revIns = asm.getRevisions(mark);
        if (revIns != null) {
            int len = asm.getRevisionCount(revIns);
            boolean isInsert = false;
            for (int i = len - 1; i >= 0; i--) {
                int type = asm.getRevisionType(revIns, i);
                // An insertion wins. A deletion is then nested under "next". With neither, the
                // result is null.
                if (type == 1) {
                    String author = asm.getRevisionAuthor(revIns, i);
                    long date = asm.getRevisionDate(revIns, i);
                    revPara = new HashMap();
                    revPara.put("author", author);
                    revPara.put("date", date);
                    revPara.put("ins", 1);
                    isInsert = true;
                    break;
                }
            }
            for (int i = len - 1; i >= 0; i--) {
                int type = asm.getRevisionType(revIns, i);
                if (type == 2) {
                    String author = asm.getRevisionAuthor(revIns, i);
                    long date = asm.getRevisionDate(revIns, i);
                    HashMap attr = new HashMap();
                    attr.put("author", author);
                    attr.put("date", date);
                    if (isInsert) {
                        revPara.put("next", attr);
                        return revPara;
                    } else {
                        return attr;
                    }
                }
            }
        }
        return revPara;
    }
    private Object processFontAttrEle(List ret, DocAttrs attrs, boolean parseStyle, int[] leafRevision, boolean hasAttr, boolean afterCreate, boolean isInPara) {
        HashMap fontAttr = new HashMap();
        processFontAttrEle(fontAttr, attrs, parseStyle, leafRevision, hasAttr, afterCreate, isInPara);
        // With no target list the attribute map is returned, or false when it is empty.
        if (ret == null) {
            return fontAttr.size() > 0? fontAttr : false;
        }
        if (fontAttr.size() > 0) {
            // With hasAttr the map is stored under "rpr" in the first entry instead of being
            // appended.
            if (hasAttr) {
                Object o = ret.get(0); //只读取第一个属性值
                HashMap map;
                if (o instanceof Boolean) {
                    o = new HashMap();
                    map = (HashMap)o;
                } else {
                     map = (HashMap)o;
                }
                map.put("rpr", fontAttr);
            } else {
                ret.add(fontAttr);
            }
            return fontAttr;
        } else {
            if (!hasAttr) {
                ret.add(false);
            }
            return false;
        }
    }
    /**初始化文档域*/
    public void initFieldInfo() {
        eioFieldHash = new Hashtable();
        fieldPos = new Vector();
        fieldType = new StyleIndexMap();
        fieldId = new StyleIndexMap();
        tempFieldPos = new Vector();
        tempFieldType = new StyleIndexMap();
        tempFieldId = new StyleIndexMap();
        docxFieldV = new Vector();
        // The positions for the whole document are gathered once here. initAreaFieldInfo then
        // copies the part inside a range.
        getFieldInfo(tempFieldPos, tempFieldType, tempFieldId, 64);
    }
    /**收集文档中域的开始、分隔、结束位置及其类型与id*/
    private void getFieldInfo(Vector temPos, StyleIndexMap temTyp, StyleIndexMap temID, int cellfilter) {
        try {
            if (auxSheet == null)
                return;
            int n = auxSheet.getCount(cellfilter);
            if (n < 1)
                return;
			// Separator and end offsets are taken one position earlier. A field is recorded with
			// all three parts only when begin is at least 0 and begin < separator < end.
			long o1 = -1L, o2 = -1L, o3 = -1L;
            int ff = -1;
            Object[] oSels = auxSheet.getItems(cellfilter);
            DocumentSettings sel;
            for (int i = 0; i < n; i++) {
                sel = (DocumentSettings)oSels[i];
                if (sel == null)
                    continue;
                int fid = sel.getFieldId();
                o1 = doc.getOffset(sel.getBegin());
                o2 = doc.getOffset(sel.getSeparator()) - 1L;
                o3 = doc.getOffset(sel.getEnd()) - 1L;
                if (o3 > o2 && o2 > o1 && o1 >= 0L) {
                    int s = temPos.size();
                    // Insert before the first position if the field ends before it, or between two
                    // positions if it lies strictly between them; otherwise append. With positions
                    // 10, 20, 30, a field from 12 to 18 goes in at index 1, and one from 40 to 60
                    // is appended.
                    for (int j = 0; j < s - 1; j++) {
                        long r1 = ((Long) temPos.elementAt(j)).longValue();
                        long r2 = ((Long) temPos.elementAt(j + 1)).longValue();
                        if (j == 0 && o3 < r1) {
                            ff = j;
                            break;
                        } else if (o1 > r1 && o3 < r2) {
                            ff = j + 1;
                            break;
                        }
                    }
                    if (ff >= 0) {
                        // The three lists stay parallel: each field adds marks 19, 20 and 21 with
                        // the same id at matching indexes.
                        temPos.insertElementAt(o1, ff);
                        temTyp.insert(19, ff);
                        temID.insert(fid, ff);
                        temPos.insertElementAt(o2, ff + 1);
                        temTyp.insert(20, ff + 1);
                        temID.insert(fid, ff + 1);
                        temPos.insertElementAt(o3, ff + 2);
                        temTyp.insert(21, ff + 2);
                        temID.insert(fid, ff + 2);
                    } else {
                        temPos.addElement(Long.valueOf(o1));
                        temPos.addElement(Long.valueOf(o2));
                        temPos.addElement(Long.valueOf(o3));
                        temTyp.add(19);
                        temTyp.add(20);
                        temTyp.add(21);
                        temID.add(fid);
                        temID.add(fid);
                        temID.add(fid);
                    }
                    // Only fields with a separator are registered here, keyed by their begin
                    // offset.
                    eioFieldHash.put(o1, sel);
                } else if (FieldKinds.isSimpleField(fid)) {
                    // A simple field without a separator adds only the begin (19) and end (21)
                    // marks.
                    if (o2 < 0 && o3 > o1 && o1 >= 0) {
                        int s = temPos.size();
                        for (int j = 0; j < s - 1; j++) {
                            long r1 = ((Long) temPos.elementAt(j)).longValue();
							long r2 = ((Long) temPos.elementAt(j + 1)).longValue();
                            if (j == 0 && o3 < r1) {
                                ff = j;
                                break;
                            } else if (o1 > r1 && o3 < r2) {
                                ff = j + 1;
                                break;
                            }
                        }
                        if (ff >= 0) {
                            temPos.insertElementAt(o1, ff);
                            temTyp.insert(19, ff);
                            temID.insert(fid, ff);
                            temPos.insertElementAt(o3, ff + 1);
                            temTyp.insert(21, ff + 1);
                            temID.insert(fid, ff + 1);
                        } else {
                            temPos.addElement(Long.valueOf(o1));
                            temPos.addElement(Long.valueOf(o3));
                            temTyp.add(19);
                            temTyp.add(21);
                            temID.add(fid);
                            temID.add(fid);
                        }
                    }
                }
                // The insert index is reset for every item, so one field's position never carries
                // over to the next.
                ff = -1;
            }
        } catch (Exception ex) {
            EditorDialog.report(ex);
        }
    }
    @Override
    public void initAreaFieldInfo(long start, long end) {
        try {
            // Field state is reset on every call, so hasField stays false unless this range has
            // fields.
            textBuffer.reset();
            hasField = false;
            int n = this.tempFieldPos == null ? 0 : tempFieldPos.size();
            // With fewer than two positions the method returns early, before the per-range lists
            // are cleared.
            if (n < 2) {
                return;
            }
            if (this.fieldPos != null) {
                fieldPos.clear();
            }
            this.fieldType.clear();
            this.fieldId.clear();
            this.fieldBlock = 0;
            this.fieldLevel = 0;
            this.trackLevel = 0;
            this.docxFieldV.clear();
            long r = -1;
            for (int i = 0; i < n; i++) {
                long p = ((Long) tempFieldPos.elementAt(i)).longValue();
                // The range is half-open: start is included and end is not.
                if (p >= start && p < end) {
                    this.fieldPos.addElement(Long.valueOf(p));
                    this.fieldType.add(this.tempFieldType.get(i));
                    this.fieldId.add(this.tempFieldId.get(i));
                }
            }
            int fs = fieldPos == null ? 0 : fieldPos.size();
            // A field needs at least two marks inside the range to count.
            if (fs >= 2) {
                hasField = true;
            }
        } catch (Exception e) {
            // After any failure the range is treated as having no fields.
            hasField = false;
            EditorDialog.report(e);
        }
    }
}
