/*
 * Collects the residing interface of each host or network in config.routeRules, then builds and
 * submits the resulting configuration commands. sendConfiguration fills a three-column grid
 * (address, rule key, interface) and shows it. One shared Choice is moved into whichever row is
 * selected, editingRow records that row, and commitInterfaceChoice writes the selection back as
 * text. Rows whose interface is not "unknown" become "asdm location" commands; access and NAT
 * commands are added, and the user confirms, optionally previews, and the commands are sent.
 * pdmValidate warns when a row is still unknown and commits the open edit.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ObjectSource;
import com.cisco.pdm.pdmdata.OutputFilter;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Vector;

import tea.set.SuperGrid;

/**
 * Implements the dialog box that prompts for a topology update. Lists hosts or
 * networks in order and prompts for their residing interfaces.
 */
public class TopologyUpdateDialogs implements Labelled, ItemListener
{
    FirewallConfig config;
    AppContext owner;

    UnresolvedHostsPanel panel;

    /**
     * Created afresh by each sendConfiguration call; the same instance is placed in the cell of
     * whichever row is being edited.
     */
    Choice interfaceChoice = null;
    /**
     * The row currently showing interfaceChoice, or -1 when no row is being edited.
     */
    int editingRow = -1;

    /**
     * First entry of the choice and the default grid text; rows left with this value produce no
     * location command.
     */
    static final String UNKNOWN_INTERFACE = "unknown";

    static final String unknownInterfaceWarning = 
        "Residing interfaces of some hosts/networks in the table remain " +
        "unknown.  " +
        FirewallUtils.getProductName() +
        " will assume those hosts/networks do not exist.  You can add hosts/networks in Configuration > Hosts/Networks, when " +
        FirewallUtils.getProductName() + 
        " is running.\n\nDo you want to continue?";

    /**
     * Creates a new TopologyUpdateDialogs object, which can be used to prompt
     * for and submit topology commands.
     * 
     * @param parent
     *            the owning application context.
     * @param config
     *            a correctly filled-out firewall configuration instance.
     */
    public TopologyUpdateDialogs(AppContext parent, FirewallConfig config)
    {
        this.owner = parent;
        this.config = config;

        panel = new UnresolvedHostsPanel();
        panel.grid.addItemListener(this);
    }

    /**
     * Initializes the interface choice box.
     */
    Choice createInterfaceChoice()
    {
        Choice interfaceChoice = new Choice();
        // Because this item is added first, the count is at least one, and item 0, "unknown",
        // starts selected.
        interfaceChoice.addItem(UNKNOWN_INTERFACE);
        FirewallUtils.populateChoice(config, interfaceChoice, false);

        if (interfaceChoice.getItemCount() > 0)
        {
            interfaceChoice.select(0);
        }

        return interfaceChoice;
    }

    /**
     * Returns -2 when the host dialog ends with anything but Continue, -1 after commands are sent,
     * and 0 when nothing is generated or the user cancels the send.
     */
    public int sendConfiguration(boolean sendCommands)
    {
        int ret = 0;

        Vector commands = new Vector();

        // If we have routes, show the dialog box.
        if (sendCommands && config.routeRules != null
                && config.routeRules.size() > 0)
        {
            // Resets the edit state and builds a new choice, so nothing carries over from the grid
            // of an earlier call.
            editingRow = -1;
            interfaceChoice = createInterfaceChoice();
            // Fill in hosts
            SuperGrid grid = panel.grid;
            // Repainting is held off while the rows are filled and is turned back on after a
            // single repaint below.
            grid.setAutoRepaint(false);
            grid.setRowCount(0);
            int rows = config.routeRules.size();
            grid.setRowCount(rows);

            for (int i = 0; i < rows; i++)
            {
                // Fill in info
                NetworkObjectNode rule1 = (NetworkObjectNode) config.routeRules
                        .elementAt(i);

                grid.setCellTextAndImage(i, 0, rule1
                        .getSourceAddress().toString(), null);
                grid.setCellTextAndImage(i, 1, rule1.getRuleKey()
                        .toString(), null);
                // The interface comes from the routing table entry for the rule; with no entry,
                // the row starts as unknown.
                ObjectSource source = config.routingTable.findRule(rule1);
                String iface = source != null ? source.getInterface().getName()
                        : UNKNOWN_INTERFACE;

                grid.setCellTextAndImage(i, 2, iface, null);
            }

            // Initialize edit pane
            grid.selectRow(0);
            // Called directly with null, since the event is not read, so row 0 gets the choice and
            // its label text before the dialog opens. editingRow was just reset, so the same-row
            // check does not stop it.
            itemStateChanged(null);

            // Show dialog box
            grid.repaint();
            grid.setAutoRepaint(true);

            int dlgResp = FrameDialog.showDialog(
                    CliContext.getFrame(),
                    "Unknown Hosts/Networks", true, panel,
                    "Continue", "Exit", "View Complete Configuration",
                    this, null);

            if (dlgResp == 1)
            {
                for (int i = 0; i < config.routeRules.size(); i++)
                {
                    // Reads the cell text, so the edited row holds the chosen name only after
                    // commitInterfaceChoice has run, as pdmValidate does.
                    String iface = grid.getText(i, 2);

                    if (!iface.equals(UNKNOWN_INTERFACE))
                    {
                        NetworkObjectNode rule = (NetworkObjectNode) config.routeRules
                                .elementAt(i);
                        // Command format: asdm location, then source address, rule key and
                        // interface name, separated by single spaces.
                        String command = "asdm location "
                                + rule.getSourceAddress() + " "
                                + rule.getRuleKey() + " " + iface;

                        commands
                                .addElement(new CommandNode(command,
                                        OutputFilter.NEW_FILTER_NEW, null));
                    }
                }
            }
            else
            {
                // Any answer other than Continue stops here, before access and NAT commands are
                // generated.
                return -2;
            }
        }

        // Add aaa, nat commands
        config.generateAccessCommands(commands);

        config.generateNatCommands(commands);

        // With an empty vector nothing is submitted, and ret stays 0.
        if (commands.size() > 0)
        {
            CommandSubmitter subm = new CommandSubmitter(config, commands);

            // Ask for confirmation only when topology commands were requested.
            boolean ok = true;

            // Only a topology update asks for confirmation; otherwise ok stays true.
            if (sendCommands)
            {
                ok = confirmTopologyUpdate(subm.getDialog());
            }

            // When the "preview_cli" preference is set, the validation dialog is shown.
            if (ok
                    && UserPreferences.getBoolean("preview_cli")
                            && commands.size() != 0)
            {
                ok = subm.validateDialog();
            }

            if (ok)
            {
                subm.sendCommands(1);
                // A successful submit is reported as -1.
                ret = -1;
            }
            else
            {
                CommandException error;

                error = new CommandException(5, null, null);
                // Records a CommandException with code 5 on the config before the user is told the
                // commands were cancelled.
                config.setFixupAndError(true, error);

                // Show cancelled message.
                PromptDialog.displayMessage(owner,
                        MessageStrings.cancelCommandsMessage, 1);

                return 0;
            }
        }

        return ret;
    }

    /**
     * Prompts the user to confirm a topology update.
     */
    boolean confirmTopologyUpdate(CliPreviewPanel dialog)
    {
        String message = "This may be the first time that " + FirewallUtils.getProductName() + 
            " has been used with this " + FirewallUtils.getPlatformName() + 
            " unit.  " + FirewallUtils.getProductName() + " must update the topology database by " + 
            "sending " + FirewallUtils.getProductName() +  
            "-specific commands to the " + FirewallUtils.getPlatformName() + 
            " unit.  \n\nThese commands provide " + FirewallUtils.getPlatformName() + 
            " with the locations of hosts " 
            + "or networks on each interface.  They do not change your security policy on the " + 
            FirewallUtils.getPlatformName() + " unit. \n\n" + 
            "If you choose not to send " + FirewallUtils.getProductName() +  
            "-specific commands to the " + FirewallUtils.getPlatformName() + 
            " unit, " + FirewallUtils.getProductName() + " access will be limited to Monitoring only.";

        // Details is wired to a TopologyDetailsAction that shows the pending commands in the
        // submitter's preview panel; only RESULT_OK counts as Proceed.
        int res = FrameDialog.showLevelMessageWithButtons(
                        CliContext.getFrame(),
                        "Update Configuration", message,
                        0, "Proceed", "Cancel",
                        "Details...", new TopologyDetailsAction(dialog), null);

        return (res == FrameDialog.RESULT_OK);
    }

    /**
     * Transfers an edit in-progress to the table cells.
     * 
     */
    private void commitInterfaceChoice()
    {
        if (editingRow != -1)
        {
            // The choice component is taken out of the cell first, then the selected name is
            // written as plain text.
            panel.grid.setCell(editingRow, 2, null);
            panel.grid.setCellTextAndImage(editingRow, 2, interfaceChoice
                    .getSelectedItem(), null);
            editingRow = -1;
        }
    }

    private void beginEditRow(int row)
    {
        // The cell text is read before the choice replaces it, so the choice can open on the row's
        // current interface.
        String interfaceName = panel.grid.getText(row, 2);
        panel.grid.setCell(row, 2, interfaceChoice);
        interfaceChoice.select(interfaceName);
        editingRow = row;
    }

    public void itemStateChanged(ItemEvent ev)
    {
        SuperGrid grid = panel.grid;
        int selectedRow = panel.grid.getSelectedRow();

        // Repeated events for the row already being edited are ignored, so the open edit is not
        // committed and restarted.
        if (editingRow == selectedRow)
        {
            return;
        }

        // The shared choice must leave the old row before it is placed in the new one.
        commitInterfaceChoice();

        // Change editing text if we have a selection.
        if (selectedRow >= 0)
        {
            beginEditRow(selectedRow);
            NetworkObjectNode route = (NetworkObjectNode) config.routeRules
                    .elementAt(selectedRow);
            // Shows the selected route's label in the command text area; with no selection the
            // area is cleared.
            panel.commandText.setText(route.getLabel());
        }
        else
        {
            panel.commandText.setText("");
        }
    }

    public boolean pdmValidate()
    {
        for (int i = 0; i < config.routeRules.size(); i++)
        {
            // The edited row's cell holds the choice rather than text, so its value is read from
            // the choice directly.
            String iface = (i == editingRow) ? interfaceChoice
                    .getSelectedItem() : panel.grid.getText(i, 2);

            if (iface.equals(UNKNOWN_INTERFACE))
            {

                // The warning appears at most once. Cancel returns false and keeps the edit open;
                // Continue commits and returns true without checking the remaining rows.
                int res = FrameDialog.showLevelMessageWithButtons(
                                CliContext.getFrame(),
                                "Unknown Hosts/Networks", unknownInterfaceWarning,
                                1, "Continue",
                                "Cancel", null, null, null);

                if (res != FrameDialog.RESULT_OK)
                {
                    return false;
                }
                else
                {
                    commitInterfaceChoice();

                    return true;
                }
            }
        }

        // No row is unknown, so any open edit is committed and the input is accepted.
        commitInterfaceChoice();
        return true;
    }

    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        // Every path returns null; the method's work is its side effect.
        if (!FeatureFlags.isBrowserAvailable())
        {
            return null;
        }

        if (owner.applet != null)
        {
            // Only when running as an applet, it opens the running-configuration page, built from
            // the code base plus the lock's path, in a browser window named Firewall Running
            // Configuration.
            FirewallContextPaths ctx = config.getCommandLock();

            try
            {
                owner.applet
                        .getAppletContext()
                        .showDocument(
                                new URL(CliContext.getCodeBase()
                                        + ctx.getShowRunningConfigPath()),
                                "Firewall Running Configuration");
            }
            catch (Exception ex)
            {

            }
        }

        return null;
    }

    /**
     * Adapts the preview panel to Labelled so the Details button can show the pending commands;
     * validate and cancel always succeed.
     */
    class TopologyDetailsAction implements Labelled
    {
        CliPreviewPanel details;

        TopologyDetailsAction(CliPreviewPanel details)
        {
            this.details = details;
        }

        public boolean pdmValidate()
        {
            return true;
        }

        public boolean pdmCancel()
        {
            return true;
        }

        public String pdmGetHelpURL()
        {
            // show the commands in the preview panel.
            details.showCommands();

            return null;
        }
    }

}
