package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.webvpn.RewriteRule;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Rewrite rule panel.
 */
public class RewriteRulePanel extends CrudPanel
{
    /**
     * Pre-casted view panel.
     */
    private ContentRewritingPanel   rules;


    /**
     * Create new panel instance and assign UI controler.
     *
     * @param parent    Content rewriting page tab listening to this panel.
     */
    public RewriteRulePanel(BasePanel2 parent)
    {
        super(parent, new ContentRewritingPanel());

        // The constructor always passes a ContentRewritingPanel, so this cast holds.
        rules = (ContentRewritingPanel)container;
        // There is one width for each of the four table columns.
        table.setColumnWidths(new int[]{45, 75, 65, 130});
        table.setProxyEnabled(false);
    }

    /**
     * Should be empty, no additional validation required.
     *
     * @return  always true.
     */
    public boolean validateInput()
    {
        return true;
    }

    /**
     * Returns the rule list.
     *
     * @return  reference to an actual data container.
     */
    protected HashCollection getConfig()
    {
        // This returns the live rule collection from the device config, not a copy held by this
        // panel.
        return AppContext.getDevice().getWebVpnConfig().getRewriteRules();
    }

    /**
     * Creates specific for this panel table model.
     *
     * @return  new table model instance.
     */
    protected DataTableModel createTemplate()
    {
        return new ContentRewriteTableModel();
    }

    /**
     * Creates specific editor dialog.
     *
     * @return  controller for specific dialog panel.
     */
    protected EntryEditorControl createOptions()
    {
        // The editor works against the same rule collection that the table and the limit check
        // use.
        return new ContentRewriteRuleEditor(getConfig());
    }

    /**
     * Handles the actions on dialog buttons
     *
     * @param event The action event.
     */
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        // Add is blocked at the limit, and Edit and Delete are blocked on a default rule. Any
        // other command goes straight to CrudPanel.
        if (command.equals("Add"))
        {
            if (rejectIfMaxReached())
            {
                return;
            }
        }
        else if(command.equals("Edit") || command.equals("Delete"))
        {
            if (rejectDefaultRule())
            {
                return;
            }
        }

        super.actionPerformed(event);
    }

    /**
     * Prompts user that default rules are not editable or can't be deleted.
     *
     * @return  true if user trying to change default rule, false otherwise.
     */
    private boolean rejectDefaultRule()
    {
        // This assumes a row is selected when Edit or Delete fires.
        RewriteRule editMe = (RewriteRule)table.getDMModel().getRow(table.getSelectedRow());

        if(editMe.isDefault())
        {
            PromptDialog.displayMessage(this, "Default rewrite rule cannot be edited or deleted.",JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Prompts user that maximum number of rewrite rules exceeded.
     *
     * @return  true if user trying to add to max size list, false otherwise.
     */
    protected boolean rejectIfMaxReached()
    {
        // The count is taken from the device collection, and exactly 65535 rules blocks a further
        // add.
        if(getConfig().size() == 65535)
        {
            PromptDialog.displayMessage(this, "Maximum number of allowed rewrite rules exceeded.",JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }
}
