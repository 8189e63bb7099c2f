package g.t.k;

/**
 * 文本框的编辑监听器：文字改变时由 textChanged（见 app.core.model.control.Configurable）通知。
 */
public interface EditListener extends app.core.model.control.Configurable {
}
