/*
 * Shows the device's IKE policies in two tables: IKEv1 policies through this panel's own table
 * model and editor, and IKEv2 proposals through a nested Ikev2PolicyPanel wired to the second
 * table's buttons. Both kinds are edited by IkePolicyEditor, whose ikev2 flag chooses between
 * single-value combo boxes and multi-select lists, and casts the policy to IkeV2Proposal in IKEv2
 * mode. The editor needs initialize, then validate, then onApply: validate computes the lifetime
 * in seconds that onApply stores, and onApply rebuilds the policy from the form. Priority is the
 * key in the policy collection, so an add checks that the priority is free, and adds stop once the
 * IKEv1 table holds 20 rows.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.crypto.IkeV2Proposal;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.Messages;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.awt.Component;
import java.awt.Dimension;

public class IkePolicyPanel extends SettingsPanelBase
{
    /**
     * Editor page shared by both IKE versions. originalPolicy holds the loaded or default policy,
     * editedPolicy holds the one rebuilt on apply, and policies is the collection used for
     * priority lookups.
     */
    private static class IkePolicyEditor
        implements ConfigPage
    {

        @Override
        public String getTitle()
        {
            if(ikev2)
                return editMode ? "Edit IKE v2 Policy" : "Add IKE v2 Policy(Proposal)";
            else
                return editMode ? "Edit IKE Policy" : "Add IKE Policy";
        }

        @Override
        public Object getProfile()
        {
            return editedPolicy;
        }

        @Override
        public boolean isModified()
        {
            // True when the policy built by onApply differs from the one loaded in initialize, so
            // it only reflects form edits after onApply has run.
            return !editedPolicy.equals(originalPolicy);
        }

        @Override
        public void onApply()
        {
            // The priority text was range-checked by validate, so this parse relies on validate
            // having returned true first; lifetimeSeconds likewise holds the seconds value, or -1
            // for unlimited, computed there.
            int i = Integer.parseInt(form.priorityField.getText());
            // A fresh object is built rather than changing originalPolicy, so isModified can still
            // compare against the loaded values; its default priority is replaced on the next
            // line.
            editedPolicy = createNewPolicy();
            editedPolicy.setPriority(i);
            editedPolicy.setLifetimeValue(lifetimeSeconds);
            if(ikev2)
            {
                // In IKEv2 mode each algorithm can hold several values, so the checked items of
                // each list replace the proposal's sets wholesale.
                Object aobj[] = form.encryptionList.getSelectedObjects();
                Object aobj1[] = form.integrityHashList.getSelectedObjects();
                Object aobj2[] = form.prfHashList.getSelectedObjects();
                Object aobj3[] = form.dhGroupList.getSelectedObjects();
                IkeV2Proposal ikev2policy = (IkeV2Proposal)editedPolicy;
                ikev2policy.getEncryptions().setValues(aobj);
                ikev2policy.getIntegrityHashes().setValues(aobj1);
                ikev2policy.getPrfHashes().setValues(aobj2);
                ikev2policy.getDhGroups().setValues(aobj3);
            } else
            {
                // The IKEv1 combos hold one value each; the D-H group combo holds numeric strings
                // such as "2", which are parsed to int.
                int j = Integer.parseInt((String)form.dhGroupCombo.getSelectedItem());
                editedPolicy.setDhGroupValue(j);
                editedPolicy.setEncryptionByName(form.encryptionCombo.getSelectedItem().toString());
                editedPolicy.setHashName(form.hashCombo.getSelectedItem().toString());
                editedPolicy.setAuthenticationName(form.authCombo.getSelectedItem().toString());
            }
        }

        @Override
        public Component getForm()
        {
            return form;
        }

        @Override
        public void initialize(int i, Object obj, Object obj1)
        {
            // Mode 2 means editing an existing entry; any other value is treated as adding.
            editMode = i == 2;
            originalPolicy = (IkeV1Policy)obj;
            // policies must be assigned before createNewPolicy runs, because that method scans it
            // for a free priority.
            policies = (KeyedCollection<IkeV1Policy>)obj1;
            // With no policy passed in, as for an add, the defaults come from a new policy holding
            // the lowest unused priority.
            if(originalPolicy == null)
                originalPolicy = createNewPolicy();
            form.priorityField.setText("" + originalPolicy.getPriority());
            // When the lifetime is disabled, the lifetime field is left as the form built it.
            if(originalPolicy.isLifetimeDisabled())
                form.unlimitedCheckBox.setSelected(true);
            else
                form.lifetimeField.setText("" + originalPolicy.getLifetimeSeconds());
            if(ikev2)
            {
                IkeV2Proposal ikev2policy = (IkeV2Proposal)originalPolicy;
                form.encryptionList.setSelectedObjects(ikev2policy.getEncryptions().toArray());
                form.integrityHashList.setSelectedObjects(ikev2policy.getIntegrityHashes().toArray());
                form.prfHashList.setSelectedObjects(ikev2policy.getPrfHashes().toArray());
                form.dhGroupList.setSelectedObjects(ikev2policy.getDhGroups().toArray());
            } else
            {
                form.encryptionCombo.setSelectedItem(originalPolicy.getEncryptionName());
                form.hashCombo.setSelectedItem(originalPolicy.getHashName());
                form.authCombo.setSelectedItem(originalPolicy.getAuthName());
                form.dhGroupCombo.setSelectedItem("" + originalPolicy.getDhGroupValue());
            }
            // Priority is the collection key, so it is locked when editing; for the same reason
            // validate skips the duplicate check in edit mode.
            form.priorityField.setEnabled(i != 2);
        }

        @Override
        public boolean validate()
        {
            String s = form.priorityField.getText();
            int i = 0;
            try
            {
                i = Integer.parseInt(s);
                // A non-number and a value outside 1..65535 get the same message, and both select
                // the text and refocus the field.
                if(i < 1 || i > 65535)
                {
                    MessageDialogs.showMessage(form, "Please enter a priority number between 1 and 65535.", 2);
                    form.priorityField.selectAll();
                    form.priorityField.requestFocus();
                    return false;
                }
            }
            catch(NumberFormatException _ex)
            {
                MessageDialogs.showMessage(form, "Please enter a priority number between 1 and 65535.", 2);
                form.priorityField.selectAll();
                form.priorityField.requestFocus();
                return false;
            }
            // Keys are priorities as strings, so adding priority 10 fails when the key "10" is
            // already present.
            if(!editMode && policies.get(i + "") != null)
            {
                MessageDialogs.showMessage(form, "A policy with priority " + i + " already exists. \nPlease select another priority.", 2);
                form.priorityField.selectAll();
                form.priorityField.requestFocus();
                return false;
            }
            // licenseErrorForName returns a message when the chosen encryption cannot be used, or
            // null when it can; any message blocks the save.
            String s1 = IpsecTransformSet.licenseErrorForName((String)form.encryptionCombo.getSelectedItem());
            if(s1 != null)
            {
                MessageDialogs.showMessage(form, s1, 2);
                return false;
            }
            if(ikev2)
            {
                Object aobj[] = form.encryptionList.getSelectedObjects();
                // Each checked IKEv2 encryption is tested the same way, and the first one with a
                // message stops validation.
                for(int j = 0; j < aobj.length; j++)
                {
                    String s2 = IpsecTransformSet.licenseErrorForName(aobj[j].toString());
                    if(s2 != null)
                    {
                        MessageDialogs.showMessage(form, s2, 2);
                        return false;
                    }
                }

            }
            String s3 = form.lifetimeField.getText();
            // -1 means unlimited and is kept when the Unlimited box is checked. It also remains
            // when the text is not a number, and then every unit's lower bound below rejects it.
            lifetimeSeconds = -1;
            if(!form.unlimitedCheckBox.isSelected())
            {
                try
                {
                    lifetimeSeconds = Integer.parseInt(s3);
                }
                catch(NumberFormatException _ex) { }
                // The entered value is converted to seconds according to the selected unit
                switch(form.lifetimeUnitCombo.getSelectedIndex())
                {
                case 0:
                    if(lifetimeSeconds < 120 || lifetimeSeconds > 0x7fffffff)
                    {
                        MessageDialogs.showMessage(form, "Please enter a Lifetime between 120 and 2147483647 seconds. ", 2);
                        form.lifetimeField.selectAll();
                        form.lifetimeField.requestFocus();
                        return false;
                    }
                    break;

                case 1:
                    // Each upper bound keeps the converted seconds within int range: 35791394
                    // minutes times 60 is 2147483640, and 596523 hours times 3600 is 2147482800.
                    if(lifetimeSeconds < 2 || lifetimeSeconds > 35791394)
                    {
                        MessageDialogs.showMessage(form, "Please enter a Lifetime between 2 and 35791394 minutes.", 2);
                        form.lifetimeField.selectAll();
                        form.lifetimeField.requestFocus();
                        return false;
                    }
                    // For example, 30 minutes becomes 1800 seconds.
                    lifetimeSeconds *= 60;
                    break;

                case 2:
                    if(lifetimeSeconds < 1 || lifetimeSeconds > 596523)
                    {
                        MessageDialogs.showMessage(form, "Please enter a Lifetime between 1 and 596523 hours.", 2);
                        form.lifetimeField.selectAll();
                        form.lifetimeField.requestFocus();
                        return false;
                    }
                    lifetimeSeconds *= 3600;
                    break;

                case 3:
                    // 24855 days times 86400 (0x15180) is 2147472000 seconds, which is still below
                    // 2147483647.
                    if(lifetimeSeconds < 1 || lifetimeSeconds > 24855)
                    {
                        MessageDialogs.showMessage(form, "Please enter a Lifetime between 1 and 24855 days", 2);
                        form.lifetimeField.selectAll();
                        form.lifetimeField.requestFocus();
                        return false;
                    }
                    lifetimeSeconds *= 0x15180;
                    break;

                default:
                    break;
                }
            }
            // Choosing "crack" authentication needs the user to confirm, and any answer other than
            // 1 cancels validation.
            if(form.authCombo.getSelectedItem().toString().equals("crack") && ConfirmDialog.showConfirm("Information", Messages.getString("Authentication CRACK"), null, null) != 1)
                return false;
            if(ikev2)
            {
                // An IKEv2 proposal needs at least one value in each of the four lists. The first
                // empty list gets the error and the focus, and the message names it by the
                // component's name.
                CheckBoxListComboBox acheckboxlistcombobox[] = {
                    form.encryptionList, form.integrityHashList, form.prfHashList, form.dhGroupList
                };
                for(int k = 0; k < acheckboxlistcombobox.length; k++)
                {
                    if(acheckboxlistcombobox[k].getSelectedObjects().length != 0)
                        continue;
                    String s5 = "You must select at least one value for " + acheckboxlistcombobox[k].getName();
                    InputValidator.showErrorAndFocus(form, acheckboxlistcombobox[k], s5);
                    return false;
                }

            }
            return true;
        }

        @Override
        public boolean isHelpEnabled()
        {
            return true;
        }

        @Override
        public String getHelpId()
        {
            return ikev2 ? "ae_ikev2_policy" : "ae_ike_policy";
        }

        /**
         * Builds an empty IkeV2Proposal or IkeV1Policy to match the mode and gives it the lowest
         * positive priority not yet used as a key.
         */
        protected IkeV1Policy createNewPolicy()
        {
            IkeV1Policy isakmppolicy;
            if(ikev2)
                isakmppolicy = new IkeV2Proposal();
            else
                isakmppolicy = new IkeV1Policy();
            // Pick the lowest priority that is not in use yet
            int i = 1;
            // With keys "1", "2" and "4", the loop stops at 3.
            for(; policies.containsKey("" + i); i++);
            isakmppolicy.setPriority(i);
            return isakmppolicy;
        }

        private IkeV1Policy originalPolicy;
        private IkeV1Policy editedPolicy;
        private KeyedCollection<IkeV1Policy> policies;
        /**
         * Seconds computed by validate and read by onApply; -1 means unlimited.
         */
        private int lifetimeSeconds;
        private IkePolicyForm form;
        private boolean editMode;
        private boolean ikev2;

        /**
         * The flag selects IKEv2 mode for both the form layout and the editor's branches.
         */
        IkePolicyEditor(boolean flag)
        {
            form = new IkePolicyForm(flag);
            ikev2 = flag;
        }
    }

    /**
     * Table panel for IKEv2 proposals; it reuses the IKEv1 table model's column dispatch and an
     * IkePolicyEditor in IKEv2 mode.
     */
    static class Ikev2PolicyPanel extends AbstractProfileTablePanel
    {
        static class Ikev2PolicyTableModel extends IkePolicyTableModel
        {

            @Override
            public Object getValueAt(int i, int j)
            {
                // Columns 1 to 3 show every value of a set joined with "; ", so two hashes A and B
                // display as "A; B".
                IkeV2Proposal ikev2policy = (IkeV2Proposal)getRowObject(i);
                switch(j)
                {
                case 1:
                    return ikev2policy.getEncryptions().join("; ");

                case 2:
                    return ikev2policy.getIntegrityHashes().join("; ");

                case 3:
                    return ikev2policy.getPrfHashes().join("; ");
                }
                // The D-H group column is also a joined list; columns 0 and 5 fall through to the
                // parent, which returns the priority and the lifetime.
                if(dhGroupColumn == j)
                    return ikev2policy.getDhGroups().join("; ");
                else
                    return super.getValueAt(i, j);
            }

            static final int integrityHashColumn = 2;
            static final int prfHashColumn = 3;

            Ikev2PolicyTableModel()
            {
                String as[] = {
                    "Priority #", "Encryption", "Integrity Hash", "PRF Hash", "D-H Group", "Lifetime (seconds)"
                };
                Class aclass[] = {
                    integerType, stringType, stringType, stringType, 
                    stringType, numericStringType
                };
                setColumnNames(as);
                setColumnClasses(aclass);
                // The parent constructor has already set its IKEv1 indices, so they are
                // overwritten here. Because no column has index -1, the parent's hash and
                // authentication branches never match.
                dhGroupColumn = 4;
                lifetimeColumn = 5;
                hashColumn = -1;
                authColumn = -1;
            }
        }


        @Override
        protected AbstractTableModel createListModel()
        {
            return new Ikev2PolicyTableModel();
        }

        @Override
        protected ConfigPage createEditorPage()
        {
            return new IkePolicyEditor(true);
        }

        /**
         * IkePolicyPanel builds this button set from the tables panel's IKEv2 table and buttons.
         */
        public Ikev2PolicyPanel(ActionButtonSet inspectrequest, ManagerApplet configcontext)
        {
            super(inspectrequest, configcontext);
        }
    }

    /**
     * The hash, D-H group, authentication and lifetime indices are fields rather than constants so
     * the IKEv2 subclass can move or disable them.
     */
    private static class IkePolicyTableModel extends AbstractTableModel
    {

        @Override
        public Object getValueAt(int i, int j)
        {
            IkeV1Policy isakmppolicy = (IkeV1Policy)getRowObject(i);
            switch(j)
            {
            case 0:
                return new Integer(isakmppolicy.getPriority());

            case 1:
                return isakmppolicy.getEncryptionAlgorithm();
            }
            if(j == dhGroupColumn)
                return new Integer(isakmppolicy.getDhGroupValue());
            // A disabled lifetime shows as "Unlimited"; otherwise the seconds are shown as text,
            // matching the numericStringType column class. Any column that matches no index shows
            // an empty string.
            if(j == lifetimeColumn)
                return isakmppolicy.isLifetimeDisabled() ? "Unlimited" : Integer.toString(isakmppolicy.getLifetimeSeconds());
            if(j == hashColumn)
                return isakmppolicy.getHashName();
            if(j == authColumn)
                return isakmppolicy.getAuthName();
            else
                return "";
        }

        static final int priorityColumn = 0;
        static final int encryptionColumn = 1;
        protected int hashColumn;
        protected int dhGroupColumn;
        protected int authColumn;
        protected int lifetimeColumn;

        IkePolicyTableModel()
        {
            super();
            hashColumn = 2;
            dhGroupColumn = 3;
            authColumn = 4;
            lifetimeColumn = 5;
            String as[] = {
                "Priority #", "Encryption", "Hash", "D-H Group", "Authentication", "Lifetime (seconds)"
            };
            Class aclass[] = {
                integerType, stringType, stringType, integerType, 
                stringType, numericStringType
            };
            setColumnNames(as);
            setColumnClasses(aclass);
        }
    }


    /**
     * Full page showing both IKE versions; this is the only constructor that calls
     * finishInitialization.
     */
    public IkePolicyPanel(PageHost pagehost, ManagerApplet configcontext)
    {
        this(pagehost, IkePolicyTablesPanel.IkeVersion.BOTH, configcontext);
        finishInitialization();
    }

    /**
     * Used by showPolicyDialog to show a single IKE version with no page host.
     */
    private IkePolicyPanel(IkePolicyTablesPanel.IkeVersion ikeversion, ManagerApplet configcontext)
    {
        this(null, ikeversion, configcontext);
    }

    private IkePolicyPanel(PageHost pagehost, IkePolicyTablesPanel.IkeVersion ikeversion, ManagerApplet configcontext)
    {
        // The superclass stores the new IkePolicyTablesPanel as contentPanel, which must exist
        // before its IKEv2 table and buttons are read on the next lines.
        super(pagehost, configcontext, new IkePolicyTablesPanel(ikeversion));
        IkePolicyTablesPanel ikepolicytablespanel = (IkePolicyTablesPanel)contentPanel;
        IkePolicyTablesPanel.PolicyButtonPanel policybuttonpanel = ikepolicytablespanel.ikev2Panel;
        ActionButtonSet inspectrequest = new ActionButtonSet(policybuttonpanel.table, policybuttonpanel.addButton, policybuttonpanel.editButton, policybuttonpanel.deleteButton);
        // The IKEv2 panel shares the configuration context but receives its data only in refresh.
        ikev2Panel = new Ikev2PolicyPanel(inspectrequest, configcontext);
    }

    @Override
    public void refresh()
    {
        // The superclass reloads the IKEv1 table from getModelContainer; the IKEv2 panel is bound
        // separately to the current device's IKEv2 policies.
        super.refresh();
        ikev2Panel.setModelContainer(MainFrameController.currentDevice().getConfiguration().getIkev2Policies());
    }

    public static void showPolicyDialog(boolean flag, ManagerApplet configcontext)
    {
        // A true flag shows the IKEv2 table, and false shows the IKEv1 one.
        IkePolicyTablesPanel.IkeVersion ikeversion = IkePolicyTablesPanel.IkeVersion.IKEv1;
        if(flag)
            ikeversion = IkePolicyTablesPanel.IkeVersion.IKEv2;
        SelectionHelper configdialog = new SelectionHelper(new IkePolicyPanel(ikeversion, configcontext), "ike_policies");
        configdialog.setHeaderText("");
        String s = flag ? "Configure IKE v2 Policies" : "Configure IKE v1 Policies";
        configdialog.getContentPanel().setPreferredSize(new Dimension(600, 250));
        // Changes are applied only when the dialog returns 1; any other result leaves them
        // unapplied.
        if(DialogHelper.showDialog(s, configdialog.getContentPanel(), configdialog) == 1)
            configdialog.applyChanges();
    }

    @Override
    protected KeyedCollection getModelContainer()
    {
        // Read from the current device on each call, so the table follows whichever device is
        // current.
        KeyedCollection modelcontainer = MainFrameController.currentDevice().getConfiguration().getCryptoSettings().getIkev1Policies();
        return modelcontainer;
    }

    @Override
    protected AbstractTableModel createTableModel()
    {
        return new IkePolicyTableModel();
    }

    @Override
    protected ConfigPage createEditor()
    {
        return new IkePolicyEditor(false);
    }

    private boolean isPolicyLimitReached()
    {
        // Counts the rows of this panel's own IKEv1 table. With 20 rows the add is refused with a
        // message; with 19 it goes ahead.
        if(table.getRowCount() >= 20)
        {
            MessageDialogs.showMessage(this, "Cannot add policy. The maximum number of policies you can configure is 20.", 2);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    protected void onAdd()
    {
        // The limit check runs before the superclass opens the add editor.
        if(isPolicyLimitReached())
            return;
        else
            super.onAdd();
    }

    @Override
    protected void onInsert(Object obj)
    {
        // The same limit check guards inserts.
        if(isPolicyLimitReached())
            return;
        else
            super.onInsert(obj);
    }

    private Ikev2PolicyPanel ikev2Panel;
}
