package briletia.office.wp.cooporation;

/**
 * 改动集中一步的种类：保留、插入、删除。
 */
public enum Opcode {
    retain, insert, delete
}
