package emo.file.print;

import java.util.ArrayList;

/**
 * 一个 AppContext 中的打印服务状态：查找服务的列表（第一次用时载入）和注册的打印服务。
 */
class PrintServicesState {
    /** 查找服务（PrintServiceLookup）；null 表示还没有载入。 */
    ArrayList lookups;

    /** 程序注册的打印服务。 */
    ArrayList registeredServices = new ArrayList();
}
