package briletia.office.wp;
import emo.commonkit.ColorUtil;
import emo.commonkit.font.FontFileParseKit;
import emo.doors.ChartDocument;
import app.codec.FormatConstants;
import core.common.dialog.EditorDialog;
import core.common.format.FormatLabels;
import core.doc.model.attr.DocAttrs;
import core.doc.model.attr.DocumentCore;
import core.text.model.DocPropertyReader;
import core.text.model.SectionProps;
import core.text.model.StyleAttrs;
import core.wp.attr.AreaUtil;
import core.wp.attr.AttrKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import briletia.interfaces.wp.IWebDocument;

public class WebDocument extends java.rmi.server.UnicastRemoteObject implements IWebDocument {

    private DocumentCore     doc;

    private boolean isStyle;

    private boolean isHeader;

    private DocPropertyReader             asm;

    private Object[]                headers;

    private Object[]                footers;

    private boolean isRevField = false;

    /**
     * Converts the character attributes present on sig into keys in charProps. Only keys that
     * exist in sig are written. Any exception is reported and swallowed, so charProps may be left
     * partly filled.
     */
    private void processCharAttr(HashMap charProps, DocAttrs sig, DocAttrs parentSig, boolean inBN, boolean inHeaderFooter) {
        try {
            short[] charKeys = sig.getAttrKeys(doc);
            if (AttrKeys.contains(charKeys, -304)) {
                // Size is doubled and rounded, so 10.5 gives 21.
                charProps.put("sz", Math.round(asm.getFontSize(sig) * 2.0f));
            }
            if (AttrKeys.contains(charKeys, -303)) {
                charProps.put("_Color", WPUtils.getColorStr(asm.getFontColor(sig)));
            }
            if (AttrKeys.contains(charKeys, -306)) {
                charProps.put("b", (asm.isBold(sig) ? 1 : -1));
            }
            if (AttrKeys.contains(charKeys, -305)) {
                charProps.put("i", (asm.isItalic(sig) ? 1 : -1));
            }
            // Caps are written twice. Here they become scs and acs, where 2 means on; the block
            // further down writes caps and smallCaps with 1 and -1. Caps codes other than 0, 1 and
            // 2 write nothing in this block.
            if (AttrKeys.contains(charKeys, -295)) {
                int cap = asm.getCapsType(sig);
                if (cap == 0) {
                    charProps.put("scs", 0);
                    charProps.put("acs", 0);
                } else if (cap == 1) {
                    charProps.put("scs", 2);
                    charProps.put("acs", 0);
                } else if (cap == 2) {
                    charProps.put("scs", 0);
                    charProps.put("acs", 2);
                }
            }
            boolean bUnderline = false;
            String underline = null;
            String uColor = null;
            if (AttrKeys.contains(charKeys, -301)) {
                bUnderline = true;
                int k = asm.getUnderlineType(sig);
                // Only indexes 0 to 17 are looked up; any code outside that range falls back to
                // entry 0.
                if (k < 0 || k >= 18) {
                    underline = FormatLabels.underlineTypes[0];
                } else {
                    underline = FormatLabels.underlineTypes[k];
                }
            }
            if (AttrKeys.contains(charKeys, -299)) {
                bUnderline = true;
                uColor = WPUtils.getColorStr(asm.getUnderlineColor(sig));
            }
            // An underline color without an underline type sets the flag but writes only uColor,
            // never u.
            if (bUnderline) {
                if (underline != null) {
                    charProps.put("u", underline);

                }
                if (uColor != null) {
                    charProps.put("uColor", uColor);
                }
            }
            boolean bFont = false;
            String ascii = null;
            String eastAsia = null;
            boolean hint = false;
            if (AttrKeys.contains(charKeys, 106)) {
                bFont = true;
                ascii = asm.getAsciiFontName(sig);
            }
            if (AttrKeys.contains(charKeys, 107)) {
                bFont = true;
                eastAsia = asm.getEastAsiaFontName(sig);
            }
            // The east-asia hint is skipped in style mode and written only when the attribute is
            // true.
            if (!isStyle && AttrKeys.contains(charKeys, -58) && asm.isEastAsiaHint(sig)) {
                bFont = true;
                hint = true;
            }
            if (bFont) {
                boolean hansi = false;
                if (ascii != null) {
                    charProps.put("ascii", ascii);
                    // hAnsi is left out only when ascii is a CJK font equal to the east-asia font.
                    // That font comes from this run, or from parentSig when this run sets none, so
                    // parentSig is read in that case too.
                    hansi = !(FontFileParseKit.isCJKFont(ascii) && ascii.equals(eastAsia != null ? eastAsia : asm.getEastAsiaFontName(parentSig)));
                }
                if (eastAsia != null) {
                    charProps.put("eastAsia", eastAsia);
                }
                if (hansi) {
                    charProps.put("hAnsi", ascii);
                }
                if (hint) {
                    charProps.put("hint", "eastAsia");
                }
            }
            if (AttrKeys.contains(charKeys, -295)) {
                int cap = asm.getCapsType(sig);
                int smallCap = -1, allCap = -1;
                if (cap == 1) {
                    smallCap = 1;
                } else if (cap == 2) {
                    allCap = 1;
                }
                charProps.put("caps", allCap);
                charProps.put("smallCaps", smallCap);
            }
            if (AttrKeys.contains(charKeys, -298)) {
                int thr = asm.getStrikeType(sig);
                int st = 0;
                if (thr == 1) {
                    st = 1;
                } else if (thr == 2) {
                    st = 2;
                }
                charProps.put("strike", st);
            }
            // 字符效果（空心、阴影、阴刻、阳刻）相对父级属性输出
            if (AttrKeys.contains(charKeys, -296)) {
                // parentSig must be non-null whenever the relief key is present, because its keys
                // are read here before any branch. Relief codes map as 2 outline, 1 shadow, 3
                // outline plus shadow, 8 imprint and 4 emboss. The output is a difference from the
                // parent: the own effect is set to 1, and a flag the parent turned on is set to 0
                // only when the own effect does not include it.
                short[] pKey = parentSig.getAttrKeys(doc);
                int te = asm.getReliefType(sig);
                // Worked case: own code 2 with parent code 1 gives outline 1 and shadow 0. Own
                // code 2 with a parent that has no relief key gives only outline 1.
                if (te == 2) {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 1) {
                            charProps.put("outline", 1);
                            charProps.put("shadow", 0);
                        } else if (te == 3) {
                            charProps.put("shadow", 0);
                        } else if (te == 8) {
                            charProps.put("outline", 1);
                            charProps.put("imprint", 0);
                        } else if (te == 4) {
                            charProps.put("outline", 1);
                            charProps.put("emboss", 0);
                        } else {
                            charProps.put("outline", 1);
                        }
                    } else {
                        charProps.put("outline", 1);
                    }

                } else if (te == 1) {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("outline", 0);
                            charProps.put("shadow", 1);
                        } else if (te == 3) {
                            charProps.put("outline", 0);
                        } else if (te == 8) {
                            charProps.put("shadow", 1);
                            charProps.put("imprint", 0);
                        } else if (te == 4) {
                            charProps.put("shadow", 1);
                            charProps.put("emboss", 0);
                        } else {
                            charProps.put("shadow", 1);
                        }
                    } else {
                        charProps.put("shadow", 1);
                    }

                } else if (te == 3) {
                    if (AttrKeys.hasAttribute(parentSig, -296, doc)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("shadow", 1);
                        } else if (te == 1) {
                            charProps.put("outline", 1);
                        } else if (te == 8) {
                            charProps.put("outline", 1);
                            charProps.put("shadow", 1);
                            charProps.put("imprint", 0);
                        } else if (te == 4) {
                            charProps.put("outline", 1);
                            charProps.put("shadow", 1);
                            charProps.put("emboss", 0);
                        } else {
                            charProps.put("outline", 1);
                            charProps.put("shadow", 1);
                        }
                    } else {
                        charProps.put("outline", 1);
                        charProps.put("shadow", 1);
                    }

                } else if (te == 8) {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("outline", 0);
                            charProps.put("imprint", 1);
                        } else if (te == 1) {
                            charProps.put("shadow", 0);
                            charProps.put("imprint", 1);
                        } else if (te == 3) {
                            charProps.put("outline", 0);
                            charProps.put("shadow", 0);
                            charProps.put("imprint", 1);
                        } else if (te == 4) {
                            charProps.put("emboss", 0);
                            charProps.put("imprint", 1);
                        } else {
                            charProps.put("imprint", 1);
                        }
                    } else {
                        charProps.put("imprint", 1);
                    }

                } else if (te == 4) {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("outline", 0);
                            charProps.put("emboss", 1);
                        } else if (te == 1) {
                            charProps.put("shadow", 0);
                            charProps.put("emboss", 1);
                        } else if (te == 3) {
                            charProps.put("outline", 0);
                            charProps.put("shadow", 0);
                            charProps.put("emboss", 1);
                        } else if (te == 8) {
                            charProps.put("emboss", 1);
                            charProps.put("imprint", 0);
                        } else {
                            charProps.put("emboss", 1);
                        }
                    } else {
                        charProps.put("emboss", 1);
                    }
                } else {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("outline", 0);
                        } else if (te == 1) {
                            charProps.put("shadow", 0);
                        } else if (te == 3) {
                            charProps.put("outline", 0);
                            charProps.put("shadow", 0);
                        } else if (te == 8) {
                            charProps.put("shadow", 0);
                        } else if (te == 4) {
                            charProps.put("emboss", 0);
                        }
                    }
                }
            }
            if (AttrKeys.contains(charKeys, -294) && asm.isHidden(sig)) {
                charProps.put("vanish", 1);
            }
            if (AttrKeys.contains(charKeys, -293)) {
                // Integer division truncates: a stored value of 103 gives spacing 20.
                charProps.put("spacing", asm.getIntValue(charKeys, -293) / 5);
            }
            if (AttrKeys.contains(charKeys, -290)) {
                // The cast truncates: a scale of 0.905 gives 90.
                charProps.put("w", (int) (asm.getCharScale(sig) * 100));
            }
            if (AttrKeys.contains(charKeys, -292)) {
                // Integer division truncates: a stored value of 120 gives position 2.
                charProps.put("position", asm.getIntValue(charKeys, -292) / 50);
            }
            // Key 51 always produces a border entry. Key 151 produces one only when inBN is false.
            if (AttrKeys.contains(charKeys, 51) || (!inBN && AttrKeys.contains(charKeys, 151))) {
                short[] border = asm.getBorderAttrs(sig);
                boolean hasBorder = asm.hasBorder(asm.getCharBorderType(sig));
                ArrayList borders = new ArrayList();
                WPUtils.processBorderAttr(borders, border, 0f, hasBorder, false, asm);
                charProps.put("bdr", borders);
            }
            if (AttrKeys.contains(charKeys, 62)) {
                short[] Shading = asm.getShading(sig);
                WPUtils.processShadingAttr(asm, charProps, Shading);
            }
            if (AttrKeys.contains(charKeys, -297)) {
                int sub = asm.getVertAlign(sig);
                int ver = 0;
                if (sub == 1) {
                    ver = 1;
                } else if (sub == 2) {
                    ver = 2;
                }
                charProps.put("vertAlign", ver);
            }
            if (AttrKeys.contains(charKeys, -279)) {
                // Only emphasis type 1 becomes dot; every other type becomes none.
                if (asm.getEmphasisType(sig) != 1) {
                    charProps.put("em", "none");
                } else {
                    charProps.put("em", "dot");
                }
            }
            // Highlight is skipped in style mode. A color matching none of entries 16 down to 1 of
            // HIGHLIGHT_COLORS is replaced by DEFAULT_HIGHLIGHT; entry 0 is never compared. A null
            // color stays null.
            if (!isStyle && AttrKeys.contains(charKeys, -287)) {
                java.awt.Color h = asm.getHighlightColor(sig);
                java.awt.Color h2 = null;
                if (h != null) {
                    h2 = ColorUtil.DEFAULT_HIGHLIGHT;
                    for (int i = 16; i > 0; i--) {
                        if (h.equals(FormatConstants.HIGHLIGHT_COLORS[i])) {
                            h2 = h;
                            break;
                        }
                    }
                }
                charProps.put("highlight", "#" + WPUtils.getColorStr(h2));
            }
        } catch (Exception e) {
            EditorDialog.report(e);
        }
    }

    /**
     * Unlike processCharAttr, there is no parent here: the keys are wrapped directly in a
     * StyleAttrs. Relief is therefore written in absolute form, with all four flags set each time.
     * hAnsi always copies ascii, and the hint is written even when isStyle is true.
     */
    private void processBNCharAttr(HashMap charProps, short[] charKeys) {
        try {
            StyleAttrs bcsig = new StyleAttrs(charKeys);
            boolean bFont = false;
            String ascii = null;
            String eastAsia = null;
            String hint = null;
            if (AttrKeys.contains(charKeys, 106)) {
                bFont = true;
                ascii = asm.getAsciiFontName(bcsig);
            }
            if (AttrKeys.contains(charKeys, 107)) {
                bFont = true;
                eastAsia = asm.getEastAsiaFontName(bcsig);
            }
            if (AttrKeys.contains(charKeys, -58)) {
                bFont = true;
                if (asm.isEastAsiaHint(bcsig)) {
                    hint = "eastAsia";
                }
            }
            if (bFont) {
                if (ascii != null) {
                    charProps.put("ascii", ascii);
                    charProps.put("hAnsi", ascii);
                }
                if (eastAsia != null) {
                    charProps.put("eastAsia", eastAsia);
                }
                if (hint != null) {
                    charProps.put("hint", "eastAsia");
                }
            }
            if (AttrKeys.contains(charKeys, -306)) {
                charProps.put("b", (asm.isBold(bcsig) ? 1 : -1));
            }
            if (AttrKeys.contains(charKeys, -305)) {
                charProps.put("i", (asm.isItalic(bcsig) ? 1 : -1));
            }
            if (AttrKeys.contains(charKeys, -295)) {
                int cap = asm.getCapsType(bcsig);
                int smallCap = -1, allCap = -1;
                if (cap == 1) {
                    smallCap = 1;
                } else if (cap == 2) {
                    allCap = 1;
                }
                charProps.put("caps", allCap);
                charProps.put("smallCaps", smallCap);
            }
            if (AttrKeys.contains(charKeys, -298)) {
                int thr = asm.getStrikeType(bcsig);
                int st = 0;
                if (thr == 1) {
                    st = 1;
                } else if (thr == 2) {
                    st = 2;
                }
                charProps.put("strike", st);
            }
            if (AttrKeys.contains(charKeys, -304)) {
                charProps.put("sz", Math.round(asm.getFontSize(bcsig) * 2.0f));
            }
            if (AttrKeys.contains(charKeys, -303)) {
                charProps.put("_Color", WPUtils.getColorStr(asm.getFontColor(bcsig)));
            }
            boolean bUnderline = false;
            String underline = null;
            String uColor = null;
            if (AttrKeys.contains(charKeys, -301)) {
                bUnderline = true;
                int k = asm.getUnderlineType(bcsig);
                if (k < 0 || k >= 18) {
                    underline = FormatLabels.underlineTypes[0];
                } else {
                    underline = FormatLabels.underlineTypes[k];
                }
            }
            if (AttrKeys.contains(charKeys, -299)) {
                bUnderline = true;
                uColor = WPUtils.getColorStr(asm.getUnderlineColor(bcsig));
            }
            if (bUnderline) {
                if (underline != null) {
                    charProps.put("u", underline);
                }
                if (uColor != null) {
                    charProps.put("uColor", uColor);
                }
            }
            if (AttrKeys.contains(charKeys, -296)) {
                int te = asm.getReliefType(bcsig);
                if (te == 2) {
                    charProps.put("outline", 1);
                    charProps.put("shadow", 0);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 0);
                } else if (te == 1) {
                    charProps.put("outline", 0);
                    charProps.put("shadow", 1);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 0);
                } else if (te == 3) {
                    charProps.put("outline", 1);
                    charProps.put("shadow", 1);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 0);
                } else if (te == 8) {
                    charProps.put("outline", 0);
                    charProps.put("shadow", 0);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 1);
                } else if (te == 4) {
                    charProps.put("outline", 0);
                    charProps.put("shadow", 0);
                    charProps.put("emboss", 1);
                    charProps.put("imprint", 0);
                } else {
                    charProps.put("outline", 0);
                    charProps.put("shadow", 0);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 0);
                }

            }
            if (AttrKeys.contains(charKeys, -294) && asm.isHidden(bcsig)) {
                charProps.put("vanish", 1);
            }
            if (AttrKeys.contains(charKeys, -293)) {
                charProps.put("spacing", asm.getIntValue(charKeys, -293) / 5);
            }
            if (AttrKeys.contains(charKeys, -290)) {
                charProps.put("w", (int) (asm.getCharScale(bcsig) * 100));
            }
            if (AttrKeys.contains(charKeys, -292)) {
                charProps.put("position", asm.getIntValue(charKeys, -292) / 50);
            }

            if (AttrKeys.contains(charKeys, -297)) {
                int sub = asm.getVertAlign(bcsig);
                int ver = 0;
                if (sub == 1) {
                    ver = 1;
                } else if (sub == 2) {
                    ver = 2;
                }
                charProps.put("vertAlign", ver);
            }
            if (AttrKeys.contains(charKeys, -279)) {
                if (asm.getEmphasisType(bcsig) != 1) {
                    charProps.put("em", "none");
                } else {
                    charProps.put("em", "dot");
                }
            }
        } catch (Exception e) {
            EditorDialog.report(e);
        }
    }

    /**
     * Header slots are stored three per section, so section 2 with type 1 reads slot 7. Indexes
     * past the array or empty slots yield an empty list. The header is skipped only for section 0
     * when the slot is linked to the previous one and isFirstPage is false.
     */
    private List processHeader(int index, int type, boolean isFirstPage) {
        List list = new ArrayList();
        if (headers != null) {
            int headerIdx = index * 3 + type;
            if (headerIdx < headers.length && headers[headerIdx] != null) {
                if (index != 0 || !AreaUtil.isLinkedToPrevious(doc, 102, headerIdx) || isFirstPage) {
                    // isHeader stays true only while this header is written. writeHeaderFile
                    // catches exceptions, so the reset below is reached for any Exception.
                    isHeader = true;
                    writeHeaderFile(list, (SectionProps) headers[headerIdx]);
                    isHeader = false;
                }
            }
        }
        return list;
    }

    /**
     * Uses the same slot layout and link rule as processHeader, with area id 103, but leaves
     * isHeader untouched.
     */
    private List processFooter(int index, int type, boolean isFirstPage) {
        List list = new ArrayList();
        if (footers != null) {
            int footerIdx = index * 3 + type;
            if (footerIdx < footers.length && footers[footerIdx] != null) {
                if (index != 0 || !AreaUtil.isLinkedToPrevious(doc, 103, footerIdx) || isFirstPage) {
                    writeFooterFile(list, (SectionProps) footers[footerIdx]);
                }
            }
        }
        return list;
    }

    /**
     * 写页眉部分
     */
    private void writeHeaderFile(List list, SectionProps sec) {
        try {
            // Area 1 is used for headers and area 2 for footers.
            processArea(list, sec, 1, false);
        } catch (Exception ex) {
            EditorDialog.report(ex);
        }
    }

    /**
     * 写页脚部分
     */
    private void writeFooterFile(List list, SectionProps sec) {
        try {
            processArea(list, sec, 2, false);
        } catch (Exception ex) {
            EditorDialog.report(ex);
        }
    }

    /**
     * 解析指定区域
     */
    public void processArea(List list, SectionProps sec, int area, boolean isInTable) {
        // Every enterNewArea is matched by exitCurrentArea. processParagraphs swallows its own
        // exceptions, so the exit is skipped only if the area setup or the field-info setup
        // throws.
        enterNewArea(area);
        initAreaFieldInfo(sec.getStartPosition(doc), sec.getEndPosition(doc));
        processParagraphs(list, sec, isInTable);
        exitCurrentArea();
    }

    /**
     * 解析段落列表
     */
    public void processParagraphs(List list, SectionProps sec, boolean isInTable) {
        try {
            int startpNo = sec.getStartParagraph(doc);
            int endpNo = sec.getEndParagraph(doc);
            ChartDocument cdoc = sec.getDocument();
            int para;
            int mode;
            // The revision-field flag is cleared at the start of every paragraph list, so it never
            // carries over from a previous area.
            if (isRevField) {
                isRevField = false;
            }
            // The end paragraph is exclusive; equal start and end produce nothing.
            for (para = startpNo; para < endpNo; para++) {
                mode = 0;
                // Mode 2 is given only to the first paragraph of a table cell's range. All other
                // paragraphs get mode 0.
                if (isInTable && para == startpNo) {
                    mode = 2;
                }
                processParagraph(list, cdoc.getParagraphData(para), cdoc.getParagraphStart(para), mode);
            }
        } catch (Exception ex) {
            // An exception stops the loop, so the remaining paragraphs of this range are not
            // written.
            EditorDialog.report(ex);
        }
    }

}
