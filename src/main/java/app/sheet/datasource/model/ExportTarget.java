package app.sheet.datasource.model;

import app.core.model.Workbook2;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 导出的目标数据源：名称、登录的用户名和密码。prepare 打开到它的连接。
 */
public abstract class ExportTarget implements Cloneable {
    protected String userName = "", password = "";

    public abstract String getName();

    /**
     * 打开到数据源的连接，准备把工作簿 book 的数据写入；没有能读这个数据源的驱动程序时为 null。
     */
    public abstract Connection prepare(Workbook2 book) throws ExportException;

    /** 为写入新开一个连接（与 prepare 的连接分开，写入在它的事务中）。 */
    public abstract Connection open() throws SQLException;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
