/*
 * Lets the user assign proposals by name: a table lists the existing proposals and a text field
 * holds the assigned names. With global true, the table comes from the crypto options through
 * IpsecProposalTable and at most 9 names are allowed. Otherwise it comes from the IKE policy list
 * through a TransformSetPanel and at most 11 are allowed. chooseProposals loads the table and
 * field, shows the dialog, and returns the edited text on OK or the original text otherwise. The
 * assign action appends the selected row's name, and isActive checks the field with
 * validateProposals.
 */
package com.cisco.pdm.ipsec;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

public class TransformSetsEditor implements ReorderableItems {
    /**
     * Created when the field is initialized, so the constructor can already use its table and
     * buttons.
     */
    private IpsecProposalPanel panel = new IpsecProposalPanel();
    
    private AbstractEntryController editor;
    private Action editAction;

    private boolean global;
    
    private JTextField proposalField;

    
    public TransformSetsEditor(final ManagerApplet asaContext, boolean global) {       
        this.global = global;
        
        if (global) {
            final ActionButtonSet buttonSet =
                new ActionButtonSet(panel.getTable(), panel.getAddButton(), panel.getEditButton(),
                                    panel.getDeleteButton());
            
            // The button set ties the table to its add, edit and delete buttons for the global
            // editor.
            editor = new IpsecProposalTable(buttonSet, asaContext);   
        } else {
            editor = new TransformSetPanel(panel, asaContext, null) {
                @Override
                protected void updateActionStates () {
                    super.updateActionStates();
                
                // Keeps the assign action enabled exactly when the table's Edit action is.
                editAction.setEnabled(getAction("Edit").isEnabled());
                }
            };
        }
        
        // Named from the button's text, so setAction keeps the button's label.
        editAction = new AbstractAction(panel.assignButton.getText()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                addSelectedProposal();
            }
        };

        panel.assignButton.setAction(editAction);
        // The table's popup menu offers the same assign action as the button.
        panel.getTable().setPopupAction(editAction);        
        
        proposalField = panel.proposalField;
    }
    
    public String chooseProposals(final String proposalText) {
            // Fills the table and field before the dialog is shown.
            loadProposals(proposalText);
        final int response =
            FrameDialog.showHelpResult(
                         getDialogTitle(), panel, this, "cfg_ipsec_transform_sets");
        
        // Any result other than OK returns the input unchanged.
        return (response == FrameDialog.RESULT_OK)
            ? getProposalText() : proposalText;
    }
    
    /**
     * Return true if the number (max of 9 for global proposals, 11 otherwise) and 
     * validity of the proposal names is ok.
     * On false, show message line with explanation.
     * @param textField
     * @param global
     * @return false if there is a bad proposal
     */
    public static boolean validateProposals(final JTextField textField, final boolean global) {
        final String proposals = textField.getText().trim();
        final int max = (global ? 9 : 11);
        
        // Names may be separated by spaces, semicolons, commas, newlines or tabs: "a, b;c" counts
        // as 3.
        StringTokenizer st = new StringTokenizer(proposals, " ;,\n\t");
        final int count = st.countTokens();
        if (count > max) {
            final String message = "You cannot assign more than " + max
                                 + " proposals.";
            textField.requestFocus();
            textField.selectAll();
            StandardDialog2.showMessage(textField, message, 2);
            return false;
        }
        
        HashSet existing = new HashSet();
        while (st.hasMoreTokens()) {
            String t = st.nextToken();
            String err = null;
            if (!proposalExists(t, global)) {
                err = t + " is not a valid proposal name.";
            }
            // This check runs second, so a repeated name reports a duplicate even when it is also
            // invalid.
            if (existing.contains(t)) {
                err = t + " is duplicated.";
            }
            if (err != null) {
                StandardDialog2.showMessage(textField, err, 2);
                textField.requestFocus();
                // Selects the last occurrence of the name plus one following character, so for a
                // repeated name the later copy is highlighted.
                int start = proposals.lastIndexOf(t);
                int finish = start + t.length() + 1;
                textField.select(start, finish);
                return false;
            }
            existing.add(t);
        }
        
        return true;
    }

    @Override
    public boolean isActive() {
        return validateProposals(proposalField, global);
    }
    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption() {
        return "cfg_ipsec_transform_sets"; 
    }
    
    private ConfigObject getProposalSource() {
        return global
            ? MainFrameController.currentDevice().getFeatureConfig().getCryptoOptions() // IKEv2 IPsec proposals
            : MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList(); // IKEv1 transform sets
    }
 
    private void loadProposals(final String currentProposals) {
        // Loads the editor with the list that matches the global flag.
        editor.showEntry(getProposalSource());
        
        proposalField.setText(currentProposals);
    }
    
    private static String getDialogTitle() {
        return "Select IPsec Proposals (Transform Sets)";
    }
    
    private void addSelectedProposal() {
        final EnhancedTable table = panel.getTable();
        final int row = table.getSelectedRow();
        // Nothing happens without a selected row.
        if (row == -1) {
            return;
        }

        final ConfigObject sel = (ConfigObject) table.getSortableModel().getValue(row);
        final String selectedName = sel.getObjectKey();
        
        final String currentProposals = proposalField.getText().trim();
        // Checks the names already in the field, split on spaces, semicolons and commas.
        if (isAlreadyAssigned(selectedName, currentProposals)) {
            final String message = selectedName + " has already been assigned.";
            StandardDialog2.showMessage(proposalField, message, 2);
            return;
        }
        
        // Starts the list or appends with a comma: "a" plus "b" gives "a, b".
        final String addition = (currentProposals.length() == 0)
            ? selectedName : currentProposals + ", " + selectedName;
        
        proposalField.setText(addition);
    }
    
    private String getProposalText() {  
        return proposalField.getText().trim();
    }
    
    private static Set parseProposalSet(final String proposalList) {
        HashSet set = new HashSet();
        StringTokenizer st = new StringTokenizer(proposalList, " ;,");
        while (st.hasMoreTokens()) {
            set.add(st.nextToken());
        }
        return set;
    }
    
    private static boolean isAlreadyAssigned(final String name, final String text) {
        final Set set = parseProposalSet(text);
        
        return set.contains(name);
    }
    
    private static boolean proposalExists(final String name, boolean global) {
        final Object [] proposals = (global)
            ? MainFrameController.currentDevice().getFeatureConfig().getCryptoOptions().getObjects().toArray()
            : MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList().getPolicies().getObjects().toArray();
        for (int i = 0; i < proposals.length; i++) {
            final ConfigObject obj = (ConfigObject) proposals[i];
            // Names must match the object key exactly, including case.
            if (obj.getObjectKey().equals(name)) {
                return true;
            }
        }
        
        return false;
    }
}
