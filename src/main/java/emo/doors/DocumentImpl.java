package emo.doors;

/**
 * 文档的读入状态。本程序在读入的线程中读完整个文档，所以读入器交回文档时已读完。
 */
public interface DocumentImpl {
    boolean loadFinished = true;
}
