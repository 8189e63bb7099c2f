package briletia.office.wp.cooporation;

/**
 * 两个改动集逐步合并的规则：每次从 a、b 各取一步，写出 result，并把用完的一步的种类设为 null、
 * 用了一部分的缩短。
 */
public interface Changeset$ApplyZip {
    void apply(Operation a, Operation b, boolean behavior, Operation result);
}
