package briletia.interfaces.utils;

import java.util.Map;

/**
 * Settings reached through IUtils.getConfig. getClosingWait and getLiveTime are in minutes;
 * getReportInterval returns a byte, so its value never exceeds 127.
 */
public interface IConfig {
    /**
     * @return true 代表操作系统为Windows; false 代表操作系统非Windows
     */
    public boolean isWindowsOS();

    /**
     * 创建一个唯一的uuid
     *
     * @return
     */
    public String generateUniqueId();

    /**
     * 编辑服务的内网ip地址
     * @return
     */
    public String getLocalIp();

    /**
     * 服务的外网ip地址
     */
    public String getTioDomain();

    /**
     * 注册和保活服务公网地址
     * @return
     */
    public String getLicenseUrl();

    /**
     * TIO编辑服务端口号
     * @return
     */
    public int getTioPort();

    /**
     * 编辑服务TCP长链接服务端口号
     */
    public int getTioLinkPort();

    /**
     * 编辑服务关闭等待时间,单位:分钟
     * @return
     */
    public int getClosingWait();

    /**
     * 子服务数量
     * @return
     */
    public int getServers();

    /**
     * 起始端口号
     * @return
     */
    public int getStartPort();

    /**
     * 单个子服务处理单一客户端会话的超时时间
     * @return
     */
    public int getTimeLimit();

    /**
     * 一次性启动WPS的数量
     * @return
     */
    public int getPortSize();

    /**
     * 请求控制服务器的IP地址
     * @return
     */
    public String getControlServerIp();

    /**
     * 请求控制服务器的端口号
     * @return
     */
    public int getControlServerPort();

    /**
     * 子服务数量限制阈值
     * @return
     */
    public int getLimitSize();

    /**
     * 初始化子服务数量
     * @return
     */
    public int getInitOfficeSize();

    public String[] getOfficeParams();

    /**
     * yzweb项目编译后的根路径. 用于配置上传/下载/生成文件的绝对路径.
     * @return
     */
    String getFilePath();

    /**
     * WPS编辑服务存活时间, 单位:分钟
     * @return
     */
    public int getLiveTime();

    /**
     * 编辑服务程序的运行日志绝对路径
     */
    public String getLogPath();

    public String get(String key);

    /**
     * wps程序本地路径
     * @return
     */
    public String getEIOPath();

    /**
     * wps日志输出路径
     * @return
     */
    public String getEioLogPath();

    /**
     * Returns the date as a String; the format is up to the implementation.
     */
    public String getCurrentDate();

    public boolean isDebug();

    /**
     * Pairs with isDebug, so debug mode can be switched at runtime.
     */
    public void setDebug(boolean isDebug);

    /**
     * Raw Map with no declared key or value types; reviseConfig takes a Map of the same raw kind.
     */
    public Map getLocalWebConfig();

    public Map getLocalEioConfig();

    public void reviseConfig(Map Local, boolean isWrite);

    /**
     * 前端获取voffice的访问链接前缀
     */
    public String getEditUrlPrefix();

    /**
     * 是否TIO使用HTTPS协议运行
     * @return
     */
    public boolean isTioSSL();

    /**
     * yzweb项目编译后的根路径
     * @return
     */
    public String getProjectPath();

    /**
     * yzweb项目编译后的根路径
     * @param flag  true: 返回原始形式
     * @return
     */
    public String getProjectPath(boolean flag);

    /**
     * 外网环境下本地需要连接的服务端代理地址
     * @return
     */
    public String getProxyAddr();

    /**
     * 内网环境下本地需要连接的服务端地址
     * @return
     */
    public String getServerAddr();

    /**
     * 发送心跳告知Yjob控制台本地程序存活时间
     * @return
     */
    public byte getReportInterval();

    /**
     * 是否需要显示控制台
     * @return
     */
    public boolean isWithView();

    /**
     * Overloaded with println(Throwable) for exceptions; args travel with msg as varargs.
     */
    void println(String msg, Object... args);

    void println(Throwable throwable);

    /**
     * 允许上传的文件格式
     * @return
     */
    public String getUploadFileType();

    /**
     * 是否可以使用MySQL数据库
     * @return
     */
    public boolean canUseMySQL();

    /**
     * 是否为本地运行环境
     * @return
     */
    public boolean isLocal();
}
