/*
 * Connects the web office applet to the program. Parameters come from an override Properties first
 * and from the applet's parameters second. Workbooks travel between the program and the service as
 * .xls bytes built with Apache POI. doOpen downloads or reads a file, fromXls turns it into a
 * Workbook2, and open shows it and keeps it in book. doSave and saveFileToURL convert a workbook
 * back with toXls and post it with HttpMessage. Only cell values make the trip: numbers as
 * doubles, everything else as text, and formulas as their cached results.
 */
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
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Office bean of the web office applet: takes the page's parameters (applet parameters, which set*_appletParam may override), creates and opens workbooks,
 * and saves workbooks (.xls) to the service or downloads and opens them from it. The service address is the serviceURL parameter (upload), with UploadService
 * replaced by downloadService for downloads.
 */
public class OfficeBean {
    /** The applet on the page. */
    final Applet office;

    /** The program's macro application object. */
    final Application2 app;

    /** The workbook this bean opened, or null. */
    Workbook book;

    final OfficeActions officeActions = new OfficeActions();

    final ReportHelper report = new ReportHelper(this);

    /**
     * Filled by the set*_appletParam methods. param reads it before the applet's parameters, so a
     * setter overrides a page parameter of the same name.
     */
    private final Properties params = new Properties();

    /** The file on the service to open. */
    String path_appletParam;

    boolean isOpenLocal, isOpen, isOffline, isOfflineOpen;

    public OfficeBean(Applet office, Application2 app) {
        this.office = office;
        this.app = app;
        // The path is read once and kept in its own field, so setPath_appletParam changes it
        // without touching params.
        path_appletParam = office.getParameter("path");
    }

    private String param(String name) {
        String v = params.getProperty(name);
        // A name set in neither place gives null.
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

    /** Office type (parameter offType): 0 spreadsheet, 1 text, 2 presentation. */
    public int getOffType() {
        String t = param("offType");
        // A missing offType means 0, and a value that is not a number throws
        // NumberFormatException.
        return t == null ? 0 : Integer.parseInt(t);
    }

    /**
     * Creates by program type appType: a report template (REPORT_NEW_TP*) creates a workbook and saves it to the service under sort and tpName.
     */
    public void createApp(String appType, String sort, String tpName) {
        // Any other program type does nothing.
        if (report.getAppType(appType).startsWith("REPORT_NEW_TP")) {
            app.mainControl.createDocument(FocusPanel.SHEET, null);
            report.doNewTemplate(sort, tpName);
        }
    }

    /**
     * Saves book to target on the service ("path<", the part after '<' is unused). Returns 1 if saved, 0 if there is no workbook or saving fails.
     * @param ask whether to ask the user first
     */
    public int doSave(boolean ask, String target) {
        // Cuts target at the first '<': "a/b.xls<x" gives "a/b.xls", and a target without '<' is
        // used whole.
        String path = target.substring(0, target.indexOf('<') < 0 ? target.length() : target.indexOf('<'));
        String space = app.getNetUserWorkSpace();
        try {
            // With a network workspace, the path becomes space/path before encoding, so "ws" and
            // "a.xls" give path=ws%2Fa.xls. A null book returns 0 without contacting the service.
            return book != null && saveFileToURL(getServiceURL_appletParam() + "?path="
                + URLEncoder.encode(space == null ? path : space + "/" + path, "UTF-8"), book) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Uploads the current workbook (.xls) to url; returns true on success. */
    public boolean saveFileToURL(String url) {
        return saveFileToURL(url, app.getWorkbooks().getActiveWorkbook());
    }

    /** Uploads workbook active (.xls) to url; returns true on success. */
    private boolean saveFileToURL(String url, Workbook active) {
        // Only a window whose document is a Workbook2 can be converted; any other gives false.
        if (active == null || !(active.getWindow().document instanceof Workbook2)) {
            return false;
        }
        try {
            // The response stream is closed at once because only the status matters; a non-200
            // status throws IOException and so gives false.
            new HttpMessage(new URL(url)).send("application/vnd.ms-excel", toXls((Workbook2) active.getWindow().document)).close();
            // The workbook is marked saved only after the upload has succeeded.
            active.setSaved(true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Downloads the file path_appletParam (named by the fileName parameter) from the service and opens it. */
    public void doOpen() {
        String name = param("fileName");
        try {
            Properties p = new Properties();
            p.setProperty("action", "download");
            p.setProperty("path", path_appletParam);
            // The download address is the upload address with UploadService replaced; if
            // serviceURL does not contain that word, the same address is used.
            HttpMessage msg = new HttpMessage(new URL(getServiceURL_appletParam().replace("UploadService", "downloadService")));
            try (InputStream in = msg.sendPostMessage(p)) {
                // Without a fileName parameter, the window is named after the last part of the
                // service path.
                open(in, name == null ? new File(path_appletParam).getName() : name, "");
            }
        } catch (IOException e) {
            // Network errors, non-200 replies and I/O errors while reading the file all end in the
            // same message.
            application.util.Macro.showMessageDialog("打开失败！");
        }
    }

    /** Opens the local file fileName (in folder dir; if dir is null, fileName is the full path). */
    public void doOpen(String dir, String fileName) {
        File file = dir == null ? new File(fileName) : new File(dir, fileName);
        try (InputStream in = new FileInputStream(file)) {
            // A local open passes the file's absolute path on to Document2.of.
            open(in, file.getName(), file.getAbsolutePath());
        } catch (IOException e) {
            application.util.Macro.showMessageDialog("打开失败！");
        }
    }

    private void open(InputStream in, String name, String path) throws IOException {
        // The workbook is built in full before the window opens, so a read error leaves book
        // unchanged.
        FocusPanel window = app.mainControl.open(FocusPanel.SHEET, fromXls(in, name), name);
        Document2.of(window, path);
        // book is replaced only after a successful open, so a later doSave targets this workbook.
        book = app.getWorkbooks().getWorkbook(window);
    }

    /** The workbook's .xls file content. */
    static byte[] toXls(Workbook2 source) throws IOException {
        try (HSSFWorkbook xls = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < source.getSheetCount(); i++) {
                AuthorInfo sheet = source.getSheet(i);
                Sheet s = xls.createSheet(sheet.getName());
                for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
                    // Cell keys hold the row in the high 32 bits and the column in the low 32: key
                    // 0x0000000200000005 is row 2, column 5.
                    int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
                    // A row already created for an earlier cell is reused, because createRow would
                    // replace it.
                    Row row = s.getRow(r) != null ? s.getRow(r) : s.createRow(r);
                    Object v = e.getValue();
                    // Numbers become numeric cells holding doubles; every other value, Booleans
                    // included, is written as its String.valueOf text.
                    if (v instanceof Number) {
                        row.createCell(c).setCellValue(((Number) v).doubleValue());
                    } else {
                        row.createCell(c).setCellValue(String.valueOf(v));
                    }
                }
            }
            // Written while both resources are still open; the try-with-resources block then
            // closes the stream and the workbook.
            xls.write(out);
            return out.toByteArray();
        }
    }

    /** Creates workbook name from .xls file content. */
    static Workbook2 fromXls(InputStream in, String name) throws IOException {
        Workbook2 book = new Workbook2(name);
        try (HSSFWorkbook xls = new HSSFWorkbook(in)) {
            // POI's iterators return only rows and cells stored in the file, so blank gaps stay
            // empty in the new workbook.
            for (Sheet s : xls) {
                AuthorInfo sheet = book.addSheet(s.getSheetName());
                for (Row row : s) {
                    for (Cell cell : row) {
                        // Row and column indexes are POI's 0-based ones.
                        sheet.setCellValue(cell.getRowIndex(), cell.getColumnIndex(), cellValue(cell));
                    }
                }
            }
        }
        // A file without sheets still gets one sheet, named Sheet1, so the workbook is never
        // empty.
        if (book.getSheetCount() == 0) {
            book.addSheet("Sheet1");
        }
        return book;
    }

    /** The cell's value; for a formula cell, its cached result. */
    private static Object cellValue(Cell cell) {
        if (cell.getCellType() != CellType.FORMULA) {
            // Numeric cells give a Double; other cells that hold no formula, such as text,
            // booleans and blanks, are turned into text by toString.
            return cell.getCellType() == CellType.NUMERIC ? (Object) cell.getNumericCellValue() : cell.toString();
        }
        switch (cell.getCachedFormulaResultType()) {
            case NUMERIC: return cell.getNumericCellValue();
            case STRING: return cell.getStringCellValue();
            // Booleans become the text TRUE or FALSE.
            case BOOLEAN: return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
            // An error becomes its display text, for example #DIV/0!.
            case ERROR: return FormulaError.forInt(cell.getErrorCellValue()).getString();
            // Any other cached type gives an empty string.
            default: return "";
        }
    }
}
