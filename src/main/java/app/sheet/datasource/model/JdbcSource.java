package app.sheet.datasource.model;

import app.core.model.Workbook2;

import java.awt.Dialog;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

/**
 * 存储的 JDBC 数据源：名称和连接地址（如 jdbc:postgresql://localhost:5432/数据库）。
 */
public class JdbcSource extends ExportTarget {
    private String name, url;

    /** 最近一次 configure 是否被取消。 */
    private boolean canceled;

    public JdbcSource(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * 让用户添加一个数据源：templates 为可选的连接地址，existing 为已有的数据源（名称不能重复）；取消时为 null。
     */
    public static JdbcSource create(Dialog parent, Vector templates, Vector existing) {
        JdbcSource s = new JdbcSource("", templates.isEmpty() ? "jdbc:" : (String) templates.get(0));
        s.configure(parent, templates, existing);
        return s.canceled ? null : s;
    }

    /** 让用户修改名称和连接地址。 */
    public void configure(Dialog parent, Vector templates, Vector existing) {
        String[] r = new JdbcSourceDialog(parent, this, templates, existing).getResult();
        canceled = r == null;
        if (r != null) {
            name = r[0];
            url = r[1];
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Connection open() throws SQLException {
        return DriverManager.getConnection(url, userName, password);
    }

    /** 以输入的用户名和密码连接；没有接受这个地址的驱动程序时为 null，连接失败时出错。 */
    public Connection prepare(Workbook2 book) throws ExportException {
        try {
            DriverManager.getDriver(url);
        } catch (SQLException e) {
            return null;
        }
        try {
            return ConnectionManager.getInstance().connect(name, url, userName, password);
        } catch (SQLException e) {
            throw new ExportException("无法连接数据源“" + name + "”：" + e.getMessage(), e);
        }
    }
}
