package briletia.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Web 层给文件会话的推送通道（IApplication.setTioWrench）：会话把给编辑者的消息交给它，由它送到浏览器。
 */
public interface ITioWrench extends Remote {
    /** 把消息 message（JSON）送给操作者 operId。 */
    public void push(String operId, String message) throws RemoteException;
}
