package emo.commonkit.hyperlink;

/**
 * Stand-in for the engine's hyperlink of a shape: its address, target and kind (0 a web address).
 */
public class PreviewControl {
    private final String address, target;

    private final int type;

    public PreviewControl(String address, String target, int type) {
        this.address = address;
        this.target = target;
        this.type = type;
    }

    public String getAddress() { return address; }
    public String getTarget() { return target; }
    public int getLinkType() { return type; }
}
