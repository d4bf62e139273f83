/*
 * Gives the screens many names for fifteen ConfirmDialog static calls: every method passes its
 * arguments on unchanged and in the same order and returns that call's result, with no state or
 * logic of its own. Methods that reach the same ConfirmDialog call behave the same whatever their
 * names suggest, so changing one of those calls changes every alias noted below. The overloads
 * differ in whether a parent component, a modal flag, button labels, a help topic or an extra
 * button with its listener are given, and in where the level argument sits.
 */
package com.cisco.pdm.widgets;

import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.UpdateListener;

import java.awt.Component;

/**
 * The ways the screens show a confirmation or an edit dialog and get the user's choice: each
 * shows a ConfirmDialog (modal unless told otherwise) and returns its result, the index of the
 * button pressed (1 for OK / Yes), or the dialog itself for the create methods.
 * <p>
 * The content forms show a panel with OK / Cancel (and Help) buttons, the callback validating
 * and applying it; the message forms show a message at a level (0 information, 1 warning,
 * 2 error) with the given button labels.
 */
public final class DialogHelper {

    /**
     * Private so the class cannot be instantiated; its members are all static.
     */
    private DialogHelper() {
    }

    /**
     * Reaches the parentless OK/Cancel call; showOptionDialog, showEditDialog and showPanelDialog
     * with these three arguments, and showWindow, showModal, showPageDialog, showFileChooser and
     * showEditInputDialog, make this same call.
     */
    public static int showDialog(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * The three-argument form plus a parent component; show and showInputDialog make this same
     * call.
     */
    public static int showDialog(Component parent, String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancel(parent, title, content, callback);
    }

    /**
     * Full content form with a modal flag, button labels and a help topic; showPanelDialog,
     * showHwDialog, showModalDialog and showOkCancelDialog with these nine arguments reach the
     * same showResultMessage call.
     */
    public static int showDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultMessage(parent, title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Adds an extra button label with its UpdateListener and a trailing flag, all passed on as
     * given; showChoiceDialog and showOptions with these twelve arguments are identical.
     */
    public static int showDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, String other, UpdateListener otherListener, boolean flag) {
        return ConfirmDialog.showDialogWithResultAndFlag(parent, title, modal, content, ok, cancel, help, callback, helpTopic, other, otherListener, flag);
    }

    /**
     * The content form without a help topic; showConfirmDialog and showDialogAlt with these eight
     * arguments are identical.
     */
    public static int showDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback) {
        return ConfirmDialog.showResultSimple(parent, title, modal, content, ok, cancel, help, callback);
    }

    /**
     * The parentless content form; showPanelDialog, showMessage, showModeless and showSimpleDialog
     * with these arguments are identical, and each passes the modal flag on as given.
     */
    public static int showDialog(String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultNoParent(title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Parentless form with a help topic but no labels; showEditDialog, showSettingsDialog,
     * showCustomDialog, showHelpDialog and showTabbedDialog with these four arguments are
     * identical.
     */
    public static int showDialog(String title, Component content, Captioned callback, String helpTopic) {
        return ConfirmDialog.showHelpResult(title, content, callback, helpTopic);
    }

    /**
     * Message form with level right after the message, then yes, no and a third label, a callback
     * and a help topic; showConfirmDialog, showConfirm, confirm, showChoiceDialog, showOptions and
     * askYesNo with these nine arguments are identical.
     */
    public static int showOptionDialog(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic) {
        return ConfirmDialog.showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
    }

    /**
     * Here level comes last, after the yes and no labels, unlike the nine-argument form; confirm
     * and showChoiceDialog with this order are identical.
     */
    public static int showOptionDialog(Component parent, String title, String message, String yes, String no, int level) {
        return ConfirmDialog.showOptionResultButtons(parent, title, message, yes, no, level);
    }

    /**
     * Message with a detail text and a question, level after them and the yes and no labels last;
     * showDetailsDialog is identical.
     */
    public static int showOptionDialog(Component parent, String title, String message, String detail, String question, int level, String yes, String no) {
        return ConfirmDialog.showOptionResultLabel(parent, title, message, detail, question, level, yes, no);
    }

    /**
     * Shows a content component, not a message string: the same call as showDialog(String,
     * Component, Captioned).
     */
    public static int showOptionDialog(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * Identical to the nine-argument showOptionDialog.
     */
    public static int showConfirmDialog(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic) {
        return ConfirmDialog.showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
    }

    /**
     * Shortest message form, a level but no labels; showConfirm, confirm, showYesNoDialog and
     * showMessageDialog with these four arguments are identical.
     */
    public static int showConfirmDialog(Component parent, String title, String message, int level) {
        return ConfirmDialog.showOptionResult(parent, title, message, level);
    }

    /**
     * Identical to the eight-argument showDialog with a parent.
     */
    public static int showConfirmDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback) {
        return ConfirmDialog.showResultSimple(parent, title, modal, content, ok, cancel, help, callback);
    }

    /**
     * The trailing flag switches to showOptionResultPanel, a different call from the nine-argument
     * form; what the flag changes is up to that call.
     */
    public static int showConfirmDialog(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic, boolean flag) {
        return ConfirmDialog.showOptionResultPanel(parent, title, message, level, yes, no, other, callback, helpTopic, flag);
    }

    /**
     * Alias of showConfirmDialog(Component, String, String, int).
     */
    public static int showConfirm(Component parent, String title, String message, int level) {
        return ConfirmDialog.showOptionResult(parent, title, message, level);
    }

    /**
     * Alias of the nine-argument showOptionDialog.
     */
    public static int showConfirm(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic) {
        return ConfirmDialog.showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
    }

    /**
     * Alias of showConfirmDialog(Component, String, String, int).
     */
    public static int confirm(Component parent, String title, String message, int level) {
        return ConfirmDialog.showOptionResult(parent, title, message, level);
    }

    /**
     * Alias of the six-argument showOptionDialog, with level last.
     */
    public static int confirm(Component parent, String title, String message, String yes, String no, int level) {
        return ConfirmDialog.showOptionResultButtons(parent, title, message, yes, no, level);
    }

    /**
     * Alias of the nine-argument showOptionDialog.
     */
    public static int confirm(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic) {
        return ConfirmDialog.showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
    }

    /**
     * The only form with a parent and a help topic but no labels or modal flag; it alone reaches
     * showOkCancelHelp.
     */
    public static int showEditDialog(Component parent, String title, Component content, Captioned callback, String helpTopic) {
        return ConfirmDialog.showOkCancelHelp(parent, title, content, callback, helpTopic);
    }

    /**
     * Alias of showDialog(String, Component, Captioned, String).
     */
    public static int showEditDialog(String title, Component content, Captioned callback, String helpTopic) {
        return ConfirmDialog.showHelpResult(title, content, callback, helpTopic);
    }

    /**
     * Alias of showDialog(String, Component, Captioned).
     */
    public static int showEditDialog(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * Alias of the nine-argument showDialog with a parent.
     */
    public static int showPanelDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultMessage(parent, title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Alias of the parentless eight-argument showDialog.
     */
    public static int showPanelDialog(String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultNoParent(title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Alias of showDialog(String, Component, Captioned).
     */
    public static int showPanelDialog(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * Alias of showDialog(Component, String, Component, Captioned).
     */
    public static int show(Component parent, String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancel(parent, title, content, callback);
    }

    /**
     * Alias of the six-argument showOptionDialog, with level last.
     */
    public static int showChoiceDialog(Component parent, String title, String message, String yes, String no, int level) {
        return ConfirmDialog.showOptionResultButtons(parent, title, message, yes, no, level);
    }

    /**
     * Alias of the nine-argument showOptionDialog.
     */
    public static int showChoiceDialog(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic) {
        return ConfirmDialog.showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
    }

    /**
     * Alias of the twelve-argument showDialog.
     */
    public static int showChoiceDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, String other, UpdateListener otherListener, boolean flag) {
        return ConfirmDialog.showDialogWithResultAndFlag(parent, title, modal, content, ok, cancel, help, callback, helpTopic, other, otherListener, flag);
    }

    /**
     * Takes a content component rather than a message string; alias of the parentless
     * eight-argument showDialog.
     */
    public static int showMessage(String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultNoParent(title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Alias of showDialog(Component, String, Component, Captioned); the content may be any
     * component.
     */
    public static int showInputDialog(Component parent, String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancel(parent, title, content, callback);
    }

    /**
     * Alias of the nine-argument showOptionDialog.
     */
    public static int showOptions(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic) {
        return ConfirmDialog.showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
    }

    /**
     * Alias of the twelve-argument showDialog.
     */
    public static int showOptions(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, String other, UpdateListener otherListener, boolean flag) {
        return ConfirmDialog.showDialogWithResultAndFlag(parent, title, modal, content, ok, cancel, help, callback, helpTopic, other, otherListener, flag);
    }

    /**
     * Alias of the eight-argument showOptionDialog with detail and question.
     */
    public static int showDetailsDialog(Component parent, String title, String message, String detail, String question, int level, String yes, String no) {
        return ConfirmDialog.showOptionResultLabel(parent, title, message, detail, question, level, yes, no);
    }

    /**
     * Alias of showDialog(String, Component, Captioned, String).
     */
    public static int showSettingsDialog(String title, Component content, Captioned callback, String helpTopic) {
        return ConfirmDialog.showHelpResult(title, content, callback, helpTopic);
    }

    /**
     * Alias of showDialog(String, Component, Captioned, String).
     */
    public static int showCustomDialog(String title, Component content, Captioned callback, String helpTopic) {
        return ConfirmDialog.showHelpResult(title, content, callback, helpTopic);
    }

    /**
     * Alias of showDialog(String, Component, Captioned, String).
     */
    public static int showHelpDialog(String title, Component content, Captioned callback, String helpTopic) {
        return ConfirmDialog.showHelpResult(title, content, callback, helpTopic);
    }

    /**
     * Alias of showDialog(String, Component, Captioned, String).
     */
    public static int showTabbedDialog(String title, Component content, Captioned callback, String helpTopic) {
        return ConfirmDialog.showHelpResult(title, content, callback, helpTopic);
    }

    /**
     * Like the nine-argument showDialog with a parent plus a trailing flag; it alone reaches
     * showResultMessageFlag.
     */
    public static int showDialogWithOptions(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, boolean flag) {
        return ConfirmDialog.showResultMessageFlag(parent, title, modal, content, ok, cancel, help, callback, helpTopic, flag);
    }

    /**
     * Alias of the nine-argument showDialog with a parent; modality follows the modal argument.
     */
    public static int showHwDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultMessage(parent, title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Alias of the nine-argument showDialog with a parent; modality follows the modal argument,
     * not the name.
     */
    public static int showModalDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultMessage(parent, title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Alias of the nine-argument showDialog with a parent.
     */
    public static int showOkCancelDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultMessage(parent, title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Alias of showDialog(String, Component, Captioned).
     */
    public static int showWindow(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * Alias of showDialog(String, Component, Captioned).
     */
    public static int showModal(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * Alias of showDialog(String, Component, Captioned).
     */
    public static int showPageDialog(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * Alias of showDialog(String, Component, Captioned); the content is whatever component is
     * passed.
     */
    public static int showFileChooser(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * Alias of showDialog(String, Component, Captioned).
     */
    public static int showEditInputDialog(String title, Component content, Captioned callback) {
        return ConfirmDialog.showOkCancelNoParent(title, content, callback);
    }

    /**
     * Returns the ConfirmDialog that showDialogFull gives back instead of a button index; takes
     * the extra label and listener but no trailing flag, unlike the twelve-argument showDialog.
     */
    public static ConfirmDialog createDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, String other, UpdateListener otherListener) {
        return ConfirmDialog.showDialogFull(parent, title, modal, content, ok, cancel, help, callback, helpTopic, other, otherListener);
    }

    /**
     * Identical to createDialog.
     */
    public static ConfirmDialog createConfirmDialog(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic, String other, UpdateListener otherListener) {
        return ConfirmDialog.showDialogFull(parent, title, modal, content, ok, cancel, help, callback, helpTopic, other, otherListener);
    }

    /**
     * Whether the dialog is modal follows the modal argument, as in the parentless eight-argument
     * showDialog it duplicates.
     */
    public static int showModeless(String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultNoParent(title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Alias of the parentless eight-argument showDialog.
     */
    public static int showSimpleDialog(String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback, String helpTopic) {
        return ConfirmDialog.showResultNoParent(title, modal, content, ok, cancel, help, callback, helpTopic);
    }

    /**
     * Alias of showConfirmDialog(Component, String, String, int); no button labels are passed.
     */
    public static int showYesNoDialog(Component parent, String title, String message, int level) {
        return ConfirmDialog.showOptionResult(parent, title, message, level);
    }

    /**
     * Alias of showConfirmDialog(Component, String, String, int); takes the same level argument.
     */
    public static int showMessageDialog(Component parent, String title, String message, int level) {
        return ConfirmDialog.showOptionResult(parent, title, message, level);
    }

    /**
     * Alias of the nine-argument showOptionDialog.
     */
    public static int askYesNo(Component parent, String title, String message, int level, String yes, String no, String other, Captioned callback, String helpTopic) {
        return ConfirmDialog.showOptionResultFull(parent, title, message, level, yes, no, other, callback, helpTopic);
    }

    /**
     * Alias of the eight-argument showDialog with a parent and no help topic.
     */
    public static int showDialogAlt(Component parent, String title, boolean modal, Component content, String ok, String cancel, String help, Captioned callback) {
        return ConfirmDialog.showResultSimple(parent, title, modal, content, ok, cancel, help, callback);
    }
}
