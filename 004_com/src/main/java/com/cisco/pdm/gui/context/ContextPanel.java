/*
 * Shows the device's security contexts in a five-column grid and lets the user add, edit or delete
 * them, writing each change into the shared SystemConf from AppContext. prepare() fills the grid
 * from the device's context collection. Button and grid events then route through actionPerformed
 * to the add, edit and delete handlers. Add and edit open a ContextEditor dialog whose result goes
 * to updateContext. Delete asks for confirmation first, may queue the context's config file for
 * deletion, and removes the row. After a change, the optional SecurityContextsPanel2 listener is
 * told about the added or removed context name, and the primary button is enabled.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.context.ContextConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

import tea.set.ActionObjectEvent;

public class ContextPanel extends ChangeApplier implements ActionListener, ItemListener {

  /**
   * Instance fields initialize after the class's static initializers have run, so nextConstant has
   * already been bumped once per COL_ constant and this reads 5, matching the lengths of
   * columnWidths and columnHeaders.
   */
  private final int columnCount = nextConstant;
  private ContextPanelLayout view = null;
  private BasePanel2 owner = new BasePanel2();
  /**
   * Counter that hands out consecutive column indexes, 0 to 4, in the order the COL_ constants are
   * declared; adding a column means adding a constant here and an entry to both arrays below.
   */
  static int nextConstant = 0;
  public static final int COL_CONTEXT = nextConstant++;
  public static final int COL_INTERFACES = nextConstant++;
  public static final int COL_CONFIG_URL = nextConstant++;
  public static final int COL_GROUP = nextConstant++;
  public static final int COL_DESCRIPTION = nextConstant++;
  /**
   * Row index the grid reports when nothing is selected; getSelectedContext compares against it.
   */
  public static final int NONE = -1;
  private String currentContextName = null;
  private FontMetrics fontMetrics;

  /**
   * Indexed by the COL_ constants, so the order of entries must match their declaration order.
   */
  static final int[] columnWidths = {100, 275, 150, 50, 250};
  static final String[] columnHeaders = {"Context", "Interfaces", "Config URL", "Group", "Description"};

  private SecurityContextsPanel2 listener;

  /**
   * Deferred mode is set before the view is built; addListeners then needs the view to exist.
   */
  public ContextPanel(BasePanel2 owner) {
    super(owner);
    setDeferred(true);
    view = new ContextPanelLayout();
    addListeners();
  }

  protected void addListeners() {
    setupTable();
    view.addButton.addActionListener(this);
    view.editButton.addActionListener(this);
    view.deleteButton.addActionListener(this);
    view.contextGrid.addItemListener(this);
    // Sorts the name column with a version-style comparator when the header is clicked.
    view.contextGrid.setComparer(COL_CONTEXT, com.cisco.dmcommon.util.ComponentUtils.versionComparator);
  }

  void setupTable() {
    view.contextGrid.setColCount(columnCount);
    view.contextGrid.addActionListener(this);
    view.contextGrid.setAbsolute(3);
    view.contextGrid.setResizable(1);
    view.contextGrid.setReorderable(0);
    view.contextGrid.setRowSelectable(true);
    view.contextGrid.setAutoWrap(true);
    view.contextGrid.setHeaderSort(true);

    for (int i = 0; i < columnCount; i++) {
      view.contextGrid.setColWidth(i, columnWidths[i]);
      // Alignment is applied with row -1 for every column.
      view.contextGrid.setAlignment(-1, i, 18);
      view.contextGrid.setColHeader(i, columnHeaders[i]);
    }
  }

  public void setListener(SecurityContextsPanel2 listener) {
    this.listener = listener;
  }

  public Panel getView() {
    return view;
  }

  public void reset() {
  }

  /**
   * Rebuilds every row from the device's current contexts and clears any config-file deletions
   * queued earlier, so a fresh pass starts with no pending file removals.
   */
  @SuppressWarnings("unchecked")
  public void prepare() {
    SystemConf firewall = AppContext.getSystemDevice();
    firewall.clearPendingDeletes();

    HashCollection contextList = firewall.getContexts();
    view.contextGrid.setRowCount(contextList.size());

    Enumeration enumeration = contextList.keyEnumerator();
    int deltaPos = 0;
    int i = 0;
    while (enumeration.hasMoreElements()) {
      String key = (String) enumeration.nextElement();
      ContextConfig context = (ContextConfig) contextList.get(key);
      // Name matching ignores case; with no match, deltaPos stays 0 and the first row is selected.
      if (currentContextName != null && context.getContextName().equalsIgnoreCase(currentContextName)) {
        deltaPos = i;
      }
      populateRow(context, i++);
    }

    // Guards the selection so an empty context list selects nothing.
    if (view.contextGrid.getRowCount() > deltaPos) {
      view.contextGrid.selectRow(deltaPos);
    }

    updateButtons();
    // force the primary button to be disabled
    getPrimaryButton().setEnabled(false);
    view.addButton.requestFocus();
  }

  protected void refreshRow(Object obj, int row) {
    if (!(obj instanceof ContextConfig)) {
      return;
    }
    populateRow((ContextConfig) obj, row);
  }

  /**
   * Stores the ContextConfig as the row's user object, which getSelectedContext later reads back,
   * then sizes the row from the newline count of the interface summary.
   */
  protected void populateRow(ContextConfig context, int row) {
    view.contextGrid.setRowUserObject(row, context);
    view.contextGrid.setObject(row, COL_CONTEXT, context.getContextName());
    view.contextGrid.setObject(row, COL_INTERFACES, context.getInterfaceSummary());
    view.contextGrid.setObject(row, COL_CONFIG_URL, context.getMaskedConfigUrl());
    view.contextGrid.setObject(row, COL_GROUP, context.getFailoverGroup());
    view.contextGrid.setObject(row, COL_DESCRIPTION, context.getDescription());

    // Font metrics are fetched once and cached; the grid's font may be unset, so the standard UI
    // font is the fallback.
    if (fontMetrics == null) {
      Font fonty = view.contextGrid.getFont();
      if (fonty == null) {
        fonty = UiConstants.standardFont;
      }
      fontMetrics = view.contextGrid.getFontMetrics(fonty);
    }
    // For example, a summary with two newlines and a 15-pixel font gives 2 * 15 + 5 = 35 pixels; a
    // summary with no newline still counts as 1, giving 20.
    int lines = Math.max(FirewallUtils.countChar(context.getInterfaceSummary(), '\n'), 1);
    view.contextGrid.setRowHeight(row, lines * fontMetrics.getHeight() + 5);

  }

  /**
   * The row index is read before deletion because removeRow shifts later rows up.
   */
  public boolean deleteSelected() {
    int row = view.contextGrid.getSelectedRow();
    ContextConfig delContext = getSelectedContext();
    if (delContext == null) {
      return false;
    }

    if (!confirmDelete(delContext)) {
      return false;
    }

    AppContext.getSystemDevice().deleteContext(delContext);
    view.contextGrid.removeRow(row, 1);
    // When the removed row was the last one, selection moves up one; for example, deleting row 2
    // of 3 leaves 2 rows, so row 1 is selected. Deleting the only row leaves -1 and selects
    // nothing.
    if (view.contextGrid.getRowCount() < row + 1) {
      row--;
    }
    if (row >= 0) {
      view.contextGrid.selectRow(row);
    }
    updateButtons();
    return true;
  }

  // This method returns true if deletion is confirmed.
  private boolean confirmDelete(ContextConfig delContext) {
    DeleteConfigUrlPanel dialogPane = new DeleteConfigUrlPanel();

    boolean isDiskContext = delContext.isDiskContext();
    String delContextName = delContext.getContextName();
    StringBuffer text = new StringBuffer(100);
    text.append("You are going to remove security context ").append(delContextName);
    text.append(" and all the configuration associated with this context.");

    String delUrl = delContext.getConfigUrl();

    if (isDiskContext) {
      // Check if there are other security contexts using same url
      Enumeration othersEnum = AppContext.getSystemDevice().getContextEnumeration();
      // Collects, keyed by name, every other context whose config URL equals the one being
      // deleted.
      ContextConfig.FailoverChecker peers = new ContextConfig.FailoverChecker(null);
      while (othersEnum.hasMoreElements()) {
        ContextConfig context = (ContextConfig) othersEnum.nextElement();
        if (delContext == context) {
          continue;
        }
        if (delUrl.equals(context.getConfigUrl())) {
          peers.put(context.getContextName(), context);
        }
      }
      if (!(peers.isEmpty())) {
        // create dynamic panel size to show weird URL's
        int size = delContextName.length() * 2 + delUrl.length();
        text.append("\n\nSecurity contexts ");
        Enumeration e = peers.valueEnumerator();
        while (e.hasMoreElements()) {
          ContextConfig ctxt = (ContextConfig) e.nextElement();
          String name = ctxt.getContextName();
          text.append(name);
          size += name.length() + 2;
          // The separator follows each name, including the last, so the text reads "a, b, and x"
          // for several peers or "a and x" for one.
          text.append(peers.size() > (1) ? ", " : " ");
        }
        text.append("and ").append(delContextName).append(" share the ").append(delUrl).append(" configuration URL.");

        int d = size / 2;
        dialogPane.setSize(450, 220 + d);
        dialogPane.urlEditor.setBounds(36, 24, 365, 140 + d);
        dialogPane.deleteFileCheckbox.setBounds(36, 180 + d, 264, 24);
      }
      // Defaults to deleting the file only when no peer shares it.
      dialogPane.deleteFileCheckbox.setState(peers.isEmpty());
    }
    else {
      dialogPane.deleteFileCheckbox.setVisible(false);
    }
    text.append("\n\nAre you sure?\n");
    try {
      dialogPane.urlEditor.setText(text.toString());
    }
    catch (PropertyVetoException e) {}
    if (FrameDialog.showDialogNoParent("Delete Context", true, dialogPane, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK) {
      // Only the context name and URL are queued on the device here; nothing is removed until
      // later processing of the pending deletes.
      if (dialogPane.deleteFileCheckbox.getState() && delContext.isDiskContext()) {
        // Save context name and URL on the device.
        AppContext.getSystemDevice().addPendingDelete(delContext.getContextName(), delUrl);
      }
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Adds the context to the device before inserting and filling the grid row at the same index.
   */
  protected void insertContext(int row, ContextConfig context) {
    AppContext.getSystemDevice().addContext(context, true);
    view.contextGrid.insertRow(row, 1);
    populateRow(context, row);
  }

  public boolean isValid() {
    // The context name is taken from CliContext's last message, and both interface-emptiness flags
    // are read before super.isValid() runs, so they reflect the state before that call.
    String currentContext = CliContext.getLastMessage();
    ContextConfig ctxt = AppContext.getSystemDevice().findContext(currentContext);
    boolean contextInterfaceEmpty = false;
    if (ctxt != null) {
      contextInterfaceEmpty = ctxt.isInterfaceListEmpty();
    }
    ContextConfig adminContext = AppContext.getSystemDevice().findContext(AppContext.getSystemDevice().getAdminContext());
    boolean adminContextInterfaceEmpty = adminContext.isInterfaceListEmpty();
    boolean contextAdded = super.isValid();
    if (contextAdded) {
      if (contextInterfaceEmpty) {
        AppContext.contextInterfacesChanged = true;
      }

      if (adminContextInterfaceEmpty) {
        AppContext.getMainInstance().setPendingVector(null);
      }
      // The setup guidance appears once per batch of new contexts, because the active-context
      // marker is cleared right after the message is shown.
      if (AppContext.getSystemDevice().hasActiveContexts()) {
        PromptDialog.displayMessage(view, "At least one context has just been added to the " + FirewallUtils.getPlatformName() + ".  To initially setup a new context for direct " + "HTTPS/" + FirewallUtils.getProductName() +
                               ", SSH or telnet adminstrative access:\n" + "\u25cf ensure at least one interface has been " + "assigned to the newly created context;\n" +
                               "\u25cf then, switch to the new context by clicking " + "the Context button on the tool bar and selecting " + "the new context in the Context drop-down list box;\n" +
                               "\u25cf and after that, " + "run the Startup Wizard from the Wizards menu " + "to complete setting up administrative access " + "for each new context.", 0);
        AppContext.getSystemDevice().clearActiveContexts();
      }
    }
    return contextAdded;
  }

  /**
   * After the base cancel handling, the listener's tree is reset.
   */
  public void onCancel() throws IllegalArgumentException {
    super.onCancel();
    if (listener != null) {
      listener.resetTree();
    }
  }

  /**
   * editMode 1 replaces the entry under the context's name and repaints the selected row. Any
   * other value appends a row, tells the listener, and drops any queued file deletion under that
   * name, so a re-added context keeps its config file.
   */
  public void updateContext(ContextConfig context, int editMode) {
    int selection = view.contextGrid.getSelectedRow();

    if (editMode == 1) {
      AppContext.getSystemDevice().getContexts().put(context.getContextName(), context);
      populateRow(context, selection);
      selectRow(selection);
    }
    else {
      insertContext(view.contextGrid.getRowCount(), context);
      if (listener != null) {
        listener.addContext(context.getContextName());
      }
      AppContext.getSystemDevice().removePendingDelete(context.getContextName());
      selectRow(view.contextGrid.getRowCount() - 1);
    }
  }

  public void selectRow(int row) {
    view.contextGrid.selectRow(row);
  }

  public void updateButtons() {
    if (getSelectedContext() != null) {
      view.deleteButton.setEnabled(true);
      view.editButton.setEnabled(true);
    }
    else {
      view.deleteButton.setEnabled(false);
      view.editButton.setEnabled(false);
    }
  }

  /**
   * Adds a failover-group-2 warning when the device reports context changes; the result of
   * reportErrorsIf(true) is passed back to the caller.
   */
  public boolean isBusy() {
    ValidationErrorSet warnings = new ValidationErrorSet();
    if (AppContext.getSystemDevice().hasContextChanges()) {
      warnings.addWarning(
          "Some contexts are joining or leaving failover group 2.  In order to permit this change, " + "failover group 2 will failover over to the active device of failover group 1 if failover group 2 is not already active there.\n");
    }
    return warnings.reportErrorsIf(true);
  }

  public void actionPerformed(ActionEvent evt) {
    // Any earlier status text is cleared before each action is handled.
    StatusBar.setStatusMessage("");
    Object source = evt.getSource();

    if (source == view.addButton) {
      onAddClicked(evt);
    }
    else if (source == view.editButton || source == view.contextGrid) {
      // Only grid actions arrive as ActionObjectEvent; their Integer payload is selected first so
      // the editor opens on the activated row rather than on the old selection.
      if (evt instanceof ActionObjectEvent) {
        // an action from the grid carries the row index
        int row = ((Integer) ((ActionObjectEvent) evt).getObject()).intValue();
        view.contextGrid.selectRow(row);
      }
      onEditClicked(evt);
    }
    else if (source == view.deleteButton) {
      onDeleteClicked(evt);
    }
  }

  private void onAddClicked(ActionEvent evt) {
    SystemConf firewall = AppContext.getSystemDevice();

    if (null != firewall) {
      LicenseInfo license = firewall.getAuthSettings();
      if (null != license) {
        // get maximum contexts allowed on this device
        int patchLevel = license.getPatchVersion();
        int currentCtxCount = AppContext.getSystemDevice().getContextCount();
        if (patchLevel == -1) {
          String msg = "License information for the maximum contexts allowed on this " + "device is unknown. Device may return error if the limit is exceeded.";
          PromptDialog.displayMessage(view, msg, 1);
        }
        else if ((currentCtxCount) >= (patchLevel + 1)) {
          StringBuffer buffer = new StringBuffer();
          buffer.append("License for this device only allows maximum of ");
          buffer.append(patchLevel);
          buffer.append(" contexts, other than the admin context.");
          buffer.append(" More contexts cannot be created.");
          PromptDialog.displayMessage(view, buffer.toString(), 2);
          return;
        }
      }
      else {
        CliContext.logDebugMessage("System", "Invalid License manager");
      }
    }
    else {
      CliContext.logDebugMessage("System", "Invalid firewall object");
    }
    showContextDialog(null);
  }

  private void onEditClicked(ActionEvent evt) {
    ContextConfig context = getSelectedContext();
    if (null == context) {
      return;
    }
    showContextDialog(context);
  }

  private void onDeleteClicked(ActionEvent evt) {
    ContextConfig context = getSelectedContext();
    if (null == context) {
      return;
    }

    Object adjuster = null;

    // check whether the selected context may be deleted
    String errMsg;
    // The device may refuse the deletion; its message is shown and nothing changes.
    if ((errMsg = AppContext.getSystemDevice().getDeleteError(context)) != null) {
      PromptDialog.displayMessage(view, errMsg, 2);
      return;
    }

    if (!deleteSelected()) {
      return;
    }

    if (listener != null) {
      listener.removeContext(context.getContextName());
    }
    // force the primary button to be enabled
    getPrimaryButton().setEnabled(true);
  }

  public ContextConfig getSelectedContext() {
    int row = view.contextGrid.getSelectedRow();
    if (NONE == row) {
      return null;
    }
    return (ContextConfig) view.contextGrid.getRowUserObject(row);
  }

  /**
   * A null context opens the dialog in add mode. Changes are applied only when the user presses OK
   * and the editor reports a modification, using the editor's pending context and edit mode.
   */
  private void showContextDialog(ContextConfig context) {
    SecurityContextPanel inside = new SecurityContextPanel();
    ContextEditor dialog = new ContextEditor(owner, inside);

    String title;
    if (context != null) {
      title = "Edit Context";
      dialog.setContext(context);
    }
    else {
      title = "Add Context";
    }
    dialog.prepare();

    if (FrameDialog.showDefaultDialogNoParentNoHelp(title, inside, dialog) == FrameDialog.RESULT_OK && dialog.isModified()) {
      updateContext(dialog.takePendingContext(), dialog.getEditMode());
      // force the primary button to be enabled
      getPrimaryButton().setEnabled(true);
    }
  }

  /**
   * Selection changes in the grid keep Edit and Delete enabled only while a row is selected.
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == view.contextGrid) {
      updateButtons();
    }
  }
}
