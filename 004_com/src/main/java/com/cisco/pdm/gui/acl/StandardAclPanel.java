/*
 * Shows the device's standard ACLs in a grid and edits a cloned copy of its access-control
 * configuration, handing that copy back to the device on apply. onShow clones the configuration,
 * resets its modified state and lists every standard ACL whose usage lookup comes back empty, each
 * followed by its entries. Adding or deleting an ACL and adding or editing a rule change the clone
 * and the grid rows together. The inner rule dialog loads a rule or defaults, validates address,
 * mask and description, writes the inputs into its rule and rejects duplicates in add mode.
 * openRuleDialog then appends that rule to the ACL or copies its fields onto the existing one, and
 * applyChanges pushes the clone only if it was modified.
 */
package com.cisco.pdm.gui.acl;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.acl.AbstractAce;
import com.cisco.pdm.pdmdata.acl.AccessList;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.acl.StandardAce;

import java.awt.Image;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Vector;

public class StandardAclPanel extends AclListPanel implements TabbedPageController.TabPage {
    private StandardAclRuleDialog ruleDialog;
    private RuleActionPanel  ruleEditorPanel;
    private AclManager accessList;
    /**
     * Static initializers run in order, so the columns follow COL_NAME as action, host and
     * description, and columnCount ends one past the description column; onInit indexes its header
     * and width arrays up to columnCount, so those arrays need exactly that many elements.
     */
    private static int columnCounter = COL_NAME + 1;
    private static int actionColumn  = columnCounter++;
    private static int hostColumn  = columnCounter++;
    private static int descriptionColumn = columnCounter++;
    private static int columnCount = columnCounter;

    public StandardAclPanel() {
        SPAN_COUNT = columnCount - COL_NUMBER;

        // Loading data in the constructor is what sets accessList; aclExists, pdmValidate and the
        // edit handlers dereference it and would fail before this call.
        onShow();

        getComponent().setSize(650, 500);

        getComponent().setName("Standard ACL");
    }

    /**
     * Initialize table settings and column headers
     */
    protected void onInit() {
        // set up grid columns
        grid.setHeaderRowCount(2);
        grid.setHeaderSort(false);          //keep the rule order

        grid.setColCount(columnCount);
        grid.setAbsolute(3);
        grid.setResizable(1);
        grid.setReorderable(0);
        grid.setRowSelectable(true);
        grid.setAutoWrap(false);
        grid.setMenuIndicator(false);
        grid.setHighlightCellInRowSpanEnabled(true);

        String[] headers = {"", "#", "Action", "Host/Network", "Description"};
        int[] widths = {30, 40, 70, 150, 200};
        int firstHeaderRow = grid.headerRow(COL_CHECK);
        for (int i = 0; i < columnCount; i++) {
            grid.setColWidth(i, widths[i]);
            grid.setHeader(firstHeaderRow, i, headers[i]);
        }

        // Header rows get two text lines of height: with a 12-pixel font this gives 12 + 4 = 16
        // per line and a 32-pixel header row.
        int standardHeight = grid.getFontMetrics(UiConstants.standardFont).getHeight() + 4;
        // set initial row height
        int height = 2 * standardHeight;
        grid.setRowHeight(firstHeaderRow, height);

    }

    public String getHelpURL() { return ""; }

    /**
     * List the standard ACLs that are not in use, with their entries.
     */
    public void onShow()
    {
        // Repainting is switched off while rows are cleared and rebuilt, then done once at the end
        // and re-enabled, so the grid does not redraw after every row.
        grid.setAutoRepaint(false);
        grid.setRowCount(0);
        FirewallConfig device = AppContext.getDevice();

        //copy the ACL data to locally for editing and later applying/resetting changes
        accessList = (AclManager)device.getAccessControlConfig().clone();
        // Clearing the flag on the fresh clone means isModified only turns true after an edit in
        // this panel, which is what applyChanges checks.
        accessList.resetModified();
        Vector listNames = accessList.getEntriesOfType(AclManager.TYPE_STANDARD);

        int row=0;
        if (listNames.size() > 0) {
            Vector usedList = new Vector();
            //show for individuals
            for (int i =0; i < listNames.size(); i ++) {
                AclEntryList list = (AclEntryList)listNames.elementAt(i);

                // The same vector is reused per ACL, so it is emptied first; otherwise usages
                // found for an earlier ACL would hide every later one.
                usedList.removeAllElements();
                device.findObjectUsage(
                    1, list.getName(), usedList);
                if (usedList.size() == 0)   {
                    // addAclWithEntries returns the next free row, so rows accumulate in the order
                    // the ACLs are listed.
                    row = addAclWithEntries(list, row);
                }
            }
        }
        // The first row is selected when any exist, so updateButtonStates sees a selection after a
        // reload.
        if (grid.getRowCount() > 0) grid.selectRow(0);
        grid.repaint();
        grid.setAutoRepaint(true);

        updateButtonStates();
    }

	/**
	 * Show the host (address type with proper icons)
	 */
    private void setHostCell(int row, AclEntry entry)
    {
        String nullRuleText = "(Null Rule)";
        // Only StandardAce entries get a host cell; other entry types leave the column untouched.
        if (!(entry instanceof StandardAce)) return;
        StandardAce ace = (StandardAce)entry;
        String hostText = null;
        Image icon = null;

        //setting the proper icon
        if (ace.getAddressType() == 2) {
            NetworkObjectNode host = new NetworkObjectNode("", null,
                                                            ace.getAddress(), ace.getWildcard());

            hostText = host.describe(false);
            icon = PDMImages.network;
        }
        else if (ace.getAddressType() == 0) {
            icon = PDMImages.networkCloud;
            hostText = "any";
        }
        else if (ace.getAddressType() == 1) {
            icon = PDMImages.host;
            hostText = ace.getAddress().toString();
        }
        grid.setCellTextAndImage(row, hostColumn, hostText, icon);
    }

    /// ACE row for individual ACL.
    protected void addEntryRow(AclEntry entry, int row)
    {
        StandardAce ace = null;

        if (!(entry instanceof StandardAce)) return;
        ace = (StandardAce)entry;        //continue only for std ace

        grid.setRowUserObject(row, ace);

        grid.setAlignment(row, COL_NUMBER, 18);
        // The number is the rule's 1-based position in its parent ACL, for example index 0 shows
        // as "1", so it assumes the ACE still has a parent.
        grid.setCellTextAndImage(row, COL_NUMBER,
                                 String.valueOf(((AccessList)ace.getParent2()).indexOf(ace)+1), null);

        grid.setAlignment(row, actionColumn, 10);
        // Action 0 shows the permit icon; every other action value shows the blocked icon.
        grid.setCellTextAndImage(row, actionColumn, "",
            ace.getAction()==0?
                PDMImages.permit : PDMImages.blocked);

        setHostCell(row, ace);

        grid.setCellTextAndImage(row, descriptionColumn, formatDescription(ace), null);
        grid.setAlignment(row, descriptionColumn, 9);
        // Row height is fitted last because the description may span several lines joined with
        // newlines.
        fitRowHeight(row);
    }

    /**
     * Remove the ACL at the row if the base check allows it.
     */
    protected boolean canDeleteAcl(int row)
    {
       // The base check decides first; only then is the ACL removed from the clone, both as an
       // entry and as a name, and its grid row dropped.
       if (!super.canDeleteAcl(row)) {
            return false;
        } else {
            AclEntryList list = (AclEntryList)grid.getRowUserObject(row);

            accessList.removeEntry(list);

            accessList.removeName(list.getName());
            removeAclAt(row);
            return true;
        }
    }

    /**
     * Create a new ACL
     */
    protected void onAddAcl()
    {
        if (nameDialog == null) {
            nameDialog = new AclNameDialog();
        }
        // The row count is read before the dialog opens, so a new ACL is appended after all
        // existing rows and then selected.
        int currentRow = grid.getRowCount();
        nameDialog.clearName();
        if (FrameDialog.showDialog(getComponent(), "Add New ACL", true,
            nameDialog.getPanel(),
            "OK",
            "Cancel",
            null, nameDialog, null) == FrameDialog.RESULT_OK) {

            addAclWithEntries(accessList.createEntry(nameDialog.getAclName(), AclManager.TYPE_STANDARD), currentRow);
            grid.selectRow(currentRow);
        }
    }

    /**
     * onEditAcl opens the dialog in add mode and onEntryAction in edit mode, so the mode follows
     * which handler fired, not the method names.
     */
    protected void onEditAcl() {
        openRuleDialog(StandardAclRuleDialog.MODE_ADD);
    }

    protected void onEntryAction()
    {
        openRuleDialog(StandardAclRuleDialog.MODE_EDIT);
    }

    /**
     * Show 'rule dialog' for both add & modify.
     */
    private void openRuleDialog(int mode) {
        if (ruleDialog == null) {
            ruleDialog = new StandardAclRuleDialog();
            ruleEditorPanel = ruleDialog.getRuleEditor();
        }

        String title = "", helpURL="";
        int row = grid.getSelectedRow();
        // With no selected row, or a row whose ACL is not an AccessList, no dialog is shown.
        if ( row == -1) return;        //row selected in the list?
        StandardAce rule = null,
                    effectiveRule = null;
        AclEntryList alist = getAclAt(row);
        if (alist instanceof AccessList == false)
            return;
        AccessList acl = (AccessList)alist;
        String prevDes = "";    //previous description

        if (mode == StandardAclRuleDialog.MODE_ADD) {
            title = "Add Standard Access List Rule";
            helpURL = "";
        }
        else if (mode == StandardAclRuleDialog.MODE_EDIT) {
            title = "Edit Standard Access List Rule";
            helpURL = "";
            rule = (StandardAce)grid.getRowUserObject(row);    //always non-null for MODE_EDIT
            // In edit mode the dialog works on a detached clone, so cancelling leaves the real
            // rule unchanged; the original is only touched after OK.
            effectiveRule = (StandardAce)rule.clone();
            effectiveRule.setParent2(null);
            prevDes = formatDescription(rule);
        }

        ruleDialog.loadRule(acl, effectiveRule, prevDes);

        if (FrameDialog.showDefaultDialogNoParent(title,
                                        ruleEditorPanel, ruleDialog, helpURL)
                                        == FrameDialog.RESULT_OK)
        {
            StandardAce newRule = ruleDialog.getRule();
            if (mode == StandardAclRuleDialog.MODE_ADD) {
                // The insert row is computed before the rule is added, as the row just above the
                // next ACL, so the new rule lands at the end of the selected ACL's block.
                int insRow = nextAclRow(row);            //insert above the next ACL
                if (newRule != null) {
                    // A null rule from the dialog adds nothing and inserts no row.
                    acl.addChild(newRule);
                    newRule.propagateModified();

                    newRule.setRemarksText(ruleDialog.getDescription());
                    insertBlankRow(insRow);
                    addEntryRow(newRule, insRow);        //after a row is inserted
                    grid.selectRow(insRow);
                }
                // A size of 1 means this was the ACL's first rule, so the ACL's own row is rebuilt
                // at its current position.
                if (acl.size() == 1) {
                    addAclRow(acl, findAclRow(acl));
                }
            }
            else {
                //copy the edited values to the rule
                if (!newRule.equals(rule)) {
                    rule.setAction(newRule.getAction());
                    rule.setAddress(newRule.getAddress());
                    rule.setWildcard(newRule.getWildcard());
                    grid.selectRow(row);
                }
                rule.propagateModified();
                rule.setRemarksText(ruleDialog.getDescription());
                // The existing row is redrawn in place rather than inserting a new one.
                addEntryRow(rule, row);
            }
        }
    }

    /**
     * Remarks are joined with newlines, for example ["a", "b"] becomes "a\nb"; a null rule or null
     * remarks give "".
     */
    private String formatDescription(AbstractAce rule) {
        if (rule == null) {
            return "";
        }
        String[] des = rule.getRemarks();
        String desStr = "";
        if (des != null) {
            for (int i = 0; i < des.length; i ++) {
                if (i > 0) {
                    desStr += ("\n" + des[i]);
                } else {
                    desStr += des[i];
                }
            }
        }
        return desStr;
    }

    /**
     * Check whether the aclname already exists.
     */
    protected boolean aclExists(String aclName)
    {
        return accessList.hasName(aclName);
    }


    /**
     * Implement TabPage.
     */
    public void applyChanges() {
        // The device receives the clone only after a change.
        if (accessList.isModified()) {
            AppContext.getDevice().setAccessControlConfig(accessList);
            AppContext.getDevice().propagateModified();
        }
    }

    /**
     * From ItemListener: to update the button states.
     */
    public void itemStateChanged(ItemEvent e) {
        updateButtonStates();
    }

    /**
     * Check all ACLs contain at least one entry.
     */
    public boolean pdmValidate() {
        // Every standard ACL in the clone is checked, including those hidden by onShow because
        // they are in use; the first empty one stops validation with a message.
        Vector listNames = accessList.getEntriesOfType(AclManager.TYPE_STANDARD);
        for (int i = 0; i < listNames.size(); i ++) {
            AclEntryList list = (AclEntryList)listNames.elementAt(i);
            if (list.countAces() <= 0) {
                PromptDialog.displayMessage(getComponent(), MessageFormat.format("ACL {0} must contain at least one ACE.", new Object[] {list.getName()}), 2);
                return false;
            }
        }
        return super.pdmValidate();
    }

    /**
     * Implement Page.
     */
    public String pdmGetHelpURL() {
        return "acl_manager";
    }

    /**
     * Implement TabPage.
     */
    public void refresh() {
        onShow();
    }

    /**
     * Implement TabPage.
     */
    public boolean validate() {
        return pdmValidate();
    }

    /**
     * Implement TabPage.
     */
    public boolean isDirty() {
        return true;
    }

    // ruleDialog dialog
    class StandardAclRuleDialog implements Labelled {
        /**
         * These private constants are still reachable from the outer class because Java grants
         * nested-class private access within the top-level class.
         */
        private static final int MODE_ADD = 0;
        private static final int MODE_EDIT = 1;
        private RuleActionPanel ruleEditor = null;

        /**
         * The edited rule.
         */
        private StandardAce rule = null;
        /**
         * This field shadows the outer panel's accessList and holds only the ACL being edited.
         */
        private AccessList accessList;
        private String description = "";
        private int mode;

        public StandardAclRuleDialog() {
            ruleEditor = new RuleActionPanel();
        }

        /**
         * In edit mode the dialog keeps the clone passed in and later writes the inputs into it;
         * in add mode it creates a new parentless ACE defaulting to permit with the any address
         * and zero mask.
         */
        public void loadRule(AccessList acl, StandardAce rule, String desStr) {
            this.accessList = acl;
            if (rule != null) {
                //update mode
                this.rule = rule;
                mode = MODE_EDIT;
                //display the content based on the rule: permit/deny, host address and subnet mask
                if (rule.getAction() == 0)
                {
                    ruleEditor.permitCheckbox.setState(true);
                    ruleEditor.denyCheckbox.setState(false);
                }
                else
                {
                    ruleEditor.permitCheckbox.setState(false);
                    ruleEditor.denyCheckbox.setState(true);
                }
                //show the IP address and mask in the text editors
                ruleEditor.ipAddressField.setText(rule.getAddress().toString());
                try {
                    ruleEditor.maskField.selectItem(rule.getWildcard().toString());
                } catch (PropertyVetoException ex) {
                    ex.printStackTrace();
                }
                ruleEditor.descriptionArea.setText(desStr);
            } else {
                mode = MODE_ADD;
                this.rule = new StandardAce(null);

                //default: permit
                this.rule.setAction(0);
                this.rule.setAddress(IpAddress.ANY);
                this.rule.setWildcard(SubnetMask.ZERO);

                ruleEditor.permitCheckbox.setState(true);
                ruleEditor.denyCheckbox.setState(false);
                ruleEditor.ipAddressField.setText("0.0.0.0");
                try {
                    ruleEditor.maskField.selectItem("0.0.0.0");
                } catch (PropertyVetoException ex) {
                    ex.printStackTrace();
                }
                ruleEditor.descriptionArea.setText("");
            }
        }

        /**
         * Apply the dialog panel to the ACE.
         *   To validate the inputs: ip address and mask, and check duplication.
         */
        public boolean pdmValidate() {
            // Checks run in order: address, mask, address and mask agreement, description; the
            // first failure shows a message, focuses the field and returns false, keeping the
            // dialog open.
            String ipAddress = ruleEditor.ipAddressField.getText().trim();
            String mask = ruleEditor.maskField.getSelectedText().trim();
            if (!IpAddress.isValidAddress(ipAddress)) {
                PromptDialog.displayMessage(this,
                    "IP Address is not valid. ", 2);
                ruleEditor.ipAddressField.selectAll();
                ruleEditor.ipAddressField.requestFocus();
                return false;
            }
            if (!SubnetMask.isValidMask(mask)) {
                PromptDialog.displayMessage(this,
                    "Netmask is not valid. ", 2);
                ruleEditor.maskField.requestFocus();
                return false;
            }
            if (!IpAddress.isInNetwork(ipAddress, mask)) {
                PromptDialog.displayMessage(this,
                    "The address mask does not match the IP address." +
                    " \nTo specify a host, use address mask 255.255.255.255." +
                    " To specify a network, for example 192.168.0.0/16," +
                    " use address mask 255.255.0.0.",
                    2);
                ruleEditor.maskField.requestFocus();
                return false;
            }

            String error = null;
            if ((error = FirewallUtils.validateDescription(ruleEditor.descriptionArea.getText())) != null) {
                PromptDialog.displayMessage(this, error, 2);
                return false;
            }
            // Passing every field check can still fail here when applyToRule finds a duplicate in
            // add mode.
            return applyToRule();
        }

        /**
         * Apply the dialog inputs to the ACE.
         */
        private boolean applyToRule()
        {
            // The fields are read again and parsed; parse errors are only printed because
            // pdmValidate has already checked both strings.
            String ipAddress = ruleEditor.ipAddressField.getText().trim();
            String mask = ruleEditor.maskField.getSelectedText().trim();
            try {
                IpAddress addr = new IpAddress(ipAddress);
                rule.setAddress(addr);
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
            try {
                SubnetMask sm = new SubnetMask(mask);
                rule.setWildcard(sm);
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
            //getting permit/deny for the action
            if (ruleEditor.permitCheckbox.getState())
                 rule.setAction(0);
            else
                 rule.setAction(1);

            // Only add mode rejects a rule that indexOf finds in the ACL; in edit mode the rule
            // being edited is a detached clone and no duplicate check runs.
            if (mode == MODE_ADD && accessList.indexOf(rule) != -1) {
                PromptDialog.displayMessage(this,
                    "Similar rule already exists in ACL " + accessList.getName(), 2);
                ruleEditor.ipAddressField.selectAll();
                ruleEditor.ipAddressField.requestFocus();
                return false;
            }
            // The description is stored only on success, after trimBlankLines, and openRuleDialog
            // reads it through getDescription.
            description = AclManager.trimBlankLines(ruleEditor.descriptionArea.getText());
            return true;
        }

        /**
         * Return the created ACE in this dialog.
         */
        public StandardAce getRule() {
            return rule;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Cancelling is always allowed and changes nothing, because edits only reach the rule
         * inside pdmValidate.
         */
        public boolean pdmCancel() {
            return true;
        }

        public String pdmGetHelpURL() {
            return "ae_standard_acces_list_rule";
        }

        public RuleActionPanel getRuleEditor() {
            return ruleEditor;
        }
    }
}
