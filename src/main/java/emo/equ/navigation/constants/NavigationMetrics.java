/*
 * DPI-scaled sizes NavigationPanel uses for its header, expand icon, close box and title label.
 * labelLeft, expandedHeight and closeSize all equal headerHeight, so the title strip, the close
 * box square and the label's left inset stay the same size.
 */
package emo.equ.navigation.constants;

import emo.ebeans.UIConstants;

/** Navigation panel sizing */
public interface NavigationMetrics {
  public static final int buttonSize = UIConstants.DPIAdjust(44);
  public static final int panelWidth = UIConstants.DPIAdjust(200);
  public static final int smallGap = UIConstants.DPIAdjust(5);
  
  public static final int iconLeft = smallGap + UIConstants.DPIAdjust(2) - 2;
  public static final int iconTop = smallGap + UIConstants.DPIAdjust(2) - 2;
  public static final int iconPad = UIConstants.DPIAdjust(2) + 3;
  public static final int iconSize = UIConstants.DPIAdjust(4) + 6;
  public static final int menuWidth = UIConstants.DPIAdjust(150);
  
  public static final int headerHeight = UIConstants.DPIAdjust(20);
  public static final int labelLeft = headerHeight;
  public static final int expandedHeight = headerHeight;
  public static final int closeSize = expandedHeight;

  /**
   * The close cross spans from width - crossStart to width - crossEnd on x, and between crossEnd
   * and crossStart on y.
   */
  public static final int crossStart = UIConstants.DPIAdjust(13);
  public static final int crossEnd = UIConstants.DPIAdjust(7);
  
  public static final int maxWidth = UIConstants.DPIAdjust(200);
  public static final int colorLimit = UIConstants.DPIAdjust(254);
}
