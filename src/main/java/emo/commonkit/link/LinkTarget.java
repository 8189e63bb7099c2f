package emo.commonkit.link;

import java.io.File;

/**
 * 超链接的目标。kind：1 本文档中的位置（subKind 2 为幻灯片，jumpKind 0 幻灯片、1 自定义放映、2 按 jumpType
 * 跳转），2 文件或网页，3 电子邮件地址。
 */
public class LinkTarget {
    private final int kind, subKind, jumpKind, jumpType, slideId;

    private final String address;

    public LinkTarget(int kind, int subKind, int jumpKind, int jumpType, int slideId, String address) {
        this.kind = kind;
        this.subKind = subKind;
        this.jumpKind = jumpKind;
        this.jumpType = jumpType;
        this.slideId = slideId;
        this.address = address;
    }

    public int getKind() {
        return kind;
    }

    public int getSubKind() {
        return subKind;
    }

    public int getJumpKind() {
        return jumpKind;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getSlideId() {
        return slideId;
    }

    /**
     * 目标地址：相对文件地址按文档 docPath 所在的文件夹写成完整路径；outputName 为所写文件的名称，
     * 指向它自身的地址为空。
     */
    public String resolveAddress(String docPath, String outputName) {
        if (address == null || kind != 2 || address.contains(":") || docPath == null || docPath.isEmpty()) {
            return address;
        }
        File file = new File(new File(docPath).getParentFile(), address);
        return file.getName().equals(outputName) ? "" : file.getPath();
    }
}
