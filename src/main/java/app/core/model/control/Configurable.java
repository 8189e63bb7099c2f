package app.core.model.control;

import app.editor.toolbar.ValidationEvent;

import java.util.EventListener;

/**
 * 输入监听器：文本框的文字改变时由 inputChanged 通知。各实现者以不同的方法名接收，
 * inputChanged 把事件转给下面每一个名字。
 */
public interface Configurable extends EventListener {
    default void inputChanged(ValidationEvent e) {
        onInputChanged(e);
        onEvent(e);
        onTextChanged(e);
        onEditorChanged(e);
        onPasswordChanged(e);
        onStyleChanged(e);
        textChanged(e);
        updateOkState(e);
        updateAddEnabled(e);
        updateClearButton(e);
        validateInput(e);
    }

    default void onInputChanged(ValidationEvent e) {
    }

    default void onEvent(ValidationEvent e) {
    }

    default void onTextChanged(ValidationEvent e) {
    }

    default void onEditorChanged(ValidationEvent e) {
    }

    default void onPasswordChanged(ValidationEvent e) {
    }

    default void onStyleChanged(ValidationEvent e) {
    }

    default void textChanged(ValidationEvent e) {
    }

    default void updateOkState(ValidationEvent e) {
    }

    default void updateAddEnabled(ValidationEvent e) {
    }

    default void updateClearButton(ValidationEvent e) {
    }

    default void validateInput(ValidationEvent e) {
    }
}
