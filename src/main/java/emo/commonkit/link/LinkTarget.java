/*
 * Holds the integer codes of a hyperlink and its address, all fixed at construction and read
 * through getters; resolveAddress turns a relative file address into a path beside the document.
 */
package emo.commonkit.link;

import java.io.File;

/**
 * Hyperlink target. kind: 1 a place in this document (subKind 2 a slide; jumpKind 0 slide, 1 custom show, 2 jump by jumpType),
 * 2 file or web page, 3 e-mail address.
 */
public class LinkTarget {
    /**
     * The codes are stored as given, and no range is checked here.
     */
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
     * Target address: relative file addresses become full paths from the folder of document docPath; outputName is the written file's name,
     * addresses pointing to it are empty.
     */
    public String resolveAddress(String docPath, String outputName) {
        // Only kind 2 is resolved. An address with a colon, such as one with a drive letter or a
        // scheme, is returned as it is, as it is when the document path is missing.
        if (address == null || kind != 2 || address.contains(":") || docPath == null || docPath.isEmpty()) {
            return address;
        }
        // Example: docPath d/deck.ppt and address img/p.png give d/img/p.png. A docPath with no
        // folder has a null parent, which leaves the address relative.
        File file = new File(new File(docPath).getParentFile(), address);
        // Only the last name is compared, so a link to a file of the same name in any folder
        // becomes empty.
        return file.getName().equals(outputName) ? "" : file.getPath();
    }
}
