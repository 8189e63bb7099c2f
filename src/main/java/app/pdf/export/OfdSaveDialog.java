/*
 * Shows a dialog that collects an output path and export options for writing a ChartDocument as an
 * OFD file. Each constructor builds the components, lays them out, then binds listeners and fills
 * in a default path, in that order, because layout and binding use the components just built.
 * Pressing OK runs validateOutput, which checks the path, the folder and any existing file. Only
 * on success does it record outputFile and the option values in res before the dialog closes.
 * Callers then read getResults and getOutputPath; getResults stays null unless the last OK press
 * passed validation.
 */
package app.pdf.export;

import emo.doors.ChartDocument;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.MoreButton;
import emo.ebeans.UIConstants;
import emo.enative.ENativeMethods;
import emo.system.MessageBox;
import emo.system.IconLoader;
import emo.system.AppContext2;

import app.ui.CommonMetrics;
import app.layout.panel.PanelConstants;
import app.layout.sizes.ScreenConstants;

import app.io.dialog.open.CertFileFilter;
import app.file.chooser.common.EioConstants;
import app.io.dialog.save.FileChooserDialog;
import app.output.font.FontEmbedSettings;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class OfdSaveDialog extends EDialog implements ActionListener {
   private static final String ofd = ".ofd";
   private ChartDocument doc;
   private ETitle title;
   private ETextField path;
   private EButton browse;
   private MoreButton more;
   private MoreButton token;
   private EPanel morePanel;
   // [0] 文档信息, [1] 语义标引结构, [2] 嵌入字体
   private Object[] res;
   private ECheckBox moreCheck;
   /**
    * Static, so the value init returns is carried across instances of this dialog.
    */
   private static int layoutH = 0;
   private Image icon = IconLoader.getImage(1085, false);
   private Image bigIcon = IconLoader.getImage(1133, false);
   private String outputFile;
   private LayoutMetrics layoutMetrics = new LayoutMetrics(this);
   private EPanel contentPanel;
   /**
    * True only when the document's mode is 1. It decides whether the semantic checkbox is created,
    * laid out and read into res[1].
    */
   private boolean semanticIndex;
   private ECheckBox docInfoCheck;
   private ECheckBox semanticCheck;
   private ECheckBox embedFontCheck;
   private int fontMode;
   private ETitle step;

   public OfdSaveDialog(Frame owner, ChartDocument doc, boolean modal) {
      super(owner, modal);
      this.doc = doc;
      this.semanticIndex = doc.getMode() == 1 ? true : false;
      this.initComponents();
      this.layoutDialog();
      this.bindEvents();
   }

   public OfdSaveDialog(Dialog owner, ChartDocument doc, boolean modal) {
      super(owner, modal);
      this.doc = doc;
      this.semanticIndex = doc.getMode() == 1 ? true : false;
      this.initComponents();
      this.layoutDialog();
      this.bindEvents();
   }

   private void initComponents() {
      this.setTitle("\u8f93\u51fa\u4e3a OFD 文件");
      this.contentPanel = new EPanel();
      this.panel.add(this.contentPanel);
      // The title width is the print column width less the row-height value, which also offsets
      // its x position in layoutDialog.
      this.title = new ETitle("\u4fdd\u5b58\u5230(T)", this.layoutMetrics.getPrintColumnWidth() - this.layoutMetrics.getRowHeightValue());
      this.title.setMnemonic('T');
      this.path = new ETextField(null, 0);
      this.browse = new EButton("\u6d4f\u89c8(B)...", 'B');
      this.ok = new EButton("\u786e\u5b9a");
      this.cancel = new EButton("\u53d6\u6d88");
      this.initOptions();
   }

   private void initOptions() {
      this.title = new ETitle("\u4fdd\u5b58\u5230(T)", this.layoutMetrics.getPrintColumnWidth() - this.layoutMetrics.getRowHeightValue());
      this.title.setMnemonic('T');
      this.path = new ETextField((String)null, 0);
      this.browse = new EButton("\u6d4f\u89c8(B)...", 'B');
      this.step = new ETitle("\u8f93\u51fa\u9009\u9879", this.layoutMetrics.getPrintColumnWidth() - this.layoutMetrics.getRowHeightValue());
      this.docInfoCheck = new ECheckBox("\u6587\u6863\u4fe1\u606f(D)", true, 'D');
      // embedFontCheck stays null when fontMode is 0 and starts checked only when fontMode is 2.
      // semanticCheck exists only when semanticIndex is true. layoutDialog and validateOutput test
      // these same conditions before touching either box.
      this.fontMode = FontEmbedSettings.getEmbedMode();
      if(this.fontMode!=0)
      {
      this.embedFontCheck = new ECheckBox("\u5d4c\u5165\u5b57\u4f53",this.fontMode==2, 'H');
      }
      if(this.semanticIndex){
         this.semanticCheck = new ECheckBox("\u8bed\u4e49\u6807\u5f15\u7ed3\u6784", true, 'C');
      }
   }

   private void layoutDialog() {
      int w = this.layoutMetrics.getPrintColumnWidth();
      // The total height reserves a button row. contentPanel gets h less one small icon size and
      // one thin border, and OK and Cancel sit in panel at h less one small icon size.
      int h = PanelConstants.CONTENT_HEIGHT + 2 * CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.THIN_BORDER;
      layoutH = this.init(layoutH, w, h);
      this.contentPanel.setBounds(0, 0, w, h - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.THIN_BORDER);
      int x = this.layoutMetrics.getRowHeightValue() + CommonMetrics.HAIRLINE;
      int y = PanelConstants.TOP_MARGIN;
      this.title.added(this.contentPanel, x, y);
      x = CommonMetrics.HAIRLINE;
      Dimension bSize = this.browse.getPreferredSize();
      bSize.height = 0;
      y += CommonMetrics.ITEM_SPACING;
      // Browse is placed first against the right edge, with a hairline on each side. The path
      // field's width is then taken from browse.getX() less three line offsets, so the field
      // stretches up to the button.
      int tempX = w - bSize.width - x - CommonMetrics.HAIRLINE;
      this.browse.added(this.contentPanel, tempX, y);
      Dimension pSize = this.path.getPreferredSize();
      this.path.setPreferredSize(new Dimension(this.browse.getX() - 3 * CommonMetrics.LINE_OFFSET, pSize.height));
      this.path.added(this.contentPanel, x, y);
      y += CommonMetrics.CELL_SPACING + CommonMetrics.LINE_OFFSET;
      // Half the inner width. The embed-font box starts here on the same row as the document-info
      // box, and the semantic box drops to the next row.
      int midPoint = (this.layoutMetrics.getPrintColumnWidth() - 2 * CommonMetrics.HAIRLINE) / 2;
      int checkBoxStartX = x;
      this.step.added(this.contentPanel, checkBoxStartX, y);
      y += CommonMetrics.ITEM_SPACING;
      this.docInfoCheck.added(this.contentPanel, checkBoxStartX, y);
      if(this.embedFontCheck != null) {
         this.embedFontCheck.added(this.contentPanel,midPoint,y);
      }
      if(this.semanticIndex) {
         y += CommonMetrics.ROW_SPACING_B;
         this.semanticCheck.added(this.contentPanel, x, y);
      }
      y = h - CommonMetrics.ICON_SIZE_SMALL;
      tempX = w - this.cancel.getPreferredSize().width - x;
      this.cancel.added(this.panel, tempX, y);
      bSize = this.ok.getPreferredSize();
      // Cancel is added before OK because OK's x is derived from cancel.getX(), leaving one line
      // offset between them.
      tempX = this.cancel.getX() - bSize.width - CommonMetrics.LINE_OFFSET;
      this.ok.added(this.panel, tempX, y);
   }

   private void bindEvents() {
      this.setDefaultFocus(this.ok);
      this.browse.addActionListener(this);
      if (this.more != null) {
         this.more.addActionListener(this);
      }

      this.ok.addActionListener(this);
      this.cancel.addActionListener(this);
      this.title.labelFor(this.path);
      this.addMnemonics();
      // The default path is the application's output directory joined with the document id plus
      // ".ofd", made absolute; an id of report gives report.ofd in that directory.
      String base = this.doc.getApplication().getOutputDirectory();
      String output = (new File(base, this.doc.getDocumentId() + ".ofd")).getAbsolutePath();
      this.path.setText(output);
   }

   public void actionPerformed(ActionEvent e) {
      Object s = e.getSource();
      if (s == this.browse) {
         this.browseForFile();
      } else if (s == this.ok) {
         this.confirm();
      } else if (s == this.cancel) {
         this.close();
      }

   }

   /**
    * Walks the direct children of panel from last to first and registers the mnemonic of each
    * ELabel, EButton or ECheckBox with EBeanUtilities.
    */
   private void addMnemonics() {
      int i = this.panel.getComponentCount();

      ELabel label;
      while(i-- > 0) {
         Component c = this.panel.getComponent(i);
         if (c instanceof ELabel) {
            label = (ELabel)c;
            EBeanUtilities.add(this, c, label.getMnemonic());
         } else if (c instanceof EButton) {
            EButton button = (EButton)c;
            EBeanUtilities.add(this, c, button.getMnemonic());
         } else if (c instanceof ECheckBox) {
            ECheckBox checkBox = (ECheckBox)c;
            EBeanUtilities.add(this, c, checkBox.getMnemonic());
         }
      }

      if (this.morePanel != null) {
         i = this.morePanel.getComponentCount();

         // The labelled nested loops form one countdown over morePanel's children, doing the same
         // registration. break scan leaves both loops once the counter passes zero.
         scan:
         while(true) {
            while(true) {
               if (i-- <= 0) {
                  break scan;
               }

               Component c = this.morePanel.getComponent(i);
               if (c instanceof ELabel) {
                  label = (ELabel)c;
                  EBeanUtilities.add(this, c, label.getMnemonic());
               } else if (c instanceof EButton) {
                  EButton b = (EButton)c;
                  EBeanUtilities.add(this, c, b.getMnemonic());
               } else if (c instanceof ECheckBox) {
                  ECheckBox cb = (ECheckBox)c;
                  EBeanUtilities.add(this, c, cb.getMnemonic());
               }
            }
         }
      }

   }

   private void browseForFile() {
      // The chooser opens at the current path text. A null selection leaves the field unchanged,
      // and the chooser is disposed on both paths.
      FileChooserDialog c = new FileChooserDialog(AppContext2.getFrame(this), this, this.path.getText(), false);
      c.addFilter(new CertFileFilter("ofd", "开放式版式文档"));
      c.addFilter(new CertFileFilter("*", "所有文件"));
      c.setApproveText("保存(S)", 'S');
      if (UIConstants.OS == 1) {
         c.extraControl.added(c.contentPanel, ScreenConstants.LEFT_MARGIN, UIConstants.DPIAdjust(48) + CommonMetrics.HALF_BORDER + EioConstants.CONTROL_OFFSET);
      }

      c.setMultiSelectionEnabled(false);
      c.show();
      File file = c.getSelectedFile();
      if (file != null) {
         String name = file.getAbsolutePath();
         // Same suffix rule as validateOutput, so after a pick the field shows a name ending in
         // .ofd.
         if (!name.endsWith(".ofd")) {
            name = name + ".ofd";
         }

         this.path.setText(name);
      }

      c.disposeChooser();
   }

   private boolean validateOutput() {
      // A fresh three-slot array; slots for options whose checkbox does not exist stay null.
      this.res = new Object[3];
      String convertFile = this.path.getText();
      if (!convertFile.endsWith(".ofd")) {
         convertFile = convertFile + ".ofd";
      }

      File outputFile = new File(convertFile);
      String[] ss;
      // Splits on backslashes when any are present, otherwise on slashes, and rejects any segment
      // holding a reserved character such as *, ?, |, < or >. The colon test covers only the last
      // segment, so C:\docs\a.ofd passes its C: segment, while a name like a:b.ofd fails.
      if (convertFile.indexOf("\\") > -1) {
         ss = convertFile.split("\\\\");
      } else {
         ss = convertFile.split("/");
      }

      for(int i = 0; i < ss.length; ++i) {
         if (ss[i].indexOf("*") != -1 || ss[i].indexOf("\"") != -1 || ss[i].indexOf("?") != -1 || ss[i].indexOf("|") != -1 || ss[i].indexOf("<") != -1 || ss[i].indexOf(">") != -1 || ss[i].indexOf("/") != -1 || ss[i].indexOf("\\\\") != -1) {
            MessageBox.showCode(this, "e11015");
            this.path.requestFocus();
            return false;
         }
      }

      if (ss[ss.length - 1].indexOf(":") != -1) {
         MessageBox.showCode(this, "e11015");
         this.path.requestFocus();
         return false;
      } else {
         // The file name is cut at its dots, and ss[0] is the part before the first one, e.g.
         // a.b.ofd gives a. An empty base such as .ofd leads to e10860.
         ss = ss[ss.length - 1].split("\\.");
         File parentFile = outputFile.getParentFile();
         File file = null;
         String filePath;
         // A null or nonexistent parent folder, as with a bare name that has no folder part, is
         // rejected with w11310.
         if (parentFile != null && parentFile.exists()) {
            if (ss[0] != null && ss[0].length() != 0) {
               try {
                  filePath = parentFile.getPath();
                  if (filePath.equals("\\")) {
                     MessageBox.showCode(this, "w11310");
                     this.path.requestFocus();
                     return false;
                  }

                  // 检查目录是否可写
                  file = File.createTempFile("temp", "eio", outputFile.getParentFile());
                  // The probe file is deleted at once; only whether createTempFile succeeded
                  // matters.
                  file.delete();
               } catch (IOException ex) {
                  MessageBox.showCode(this, "w11310");
                  this.path.requestFocus();
                  return false;
               }

               // When OS is 1, the native allowName check alone decides. Otherwise a parent path
               // over 246 characters or a full path over 256 is rejected. This is one else-if
               // chain, so the length limits never apply when OS is 1.
               if (UIConstants.OS == 1) {
                  if (ENativeMethods.allowName(filePath, ss[0]) == 0) {
                     MessageBox.showCodeChoice(this, "c10621", convertFile, "");
                     this.path.requestFocus();
                     return false;
                  }
               } else if (filePath.length() > 246) {
                  MessageBox.showCodeOnly("w11637");
                  this.path.requestFocus();
                  return false;
               } else if (convertFile.length() > 256) {
                  MessageBox.showCodeChoice(this, "c10621", convertFile, "");
                  this.path.requestFocus();
                  return false;
               }

               // For an existing file, the user must answer the overwrite prompt with choice 0 to
               // go on. The file is then opened in rw mode only to test that it can be written,
               // and closed in finally. rw mode does not truncate, so its content is untouched.
               if (outputFile.exists()) {
                  if (MessageBox.showCodeChoice(this, "w50041", outputFile.getName(), "") != 0) {
                     this.path.requestFocus();
                     return false;
                  }

                  RandomAccessFile raf = null;

                  try {
                     raf = new RandomAccessFile(outputFile, "rw");
                  } catch (IOException ex) {
                     MessageBox.showCodeDetail("w10851", outputFile.getPath(), "");
                     this.path.requestFocus();
                     return false;
                  } finally {
                     try {
                        if (raf != null) {
                           raf.close();
                           raf = null;
                        }
                     } catch (Exception ex) {
                        return false;
                     }

                  }
               }

               // Reached only after every check passes. res[0] always gets the document-info state
               // as a Boolean; res[2] and res[1] are set only when their checkbox exists.
               this.outputFile = outputFile.getAbsolutePath();
               this.res[0] = this.docInfoCheck.isSelected();
               if(this.embedFontCheck!=null)
               {
               this.res[2]=this.embedFontCheck.isSelected();
               }
               if(this.semanticIndex)
               {
                  this.res[1]=this.semanticCheck.isSelected();
               }
               return true;
            } else {
               MessageBox.showCode(this, "e10860");
               this.path.requestFocus();
               return false;
            }
         } else {
            MessageBox.showCode(this, "w11310");
            this.path.requestFocus();
            return false;
         }
      }
   }

   /**
    * On failure the dialog stays open and res is cleared, so getResults returns null.
    */
   private void confirm() {
      if (this.validateOutput()) {
         this.close();
      } else {
         this.res = null;
      }

   }

   public Object[] getResults() {
      return this.res;
   }

   public String getOutputPath() {
      return this.outputFile;
   }

   /**
    * Detaches this dialog from each button it listens to, flushes both icons and drops the
    * component and metrics references. When morePanel is set, moreCheck must be non-null as well.
    */
   @Override
   protected void extraAction() {
      this.browse.removeActionListener(this);
      if (this.more != null) {
         this.more.removeActionListener(this);
      }

      this.ok.removeActionListener(this);
      this.cancel.removeActionListener(this);
      this.browse = null;
      this.more = null;
      this.ok = null;
      this.cancel = null;
      this.title = null;
      this.path = null;
      this.icon.flush();
      this.bigIcon.flush();
      this.icon = null;
      this.bigIcon = null;
      this.layoutMetrics = null;
      if (this.morePanel != null) {
         if (this.token != null) {
            this.token.removeActionListener(this);
         }

         this.moreCheck.removeActionListener(this);
         this.token = null;
         this.morePanel = null;
         this.moreCheck = null;
      }

   }
}
