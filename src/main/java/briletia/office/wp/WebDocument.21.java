package briletia.office.wp;
import emo.doors.undo.UndoEntry;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.table.InsertValidator;
import app.editor.range.FunctionSource;
import app.ribbon.shape.CharUtil;
import app.ribbon.shape.CommentData;
import app.ribbon.shape.EditUtil;
import app.ribbon.data.bookmark.IndexEntry;
import app.ribbon.data.bookmark.IndexTable;
import app.ribbon.data.comment.CommentManager;
import app.ribbon.data.comment.CommentRemoveEdit;
import app.ribbon.layout.AreaUtil;
import app.ribbon.layout.DocSettings;
import app.ribbon.view.ParagraphView;
import app.model.text.core.DocumentCore;
import app.review.control.ReviewControl;
import app.review.item.CommentItem;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {
    private DocumentCore doc;
    private DocSession word;

    private IApplication application;
    private AppContext2 mainControl;

    private WPRelayouter relayouter;
    private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

    private ReviewControl control;

    private MessageHandler handler;

    public synchronized Object bookmarkOp(HashMap msg, String operId) throws RemoteException {
        IndexTable bookmarkTable = (IndexTable)doc.getAuxData(0);


        int index =  (int)msg.get("index");

        if (index == 0) {
            return getBookMark(bookmarkTable);
        }

        HashMap start =  (HashMap)msg.get("start");


        if (index == 2) {
            start = new HashMap();
            start.put("paraIndex", 0);
            start.put("offset", 0);
        }

        Object end = msg.get("end");
        HashMap pageView = (HashMap)msg.get("pageView");



        Integer paraIndex = (Integer)start.get("paraIndex");
        Integer endParaIndex = end != null ? (Integer)((HashMap)end).get("paraIndex") : null;

        Integer offset = (Integer)start.get("offset");
        Integer endOffset = end != null ? (Integer)((HashMap)end).get("offset") : offset;

        word.beginUpdate();

        WpUndoEdit undo = new WpUndoEdit(6, operId, offset.longValue(), endOffset == null ? null : Long.valueOf(endOffset.longValue()));

        word.beginUndoGroup();

        String undoName = "\u7f16\u8f91\u4e66\u7b7e";

        String bookMarkName = (String) msg.get("name");
        undo.getData().put("name", bookMarkName);
        undo.getData().put("type", "bookmark");

        if (index == 1) {

            handler.handleMessage(msg, 1022, operId);
            IndexEntry entry = bookmarkTable.find(bookMarkName);
            if (entry != null) {
                bookmarkTable.remove(bookMarkName);
            }
            bookmarkTable.add(offset, endOffset, bookMarkName, 0);
            undo.getData().put("op", 2);
            undo.setCs((Changeset)msg.get("changeset"));

            HashMap push = new HashMap();
            push.put("type", "bookmarkOp");

            push.put("userId",application.getUserInfoByOperId(operId, 2));
            push.put("revision", handler.getDb().getHeadRevisionNum());

            String res = _jsonUtils.pack(0, push);
            application.pushToGroup(res, operId);
        }else if (index == 2) {

            handler.handleMessage(msg, 1022, operId);

            bookmarkTable.remove(bookMarkName);
            undo.getData().put("op", 1);
            undo.setCs((Changeset)msg.get("changeset"));

            HashMap push = new HashMap();
            push.put("type", "bookmarkOp");
            push.put("userId", application.getUserInfoByOperId(operId, 2));
            push.put("revision", handler.getDb().getHeadRevisionNum());
            String res  = _jsonUtils.pack(0, push);
            application.pushToGroup(res, operId);
        }

        word.endUpdate();


        word.endUndoGroup(undoName);
        EditUtil.refresh(word);
        int len = word.getUndoHistory().size();
        UndoEntry entry = word.getUndoHistory().get(len - 1);
        getUndoManager(word).addEdit(undo, entry, undoName, mainControl, operId).fireUndoActionName(null, undoName, 0L, false).updateUndo(mainControl);

        return null;
    }



     private HashMap getBookMark(IndexTable indexTable) {

        IndexEntry[] entries = indexTable.getEntries();

        int len = entries == null ? 0 : entries.length;
        if(len != 0) {

            HashMap bookmarks = new HashMap();

            for(int i = 0; i < len; ++i) {
                if(entries[i].getType() == 0) {

                    HashMap entry = new HashMap();

                    long _start = doc.toOffset(entries[i].getStart());
                    long _end = doc.toOffset(entries[i].getEnd());

                    // positions outside the main text; only those with leading hex digit 5 are kept
                    if (_start > 1152921504606846976L) {
                        if (Long.toHexString(_start).charAt(0) != '5') {
                            continue;
                        }
                        entry.put("key", InsertValidator.getCell(doc, _start).getColumnNumber() + 1);
                    }
                    entry.put("start", _start);
                    entry.put("paraIndex", AreaUtil.getParaIndex(doc, _start));
                    entry.put("end", _end);

                    bookmarks.put(entries[i].getName(), entry);
                }
            }
            return bookmarks;
        }
      return null;
    }



    private ISolidObject getCommentById(int commentId) {

        for (ISolidObject comment : ((CommentManager)doc.getAuxData(3)).getComments()) {
            if (comment.getObjectID() == commentId) {
                return comment;
            }
        }
        return null;
    }

    public synchronized Object commentOp(HashMap msg, String operId) throws RemoteException {

        CommentManager commentManager = (CommentManager)doc.getAuxData(3);


        int index = (int)msg.get("index");
        Integer commentId = (Integer)msg.get("id");

        if (index == 0) {
            ISolidObject comment = getCommentById(commentId);
            String author = commentManager.getAuthorName(comment.getWpCommentAuthor());
            long time = comment.getWpCommentTimeByPointer();
            CommentData data = (CommentData)comment.getDataByPointer();
            FunctionSource area = data.getArea();
            HashMap res = new HashMap();
            res.put("author", author);
            res.put("date", time);
            List paras = new ArrayList();
            processArea(paras, area, 5, true);
            res.put("paras", paras);
            return res;
        } else if (index == 4) {
            List res = new ArrayList();
            long start = 0;
            long end = Long.MAX_VALUE;
            CommentItem[] comments = control.getCommentList().getRange(start, end);
            if (comments != null ) {
                int n = comments.length;
                if (n > 0) {
                    for (int i = 0; i < n; i++) {
                        res.add(resolveComment(comments[i]));
                    }
                    return res;
                }
            }
            return res;
        }

        clearRedo(operId);

        handler.handleMessage(msg, 1024, operId);

        ISolidObject old_comment = null;

        HashMap _start = msg.get("start") != null ? (HashMap) msg.get("start") : null;
        Object end = msg.get("end");
        HashMap pageView = (HashMap)msg.get("pageView");

        Integer paraIndex = (Integer)_start.get("paraIndex");
        Integer endParaIndex = end != null ? (Integer)((HashMap)end).get("paraIndex") : null;

        Integer offset = (Integer)_start.get("offset");
        Integer endOffset = end != null ? (Integer)((HashMap)end).get("offset") : offset;



        long startPos = offset.longValue();
        long endPos = endOffset.longValue();

        word.beginUpdate();

        WpUndoEdit undo = new WpUndoEdit(6, operId, (long)startPos, (long)endPos);

        undo.getData().put("type", "comment");
        undo.getData().put("pageIndex", (Integer)_start.get("pageIndex"));
        undo.getData().put("areaType", (Integer)msg.get("areaType"));

        word.beginUndoGroup();

        String undoName = "\u63d2\u5165\u6279\u6ce8";

        java.util.HashMap oldData = new HashMap();
        java.util.HashMap newData = new HashMap();

        ParagraphView oldParagraphView = relayouter.getOldParagraphView(startPos);

        if (index == 1) {
            int id = commentId;
            String content = (String)msg.get("content");
            old_comment = getCommentById(id);
            CommentData old_data = (CommentData)old_comment.getDataByPointer();
            String text = old_data.getText();
            String oldText = text.substring(text.indexOf(7) + 1);


            long oldStart = doc.toOffset(old_comment.getWpCommentStart());
            long oldEnd = doc.toOffset(old_comment.getWpCommentEnd());

            oldData.put("start", oldStart);
            oldData.put("startParaIndex", AreaUtil.getParaIndex(doc, oldStart));
            oldData.put("end", oldEnd);
            oldData.put("endParaIndex", AreaUtil.getParaIndex(doc, oldEnd));
            oldData.put("content", oldText);


            undo.getData().put("op", 3);
            undo.getData().put("oldValue", oldText);
            undo.getData().put("newValue", content);
            undo.getData().put("comment", old_comment);

            FunctionSource area = old_data.getArea();
            DocSettings settings = (DocSettings)old_data.getOwner().getDocument();
            long areaS = area.getStartOffset(settings);
            long areaE = area.getEndOffset(settings);

            // comment text begins after the \u0007 separator
            long textStart = areaS + old_data.getText().indexOf(7) + 1L;

            if (areaE - textStart > 1) {
                boolean undoable = settings.isUndoEnabled();
                settings.setUndoEnabled(false);
                settings.remove(textStart, areaE - textStart - 1);
                settings.setUndoEnabled(undoable);
            }
            settings.insertString(textStart, content, null);
            undoName = "\u4fee\u6539\u6279\u6ce8";

            newData.put("start", oldStart);
            newData.put("startParaIndex", AreaUtil.getParaIndex(doc, oldStart));
            newData.put("end", oldEnd);
            newData.put("endParaIndex", AreaUtil.getParaIndex(doc, oldEnd));
            newData.put("content", content);
        }


        else if (index == 2) {

            oldData.put("start", startPos);
            oldData.put("startParaIndex", AreaUtil.getParaIndex(doc, startPos));
            oldData.put("end", endPos);
            oldData.put("endParaIndex", AreaUtil.getParaIndex(doc, endPos));
            oldData.put("content", null);

            HashMap pos = new HashMap();
            pos.put("start", startPos);
            pos.put("end", endPos);

            undo.getData().put("commentRange", pos);
            undoName = "\u63d2\u5165\u6279\u6ce8";

            if (startPos == endPos){
                //可能需要矫正, space or Non-space
                DocumentCore document = word.getDocument();
                long paraStart = document.getParagraph(startPos).getStartOffset(document);
                char ch = document.charAt(startPos);
                long newStart = -1;
                long newEnd = -1;
                long tempStart = startPos;
                if (CharUtil.isSpace(ch)){//Space
                    for (long s = startPos - 1; s > paraStart; s--) {
                        char curr = word.getDocument().charAt(s);
                        if (CharUtil.isSpace(curr)) {
                            continue;
                        }
                        newStart = EditUtil.getWordStart(word, s);
                        newEnd = EditUtil.getWordEnd(word, s);
                        break;
                    }
                } else {
                    if (startPos == paraStart) {//开始位置就是段落开始位置
                        newStart = paraStart;
                    } else if (startPos > paraStart){
                        if (document.charAt(startPos - 1) == ' ') {
                            newStart = startPos;
                        }
                    }
                    if (newStart == -1) {
                        newStart = EditUtil.getWordStart(word, startPos);
                    }
                    newEnd = EditUtil.getWordEnd(word, startPos);
                }

                if (newStart == -1 && newEnd == -1) {
                    endPos = startPos = paraStart;

                } else {
                    if (newStart != -1) {
                        startPos = newStart;
                    }
                    if (newEnd != -1) {
                        endPos = newEnd;
                    }
                }

                long[] poss = EditUtil.adjustRange(mainControl, document, startPos, endPos, tempStart);
                startPos = poss[0];
                endPos = poss[1];
            }
            old_comment = commentManager.addComment(word, (long)startPos, (long)endPos);
            undo.getData().put("op", 2);

            undo.getData().put("comment", old_comment);

            long _startPos = doc.toOffset(old_comment.getWpCommentStart());
            long _endPos = doc.toOffset(old_comment.getWpCommentEnd());

            newData.put("start", _startPos);
            newData.put("startParaIndex", AreaUtil.getParaIndex(doc, _startPos));
            newData.put("end", _endPos);
            newData.put("endParaIndex", AreaUtil.getParaIndex(doc, _endPos));
            newData.put("content", null);
        } else if (index == 3) {

            undoName = "\u5220\u9664\u6279\u6ce8";

            old_comment = getCommentById(commentId);
            CommentData old_data = (CommentData)old_comment.getDataByPointer();
            long oldStart = doc.toOffset(old_comment.getWpCommentStart());
            long oldEnd = doc.toOffset(old_comment.getWpCommentEnd());

            String text = old_data.getText();
            String oldText = text.substring(text.indexOf(7) + 1);

            oldData.put("start", oldStart);
            oldData.put("startParaIndex", AreaUtil.getParaIndex(doc, oldStart));
            oldData.put("end", oldEnd);
            oldData.put("endParaIndex", AreaUtil.getParaIndex(doc, oldEnd));
            oldData.put("content", oldText);

            HashMap pos = new HashMap();
            pos.put("start", oldStart);
            pos.put("end", oldEnd);
            undo.getData().put("commentRange", pos);
            undo.getData().put("op", 1);
            undo.getData().put("content", oldText);
            undo.getData().put("comment", old_comment);

            CommentRemoveEdit editable = null;

            if (doc.isUndoRecording()) {

                editable = new CommentRemoveEdit(commentManager, old_comment, false, 0);
                doc.addUndoEdit(editable);
            }
            commentManager.removeComment(old_comment, 0);
            if (editable != null) {
                editable.finish();
            }
            newData.put("start", oldStart - 1);
            newData.put("startParaIndex", AreaUtil.getParaIndex(doc, oldStart - 1));
            newData.put("end", oldEnd - 1);
            newData.put("endParaIndex", AreaUtil.getParaIndex(doc, oldEnd - 1));
            newData.put("content", null);
        }

        undo.setCs((Changeset)msg.get("changeset"));

        word.endUpdate();

        word.endUndoGroup(undoName);
        EditUtil.refresh(word);
        int len = word.getUndoHistory().size();
        UndoEntry entry = word.getUndoHistory().get(len - 1);
        getUndoManager(word).addEdit(undo, entry, undoName, mainControl, operId).fireUndoActionName(null, undoName, 0L, false).updateUndo(mainControl);

        if ((index == 2 || index == 1 || index == 3) && old_comment != null) {


            long _startPos = doc.toOffset(old_comment.getWpCommentStart());
            long _endPos = doc.toOffset(old_comment.getWpCommentEnd());

            HashMap push = new HashMap();

            push.put("start", _startPos);
            push.put("end", _endPos);

            push.put("startParaIndex", AreaUtil.getParaIndex(doc, _startPos));
            push.put("endParaIndex", AreaUtil.getParaIndex(doc, _endPos));

            push.put("revision", handler.getDb().getHeadRevisionNum());
            push.put("type", "commentOp");
            push.put("mode", index);
            push.put("before", oldData);
            push.put("after", newData);
            push.put("id", old_comment.getObjectID());
            push.put("userId", application.getUserInfoByOperId(operId, 2));

            String res = _jsonUtils.pack(0, push);

            application.pushToGroup(res, operId);

            push.put("view", relayouter.getRelayoutView(false, false, oldParagraphView, startPos, false, pageView, operId));
            return push;
        }
        return null;
    }





}
