/*
 * Presents a background-fill picker in which a TexturePanel supplies the chosen fill and id and a
 * TextureView previews it. On confirmation the result goes either to a BackgroundHost, as a
 * BackgroundInfo carrying id, fill, apply-all and ignore-master values, or, in mode 4 with no
 * host, to MainControl.applyChange as a one-element id list. Every constructor funnels into
 * configure, which picks a title, resolves the starting id, builds a full or compact layout by
 * mode and shows the dialog unless told not to. actionPerformed routes all control events, and
 * extraAction drops references when the dialog ends.
 */
package background.settings;

import emo.commonkit.ComponentFactory;
import emo.commonkit.font.FontUtility;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.ColorUtil2;
import emo.dialog.texture.TextureView;
import emo.doors.ChartDocument;
import emo.doors.ResourceLib;
import emo.doors.PreviewPanel2;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.Pluggable;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.dialog.texture.TexturePanel;
import app.format.BackgroundInfo;
import app.show.function.FunctionSource;
import app.show.main.dialog.ResultDialog;
import app.core.main.control.MainControl;

import app.ui.CommonMetrics;
import ui.layout.PreviewControl;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;

/**
 * Background selector dialog.
 * 
 * <p>
 * Lets the user choose a background fill and apply it, either to one target or
 * to all of them.
 * </p>
 */
public class BackgroundDialog extends EDialog implements ActionListener {
  private EPanel samplePanel;
  private EButton applyAllButton;
  private EButton watermarkButton;
  private EButton clearButton;
  private TextureView previewPane;
  /**
   * Mode as stored after configure's remap, where 7 becomes 2. Modes 3, 5 and 6 get the full
   * layout, 1 and 2 get a Clear button, and 4 gets a Watermark button and reports through
   * resultSink.
   */
  private int mode;
  /**
   * Shared by every instance: it is handed to init on each build and replaced by what init
   * returns, so it carries over from one dialog to the next.
   */
  private static int savedState;
  private TexturePanel texturePanel;
  private ECheckBox ignoreMasterBox;
  private ResourceLib docContext;
  /**
   * Id of the fill currently chosen; actionPerformed releases the previous id through docContext
   * before overwriting it.
   */
  private int currentId;
  private BackgroundHost host;
  private BackgroundInfo background;
  private DocSession doc;
  private List backgroundList;
  /**
   * Set only when the texture panel reports a change; in mode 4 an unmodified OK applies nothing.
   */
  private boolean modified;
  private MainControl resultSink;
	private AppContext2 context;

/**
 * When false, configure builds the dialog but leaves showing it to the caller.
 */
private boolean visibleOnOpen = true;

  public BackgroundDialog(AppContext2 context, Frame frame, boolean modal, ResourceLib docContext, DocSession doc, List backgroundList, MainControl resultSink) {
    this(context, frame, modal, docContext, doc, backgroundList, resultSink, true);
  }
  
  /**
   * Host-less form fixed to mode 4: the starting id comes from the first entry of backgroundList,
   * so the list must be non-empty, and the result goes to resultSink.
   */
  public BackgroundDialog(AppContext2 context, Frame frame, boolean modal, ResourceLib docContext, DocSession doc, List backgroundList, MainControl resultSink, boolean visibleOnOpen) {
    super(frame, modal);
		this.context = context;
    this.backgroundList = backgroundList;
    this.resultSink = resultSink;
    this.doc = doc;
    this.docContext = docContext;
    this.visibleOnOpen = visibleOnOpen;
    this.configure((BackgroundHost) null, 4);
  }
	
  /**
   * Host-based form: the host supplies the initial BackgroundInfo and receives the edited one, and
   * mode chooses the title and layout.
   */
  public BackgroundDialog(AppContext2 context, Frame frame, boolean modal, ResourceLib docContext, BackgroundHost host, int mode) {
    super(frame, modal);
		this.context = context;
    this.docContext = docContext;
    this.configure(host, mode);
  }
  
  public BackgroundDialog(AppContext2 context, Dialog dialog, boolean modal, ResourceLib docContext, BackgroundHost host, int mode) {
    super(dialog, modal);
		this.context = context;
    this.docContext = docContext;
    this.configure(host, mode);
  }

  private void configure(BackgroundHost host, int mode) {
    this.host = host;
    if(mode == 1) {
      this.setTitle("背景条件");
    } else if(mode == 2) {
      this.setTitle("查找背景");
    } else if(mode == 7) {
      // Mode 7 keeps its own title but behaves as mode 2 from here on, since only the remapped
      // value is stored.
      mode = 2;
      this.setTitle("替换背景");
		} else if(mode == 5) {
      this.setTitle("备注背景");
    } else if(mode == 6) {
      this.setTitle("讲义背景");
    } else {
      this.setTitle("背景");
    }

    this.mode = mode;
    // Only the host-less mode-4 construction reaches here with a null host; other paths read the
    // host's background and substitute a fresh BackgroundInfo when it has none.
    if(host == null && mode == 4) {
      this.currentId = ((BackgroundInfo) this.backgroundList.get(0)).getId();
    } else {
      this.background = host.getBackground();
      if(this.background == null) {
        this.background = new BackgroundInfo();
      }
      this.currentId = this.background.getId();
    }

    // An id is replaced when PreviewPanel2 rejects it, or when it is zero or negative other than
    // -1. Modes 4 and 0 resolve a replacement through ColorUtil2, and every other mode falls back
    // to 0. For example, an id of 0 in mode 5 becomes 0 again, while -1 survives if PreviewPanel2
    // accepts it.
    if(!PreviewPanel2.isValid(this.currentId) || this.currentId <= 0 && this.currentId != -1) {
      if(mode == 4 || mode == 0) {
        this.currentId = ColorUtil2.resolveId(this.docContext, 268435479, this.currentId, false);
      } else {
        this.currentId = 0;
      }
    }

    this.previewPane = new TextureView(null);
    // Modes 3, 5 and 6 need apply-all and ignore-master controls, so they get the wider layout;
    // the rest get OK and Cancel.
    if(mode == 3 || mode == 5 || mode == 6) {
      this.buildFullLayout();
    } else {
      this.buildCompactLayout();
    }

    this.previewPane.setBorder(EBorder.TEXT_BORDER);
    this.setDefaultFocus(this.ok);
    if (visibleOnOpen) {
    this.show();
    }
  }

  private void buildFullLayout() {
		Pluggable pluggable = this.context.getPluggable();
		// This layout reads this.background, so it depends on the host path having set it; the
		// background's fill info seeds the texture panel.
		this.texturePanel = new TexturePanel(this.context, this.docContext, this.currentId,
				this.background.getFillInfo(), ((FunctionSource) pluggable.getModule(46, null)).getSettings(),
				new Rectangle(0, 0, 192, 35));
    this.panel = this.texturePanel.createPanel(this, this.panel, 0, this);
    // The x offset just right of the texture list, where the sample group, the checkbox and the
    // preview start.
    int translation = this.texturePanel.getListWidth() + CommonMetrics.LINE_OFFSET;
    FontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
    this.samplePanel = new EPanel("示例", PreviewControl.FULL_WIDTH - translation, PreviewControl.FULL_SAMPLE_HEIGHT);
    this.samplePanel.added(this.panel, translation, PreviewControl.FULL_SAMPLE_Y);
    // Each button is at least TOOLBAR_BUTTON_SIZE wide and grows to fit its label plus a border on
    // each side. From the right edge the order is Cancel, Apply to all, Apply, separated by
    // THIN_BORDER.
    int okWidth = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE, fm.stringWidth("应用(A)") + 2 * CommonMetrics.THIN_BORDER);
    int applyWidth = Math.max(PreviewControl.APPLY_ALL_MIN_WIDTH, fm.stringWidth("全部应用(T)") + 2 * CommonMetrics.THIN_BORDER);
    this.ok = new EButton("应用(A)", 'A', this.panel, PreviewControl.FULL_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE
        - okWidth - applyWidth - 2 * CommonMetrics.THIN_BORDER, PreviewControl.FULL_BUTTON_Y, okWidth,
        this);
    this.ok.addActionListener(this);

    this.applyAllButton = new EButton("全部应用(T)", 't', this.panel, PreviewControl.FULL_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE
        - applyWidth - CommonMetrics.THIN_BORDER, PreviewControl.FULL_BUTTON_Y, applyWidth,
        this);
    this.applyAllButton.addActionListener(this);
    // Mode 6 offers no apply-all.
    this.applyAllButton.setEnabled(this.mode != 6);
    this.cancel = new EButton("取消", this.panel, PreviewControl.FULL_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE,
        PreviewControl.FULL_BUTTON_Y, this);
    this.ignoreMasterBox = new ECheckBox("忽略母版的背景图形(G)", false, 'G', this);
    this.ignoreMasterBox.added(this.panel, translation, PreviewControl.FULL_SAMPLE_Y
        - CommonMetrics.ROW_SPACING_B);
    this.ignoreMasterBox.setEnabled(this.background.hasMaster());
    // An ignore-master value of -1 is shown as the checkbox's third state 1; actionPerformed maps
    // state 1 back to -1.
    if(this.background.getIgnoreMaster() == -1) {
      this.ignoreMasterBox.setThreeState(true);
      this.ignoreMasterBox.setState(1);
    } else {
      this.ignoreMasterBox.setSelected(this.background.getIgnoreMaster() == 1);
    }

    // The dialog is sized to the full width and to just below the button row.
    savedState = this.init(savedState, PreviewControl.FULL_WIDTH, this.ok.getY() + CommonMetrics.ICON_SIZE_SMALL);
		this.previewPane.setTexture(this.texturePanel.getTexture());
    this.previewPane.setBorder(BorderFactory.createLineBorder(Color.black));
    EBeanUtilities.added(this.previewPane, this.samplePanel, PreviewControl.PREVIEW_X,
        PreviewControl.PREVIEW_Y, PreviewControl.FULL_WIDTH - translation - 2 * CommonMetrics.GROUP_SPACING,
        PreviewControl.FULL_PREVIEW_HEIGHT);
  }

  private void buildCompactLayout() {
    this.texturePanel = new TexturePanel(this.context, this.docContext, this.currentId,
        new Rectangle(0, 0, 137, 35));
    // Panel variant: 2 for modes 1 and 2, 4 for mode 0, and 0 otherwise.
    this.panel = this.texturePanel.createPanel(this, this.panel, (this.mode != 1
        && this.mode != 2 ? 
            (this.mode == 0 ? 4 : 0) : 2), this);
    int translation = this.texturePanel.getListWidth() + CommonMetrics.LINE_OFFSET;
    this.samplePanel = new EPanel("示例", PreviewControl.COMPACT_WIDTH - translation, PreviewControl.COMPACT_SAMPLE_HEIGHT);
    this.samplePanel.added(this.panel, translation, PreviewControl.COMPACT_SAMPLE_Y);
    this.ok = new EButton("确定", this.panel,
        PreviewControl.COMPACT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER,
        PreviewControl.COMPACT_BUTTON_Y, this);
    this.ok.addActionListener(this);
    this.cancel = new EButton("取消", this.panel,
        PreviewControl.COMPACT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE, this.ok.getY(), this);
    // Modes 1 and 2 get a Clear button, mode 4 gets Watermark, and other compact modes get
    // neither.
    if (mode != 1 && mode != 2) {
      if (mode == 4) {
        final String buttonText = "水印(W)...";
        if (buttonText.equals("浮水印(W)...")) {
          this.watermarkButton = new EButton(buttonText, 'W', this.panel, PreviewControl.LEFT_BUTTON_X, this.ok.getY(),
              CommonMetrics.TOOLBAR_BUTTON_SIZE + PreviewControl.WIDE_LABEL_EXTRA + PreviewControl.BUTTON_EXTRA_WIDTH, this);
        } else {
          this.watermarkButton = new EButton(buttonText, 'W', this.panel, PreviewControl.LEFT_BUTTON_X, this.ok.getY(),
              CommonMetrics.TOOLBAR_BUTTON_SIZE + PreviewControl.BUTTON_EXTRA_WIDTH, this);
        }
        this.watermarkButton.addActionListener(this);
				// Watermark stays disabled when the permission check on the active document
				// reports a restriction or the document is protected.
				boolean isLimited = this.context.getPermissions().isRestricted(this.context.getActiveInfo().kind,
						((ChartDocument) this.context.getModule(15, null)).getType(), 64);
        this.watermarkButton.setEnabled(!isLimited && !DocumentAccess.isProtected(this.doc));
      }
    } else {
      this.clearButton = new EButton("清除(C)", 'C', this.panel, PreviewControl.LEFT_BUTTON_X, this.ok.getY(),
          this);
      this.clearButton.addActionListener(this);
    }

    savedState = this.init(savedState, PreviewControl.COMPACT_WIDTH, this.ok.getY()
        + CommonMetrics.ICON_SIZE_SMALL + 3);
    this.previewPane.setTexture(this.texturePanel.getTexture());
    this.previewPane.setBorder(BorderFactory.createLineBorder(Color.black));
    EBeanUtilities.added(this.previewPane, this.samplePanel, PreviewControl.PREVIEW_X,
        PreviewControl.PREVIEW_Y, PreviewControl.COMPACT_WIDTH - translation - 2 * CommonMetrics.GROUP_SPACING,
        PreviewControl.COMPACT_PREVIEW_HEIGHT);
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    // Texture panel changes only refresh the preview and mark the edit; the selection is committed
    // only when another source fires.
    if(source == this.texturePanel) {
      this.modified = true;
      this.previewPane.setTexture(this.texturePanel.getTexture());
    } else {
      // Every other source, including the checkbox and Clear, releases the old id's resource and
      // adopts the panel's current selection before acting.
      int selectedId = this.texturePanel.getSelectedId();
      this.docContext.updateResource(268435479, this.currentId, true);
      this.currentId = selectedId;
      if(source == this.ok) {
        this.close();
        // Mode 4 closes first, then sends a one-element id list to resultSink and sets the dialog
        // result to -1; nothing is sent if the fill was never changed.
        if(this.mode == 4) {
          if(!this.modified) {
            return;
          }

          Vector ids = new Vector();
          ids.add(Integer.valueOf(this.currentId));
          this.resultSink.applyChange(ids, 5, 0);
          super.setDialogResult(-1);
        } else {
          this.background.setId(this.currentId);
          this.background.setApplyAll(false);
          // The checkbox exists only in the full layout. State 1 is stored as -1; otherwise a
          // selected box gives 1 and a clear one gives 0.
          if(this.ignoreMasterBox != null) {
            if(this.ignoreMasterBox.getState() == 1) {
              this.background.setIgnoreMaster(-1);
            } else {
              this.background.setIgnoreMaster(this.ignoreMasterBox.isSelected() ? 1 : 0);
            }
          }

          this.background.setFillInfo(this.texturePanel.getFillInfo());
          this.background.setFillMode(this.texturePanel.getFillMode());
          this.host.setBackground(this.background);
        }
      } else if(source == this.applyAllButton) {
        // Reachable only in the full layout, where the checkbox always exists, so there is no null
        // check. It sets the same fields as OK but with apply-all on.
        this.close();
        this.background.setId(this.currentId);
        this.background.setApplyAll(true);
        if(this.ignoreMasterBox.getState() == 1) {
          this.background.setIgnoreMaster(-1);
        } else {
          this.background.setIgnoreMaster(this.ignoreMasterBox.isSelected() ? 1 : 0);
        }

        this.background.setFillInfo(this.texturePanel.getFillInfo());
        this.background.setFillMode(this.texturePanel.getFillMode());
        this.host.setBackground(this.background);
      } else if(source == this.watermarkButton) {
        // The dialog is hidden, not closed, while the modal watermark dialog runs over the
        // document's collected items. Cancelling there shows it again, and confirming either
        // applies a pending mode-4 change or closes this dialog.
        this.setVisible(false);
        ArrayList items = new ArrayList(10);
        DocumentAccess.getInstance().collectItems(this.doc, items);
        this.doc.setMode(0);
        ResultDialog watermarkDialog = (ResultDialog) ComponentFactory.create("g.a4.d.ac.b", this.resultSink.getIMainControl().getMainFrame(), true, this.doc, items, this.resultSink);
        boolean confirmed = watermarkDialog.isConfirmed();
        if(confirmed) {
          if(this.modified && this.mode == 4) {
            Vector ids = new Vector();
            ids.add(Integer.valueOf(this.currentId));
            this.resultSink.applyChange(ids, 5, 0);
          } else {
            this.close();
          }
        } else {
          this.setVisible(true);
        }
      } else if(source == this.clearButton
          && (this.mode == 1 || this.mode == 2)) {
        // Clear empties the panel and blanks the preview; only modes 1 and 2 create this button.
        this.texturePanel.clear();
        this.previewPane.setTexture(null);
      }

    }
  }

  @Override
  public void extraAction() {
    // Runs at teardown: it detaches this dialog as listener from the optional controls and drops
    // its references.
    this.texturePanel.dispose();
    this.texturePanel = null;
    if(this.ignoreMasterBox != null) {
      this.ignoreMasterBox.removeActionListener(this);
      this.ignoreMasterBox = null;
    }

    this.samplePanel = null;
    if(this.applyAllButton != null) {
      this.applyAllButton.removeActionListener(this);
      this.applyAllButton = null;
    }

    if(this.watermarkButton != null) {
      this.watermarkButton.removeActionListener(this);
      this.watermarkButton = null;
    }

    if(this.clearButton != null) {
      this.clearButton.removeActionListener(this);
      this.clearButton = null;
    }

    this.previewPane = null;
    this.docContext = null;
    this.host = null;
    this.background = null;
    if(this.doc != null) {
      this.doc = null;
    }

    // This is the caller's own list, stored by reference in the constructor, so clearing it
    // empties it for the caller too.
    if(this.backgroundList != null) {
      this.backgroundList.clear();
      this.backgroundList = null;
    }

    this.resultSink = null;
  }
}
