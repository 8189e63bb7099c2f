package emo.doors;

/**
 * 文档的一部分：文档安全控制的标志位和密码按部分的编号记在文档上（见 emo.system.ProtectionManager）。
 * 本程序的文档都只有正文一个部分（emo.commonkit.DocumentUtil.findPart）。
 */
public class DocumentPart {
    private final int id;

    public DocumentPart(int id) {
        this.id = id;
    }

    /** 部分的编号：它的文档第一次取用它时在程序中打开的顺序，此后不变。 */
    public int getId() {
        return id;
    }
}
