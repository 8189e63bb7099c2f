/*
 * Declares the document operations a client invokes through Java RMI: page and caret views,
 * formatting, editing and clipboard actions, tables, shapes, revisions, text queries, and closing,
 * locking and rolling back. Because the interface extends Remote, every method declares
 * RemoteException, and arguments and results cross the call by serialization. A HashMap or value
 * object changed on one side is therefore not changed on the other. Most operations pair a HashMap
 * of parameters with a spid string, while the count, text and revision queries between
 * getTableCount and getParaOffset take no spid.
 */
package briletia.interfaces.wp;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

import briletia.office.vo.CaretVO;
import briletia.office.vo.PageVO;

/**
 * Implementations are exported as remote objects, so a caller holds a stub, and each call can fail
 * for network or marshalling reasons that have nothing to do with the document logic.
 */
public interface IWebDocument extends Remote {
    /**
     * Every key and value placed in the returned raw HashMap must be serializable; otherwise the
     * result cannot be unmarshalled and the caller gets a RemoteException.
     */
    public HashMap getWordInfo() throws RemoteException;

    /**
     * PageVO is returned by copy, so the caller's object is a snapshot that later changes on the
     * server side do not update.
     */
    public PageVO getPageView(HashMap parames) throws RemoteException;

    /**
     * These two methods have typed results; most of the remaining methods return Object and leave
     * the caller to cast according to what the implementation sends back.
     */
    public CaretVO getCursorPos(HashMap params) throws RemoteException;

    public Object getImageDemo(HashMap params) throws RemoteException;

    /**
     * Takes only spid, while getDocParas puts an int index ahead of spid; both return an untyped
     * Object.
     */
    public Object getDocInfo(String spid) throws RemoteException;

    public Object getDocParas(int index, String spid) throws RemoteException;

    public Object pageSetup(HashMap params, String spid) throws RemoteException;

    public void viewZoom(HashMap params, String spid) throws RemoteException;

    public Object formatPara(HashMap params, String spid) throws RemoteException;

    public Object directionInfo(HashMap params, String spid) throws RemoteException;

    public Object formatRun(HashMap params, String spid) throws RemoteException;

    public Object isreplace(HashMap params, String spid) throws RemoteException;

    public Object edit(HashMap params, String spid) throws RemoteException;

    public Object copy(HashMap params, String spid) throws RemoteException;

    public Object formatPainter(HashMap params, String spid) throws RemoteException;

    public Object paste(HashMap params, String spid) throws RemoteException;

    /**
     * The boolean comes first here, ahead of params and spid, unlike the other methods that take a
     * map.
     */
    public Object unredo(boolean ifUndo, HashMap params, String spid) throws RemoteException;

    /**
     * Takes an int type together with spid and no parameter map.
     */
    public Object getNumInfo(int type, String spid) throws RemoteException;

    /**
     * 获取图片的方法
     */
    public Object getImage(String SolidID, String spid) throws RemoteException;

    /**
     * 全选文档
     */
    public Object chooseAll(HashMap params, String spid) throws RemoteException;

    /**
     * 表格操作
     */
    public Object tableOp(HashMap params, String spid) throws RemoteException;

    /**
     * 添加脚注和尾注
     */
    public Object objectOp(HashMap params, String spid) throws RemoteException;

    /**
     * 文档保护
     */
    public Object docProtectOp(HashMap params, String spid) throws RemoteException;

    /**
     * 添加书签
     */
    public Object bookmarkOp(HashMap params, String spid) throws RemoteException;

    /**
     * 添加批注
     */
    public Object commentOp(HashMap params, String spid) throws RemoteException;

    /**
     * 修订操作
     */
    public Object revisionOp(HashMap params, String spid) throws RemoteException;

    /**
     * 添加页眉页脚页码
     */
    public Object pageNumberOp(HashMap params, String spid) throws RemoteException;

    /**
     * 获取当前段落信息
     */
    public Object paraInfo(HashMap params, String spid) throws RemoteException;

    /**
     * 表格行列操作
     */
    public Object tblGrid(HashMap params, String spid) throws RemoteException;

    /**
     * Void remote calls report failure only by throwing, and a RemoteException does not tell the
     * caller whether the server-side action already ran.
     */
    public void closeFile(String spid) throws RemoteException;

    /**
     * exeProcess, disProcess and getProcessCount take no arguments, so whatever they act on is
     * held by the remote object rather than passed per document.
     */
    public void exeProcess() throws RemoteException;

    public void disProcess() throws RemoteException;

    public int getProcessCount() throws RemoteException;

    /**
     * Returns a String rather than Object, and it is built from the parameter map alone, without a
     * spid.
     */
    public String getParamInfo(HashMap params) throws RemoteException;

    public Object headerReferenceOp(HashMap params, String spid) throws RemoteException;

    /**
     * The argument order differs from choosePaste: here the extra String comes before spid, and
     * there it comes after. Because both are Strings, a call with the two swapped still compiles.
     */
    public Object processHtmlString(HashMap params, String olderr, String spid) throws RemoteException;

    /**
     * 格式自选图形
     *
     * @param params
     * @param spid
     * @throws RemoteException
     */
    public void formatAutoShape(HashMap params, String spid) throws RemoteException;

    /**
     * 获取自选图形信息
     *
     * @param params
     * @param spid
     * @return
     * @throws RemoteException
     */
    public String getAutoshapeInfo(HashMap params, String spid) throws RemoteException;

    /**
     * 获取自选图形id
     *
     * @param params
     * @param spid
     * @return
     * @throws RemoteException
     */
    public Object getShapeID(HashMap params, String spid) throws RemoteException;

    /**
     * 查找替换
     *
     * @param params
     * @param spid
     * @return
     * @throws RemoteException
     */
    public Object findString(HashMap params, String spid) throws RemoteException;

    /**
     * This shape operation uses the usual params and spid pair, whereas shapeOp further down takes
     * only params.
     */
    public Object changeShape(HashMap params, String spid) throws RemoteException;

    /**
     * 获取文档结构
     *
     * @param params
     * @param spid
     * @return
     * @throws RemoteException
     */
    public Object documentStructure(HashMap params, String spid) throws RemoteException;

    /**
     * 处理复制文本，段落样式是否变化为标题
     *
     * @param params
     * @param spid
     * @param extend
     * @return
     * @throws RemoteException
     */
    public Object choosePaste(HashMap params, String spid, String extend) throws RemoteException;

    /**
     * 清除局部复制样式
     *
     * @throws RemoteException
     */

    public void clearCopy(String spid) throws RemoteException;


    /**
     * 获取表格数
     *
     * @return
     * @throws RemoteException
     */
    public Object getTableCount() throws RemoteException;

    /**
     * 获取段落节点数
     *
     * @return
     * @throws RemoteException
     */
    public Object getParaCount() throws RemoteException;

    /**
     * 从指定位置获取指定数量的修订信息
     *
     * @param params
     * @return
     * @throws RemoteException
     */
    public Object getPrevRevisionFrom(HashMap params) throws RemoteException;

    /**
     * 从指定位置获取指定数量的修订信息
     *
     * @param params
     * @return
     * @throws RemoteException
     */
    public Object getNextRevisionFrom(HashMap params) throws RemoteException;

    /**
     * 获取修订信息数量
     *
     * @param params
     * @return
     * @throws RemoteException
     */
    public Object getRevisionCount(HashMap params) throws RemoteException;

    /**
     * 获取所有信息
     *
     * @return
     * @throws RemoteException
     */
    public Object getAllInfo() throws RemoteException;

    /**
     * The revision navigation and lookup calls below take only a parameter map, so any position
     * has to be carried in the map or already be known to the remote side.
     */
    public Object getPrevRevision(HashMap params)
            throws RemoteException;

    public Object getNextRevision(HashMap params)
            throws RemoteException;

    public Object getRevisionByIndex(HashMap params)
            throws RemoteException;

    public Object shapeOp(HashMap params)
            throws RemoteException;

    public Object getTableByIndex(HashMap params)
            throws RemoteException;

    /**
     * getAllText and the count and offset queries that follow take no arguments at all and return
     * an untyped Object.
     */
    public Object getAllText()
            throws RemoteException;

    public Object getTextByRange(HashMap params)
            throws RemoteException;

    public Object getWordEndOffset()
            throws RemoteException;

    public Object getInlineShapeCount()
            throws RemoteException;

    public Object getSecCount()
            throws RemoteException;

    public Object getShapeCount()
            throws RemoteException;

    /**
     * getParaOffset is the last of the spid-less queries; focusOn, releaseLock and rollback go
     * back to taking a spid.
     */
    public Object getParaOffset(HashMap params)
            throws RemoteException;

    /**
     * 关联操作
     *
     * @param params
     * @param spid
     */
    public void focusOn(HashMap params, String spid) throws RemoteException;

    /**
     * 程序闪退，释放锁
     *
     * @param spid
     */
    public void releaseLock(String spid) throws RemoteException;

    /**
     * 回滚文档
     * @param spid
     * @param version
     * @throws RemoteException
     */
    void rollback(String spid, long version) throws RemoteException;
}
