/*
 * Lets the user choose IPsec proposals (transform sets) for IKEv1 or IKEv2 in a dialog. The dialog
 * has a proposal table filled from the device data model and a text field of comma-separated
 * assigned names. resolveValue loads the current text, shows the dialog, and returns the edited
 * text only when the dialog returns 1. The Assign button and a double-click on a row both append
 * the selected proposal's name. As the dialog's OrderableListListener, validate checks the number
 * of names and whether each is known and unique. The ikev2 flag, fixed at construction, selects
 * the controller, the proposal list and the limit.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.ui.widgets.table.DataTableController;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

public class TransformSetEditor2 implements OrderableListListener
{
    /**
     * Assigned only after proposalEditor is built, and the IKEv1 controller's updateButtonStates
     * reads it.
     */
    private Action action;

    private JTextField proposalField;

    private ProposalAssignPanel proposalPanel = new ProposalAssignPanel();

    private DataTableController proposalEditor;
    private boolean ikev2;

    public TransformSetEditor2(ManagerApplet context, boolean ikev2)
    {
        this.ikev2 = ikev2;
        if (ikev2)
        {
            // The IKEv2 controller receives the table and its three buttons bundled as an
            // ActionButtonSet.
            ActionButtonSet request =
                new ActionButtonSet(proposalPanel.getTable(),
                    proposalPanel.getAddButton(),
                    proposalPanel.getEditButton(),
                    proposalPanel.getDeleteButton());

            proposalEditor = new Ikev2ProposalController(request, context);
        }
        else
        {
            // The IKEv1 controller is subclassed so that the Assign action always takes the same
            // enabled state as the controller's Edit action.
            proposalEditor = new Ikev1ProposalController(proposalPanel, context, null) {
                    @Override
                    protected void updateButtonStates()
                    {
                        super.updateButtonStates();
                        action.setEnabled(findAction("Edit").isEnabled());
                    }
            };
        }

        action =
            new AbstractAction(proposalPanel.assignButton.getText()) {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    addSelectedProposal();
                }
            };

        // One action serves both the Assign button and a double-click on a table row.
        proposalPanel.assignButton.setAction(action);
        proposalPanel.getTable().setDoubleClickAction(action);

        proposalField = proposalPanel.inputField;
    }

    public String resolveValue(String text)
    {
        loadValue(text);

        // On any result other than 1 the edits are discarded, and the original text is returned
        // unchanged.
        if (DialogHelper.showDialog(getTitle(),
                    proposalPanel, this,
                    "cfg_ipsec_transform_sets") == 1)
        {
            return getText();
        }
        return text;
    }


    // IKEv2 allows at most 9 proposals, IKEv1 at most 11.

    public static boolean validateProposals(JTextField tf, boolean ikev2)
    {
        String text = tf.getText().trim();
        int maxProps = (ikev2 ? 9 : 11);

        StringTokenizer st = new StringTokenizer(text, " ;,\n\t");

        if (st.countTokens() > maxProps)
        {
            String s = "You cannot assign more than " + maxProps + " proposals.";
            tf.requestFocus();
            tf.selectAll();
            MessageDialogs.showMessage(tf, s, 2);
            return false;
        }

        // Holds the names already accepted, to detect repeats.
        HashSet set = new HashSet();
        while (st.hasMoreTokens())
        {
            String proposalName = (String)st.nextToken();
            String errorMsg = null;

            if (!isKnownProposal(proposalName, ikev2))
            {
                errorMsg = proposalName + " is not a valid proposal name.";
            }

            if (set.contains(proposalName))
            {
                errorMsg = proposalName + " is duplicated.";
            }

            if (errorMsg != null)
            {
                MessageDialogs.showMessage(tf, errorMsg, 2);
                tf.requestFocus();

                int start = text.lastIndexOf(proposalName);
                tf.select(start, start + proposalName.length() + 1);
                return false;
            }

            set.add(proposalName);
        }
        return true;
    }

    @Override
    public boolean validate()
    {
        // Called by the dialog host and validates the current field text with this editor's
        // version flag.
        return validateProposals(proposalField, ikev2);
    }

    @Override
    public boolean isRequired()
    {
        return true;
    }

    @Override
    public String getKey()
    {
        // The same key that resolveValue passes to showDialog.
        return "cfg_ipsec_transform_sets";
    }

    private ConfigObject getProposalList()
    {
        return (ikev2 ? AsdmMainWindow.getFirePowerDevice().getDataModel().getIkev2Proposals() : AsdmMainWindow.getFirePowerDevice().getDataModel().getIkev1Proposals());
    }

    private void loadValue(String proposals)
    {
        // The table data is reloaded from the device's data model each time, before the field text
        // is set.
        proposalEditor.setData(getProposalList());
        proposalField.setText(proposals);
    }

    private static String getTitle()
    {
        return "Select IPsec Proposals (Transform Sets)";
    }


    /**
     * Appends the selected row's object key with a ", " separator, so "p1" plus a selected "p2"
     * becomes "p1, p2". It does nothing when no row is selected, and it rejects a name that is
     * already in the field with a message.
     */
    private void addSelectedProposal()
    {
        ListTable proposalTable = proposalPanel.getTable();
        int row = proposalTable.getSelectedRow();

        if (row == -1) return;

        String proposalName = ((ConfigObject)
            proposalTable.getListModel().getRowObject(row)).getObjectKey();

        String text = proposalField.getText().trim();

        if (isAssigned(proposalName, text))
        {
            String msg = proposalName + " has already been assigned.";
            MessageDialogs.showMessage(proposalField, msg,
                2);
            return;
        }

        if (text.length() == 0)
        {
            text = proposalName;
        }
        else
        {
            text += ", " + proposalName;
        }

        proposalField.setText(text);
    }

    private String getText()
    {
        return proposalField.getText().trim();
    }


    private static Set parseProposalSet(String s)
    {
        HashSet set = new HashSet();
        // These delimiters leave out newline and tab, unlike validateProposals, so the duplicate
        // check here can split the text differently.
        StringTokenizer st = new StringTokenizer(s, " ;,");
        while (st.hasMoreTokens())
        {
            set.add(st.nextToken());
        }
        return set;
    }

    private static boolean isAssigned(String proposalName, String allAssigned)
    {
        Set set = parseProposalSet(allAssigned);
        return set.contains(proposalName);
    }


    /**
     * A linear, case-sensitive scan of the object keys in the data model's current proposal list
     * for the chosen version.
     */
    private static boolean isKnownProposal(String proposal, boolean ikev2)
    {
        Object[] proposal_list ;
        if (ikev2) {
            proposal_list = AsdmMainWindow.getFirePowerDevice().getDataModel().getIkev2Proposals().toProposalArray();
        } else {
            proposal_list = AsdmMainWindow.getFirePowerDevice().getDataModel().getIkev1Proposals().getProposals().toArray();
        }
        for (int i=0; i<proposal_list.length; i++) {
            if (((ConfigObject) proposal_list[i]).getObjectKey().equals(proposal)) return true;
        }
        return false;
    }
}
