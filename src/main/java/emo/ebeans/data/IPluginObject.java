package emo.ebeans.data;

/**
 * 标记接口：由插件创建、随文档保存的对象。存盘时按插件对象登记类型。
 */
public interface IPluginObject {
}
