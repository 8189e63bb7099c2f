package app.text.event;

import app.editor.model.event.ComponentEventListener;

/**
 * 文本控件的编辑模型：文字插入、删除，控件得到焦点和提交输入（失去焦点）时通知它的编辑事件监听器。
 */
public interface DocumentCore {
    void addComponentEventListener(ComponentEventListener l);

    void removeComponentEventListener(ComponentEventListener l);

    /** 文字插入、删除时通知 l（同 addComponentEventListener）。 */
    default void addInputListener(ComponentEventListener l) {
        addComponentEventListener(l);
    }

    /** 开始一次由程序作的修改；文本控件的修改即时生效，不分批，没有要准备的。 */
    default void beginEdit() {
    }
}
