/*
 * Shows the certificates available for signing in a three-column table and passes the chosen one
 * to the owning SignDialog. While the dialog is built, it reads the files in a cert folder under
 * the platform path into the table. The user can add more files through an import file chooser.
 * Each accepted file becomes a CertEntry appended to certs, and its three display strings are
 * appended to rows, so table row i, certs[i] and rows[i] always match. Keystore files that need a
 * password go through a PasswordDialog loop that allows three attempts. The last password entered
 * is kept in a shared field and tried first on later files.
 */
package app.certificate;

import app.io.dialog.open.CertFileDialog;
import app.io.dialog.open.CertFileFilter;
import app.common.dialog.ColumnHeaderRenderer;
import app.keystore.CertLoader;
import app.certificate.model.CertEntry;
import app.security.CertStore;
import app.ui.CommonMetrics;

import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;
import emo.enative.ENativeMethods;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.system.PlatformHelper;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

// 选择安全证书对话框
public class CertSelectDialog extends EDialog implements ActionListener, ListSelectionListener, MouseListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Receives the chosen entry through setSignature, and is passed to PasswordDialog as its
	 * parent frame.
	 */
	private SignDialog listener;

	private AppContext2 context;

	private JTable certTable;

	private JScrollBar scrollBar;

	private CertTableModel tableModel;

	/**
	 * Parallel to certs: each element is a String[3] holding the subject CN, the issuer CN and the
	 * end date. Either CN is null when its DN has no CN attribute.
	 */
	private Vector rows;

	private EButton newButton;

	private EButton viewButton;

	private EButton addButton;

	/**
	 * Created on the first addCertificate call; a file already listed is never added twice.
	 */
	private Vector certs;

	/**
	 * Shared by every keystore read. openKeyStore turns null into the empty string and tries it
	 * before asking the user.
	 */
	private String password;

	/**
	 * Index of the previous selection; valueChanged compares against it to pick the scroll
	 * direction.
	 */
	private int lastRow;

	protected String certDir;

	/**
	 * Reset to 1 at the start of each prompt sequence in openKeyStore.
	 */
	private int passwordTries = 1;

	public CertSelectDialog(SignDialog frame, boolean modal, AppContext2 context) {
		super(frame, modal);
		this.listener = frame;
		this.context = context;
		buildLayout();
	}

	private void buildLayout() {
		setTitle("选择证书");

		FontMetrics fm = getFontMetrics(UIConstants.FONT);

		// Each button is as wide as its label plus LINE_OFFSET padding on both sides, but never
		// narrower than TOOLBAR_BUTTON_SIZE.
		int w1 = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.LINE_OFFSET * 2 + fm.stringWidth("新建证书(N)..."));
		int w2 = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.LINE_OFFSET * 2 + fm.stringWidth("添加数字证书(A)..."));
		int w3 = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.LINE_OFFSET * 2 + fm.stringWidth("查看证书(V)..."));

		int yy = 0;
		ELabel headcontent = new ELabel();
		headcontent.setText("选择要使用的证书");
		EBeanUtilities.added(headcontent, panel, 0, yy, 0, CommonMetrics.ITEM_SPACING);
		yy += CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
		int width = UIConstants.DPIAdjust(450), height = UIConstants.DPIAdjust(130);
		// createTable also loads the startup certificates, so certs is already filled when
		// isCertificates is computed below.
		EBeanUtilities.added(createTable(width, height), panel, 0, yy, width, height);

		yy += height + CommonMetrics.HALF_BORDER;
		viewButton = new EButton("查看证书(V)...", 'V');
		// View is aligned to the right edge, Add is centred on the table width, and New starts at
		// LINE_OFFSET from the left.
		EBeanUtilities.added(viewButton, panel, width - w3, yy, w3, CommonMetrics.ICON_SIZE_SMALL);
		viewButton.addActionListener(this);
		viewButton.setDialog(this);

		boolean isCertificates = certs != null && certs.size() > 0;
		viewButton.setEnabled(isCertificates);
		addButton = new EButton("添加数字证书(A)...", 'A');
		EBeanUtilities.added(addButton, panel, width / 2 - w2 / 2, yy, w2, CommonMetrics.ICON_SIZE_SMALL);
		addButton.addActionListener(this);
		addButton.setDialog(this);

		newButton = new EButton("新建证书(N)...", 'N');
		EBeanUtilities.added(newButton, panel, CommonMetrics.LINE_OFFSET, yy, w1, CommonMetrics.ICON_SIZE_SMALL);
		newButton.addActionListener(this);
		newButton.setDialog(this);

		yy += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
		// OK sits one button width to the left of Cancel, and both align with the table's right
		// edge.
		ok = new EButton("确定", this.panel, width - CommonMetrics.THIN_BORDER - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2, yy, this);
		ok.setSize(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		ok.addActionListener(this);
		ok.setEnabled(isCertificates);

		cancel = new EButton("取消", this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, yy, this);
		cancel.setSize(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);

		int h = yy + CommonMetrics.ICON_SIZE_SMALL;

		h += UIConstants.OS == 1 ? UIConstants.DPIAdjust(3) : 0;
		init(-1, width, h);

		// Focus goes to OK only when there is a certificate to confirm.
		if (isCertificates) {
			ok.requestFocus();
		} else {
			cancel.requestFocus();
		}
	}

	private JScrollPane createTable(int w, int h) {
		String headers[] = new String[] { "颁发给", "颁发者", "截止日期" };
		// The model starts with no data; addCertificate grows it with setRowCount and then
		// rewrites every cell.
		tableModel = new CertTableModel(null, headers);
		certTable = new JTable(tableModel);
		certTable.setRowHeight(UIConstants.DPIAdjust(16));
		certTable.getTableHeader().setFont(UIConstants.FONT);
		certTable.getTableHeader().setBackground(UIConstants.C2019_PANEL);
		addFocusListener(certTable);

		TableColumnModel colModel = certTable.getColumnModel();
		ColumnHeaderRenderer renderer = new ColumnHeaderRenderer(false);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		for (int i = 0; i < headers.length; i++) {
			colModel.getColumn(i).setHeaderRenderer(renderer);
		}

		colModel.getColumn(0).setMinWidth(UIConstants.DPIAdjust(100));
		colModel.getColumn(1).setMinWidth(UIConstants.DPIAdjust(180));
		colModel.getColumn(2).setMinWidth(UIConstants.DPIAdjust(150));

		certTable.setFont(FontUtility.createFont("Dialog", 0, UIConstants.DPIAdjust(12)));
		// With auto-resize off, the columns keep at least their minimum widths, which are 100 +
		// 180 + 150 = 430 scaled units.
		certTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		certTable.setAutoscrolls(false);
		certTable.setShowGrid(false);
		certTable.setBackground(UIConstants.WINDOW_BACKCOLOR);

		certTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		certTable.getSelectionModel().addListSelectionListener(this);
		certTable.addMouseListener(this);
		certTable.setBounds(0, 0, w, h);
		certTable.setSelectionBackground(UIConstants.C2019_SELECTED);
		certTable.setSelectionForeground(UIConstants.SELECTED_FONTCOLOR);

		JScrollPane scrollPane = EBeanUtilities.getPane(certTable, 16);
		// scrollBar must be set before loadCertificates runs, because selecting a new row fires
		// valueChanged, and valueChanged uses it.
		scrollBar = scrollPane.getVerticalScrollBar();
		loadCertificates();

		return scrollPane;
	}

	private void loadCertificates() {
		String dir = PlatformHelper.getPath(6);

		// Adds a trailing separator so that "Temp" becomes a child folder rather than part of the
		// last name.
		if (!dir.endsWith(File.separator))
			dir = dir.concat(File.separator);

		dir = new StringBuilder(dir).append("Temp").append(File.separator).toString();
		certDir = new StringBuilder(dir).append("cert").append(File.separator).toString();

		File cert_dir = new File(certDir);//本地安装证书(MY)

		if (!cert_dir.exists())
			cert_dir.mkdirs();

		// The folder's files are read only when the native call, given this folder and "MY",
		// returns true; otherwise the table stays empty.
		if (!ENativeMethods.getCertInfo(cert_dir.getAbsolutePath(), "MY"))
			return;

		File file[] = cert_dir.listFiles();

		// Files are added from last to first, and each add selects the newest row, so the last row
		// added ends up selected.
		int i = file.length;

		while (--i >= 0) {
			addCertificate(file[i], false);
		}
	}

	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();
		if (obj == addButton) {
			importCertificate();
		} else if (obj == viewButton) {
			// The selected table row is used directly as the index into certs.
			if (certTable.getSelectedRow() != -1) {
				new CertInfoDialog(this, true, (CertEntry) certs.elementAt(certTable.getSelectedRow())).show();
			}
		} else if (obj == ok) {
			if (certTable.getSelectedRow() != -1) {
				CertEntry cert = (CertEntry) certs.elementAt(certTable.getSelectedRow());
				if (cert != null) {
					// Entries loaded with a private key are handed over as they are. Otherwise the
					// file is reopened as a keystore, which may prompt for the password.
					if (cert.getPrivateKey() != null) {
						listener.setSignature(cert);
					} else {
						Object key[] = openKeyStore(cert.getFile());
						// When the prompt is cancelled or fails, the dialog stays open.
						if (key == null)
							return;

						// Index 1 of the loaded pair holds the private key, matching the
						// {certificate, key} layout from readCertificate.
						cert.setPrivateKey((PrivateKey) key[1]);
						listener.setSignature(cert);
						if (password != null && password.length() > 0)
							cert.setPassword(password.toCharArray());
					}
				}
				// The dialog closes once a selected row has been handled.
				close();
			}
		} else if (obj == newButton) {
			CreateCertDialog newCertDialog = new CreateCertDialog(this, true, context);
			newCertDialog.show();
		}
	}

	private void importCertificate() {
		CertFileDialog myFileDialog = new CertFileDialog(context, context.getFrame());
		myFileDialog.setTitle("添加证书");
		myFileDialog.prepareOpen();

		CertFileFilter filter[] = new CertFileFilter[2];
		filter[0] = new CertFileFilter(new String[] { "cer" }, "安全证书");
		filter[1] = new CertFileFilter(new String[] { "p12" }, "个人信息交换");

		for (int i = 0; i < filter.length; i++)
			myFileDialog.addFilter(filter[i]);

		myFileDialog.show();
		File chooseFile = myFileDialog.getSelectedFile();
		// Cancelling the chooser gives a null file, and addCertificate then returns at once.
		addCertificate(chooseFile, true);

		myFileDialog.releaseResources();

		KeyStore keyStore = null;
	}

	protected void setPassword(String password) {
		this.password = password;
	}

	protected void addCertFile(File filename) {
		addCertificate(filename, false);
	}

	/**
	 * Reads the file, drops any certificate outside its validity window, builds the eight detail
	 * pairs and appends the entry to certs and rows. It then rebuilds the table and selects the
	 * new row.
	 */
	protected void addCertificate(File filename, boolean isShow) {
		if (filename == null)
			return;

		if (certs == null) {
			certs = new Vector();
			rows = new Vector();
		}

		// Checking the File first avoids reading a listed file again, and avoids prompting for its
		// password again.
		for (int index = 0; index < certs.size(); index++)
			if (filename.equals(((CertEntry) certs.elementAt(index)).getFile()))
				return;

		try {
			Object obj[] = readCertificate(filename);
			if (obj == null)
				return;

			X509Certificate x509cert = (X509Certificate) obj[0];
			CertEntry cert = new CertEntry();
			cert.setFile(filename);
			cert.setStoreType("PKCS12");
			cert.setKind(CertEntry.DEFAULT_KIND);
			cert.setCertificate(x509cert);

			if (certs.contains(cert))
				return;

			// An expired entry is marked 1 and a not-yet-valid entry is marked -1. Both are then
			// dropped, so neither ever reaches the table.
			try {
				x509cert.checkValidity(new Date());
			} catch (CertificateExpiredException cee) {
				cert.setValidityState(1);
				return;
			} catch (CertificateNotYetValidException cne) {
				cert.setValidityState(-1);
				return;
			}

			PrivateKey privateKey = null;
			// Only keystore reads supply a key; .cer reads leave index 1 null.
			if (obj[1] != null) {
				privateKey = (PrivateKey) obj[1];
				cert.setPrivateKey(privateKey);
				cert.setHasPrivateKey(true);
			}

			// After a keystore read, this can be the empty string tried by openKeyStore.
			cert.setPassword(password != null ? password.toCharArray() : null);
			String info[][] = new String[8][2];
			String srows[] = new String[3];

			info[0][0] = "版本";
			info[0][1] = new StringBuilder("V").append(x509cert.getVersion()).toString();

			info[1][0] = "序列号";
			byte[] sn = x509cert.getSerialNumber().toByteArray();
			String hex = "";
			// Each byte becomes two lowercase hex digits followed by a space; for example, bytes
			// 0x0A, 0xFF give "0a ff ".
			for (int i = 0; i < sn.length; i++) {
				String h = Integer.toHexString(sn[i] & 0xFF);
				if (h.length() == 1)
					hex = new StringBuilder(hex).append('0').toString();

				hex = new StringBuilder(hex).append(h).append(' ').toString();
			}

			info[1][1] = hex;

			info[2][0] = "签名算法";
			String signAlgo = x509cert.getSigAlgName();
			if (signAlgo != null) {
				// Removes the first "with", so "SHA256withRSA" becomes "SHA256RSA".
				if (signAlgo.indexOf("with") != -1) {
					signAlgo = signAlgo.replaceFirst("with", "");
				}
			}
			info[2][1] = signAlgo;

			info[3][0] = "颁发者";
			String issuerName = x509cert.getIssuerDN().getName();
			String display = issuerName;
			int cnindex = 0;
			// The CN value is taken up to the next comma: "CN=Foo, O=Bar" gives "Foo". With no CN,
			// display keeps the full DN and column 1 stays null.
			if ((cnindex = issuerName.indexOf("CN=")) != -1) {
				int index2 = issuerName.indexOf(',', cnindex);
				// Skips a CN= that ends the string, which would leave nothing after it.
				if (issuerName.length() > cnindex + 3) {
					display = issuerName.substring(cnindex + 3, index2 == -1 ? issuerName.length() : index2);
					srows[1] = display;
				}
			}

			info[3][1] = formatDn(issuerName);
			cert.setIssuer(display);

			Date notBefore = x509cert.getNotBefore();
			info[4][0] = "有效起始日期";
			info[4][1] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(notBefore);

			Date notAfter = x509cert.getNotAfter();
			info[5][0] = "有效结束日期";
			info[5][1] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(notAfter);
			// Column order is subject (颁发给), issuer (颁发者), then end date, matching the table headers.
			srows[2] = info[5][1];

			info[6][0] = "主题";
			String subjectName = x509cert.getSubjectDN().getName();
			cnindex = 0;
			// Takes the subject CN the same way as the issuer CN; it becomes the first column.
			if ((cnindex = subjectName.indexOf("CN=")) != -1) {
				int index2 = subjectName.indexOf(',', cnindex);
				if (subjectName.length() > cnindex + 3)
					srows[0] = subjectName.substring(cnindex + 3, index2 == -1 ? subjectName.length() : index2);
			}

			info[6][1] = formatDn(subjectName);

			info[7][0] = "公钥";
			byte[] pubkey = x509cert.getPublicKey().getEncoded();
			hex = "";
			for (int i = 0; i < pubkey.length; i++) {
				String h = Integer.toHexString(pubkey[i] & 0xFF);

				if (h.length() == 1)
					hex = new StringBuilder(hex).append('0').toString();

				hex = new StringBuilder(hex).append(h).append(' ').toString();
			}
			info[7][1] = hex;

			cert.setDetails(info);

			certs.addElement(cert);
			rows.add(srows);

			// All rows are written again from rows after each append, so the model always mirrors
			// the vector.
			int n = certs.size();
			tableModel.setRowCount(n);

			for (int row = 0; row < n; row++) {
				String[] value = (String[]) rows.elementAt(row);
				tableModel.setValueAt(value[0], row, 0);
				tableModel.setValueAt(value[1], row, 1);
				tableModel.setValueAt(value[2], row, 2);
			}

			// Selects the row just added, which fires valueChanged.
			certTable.setRowSelectionInterval(n - 1, n - 1);

			// During the startup load these buttons don't exist yet; buildLayout enables them from
			// isCertificates instead.
			if (viewButton != null) {
				viewButton.setEnabled(true);
				ok.setEnabled(true);
			}

			CertStore.add(cert);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Object[] readCertificate(File filename) {
		X509Certificate x509cert = null;
		// Any name with ".cer" after its first character, such as a.cer or a.cert, is tried as
		// X.509 first. If parsing fails, the file falls through to the keystore path.
		if ((filename.getName().lastIndexOf(".cer")) > 0) {
			try {
				CertificateFactory factory = CertificateFactory.getInstance("X.509");
				FileInputStream inputStream = new FileInputStream(filename);
				x509cert = (X509Certificate) factory.generateCertificate(inputStream);
				inputStream.close();
				return new Object[] { x509cert, null };
			} catch (Exception e) {
				// 无法按 X.509 证书读取时按密钥库读取
			}
		}
		return openKeyStore(filename);
	}

	/**
	 * Returns the {certificate, key} pair from CertLoader, or null. The stored password is tried
	 * first; an exception returns null without prompting, while a null result starts the prompt
	 * loop.
	 */
	private Object[] openKeyStore(File keyStorePath) {
		if (password == null)
			password = "";

		try {
			Object[] obj = CertLoader.loadKeyStore(keyStorePath, password.toCharArray());
			if (obj != null)
				return obj;
		} catch (Exception ke) {
			return null;
		}

		passwordTries = 1;

		while (true) {
			if (!askPassword(passwordTries)) {
				return null;
			}

			try {
				Object obj[] = CertLoader.loadKeyStore(keyStorePath, password.toCharArray());
				if (obj != null)
					return obj;

				passwordTries++;

				// The loop calls askPassword with 1, 2 and 3. After the third failure
				// passwordTries is 4, so the w10400 message is shown and null is returned.
				if (passwordTries <= 3) {
					MessageBox.showMessage(this, "e10053");
				} else {
					// 连续三次输入证书的密码不正确
					MessageBox.showMessage(this, "w10400");
					return null;
				}
			} catch (Exception ke) {
				return null;
			}
		}
	}

	/**
	 * The first prompt and the later prompts use different titles.
	 */
	private boolean askPassword(int i) {
		String title = "";
		String content = "";
		if (i == 1) {
			title = "请输入证书密码(R):";
		} else {
			title = "请再次输入证书密码(R):";
		}

		content = "警告！密码若不正确，将无法打开此证书。";

		// The constructor shows the modal dialog, so getPassword below is read only after the
		// dialog closes.
		PasswordDialog passwordDialog = new PasswordDialog(this, listener, true, "确认证书密码", title, content, 'R');

		String lastPasswd = passwordDialog.getPassword();

		if (!passwordDialog.isOK()) {
			return false;
		}

		if (lastPasswd == null) {
			passwordDialog.requestFocus();
		}

		// Replaces the shared password, so the next read starts with this value.
		password = lastPasswd;
		return true;

	}

	/**
	 * Keeps only the attribute values: "CN=Foo, O=Bar" gives "Foo, Bar". A null input returns
	 * null, and a string with no '=' gives "".
	 */
	public static String formatDn(String dn) {
		if (dn == null)
			return dn;
		int start = 0;
		int end = 0;
		String nams = "";
		start = dn.indexOf('=');
		while (start != -1) {
			end = dn.indexOf(',', start);
			if (end == -1) {
				nams = new StringBuilder(nams).append(dn.substring(start + 1, dn.length())).toString();
				break;
			} else {
				nams = new StringBuilder(nams).append(dn.substring(start + 1, end)).toString();
				nams = new StringBuilder(nams).append(", ").toString();
				start = dn.indexOf('=', end);
			}
		}
		return nams;
	}

	public void valueChanged(ListSelectionEvent evt) {
		if (evt.getSource() == certTable.getSelectionModel()) {
			int row = certTable.getSelectedRow();
			// Moving down past row 3 scrolls by ICON_SIZE_SMALL, up to the maximum. Moving up
			// scrolls back by the same amount, down to no lower than 0.
			if (row > 3 && row > lastRow) {
				int v = scrollBar.getValue() + CommonMetrics.ICON_SIZE_SMALL;
				scrollBar.setValue(v > scrollBar.getMaximum() ? scrollBar.getMaximum() : v);
			} else if (row < lastRow) {
				int v = scrollBar.getValue() - CommonMetrics.ICON_SIZE_SMALL;
				scrollBar.setValue(v < 0 ? 0 : v);
			}
			lastRow = row;
		}
	}

	public void mouseClicked(MouseEvent evt) {
		if (evt.getSource() == certTable) {
			if (evt.getClickCount() == 2) {
				// A double-click opens the details of the row that is selected at that moment.
				new CertInfoDialog(this, true, (CertEntry) certs.elementAt(certTable.getSelectedRow())).show();
			}
		}
	}

	public void mousePressed(MouseEvent evt) {
	}

	public void mouseReleased(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

}
