/*
 * Shows each ACL as a highlighted header row followed by one row per entry, and keeps the grid and
 * the ACL objects in step when entries are moved, removed or hidden. Each row's user object tells
 * the row's kind: an AclEntryList marks a header and an AclEntry marks an entry, whose list is
 * found through getParent2. Button and grid events arrive in actionPerformed, which dispatches to
 * the row helpers or to the empty on... hooks and then always recomputes button states. The hooks,
 * addEntryRow and applyChanges do nothing here, so entry cell contents and the add and edit flows
 * come from subclasses.
 */
package com.cisco.pdm.gui.acl;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.UiConstants;
import com.cisco.pdm.gui.widgets.ExpandToggle;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import tea.set.SuperGrid;

/**
 * Grid panel listing each ACL as a header row followed by the rows of its
 * entries. The header row carries an expand toggle that shows or hides the
 * entry rows beneath it.
 */

public class AclListPanel implements Labelled, ActionListener, ItemListener {

  //-----------------------------------------------------------------------
  //
  //	Constants
  //
  //-----------------------------------------------------------------------
  public final static String MSG_NAME_EMPTY = "Access list name cannot be empty.";
  public final static String MSG_NAME_HAS_SPACES = "Access list name cannot contain spaces.";
  /**
   * {0} is the placeholder where the access list name goes.
   */
  public final static String MSG_NAME_EXISTS =
    "An entry with access list name {0} already exists.";
  public final static String MSG_NAME_BAD_CHAR = "ACL name cannot contain the character ?.";
  public final static String MSG_NEEDS_ENTRY = "ACL {0} must contain at least one ACE.";
  public final static String MSG_SIMILAR_RULE = "A similar rule already exists";
  //-----------------------------------------------------------------------
  //
  //	Subclasses
  //
  //-----------------------------------------------------------------------

  class AclNameDialog implements Labelled {

    /**
     * Created in the constructor, so it is never null while the dialog exists.
     */
    private AclIdPanel dialogPanel = null;

    public AclNameDialog() {
      dialogPanel = new AclIdPanel();
    }

    /**
     * Runs three checks in order on the trimmed name: empty, embedded space, then already on the
     * device. The first one that fails shows a message and returns false. Because the text is
     * trimmed first, indexOf(" ") > 0 catches only inner spaces, so " abc " passes the space check
     * and "a b" fails it.
     */
    public boolean pdmValidate() {
      if (dialogPanel.aclNameField.getText().trim().length() == 0) {
        PromptDialog.displayMessage(dialogPanel,
          MessageStrings.withDefaultMessage(dialogPanel.aclNameField.getName(), ""),
          2);
        return false;
      }

      if (dialogPanel.aclNameField.getText().trim().indexOf(" ") > 0) {
        PromptDialog.displayMessage(dialogPanel,
          MessageStrings.spacesNotAllowedMessage(dialogPanel.aclNameField.getName()),
          2);
        return false;
      }

      // Calls the outer aclExists, so the check is against the device's access-control config, not
      // the rows in the grid.
      if (aclExists(dialogPanel.aclNameField.getText().trim())) {
        PromptDialog.displayMessage(dialogPanel,
          "ACL " + dialogPanel.aclNameField.getText().trim() + " already exists.", 2);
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

    public java.awt.Panel getPanel() {
      return dialogPanel;
    }

    public String getAclName() {
      return dialogPanel.aclNameField.getText().trim();
    }

    public void clearName() {
      dialogPanel.aclNameField.setText("");
    }

  }

  //-----------------------------------------------------------------------
  //
  //	Data
  //
  //-----------------------------------------------------------------------
  protected AclEditorPanel editor = new AclEditorPanel();
  /**
   * Shares the editor's grid, so every row change here shows up in the editor panel.
   */
  protected SuperGrid grid = editor.aclGrid;
  protected AclNameDialog nameDialog;

  //-----------------------------------------------------------------------
  //
  //	Constants
  //
  //-----------------------------------------------------------------------
  // the ICON column contains the expand toggle button
  protected static int COL_ICON = 0;
  protected static int COL_NUMBER = 1;
  /**
   * Header rows write the ACL name in the same column that entry rows use for their number.
   */
  protected static int COL_NAME = COL_NUMBER;
  protected static int COL_CHECK = 0;
  /**
   * Number of columns the header name cell spans, passed to setSpanning in addAclRow.
   */
  protected static int SPAN_COUNT = 2;

  private static final int MODE_NONE = 0;
  private static final int MODE_ADD = 1;
  private static final int MODE_EDIT = 2;

  /**
   * Light yellow background that marks header rows.
   */
  private static Color ROW_BACKGROUND = new Color(0xFF, 0xFF, 0xE1);

  //-----------------------------------------------------------------------
  //
  //	Constructor
  //
  //-----------------------------------------------------------------------

  public AclListPanel() {
    // Listeners are attached before the onInit hook runs, so a subclass's onInit already sees
    // wired buttons.
    registerListeners();
    onInit();
  }

  protected void onInit() {
  }

  public void onShow() {
  }

  private void registerListeners() {
    editor.addAclButton.addActionListener(this);
    editor.addAceButton.addActionListener(this);
    editor.editAceButton.addActionListener(this);
    editor.deleteButton.addActionListener(this);
    editor.moveUpButton.addActionListener(this);
    editor.moveDownButton.addActionListener(this);

    grid.addActionListener(this);
    grid.addItemListener(this);
  }

  protected void insertBlankRow(int where) {
    grid.insertRow(where, 1);
    grid.setGap(where, -99, com.cisco.pdm.pdmdata.UiConstants.DEFAULT_GAP);
  }

  /**
   * Inserts the header at row and each entry below it, and returns the index just past the last
   * inserted row. Example: row 3 with two entries puts the header at 3 and entries at 4 and 5, and
   * returns 6, so calls can be chained to lay out the next ACL.
   */
  protected int addAclWithEntries(AclEntryList acl, int row) {
    int header = row;

    insertBlankRow(row);
    addAclRow(acl, row++);

    if (acl != null) {
      Enumeration entries = acl.aces();
      while (entries.hasMoreElements()) {
        AclEntry ace = (AclEntry) entries.nextElement();
        insertBlankRow(row);
        addEntryRow(ace, row++);
      }
    }

    return row;
  }

  protected void addEntryRow(AclEntry ace, int row) {
  }

  /**
   * Only an ACL with entries gets an expand toggle; an empty one gets blank text and no cell
   * component. The toggle's tag is the ACL itself, which actionPerformed reads to know which rows
   * to show or hide.
   */
  protected void addAclRow(AclEntryList acl, int row) {
    if (acl.countAces() > 0) {
      ExpandToggle eToggle = new ExpandToggle();
      eToggle.setTag(acl);
      eToggle.addActionListener(this);
      grid.setCell(row, COL_ICON, eToggle);
    } else {
      grid.setObject(row, COL_ICON, "  ");
      grid.setCell(row, COL_ICON, null);
    }

    grid.setSpanning(row, COL_NAME, 1, SPAN_COUNT);
    String name = acl.getName();

    grid.setRowColor(row, ROW_BACKGROUND);
    grid.setCellTextAndImage(row, COL_NAME, name, null);
    // Storing the ACL as the row object is what marks this row as a header for every lookup in
    // this class.
    grid.setRowUserObject(row, acl);

    fitRowHeight(row);
  }

  /**
   * Returns null for row -1. For a header row it returns the ACL itself, and for an entry row the
   * entry's parent list.
   */
  protected AclEntryList getAclAt(int row) {
    AclEntryList acl = null;
    ValidatorBase v;

    if (row >= 0) {
      v = (ValidatorBase) grid.getRowUserObject(row);
      if (v instanceof AclEntryList) {
        acl = (AclEntryList) v;
      } else {
        acl = (AclEntryList) v.getParent2();
      }
    }

    return acl;
  }

  public String getSelectedAclName() {
    AclEntryList acl = getAclAt(grid.getSelectedRow());
    if (acl != null) {
      return acl.getName();
    } else {
      return "";
    }
  }

  public void selectAclByName(String name) {
    int aclRow = findAclRowByName(name);
    if (aclRow >= 0) {
      grid.selectRow(aclRow);
    }
    return;
  }

  public void selectAcl(AclEntryList acl) {
    int aclRow = findAclRow(acl);
    if (aclRow >= 0) {
      grid.selectRow(aclRow);
    }
    return;
  }

  public void setNameText(String name) {
    editor.descriptionLabel.setText(name);
    return;
  }

  /**
   * Returns the first header whose name matches exactly, or -1 when nothing matches or the name is
   * null or empty.
   */
  protected int findAclRowByName(String name) {
    if (name == null || name.equals("")) {
      return -1;
    }

    for (int i = 0; i < grid.getRowCount(); i++) {
      if (grid.getRowUserObject(i) instanceof AclEntryList) {
        if (name.equals(((AclEntryList) grid.getRowUserObject(i)).getName())) {
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Matches by name rather than by object identity, so a different AclEntryList object with the
   * same name is found too.
   */
  protected int findAclRow(AclEntryList acl) {
    for (int i = 0; i < grid.getRowCount(); i++) {
      if (grid.getRowUserObject(i) instanceof AclEntryList) {
        if (acl.getName().equals(((AclEntryList) grid.getRowUserObject(i)).getName())) {
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Returns the index of the next header after row, or the row count when no header follows.
   * Example: with headers at 0 and 4, nextAclRow(1) is 4, and from row 5 in a 7-row grid the
   * result is 7.
   */
  protected int nextAclRow(int row) {
    ValidatorBase v;
    int rowCount;
    int next = row + 1;

    rowCount = grid.getRowCount();
    while (next < rowCount) {
      v = (ValidatorBase) grid.getRowUserObject(next);
      if (v instanceof AclEntryList) {
        break;
      }
      next++;
    }

    return next;
  }

  /**
   * The row height is the tallest preferred cell height in the row, at least 1, plus the default
   * gap's top and bottom insets.
   */
  protected void fitRowHeight(int row) {
    int maxHeight = 1;
    int colCount = grid.getColCount();
    int rowHeight;
    java.awt.Dimension csize;

    for (int icol = 0; icol < colCount; icol++) {
      csize = grid.getPreferredSize(row, icol);
      if (csize.height > maxHeight) {
        maxHeight = csize.height;
      }
    }
    rowHeight = maxHeight + (com.cisco.pdm.pdmdata.UiConstants.DEFAULT_GAP.top + com.cisco.pdm.pdmdata.UiConstants.DEFAULT_GAP.bottom);
    grid.setRowHeight(row, rowHeight);
  }

  /**
   * Add ACL is always enabled, and Add entry and Delete need any selection. Edit and move apply
   * only to entry rows. Move up needs an entry directly above, so the first entry of an ACL (with
   * its header above) cannot move up. Move down needs an entry directly below, so the last entry
   * before the next header or the grid end cannot move down.
   */
  protected void updateButtonStates() {
    int selectedRow;
    Object v = null;

    selectedRow = grid.getSelectedRow();

    editor.addAclButton.setEnabled(true);
    if (selectedRow < 0) {
      editor.addAceButton.setEnabled(false);
      editor.deleteButton.setEnabled(false);
    } else {
      editor.addAceButton.setEnabled(true);
      editor.deleteButton.setEnabled(true);
    }

    if (selectedRow >= 0) {
      v = grid.getRowUserObject(selectedRow);
    }

    // move buttons/edit buttons are only valid with entries
    if (v instanceof AclEntry) {
      editor.editAceButton.setEnabled(true);
      if (selectedRow > 0) {
        if (grid.getRowUserObject(selectedRow - 1) instanceof AclEntry) {
          editor.moveUpButton.setEnabled(true);
        } else {
          editor.moveUpButton.setEnabled(false);
        }
      } else {
        editor.moveUpButton.setEnabled(false);
      }

      if (selectedRow >= 0 && selectedRow + 1 < grid.getRowCount() &&
        (grid.getRowUserObject(selectedRow + 1) instanceof AclEntry)) {
        editor.moveDownButton.setEnabled(true);
      } else {
        editor.moveDownButton.setEnabled(false);
      }
    } else {
      editor.moveDownButton.setEnabled(false);
      editor.moveUpButton.setEnabled(false);
      editor.editAceButton.setEnabled(false);
    }
  }

  /**
   * Finds the header that is this very object (==), then shows or hides every following row until
   * the next header. Repainting is turned off during the loop and done once at the end.
   */
  private void setEntriesVisible(AclEntryList acl, boolean visible) {
    grid.setAutoRepaint(false);

    boolean entriesMode = false;
    int rowCount = grid.getRowCount();
    ValidatorBase v;

    for (int i = 0; i < rowCount; i++) {
      v = (ValidatorBase) grid.getRowUserObject(i);
      if (entriesMode) {
        if (v instanceof AclEntryList) {
          break;
        }
        grid.showRow(i, visible);
      } else if ((v instanceof AclEntryList) && (v == acl)) {
        entriesMode = true;
      }
    }

    grid.repaint();
    grid.setAutoRepaint(true);
  }

  /**
   * The model is reordered first, then the two grid rows are rewritten swapped. The row above is
   * read before anything is overwritten, and the moved entry is held in a local, so neither value
   * is lost. The selection follows the moved entry.
   */
  protected void moveEntryUp(int row) {
    if (row <= 0) {
      return;
    }
    if (grid.getRowUserObject(row - 1) instanceof AclEntry) {
      AclEntryList acl = getAclAt(row);
      AclEntry entry = (AclEntry) grid.getRowUserObject(row);
      acl.moveAceUp(entry);

      grid.setAutoRepaint(false);
      addEntryRow((AclEntry) grid.getRowUserObject(row - 1), row);
      addEntryRow(entry, row - 1);
      grid.selectRow(row - 1);
      grid.repaint();
      grid.setAutoRepaint(true);
    }
  }

  /**
   * Mirrors moveEntryUp, but only when the next row is an entry of the same block.
   */
  protected void moveEntryDown(int row) {
    if (row >= 0 && row + 1 < grid.getRowCount() &&
      (grid.getRowUserObject(row + 1) instanceof AclEntry)) {
      AclEntryList acl = getAclAt(row);
      AclEntry entry = (AclEntry) grid.getRowUserObject(row);
      acl.moveAceDown(entry);

      grid.setAutoRepaint(false);
      addEntryRow((AclEntry) grid.getRowUserObject(row + 1), row);
      addEntryRow(entry, row + 1);
      grid.selectRow(row + 1);
      grid.repaint();
      grid.setAutoRepaint(true);
    }
  }

  /**
   * Returns true when row is -1 or the device reports no users of the ACL. Otherwise it lists each
   * using configuration's name, one per line, in a message and returns false. The row must be a
   * header row, because its object is cast to AclEntryList.
   */
  protected boolean canDeleteAcl(int row) {
    if (row >= 0) {
      // if there are any dependency on this, can't delete it
      AclEntryList aclToDelete = (AclEntryList) grid.getRowUserObject(row);
      Vector usageList = new Vector();
      AppContext.getDevice().findObjectUsage(1,
          aclToDelete.getName(), usageList);
      if (usageList.size() > 0) {
        StringBuffer msg = new StringBuffer("ACL " + aclToDelete.getName());
        msg.append(" cannot be deleted because it is used by the following configurations:\n");
        for (int i = 0; i < usageList.size(); i++) {
          msg.append(((com.cisco.dmcommon.data.ObjectUsage) usageList.get(i)).getUsageName());
          msg.append('\n');
        }
        PromptDialog.displayMessage(editor, msg.toString(), 2);
        return false;
      }
    }
    return true;
  }

  /**
   * Removes the header and then each following row until a header slides into the same index, so
   * only this ACL's block goes. Example: rows [H0, E, E, H1] with selectedRow 0 remove three rows
   * and stop when H1 reaches index 0.
   */
  protected void removeAclAt(int selectedRow) {
    grid.setAutoRepaint(false);
    if (selectedRow != -1) {
      int rowCount = grid.getRowCount();
      for (int i = selectedRow; i < rowCount; i++) {
        grid.removeRow(selectedRow, 1);
        if (grid.getRowUserObject(selectedRow) instanceof AclEntryList) {
          break;
        }
      }

      int newRowCount = grid.getRowCount();

      if (newRowCount > 0) {
        // If the removed block was at the end, the selection steps back onto the new last row.
        // When no rows remain, the grid is emptied and disabled instead.
        if (selectedRow > 0 && (selectedRow == newRowCount)) {
          selectedRow--;
        }
        grid.selectRow(selectedRow);
      } else {
        grid.setRowCount(0);
        grid.enable(false);
      }
    }

    grid.repaint();
    grid.setAutoRepaint(true);
  }

  /**
   * Removes the entry from its ACL and then drops the grid row. If the ACL becomes empty, the
   * removed entry was its only one, so its header is at row-1. That header is rebuilt so that it
   * loses its expand toggle.
   */
  protected void removeEntry(int row) {
    if (row == -1) {
      return;
    }
    AclEntryList acl = getAclAt(row);
    AclEntry entry = (AclEntry) grid.getRowUserObject(row);
    acl.removeAce(entry);
    removeRowAt(row);
    if (acl.countAces() == 0) {
      grid.removeRow(row-1, 1);
      insertBlankRow(row-1);
      addAclRow(acl, row-1);
      grid.selectRow(row-1);
    } else if (acl.countAces() > 0){
      int aclRow = findAclRow(acl);
      // The rows after the header are renumbered from 1 so that the numbers stay continuous after
      // the gap.
      numberEntries(aclRow+1, acl.countAces());
    }
  }

  /**
   * Writes 1..count into the number column of rows startingRow to startingRow+count-1. The caller
   * must pass a count that does not run into the next header.
   */
  private void numberEntries(int startingRow, int count) {
    int endingRow = startingRow + count;

    int number = 1;
    for (int i = startingRow; i < endingRow; i++) {
      grid.setAlignment(i, COL_NUMBER, 10);
      grid.setCellTextAndImage(i, COL_NUMBER, String.valueOf(number++), null);
    }
  }

  /**
   * Does nothing for -1. After removal it keeps a selection: the same index, or the new last row
   * if the removed row was the last one.
   */
  protected void removeRowAt(int selectedRow) {
    if (selectedRow == -1) {
      return;
    }

    grid.removeRow(selectedRow, 1);

    int rowCount = grid.getRowCount();

    if (rowCount > 0) {
      if (selectedRow > 0 && (selectedRow == rowCount)) {
        selectedRow--;
      }
      grid.selectRow(selectedRow);
    }

    return;
  }

  protected void onAddAcl() {
  }

  protected void onEditAcl() {
  }

  protected void onEntryAction() {
  }

  //-----------------------------------------------------------------------
  //
  //	Listeners
  //
  //-----------------------------------------------------------------------

  public void actionPerformed(ActionEvent ev) {

    // selectedRow is read once before dispatch, so the delete and move branches act on the row
    // that was selected when the event came in.
    Object source = ev.getSource();
    int selectedRow = grid.getSelectedRow();

    if (source instanceof com.cisco.pdm.gui.widgets.ExpandToggle ) {
      ExpandToggle eToggle = (ExpandToggle) source;
      // The toggle's tag is the ACL set in addAclRow, and its open state decides whether the entry
      // rows are shown.
      setEntriesVisible((AclEntryList)eToggle.getTag(), eToggle.isOpen());
    }
    else if (source instanceof SuperGrid) {
      // A grid action on an entry row goes to the same hook as the Edit button; on a header row it
      // does nothing more.
      grid.selectRow(grid.getSelectedRow());
      Object v = grid.getRowUserObject(grid.getSelectedRow());
      if ( v instanceof AclEntry ) {
        onEntryAction();
      }
    } else if (source == editor.addAclButton) {
      onAddAcl();
    } else if (source == editor.addAceButton) {
      // The Add entry button goes to the onEditAcl hook.
      onEditAcl();
    } else if (source == editor.editAceButton) {
      onEntryAction();
    } else if (source == editor.deleteButton) {
      if (selectedRow != -1 ) {
        // A header row only goes through the usage check here; entry rows are removed directly.
        if (grid.getRowUserObject(selectedRow) instanceof AclEntryList) {
          canDeleteAcl(selectedRow);
        }
        else {
          removeEntry(selectedRow);
        }
      }
    } else if (source == editor.moveUpButton) {
      if (selectedRow != -1 && grid.getRowUserObject(selectedRow) instanceof AclEntry) {
        moveEntryUp(selectedRow);
      }
    } else if (source == editor.moveDownButton) {
      if (selectedRow != -1 && grid.getRowUserObject(selectedRow) instanceof AclEntry) {
        moveEntryDown(selectedRow);
      }
    }

    // Runs after every event, so button states always match the selection that results from it.
    updateButtonStates();
  }

  public void itemStateChanged(ItemEvent ev) {
  }

  //-----------------------------------------------------------------------
  //
  //	Implementation of Labelled
  //
  //-----------------------------------------------------------------------

  public Component getComponent() {
    return editor;
  }

  /**
   * Always reports success after handing off to the applyChanges hook.
   */
  public boolean pdmValidate() {
    applyChanges();
    return true;
  }

  protected void applyChanges() {
  }

  public boolean pdmCancel() {
    return true;
  }

  public String pdmGetHelpURL() {
    return "";
  }

  /**
   * Checks the device's access-control config, so names present only in the grid are not counted.
   */
  protected boolean aclExists(String aclName) {
    return AppContext.getDevice().getAccessControlConfig().hasName(aclName);
  }
}
