package briletia.interfaces.autoShape;

import emo.interfaces.graphics.ISolidObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

/**
 * 图形管理器：把图形对象转成浏览器用的数据。
 */
public interface IAutoShapeManager extends Remote {
    public List getObjects(ISolidObject[] objs, Hashtable ht, String exp) throws RemoteException;
}
