/*
 * Keeps toolbar, menu and action enable states in step with the current document session.
 * refreshState classifies the selection into a command code through resolveCommandCode and
 * getCommandType, then clears shared bits and reapplies per-code states through applyButtonStates
 * and updateDoorFlags. It skips that work when the code matches the previous one, unless forced.
 * Negative codes are the bitwise complement of an object type (for example ~7 == -8), so most
 * switches pair each positive case with its complement. Instance fields remember the last object
 * type, edit mode and selection state. The static flags initialized and active are shared by every
 * instance.
 */
package app.editor.toolbar;

import emo.ebeans.UIConstants;
import emo.ebeans.data.Methods;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;
import emo.system.Permissions;
import emo.doors.Document2;
import app.base.model.DoorItem;
import app.word.fields.form.FormFieldSettings;
import app.ribbon.objects.ObjectTypeChecker;
import app.env.license.LicenseInfo;
import app.commands.menu.target.CommandTarget;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Derives command codes from the shape mediator's selection and pushes bit masks and enable flags
 * into the Permissions and ActionStates objects owned by mainControl.
 */
public class ToolbarStateHandler extends Methods implements emo.system.StateHandler,
        CommandTarget {
    /**
     * Never read by the shown code; clearReferences drops it.
     */
    protected Hashtable cache;
    /**
     * Static, so initEnableFlags seeds defaults once per class load rather than once per handler.
     */
    protected static boolean initialized = true;
    /**
     * Static, so setActive on one handler changes what isActive reports for all of them.
     */
    protected static boolean active = false;

    /**
     * Last command code that refreshState applied; -1 until the first refresh. Because -1 is also
     * a real code (~0), a selection that yields -1 right after a reset is not reapplied unless
     * forced. hasActiveSelection reads this field.
     */
    protected int lastObjectType = -1;
    /**
     * Last mode passed to setEditMode. Only its group from mapEditModeGroup decides whether a new
     * mode is applied.
     */
    protected int lastEditMode = -1;

    /**
     * Last state passed to setSelectionState. It lets repeated calls with the same state return
     * before any masks are rebuilt.
     */
    protected int lastSelectionState = -1;

    /**
     * Only reset to -1 in the shown code.
     */
    protected int pendingIndex = -1;

    protected String lastLabel;

    public ToolbarStateHandler() {
    }

    /**
     * Stores the application context inherited from Methods. Every state method reads Permissions
     * and ActionStates through it, so it must be set before they run.
     */
    public ToolbarStateHandler(AppContext2 mcl) {
        mainControl = mcl;
    }

    @Override
    public Object getOption(int tag, Object key) {
        // Every tag, listed or not, yields null.
        switch ((short) tag) {
            case 0x1080:
                return null;
            default:
                return null;
        }
    }

    @Override
    public void releaseTarget(int op, DocSession ds) {
        // Releasing the target only asks the session to refresh itself; the op argument is not
        // consulted.
        ds.refresh();
    }

    @Override
    public void applyMenuState(int param, Object flags, DocSession context) {
        Permissions per;
        emo.system.ActionStates ac;
        int type;

        // Masks and the icon kind are only touched when a session exists. The four listed entries
        // get mask -9, which is ~8, the complement of the 8 bit that applyButtonStates uses as its
        // positive mask.
        if (context != null) {
            type = computeCommandTypeFromSelection(context);
            per = mainControl.getPermissions();
            ac = mainControl.getActionStates();

            per.applyMask(151, -9);
            per.applyMask(783, -9);
            per.applyMask(798, -9);
            per.applyMask(799, -9);

            // The icon kind comes from computeCommandTypeFromSelection. That variant differs from
            // getCommandType for ink marks, multi-selections and object mode, so the icon can
            // follow a different code from the one refreshState applies.
            ac.setIconKind(mapToIconKind(context, type));
        }

        // A negative param releases through the null-tolerant helper. Otherwise the session is
        // refreshed directly, so callers passing param >= 0 must supply a session.
        if (param < 0) {
            releaseIfPresent(context);
        } else {
            context.refresh();
        }
    }

    @Override
    public void onDetach(int op, DocSession context) {
        context.refresh();
    }

    /**
     * Refreshes the session only when one is given, so a null session is simply ignored.
     */
    public void releaseIfPresent(DocSession s) {
        if (s != null) {
            s.refresh();
        }
    }

    void onCreate() {
    }

    /**
     * Returning the tracking fields to -1 and null makes the next refreshState and
     * setSelectionState calls see a change and rebuild their masks. The exception is a new value
     * that itself equals -1. Entry 510 is also unselected.
     */
    public void resetState() {
        lastObjectType = -1;
        lastEditMode = -1;
        lastSelectionState = -1;
        pendingIndex = -1;
        lastLabel = null;

        mainControl.getPermissions().setSelected(510, false);
    }

    /**
     * Runs its body only while the static initialized flag is true and clears it at the end, so
     * later calls from refreshState do nothing. Entries 520 and 521 both take the license's
     * primary value and 522 its secondary value.
     */
    protected void initEnableFlags() {
        if (initialized) {
            Permissions perm;

            perm = mainControl.getPermissions();

            perm.setValue(388,
                    "");
            perm.setSelected(82,
                    true);
            perm.setSelected(402,
                    true);
            perm.setSelected(403,
                    true);
            perm.setSelected(404,
                    true);
            perm.setSelected(405,
                    true);
            LicenseInfo li = LicenseInfo.getInstance();
            perm.setValue(
                    520,
                    li.getPrimaryValue());
            perm.setValue(
                    521,
                    li.getPrimaryValue());
            perm.setValue(522,
                    li.getSecondaryValue());

            // 536870912 is 1 << 29, the bit that setSelectionState clears from all entries with
            // its complement.
            perm.applyMask(172, 536870912);
            perm.setOption(-40, 9);

            initialized = false;
        }
    }

    /**
     * Starts from getCommandType. For the listed complement codes (non-table objects under layout
     * type 6) it asks findSelectionType for a replacement, and accepts it only when it is 110 or
     * 111.
     */
    protected int resolveCommandCode(DocSession ctx) {
        int base = getCommandType(ctx);
        if (base == -3 || base == -9 || base == -7 || base == -6 || base == -1
                || base == -25 || base == -15 || base == -4 || base == -10
                || base == -17 || base == -18) {
            int override = findSelectionType(ctx);
            if (override == 111
                    || override == 110) {
                base = override;
            }
        }
        return base;
    }

    /**
     * Applies the per-code button states after refreshState has cleared bit 8 on every entry. Each
     * case applies mask 8 through applyGroupMask and then enables or disables individual actions.
     * Cases that index the selection assume the code came from a non-empty selection.
     */
    protected void applyButtonStates(DocSession ctx, int cmd) {
        Permissions per;
        emo.system.ActionStates ac;

        per = mainControl.getPermissions();
        ac = mainControl.getActionStates();

        switch (cmd) {

            case -106:
            case 105:

                per.applyGroupMask("",
                        8);
                ac.disable(384);

                ac.disable(320);
                break;
            case -29:
            case -19:
            case -8:
            case 7:
            case 18:
            case 28: {

                // These codes arise from a selected object, so normalize is expected to return at
                // least one element. An empty or null result would fail on index 0.
                ISolidObject[] pSolidObject = emo.commonkit.SolidObjects.normalize(ctx.getShapeMediator().getSelectedObjectsAndComment(2));

                if (isPlainObject(pSolidObject[0])) {
                    per.applyGroupMask("",
                            8);
                } else {
                    per.applyGroupMask("",
                            8);
                }

                ac.disable(384);
                // For codes 18 and -19, a content lock of 1 on the first object also disables the
                // editing actions listed in disableEditingItems.
                if ((cmd == 18 || cmd == -19) && pSolidObject[0].getContentLock() == 1) {
                    disableEditingItems();
                }

                // Action 158 is disabled for code 28 when the object sits inside a parent, and
                // enabled outright for its complement -29.
                if (cmd == 28 && emo.commonkit.SolidObjects.normalize(pSolidObject)[0].getParentObject() != null) {
                    ac.disable(158);
                }

                if (cmd == -29) {
                    ac.enable(158);
                }

                break;
            }
            case -25:
            case -9:
            case -7:
            case -6:
            case -1:

                per.applyGroupMask("", 8);
                if (cmd == -9) {
                    ac.disable(288);
                }
                break;
            case -23:
            case 22:

                per.applyGroupMask("",
                        8);
                ac.disable(384);
                break;
            case -22:
            case -16:
            case -2:
            case 1:
            case 15:
            case 21:
            case 112:

                per.applyGroupMask("",
                        8);
                ac.disable(384);

                // For codes 21 and -22, the three actions 523 to 525 stay available only while the
                // editor's object info reports a canvas.
                if ((cmd == 21 || cmd == -22)
                        && mainControl.getEditorState().objectInfo.isInCANVAS() == false) {
                    ac.disable(523);
                    ac.disable(524);
                    ac.disable(525);
                }

                // Code 112 (object mode with no selected shape) clears bit 8 on entry 397. It then
                // asks the editor to refresh so the change shows at once.
                if (cmd == 112) {
                    per.applyMask(
                            397,
                            -9);
                    ctx.getEditor().refreshState();
                }
                break;
            case -18:
            case -17:
            case -15:
            case -10:
            case -4:

                per.applyGroupMask("", 8);
                // Entry 552 gets mask 8 only where UIConstants.OS is 1.
                if (cmd == -18 && UIConstants.OS == 1) {
                    per.applyMask(552,
                            8);
                }
                if (cmd == -15 || cmd == -4) {
                    ac.disable(136);
                }
                break;
            case -3:

                per.applyGroupMask("", 8);

                ac.disable(384);
                break;
            case 0:
            case 5:
            case 6:
            case 8:
            case 24:

                per.applyGroupMask("",
                        8);
                if (cmd == 8) {
                    ac.disable(288);
                }

                break;
            case 2:

                per.applyGroupMask("",
                        8);

                ac.disable(141);

                ac.disable(384);
                break;
            case 3:
            case 9:
            case 14:
            case 16:
            case 17:

                if (cmd == 16) {
                    per.applyGroupMask(
                            "",
                            8
                    );
                    per.applyMask(21,
                            8);

                    per.applyMask(38,
                            -9);
                    per.applyMask(747,
                            -9);
                    per.applyMask(748,
                            -9);
                    per.applyMask(749,
                            -9);
                } else {
                    per.applyGroupMask("",
                            8
                    );
                }

                if (cmd == 17 && UIConstants.OS == 1) {
                    per.applyMask(552,
                            8);
                }

                if (cmd == 14 || cmd == 3) {
                    ac.disable(136);
                }
                break;
            case 100:
            case 103:

                per.applyGroupMask("",
                        8);
                ac.disable(384);
                break;
            case 101:

                per.applyGroupMask("",
                        8);
                break;
            case 102:

                per.applyGroupMask("",
                        8);

                per.applyGroupMask("",
                        8);

                disableToolbarItems();
                break;
            case 104: {

                per.applyGroupMask("",
                        8);
                // The mediator and its selection are both null-checked here. Action 158 is enabled
                // only when the first selected object has no parent.
                IShapeMediator canvas = ctx.getShapeMediator();
                ISolidObject[] list = null;
                if (canvas != null) {
                    list = canvas.getSelectedObjectsAndComment(2);
                }
                if (list != null && list[0].getParentObject() == null) {
                    ac.enable(158);
                }
                ac.disable(384);
                break;
            }
            case 106:

                // Code 106 (no mediator or no selection) is the one case that applies no group
                // mask; it only adjusts two actions.
                ac.disable(384);
                ac.enable(25);

                break;
            case 107:

                per.applyGroupMask("",
                        8);
                break;
            case 108:
            case 109:

                // Codes 108 and 109 enable a fixed set of actions. When the object info reports a
                // single equation, action 288 is disabled after them.
                per.applyGroupMask("",
                        8);

                ac.enable(138);
                ac.enable(139);
                ac.enable(818);
                ac.enable(299);
                ac.enable(323);
                ac.enable(513);
                ac.enable(931);
                ac.enable(514);
                ac.enable(515);
                ac.enable(516);
                ac.enable(517);
                ac.enable(518);
                ac.enable(519);
                ac.enable(325);
                ac.enable(284);
                ac.enable(324);
                ac.enable(322);
                ac.enable(164);
                // Checked after the enables, so for a single equation 288 ends up disabled.
                if (mainControl.getEditorState().objectInfo.isEquationSingle()) {
                    ac.disable(288);
                }
                break;
            case 110:

                per.applyGroupMask("",
                        8);

                ac.enable(192);
                ac.enable(193);
                ac.enable(194);
                ac.enable(195);
                ac.enable(196);
                ac.enable(197);
                ac.enable(198);
                ac.enable(199);
                ac.enable(200);
                ac.enable(201);
                ac.enable(202);
                ac.enable(203);
                ac.enable(204);
                ac.enable(205);
                ac.enable(206);
                ac.enable(207);
                ac.enable(208);
                ac.enable(209);
                ac.enable(210);
                ac.enable(211);
                ac.enable(212);
                ac.enable(213);
                ac.enable(215);
                ac.enable(216);
                ac.enable(217);
                ac.enable(218);
                ac.enable(219);
                ac.enable(220);
                ac.enable(222);
                ac.enable(223);
                ac.enable(106);
                ac.enable(508);
                ac.disable(385);
                ac.disable(799);
                break;
            case 111:

                per.applyGroupMask("",
                        8);
                ac.disable(143);
                ac.disable(144);
                ac.disable(583);
                ac.disable(385);
                ac.disable(799);
                break;
            default:

                per.applyGroupMask("",
                        8);

                break;
        }
    }

    /**
     * initEnableFlags runs first so the one-time defaults exist even when ctx is null. The rebuild
     * happens when the code changed, when force is set, or for the object codes in force_re, whose
     * details may differ under the same code. onStateChanged is called on every non-null pass,
     * whether or not masks were rebuilt.
     */
    public void refreshState(boolean force, DocSession ctx) {
        initEnableFlags();
        if (ctx == null) {
            return;
        }

        int type = resolveCommandCode(ctx);
        Permissions per = mainControl.getPermissions();
        emo.system.ActionStates ac = mainControl.getActionStates();

        // These codes depend on the selected object's own properties (content lock, parent), so
        // they are reapplied even when the code repeats.
        boolean force_re = (type == -19 || type == 18 || type == -8 || type == 7 || type == 104 || type == -29
                || type == 28);
        if (lastObjectType != type || force || force_re) {
            // Leaving a selection-mode code for any other code clears bits 131072 and 65536
            // (-131073 == ~131072, -65537 == ~65536) on all entries.
            if (isSelectionMode(lastObjectType) && !isSelectionMode(type)) {
                per.applyMaskToAll(
                        -131073);
                per.applyMaskToAll(
                        -65537);
            }

            // Recorded before applyButtonStates, so hasActiveSelection sees the new code while the
            // states are being applied.
            lastObjectType = type;
            // Clearing bit 8 everywhere (-9 == ~8) before applyButtonStates lets each case start
            // from the same base instead of inheriting the previous code's bits.
            per.applyMaskToAll(-9);

            applyButtonStates(ctx, type);

            // Complement codes, which are always negative, get action 141 enabled after the
            // per-code states. This overrides a disable made by applyButtonStates or
            // disableEditingItems.
            if (type < 0) {
                ac.enable(141);
            }

            updateDoorFlags(ctx);

        }

        onStateChanged(ctx, type);
    }

    protected void onStateChanged(DocSession ctx, int t) {
    }

    /**
     * Maps a command code to the icon kind given to ActionStates. Cases that break fall through to
     * 5. For example, code 7 whose first selected object has type 1 yields 2, with type 7 yields
     * 8, and with any other type yields 5. Codes 101 and 106 yield -1, and unlisted codes yield 1.
     */
    private int mapToIconKind(DocSession context, int type) {
        switch (type) {
            case -106:
            case 105:
                return 14;
            case -29:
            case 28:
            case 104:
                return 8;
            case -28:
            case -27:
            case -26:
            case 25:
            case 26:
            case 27:
                return 13;
            case -25:
            case 24:
                return 11;
            case -23:
            case -18:
            case -16:
            case -14:
            case 13:
            case 15:
            case 17:
            case 22:
            case 102:
            case 108:
                return 1;
            case -22:
            case 21: {
                // For codes 21 and -22, an organization object gets kind 15 rather than 12. A null
                // array or first element is tolerated here.
                ISolidObject[] pTextInfos = emo.commonkit.SolidObjects.normalize(context.getShapeMediator().getSelectedObjectsAndComment(2));
                if (pTextInfos != null && pTextInfos[0] != null
                        && pTextInfos[0].isOrganization()) {
                    return 15;
                } else {
                    return 12;
                }
            }
            case -19:
            case 18:
            case 103:
                return 10;
            case -15:
            case 14:
                return 6;
            case -9:
            case 8:
                return 4;
            case -8:
            case 7:
            case 100: {
                ISolidObject[] pSolidObject = emo.commonkit.SolidObjects.normalize(context.getShapeMediator().getSelectedObjectsAndComment(2));
                if (pSolidObject[0].getObjectType() == 1) {
                    return 2;
                }
                if (pSolidObject[0].getObjectType() == 7) {
                    return 8;
                }
                break;
            }
            case -7:
            case -6:
            case -1:
            case 0:
            case 5:
            case 6:
                break;
            case -3:
            case 2:
                return 3;
            case -2:
            case 1:
                return 2;
            case 101:
            case 106:
                return -1;
            case 107:
                return 2;
            case 109:
                return 8;
            default:
                return 1;
        }
        return 5;
    }

    /**
     * Used for a content-locked object. It disables a fixed list of action ids; repeated ids have
     * no further effect beyond the first disable.
     */
    private void disableEditingItems() {
        emo.system.ActionStates ac;

        ac = mainControl.getActionStates();

        ac.disable(138);
        ac.disable(139);
        ac.disable(818);
        ac.disable(140);
        ac.disable(141);
        ac.disable(160);
        ac.disable(161);
        ac.disable(576);
        ac.disable(312);
        ac.disable(95);
        ac.disable(97);
        ac.disable(98);
        ac.disable(99);
        ac.disable(569);
        ac.disable(295);
        ac.disable(297);
        ac.disable(298);
        ac.disable(299);
        ac.disable(299);
        ac.disable(299);
        ac.disable(300);
        ac.disable(301);
        ac.disable(312);
        ac.disable(310);
        ac.disable(313);
        ac.disable(314);
        ac.disable(311);
        ac.disable(317);
        ac.disable(318);
        ac.disable(319);
        ac.disable(321);
        ac.disable(322);
        ac.disable(323);
        ac.disable(324);
        ac.disable(576);
        ac.disable(325);
        ac.disable(325);
        ac.disable(513);
        ac.disable(931);
        ac.disable(514);
        ac.disable(515);
        ac.disable(516);
        ac.disable(517);
        ac.disable(518);
        ac.disable(519);
        ac.disable(116);
        ac.disable(117);
        ac.disable(118);
        ac.disable(119);
        ac.disable(124);
        ac.disable(125);
        ac.disable(128);
        ac.disable(130);
        ac.disable(131);
        ac.disable(130);
        ac.disable(133);
        ac.disable(121);
        ac.disable(571);
        ac.disable(113);
    }

    /**
     * Applies 1 << 29 to twenty fixed entries. setSelectionState removes that same bit from all
     * entries with its complement when the state is 0.
     */
    private void setDisabledFlags() {
        Permissions per;

        per = mainControl.getPermissions();

        int mask = 536870912;
        per.applyMask(163, mask);
        per.applyMask(394, mask);
        per.applyMask(142, mask);
        per.applyMask(128, mask);
        per.applyMask(400, mask);
        per.applyMask(399, mask);
        per.applyMask(414, mask);
        per.applyMask(295, mask);
        per.applyMask(152, mask);
        per.applyMask(104, mask);
        per.applyMask(103, mask);
        per.applyMask(526, mask);
        per.applyMask(527, mask);
        per.applyMask(360, mask);
        per.applyMask(366, mask);
        per.applyMask(367, mask);
        per.applyMask(528, mask);
        per.applyMask(529, mask);
        per.applyMask(510, mask);
        per.applyMask(398, mask);
    }

    /**
     * Despite its name, it mostly enables actions and disables only 216. It runs for code 102, the
     * code for edit mode 2.
     */
    private void disableToolbarItems() {
        emo.system.ActionStates ac;

        ac = mainControl.getActionStates();

        ac.enable(110);
        ac.enable(81);
        ac.enable(138);
        ac.enable(295);
        ac.enable(297);
        ac.enable(298);
        ac.enable(299);
        ac.enable(322);
        ac.enable(73);
        ac.enable(66);
        ac.enable(21);
        ac.enable(20);
        ac.enable(22);
        ac.enable(339);
        ac.enable(154);
        ac.enable(40);
        ac.enable(38);
        ac.disable(216);
        ac.enable(58);
        ac.enable(18);
        ac.enable(19);
        ac.enable(338);
    }

    /**
     * Entry 170 is written on every call, before the unchanged-state check, so it is 1 for any
     * positive state even when the rest is skipped. States 3 and 6 take the text branch. States 1,
     * 2 and 4 each set a group mask, and state 5 or other values skip the mask block. The
     * setEnabled calls at the end run for every changed state.
     */
    public void setSelectionState(int state, DocSession ctx) {
        boolean flag;
        Permissions per;

        per = mainControl.getPermissions();

        per.setState(
                170,
                (state > 0) ? 1 : 0);

        if (lastSelectionState == state) {
            return;
        }

        lastSelectionState = state;

        // State 0 clears 1 << 29 from every entry (-536870913 == ~536870912).
        if (state == 0) {
            per.applyMaskToAll(
                    -536870913);
        } else if (state != 3 && state != 6) {
            // State 2 sets the group mask and then removes the bit from entry 82 alone, leaving it
            // usable.
            if (state == 2) {
                per.setGroupMask("",
                        536870912);
                per.applyMask(
                        82,
                        -536870913);
            } else if (state == 1) {
                per.setGroupMask("",
                        536870912);
            } else if (state == 4) {
                per.setGroupMask("",
                        536870912);
            }
        } else {
            per.setGroupMask("",
                    536870912);

            per.setGroupMask("",
                    536870912);

            // State 6 removes the bit from five entries. State 3 removes it from four of them (not
            // 38), and only when the caret position is valid, in range, and inside a form field
            // found by the document's handler 24.
            if (state == 6) {
                per.applyMask(38, -536870913);
                per.applyMask(21, -536870913);
                per.applyMask(22, -536870913);
                per.applyMask(339, -536870913);
                per.applyMask(20, -536870913);
            } else if (ctx.getPosition() != -1L
                    && ObjectTypeChecker.isInRange(ctx.getDocument(), ctx.getPosition(), ctx.getPosition())
                    && ((FormFieldSettings) ctx.getDocument().getHandler(24)).findField(ctx,
                            ctx.getCaret().getOffset()) != null) {
                per.applyMask(21, -536870913);
                per.applyMask(22, -536870913);
                per.applyMask(339, -536870913);
                per.applyMask(20, -536870913);
            }
        }

        per.setEnabled(-44, state != 4);

        // flag is false for states 2 and 3, so 23, -30, -65 and -16 are disabled only in those
        // states. 681 and 958 are enabled only for state 0, and the four entries below are
        // disabled for states 3 and 6.
        flag = (state != 2 && state != 3);
        per.setEnabled(23, flag);
        per.setEnabled(-30, flag);

        per.setEnabled(
                681,
                state == 0);
        per.setEnabled(
                958,
                state == 0);

        boolean textSelected = (state == 3 || state == 6);
        per.setEnabled(
                -36,
                !textSelected);
        per.setEnabled(
                -37,
                !textSelected);
        per.setEnabled(
                -35,
                !textSelected);
        per.setEnabled(
                -29,
                !textSelected);

        per.setEnabled(
                -65,
                flag);
        per.setEnabled(
                -16,
                flag);
    }

    public void onPrepare(DocSession ctx, int mode) {
    }

    /**
     * visible selects 16384 (1 << 14) or its complement -16385, and the same value is applied to
     * the thirteen listed entries.
     */
    public void setFlagsVisible(boolean visible) {
        Permissions per;
        int mask;

        per = mainControl.getPermissions();

        mask = visible ? 16384
                : -16385;
        per.applyMask(
                105,
                mask);
        per.applyMask(
                94,
                mask);
        per.applyMask(
                101,
                mask);
        per.applyMask(
                110,
                mask);
        per.applyMask(
                112,
                mask);
        per.applyMask(
                92,
                mask);
        per.applyMask(
                122,
                mask);
        per.applyMask(
                125,
                mask);
        per.applyMask(
                571,
                mask);
        per.applyMask(
                140,
                mask);
        per.applyMask(
                820,
                mask);
        per.applyMask(
                191,
                mask);
        per.applyMask(
                569,
                mask);
    }

    public void onRelease(DocSession ctx) {
    }

    /**
     * mask1 is 0x100000 (1 << 20) and mask1_r its complement, applied per mode to groups and to
     * single entries. Mode -3 also switches DocumentAccess off, and mode 2 disables command bar
     * item 23. Unlisted modes change nothing.
     */
    public void applyModeSettings(int mode) {
        int mask1 = 0x100000;
        int mask1_r = ~mask1;
        Permissions per = mainControl.getPermissions();
        switch (mode) {
            case -4:
                per.applyGroupMask("", mask1_r);
                per.applyGroupMask("", mask1_r);
                per.applyGroupMask("", mask1_r);
                per.applyGroupMask("", mask1_r);
                break;
            case -3:
                per.applyGroupMask("", mask1_r);
                DocumentAccess.setActive(mainControl, false);
                break;
            case -2:
                per.applyGroupMask("", mask1);
                break;
            case -1:
                per.applyGroupMask("", mask1_r);
                per.applyGroupMask("", mask1_r);
                per.applyGroupMask("", mask1_r);
                per.applyGroupMask("", mask1_r);
                break;
            case 0:
                per.applyGroupMask("", mask1);
                per.applyGroupMask("", mask1);
                per.applyGroupMask("", mask1);
                per.applyGroupMask("", mask1);

                per.applyMask(9, mask1_r);
                per.applyMask(55, mask1_r);
                per.applyMask(56, mask1_r);
                per.applyMask(81, mask1_r);
                per.applyMask(81, mask1_r);
                per.applyMask(416, mask1_r);

                per.applyMask(42, mask1);
                per.applyMask(385, mask1_r);
                per.applyMask(379, mask1_r);
                per.applyMask(380, mask1_r);
                per.applyMask(381, mask1_r);
                per.applyMask(382, mask1_r);
                per.applyMask(383, mask1_r);
                per.applyMask(384, mask1_r);
                per.applyMask(367, mask1_r);
                per.applyMask(151, mask1_r);
                per.applyMask(783, mask1_r);
                per.applyMask(798, mask1_r);
                per.applyMask(799, mask1_r);
                per.applyMask(386, mask1_r);
                per.applyMask(387, mask1_r);
                per.applyMask(291, mask1_r);
                per.applyMask(355, mask1_r);
                per.applyMask(523, mask1_r);
                per.applyMask(524, mask1_r);
                per.applyMask(525, mask1_r);
                break;
            case 1:
                per.applyGroupMask("", mask1_r);
                per.applyMask(492, mask1);
                per.applyMask(134, mask1);
                per.applyMask(552, mask1);
                per.applyMask(578, mask1_r);
                break;
            case 2:
                per.applyGroupMask("", mask1);
                mainControl.commandBar.setEnabled(23, false);
                break;
            case 3:
                per.applyGroupMask("", mask1);
                per.applyGroupMask("", mask1);
                per.applyGroupMask("", mask1);
                per.applyGroupMask("", mask1);
                per.applyMask(15, mask1);
                per.applyMask(78, mask1);
                per.applyMask(76, mask1_r);
                per.applyMask(571, mask1);
                per.applyMask(85, mask1);
                per.applyMask(177, mask1);
                per.applyMask(221, mask1);
                per.applyMask(168, mask1);
                per.applyMask(42, mask1);
                per.applyMask(186, mask1);
                per.applyMask(66, mask1);
                break;
            default:
                break;
        }

    }

    /**
     * Only a change of group as reported by mapEditModeGroup is acted on. For example, switching 1
     * to 2 returns early and lastEditMode keeps 1. The first call with an unmapped mode also
     * returns early, because the initial -1 maps to -1 as well.
     */
    public void setEditMode(int mode) {
        Permissions per;

        if (mapEditModeGroup(lastEditMode) == mapEditModeGroup(mode)) {
            return;
        }
        lastEditMode = mode;

        per = mainControl.getPermissions();

        // Bit 2097152 (1 << 21) is cleared on all entries (-2097153 == ~2097152) before a group
        // gets it again below.
        per.applyMaskToAll(
                -2097153);

        lastEditMode = mode;

        String group = "";
        switch (mode) {
            case 0:

                // Mode 0 stops after the clear, so no group receives the bit.
                return;
            case 1:
            case 2:

                group = "";

                break;
            case 3:

            case 4:

                group = "";

                // Entering modes 3 or 4 ends an ink mark that the view still has open.
                if (mainControl.getShapeMediator().getView().isInkMark()) {
                    mainControl.getShapeMediator().endInkMark();
                }
                break;
            default:

                // Unmapped modes repeat the clear and then fall through to applyGroupMask, like
                // the mapped modes.
                per.applyMaskToAll(
                        -2097153);
                break;
        }
        per.applyGroupMask(
                group,
                2097152);
    }

    public void onBind(DocSession ctx) {
    }

    /**
     * Mask 8 is first applied to entries 584 to 587. Only for codes 7, -8 and 100 with a single
     * non-group object of node type 0 is it removed again (-disable - 1 == ~8), according to
     * ObjectChecks. Early returns leave all four with mask 8.
     */
    public void updateObjectMenus(int type) {
        int disable = 8;
        Permissions per = mainControl.getPermissions();
        per.applyMask(
                587,
                disable);
        per.applyMask(
                586,
                disable);
        per.applyMask(
                584,
                disable);
        per.applyMask(
                585,
                disable);
        if (type == 7 || type == -8 || type == 100) {
            IShapeMediator aIShapeMediator = mainControl.getShapeMediator();
            if (aIShapeMediator == null
                    || aIShapeMediator.getSelectedObjects() == null) {
                return;
            }
            ISolidObject[] pSolidObject = emo.commonkit.SolidObjects.normalize(aIShapeMediator.getSelectedObjects());
            if (pSolidObject == null || pSolidObject[0] == null
                    || pSolidObject[0].isGroup()) {
                return;
            }
            if (pSolidObject[0].getNodeType() != 0) {
                per.applyMask(
                        587,
                        disable);
                per.applyMask(
                        586,
                        disable);
                per.applyMask(
                        584,
                        disable);
                per.applyMask(
                        585,
                        disable);
                return;
            }
            if (emo.commonkit.ObjectChecks.isSupported(pSolidObject[0])) {
                per.applyMask(
                        587,
                        -disable - 1);
            }
            // Kind 0 frees 586, 584 and 585. Kind 1 frees 586 and 585, kind 2 frees only 584, and
            // other kinds free none.
            switch (emo.commonkit.ObjectChecks.getKind(pSolidObject[0])) {
                case 0:

                    per.applyMask(
                            586,
                            -disable - 1);
                    per.applyMask(
                            584,
                            -disable - 1);
                    per.applyMask(
                            585,
                            -disable - 1);
                    break;
                case 1:

                    per.applyMask(
                            586,
                            -disable - 1);
                    per.applyMask(
                            585,
                            -disable - 1);
                    break;
                case 2:

                    per.applyMask(
                            584,
                            -disable - 1);
                    break;
            }

        }
    }

    public void onActivate(DocSession ctx) {
        // Delegates with no drag label.
        onActivateWith(ctx, null);
    }

    public void onActivateWith(DocSession ctx, String drag_label) {
    }

    /**
     * Reads the selected objects and edit mode from the session's mediator and returns -1 on each
     * path. A null selection returns before the view's edit mode is read.
     */
    private int findSelectionType(DocSession ctx) {
        IShapeMediator canvas;
        ISolidObject[] list;
        int type;

        canvas = ctx.getShapeMediator();

        list = canvas.getSelectedObjectsAndComment(2);

        if (list == null) {
            return -1;
        }

        int model = canvas.getView().getEditMode();

        if (model == 1) {
            type = list[0].getObjectType();

            if (type == 7 || type == 1
                    || type == 22
                    || type == 23) {
                return -1;
            }
        }

        return -1;
    }

    /**
     * list must hold at least one element. The disable mask reaches entry 385 when the first
     * object has a parent, when findSelectionType reports 110 or 111, or when more than one object
     * is listed.
     */
    protected void applyParentFlags(ISolidObject[] list, DocSession ctx, int disable) {
        Permissions per = mainControl.getPermissions();
        if (list[0] != null && list[0].getParentObject() != null) {
            per.applyMask(
                    385,
                    disable);
        }
        int mode = findSelectionType(ctx);
        if (mode == 110
                || mode == 111) {
            per.applyMask(
                    385, disable);
        }

        if (list.length > 1) {
            per.applyMask(
                    385,
                    disable);
        }
    }

    /**
     * A fixed mapping of 0..6 to 1,5,6,2,3,4,0; any other mode gives -1.
     */
    public int mapToSpecialMode(int mode) {
        switch (mode) {
            case 0:
                return 1;
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 0;
        }
        return -1;
    }

    public int getCommandType(DocSession ctx) {
        return computeCommandType(ctx, true);
    }

    /**
     * Codes 100 and above stand for states other than a plain single object: 102 edit mode 2, 106
     * no mediator or no selection, 113 mode 5. For example, a single type-7 object in mode 0 with
     * layout type 6 returns ~7 == -8. A selection in mode 1 with type 23 returns 101, and with an
     * unlisted type t returns ~t.
     */
    private int computeCommandType(DocSession ctx, boolean explain) {
        IShapeMediator canvas = ctx.getShapeMediator();
        if (canvas == null) {
            return 106;
        }

        int mode = canvas.getView().getEditMode();

        ISolidObject[] list = canvas.getSelectedObjectsAndComment(2);

        list = emo.commonkit.SolidObjects.normalize(list);

        int type;
        if (list != null) {
            if (mode == 0) {
                if (list.length == 1) {
                    type = list[0].getObjectType();
                    int table_state;
                    // With explain set, a single table (type 22) is flattened and classified into
                    // 107, 108 or 109. If classifySelection returns -1 the type 22 itself is
                    // returned.
                    if (type == 22) {
                        if (explain == true) {
                            list = emo.commonkit.SolidObjects.flatten(list);

                            table_state = classifySelection(list);
                            if (table_state == 0) {
                                return 107;
                            } else if (table_state == 1) {
                                return 108;
                            } else if (table_state == 2) {
                                return 109;
                            }
                        }
                    } else if (type == 1
                            && list[0].isInkMark() == true) {
                        type = 105;
                    }

                    // objects with layout type 6 are reported as the complement of their type
                    if (list[0].getLayoutType() == 6) {
                        return ~type;
                    }
                    return type;
                } else {
                    // Multiple objects in mode 0 are classified like a table. Any result other
                    // than 0, 1 or 2 falls through to 106.
                    list = emo.commonkit.SolidObjects.flatten(list);
                    int table_state = classifySelection(list);
                    if (table_state == 0) {
                        return 107;
                    } else if (table_state == 1) {
                        return 108;
                    } else if (table_state == 2) {
                        return 109;
                    }
                }
            } else if (mode == 2) {
                return 102;
            } else if (mode == 1) {
                type = list[0].getObjectType();
                if (type == 7
                        || type == 1
                        || type == 22) {
                    return 100;
                }
                if (type == 23) {
                    return 101;
                }
                if (type == 18) {
                    return 103;
                }
                if (type == 28) {
                    return 104;
                }
                return ~type;
            } else if (mode == 5) {
                return 113;
            }

            return 106;
        }

        if (mode == 5) {
            return 113;
        }
        return 106;

    }

    /**
     * Same code scheme as computeCommandType with three differences. A multi-selection whose
     * flattened objects share one type reports that type (105 for ink marks), and mixed types
     * report 108. With no selection it returns 112 when the editor is in object mode. Mode 5 is
     * not treated specially and gives 106.
     */
    private int computeCommandTypeFromSelection(DocSession ctx) {
        IShapeMediator canvas = ctx.getShapeMediator();
        if (canvas == null) {
            return 106;
        }

        ISolidObject[] list = canvas.getSelectedObjectsAndComment(2);

        int mode = canvas.getView().getEditMode();

        list = emo.commonkit.SolidObjects.normalize(list);

        int type;
        if (list != null) {
            if (mode == 0) {
                if (list.length == 1) {
                    type = list[0].getObjectType();
                    if (list[0].isInkMark() == true) {
                        type = 105;
                    }

                    if (list[0].getLayoutType() == 6) {
                        return ~type;
                    }
                    return type;
                }

                ISolidObject[] reduced = emo.commonkit.SolidObjects.flatten(list);

                // allSameType needs a non-empty array; for example, types 7,7,1 give 1, so the
                // result is 108.
                int mult_type = allSameType(reduced);
                if (mult_type == 0) {
                    type = reduced[0].getObjectType();
                    if (reduced[0].isInkMark()) {
                        type = 105;
                    }
                    return type;
                } else if (mult_type == 1) {
                    return 108;
                }
            } else if (mode == 2) {
                return 102;
            } else if (mode == 1) {
                type = list[0].getObjectType();
                if (type == 7
                        || type == 1
                        || type == 22) {
                    return 100;
                }
                if (type == 23) {
                    return 101;
                }
                if (type == 18) {
                    return 103;
                }
                if (type == 28) {
                    return 104;
                }
                return ~type;
            }

            return 106;
        }

        if (ctx.getEditor().isInObjectMode() == true) {
            return 112;
        }

        return 106;
    }

    public int classifySelection(ISolidObject[] list) {
        // no selected cells are counted, so this always reports 0
        int all_sel = 0;

        if (all_sel == 0) {
            return 0;
        } else if (all_sel == list.length) {
            return 2;
        } else if (all_sel > 0 && all_sel < list.length) {
            return 1;
        }

        return -1;
    }

    private boolean isPlainObject(ISolidObject p) {

        return true;
    }

    /**
     * Returns 0 when every element has the same type, counting ink marks as 105, and 1 at the
     * first mismatch. For example, an ink mark of type 1 next to a plain type-1 object gives 1.
     */
    public int allSameType(ISolidObject[] list) {
        int type0 = list[0].getObjectType();

        if (list[0].isInkMark()) {
            type0 = 105;
        }

        for (int i = 1; i < list.length; i++) {
            int type_i = list[i].getObjectType();
            if (list[i].isInkMark()) {
                type_i = 105;
            }
            if (type0 != type_i) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Modes 1 and 2 share group 1, and 3 and 4 share group 2. Mode 0 is group 0 and mode 5 group
     * 3; anything else gives -1.
     */
    private int mapEditModeGroup(int mode) {
        if (mode == 5) {
            return 3;
        } else if (mode == 3 || mode == 4) {
            return 2;
        } else if (mode == 1 || mode == 2) {
            return 1;
        } else if (mode == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * True for the codes that describe edit modes or the absence of a selected object rather than
     * a particular object. refreshState uses it to clear the selection bits when leaving these
     * codes.
     */
    protected boolean isSelectionMode(int mode) {
        if (mode == 106 || mode == 100
                || mode == 101
                || mode == 104
                || mode == 102
                || mode == 103
                || mode == 112) {
            return true;
        }
        return false;
    }

    /**
     * Editing is refused for code 102, for view mode 23, and for document modes 2, 3 and 6.
     */
    public boolean canEdit(DocSession ctx, int cmd) {
        boolean in_cell = false;
        int vmode;
        int ftmode;

        if (cmd == 102) {
            in_cell = true;
        }

        vmode = ctx.getViewMode();

        ftmode = DocumentAccess.getMode(ctx.getDocument());
        if (vmode == 23 || ftmode == 2
                || ftmode == 3 || ftmode == 6
                || in_cell == true) {
            return false;
        }

        return true;
    }

    public boolean canInsert(DocSession ctx) {
        int vmode = ctx.getViewMode();
        return vmode != 23;
    }

    /**
     * Reads lastObjectType from the frame's toolbar handler, which may be another instance. It is
     * false before any refresh (-1) and for code 2.
     */
    public boolean hasActiveSelection(DocSession ctx) {
        if (ctx.getFrame().getToolbarHandler().lastObjectType == -1
                || ctx.getFrame().getToolbarHandler().lastObjectType == 2) {
            return false;
        }
        return true;
    }

    /**
     * Enabling passes the complement of 131072 (-131073) and disabling passes 131072 itself. This
     * is the same bit refreshState clears from every entry when leaving a selection-mode code.
     */
    public void setFlag(int idx, boolean enable) {
        int disable = 131072;
        if (enable) {
            disable = -disable - 1;
        }

        mainControl.getPermissions().applyMask(idx, disable);
    }

    /**
     * status selects mask 1 or its complement ~1 (-2) for the listed entries, and the static flag
     * is updated first. The actions are refreshed last so the new masks take effect.
     */
    public void setActive(boolean status) {
        active = status;

        int en_flag = status ? 1
                : ~1;

        Permissions per;
        emo.system.ActionStates ac;

        per = mainControl.getPermissions();

        ac = mainControl.getActionStates();

        per.applyMask(
                13,
                en_flag);

        per.applyMask(
                94,
                en_flag);

        per.applyMask(
                101,
                en_flag);

        per.applyMask(
                110,
                en_flag);

        per.applyMask(
                92,
                en_flag);

        per.applyMask(
                143,
                en_flag);

        per.applyMask(
                144,
                en_flag);

        per.applyMask(
                166,
                en_flag);

        per.applyMask(
                295,
                en_flag);

        per.applyMask(344,
                en_flag);
        per.applyMask(345,
                en_flag);
        per.applyMask(342,
                en_flag);
        per.applyMask(343,
                en_flag);

        ac.refresh();
    }

    /**
     * Where UIConstants.OS is 1 all seven entries are disabled and the document model is never
     * read. Otherwise each entry follows one of the checks below on the session's document model.
     */
    public void updateDoorFlags(DocSession ctx) {
        Permissions per = mainControl.getPermissions();

        if (UIConstants.OS == 1) {
            per.setEnabled(747, false);
            per.setEnabled(748, false);
            per.setEnabled(749, false);

            per.setEnabled(750, false);
            per.setEnabled(751, false);

            per.setEnabled(752, false);

            per.setEnabled(754, false);
            return;
        }
        Document2 doc = ctx.getDocument().getDocumentStore().getModel();

        per.setEnabled(
                747,
                canAddDoor(doc));

        per.setEnabled(
                748,
                hasTypeOneItem(doc));

        per.setEnabled(
                749,
                hasDoorsBelowLimit(doc));

        per.setEnabled(
                750,
                hasTypeTwoItem(doc));

        per.setEnabled(
                751,
                canRemoveDoor(doc));

        per.setEnabled(
                752,
                canMoveDoor(doc));

        per.setEnabled(
                754,
                canFlipDoor(doc));
    }

    /**
     * Needs fewer than 3 doors and fewer than 11 pages. For example, 2 doors and 10 pages gives
     * true; 2 doors and 11 pages gives false.
     */
    private boolean canAddDoor(Document2 doc) {
        int doorNum = doc.getDoorCount();
        if (doorNum >= 3) {
            return false;
        }

        int totalPages = doc.getPageCount();
        if (totalPages < 11) {
            return true;
        }

        return false;
    }

    /**
     * A null or empty door vector gives false. Null elements are skipped, and the first door of
     * type 1 gives true.
     */
    private boolean hasTypeOneItem(Document2 doc) {
        Vector doors = doc.getDoors();

        int len = doors != null ? doors.size() : 0;
        if (len == 0) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            DoorItem door = (DoorItem) doors.get(i);

            if (door != null && door.getType() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Needs fewer than 3 doors and at least one page, so a 0-page document gives false.
     */
    private boolean hasDoorsBelowLimit(Document2 doc) {
        int doorNum = doc.getDoorCount();
        if (doorNum >= 3) {
            return false;
        }

        int totalPages = doc.getPageCount();
        if (totalPages > 0) {
            return true;
        }

        return false;
    }

    /**
     * Same scan as hasTypeOneItem, matching type 2 instead.
     */
    private boolean hasTypeTwoItem(Document2 doc) {
        Vector doors = doc.getDoors();

        int len = doors != null ? doors.size() : 0;
        if (len == 0) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            DoorItem door = (DoorItem) doors.get(i);

            if (door != null && door.getType() == 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removal is offered exactly when a type-2 door exists.
     */
    private boolean canRemoveDoor(Document2 doc) {
        return hasTypeTwoItem(doc);
    }

    /**
     * Uses only the door count, enabled while fewer than 3.
     */
    private boolean canMoveDoor(Document2 doc) {
        int doorNum = doc.getDoorCount();
        if (doorNum >= 3) {
            return false;
        }

        return true;
    }

    private boolean canFlipDoor(Document2 doc) {

        return true;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Drops the cache, label and context. Any later call that reads mainControl would then fail,
     * so this belongs at the end of the handler's life.
     */
    public void clearReferences() {
        cache = null;
        lastLabel = null;
        mainControl = null;
    }

}
