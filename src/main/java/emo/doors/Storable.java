package emo.doors;

/**
 * 经类型表（emo.doors.objio.TypeRegistry）存盘的对象：它的类型号是类型表中按类名登记的号。
 */
public interface Storable {
}
