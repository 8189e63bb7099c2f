package briletia.interfaces.pg;

import java.rmi.Remote;

/**
 * 演示文稿的远程编辑器。本服务没有演示文稿的后端，只有这个类型。
 */
public interface IWebPresentation extends Remote {
}
