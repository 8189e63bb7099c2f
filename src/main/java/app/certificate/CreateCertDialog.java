/*
 * Collects a name and a twice-typed password, creates a self-signed certificate file in the owning
 * selection dialog's certificate folder and registers it there. The create button is enabled only
 * while all three fields hold text; pressing it checks the name, then the password, before any
 * file is made. Once the dialog is closed, the user may copy the new file to a location chosen in
 * a save dialog, starting from the last used or default folder. Field update events reach
 * actionPerformed as well as button presses.
 */
package app.certificate;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.ui.CommonMetrics;

import ui.layout.DialogSizes;

import app.keystore.CertLoader;

import app.io.dialog.open.CertFileFilter;

import app.io.dialog.save.FileChooserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;

/**
 * 新建自行签署数字证书的对话框
 */
public class CreateCertDialog extends EDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Selection dialog that receives the new certificate, its password and the folder path used
	 * for the file name.
	 */
	private CertSelectDialog owner;

	private ETextField nameField;

	private EPassword passwordField, confirmField;

	private AppContext2 context;

	/**
	 * Set by validatePassword and read after it succeeds.
	 */
	private String password;

	/** 证书的非法字符集（';', '#', ',', '+', '"'）*/
	public static char[] INVALID_CHARS = new char[] { ';', '#', ',', '+', '"' };

	public CreateCertDialog(CertSelectDialog parent, boolean modal, AppContext2 ac) {
		super(parent, modal);
		owner = parent;
		context = ac;
		buildLayout();
	}

	private void buildLayout() {
		setTitle("创建数字证书");

		int width = 400;
		int top = CommonMetrics.HALF_BORDER;
		// 按说明文字的宽度估算所需行数
		int lineCount = (int) (((EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT))
				.stringWidth("此程序创建的自行签署数字证书带有您键入的名称。这种类型的证书不检查您的身份。\n\n"
						+ "因为自行签署式数字证书可能是伪造的，所以不具有法律效应以及不能验证"
						+ "该证书的合法性。\n\n自行签署式数字证书只用于个人用途。如果需要一个经过鉴别的签名"
						+ "代码证书以签署商业性，您必须与颁发机构联系。")
				/ (width - CommonMetrics.LINE_OFFSET * 2) + 0.999) + 2;
		ETextArea textArea = new ETextArea("此程序创建的自行签署数字证书带有您键入的名称。这种类型的证书不检查您的身份。\n\n"
				+ "因为自行签署式数字证书可能是伪造的，所以不具有法律效应以及不能验证"
				+ "该证书的合法性。\n\n自行签署式数字证书只用于个人用途。如果需要一个经过鉴别的签名"
				+ "代码证书以签署商业性，您必须与颁发机构联系。", width, CommonMetrics.ITEM_SPACING * lineCount, true);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setSelectionColor(panel.getBackground());
		textArea.setText("此程序创建的自行签署数字证书带有您键入的名称。这种类型的证书不检查您的身份。\n\n因为自行签署式数字证书可能是伪造的，所以不具有"
				+ "法律效应以及不能验证该证书的合法性。\n\n自行签署式数字证书只用于个人用途。如果需要一个经过鉴别的签名"
				+ "代码证书以签署商业性，您必须与颁发机构联系。");
		textArea.added(panel, 0, top, null, 0, null);

		top += CommonMetrics.ITEM_SPACING * lineCount;
		nameField = new ETextField("", width);
		nameField.setLimit(1024);

		nameField.added(panel, 0, top, new ELabel("您的证书名称(Y):", 'Y'), -1, this);
		nameField.setUpdateListener(this);

		top += CommonMetrics.LABEL_GAP * 2 + CommonMetrics.HALF_BORDER;
		passwordField = new EPassword(DialogSizes.FIELD_WIDTH);
		// Seven characters is also the upper bound validatePassword allows, with six as the lower
		// bound.
		passwordField.setLimit(7);
		passwordField.added(panel, 0, top, new ELabel("请输入证书密码(R):", 'R'), -1, this);
		passwordField.grabFocus();
		passwordField.setUpdateListener(this);

		top += passwordField.getHeight() + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
		confirmField = new EPassword(DialogSizes.FIELD_WIDTH);
		confirmField.setLimit(7);
		confirmField.added(panel, 0, top, new ELabel("请再次输入证书密码(A):", 'A'), -1, this);
		confirmField.setUpdateListener(this);

		top += confirmField.getHeight() + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
		ok = new EButton("新建(N)...", 'N', panel, width - CommonMetrics.LINE_OFFSET - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2, top, this);
		ok.setSize(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		// Disabled until updateOkState sees text in all three fields.
		ok.setEnabled(false);
		ok.addActionListener(this);
		cancel = new EButton("取消", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, top, this);
		cancel.setSize(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		top += CommonMetrics.ICON_SIZE_SMALL + 3;
		init(-1, width, top);
		nameField.requestFocus();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == nameField || source == passwordField || source == confirmField) {
			// Field updates arrive with ID -1 and only re-check whether the create button may be
			// enabled.
			if (e.getID() == -1) {
				updateOkState();
			}
		} else if (source == ok) {
			String name = nameField.getText();
			if (name == null || name.length() == 0) {
				MessageBox.showMessage(this, "w11554");
				nameField.requestFocus();
				return;
			}
			if (!hasNoInvalidChars(name)) {
				MessageBox.showMessage(this, "w11618");
				nameField.requestFocus();
				return;
			}

			if (!validatePassword()) {
				return;
			}
			// The file name is the current time in milliseconds, so each creation gets a new file
			// in the owner's certificate folder.
			String path = owner.certDir + System.currentTimeMillis() + ".p12";
			File file = new File(path);
			// A name the certificate tool refuses (such as one with '<', '>' or '\\') creates no certificate
			if (!CertLoader.createCertificate(path, name, password)) {
				MessageBox.showMessage(this, "w11618");
				nameField.requestFocus();
				return;
			}
			// The owner gets the password before the file, because addCertificate follows.
			owner.setPassword(password);
			owner.addCertificate(file, false);
			close();

			// Any answer other than 0 skips the export; the certificate is already created and
			// registered either way.
			if (MessageBox.showConfirm("c51555") != 0) {
				return;
			}

			CertFileFilter filter = new CertFileFilter("p12", "数字证书文件");
			String defaultPath = emo.system.config.DirectorySettings.getLastDirectory();
			if (defaultPath == null) {
				defaultPath = context.getSettings().getDefaultDirectory();
			}
			// The suggested file name is the certificate name with a .p12 extension, placed in the
			// chosen folder.
			defaultPath += File.separator + name + ".p12";
			FileChooserDialog dlg = new FileChooserDialog(context, context.getMainFrame(), defaultPath);
			dlg.setDialogTitle("保存数字证书");
			dlg.addFilter(filter);
			dlg.setCurrentFilter(filter);
			dlg.show();

			File outFile = dlg.getSelectedFile();

			if (outFile == null) {
				return;
			}

			RandomAccessFile in = null, out = null;
			try {
				in = new RandomAccessFile(file, "r");
				in.seek(0);

				out = new RandomAccessFile(outFile, "rw");
				// Truncating first keeps bytes from a longer existing file from staying past the
				// copied data.
				out.setLength(0);

				byte[] buffer = new byte[512];
				int length = -1;
				// Copies in 512-byte blocks until read returns -1 at end of file.
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
			} catch (Exception ex) {
				// Any read or write failure shows a message naming the target path; the created
				// certificate stays registered.
				MessageBox.showMessageWithArgs(context.getMainFrame(), "w10851", outFile.getPath(), "");
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception ex) {
				}
			}
		}
	}

	private void updateOkState() {
		String name = new String(nameField.getText());
		String password = new String(passwordField.getPassword());
		String confirm = new String(confirmField.getPassword());
		// Whitespace counts as text here; the real checks happen when the button is pressed.
		boolean state = name.length() > 0 && password.length() > 0 && confirm.length() > 0;
		ok.setEnabled(state);
	}

	private boolean validatePassword() {
		password = new String(passwordField.getPassword());
		if (password == null || password.length() == 0) {
			MessageBox.showMessage(this, "w11556");
			return false;
		}

		String confirm = new String(confirmField.getPassword());

		if (!password.equals(confirm)) {
			MessageBox.showMessage(this, "w11558");
			return false;
		}

		if (password.length() != confirm.length()) {
			MessageBox.showMessage(this, "w11558");
			return false;
		}

		// Lengths must be 6 or 7; for example "abc12" has 5 characters and is rejected with the
		// length message.
		if (password.length() < 6 || password.length() > 7 || confirm.length() < 6 || confirm.length() > 7) {
			MessageBox.showMessage(this, "w11557");
			return false;
		}

		return true;
	}

	/**
	 * 判断语句是否包含非法字符
	 */
	private boolean hasNoInvalidChars(String s) {
		// Returns false at the first forbidden character found, and true for an empty string.
		for (int i = INVALID_CHARS.length - 1; i >= 0; i--) {
			if (s.indexOf(INVALID_CHARS[i]) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false for a path rejected by the checks below, and true otherwise. The checks run in
	 * order, so a path starting with a double backslash is accepted before wildcard and separator
	 * checks unless it already matched the leading-separator test. A path ending in ":" or ":"
	 * plus separator, with the colon at index 1, gets the drive message rather than the
	 * example-path prompt.
	 */
	private boolean checkSavePath(String path) {
		// True when the only dot or last dot is the first character, as in ".p12".
		if (path.trim().lastIndexOf('.') == 0) {
			MessageBox.showMessage(this, "e10860");
			return false;
		}

		if (path.startsWith(File.separator)) {
			MessageBox.showFormattedMessage(this, "w10291", path, "");
			return false;
		}

		if (path.startsWith("\\\\")) {
			return true;
		}

		// Wildcards are rejected without any message.
		if (path.indexOf("*") >= 0 || path.indexOf("?") >= 0) {
			return false;
		}

		if (path.indexOf("<") >= 0 || path.indexOf(">") >= 0 || path.indexOf(File.separator) >= 0 || path.indexOf("|") >= 0
				|| path.indexOf("/") >= 0) {
			if (path.endsWith(":" + File.separator) && path.lastIndexOf(':') == 1) {
				MessageBox.showMessage(this, "e40043");
			} else {
				MessageBox.showFormattedConfirm(this, "c10278", path, UIConstants.OS == 1 ? "/usr/local/filename" : "D:\\location\\filename", true);
			}
			return false;
		}

		if (path.equals(".") || path.equals(File.separator)) {
			return false;
		}

		if (path.endsWith(":")) {
			if (path.lastIndexOf(':') == 1) {
				MessageBox.showMessage(this, "e40043");
			} else {
				MessageBox.showFormattedConfirm(this, "c10278", path, UIConstants.OS == 1 ? "/usr/local/filename" : "D:\\location\\filename", true);
			}
			return false;
		}

		return true;
	}
}
