/*
 * Lets the user edit caption numbering settings that are packed into a long: the number format,
 * whether a chapter number is included, the chapter-start heading style and the separator. The
 * constructor unpacks the settings into the controls through ChapterSettings and then shows the
 * dialog. On OK, actionPerformed repacks the chosen values and closes the dialog. Callers then
 * read isConfirmed and getSettings. Both still work after extraAction clears the controls. The
 * style and separator boxes can be used only while the chapter-number box is checked.
 */
package app.caption.ui;

import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;

import app.ui.CommonMetrics;

import ui.layout.PreviewPanel;

import app.fields.dialog.FieldData;

import app.labels.OfficeLabels;

import app.office.strings.chapter.ChapterStyles;

import app.writer.core.text.CharCodes;

import app.caption.model.ChapterSettings;

import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

public class ChapterNumberDialog extends EDialog implements ActionListener{
	/**
	 * Shared by every instance: the value returned by init is stored here and passed to the next
	 * dialog's init.
	 */
	private static int savedState;
	private ECheckBox chapterNumberBox;
	private EComboBox formatBox;
	private EComboBox styleBox; //章节标题样式
	private EComboBox separatorBox; //分隔符
	private ELabel exampleLabel;
	private ELabel exampleValueLabel;
	private DefaultComboBoxModel formatModel;
	/**
	 * Packed settings. layoutControls reads them, and OK replaces them with a new
	 * ChapterSettings.compose result. If OK is never pressed, they are returned as they came in.
	 */
	private long settings;
	/**
	 * Set only in the OK branch, so it stays false when the dialog is dismissed any other way.
	 */
	private boolean confirmed;
	/**
	 * Last accepted selections. They start from the incoming settings, so a box with no selection
	 * (-1) keeps the loaded value on OK.
	 */
	private int formatIndex;
	private int styleIndex = 0;
	private int separatorIndex = 0;
	private AppContext2 document;

	public ChapterNumberDialog(AppContext2 context, Dialog owner, long settings, boolean modal) {
		super(owner, modal);
		setTitle("题注编号");
		document = context;
		this.settings = settings;
		layoutControls();
		ok.addActionListener(this);
		show();
	}

	private void layoutControls() {
		// The stored format code is turned into a list position before any combo box exists. It is
		// applied once formatBox has been filled.
		formatIndex = ChapterSettings.toFormatIndex(ChapterSettings.getFormat(settings));
		FontMetrics metrics = getFontMetrics(UIConstants.FONT);
		ETitle tag = null;
		// Combo width is the widest separator description plus a small icon and a thin border, and
		// never less than PreviewPanel.minLabelWidth. All three boxes use it.
		int labelWidth = metrics.stringWidth(OfficeLabels.dashDescriptions[0]);
        for (int i = 1; i < OfficeLabels.dashDescriptions.length; i++) {
            labelWidth = Math.max(labelWidth, metrics.stringWidth(OfficeLabels.dashDescriptions[i]));
        }
		labelWidth += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;
		labelWidth = Math.max(labelWidth, PreviewPanel.minLabelWidth);
		// The dialog keeps the preview panel width unless the longer row label, plus a box and two
		// offsets, needs more. For example, label 90 + box 120 + 2×8 = 226 wins over a panel of
		// 200.
		int mainWidth = PreviewPanel.panelWidth;
		int tempWidth = metrics.stringWidth("使用分隔符(U):");
		tempWidth = Math.max(tempWidth, metrics.stringWidth("章节起始样式(S):"));
		tempWidth += labelWidth + 2 * CommonMetrics.LINE_OFFSET;
		if (tempWidth > PreviewPanel.panelWidth) {
			mainWidth = tempWidth;
		}
		
		int tempCount = FieldData.formatNames.length;
		formatModel = new DefaultComboBoxModel();
		for (int k = 0; k < tempCount; ++k) {
			formatModel.addElement(FieldData.formatNames[k]);
		}
		this.formatBox = new EComboBox(this.formatModel, labelWidth);
		this.formatBox.setMaximumRowCount(4);
		final ELabel formatLabel = new ELabel("格式(F):", 'F');
		// From here, tempWidth is reused as the running y coordinate of each row, and tempCount as
		// a horizontal offset.
		tempWidth = 0;
		this.formatBox.added(this.panel, 0, 0, formatLabel, (mainWidth - labelWidth), this);
		this.formatBox.setSelectedIndex(this.formatIndex);
		tempWidth += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
		
		final String withoutChapter = "包含章节号(C)";
		// Sets the x where the title line starts: right of the checkbox text, so the line fills
		// the rest of that row.
		tempCount = CommonMetrics.ROW_SPACING_B + metrics.stringWidth(withoutChapter);
		this.chapterNumberBox = new ECheckBox(withoutChapter, false, 'c', this, this);
		this.chapterNumberBox.added(this.panel, 0, tempWidth);
		this.chapterNumberBox.setSelected(ChapterSettings.includesChapterNumber(this.settings));
		tag = new ETitle("", mainWidth - tempCount + CommonMetrics.LINE_OFFSET);
		tag.added(this.panel, tempCount + CommonMetrics.LINE_OFFSET, tempWidth);
		tempWidth += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;
		
		this.styleBox = new EComboBox(ChapterStyles.styleNames, labelWidth);
		this.styleBox.setMaximumRowCount(4);
		ELabel styleLabel = new ELabel("章节起始样式(S):", 'S');
		this.styleBox.added(this.panel, CommonMetrics.LINE_OFFSET, tempWidth, styleLabel,
                mainWidth - CommonMetrics.LINE_OFFSET - labelWidth, this);
		tempWidth += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
		
		this.separatorBox = new EComboBox(OfficeLabels.dashDescriptions, labelWidth);
		this.separatorBox.setMaximumRowCount(4);
		ELabel separatorLabel = new ELabel("使用分隔符(U):", 'U');
		this.separatorBox.added(this.panel, CommonMetrics.LINE_OFFSET, tempWidth, separatorLabel,
                mainWidth - CommonMetrics.LINE_OFFSET - labelWidth, this);
		tempWidth += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
		
		this.exampleLabel = new ELabel("例如:");
		this.exampleLabel.added(this.panel, CommonMetrics.LINE_OFFSET, tempWidth);
		// The sample text starts at PreviewPanel.labelX, or further right if the "例如:" label would
		// reach past it.
		tempCount = Math.max(PreviewPanel.labelX, CommonMetrics.LINE_OFFSET + metrics.stringWidth("例如:"));
		this.exampleValueLabel = new ELabel("图形 II-1, 表格 1-A");
		this.exampleValueLabel.added(this.panel, tempCount, this.exampleLabel.getY());
		tempWidth += CommonMetrics.ITEM_SPACING;
		tag = new ETitle("", mainWidth);
		tag.added(this.panel, 0, tempWidth);
		tempWidth += CommonMetrics.GROUP_SPACING + CommonMetrics.TAB_GAP;
		// Buttons are right-aligned. OK sits two button widths plus an offset from the right edge,
		// and Cancel sits one button width from it.
		this.ok = new EButton("确定", this.panel, mainWidth
                - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET,
                tempWidth, this);
		this.cancel = new EButton("取消", this.panel, mainWidth
                - CommonMetrics.TOOLBAR_BUTTON_SIZE, tempWidth, this);
		
		// The initial enabled state must match the checkbox. actionPerformed repeats this on every
		// toggle.
		this.styleBox.setEnabled(this.chapterNumberBox.isSelected());
        this.separatorBox.setEnabled(this.chapterNumberBox.isSelected());
        this.chapterNumberBox.addActionListener(this);
        // The stored style value is used directly as the list position.
        this.styleIndex = ChapterSettings.getChapterStyle(this.settings);
        this.styleBox.setSelectedIndex(this.styleIndex);
        this.separatorIndex = 0;
        // A negative stored separator falls back to the first entry.
        if (ChapterSettings.getSeparator(this.settings) > -1) {
            this.separatorIndex = ChapterSettings.getSeparator(this.settings);
        }
        this.separatorBox.setSelectedIndex(this.separatorIndex);
        // The height passed to init adds a small-icon margin below the button row.
        savedState = this.init(savedState, mainWidth,
                tempWidth + CommonMetrics.ICON_SIZE_SMALL);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		final Object source = event.getSource();
        if (source == this.ok) {
            // Asks whether the open document has a style at the heading level mapped from the
            // chosen style entry. With no selection, indexToLevel gives -1.
            final DocSession controller = DocumentAccess.getSession(document);
            final boolean b = CharCodes.hasLevelStyle(controller.getDocument(), this.indexToLevel(this.styleBox
                    .getSelectedIndex()));
            // The message appears only when chapter numbers are on, that level has no style, and
            // the owner is a CaptionDialog. The settings are still accepted afterwards.
            if (this.chapterNumberBox.isSelected()
                    && !b && this.getParent() instanceof CaptionDialog) {
                MessageBox.showMessage("c10908");
            }
            if (this.formatBox.getSelectedIndex() > -1) {
                this.formatIndex = this.formatBox.getSelectedIndex();
            }
            if (this.styleBox.getSelectedIndex() > -1) {
                this.styleIndex = this.styleBox.getSelectedIndex();
            }
            if (this.separatorBox.getSelectedIndex() > -1) {
                this.separatorIndex = this.separatorBox.getSelectedIndex();
            }
            this.confirmed = true;
            // No control here covers the semicolon flag, so it is copied from the incoming
            // settings into the new value.
            final boolean hasSemicolon = ChapterSettings.hasSemicolon(this.settings);
            this.settings = ChapterSettings.compose(this.separatorIndex, hasSemicolon, this.styleIndex, this.chapterNumberBox
                    .isSelected(), ChapterSettings.toFormat(this.formatIndex));
            this.close();
        } else if (source == this.chapterNumberBox) {
            this.styleBox.setEnabled(this.chapterNumberBox.isSelected());
            this.separatorBox.setEnabled(this.chapterNumberBox.isSelected());
            this.chapterNumberBox.requestFocus();
        }
	}
	
	// maps the zero-based style list index to a heading level 1..9, -1 if out of range
	private static int indexToLevel(final int n) {
        switch (n) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 4;
            }
            case 4: {
                return 5;
            }
            case 5: {
                return 6;
            }
            case 6: {
                return 7;
            }
            case 7: {
                return 8;
            }
            case 8: {
                return 9;
            }
            default: {
                return -1;
            }
        }
    }
	
	public boolean isConfirmed() {
        return this.confirmed;
    }
	
	public long getSettings() {
        return this.settings;
    }

	@Override
	protected void extraAction() {
		this.ok.removeActionListener(this);
        this.formatBox.removeActionListener(this);
        this.styleBox.removeActionListener(this);
        this.separatorBox.removeActionListener(this);
        this.separatorBox = null;
        this.styleBox = null;
        this.formatBox = null;
        this.chapterNumberBox.removeActionListener(this);
        this.chapterNumberBox = null;
        this.exampleValueLabel = null;
        this.exampleLabel = null;
        this.formatModel.removeAllElements();
        this.formatModel = null;
	}
}
