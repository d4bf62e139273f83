/*
 * Builds the menu bar for a syslog viewer window: File, Tools, a window menu and Help, with
 * actions that call back into the AbstractSyslogViewer given to the constructor. Copy, save,
 * color, access-rule and details actions delegate straight to that viewer. The ping, traceroute,
 * whois and DNS lookup actions all call applyHighlight with a per-tool code and either an empty
 * address or the selected row's source or destination address. When the CSM bridge is available,
 * extra Tools entries are created from the items it lists, and sendToCsm forwards the selected
 * row's ID and description to it. The bar listens to the four per-tool submenus and relabels their
 * items with the selected addresses each time one opens.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.csm.bridge.BridgeProvider;
import com.cisco.csm.bridge.CsmLauncher;
import com.cisco.csm.bridge.DisplayItem;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.docking.MainMenuBar;
import com.cisco.pdm.docking.WindowMenu;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.widgets.MessageDialog;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SyslogMenuBar extends CommandMenuBar implements MenuListener {
    /**
     * Used both to look up CSM items in the constructor and as the target in sendToCsm, so the two
     * stay in step through this one constant.
     */
    private static final String CSM_SYSLOG_NAME = "ASDM/Syslog";

    /**
     * openAction, exitAction and helpAction are obtained from the viewer in the constructor rather
     * than created here.
     */
    public AbstractAction openAction;
    public CopyLogEntryAction copyEntryAction = new CopyLogEntryAction();
    public SaveLogAction saveLogAction = new SaveLogAction();
    public AbstractAction exitAction;
    public ColorSettingsAction colorSettingsAction = new ColorSettingsAction();
    public ReverseAccessRuleAction reverseAccessRuleAction = new ReverseAccessRuleAction();
    public ShowAccessRuleAction showAccessRuleAction = new ShowAccessRuleAction();
    public ShowDetailsAction showDetailsAction = new ShowDetailsAction();
    public AbstractAction helpAction;
    /**
     * Each of the four submenus below is filled with its source and destination actions and given
     * this bar as MenuListener at the end of the constructor.
     */
    public JMenu pingMenu = new JMenu("Ping");
    public PingAction pingAction = new PingAction();
    public PingSourceAction pingSourceAction = new PingSourceAction();
    public PingDestinationAction pingDestinationAction = new PingDestinationAction();
    public JMenu tracerouteMenu = new JMenu("Traceroute");
    public TracerouteAction tracerouteAction = new TracerouteAction();
    public TracerouteSourceAction tracerouteSourceAction = new TracerouteSourceAction();
    public TracerouteDestinationAction tracerouteDestinationAction = new TracerouteDestinationAction();
    public JMenu whoisMenu = new JMenu("Whois");
    public WhoisAction whoisAction = new WhoisAction();
    public WhoisSourceAction whoisSourceAction = new WhoisSourceAction();
    public WhoisDestinationAction whoisDestinationAction = new WhoisDestinationAction();
    public JMenu dnsLookupMenu = new JMenu("DNS Lookup");
    public DnsLookupAction dnsLookupAction = new DnsLookupAction();
    public DnsLookupSourceAction dnsLookupSourceAction = new DnsLookupSourceAction();
    public DnsLookupDestinationAction dnsLookupDestinationAction = new DnsLookupDestinationAction();

    /**
     * Stays null unless CSM launching is enabled and a bridge exists; otherwise it holds one
     * action per item found.
     */
    public AbstractAction[] csmActions;

    private JMenu fileMenu = new JideMenu("File");
    private JMenu toolsMenu = new JideMenu("Tools");
    private JMenu helpMenu = new JideMenu("Help");

    /**
     * Must stay below showDetailsAction: field initializers run in declaration order, and an
     * earlier position would wrap a null action.
     */
    private JCheckBoxMenuItem loggingCheckItem =
	new JCheckBoxMenuItem(showDetailsAction);

    /**
     * Target of almost every action; it must be set before the constructor asks it for the filter,
     * close and help pieces.
     */
    private AbstractSyslogViewer window;

    public SyslogMenuBar(AbstractSyslogViewer window) {
        // Assigned first because createFilterAction, createCloseAction and getTitle below all read
        // this field.
        this.window = window;

        fileMenu.setMnemonic('F');
        openAction = this.window.createFilterAction();
        fileMenu.add(openAction);
        fileMenu.addSeparator();
        fileMenu.add(copyEntryAction);
        fileMenu.add(saveLogAction);
        exitAction = this.window.createCloseAction();
        fileMenu.add(exitAction);

        toolsMenu.setMnemonic('T');
        toolsMenu.add(colorSettingsAction);
        toolsMenu.addSeparator();
        toolsMenu.add(reverseAccessRuleAction);
        toolsMenu.add(showAccessRuleAction);
        toolsMenu.addSeparator();
        toolsMenu.add(pingAction);
        toolsMenu.add(tracerouteAction);
        toolsMenu.add(whoisAction);
        toolsMenu.add(dnsLookupAction);
        toolsMenu.addSeparator();
        toolsMenu.add(loggingCheckItem);
        // Add one menu entry per CSM action registered for syslogs.
        BridgeProvider provider = CsmLauncher.getBridge();
        // Without both conditions no CSM array, separator or entries are created.
        if (CsmLauncher.isLaunchEnabled() && provider != null) {
            DisplayItem[] items = provider.findItems(CSM_SYSLOG_NAME);
            // Sized to the number of items found; an empty result gives an empty array and only
            // the separator below is added.
            csmActions = new AbstractAction[items.length];
            for (int i = 0; i < items.length; i++) {
                csmActions[i] =
                    new AbstractAction(items[i].getLocalizedName(null), items[i].getIcon()) {
                        public void actionPerformed(ActionEvent aEvent) {
                            // Uses the viewer's view frame and its syslog table, so the row
                            // selected there at click time supplies the parameter.
                            sendToCsm(SyslogMenuBar.this.window.view, SyslogMenuBar.this.window.view.syslogTable, (String)getValue(Action.NAME));
                        };
                    };
                // The mnemonic comes from CsmLauncher for each item instead of a fixed key.
                csmActions[i].putValue(Action.MNEMONIC_KEY, CsmLauncher.getFixedCode(items[i]));
            }

            toolsMenu.addSeparator();
            for (int i = 0; i < csmActions.length; i++) {
               toolsMenu.add(csmActions[i]);
            }
        }

        helpMenu.setMnemonic('H');
        // The help action takes the viewer's title, which is why it is built after the window
        // field is set.
        helpAction =
	    new MainMenuBar.HelpAction("Help", this.window.getTitle());
        helpMenu.add(helpAction);

        add(fileMenu);
        add(toolsMenu);
        // Menu order in the bar is File, Tools, window menu, Help.
        add(new WindowMenu());
        add(helpMenu);

        pingMenu.add(pingSourceAction);
        pingMenu.add(pingDestinationAction);
        // menuSelected relabels these two items each time this submenu opens; the same applies to
        // the three submenus below.
        pingMenu.addMenuListener(this);

        tracerouteMenu.add(tracerouteSourceAction);
        tracerouteMenu.add(tracerouteDestinationAction);
        tracerouteMenu.addMenuListener(this);

        whoisMenu.add(whoisSourceAction);
        whoisMenu.add(whoisDestinationAction);
        whoisMenu.addMenuListener(this);

        dnsLookupMenu.add(dnsLookupSourceAction);
        dnsLookupMenu.add(dnsLookupDestinationAction);
        dnsLookupMenu.addMenuListener(this);
    }

    /**
     * Always true, asking the JIDE command bar to stretch across its container.
     */
    public boolean isStretch() {
        return true;
    }

    /**
     * Each call appends another separator and close entry with mnemonic 'O' to File, so repeated
     * calls add repeated entries.
     */
    public void addOpenMenuItem(JFrame window) {
        fileMenu.addSeparator();
        fileMenu.add(new WindowMenu.CloseFrameAction(window, 'O'));
    }

    /**
     * Toggles only the copy action and the two access-rule actions; save, color settings and the
     * network tools keep their state.
     */
    public void setActionsEnabled(boolean enabled) {
        copyEntryAction.setEnabled(enabled);
        reverseAccessRuleAction.setEnabled(enabled);
        showAccessRuleAction.setEnabled(enabled);
    }

    /**
     * Sets the check mark without running the details action, since setSelected does not fire an
     * action event.
     */
    public void setLoggingChecked(boolean checked) {
        loggingCheckItem.setSelected(checked);
    }

    public static void sendToCsm(Frame dialog, EnhancedTable table, String action) {
        // With no selected row the index is -1 and nothing is sent to the bridge.
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // Example: a row with ID 106023 and description "Deny tcp" gives the parameter
        // "106023:Deny tcp".
        String param = (String) table.getValueAt(row, SyslogMonitor.ID_INDEX) + ":" + (String) table.getValueAt(row, SyslogMonitor.DESC_INDEX);

        try {
            HashMap mappings = null;
            String context = DeviceContext.getSessionLabel();

            // The map with a "context" key is built only for a non-empty session label; otherwise
            // null mappings are passed.
            if (context != null && context.length() > 0)
            {
                mappings = new HashMap();
                mappings.put("context", context);
            }

            // Logs the target, action, parameter and context before the bridge is invoked.
            DeviceContext.logInfo("Calling csmUiControlInvoked(dialog, \"" + CSM_SYSLOG_NAME + "\", " + action + ", " + param + " , " + (mappings == null ? null : "context=" + context));

            // The bridge is fetched again here; an exception from fetching or running it is
            // handled by the catch below.
            CsmLauncher.getBridge().runAction(dialog, CSM_SYSLOG_NAME, action, param, mappings);
        } catch (Exception ex) {
            DeviceContext.logError("Sending message to CSM failed : " + ex);
            // The exception message is shown in a dialog tied to the given frame after the error
            // is logged.
            MessageDialog.showWindowLevel(dialog, ex.getMessage(), 2);
        }
    }

    /* Implement actions. */

    class CopyLogEntryAction extends AbstractAction {
        public CopyLogEntryAction() {
            super("Copy Selected Log Entry", ImageResources.copyIcon);
            putValue(Action.SHORT_DESCRIPTION, "Copy selected log entry");
            // Mnemonic keys are stored as boxed character codes, here for 'C'.
            putValue(Action.MNEMONIC_KEY, new Integer('C'));
            // Uses the platform's menu shortcut modifier, so the same key pairs with Ctrl or
            // Command depending on the system.
            putValue(Action.ACCELERATOR_KEY,
		KeyStroke.getKeyStroke('C',
		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent event) {
            window.copySelection();
        }
    }

    class SaveLogAction extends AbstractAction {
        public SaveLogAction() {
            super("Save Log...", ImageResources.saveMenuIcon);
            putValue(Action.SHORT_DESCRIPTION, "Save log to local file");
            putValue(Action.MNEMONIC_KEY, new Integer('S'));
            putValue(Action.ACCELERATOR_KEY,
		KeyStroke.getKeyStroke('S',
		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent event) {
            // Saving the log is carried out by the viewer's copyTable method.
            window.copyTable();
        }
    }

    class ColorSettingsAction extends AbstractAction {
        public ColorSettingsAction() {
            super("Color Settings...", ImageResources.colorPreferenceIcon);
            putValue(Action.SHORT_DESCRIPTION, "Configure syslog colors");
            putValue(Action.MNEMONIC_KEY, new Integer('O'));
        }

        public void actionPerformed(ActionEvent event) {
            window.editColors();
        }
    }

    class ReverseAccessRuleAction extends AbstractAction {
        public ReverseAccessRuleAction() {
            super("Create Reverse Access Rule...", ImageResources.createRuleIcon);
            putValue(Action.SHORT_DESCRIPTION,
                "<html><b>Create a reverse access rule</b> from a syslog entry ." +
                "<br>Currently only syslogs with IDs <b>106100 and 106023</b> and " +
                "<b>Botnet Traffic Filter syslogs</b> (IDs <b>338001</b> to <b>338004</b>, " +
                "<b>338201</b> to <b>338202</b>) can be used to create a rule.");
            putValue(Action.MNEMONIC_KEY, new Integer('R'));
        }

        public void actionPerformed(ActionEvent event) {
            window.createReverseRule();
        }
    }

    class ShowAccessRuleAction extends AbstractAction {
        public ShowAccessRuleAction() {
            super("Show Access Rule...", ImageResources.showRuleIcon);
            putValue(Action.SHORT_DESCRIPTION,
                "<html><b>Show the access rule </b> associated with this syslog message." +
                "<br>Currently only syslogs with IDs <b>106100 and 106023 </b> can be used to correlate the rule.");
            putValue(Action.MNEMONIC_KEY, new Integer('A'));
        }

        public void actionPerformed(ActionEvent event) {
            window.showRule();
        }
    }

    class ShowDetailsAction extends AbstractAction {
        public ShowDetailsAction() {
	    super("Show Details", ImageResources.logDetailsIcon);
            putValue(Action.SHORT_DESCRIPTION, "Show log entry details");
            putValue(Action.MNEMONIC_KEY, new Integer('D'));
        }

        /**
         * The logging check item in Tools is built on this action, so clicking it also triggers
         * this reload.
         */
        public void actionPerformed(ActionEvent event) {
	  window.reload();
        }
    }

    private class PingAction extends AbstractAction {
        public PingAction() {
            super("Ping...");
            putValue(Action.SHORT_DESCRIPTION, "Execute the ping command");
            putValue(Action.MNEMONIC_KEY, new Integer('P'));
        }

        /**
         * The plain tool action passes an empty address; the source and destination variants below
         * pass the selected row's address with the same code 0.
         */
        public void actionPerformed(ActionEvent event) {
            window.applyHighlight(0, "");
        }
    }

    private class PingSourceAction extends AbstractAction {
        public PingSourceAction() {
            super("Ping Source IP");
            putValue(Action.SHORT_DESCRIPTION, "Ping Source IP");
        }

        public void actionPerformed(ActionEvent event) {
            // The address is read from the selected row when the item is chosen, not when the
            // submenu opened.
            String ipaddr = window.getSelectedAddress(SyslogMonitor.SRC_IP_INDEX);
            window.applyHighlight(0, ipaddr);
        }
    }

    private class PingDestinationAction extends AbstractAction {
        public PingDestinationAction() {
            super("Ping Destination IP");
            putValue(Action.SHORT_DESCRIPTION, "Ping destination IP");
        }

        public void actionPerformed(ActionEvent event) {
            String ipaddr = window.getSelectedAddress(SyslogMonitor.DST_IP_INDEX);
            window.applyHighlight(0, ipaddr);
        }
    }

    private class TracerouteAction extends AbstractAction {
        public TracerouteAction() {
            super("Traceroute...");
            putValue(Action.SHORT_DESCRIPTION, "Execute the Traceroute command");
            putValue(Action.MNEMONIC_KEY, new Integer('T'));
        }

        /**
         * All three traceroute actions share code 1.
         */
        public void actionPerformed(ActionEvent event) {
            window.applyHighlight(1, "");
        }
    }

    private class TracerouteSourceAction extends AbstractAction {
        public TracerouteSourceAction() {
            super("Traceroute Source IP");
            putValue(Action.SHORT_DESCRIPTION, "Traceroute Source IP");
        }

        public void actionPerformed(ActionEvent event) {
            String ipaddr = window.getSelectedAddress(SyslogMonitor.SRC_IP_INDEX);
            window.applyHighlight(1, ipaddr);
        }
    }

    private class TracerouteDestinationAction extends AbstractAction {
        public TracerouteDestinationAction() {
            super("Traceroute Destination IP");
            putValue(Action.SHORT_DESCRIPTION, "Traceroute Destination IP");
        }

        public void actionPerformed(ActionEvent event) {
            String ipaddr = window.getSelectedAddress(SyslogMonitor.DST_IP_INDEX);
            window.applyHighlight(1, ipaddr);
        }
    }

    private class WhoisAction extends AbstractAction {
        public WhoisAction() {
            super("Whois...");
            putValue(Action.SHORT_DESCRIPTION, "Execute the Whois command");
            putValue(Action.MNEMONIC_KEY, new Integer('W'));
        }

        /**
         * The whois actions use code 3 and the DNS lookup actions code 2, so the codes do not
         * follow menu order.
         */
        public void actionPerformed(ActionEvent event) {
            window.applyHighlight(3, "");
        }
    }

    private class WhoisSourceAction extends AbstractAction {
        public WhoisSourceAction() {
            super("Whois Source IP");
            putValue(Action.SHORT_DESCRIPTION, "Whois Source IP");
        }

        public void actionPerformed(ActionEvent event) {
            String ipaddr = window.getSelectedAddress(SyslogMonitor.SRC_IP_INDEX);
            window.applyHighlight(3, ipaddr);
        }
    }

    private class WhoisDestinationAction extends AbstractAction {
        public WhoisDestinationAction() {
            super("Whois Destination IP");
            putValue(Action.SHORT_DESCRIPTION, "Whois Destination IP");
        }

        public void actionPerformed(ActionEvent event) {
            String ipaddr = window.getSelectedAddress(SyslogMonitor.DST_IP_INDEX);
            window.applyHighlight(3, ipaddr);
        }
    }

    private class DnsLookupAction extends AbstractAction {
        public DnsLookupAction() {
            super("DNS Lookup...");
            putValue(Action.SHORT_DESCRIPTION, "Execute the DNS Lookup command");
            putValue(Action.MNEMONIC_KEY, new Integer('L'));
        }

        public void actionPerformed(ActionEvent event) {
            window.applyHighlight(2, "");
        }
    }

    private class DnsLookupSourceAction extends AbstractAction {
        public DnsLookupSourceAction() {
            super("DNS Lookup Source IP");
            putValue(Action.SHORT_DESCRIPTION, "DNS Lookup Source IP");
        }

        public void actionPerformed(ActionEvent event) {
            String ipaddr = window.getSelectedAddress(SyslogMonitor.SRC_IP_INDEX);
            window.applyHighlight(2, ipaddr);
        }
    }

    private class DnsLookupDestinationAction extends AbstractAction {
        public DnsLookupDestinationAction() {
            super("DNS Lookup Destination IP");
            putValue(Action.SHORT_DESCRIPTION, "DNS Lookup Destination IP");
        }

        public void actionPerformed(ActionEvent event) {
            String ipaddr = window.getSelectedAddress(SyslogMonitor.DST_IP_INDEX);
            window.applyHighlight(2, ipaddr);
        }
    }

    /* Implement MenuListener interface. */

    public void menuSelected(MenuEvent event) {
        // Both addresses are read on every submenu open, before the source menu is checked.
        String sourceIP1 = window.getSelectedAddress(SyslogMonitor.SRC_IP_INDEX);
        String destinationIP1 = window.getSelectedAddress(SyslogMonitor.DST_IP_INDEX);

        if (event.getSource() == pingMenu) {
          // Replaces the constructor's "Ping Source IP" text with "Source IP " plus the address;
          // the new label is not reset afterwards.
          pingSourceAction.putValue("Name", "Source IP " + sourceIP1);
          pingDestinationAction.putValue("Name", "Destination IP " + destinationIP1);
        }
        else if (event.getSource() == tracerouteMenu) {
          tracerouteSourceAction.putValue("Name", "Source IP " + sourceIP1);
          tracerouteDestinationAction.putValue("Name", "Destination IP " + destinationIP1);
        }
        else if (event.getSource() == whoisMenu) {
          whoisSourceAction.putValue("Name", "Source IP " + sourceIP1);
          whoisDestinationAction.putValue("Name", "Destination IP " + destinationIP1);
        }
        else if (event.getSource() == dnsLookupMenu) {
          dnsLookupSourceAction.putValue("Name", "Source IP " + sourceIP1);
          dnsLookupDestinationAction.putValue("Name", "Destination IP " + destinationIP1);
        }
    }

    /**
     * Nothing needs undoing on cancel or deselect; the labels keep the values last set in
     * menuSelected.
     */
    public void menuCanceled(MenuEvent event) {
    }

    public void menuDeselected(MenuEvent event) {
    }
}
