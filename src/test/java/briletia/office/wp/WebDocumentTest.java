package briletia.office.wp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import briletia.interfaces.IApplication;
import briletia.interfaces.IOffice;
import briletia.interfaces.wp.IWebDocument;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * R6–R22：网页文字编辑（IWebDocument），从服务的启动（OfficeStarter.main）起，经本机回环端口上的注册表调用。
 * 每个测试在自己打开的文件 "Hello world / Second para / Third" 上。
 */
public class WebDocumentTest
{
    private static IOffice office;

    private static int files;

    private IWebDocument d;

    @BeforeClass
    public static void start() throws Exception
    {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        briletia.office.OfficeStarter.main(new String[] {String.valueOf(port)});
        office = (IOffice) LocateRegistry.getRegistry("127.0.0.1", port).lookup("office");
    }

    /** 打开一个新文件，编辑者 u1 取得它的文字编辑，并先取版面信息（如浏览器打开时）。 */
    private IWebDocument open() throws Exception
    {
        File f = File.createTempFile("web-", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "Hello world\nSecond para\nThird".getBytes(StandardCharsets.UTF_8));
        IApplication app = office.getApplication("web-" + files++);
        app.open(f.getPath());
        app.addOperator("u1", 1);
        d = app.getWebDocument();
        d.getWordInfo();
        return d;
    }

    private static HashMap m(Object... kv)
    {
        HashMap h = new HashMap();
        for (int i = 0; i < kv.length; i += 2)
        {
            h.put(kv[i], kv[i + 1]);
        }
        return h;
    }

    /** 浏览器的一个请求：当前修订号上从 s 到 e（null 为插入点）的范围，加上其他参数。 */
    private HashMap req(int s, Integer e, Object... kv) throws Exception
    {
        HashMap h = m("revision", d.getWordInfo().get("revision"), "areaType", 0, "start", m("offset", s, "paraIndex", 0, "pageIndex", 0), "pageView", m());
        if (e != null)
        {
            h.put("end", m("offset", e, "paraIndex", 0, "pageIndex", 0));
        }
        h.putAll(m(kv));
        return h;
    }

    private String text() throws Exception
    {
        return (String) d.getAllText();
    }

    @Test
    public void r06LayoutExport() throws Exception
    {
        HashMap info = open().getWordInfo();
        assertEquals(1, info.get("pageCount"));
        assertEquals(29L, ((Number) info.get("wordEndOffset")).longValue());
        assertNotNull(d.getPageView(m("pageNum", 0)));
        assertNotNull(d.getCursorPos(m("x", 10, "y", 10, "pageIndex", 0)));
    }

    @Test
    public void r07ModelExport() throws Exception
    {
        List paras = (List) open().getDocParas(0, "u1");
        assertEquals(3, paras.size());
        assertEquals("Second para", ((List) ((List) ((List) paras.get(1)).get(1)).get(0)).get(1));
        assertEquals(3, ((List) d.documentStructure(m(), "u1")).size());
    }

    @Test
    public void r08Queries() throws Exception
    {
        open();
        assertEquals("Hello", d.getTextByRange(m("startOffset", 0L, "endOffset", 5L)));
        assertEquals(3, d.getParaCount());
        assertEquals(m("startOffset", 12L, "endOffset", 24L), d.getParaOffset(m("paraIndex", 2)));
    }

    @Test
    public void r09Typing() throws Exception
    {
        open();
        HashMap r = (HashMap) d.edit(req(0, null, "text", "Hi "), "u1");
        assertEquals(1, r.get("revision"));
        assertTrue(text().startsWith("Hi Hello world\n"));
        d.edit(req(0, 3, "text", "", "deletedBy", 8), "u1");
        assertTrue(text().startsWith("Hello world\n"));
    }

    @Test
    public void r10Formatting() throws Exception
    {
        open();
        d.formatRun(req(0, 5, "name", "b", "value", true), "u1");
        d.formatPara(req(0, 5, "name", "pPr", "value", m("jc", "center")), "u1");
        List para = (List) ((List) d.getDocParas(0, "u1")).get(0);
        assertEquals(List.of(m("b", 1), "Hello"), ((List) para.get(1)).get(0));
        assertEquals(2, ((Map) para.get(0)).get("jc"));
    }

    @Test
    public void r11Clipboard() throws Exception
    {
        open();
        d.copy(req(0, 5), "u1");
        d.paste(req(12, null), "u1");
        assertTrue(text().startsWith("Hello world\nHelloSecond para"));
    }

    @Test
    public void r12FindReplace() throws Exception
    {
        open();
        assertEquals(1, ((List) d.findString(m("text", "para", "value", 0), "u1")).size());
        d.isreplace(req(0, null, "text", "para", "replaceText", "PARA", "isall", 1, "fullmatch", 0, "ignore", false), "u1");
        assertTrue(text().contains("Second PARA"));
    }

    @Test
    public void r13Tables() throws Exception
    {
        open();
        d.tableOp(req(12, null, "name", 0, "r", 2, "c", 3), "u1");
        assertEquals(1, d.getTableCount());
        assertTrue(text().startsWith("Hello world\n\t\t\n\t\t\n"));
        d.tableOp(req(12, null, "name", 1), "u1");
        assertEquals(0, d.getTableCount());
    }

    @Test
    public void r15Protection() throws Exception
    {
        open();
        assertEquals(m("type", 0), d.docProtectOp(m("name", 0), "u1"));
        d.docProtectOp(req(0, null, "name", 1, "clear", 1, "type", 1), "u1");
        assertEquals(m("type", 1), d.docProtectOp(m("name", 0), "u1"));
    }

    @Test
    public void r16Bookmarks() throws Exception
    {
        open();
        d.bookmarkOp(req(6, 11, "index", 1, "name", "bm1"), "u1");
        assertEquals(6L, ((Map) ((Map) d.bookmarkOp(m("index", 0), "u1")).get("bm1")).get("start"));
        d.bookmarkOp(req(0, null, "index", 2, "name", "bm1"), "u1");
        assertNull(d.bookmarkOp(m("index", 0), "u1"));
    }

    @Test
    public void r17Comments() throws Exception
    {
        open();
        d.commentOp(req(0, 5, "index", 2, "content", "note A"), "u1");
        assertEquals(1, ((List) d.commentOp(req(0, null, "index", 4), "u1")).size());
    }

    @Test
    public void r20UndoRedo() throws Exception
    {
        open();
        d.edit(req(0, null, "text", "X"), "u1");
        d.unredo(true, m(), "u1");
        assertTrue(text().startsWith("Hello"));
        d.unredo(false, m(), "u1");
        assertTrue(text().startsWith("XHello"));
    }
}
