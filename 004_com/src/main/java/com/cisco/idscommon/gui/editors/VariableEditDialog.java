/*
 * Modal editor for one entry of a VariableList, used by the event-variable and signature-variable
 * controllers. setVariables reads the inherited result field, so it must already hold the mode: 0
 * adds a fresh entry from readVariable, 1 edits a clone of the given entry so the original stays
 * untouched until OK. setVariables fills the form through populateForm; onOk runs validateInput,
 * copies the form back with applyFormTo, writes the list only when isChanged, notifies the
 * controller and closes. Closing clears all state, and each selection in the type choice sets the
 * Value label text through showVariableValue.
 */
package com.cisco.idscommon.gui.editors;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.signature.ConfigItem;
import com.cisco.idscommon.data.signature.VariableEntry;
import com.cisco.idscommon.data.signature.VariableList;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.StandardDialog;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;
import com.cisco.idscommon.gui.eventaction.EventVariablesController;
import com.cisco.idscommon.gui.sigpolicy.SigVariablesController;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import tea.set.TooltipManager;

public class VariableEditDialog extends StandardDialog implements ItemListener
{
    /**
     * The list being edited; it supplies the type names for the choice and receives the result in
     * onOk.
     */
    private VariableList  signature       = null;
    /**
     * Entry passed in for edit mode; null in add mode.
     */
    private VariableEntry originalVariable = null;
    /**
     * Copy the form is loaded from and written back to; a clone in edit mode, so closing without
     * OK leaves the caller's entry unchanged.
     */
    private VariableEntry workingVariable  = null;
    private VariableFormPanel form = null;
    private ConfigDeliveryTask parent = null;
    
    public static String sigVariablesHelpKey = "setSigVariables";
    public static String eventVariablesHelpKey = "setEventVariables";
    
    //---------------------------------------------------------------------
    //-- VariableEditDialog
    //---------------------------------------------------------------------
    public VariableEditDialog(Frame parent, ConfigDeliveryTask controller)
    {
        super(parent);
        this.parent = controller;
        buildLayout();
        loadDialogHelp();
    }

    /**
     * Picks the help topic by controller type; a controller of neither type leaves helpTopic as
     * inherited.
     */
    private void loadDialogHelp()
    {
        IDMSetup screenSetup = IDSHost.getScreenSetup();
        if (parent instanceof EventVariablesController)
            helpTopic = screenSetup.getDialogHelp(0, eventVariablesHelpKey);
        else if (parent instanceof SigVariablesController)
            helpTopic = screenSetup.getDialogHelp(0, sigVariablesHelpKey);
    }
    
    
    public void setVariables(VariableList variables, VariableEntry variable)
    {
        if (variables == null)
        {
            throw new IllegalArgumentException();
        }
        signature = variables;

        try
        {
            if (result == 0)
            {
                // Add operation - create new variable
                originalVariable = null;
                workingVariable = variables.readVariable();
            }
            else if (result == 1)
            {
                // Edit operation - clone variable
                originalVariable = variable;
                workingVariable = (VariableEntry) variable.clone();
            }

            // Populate form
            populateForm();
        }
        catch (Exception exception)
        {
            // Failures from readVariable, clone or populateForm are shown as a message instead of
            // being thrown, leaving the form partly filled.
            MessageDialog.displayMessage(getOwner(), exception.getMessage(), 2);
        }
    }

    //---------------------------------------------------------------------
    //-- validateInput
    //---------------------------------------------------------------------
    public void validateInput() throws Exception
    {
        // Both fields are trimmed first, so text of spaces only counts as empty.
        String name = form.nameField.getText().trim();
        String value = form.valueArea.getText().trim();
        // The name is checked only in add mode; in edit mode the name field is hidden and the key
        // is shown as a fixed label.
        if ((result == 0) && (name.length() == 0))
        {
            throw new Exception("Variable name field cannot be empty.");
        }
        if (value.length() == 0)
        {
            throw new Exception("Variable value field cannot be empty.");
        }
    }

    //---------------------------------------------------------------------
    //-- event handling methods
    //---------------------------------------------------------------------
    public void onOk(java.awt.event.ActionEvent actionEvent)
    {
        try
        {
            // Validate form data
            validateInput();
            // Validation runs before anything is applied, so a rejected form leaves
            // workingVariable and the list untouched; the thrown message is shown by the catch
            // below, and because closing comes last in the try, the dialog stays open.
            applyFormTo(workingVariable);

            // Perform operation
            if (isChanged())
            {
                if (result == 1)
                {
                    signature.addVariable(workingVariable);
                    signature.deleteVariable(originalVariable);
                    signature.addVariable(workingVariable);
                }
                else if (result == 0)
                {
                    signature.updateVariable(workingVariable);
                    signature.addVariable(workingVariable);
                }

                // Pass application of dialog to controller
                if (parent instanceof EventVariablesController)
                    ((EventVariablesController) parent).applyDialogResult();
                else if (parent instanceof SigVariablesController)
                    ((SigVariablesController) parent).onDialogApplied();
            }

            // Close dialog
            onWindowClosing();
        }
        catch (Exception exception)
        {
            MessageDialog.displayMessage(getOwner(), exception.getMessage(), 2);
        }
    }

    /**
     * State is cleared before dispose, so getEditedVariable returns null once the dialog has closed.
     */
    public void onWindowClosing()
    {
    	clearState();
    	// displayHelp only unregisters the tooltip on the Value label, which still works after
    	// clearState because form is not cleared.
    	displayHelp();
        dispose();
    }
    
    private void clearState()
    {
        signature = null;
        originalVariable = null;
        workingVariable = null;
    }
    
    //---------------------------------------------------------------------
    //-- getEditedVariable
    //---------------------------------------------------------------------
    public VariableEntry getEditedVariable()
    {
        // While the dialog is open, the first call moves the working copy into originalVariable
        // and clears workingVariable, so later calls keep returning that same entry.
        if (workingVariable != null)
        { 
        	originalVariable = workingVariable;
        	workingVariable = null;
        }
        return originalVariable;
    }

    public void itemStateChanged(ItemEvent event)
    {
        // Only a selection in the type choice sets the Value label; deselect events and other
        // sources are ignored.
        if ((event.getSource() == form.nameChoice) && (event.getStateChange() == ItemEvent.SELECTED))
        {
            showVariableValue(form.nameChoice.getSelectedItem());
        }
    }
    
    //---------------------------------------------------------------------
    //-- populateForm
    //---------------------------------------------------------------------
    private void populateForm()
    {
        // Key field
        boolean foundSelection = false;
        // Add mode shows the editable name field; edit mode hides it and shows the key as a fixed
        // label, matching applyFormTo, which writes the key only in add mode.
        if (result == 0)
        {
            form.nameValueLabel.setVisible(false);
            form.nameField.setVisible(true);
            form.nameField.setText(workingVariable.getKeyText());
        }
        else
        {
            form.nameValueLabel.setVisible(true);
            form.nameField.setVisible(false);
            form.nameValueLabel.setText(workingVariable.getKeyText());
        }

        // Type field
        form.nameChoice.removeAll();
        // Fills the choice with every name in the list and preselects the first one equal to
        // workingVariable.getValue(); e.g. with names A and B and a value of B, B is selected,
        // while a value matching neither falls through to index 0, which is A.
        Vector reserved = signature.getVariables();
        for (int index = 0; index < reserved.size(); ++index)
        {
            ConfigItem entry = (ConfigItem) reserved.get(index);
            String variable = entry.getName();
            form.nameChoice.addItem(variable);
            if (!foundSelection && workingVariable.getValue().equals(variable))
            {
                form.nameChoice.select(variable);
                foundSelection = true;
            }
        }
        if (!foundSelection && (form.nameChoice.getItemCount() > 0))
        {
            form.nameChoice.select(0);
        }
        // For entries reporting isMultiple the type choice is disabled, but applyFormTo still
        // reads its selection back.
        if (workingVariable.isMultiple())
        {
            form.nameChoice.setEnabled(false);
        }
        else
        {
            form.nameChoice.setEnabled(true);
        }

        // Value
        String text = workingVariable.getText().replace(',', '\n');
        // Stored text is comma separated and each comma becomes a line break, so a,b shows on two
        // lines; applyFormTo turns breaks back into commas.
        form.valueArea.setText(text);
        if (workingVariable.isReadOnly())
        {
            form.valueArea.setEnabled(false);
        }
        else
        {
            form.valueArea.setEnabled(true);
        }

        // With an empty list nothing is selected and getSelectedItem returns null, so the Value
        // label is left as it was.
        String variableName = form.nameChoice.getSelectedItem();
        if (variableName != null)
        {
            showVariableValue(variableName);
        }
    }

    //---------------------------------------------------------------------
    //-- applyFormTo
    //---------------------------------------------------------------------
    private void applyFormTo(VariableEntry variable)
    {
        // Apply internal variable name
        if (result == 0)
        {
            variable.setObjectKey(form.nameField.getText().trim());
        }
        // The chosen type name is stored as the entry's value, which populateForm later matches to
        // reselect it. Below, \r\n is replaced before a lone \r or \n so a Windows break becomes
        // one comma: a\r\nb\nc becomes a,b,c, whereas replacing \n first would give a,,b,c. A
        // blank line inside the text still leaves an empty item, e.g. a\n\nb becomes a,,b.
        variable.setValue(form.nameChoice.getSelectedItem());
        // Apply variable value
        // replace line breaks with commas. On Win32 line break is \r\n,
        // on Unix line break is \n.
        variable.setText(form.valueArea.getText().trim().
                         replaceAll("\\r\\n", ",").replaceAll("\\r", ",").replaceAll("\\n", ","));
    }

    //---------------------------------------------------------------------
    //-- isChanged
    //---------------------------------------------------------------------
    private boolean isChanged()
    {
        // Edit mode reports a change only when the edited copy differs from the original under
        // equals; add mode always counts as changed.
        if (result == 1)
        {
            return !originalVariable.equals(workingVariable);
        }
        else
        {
            return true;
        }
    }

    //---------------------------------------------------------------------
    //-- buildLayout
    //---------------------------------------------------------------------
    private void buildLayout()
    {
        // setup dialog
        setSize(new Dimension(400, 320));

        // main form panel
        form = new VariableFormPanel();
        // The dialog listens to the type choice so each new selection sets the Value label text.
        form.nameChoice.addItemListener(this);
        add(form, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 0), 0, 0));
    }

    
    //---------------------------------------------------------------------
    //-- showVariableValue
    //---------------------------------------------------------------------
    private void showVariableValue(String name)
    {
        // Takes the label of the first list entry whose name matches and sets it on the Value
        // label; with no match the label text is set from null.
        String value = null;

        Vector reserved = signature.getVariables();
        for (int index = 0; index < reserved.size(); ++index)
        {
            ConfigItem entry = (ConfigItem) reserved.get(index);
            if (name.equals(entry.getName()))
            {
                value = entry.getLabel();
                break;
            }
        }

        ComponentFactory.setLocalizedText(form.valueLabel, value);
    }
    
    
    /**
     * Called while closing; removes the tooltip registration from the Value label.
     */
    private void displayHelp()
    {
    	TooltipManager.getInstance().unregister(form.valueLabel);
    }
}
