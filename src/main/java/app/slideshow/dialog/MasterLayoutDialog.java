/*
 * Lets the user choose which placeholders a page document or a notes placeholder shape keeps. The
 * constructor sets a mode: 4 for a PlaceholderShape, otherwise the document's layout type. The
 * mode picks one setup method, which places a subset of the shared checkboxes on a titled panel
 * and preloads them from hasPlaceholder or the shape's flags. On OK, saveOptions builds matching
 * arrays of placeholder ids and checkbox states for the same mode and hands them to the command
 * manager's applyPlaceholders. It then logs placeholders newly switched on, refreshes the page
 * view when there is a document, and closes.
 */
package app.slideshow.dialog;

import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.EPanel;
import emo.interfaces.graphics.ISolidObject;

import app.ui.CommonMetrics;
import layout.dialog.HeaderMetrics;
import app.slide.placeholder.HandoutDocument;
import app.slide.placeholder.MasterDocument;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.PlaceholderShape;

import app.common.stats.log.ChangeLog;
import app.slideshow.util.DocumentUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

@SuppressWarnings("serial")
public class MasterLayoutDialog extends EDialog implements ActionListener {

	/**
	 * The OK and cancel buttons sit right of the placeholder panel at x = LABEL_WIDTH + 2 *
	 * CHECK_X + LINE_OFFSET, so the width adds one BUTTON_WIDTH to that.
	 */
	final int width = HeaderMetrics.LABEL_WIDTH + HeaderMetrics.CHECK_X * 2
			+ CommonMetrics.LINE_OFFSET + HeaderMetrics.BUTTON_WIDTH;

	/**
	 * Static, so the state returned by init carries over to the next instance, whichever mode it
	 * opens in.
	 */
	private static int layoutState = 0;

	/**
	 * Stays -1 only if no constructor ran. saveOptions dispatches on it; a layout type with no
	 * branch, such as 5, applies nothing but still refreshes and closes.
	 */
	int mode = -1;
	ECheckBox titleCheck, textCheck, dateCheck, slideNumberCheck, footerCheck;
	ECheckBox pageNumberCheck, headerCheck;
	ECheckBox bodyCheck, slideImageCheck;
	EButton cancelButton;
	/**
	 * Exactly one of document and noteDocument is set by the constructors; the other stays null,
	 * which saveOptions relies on before refreshing.
	 */
	PageDocument document;
	PlaceholderShape noteDocument;
	/**
	 * Checkbox states captured right after preloading. No suffix is used for mode 0, suffix 2 for
	 * mode 2 and suffix 3 for mode 3. saveOptions compares against them so only off-to-on changes
	 * are logged.
	 */
	private boolean initTitle, initText, initDate, initSlideNumber, initFooter,
			initTitle1, initText1, initDate1, initSlideNumber1, initFooter1,
			initDate2, initPageNumber2, initHeader2, initFooter2, initSlideImage3,
			initBody3, initDate3, initPageNumber3, initHeader3, initFooter3;

	public MasterLayoutDialog(Frame frame, boolean modal,
			PlaceholderShape document) {
		super(frame, modal);
		this.noteDocument = document;
		// Notes shapes always use mode 4, which only shows the slide image and body boxes.
		this.mode = 4;
		buildControls();
		setupNotesOptions();
		show();
	}

	public MasterLayoutDialog(Frame frame, boolean modal, PageDocument document) {
		super(frame, modal);
		this.document = document;
		// Layout types 1 and 6 share setupMasterOptions. Any type without a branch gets only the
		// buttons from buildControls.
		mode = document.getLayoutType();
		buildControls();
		if (mode == 0)
			setupMasterFullOptions();
		else if (mode == 2)
			setupHandoutOptions();
		else if (mode == 3)
			setupNotesMasterOptions();
		else if (mode == 1 || mode == 6) {
			setupMasterOptions();
		}
		show();
	}

	/**
	 * Builds every checkbox regardless of mode; only the ones a setup method adds to its panel
	 * become visible. slideNumberCheck and slideImageCheck share 's' and VK_S, but no setup method
	 * places both.
	 */
	private void buildControls() {
		titleCheck = new ECheckBox("标题(T)", true, 't', this);
		textCheck = new ECheckBox("文本(X)", true, 'x', this);
		dateCheck = new ECheckBox("日期(D)", true, 'd', this);
		slideNumberCheck = new ECheckBox("幻灯片编号(S)", true, 's', this);
		footerCheck = new ECheckBox("页脚(F)", true, 'f', this);
		pageNumberCheck = new ECheckBox("页码(N)", true, 'n', this);
		headerCheck = new ECheckBox("页眉(H)", true, 'h', this);
		bodyCheck = new ECheckBox("正文(B)", true, 'b', this);
		slideImageCheck = new ECheckBox("幻灯片图像(S)", true, 's', this);

		addKey(titleCheck, KeyEvent.VK_T);
		addKey(textCheck, KeyEvent.VK_X);
		addKey(dateCheck, KeyEvent.VK_D);
		addKey(slideNumberCheck, KeyEvent.VK_S);
		addKey(footerCheck, KeyEvent.VK_F);
		addKey(pageNumberCheck, KeyEvent.VK_N);
		addKey(headerCheck, KeyEvent.VK_H);
		addKey(bodyCheck, KeyEvent.VK_B);
		addKey(slideImageCheck, KeyEvent.VK_S);

		// ok is inherited, not declared here. Cancel goes one button height plus MIN_BORDER below
		// it.
		ok = new EButton("确定", panel, HeaderMetrics.LABEL_WIDTH
				+ HeaderMetrics.CHECK_X * 2 + CommonMetrics.LINE_OFFSET,
				CommonMetrics.HALF_BORDER, this);
		ok.setSize(HeaderMetrics.BUTTON_WIDTH, CommonMetrics.ICON_SIZE_SMALL);
		cancelButton = new EButton("取消", panel, HeaderMetrics.LABEL_WIDTH
				+ HeaderMetrics.CHECK_X * 2 + CommonMetrics.LINE_OFFSET,
				CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL
						+ CommonMetrics.MIN_BORDER, this);
		cancelButton.setSize(HeaderMetrics.BUTTON_WIDTH,
				CommonMetrics.ICON_SIZE_SMALL);
		ok.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ae) {
		// Any source other than ok ends in cancel, which closes without applying anything.
		if (ae.getSource() == ok)
			saveOptions();
		else
			cancel();

	}

	// 母版样式选项
	private void setupMasterOptions() {
		setTitle("母版版式");
		EPanel ph = new EPanel("占位符", HeaderMetrics.LABEL_WIDTH
				+ HeaderMetrics.CHECK_X * 2, 3 * CommonMetrics.ITEM_SPACING / 2
				+ CommonMetrics.ROW_SPACING_B * 5, null);
		ph.added(panel, 0, 0);
		titleCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING);
		dateCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ROW_SPACING_B);
		slideNumberCheck.added(ph, HeaderMetrics.CHECK_X,
				CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B * 2);
		footerCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ROW_SPACING_B * 3);
		// The title box is checked if any of ids 1, 27 or 3 exists. When saving, mode 1 writes id
		// 3 for it and mode 6 writes 27 or 1.
		titleCheck.setSelected(document.hasPlaceholder(1)
				|| document.hasPlaceholder(27)
				|| document.hasPlaceholder(3));
		textCheck.setSelected(document.hasPlaceholder(10));
		dateCheck.setSelected(document.hasPlaceholder(6));
		slideNumberCheck.setSelected(document.hasPlaceholder(7));
		footerCheck.setSelected(document.hasPlaceholder(8));
		layoutState = init(layoutState, width, 3 * CommonMetrics.ITEM_SPACING
				/ 2 + CommonMetrics.ROW_SPACING_B * 4);

	}

	// 备注版式选项
	private void setupNotesOptions() {
		setTitle("备注版式");
		EPanel n = new EPanel("占位符", HeaderMetrics.LABEL_WIDTH
				+ HeaderMetrics.CHECK_X * 2, 3 * CommonMetrics.ITEM_SPACING / 2
				+ CommonMetrics.ROW_SPACING_B * 2, null);
		n.added(panel, 0, 0);
		slideImageCheck.added(n, HeaderMetrics.CHECK_X,
				CommonMetrics.ITEM_SPACING);
		addFocusListener(slideImageCheck);
		bodyCheck.added(n, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ROW_SPACING_B);
		// These states come from the shape's own flags rather than from placeholder ids.
		slideImageCheck.setSelected(noteDocument.isSlideImageShown());
		bodyCheck.setSelected(noteDocument.isBodyShown());
		layoutState = init(layoutState, width, 3 * CommonMetrics.ITEM_SPACING
				/ 2 + CommonMetrics.ROW_SPACING_B * 2);
	}

	// 母版版式选项（含文本占位符）
	private void setupMasterFullOptions() {
		setTitle("母版版式");
		EPanel ph = new EPanel("占位符", HeaderMetrics.LABEL_WIDTH
				+ HeaderMetrics.CHECK_X * 2, 3 * CommonMetrics.ITEM_SPACING / 2
				+ CommonMetrics.ROW_SPACING_B * 5, null);
		ph.added(panel, 0, 0);
		titleCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING);
		textCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ROW_SPACING_B);
		dateCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ROW_SPACING_B * 2);
		slideNumberCheck.added(ph, HeaderMetrics.CHECK_X,
				CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B * 3);
		footerCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ROW_SPACING_B * 4);
		// Requires layout type 0 to come only from a MasterDocument; any other class makes the
		// cast throw ClassCastException.
		titleCheck.setSelected(((MasterDocument) document)
				.hasPlaceholder(1));
		textCheck.setSelected(((MasterDocument) document)
				.hasPlaceholder(2));
		dateCheck.setSelected(((MasterDocument) document)
				.hasPlaceholder(6));
		slideNumberCheck.setSelected(((MasterDocument) document)
				.hasPlaceholder(7));
		footerCheck.setSelected(((MasterDocument) document)
				.hasPlaceholder(8));
		// The snapshot must follow the setSelected calls, or the comparison in saveOptions would
		// use the defaults of true.
		initTitle = titleCheck.isSelected();
		initText = textCheck.isSelected();
		initDate = dateCheck.isSelected();
		initSlideNumber = slideNumberCheck.isSelected();
		initFooter = footerCheck.isSelected();
		layoutState = init(layoutState, width, 3 * CommonMetrics.ITEM_SPACING
				/ 2 + CommonMetrics.ROW_SPACING_B * 5);
	}

	// 讲义母版样式选项
	private void setupHandoutOptions() {
		setTitle("讲义母版版式");
		EPanel ph = new EPanel("占位符", HeaderMetrics.LABEL_WIDTH
				+ HeaderMetrics.CHECK_X * 2, 3 * CommonMetrics.ITEM_SPACING / 2
				+ CommonMetrics.ROW_SPACING_B * 3 + CommonMetrics.ROW_SPACING_B, null);
		ph.added(panel, 0, 0);
		dateCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING);
		pageNumberCheck.added(ph, HeaderMetrics.CHECK_X,
				CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B);
		headerCheck.added(ph, HeaderMetrics.CHECK_X,
				CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B * 2);
		footerCheck.added(ph, HeaderMetrics.CHECK_X,
				CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B * 3);
		// Same cast requirement as mode 0, but for HandoutDocument when the layout type is 2.
		dateCheck.setSelected(((HandoutDocument) document)
				.hasPlaceholder(6));
		pageNumberCheck.setSelected(((HandoutDocument) document)
				.hasPlaceholder(7));
		headerCheck.setSelected(((HandoutDocument) document)
				.hasPlaceholder(9));
		footerCheck.setSelected(((HandoutDocument) document).hasPlaceholder(8));
		initDate2 = dateCheck.isSelected();
		initPageNumber2 = pageNumberCheck.isSelected();
		initHeader2 = headerCheck.isSelected();
		initFooter2 = footerCheck.isSelected();
		layoutState = init(layoutState, width, 3 * CommonMetrics.ITEM_SPACING
				/ 2 + CommonMetrics.ROW_SPACING_B * 3 + CommonMetrics.ROW_SPACING_B);
	}

	// 备注母版样式选项
	private void setupNotesMasterOptions() {
		setTitle("备注母版版式");
		EPanel ph = new EPanel("占位符",
				HeaderMetrics.LABEL_WIDTH + HeaderMetrics.CHECK_X * 2,
				3 * CommonMetrics.ITEM_SPACING / 2
						+ CommonMetrics.ROW_SPACING_B * 5
						+ CommonMetrics.ROW_SPACING_B, null);
		ph.added(panel, 0, 0);
		slideImageCheck.added(ph, HeaderMetrics.CHECK_X,
				CommonMetrics.ITEM_SPACING);
		bodyCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ITEM_SPACING);
		dateCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ITEM_SPACING * 2);
		pageNumberCheck.added(ph, HeaderMetrics.CHECK_X,
				CommonMetrics.ITEM_SPACING + CommonMetrics.ITEM_SPACING * 3);
		headerCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ITEM_SPACING * 4);
		footerCheck.added(ph, HeaderMetrics.CHECK_X, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ITEM_SPACING * 5);

		// Unlike modes 0 and 2, mode 3 queries PageDocument directly with no cast.
		slideImageCheck.setSelected(document.hasPlaceholder(4));
		bodyCheck.setSelected(document.hasPlaceholder(5));
		dateCheck.setSelected(document.hasPlaceholder(6));
		pageNumberCheck.setSelected(document.hasPlaceholder(7));
		headerCheck.setSelected(document.hasPlaceholder(9));
		footerCheck.setSelected(document.hasPlaceholder(8));

		initSlideImage3 = slideImageCheck.isSelected();
		initBody3 = bodyCheck.isSelected();
		initDate3 = dateCheck.isSelected();
		initPageNumber3 = pageNumberCheck.isSelected();
		initHeader3 = headerCheck.isSelected();
		initFooter3 = footerCheck.isSelected();

		layoutState = init(layoutState, width, 3 * CommonMetrics.ITEM_SPACING
				/ 2 + CommonMetrics.ROW_SPACING_B * 5
				+ CommonMetrics.ROW_SPACING_B);
	}

	/**
	 * 按钮响应
	 */
	private void saveOptions() {
		// Each branch fills ph[i] with a placeholder id and marks[i] with its checkbox state. Both
		// arrays must keep the same order and length, since applyPlaceholders receives them side
		// by side.
		if (mode == 0) {
			int[] ph = new int[5];
			boolean[] marks = new boolean[5];
			ph[0] = 1;
			marks[0] = titleCheck.isSelected();
			ph[1] = 2;
			marks[1] = textCheck.isSelected();
			ph[2] = 6;
			marks[2] = dateCheck.isSelected();
			ph[3] = 7;
			marks[3] = slideNumberCheck.isSelected();
			ph[4] = 8;
			marks[4] = footerCheck.isSelected();
			document.getDocumentContext().getController().getCommandManager().applyPlaceholders(
					document, ph, marks);
			// recordEnabled(mode, index) runs only when a box was unchecked at open and is checked
			// now. For example, turning the title on in mode 0 logs (0, 0); turning anything off
			// logs nothing.
			if (!initTitle && titleCheck.isSelected())
				ChangeLog.recordEnabled(0, 0);
			if (!initText && textCheck.isSelected())
				ChangeLog.recordEnabled(0, 1);
			if (!initDate && dateCheck.isSelected())
				ChangeLog.recordEnabled(0, 2);
			if (!initSlideNumber && slideNumberCheck.isSelected())
				ChangeLog.recordEnabled(0, 3);
			if (!initFooter && footerCheck.isSelected())
				ChangeLog.recordEnabled(0, 4);
		} else if (mode == 1) {
			int[] ph = new int[5];
			boolean[] marks = new boolean[5];
			// Mode 1 always writes id 3 for the title, whichever of 1, 27 or 3 made the box
			// checked at open.
			ph[0] = 3;
			marks[0] = titleCheck.isSelected();
			ph[1] = 10;
			marks[1] = textCheck.isSelected();
			ph[2] = 6;
			marks[2] = dateCheck.isSelected();
			ph[3] = 7;
			marks[3] = slideNumberCheck.isSelected();
			ph[4] = 8;
			marks[4] = footerCheck.isSelected();
			document.getDocumentContext().getController().getCommandManager().applyPlaceholders(
					document, ph, marks);
			if (!initTitle1 && titleCheck.isSelected())
				ChangeLog.recordEnabled(1, 0);
			if (!initText1 && textCheck.isSelected())
				ChangeLog.recordEnabled(1, 1);
			if (!initDate1 && dateCheck.isSelected())
				ChangeLog.recordEnabled(1, 2);
			if (!initSlideNumber1 && slideNumberCheck.isSelected())
				ChangeLog.recordEnabled(1, 3);
			if (!initFooter1 && footerCheck.isSelected())
				ChangeLog.recordEnabled(1, 4);
		} else if (mode == 2) {
			int[] ph = new int[4];
            boolean[] marks = new boolean[4];
			ph[0] = 6;
			marks[0] = dateCheck.isSelected();
			ph[1] = 7;
			marks[1] = pageNumberCheck.isSelected();
			ph[2] = 9;
			marks[2] = headerCheck.isSelected();
			ph[3] = 8;
			marks[3] = footerCheck.isSelected();
			document.getDocumentContext().getController().getCommandManager().applyPlaceholders(
					document, ph, marks);
			if (!initDate2 && dateCheck.isSelected())
				ChangeLog.recordEnabled(2, 0);
			if (!initPageNumber2 && pageNumberCheck.isSelected())
				ChangeLog.recordEnabled(2, 1);
			if (!initHeader2 && headerCheck.isSelected())
				ChangeLog.recordEnabled(2, 2);
			if (!initFooter2 && footerCheck.isSelected())
				ChangeLog.recordEnabled(2, 3);
		} else if (mode == 3) {
			int[] ph = new int[6];
			boolean[] marks = new boolean[6];
			ph[0] = 4;
			marks[0] = slideImageCheck.isSelected();
			ph[1] = 5;
			marks[1] = bodyCheck.isSelected();
			ph[2] = 6;
			marks[2] = dateCheck.isSelected();
			ph[3] = 7;
			marks[3] = pageNumberCheck.isSelected();
			ph[4] = 9;
			marks[4] = headerCheck.isSelected();
			ph[5] = 8;
			marks[5] = footerCheck.isSelected();
			document.getDocumentContext().getController().getCommandManager().applyPlaceholders(
					document, ph, marks);
			if (!initSlideImage3 && slideImageCheck.isSelected())
				ChangeLog.recordEnabled(3, 0);
			if (!initBody3 && bodyCheck.isSelected())
				ChangeLog.recordEnabled(3, 1);
			if (!initDate3 && dateCheck.isSelected())
				ChangeLog.recordEnabled(3, 2);
			if (!initPageNumber3 && pageNumberCheck.isSelected())
				ChangeLog.recordEnabled(3, 3);
			if (!initHeader3 && headerCheck.isSelected())
				ChangeLog.recordEnabled(3, 4);
			if (!initFooter3 && footerCheck.isSelected())
				ChangeLog.recordEnabled(3, 5);
		} else if (mode == 4) {
			int[] ph = new int[2];
			boolean[] marks = new boolean[2];
			ph[0] = 11;
			marks[0] = slideImageCheck.isSelected();
			ph[1] = 12;
			marks[1] = bodyCheck.isSelected();
			noteDocument.getDocumentContext().getController().getCommandManager()
					.applyPlaceholders(noteDocument, ph, marks);
			// Mode 4 logs both final states through recordState whether or not they changed,
			// unlike the other modes.
			ChangeLog.recordState(4, 0, slideImageCheck.isSelected());
			ChangeLog.recordState(4, 1, bodyCheck.isSelected());
		} else if (mode == 6) {
			int[] ph = new int[4];
			boolean[] marks = new boolean[4];
			// Mode 6 targets id 27 when the document already has that placeholder, otherwise id 1,
			// and logs nothing to ChangeLog.
			ISolidObject solidObject = document.getPlaceholder(27);
			ph[0] = 1;
			if (solidObject != null)
				ph[0] = 27;
			marks[0] = titleCheck.isSelected();
			ph[1] = 6;
			marks[1] = dateCheck.isSelected();
			ph[2] = 7;
			marks[2] = slideNumberCheck.isSelected();
			ph[3] = 8;
			marks[3] = footerCheck.isSelected();
			document.getDocumentContext().getController().getCommandManager().applyPlaceholders(
					document, ph, marks);
		}
		// In mode 4 document is null, so the refresh is skipped and only the shape's command is
		// applied.
		if (document != null)
			DocumentUtil.refreshView(document, document.getDocumentContext()
					.getViewHolder().getView());
		this.close();
	}

	private void cancel() {
		this.close();
	}

	@Override
	protected String getPrefix(Object fType) {
		return "备注版式";
	}
}
