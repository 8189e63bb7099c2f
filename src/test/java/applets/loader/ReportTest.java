/*
 * Runs the applet's report and save actions against a local HTTP service that is started before
 * each test, with the page window replaced by an object that records every function call. The
 * service answers on one context. Requests whose path ends in UploadService are stored under their
 * decoded path query. Every other request is parsed as a form, recorded in order, and answered
 * with the status text or, for a download, with an xls of the sample workbook. Each test builds an
 * OfficeBean through bean(), whose applet parameters come from params, and drives the helpers on
 * the event thread through edt().
 */
package applets.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.Workbook2;
import app.document.model.core.DocumentCore;

import com.sun.net.httpserver.HttpServer;

import emo.system.FocusPanel;
import emo.system.Gui;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Reports and saving of the web office applet: the web page is replaced by a JSObject stand-in, the report service is a local HTTP service.
 */
public class ReportTest {
    /**
     * Bound to a loopback port in startService and stopped after each test, so every test gets a
     * fresh service and empty records.
     */
    private HttpServer server;

    /** Requests the service received: uploaded path → content, and form request parameters. */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    /**
     * One map per non-upload request, in arrival order; the open test reads index 0 as the status
     * check and index 1 as the download.
     */
    private final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();

    /** Reply to the next checkOpenFileStatus. */
    private String status = "0";

    /**
     * Applet parameters served by the stub in bean(); startService fills serviceURL, userID and
     * email, and single tests add more.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    /**
     * Each page function call, as its name followed by Arrays.toString of its arguments, e.g.
     * setReportName[模板名称: q1].
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back below when
        // serviceURL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] reply;
            if (ex.getRequestURI().getPath().endsWith("UploadService")) {
                // The query is expected to begin with a five-character key such as "path=", which
                // substring(5) drops, so "?path=saved.xls" is stored under saved.xls.
                uploads.put(URLDecoder.decode(ex.getRequestURI().getRawQuery().substring(5), "UTF-8"), body);
                reply = "ok".getBytes();
            } else {
                Map<String, String> form = new HashMap<String, String>();
                for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                    // The key is the text before the first '=' and the value is everything after
                    // it, so values holding '=' survive; a pair with no '=' maps its whole text to
                    // itself.
                    form.put(kv.split("=")[0], URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
                }
                forms.add(form);
                // A download is answered with the sample workbook encoded by OfficeBean.toXls; any
                // other action, such as checkOpenFileStatus, gets the current status field.
                reply = "download".equals(form.get("action")) ? OfficeBean.toXls(sample()) : status.getBytes();
            }
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        params.put("serviceURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/report/UploadService");
        params.put("userID", "u1");
        params.put("email", "u1@localhost");
        // Every page function called through JSObject only gets recorded and returns null, so no
        // test depends on a reply from the page.
        JSObject.setWindow(new JSObject() {
            public Object call(String name, Object... args) {
                calls.add(name + java.util.Arrays.toString(args));
                return null;
            }
        });
    }

    @After
    public void stopService() {
        server.stop(0);
        // Clears the window so that a later test does not record into this test's calls list.
        JSObject.setWindow(null);
    }

    /**
     * The cell (0,1) holding 42.0 is what the open test reads back after the download.
     */
    private static Workbook2 sample() {
        Workbook2 book = new Workbook2("q1.xls");
        book.addSheet("Sheet1").setCellValue(0, 0, "收入");
        book.getSheet(0).setCellValue(0, 1, 42.0);
        return book;
    }

    /** The applet on the web page (its parameters are params), in a window. */
    private OfficeBean bean() {
        Applet applet = new Applet();
        // The stub reads params on every call, so parameters put after bean() returns, such as
        // netWorkSpace or saveServiceUrl, are still answered by getParameter.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        // The applet sits in a Panel inside a Frame, which gives it a container chain up to a
        // top-level window.
        Frame page = new Frame();
        Panel holder = new Panel();
        holder.add(applet);
        page.add(holder);
        return new OfficeBean(applet, Gui.start().getMacroRoot());
    }

    private static void edt(Runnable r) {
        Gui.onEdt(r);
    }

    @Test
    public void openingAReportDownloadsItWithTheServerFlags() {
        OfficeBean bean = bean();
        // "24" is the reply to the status check; with it the test expects a second, download
        // request and the lock and nowrite flags on the bean.
        status = "24";
        edt(() -> new ReportHelper(bean).open("/fin/q1.xls", 1, 7));
        Map<String, String> check = forms.get(0);
        assertEquals("checkOpenFileStatus", check.get("action"));
        assertEquals("REPORT_FILL_REPORT", check.get("appType"));
        assertEquals("/fin/q1.xls", check.get("path"));
        assertEquals("download", forms.get(1).get("action"));
        assertEquals("lock", bean.getParam("isLock"));
        assertEquals("nowrite", bean.getParam("isWrite"));
        FocusPanel window = Gui.start().getActiveDocument();
        assertEquals("q1.xls", window.getDisplayName());
        assertEquals(42.0, ((Workbook2) window.document).getSheet(0).getCellValue(0, 1));
    }

    @Test
    public void aTemplateAlreadyOpenIsNotOpenedAgain() {
        OfficeBean bean = bean();
        // With status "x" the test expects only the status check to be sent and no new document
        // window.
        status = "x";
        int before = Gui.start().getMainFrame().getDocumentWindows().length;
        edt(() -> new ReportHelper(bean).open("/fin/q1.xls", 0, 0));
        assertEquals(1, forms.size());
        assertEquals(before, Gui.start().getMainFrame().getDocumentWindows().length);
    }

    @Test
    public void newTemplateIsCreatedAndSavedToTheService() {
        OfficeBean bean = bean();
        // With workspace ws, folder fin and name q2, the upload path becomes ws/fin/q2.xls.
        params.put("netWorkSpace", "ws");
        edt(() -> new ReportHelper(bean).newTpNoDlg("fin", "q2"));
        assertTrue(uploads.keySet().toString(), uploads.containsKey("ws/fin/q2.xls"));
        assertEquals(FocusPanel.SHEET, Gui.start().getActiveDocument().type);
        // An empty calls list shows that creating the template calls no page function.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void pageTitleIsSetThroughThePage() {
        OfficeBean bean = bean();
        ReportHelper report = new ReportHelper(bean);
        report.getAppType("REPORT_FILL_REPORT");
        report.setJspFileName(null, new Object[] {"q1.xls"});
        // An empty task on the event thread, run before the recorded page calls are compared.
        edt(() -> { });
        assertEquals(List.of("setReportName[模板名称: q1]", "setReportTitle[填报：q1]"), calls);
    }

    @Test
    public void saveServiceFileUploadsOrSavesLocally() throws Exception {
        OfficeBean bean = bean();
        Gui.newDocument(0);
        params.put("saveServiceUrl", params.get("serviceURL") + "?path=saved.xls");
        edt(() -> new SaveServiceFile(bean).actionPerformed(null));
        assertTrue(uploads.containsKey("saved.xls"));
        // With an empty saveServiceUrl, the second save goes to the open local file instead of the
        // service.
        params.put("saveServiceUrl", "");
        // The temp file starts empty, so after insertText its whole content is the inserted text.
        File file = File.createTempFile("report", ".txt");
        edt(() -> Gui.start().getMacroRoot().getDocuments().open(file.getAbsolutePath(), false, false, false, null, null,
            false, null, null, 1, 1, true, false, 1, false, false));
        edt(() -> ((DocumentCore) Gui.start().getActiveDocument().document).insertText(0, "本地保存"));
        edt(() -> new SaveServiceFile(bean).actionPerformed(null));
        assertEquals("本地保存", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void saveDocTemplateAsksForTheFileName() throws Exception {
        OfficeBean bean = bean();
        Gui.newDocument(1);
        edt(() -> ((DocumentCore) Gui.start().getActiveDocument().document).insertText(0, "公文"));
        File target = new File(Files.createTempDirectory("tpl").toFile(), "通知.eit");
        // Uses invokeLater, not edt, because the action opens the file dialog; the test then waits
        // for the dialog by its title, fills in the chooser and waits for the dialog to close.
        SwingUtilities.invokeLater(() -> new SaveDocTemplate(bean).actionPerformed(null));
        Dialog d = Gui.dialog("保存为公文模板");
        JFileChooser chooser = Gui.find(d, JFileChooser.class, c -> true);
        edt(() -> {
            chooser.setSelectedFile(target);
            chooser.approveSelection();
        });
        Gui.closed("保存为公文模板");
        assertEquals("公文", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
