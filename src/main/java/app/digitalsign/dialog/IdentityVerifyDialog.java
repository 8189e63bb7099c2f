/*
 * Collects a stamp file and its password and passes them to the main control for checking. The
 * constructor builds the fields and buttons, then shows the dialog. The open button fills
 * selectedFile and the name field from a file picker. OK packs the file, the password and the mode
 * into args and calls execute with command 117. Mode 1 labels the name field for using a stamp and
 * any other mode labels it for deletion; mode 2 also disables the new-stamp button.
 */
package app.digitalsign.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.io.dialog.open.CertFileDialog;
import app.io.dialog.open.CertFileFilter;
import app.core.main.control.MainControl;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import static app.ui.CommonMetrics.BUTTON_GAP;
import static app.ui.CommonMetrics.BUTTON_WIDTH;
import static app.ui.CommonMetrics.COMPONENT_HEIGHT;
import static app.ui.CommonMetrics.GAP;
import static app.ui.CommonMetrics.INDENT;

public class IdentityVerifyDialog extends EDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	final int dialogWidth = UIConstants.DPIAdjust(400), dialogHeight = UIConstants.DPIAdjust(120);
	final int fieldWidth = UIConstants.DPIAdjust(150);
	/**
	 * Shared by every instance: init receives the previous value and its return is stored back, so
	 * state carries over from one opening of this dialog to the next.
	 */
	private static int initState = 0;
	
	private EButton okButton, cancelButton, newSignButton;
	
	private ETextField signNameField;
	private EPassword passwordField;
	private EButton openButton;
	
	private File selectedFile;
	
	/**
	 * Argument list reused on every OK press; it is cleared first so entries from an earlier
	 * attempt are not sent again.
	 */
	private ArrayList args;
	
	private MainControl service;
	private AppContext2 host;
	
	private int mode;

	
	public IdentityVerifyDialog(AppContext2 host, boolean modal,
			MainControl service,int mode) {
		super(host.getMainFrame(), modal);
		setTitle("自签名安全- 身份验证");
		this.service = service;
		this.host = host;
		this.mode = mode;
		args = new ArrayList();
		
		layoutComponents();
		
		// Called after layoutComponents so every component exists before actionPerformed can run.
		show();
	}

	private void layoutComponents() {
		FontMetrics fm = getFontMetrics(UIConstants.FONT);
		signNameField = new ETextField("", fieldWidth);
		String label = (mode==1) ? "使用签章(S):" : "删除签章(D):";
		// Label width plus GAP; also reused to place the open button just past the name field.
		int inset = fm.stringWidth(label) + GAP;
		signNameField.added(panel, 2*INDENT, COMPONENT_HEIGHT, new ELabel(label,(mode==1) ? 'S' : 'D'), inset, this);
		
		passwordField = new EPassword(fieldWidth);
		passwordField.added(panel, 2*INDENT, 2*COMPONENT_HEIGHT+2*GAP, new ELabel("用户口令(P):", 'P'), fm.stringWidth("用户口令(P):") + GAP, this);
		
		int btnW = fm.stringWidth("打开(B)...")+8*BUTTON_GAP;
		openButton = new EButton("打开(B)...",'B');
		// x = inset + fieldWidth + BUTTON_GAP + 3*INDENT puts the open button on the name field's
		// row, to its right.
		openButton.added(panel, inset+fieldWidth+BUTTON_GAP+3*INDENT, COMPONENT_HEIGHT, btnW, this);
		openButton.addActionListener(this);
		
		btnW = fm.stringWidth("新建签章(N)...")+4*BUTTON_GAP;
		newSignButton = new EButton("新建签章(N)...", 'N', panel,
				 2*INDENT, dialogHeight-COMPONENT_HEIGHT, btnW, this);
		newSignButton.addActionListener(this);
		newSignButton.setEnabled(mode!=2);

		okButton = new EButton("确定", panel,
				dialogWidth-2*BUTTON_WIDTH-BUTTON_GAP, dialogHeight-COMPONENT_HEIGHT, this);
		okButton.addActionListener(this);

		cancelButton = new EButton("取消", panel,
				dialogWidth-BUTTON_WIDTH, dialogHeight-COMPONENT_HEIGHT, this);
		
		setButton(okButton, cancelButton);
		
		setDefaultFocus(okButton);

		initState = init(initState, dialogWidth,dialogHeight);
	}

	@Override
	protected void extraAction() {
		// Only buttons that were given addActionListener(this) here have it removed; cancelButton
		// is only nulled.
		newSignButton.removeActionListener(this);
		newSignButton = null;
		signNameField = null;
		passwordField = null;
		openButton.removeActionListener(this);
		openButton = null;
		okButton.removeActionListener(this);
		okButton = null;
		cancelButton = null;
	}

	public void actionPerformed(ActionEvent e){
		Object obj = e.getSource();
		if(obj == okButton){
			args.clear();
			// Without a chosen file the check stops here and the dialog stays open.
			if(selectedFile == null){
				MessageBox.showMessage("w11532");
				return;
			}
			args.add(selectedFile);
			args.add(passwordField.getText());
			// Order matters to the receiver: file, password text, then mode as an Integer.
			args.add(new Integer(mode));
			// 117: 校验口令
			Object result = service.execute(args, 117, 0);
			// A null result closes the dialog, as does a String other than "error" in any case;
			// "error" refocuses the password field, and a non-String result leaves the dialog open
			// with no message.
			if(result != null){
				if(result instanceof String){
					if (!((String)result).equalsIgnoreCase("error")) {
						close();
					} else {
						passwordField.requestFocus();
					}
				}
			} else {
				close();
			}
		} else if(obj == newSignButton){
			/* 新建签章 */
			new NewSignatureDialog(this, true, service, host);
		} else if(obj == openButton){
			/* 打开文件夹 */
			CertFileDialog dlg = new CertFileDialog(host, this);
			CertFileFilter fileFilter = new CertFileFilter("esg", "Sample Suite 自签章文件");
			dlg.addFilter(fileFilter);
			dlg.setFilter(fileFilter);
			dlg.show();
			// selectedFile takes the picker's result even when it is null, while the name field
			// changes only when the result is an existing regular file.
			selectedFile = dlg.getSelectedFile();
			if (selectedFile!=null && selectedFile.isFile()) {
				signNameField.setText(selectedFile.getName());
			}
			// Released only after the selected file has been read from it.
			dlg.release();
		}
	}
}
