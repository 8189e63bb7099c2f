package emo.chart.dialog.wizard;

import core.chart.data.ChartDataKit;
import core.model.event.ChartWizardModel;
import core.model.shape.text.RichTextObject;
import core.sheet.range.CellRange;
import core.text.plain.PlainTextObject;
import emo.chart.control.ChartController;
import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;
import emo.doors.DrawObject;
import emo.doors.ObjectKit;

public class ChartWizardPage implements ChartWizardModel {

    protected int chartKind;
    protected ChartDocument document;
    public ChartDocument baseDocument;
    public int objectId = -1;
    protected int sourceIndex = -1;
    protected boolean changed2;
    protected ChartController chartControl2;
    protected int chartType;
    protected int subType;
    private int cachedType;
    private int cachedVariant = -1;
    protected boolean enabled = true;
    // 图表属性对象
    private DrawObject fourthAttr, secondAttr, firstAttr;
    private String titleText = "";
    private String firstText = "";
    private String extraText = "";
    private String footerText = "";
    private String caption = "";
    private String fourthText = "";
    // 系列对象个数
    private int cachedCount;
    private boolean borderVisible;
    protected int state = 0;
    protected int lineIndex = -1;
    private int initCount = 0;
    public int blockCount = 1;
    private boolean flagged;

    protected String getCaption2() {
        return caption;
    }


    /**
     * 标签名
     */
    private String[] labels;

    protected void setNote(String text) {
        // Unchanged text returns without touching the document. Null never matches, so it falls
        // through to removal and getNote may then return null.
        if (text != null && text.equals(fourthText)) return;
        if (text != null && text.length() != 0) {
            if (fourthAttr == null) {
                fourthAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), (text + "\n").toCharArray(), baseDocument);
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 9, fourthAttr);
            } else if (fourthAttr.getType() == 0x420000) {
                ((PlainTextObject) fourthAttr).setChars((text + "\n").toCharArray());
            } else {
                // Any text object not of type 0x420000 is treated as rich text and keeps its
                // existing attributes.
                ChartDataKit.setText(baseDocument, objectId, 786432, 9, text + "\n", ((RichTextObject) fourthAttr).getAttributes());
            }

            // All four floats are reset to -1.0F whenever text is set. Removal leaves them as they
            // were.
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 9, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 9, 16216, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 9, 16217, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 9, 16218, -1.0F);
        } else {
            fourthAttr = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 9);
        }

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        fourthText = text;
    }

    public void setSecondaryAxisTitle(String text) {
        if (text != null && text.equals(footerText)) return;
        if (text != null && text.length() != 0) {
            if (secondAttr == null) {
                secondAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), (text + "\n").toCharArray(), baseDocument);
                // Rotation 90 goes on item 2 only when the axes are not swapped, and only when the
                // title is first created. setPrimaryAxisTitle does the reverse for item 1.
                if (!ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
                    ChartPropertyKit.setItemSubAttr(baseDocument, objectId, 786432, 2, 26, -255, 90);
                }
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 2, secondAttr);
            } else if (secondAttr.getType() == 0x420000) {
                ((PlainTextObject) secondAttr).setChars((text + "\n").toCharArray());
            } else {
                ChartDataKit.setText(baseDocument, objectId, 786432, 2, text + "\n", ((RichTextObject) secondAttr).getAttributes());
            }
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16216, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16217, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16218, -1.0F);
        } else {
            secondAttr = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 2);
        }

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        footerText = text;
        // Every title change sets bit 0 of optionMask, and nothing in this class clears it.
        optionMask = ChartPropertyKit.setBit(optionMask, true, 0);
    }

    protected String getSecondaryAxisTitle() {
        return footerText;
    }

    protected String getLegendText() {
        return extraText;
    }

    protected String getNote() {
        return fourthText;
    }

    public void setPrimaryAxisTitle(String text) {
        if (text != null && text.equals(firstText)) return;
        if (text != null && text.length() != 0) {
            if (firstAttr == null) {
                // 默认坐标轴标题
                firstAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), (text + "\n").toCharArray(), baseDocument);
                if (ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
                    ChartPropertyKit.setItemSubAttr(baseDocument, objectId, 786432, 1, 26, -255, 90);
                }
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 1, firstAttr);
            } else if (firstAttr.getType() == 0x420000) {
                ((PlainTextObject) firstAttr).setChars((text + "\n").toCharArray());
            } else {
                ChartDataKit.setText(baseDocument, objectId, 786432, 1, text + "\n", ((RichTextObject) firstAttr).getAttributes());
            }
            // Only two of the four floats are reset for item 1 here.
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16216, -1.0F);
        } else {
            firstAttr = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 1);
        }

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        firstText = text;
        optionMask = ChartPropertyKit.setBit(optionMask, true, 0);
    }

    protected String getPrimaryAxisTitle() {
        return firstText;
    }

    /**
     * 图表标题.
     */
    protected void setTitleText(String text, boolean overLay) {
        // There is no early return for unchanged text here, and null or empty text is stored as
        // "".
        if (text == null || text.length() == 0) {
            titleAttr = null;
            titleText = "";
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 0);
        } else if (titleAttr == null) {
            // 默认标题
            titleAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), (text + "\n").toCharArray(), baseDocument);
            ChartDataKit.setTextObject(baseDocument, objectId, 786432, 0, titleAttr);
        } else if (titleAttr.getType() == 0x420000) {
            ((PlainTextObject) titleAttr).setChars((text + "\n").toCharArray());
        } else {
            // Defaults are reset when attribute 10 is negative, but only before rich text is
            // rewritten. The plain-text branches skip this check.
            if (ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10) < 0) {
                ChartPropertyKit.resetDefaults(baseDocument);
            }
            ChartDataKit.setText(baseDocument, objectId, 786432, 0, text + "\n", ((RichTextObject) titleAttr).getAttributes());
        }
        // Bit 0 of attribute -187 on item 0 carries overLay. It is written even when the title was
        // just removed.
        int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 786432, 0, -187);
        flag = ChartPropertyKit.setBit(flag, overLay, 0);
        ChartPropertyKit.setItemAttr(baseDocument, objectId, 786432, 0, -187, flag);
        ChartPropertyKit.setModified(baseDocument, objectId, true);
        this.titleText = text;
        optionMask = ChartPropertyKit.setBit(optionMask, true, 0);
    }

    private Object[] args, cachedObjects;
    private int cachedSize;

    private boolean gapFlag;
    private DrawObject titleAttr;
    private int optionMask, baseFlags;
    private int[] itemIds, categoryIndexes;
    private int[] pointFlags, categoryIds;

    protected void loadChartState() {
        changed2 = true;
        args = ChartDataKit.getRanges(baseDocument, objectId, 720896);
        cachedObjects = ChartDataKit.getRanges(baseDocument, objectId, 655360);
        cachedSize = ChartPropertyKit.getCount(baseDocument, objectId, 720896);
        cachedCount = ChartPropertyKit.getCount(baseDocument, objectId, 655360);

        // 判断图表类型：高16位为类型，低16位为子类型
        int flag = ChartPropertyKit.getChartAttr(baseDocument, objectId, 196608, 16209);
        // Worked example: flag 0x00090002 gives chartType 9 and subType 2.
        chartType = flag >> 16;
        subType = flag & 0x0000FFFF;
        // 判断是否无效的子类型
        if (ChartHelper.isInvalidType(chartType)) chartType = 0;
        if (ChartHelper.isInvalidSubType(chartType, subType)) subType = 0;
        // 判断状态
        state = 0;

        // For chart type 9 that is not yet complete, state becomes 3 unless the range count fits
        // the subtype. Subtype 0 needs 3 ranges, subtypes 1 and 2 need 4, and subtype 3 needs 5.
        // For example, subtype 1 with 4 ranges leaves state at 0.
        if (chartType == 9 && !isComplete()) {
            int cnt = args.length;
            // 判断图表子类型
            if ((subType != 0 || cnt != 3)
                    && (subType != 1 && subType != 2 || cnt != 4)
                    && (subType != 3 || cnt != 5)) {
                state = 3;
            }
        } else if (args != null && chartType == 8 && args.length == 1
                && ChartHelper.getRangeValue(baseDocument, (CellRange) args[0], 32761) == null
                && ChartHelper.getRangeAttr((CellRange) args[0], 16239, baseDocument, objectId) == null) {
            // A type 8 chart whose single range has neither value 32761 nor attribute 16239 gets
            // state 1, or -1 once complete. Every other chart gets 0, or -1 once complete.
            state = isComplete() ? -1 : 1;
        } else {
            state = isComplete() ? -1 : 0;
        }

        // Labels, texts and ids are read only after the ranges, type and state above are settled.
        loadLabels();
        updateLabel();
        loadTexts();
        loadIds();
        chartControl2.objectId = objectId;
    }

    /**
     * 重新加载图表上的信息.
     */
    protected void reloadFromDocument() {
        // Does nothing while initCount is 0, and only chart kind 6 is reloaded.
        if (initCount == 0) return;

        if (chartKind != 6) {
            return;
        }

        // Selection is dropped under the old objectId before syncObject may replace it. Every
        // later call here uses the id that syncObject returns.
        ObjectKit.deselect(baseDocument, objectId, baseDocument.getActiveSheet());

        objectId = ObjectKit.syncObject(document, sourceIndex, baseDocument, objectId,
                33554432);

        args = ChartDataKit.getRanges(baseDocument, objectId, 720896);
        cachedObjects = ChartDataKit.getRanges(baseDocument, objectId, 655360);
        cachedSize = ChartPropertyKit.getCount(baseDocument, objectId, 720896);
        cachedCount = ChartPropertyKit.getCount(baseDocument, objectId, 655360);
        // 重置图表标题
        titleAttr = ChartDataKit.getTextObject(baseDocument, objectId, 786432, 0);
        if (titleAttr != null) {
            if (titleAttr.getType() == 0x420000) {
                titleText = String.valueOf(((PlainTextObject) titleAttr).getChars());
                // The setters always store text with a trailing "\n", so cutting the last
                // character gives the title back. A text object of any other type leaves titleText
                // as it was.
                titleText = titleText.substring(0, titleText.length() - 1);
            } else if (titleAttr.getType() == 0x380000) {
                titleText = ((RichTextObject) titleAttr).getText();
                if (titleText == null) {
                    titleText = "";
                } else {
                    // Rich text follows the same trailing "\n" rule, and null text reads as "".
                    titleText = titleText.substring(0, titleText.length() - 1);
                }
            }
        }
        baseFlags = ChartPropertyKit.getSubAttr(baseDocument, objectId, 196608, 31, -134);

        // 重新加载系列Id
        itemIds = ChartDataKit.getSeriesIds(baseDocument, objectId);
        // pointFlags is rebuilt only when series ids exist, otherwise it keeps its previous array.
        // categoryIds follows the same rule below.
        if (itemIds != null && itemIds.length > 0) {
            int len = itemIds.length;
            pointFlags = new int[len];
            for (int i = 0; i < len; i++) {
                pointFlags[i] = ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 655360, itemIds[i], 31, -134);
            }
        }

        // 重新加载分类名Id
        categoryIndexes = ChartDataKit.getCategoryIds(baseDocument, objectId);
        if (categoryIndexes != null && categoryIndexes.length > 0) {
            int len = categoryIndexes.length;
            categoryIds = new int[len];
            for (int i = 0; i < len; i++) {
                categoryIds[i] = ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 327680, categoryIndexes[i], 31, -134);
            }
        }

        // 判断图表类型
        int flag = ChartPropertyKit.getChartAttr(baseDocument, objectId, 196608, 16209);
        chartType = flag >> 16;
        subType = flag & 0x0000FFFF;

        int cnt = ChartPropertyKit.findItemAttr(baseDocument, objectId, 655360, lineIndex, 16243, false);

        // Integer.MAX_VALUE means the series at lineIndex has no type of its own, so the
        // chart-wide type and subtype are cached instead. For example, 0x00070001 gives cachedType
        // 7 and cachedVariant 1.
        if (cnt == Integer.MAX_VALUE) {
            cachedType = chartType;
            cachedVariant = subType;
        } else {
            cachedType = cnt >> 16;
            cachedVariant = cnt & 0x0000FFFF;
        }

        // 判断是否无效的子类型
        if (ChartHelper.isInvalidType(chartType)) chartType = 0;
        if (ChartHelper.isInvalidSubType(chartType, subType)) subType = 0;

        // The controller must receive the id returned by syncObject.
        chartControl2.objectId = objectId;
    }

    /**
     * 获取图表标题.
     */
    protected String getTitleText2() {
        return titleText;
    }

    protected String[] getLabelNames() {
        return labels;
    }

    /**
     * Exactly one of bits 0 to 3 ends up set. Type 0 sets bit 16 and bit 3, and type 1 clears bit
     * 16 and sets bit 3. Any other type clears bit 16 and sets bit 2.
     */
    protected void setBorderSides(int type, int id) {
        int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 131072, id, -189);
        if (type == 0) {
            flag = ChartPropertyKit.setBit(flag, true, 16);
            for (int i = 0; i < 4; i++) {
                if (i == 3) {
                    flag = ChartPropertyKit.setBit(flag, true, i);
                } else {
                    flag = ChartPropertyKit.setBit(flag, false, i);
                }
            }
        } else {
            flag = ChartPropertyKit.setBit(flag, false, 16);
            if (type == 1) {
                for (int i = 0; i < 4; i++) {
                    if (i == 3) {
                        flag = ChartPropertyKit.setBit(flag, true, i);
                    } else {
                        flag = ChartPropertyKit.setBit(flag, false, i);
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    if (i == 2) {
                        flag = ChartPropertyKit.setBit(flag, true, i);
                    } else {
                        flag = ChartPropertyKit.setBit(flag, false, i);
                    }
                }
            }
        }
        ChartPropertyKit.setItemAttr(baseDocument, objectId, 131072, id, -189, flag);

        ChartPropertyKit.setModified(baseDocument, objectId, true);
    }

    /**
     * Bit 16 is checked first and maps to 0, then bit 2 maps to 2, then bit 3 maps to 1. When no
     * bit is set the result is also 0.
     */
    public int getBorderType(int id) {
        int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 131072, id, -189);
        if ((flag >> 16 & 0x1) == 1) {
            return 0;
        } else if ((flag >> 2 & 0x1) == 1) {
            return 2;
        } else if ((flag >> 3 & 0x1) == 1) {
            return 1;
        }
        return 0;
    }

    public boolean isFlagged() {
        return flagged;
    }


    /**
     * Acts only if some item's series type, in its upper 16 bits, is not 4. It then keeps one of
     * bits 0 to 3: bit 2 alone gives 2, and every other case gives 3. Bit 16 is left as it is.
     * Item 0 is used for series and item 2 otherwise.
     */
    private void fixBorderSides(boolean isSeries) {
        int[] itemIds = ChartDataKit.getAxisItemIds(baseDocument, objectId, isSeries);
        if (itemIds == null) {
            return;
        }
        int length = itemIds.length;
        boolean changeFlag = false;
        int id = isSeries ? 0 : 2;
        for (int i = 0; i < length; i++) {
            int flag = ChartPropertyKit.getSeriesType(baseDocument, objectId, itemIds[i]);
            if ((flag >> 16) != 4) {
                changeFlag = true;
                // Setting i to length stops the scan at the first match.
                i = length;
            }
        }
        if (changeFlag) {
            int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 131072, id, -189);
            int type = 3;
            if ((flag >> 16 & 0x1) != 0) {
                type = 3;
            } else if ((flag >> 3 & 0x1) == 1) {
                type = 3;
            } else if ((flag >> 2 & 0x1) == 1) {
                type = 2;
            }
            for (int i = 0; i < 4; i++) {
                if (i == type) {
                    flag = ChartPropertyKit.setBit(flag, true, i);
                } else {
                    flag = ChartPropertyKit.setBit(flag, false, i);
                }
            }
            ChartPropertyKit.setItemAttr(baseDocument, objectId, 131072, id, -189, flag);

            int lineBits = ChartPropertyKit.findItemSubAttr(baseDocument, objectId, 131072, id, 29, -140, false);
            // The line sub-attribute is written only when the item has no value yet.
            if (lineBits == Integer.MAX_VALUE) {
                int FULL_LINE = 65151;
                lineBits = ChartPropertyKit.setBit(lineBits, true, 9);
                ChartPropertyKit.setItemSubAttr(baseDocument, objectId, 131072, id, 29, -140, lineBits);
            }
        }
    }

    /**
     * Only the fields change here. Nothing is written to the document and no type check is
     * applied.
     */
    protected void setChartType(int type, int sub, int blockCount2) {
        chartType = type;
        subType = sub;
        blockCount = blockCount2;
    }


    /**
     * Spreads a style change of series lineIndex to the other series of its group. Switching to
     * style 2 rewrites every other series, while switching to another style rewrites only series
     * still at 2. For example, with style 1 a series at 0 stays 0 and one at 2 becomes 1.
     */
    private void syncSeriesStyle(int style) {
        int flag = ChartPropertyKit.getSeriesAttr(baseDocument, objectId, 655360, lineIndex, 16242);
        int[] itemIds = ChartDataKit.getSeriesIdsOfType(baseDocument, objectId, flag, false);
        if (itemIds == null || itemIds.length <= 1) {
            return;
        }
        for (int i = 0, length = itemIds.length; i < length; i++) {
            if (itemIds[i] == lineIndex) {
                continue;
            }
            // Styles are read from document and sourceIndex but written to baseDocument and
            // objectId. A series with no value of its own falls back to the chart-wide type.
            int styleA0 = ChartPropertyKit.findItemAttr(document, sourceIndex, 655360, itemIds[i], 16243, false);
            if (styleA0 == Integer.MAX_VALUE) {
                styleA0 = ChartPropertyKit.getChartAttr(document, sourceIndex, 196608, 16209);
            }
            // The first series whose type is not 7 ends the whole loop, so later series are left
            // unchanged.
            if (styleA0 >> 16 != 0x7) {
                i = length;
                continue;
            }
            int typeA0 = styleA0 & 0x0000FFFF;
            if (typeA0 != style) {
                if (style == 2) {
                    // 458752 is 7 << 16, so the stored value is type 7 with style as its subtype.
                    ChartPropertyKit.setSeriesAttr(baseDocument, objectId, 655360, itemIds[i], 16243, 458752 + style);
                } else {
                    if (typeA0 == 2) {
                        ChartPropertyKit.setSeriesAttr(baseDocument, objectId, 655360, itemIds[i], 16243, 458752 + style);
                    }
                }
            }
        }
    }

    public int getOrientation() {
        return ChartPropertyKit.getAttr(baseDocument, objectId, 196608, -196);
    }

    public boolean isAutoFlag() {
        if ((ChartPropertyKit.getAttr(baseDocument, objectId, 196608, -197) & 0x00000001) == 1) {
            return true;
        }
        return false;
    }

    public void setOrientation(int pos) {
        ChartPropertyKit.setAttr(baseDocument, objectId, 196608, -196, pos);
        ChartPropertyKit.setModified(baseDocument, objectId, true);
    }

    public void setAutoFlag(boolean flag) {
        int value = ChartPropertyKit.getAttr(baseDocument, objectId, 196608, -197);
        ChartPropertyKit.setAttr(baseDocument, objectId, 196608, -197, ChartPropertyKit.setBit(
                value, flag, 0));
        // Unlike setOrientation, this also marks the layout as changed.
        ChartPropertyKit.setLayoutChanged(baseDocument, objectId, true);
        ChartPropertyKit.setModified(baseDocument, objectId, true);
    }

    /**
     * -1 means this page holds no title object, whatever layout is stored.
     */
    public int getTitleLayout() {
        return titleAttr == null ? -1 : ChartPropertyKit.getChartAttr(baseDocument, objectId, 196608, 16606);
    }

    /**
     * A negative style removes the title. Otherwise a missing title is created with the default
     * text.
     */
    public void setTitleStyle(int style) {
        if (style < 0) {
            titleAttr = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 0);
        } else if (titleAttr == null) {
            titleAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), ("图表标题" + "\n").toCharArray(), baseDocument);
            ChartDataKit.setTextObject(baseDocument, objectId, 786432, 0, titleAttr);
        }

        // Attribute 16606 is 1 only for style 1.
        ChartPropertyKit.setChartAttr(baseDocument, objectId, 196608, 16606, style == 1 ? 1 : 0);
        int flag = ChartPropertyKit.getItemAttr(baseDocument, objectId, 786432, 0, -187);
        // This local args shadows the cached field and reads the current ranges.
        Object[] args = ChartDataKit.getRanges(baseDocument, objectId, 720896);
        if (args != null) {
            Object attr = ChartHelper.getRangeAttr((CellRange) args[0], 16236, baseDocument, objectId);
            // The overlay bit is set only when ranges exist, the first range has attribute 16236,
            // there is one range or chartType is 3, and style is not -1.
            if (attr == null || (args.length != 1 && chartType != 3) || style == -1) {
                flag = ChartPropertyKit.setBit(flag, false, 0);
            } else {
                flag = ChartPropertyKit.setBit(flag, true, 0);
            }
        } else {
            flag = ChartPropertyKit.setBit(flag, false, 0);
        }
        ChartPropertyKit.setItemAttr(baseDocument, objectId, 786432, 0, -187, flag);

        updateLabel();
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16215, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16216, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16217, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16218, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        runSaveTask();
    }

    /**
     * Works like setTitleStyle but leaves the overlay bit of -187 untouched.
     */
    public void setTitleStyleNoFont(int style) {
        if (style < 0) {
            titleAttr = null;
            ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 0);
        } else if (titleAttr == null) {
            titleAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), ("图表标题" + "\n").toCharArray(), baseDocument);
            ChartDataKit.setTextObject(baseDocument, objectId, 786432, 0, titleAttr);
        }

        ChartPropertyKit.setChartAttr(baseDocument, objectId, 196608, 16606, style == 1 ? 1 : 0);
        updateLabel();
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16215, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16216, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16217, -1.0F);
        ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 0, 16218, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
        ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);

        ChartPropertyKit.setModified(baseDocument, objectId, true);

        runSaveTask();
    }

    /**
     * With swapped axes the answer comes from secondAttr, otherwise from firstAttr. -1 means no
     * title and 0 means a title exists.
     */
    public int getAxisTitleIndex() {
        if (ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
            return secondAttr == null ? -1 : 0;
        }
        return firstAttr == null ? -1 : 0;
    }

    public void setAxisTitleStyle(int style) {
        // Swapped axes put the title on item 2 and also reset the four 262144 floats. Otherwise
        // only item 1 is touched.
        if (ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
            if (style < 0) {
                secondAttr = null;
                ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 2);
            } else if (secondAttr == null) {
                secondAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), ("坐标轴标题" + "\n").toCharArray(), baseDocument);
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 2, secondAttr);
            }

            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16216, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16217, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 2, 16218, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16211, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16212, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16213, -1.0F);
            ChartPropertyKit.setFloat(baseDocument, objectId, 262144, 16214, -1.0F);
        } else {
            if (style < 0) {
                firstAttr = null;
                ChartDataKit.removeTextObject(baseDocument, objectId, 786432, 1);
            } else if (firstAttr == null) {
                firstAttr = new PlainTextObject(ChartPropertyKit.getAttr(baseDocument, objectId, 196608, 10), ("坐标轴标题" + "\n").toCharArray(), baseDocument);
                ChartDataKit.setTextObject(baseDocument, objectId, 786432, 1, firstAttr);
            }

            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16215, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16216, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16217, -1.0F);
            ChartPropertyKit.setItemFloat(baseDocument, objectId, 786432, 1, 16218, -1.0F);
        }
        ChartPropertyKit.setModified(baseDocument, objectId, true);

        runSaveTask();
    }

    /**
     * With swapped axes this reads item 1, and otherwise item 2. It returns -1 when there is no
     * title and 1 when sub-attribute -256 is 1. Otherwise it returns 2 for 0 degrees, 0 for 90
     * degrees and 3 for any other angle.
     */
    public int getAxisTitleRotation() {
        if (ChartDataKit.isAxesSwapped(ChartHelper.getAxisGroup(baseDocument, objectId, true, chartType, subType))) {
            if (firstAttr == null) {
                return -1;
            }
            if (ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 786432, 1, 26, -256) == 1) {
                return 1;
            }
            int degree = ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 786432, 1, 26, -255);
            if (degree == 0) {
                return 2;
            } else if (degree == 90) {
                return 0;
            } else {
                return 3;
            }
        } else {
            if (secondAttr == null) {
                return -1;
            }
            if (ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 786432, 2, 26, -256) == 1) {
                return 1;
            }
            int degree = ChartPropertyKit.getItemSubAttr(baseDocument, objectId, 786432, 2, 26, -255);
            if (degree == 0) {
                return 2;
            } else if (degree == 90) {
                return 0;
            } else {
                return 3;
            }
        }
    }

}
