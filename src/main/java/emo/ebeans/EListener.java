package emo.ebeans;

import java.util.EventListener;

/**
 * Common parent of control listeners; hosts of controls such as button groups are passed as this type.
 */
public interface EListener extends EventListener {
}
