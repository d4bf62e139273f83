/*
 * Edits one of three command match criteria, fixed by the name given to the constructor: a
 * recipient count or a command line length typed into a ThresholdPanel, or a set of commands
 * picked in a DualListPanel. Every method branches on that same name, so only the widget built for
 * it is ever used. setCriterion loads an existing Commands value into the widget. checkMatch
 * validates the widget and reports errors in a dialog. setMatch builds a new Commands from the
 * widget, and getCriterion returns whichever value was last loaded or built.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.esmtp.Commands;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

public class CommandCriterion extends MatchCriterionEditor.CriterionControl
{
    public static final String RECIPIENT_COUNT_NAME          = "Command Recipient Count";

    public static final String LINE_LENGTH_NAME              = "Command Line Length";

    public static final String COMMANDS_NAME                 = "Commands";

    public static final String AVAILABLE_COMMANDS_TITLE      = "Available Commands";

    public static final String SELECTED_COMMANDS_TITLE       = "Selected Commands";

    /**
     * Last criterion loaded by setCriterion or built by setMatch; it is null until one of them
     * runs, or after setCriterion(null).
     */
    Commands                   commandData;

    DualListPanel              commandList;

    /**
     * Shared by both numeric criteria: the constructor passes false for the recipient count and
     * true for line length, and all reads and writes go through its inner valueField text field.
     */
    ThresholdPanel             valueField;

    protected CommandCriterion(String criterionName)
    {
        super(criterionName);
        // Names are matched with ==, so the caller must pass these constant fields themselves; an
        // equal string held in a different String object falls through to the exception.
        if (criterionName == RECIPIENT_COUNT_NAME)
            valueField = new ThresholdPanel(false);
        else if (criterionName == LINE_LENGTH_NAME)
            valueField = new ThresholdPanel(true);
        else if (criterionName == COMMANDS_NAME)
            commandList = new DualListPanel(AVAILABLE_COMMANDS_TITLE, SELECTED_COMMANDS_TITLE);
        else
            throw new IllegalArgumentException("Invalid Criterion Name");
    }

    @Override
    public void setCriterion(InspectMatch commands)
    {
        commandData = (Commands) commands;
        if (criterionName == RECIPIENT_COUNT_NAME)
        {
            // A null criterion clears the field, so a new entry starts empty instead of showing a
            // number.
            valueField.valueField.setText(commandData != null ? commandData.getMatchCount() + "" : "");
        }
        else if (criterionName == LINE_LENGTH_NAME)
        {
            valueField.valueField.setText(commandData != null ? commandData.getMatchLength() + "" : "");
        }
        else if (criterionName == COMMANDS_NAME)
        {
            // DualListPanel.setItems splits the full command list: commands already in the
            // criterion go to the selected side and the rest stay available, while a null
            // criterion leaves every command available.
            commandList.setItems(Commands.COMMAND_NAMES, (commandData == null ? null : commandData.getCommandList()));
        }
    }

    @Override
    public void setMatch(boolean match)
    {
        // Parsing here is unguarded, so non-numeric text throws NumberFormatException; checkMatch
        // runs the same parse and reports the error instead. The second constructor argument is
        // true for the recipient count and false for line length.
        if (criterionName == RECIPIENT_COUNT_NAME)
            commandData = new Commands(Integer.parseInt(valueField.valueField.getText().trim()), true, match);
        else if (criterionName == LINE_LENGTH_NAME)
            commandData = new Commands(Integer.parseInt(valueField.valueField.getText().trim()), false, match);
        else
            commandData = new Commands(commandList.getSelectedItems(), match);
    }

    @Override
    public InspectMatch getCriterion()
    {
        return commandData;
    }

    @Override
    public boolean checkMatch(boolean match)
    {
        // Validation has two steps. Text that does not parse as an int, such as "abc", gets the
        // numeric-value message. A number that parses, such as 0, is then passed to the Commands
        // checker, and any nonzero result gets the range message.
        if (criterionName == RECIPIENT_COUNT_NAME)
        {
            String str = valueField.valueField.getText().trim();
            int n = 0;
            try
            {
                n = Integer.parseInt(str);
            }
            catch (NumberFormatException ne)
            {
                MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                        "Count needs to be a numeric value in the range of 1 and 10000");
                return false;
            }
            if (Commands.checkCommandCount(n) != 0)
            {
                MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                        "Count has to be in the range of 1 and 10000");
                return false;
            }
        }
        else if (criterionName == LINE_LENGTH_NAME)
        {
            String str = valueField.valueField.getText().trim();
            int n = 0;
            try
            {
                n = Integer.parseInt(str);
            }
            catch (NumberFormatException ne)
            {
                MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                        "Length needs to be a numeric value in the range of 1 and 998");
                return false;
            }
            if (Commands.checkCommandLineLength(n) != 0)
            {
                MessageDialogs.showErrorAndFocus(valueField, valueField.valueField,
                        "Length has to be in the range of 1 and 998");
                return false;
            }
        }
        else
        {
            // Only an empty selected list is rejected here, and DualListPanel.validate shows its
            // own error dialog.
            return commandList.validate();
        }
        return true;
    }

    @Override
    public JComponent getComponent()
    {
        // Both numeric criteria share the ThresholdPanel, while the command list returns the
        // transfer panel held inside DualListPanel.
        return (criterionName == RECIPIENT_COUNT_NAME || criterionName == LINE_LENGTH_NAME) ? (JComponent) valueField
                : (JComponent) commandList.getPanel();
    }
}
