package briletia.interfaces;

import java.util.Hashtable;

/**
 * 撤消管理器中的一个编辑：改动者、附加数据。
 */
public interface IEdit {
    public String getUID();

    public Hashtable getData();

    public void dispose();
}
