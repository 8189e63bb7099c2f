/*
 * Shows a panel for choosing table-of-contents field options, draws a live preview of them, and
 * turns the final choices back into a field code string. The constructor seeds its defaults from
 * an existing field code in the params list (index 1), loads candidate title style names, and then
 * builds absolutely positioned controls. Each control event passes through actionPerformed, which
 * updates the preview and the enabled state of dependent controls, while applyFormat resets the
 * controls for each format index. lastFormat and lastCaption are static, so they are shared by
 * every instance and survive between openings of the panel. Callers read buildFieldCode and
 * getFormatIndex, and must call release once the panel is finished.
 */
package app.dialog;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import emo.doors.settings.DocumentSettings;
import app.ui.LayoutConstants;
import app.core.main.control.MainControl;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.labels.dialog.toc.TocLabels;
import app.format.ParagraphSettings;
import app.fields.code.util.FieldCodeUtil;
import app.document.dialog.style.DocumentModel;
import app.document.dialog.style.IndexEditDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TocPanel extends EPanel implements ActionListener, EButtonGroupListener, ChangeListener, KeyListener {
	/**
	 * Created anew each time the options button is pressed. buildFieldCode reads its style combo
	 * whenever hasCustomTitle is true, and hasCustomTitle only becomes true from this dialog.
	 */
	private ChartCatalogOptionDialog tocDialog;
   private IndexDialog owner;
   private JScrollPane scrollPane;
   private EPanel previewHolder;
   private EComboBox levelCombo;
   private EComboBox formatCombo;
   private EComboBox captionCombo;
   private EButton optionsButton;
   private EButton modifyButton;
   private ECheckBox showPageNumbers;
   private ECheckBox rightAlignPages;
   private ECheckBox includeLabels;
   private IndexEditDialog optionsDialog;
   private IndexStylePreview tocPreview;
   /**
    * Static, so a newly opened panel starts on whichever format index was chosen last, in any
    * instance.
    */
   private static int lastFormat = 0;
   /**
    * Leader combo selection, where -1 means no selection. initComponents turns a parsed 0 into -1,
    * and applyFormat overwrites it for most format indexes.
    */
   private int levelIndex = -1;
   private static String lastCaption = null;
   /**
    * One-shot flag raised when the options button forces the caption combo to index 0. The caption
    * handler clears it and skips that one preview title-prefix update.
    */
   private boolean suppressCaptionEvent = false;
   /**
    * Initial state of the right-align checkbox. It stays true unless parseFieldCode reads
    * otherwise from an existing TOC code.
    */
   private boolean rightAlignDefault = true;
   private boolean showPages;
   private MainControl mainContext;
   /**
    * Positional list from the caller. Index 1 is the field code string, 3 is the DocumentModel, 4
    * is a Vector of caption labels, and 5 is the default caption.
    */
   private List  params = null;
   private boolean hasCustomTitle = false;
   /**
    * Used as the y coordinate for the includeLabels checkbox, and the caption combo and both
    * buttons are stacked upward from that checkbox.
    */
   static final int totalWidth = 3 * LayoutConstants.CommonMetrics.ITEM_SPACING + 2 * LayoutConstants.CommonMetrics.ROW_SPACING_B + LayoutConstants.Panels.LayoutSpacing.PANE_HEIGHT + 4 * LayoutConstants.CommonMetrics.HALF_BORDER;
   /**
    * Set only when the parsed field code contains "TOC". In applyFormat it makes formats 0 and 5
    * keep the parsed checkbox states, and formats 1 and 3 keep levelIndex.
    */
   boolean hasTocCode;
   private String[] titleChoices;
   private String selectedTitle;
   /**
    * When this equals 1, right alignment is forced off and disabled for formats 0 and 5, and the
    * show-pages handler keeps it disabled.
    */
   private int pageStyle;

   /**
    * Field code parsing must happen before initComponents, because the initial checkbox states and
    * leader index are read from showPages, rightAlignDefault and levelIndex.
    */
   public TocPanel(IndexDialog owner, List pms, MainControl mainContext) {
      this.owner = owner;
      this.params = pms;
      this.mainContext = mainContext;
      DocumentModel docModel = (DocumentModel)pms.get(3);
      // Points the model at entry 75 of its style array before reading settings. The modify-button
      // handler repeats this same step.
      docModel.setStyle(docModel.getStyles()[75]);
      pageStyle = ((DocumentSettings)mainContext.getDocumentSettings(docModel, 6, 10)).getPageSetup().getPageStyle();
      if(pms != null) {
         this.parseFieldCode((String)pms.get(1));
      }

      // titleChoices stays null when no session is available, and the null value is then handed to
      // the options dialog.
      if(this.titleChoices == null) {
         this.loadTitleChoices();
      }

      this.initComponents();
      DocSession session = DocumentAccess.getSession(mainContext.getIMainControl());
      // The options button is disabled when the session state's level is above the document's
      // limit for key 0L.
      if(session != null && session.getState().getLevel() > session.getDocument().getLimit(0L)) {
         this.optionsButton.setEnabled(false);
      }

   }

   /**
    * Uses a null layout, so each control's y is computed from the previous control's getY() plus
    * getHeight(). Reordering the steps therefore moves controls. Listeners are attached only after
    * applyToPreview, so its programmatic selections do not reach actionPerformed.
    */
   public void initComponents() {
      this.setLayout(null);
      (new ELabel("打印预览")).added(this, LayoutConstants.CommonMetrics.LINE_OFFSET, 0);
      // Height shared by the preview component and the preferred size of its holder, so the scroll
      // pane scrolls over exactly the preview.
      int count = 8 * LayoutConstants.CommonMetrics.ITEM_SPACING;
      this.previewHolder = new EPanel("", LayoutConstants.Panels.LayoutSpacing.PANE_WIDTH, LayoutConstants.Panels.LayoutSpacing.PANE_HEIGHT + UIConstants.DPIAdjust(20), null);
      this.previewHolder.setPreferredSize(new Dimension(LayoutConstants.Panels.LayoutSpacing.PREVIEW_WIDTH, count));
      this.tocPreview = new IndexStylePreview(LayoutConstants.Panels.LayoutSpacing.PREVIEW_WIDTH, count, this.mainContext);
      EBeanUtilities.added(this.tocPreview, this.previewHolder, 0, 0, LayoutConstants.Panels.LayoutSpacing.PREVIEW_WIDTH, count);
      this.scrollPane = EBeanUtilities.getPane(this.previewHolder, 16);
      // 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, which leaves only vertical
      // scrolling.
      this.scrollPane.setHorizontalScrollBarPolicy(31);
      this.scrollPane.getVerticalScrollBar().setUnitIncrement(UIConstants.DPIAdjust(17));
      EBeanUtilities.added(this.scrollPane, this, LayoutConstants.CommonMetrics.LINE_OFFSET, LayoutConstants.CommonMetrics.ITEM_SPACING, LayoutConstants.Panels.LayoutSpacing.PANE_WIDTH, LayoutConstants.Panels.LayoutSpacing.PANE_HEIGHT);
      this.showPageNumbers = new ECheckBox("显示页码(S)", this.showPages, 'S', this.owner, this);
      this.showPageNumbers.added(this, LayoutConstants.CommonMetrics.LINE_OFFSET, this.scrollPane.getY() + this.scrollPane.getHeight() + LayoutConstants.CommonMetrics.ITEM_SPACING);
      this.rightAlignPages = new ECheckBox("页码右对齐(R)", this.rightAlignDefault, 'R', this.owner, this);
      this.rightAlignPages.added(this, LayoutConstants.CommonMetrics.LINE_OFFSET, this.showPageNumbers.getY() + this.showPageNumbers.getHeight() + LayoutConstants.CommonMetrics.HALF_BORDER);
      int labelWidth = 10 + this.owner.fontMetrics.stringWidth("制表位前导符(B):");
      this.levelCombo = new EComboBox(TocLabels.LEADERS, this.owner.labelWidth);
      this.levelCombo.setMaximumRowCount(4);
      // A parsed leader index of 0 is shown as no selection (-1). This matches the leader handler
      // and buildFieldCode, which writes \l only for an index above 0.
      this.levelCombo.setSelectedIndex(this.levelIndex = this.levelIndex == 0?-1:this.levelIndex);
      this.levelCombo.added(this, LayoutConstants.CommonMetrics.LINE_OFFSET, this.rightAlignPages.getY() + this.rightAlignPages.getHeight() + LayoutConstants.CommonMetrics.HALF_BORDER, new ELabel("制表位前导符(B):", 'b'), labelWidth, this.owner);
      this.formatCombo = new EComboBox(TocLabels.FORMATS, this.owner.labelWidth);
      this.formatCombo.setMaximumRowCount(4);
      this.formatCombo.setSelectedIndex(lastFormat);
      this.formatCombo.added(this, LayoutConstants.CommonMetrics.LINE_OFFSET, this.levelCombo.getY() + this.levelCombo.getHeight() + LayoutConstants.CommonMetrics.HALF_BORDER, new ELabel("格式(T):", 't'), labelWidth, this.owner);
      // Format index 6 disables the leader combo here, the same way the format handler does.
      if(this.formatCombo.getSelectedIndex() == 6) {
         this.levelCombo.setEnabled(false);
      }

      int middleX = LayoutConstants.Panels.LayoutSpacing.PANE_WIDTH + 0;
      int precheckJustCount = this.owner.toolbarMenuWidth;
      this.includeLabels = new ECheckBox("包括标签和编号(N)", true, 'N', this.owner, this);
      this.includeLabels.added(this, middleX - 10 - UIConstants.DPIAdjust(6), totalWidth - LayoutConstants.CommonMetrics.HALF_BORDER);
      int indexWidth = 10 + this.owner.fontMetrics.stringWidth("题注标签(L):");
      DefaultComboBoxModel captions = new DefaultComboBoxModel();
      Vector labelValues = (Vector)this.params.get(4);
      String defaultCaption = (String)this.params.get(5);
      // Inserts "(无)" at position 0 of the caller's own vector. Caption index 0 then stands for
      // this entry, and the OK-button rules check for it.
      labelValues.add(0, "(无)");
      int i = 0;

      for(int size = labelValues.size(); i < size; ++i) {
         captions.addElement(labelValues.elementAt(i));
      }

      this.captionCombo = new EComboBox(captions, this.owner.labelWidth + UIConstants.DPIAdjust(10));
      this.captionCombo.setMaximumRowCount(4);
      this.captionCombo.setSelectedItem(defaultCaption);
      // The static caption is reset to the default on every construction, so only lastFormat
      // carries over between openings.
      lastCaption = defaultCaption;
      this.captionCombo.added(this, middleX - 10 - UIConstants.DPIAdjust(6), this.includeLabels.getY() - this.includeLabels.getHeight() - LayoutConstants.CommonMetrics.HALF_BORDER, new ELabel("题注标签(L):", 'L'), indexWidth, this.owner);
      this.modifyButton = new EButton("修改(M)...", 'M', this, middleX - 10 - UIConstants.DPIAdjust(6), this.captionCombo.getY() - LayoutConstants.CommonMetrics.ICON_SIZE_SMALL - LayoutConstants.CommonMetrics.HALF_BORDER, precheckJustCount, this.owner);
      this.optionsButton = new EButton("选项(O)...", 'O', this, middleX - 10 - UIConstants.DPIAdjust(6), this.modifyButton.getY() - LayoutConstants.CommonMetrics.ICON_SIZE_SMALL - LayoutConstants.CommonMetrics.HALF_BORDER, precheckJustCount, this.owner);
      // The modify button is enabled only for format index 0, the same rule the format handler
      // applies.
      this.modifyButton.setEnabled(lastFormat == 0);
      this.modifyButton.addActionListener(this);
      // Runs applyFormat for the stored format and copies every control state into the preview
      // before any listener is attached.
      this.applyToPreview();
      this.optionsButton.addActionListener(this);
      this.showPageNumbers.addActionListener(this);
      this.rightAlignPages.addActionListener(this);
      this.includeLabels.addActionListener(this);
      this.levelCombo.addActionListener(this);
      this.formatCombo.addActionListener(this);
      this.captionCombo.addActionListener(this);
   }

   public void keyTyped(KeyEvent evt) {
   }

   public void keyPressed(KeyEvent evt) {
   }

   public void keyReleased(KeyEvent evt) {
      int keyCode = evt.getKeyCode();
      if(keyCode != 37 && keyCode != 39 && keyCode != 38 && keyCode != 40 && keyCode != 33 && keyCode != 34) {
         if(keyCode != 112 && keyCode != 113 && keyCode != 114 && keyCode != 115 && keyCode != 116 && keyCode != 117 && keyCode != 118 && keyCode != 119 && keyCode != 120 && keyCode != 121 && keyCode != 122 && keyCode != 123) {
            return;
         }

         return;
      }

   }

   /**
    * applyFormat runs first so that the checkbox and leader states it sets are the ones copied.
    * The preview's setShowPages receives the page-number checkbox, and its setShowPageNumbers
    * receives the right-align checkbox.
    */
   private void applyToPreview() {
      this.applyFormat(lastFormat);
      this.tocPreview.setFileName(this.selectedTitle);
      this.tocPreview.setShowPages(this.showPageNumbers.isSelected());
      this.tocPreview.setShowPageNumbers(this.rightAlignPages.isSelected());
      this.tocPreview.setUseTitleFormat(this.includeLabels.isSelected());
      this.tocPreview.setLineStyle(this.levelIndex);
      this.tocPreview.setTitlePrefix(lastCaption);
      this.tocPreview.setMode(lastFormat);
      this.tocPreview.setStyleInfo((DocumentModel)this.params.get(3));
      this.tocPreview.repaint();
   }

   /**
    * Null, empty or non-TOC input leaves the defaults in place: showPages false, right-align true,
    * levelIndex -1 and hasTocCode false. The text is trimmed before the FieldCodeUtil helpers read
    * it.
    */
   private void parseFieldCode(String fieldCode) {
      if(fieldCode != null && fieldCode.length() != 0) {
         if(fieldCode.indexOf("TOC") == -1) {
            return;
         }

         String current = fieldCode.trim();
         this.showPages = FieldCodeUtil.hasPageNumbers(current);
         this.hasTocCode = true;
         this.rightAlignDefault = FieldCodeUtil.isRightAligned(current);
         this.levelIndex = FieldCodeUtil.getLeaderIndex(current);
      }

   }

   /**
    * Dispatches on the event source. Each branch updates the preview and then repaints it.
    */
   public void actionPerformed(ActionEvent event) {
	      Object source = event.getSource();
	      if (source == this.optionsButton) {
	         this.tocDialog = new ChartCatalogOptionDialog( this.owner, titleChoices, this.hasCustomTitle);
	         // The dialog's results are read right after its construction, both the selected style
	         // name and whether a custom title style is enabled.
	         this.selectedTitle = this.tocDialog.getStyleCombo().getSelectedText();
	         this.hasCustomTitle = this.tocDialog.isStyleEnabled();
	         this.suppressCaptionEvent = this.hasCustomTitle;
	         if(this.hasCustomTitle) {
	            this.captionCombo.setSelectedIndex(0);
	         }

	         // The OK rule is the same one the caption handler uses: with caption index 0, OK is
	         // enabled only when a custom title is set, otherwise always.
	         if(this.captionCombo.getSelectedIndex() == 0) {
	            this.owner.getOkButton().setEnabled(this.hasCustomTitle);
	         } else {
	            this.owner.getOkButton().setEnabled(true);
	         }

	         this.tocPreview.setActive(this.hasCustomTitle);
	         this.tocPreview.setFileName(this.selectedTitle);
	         this.tocPreview.repaint();
	      } else if (source == this.modifyButton) {
	         // Reapplies style 75 and fresh settings to the shared model before handing it to the
	         // edit dialog. The preview then takes the dialog's style model.
	         DocumentModel docModel = (DocumentModel)this.params.get(3);
	         docModel.setStyle(docModel.getStyles()[75]);
	         DocumentSettings settings = (DocumentSettings)this.mainContext.getDocumentSettings(docModel, 6, 10);
	         docModel.setSettings(settings);
	         this.optionsDialog = new IndexEditDialog(this.owner, true, 2, docModel, this.mainContext);
	         DocumentModel styleModel = this.optionsDialog.getStyleModel();
	         this.tocPreview.setTitlePrefix(lastCaption);
	         this.tocPreview.setStyleInfo(styleModel);
	         this.tocPreview.repaint();
	      } else {
	         int selectedIndex;
	         if (source == this.showPageNumbers) {
	            // Right alignment can be enabled only when page numbers are shown, the format
	            // index is not 4 and pageStyle is not 1. The leader combo further needs both
	            // checkboxes selected.
	            this.rightAlignPages.setEnabled(this.showPageNumbers.isSelected() && this.formatCombo.getSelectedIndex() != 4 && this.pageStyle != 1);
	            this.levelCombo.setEnabled(this.showPageNumbers.isSelected() && this.rightAlignPages.isSelected());
	            this.tocPreview.setShowPages(this.showPageNumbers.isSelected());
	            this.tocPreview.repaint();
	         } else if (source == this.rightAlignPages) {
	            this.levelCombo.setEnabled(this.rightAlignPages.isSelected());
	            this.tocPreview.setShowPageNumbers(this.rightAlignPages.isSelected());
	            this.tocPreview.repaint();
	         } else if (source == this.includeLabels) {
	            this.tocPreview.setUseTitleFormat(this.includeLabels.isSelected());
	            this.tocPreview.repaint();
	         } else if (source == this.levelCombo) {
	            // Leader index 0 is cleared to -1, so it is never written into the field code.
	            if(this.levelCombo.getSelectedIndex() == 0) {
	               this.levelCombo.setSelectedIndex(-1);
	            }

	            this.tocPreview.setLineStyle(this.levelCombo.getSelectedIndex());
	            this.tocPreview.repaint();
	         } else if (source == this.captionCombo) {
	            selectedIndex = this.captionCombo.getSelectedIndex();
	            // The chosen label becomes the shared lastCaption, which buildFieldCode does not
	            // read. buildFieldCode uses the combo's selected text instead.
	            lastCaption = (String)this.captionCombo.getItemAt(selectedIndex);
	            if (selectedIndex == 0) {
	               this.owner.getOkButton().setEnabled(this.hasCustomTitle);
	            } else {
	               this.owner.getOkButton().setEnabled(true);
	            }

	            if(this.suppressCaptionEvent) {
	               this.suppressCaptionEvent = false;
	            } else {
	               this.tocPreview.setTitlePrefix(lastCaption);
	               this.tocPreview.repaint();
	            }
	         } else if (source == this.formatCombo) {
	            // Stored statically, so the next panel opens on this format. The modify button and
	            // leader combo are re-enabled by index (0 and not 6).
	            lastFormat = this.formatCombo.getSelectedIndex();
	            this.modifyButton.setEnabled(lastFormat == 0);
	            this.levelCombo.setEnabled(lastFormat != 6);
	            // For format 3, levelIndex is set to 0 before applyFormat. With hasTocCode true
	            // the leader combo is then set to index 0; without it, applyFormat resets
	            // levelIndex to -1.
	            if (lastFormat == 3) {
	            	this.levelIndex = 0 ;
	            }
	            this.applyFormat(lastFormat);
	            this.tocPreview.setShowPages(this.showPageNumbers.isSelected());
	            this.tocPreview.setShowPageNumbers(this.rightAlignPages.isSelected());
	            this.tocPreview.setLineStyle(this.levelIndex);
	            this.tocPreview.setMode(lastFormat);
	            this.tocPreview.repaint();
	         }
	      }

	   }

	   /**
	    * Resets the controls for a format index. For example, mode 2 gives leader index 3 with
	    * page numbers shown and right-aligned, mode 4 shows pages with right alignment and the
	    * leader disabled, and 1 and 3 share one branch. Any index outside 0 to 6 changes nothing.
	    */
	   private void applyFormat(int mode) {
	      if(mode == 4) {
	         this.showPageNumbers.setSelected(true);
	         this.rightAlignPages.setSelected(false);
	         this.rightAlignPages.setEnabled(false);
	         this.includeLabels.setSelected(true);
	         this.levelCombo.setEnabled(false);
	         this.levelIndex = -1;
	         this.levelCombo.setSelectedIndex(this.levelIndex);
	      } else if(mode == 0 || mode == 5) {
	         if(this.hasTocCode) {
	            this.levelIndex = 1;
	            // Setting each checkbox to its own value keeps the parsed states, so only the
	            // enabled flags and leader index are recomputed from them.
	            this.showPageNumbers.setSelected(this.showPageNumbers.isSelected());
	            this.rightAlignPages.setSelected(this.rightAlignPages.isSelected());
	            this.rightAlignPages.setEnabled(this.showPageNumbers.isSelected());
	            this.levelCombo.setEnabled(this.rightAlignPages.isSelected());
	            this.levelCombo.setSelectedIndex(this.levelIndex);
	         } else {
	            this.levelIndex = 1;
	            this.showPageNumbers.setSelected(true);
	            if (pageStyle == 1) {
	                rightAlignPages.setSelected(false);
	                rightAlignPages.setEnabled(false);
	            } else {
	                rightAlignPages.setSelected(true);
	               rightAlignPages.setEnabled(true);
	            }
	            this.levelCombo.setEnabled(true);
	            this.levelCombo.setSelectedIndex(this.levelIndex);
	         }
	      } else if(mode != 1 && mode != 3) {
	         if(mode == 6) {
	            // Mode 6 changes selections only. Enabled states are left to the format handler,
	            // which disables the leader combo for index 6.
	            this.levelIndex = -1;
	            this.showPageNumbers.setSelected(true);
	            this.rightAlignPages.setSelected(false);
	            this.levelCombo.setSelectedIndex(this.levelIndex);
	         } else if(mode == 2) {
	            this.levelIndex = 3;
	            this.showPageNumbers.setSelected(true);
	            this.rightAlignPages.setSelected(true);
	            this.rightAlignPages.setEnabled(true);
	            this.levelCombo.setEnabled(true);
	            this.levelCombo.setSelectedIndex(this.levelIndex);
	         }
	      } else if(this.hasTocCode) {
	         this.showPageNumbers.setSelected(true);
	         this.rightAlignPages.setSelected(true);
	         this.rightAlignPages.setEnabled(true);
	         this.levelCombo.setEnabled(true);
	         this.levelCombo.setSelectedIndex(this.levelIndex);
	      } else {
	         this.levelIndex = -1;
	         this.showPageNumbers.setSelected(true);
	         this.rightAlignPages.setSelected(true);
	         this.rightAlignPages.setEnabled(true);
	         this.levelCombo.setEnabled(true);
	         this.levelCombo.setSelectedIndex(this.levelIndex);
	      }

	   }
   public void stateChanged(ChangeEvent ce) {
   }

   public void selected(EButtonGroup group, int btn) {
   }

/**
 * Worked example: right-aligned, leader index 2, page numbers shown, no custom title, labels
 * included and caption X. Each flag adds its text and a trailing space, so the result is ` TOC \h
 * \l "2" \c "X"`.
 */
String buildFieldCode() {
    String fld = " TOC ".concat("\\h ");  //$NON-NLS-1$ //$NON-NLS-2$
    if(!this.rightAlignPages.isSelected()) {
        fld = fld.concat("\\p \" \" ");    //$NON-NLS-1$
    }

    int level = this.levelCombo.getSelectedIndex();
    if(level > 0) {
        fld = fld.concat("\\" + "l " + "\"" + level + "\" ");//$NON-NLS-1$ //$NON-NLS-2$
    }

    if(!this.showPageNumbers.isSelected()) {
        fld = fld.concat("\\n ");    //$NON-NLS-1$
    }

    String str;
    // A custom title replaces the caption switches entirely. An empty style name adds nothing, and
    // \c follows the quoted name with no space.
    if(this.hasCustomTitle) {
        str = this.tocDialog.getStyleCombo().getSelectedText();
        if(str.length() > 0) {
            fld = fld.concat("\\" + "t " + "\"" + str + "\"\\c");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
    } else {
        str = this.captionCombo.getSelectedText();
        // The included-labels checkbox chooses between \c and \a around the same caption text.
        if(this.includeLabels.isSelected()) {
            fld = fld.concat("\\" + "c " + "\"" + str + "\"");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
        } else {
            fld = fld.concat("\\" + "a " + "\"" + str + "\"");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }

    return fld;
}

   int getFormatIndex() {
      return lastFormat;
   }

   /**
    * A null session leaves titleChoices null.
    */
   private void loadTitleChoices() {
      DocSession session = DocumentAccess.getSession(this.mainContext.getIMainControl());
      if(session != null) {
         this.titleChoices = defaultCaptions(session);
      }
   }

   /**
    * Returns the names of paragraph styles 34, 35 and 0, in that order. toArray allocates a
    * three-element array because the one-element argument is too small.
    */
   public static String[] defaultCaptions(DocSession ss) {
      ParagraphSettings paragraphSetting1 = (ParagraphSettings)ss.getDocument().getParagraphSettings();
      Vector captions = new Vector();
      captions.add(paragraphSetting1.getStyleName(paragraphSetting1.getStyle(34)));
      captions.add(paragraphSetting1.getStyleName(paragraphSetting1.getStyle(35)));
      captions.add(paragraphSetting1.getStyleName(paragraphSetting1.getStyle(0)));
      return (String[])captions.toArray(new String[1]);
   }

   /**
    * Detaches this panel from each control before dropping the reference, and releases the
    * preview. After this call, events and buildFieldCode must not reach the panel, because its
    * fields are null. The static lastFormat and lastCaption are left in place.
    */
   void release() {
      this.levelCombo.removeActionListener(this);
      this.formatCombo.removeActionListener(this);
      this.captionCombo.removeActionListener(this);
      this.captionCombo = null;
      this.formatCombo = null;
      this.levelCombo = null;
      this.optionsButton.removeActionListener(this);
      this.modifyButton.removeActionListener(this);
      this.modifyButton = null;
      this.optionsButton = null;
      this.showPageNumbers.removeActionListener(this);
      this.rightAlignPages.removeActionListener(this);
      this.includeLabels.removeActionListener(this);
      this.includeLabels = null;
      this.rightAlignPages = null;
      this.showPageNumbers = null;
      this.scrollPane = null;
      this.previewHolder = null;
      this.tocPreview.release();
      this.tocPreview = null;
      this.owner = null;
      if(this.optionsDialog != null) {
         this.optionsDialog = null;
      }

      if(this.tocDialog != null ) {
         this.tocDialog = null;
      }

      this.mainContext = null;
      this.params = null;
      this.titleChoices = null;
   }
}
