package app.editor.toolbar;

import app.document.model.core.DocumentCore;

import javax.swing.text.Position;

/**
 * 一个文字文档的编辑会话：文档和它的插入点。
 */
public class DocSession
{
    private final DocumentCore document;

    public DocSession(DocumentCore document)
    {
        this.document = document;
    }

    /** 插入点（选区的起点）。 */
    public Position getCaret()
    {
        return document::getSelectionStart;
    }

    public DocumentCore getDocument()
    {
        return document;
    }

    public long getSelectionStart()
    {
        return document.getSelectionStart();
    }

    public long getSelectionEnd()
    {
        return document.getSelectionEnd();
    }

    /** 编辑状态：本会话（getLevel 为插入点所在的区域）。 */
    public DocSession getState()
    {
        return this;
    }

    /** 插入点所在的区域：正文 0，脚注尾注 1。 */
    public int getLevel()
    {
        return document.getArea(document.getSelectionStart());
    }

    private javax.swing.undo.CompoundEdit edit;

    private int[] formats;

    private final javax.swing.event.UndoableEditListener recorder = e -> edit.addEdit(e.getEdit());

    /**
     * 开始一次可撤销的编辑：记下此后文档内容的改动和样式设置（索引、目录的格式）。
     */
    public void beginEdit()
    {
        edit = new javax.swing.undo.CompoundEdit();
        formats = document.getParagraphSettings().getFormats();
        document.getContent().addUndoableEditListener(recorder);
    }

    /**
     * 结束编辑，以 name 记入文档窗口的撤销记录。
     */
    public void endEdit(String name)
    {
        document.getContent().removeUndoableEditListener(recorder);
        edit.end();
        javax.swing.undo.CompoundEdit done = edit;
        int[] before = formats, after = document.getParagraphSettings().getFormats();
        app.format.ParagraphSettings settings = document.getParagraphSettings();
        emo.system.FocusPanel window = window(document);
        if (window != null)
        {
            window.addEdit(new emo.doors.edit.BaseEdit()
            {
                @Override
                public boolean undo()
                {
                    if (!super.undo())
                    {
                        return false;
                    }
                    done.undo();
                    settings.setFormats(before);
                    return true;
                }

                @Override
                public boolean redo()
                {
                    if (!super.redo())
                    {
                        return false;
                    }
                    done.redo();
                    settings.setFormats(after);
                    return true;
                }
            }, name);
        }
    }

    /** 域的管理：本会话（见 insertField）。 */
    public DocSession getFieldManager()
    {
        return this;
    }

    /**
     * 在文档 session 的 start 到 end 处插入域代码为 code 的域（经文档窗口的回调，命令 11/0）。
     */
    public void insertField(DocSession session, long start, long end, String code)
    {
        DocumentCore doc = session.getDocument();
        doc.select((int) start, (int) end);
        String name = code.trim().split("\\s+")[0];
        int id = 0;
        for (int i = 0; i < app.fields.dialog.FieldData.fieldNames.length; i++)
        {
            id = name.equalsIgnoreCase(app.fields.dialog.FieldData.fieldNames[i]) ? i + 50 : id;
        }
        window(doc).onDialogResult(java.util.Arrays.asList(0, id, code), 11, 0);
    }

    /** 文档 doc 的窗口，没有时为 null。 */
    private static emo.system.FocusPanel window(DocumentCore doc)
    {
        for (emo.system.FocusPanel window : emo.system.AppContext2.getInstance(null).getMainFrame().getDocumentWindows())
        {
            if (window.document == doc)
            {
                return window;
            }
        }
        return null;
    }

    public DocumentCore getDocumentCore()
    {
        return getDocument();
    }

    /**
     * 文档的格式改变后重画它的窗口。
     */
    public void invalidate()
    {
        emo.system.AppContext2.getInstance(null).update(document, false);
    }

    /**
     * 通知所有文档窗口文档已改变，重新显示。
     */
    public void notifyChanged()
    {
        emo.system.AppContext2.getInstance(null).refreshAll();
    }

    /** 文档模型的服务：本会话（见 getService）。 */
    public DocSession getModel()
    {
        return this;
    }

    /** 文档的处理器 id（同 DocumentCore.getHandler）。 */
    public Object getService(int id)
    {
        return document.getHandler(id);
    }

    /**
     * 打开文档的页面边框设置：把请求交给当前文档的结果回调（命令 BORDERS）。
     */
    public void showBorderDialog(emo.system.AppContext2 app)
    {
        if (app.getActiveDocument() != null)
        {
            app.getActiveDocument().onDialogResult(null, BORDERS, 0);
        }
    }

    /** 页面边框的命令号。 */
    public static final int BORDERS = 904;

    /** 选区的起点和终点（同 getSelectionStart、getSelectionEnd）。 */
    public long getStart()
    {
        return getSelectionStart();
    }

    public long getEnd()
    {
        return getSelectionEnd();
    }

    /** 会话的文字（文档本身）。 */
    public DocumentCore getStory()
    {
        return document;
    }

    /** 文字文档会话的种类号。 */
    public static final int TEXT_SESSION = 12;

    /** 会话的种类：本程序的会话都是文字文档的会话（TEXT_SESSION）。 */
    public int getType()
    {
        return TEXT_SESSION;
    }
}
