/*
 * Edits global WebVPN settings: per-interface WebVPN enablement in a table, the session limit,
 * idle timeout, memory size and unit, access port and the tunnel group list switch. prepare loads
 * device values into the WebVpnPanel form. When the minimum session limit is not yet known,
 * prepare submits this object to WorkerThread; onResult then queries the limit from the device and
 * onStateChanged fills the field. isBusy validates the form and stores the chosen port in
 * accessPort, which reset writes back with the other fields, so reset depends on isBusy having
 * run. Enable, disable and table actions change table rows through applyRowAction, and each change
 * enables the primary button.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.HttpServerConfig;
import com.cisco.pdm.pdmdata.vpn.RemoteAccessConfig;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypass;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WebVpnGlobalSettings
    extends ChangeApplier
    implements ActionListener,
               ItemListener,
               ListSelectionListener,
               ResultListener {
  private static final String WEBVPN_MGMT_ONLY_ERROR =
      "WebVPN is not supported on management-only interfaces.";
  /**
   * Built once when the class loads, so the product name is read from FirewallUtils at that
   * moment.
   */
  private static final String WEBVPN_HTTPS_CONFLICT_ERROR =
      new StringBuffer().append(
          "WebVPN cannot be enabled on an interface that has been configured for HTTPS/")
      .append(FirewallUtils.getProductName()).append(" access on the same port.")
      .toString();

  private WebVpnPanel form;

  private static int idCounter;
  /**
   * idCounter starts at 0 and ACTION_TOGGLE takes its value without incrementing it, giving the
   * codes 0, 1 and 2.
   */
  private static final int ACTION_DISABLE = idCounter++;
  private static final int ACTION_ENABLE = idCounter++;
  private static final int ACTION_TOGGLE = idCounter;

  private static final String SESSION_LIMIT_COMMAND =
      "vpn-sessiondb max-webvpn-session-limit ?";

  /**
   * Each row pairs the label shown in the memory unit combo with the value stored in WebVpnConfig;
   * memoryUnitMap translates between the two in both directions.
   */
  private static String[][] MEMORY_UNIT_TABLE = {
      {"% of total physical memory", "percent"},
      {"Kilobytes", "kb"}
  };
  public static final TranslationTable memoryUnitMap = new TranslationTable(
      MEMORY_UNIT_TABLE);

  public static final String REBOOT_REQUIRED_WARNING =
      "A reboot is required for the new memory setting to take effect.";
  /**
   * Holds the memory size as loaded by prepare. isBusy compares against it and parses it as an
   * integer, so prepare must run first.
   */
  private String savedMemoryValue = "";

  /**
   * Set by isBusy, where an empty field means 443, and read by reset.
   */
  private int accessPort;

  public WebVpnGlobalSettings(BasePanel2 parent) {
    super(parent);

    form = new WebVpnPanel();
    initListeners();
  }

  /**
   * Returns a new null-layout wrapper on each call, sized to the form and holding the same form
   * instance.
   */
  public Panel getView() {
    Panel panel = new Panel(null);
    panel.setSize(form.getSize());
    panel.add(form);
    return panel;
  }

  public void prepare() {
    // The table is rebuilt from the device interfaces each time. The first row is selected so that
    // the enable and disable buttons reflect a real interface.
    InterfaceTableModel model = new InterfaceTableModel();

    model.setInterfaces(AppContext.getDevice().copyInterfaces());
    form.table.setModel(model);
    if (model.getRowCount() > 0) {
      form.table.selectRow(0);
    }
    updateRowButtons();

    // Focus goes to whichever of the two buttons updateRowButtons left enabled.
    if (form.enableButton.isEnabled()) {
      form.enableButton.requestFocus();
    }
    else {
      form.disableButton.requestFocus();
    }

    // A minimum limit of zero or less means it has not been fetched yet. The wait cursor is set
    // here and restored in onStateChanged.
    if (AppContext.getDevice().getDeviceConfig().getMinWebvpnSessionLimit() <= 0) {
      form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      WorkerThread.submit(this);
    }
    else {
      updateSessionLimitField();
    }

    getPrimaryButton().setEnabled(false);

    WebVpnConfig vpnConfig = AppContext.getDevice().getWebVpnConfig();
    form.idleTimeoutField.setText("" + vpnConfig.getIdleTimeout());

    savedMemoryValue = String.valueOf(vpnConfig.getMemorySize());
    form.memorySizeField.setText(savedMemoryValue);
    // The combo is named tunnelGroupCombo but holds the memory unit labels added in initListeners;
    // the stored unit value is turned back into its label.
    form.tunnelGroupCombo.setSelectedItem(memoryUnitMap.translateToKey(vpnConfig.
        getMemoryUnit()));

    form.portField.setText("" + vpnConfig.getPort());

    form.tunnelGroupCheck.setSelected(vpnConfig.isTunnelGroupListEnabled());
    getPrimaryButton().setEnabled(false);
  }

  /**
   * Returns false to stop the apply when a check fails. The reboot warning and the tunnel group
   * prompt never stop it.
   */
  public boolean isBusy() {
    if (!FeatureFlags.validateFieldRange(form, form.sessionLimitField,
                                         AppContext.getDevice().getDeviceConfig().getDefaultGroupLimit(),
                                         AppContext.getDevice().getDeviceConfig().
                                         getMinWebvpnSessionLimit())) {
      return false;
    }
    if (!FeatureFlags.validateFieldRange(form, form.idleTimeoutField,
                                         60, 86400)) { // 24 hours = 1440 minutes = 86400 seconds
      return false;
    }

    String memDigits = form.memorySizeField.getText().trim();
    form.memorySizeField.setLabelText(form.memorySizeLabel.getText());

    String memUnit = memoryUnitMap.translateToValue( (String)
        form.tunnelGroupCombo.getSelectedItem());
    if (memUnit.equals("percent")) {
      if (!FeatureFlags.validateFieldRange(form, form.memorySizeField,
                                           0, 100)) {
        return false;
      }
    }
    else {
      // The kilobyte limit is the device memory in MB times 1024, capped at 1024 * 1024. For
      // example, 512 MB allows up to 524288, while 2048 MB gives 2097152, which is capped to
      // 1048576.
      int max = AppContext.getDevice().getTotalMemoryMb() * 1024;
      max = (max < (1024 * 1024)) ? max : (1024 * 1024);
      if (!FeatureFlags.validateFieldRange(form, form.memorySizeField,
                                           0, max)) {
        return false;
      }
    }

    // Warns only when a positive memory size was loaded and either the digits or the unit changed.
    // Because text is compared, entering 050 for a saved 50 also triggers the warning.
    if (Integer.parseInt(savedMemoryValue) > 0
        && (!memDigits.equals(savedMemoryValue)
            ||
            !memUnit.equals(AppContext.getDevice().getWebVpnConfig().getMemoryUnit()))) {
      PromptDialog.displayMessage(form, REBOOT_REQUIRED_WARNING,
                                    0);
    }

    if (form.portField.getText().trim().equals("")) {
      accessPort = 443;
    }
    else {
      accessPort = form.portField.getIntValue();
    }
    // The range and interface checks run only when the port differs from the stored one, so an
    // unchanged port passes even while WebVPN is enabled.
    if (AppContext.getDevice().getWebVpnConfig().getPort() != accessPort) {
      //it is necessary to check the valid port range
      if ( (accessPort < 1) ||
          (accessPort > 65535)) {
        PromptDialog.displayMessage(form,
                                      "WebVPN Access port must be a number between 1 and 65535.",
                                      2);
        form.portField.requestFocusInWindow();
        form.portField.selectAll();
        return false;
      }
      else {
        DMTableModel m = form.table.getDMModel();
        int t = m.getRowCount();
        // Any row with WebVPN enabled blocks the port change, including rows enabled in this
        // session that have not yet been applied.
        for (int i = 0; i < t; i++) {
          Interface li = (Interface) m.getRow(i);
          if (li.isWebvpnEnabled()) {
            StringBuffer msg = new StringBuffer().append(
                "Port number changes cannot be made while WebVPN ");
            msg.append("is enabled. Please disable WebVPN for all interfaces ");
            msg.append("before changing the port.");
            PromptDialog.displayMessage(form,
                msg.toString(), 2);
            return false;
          }
        }
      }
    }

    // With no enabled aliases, the user may still keep the list on. Answering No only unchecks the
    // box, and the method still returns true.
    if (form.tunnelGroupCheck.isSelected()) {
      int enabledAliases = countEnabledGroupAliases();
      if (0 == enabledAliases) {
        if (FrameDialog.showLevelMessageWithButtons(
            form,
            "Enable Tunnel Group Drop-down List Confirmation",
            "The tunnel group drop-down list is empty because there is no enabled group alias defined for any WebVPN tunnel group.\n" +
            "Do you still want to enable it?",
            1,
            "Yes",
            "No", null, null, null) != FrameDialog.RESULT_OK) {
          form.tunnelGroupCheck.setSelected(false);
        }
      }
    }

    return true;
  }

  /**
   * Counts group alias entries whose value equals WebvpnAttributes.ENABLE_VALUE, looking only at
   * the host configuration's tunnel groups of type 4; all other groups are skipped.
   */
  private int countEnabledGroupAliases() {
    int count = 0;
    for (Enumeration e = AppContext.getDevice().getDeviceConfig().getHostConfig().
         valueEnumerator(); e.hasMoreElements(); ) {
      TunnelGroup tg = (TunnelGroup) e.nextElement();
      if (tg.getType() != 4) {
        continue;
      }

      for (Iterator i = tg.getWebvpnAttributes().getGroupAliases().entrySet().
           iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        if (entry.getValue().equals(WebvpnAttributes.ENABLE_VALUE)) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * Writes the form back to the device. parseInt throws on non-numeric text, so this relies on
   * isBusy having validated the fields. An empty memory field stores size 0 and leaves the unit
   * unchanged.
   */
  public void reset() {
    WebVpnConfig vpnConfig = AppContext.getDevice().getWebVpnConfig();
    AppContext.getDevice().getDeviceConfig().setMaxWebvpnSessionLimit(Integer.parseInt(
        form.sessionLimitField.getTrimmedText()));
    vpnConfig.setIdleTimeout(Integer.parseInt(form.idleTimeoutField.getText()));
    if (form.memorySizeField.getText().trim().length() > 0) {
      vpnConfig.setMemorySize(Integer.parseInt(form.memorySizeField.getText()));
      vpnConfig.setMemoryUnit(memoryUnitMap.translateToValue( (String)
          form.tunnelGroupCombo.getSelectedItem()));
    }
    else {
      vpnConfig.setMemorySize(0);
    }

    vpnConfig.setPort(accessPort);
    vpnConfig.setTunnelGroupListEnabled(form.tunnelGroupCheck.isSelected());
  }

  /**
   * Routes the enable button, disable button and table action to the matching row action; the
   * disable path first asks about proxy bypass rules. Button states and the primary button change
   * only when a row actually changed.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    boolean changed = false;
    if (source == form.enableButton) {
      changed = applyRowAction(ACTION_ENABLE);
    }
    else if (source == form.disableButton) {
      if (confirmProxyBypassRemoval()) {
        changed = applyRowAction(ACTION_DISABLE);
      }
      else {
        changed = false;
      }
    }
    else if (source == form.table) {
      changed = applyRowAction(ACTION_TOGGLE);
    }
    else {
      changed = false;
    }
    if (changed) {
      updateRowButtons();
      getPrimaryButton().setEnabled(true);
    }
  }

  /**
   * Asks only when proxy bypass rules exist and ProxyBypass.countEnabledProxies returns exactly 1,
   * and returns false only if the user declines.
   */
  private boolean confirmProxyBypassRemoval() {
    WebVpnConfig vpnConfig = AppContext.getDevice().getWebVpnConfig();

    if (vpnConfig.getProxyBypassList().size() > 0 &&
        ProxyBypass.countEnabledProxies() == 1) {
      if (FrameDialog.showLevelMessageWithButtons(form, "WebVPN",
          "WebVPN is not enabled on any of the interfaces. Any proxy bypass rule(s) configured will be removed. Do you want to continue?",
                               1,
                               "Yes",
                               "No", null, null, null) != FrameDialog.RESULT_OK) {
        return false;
      }
    }
    return true;
  }

  public void itemStateChanged(ItemEvent e) {
    getPrimaryButton().setEnabled(true);
  }

  public void valueChanged(ListSelectionEvent e) {
    updateRowButtons();
  }

  protected void initListeners() {
    form.sessionLimitField.setLinkedButton(this.getPrimaryButton());
    form.idleTimeoutField.setLinkedButton(this.getPrimaryButton());

    form.table.getSelectionModel().addListSelectionListener(this);
    form.enableButton.addActionListener(this);
    form.disableButton.addActionListener(this);
    form.table.addActionListener(this);

    for (int i = 0; i < MEMORY_UNIT_TABLE.length; i++) {
      form.tunnelGroupCombo.addItem(MEMORY_UNIT_TABLE[i][0]);
    }

    form.memorySizeField.setLinkedButton(this.getPrimaryButton());
    form.tunnelGroupCombo.addItemListener(this);

    form.portField.setLinkedButton(this.getPrimaryButton());

    form.tunnelGroupCheck.addItemListener(this);
  }

  /**
   * Applies one action to the selected row and returns whether the row changed. Enabling, either
   * directly or by toggling a row that is off, is refused for management-only interfaces. It is
   * also refused for interfaces used by the HTTP server config on the same port as the WebVPN port
   * field.
   */
  private boolean applyRowAction(int rowAction) {
    int row = form.table.getSelectedRow();
    DMTableModel model = form.table.getDMModel();
    Interface nifcfg = (Interface) model.getRow(row);

    if ((rowAction == ACTION_ENABLE)
        || ( (rowAction == ACTION_TOGGLE) && !nifcfg.isWebvpnEnabled())) {
      if (nifcfg.isMgmtOnly()) {
        PromptDialog.displayDialog(
            "Enable WebVPN", WEBVPN_MGMT_ONLY_ERROR,
            2);
        return false;
      }

      HttpServerConfig config = AppContext.getDevice().getReferences().getFailover();
      // isMemberNameUnused returning false means this interface name is in use by the HTTP server
      // config. Its port is then compared with the field's port, which is 443 when the field is
      // empty.
      if (!config.isMemberNameUnused(nifcfg.getNameIf())) {
        int myport = (form.portField.getText().trim().equals("")) ?
            443 : form.portField.getIntValue();

        if (config.getPort() == myport) {
          PromptDialog.displayDialog(
              "Enable WebVPN", WEBVPN_HTTPS_CONFLICT_ERROR,
              2);
          return false;

        }
      }
    }

    if (rowAction == ACTION_DISABLE) {
      nifcfg.setWebvpnEnabled(false);
    }
    else if (rowAction == ACTION_ENABLE) {
      nifcfg.setWebvpnEnabled(true);
    }
    else if (rowAction == ACTION_TOGGLE) {
      nifcfg.setWebvpnEnabled(!nifcfg.isWebvpnEnabled());
    }
    else {
      // Any code other than the three ACTION constants is rejected here.
      throw new IllegalArgumentException();
    }

    // Notifies the table so the changed row is redrawn.
    model.fireTableRowsUpdated(row, row);

    return true;
  }

  /**
   * Enable is available only for a row with WebVPN off, and disable only for a row with it on;
   * with no selection both buttons are off.
   */
  private void updateRowButtons() {
    int row = form.table.getSelectedRow();
    if (row >= 0) {
      DMTableModel model = form.table.getDMModel();
      Interface nifcfg = (Interface) model.getRow(row);
      boolean enable = nifcfg.isWebvpnEnabled();
      form.enableButton.setEnabled(!enable);
      form.disableButton.setEnabled(enable);
    }
    else {
      // no row selected, both buttons should be disabled
      form.enableButton.setEnabled(false);
      form.disableButton.setEnabled(false);
    }
  }

  /**
   * Parses the output of the session limit help command. Blank lines and lines without '<' or '-'
   * are skipped. The first line that has one is cut from that character, and its first token,
   * split on spaces and '>', is parsed as the new minimum. The loop ends after that line even if
   * there is no token, and a non-numeric token makes parseInt throw. An interrupt before such a
   * line is reached leaves the stored minimum unchanged.
   */
  public void onResult(Object data) throws Exception {
    if (WorkerThread.isCurrentInterrupted()) {
      return;
    }

    String m = AppContext.getDevice().executeCommand(SESSION_LIMIT_COMMAND).trim();
    BufferedReader br = new BufferedReader(new StringReader(m));

    String s = br.readLine();
    while (!WorkerThread.isCurrentInterrupted() && s != null) {
      if (s.length() <= 0) {
        s = br.readLine();
        continue;
      }

      int index = ScreenUtil.indexOfAny(s, new String[] {"<", "-"});
      if (index < 0) {
        s = br.readLine();
        continue;
      }
      s = s.substring(index).trim();
      StringTokenizer st = new StringTokenizer(s, " >");
      if (st.hasMoreElements()) {
        AppContext.getDevice().getDeviceConfig().setMinWebvpnSessionLimit(Integer.parseInt(st.
            nextToken()));
      }
      break;
    }
  }

  /**
   * Refreshes the session limit field when completed is false, and restores the normal cursor when
   * successful is false.
   */
  public void onStateChanged(boolean completed, boolean successful) {
    if (!completed) {
      updateSessionLimitField();
    }
    if (!successful) {
      form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Shows the configured maximum when it is positive, otherwise the fetched minimum, and then
   * disables the primary button.
   */
  private void updateSessionLimitField() {
    RemoteAccessConfig cfg = AppContext.getDevice().getDeviceConfig();
    if (cfg.getMaxWebvpnSessionLimit() > 0) {
      form.sessionLimitField.setText("" +
                                     cfg.getMaxWebvpnSessionLimit());
    }
    else {
      form.sessionLimitField.setText("" +
                                     cfg.getMinWebvpnSessionLimit());
    }
    getPrimaryButton().setEnabled(false);
  }

}
