/*
 * Lets the user pick a character encoding and rewrites the file at sourcePath with sourceText in
 * that encoding. Each list selection maps the row index into encodingNames and runs canEncode on a
 * preview of the text. An unusable encoding is marked in the list model, the error label is shown
 * and OK is disabled until a usable one is picked. OK saves with selectedEncoding, records the
 * outcome in confirmed and closes the dialog.
 */
package app.convert;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.UIConstants;
import emo.system.ErrorLogger;
import app.res.strings.convert.EncodingLabels;
import app.ui.CommonMetrics;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 请选择使文档可读的编码对话框。
 */
public class EncodingChooserDialog extends EDialog implements ActionListener, ListSelectionListener {
	private static final long serialVersionUID = -6635933553646521210L;
	private String previewText;
	/**
	 * Must stay parallel to the rows built from EncodingLabels.NAMES, because valueChanged indexes
	 * this array with the list's selected index. The last entry is the platform file.encoding
	 * value, so indexOfEncoding can find the default even when it is not among the fixed names.
	 */
	private String[] encodingNames = { "Cp1257", "Cp775", "MacCentralEurope","KOI8_R", "Cp1251", "ISO8859_2",
			"Cp1250", "Cp1253", "Cp875", "Cp1255", "ISO8859_15", "GB18030",
			"GBK", "EUC_CN", "MS936", "Big5", "EUC_TW", "MS950", "Cp950",
			"SJIS", "ISO2022JP", "EUC_JP", "JISAutoDetect", "EUC_KR",
			"ISO2022KR", "MS949", "x-Johab", "KOI8_U", "Cp866", "MS874",
			"Cp874", "MacThai", "UnicodeLittleUnmarked",
			"UnicodeBigUnmarked", "UTF8", "UTF-16", "CP1258", "ISO8859_1",
			"Cp1252", "Cp850", "ISO8859_6", "Cp420", "MacArabic",
			System.getProperties().getProperty("file.encoding") };

	/**
	 * True only after OK was pressed and saveFile wrote the whole text.
	 */
	private boolean confirmed;
	private EList encodingList;
	private ELabel errorLabel;
	/**
	 * Static, so the value returned by init is kept across instances and passed back in on the
	 * next layout.
	 */
	private static int layoutHeight;
	private String sourceText;
	private String sourcePath;

	private String defaultEncoding = System.getProperties().getProperty(
			"file.encoding");
	private String selectedEncoding = defaultEncoding;

	public EncodingChooserDialog(Frame parent, String path, String source,
			boolean modal) {
		super(parent, modal);
		this.sourcePath = path;
		this.sourceText = source;
		// canEncode tests only this prefix of at most 4096 characters, while saveFile writes the
		// full sourceText.
		if (sourceText.length() > 4096)
			previewText = sourceText.substring(0, 4096);
		else
			previewText = sourceText;
		setTitle("转换文件:");
		layoutControls();
		int defaultIndex = indexOfEncoding(defaultEncoding);
		encodingList.setSelectedIndex(defaultIndex);
		encodingList.ensureIndexIsVisible(defaultIndex);
		show();
	}

	/**
	 * Returns the first index whose name is a suffix of type, so "GBK" gives 12. With no match it
	 * returns 0, the first row, rather than a not-found marker.
	 */
	private int indexOfEncoding(String type) {
		int length = encodingNames.length;
		for (int i = 0; i < length; i++) {
			if (type.endsWith(encodingNames[i])) {
				return i;
			}
		}
		return 0;
	}

	private void layoutControls() {
		FontMetrics fm;
		fm = getFontMetrics(UIConstants.FONT);
		emo.ebeans.ELabel label;
		int y = 0;
		int w = UIConstants.DPIAdjust(240);
		int h = UIConstants.DPIAdjust(186);

		int dw;
		// Width starts at 240, DPI-adjusted. A prompt wider than 224 pixels, say 260, widens it to
		// 260 + 2 * LINE_OFFSET.
		dw = fm.stringWidth("请选择使文档可读的编码。");
		if (dw > 224) {
			w = dw + 2 * CommonMetrics.LINE_OFFSET;
		}

		label = new emo.ebeans.ELabel("请选择使文档可读的编码。", 'E');
		encodingList = new EList(new EncodingListModel(EncodingLabels.NAMES), w
				- 2 * CommonMetrics.LINE_OFFSET, h, true);
		encodingList.setCellRenderer(new EncodingCellRenderer());
		encodingList.addListSelectionListener(this);
		encodingList.added(panel, 2 * CommonMetrics.LINE_OFFSET, y, label, -1, this);

		y += h + CommonMetrics.ITEM_SPACING;
		errorLabel = new ELabel("无法用所选编码正确保存");
		errorLabel.added(panel, 2 * CommonMetrics.LINE_OFFSET, y);
		errorLabel.setVisible(false);

		ok = new EButton("确定");
		cancel = new EButton("取消");
		ok.addActionListener(this);
		cancel.addActionListener(this);
		y += CommonMetrics.ITEM_SPACING;
		ok.added(panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET, y);
		cancel.added(panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y);
		y += CommonMetrics.ICON_SIZE_SMALL;
		layoutHeight = init(layoutHeight, w, y);
	}

	/**
	 * 文件是否已按所选编码保存成功
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(ok)) {
			// Closes whether or not saving succeeded; callers read the result from isConfirmed.
			confirmed = saveFile(sourcePath, selectedEncoding, sourceText);
			close();
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource().equals(encodingList)) {
			int index = encodingList.getSelectedIndex();
			selectedEncoding = encodingNames[index];
			// The label and button are toggled only when the error state changes, so repeated bad
			// picks do nothing more. The repaint redraws the row that canEncode just marked.
			if (!canEncode(selectedEncoding)) {
				if (!errorLabel.isVisible()) {
					errorLabel.setVisible(true);
					ok.setEnabled(false);
					encodingList.repaint();
				}
			} else {
				if (errorLabel.isVisible()) {
					errorLabel.setVisible(false);
					ok.setEnabled(true);
				}
			}
		}
	}

	private boolean isEncodingDisabled(String encoding) {
		int i = indexOfEncoding(encoding);
		EncodingListModel m = (EncodingListModel) encodingList.getModel();
		return m.isUnsupported(i);
	}

	private void markUnsupported(String encoding) {
		int i = indexOfEncoding(encoding);
		EncodingListModel m = (EncodingListModel) encodingList.getModel();
		m.markUnsupported(i);
	}

	/**
	 * 检查预览文本能否用指定编码编码，不能时在列表中标记该编码。
	 * 
	 * @param encoding
	 *            Java支持的编码名
	 * @return 此编码的的字串能编码，则返回true，否则返回false
	 */
	private boolean canEncode(String encoding) {
		// Unavailable names are marked before Charset.forName could throw, and a row already
		// marked returns false without encoding the preview again. Any encoder exception counts as
		// a failed check.
		if (!Charset.isSupported(encoding)) {
			markUnsupported(encoding);
			return false;
		}
		if (isEncodingDisabled(encoding)) {
			return false;
		}

		Charset charset = Charset.forName(encoding);
		synchronized (previewText) {
			try {
				if (!charset.newEncoder().canEncode(previewText)) {
					markUnsupported(encoding);
					return false;
				}
			} catch (Exception ex) {
				markUnsupported(encoding);
				return false;
			}
		}
		return true;
	}

	private static boolean saveFile(String path, String encoding, String text) {
		OutputStreamWriter writer = null;
		BufferedWriter out = null;
		FileOutputStream fos = null;
		
		// Every failure returns false, and open, encoder and write failures are logged with their
		// own code. FileOutputStream replaces any existing content before the write.
		if (!Charset.isSupported(encoding)) {
			return false;
		}
		try {
			fos = new FileOutputStream(path);
		} catch (FileNotFoundException ex) {
			emo.system.ErrorLogger.log("WP026004", ex);
			return false;
		}
		try {
			writer = new OutputStreamWriter(fos, encoding);
		} catch (UnsupportedEncodingException ex) {
			emo.system.ErrorLogger.log("WP026005", ex);
			return false;
		}
		out = new BufferedWriter(writer);
		try {
			out.write(text);
			out.close();
		} catch (java.io.IOException ex) {
			emo.system.ErrorLogger.log("WP026006", ex);
			return false;
		}
		return true;
	}

	/**
	 * 以系统默认编码保存文本。
	 */
	public static void saveWithDefaultEncoding(String path, String text) {
		String encoding = System.getProperties().getProperty("file.encoding");
		saveFile(path, encoding, text);
	}
}
