package app.editor.model.event;

import java.util.EventListener;

/**
 * 编辑事件的监听器：componentChanged 按事件类型把事件转给实现者以各自名称实现的方法。
 */
public interface ComponentEventListener extends EventListener {
    default void componentChanged(ComponentEvent e) {
        if (e.getType() == ComponentEvent.FOCUS_GAINED) {
            onFocusGained(e);
            onSeparatorSelected(e);
            onActivated(e);
        } else if (e.getType() == ComponentEvent.VALUE_COMMIT) {
            onValueCommit(e);
            onSeparatorCommitted(e);
            onDeactivated(e);
        } else if (e.getType() == ComponentEvent.INSERTED) {
            onTextInserted(e);
            textInserted(e);
            onTextChanged(e);
            contentChanged(e);
            onInputEdited(e);
            onItemAdded(e);
            contentInserted(e);
            onSeparatorEdited(e);
            onChanged(e);
            onInsertEvent(e);
        } else {
            onTextRemoved(e);
            textRemoved(e);
            onTextEdited(e);
            contentChanged(e);
            onInputEdited(e);
            onItemRemoved(e);
            contentRemoved(e);
            onSeparatorEdited(e);
            onChanged(e);
            onRemoveEvent(e);
        }
    }

    /** 文字文档中插入、删除了文字（事件有起点和长度）。 */
    default void onInsertEvent(ComponentEvent e) {
    }

    default void onRemoveEvent(ComponentEvent e) {
    }

    default void onTextInserted(ComponentEvent e) {
    }

    default void textInserted(ComponentEvent e) {
    }

    default void onTextRemoved(ComponentEvent e) {
    }

    default void textRemoved(ComponentEvent e) {
    }

    default void onFocusGained(ComponentEvent e) {
    }

    default void onValueCommit(ComponentEvent e) {
    }

    /** 插入文字。 */
    default void onTextChanged(ComponentEvent e) {
    }

    /** 删除文字。 */
    default void onTextEdited(ComponentEvent e) {
    }

    /** 插入或删除文字。 */
    default void contentChanged(ComponentEvent e) {
    }

    default void onTextInput(ComponentEvent e) {
    }

    /** 文字被清空、控件被移去、控件被复位时；本程序的文本控件不发出这几种事件。 */
    default void onCleared(ComponentEvent e) {
    }

    default void onDetached(ComponentEvent e) {
    }

    default void onReset(ComponentEvent e) {
    }

    /** 输入修改了文字（插入或删除）。 */
    default void onInputEdited(ComponentEvent e) {
    }

    /** 输入开始、取消、结束（输入法组字）；本程序的文本控件不发出这几种事件。 */
    default void onInputStarted(ComponentEvent e) {
    }

    default void onInputCancelled(ComponentEvent e) {
    }

    default void onInputEnded(ComponentEvent e) {
    }

    /** 文字插入、删除（同 onTextInserted、onTextRemoved）。 */
    default void onItemAdded(ComponentEvent e) {
    }

    default void onItemRemoved(ComponentEvent e) {
    }

    /** 文字的属性改变、选定改变；本程序的文本控件不发出这两种事件。 */
    default void onItemUpdated(ComponentEvent e) {
    }

    default void onItemSelected(ComponentEvent e) {
    }

    /** 分隔符文字改了（插入或删除）、提交了（失去焦点）、得到焦点。 */
    default void onSeparatorEdited(ComponentEvent e) {
    }

    default void onSeparatorCommitted(ComponentEvent e) {
    }

    default void onSeparatorSelected(ComponentEvent e) {
    }

    /** 分隔符文字被清空；本程序的文本控件不发出这种事件。 */
    default void onSeparatorCleared(ComponentEvent e) {
    }

    /** 得到焦点、失去焦点（提交）、文字改了（插入或删除）。 */
    default void onActivated(ComponentEvent e) {
    }

    default void onDeactivated(ComponentEvent e) {
    }

    default void onChanged(ComponentEvent e) {
    }

    /** 文字插入、删除（同 onTextInserted、onTextRemoved）。 */
    default void contentInserted(ComponentEvent e) {
    }

    default void contentRemoved(ComponentEvent e) {
    }
}
