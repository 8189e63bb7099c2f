/*
 * One scaled width, computed once at class initialization and nested under FORM.
 */
package layout;

import emo.ebeans.UIConstants;

/**
 * Form label style
 */
public interface LabelStyle {
    /** Label width of a form row */
    interface FORM {
        int ALIGNMENT = UIConstants.DPIAdjust(80);
    }
}
