/*
 * DPI-scaled sizes for a dialog layout: overall size, margins, title, button row and footer
 * heights, side width and paddings, plus three kind codes 0 to 2.
 */
package emo.equ.navigation.constants;

import emo.ebeans.UIConstants;

public interface DialogLayout {
  public static final int dialogWidth = UIConstants.DPIAdjust(673);
  
  public static final int dialogHeight = UIConstants.DPIAdjust(438);
  
  public static final int dialogMargin = UIConstants.DPIAdjust(15);

  public static final int contentHeight = UIConstants.DPIAdjust(415);

  public static final int titleHeight = UIConstants.DPIAdjust(20);

  public static final int buttonRowHeight = UIConstants.DPIAdjust(35);

  public static final int footerHeight = UIConstants.DPIAdjust(45);

  public static final int sideWidth = UIConstants.DPIAdjust(75);

  public static final int padding = UIConstants.DPIAdjust(10);

  public static final int innerPadding = padding;

  /**
   * Unlike the other sizes, not passed through DPIAdjust, so it stays 10 pixels at any scale.
   */
  public static final int rowGap = 10;
  public static final int buttonWidth = UIConstants.DPIAdjust(80);
  public static final int buttonHeight = UIConstants.DPIAdjust(80);
  public static final int iconGap = UIConstants.DPIAdjust(12);

  public static final int kindFirst = 0;
  public static final int kindSecond = 1;
  public static final int kindThird = 2;
}
