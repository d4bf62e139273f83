/*
 * Shows every extended access list as a block of grid rows with one row per rule, and lets the
 * user add lists, add or edit rules and toggle rules on or off. onShow fills the local entries
 * vector with clones of the device's root access lists, and each add, edit, delete or enable
 * toggle changes only those clones and the grid. applyChanges later copies them into the device
 * configuration, dropping device lists whose names are gone, creating new ones and replacing
 * existing ones by name. pdmValidate rejects any list with no rules before the parent's own
 * validation runs.
 */
package com.cisco.pdm.gui.acl;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.GroupChoiceHandler;
import com.cisco.pdm.gui.NatErrorCell;
import com.cisco.pdm.gui.tabs.TabbedPageController.TabPage;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;

import java.awt.Image;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JCheckBox;

public class ExtendedAclPanel
        extends AclListPanel
        implements TabPage {

    /**
     * Working copies of the access lists, in grid order; this vector, not the device
     * configuration, is the source of truth until applyChanges runs.
     */
    private Vector entries = new Vector();
    /**
     * Set by an enable toggle or by applyChanges when something differs; applyChanges reads it to
     * decide whether to propagate the change to the device.
     */
    private boolean modified = false;
    /**
     * Created together with ruleEditor on the first openRuleDialog call and reused by every later
     * dialog.
     */
    private RuleEditorController ruleDialog;
    private RuleEditorPanel ruleEditor;

    /**
     * Static fields initialize in textual order, so this counter must stay first; each column
     * below takes the next index after COL_NAME, giving enabledColumn COL_NAME + 1 up to
     * descriptionColumn COL_NAME + 8.
     */
    private static int nextColumn = COL_NAME + 1;
    private static int enabledColumn = nextColumn++;
    private static int actionColumn = nextColumn++;
    private static int sourceColumn = nextColumn++;
    private static int destColumn = nextColumn++;
    private static int serviceColumn = nextColumn++;
    private static int logColumn = nextColumn++;
    private static int timeRangeColumn = nextColumn++;
    private static int descriptionColumn = nextColumn++;

    /**
     * One past the last column index; onInit reads names and sizes by column index up to this
     * value, so it must not exceed their length of ten.
     */
    private static int columnCount = nextColumn;

    public ExtendedAclPanel() {
        // adjust SPAN_COUNT before calling onShow()
        SPAN_COUNT = columnCount - COL_NUMBER;
        this.onShow();
        this.getComponent().setName("Extended ACL");
    }

    public String getHelpURL() {
        return "";
    }

    /**
     * Two header rows let the multi-line column titles show in full; headerHeight is two text
     * lines plus 4 pixels of padding each.
     */
    protected void onInit() {
        grid.setHeaderRowCount(2);
        grid.setHeaderSort(false);
        grid.setColCount(columnCount);
        grid.setAbsolute(3);
        grid.setResizable(1);
        grid.setReorderable(0);
        grid.setRowSelectable(true);
        // no word wrap
        grid.setAutoWrap(false);

        grid.setMenuIndicator(false);
        grid.setHighlightCellInRowSpanEnabled(true);

        String names[] = {"", "#", "Rule \nEnabled", "Action",
                         "Source \nHost/Network",
                         "Destination \nHost/Network",
                         "Service", "Log Level \nInterval",
                         "Time Range",
                         "Description"};
        int sizes[] = {20, 30, 60, 50, 120, 120, 80, 100, 120, 120};
        int headerRow = grid.headerRow(COL_CHECK);
        for (int i = 0; i < columnCount; ++i) {
            grid.setColWidth(i, sizes[i]);
            grid.setHeader(headerRow, i, names[i]);
        }
        int headerHeight = 2 * (grid.getFontMetrics(UiConstants.standardFont).getHeight() + 4);
        grid.setRowHeight(headerRow, headerHeight);

    }

    public void onShow() {

        // Repainting is suspended while rows are rebuilt and turned back on after a single repaint
        // at the end.
        grid.setAutoRepaint(false);
        grid.setRowCount(0);
        this.entries.removeAllElements();

        Vector extslist =
                AppContext.getDevice().getAccessControlConfig().getRootEntries();
        int rowNum = 0;
        AccessControlList acl;
        if (extslist.size() > 0) {
            for (int j = 0; j < extslist.size(); j++) {
                // Each list is cloned, so edits stay on the copy and leave the device's list
                // untouched until applyChanges.
                acl = (AccessControlList) ((AccessControlList) extslist.elementAt(j)).clone();
                entries.add(acl);
                // addAclWithEntries returns the row after the block it drew, so each list starts
                // where the previous one ended.
                rowNum = addAclWithEntries(acl, rowNum);
            }
        }

        if (grid.getRowCount() > 0) {
            grid.selectRow(0);
        }

        grid.repaint();
        grid.setAutoRepaint(true);
        // Runs after the first row is selected, so the buttons reflect that selection.
        this.updateButtonStates();
    }//onshow

    /**
     * Picks the source and destination icons from the rule's object, or from its rule object when
     * the object is null. A group gets the group icon; anything else is read as a
     * NetworkObjectNode and its kind selects the icon.
     */
    private void setAddressIcons(int i, AccessControlRule rule) {
        Image srcImage;
        Image dstImage;

        srcImage = PDMImages.network;
        Object srcObj = (rule.getSrcObj() != null)
                ? rule.getSrcObj() : rule.getSrcRuleObj();
        if (srcObj instanceof NetworkObjectGroup) {
            srcImage = PDMImages.networkGroup;
        } else {
            int kind = ((NetworkObjectNode) srcObj).getKind();
            srcImage = FeatureFlags.getAddressIcon(kind);
        }

        dstImage = PDMImages.network;
        Object dstObj = (rule.getDstObj() != null)
                ? rule.getDstObj() : rule.getDstRuleObj();
        if (dstObj instanceof NetworkObjectGroup) {
            dstImage = PDMImages.networkGroup;
        } else {
            int kind = ((NetworkObjectNode) dstObj).getKind();
            dstImage = FeatureFlags.getAddressIcon(kind);
        }

        NatErrorCell.setCellErrors(grid, i, sourceColumn, srcImage,
                rule.describeSrc(),
                destColumn, dstImage, rule.describeDst(),
                rule.getRuleState());
    }

    /**
     * Fills grid row i from one rule and keeps the rule as the row's user object; entries that are
     * not AccessControlRule are skipped and the row stays as it was.
     */
    protected void addEntryRow(AclEntry entry, int i) {
        ManagedItem svc = null;
        if (!(entry instanceof AccessControlRule)) {
            return;
        }

        AccessControlRule rule = (AccessControlRule) entry;
        grid.setRowUserObject(i, rule);
        grid.setAlignment(i, COL_NUMBER, 18);
        int ruleIndex = rule.getRuleContainer().findRuleIndex(rule);
        // The number column shows the rule's 1-based position in its container, so index 0 shows
        // as "1".
        grid.setCellTextAndImage(i, COL_NUMBER, String.valueOf(ruleIndex + 1), (Image) null);

        grid.setAlignment(i, enabledColumn, 18);
        JCheckBox cbox = null;
        // A null cell fails the instanceof test too, so a row without a check box gets a new one;
        // an existing box is reused.
        if (!((cbox = (JCheckBox) grid.getCell(i, enabledColumn)) instanceof JCheckBox)) {
            cbox = new JCheckBox("", rule.isACEEnabled());
            grid.setAlignment(i, enabledColumn, 18);

            grid.setCell(i, enabledColumn, cbox);
            cbox.setBackground(grid.getBackground());
            cbox.addItemListener(this);
        } else {
            // The listener is detached while the state is set from code, so itemStateChanged does
            // not fire and mark the panel modified for a change the user did not make.
            cbox.removeItemListener(this);
            cbox.setSelected(rule.isACEEnabled());
            cbox.addItemListener(this);
        }

        FeatureFlags.styleGridRow(grid, i, rule.isACEEnabled());

        grid.setAlignment(i, actionColumn, 10);
        // Action 1 shows the permit icon; every other value shows the blocked icon.
        grid.setCellTextAndImage(i, actionColumn, "",
                rule.action == 1 ? PDMImages.permit : PDMImages.blocked);

        setAddressIcons(i, rule);

        // Protocol category 2 is used for the icon when the rule has no ManagedItem destination
        // service.
        int proto = 2;
        svc = rule.getDstService();
        if (svc instanceof ManagedItem) {
            proto = svc.getCategory();
        }

        // Builds a multi-line service cell: with destination text "tcp/80", a visible source
        // service on port 1024 and comment "web", the result is "tcp/80\nSrc: 1024\nprotocol
        // group:web".
        String serviceStr = rule.getDstServiceForTable();
        {
            svc = rule.getSrcService();

            if (svc != null && svc.isVisible()) {
                String toSvcTag = svc.getPort();
                serviceStr = serviceStr + "\nSrc: " + toSvcTag;
            }
        }

        String commentStr = rule.getComment();
        if (commentStr != null && commentStr.length() != 0) {
            // A newline is added only when text already exists, so a cell holding only the comment
            // has no leading blank line.
            if (serviceStr.length() > 0) {
                serviceStr = serviceStr + "\n";
            }
            serviceStr = serviceStr + "protocol group:" + commentStr;
        }

        if (serviceStr != null) {
            grid.setCellTextAndImage(i, serviceColumn, serviceStr,
                    FeatureFlags.getProtocolIcon(proto));
        }

        String extendedTimeRange = rule.getTimeRangeName();
        grid.setCellTextAndImage(i, timeRangeColumn,
                (extendedTimeRange != null
                ? extendedTimeRange
                : GroupChoiceHandler.NOT_APPLIED), (Image) null);

        Image img = null;
        String disp = "";
        // Status 1 shows "disabled"; status 2 shows the level name and interval, e.g. a 30 second
        // interval ends in " (30 sec)"; any other status leaves the cell with empty text and no
        // image.
        switch (rule.getLogStatus()) {
            case 1:
                img = PDMImages.ruleLogDisabled;
                disp = "disabled";
                break;
            case 2:
                img = PDMImages.ruleLog;
                disp = LoggingConfig2.LEVEL_NAMES[rule.getLogLevel()]
                        + " (" + rule.getLogInterval() + " sec)";
                break;
        }

        grid.setCellTextAndImage(i, logColumn, disp, img);

        grid.setCellTextAndImage(i, descriptionColumn,
                (rule.getRemark() != null) ? rule.getRemark() : "", (Image) null);
        grid.setAlignment(i, descriptionColumn, 9);

        // Runs last, so the row height fits every multi-line cell set above.
        this.fitRowHeight(i);
    }

    /**
     * Once the parent allows deletion, the list with the same name as the one at aclRowNum is
     * dropped from entries and its grid block is removed; each path after that returns true,
     * including when no list of that name is found.
     */
    protected boolean canDeleteAcl(int aclRowNum) {
        if (!super.canDeleteAcl(aclRowNum)) {
            return false;
        }
        AclEntryList acl = (AclEntryList) grid.getRowUserObject(aclRowNum);
        if (this.entries.size() > 0) {
            for (int i = 0; i < this.entries.size(); i++) {
                AccessControlList extACL = (AccessControlList) this.entries.elementAt(i);
                String name = acl.getName();
                if (extACL.getName().equals(name)) {
                    this.entries.remove(i);
                    this.removeAclAt(aclRowNum);
                    return true;
                }
            }

            return true;
        }
        return true;
    }//canDeleteAcl

    protected void onAddAcl() {

        if (nameDialog == null) {
            nameDialog = new AclNameDialog();
        }
        // The return value is not used.
        AppContext.getDevice().getAccessControlConfig();

        // Taken before the dialog opens, so the new list is appended after the last existing row.
        int rowIdx = grid.getRowCount();
        nameDialog.clearName();
        int rc = FrameDialog.showDialog(getComponent(), "Add New ACL",
                true, nameDialog.getPanel(),
                "OK", "Cancel", null, nameDialog, null);

        if (rc == FrameDialog.RESULT_OK) {
            // The new list starts with no rules, so pdmValidate will reject it until a rule is
            // added.
            AccessControlList acl =
                    new AccessControlList(AppContext.getDevice(),
                    nameDialog.getAclName(),
                    0);
            entries.add(acl);
            addAclWithEntries(acl, rowIdx);
            grid.selectRow(rowIdx);
        }

    }//onaddacl

    protected void onEditAcl() {
        this.openRuleDialog(1);
    }

    protected void onEntryAction() {
        this.openRuleDialog(0);
    }

    // cmd 0 adds a new rule, cmd 1 edits the selected one
    private void openRuleDialog(int cmd) {
        if (this.ruleDialog == null) {
            ruleEditor = new RuleEditorPanel();
            this.ruleDialog = new RuleEditorController(ruleEditor);
        }

        String ruleTitle = "";
        int curRow = grid.getSelectedRow();
        AccessControlRule origRule = null;
        AccessControlRule editRule = null;

        AclEntryList acl = this.getAclAt(curRow);
        if (!(acl instanceof AccessControlList)) {
            return;
        }

        AccessControlList rmgt =
                (AccessControlList) acl;
        if (curRow == -1) //acl was not selected
        {
            return;
        }

        if (cmd == 0) {
            ruleTitle = "Add Extended Access List Rule";
        } else if (cmd == 1) {
            ruleTitle = "Edit Extended Access List Rule";
            // original rule
            origRule = (AccessControlRule) grid.getRowUserObject(curRow);
            // editable copy
            editRule = (AccessControlRule) origRule.clone();
        }

        this.ruleDialog.loadRule(editRule);
        int result = FrameDialog.showDefaultDialog(getComponent(), ruleTitle,
                ruleEditor,
                this.ruleDialog);
        if (result == FrameDialog.RESULT_OK) {

            if (cmd == 0) {
                // The new rule's row is placed at the row nextAclRow gives for the current
                // selection.
                int insertRow = this.nextAclRow(curRow);
                if (this.ruleDialog.getRule() != null) {
                    // The grid row is inserted only when applyRuleChange accepts the rule, so a
                    // rejected duplicate leaves the grid unchanged.
                    if (this.applyRuleChange(rmgt, origRule, this.ruleDialog.getRule())) {
                        insertBlankRow(insertRow);
                        this.addEntryRow(this.ruleDialog.getRule(), insertRow);
                        grid.selectRow(insertRow);
                    }
                }
            } else if (!this.ruleDialog.getRule().equals(origRule)) {
                if (
                        this.applyRuleChange(rmgt, origRule, this.ruleDialog.getRule())) {
                    this.addEntryRow(this.ruleDialog.getRule(), curRow);
                    grid.selectRow(curRow);
                }
            }
            // When the list now holds exactly one rule, as after adding its first one, its list
            // row is rebuilt at the row findAclRow reports.
            if (rmgt.getRuleCount() == 1) {
                addAclRow(rmgt, findAclRow(rmgt));
            }

        }

    }

    public boolean isModified() {
        return this.modified;
    }

    /**
     * Adds copy when orig is null, or replaces orig with copy at the same position. A match on
     * action, source and destination objects and source and destination services counts as a
     * duplicate, which blocks an add and finds the slot for an edit. Returns false only for a null
     * list or a blocked add.
     */
    private boolean applyRuleChange(AccessControlList acl,
            AccessControlRule orig,
            AccessControlRule copy) {

        if (acl == null) {
            return false;
        }

        if (orig == null) {
            if (copy != null) {
                int index = acl.findRuleIndex(copy.getAction(),
                        copy.getSrcObj(),
                        copy.getDstObj(),
                        copy.getSrcService(),
                        copy.getDstService());

                if (index != -1) {
                    PromptDialog.displayMessage(this,
                            "A similar rule already exists",
                            2);
                    return false;
                }
                acl.addRule(copy);
                copy.restoreFromPIX();
            }
        } else {
            int index = acl.findRuleIndex(orig.getAction(),
                    orig.getSrcObj(),
                    orig.getDstObj(),
                    orig.getSrcService(),
                    orig.getDstService());

            if (index != -1) {
                acl.removeAt(index);
                // Removing first and inserting at the same index keeps the rule's order in the
                // list.
                acl.insertRuleAt(copy, index);
                copy.restoreFromPIX();
            }
        }

        return true;

    }

    /**
     * Linear search by exact name; returns the first match, or null when the vector is empty or
     * nothing matches.
     */
    private AccessControlList findRuleByName(Vector list, String name) {
        if (list.size() == 0) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            AccessControlList acl = (AccessControlList) list.elementAt(i);
            if (acl.getName().equals(name)) {
                return acl;
            }
        }
        return null;
    }

    /**
     * The working copies are checked first, so names added in this session but not yet applied
     * still count as taken.
     */
    protected boolean aclExists(String ruleName) {

        for (int i = 0; i < this.entries.size(); i++) {

            AccessControlList acl =
                    (AccessControlList) this.entries.elementAt(i);

            if (acl.getName().equals(ruleName)) {
                return true;
            }
        }
        return super.aclExists(ruleName);
    }

    /**
     * Two passes over the device's root lists. The first removes every device list whose name is
     * no longer in entries, together with its registered name. The second creates a device entry
     * for each new name and copies its rules in, or swaps an existing list for its working copy.
     * Renames therefore act as a delete plus a create.
     */
    public void applyChanges() {
        Vector orig = AppContext.getDevice().getAccessControlConfig().getRootEntries();

        for (int i = 0; i < orig.size(); i++) {

            AccessControlList acl =
                    (AccessControlList) orig.elementAt(i);
            AccessControlList newAcl = findRuleByName(entries, acl.getName());
            if (newAcl == null) {
                AppContext.getDevice().getAccessControlConfig().removeEntry(acl);
                AppContext.getDevice().getAccessControlConfig().removeName(acl.getName());
                modified = true;
            }
        }

        AccessControlList extACL = null;
        for (int i = 0; i < entries.size(); i++) {
            AccessControlList acl = (AccessControlList) this.entries.elementAt(i);
            Vector aceVector = acl.getRules();
            AccessControlList origAcl = findRuleByName(orig, acl.getName());
            // A new list becomes a fresh device entry at position 0, and its rules are added to
            // that entry, not to the working copy.
            if (origAcl == null) { // new
                extACL = (AccessControlList)
                        AppContext.getDevice().getAccessControlConfig().createEntryAt(acl.getName(),
                        AclManager.TYPE_REMARK, 0);
                modified = true;
                if (extACL != null) {
                    if (aceVector.size() > 0) {
                        for (int j = 0; j < aceVector.size(); j++) {
                            AccessControlRule rule = (AccessControlRule)
                                    aceVector.elementAt(j);
                            extACL.addRule(rule);
                        }

                    }
                }
            } else { // existing entry: remove it and apply new setting
                // The old entry and name are removed before the copy is added, so the name is not
                // registered twice; the copy then gets the device as parent and listener so its
                // later changes reach the device.
                AppContext.getDevice().getAccessControlConfig().removeEntry(origAcl);
                AppContext.getDevice().getAccessControlConfig().removeName(origAcl.getName());
                AppContext.getDevice().getAccessControlConfig().add(acl);
                AppContext.getDevice().getAccessControlConfig().addName(acl.getName());
                acl.setParent2(AppContext.getDevice());
                acl.addChangeListener(AppContext.getDevice());
                if (aceVector.size() > 0) {
                    for (int j = 0; j < aceVector.size(); j++) {
                        AccessControlRule rule = (AccessControlRule)
                                aceVector.elementAt(j);
                        // A replaced list counts as modified only when one of its rules is flagged
                        // as needing an update.
                        if (rule.needUpdate()) {
                            modified = true;
                        }
                    }

                }
            }
        }

        if (modified) {
            AppContext.getDevice().propagateModified();
        }
    }//applyChanges

    /**
     * A check box toggle updates the rule of the currently selected row, so that row must be the
     * one holding the clicked box. The row is restyled and the rule is flagged for update. Events
     * from the grid itself only refresh the buttons.
     */
    public void itemStateChanged(ItemEvent e) {
        Object o = e.getSource();
        if (o instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox) o;
            int row = this.grid.getSelectedRow();
            AccessControlRule rule = (AccessControlRule) this.grid.getRowUserObject(row);
            rule.setACEEnabled(checkBox.isSelected());
            rule.setNeedUpdate();
            FeatureFlags.styleGridRow(grid, row, checkBox.isSelected());

            modified = true;
        } else if (o == this.grid) {
            this.updateButtonStates();
        }
    }

    /**
     * Stops at the first list with no rules, shows its name in the message and returns false; the
     * parent's checks run only when every list has at least one rule.
     */
    public boolean pdmValidate() {

        for (int i = 0; i < this.entries.size(); i++) {

            AccessControlList acl =
                    (AccessControlList) this.entries.elementAt(i);
            int count = acl.getRuleCount();
            if (count <= 0) {
                String err = MessageFormat.format(
                        "ACL {0} must contain at least one ACE."
                        , new Object[]{acl.getName()});
                PromptDialog.displayMessage(this.editor, err,
                        2);
                return false;
            }
        }

        return super.pdmValidate();
    }

    public String pdmGetHelpURL() {
        return "acl_manager";
    }

    public void refresh() {
        this.onShow();
    }

    /**
     * Same result as pdmValidate.
     */
    public boolean validate() {
        return this.pdmValidate();
    }

    /**
     * Always reports unsaved changes, whatever the modified flag holds.
     */
    public boolean isDirty() {
        return true;
    }

}//ExtendedAclPanel
