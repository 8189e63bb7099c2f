/*
 * Holds lookup tables for envelope and label printing. Each of the four icon arrays has six
 * entries, one per envelope feed button, so the same index refers to the same button in every
 * array. The label type, group and sheet size arrays are list entries read by selected index.
 */
package app.resources.print.tables;

/**
 * Tables for envelope and label printing: icon numbers of the six envelope feed buttons (face up or down, rotated or not),
 * names of label types, product groups and sheet sizes.
 */
public interface RotationTables {
    /** Envelope feed icons: face up not rotated, face up rotated clockwise, face down not rotated, face down rotated clockwise. */
    int[] UP_PLAIN = {5101, 5102, 5103, 5104, 5105, 5106};

    int[] UP_ROTATED = {5111, 5112, 5113, 5114, 5115, 5116};

    int[] DOWN_PLAIN = {5121, 5122, 5123, 5124, 5125, 5126};

    int[] DOWN_ROTATED = {5131, 5132, 5133, 5134, 5135, 5136};

    /** Label types: 0 address label, 1 business card, 2 user defined. */
    String[] TYPE_NAMES = {"地址标签", "名片", "用户自定义"};

    /** Label product groups: default, user defined, recently used. */
    String[] GROUP_LABELS = {"默认标签", "用户自定义标签", "最近使用的标签"};

    /** Label sheet sizes. */
    String[] SIZE_NAMES = {"A4 (210 x 297 毫米)", "B5 (182 x 257 毫米)", "Letter (8.5 x 11 英寸)", "自定义"};
}
