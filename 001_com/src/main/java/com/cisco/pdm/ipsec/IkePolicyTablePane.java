/*
 * Manages IKE policy tables. The base table pane lists the IKEv1 policy map from the device's IKE
 * globals. A second TableEditPane, driven by the buttons of the ikev2 sub-panel, edits IKEv2
 * proposals taken from the remote-access options each time the pane opens. Both tables use
 * PolicyEditor, which fills its form in initialize, validates and converts the lifetime in
 * isActive, and builds the result in reset. Adding or importing stops at 20 rows. showPolicyDialog
 * shows a single-version pane in a modal dialog and applies it only on OK.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.IkeV2Proposal;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.DeprecationNotes;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ipsec.TransformSetsPanel.IkeVersion;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class IkePolicyTablePane extends BaseTablePane {

    /**
     * Editor for the IKEv2 policy table.
     */
    private IkeV2PolicyPanel policyPanel;

    /**
     * Only this tab-page constructor shows both IKE versions and calls enableOnCompletion; the
     * dialog path goes through the private constructor below.
     */
    public IkePolicyTablePane(TabPage tabPage, ManagerApplet context) {
        this(tabPage, IkeVersion.BOTH, context);
        enableOnCompletion();
    }

    /**
     * Used by showPolicyDialog, which needs no tab page.
     */
    private IkePolicyTablePane(IkeVersion version, ManagerApplet asaContext) {
        this(null, version, asaContext);
    }

    private IkePolicyTablePane(TabPage tabPage, IkeVersion version, ManagerApplet context) {
        super(tabPage, context, new IkePolicyPanel2(version));

        // initialize the ikev2 policy editor.
        IkePolicyPanel2.PolicyButtonPanel table = ((IkePolicyPanel2) container).ikev2Panel;
        // The IKEv2 editor is built on the table and add/edit/delete buttons of the ikev2
        // sub-panel, so that section is handled apart from the IKEv1 table this pane manages.
        ActionButtonSet actions = new ActionButtonSet(table.table, table.addButton, table.editButton, table.deleteButton);
        policyPanel = new IkeV2PolicyPanel(actions, context);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // The IKEv2 model is fetched on every open, so it follows whichever device is current at
        // that moment.
        policyPanel.setModel(MainFrameController.currentDevice().getFeatureConfig().getRemoteAccessOptions()); // the IKEv2 policies (IkePolicyContainer)
    }

    /*
     * Run the dialog to configure IKE policies. 
     */
    public static void showPolicyDialog(boolean ikev2, ManagerApplet asaContext) {
        IkeVersion version = ikev2 ? IkeVersion.IKEv2 : IkeVersion.IKEv1;
        SelectionHelper helper = new SelectionHelper(new IkePolicyTablePane(version, asaContext), "ike_policies");
        helper.selectKey("");

        String dlgTitle = ikev2 ? "Configure IKE v2 Policies" : "Configure IKE v1 Policies";
        helper.getContainer().setPreferredSize(new Dimension(600, 250));
        int result = FrameDialog.showDialog(dlgTitle, helper.getContainer(), helper);
        // Any other dialog result leaves the helper unprepared, so cancelled edits are not
        // applied.
        if (result == FrameDialog.RESULT_OK)
            helper.prepare();
    }

    /**
     * Obtain the collection of IKEv1 policies from the current device configuration.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getFeatureConfig().getIkeGlobals().getPolicyMap(); // the IKEv1 policies
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new PolicyTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new PolicyEditor(false);
    }

    /**
     * Check whether the maximum number of policies has been exceeded.
     * 
     * Return true if a dialog alerts caller and the operation is not permitted.
     */
    private boolean checkPolicyLimit() {
        // Counts the rows of the IKEv1 table. Example: with 20 rows a warning is shown and true is
        // returned, so addEntry and importValue stop before their super calls.
        final int limit = 20;
        if (table.getRowCount() >= limit) {
            MessageDialog.showMessage(this, "Cannot add policy. The maximum number of " +
                    "policies you can configure is " + limit + ".", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void addEntry() {
        if (checkPolicyLimit())
            return;
        super.addEntry();
    }

    @Override
    protected void importValue(Object template) {
        if (checkPolicyLimit())
            return;
        super.importValue(template);
    }

    /**
     * Table model for IKE policies.
     */
    @SuppressWarnings("serial")
    private static class PolicyTableModel extends BoundTableModel {
        static final int PRIORITY_COLUMN = 0;
        static final int ENCRYPTION_COLUMN = 1;
        /**
         * These columns are instance fields rather than constants so IkeV2TableModel can remap
         * them, and -1 makes a column match no index.
         */
        protected int HASH_COLUMN = 2;
        protected int DH_GROUP_COLUMN = 3;
        protected int AUTH_COLUMN = 4;
        protected int LIFETIME_COLUMN = 5;

        PolicyTableModel() {
            String[] names = { "Priority #", "Encryption", "Hash", "D-H Group", "Authentication", "Lifetime (seconds)" };
            Class[] types = { INTEGER_CLASS, STRING_CLASS, STRING_CLASS, INTEGER_CLASS, STRING_CLASS,
                    NUMBER_STRING_CLASS };
            setColumnNames(names);
            setColumnClasses(types);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            IkeV1Policy policy = (IkeV1Policy) getRowAt(rowIndex);
            switch (columnIndex) {
            case PRIORITY_COLUMN:
                return new Integer(policy.getPriority());
            case ENCRYPTION_COLUMN:
                return policy.getEncryptionKey();
            default:
                // Column indices that match none of the remapped fields give an empty string.
                if (columnIndex == DH_GROUP_COLUMN)
                    return new Integer(policy.getDhGroupValue());
                else if (columnIndex == LIFETIME_COLUMN)
                    return policy.isLifetimeUnlimited() ? "Unlimited" : Integer.toString(policy.getLifetimeSeconds());
                else if (columnIndex == HASH_COLUMN) //If this is IKE v2, then this column will be -1
                    return policy.getHashName();
                else if (columnIndex == AUTH_COLUMN)
                    return policy.getAuthName();
                else 
                	return "";     
            }
        }
    }

    /**
     * Wrapper that allows IkePolicyPanel to be used for editing a table row.
     */
    private static class PolicyEditor implements EditableItem {
        private IkeV1Policy originalPolicy;
        private IkeV1Policy editedPolicy; // result policy if OK pressed
        private KeyedCollection<IkeV1Policy> policyList; // all current policies
        // processed lifetime value (in seconds) of edited policy
        private int lifetimeSeconds;
        private IkePolicyPanel editorPanel;
        private boolean editMode; // true if edit vs. add mode
        private boolean ikev2;

        /**
         * The flag picks the panel layout, the dialog titles, and whether newPolicy creates an
         * IkeV2Proposal.
         */
        PolicyEditor(boolean ikev2) {
            this.editorPanel = new IkePolicyPanel(ikev2);
            this.ikev2 = ikev2;
        }

        @Override
        public String getTitle() {
            if (ikev2) {
                return editMode ? "Edit IKE v2 Policy" : "Add IKE v2 Policy(Proposal)";
            } else {
                return editMode ? "Edit IKE Policy" : "Add IKE Policy";
            }
        }

        @Override
        public Component getComponent2() {
            return editorPanel;
        }

        @Override
        public Object getEditedValue() {
            return editedPolicy;
        }

        @Override
        public boolean isModified3() {
            return !editedPolicy.equals(originalPolicy);
        }

        /**
         * Assign a new IkeV1Policy object with the panel's current values.
         */
        @Override
        public void reset() {
            // reset reads lifetimeSeconds, which only isActive sets, and re-parses the priority
            // that isActive checked, so it must follow a successful isActive.
            int priority = Integer.parseInt(editorPanel.priorityField.getText());
            editedPolicy = newPolicy();
            editedPolicy.setPriority(priority);
            editedPolicy.setLifetimeValue(lifetimeSeconds);
            // IKEv2 proposals take every checked value of the four multi-select combos, while the
            // IKEv1 branch reads one value per combo and parses the D-H group from its text.
            if (ikev2) {
                Object[] encrs = editorPanel.encryptionListCombo.getSelectedObjects();
                Object[] intHash = editorPanel.integrityHashCombo.getSelectedObjects();
                Object[] prfHash = editorPanel.prfHashCombo.getSelectedObjects();
                Object[] dhs = editorPanel.dhGroupListCombo.getSelectedObjects();
                IkeV2Proposal prop = (IkeV2Proposal) editedPolicy;
                prop.getEncryptionList().setFromArray(encrs);
                prop.getIntegrityHashList().setFromArray(intHash);
                prop.getPrfHashList().setFromArray(prfHash);
                prop.getDhGroupList().setFromArray(dhs);
            } else {
                int dhValue = Integer.parseInt((String) editorPanel.dhGroupCombo.getSelectedItem());
                editedPolicy.setDhGroupValue(dhValue);
                editedPolicy.setEncryptionFromName(editorPanel.encryptionCombo.getSelectedItem().toString());
                editedPolicy.setHashValueName(editorPanel.hashCombo.getSelectedItem().toString());
                editedPolicy.setAuthenticationValueName(editorPanel.authenticationCombo.getSelectedItem().toString());
            }
        }

        @SuppressWarnings("unchecked")
		@Override
        public void initialize(int mode, Object change, Object context) {
            // Mode 2 means editing an existing row; any other mode is treated as adding.
            editMode = (mode == 2);
            // change is null when adding a new policy
            originalPolicy = (IkeV1Policy) change;
            // policyList must be assigned before newPolicy runs, because newPolicy scans it for a
            // free priority.
            policyList = (KeyedCollection<IkeV1Policy>) context;
            if (originalPolicy == null)
                originalPolicy = newPolicy();

            editorPanel.priorityField.setText("" + originalPolicy.getPriority());
            // An unlimited policy only ticks the checkbox and leaves the lifetime field text as it
            // was.
            if (originalPolicy.isLifetimeUnlimited()) {
                editorPanel.unlimitedCheckBox.setSelected(true);
            } else {
                editorPanel.lifetimeField.setText("" + originalPolicy.getLifetimeSeconds());
            }
            if (ikev2) {
                IkeV2Proposal policy = (IkeV2Proposal) originalPolicy;
                editorPanel.encryptionListCombo.setSelectedObjects(policy.getEncryptionList().toArray());
                editorPanel.integrityHashCombo.setSelectedObjects(policy.getIntegrityHashList().toArray());
                editorPanel.prfHashCombo.setSelectedObjects(policy.getPrfHashList().toArray());
                editorPanel.dhGroupListCombo.setSelectedObjects(policy.getDhGroupList().toArray());
            } else {
                editorPanel.encryptionCombo.setSelectedItem(originalPolicy.getEncryptionDisplay());
                editorPanel.hashCombo.setSelectedItem(originalPolicy.getHashName());
                editorPanel.authenticationCombo.setSelectedItem(originalPolicy.getAuthName());
                editorPanel.dhGroupCombo.setSelectedItem("" + originalPolicy.getDhGroupValue());
            }
            // The priority is locked while editing, since isActive looks policies up by priority
            // as the collection key.
            editorPanel.priorityField.setEnabled(mode != 2);
        }

        @Override
        public boolean isActive() {
            int priority;
            String s = editorPanel.priorityField.getText();
            try {
                priority = Integer.parseInt(s);
                // Priority must lie in 1..65535; out-of-range and non-numeric text both warn and
                // refocus the field.
                if (priority < 1 || priority > 65535) {
                    MessageDialog.showMessage(editorPanel, "Please enter a priority number between 1 and 65535.", JOptionPane.WARNING_MESSAGE);
                    editorPanel.priorityField.selectAll();
                    editorPanel.priorityField.requestFocus();
                    return false;
                }
            } catch (NumberFormatException e) {
                MessageDialog.showMessage(editorPanel, "Please enter a priority number between 1 and 65535.", JOptionPane.WARNING_MESSAGE);
                editorPanel.priorityField.selectAll();
                editorPanel.priorityField.requestFocus();
                return false;
            }
            // Duplicates are only rejected when adding, because in edit mode the existing entry
            // has the same priority.
            if (!editMode && policyList.getByKey("" + priority) != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("A policy with priority ");
                sb.append(priority);
                sb.append(" already exists. ");
                sb.append("\nPlease select another priority.");
                MessageDialog.showMessage(editorPanel, sb.toString(), JOptionPane.WARNING_MESSAGE);
                editorPanel.priorityField.selectAll();
                editorPanel.priorityField.requestFocus();
                return false;
            }
            // The license check reads the single encryption combo in both versions.
            String cipher = (String) editorPanel.encryptionCombo.getSelectedItem();
            String errMsg = IpsecTransformSet.getLicenseErrorForCipher(cipher);
            if (errMsg != null) {
                MessageDialog.showMessage(editorPanel, errMsg, JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // populate lifetimeSeconds variable with the current lifetime
            String lifetime = editorPanel.lifetimeField.getText();
            // -1 is kept for unlimited lifetimes. Non-numeric text also leaves -1, which then
            // fails whichever range check applies.
            lifetimeSeconds = -1;
            if (!editorPanel.unlimitedCheckBox.isSelected()) {
                try {
                    lifetimeSeconds = Integer.parseInt(lifetime);
                } catch (NumberFormatException nfe) {
                }
                // Each unit's upper bound keeps the result within int after conversion. Example:
                // 35791394 minutes × 60 = 2147483640 seconds, and 8 hours becomes 28800. Any unit
                // index outside 0..3 is neither checked nor converted.
                switch (editorPanel.lifetimeUnitCombo.getSelectedIndex()) {
                case 0: // seconds
                    if (lifetimeSeconds < 120 || lifetimeSeconds > Integer.MAX_VALUE) {
                        MessageDialog.showMessage(editorPanel, "Please enter a Lifetime between 120 and 2147483647 seconds. ", JOptionPane.WARNING_MESSAGE);
                        editorPanel.lifetimeField.selectAll();
                        editorPanel.lifetimeField.requestFocus();
                        return false;
                    }
                    break;

                case 1: // minutes
                    if (lifetimeSeconds < 2 || lifetimeSeconds > 35791394) {
                        MessageDialog.showMessage(editorPanel, "Please enter a Lifetime between 2 and 35791394 minutes.", JOptionPane.WARNING_MESSAGE);
                        editorPanel.lifetimeField.selectAll();
                        editorPanel.lifetimeField.requestFocus();
                        return false;
                    }
                    lifetimeSeconds *= 60;
                    break;

                case 2: // hours
                    if (lifetimeSeconds < 1 || lifetimeSeconds > 596523) {
                        MessageDialog.showMessage(editorPanel, "Please enter a Lifetime between 1 and 596523 hours.", JOptionPane.WARNING_MESSAGE);
                        editorPanel.lifetimeField.selectAll();
                        editorPanel.lifetimeField.requestFocus();
                        return false;
                    }
                    lifetimeSeconds *= 3600;
                    break;

                case 3: // days
                    if (lifetimeSeconds < 1 || lifetimeSeconds > 24855) {
                        MessageDialog.showMessage(editorPanel, "Please enter a Lifetime between 1 and 24855 days",
                                JOptionPane.WARNING_MESSAGE);
                        editorPanel.lifetimeField.selectAll();
                        editorPanel.lifetimeField.requestFocus();
                        return false;
                    }
                    lifetimeSeconds *= 86400;
                    break;
                }
            }
            // Choosing crack authentication shows a deprecation note, and any result but OK
            // rejects the edit.
            if (editorPanel.authenticationCombo.getSelectedItem().toString().equals("crack")) {
                int rc = ConfirmDialog.showHelpResult("Information",
                        DeprecationNotes.createNotePanel("Authentication CRACK"), null, null);
                if (rc != ConfirmDialog.RESULT_OK)
                    return false;
            }
            // Every IKEv2 list needs at least one checked value, and the combo's own name fills in
            // the error message.
            if (ikev2) {
                String fmt = "You must select at least one value for ";
                CheckBoxListComboBox[] combos = { editorPanel.encryptionListCombo, editorPanel.integrityHashCombo,
                        editorPanel.prfHashCombo, editorPanel.dhGroupListCombo };
                for (CheckBoxListComboBox combo : combos) {
                    if (combo.getSelectedObjects().length == 0) {
                        String msg = fmt + combo.getName();
                        FormValidator.showErrorAndFocus(editorPanel, combo, msg);
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return ikev2 ? "ae_ikev2_policy" : "ae_ike_policy";
        }

        protected IkeV1Policy newPolicy() {
            IkeV1Policy policy = ikev2 ? new IkeV2Proposal() : new IkeV1Policy();
            int i = 1;
            // first priority not yet in use
            while (policyList.containsKey("" + i)) {
                ++i;
            }
            policy.setPriority(i);
            return policy;
        }
    }//End of class PolicyEditor

    /**
     * Wrapper to use IkePolicyPanel in an IKEv2 policy table.
     */
    static class IkeV2PolicyPanel extends TableEditPane {

        public IkeV2PolicyPanel(ActionButtonSet actions, ManagerApplet asaContext) {
            super(actions, asaContext);
        }

        @Override
        protected BoundTableModel createBoundModel() {
            return new IkeV2TableModel();
        }

        @Override
        protected EditableItem createEntryController() {
            return new PolicyEditor(true);
        }

        /**
         * Table model for IKEv2 proposals.
         */
        @SuppressWarnings("serial")
        static class IkeV2TableModel extends PolicyTableModel {
            /**
             * The IKEv2 columns take over indices 2 and 3. The constructor moves D-H group to 4
             * and sets hash and authentication to -1 so the inherited lookup never returns those.
             */
            static final int INTEGRITY_COLUMN = 2;
            static final int PRF_COLUMN = 3;

            IkeV2TableModel() {
                String[] names = { "Priority #", "Encryption", "Integrity Hash", "PRF Hash", "D-H Group", "Lifetime (seconds)" };
                Class[] classes = new Class[] { INTEGER_CLASS, STRING_CLASS, STRING_CLASS, STRING_CLASS,
                        STRING_CLASS, NUMBER_STRING_CLASS };
                setColumnNames(names);
                setColumnClasses(classes);
                DH_GROUP_COLUMN = 4;
                LIFETIME_COLUMN = 5;
                HASH_COLUMN = -1;
                AUTH_COLUMN = -1;
            }

            @Override
            public Object getValueAt(int row, int column) {
                IkeV2Proposal policy = (IkeV2Proposal) getRowAt(row);
                // List columns are joined with "; ", so two encryption entries show as "first;
                // second", while priority and lifetime fall through to the inherited lookup.
                switch (column) {
                case INTEGRITY_COLUMN:
                    return policy.getIntegrityHashList().joinWith("; ");
                case PRF_COLUMN:
                    return policy.getPrfHashList().joinWith("; ");
                case ENCRYPTION_COLUMN:
                    return policy.getEncryptionList().joinWith("; ");
                default:
                    if (DH_GROUP_COLUMN == column)
                        return policy.getDhGroupList().joinWith("; ");
                    else
                        return super.getValueAt(row, column);
                }
            }
        }
    }
}
