package app.codec;

import emo.commonkit.ColorUtil;
import emo.doors.ResourceLib;

import app.codec.common.AttrSet;
import app.codec.common.BorderMapper;
import app.codec.common.ByteUtil;
import app.codec.log.ErrorLog;
import app.collection.StyleIndexMap;
import app.graphics.model.common.Constants;
import app.model.attr.StyleAttrs;
import app.model.attr.TabStops;
import app.editor.toolbar.MathUtil;
import app.sheet.model.cell.DocAttrs;
import app.text.paragraph.ParagraphHelper;
import app.text.paragraph.ParagraphSettings;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Readers here share context.cachedSlot as scratch space. Each one loads it, sets values, writes
 * it back with toArray and clears it, so calls must not overlap and must leave it cleared.
 */
public class OpcodeParser {

    /**
     * Record layout from alignPosition: a flag byte, a second flag byte, a 16-bit width, then four
     * 32-bit border words (top, left, bottom, right), 20 bytes in all.
     */
    public FormatRecord readFormat(SheetData xlsSheet, int row, byte[] rowData, int alignPosition) {
        FormatRecord format = this.context.newFormatRecord();
        try {
            if ((rowData[alignPosition] & 1) == 1) {
                format.firstMerged = true;
            }
            if ((rowData[alignPosition] & 2) == 2) {
                format.merged = true;
            }
            if ((rowData[alignPosition] & 64) == 64) {
                format.verticalRestart = true;
            }
            if ((rowData[alignPosition] & 32) == 32) {
                format.verticalMerge = true;
            }
            // Bits 2-4 select the text flow. Codes 0, 2 and 6 leave textFlow as newFormatRecord
            // set it.
            int alignType = (rowData[alignPosition] >> 2) & 7;
            if (alignType == 5) {
                format.textFlow = 1;
            } else if (alignType == 3) {
                format.textFlow = 2;
            } else if (alignType == 1) {
                format.textFlow = 3;
            } else if (alignType == 4) {
                format.textFlow = 4;
            } else if (alignType == 7) {
                format.textFlow = 7;
            }
            // Bit 7 of the first byte outranks bit 0 of the second. Without either the alignment
            // is 0.
            format.verticalAlign = 0;
            if ((rowData[alignPosition] & 128) == 128) {
                format.verticalAlign = 1;
            } else if ((rowData[alignPosition + 1] & 1) == 1) {
                format.verticalAlign = 2;
            }
            if ((32 & rowData[alignPosition + 1]) != 0) {
                format.noWrap = true;
            }
            if (this.context.options.extendedFlags && (rowData[alignPosition + 1] & 16) != 0) {
                format.fitText = true;
            }
            format.widthUnit = (rowData[alignPosition + 1] >> 1) & 3;
            // The first test compares every bit above bit 0, so only second bytes 36 and 37 (36 >>
            // 1 = 18) pass it. Width units 0 and 1 pass on their own.
            if (rowData[alignPosition + 1] >> 1 == 18 || format.widthUnit == 0 || format.widthUnit == 1) {
                xlsSheet.hasAutoWidth = true;
            }
            format.width = ByteUtil.readShort(rowData[alignPosition + 2], rowData[alignPosition + 3]);
            // Skips the two flag bytes and the width, so the top border word starts at offset 4.
            alignPosition += 4;
            format.topBorder = CellStyle.parse(ByteUtil.readInt(rowData[alignPosition], rowData[alignPosition + 1], rowData[alignPosition + 2], rowData[alignPosition + 3]), this.context);
            BorderMapper.normalize(format.topBorder);
            alignPosition += 4;
            format.leftBorder = CellStyle.parse(ByteUtil.readInt(rowData[alignPosition], rowData[alignPosition + 1], rowData[alignPosition + 2], rowData[alignPosition + 3]), this.context);
            BorderMapper.normalize(format.leftBorder);
            alignPosition += 4;
            format.bottomBorder = CellStyle.parse(ByteUtil.readInt(rowData[alignPosition], rowData[alignPosition + 1], rowData[alignPosition + 2], rowData[alignPosition + 3]), this.context);
            BorderMapper.normalize(format.bottomBorder);
            alignPosition += 4;
            format.rightBorder = CellStyle.parse(ByteUtil.readInt(rowData[alignPosition], rowData[alignPosition + 1], rowData[alignPosition + 2], rowData[alignPosition + 3]), this.context);
            BorderMapper.normalize(format.rightBorder);
        } catch (Exception e) {
            format.topBorder = null;
            format.leftBorder = null;
            format.bottomBorder = null;
            format.rightBorder = null;
            ErrorLog.report(e);
        }
        // Stored even after a failed read, so the row slot always receives a record.
        xlsSheet.cells[row] = format;
        return format;
    }

    private SheetData orDefaultSheet(SheetData sheet) {
        if (sheet == null) {
            sheet = this.context.newSheetData();
        }
        return sheet;
    }

    private RowBuffer orNewBuffer(RowBuffer buffer) {
        if (buffer == null) {
            buffer = new RowBuffer();
        }
        return buffer;
    }

    // Reads a tab-stop change: the deleted positions first, then the added stops
    // with one alignment/leader byte each, and merges them with the existing stops.
    public void readPoints(AttrSet style, byte[] textBuffer, int alignPosition, boolean b) {
        float[] points;
        int alignPosition2 = alignPosition + 1;
        int npinfo = textBuffer[alignPosition] & 255;
        if (npinfo > 0) {
            points = new float[npinfo];
            for (int i = 0; i < npinfo; i++) {
                int p = ByteUtil.readShort(textBuffer[alignPosition2], textBuffer[alignPosition2 + 1]);
                alignPosition2 += 2;
                points[i] = ((float) p) / 20.0f;
            }
            // When set, a second block of npinfo shorts after the deleted positions is skipped
            // unread.
            if (b) {
                alignPosition2 += npinfo * 2;
            }
        } else {
            points = null;
        }
        int stopinfo = textBuffer[alignPosition2] & 255;
        alignPosition2++;
        // With nothing deleted and nothing added, the style is left untouched.
        if (stopinfo == 0 && npinfo == 0) {
            return;
        }
        int nstop = 0;
        short[] lps = style.getTabStops();
        if (lps != null) {
            nstop = TabStops.count(lps);
        }
        short[] lps2 = null;
        float[] rpoints = new float[stopinfo + nstop];
        for (int i2 = 0; i2 < stopinfo; i2++) {
            int p2 = ByteUtil.readShort(textBuffer[alignPosition2], textBuffer[alignPosition2 + 1]);
            alignPosition2 += 2;
            // Values above 32768 are taken as negative two's-complement, so the stored 65516
            // becomes -20, which is -1.0 after the division. The deleted positions read above get
            // no such conversion.
            if (65536 - p2 < p2) {
                p2 = -(65536 - p2);
            }
            rpoints[i2] = ((float) p2) / 20.0f;
        }
        int k = 0;
        int i3 = 0;
        // Three shorts per added stop. The position goes in the first two and (alignment << 8) +
        // leader in the third, so alignment 2 with leader 1 gives 513.
        short[] props = new short[stopinfo * 3];
        // The flag bytes come after all the positions, one per stop and in the same order.
        for (int kk = 0; kk < stopinfo; kk++) {
            int flag1 = textBuffer[alignPosition2] & 255;
            alignPosition2++;
            int j = flag1 & 7;
            // Leader codes 5 and 7 become 0. Alignment 5 becomes 4, and 6 and 7 become 0.
            if (j > 4 && j != 6) {
                j = 0;
            }
            int align = (flag1 >> 3) & 7;
            if (align == 5) {
                align = 4;
            } else if (align > 5) {
                align = 0;
            }
            int offset = kk * 3;
            // Twentieths become hundredths of a point: 720 / 20 = 36.0, then 36.0 * 10000 / 100 =
            // 3600.
            ParagraphHelper.setTabPosition(props, offset, (int) ((rpoints[kk] * 10000.0f) / 100.0f));
            props[offset + 2] = (short) ((align << 8) + j);
        }
        // sortTabs may return a new array, so the result is reassigned.
        if (stopinfo > 1) {
            props = ParagraphHelper.sortTabs(props, 0);
        }
        // Deletions with no existing stops are stored as-is. Deletions with existing stops are
        // merged. No deletions means existing stops not redefined by an added stop are appended.
        // With neither, the added stops alone replace the set at the end.
        if (npinfo > 0 && nstop == 0) {
            style.setDeletedTabs(points);
        } else if (npinfo > 0 && nstop > 0) {
            int k2 = 0;
            float[] pPoints = new float[npinfo + nstop];
            for (int j2 = 0; j2 < points.length; j2++) {
                for (int k3 = 0; k3 < nstop; k3++) {
                    // A deletion is recorded once it differs from some existing stop. k2 never
                    // exceeds the number of deletions.
                    if (TabStops.getPosition(lps, k3) != points[j2] && k2 < points.length && pPoints[k2] != points[j2]) {
                        pPoints[k2++] = points[j2];
                    }
                }
            }
            int found = 0;
            // An existing stop that is neither deleted nor redefined by an added stop is carried
            // over with its own alignment and leader.
            for (int j3 = 0; j3 < nstop; j3++) {
                float num = TabStops.getPosition(lps, j3);
                for (int jj = 0; jj < points.length; jj++) {
                    if (num == points[jj]) {
                        found = 1;
                        break;
                    }
                }
                if (found == 0) {
                    int foundStop = 0;
                    for (int jj2 = 0; jj2 < rpoints.length; jj2++) {
                        if (num == rpoints[jj2]) {
                            foundStop = 1;
                            break;
                        }
                    }
                    if (foundStop == 0) {
                        props = ParagraphHelper.addTab(props, num, ParagraphHelper.getTabAlign(lps, j3), ParagraphHelper.getTabLeader(lps, j3));
                    }
                } else {
                    // Reset after a deleted stop, so the next stop is tested afresh.
                    found = 0;
                }
            }
            if (k2 > 0) {
                float[] dataA = new float[k2];
                System.arraycopy(pPoints, 0, dataA, 0, k2);
                style.setDeletedTabs(dataA);
            }
            if (found == 0 && props == null) {
                style.setTabStops(null);
                return;
            }
        } else if (npinfo == 0 && nstop > 0) {
            if (props != null) {
                for (int j4 = 0; j4 < nstop; j4++) {
                    float num2 = TabStops.getPosition(lps, j4);
                    boolean b3 = true;
                    float[] numArr = rpoints;
                    int length = numArr.length;
                    int i4 = 0;
                    while (true) {
                        if (i4 < length) {
                            if (num2 != numArr[i4]) {
                                i4++;
                            } else {
                                b3 = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (b3) {
                        props = ParagraphHelper.addTab(props, num2, ParagraphHelper.getTabAlign(lps, j4), ParagraphHelper.getTabLeader(lps, j4));
                    }
                }
            } else {
                style.setTabStops(null);
            }
        }
        if (props != null) {
            style.setTabStops(props);
        }
    }

    /**
     * Type 4 is four bytes: weight, style, palette index, flags. Other types are three RGB bytes,
     * one byte at align+3, then weight, style and flags. Weight is in eighths, so 12 gives 1.5.
     */
    public short[] readFillStyle(AttrSet hashAttr, byte[] buf, int align, int ftype, int gtype) {
        short[] rs = hashAttr.getBorderExtras();
        // getBorderExtras must not return null here.
        if (rs.length > 0) {
            // A copy is passed, so the array held by hashAttr is never handed to the shared slot.
            this.context.cachedSlot.load((short[]) rs.clone());
        }
        float weight = 0.0f;
        boolean freeBrush = true;
        Color fg = null;
        boolean simpleColor = false;
        int backbrush = 0;
        int gcolor;
        if (ftype == 4) {
            weight = ((float) (buf[align] & 255)) / 8.0f;
            gcolor = buf[align + 1] & 255;
            fg = paletteColor(buf[align + 2] & 255);
            freeBrush = (buf[align + 3] & 32) == 32;
            backbrush = buf[align + 3] & 31;
        } else {
            fg = readColor(buf, align);
            weight = ((float) (buf[align + 4] & 255)) / 8.0f;
            gcolor = buf[align + 5] & 255;
            freeBrush = (buf[align + 6] & 32) == 32;
            backbrush = buf[align + 6] & 31;
        }
        // A zero weight clears the slot and returns the shared empty array without touching
        // hashAttr.
        if (weight <= 0.0f) {
            this.context.cachedSlot.clear();
            return Constants.EMPTY_SHORTS;
        } else {
            this.context.cachedSlot.setShadow(freeBrush);
            if (backbrush >= 0) {
                // gtype 1-4 picks the side that receives the 0-31 spacing. Other values set no
                // spacing.
                if (gtype == 1) {
                    this.context.cachedSlot.setTopSpace(backbrush);
                } else if (gtype == 2) {
                    this.context.cachedSlot.setLeftSpace(backbrush);
                } else if (gtype == 3) {
                    this.context.cachedSlot.setBottomSpace(backbrush);
                } else if (gtype == 4) {
                    this.context.cachedSlot.setRightSpace(backbrush);
                }
            }
            // The extras are written back before the slot is cleared and reused for the line
            // values below.
            hashAttr.setBorderExtras(this.context.cachedSlot.toArray());
            this.context.cachedSlot.clear();
            int findex = BorderMapper.toLineStyle(gcolor);
            this.context.cachedSlot.setLineStyle(findex);
            // An all-ones byte at align+3 (0xFF) means no line colour. That byte is the flag byte
            // for type 4.
            Color c = buf[align + 3] == -1 ? null : fg;
            this.context.cachedSlot.setLineColor(c);
            this.context.cachedSlot.setLineWidth(weight);
            short[] rs2 = this.context.cachedSlot.toArray();
            this.context.cachedSlot.clear();
            return rs2;
        }
    }

    public void normalizeStyle(CellStyle style) {
        if (style != null) {
            short pattern = style.type;
            // Any type outside this list becomes 1.
            if (!(pattern == 0 || pattern == 255 || pattern == -1 || pattern == 1 || pattern == 3 || pattern == 6 || pattern == 7 || pattern == 8 || pattern == 9 || pattern == 22)) {
                style.type = 1;
            }
        }
    }

    public Color readColor(byte[] rgbBytes, int alignPosition) {
        int rgb = (rgbBytes[alignPosition] & 255) << 16;
        int rgb2 = rgb | ((rgbBytes[alignPosition + 1] & 255) << 8) | (rgbBytes[alignPosition + 2] & 255);
        // Alpha is forced to 0xFF only for matching. Bytes FF C8 00 give -14336 and return the
        // shared Color.ORANGE, and unmatched values get a new opaque Color.
        switch (rgb2 | 0xff000000) {
            case -16777216:
                return Color.BLACK;
            case -16776961:
                return Color.BLUE;
            case -16711681:
                return Color.CYAN;
            case -16711936:
                return Color.GREEN;
            case -14336:
                return Color.ORANGE;
            case -12566464:
                return Color.DARK_GRAY;
            case -8355712:
                return Color.GRAY;
            case -4144960:
                return Color.LIGHT_GRAY;
            case -256:
                return Color.YELLOW;
            case -65281:
                return Color.MAGENTA;
            case -65536:
                return Color.RED;
            case -20561:
                return Color.PINK;
            case -1:
                return Color.WHITE;
            default:
                return new Color(rgb2);
        }
    }

    public Color paletteColor(int index) {
        // Indices outside 0-16 fall back to entry 0, so PALETTE needs at least 17 entries.
        if (index < 0 || index > 16) {
            index = 0;
        }
        return EditorModel.PALETTE[index];
    }

    public void readCellColors(AttrSet hashAttr, byte[] buf, int align, int fileFormat) {
        short[] rs = hashAttr.getParagraphShading();
        if (rs != null) {
            this.context.cachedSlot.load((short[]) rs.clone());
        }
        Color foreColor = null;
        Color backColor = null;
        int patternType = -1;
        // One 16-bit word: bits 0-4 fore index, 5-9 back index, 10-15 pattern, with index 0
        // meaning no colour. 3105 gives fore 1, back 1, pattern 3. Indices 17-31 are clamped to
        // entry 0 by paletteColor.
        if (fileFormat == 17453) {
            int align2 = align + 1;
            int exProperty = ByteUtil.readShort(buf[align], buf[align2]);
            foreColor = paletteColor(exProperty & 31);
            backColor = paletteColor((exProperty >> 5) & 31);
            patternType = (exProperty >> 10) & 63;
            if ((exProperty & 31) == 0) {
                foreColor = null;
            }
            if (((exProperty >> 5) & 31) == 0) {
                backColor = null;
            }
        } else {
            if (buf[align + 3] == 0) {
                foreColor = readColor(buf, align);
            }
            int align3 = align + 4;
            if (buf[align3 + 3] == 0) {
                backColor = readColor(buf, align3);
            }
            patternType = buf[align3 + 4];
        }
        this.context.cachedSlot.setForeColor(foreColor);
        this.context.cachedSlot.setBackColor(backColor);
        this.context.cachedSlot.setPattern(remapIndex(patternType));
        hashAttr.setParagraphShading(this.context.cachedSlot.toArray());
        this.context.cachedSlot.clear();
    }

    public void readTextColors(AttrSet hashAttr, byte[] buf, int align, int fileFormat) {
        short[] rs = hashAttr.getCharShading();
        if (rs != null) {
            this.context.cachedSlot.load((short[]) rs.clone());
        }
        Color foreColor = null;
        Color backColor = null;
        int patternType = -1;
        // Same word layout as readCellColors, but index 0 gives PALETTE[0], and indices 17-31
        // leave the colour null.
        if (fileFormat == 18534) {
            int align2 = align + 1;
            char exProperty = ByteUtil.readChar(buf[align], buf[align2]);
            int foreIndex = exProperty & 31;
            if (foreIndex >= 0 && foreIndex <= 16) {
                foreColor = EditorModel.PALETTE[foreIndex];
            }
            char backIndex = (char) ((exProperty >> 5) & 31);
            if (backIndex >= 0 && backIndex <= 16) {
                backColor = EditorModel.PALETTE[backIndex];
            }
            patternType = (exProperty >> 10) & 63;
            this.context.cachedSlot.setForeColor(foreColor);
            this.context.cachedSlot.setBackColor(backColor);
        } else if (fileFormat == 51825) {
            int align3 = align + 1;
            int foreRed = buf[align] & 255;
            int align4 = align3 + 1;
            int foreGreen = buf[align3] & 255;
            int align5 = align4 + 1;
            int foreBlue = buf[align4] & 255;
            int align6 = align5 + 1;
            int foreAuto = buf[align5];
            int align7 = align6 + 1;
            int backRed = buf[align6] & 255;
            int align8 = align7 + 1;
            int backGreen = buf[align7] & 255;
            int align9 = align8 + 1;
            int backBlue = buf[align8] & 255;
            int align10 = align9 + 1;
            int backAuto = buf[align9];
            int align11 = align10 + 1;
            int patternType2 = ByteUtil.readShort(buf[align10], buf[align11]);
            if (foreAuto == 0) {
                this.context.cachedSlot.setForeColor(ColorUtil.fromRgb(foreRed, foreGreen, foreBlue));
            } else {
                this.context.cachedSlot.setForeColor(null);
            }
            if (backAuto == 0) {
                this.context.cachedSlot.setBackColor(ColorUtil.fromRgb(backRed, backGreen, backBlue));
            } else {
                this.context.cachedSlot.setBackColor(null);
            }
            patternType = patternType2;
        }
        // For other formats the colours loaded from the existing shading stay, and the pattern
        // becomes -1.
        this.context.cachedSlot.setPattern(remapIndex(patternType));
        hashAttr.setCharShading(this.context.cachedSlot.toArray());
        this.context.cachedSlot.clear();
    }

    // Converts a stored shading pattern number to the editor's pattern index.
    protected int remapIndex(int index) {
        // Unlisted values, including -1 and 0-3, pass through unchanged. For example 37 gives 4
        // and 52 gives 17.
        switch (index) {
            case 4:
            case 5:
            case 6:
                return index + 2;
            case 7:
                return 11;
            case 8:
                return 13;
            case 9:
                return 15;
            case 10:
                return 18;
            case 11:
                return 19;
            case 12:
                return 20;
            case 13:
                return 23;
            case 14:
                return 36;
            case 15:
                return 35;
            case 16:
                return 27;
            case 17:
                return 28;
            case 18:
                return 57;
            case 19:
                return 53;
            case 20:
                return 32;
            case 21:
                return 31;
            case 22:
                return 25;
            case 23:
                return 26;
            case 24:
                return 55;
            case 25:
                return 59;
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                return index - 33;
            case 42:
            case 43:
                return 9;
            case 44:
                return 10;
            case 45:
            case 46:
                return 12;
            case 47:
                return 13;
            case 48:
            case 49:
                return 14;
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                return index - 35;
            case 57:
                return 21;
            case 58:
                return 22;
            case 59:
            case 60:
                return 24;
            default:
                return index;
        }
    }

    /**
     * Entry 0 is skipped and stored values are one above the id, so id 4 matches a stored 5. Fewer
     * than two entries never match.
     */
    protected boolean containsIndex(int id) {
        if (this.context.indexList != null) {
            int count = this.context.indexList.length;
            if (count >= 2) {
                for (int i = 1; i < count; i++) {
                    if (id == this.context.indexList[i] - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Maps the Windows-1252 bytes that differ from Latin-1 to their Unicode characters.
    protected char cp1252ToChar(byte b) {
        // Undefined bytes such as 0x81 reach the default branch. That branch maps a negative byte
        // to U+0080-U+00FF, so -23 gives 233.
        switch (b) {
            case -126:
                return 8218;
            case -125:
                return 402;
            case -124:
                return 8222;
            case -123:
                return 8230;
            case -122:
                return 8224;
            case -121:
                return 8225;
            case -120:
                return 710;
            case -119:
                return 8240;
            case -118:
                return 352;
            case -117:
                return 8249;
            case -116:
                return 338;
            case -111:
                return 8216;
            case -110:
                return 8217;
            case -109:
                return 8220;
            case -108:
                return 8221;
            case -107:
                return 8226;
            case -106:
                return 8211;
            case -105:
                return 8212;
            case -104:
                return 732;
            case -103:
                return 8482;
            case -102:
                return 353;
            case -101:
                return 8250;
            case -100:
                return 339;
            case -97:
                return 376;
            default:
                return (char) (b + 256);
        }
    }

    protected float getDefaultSpacing() {
        float f = this.context.options.defaultSpacing;
        // Zero, negative and NaN settings all yield 0.
        if (f > 0.0f) {
            return f;
        }
        return 0.0f;
    }

    private float computeTotalSize(AttrSet hAttr) {
        // Scaled size plus the margin on both sides, never below 0: 10 * 1.2 + 2 * 1.5 = 15.
        float size = hAttr.getBaseSize() * hAttr.getSizeFactor() + 2.0f * hAttr.getMargin();
        return size > 0.0f ? size : 0.0f;
    }

    protected float computeCellSize(DocAttrs as) {
        // The margin attribute is in hundredths, so 150 adds 1.5 on each side.
        float size = layoutHelper.getBaseSize(as) * layoutHelper.getSizeFactor(as) + 2 * layoutHelper.getIntAttr(as, -293) / 100.0f;
        return size > 0.0f ? size : 0.0f;
    }

    protected void applyCellStyle(CellStyle cellStyle, StyleAttrs hAttr, Color scolor) {
        if (cellStyle != null) {
            if (cellStyle.shadow) {
                // getBorderExtras must not return null here.
                short[] rs = layoutHelper.getBorderExtras(hAttr);
                if (rs.length > 0) {
                    this.context.cachedSlot.load((short[]) rs.clone());
                }
                this.context.cachedSlot.setShadow(true);
                layoutHelper.setBorderExtras(hAttr, this.context.cachedSlot.toArray());
                this.context.cachedSlot.clear();
            }
            // Width is in eighths. A non-null scolor overrides the style's own colour.
            this.context.cachedSlot.setLineWidth(((float) cellStyle.width) / 8.0f);
            if (scolor == null) {
                scolor = cellStyle.color;
            }
            this.context.cachedSlot.setLineColor(scolor);
            int findex = BorderMapper.toLineStyle(cellStyle.type);
            // A negative line style writes no border at all.
            if (findex >= 0) {
                // The secondary border must be built before the main style overwrites the slot's
                // line style.
                if (cellStyle.frame || cellStyle.shadow) {
                    this.context.cachedSlot.setLineStyle(MathUtil.derive(findex));
                    layoutHelper.setSecondaryBorder(hAttr, this.context.cachedSlot.toArray());
                } else {
                    layoutHelper.setSecondaryBorder(hAttr, (short[]) null);
                }
                this.context.cachedSlot.setLineStyle(findex);
                layoutHelper.setBorder(hAttr, this.context.cachedSlot.toArray());
                this.context.cachedSlot.clear();
            }
        }
    }

    /**
     * Returns a registered style id, or -1 for a null or short buffer, a length other than 2 or
     * 10, a zero word, or an unusable pattern.
     */
    public int applyStyleBytes(byte[] styleBytes, int alignPosition, int len) {
        try {
            if (styleBytes == null || alignPosition + len > styleBytes.length) {
                return -1;
            }
            int index2 = 0;
            Color foreColor = null;
            Color backColor = null;
            if (len != 2) {
                // Ten-byte layout: fore RGB and auto byte, back RGB and auto byte, then a 16-bit
                // pattern.
                if (len != 10) {
                    return -1;
                }
                int index3 = remapIndex(ByteUtil.readShort(styleBytes[alignPosition + 8], styleBytes[alignPosition + 9]));
                // remapIndex yields -1 only for an input of -1.
                if (index3 == -1) {
                    return -1;
                }
                if (styleBytes[alignPosition + 3] == 0) {
                    foreColor = ColorUtil.fromRgb(styleBytes[alignPosition] & 255, styleBytes[alignPosition + 1] & 255, styleBytes[alignPosition + 2] & 255);
                }
                if (styleBytes[alignPosition + 7] == 0) {
                    backColor = ColorUtil.fromRgb(styleBytes[alignPosition + 4] & 255, styleBytes[alignPosition + 5] & 255, styleBytes[alignPosition + 6] & 255);
                }
                return buildStyleId(this.context.resources, this.context.cachedSlot, index3, foreColor, backColor);
            }
            int exProperty2 = ByteUtil.readShort(styleBytes[alignPosition], styleBytes[alignPosition + 1]);
            if (exProperty2 == 0) {
                return -1;
            }
            int styleCategory = remapIndex((exProperty2 >> 10) & 63);
            if (styleCategory != -1) {
                byte pf = (byte) (exProperty2 & 31);
                // Palette index 0 or beyond the table leaves the colour null. Values are 0-31, so
                // the byte cast keeps them.
                if (pf > 0 && pf < EditorModel.PALETTE.length) {
                    foreColor = EditorModel.PALETTE[pf];
                }
                byte pb = (byte) ((exProperty2 >> 5) & 31);
                if (pb > 0 && pb < EditorModel.PALETTE.length) {
                    backColor = EditorModel.PALETTE[pb];
                }
                return buildStyleId(this.context.resources, this.context.cachedSlot, styleCategory, foreColor, backColor);
            }
            return -1;
        } catch (Exception e) {
            ErrorLog.report(e);
            return -1;
        }
    }

    /**
     * The given set is cleared and refilled, so its earlier contents are lost. Null colours are
     * left out instead of being stored.
     */
    public int buildStyleId(ResourceLib resource, AttrSet JsonObject, int patternType, Color foreColor, Color backColor) {
        if (JsonObject != null) {
            JsonObject.clear();
        } else {
            JsonObject = new AttrSet(27);
        }
        JsonObject.put(-233, 1);
        JsonObject.put(-231, 2);
        JsonObject.put(-104, 0);
        JsonObject.put(-219, patternType);
        JsonObject.put(-218, -1);
        if (foreColor != null) {
            JsonObject.put(-217, foreColor.getRGB());
        }
        JsonObject.put(-216, -1);
        if (backColor != null) {
            JsonObject.put(-215, backColor.getRGB());
        }
        JsonObject.put(-213, 0);
        return resource.register(JsonObject.toArray(), 268435479);
    }

    /**
     * Methods reading this.context fail after this until a context is assigned. init rebuilds only
     * six containers, not borderRuns, names or layoutHelper.
     */
    public void reset() {
        this.buffer = null;
        if (this.firstSink != null) {
            this.firstSink.release();
            this.firstSink = null;
        }
        if (this.dateList != null) {
            this.dateList.clear();
            this.dateList = null;
        }
        if (this.columnSet != null) {
            this.columnSet.release();
            this.columnSet = null;
        }
        if (this.secondaryList != null) {
            this.secondaryList.clear();
            this.secondaryList = null;
        }
        if (this.indexSetC != null) {
            this.indexSetC.release();
            this.indexSetC = null;
        }
        if (this.lineItems != null) {
            this.lineItems.clear();
            this.lineItems = null;
        }
        if (this.borderRuns != null) {
            this.borderRuns.clear();
            this.borderRuns = null;
        }
        if (this.names != null) {
            this.names = null;
        }
        this.layoutHelper = null;
        this.dirty = false;
        this.flags = 0;
        this.timestamp = 0;
        this.closed = false;
        this.hasKeysB = false;
        this.hasPendingOp = false;
        this.enabled = true;
        this.count2 = 0;
        this.count = 0;
        this.cachedSegment = null;
        // This int field is separate from context.cachedSlot, the slot the readers use.
        this.cachedSlot = 0;
        this.cachedSlotData = null;
        this.context = null;
    }

    public void init() {
        this.firstSink = new StyleIndexMap();
        this.dateList = new ArrayList();
        this.columnSet = new StyleIndexMap();
        this.secondaryList = new ArrayList();
        this.indexSetC = new StyleIndexMap();
        this.lineItems = new ArrayList();
    }

    protected byte[] buffer;
    public boolean enabled = true;
    protected short flags;
    private int count;
    protected int count2;
    private short[] cachedSegment;
    private int cachedSlot;
    protected long timestamp;
    private short[] cachedSlotData;
    protected boolean dirty;
    protected boolean closed;
    protected String[] names;
    protected ParagraphSettings layoutHelper;
    protected boolean hasKeysB;
    protected boolean hasPendingOp;
    protected StyleIndexMap columnSet;
    protected StyleIndexMap firstSink;
    protected ArrayList dateList;
    protected ArrayList secondaryList;
    protected StyleIndexMap indexSetC;
    protected ArrayList lineItems;
    protected ArrayList borderRuns;
    private ParseContext context;
}
