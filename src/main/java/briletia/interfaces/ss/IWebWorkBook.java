package briletia.interfaces.ss;

import java.rmi.Remote;

/**
 * 电子表格的远程编辑器。本服务没有电子表格的后端，只有这个类型。
 */
public interface IWebWorkBook extends Remote {
}
