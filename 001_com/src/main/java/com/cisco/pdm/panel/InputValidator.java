package com.cisco.pdm.panel;

import com.cisco.core.model.Validator2;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.swing.field.InputField;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.util.Comparator;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * InputValidator is a framework for validating input values and displaying
 * details in a dialog that  can be cancelled or have the displayed input
 * information fixed.
 */
public final class InputValidator
{
    /**
     * Supplied by the caller, which reports problems through the add methods of the validator it
     * receives.
     */
    public interface ValidationCheck
    {
        boolean validateInput(InputValidator validator);
    }

	/**
	 * Larger means more severe, and LEVEL_CANCEL is the highest. The message order, hasErrors,
	 * hasFatal, hasCancel and showMessages all rely on this.
	 */
	public static final int LEVEL_NONE = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_FATAL = 4;
    /**
     * LEVEL_DIALOG_TYPES is indexed by these values, so a new level needs an entry there at the
     * same position.
     */
    public static final int LEVEL_CANCEL = 5;

    /**
     * Map of dialog message types based on InputValidator.LEVEL_xxx.
     */
    public static final int[] LEVEL_DIALOG_TYPES =
    {
        0,	// LEVEL_NONE
        1,   // LEVEL_INFO
        1, // LEVEL_WARNING
        2,  // LEVEL_ERROR
        2,  // LEVEL_FATAL
        3   // LEVEL_CANCEL
    };

    /**
     * Equals the -1 that JTabbedPane returns for an unknown component or title, so a failed lookup
     * needs no extra check.
     */
    public static final int NO_INDEX = -1;

    /**
     * Reference for convenience.
     */
    private JTabbedPane tabbedPane;

    /**
     * Index in tabbedPane; used to find Component if passed.
     */
    private int tabIndex =NO_INDEX;

    /**
     * Most severe first, then oldest first, so first() is the message that decides the outcome.
     * Sequence is unique per validator, so no two messages compare equal and none is dropped as a
     * duplicate.
     */
    private final TreeSet<ValidationMessage> messages = new TreeSet<ValidationMessage>
    (
        new Comparator<ValidationMessage>()
        {
            public int compare(ValidationMessage a, ValidationMessage b)
            {
                // Sort in descending order based on level.
                int result = b.level - a.level;
                // For a warning a and an error b, 3 - 2 = 1 puts the error first. Equal levels
                // fall back to sequence, earlier first.
                if (result == 0)
                    // Sort in ascending order based on sequence.
                    result = a.sequence - b.sequence;

                return result;
            }
        }
    );

    /**
     * Counter used give precedence to messages at the same level.
     */
    private int sequence = 0;

    // For user validator components on subpanels.

    /**
     * Reference for JTabbedPane Instance containing the JPanel passed to
     * {@link #findTabIndex}.
     * Used by {@link ValidationMessage#selectTab() selectTab}.
     */
    private JTabbedPane subpanelTabbedPane;

    /**
     * Clear/reset the contents of this validator.
     */
    public void clear()
    {
        messages.clear();
        // Resetting sequence is safe only while the set is emptied at the same time. Otherwise
        // equal level and sequence would compare equal, and the TreeSet would drop the new
        // message.
        sequence = 0;
    }

    /**
     * Perform the give validation test.
     * @param check Reference to Instance containing ValidationCheck.
     * @return The result of ValidationCheck.validate().
     */
    public boolean check(ValidationCheck check)
    {
        // Messages added during this check get no tab.
        tabbedPane = null;
        tabIndex = NO_INDEX;

        return check.validateInput(this);
    }

    /**
     * Perform the give validation test.
     * @param check Reference to Instance containing ValidationCheck.
     * @param tabs Reference to JTabbedPane containing <code>c</code>.
     * @param c Component in <code>tabs</code> containing userInput Components.
     * @return The result of ValidationCheck.validate().
     */
    public boolean checkInTab(ValidationCheck check, JTabbedPane tabs, Component c)
    {
        tabbedPane = tabs;
        // indexOfComponent returns -1 when c is not a tab, which equals NO_INDEX, so selectTab
        // then does nothing.
        tabIndex = (tabbedPane != null ? tabbedPane.indexOfComponent(c) : NO_INDEX);

        boolean result = check.validateInput(this);
        // Reset so messages added after this call do not pick up this tab.
        tabbedPane = null;
        tabIndex = NO_INDEX;

        return result;
    }

    /**
     * Perform the give validation test.
     * @param check Reference to Instance containing ValidationCheck.
     * @param tabs Reference to JTabbedPane containing <code>c</code>.
     * @param title Tab title for user input Component.
     * @return The result of ValidationCheck.validate().
     */
    public boolean checkInTabTitled(ValidationCheck check, JTabbedPane tabs, String title)
    {
        tabbedPane = tabs;
        // indexOfTab returns -1 for an unknown title, and no tab is selected then.
        tabIndex = (tabbedPane != null ? tabbedPane.indexOfTab(title) : NO_INDEX);

        boolean result = check.validateInput(this);
        tabbedPane = null;
        tabIndex = NO_INDEX;

        return result;
    }

    /**
     * Find the index of a subpanel in its containing JTabbedPane.
     * @param subpanel Reference to JPanel containing user input components.
     * @return Index of <code>subpanel</code> in containing JTabbedPane or
     *         {@link #NO_INDEX} if not found.
     */
    private int findTabIndex(JPanel subpanel)
    {
        // Probably not be the first parent, need to search upward for a JTabbedPane.

        Component parent = subpanel;
        // The first candidate is subpanel's parent, and the walk ends at null without a
        // JTabbedPane. subpanel must be non-null, because the error text calls its toString.
        while (true)
        {
            if (parent == null)
            {
                System.out.println("Internal error: No containing JTabbedPane for " +
                                   "Subpanel, " + subpanel.toString() + ", found for tab index.");
                subpanelTabbedPane = null;
                return NO_INDEX;
            }

            parent = parent.getParent();
            if (parent instanceof JTabbedPane) break;
        }

        if (parent instanceof JTabbedPane)
        {
            // Side effect that the ValidationMessage constructor reads right after this call.
            subpanelTabbedPane = (JTabbedPane)parent;
            // The result is -1 when subpanel is nested deeper than a direct tab of that pane.
            return subpanelTabbedPane.indexOfComponent(subpanel);
        }
        else
        {
            subpanelTabbedPane = null;
            return NO_INDEX;
        }
    }

    /**
     * Perform the give validation test.
     * @param check Reference to Instance containing ValidationCheck. If it is
     *    a Component, its containing tab is used for any message.
     * @return The result of ValidationCheck.validate().
     */
    public boolean checkInContainingTab(ValidationCheck check)
    {
        // Only a check that is also a Component can locate a tab. Any other check prints the error
        // line and is validated with no tab.
        Component parent = (check instanceof Component ? (Component)check : null);
        while (true)
        {
            if (parent == null)
            {
                System.out.println("Internal error: No containing JTabbedPane for " +
                                   "Subpanel, " + check.toString() + ", found.");
                tabbedPane = null;
                tabIndex = NO_INDEX;

                return check.validateInput(this);
            }

            parent = parent.getParent();
            if (parent instanceof JTabbedPane) break;
        }

        if (parent instanceof JTabbedPane)
        {
            tabbedPane = (JTabbedPane)parent;
            // check itself must be a direct tab of the pane. When it is nested deeper, the index
            // is -1 and no tab is selected.
            tabIndex = tabbedPane.indexOfComponent((Component)check);

            boolean result = check.validateInput(this);
            tabbedPane = null;
            tabIndex = NO_INDEX;

            return result;
        }
        else
        {
            tabbedPane = null;
            tabIndex = NO_INDEX;

            return check.validateInput(this);
        }
    }

    /**
     * Check to see if the validator detected any errors (LEVEL_ERROR or
     * higher).
     *
     * @param test If true check for errors otherwise
     *        return true
     * @return boolean
     */
    public boolean hasErrors(boolean test)
    {
        // A false test means the caller already failed, and this then returns true.
        if (test == false)
            return true;

        if (messages.isEmpty())
            return false;

        // Only the first message is checked, since the order puts the highest level there. A
        // cancel (5) also counts as an error here and as fatal in hasFatal.
        return messages.first().getLevel() >= LEVEL_ERROR;
    }

    /**
     * Check to see if the validator detected any blocking errors
     * (LEVEL_FATAL or higher).
     *
     * @param test If true check for fatal errors otherwise
     *        return true
     * @return boolean
     */
    public boolean hasFatal(boolean test)
    {
        if (test == false)
            return true;

        if (messages.isEmpty())
            return false;

        return messages.first().getLevel() >= LEVEL_FATAL;
    }

    /**
     * Check to see if the validator detected any user cancel request.
     *
     * @param test If true check for cancel otherwise
     *        return true
     * @return boolean Returns true if user canceled operation.
     * @see #LEVEL_CANCEL
     */
    public boolean hasCancel(boolean test)
    {
        if (test == false)
            return true;

        if (messages.isEmpty())
            return false;

        // Equality is enough because LEVEL_CANCEL is the highest level and would sort first.
        return messages.first().getLevel()== LEVEL_CANCEL;
    }

    /**
     * Report all of the messages accumulated by the validator.   This will
     * display the highest priority message and walk the focus to that item.
     * If the message was a warning, it will display all warning messages
     * and ask the user to verify the action.  Once the messages have been
     * displayed, the validator will be reset (using #clear).
     *
     * @return boolean Returns true if no errors were found.
     */
    public boolean show()
    {
        return show(null);
    }

    /**
     * Same as {@link #show()}, except a parent component is passed for
     * the dialogs used to display the information.
     *
     * @param focusOwner Component that will be the parent.
     * @return boolean Returns true if no errors were found.
     */
    public boolean show(
        Component focusOwner)
    {
       return showMessages(focusOwner, true);
    }

    /**
     * Same as {@link #show()}, except if test is false indicating
     * failure, the messages in the validator are cleared and false
     * is returned.
     *
     * @param test If false, the messages are cleared without being displayed.
     * @return boolean true indicates the test passed or the user said to continue.
     */
    public boolean show(boolean test)
    {
        return showMessages(null, test);
    }

    /**
     * Shows the messages in this validator and asks the user to continue if
     * warnings have been detected, the messages are cleared afterwards.
     * @param test If false the messages are cleared without being displayed
     *             and the method returns false.
     * @return boolean Returns true if there were no warning and
     *                 no errors or if the user acknowledge the warnings.
     */
    public boolean showMessages(Component focusOwner, boolean test)
    {
        if (test == false)
        {
            // Messages are dropped without being shown and without resetting sequence.
            messages.clear();
            return false;
        }

        if (messages.isEmpty())
            return true;

        // Make sure the first item is visible and get the message.
        ValidationMessage msg = messages.first();
        final int level = msg.getLevel();

        // Covers error, fatal and cancel. Only the first message's text is shown, but fixes are
        // tried in order until one returns true. Plain error and cancel messages only select their
        // tab and return false; field, component and combo messages stop the loop.
        if (level >= LEVEL_ERROR)
        {
            // Apply the first fix that succeeds and display the
            // first message to the user.

            for (ValidationMessage m : messages)
                if (m.applyFix())
                    break;

            StandardDialog2.showMessage(focusOwner, msg.text,
                              LEVEL_DIALOG_TYPES[level]);

            // Cleared without resetting sequence; false is returned whichever fix was applied.
            messages.clear();
            return false;
        }
        else
        {
            // Put all of the messages in one string to present to the user
            // and then check for warning level items to see if additional
            // action (like prompting the user) is required.

            StringBuilder sb = new StringBuilder();
            // Every message here is below LEVEL_ERROR, so all are shown, one per line, most severe
            // first.
            for (ValidationMessage m : messages)
            {
                if (sb.length() > 0)
                    sb.append('\n');
                sb.append(m.getText());
            }

            // Only a warning as first message asks for confirmation. Info and plain messages are
            // just shown, and the method returns true.
            if (level == LEVEL_WARNING)
            {
                // Bring the first item into view before asking the user.
                msg.applyFix();

                sb.append("\nContinue anyway?");

                int response = FrameDialog.showConfirm(focusOwner,
                                            MessageDialog.LEVEL_TITLES[LEVEL_DIALOG_TYPES[level]],
                                            sb.toString(), "Yes", "No",
                                            LEVEL_DIALOG_TYPES[level]);
                // Any response other than 1 counts as declining: the messages are dropped and
                // false is returned.
                if (response != FrameDialog.RESULT_OK)
                {
                    messages.clear();
                    return false;
                }
            }
            else
                StandardDialog2.showMessage(focusOwner, sb.toString(), LEVEL_DIALOG_TYPES[level]);
        }

        // Clear the messages in the validator.

        clear();
        // Reached when there were no messages, after an info or plain dialog, or when the user
        // chose to continue.
        return true;
    }

    /**
     * Add a user cancel message to the validator.
     *
     * @param msg A message explaining why the operation is cancelled.
     */
    public void addCancel(final String msg)
    {
        // Takes the tab context current at this call. applyFix selects the tab but returns false,
        // so showMessages goes on to the next message's fix.
        messages.add(
            new ValidationMessage(LEVEL_CANCEL, msg)
            {
                protected boolean applyFix()
                {
                    selectTab();
                    return false;
                }
            });
    }

    /**
     * Add an error to validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param msg A message explaining the error.  This can be html, but should not
     *        contain any newlines ('\n') or the error dialog containing the
     *        text will not be sorted properly in the list.
     */
    public void addError(final String msg)
    {
        // Same tab and fix behavior as addCancel.
        messages.add(
            new ValidationMessage(LEVEL_ERROR, msg)
            {
                protected boolean applyFix()
                {
                    selectTab();
                    return false;
                }
            });
    }

    /**
     * @param msg
     */
    public void addInfo(String msg)
    {
        // NO_INDEX means no tab is ever selected for this message, and the base fix does nothing.
        messages.add(new ValidationMessage(LEVEL_INFO, msg, NO_INDEX));
    }

    /**
     * Add a warning to validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param msg A message explaining the warning.  This can be html, but should not
     *        contain any newlines ('\n') or the error dialog containing the
     *        text will not be sorted properly in the list.
     */
    public void addWarning(String msg)
    {
        // Same as addInfo: when shown first, the base fix moves no focus before the confirmation
        // dialog.
        messages.add(new ValidationMessage(LEVEL_WARNING, msg, NO_INDEX));
    }

    /**
     * Add a message to validator. This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     * The validator will not make any attempt to make the component visible
     * or select the text, this is simply a text notification.
     * @param msg A message explaining the condition.  This can be html, but should not
     *        contain any newlines ('\n') or the error dialog containing the
     *        text will not be sorted properly in the list.
     */
    public void addPlain(String msg)
    {
        // Level 0 sorts after all other messages.
        messages.add(new ValidationMessage(LEVEL_NONE, msg, NO_INDEX));
    }

	// Various Add field methods that are specific to input fields with an understanding of
	// item to ensure the item is brought into view.

    /**
     * Add an error for a field to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param component The input component that needs attention.  The user input components text
     *              will be selected (highlighted)
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addErrorField(JTextField component, String msg)
    {
        messages.add(new TextFieldMessage(component, LEVEL_ERROR, msg));
    }

    /**
     * Add an error for a field to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     * When <code>focusMe</code> is given, it gets the focus instead of the field.
     *
     * @param field The input component that needs attention.
     * @param focusMe This component should be the focus owner when the dialog is
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addErrorFieldFocus(JTextField field, Component focusMe, String msg)
    {
        messages.add(new TextFieldMessage(field, focusMe, LEVEL_ERROR, msg));
    }

    /**
     * Add a fatal condition as a field to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param field The input field that needs attention.  The user input components text
     *              will be selected (highlighted)
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addFatalField(JTextField field, String msg)
    {
        messages.add(new TextFieldMessage(field, LEVEL_FATAL, msg));
    }

    /**
     * Add a cancel condition as a field to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     * @param field The field that needs attention.  The field will be focused and its text selected
     * @param msg A message explaining the cancel.  This should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addCancelField(JTextField field, String msg)
    {
        messages.add(new TextFieldMessage(field, LEVEL_CANCEL, msg));
    }
    /**
     * Add a warning for a field to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     * @param field The field that needs attention.  The field will be focused and its text selected
     * @param msg A message explaining the warning.  This can be HTML, but should not contain any
     *              newlines ('\n') or the warning dialog containing the text will not be sorted properly
     */

    public void addWarningField(JTextField field, String msg)
    {
        messages.add(new TextFieldMessage(field, LEVEL_WARNING, msg));
    }

    /**
     * Add an error for a component to the validator. This message is cached,
     * but will not be displayed unless the dialog goes first when activated.
     * @param component The component that needs attention.  If the component
     *     has an ancestor tab, it is displayed as the error takes focus;
     *     also, the component is given focus.
     * @param msg A message explaining the error.  This can be HTML, but should
     *      not contain any
     *              newlines ('\n') or the error dialog containing the text
     *              will not be sorted properly when displayed.
     */
    public void addComponentError(Component component, String msg)
    {
        messages.add(new ComponentMessage(component, null, LEVEL_ERROR,
                     msg));
    }

    /**
     * Add an error for a component in a JPanel in a JTabbedPane to the
     * validator. This message is cached, but will not be displayed unless
     * the dialog goes first when activated.
     * @param component The component that needs attention; the containing
     *     tab for its JPanel is displayed as the error takes focus;
     *     also, <code>component</code> is given focus.
     * @param jPanel JPanel containing <code>component</code>; it is used
     *     to find the containing <code>JTabbedPane</code>.
     * @param msg A message explaining the error.  This can be HTML, but should
     *      not contain any
     *              newlines ('\n') or the error dialog containing the text
     *              will not be sorted properly when displayed.
     */
    public void addPanelError(Component component, JPanel jPanel, String msg)
    {
        // The tab is found from jPanel, not from the current check context. No focus target is
        // given, so component itself gets focus.
        messages.add(new ComponentMessage(component, jPanel, null,
                                          LEVEL_ERROR, msg));
    }

    /**
     * Add an error for a component to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     * When <code>focusMe</code> is given, it gets the focus instead of the component.
     *
     * @param component The input component that needs attention.
     * @param focusMe This component should be the focus owner when the dialog is
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addComponentFocusError(Component component, Component focusMe,
                                       String msg)
    {
        messages.add(new ComponentMessage(component, focusMe, LEVEL_ERROR, msg));
    }

    /**
     * Add a fatal condition as a component to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param component The input component that needs attention.  The user input components text
     *              will be selected (highlighted)
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addFatalComponent(Component component, String msg)
    {
        messages.add(new ComponentMessage(component, null, LEVEL_FATAL, msg));
    }

    /**
     * Add a cancel condition as a component to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     * @param component The component that needs attention.
     * @param msg A message explaining the cancel.  This should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addCancelComponent(Component component, String msg)
    {
        messages.add(new ComponentMessage(component, null, LEVEL_CANCEL, msg));
    }
    /**
     * Add a warning for a component to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     * @param component The component that needs attention.
     * @param msg A message explaining the warning.  This can be HTML, but should not contain any
     *              newlines ('\n') or the warning dialog containing the text will not be sorted properly
     */
    public void addWarningComponent(Component component, String msg)
    {
        messages.add(new ComponentMessage(component, null, LEVEL_WARNING, msg));
    }

    /**
     * Add an error for a combo box to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param combo The input component that needs attention.
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addComboError(JComboBox combo, String msg)
    {
        messages.add(new ComboBoxMessage(combo, 		LEVEL_ERROR, msg));
    }
    /**
     * Add an fatal condition for a combo box to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param combo The input component that needs attention.
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addFatalCombo(JComboBox combo, String msg)
    {
        messages.add(new ComboBoxMessage(combo, 		LEVEL_FATAL, msg));
    }
    /**
     * Add an cancel condition for a combo box to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param combo The input component that needs attention.
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addCancelCombo(JComboBox combo, String msg)
    {
        messages.add(new ComboBoxMessage(combo, 	LEVEL_CANCEL, msg));
    }
    /**
     * Add a warning for a combo box to the validator.  This message is cached, but will not
     * be displayed unless the dialog goes first when activated.
     *
     * @param combo The input component that needs attention.
     * @param msg A message explaining the error.  This can be HTML, but should not contain any
     *              newlines ('\n') or the error dialog containing the text will not be sorted properly
     */
    public void addWarningCombo(JComboBox combo, String msg)
    {
        messages.add(new ComboBoxMessage(combo, 	LEVEL_WARNING, msg));
    }

    /**
     * Check the length of the passed input field's text.
     * @param userInput Field as InputField object to take text.
     * @param maxLen Max acceptable text length, zero or positive value
     * @param minLen Minimum length of the text.
     * @return Return true when validation passed; otherwise an error is added
     *   to the validator and false is returned.
     */
    public boolean validateLength(InputField userInput, int maxLen, int minLen)
    {
        // minLen is not checked here and is passed on as given.
        if (userInput == null || maxLen < 0)
        {
            throw new IllegalArgumentException("Software Error.\ninputField = " + userInput + "\nmax_len = " + maxLen);
        }

        try
        {
            // An IllegalArgumentException from this check becomes an error on the text component
            // with the exception's message. Other exceptions propagate.
            return MessageDialogs.validateInputField(null, userInput.getTextComponent(), maxLen, minLen);
        }
        catch(IllegalArgumentException ie)
        {
            // Add an error message to the validator's group of items.
            addComponentError(userInput.getTextComponent(), ie.getMessage());
        }

        return false;
    }

    /**
     * Check input for being empty, not a number or outside the range
     * given by min and max. On failure an error is added to the validator.
     * @param userInput InputField object as user input container.
     * @param min Min range value.
     * @param max Max range value.
     * @param defVal Default value shown in the message for empty input
     *   when it is positive.
     * @return Return true if format & range - valid. In other case it returns false.
     */
    public boolean validateRange(InputField userInput, int min, int max, int defVal)
    {
        if (userInput == null)
            throw new IllegalArgumentException("Software Error: userInput = " + userInput);

        // Check user input of a field.
        String desc = null;
        String errMsg = null;

        String val = userInput.getTrimmedText();
        // Only a positive default is shown. Both 0 and the Integer.MIN_VALUE from the short
        // overload give an empty text.
        String defValTxt = (defVal > 0) ? Integer.toString(defVal):"";
        // Computed before the empty check, but empty input is reported first. Codes other than 1
        // and 3 count as valid.
        int outOfRangeCode = ConfigObject.validateMinMaxValue(val,min,max);

        // Tested after trimming, so input of spaces only counts as empty.
        if(val.length() == 0) //Empty input
        {
            desc = userInput.getLabel();
            errMsg = ValidationMessages.emptyWithDefault(desc, defValTxt);
        }
        else if(outOfRangeCode == 3) //Check format
        {
            desc = userInput.getLabel();
            errMsg = ValidationMessages.numbersOnly(desc);
        }
        else if(outOfRangeCode == 1) //Check range
            {
            desc = userInput.getLabel();
            String minTxt = Integer.toString(min);
            String maxTxt = Integer.toString(max);
            errMsg = ValidationMessages.rangeMessage(desc, minTxt, maxTxt);
        }

        // Check for error messages; if present, issue standard errors.
        if (errMsg != null)
        {
            addComponentError(userInput.getTextComponent(), errMsg);
            return false;
        }
        else
            return true;
    }

    /**
     * Check input for being empty, not a number or outside the range
     * given by min and max, without a default value.
     * @param userInput InputField object as user input container.
     * @param min Min range value.
     * @param max Max range value.
     * @return Return true if format & range - valid. In other case it returns false.
     * @see #validateRange(InputField, int, int, int)
     */
    public boolean validateRange(InputField userInput, int min, int max)
    {
        // MIN_VALUE is never positive, so no default appears in the empty-input message.
        return this.validateRange(userInput, min, max, Integer.MIN_VALUE);
    }

    /**
     * State information of one validation message. Subclasses
     * apply any unique state that they require.
     */
    class ValidationMessage
    {
        // Class state

        private final int level;
        private final int sequence;
        private final String text;
        private final int tabIndex;
        private final JTabbedPane tabbedPane;


        public ValidationMessage(final int level, final String text, int tabIndex)
        {
            this.level = level;
            // Post-increment numbers messages 0, 1, 2 in creation order, which orders messages of
            // the same level.
            this.sequence = InputValidator.this.sequence++;
            this.text = text;
            this.tabIndex = tabIndex;
            // Captured at creation, so a message keeps the tab context of the check call that was
            // running, even after that call resets it.
            tabbedPane = InputValidator.this.tabbedPane;
        }

        public ValidationMessage(int level, String text)
        {
			// Pairs the validator's current tab index with the pane captured by the main
			// constructor.
			this(level, text, InputValidator.this.tabIndex);
        }

        /** Special-purpose constructor for validation messages for components
         * contained in JPanels (which are contained in JTabbedPanes).  These
         * JPanels do not convey their containing JTabbedPane and JTabbedPane
         * index to the validator, so they are determined using the provided
         * JPanel. */
        public ValidationMessage(int level, String text, JPanel subpanel)
        {
            this.level = level;
            this.sequence = InputValidator.this.sequence++;
            this.text = text;
            // findTabIndex must run first: it sets subpanelTabbedPane, which the next line reads.
            this.tabIndex = findTabIndex(subpanel);
            this.tabbedPane = subpanelTabbedPane;
        }


        @Override
        public boolean equals(Object o)
        {
            if (o == this)
                return true;

            if (!(o instanceof ValidationMessage))
                return false;

            ValidationMessage comp = (ValidationMessage)o;
            // The TreeSet orders and de-duplicates by its comparator, not by this method.
            return tabbedPane == comp.tabbedPane &&
                   this.sequence == comp.sequence &&
                   this.level == comp.level &&
                   this.tabIndex == comp.tabIndex &&
                   Validator2.areEqual(text, comp.text);
        }

        /**
         * Apply any fix that is required to display the message to the user.
         * This will involve establishing focus and potentially selecting
         * userInput items.
         */
        protected boolean applyFix()
        {
            return false;
        }

        /**
         * Helper for applyFix() to select tab containing this
         * object's field (if any).
         * @see #tabbedPane
         * @see #tabIndex
         */
        protected void selectTab()
        {
            // Does nothing for messages without a tab, including every NO_INDEX message.
            if (tabIndex >= 0 && tabbedPane != null)
                tabbedPane.setSelectedIndex(tabIndex);
        }

        public int getLevel()
        {
            return level;
        }

        public String getText()
        {
            return text;
        }

    }

    private final class TextFieldMessage extends ValidationMessage
    {
        // Class state

        private final JTextField textField;
        private final Component focusComponent;

        public TextFieldMessage(final JTextField userInput, final int level, String text)
        {
            this(userInput, null, level, text);
        }

        public TextFieldMessage(JTextField userInput, final Component focus, final int level, String text)
        {
            super(level, text);

            this.textField = userInput;
            this.focusComponent = focus;
        }

        /**
         * Select the tab and focus the field, or the focus component
         * if one was given.
         */
        protected boolean applyFix()
        {
            selectTab();

            // A given focus component takes precedence over the field.
            if (focusComponent != null)
                MessageDialogs.focusAndSelectText(focusComponent);
            else
                MessageDialogs.focusAndSelectText(textField);

            // Returning true stops showMessages from trying further fixes.
            return true;
        }
    }

    private final class ComponentMessage extends ValidationMessage
    {
        private final Component component;
        private final Component focusTarget;

        public ComponentMessage(final Component component,
                                final Component focus,
                                int level,
                                String text)
        {
            super(level, text);

            this.component = component;
            this.focusTarget = focus;
        }

        /** Special-purpose constructor for validation messages for components
         * contained in JPanels (which are contained in JTabbedPanes).  These
         * JPanels do not convey their containing JTabbedPane and JTabbedPane
         * index to the validator, so they are determined using the provided
         * JPanel. */
        public ComponentMessage(final Component component,
                                final JPanel subpanel,
                                final Component focus,
                                int level,
                                String text)
        {
            super(level, text, subpanel);

            this.component = component;
            this.focusTarget = focus;
        }

        /**
         * Select the tab and focus the component, or the focus target
         * if one was given.
         */
        protected boolean applyFix()
        {
            selectTab();

            if (focusTarget != null)
                MessageDialogs.focusAndSelectText(focusTarget);
            else
                MessageDialogs.focusAndSelectText(component);

            return true;
        }
    }

    private final class ComboBoxMessage extends ValidationMessage
    {
        // Class state

        private final JComboBox comboBox;

        // Constructors
        public ComboBoxMessage(final JComboBox userInput, final int level, String text)
        {
            super(level, text);
            this.comboBox = userInput;
        }

        /**
         * Select the tab and focus the combo box.
         */
        protected boolean applyFix()
        {
            selectTab();
            MessageDialogs.focusAndSelectText(comboBox);
            return true;
        }
    }
}
