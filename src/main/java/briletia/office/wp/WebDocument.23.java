package briletia.office.wp;
import app.doc.model.data.DocAttrs;
import app.doc.model.data.DocumentCore;
import app.layout.frame.FrameSettings;
import app.layout.frame.ParaFlags;
import app.layout.frame.ParagraphSettings;
import app.ui.dialog.EditorDialog;
import app.ui.format.FormatLabels;
import app.util.StyleIndexMap;
import app.wpcore.attr.DocPropertyReader;
import app.wpcore.attr.StyleAttrs;
import emo.doors.ChartDocument;
import emo.doors.StyleTable;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import briletia.interfaces.wp.IWebDocument;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {

	public ChartDocument auxSheet;

	private DocumentCore doc;
	private DocPropertyReader asm;

	private float trueFontSize;// 字体的实际大小
	private float fontSpace;// 字体的间距

	private DocAttrs styleAttr;
	private boolean isStyle;

	private StyleTable stylesTable;
	private StyleIndexMap pStyleIndexs;

	private float normalTrueFontSize = 10.5f;
	private float normalFontSpace;

	private int gridType;
	private float lineSpan;
	private float charSpan;

	private FrameSettings tableFrame;

	private boolean isWrap;

	/**
	 * Fills map with paragraph properties, mostly in points times 20. Any exception is reported
	 * and not thrown, so map may be left partly filled.
	 */
	private void processParaAttr(HashMap map, DocAttrs attrs, boolean isRead) {
		try {
			short[] paraAttr = attrs.getAttributes(doc);
			// 图文框属性
			if ((!isRead && ParaFlags.hasAttribute(attrs.getOwnAttributes(), 32654))
					|| (isRead && !isWrap) && (tableFrame != null)) {
				FrameSettings para = tableFrame != null ? tableFrame : ((ParagraphSettings) asm).getFrame(attrs);
				if (para != null) {
					HashMap framePr = new HashMap();
					map.put("framePr", framePr);
					int type = para.getWidthType();
					if (type == 0)
						framePr.put("w", 0);
					else {
						// Width 0 means automatic. Otherwise 72pt becomes 1440.
						framePr.put("w", (int) (para.getWidth() * 20));
					}
					type = para.getHeightRule();
					if (type == 0)
						framePr.put("hRule", 0);
					else if (type == 1)
						framePr.put("h", (int) (para.getHeight() * 20));
					else {
						framePr.put("hRule", "exact");
						framePr.put("h", (int) (para.getHeight() * 20));
					}

					float value = para.getHorizontalSpace();
					if (value > 0)
						framePr.put("hSpace", (int) (value * 20));

					value = para.getVerticalSpace();
					if (value > 0)
						framePr.put("vSpace", (int) (value * 20));

					type = para.getWrapType();
					if (type == 0)
						framePr.put("wrap", "notBeside");
					else
						framePr.put("wrap", "around");

					int ival = para.getVerticalAnchor();
					// Anchor codes outside 0 to 2 fall back to 2.
					if (ival < 0 || ival > 2)
						ival = 2;
					framePr.put("vAnchor", FormatLabels.ANCHORS[ival]);
					ival = para.getHorizontalAnchor();
					if (ival < 0 || ival > 2)
						ival = 2;
					framePr.put("hAnchor", FormatLabels.ANCHORS[ival]);

					ival = para.getHorizontalPosition();
					// Positions from 2147483642 to 2147483646 are alignment codes, not offsets.
					// The index is 2147483646 - ival, so 2147483646 gives X_ALIGNS[0] and
					// 2147483642 gives index 4. Integer.MAX_VALUE itself is excluded. Any other
					// positive value is written as ival / 5 + 1, so 100 becomes 21.
					if (ival >= 2147483642 && ival < 2147483647) {// 水平对齐
						framePr.put("xAlign", FormatLabels.X_ALIGNS[(int) (2147483646 - ival)]);
					} else if (ival > 0)
						framePr.put("x", ((int) ival / 5 + 1));

					ival = para.getVerticalPosition();
					if (ival >= 2147483642 && ival < 2147483647) {// 垂直对齐
						framePr.put("yAlign", FormatLabels.Y_ALIGNS[(int) (2147483646 - ival)]);
					} else if (ival > 0)
						framePr.put("y", ((int) ival / 5 + 1));
				}
			} else if (ParaFlags.hasAttribute(styleAttr.getOwnAttributes(), 32654)) {
				FrameSettings para = ((ParagraphSettings) asm).getFrame(styleAttr);
				if (para != null) {
					HashMap framePr = new HashMap();
					map.put("framePr", framePr);
					framePr.put("w", 0);
					framePr.put("hRule", "auto");
					framePr.put("vAnchor", FormatLabels.ANCHORS[0]);
					framePr.put("hAnchor", FormatLabels.ANCHORS[2]);
					framePr.put("xAlign", FormatLabels.X_ALIGNS[0]);
					framePr.put("yAlign", "inline");
				}
			}

			boolean isNumberSet = false;
			if (ParaFlags.hasAttribute(paraAttr, -10)
					|| ParaFlags.hasAttribute(paraAttr, -54)
					|| (ParaFlags.hasAttribute(paraAttr, -312) && asm.isNumberingRemoved(paraAttr) && !asm
							.isNumberingDisabled(styleAttr))) {
				int listID = asm.getListId(attrs);
				// Numbering is written only when the list exists in auxSheet and is not removed on
				// the paragraph. The level is clamped to 0 to 8.
				if (listID >= 0 && auxSheet.getObject(52, listID) != null
						&& !asm.isNumberingRemoved(paraAttr)) {
					isNumberSet = true;
					int nLevel = asm.getListLevel(paraAttr);
					if (nLevel < 0 || nLevel > 8)
						nLevel = 0;

					map.put("ilvl", nLevel);
					// numId is the list index plus one, so list 0 becomes numId 1. numId 0 is
					// written only when the list comes from the style and the paragraph's own list
					// does not apply.
					map.put("numId", listID + 1);
				} else if (!asm.isNumberingDisabled(styleAttr)) {
					listID = asm.getListId(styleAttr);
					if (listID >= 0 && auxSheet.getObject(52, listID) != null) {
						isNumberSet = true;
						map.put("numId", 0);
						map.put("ilvl", 0);
					}
				}
			}

			short[] fontattr = asm.getFontAttributes(attrs);
			boolean top = asm.isBorderTop(fontattr);
			boolean bdl = false, bdr = false, bdt = false, bdb = false;
			boolean bdbetween = false;
			ArrayList bLeft = null, bRight = null, bTop = null, bBottom = null;

			bdl = ParaFlags.hasAttribute(paraAttr, 47);
			bdr = ParaFlags.hasAttribute(paraAttr, 49);
			bdt = ParaFlags.hasAttribute(paraAttr, 48);
			bdb = ParaFlags.hasAttribute(paraAttr, 50);

			bdbetween = ParaFlags.hasAttribute(paraAttr, 151);

			// 只有段间边框时，四边边框都写出
			if (!bdl && !bdr && !bdt && !bdb && bdbetween) {
				bdl = bdr = bdt = bdb = true;
			}

			if (bdl) {
				short[] border = asm.getLeftBorder(paraAttr);
				bLeft = new ArrayList();
				WPUtils.processBorderAttr(bLeft, border, asm.getFontLeftBorder(fontattr, true), top, false, asm);
			}
			if (bdr) {
				short[] border = asm.getRightBorder(paraAttr);
				bRight = new ArrayList();
				WPUtils.processBorderAttr(bRight, border, asm.getFontRightBorder(fontattr, true), top, false, asm);
			}
			if (bdt) {
				short[] border = asm.getTopBorder(paraAttr);
				bTop = new ArrayList();
				WPUtils.processBorderAttr(bTop, border, asm.getFontTopBorder(fontattr, true), top, false, asm);
			}
			if (bdb) {
				short[] border = asm.getBottomBorder(paraAttr);
				bBottom = new ArrayList();
				WPUtils.processBorderAttr(bBottom, border, asm.getFontBottomBorder(fontattr, true), top, false, asm);
			}

			if (bdl || bdr || bdt || bdb || bdbetween) {
				HashMap pBdr = new HashMap();
				map.put("pBdr", pBdr);

				// The side keys are not in reading order: left is "1", right is "0", top is "3"
				// and bottom is "2". Whatever reads pBdr must use the same mapping.
				if (bLeft != null) {
					pBdr.put("1", bLeft);
				}
				if (bRight != null) {
					pBdr.put("0", bRight);
				}
				if (bTop != null) {
					pBdr.put("3", bTop);
				}
				if (bBottom != null) {
					pBdr.put("2", bBottom);
				}
			}

			// 底纹
			if (ParaFlags.hasAttribute(paraAttr, 154)) {
				short[] background = asm.getShading(attrs);
				WPUtils.processShadingAttr(asm, map, background);
			}

			processTab(map, attrs);// 制表位

			boolean isSpace = false;
			Integer before = null, after = null, beforeLines = null, afterLines = null, beforeAuto = null, afterAuto = null, line = null;
			String lineRule = null;
			// A negative spacing is clamped to 0. Line-based spacing is stored in hundredths of a
			// line, so 1.5 lines gives beforeLines 150. A style also stores that value in before,
			// while a paragraph converts it, giving 1.5 * 12 * 20 = 360 on a grid-less page.
			if (ParaFlags.hasAttribute(paraAttr, -324)) {// 设置段前间距
				isSpace = true;
				float value = asm.getSpaceBefore(attrs);
				if (value < 0.0f)
					value = 0.0f;
				if (asm.isSpaceBeforeInLines(attrs)) {// 按行计算段前间距
					beforeLines = (int) (value * 100);
					if (isStyle) {
						before = beforeLines;
					} else
						before = Math.round(value * getLine2PointUnitForSpace()
								* 20);
				} else {
					before = (int) (value * 20);
					// Writing beforeLines 0 keeps a line-based value from the style from
					// overriding the point value set on the paragraph.
					if (asm.isSpaceBeforeInLines(styleAttr))
						beforeLines = 0;
				}
			}
			if (ParaFlags.hasAttribute(paraAttr, -323)) {// 设置段后间距
				isSpace = true;
				float value = asm.getSpaceAfter(attrs);
				if (value < 0.0f)
					value = 0.0f;
				if (asm.isSpaceAfterInLines(attrs)) {// 按行计算段后间距
					afterLines = (int) (value * 100);
					if (isStyle) {
						after = afterLines;
					} else
						after = Math.round(value * getLine2PointUnitForSpace()
								* 20);
				} else {
					after = (int) (value * 20);
					if (asm.isSpaceAfterInLines(styleAttr))
						afterLines = 0;
				}
			}
			if (ParaFlags.hasAttribute(paraAttr, -309)) {// 设置段前自动间距
				isSpace = true;
				if (asm.isAutoSpaceBefore(attrs))
					beforeAuto = 1;
			}
			if (ParaFlags.hasAttribute(paraAttr, -308)) {// 设置段后自动间距
				isSpace = true;
				if (asm.isAutoSpaceAfter(attrs))
					afterAuto = 1;
			}
			if (ParaFlags.hasAttribute(paraAttr, -322)
					|| ParaFlags.hasAttribute(paraAttr, -321)) {// 设置行距
				isSpace = true;
				int ln = asm.getLineSpacingRule(attrs);
				float ld = asm.getLineSpacing(attrs);
				// Line values are in 240ths of a line for "auto": single is 240, 1.5 is 360 and
				// double is 480. A multiple of 1.25 gives 300. The atLeast and exact rules store
				// points times 20.
				if (ln == (byte) 1) {	// 1.5倍行距
					lineRule = "auto";
					line = 24 * 15;
				} else if (ln == (byte) 2) {	// 二倍行距
					lineRule = "auto";
					line = 32 * 15;
				} else if (ln == (byte) 3) {	// 最小值
					lineRule = "atLeast";
					line = (int) (ld * 20);
				} else if (ln == (byte) 4) {	// 固定值
					lineRule = "exact";
					line = (int) (ld * 20);
				} else if (ln == (byte) 5) {	// 多倍行距
					lineRule = "auto";
					line = Math.round(ld * 240);
				} else {	// 单倍行距
					lineRule = "auto";
					line = 24 * 10;
				}
			}

			// Spacing keys appear only when at least one spacing attribute is set on the
			// paragraph.
			if (isSpace) {

				if (beforeLines != null)
					map.put("beforeLines", beforeLines);
				if (before != null) {
					map.put("before", before);
				}
				if (beforeAuto != null) {
					map.put("beforeAutospacing", beforeAuto);
				}

				if (afterLines != null)
					map.put("afterLines", afterLines);
				if (after != null) {
					map.put("after", after);
				}
				if (afterAuto != null) {
					map.put("afterAutospacing", afterAuto);
				}

				if (line != null) {
					map.put("_Line", line);
				}
				if (lineRule != null)
					map.put("lineRule", lineRule);
			}

			boolean isIndent = false;
			Integer left = null, leftChars = null, right = null, rightChars = null, hangingT = null, hangingC = null, firstT = null, firstC = null;
			if (ParaFlags.hasAttribute(paraAttr, -326)) {// 段落右缩进
				isIndent = true;
				float value = asm.getRightIndent(attrs);
				if (asm.isRightIndentInChars(attrs)) {
					rightChars = (int) (value * 100);
					if (isStyle) {
						right = rightChars;
					} else
						right = Math.round(value * getChar2PointUnitForIndent()
								* 20);
				} else {
					right = (int) (value * 20);
					if (asm.isRightIndentInChars(styleAttr))
						rightChars = 0;
				}
			}

			// The left indent is only captured here. It is written later because a hanging indent
			// is added to it, for example 21pt left and 21pt hanging give 420 + 420 = 840.
			boolean isFirstLine = false, isFCharUnit = false;
			float firstSize = 0;
			if (ParaFlags.hasAttribute(paraAttr, -327)) {// 左缩进
				isFirstLine = true;
				isFCharUnit = asm.isLeftIndentInChars(attrs);
				firstSize = asm.getLeftIndent(attrs);
			}

			if (ParaFlags.hasAttribute(paraAttr, -325)) {// 特殊缩进（首行或悬挂）
				isIndent = true;
				boolean chars = asm.isSpecialIndentInChars(attrs);
				float value = asm.getSpecialIndent(attrs);
				int iesr = asm.getSpecialIndentType(attrs);
				if (iesr == 2) {// 悬挂缩进
					if (chars) {
						hangingC = (int) (value * 100);
						if (isStyle) {
							hangingT = hangingC;
						} else
							hangingT = (int) (value
									* getChar2PointUnitForSpecial() * 20);
						if (isFirstLine) {// 左缩进
							if (isFCharUnit) {
								leftChars = (int) (firstSize * 100);
								if (isStyle) {
									left = leftChars + hangingT;
								} else
									left = Math
											.round(firstSize
													* getChar2PointUnitForIndent()
													* 20)
											+ hangingT;
							} else {
								left = (int) (firstSize * 20) + hangingT;
								if (asm.isLeftIndentInChars(styleAttr))
									leftChars = 0;
							}
						} else {
							left = hangingT;
							if (asm.isLeftIndentInChars(styleAttr))
								leftChars = 0;
						}
					} else {
						hangingT = (int) (value * 20);
						if (asm.isSpecialIndentInChars(styleAttr))
							firstC = 0;
						if (isFirstLine) {// 左缩进
							if (isFCharUnit) {
								leftChars = (int) (firstSize * 100);
								if (isStyle) {
									left = leftChars + hangingT;
								} else
									left = Math
											.round(firstSize
													* getChar2PointUnitForIndent()
													* 20)
											+ hangingT;
							} else {
								left = (int) (firstSize * 20) + hangingT;
								if (asm.isLeftIndentInChars(styleAttr))
									leftChars = 0;
							}
						} else if (isNumberSet) {
							left = (int) (asm.getLeftIndent(attrs) * 20)
									+ hangingT;
							if (asm.isLeftIndentInChars(styleAttr))
								leftChars = 0;
						} else {
							// With no own left indent and no numbering, the left indent is taken
							// from the style, so the hanging offset is added to the style's
							// indent.
							firstSize = asm.getLeftIndent(styleAttr);
							if (asm.isLeftIndentInChars(styleAttr)) {
								if (isStyle) {
									left = (int) (firstSize * 100)
											+ hangingT;
								} else
									left = Math
											.round(firstSize
													* getChar2PointUnitForIndent()
													* 20)
											+ hangingT;
							} else {
								left = (int) (firstSize * 20) + hangingT;
							}
						}
					}
				} else {// 非悬挂缩进
					if (isFirstLine) {// 左缩进
						if (isFCharUnit) {
							leftChars = (int) (firstSize * 100);
							if (isStyle) {
								left = leftChars;
							} else
								left = Math.round(firstSize
										* getChar2PointUnitForIndent() * 20);
						} else {
							left = (int) (firstSize * 20);
							if (asm.isLeftIndentInChars(styleAttr))
								leftChars = 0;
						}
					} else if (isNumberSet) {
						left = (int) (asm.getLeftIndent(attrs) * 20);
						if (asm.isLeftIndentInChars(styleAttr))
							leftChars = 0;
					} else {
						iesr = asm.getSpecialIndentType(styleAttr);
						if (iesr == 2) {
							firstSize = asm.getLeftIndent(styleAttr);
							if (asm.isLeftIndentInChars(styleAttr)) {
								if (isStyle) {
									left = (int) (firstSize * 100);
								} else
									left = Math
											.round(firstSize
													* getChar2PointUnitForIndent()
													* 20);
							} else {
								left = (int) (firstSize * 20);
							}
						}
					}
					if (chars) {
						firstC = (int) (value * 100);
						if (isStyle) {
							firstT = firstC;
						} else
							firstT = Math.round(value
									* getChar2PointUnitForSpecial() * 20);
					} else {
						firstT = (int) (value * 20);
						if (asm.isSpecialIndentInChars(styleAttr))
							firstC = 0;
					}
				}
			} else {
				if (isFirstLine) {
					isIndent = true;
					if (isFCharUnit) {
						leftChars = (int) (firstSize * 100);
						if (isStyle) {
							left = leftChars;
						} else
							left = Math.round(firstSize
									* getChar2PointUnitForIndent() * 20);
					} else {
						// The special indent is added even though -325 is not set on the
						// paragraph, so a hanging value reached through attrs still shifts the
						// left edge.
						if ((isNumberSet || !asm.isSpecialIndentInChars(styleAttr))
								&& asm.getSpecialIndentType(attrs) == 2) {
							firstSize += asm.getSpecialIndent(attrs);
						}
						left = (int) (firstSize * 20);
						if (asm.isLeftIndentInChars(styleAttr))
							leftChars = 0;
					}
				} else {
					// For a numbered paragraph without its own indent, writing zero char counts
					// stops char-based indents in the style from applying.
					if (isNumberSet) {
						if (asm.isLeftIndentInChars(styleAttr)) {
							isIndent = true;
							leftChars = 0;
						}
						if (asm.isSpecialIndentInChars(styleAttr)) {
							isIndent = true;
							firstC = 0;
						}
					}
				}
			}

			if (isIndent) {
				if (leftChars != null)
					map.put("leftChars", leftChars);
				if (left != null) {
					map.put("_Left", left);
				}
				if (rightChars != null)
					map.put("rightChars", rightChars);
				if (right != null) {
					map.put("_Right", right);
				}
				// Only one of hanging and first-line is written. Hanging wins when both are set.
				if (hangingC != null) {
					map.put("hangingChars", hangingC);
				} else if (firstC != null) {
					map.put("firstLineChars", firstC);
				}
				if (hangingT != null) {
					map.put("hanging", hangingT);
				} else if (firstT != null) {
					map.put("firstLine", firstT);
				}
			}

			if (ParaFlags.hasAttribute(paraAttr, -329)) {// 设置段落对齐
				int jc = asm.getAlignment(attrs);
				// Alignment codes 0 to 4 become jc 1 to 5, and other codes are dropped.
				if (jc >= 0 && jc <= 4) {
					map.put("jc", jc + 1);
				}
			}

			// Each -319 and -318 flag is written only when its bit is present. The suppressing
			// keys are written only when the feature is off.
			if (ParaFlags.hasFlag(paraAttr, -319, 256) && asm.isKeepWithNext(attrs))// 与下段落同页
				map.put("keepNext", 1);

			if (ParaFlags.hasFlag(paraAttr, -319, 128) && asm.isKeepLinesTogether(attrs))// 段中不分页
				map.put("keepLines", 1);

			if (ParaFlags.hasFlag(paraAttr, -319, 512) && asm.isPageBreakBefore(attrs))// 段前分页
				map.put("pageBreakBefore", 1);

			if (ParaFlags.hasFlag(paraAttr, -319, 64) && asm.isWidowControl(attrs))// 孤行控制
				map.put("widowControl", 1);

			if (ParaFlags.hasFlag(paraAttr, -319, 1024)) {
				if (!asm.isShowLineNumbers(attrs))
					map.put("suppressLineNumbers", 0);
			}

			if (ParaFlags.hasFlag(paraAttr, -319, 0x800)) {
				if (!asm.isAutoHyphenation(attrs))
					map.put("suppressAutoHyphens", 0);
			}

			if (ParaFlags.hasFlag(paraAttr, -318, 0x40)) {
				if (!asm.isKinsoku(attrs))// 换行亚洲文字按标点控制
					map.put("kinsoku", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x80)) {
				if (!asm.isWordWrap(attrs))// 西文文字按单词换行
					map.put("wordWrap", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x100)) {
				if (!asm.isOverflowPunctuation(attrs))// 允许标点超出文档网格
					map.put("overflowPunct", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x200)) {
				if (!asm.isTopLinePunctuation(attrs))
					map.put("topLinePunct", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x400)) {
				if (!asm.isAutoSpaceDE(attrs))
					map.put("autoSpaceDE", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x800)) {
				if (!asm.isAutoSpaceDN(attrs))
					map.put("autoSpaceDN", 0);
			}

			if (ParaFlags.hasAttribute(paraAttr, -8)) {
				if (asm.getDirection(attrs) != 1) {
					map.put("bidi", 0);
				}
			}

			if (ParaFlags.hasFlag(paraAttr, -320, 0x00000010)) {
				if (!asm.isAdjustRightIndent(attrs)) {
					map.put("adjustRightInd", 0);
				}
			}
			if (ParaFlags.hasFlag(paraAttr, -320, 0x00000020)) {
				if (!asm.isSnapToGrid(attrs)) {
					map.put("snapToGrid", -1);
				}
			}
			if (ParaFlags.hasFlag(paraAttr, -320, 0x00000008)) {
				if (!asm.isContextualSpacing(attrs)) {
					map.put("contextualSpacing", 0);
				}
			}

			if (ParaFlags.hasAttribute(paraAttr, -362)) {// 文字方向
				int textFlow = asm.getTextDirection(attrs);
				// Only text directions 1 to 4 are written.
				if (textFlow > 0 && textFlow < 5) {
					map.put("textDirection", FormatLabels.TEXT_DIRECTIONS[textFlow]);
				}
			}

			if (ParaFlags.hasAttribute(paraAttr, -328)) {// 大纲级别
				int nLvl = asm.getOutlineLevel(attrs);
				// Outline levels 1 to 9 become 0 to 8, and any other level is written as 9.
				if (nLvl >= 1 && nLvl <= 9) {
					map.put("outlineLvl", (nLvl - 1));
				} else {
					map.put("outlineLvl", 9);
				}
			}

		} catch (Exception e) {
			EditorDialog.report(e);
		}
	}

	/**
	 * Width of one character in points. With grid type 2 or 3 it is the grid span; otherwise it is
	 * the normal font size plus spacing on both sides. The default is 10.5pt, so 2 chars give 2 *
	 * 10.5 * 20 = 420. A negative result becomes 0.
	 */
	private float getChar2PointUnitForIndent() {
		if (gridType == 2 || gridType == 3)
			return charSpan;
		float result = normalTrueFontSize + normalFontSpace * 2;
		return result > 0 ? result : 0f;
	}

	/**
	 * Current font width plus the amount by which the grid span exceeds the normal character
	 * width. For example, a span of 12 with normal and current width 10.5 gives 12. A negative
	 * result becomes 0.
	 */
	private float getChar2PointUnitForSpecial() {
		float result = 0.0f;
		if (gridType == 2 || gridType == 3)
			result = charSpan - (normalTrueFontSize + normalFontSpace * 2);
		result += trueFontSize + fontSpace * 2;

		return result > 0 ? result : 0f;
	}

	/**
	 * One line counts as 12pt unless a positive grid line span is set, so 1 line gives 240.
	 */
	private float getLine2PointUnitForSpace() {
		if (gridType == 0 || lineSpan <= 0)
			return 12.0f;
		return lineSpan;
	}

	/**
	 * Uses no selected style and false for every option.
	 */
	private void processFontAttrEle(HashMap map, DocAttrs attrs,
			boolean isRead) {
		processFontAttrEle(map, attrs, isRead, null, false, false, false);
	}

	/**
	 * Outside style editing, a paragraph with -307 resolves its style from stylesTable. A missing
	 * style is built from asm and cached, and ids 1 to 9 are also recorded in pStyleIndexs. rStyle
	 * is written for every resolved id except 10.
	 */
	private void processFontAttrEle(HashMap map, DocAttrs orgiAttr,
			boolean isRead, int[] slectedStyle, boolean isTableRowStyle,
			boolean selectAll, boolean addUnKnow) {
		DocAttrs tmpattr = styleAttr;
		if (!isStyle
				&& ParaFlags.containsAttribute(orgiAttr, -307, doc)) {
			int styleid = asm.getStyleIndex(orgiAttr);
			if (styleid > -1 && stylesTable != null) {

				tmpattr = (DocAttrs) stylesTable.getStyle(styleid);
				if (tmpattr == null) {
					tmpattr = new StyleAttrs(asm.getStyleAttributes(styleid));
					stylesTable.setStyle(styleid, tmpattr);
					if (styleid > 0 && styleid < 10) {
						pStyleIndexs.add(styleid);
					}
				}
				if (styleid >= 0 && styleid != 10) {
					map.put("rStyle", styleid);
				}
			}
		}

		processCharAttr(map, orgiAttr, tmpattr, isRead, addUnKnow);
	}

}
