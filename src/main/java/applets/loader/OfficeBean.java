package applets.loader;

import application.Application2;
import application.workbooks.Workbook;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.doors.Document2;
import emo.system.FocusPanel;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 网络办公小程序的办公部件：页面给的参数（applet 参数，可由 set*_appletParam 改写），在程序中新建、打开工作簿，
 * 把工作簿（.xls）保存到服务或从服务下载打开。服务的地址为参数 serviceURL（上传）及把其中的 UploadService
 * 换为 downloadService 的地址（下载）。
 */
public class OfficeBean {
    /** 页面中的小程序。 */
    final Applet office;

    /** 程序的宏应用程序对象。 */
    final Application2 app;

    /** 本部件打开的工作簿，没有时为 null。 */
    Workbook book;

    final OfficeActions officeActions = new OfficeActions();

    final ReportHelper report = new ReportHelper(this);

    private final Properties params = new Properties();

    /** 要打开的服务上的文件。 */
    String path_appletParam;

    boolean isOpenLocal, isOpen, isOffline, isOfflineOpen;

    public OfficeBean(Applet office, Application2 app) {
        this.office = office;
        this.app = app;
        path_appletParam = office.getParameter("path");
    }

    private String param(String name) {
        String v = params.getProperty(name);
        return v != null ? v : office.getParameter(name);
    }

    public Applet getApplet() { return office; }
    public Application2 getIP() { return app; }
    public String getServiceURL_appletParam() { return param("serviceURL"); }
    public String getEmail_appletParam() { return param("email"); }
    public String getCompanyId_appletParam() { return param("companyId"); }
    public String getUserID_appletParam() { return param("userID"); }
    public String getTitle_appletParam() { return param("title"); }
    public String getUserName_appletParam() { return param("userName"); }
    public String getPath_appletParam() { return path_appletParam; }
    public String getNetWorkSpace() { return param("netWorkSpace"); }
    public String getSaveServiceUrl() { return param("saveServiceUrl"); }
    public String getParam(String name) { return param(name); }
    public void setAppType_appletParam(String v) { params.setProperty("appType", v); }
    public void setPath_appletParam(String v) { path_appletParam = v; }
    public void setFileName_appletParam(String v) { params.setProperty("fileName", v); }
    public void setVersionControl_appletParam(String v) { params.setProperty("versionControl", v); }
    public void setIsWrite_appletParam(String v) { params.setProperty("isWrite", v); }
    public void setIsLock_appletParam(String v) { params.setProperty("isLock", v); }

    /** 办公类型（参数 offType）：0 电子表格，1 文字，2 演示文稿。 */
    public int getOffType() {
        String t = param("offType");
        return t == null ? 0 : Integer.parseInt(t);
    }

    /**
     * 按程序类型 appType 新建：报表模板（REPORT_NEW_TP*）新建一个工作簿，以分类 sort、名称 tpName 保存到服务。
     */
    public void createApp(String appType, String sort, String tpName) {
        if (report.getAppType(appType).startsWith("REPORT_NEW_TP")) {
            app.mainControl.createDocument(FocusPanel.SHEET, null);
            report.doNewTemplate(sort, tpName);
        }
    }

    /**
     * 把工作簿 book 保存到服务上的 target（"路径<"，'<' 之后不用）。保存了返回 1，没有工作簿或保存不成时返回 0。
     * @param ask 是否先问用户
     */
    public int doSave(boolean ask, String target) {
        String path = target.substring(0, target.indexOf('<') < 0 ? target.length() : target.indexOf('<'));
        String space = app.getNetUserWorkSpace();
        try {
            return book != null && saveFileToURL(getServiceURL_appletParam() + "?path="
                + URLEncoder.encode(space == null ? path : space + "/" + path, "UTF-8")) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /** 把当前工作簿（.xls）上传到 url；成功时返回 true。 */
    public boolean saveFileToURL(String url) {
        Workbook active = app.getWorkbooks().getActiveWorkbook();
        if (active == null || !(active.getWindow().document instanceof Workbook2)) {
            return false;
        }
        try {
            new HttpMessage(new URL(url)).send("application/vnd.ms-excel", toXls((Workbook2) active.getWindow().document)).close();
            active.setSaved(true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 从服务下载文件 path_appletParam（参数 fileName 为它的名称）并在程序中打开。 */
    public void doOpen() {
        String name = param("fileName");
        try {
            Properties p = new Properties();
            p.setProperty("action", "download");
            p.setProperty("path", path_appletParam);
            HttpMessage msg = new HttpMessage(new URL(getServiceURL_appletParam().replace("UploadService", "downloadService")));
            try (InputStream in = msg.sendPostMessage(p)) {
                open(in, name == null ? new File(path_appletParam).getName() : name, "");
            }
        } catch (IOException e) {
            application.util.Macro.showMessageDialog("打开失败！");
        }
    }

    /** 打开本机文件 fileName（在文件夹 dir 中，dir 为 null 时 fileName 为完整路径）。 */
    public void doOpen(String dir, String fileName) {
        File file = dir == null ? new File(fileName) : new File(dir, fileName);
        try (InputStream in = new FileInputStream(file)) {
            open(in, file.getName(), file.getAbsolutePath());
        } catch (IOException e) {
            application.util.Macro.showMessageDialog("打开失败！");
        }
    }

    private void open(InputStream in, String name, String path) throws IOException {
        FocusPanel window = app.mainControl.open(FocusPanel.SHEET, fromXls(in, name), name);
        Document2.of(window, path);
        book = app.getWorkbooks().getWorkbook(window);
    }

    /** 工作簿的 .xls 文件内容。 */
    static byte[] toXls(Workbook2 source) throws IOException {
        try (HSSFWorkbook xls = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < source.getSheetCount(); i++) {
                AuthorInfo sheet = source.getSheet(i);
                Sheet s = xls.createSheet(sheet.getName());
                for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
                    int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
                    Row row = s.getRow(r) != null ? s.getRow(r) : s.createRow(r);
                    Object v = e.getValue();
                    if (v instanceof Number) {
                        row.createCell(c).setCellValue(((Number) v).doubleValue());
                    } else {
                        row.createCell(c).setCellValue(String.valueOf(v));
                    }
                }
            }
            xls.write(out);
            return out.toByteArray();
        }
    }

    /** 由 .xls 文件内容建工作簿 name。 */
    static Workbook2 fromXls(InputStream in, String name) throws IOException {
        Workbook2 book = new Workbook2(name);
        try (HSSFWorkbook xls = new HSSFWorkbook(in)) {
            for (Sheet s : xls) {
                AuthorInfo sheet = book.addSheet(s.getSheetName());
                for (Row row : s) {
                    for (Cell cell : row) {
                        sheet.setCellValue(cell.getRowIndex(), cell.getColumnIndex(),
                            cell.getCellType() == CellType.NUMERIC ? (Object) cell.getNumericCellValue() : cell.toString());
                    }
                }
            }
        }
        if (book.getSheetCount() == 0) {
            book.addSheet("Sheet1");
        }
        return book;
    }
}
