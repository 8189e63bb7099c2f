package emo.equ.navigation.constants;

import emo.ebeans.UIConstants;

import java.awt.Color;

/**
 * Codes from different groups overlap in value, so a stored number alone does not say which group
 * it belongs to.
 */
public interface EditorConstants {
  public static final int typeNone = 0; // none
  
  public static final int typeLine = 1; // line
  
  public static final int typeBox = 2; // box
  
  public static final int typeText = 3; // text
  
  public static final int maxLevel = 15; // max level

  /**
   * Shape codes are short and run from 0 to 5 without gaps.
   */
  public static final short shapeNone = 0; // none

  public static final short shapeLine = 1; // line
  
  public static final short shapeArrow = 2; // arrow
  
  public static final short shapeOval = 3; // oval
  
  public static final short shapeRect = 4; // rect
  
  public static final short shapePoly = 5; // poly
  
  /**
   * Alignment has no zero value, so 0 is neither start nor end.
   */
  public static final int alignStart = 1; // align start
  
  public static final int alignEnd = 2; // align end

  /**
   * borderNone and borderSolid are bytes while borderDashed is an int. dashStyle carries the same
   * value 2.
   */
  public static final byte borderNone = 0; // none
  
  public static final byte borderSolid = 1; // solid

  public static final int borderDashed = 2; // dashed

  public static final int dashStyle = 2; // dash style

  public static final int pickNone = 0; // none

  public static final int pickOne = 1; // pick one

  public static final int zoneNone = 0; // none

  public static final int zoneFirst = 1; // zone first

  /**
   * kindZero and kindNone are both 0.
   */
  public static final int kindZero = 0; // zero type

  public static final int kindNone = 0; // none

  public static final int kindOne = 1; // type one

  public static final int kindTwo = 2; // type two

  public static final int levelZero = 0; // level zero

  public static final int levelOne = 1; // level one

  public static final int levelThree = 3; // level three
  
  public static final String defaultClassName = "NewClass"; // default class name
  
  public static final String imageDirectory = "/ScienceEditorImages"; // image directory
  
  public static final String logicalDataDirectory = "/logicalData"; // logical data directory
  
  public static final String customImageDirectory = "/CustomizedSEImages"; // customized image directory
  
  public static final String emptyText = ""; // empty text

  public static final int stateIdle = 0; // idle state
  
  public static final int stateBusy = 1; // busy state
  
  public static final int stateDone = 2; // done state
  
  /**
   * stateLast equals stateDone, so a range over states must include it, e.g. 0 to 2 inclusive.
   */
  public static final int stateLast = 2; // last state value

  /**
   * These are single-bit flags that combine with |. Bits 0x01 and 0x02 are not used here.
   */
  public static final int flagBold = 0x04; // bold flag

  public static final int flagItalic = 0x08; // italic flag

  public static final int flagUnderline = 0x10; // underline flag

  public static final int flagStrike = 0x20; // strike flag

  public static final int flagSuper = 0x40; // super flag

  /**
   * Has the same value, 0x10, as flagUnderline, but is typed short.
   */
  public static final short flagSub = 0x10; // sub flag

  public static final int opNone = 0; // none op

  public static final int opInsert = 1; // insert op

  public static final int opDelete = 2; // delete op

  public static final int optionZero = 0; // option zero

  public static final int optionOne = 1; // option one

  /**
   * Corner codes run from 0 to 15, grip codes from 0 to 12 and edge codes from 0 to 6, all
   * contiguous.
   */
  public static final int cornerZero = 0; // corner zero
  
  public static final int cornerOne = 1; // corner one
  
  public static final int cornerTwo = 2; // corner two
  
  public static final int cornerThree = 3; // corner three
  
  public static final int cornerFour = 4; // corner four
  
  public static final int cornerFive = 5; // corner five
  
  public static final int cornerSix = 6; // corner six
  
  public static final int cornerSeven = 7; // corner seven
  
  public static final int cornerEight = 8; // corner eight
  
  public static final int cornerNine = 9; // corner nine
  
  public static final int cornerTen = 10; // corner ten
  
  public static final int cornerEleven = 11; // corner eleven
  
  public static final int cornerTwelve = 12; // corner twelve
  
  public static final int cornerThirteen = 13; // corner thirteen
  
  public static final int cornerFourteen = 14; // corner fourteen
  
  public static final int cornerFifteen = 15; // corner fifteen

  public static final int gripZero = 0; // grip zero
  
  public static final int gripOne = 1; // grip one
  
  public static final int gripTwo = 2; // grip two
  
  public static final int gripThree = 3; // grip three
  
  public static final int gripFour = 4; // grip four
  
  public static final int gripFive = 5; // grip five
  
  public static final int gripSix = 6; // grip six
  
  public static final int gripSeven = 7; // grip seven
  
  public static final int gripEight = 8; // grip eight
  
  public static final int gripNine = 9; // grip nine
  
  public static final int gripTen = 10; // grip ten
  
  public static final int gripEleven = 11; // grip eleven
  
  public static final int gripTwelve = 12; // grip twelve

  public static final int edgeZero = 0; // edge zero
  
  public static final int edgeOne = 1; // edge one
  
  public static final int edgeTwo = 2; // edge two
  
  public static final int edgeThree = 3; // edge three
  
  public static final int edgeFour = 4; // edge four
  
  public static final int edgeFive = 5; // edge five
  
  public static final int edgeSix = 6; // edge six

  /**
   * Tiers run from 1 to 8, with tierZero declared after them. Ranks start at 1 and have no zero.
   */
  public static final int tierOne = 1; // tier one
  
  public static final int tierTwo = 2; // tier two
  
  public static final int tierThree = 3; // tier three
  
  public static final int tierFour = 4; // tier four
  
  public static final int tierFive = 5; // tier five
  
  public static final int tierSix = 6; // tier six
  
  public static final int tierSeven = 7; // tier seven
  
  public static final int tierEight = 8; // tier eight

  public static final int tierZero = 0; // tier zero

  public static final int rankOne = 1; // rank one
  
  public static final int rankTwo = 2; // rank two
  
  public static final int rankThree = 3; // rank three
  
  public static final int rankFour = 4; // rank four
  
  public static final int rankFive = 5; // rank five

  public static final Color grayLight = new Color(228, 228, 228); // 灰色

  public static final Color accentBlue = new Color(169, 200, 241);

  public static final Color textGray = new Color(88, 88, 88); // 深灰色

  public static final Color textMuted = new Color(100, 100, 100); // 中灰色

  public static final Color highlightBlue = new Color(114, 168, 245); // 浅蓝色

  public static final String shortExtension = "ees"; // 简短扩展名

  /**
   * fileExtension is shortExtension with a leading dot, so keep the two in step.
   */
  public static final String fileExtension = ".ees"; // 文件扩展名

  public static final String symbolFontName = "Symbol"; // 字体名

  public static final String ellipsis = "..."; // 省略号
  
  public static final long baseVersion = 0x01L;

  public static final int iconInset = UIConstants.DPIAdjust(4);

  public static final int iconOffset = UIConstants.DPIAdjust(4);

  /**
   * Every toolbar and menu position subtracts iconInset or iconOffset, so changing either shifts
   * all of them.
   */
  public static final int toolbarLeft = UIConstants.DPIAdjust(52) - iconInset;

  public static final int toolbarTop = UIConstants.DPIAdjust(39) - iconOffset;

  public static final int toolbarRight = UIConstants.DPIAdjust(97) - iconInset;

  public static final int toolbarBottom = UIConstants.DPIAdjust(17) - iconOffset;

  /**
   * The base offset is DPIAdjust(36) when UIConstants.OS_ARCH is 0 and DPIAdjust(24) otherwise,
   * then iconInset is subtracted.
   */
  public static final int menuLeft = UIConstants.DPIAdjust(UIConstants.OS_ARCH == 0 ? 36 : 24) - iconInset;

  public static final int menuTop = UIConstants.DPIAdjust(24) - iconOffset;

  public static final int toolSize = UIConstants.DPIAdjust(16);

  public static final int rowSize = UIConstants.DPIAdjust(20);

  public static final int columnSize = UIConstants.DPIAdjust(20);

  public static final int gutterSize= UIConstants.DPIAdjust(30);

  public static final int modeAlpha = 0; // 模式 Alpha

  public static final int modeBeta = 1; // 模式 Beta

  public static final int modeGamma = 2; // 模式 Gamma

  public static final int directionZero = 0; // 方向 zero

  public static final int directionOne = 1; // 方向 one

  public static final int anchorZero = 0; // 锚点 zero

  public static final int anchorOne = 1; // 锚点 one

  public static final int slotZero = 0; // 槽位 zero

  public static final int slotOne = 1; // 槽位 one

  public static final int slotTwo = 2; // 槽位 two

  public static final int slotThree = 3; // 槽位 three

  public static final long idleTimeout = 23L;

  public static final long maxTimeout = 24L;

  public static final int onFlag = 1; // on 标志

  public static final int offFlag = 0; // off 标志

  /**
   * This value is negative, so it differs from any non-negative index.
   */
  public static final int noneIndex = -1; // none index
}
