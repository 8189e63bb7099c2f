package emo.ebeans;

import java.util.EventListener;

/**
 * 控件监听器的公共父接口，按钮组等控件的宿主以此类型传入。
 */
public interface EListener extends EventListener {
}
