package com.cisco.pdm.ui;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.pdm.aaa.ui2.AaaServerGroupPanel;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel2;
import com.cisco.pdm.aaa.ui2.AaaServerGroupDialog;
import com.cisco.pdm.aaa.ui2.AaaServerTableModel;
import com.cisco.pdm.aaa.ui2.AaaServerPanel;
import com.cisco.pdm.aaa.ui2.AaaServerTest;
import com.cisco.pdm.aaa.ui2.LdapServerPanel;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.table.TableModel;

/**
 * AAA server groups view limited to LDAP groups, labelled as Active Directory throughout. It is
 * always read-only.
 */
public final class AdServerGroupsPanel extends AaaServerGroupsPanel
                                            implements Captioned {

  /**
   * Constructor.
   *
   * @param context ManagerApplet
   */
  public AdServerGroupsPanel(final ManagerApplet context) {
    super(null, context, new AdServerGroupsListPanel());

    // The filter wraps the existing model and tests model column 1. Hiding that column below
    // removes it only from view, so filtering still works.
    FilterableTableModel model = new FilterableTableModel(table.getModel());
    // only show LDAP servers in the table
    model.addFilter(1, new AbstractFilter<String>() {

      @Override
      public boolean isValueFiltered(String value) {
        return !value.equals(AaaServerTableModel.PROTOCOL_NAMES.labelFor("ldap"));
      }
    });
    model.setFiltersApplied(true);
    table.setModel(model);

    // hide the second and third columns
    TableColumnChooser.hideColumn(table, 1);
    TableColumnChooser.hideColumn(table, 2);
  }

  /**
   * Creates the table model with the first column titled for AD groups.
   */
  @Override
  protected AaaServerTableModel createBoundModel() {
    // Cloned so the shared COLUMN_NAMES array keeps its original first title.
    String[] names = AaaServerTableModel.COLUMN_NAMES.clone();
    names[0] = "AD Server Group";
    return new AaaServerTableModel(names);
  }

  @Override
  protected TestAdServerAction createDetailPanel(final AaaServerGroupsPanel2 panel,
                                     final ManagerApplet context,
                                     final JButton button) {
    return new TestAdServerAction(panel, context, button);
  }

  /**
   * Editor for adding & editing AD groups.
   *
   * @return editor
   */
  @Override
  protected AdServerGroupEditor createEntryController() {
    return new AdServerGroupEditor();
  }

  public AaaServerGroup selectedAdServerGroup() {
    DelegatingSortableTableModel tm = table.getSortableModel();
    // Maps the selected view row through the filter and sort wrappers to a row of the sortable
    // model. With no selection the result is negative.
    int i = TableModelWrapperUtils.getActualRowAt(table.getModel(),
        table.getSelectedRow(), tm);

    if (i < 0) { // no selection
      return null;
    }

    return (AaaServerGroup) tm.getValue(i);
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "ad_server_groups";
  }

  @Override
  public boolean isActive() {
    // Active exactly when the data is valid.
    return isValid();
  }

  /**
   * Selects the table row of the given group.
   *
   * @param selection group to select
   */
  public void selectGroup(final AaaServerGroup selection) {
    // Matches the group name against column 0 and selects only the first hit. The selection must
    // not be null.
    TableModel model = table.getModel();
    for (int row = 0; row < table.getRowCount(); row++) {
      if (selection.getName().equals(
         model.getValueAt(row, 0))) {

       table.selectRow(row);
       break;
      }
    }

  }

  /**
   * Test action.
   */
  private final class TestAdServerAction
      extends AaaServerGroupPanel {

    /**
     * @param panel groups panel
     * @param context ManagerApplet
     * @param button test button
     */
    public TestAdServerAction(final AaaServerGroupsPanel2 panel,
                               final ManagerApplet context,
                               final JButton button) {
      super(panel, context, button);
    }

    /**
     * Create.
     *
     * @return controller
     */
    @Override
    protected AdServerEditor createEntryController() {
      // The current entry must be an AaaServerGroup here.
      return new AdServerEditor((AaaServerGroup) current);
    }

    /**
     * Create.
     * @param host {@link AaaServerHost}.
     * @param parent {@link Container}
     * @return controller
     */
    @Override
    protected AdServerTestPanel createTestDialog(
            final AaaServerHost host,
            final Container parent) {
      return new AdServerTestPanel(host, parent);
    }

    /** Returns the title prefix of the test dialog. */
    @Override
    protected String getTestTitlePrefix() {
      return "Test AD Server - ";
    }



  }

  /**
   * AD server group editor panel.
   */
  private static final class AdServerGroupEditor extends AaaServerGroupDialog {

    /**
     * Ctor.
     */
    public AdServerGroupEditor() {
      // lock to LDAP
      lockServerType("ldap");

      // hide protocol & other controls that do not apply
      ExtendedFormBuilder.setRowVisible(getProtocolCombo().getParent(), false);
      // Protocol, group label, RADIUS and SASL rows are hidden because the server type is fixed to
      // LDAP.
      ExtendedFormBuilder.setRowVisible(getGroupLabel(), false);
      ExtendedFormBuilder.setRowVisible(getRadiusCheck().getParent(), false);
      ExtendedFormBuilder.setRowVisible(getSaslPanel().getParent(), false);
    }

    @Override
    protected String getDialogTitle() {
      return "AD Server Group";
    }

    @Override
    public String getEditorTitle() {
      // Mode 2 means edit; any other mode is treated as add.
      return (getMode() == 2 ? "Edit" : "Add") + " Active Directory Server Group";
    }

  }

  /**
   * Extended LDAP server editor.
   */
  private static final class AdServerEditor extends LdapServerPanel {
    /**
     * Ctor .
     *
     * @param aaaServerGroup group
     */
    public AdServerEditor(final AaaServerGroup aaaServerGroup) {
      super(aaaServerGroup);
    }

    @Override
    public String getTitle() {
      return (isNewServer ? "Add" : "Edit") + " Active Directory Server";
    }

    @Override
    public void initialize(
        final int mode,
        final Object editedObject,
        final Object initializationObject) {
      super.initialize(mode, editedObject, initializationObject);

      // This runs after super.initialize, so it overrides any loaded vendor. The row is then
      // hidden, so the user cannot change the choice.
      JComboBox vendorBox = getComponent2().serverTypeCombo;
      // set to use Microsoft attribute map
      VENDOR_OPTIONS.selectComboBox(vendorBox,
                                               "microsoft");
      // hide the selection of attribute map
      ExtendedFormBuilder.setRowVisible(vendorBox, false);
    }
  }

  /**
   * AD server test panel.
   */
  private static final class AdServerTestPanel extends AaaServerTest {
    /**
     * @param aaaServer {@link AaaServerHost}
     * @param parent {@link Container}.
     */
    public AdServerTestPanel(final AaaServerHost aaaServer,
                              final Container parent) {
      super(aaaServer, parent, new AdServerTestTexts());
    }

    @Override
    protected String buildGroupLabel() {
      // The group name is shown as-is, without the base label format.
      return groupName; // direct display of group name
    }
  }

  /**
   * Test text implementation.
   */
  private static final class AdServerTestTexts extends AaaServerPanel {
    @Override
    protected String getHostLabelText() {
      return "AD Server:";
    }

    @Override
    protected String getDescriptionText() {
      return "To test the following AD server, enter a username and "
          + "optionally a password.";
    }

    @Override
    protected String getGroupLabelText() {
      return "AD Server Group:";
    }
  }

  /**
   * AD server groups panel.
   */
  private static final class AdServerGroupsListPanel
      extends AaaServerGroupsPanel2 {
    /** Ctor. */
    public AdServerGroupsListPanel() {
      // hide the attribute map section
      ExtendedFormBuilder.setRowVisible(attributeMapSection, false);
    }

    @Override
    protected String getTopText() {
      return "Create Active Directory server groups and "
          + "add Active Directory servers to their groups.";
    }

    @Override
    protected String getGroupsTitle() {
      return "Active Directory Server Groups";
    }
  }
}
