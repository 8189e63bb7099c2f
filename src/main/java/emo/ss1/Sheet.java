package emo.ss1;

/**
 * 工作表的功能：按编号挂在工作表上的功能（4 条件格式，6 数据有效性）和状态位。
 */
public interface Sheet {
    Object getFeature(int id);

    void setFeature(int id, Object feature);

    void addFlags(long bits);
}
