package application.workbooks.workbook.documents;

import application.Variables;
import application.workbooks.Workbook;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ribbon.model.protect.ProtectionUtil;

import core.model.document.MDocument;

import engine.text.objects.FormFieldCollection;
import engine.text.objects.FrameCollection;
import engine.text.objects.TextRange;
import engine.text.shapes.FreeformBuilderModel;

import vba.office.OfficeBaseImpl;
import vba.word.Application;
import vba.word.FormFields;
import vba.word.Frames;
import vba.word.FreeformBuilder;
import vba.word.Range;

/**
 * 宏看到的一个文字文档：文件名、关闭、保护，以及它的变量、窗体域、图文框、区域和图形。
 */
public class Document extends OfficeBaseImpl {
    /** 宏的保护方式（-1 无，0 修订，1 批注，2 窗体，3 只读）对应的文档保护方式。 */
    private static final int[] TYPES = {1, 2, 3, 6};

    public Document(Object app, Workbook book) {
        super(app, book);
    }

    @Override
    public Workbook getParent() {
        return (Workbook) super.getParent();
    }

    public Workbook getWorkbook() {
        return getParent();
    }

    private DocumentCore core() {
        return (DocumentCore) getParent().getWindow().document;
    }

    public MDocument getMDocument() {
        return new MDocument(core());
    }

    public String getFullName() {
        return getParent().getFullName();
    }

    /**
     * 关闭文档。saveChanges：-1 先保存，0 不保存。
     */
    public void close(int saveChanges, int originalFormat, boolean routeDocument) {
        getParent().close(saveChanges == -1);
    }

    /** 保护方式：-1 没有保护，0 修订，1 批注，2 窗体，3 只读。 */
    public int getProtectionType() {
        int type = DocumentAccess.getProtectionType(core());
        for (int i = 0; i < TYPES.length; i++) {
            if (ProtectionUtil.isProtected(core()) && TYPES[i] == type) {
                return i;
            }
        }
        return -1;
    }

    /** 以方式 type（见 getProtectionType）和密码 password 保护文档。 */
    public void protect(int type, boolean noReset, String password, boolean useIRM, boolean enforceStyleLock) {
        ProtectionUtil.protect(new DocSession(core()), TYPES[type], password, null, null);
    }

    public Variables getVariables() {
        return new Variables((Application) getApplication(), this);
    }

    public FormFields getFormFields() {
        return new FormFields((Application) getApplication(), this, new FormFieldCollection(getParent().getWindow()));
    }

    public Frames getFrames() {
        return new Frames((Application) getApplication(), this, new FrameCollection(core()));
    }

    /** 从 start 到 end 的文字。 */
    public Range getRange(int start, int end) {
        return new Range(getApplication(), this, new TextRange(core(), start, end));
    }

    /** 文档中第 index 幅图片（从 1 起）的格式；没有这幅图片时为 null。 */
    public vba.excel.PictureFormat getPictureFormat(int index) {
        for (int i = 0; i < core().getContent().getLength(); i++) {
            if (javax.swing.text.StyleConstants.getIcon(core().getContent().getCharacterElement(i).getAttributes()) instanceof javax.swing.ImageIcon && --index == 0) {
                return new vba.excel.PictureFormat((Application) getApplication(), this, engine.model.picture.PicFormat.of(core(), i));
            }
        }
        return null;
    }

    /** 从 (x, y) 开始画一个任意多边形，editingType 为第一个节点的编辑方式；图形插在选区处。 */
    public FreeformBuilder buildFreeform(int editingType, double x, double y) {
        TextRange at = new TextRange(core(), core().getSelectionStart(), core().getSelectionStart());
        return new FreeformBuilder((Application) getApplication(), this, new FreeformBuilderModel(at, editingType, x, y));
    }
}
