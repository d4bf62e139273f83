/*
 * Connects the shared tree panel to the device's PIM settings, with three checkbox choices: the
 * shortest path option, all groups, or only groups listed in a standard access list. prepare reads
 * the PIM config into the checkboxes and table. The buttons open a multicast group dialog whose
 * accepted entries are written both into that access list and into the table. reset writes the
 * choices back into the config. Table rows mirror the list's entries in order, and each change
 * turns the primary button on so it can be applied.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.acl.AccessList;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.acl.StandardAce;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;
import com.cisco.pdm.pdmdata.multicast.PimConfig;

import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

public class SptAclController extends ChangeApplier implements ActionListener, ItemListener {
    private SharedTreePanel panel = null;
    private MulticastGroupForm form = null;
    private MulticastGroupDialog dialog = null;
    /**
     * Modes for applyEntryChange; MOVE is the mode the Insert Before button uses, and it puts the
     * new entry before the selected one.
     */
    public static final int ADD = 0, EDIT = 1, INSERT_AFTER = 2, MOVE = 3;
    /**
     * Table columns; the column 1 cell also carries the AclEntry itself, which cellValue hands
     * back.
     */
    private	static final int		COLUMN_0 = 0;
    private static final int		COLUMN_1 = 1;
    private static final int		COLUMN_2 = 2;
    /**
     * Base name passed to createUniqueEntry when the group list is first created; the name
     * actually stored is whatever the created list reports.
     */
    private static final String ACL_NAME = "PIM_SPT_ACL";

    public SptAclController(BasePanel2 parent) {
        super(parent);

        this.panel = new SharedTreePanel();

        addListeners();
    }
    private void addListeners() {
      this.panel.addButton.addActionListener(this);
      this.panel.editButton.addActionListener(this);
      this.panel.insertAfterButton.addActionListener(this);
      this.panel.insertBeforeButton.addActionListener(this);
      this.panel.deleteButton.addActionListener(this);
      this.panel.groupTable.addItemListener(this);
      this.panel.allGroupsCheckbox.addItemListener(this);
      this.panel.specifiedGroupsCheckbox.addItemListener(this);
      this.panel.shortestPathCheckbox.addItemListener(this);

      this.panel.groupTable.forwardButtonEvents(this.panel.editButton);
    }
    /**
     * With specified groups on and no row selected, only Add is enabled, because edit, insert and
     * delete all need a selected entry. With it off, every button is disabled, the selection is
     * dropped and rows are drawn in the inactive text colour, although the table itself stays
     * enabled.
     */
    private void updateEnabled() {
        if (this.panel.specifiedGroupsCheckbox.getState()) {
            this.panel.groupTable.setEnabled(true);
            try {this.panel.groupTable.setCellForeground(SystemColor.textText);
            } catch (PropertyVetoException e) {e.printStackTrace();}
            if (this.panel.groupTable.getSelectedRow() < 0) {;
                this.panel.addButton.setEnabled(true);
                this.panel.editButton.setEnabled(false);
                this.panel.insertAfterButton.setEnabled(false);
                this.panel.insertBeforeButton.setEnabled(false);
                this.panel.deleteButton.setEnabled(false);
            } else {
                this.panel.deleteButton.enable(true);
                this.panel.insertAfterButton.enable(true);
                this.panel.insertBeforeButton.enable(true);
                this.panel.editButton.enable(true);
                this.panel.addButton.enable(true);
            }
        } else {
            this.panel.groupTable.setEnabled(true);
            try {this.panel.groupTable.setCellForeground(SystemColor.textInactiveText);
            } catch (PropertyVetoException e) {e.printStackTrace();}
            this.panel.groupTable.deselectAll();
            this.panel.addButton.setEnabled(false);
            this.panel.editButton.setEnabled(false);
            this.panel.insertAfterButton.setEnabled(false);
            this.panel.insertBeforeButton.setEnabled(false);
            this.panel.deleteButton.setEnabled(false);
        }
    }
    private void applyEntryChange(int mode)      {
        String       dialogLabel = "Multicast Group";
        AccessList   acl = null;
        FirewallConfig config = AppContext.getDevice();
        StandardAce     entry = null;
        StandardAce     newEntry = null;
        AclEntry        next = null;
        int            insertAt = -1;

        // For every mode except ADD the selected row supplies the reference entry. updateEnabled
        // only enables those buttons while a row is selected, so insertAt is then at least 0.
        insertAt = this.panel.groupTable.getSelectedRow();
        if (mode != ADD)
            entry = (StandardAce) this.panel.groupTable.cellValue(insertAt, COLUMN_1);

        String aclName = AppContext.getDevice()
            .getPoolConfig().getPimComponent().getSptGroupList();
        // An empty group list name means no list yet, leaving acl null, and the dialog then has no
        // list to check for duplicates.
        if (aclName.compareTo("") != 0) {
            acl = (AccessList) AppContext.getDevice().getAccessControlConfig().findEntry(aclName);
        }

        // Form and dialog are built on first use and reused afterwards; each later call only
        // reloads the same form.
        if (null == this.dialog) {
            this.form = new MulticastGroupForm();
            this.dialog = new MulticastGroupDialog(this.form);
        }

        if (mode == EDIT)
            this.dialog.load(acl, entry);
        else
            this.dialog.load(acl, null);

        // Nothing changes unless the dialog returns OK. An edit that leaves the entry equal
        // returns early as well, leaving the primary button as it was.
        if (FrameDialog.showDefaultDialogNoParentNoHelp(dialogLabel, this.form, this.dialog) == FrameDialog.RESULT_OK) {
            newEntry = this.dialog.getEntry();
            if ((mode == EDIT) && (entry.equals(newEntry)))
                return;

            // Create the group list ACL on first use
            if (null == acl) {
                // The list is created on the first accepted entry and its name stored as the group
                // list, so later lookups by name find it.
                acl = (AccessList) config.getAccessControlConfig().createUniqueEntry(
                        ACL_NAME, AclManager.TYPE_STANDARD);
                AppContext.getDevice().getPoolConfig().getPimComponent()
                	.setSptGroupList(acl.getName());
               acl.getName();
            }

            // Add or Insert ACL before/after
            switch (mode) {
                // ADD appends to the list and targets the row after the last one, so the shift
                // loop does nothing and the entry lands in a new row.
                case ADD:
                    acl.addChild(newEntry);
                    insertAt = this.panel.groupTable.getRowCount();
                    break;
                // EDIT inserts the new entry right after the old one before removing the old, so
                // it keeps the old position. The old table row is removed and insertAt stays on
                // that row.
                case EDIT:
                    acl.insertAfter(newEntry, entry);
                    acl.removeAce(entry);
                    this.panel.groupTable.removeRow(insertAt);
                    break;
                case INSERT_AFTER:
                    acl.insertAfter(newEntry, entry);
                    insertAt += 1;
                    break;
                // MOVE places the entry before the selected one, so insertAt stays on the selected
                // row and that row moves down.
                case MOVE:
                    acl.insertBefore(newEntry, entry);
                    break;
            }

            // Shift the following rows down by one, starting at the insert position
            AclEntry   temp = null;
            // Each pass writes the carried entry into the row and picks up the entry that was
            // there; after the loop the last carried entry goes into a new row. Example with rows
            // A, B, C, B selected and INSERT_AFTER: insertAt is 2, N goes into row 2, C is
            // carried, and C lands in row 3, giving A, B, N, C.
            next = newEntry;
            for (int row = insertAt; row < this.panel.groupTable.getRowCount(); ++row) {
                temp = (AclEntry) this.panel.groupTable.cellValue(row, COLUMN_1);
                addRow(row, next);
                next = temp;
            }

            addRow(this.panel.groupTable.getRowCount(), next);
            // addRow selects every row it writes, so the new entry's row is selected again here.
            this.panel.groupTable.selectRow(insertAt);//reselect the selected row

            // Let save button on so this can be saved.
            getPrimaryButton().setEnabled(true);
        }
    }
    /**
     * Removes the selected row from the table, then removes its entry from the group list found by
     * name. With no selection nothing is removed, but the primary button is still turned on.
     */
    private void deleteEntry() {
        int		index = this.panel.groupTable.getSelectedRow();
        if (index >= 0) {
            AclEntry    entry = (AclEntry) this.panel.groupTable.cellValue(index, COLUMN_1);

            this.panel.groupTable.removeRow(index);
            if (this.panel.groupTable.getRowCount() > 0) {
               // Keeps the same index selected, or the one before it when the last row was
               // removed: with 3 rows and index 2 deleted, 2 rows remain and row 1 is selected.
               this.panel.groupTable.selectRow((index == this.panel.groupTable.getRowCount()) ? index - 1 : index);
            }

            String aclName = AppContext.getDevice()
                .getPoolConfig().getPimComponent().getSptGroupList();
            if (aclName.compareTo("") != 0) {
                AclEntryList acl = AppContext.getDevice().getAccessControlConfig().findEntry(aclName);
                if (null != acl) {
                    acl.removeAce(entry);
                }
            }
        }

        // Turn Primary button on so changes can be applied.
        getPrimaryButton().setEnabled(true);
   }
   /**
    * Fills one row from the array MulticastRouting.describeAccessRule returns, read by column
    * index. Only column 1 stores the entry as the cell's value, and the row ends up selected.
    */
   private void    addRow(int index, AclEntry entry) {
		String[] entryStrings = MulticastRouting.describeAccessRule(entry);

		this.panel.groupTable.setCell(index, COLUMN_1, entryStrings[COLUMN_1], entry);
		this.panel.groupTable.setCell(index, COLUMN_2, (Object) entryStrings[COLUMN_2]);
		this.panel.groupTable.setCell(index, COLUMN_0, (Object) entryStrings[COLUMN_0]);

		this.panel.groupTable.selectRow(index);
   }
   /**
    * The threshold infinity flag is set to the opposite of the shortest path checkbox. The group
    * list is emptied and its name cleared when specified groups is off, or just its name cleared
    * when the list is missing or empty. It may then offer to turn multicast routing on.
    */
   public  void    reset() {
      String      aclName;

      PimConfig pimConfig = AppContext.getDevice().
          getPoolConfig().getPimComponent();

      pimConfig.setSptThresholdInfinity(!this.panel.shortestPathCheckbox.getState());
      aclName = pimConfig.getSptGroupList();

      if (!this.panel.specifiedGroupsCheckbox.getState()) {
          //if specified groups is not checked, clear the acl
          if (aclName.compareTo("") != 0) {
              AclEntryList acl = AppContext.getDevice().getAccessControlConfig().findEntry(aclName);
              if (null != acl) {
                  // The count is taken once and index 0 is removed that many times, because each
                  // removal shifts the remaining entries down.
                  int num = acl.countAces();
                  for (int i=0; i<num; i++)
                      acl.removeAt(0);
              }
          }

		  pimConfig.setSptGroupList("");
      } else {
          //if specified groups is checked, make sure that the acl contain something
          if (aclName.compareTo("") != 0) {
              AclEntryList acl = AppContext.getDevice().getAccessControlConfig().findEntry(aclName);
              // With specified groups on, a name whose list is missing or has no entries is
              // cleared, so the config never keeps an empty group list.
              if (null == acl || acl.countAces() == 0) {
                  //reset acl name
                  pimConfig.setSptGroupList("");
              }
          }
      }

      //if join shortest path is unchecked, call warning if multicast routing not enable
      if (!this.panel.shortestPathCheckbox.getState() &&
        !AppContext.getDevice().getPoolConfig().isMulticastRouting())
            if (FrameDialog.showLevelMessageWithCheckbox(
                    CliContext.getFrame(),
                    "Warning",
                    MessageStrings.multicastRoutingNotEnabledMessage,
                    0,
                    "Yes", "No", null, null, null, false) == FrameDialog.RESULT_OK) {
                // set multicast routing enable
                AppContext.getDevice().getPoolConfig().setMulticastRouting(true);
            }
   }
   /**
    * Clears the table first so rows are not duplicated. A finite threshold checks the shortest
    * path box; otherwise an empty group list checks all groups, and a named one checks specified
    * groups and loads its entries. Focus goes to the control used next, and updateEnabled runs
    * last so the buttons match the new state.
    */
   public  void    prepare() {
      this.panel.groupTable.setRowCount(0);

      PimConfig      pimConfig = AppContext.getDevice()
						  .getPoolConfig().getPimComponent();

      if (!pimConfig.isSptThresholdInfinity()) {
          this.panel.shortestPathCheckbox.setState(true);
          this.panel.shortestPathCheckbox.requestFocus();
      } else {
         if (pimConfig.getSptGroupList().compareTo("") == 0) {
             this.panel.allGroupsCheckbox.setState(true);
             this.panel.allGroupsCheckbox.requestFocus();
         } else {
            this.panel.specifiedGroupsCheckbox.setState(true);
            loadEntries();
            if (this.panel.groupTable.getRowCount() > 0)
                this.panel.insertBeforeButton.requestFocus();
            else
                this.panel.addButton.requestFocus();
         }
      }

      updateEnabled();
   }
   /**
    * Only called from prepare with a non-empty group list name; a name with no matching list
    * leaves the table empty.
    */
   private void    loadEntries() {
      String      aclName;
      aclName = AppContext.getDevice()
          .getPoolConfig().getPimComponent().getSptGroupList();
      AclEntryList acl = AppContext.getDevice().getAccessControlConfig().findEntry(aclName);

      if (null != acl) {
         for (int i=0; i<acl.countAces(); i++) {
            addRow(i, acl.getAce(i));
         }
      }

      // addRow leaves the last written row selected, so row 0 is selected again here.
      if (this.panel.groupTable.getRowCount() > 0)	this.panel.groupTable.selectRow(0);
   }
   public Panel            getView() {return this.panel;}
   /**
    * Returns false after showing a message when specified groups is on but the table has no rows,
    * and true otherwise.
    */
   public boolean         isBusy() {
      if (this.panel.specifiedGroupsCheckbox.getState() &&
      	(this.panel.groupTable.getRowCount() <= 0)) {
   	PromptDialog.displayMessage(
         				this,
         				"To configure the selected option at least one "+
         				"Multicast Group entry must be specified.",
         				2);
         	return false;
      } else return true;
   }
   /**
    * For the three checkboxes it selects the first row when specified groups is on, or drops the
    * selection otherwise, and turns the primary button on. For every source, including table
    * selection, it then refreshes which buttons are enabled.
    */
   public void itemStateChanged(ItemEvent ie) {
    Object             source = ie.getSource();
    if ((source == this.panel.allGroupsCheckbox) || (source == this.panel.shortestPathCheckbox) ||
    	(source == this.panel.specifiedGroupsCheckbox)) {
           if (this.panel.specifiedGroupsCheckbox.getState()) {
			if (this.panel.groupTable.getRowCount() > 0)
                this.panel.groupTable.selectRow(0);
            } else this.panel.groupTable.deselectAll();
            // Turn Primary button on so changes can be applied.
            getPrimaryButton().setEnabled(true);
    }
    updateEnabled();
}
   /**
    * Dispatches by event source, with the Insert Before button mapped to MOVE; updateEnabled runs
    * after every action so the buttons follow the new selection.
    */
   public void actionPerformed(ActionEvent ae) {
      Object    source = ae.getSource();
      if (source == this.panel.addButton)
         applyEntryChange(ADD);
      else if (source == this.panel.editButton)
         applyEntryChange(EDIT);
      else if (source == this.panel.insertAfterButton)
         applyEntryChange(INSERT_AFTER);
      else if (source == this.panel.insertBeforeButton)
         applyEntryChange(MOVE);
      else if (source == this.panel.deleteButton)
         deleteEntry();
      updateEnabled();
   }
}
