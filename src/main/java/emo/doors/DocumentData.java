package emo.doors;

/**
 * 文档存盘时的数据：另存的字节块（需要时创建）。
 */
public class DocumentData {
    public emo.doors.objio.FunctionSource byteStore;
}
