/*
 * Applies one client edit to the shared document in revision order. handleMessage first stores the
 * method index. getInfo then builds a changeset from the incoming map and records the client's
 * base revision. updateRevision rebases that changeset over every stored revision newer than the
 * base and appends it to db, and Changeset.unpack then applies it to the document. The changeset
 * and baseRevision fields carry state from one step to the next, so updateClient only pushes
 * meaningful data after handleMessage has run.
 */
package briletia.office.wp.cooporation;

import app.editor.toolbar.DocSession;
import app.document.model.core.DocumentCore;
import app.view.control.EditorControl;

import java.rmi.RemoteException;
import java.util.HashMap;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.office.wp.WPUndoManager;
import briletia.utils.UtilsManager;

public class MessageHandler {
    private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

    private DB db = new DB();

    private DocumentCore doc;
    private WPUndoManager undoManager;
    private DocSession word;
    private EditorControl control;
    private int methodIndex;
    private IApplication application;
    private Changeset changeset;
    private int baseRevision;

    public MessageHandler() {

    }

    public MessageHandler(DocSession word, WPUndoManager undoManager, IApplication application) {
        this.word = word;
        this.control = this.word.getControl();
        this.doc = this.word.getDocument();
        this.application = application;
        this.undoManager = undoManager;
    }


    public void setMethodIndex(int methodIndex) {
        this.methodIndex = methodIndex;
    }

    private void getInfo(HashMap obj, String wsUserId) {
        // The cast unboxes the map value, so a missing "revision" throws NullPointerException and
        // a non-Integer value throws ClassCastException.
        this.baseRevision = (int) obj.get("revision"); // 客户版本号
        this.changeset = Changeset.pack(obj, this.methodIndex, this.doc);
        this.changeset.setUserId(wsUserId);
        this.doc.setSetting("author", userName(wsUserId));
    }

    /** User name of editor wsUserId (the id itself if not in the session), used as comment and revision author. */
    private String userName(String wsUserId) {
        try {
            Object name = this.application == null ? null : ((HashMap) this.application.getUserInfoByOperId(wsUserId, 2)).get("userName");
            return name != null ? (String) name : wsUserId;
        } catch (RemoteException e) {
            return wsUserId;
        }
    }

    private void updateRevision() {
        int headRevisionNum = this.db.getHeadRevisionNum();
        String wsUserId = this.changeset.getUserId();
        // Example: base 3 with head 5 transforms against stored revisions 4 and then 5, leaving
        // baseRevision at 5; a base equal to head skips the loop.
        while (this.baseRevision < headRevisionNum) {
            this.baseRevision++;
            Changeset changesetBefore = this.db.getChangeset(this.baseRevision);
            this.changeset = Changeset.transform(changesetBefore, this.changeset, false, new Changeset.FollowApply());
        }
        // The submitter id is captured before the loop and stamped again here, so it survives
        // whatever changeset transform returns.
        this.changeset.setUserId(wsUserId);
        this.db.appendRevision(this.changeset);
        // The revision is read after the append, so it is the number just assigned to this
        // changeset.
        this.changeset.setRevision(this.db.getHeadRevisionNum());
    }

    public void updateClient() throws RemoteException {
        // 推送到组内的客户端
        this.changeset.setMethod(this.methodIndex);
        String json = _jsonUtils.pack(0, this.changeset);
        this.application.pushToGroup(json, this.changeset.getUserId());
    }

    public HashMap handleMessage(HashMap obj, int methodIndex, String wsUserId) {
        this.setMethodIndex(methodIndex);
        this.getInfo(obj, wsUserId);
        this.updateRevision();
        HashMap result = Changeset.unpack(this.changeset, this.doc, this.control, undoManager);
        result.put("changeset", this.changeset);

        return result;
    }

    public DB getDb() {
        return this.db;
    }
}
