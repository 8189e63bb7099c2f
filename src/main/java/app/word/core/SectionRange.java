package app.word.core;

/**
 * 图形对象所带的节范围（起点和不含在内的终点）。
 */
public interface SectionRange {
    long getStart();

    long getEnd();
}
