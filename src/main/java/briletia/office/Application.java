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
 * A file's session: reads the file (text files one paragraph per line, .doc by WordReader), gives each editor (operator) the text document's
 * remote editor (WebDocument), tracks editors, pushes messages to them (through the push channel set by the web layer), saves the file.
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

	/** Operator to user data (name, color index ...), in order of joining. */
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

	// ---- Opening, editor

	public Object open(String filePath) throws RemoteException {
		return open(filePath, null, false);
	}

	public Object open(String filePath, String key) throws RemoteException {
		return open(filePath, key, false);
	}

	/**
	 * Reads file filePath: .doc by WordReader, others as text files (encoding detected, one paragraph per line). Returns
	 * {result: 0 or error number, appType: 2, fileName}; FileNotExist if the file is missing, BrokenFile if it cannot be read.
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

	/** Text file: read in the detected encoding, one paragraph per line. */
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

	/** Document doc becomes this session's document: opens a (hidden) window for it in the system and tracks its changes. */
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
		// What is saved is text: only text inserts and removes count as changes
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

	/** The text document's remote editor (only after the file is opened). */
	public synchronized IWebDocument getWebDocument() throws RemoteException {
		if (webDocument == null && session != null) {
			webDocument = createWebDocument(session);
		}
		return webDocument;
	}

	/**
	 * Creates the document's editor briletia.office.wp.WebDocument.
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

	/** This session is a text document; it has no spreadsheet or presentation editor. */
	public IWebWorkBook getWebWorkBook() throws RemoteException {
		return null;
	}

	public IWebPresentation getWebPresentation() throws RemoteException {
		return null;
	}

	public int getAppType(boolean canWrite) throws RemoteException {
		return IOfficeCons.WP;
	}

	// ---- Saving

	/**
	 * Saves the file: text files are written back (UTF-8); no save is needed without changes (-1). Formats this program cannot write, such as .doc, cannot be saved (0).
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

	/** Exports the document's text as a PDF of the same name next to the file (like the desktop program's PDF export, without the options dialog, default options). */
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

	/** Replaces the file with old content oldContent and reads it again. */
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

	/** Changes display name oldMd5 to md5Name (only if the current name is oldMd5). */
	public void modifyFileDisplayName(String oldMd5, String md5Name) throws RemoteException {
		if (displayName == null || displayName.equals(oldMd5)) {
			displayName = md5Name;
		}
	}

	/** File info: key "fileName", "size", "appType", "modified", or all when null. */
	public Object getHeaderInfo(String key) throws RemoteException {
		HashMap info = new HashMap();
		info.put("fileName", displayName);
		info.put("size", file == null ? 0L : file.length());
		info.put("appType", IOfficeCons.WP);
		info.put("modified", modified);
		return key == null ? info : info.get(key);
	}

	/** Fonts used in the document. */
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
			open(fileData.getAbsPath());
			displayName = fileData.getFileName();
		}
		if (data != null) {
			extraData.putAll(data);
		}
	}

	// ---- Operators

	/** Adds operator operId (res is the permission); returns their user data (id, color). */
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

	/** Reports an operator's info while editing: id, name and color. */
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

	/** User info operations: operation "add", "remove" an operator (data is the id), "list" to list. */
	public synchronized Object setUserInfoData(String operation, Object data, boolean callback) throws RemoteException {
		if ("add".equals(operation)) {
			return addOperator((String) data, 1);
		}
		if ("remove".equals(operation)) {
			return userClosesFile((String) data, callback);
		}
		return new ArrayList(users.keySet());
	}

	/** Operator operId closes the file: leaves the session (telling other editors if isNeedNotify); returns whether no editors are left. */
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

	/** Whether the file can be closed: when there are no editors (always if isFocusClose is true). */
	public synchronized boolean canCloseFile(boolean isFocusClose) throws RemoteException {
		return isFocusClose || users.isEmpty();
	}

	public synchronized void resetLiveTime(String token) throws RemoteException {
		liveTimes.put(token, System.currentTimeMillis());
	}

	/** Checks the session: reports if closed. */
	public void checkAlive() throws RemoteException {
		if (closed) {
			throw new RemoteException("application of " + fileId + " is closed");
		}
	}

	public boolean isDisabled() throws RemoteException {
		return closed;
	}

	// ---- Access check: makes the file's check code, registers allowed operators

	public synchronized String generateUUID(String fid) throws RemoteException {
		String code = UUID.randomUUID().toString();
		verifyCodes.put(fid, code);
		return code;
	}

	public synchronized void addVerifyData(String fileName, String operId) throws RemoteException {
		verified.computeIfAbsent(fileName, k -> new ArrayList<String>()).add(operId);
	}

	/** Whether check code code was made for file fid and filePath is the file this session opened. */
	public synchronized boolean verify(String fid, String filePath, String code) throws RemoteException {
		return code != null && code.equals(verifyCodes.get(fid)) && file != null
			&& new File(filePath).getAbsoluteFile().equals(file.getAbsoluteFile());
	}

	// ---- Push

	public void setTioWrench(ITioWrench content) throws RemoteException {
		tioWrench = content;
	}

	public void setOfficeAction(IOfficeAction content) throws RemoteException {
		officeAction = content;
	}

	/** Sends message msg to all editors. */
	public void pushToGroup(String msg) throws RemoteException {
		pushToGroup(msg, null);
	}

	/** Sends message msg to all editors but operId (who did the action the message reports). */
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

	/** Without a push channel (not set by the web layer) messages have nowhere to go. */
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

	/** Event: type 7 closes the file, 6 saves, others go to the web layer's action object (only recorded). */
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

	// ---- Close, counts, log

	/** Closes the session: closes the document window and removes it from Office. */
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

	/** Replaces each '{}' in the pattern with the arguments in turn; exception arguments get their description appended. */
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

	/** Copies a font file to the program's font folder; returns the copied path. */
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
	 * Also equal to its own remote reference (the stub clients hand back), so Office finds it when removing the session by remote call.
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
