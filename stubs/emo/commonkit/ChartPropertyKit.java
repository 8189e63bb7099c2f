/*
 * Every read and write goes through model, which takes the first object stored under id, so all
 * the named variants share one ChartModel. The integer readers differ only in the default they
 * return for an absent value. put sets bit 0 of changes, and the mark helpers set or clear the
 * other change bits.
 */
package emo.commonkit;

import app.chart.model.ChartModel;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the chart engine's property access: reads and writes the properties of the chart
 * at index id of a chart document (app.chart.model.ChartModel) by group, item, part and property
 * id. Plain reads of an absent integer give 0, an absent float -1 (automatic); the peek and find
 * reads give Integer.MAX_VALUE (findAttr -1). The list groups 0xB0000 (series), 0xA0000 (formats)
 * and 0x90000 (labels) are named by their handles, properties 16208, 16203 and 16210.
 */
public final class ChartPropertyKit {
    private ChartPropertyKit() {
    }

    public static ChartModel model(ChartDocument d, int id) {
        return (ChartModel) d.getObjects(id)[0];
    }

    public static Object get(ChartDocument d, int id, int group, int item, int part, int prop) {
        return model(d, id).get(group, item, part, prop);
    }

    public static void put(ChartDocument d, int id, int group, int item, int part, int prop, Object value) {
        model(d, id).put(group, item, part, prop, value);
        model(d, id).changes |= 1;
    }

    private static int num(Object v, int absent) {
        return v instanceof Integer ? (Integer) v : absent;
    }

    private static int in(ChartDocument d, int id, int group, int item, int part, int prop, int absent) {
        return num(get(d, id, group, item, part, prop), absent);
    }

    /** Attribute holding the handle of list group group (0xB0000 series, 0xA0000 series formats, 0x90000 labels). */
    public static int handleProperty(int group) {
        return group == 0xA0000 ? 16203 : group == 0x90000 ? 16210 : 16208;
    }

    /** Handle of list group group; -1 when none. */
    public static int getHandle(ChartDocument d, int id, int group) {
        return in(d, id, 0x30000, -1, -1, handleProperty(group), -1);
    }

    /** Items of list group group; null when none. */
    public static Object[] list(ChartDocument d, int id, int group) {
        int h = getHandle(d, id, group);
        return h < 0 ? null : (Object[]) d.getValue(ChartDocument.CHARTS, h);
    }

    /** Carries bit value value (attribute attr) from document from to document to: bit values are stored by value, unchanged. */
    public static int mergeFlags(int from, int to, int attr, int value, int version) { return value; }
    public static int getInt(ChartDocument d, int id, int group, int prop) { return in(d, id, group, -1, -1, prop, 0); }
    public static int getAttr(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static int getAttribute(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static int getBits(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static int getChartAttr(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static int getFlags(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static int getIntAttr(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static int getProperty(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static int readFlags(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static int findAttr(ChartDocument d, int id, int group, int prop) { return in(d, id, group, -1, -1, prop, -1); }
    public static int findHandle(ChartDocument d, int id, int group, int prop) { return in(d, id, group, -1, -1, prop, -1); }
    public static int getCount(ChartDocument d, int id, int group) { return getHandle(d, id, group); }
    public static int getItemCount(ChartDocument d, int id, int group) { return getHandle(d, id, group); }
    public static int getListId(ChartDocument d, int id, int group) { return getHandle(d, id, group); }
    public static int getStoreId(ChartDocument d, int id, int group) { return getHandle(d, id, group); }

    public static float getFloat(ChartDocument d, int id, int group, int prop) {
        Object v = get(d, id, group, -1, -1, prop);
        return v instanceof Float ? (Float) v : -1f;
    }

    public static void setInt(ChartDocument d, int id, int group, int prop, int value) { put(d, id, group, -1, -1, prop, value); }
    public static void setAttr(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void setAttribute(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void setBits(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void setChartAttr(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void setFlags(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void setIntAttr(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void setProperty(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void writeFlags(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void writeSetting(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void updateAttribute(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void putHandle(ChartDocument d, int id, int group, int prop, int value) { setInt(d, id, group, prop, value); }
    public static void setFloat(ChartDocument d, int id, int group, int prop, float value) { put(d, id, group, -1, -1, prop, value); }

    // An item of a group: series formats by series number, titles by position, axes by index
    public static int getItemInt(ChartDocument d, int id, int group, int item, int prop) { return in(d, id, group, item, -1, prop, 0); }
    public static int getItemAttr(ChartDocument d, int id, int group, int item, int prop) { return getItemInt(d, id, group, item, prop); }
    public static int getItemAttribute(ChartDocument d, int id, int group, int item, int prop) { return getItemInt(d, id, group, item, prop); }
    public static int getItemBits(ChartDocument d, int id, int group, int item, int prop) { return getItemInt(d, id, group, item, prop); }
    public static int getItemProperty(ChartDocument d, int id, int group, int item, int prop) { return getItemInt(d, id, group, item, prop); }
    public static int getIndexedInt(ChartDocument d, int id, int group, int item, int prop) { return getItemInt(d, id, group, item, prop); }
    public static int getRegionInt(ChartDocument d, int id, int group, int item, int prop) { return getItemInt(d, id, group, item, prop); }
    public static int getSeriesAttr(ChartDocument d, int id, int group, int item, int prop) { return getItemInt(d, id, group, item, prop); }
    public static int readItem(ChartDocument d, int id, int group, int item, int prop) { return getItemInt(d, id, group, item, prop); }
    public static int getSeriesInt(ChartDocument d, int id, int group, int item, int prop, boolean inherit) { return in(d, id, group, item, -1, prop, Integer.MAX_VALUE); }
    public static int findItemAttr(ChartDocument d, int id, int group, int item, int prop, boolean inherit) { return getSeriesInt(d, id, group, item, prop, inherit); }
    public static int findItemProperty(ChartDocument d, int id, int group, int item, int prop, boolean inherit) { return getSeriesInt(d, id, group, item, prop, inherit); }
    public static int peekIndexedInt(ChartDocument d, int id, int group, int item, int prop, boolean inherit) { return getSeriesInt(d, id, group, item, prop, inherit); }
    public static void setItemProperty(ChartDocument d, int id, int group, int item, int prop, int value) { put(d, id, group, item, -1, prop, value); }
    public static void setItemAttr(ChartDocument d, int id, int group, int item, int prop, int value) { setItemProperty(d, id, group, item, prop, value); }
    public static void setItemAttribute(ChartDocument d, int id, int group, int item, int prop, int value) { setItemProperty(d, id, group, item, prop, value); }
    public static void setIndexedInt(ChartDocument d, int id, int group, int item, int prop, int value) { setItemProperty(d, id, group, item, prop, value); }
    public static void setRegionInt(ChartDocument d, int id, int group, int item, int prop, int value) { setItemProperty(d, id, group, item, prop, value); }
    public static void setSeriesAttr(ChartDocument d, int id, int group, int item, int prop, int value) { setItemProperty(d, id, group, item, prop, value); }
    public static void writeItem(ChartDocument d, int id, int group, int item, int prop, int value) { setItemProperty(d, id, group, item, prop, value); }
    public static void setItemFloat(ChartDocument d, int id, int group, int item, int prop, float value) { put(d, id, group, item, -1, prop, value); }
    public static void setRegionFloat(ChartDocument d, int id, int group, int item, int prop, float value) { setItemFloat(d, id, group, item, prop, value); }

    // Parts of an item
    public static int getSubInt(ChartDocument d, int id, int group, int item, int part, int prop) { return in(d, id, group, item, part, prop, 0); }
    public static int getItemFlags(ChartDocument d, int id, int group, int item, int part, int prop) { return getSubInt(d, id, group, item, part, prop); }
    public static int getItemSubAttr(ChartDocument d, int id, int group, int item, int part, int prop) { return getSubInt(d, id, group, item, part, prop); }
    public static int getSubAttribute(ChartDocument d, int id, int group, int item, int part, int prop) { return getSubInt(d, id, group, item, part, prop); }
    public static int readPart(ChartDocument d, int id, int group, int item, int part, int prop) { return getSubInt(d, id, group, item, part, prop); }
    public static int peekSubInt(ChartDocument d, int id, int group, int item, int part, int prop, boolean inherit) { return in(d, id, group, item, part, prop, Integer.MAX_VALUE); }
    public static int findItemSubAttr(ChartDocument d, int id, int group, int item, int part, int prop, boolean inherit) { return peekSubInt(d, id, group, item, part, prop, inherit); }
    public static String getSubString(ChartDocument d, int id, int group, int item, int part, int prop) { return (String) get(d, id, group, item, part, prop); }
    public static void setSubInt(ChartDocument d, int id, int group, int item, int part, int prop, int value) { put(d, id, group, item, part, prop, value); }
    public static void setItemSubAttr(ChartDocument d, int id, int group, int item, int part, int prop, int value) { setSubInt(d, id, group, item, part, prop, value); }
    public static void setItemValue(ChartDocument d, int id, int group, int item, int part, int prop, int value) { setSubInt(d, id, group, item, part, prop, value); }
    public static void setSubAttribute(ChartDocument d, int id, int group, int item, int part, int prop, int value) { setSubInt(d, id, group, item, part, prop, value); }
    public static void writePart(ChartDocument d, int id, int group, int item, int part, int prop, int value) { setSubInt(d, id, group, item, part, prop, value); }

    // Parts of the chart itself (as 31 data labels, 19 position)
    public static int getGroupInt(ChartDocument d, int id, int group, int part, int prop) { return in(d, id, group, -1, part, prop, 0); }
    public static int getFlags(ChartDocument d, int id, int group, int part, int prop) { return getGroupInt(d, id, group, part, prop); }
    public static int getSubAttr(ChartDocument d, int id, int group, int part, int prop) { return getGroupInt(d, id, group, part, prop); }
    public static String getGroupString(ChartDocument d, int id, int group, int part, int prop) { return (String) get(d, id, group, -1, part, prop); }
    public static int getAttr(ChartDocument d, int id, int group, int part, int prop, boolean inherit) { return getGroupInt(d, id, group, part, prop); }
    public static int checkAttribute(ChartDocument d, int id, int group, int part, int prop, boolean inherit) { return getGroupInt(d, id, group, part, prop); }
    public static void putAttr(ChartDocument d, int id, int group, int part, int prop, int value) { put(d, id, group, -1, part, prop, value); }
    public static void writeCode(ChartDocument d, int id, int group, int part, int prop, int value) { putAttr(d, id, group, part, prop, value); }
    public static void writeText(ChartDocument d, int id, int group, int part, int prop, String text) { put(d, id, group, -1, part, prop, text); }

    // Bits
    public static boolean isBitSet(int bits, int bit) { return (bits >> bit & 1) != 0; }
    public static boolean hasBit(int bits, int bit) { return isBitSet(bits, bit); }
    public static boolean hasOption(int bits, int bit) { return isBitSet(bits, bit); }
    public static int setBit(int bits, boolean on, int bit) { return on ? bits | 1 << bit : bits & ~(1 << bit); }
    public static int setFlag(int bits, boolean on, int bit) { return setBit(bits, on, bit); }

    // Change flags: bit 0 content, 1 data, 2 layout, 3 repaint needed; cleared by apply
    private static void mark(ChartDocument d, int id, int bit, boolean on) { model(d, id).changes = setBit(model(d, id).changes, on, bit); }
    public static void markChanged(ChartDocument d, int id, boolean on) { mark(d, id, 0, on); }
    public static void setModified(ChartDocument d, int id, boolean on) { mark(d, id, 0, on); }
    public static void setDataChanged(ChartDocument d, int id, boolean on) { mark(d, id, 1, on); }
    public static void setLayoutChanged(ChartDocument d, int id, boolean on) { mark(d, id, 2, on); }
    public static void setLayoutValid(ChartDocument d, int id, boolean on) { mark(d, id, 2, !on); }
    public static void setNeedRefresh(ChartDocument d, int id, boolean on) { mark(d, id, 3, on); }
    public static void setPaintValid(ChartDocument d, int id, boolean on) { mark(d, id, 3, !on); }

    /** Whether the chart is selected (active) in the view. */
    public static void setActive(ChartDocument d, int id, boolean on) { setInt(d, id, 0x30000, -198, on ? 1 : 0); }

    /** Number of chart groups: how many chart types the series have (the series' own 16243, else the chart's 16209). */
    public static int getGroupCount(ChartDocument d, int id) {
        int[] ids = office.chart.data.ChartDataHelper.getSeriesIds(d, id);
        return ids == null ? 1 : (int) java.util.Arrays.stream(ids).map(s -> getSeriesType(d, id, s)).distinct().count();
    }

    /** Chart type of series series (high 16 bits type, low 16 bits subtype). */
    public static int getSeriesType(ChartDocument d, int id, int series) {
        int t = getSeriesInt(d, id, 0xA0000, series, 16243, false);
        return t == Integer.MAX_VALUE ? getInt(d, id, 0x30000, 16209) : t;
    }

    /** Number of category labels. */
    public static int getLabelCount(ChartDocument d, int id) {
        return office.graph.util.ChartElements.getLabelIds(d, id).length;
    }

    /** Item count (empty items not counted). */
    public static int countItems(Object[] items) {
        return items == null ? 0 : (int) java.util.Arrays.stream(items).filter(java.util.Objects::nonNull).count();
    }

    /** Items without empty ones; null when none. */
    public static Object[] compact(Object[] items) {
        return countItems(items) == 0 ? null : java.util.Arrays.stream(items).filter(java.util.Objects::nonNull).toArray();
    }

    /** Removes title formats (settings beyond the chart's default font): pending document changes are already in the model, nothing to write. */
    public static void flushChanges(ChartDocument d) {
    }

    public static void resetDefaults(ChartDocument d) {
        flushChanges(d);
    }

    /** Shapes on the chart linked to series (data labels and such): this engine's charts have none. */
    public static ISolidObject[] getSeriesObjects(ChartDocument d, int id) { return null; }
    public static ISolidObject[] getSolidObjects(ChartDocument d, int id) { return getSeriesObjects(d, id); }
    public static ISolidObject[] createSeriesObjects(ChartDocument d, int id, boolean linked) { return getSeriesObjects(d, id); }
    public static ISolidObject[] collectSolidObjects(ChartDocument d, int id, boolean linked) { return getSeriesObjects(d, id); }

    /** Scatter chart layers: this engine has no layers. */
    public static emo.doors.ScatterLayer getLayer(ChartDocument d, int id) { return null; }

    /** Selected chart index on sheet sheet; null when none. */
    public static Object findSelection(app.core.model.AuthorInfo sheet, int index) {
        return sheet == null ? null : app.draw.shape.DrawingMediator.of(sheet).getSelected(index);
    }

    /** As getInt; as isBitSet. */
    public static int getIntProperty(ChartDocument d, int id, int group, int prop) { return getInt(d, id, group, prop); }
    public static boolean hasFlag(int bits, int bit) { return isBitSet(bits, bit); }
}
