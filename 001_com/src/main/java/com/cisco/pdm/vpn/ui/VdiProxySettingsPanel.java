/*
 * Edits the VDI server settings in the current device's configuration through two cards. One card
 * edits a single default server held by the default group policy of a chosen connection profile.
 * The other is a table of every server found in internal group policies. ProxySettingsPanel builds
 * the layout and the profile combo, ProxyPolicyPane reads and writes the default server, and
 * VdiServerTable lists, edits, deletes and assigns servers. State is shared through static fields,
 * so a change of profile or mode runs onUpdate and then onOpen to commit or reload before
 * redrawing.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractCheckBoxBinding;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.swing.JideButton;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.CustomEditorItem;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.pdmdata.webvpn.VdiConfig;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.webvpn.WebvpnEntryGroup;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.CheckBoxTreeComboBox;
import com.cisco.pdm.ui.db.SelectionHandler;
import com.cisco.pdm.b.ab.grouppolicy.portal.VdiServerEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;

public class VdiProxySettingsPanel extends PanelController
{
  /**
   * Must be declared before settingsPanel: field initializers run in order, and settingsPanel's
   * initializer reads this pane's editor component.
   */
  private ProxyPolicyPane proxyPolicyPane = new ProxyPolicyPane();
  private VdiServerTable vdiServerTable;
  private ProxySettingsPanel settingsPanel = new ProxySettingsPanel(this, (JPanel)proxyPolicyPane.getEditorComponent());
  /**
   * Static and set only by the mode radio buttons. While true, picking another profile in the
   * combo skips the reload of the default-server form.
   */
  public static boolean allServersMode = false;
  /**
   * Starts as the fallback policy name and is overwritten by updateLabel each time a profile is
   * picked.
   */
  private static String defaultPolicyName = "DfltGrpPolicy";

  /**
   * Cleared only around the reload in ProxySettingsPanel.actionPerformed. While false, onUpdate
   * reloads the default-server form instead of writing the edited server into the policy.
   */
  public static boolean syncOnApply = true;

  /**
   * Name of the connection profile whose default group policy supplies the default server. It is
   * read by findDefaultPolicy and written by the profile combo and by onUpdate; being static, it
   * is shared by every instance.
   */
  static String defaultWebvpnGroup = "DefaultWEBVPNGroup";

  public VdiProxySettingsPanel(TabPage tabPage, ManagerApplet applet)
  {
    super(tabPage, applet);
    enableOnCompletion();
    // Lets edits in the default-server form and toggles of its enable checkbox turn the apply
    // button on.
    this.proxyPolicyPane.bindApplyButton(getApplyButton());
  }

  @Override
  public Container createContent()
  {
    return this.settingsPanel;
  }

  @Override
  public void onOpen() {
    // onOpen runs again after each apply: the table and the combo listener are made once.
    boolean firstOpen = this.vdiServerTable == null;
    if (firstOpen)
      this.vdiServerTable = new VdiServerTable(this.settingsPanel.buttonPanel, this.context);
    // Rebuilt from the group policies on every open, so rows reflect whatever onUpdate just wrote.
    this.vdiServerTable.showEntry(this.vdiServerTable.createServerCollection());
    this.settingsPanel.defaultProfileCombo.setSelectedItem(MainFrameController.currentDevice().getWebvpnConfig().getDefaultTunnelGroup().getValue());

    // State change 1 is ItemEvent.SELECTED, so only the newly selected profile enables apply, not
    // the deselection event that comes with it.
    if (firstOpen)
    this.settingsPanel.defaultProfileCombo.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == 1)
          VdiProxySettingsPanel.this.getApplyButton().setEnabled(true);
      }
    });
    // Runs after the table refresh so the form shows the policy's current first server.
    this.proxyPolicyPane.loadPolicy();
  }

  @Override
  public boolean isValid() {
    // Validation applies only while the default-server card is visible; the pane itself passes
    // when its enable box is unchecked.
    if (this.settingsPanel.isProxyPanelShown()) {
      return this.proxyPolicyPane.isActive();
    }
    return true;
  }

  @Override
  public void onUpdate()
  {
    // On a normal apply with the default card showing, reset writes the edited server into the
    // policy and the table is rebuilt. With the all-servers card showing, or during a profile
    // switch, the form is only reloaded, so unsaved form edits are dropped.
    if ((syncOnApply) && (this.settingsPanel.isProxyPanelShown())) {
      this.proxyPolicyPane.reset();
      this.vdiServerTable.showEntry(this.vdiServerTable.createServerCollection());
    }
    else {
      this.proxyPolicyPane.loadPolicy();
    }
    // Requires the combo to have a selection; the chosen profile is stored both in the static
    // field and on the device.
    defaultWebvpnGroup = this.settingsPanel.defaultProfileCombo.getSelectedItem().toString();
    MainFrameController.currentDevice().getWebvpnConfig().getDefaultTunnelGroup().setValue(defaultWebvpnGroup);
  }

  /**
   * Returns the value most recently set by updateLabel, or the fallback name if no profile has
   * been picked yet.
   */
  public static String getDefaultPolicyName() {
    return defaultPolicyName;
  }

  /**
   * Table of VDI servers gathered from internal group policies. Add and edit go through
   * AssignedServersPane, and Assign goes through the editor from createBindController. Both check
   * targets through canAssign before closing.
   */
  private static final class VdiServerTable extends TableEditPane
  {
    public VdiServerTable(VdiProxySettingsPanel.VdiButtonPanel panel, ManagerApplet applet)
    {
      // The table and the four buttons come from VdiButtonPanel, so this editor drives the
      // all-servers card.
      super(new ActionButtonSet(panel.table, panel.addButton, panel.editButton, panel.deleteButton), applet);

      installPopupMenu(new TableContextMenu(this));
      configureAssignButton(panel.assignButton);
    }

    /**
     * Walks the group policies in their list order. It skips policies that are not internal and
     * those whose VDI group is absent or inherited, and adds each server the collection does not
     * yet hold. Example: policy A with [s1, s2] and policy B with [s2, s3] give rows s1, s2, s3.
     */
    protected KeyedCollection<VdiConfig> createServerCollection()
    {
      KeyedCollection servers = new KeyedCollection<VdiConfig>()
      {
        @Override
        protected Map<String, VdiConfig> createMap() {
          // Insertion order keeps rows in the order the policies were walked, rather than in hash
          // order.
          return new LinkedHashMap();
        }
      };
      for (GroupPolicy policy : MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies())
      {
        if (policy.isInternal())
        {
          WebvpnEntryGroup entryGroup = policy.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getVdi();
          if ((entryGroup == null) || 
            (entryGroup.isInherited())) continue;
          for (VdiConfig server : (ChildList<VdiConfig>)entryGroup.getItemList()) {
            // A server held by several policies is listed once.
            if (!servers.containsObject(server))
              servers.addObject(server);
          }
        }
      }
      return servers;
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
      return new VdiProxySettingsPanel.VdiServerTable.VdiServerTableModel();
    }

    @Override
    protected EditableItem createEntryController()
    {
      return new VdiProxySettingsPanel.VdiServerTable.AssignedServersPane();
    }

    /**
     * Captures the server in the selected row when the assign editor is made, so a row must be
     * selected. The editor closes only if canAssign accepts the chosen targets for that server.
     */
    @Override
    protected EditableItem createBindController()
    {
      final ConfigObject selectedServer = (ConfigObject)((EnhancedTable)getTable())
        .getSortableModel().getValue(getTable().getSelectedRow());
      return new CustomEditorItem("Assign VDI Server: " + selectedServer.getObjectKey(), "assign_vdi_server", 
        "Assign the selected VDI server to one or more VPN group policies.")
      {
        @Override
        public boolean isActive() {
          return VdiProxySettingsPanel.VdiServerTable.canAssign(form, form.model.getSelectedObjects(), (VdiConfig)selectedServer);
        }
      };
    }

    @Override
    public void showEntry(Object entry) {
      super.showEntry(entry);

      // Runs on every showEntry. When the device check fails, column 1 (Type) is hidden.
      if (!WebvpnConfig.supportsFeature(MainFrameController.currentDevice(), 3))
        TableColumnChooser.hideColumn(getTable(), 1);
    }

    /**
     * A null button is ignored. Otherwise the button runs the Assign action and is hidden in a
     * read-only context.
     */
    protected void configureAssignButton(AbstractButton button)
    {
      if (button == null) {
        return;
      }
      button.setAction(getAction("Assign"));
      bindButton(button, getAction("Assign"));
      if ((getContext().isReadOnly()) && 
        (button != null))
        button.setVisible(false);
    }

    @Override
    protected void deleteEntry()
    {
      // getAddedItems returns the group policies or users that hold this server. With none, the
      // server is deleted at once.
      ConfigObject server = (ConfigObject)((EnhancedTable)getTable()).getSortableModel().getValue(getTable().getSelectedRow());
      Collection assignments = MainFrameController.currentDevice().getAddedItems(server);
      if (assignments.isEmpty()) {
        super.deleteEntry();
        return;
      }

      // Any result other than 0 (YES_OPTION), including a closed dialog, cancels the deletion.
      if (JOptionPane.showConfirmDialog(getTable(), "The VDI server has been assigned to group policy or user policy. The deletion will remove its assignments.\n\nAre you sure you want to delete it?", "Warning", 0) != 0)
      {
        return;
      }
      // Each holder drops the server before the row goes, so no policy or user is left pointing at
      // a deleted server.
      for (Mergeable assignment : (Collection<Mergeable>)assignments) {
        assignment.removeFrom(server);
      }
      super.deleteEntry();
    }

    /**
     * Short-circuits, so at most one dialog shows per call. With no targets only the first dialog
     * can appear, and its empty target list then passes the conflict check. With targets the first
     * check passes silently.
     */
    private static boolean canAssign(JComponent parent, ConfigObject[] targets, VdiConfig server)
    {
      return (confirmUnassigned(parent, targets)) && (confirmReassign(parent, targets, server));
    }

    private static boolean confirmUnassigned(JComponent parent, ConfigObject[] targets)
    {
      // Answer 1 is NO, which accepts saving the server unassigned. YES (0) or a closed dialog
      // returns false so the editor stays open for picking targets.
      if ((targets == null) || (targets.length == 0)) {
        return JOptionPane.showConfirmDialog(parent, "The VDI server is not assigned to any policy. It cannot be saved to the device, \nand will be lost when leaving the VDI Access panel.\n\nWould you like to assign it to a group policy or user?", "Warning", 0) == 1;
      }

      return true;
    }

    private static boolean confirmReassign(JComponent parent, ConfigObject[] targets, VdiConfig server)
    {
      // Collects targets whose own VDI list already holds some other server.
      ArrayList conflicts = new ArrayList();
      for (ConfigObject target : targets) {
        if (hasOtherAssignment(target, server)) {
          conflicts.add(target);
        }
      }
      if (conflicts.size() == 0)
        return true;
      // Builds one indented line per conflict. For targets P1 and P2 the result is "   - P1\n   -
      // P2\n".
      String conflictList = "";
      for (Object conflict : conflicts) {
        if (conflictList.length() == 0)
          conflictList = "   - " + conflict.toString() + '\n';
        else
          conflictList = conflictList + "   - " + conflict.toString() + '\n';
      }
      // Only YES (0) keeps the assignment; NO or a closed dialog refuses it.
      return 
        JOptionPane.showConfirmDialog(parent, "The following group policy or user already have VDI server(s) assigned:\n " + conflictList + "Please note that only the first assignment to group policy or " + "user is used by Citrix Mobile Clients." + ".\n\n" + "Would you still like to keep the assignment?", "Warning", 0) == 0;
    }

    /**
     * False when the target's VDI list is inherited or empty. With exactly one item, true only
     * when that item is not this server. With two or more, always true. Examples: [s1] with s1
     * gives false, [s1] with s2 gives true, and [s1, s2] with s1 gives true.
     */
    private static boolean hasOtherAssignment(ConfigObject target, VdiConfig server)
    {
      WebvpnEntryGroup entryGroup = AbstractCheckBoxBinding.getSettings(target).getVdi();
      if (entryGroup.isInherited())
        return false;
      ChildList items = entryGroup.getItemList();
      if (items.isEmpty4())
        return false;
      if (items.size3() == 1)
        return !items.contains(server);
      return true;
    }

    /**
     * Each row is a VdiConfig; columns 0 to 3 show its fields and column 4 shows the server
     * itself.
     */
    private static final class VdiServerTableModel extends BoundTableModel
    {
      private static final int COLUMN_URL = 0;
      private static final int COLUMN_TYPE = 1;
      private static final int COLUMN_AD_DOMAIN = 2;
      private static final int COLUMN_USER_NAME = 3;
      private static final int COLUMN_GROUP_POLICIES = 4;
      private static final String[] COLUMN_NAMES = { "URL", "Type", "AD Domain", 
        "User Name", "Group Policies Assigned to" };

      VdiServerTableModel()
      {
        setColumnNames(COLUMN_NAMES);
      }

      @Override
      public ConverterContext getConverterContextAt(int row, int column)
      {
        // Column 4 returns the whole server, and this context routes its cell through
        // BindingConverter instead of the default converter.
        if (column == 4) {
          return BindingConverter.BIND_CONTEXT;
        }
        return super.getConverterContextAt(row, column);
      }

      @Override
      public Object getValueAt(int row, int column)
      {
        VdiConfig server = (VdiConfig)getRowAt(row);

        switch (column) {
        case 0:
          return server.getUrl();
        case 1:
          return server.getType();
        case 2:
          return server.getDomain();
        case 3:
          return server.getUsername();
        case 4:
          return server;
        }
        return null;
      }

      /**
       * Looks up the holders of the old server before super.setRow swaps the row. Each holder's
       * VDI list then has the old server replaced by the edited one, so assignments follow the
       * edit.
       */
      @Override
      public void setRow(int row, Object value)
      {
        VdiConfig newServer = (VdiConfig)value;
        VdiConfig oldServer = (VdiConfig)getRowAt(row);
        ConfigObject[] assignments = getAssignments(oldServer);
        for (ConfigObject assignment : assignments)
          replaceAssignment(assignment, oldServer, newServer);
        super.setRow(row, value);
      }

      private ConfigObject[] getAssignments(VdiConfig server)
      {
        // Every item returned must be a ConfigObject, or the cast fails.
        Collection assignments = MainFrameController.currentDevice().getAddedItems(server);
        ArrayList result = new ArrayList();
        for (Mergeable assignment : (Collection<Mergeable>)assignments) {
          result.add((ConfigObject)assignment);
        }
        return (ConfigObject[])result.toArray(new ConfigObject[result.size()]);
      }

      /**
       * Any target that is not a GroupPolicy is read as a LocalUser, so targets must be one of
       * those two types.
       */
      private static void replaceAssignment(ConfigObject target, VdiConfig oldServer, VdiConfig newServer)
      {
        WebvpnEntryGroup entryGroup;
        if ((target instanceof GroupPolicy))
          entryGroup = ((GroupPolicy)target).getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getVdi();
        else {
          entryGroup = ((LocalUser)target).getAttributes().getTunnelGroupPolicy().getTunnelConfig().getVdi();
        }
        entryGroup.replaceItem(oldServer, newServer);
      }
    }

    /**
     * Add/edit dialog for the table. It pairs the server form with a tree selector of group
     * policies and users, and only closes when canAssign accepts the selection.
     */
    private static class AssignedServersPane extends VdiServerEditor
    {
      private VdiProxySettingsPanel.VdiServerTable.AssignedServersPane.AssignedServersPanel panel = new VdiProxySettingsPanel.VdiServerTable.AssignedServersPane.AssignedServersPanel();

      AssignedServersPane()
      {
        // Points the inherited form at this panel's form, so the base editor reads and writes the
        // fields shown here.
        this.form = this.panel.serverForm;
      }

      @Override
      public Component getEditorComponent()
      {
        return this.panel;
      }

      @Override
      public void initialize(int mode, Object item, Object parent)
      {
        super.initialize(mode, item, parent);

        VdiConfig server = (VdiConfig)item;
        // On add the item is null. A new VdiConfig with a fixed name and type is built so the
        // selector still has a server to register.
        if (item == null) {
          server = new VdiConfig(
            "dummy dummy", VdiConfig.VdiServerType.CITRIX);
        }
        // Registers the server with the selector together with the current device; reset undoes
        // this through removeObject.
        this.panel.selectionHandler.insertObject(server, MainFrameController.currentDevice());
      }

      @Override
      public void reset()
      {
        super.reset();
        // Runs after the base reset, and pairs with the insertObject call in initialize.
        this.panel.selectionHandler.removeObject(this.editedItem);
      }

      @Override
      public boolean isActive()
      {
        if (!super.isActive()) {
          return false;
        }
        // Uses originalItem, the server as it was before editing, when checking targets for other
        // servers. On refusal, focus moves to the selector so the user can change targets.
        boolean accepted = VdiProxySettingsPanel.VdiServerTable.canAssign(this.form, this.panel.selectionHandler.getSelectedObjects(), this.originalItem);
        if (!accepted)
          ((JComponent)this.panel.selectionHandler).requestFocus();
        return accepted;
      }

      /**
       * Stacks the server form above a labelled selector for the policies or users that should
       * hold the server.
       */
      private static final class AssignedServersPanel extends JPanel
      {
        VdiServerEditor.VdiServerForm serverForm = new VdiServerEditor.VdiServerForm();
        SelectionHandler selectionHandler = new CheckBoxTreeComboBox();

        AssignedServersPanel()
        {
          ExtendedFormBuilder builder = new ExtendedFormBuilder("default", this);
          builder.appendLine(this.serverForm);
          builder.appendParagraphGap();
          builder.appendSeparator("<html><b>Assign the server to group policy or user policy</b></html>");
          builder.appendLine(createSelectorPanel());
        }

        private Component createSelectorPanel()
        {
          ExtendedFormBuilder builder = new ExtendedFormBuilder("pref,lgap,pref:grow");
          builder.appendLabelledLine("Assign to:", (JComponent)this.selectionHandler);
          return builder.getPanel();
        }
      }
    }
  }

  /**
   * Holds the table and its toolbar. Its package-private fields are read by the VdiServerTable
   * constructor.
   */
  private static final class VdiButtonPanel extends JPanel
  {
    EnhancedTable table = new EnhancedTable();
    JideButton addButton = new JideButton("Add");
    JideButton deleteButton = new JideButton("Delete");
    JideButton editButton = new JideButton("Edit");
    JideButton assignButton = new JideButton("Assign");

    VdiButtonPanel()
    {
      ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
      builder.appendLine(new ButtonToolBar(this.addButton, this.editButton, 
        this.deleteButton, this.assignButton));
      JScrollPane scrollPane = new JScrollPane(this.table);
      builder.appendLine(scrollPane);
      // Width 0 leaves the width to the layout; only the 150-pixel preferred height is fixed.
      scrollPane.setPreferredSize(new Dimension(0, 150));
    }
  }

  /**
   * Edits the first VDI server of the group policy picked by findDefaultPolicy. The enable
   * checkbox decides whether that server exists after reset.
   */
  private static final class ProxyPolicyPane extends VdiServerEditor
  {
    private VdiProxySettingsPanel.ProxyPolicyPane.ProxyPanel proxyPanel = new VdiProxySettingsPanel.ProxyPolicyPane.ProxyPanel();

    ProxyPolicyPane()
    {
      this.form = this.proxyPanel.serverDetails;
    }

    @Override
    public Component getEditorComponent() {
      return this.proxyPanel;
    }

    void bindApplyButton(JButton button) {
      this.proxyPanel.bindApplyButton(button);
    }

    /**
     * The mode passed to initialize is 0 when the policy has no server and 2 otherwise. The
     * updating flag is raised around initialize and setChecked so these programmatic changes do
     * not enable apply.
     */
    void loadPolicy()
    {
      VdiConfig server = findDefaultServer();
      this.index = (server == null ? 0 : 2);
      this.proxyPanel.setUpdating(true);
      super.initialize(this.index, server, new ChildList());
      // Setting the box fires ProxyPanel's item listener, which shows or hides the details.
      this.proxyPanel.setChecked(server != null);
      this.proxyPanel.setUpdating(false);
    }

    /**
     * When checked, the edited server is compared with the current first server; if they are equal
     * nothing changes, and if there is no current server it is added. Otherwise any copy of the
     * edited server is removed before the replace. Example: list [a, b] with b edited in gives [a]
     * and then [b], with no duplicate. When unchecked, every server is cleared from the policy's
     * list.
     */
    @Override
    public void reset() {
      WebvpnEntryGroup entryGroup = findDefaultPolicy();
      if (this.proxyPanel.isChecked()) {
        super.reset();
        VdiConfig currentServer = findDefaultServer();
        VdiConfig editedServer = getEditedValue();
        if (editedServer.equals(currentServer))
          return;
        if (currentServer == null) {
          entryGroup.addItem(getEditedValue());
        }
        else {
          entryGroup.removeItem(editedServer);
          entryGroup.replaceItem(currentServer, editedServer);
        }
      } else {
        entryGroup.getItemList().clear3();
      }
    }

    @Override
    public boolean isActive() {
      // An unchecked box means no server will be written, so there is nothing to validate.
      return this.proxyPanel.isChecked() ? super.isActive() : true;
    }

    // Falls back to the default profile and policy when the chosen ones are missing or inherit their VDI servers.
    private static WebvpnEntryGroup<VdiConfig> findDefaultPolicy()
    {
      String profileName = VdiProxySettingsPanel.defaultWebvpnGroup;
      if (MainFrameController.currentDevice().getCommandRegistry().getAuthSettings().findByName(VdiProxySettingsPanel.defaultWebvpnGroup) == null) {
        profileName = "DefaultWEBVPNGroup";
      }
      String policyName = MainFrameController.currentDevice().getCommandRegistry().getAuthSettings().findByName(profileName).getGeneralAttributes().getDefaultGroupPolicyName();
      WebvpnEntryGroup entryGroup = MainFrameController.currentDevice().getFeatureConfig()
        .getGroupPolicies().findByName(policyName).getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getVdi();

      // Only inheritance triggers this fallback; a non-inherited but empty list is returned as it
      // is.
      if (entryGroup.isInherited())
        entryGroup = MainFrameController.currentDevice().getFeatureConfig()
          .getGroupPolicies().findByName("DfltGrpPolicy").getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getVdi();
      return entryGroup;
    }

    /**
     * Returns the first server of the resolved policy, or null when its list is empty.
     */
    private static VdiConfig findDefaultServer()
    {
      WebvpnEntryGroup entryGroup = ProxyPolicyPane.findDefaultPolicy();
      VdiConfig server = null;
      if (entryGroup.getItemList().size3() != 0)
        server = (VdiConfig)entryGroup.getItemList().get4(0);
      return server;
    }

    /**
     * The enable checkbox sits above the details form, and the details stay hidden until the box
     * is selected.
     */
    private static final class ProxyPanel extends JPanel
    {
      VdiProxySettingsPanel.ProxyPolicyPane.ServerDetailsPanel serverDetails = new VdiProxySettingsPanel.ProxyPolicyPane.ServerDetailsPanel();

      JCheckBox enableCheck = new JCheckBox("Enable VDI Server Proxy");
      private boolean updating;

      ProxyPanel()
      {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default", this);
        builder.appendLine(this.enableCheck);
        builder.appendLine(this.serverDetails);
        this.serverDetails.setVisible(false);
        this.enableCheck.addItemListener(new ItemListener()
        {
          @Override
          public void itemStateChanged(ItemEvent event) {
            // When the policy has no server yet, the name and domain fields are blanked on every
            // toggle, so a new entry starts empty.
            if (VdiProxySettingsPanel.ProxyPolicyPane.findDefaultServer() == null) {
              VdiProxySettingsPanel.ProxyPolicyPane.ProxyPanel.this.serverDetails.serverNameField.setText("");
              VdiProxySettingsPanel.ProxyPolicyPane.ProxyPanel.this.serverDetails.domainField.setText("");
            }
            VdiProxySettingsPanel.ProxyPolicyPane.ProxyPanel.this.serverDetails.setVisible(event.getStateChange() == 1);
          }
        });
      }

      /**
       * Passes the flag down, so programmatic loads are ignored by both this panel's and the
       * form's apply listeners.
       */
      public void setUpdating(boolean updating)
      {
        this.updating = updating;
        this.serverDetails.setUpdating(updating);
      }

      /**
       * A second listener on the checkbox: only toggles made while not updating enable apply.
       */
      void bindApplyButton(final JButton button) {
        this.serverDetails.bindApplyButton(button);
        this.enableCheck.addItemListener(new ItemListener()
        {
          @Override
          public void itemStateChanged(ItemEvent event) {
            if (!VdiProxySettingsPanel.ProxyPolicyPane.ProxyPanel.this.updating)
              button.setEnabled(true);
          }
        });
      }

      void setChecked(boolean checked)
      {
        this.enableCheck.setSelected(checked);
      }

      boolean isChecked()
      {
        return this.enableCheck.isSelected();
      }
    }

    /**
     * The details form, indented under the checkbox by 30-pixel left and right insets.
     */
    private static final class ServerDetailsPanel extends VdiServerEditor.VdiServerForm
    {
      private boolean updating;

      @Override
      public Insets getInsets()
      {
        int i = 30;
        return new Insets(0, i, 0, i);
      }

      public void setUpdating(boolean updating) {
        this.updating = updating;
      }

      /**
       * One shared listener watches the name and domain fields and the text editors of the
       * username and password combos. Those editors must be text components for the casts to hold.
       * A separate item listener covers the URL combo.
       */
      void bindApplyButton(final JButton button) {
        DocumentListener changeListener = new DocumentListener() {
          @Override
          public void removeUpdate(DocumentEvent event) {
            if (!VdiProxySettingsPanel.ProxyPolicyPane.ServerDetailsPanel.this.updating)
              button.setEnabled(true);
          }

          @Override
          public void insertUpdate(DocumentEvent event)
          {
            if (!VdiProxySettingsPanel.ProxyPolicyPane.ServerDetailsPanel.this.updating)
              button.setEnabled(true);
          }

          @Override
          public void changedUpdate(DocumentEvent event)
          {
            if (!VdiProxySettingsPanel.ProxyPolicyPane.ServerDetailsPanel.this.updating)
              button.setEnabled(true);
          }
        };
        for (JTextComponent field : new JTextComponent[] { this.serverNameField, this.domainField, 
          (JTextComponent)this.usernameField.getEditor().getEditorComponent(), (JTextComponent)this.passwordField.getEditor().getEditorComponent() })
        {
          field.getDocument().addDocumentListener(changeListener);
        }
        this.serverUrlCombo.addItemListener(new ItemListener()
        {
          @Override
          public void itemStateChanged(ItemEvent event) {
            if (!VdiProxySettingsPanel.ProxyPolicyPane.ServerDetailsPanel.this.updating)
              button.setEnabled(true);
          }
        });
      }
    }
  }

  /**
   * Top-level content of the panel: description text, profile combo and label, mode radio buttons,
   * the two mode cards and a bookmarks note.
   */
  private static class ProxySettingsPanel extends JPanel
    implements ActionListener
  {
    VdiProxySettingsPanel.VdiButtonPanel buttonPanel = new VdiProxySettingsPanel.VdiButtonPanel();
    JPanel proxyPanel;
    ModeCardPanel modeCards;
    JComboBox defaultProfileCombo = new JComboBox();

    private static final String DESCRIPTION = "Configure ASA to allow users to access VDI (Virtual Desktop Infrastructure) behind the ASA firewall.\n\nCitrx Mobile clients can use this ASA as proxy to access Citrix VDI server.\n\nUsers can also access VDI resources via bookmarks from ASA Web portal.";

    private static final String BOOKMARKS_LINK = "<a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Portal!Bookmarks'>bookmarks</a>";

    private static final String BOOKMARKS_NOTE = "To provide users access to VDI resources via ASA Web portal, please go to <a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Portal!Bookmarks'>bookmarks</a> to setup  the links.";

    private static final String DEFAULT_SERVER_CARD = "Default Server";
    private static final String ALL_SERVERS_CARD = "All Servers";
    /**
     * Static, so the last chosen mode is reapplied when createModePanel builds the radio buttons.
     */
    private static boolean defaultMode = true;
    private PanelController panelController;
    final JLabel defaultLabel = new JLabel();

    ProxySettingsPanel(PanelController panelController, JPanel proxyPanel) {
      this.proxyPanel = proxyPanel;
      this.panelController = panelController;
      this.modeCards = new ModeCardPanel();
      ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);

      builder.appendLine(new WrappingLabel("Configure ASA to allow users to access VDI (Virtual Desktop Infrastructure) behind the ASA firewall.\n\nCitrx Mobile clients can use this ASA as proxy to access Citrix VDI server.\n\nUsers can also access VDI resources via bookmarks from ASA Web portal."));
      builder.appendParagraphGap();
      builder.appendSeparator("VDI Server Proxy");
      builder.appendLine(createProfilePanel());
      builder.appendParagraphGap();
      builder.appendLine(createModePanel(this.modeCards));
      builder.appendLine(this.modeCards);
      builder.appendParagraphGap();
      builder.appendSeparator("VDI Server Bookmarks");
      builder.appendLine(new HyperlinkLabel("To provide users access to VDI resources via ASA Web portal, please go to <a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Portal!Bookmarks'>bookmarks</a> to setup  the links."));
      // Registered last, so the initial selection made in createProfilePanel does not reach
      // actionPerformed while the outer panel is still being built.
      this.defaultProfileCombo.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
      if (event.getSource() == this.defaultProfileCombo) {
        updateLabel(this.defaultLabel, this.defaultProfileCombo.getSelectedItem().toString());
        VdiProxySettingsPanel.defaultWebvpnGroup = this.defaultProfileCombo.getSelectedItem().toString();
        updateLabel(this.defaultLabel, VdiProxySettingsPanel.defaultWebvpnGroup);

        // Reload the default server of the newly chosen profile without committing the edited one.
        if (!VdiProxySettingsPanel.allServersMode)
        {
          VdiProxySettingsPanel.syncOnApply = false;
          // With syncOnApply false, onUpdate only reloads the form and stores the profile on the
          // device; onOpen then rebuilds the table and reloads the form for the new profile.
          this.panelController.onUpdate();
          this.panelController.onOpen();
          VdiProxySettingsPanel.syncOnApply = true;
        }
      }
    }

    /**
     * The named profile must exist. Its default group policy name is kept in the static field,
     * which getDefaultPolicyName returns, and is shown in italics.
     */
    private void updateLabel(JLabel label, String profileName) {
      VdiProxySettingsPanel.defaultPolicyName = MainFrameController.currentDevice().getCommandRegistry().getAuthSettings().findByName(profileName).getGeneralAttributes().getDefaultGroupPolicyName();
      label.setText("<html><i>" + VdiProxySettingsPanel.defaultPolicyName + "</i>" + " is the default group policy for the default VDI connection profile." + "</html>");
    }

    private JPanel createProfilePanel()
    {
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref lgap pref filler");
      builder.appendLabelledLine("Default Connection Profile for VDI Proxy:", this.defaultProfileCombo);
      builder.appendLineWithSpan(this.defaultLabel, 4);
      // Lists the tunnel groups in their list order. The combo is enabled only when the device
      // accepts the default-group command, and starts on the default group name.
      TunnelGroupList tunnelGroups = MainFrameController.currentDevice().getCommandRegistry().getAuthSettings();
      ArrayList profileNames = new ArrayList();
      for (TunnelGroup tunnelGroup : tunnelGroups) {
        profileNames.add(tunnelGroup.toString());
      }
      this.defaultProfileCombo.setModel(new DefaultComboBoxModel(profileNames.toArray()));
      this.defaultProfileCombo.setEnabled(isCliAvailable());
      this.defaultProfileCombo.setSelectedItem("DefaultWEBVPNGroup");
      return builder.getPanel();
    }

    // Asks the device for help on the command; an ERROR reply means it is not supported.
    private boolean isCliAvailable() {
      try {
        String command = MainFrameController.currentDevice().getWebvpnConfig().getDefaultTunnelGroup().getDescription();
        String[] commands = { "config term", "webvpn", command + " ?" };
        String response = MainFrameController.getInstance().getConnectionSettings().executeCommands(commands);
        // A null reply, a reply starting with "ERROR:", or any exception (which is printed) all
        // count as unavailable, so the combo is disabled.
        return (response != null) && (!response.startsWith("ERROR:")); } catch (Exception exception) {
        exception.printStackTrace(); }
      return false;
    }

    boolean isProxyPanelShown()
    {
      // CardLayout hides the cards that are not showing, so true means the default-server card is
      // showing.
      return this.proxyPanel.isVisible();
    }

    /**
     * Two radio buttons switch between the default-server card and the all-servers card.
     */
    private JPanel createModePanel(final ModeCardPanel cards) {
      final JRadioButton defaultServerButton = new JRadioButton("Configure Default VDI Server");
      final JRadioButton allServersButton = new JRadioButton("Configure All VDI Servers");
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(defaultServerButton);
      buttonGroup.add(allServersButton);

      // Reapplies the mode from the last time the panel was built.
      if (defaultMode) {
        defaultServerButton.setSelected(true);
      } else {
        allServersButton.setSelected(true);
        cards.showCard("All Servers");
      }
      ActionListener modeListener = new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent event) {
          // Leaving the default-server card is refused while its form is invalid; the radio
          // selection is reverted.
          if ((allServersButton.isSelected()) && (!VdiProxySettingsPanel.ProxySettingsPanel.this.panelController.isValid())) {
            defaultServerButton.setSelected(true);
            return;
          }
          VdiProxySettingsPanel.allServersMode = allServersButton.isSelected();
          // onUpdate runs before the card switch, so it still sees the old card. Leaving the
          // default card writes the edited server and rebuilds the table, while leaving the
          // all-servers card reloads the form to pick up table edits.
          VdiProxySettingsPanel.ProxySettingsPanel.this.panelController.onUpdate();
          cards.showCard(defaultServerButton.isSelected() ? "Default Server" : "All Servers");
          VdiProxySettingsPanel.ProxySettingsPanel.this.panelController.onOpen();
          VdiProxySettingsPanel.ProxySettingsPanel.defaultMode = defaultServerButton.isSelected();
        }
      };
      defaultServerButton.addActionListener(modeListener);
      allServersButton.addActionListener(modeListener);
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref");
      builder.appendLinePair(defaultServerButton, allServersButton);
      builder.appendParagraphGap();
      return builder.getPanel();
    }

    /**
     * Inner class so it can read the outer proxyPanel and buttonPanel. The constructor creates it
     * only after proxyPanel is assigned.
     */
    private final class ModeCardPanel extends JPanel {
      private CardLayout cardLayout;

      ModeCardPanel() {
        this.cardLayout = new CardLayout();
        setLayout(this.cardLayout);
        add(VdiProxySettingsPanel.ProxySettingsPanel.this.proxyPanel, "Default Server");
        add(VdiProxySettingsPanel.ProxySettingsPanel.this.buttonPanel, "All Servers");
      }

      void showCard(String cardName)
      {
        this.cardLayout.show(this, cardName);
      }
    }
  }
}
