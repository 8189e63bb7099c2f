package emo.system;

/**
 * 插件的信息来源：程序按信息编号（低 16 位；高 16 位为标志）向插件查询它的动作（1）、
 * 资源标识（3）等。
 */
public interface AppInfoProvider {
    Object queryAppInfo(int varid, Object varptr);
}
