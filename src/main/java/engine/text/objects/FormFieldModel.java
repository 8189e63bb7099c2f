package engine.text.objects;

/**
 * 文字文档中的一个窗体域：类型（131 文字型，132 复选框型，133 下拉型）、在文档窗体域表中的序号和书签名。
 */
public class FormFieldModel {
    private final int type;

    private final int index;

    private final String name;

    FormFieldModel(int type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /** 在文档窗体域表中的序号。 */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
