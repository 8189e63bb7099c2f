package briletia.interfaces;

import java.rmi.Remote;

/**
 * Web 层交给文件会话的动作对象（IApplication.setOfficeAction）；会话只保存它。
 */
public interface IOfficeAction extends Remote {
}
