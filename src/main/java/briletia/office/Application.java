package briletia.office;

import app.codec.reader.binary.WordReader;
import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import briletia.interfaces.IApplication;
import briletia.interfaces.IDocumentLock;
import briletia.interfaces.IFileData;
import briletia.interfaces.IOfficeAction;
import briletia.interfaces.ITioWrench;
import briletia.interfaces.cons.IErrorCons;
import briletia.interfaces.cons.IOfficeCons;
import briletia.interfaces.pg.IWebPresentation;
import briletia.interfaces.ss.IWebWorkBook;
import briletia.interfaces.wp.IWebDocument;
import briletia.interfaces.utils.IConfig;
import briletia.utils.UtilsManager;

/**
 * 一个文件的会话：读入文件（文字文件一行一段，.doc 由 WordReader 读），为各编辑者（操作者）提供文字文档的
 * 远程编辑器（WebDocument），记下编辑者，把消息推送给他们（经 web 层设置的推送通道），保存文件。
 */
public class Application extends UnicastRemoteObject implements IApplication {
	private static final IConfig _config = UtilsManager.getConfig();

	private final AppContext2 context;

	private final String fileId;

	private final briletia.interfaces.IOffice office;

	private File file;

	private String displayName;

	private boolean readOnly, closed, modified;

	private DocumentCore document;

	private DocSession session;

	private FocusPanel window;

	private IWebDocument webDocument;

	private ITioWrench tioWrench;

	private IOfficeAction officeAction;

	/** 操作者 → 用户数据（名称、颜色序号 ...），按加入的先后。 */
	private final Map<String, HashMap> users = new LinkedHashMap<String, HashMap>();

	private final Map<String, Object> extraData = new HashMap<String, Object>();

	private final Map<String, Long> liveTimes = new HashMap<String, Long>();

	private final Map<String, String> verifyCodes = new HashMap<String, String>();

	private final Map<String, List<String>> verified = new HashMap<String, List<String>>();

	private int starts, ends;

	private final StringBuilder notes = new StringBuilder();

	private final String logPath;

	public Application(AppContext2 context, String fileId, briletia.interfaces.IOffice office) throws RemoteException {
		this.context = context;
		this.fileId = fileId;
		this.office = office;
		String dir = _config != null ? _config.getLogPath() : System.getProperty("java.io.tmpdir") + File.separator;
		logPath = new File(dir, "app(" + fileId + ").log").getAbsolutePath();
	}

	// ---- 打开、编辑器

	public Object open(String filePath) throws RemoteException {
		return open(filePath, null, false);
	}

	public Object open(String filePath, String key) throws RemoteException {
		return open(filePath, key, false);
	}

	/**
	 * 读入文件 filePath：.doc 由 WordReader 读，其他按文字文件（自动识别编码，一行一段）读。返回
	 * {result: 0 或错误号, appType: 2, fileName}；文件不存在为 FileNotExist，读不出为 BrokenFile。
	 */
	public synchronized Object open(String filePath, String key, boolean readOnly) throws RemoteException {
		HashMap result = new HashMap();
		result.put("appType", IOfficeCons.WP);
		File f = filePath == null ? null : new File(filePath);
		if (f == null || !f.isFile()) {
			result.put("result", IErrorCons.FileNotExist);
			writeLog("open({}) : file not found.", filePath);
			return result;
		}
		try {
			DocumentCore doc = f.getName().toLowerCase().endsWith(".doc") ? WordReader.read(f) : readText(f);
			attach(doc, f.getName());
			file = f;
			displayName = f.getName();
			this.readOnly = readOnly;
			result.put("result", IErrorCons.NO_ERROR);
			result.put("fileName", displayName);
			writeLog("open({}) : {} paragraphs.", filePath, doc.getParagraphCount());
		} catch (Exception e) {
			result.put("result", IErrorCons.BrokenFile);
			writeLog("open({}) failed.", filePath, e);
		}
		return result;
	}

	/** 文字文件：按识别出的编码读出，一行一段。 */
	static DocumentCore readText(File f) throws IOException {
		byte[] bytes = Files.readAllBytes(f.toPath());
		String text = new String(bytes, app.convert.EncodingDialog.detectEncoding(bytes));
		text = text.replace("\r\n", "\n").replace('\r', '\n');
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		if (text.endsWith("\n")) {
			text = text.substring(0, text.length() - 1);
		}
		DocumentCore doc = new DocumentCore(f.getName());
		doc.insertText(0, text);
		return doc;
	}

	/** 文档 doc 成为本会话的文档：在系统中为它打开（不显示的）窗口，并记下它的改动。 */
	private void attach(DocumentCore doc, String name) {
		if (window != null) {
			window.destroy(null);
			window = null;
		}
		document = doc;
		session = new DocSession(doc);
		doc.setMainControl(context);
		webDocument = null;
		if (context.getMainFrame() != null) {
			window = context.open(FocusPanel.TEXT, doc, name);
		}
		modified = false;
		// 保存的是文字：只有文字的插入、删除算作改动
		doc.getContent().addDocumentListener(new javax.swing.event.DocumentListener() {
			public void insertUpdate(javax.swing.event.DocumentEvent e) { modified = true; }
			public void removeUpdate(javax.swing.event.DocumentEvent e) { modified = true; }
			public void changedUpdate(javax.swing.event.DocumentEvent e) { }
		});
	}

	public DocumentCore getDocument() {
		return document;
	}

	public void openWebDocumentAop() throws RemoteException {
		getWebDocument();
	}

	/** 文字文档的远程编辑器（打开文件后才有）。 */
	public synchronized IWebDocument getWebDocument() throws RemoteException {
		if (webDocument == null && session != null) {
			webDocument = createWebDocument(session);
		}
		return webDocument;
	}

	/**
	 * 建立文档的编辑器 briletia.office.wp.WebDocument。
	 */
	private IWebDocument createWebDocument(DocSession s) throws RemoteException {
		try {
			return (IWebDocument) Class.forName("briletia.office.wp.WebDocument")
				.getConstructor(DocSession.class, IApplication.class).newInstance(s, this);
		} catch (ReflectiveOperationException e) {
			writeLog("getWebDocument() failed.", e);
			throw new RemoteException("the word editor cannot be created", e);
		}
	}

	/** 本会话是文字文档，没有电子表格和演示文稿的编辑器。 */
	public IWebWorkBook getWebWorkBook() throws RemoteException {
		return null;
	}

	public IWebPresentation getWebPresentation() throws RemoteException {
		return null;
	}

	public int getAppType(boolean canWrite) throws RemoteException {
		return IOfficeCons.WP;
	}

	// ---- 保存

	/**
	 * 保存文件：文字文件写回（UTF-8），没有改动时不必保存（-1）。.doc 等本程序不能写的格式保存不了（0）。
	 */
	public synchronized byte saveFile(boolean isLog, String msg) throws RemoteException {
		byte result = _save();
		if (isLog) {
			writeLog("saveFile({}) : {}.", msg, result);
		}
		return result;
	}

	byte _save() throws RemoteException {
		if (document == null || file == null || readOnly) {
			return IOfficeCons.SAVE_RESULT_UNSUCCESSFULLY;
		}
		if (!modified) {
			return IOfficeCons.SAVE_RESULT_UNNECESSARY;
		}
		if (file.getName().toLowerCase().endsWith(".doc")) {
			return IOfficeCons.SAVE_RESULT_UNSUCCESSFULLY;
		}
		try {
			Files.write(file.toPath(), document.getText().getBytes(StandardCharsets.UTF_8));
			modified = false;
			return IOfficeCons.SAVE_RESULT_SUCCESSFULLY;
		} catch (IOException e) {
			writeLog("save failed.", e);
			return IOfficeCons.SAVE_RESULT_UNSUCCESSFULLY;
		}
	}

	/** 把文档的文字输出为文件旁的同名 PDF（如桌面程序的输出 PDF，不经选项对话框，用默认选项）。 */
	public synchronized boolean saveAsPDF() throws RemoteException {
		if (file == null || document == null) {
			return false;
		}
		File out = new File(file.getParentFile(), displayName.replaceFirst("\\.[^.]*$", "") + ".pdf");
		Object[] options = new Object[15];
		options[0] = out.getPath();
		app.pdf.export.PdfExportDialog progress = new app.pdf.export.PdfExportDialog(context.getMainFrame(), false, 0, 1, out);
		try {
			return app.pdf.export.PdfOutput.write(displayName, document.getText(), options, progress, new emo.file.print.PrintController(context, FocusPanel.TEXT));
		} catch (IOException e) {
			writeLog("saveAsPDF() failed.", e);
			return false;
		} finally {
			progress.dispose();
		}
	}

	public byte[] getContents() throws RemoteException {
		try {
			return file == null ? null : Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			writeLog("getContents() failed.", e);
			return null;
		}
	}

	/** 用旧内容 oldContent 替换文件并重新读入。 */
	public synchronized boolean rollback(byte[] oldContent) throws RemoteException {
		if (file == null || oldContent == null) {
			return false;
		}
		try {
			Files.write(file.toPath(), oldContent);
			Object r = open(file.getPath(), null, readOnly);
			return Integer.valueOf(IErrorCons.NO_ERROR).equals(((HashMap) r).get("result"));
		} catch (IOException e) {
			writeLog("rollback() failed.", e);
			return false;
		}
	}

	public File getFile() throws RemoteException {
		return file;
	}

	public String getFileAbsolutePath() throws RemoteException {
		return file == null ? null : file.getAbsolutePath();
	}

	public String getFileId() throws RemoteException {
		return fileId;
	}

	public String getFileDisplayName() throws RemoteException {
		return displayName;
	}

	/** 显示名称 oldMd5 改为 md5Name（只在现在的名称是 oldMd5 时）。 */
	public void modifyFileDisplayName(String oldMd5, String md5Name) throws RemoteException {
		if (displayName == null || displayName.equals(oldMd5)) {
			displayName = md5Name;
		}
	}

	/** 文件的信息：key 为 "fileName"、"size"、"appType"、"modified"，null 时为全部。 */
	public Object getHeaderInfo(String key) throws RemoteException {
		HashMap info = new HashMap();
		info.put("fileName", displayName);
		info.put("size", file == null ? 0L : file.length());
		info.put("appType", IOfficeCons.WP);
		info.put("modified", modified);
		return key == null ? info : info.get(key);
	}

	/** 文档中用到的字体。 */
	public String[] getFileFontNames() throws RemoteException {
		java.util.Set<String> fonts = new java.util.TreeSet<String>();
		if (document != null) {
			javax.swing.text.Element root = document.getContent().getDefaultRootElement();
			for (int i = 0; i < root.getElementCount(); i++) {
				javax.swing.text.Element p = root.getElement(i);
				for (int j = 0; j < p.getElementCount(); j++) {
					fonts.add(javax.swing.text.StyleConstants.getFontFamily(p.getElement(j).getAttributes()));
				}
			}
		}
		return fonts.toArray(new String[0]);
	}

	public void setAppData(IFileData fileData, HashMap data) throws RemoteException {
		if (fileData != null && fileData.getAbsPath() != null) {
			displayName = fileData.getFileName();
			open(fileData.getAbsPath());
		}
		if (data != null) {
			extraData.putAll(data);
		}
	}

	// ---- 操作者

	/** 加入操作者 operId（res 为权限）：返回他的用户数据（编号、颜色）。 */
	public synchronized HashMap addOperator(String operId, int res) throws RemoteException {
		HashMap user = users.get(operId);
		if (user == null) {
			user = new HashMap();
			user.put("operId", operId);
			user.put("color", IOfficeCons.USERCOLOR[users.size() % IOfficeCons.USERCOLOR.length]);
			user.put("userName", operId);
			users.put(operId, user);
		}
		user.put("permission", res);
		liveTimes.put(operId, System.currentTimeMillis());
		return new HashMap(user);
	}

	public synchronized boolean checkUser(String operId) throws RemoteException {
		return users.containsKey(operId);
	}

	public synchronized boolean isOperIdAlive(String operId) throws RemoteException {
		return users.containsKey(operId);
	}

	public synchronized String getUserName(String operId, HashMap table) throws RemoteException {
		HashMap user = users.get(operId);
		return user != null ? (String) user.get("userName") : table != null ? (String) table.get(operId) : null;
	}

	public synchronized void setUserData(String operId, HashMap userData) throws RemoteException {
		HashMap user = users.get(operId);
		if (user != null && userData != null) {
			user.putAll(userData);
		}
	}

	public synchronized HashMap getUserDataByOperId(String operId) throws RemoteException {
		HashMap user = users.get(operId);
		return user == null ? null : new HashMap(user);
	}

	/** 编辑中报告操作者的信息：编号、名称和颜色。 */
	public synchronized Object getUserInfoByOperId(String operId, int engineType) throws RemoteException {
		HashMap user = users.get(operId);
		HashMap info = new HashMap();
		info.put("operId", operId);
		if (user != null) {
			info.put("userName", user.get("userName"));
			info.put("color", user.get("color"));
		}
		return info;
	}

	/** 用户信息的操作：operation "add"、"remove" 一个操作者（data 为编号），"list" 列出。 */
	public synchronized Object setUserInfoData(String operation, Object data, boolean callback) throws RemoteException {
		if ("add".equals(operation)) {
			return addOperator((String) data, 1);
		}
		if ("remove".equals(operation)) {
			return userClosesFile((String) data, callback);
		}
		return new ArrayList(users.keySet());
	}

	/** 操作者 operId 关闭文件：离开会话（isNeedNotify 时告诉其他编辑者），返回是否已没有编辑者。 */
	public synchronized boolean userClosesFile(String operId, boolean isNeedNotify) throws RemoteException {
		users.remove(operId);
		if (isNeedNotify) {
			HashMap m = new HashMap();
			m.put("method", "userClosesFile");
			m.put("operId", operId);
			pushToGroup(UtilsManager.getJsonUtils() != null ? UtilsManager.getJsonUtils().stringify(m) : m.toString(), operId);
		}
		return users.isEmpty();
	}

	/** 文件能否关闭：没有编辑者时（isFocusClose 为真时总可以）。 */
	public synchronized boolean canCloseFile(boolean isFocusClose) throws RemoteException {
		return isFocusClose || users.isEmpty();
	}

	public synchronized void resetLiveTime(String token) throws RemoteException {
		liveTimes.put(token, System.currentTimeMillis());
	}

	/** 检查会话：已关闭时报告。 */
	public void checkAlive() throws RemoteException {
		if (closed) {
			throw new RemoteException("application of " + fileId + " is closed");
		}
	}

	public boolean isDisabled() throws RemoteException {
		return closed;
	}

	// ---- 访问校验：生成文件的校验码，登记允许的操作者

	public synchronized String generateUUID(String fid) throws RemoteException {
		String code = UUID.randomUUID().toString();
		verifyCodes.put(fid, code);
		return code;
	}

	public synchronized void addVerifyData(String fileName, String operId) throws RemoteException {
		verified.computeIfAbsent(fileName, k -> new ArrayList<String>()).add(operId);
	}

	/** 校验码 code 是否为文件 fid 生成的，且 filePath 是本会话打开的文件。 */
	public synchronized boolean verify(String fid, String filePath, String code) throws RemoteException {
		return code != null && code.equals(verifyCodes.get(fid)) && file != null
			&& new File(filePath).getAbsoluteFile().equals(file.getAbsoluteFile());
	}

	// ---- 推送

	public void setTioWrench(ITioWrench content) throws RemoteException {
		tioWrench = content;
	}

	public void setOfficeAction(IOfficeAction content) throws RemoteException {
		officeAction = content;
	}

	/** 消息 msg 送给所有编辑者。 */
	public void pushToGroup(String msg) throws RemoteException {
		pushToGroup(msg, null);
	}

	/** 消息 msg 送给除 operId（消息所报告的动作的发出者）外的各编辑者。 */
	public void pushToGroup(Object msg, String operId) throws RemoteException {
		List<String> targets;
		synchronized (this) {
			targets = new ArrayList<String>(users.keySet());
		}
		for (String user : targets) {
			if (!user.equals(operId)) {
				pushToOperId(user, String.valueOf(msg));
			}
		}
	}

	/** 没有推送通道（web 层未设置）时消息无处可送。 */
	public void pushToOperId(String operId, String msg) throws RemoteException {
		if (tioWrench != null) {
			tioWrench.push(operId, msg);
		}
	}

	public void notifyAllRequest(Object stringData) throws RemoteException {
		pushToGroup(String.valueOf(stringData));
	}

	public void setExtraData(String key, Object data) throws RemoteException {
		extraData.put(key, data);
	}

	public Object getExtraData(String key) throws RemoteException {
		return extraData.get(key);
	}

	/** 事件：type 7 关闭文件，6 保存，其他交给 web 层的动作对象（只记下）。 */
	public Object fireEvent(int type, Object data) throws RemoteException {
		writeLog("fireEvent({}, {})", type, data);
		if (type == IOfficeCons.CLOSE_FILE) {
			close();
			return Boolean.TRUE;
		}
		if (type == IOfficeCons.SAVE_FILE) {
			return saveFile(true, String.valueOf(data));
		}
		return null;
	}

	public IDocumentLock getDocumentLock() throws RemoteException {
		final String[] holders;
		synchronized (this) {
			holders = users.keySet().toArray(new String[0]);
		}
		return () -> holders;
	}

	// ---- 关闭、计数、日志

	/** 关闭会话：关掉文档窗口，从 Office 中去掉。 */
	public synchronized void close() throws RemoteException {
		if (closed) {
			return;
		}
		closed = true;
		if (window != null) {
			window.destroy(null);
		}
		if (webDocument != null) {
			for (String operId : users.keySet()) {
				webDocument.closeFile(operId);
			}
		}
		if (office != null) {
			office.removeApp(this);
		}
		writeLog("closed.");
	}

	public void doFinished(String path) throws RemoteException {
		writeLog("doFinished({})", path);
	}

	public synchronized void setStarts() throws RemoteException {
		starts++;
	}

	public synchronized int setEnds() throws RemoteException {
		return ++ends;
	}

	public synchronized void getStarts() throws RemoteException {
		writeLog("starts: {}", starts);
	}

	public synchronized void getEnds() throws RemoteException {
		writeLog("ends: {}", ends);
	}

	public String getNotes() throws RemoteException {
		synchronized (notes) {
			return notes.toString();
		}
	}

	public String getAbsLogPath() throws RemoteException {
		return logPath;
	}

	public void writeLog(String str, Object... val) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date()) + weboffice_format(str, val);
		synchronized (notes) {
			if (notes.length() < 4096) {
				notes.append(line).append('\n');
			}
			try (FileWriter w = new FileWriter(logPath, true)) {
				w.write(line + "\n");
			} catch (IOException e) {
				System.err.println(line);
			}
		}
	}

	/** 把模式中的 '{}' 依次换成参数；异常参数附上它的说明。 */
	private static String weboffice_format(String pattern, Object... args) {
		StringBuilder sb = new StringBuilder();
		String p = String.valueOf(pattern);
		int from = 0, i = 0, at;
		while ((at = p.indexOf("{}", from)) >= 0 && args != null && i < args.length) {
			sb.append(p, from, at).append(args[i++]);
			from = at + 2;
		}
		sb.append(p.substring(from));
		for (; args != null && i < args.length; i++) {
			sb.append(' ').append(args[i]);
		}
		return sb.toString();
	}

	public String getResourcePath() throws RemoteException {
		return _config != null ? _config.getProjectPath() : System.getProperty("user.dir");
	}

	public String getUniqueId() throws RemoteException {
		return _config != null ? _config.generateUniqueId() : UUID.randomUUID().toString();
	}

	/** 把字体文件复制到程序的字体文件夹，返回复制后的路径。 */
	public String copyFontFile(String absPath) throws RemoteException {
		File src = new File(absPath);
		File dir = new File(getResourcePath(), "fonts");
		dir.mkdirs();
		File dst = new File(dir, src.getName());
		try {
			Files.copy(src.toPath(), dst.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return dst.getAbsolutePath();
		} catch (IOException e) {
			writeLog("copyFontFile({}) failed.", absPath, e);
			return null;
		}
	}

	/**
	 * 与自己的远程引用（客户端交回的桩）也相等，Office 经远程调用去掉会话时才找得到它。
	 */
	@Override
	public boolean equals(Object o) {
		if (super.equals(o)) {
			return true;
		}
		try {
			return o instanceof java.lang.reflect.Proxy && o.equals(toStub(this));
		} catch (java.rmi.NoSuchObjectException e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
