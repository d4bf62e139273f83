/*
 * Edits web-type access lists in a grid where each ACL takes a header row followed by one row per
 * ACE, numbered from 1. prepare clones the device's ACL configuration into aclConfig, and every
 * edit (adding or deleting ACLs and ACEs, moving ACEs, toggling their enable checkbox) changes
 * both that copy and the grid rows, keeping the two aligned by position. isBusy refuses to proceed
 * while any web-type ACL has no ACEs, hasChanges compares the copy with the device's
 * configuration, and reset hands the copy to the device. Button and grid events arrive through
 * actionPerformed and itemStateChanged, and updateButtons recomputes which buttons are usable from
 * the selected row.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.GroupChoiceHandler;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.ExpandToggle;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.acl.AbstractAce;
import com.cisco.pdm.pdmdata.acl.AccessList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.acl.WebTypeAce;

import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;

import tea.set.SuperGrid;

public class WebAclEditor extends ChangeApplier implements ActionListener, ItemListener {

    /**
     * Separator that joinLines puts between consecutive remark lines.
     */
    private static final String NEWLINE = "\n";

    /**
     * The panel holding the buttons; its own aclGrid field is the SuperGrid whose rows mirror
     * aclConfig.
     */
    private WebTypeAclPanel aclGrid = null;
    /**
     * Working copy of the ACL configuration, null until prepare runs, so prepare must come before
     * isBusy, hasChanges or reset.
     */
    private AclManager aclConfig = null;
    /**
     * Created on the first Add ACL and reused afterwards, which is why addAcl clears its name
     * field each time.
     */
    private AclNameValidator addAclValidator = null;
    private WebTypeAceEditor aceEditor = null;

    /**
     * Background colour for ACL header rows, setting them apart from ACE rows.
     */
    private static Color highlightColor = new Color(255, 255, 225);

    private static final String ADD_ACL_TITLE = "Add Web Type ACL";
    private static final String EDIT_ACL_TITLE = "Edit Web Type ACL";
    private static final String placeholderTitle = null;

    /**
     * The grid stays empty until prepare fills it from the device.
     */
    public WebAclEditor(BasePanel2 parent) {
        super(parent);
        aclGrid = new WebTypeAclPanel();
        registerListeners();
    }

    private void registerListeners() {
        aclGrid.addAclButton.addActionListener(this);
        aclGrid.addAceButton.addActionListener(this);
        aclGrid.moveDownButton.addActionListener(this);
        aclGrid.moveUpButton.addActionListener(this);
        aclGrid.deleteButton.addActionListener(this);
        aclGrid.editAceButton.addActionListener(this);

        aclGrid.aclGrid.addItemListener(this);
        aclGrid.aclGrid.addActionListener(this);

        // On an empty grid every button ends up disabled: the row count is 0, so nothing is
        // selected and no ACE row exists.
        updateButtons();
    }

    public Panel getView() {
        return aclGrid;
    }

    public AclManager getAclConfig() {
        return aclConfig;
    }

    public void prepare( ) {
        // work on a copy of the device's ACL configuration
        aclConfig = null;
        // Edits go to a clone so the device's configuration is untouched until reset, and
        // hasChanges can detect the difference.
        aclConfig = (AclManager) AppContext.getDevice().getAccessControlConfig().clone();
        populateRows();
        updateButtons();
    }

    /**
     * Returns true only when every web-type ACL holds at least one ACE; at the first empty one it
     * warns, selects that ACL's header row and returns false.
     */
    public boolean isBusy() {
        Vector aclVector = aclConfig.getEntriesOfType(AclManager.TYPE_WEBTYPE);
        for (int i = 0; i < aclVector.size(); i++) {
            AccessList acl = (AccessList) aclVector.get(i);
            if (acl.size() == 0) {
                PromptDialog.displayMessage(
                        aclGrid,
                        "No ACEs are created for ACL '" + acl.getName() + "'. " +
                        "ACL must have at least one or more ACEs. " +
                        "Please create one or more ACEs, or delete the ACL itself to proceed.",
                        2
                );
                aclGrid.aclGrid.selectRow(indexOfAcl(acl));
                return false;
            }
        }
        return true;
    }

    public void reset() {
        AppContext.getDevice().setAccessControlConfig(aclConfig);
    }

    public boolean hasChanges() {
        // True when the working copy differs from the device's current configuration, as judged by
        // AclManager.equals.
        return !aclConfig.equals(AppContext.getDevice().getAccessControlConfig());
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // Toggles exist only on header rows of ACLs that have ACEs; their tag is the ACL name, and
        // opening or closing shows or hides that ACL's ACE rows.
        if (obj instanceof ExpandToggle) {
            ExpandToggle toggle = (ExpandToggle) obj;
            setAclVisible((String)toggle.getTag(), toggle.isOpen());
        }
        else if (obj instanceof SuperGrid) {
            aclGrid.aclGrid.selectRow(aclGrid.aclGrid.getSelectedRow());
            Object rowObject = aclGrid.aclGrid.getRowUserObject(aclGrid.aclGrid.getSelectedRow());
            if (rowObject instanceof WebTypeAce) {
                editAce((AccessList) ((WebTypeAce) rowObject).getParent2(), (WebTypeAce)rowObject);
            }
        }
        else if (obj == aclGrid.addAclButton) {
            addAcl();
        }
        else if (obj == aclGrid.addAceButton) {
            // Add ACE works from a header row or any of its ACE rows; either way the new ACE goes
            // to that ACL.
            Object rowObject = aclGrid.aclGrid.getRowUserObject(aclGrid.aclGrid.getSelectedRow());
            if (rowObject instanceof AccessList) {
                addAce((AccessList)rowObject);
            }
            else if (rowObject instanceof WebTypeAce) {
                addAce((AccessList)((WebTypeAce)rowObject).getParent2());
            }
        }
        else if (obj == aclGrid.deleteButton) {
            deleteSelected();
        }
        else if (obj == aclGrid.editAceButton) {
            // valid only for WebTypeAce rows
            int row = aclGrid.aclGrid.getSelectedRow();
            Object rowObject = aclGrid.aclGrid.getRowUserObject(row);
            if (rowObject instanceof WebTypeAce) {
                editAce((AccessList) ((WebTypeAce) rowObject).getParent2(), (WebTypeAce) rowObject);
            }
        }
        else if (obj == aclGrid.moveUpButton) {
            moveAceUp();
        }
        else if (obj == aclGrid.moveDownButton) {
            moveAceDown();
        }
    }

    /**
     * A checkbox change is written to the ACE on the currently selected row, and the cast requires
     * that row to hold a WebTypeAce; the row is then restyled for its new state.
     */
    public void itemStateChanged(ItemEvent e) {
        Object obj = e.getSource();
        if (obj instanceof JCheckBox) {
            JCheckBox chkbox = (JCheckBox)obj;
            ((WebTypeAce)aclGrid.aclGrid.getRowUserObject(aclGrid.aclGrid.getSelectedRow())).setEnabled(chkbox.isSelected());
            FeatureFlags.styleGridRow(aclGrid.aclGrid, aclGrid.aclGrid.getSelectedRow(), chkbox.isSelected());
            // Any change enables the primary button so the edit can be applied.
            getPrimaryButton().setEnabled(true);
        }
        else if (obj == aclGrid.aclGrid) {
            updateButtons();
        }
    }

    private void addAcl() {
        if (addAclValidator == null) {
            addAclValidator = new AclNameValidator();
        }

        // The reused validator would otherwise still show the previous name.
        addAclValidator.clearName();
        int res = FrameDialog.showDialog(
            aclGrid,
            ADD_ACL_TITLE,
            true,
            addAclValidator.getPanel(),
            "OK",
            "Cancel",
            null,
            addAclValidator,
            null
        );
        // OK is only returned after pdmValidate has accepted the name: not blank, no inner space,
        // not already used.
        if (res == FrameDialog.RESULT_OK) {
            AccessList newAcl = new AccessList(AclManager.TYPE_WEBTYPE, addAclValidator.getAclName());
            // The name is registered as well as stored, so later hasName checks in the validator
            // reject it as a duplicate.
            aclConfig.addName(newAcl.getName());
            aclConfig.put(newAcl.getName(), newAcl);
            // A new ACL has no ACEs, so only a header row is appended, with a blank mark cell
            // instead of a toggle. With 5 rows, the header goes in row 5 and row 5 is selected.
            insertBlankRow(aclGrid.aclGrid.getRowCount());
            addAclRows(aclGrid.aclGrid.getRowCount() - 1, newAcl);
            aclGrid.aclGrid.selectRow(aclGrid.aclGrid.getRowCount() - 1);
            getPrimaryButton().setEnabled(true);
        }
    }


    /**
     * Reached only when updateButtons found an ACE of the same ACL directly above. The grid row
     * and the ACE in the model both move up, then the ACL's ACE rows are renumbered. With the
     * header at row 3 and the ACE at row 6, it moves to row 5 and rows 4 onward get numbers 1 to
     * acl.size().
     */
    private void moveAceUp() {
        int row = aclGrid.aclGrid.getSelectedRow();
        WebTypeAce ace = (WebTypeAce)aclGrid.aclGrid.getRowUserObject(row);
        AccessList acl = (AccessList)ace.getParent2();

        aclGrid.aclGrid.moveRow(row, row - 1);
        acl.moveAceUp(ace);
        aclGrid.aclGrid.selectRow(row - 1);
        renumberRows(indexOfAcl(acl) + 1, acl.size());
        updateButtons();

        getPrimaryButton().setEnabled(true);
    }

    private void moveAceDown() {
        int row = aclGrid.aclGrid.getSelectedRow();
        WebTypeAce ace = (WebTypeAce)aclGrid.aclGrid.getRowUserObject(row);
        AccessList acl = (AccessList)ace.getParent2();

        // swap the contents of the selected row and the row below it
        setAceRow((WebTypeAce)aclGrid.aclGrid.getRowUserObject(row + 1), row);
        setAceRow(ace, row + 1);

        acl.moveAceDown(ace);
        aclGrid.aclGrid.selectRow(row + 1);
        renumberRows(indexOfAcl(acl) + 1, acl.size());
        updateButtons();

        getPrimaryButton().setEnabled(true);
    }

    private void deleteSelected() {
        int row = aclGrid.aclGrid.getSelectedRow();
        AccessList acl;

        Object rowObject = aclGrid.aclGrid.getRowUserObject(row);

        // If we have an ACL, delete it. If an ACE is selected, delete it individually.
        if (rowObject instanceof AccessList) {
            acl = (AccessList) rowObject;

            // If the user declines the confirmation, nothing is removed.
            if (!FeatureFlags.confirmObjectDeletion(1, acl.getName(), "ACL")) {
                return;
            }

            aclConfig.removeEntry(acl);
            aclConfig.removeName(((AccessList) rowObject).getName());
            // Removes the header row together with its acl.size() ACE rows, which sit directly
            // below it.
            aclGrid.aclGrid.removeRow(row, acl.size() + 1);
        }
        else if (rowObject instanceof WebTypeAce) {
            acl = (AccessList) ((WebTypeAce) rowObject).getParent2();
            acl.removeAce(((WebTypeAce) rowObject));
            aclGrid.aclGrid.removeRow(row, 1);

            // If the last ACE was removed, row - 1 is the ACL's header, and setAclRow swaps its
            // toggle for a blank mark; otherwise the remaining ACEs are renumbered to close the
            // gap.
            if (acl.size() == 0) {
                setAclRow(acl, row - 1);
            }
            else if (acl.size() > 0) {
                renumberRows(indexOfAcl(acl) + 1, acl.size());
            }
        }

        // The same index stays selected unless the deleted rows were at the end. Example: with 4
        // rows, deleting row 3 leaves 3 rows, so row 2 is selected.
        if (aclGrid.aclGrid.getRowCount() > 0) {
            if (row == aclGrid.aclGrid.getRowCount()) {
                aclGrid.aclGrid.selectRow(row - 1);
            }
            else {
                aclGrid.aclGrid.selectRow(row);
            }
        }

        updateButtons();

        getPrimaryButton().setEnabled(true);
    }

    /**
     * Rebuilds the grid from aclConfig, with each ACL's header at currentRow followed by its ACEs.
     * An ACL with 2 ACEs starting at row 0 fills rows 0 to 2, and the next ACL starts at row 3.
     */
    private void populateRows() {
        Vector aclVector = aclConfig.getEntriesOfType(AclManager.TYPE_WEBTYPE);
        AccessList acl;
        aclGrid.aclGrid.setRowCount(0);

        int currentRow = 0;
        for (int i = 0; i < aclVector.size(); i++) {
            acl = (AccessList) aclVector.get(i);
            insertBlankRow(currentRow);
            addAclRows(currentRow, acl);
            currentRow += acl.size() + 1;
        }
        if (aclGrid.aclGrid.getRowCount() != 0) {
            aclGrid.aclGrid.selectRow(0);
        }
        updateButtons();
    }

    /**
     * Move up and move down need an ACE selected with an ACE next to it. Because every ACL's ACEs
     * follow its own header, such a neighbour always belongs to the same ACL.
     */
    private void updateButtons() {
        Object previousObject = null;
        Object nextObject = null;
        boolean ruleSelected = false;

        int rowCount = aclGrid.aclGrid.getRowCount();
        int row = aclGrid.aclGrid.getSelectedRow();
        Object rowObject = null;
        if (rowCount > 0 && row != -1) {
            rowObject = aclGrid.aclGrid.getRowUserObject(row);
            ruleSelected = rowObject instanceof WebTypeAce;

            if (row != 0) {
                previousObject = aclGrid.aclGrid.getRowUserObject(row - 1);
            }
            // True when the selected row is not the last one, so a row below exists.
            if (row + 1 <= rowCount - 1) {
                nextObject = aclGrid.aclGrid.getRowUserObject(row + 1);
            }
        }
        aclGrid.addAceButton.setEnabled(rowCount > 0 && row != -1);
        aclGrid.editAceButton.setEnabled(ruleSelected);
        aclGrid.deleteButton.setEnabled(rowCount > 0 && row != -1);
        aclGrid.moveUpButton.setEnabled(previousObject != null && ruleSelected && previousObject instanceof WebTypeAce);
        aclGrid.moveDownButton.setEnabled(nextObject != null && ruleSelected && nextObject instanceof WebTypeAce);
    }

    /**
     * The header row at currentRow must already exist, since setAclRow only writes into it; a row
     * is inserted for each ACE, in the ACL's own order.
     */
    private void addAclRows(int currentRow, AccessList acl) {
        Enumeration en = acl.elements();
        setAclRow(acl, currentRow++);
        while (en.hasMoreElements()) {
            WebTypeAce ace = (WebTypeAce) en.nextElement();
            insertBlankRow(currentRow);
            setAceRow(ace, currentRow++);
        }
    }

    /**
     * Joins the remark lines with newlines, for example a and b become a, newline, b. Null remarks
     * or none give an empty string.
     */
    private String joinLines(AbstractAce ace) {
        String lines[] = ace.getRemarks();
        String output = "";
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                if (i > 0) {
                    output = (output + NEWLINE) + lines[i];
                }
                else {
                    output = lines[i];
                }
            }
        }
        return output;
    }

    /**
     * Writes an ACL header row. The expand toggle is added only when the ACL has ACEs, because
     * there is nothing to show or hide otherwise.
     */
    private void setAclRow(AccessList acl, int row) {
        if (acl.size() > 0) {
            final ExpandToggle toggle = new ExpandToggle();
            toggle.addActionListener(this);
            // the tag identifies the ACL when the toggle fires
            toggle.setTag(acl.getName());
            aclGrid.aclGrid.setCell(row, WebTypeAclPanel.COL_MARK, toggle);
        }
        else {
            // The blank text and the cleared cell component together remove any toggle left from
            // when the ACL still had ACEs.
            aclGrid.aclGrid.setObject(row, WebTypeAclPanel.COL_MARK, "  ");
            aclGrid.aclGrid.setCell(row, WebTypeAclPanel.COL_MARK, null);
        }

        // The ACL name cell is made to span across the columns starting at the number column, so
        // the name is not cut off by ACE columns.
        aclGrid.aclGrid.setSpanning(row, WebTypeAclPanel.COL_NUMBER, 1, WebTypeAclPanel.COL_COUNT - 1);
        aclGrid.aclGrid.setRowColor(row, highlightColor);
        aclGrid.aclGrid.setCellTextAndImage(row, WebTypeAclPanel.COL_NUMBER, acl.getName(), null);

        aclGrid.aclGrid.setRowUserObject(row, acl);
    }

    /**
     * Fills an ACE row. Its number is the ACE's index in its parent ACL plus 1, and the enable
     * checkbox is created once per row and reused on redraws.
     */
    private void setAceRow(WebTypeAce ace, int row) {
        aclGrid.aclGrid.setRowUserObject(row, ace);
        aclGrid.aclGrid.setObject(row, WebTypeAclPanel.COL_NUMBER, String.valueOf(((AccessList)ace.getParent2()).indexOfAce(ace) + 1));
        aclGrid.aclGrid.setAlignment(row, WebTypeAclPanel.COL_NUMBER, 10);
        aclGrid.aclGrid.setAlignment(row, WebTypeAclPanel.COL_ENABLE, 10);
        Object rowObject = aclGrid.aclGrid.getCell(row, WebTypeAclPanel.COL_ENABLE);
        if (!(rowObject instanceof JCheckBox)) {
            JCheckBox chkbox = new JCheckBox("", ace.isEnabled());
            aclGrid.aclGrid.setAlignment(row, WebTypeAclPanel.COL_ENABLE, 10);
            aclGrid.aclGrid.setCell(row, WebTypeAclPanel.COL_ENABLE, chkbox);
            chkbox.setBackground(aclGrid.aclGrid.getBackground());
            chkbox.addItemListener(this);
        }
        else {
            JCheckBox chkbox = (JCheckBox) rowObject;
            // The listener is detached while the checkbox is set from code; otherwise
            // itemStateChanged would fire, write to the selected row's ACE and enable the primary
            // button.
            chkbox.removeItemListener(this);
            chkbox.setSelected(ace.isEnabled());
            chkbox.addItemListener(this);
        }
        FeatureFlags.styleGridRow(aclGrid.aclGrid, row, ace.isEnabled());
        // Action 0 shows the permit icon; any other value shows the blocked icon.
        aclGrid.aclGrid.setObject(row, WebTypeAclPanel.COL_ACTION, ace.getAction() == 0 ? PDMImages.permit : PDMImages.blocked);
        aclGrid.aclGrid.setAlignment(row, WebTypeAclPanel.COL_ACTION, 10);
        aclGrid.aclGrid.setCellTextAndImage(row, WebTypeAclPanel.COL_TYPE, ace.getWebType(), "tcp".equals(ace.getWebType()) ? FeatureFlags.getProtocolIcon(2) : null);
        aclGrid.aclGrid.setAlignment(row, WebTypeAclPanel.COL_TYPE, 10);
        aclGrid.aclGrid.setObject(row, WebTypeAclPanel.COL_FILTER, ace.getSourceText());
        aclGrid.aclGrid.setAlignment(row, WebTypeAclPanel.COL_FILTER, 9);
        aclGrid.aclGrid.setCellTextAndImage(row, WebTypeAclPanel.COL_SYSLOG, ace.getLogDescription(), ace.getLogMode() != 0 ? PDMImages.ruleLog : null);
        // An empty time range is shown as the not-applied text with no clock icon.
        aclGrid.aclGrid.setCellTextAndImage(row, WebTypeAclPanel.COL_TIME_RANGE, "".equals(ace.getTimeRange()) ? GroupChoiceHandler.NOT_APPLIED : ace.getTimeRange(), !"".equals(ace.getTimeRange()) ? PDMImages.o_time16 : null);
    }

    private void insertBlankRow(int row) {
        aclGrid.aclGrid.insertRow(row, 1);
    }

    /**
     * Finds the header row by name (aclStart stays 0 if none matches), then shows or hides the
     * following rows while they are ACEs of that ACL, stopping at the next header.
     */
    private void setAclVisible(String aclName, boolean visible) {
        int aclStart = 0;

        int rowCount = aclGrid.aclGrid.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            Object rowObject = aclGrid.aclGrid.getRowUserObject(i);
            if (rowObject instanceof AccessList) {
                if (((AccessList) rowObject).getName().equals(aclName)) {
                    aclStart = i;
                    break;
                }
            }
        }

        for (int i = aclStart + 1; i < rowCount; i++) {
            Object rowObject = aclGrid.aclGrid.getRowUserObject(i);
            if (!((rowObject instanceof WebTypeAce) &&
                    ((WebTypeAce)rowObject).getAclName().equals(aclName))) {
                break;
            }
            aclGrid.aclGrid.showRow(i, visible);
        }
    }

    private void addAce(AccessList acl) {
        // the editor is created once and reused
        if (aceEditor == null) {
            // The editor is built with the first ACL it is used for; after that, loadAce points it
            // at the ACL being edited.
            aceEditor = new WebTypeAceEditor(acl);
        }

        aceEditor.loadAce(acl, null);
        int res = FrameDialog.showDialogNoHelp(
            aclGrid,
            "Add Web Type ACE",
            true,
            aceEditor.getPanel(),
            "OK",
            "Cancel",
            "Help",
            aceEditor
        );
        if (res == FrameDialog.RESULT_OK) {
            WebTypeAce ace = aceEditor.getAce();

            // The row arithmetic below counts the new ACE in acl.size(), so it relies on commitAce
            // having added it. With the header at row 3 and 2 ACEs now, the new ACE goes into row
            // 5.
            aceEditor.commitAce();

            int insertPoint = indexOfAcl(acl);
            // The first ACE of an ACL gets its header redrawn so it gains an expand toggle.
            if (acl.size() == 1) {
                setAclRow(acl, insertPoint);
            }
            insertBlankRow(insertPoint + acl.size());
            setAceRow(ace, insertPoint + acl.size());

            aclGrid.aclGrid.selectRow(insertPoint + acl.size());
            getPrimaryButton().setEnabled(true);
        }
        // If nothing has enabled the primary button yet, whether the editor's description is valid
        // decides it, even after Cancel.
        if (!getPrimaryButton().isEnabled()) {
            getPrimaryButton().setEnabled(aceEditor.isDescriptionValid());
        }
    }

    private void editAce(AccessList acl, WebTypeAce ace) {
        // The row is captured before the modal dialog opens, so the edited ACE is written back to
        // the row that was selected when editing began.
        int row = aclGrid.aclGrid.getSelectedRow();

        if (aceEditor == null) {
            aceEditor = new WebTypeAceEditor(acl);
        }

        aceEditor.loadAce(acl, ace);

        int res = FrameDialog.showDialogNoHelp(
            aclGrid,
            "Edit Web Type ACE",
            true,
            aceEditor.getPanel(),
            "OK",
            "Cancel",
            "Help",
            aceEditor
        );
        // An unmodified ACE leaves both the grid and the primary button untouched.
        if (res == FrameDialog.RESULT_OK && aceEditor.isModified()) {
            WebTypeAce newAce = aceEditor.getAce();

            aceEditor.commitAce();

            aclGrid.aclGrid.setRowUserObject(row, newAce);
            setAceRow(newAce, row);
            getPrimaryButton().setEnabled(true);
        }
        if (!getPrimaryButton().isEnabled()) {
            getPrimaryButton().setEnabled(aceEditor.isDescriptionValid());
        }
    }

    /**
     * Writes 1 to numEntries into the number column from startRow down; for example startRow 4 and
     * 3 entries set rows 4, 5 and 6 to 1, 2 and 3.
     */
    private void renumberRows(int startRow, int numEntries) {
        int nextNumber = 1;

        for (int i = startRow; i < startRow + numEntries; i++) {
            aclGrid.aclGrid.setObject(i, WebTypeAclPanel.COL_NUMBER, String.valueOf(nextNumber++));
        }
    }

    /**
     * Matches header rows by ACL name and returns -1 when no header has that name.
     */
    private int indexOfAcl(AccessList acl) {
        for (int i = 0; i < aclGrid.aclGrid.getRowCount(); i++) {
            if (aclGrid.aclGrid.getRowUserObject(i) instanceof AccessList) {
                if (acl.getName().equals(((AccessList)aclGrid.aclGrid.getRowUserObject(i)).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Dialog callbacks for the Add ACL name prompt; FrameDialog only reports OK once pdmValidate
     * returns true.
     */
    class AclNameValidator implements Labelled {
        private AclIdPanel panel = null;

        public AclNameValidator() {
            panel = new AclIdPanel();
        }

        public boolean pdmValidate() {
            // A name that is empty or all spaces gets the same spaces message as a name with an
            // inner space.
            if (panel.aclIdField.getText().trim().length() == 0) {
                PromptDialog.displayMessage(panel, MessageStrings.spacesNotAllowedMessage(panel.aclIdField.getName()), 2);
                return false;
            }

            // The text is trimmed first, so any space found is inside the name; an index above 0
            // catches it.
            if (panel.aclIdField.getText().trim().indexOf(" ") > 0) {
                PromptDialog.displayMessage(panel, MessageStrings.spacesNotAllowedMessage(panel.aclIdField.getName()), 2);
                return false;
            }

            // Checked against the working copy, so names of ACLs added since prepare also count as
            // taken.
            if (aclConfig.hasName(panel.aclIdField.getText().trim())) {
                PromptDialog.displayMessage(panel, "ACL '" + panel.aclIdField.getText().trim() + "' already exists.", 2);
                return false;
            }

            return true;
        }

        public boolean pdmCancel() {
            return true;
        }

        public String pdmGetHelpURL() {
            return null;
        }

        public Panel getPanel() {
            return panel;
        }

        public String getAclName() {
            return panel.aclIdField.getText().trim();
        }

        public void clearName() {
            panel.aclIdField.setText("");
        }
    }
}
