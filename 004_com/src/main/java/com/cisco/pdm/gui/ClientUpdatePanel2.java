/*
 * Shows one table row for each of four client types, built from the device's tunnel-group
 * configuration, edits the selected row in a modal dialog, and sends a client-update command to
 * the device. prepare fills the tunnel-group choice and the enable checkbox from the device, then
 * calls refreshTable. The edit button path runs through onAdd, editSelectedEntry and applyEntry,
 * which changes the live tunnel-group set and calls refreshTable again. lastEdited carries the new
 * entry across that refresh so its row is selected again. isBusy settles conflicting Windows
 * entries, and reset writes only the enable flag back to the device config.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.dmcommon.util.MissTransformer;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;

public class ClientUpdatePanel2 extends ChangeApplier
    implements ActionListener, ItemListener
{

    private final int ACTION_ADD = 0;
    private final int ACTION_EDIT = 1;
    private final int ACTION_DELETE = 2;
    /**
     * Used only by the static block, which numbers the type constants 0 to 4 in declaration order.
     */
    private static int typeCounter = 0;
    /**
     * ALL_WINDOWS, WIN9X, WINNT and VPN3002 are also table row indexes, matching the order of the
     * clientTypes pairs; TYPE_COUNT ends up 4.
     */
    public static final int ALL_WINDOWS;
    public static final int WIN9X;
    public static final int WINNT;
    public static final int VPN3002;
    public static final int TYPE_COUNT;
    /**
     * Holds the entry applyEntry just added, so refreshTable can find its row by reference and
     * select it; refreshTable clears it once matched.
     */
    private com.cisco.pdm.pdmdata.vpn.ClientUpdate lastEdited;
    public static final TranslationTable clientTypes;
    /**
     * Has a single fixed pair, and values not in the table go through the miss transformer defined
     * in the static block.
     */
    public static final TranslationTable tunnelGroupFilter;
    private ClientUpdatePanel form;

    public ClientUpdatePanel2(BasePanel2 parent)
    {
        super(parent);
        lastEdited = null;
        form = new ClientUpdatePanel();
        initListeners();
    }

    protected void initListeners()
    {
        form.clientTypeTable.forwardButtonEvents(form.editButton);
        try
        {
            form.clientTypeTable.setColumnAlignments(new String[] {
                "Left", "Right", "Left"
            });
            form.clientTypeTable.setColumnNames(new String[] {
                "170", "160", "300"
            });
        }
        catch(PropertyVetoException ex)
        {
            // A vetoed column setting is only printed; the listener registrations below still run.
            ex.printStackTrace();
        }
        form.editButton.addActionListener(this);
        form.updateNowButton.addActionListener(this);
        form.enableUpdateCheckbox.addItemListener(this);
    }

    /**
     * Column 0 of each row stores the ClientUpdate object itself, so the selected row's entry is
     * read back from there; with no selection the row is negative and null is returned.
     */
    protected com.cisco.pdm.pdmdata.vpn.ClientUpdate getSelectedEntry()
    {
        int p = form.clientTypeTable.getSelectedRow();
        com.cisco.pdm.pdmdata.vpn.ClientUpdate cu = null;
        if(p >= 0)
            cu = (com.cisco.pdm.pdmdata.vpn.ClientUpdate)form.clientTypeTable.cellValue(p, 0);
        return cu;
    }

    public Panel getView()
    {
        return form;
    }

    protected com.cisco.pdm.pdmdata.vpn.TunnelGroupSet getConfig()
    {
        return AppContext.getDevice().getDeviceConfig().getTunnelGroups();
    }

    public void prepare()
    {
        form.tunnelGroupField.removeAll();
        tunnelGroupFilter.populateChoice(form.tunnelGroupField);
        // The loop body is empty; each sorted device key is added to the choice in the update
        // clause, after the fixed "-- All --" entry.
        for(Iterator i = AppContext.getDevice().getSortedObjectKeys(); i.hasNext(); form.tunnelGroupField.add((String)i.next()));
        form.enableUpdateCheckbox.setState(AppContext.getDevice().getDeviceConfig().isClientUpdate());
        refreshTable();
    }

    /**
     * Rebuilds every row from the current configuration, so the table always has exactly
     * TYPE_COUNT rows whether or not each type is configured.
     */
    void refreshTable()
    {
        com.cisco.pdm.pdmdata.vpn.TunnelGroupSet tgroupset = getConfig();
        form.clientTypeTable.clearCells();
        Object selected = null;
        for(int i = 0; i < TYPE_COUNT; i++)
        {
            com.cisco.pdm.pdmdata.vpn.ClientUpdate cu = tgroupset.findEntryByName(clientTypes.getValue(i));
            if(cu == null)
                cu = new com.cisco.pdm.pdmdata.vpn.ClientUpdate(clientTypes.getValue(i), "", "");
            setRow(i, cu);
            // Reference comparison, so only the exact object applyEntry added is matched, not an
            // equal copy.
            if(cu == lastEdited)
            {
                form.clientTypeTable.selectRow(i);
                lastEdited = null;
            }
        }

        form.clientTypeTable.selectFirstIfNone();
    }

    public void setRow(int row, com.cisco.pdm.pdmdata.vpn.ClientUpdate cu)
    {
        SimpleWidget table = form.clientTypeTable;
        table.setCell(row, 0, clientTypes.translateToKey(cu.getType()), cu);
        // The trailing space on column 1 and the leading space on column 2 keep the right-aligned
        // revisions apart from the left-aligned URL.
        table.setCell(row, 1, (Object)(new StringBuffer()).append(cu.getRevNums()).append(" ").toString());
        table.setCell(row, 2, (Object)(new StringBuffer()).append(" ").append(cu.getUrl()).toString());
    }

    /**
     * Reads rows 0 to 2 by their index constants. Example: with All Windows and Win9X both
     * complete, the user is asked. Yes removes both the Win9X and WinNT row entries from the
     * config and returns true. Cancel returns false and keeps them. With All Windows incomplete,
     * nothing is asked and true is returned.
     */
    public boolean isBusy()
    {
        com.cisco.pdm.pdmdata.vpn.ClientUpdate wgeneric = (com.cisco.pdm.pdmdata.vpn.ClientUpdate)form.clientTypeTable.cellValue(ALL_WINDOWS, 0);
        com.cisco.pdm.pdmdata.vpn.ClientUpdate win9x = (com.cisco.pdm.pdmdata.vpn.ClientUpdate)form.clientTypeTable.cellValue(WIN9X, 0);
        com.cisco.pdm.pdmdata.vpn.ClientUpdate winnt = (com.cisco.pdm.pdmdata.vpn.ClientUpdate)form.clientTypeTable.cellValue(WINNT, 0);
        if(wgeneric.isComplete() && (win9x.isComplete() || winnt.isComplete()))
        {
            int choice = FrameDialog.showLevelMessageWithButtons(form, "Confirm \"All Windows Based\" client update", "Client update for all windows based clients is conifgured.  Configurations for specific windows client types will be removed.\nDo you want to continue?", 1, "Yes", "No", null, null, null);
            if(choice == FrameDialog.RESULT_CANCEL)
                return false;
            getConfig().removeEntry(winnt);
            getConfig().removeEntry(win9x);
        }
        return true;
    }

    public void reset()
    {
        // Only the enable flag is written here; table edits already changed the tunnel-group set
        // directly.
        AppContext.getDevice().getDeviceConfig().setClientUpdate(form.enableUpdateCheckbox.getState());
    }

    public void actionPerformed(ActionEvent ev)
    {
        Object src = ev.getSource();
        if(src == form.editButton)
            onAdd();
        else
        if(src == form.updateNowButton)
            onUpdateClients();
    }

    private void onAdd()
    {
        com.cisco.pdm.pdmdata.vpn.ClientUpdate cu = getSelectedEntry();
        if(cu != null)
            editSelectedEntry();
    }

    private void onUpdateClients()
    {
        // Checks run in order: client update enabled, no unapplied changes (an enabled primary
        // button means pending changes), and at least one configured entry. Each failure shows a
        // message and focuses the control to fix.
        if(!form.enableUpdateCheckbox.getState())
        {
            FeatureFlags.showErrorAndFocus(this, form.enableUpdateCheckbox, "Client update is disabled.  Please enable client update and apply your changes.");
            return;
        }
        if(getPrimaryButton().isEnabled())
        {
            FeatureFlags.showErrorAndFocus(this, getPrimaryButton(), "You cannot update the clients now, because the client update configuration has not been applied yet.  Please apply your changes first.");
            return;
        }
        if(getConfig().size() <= 0)
        {
            FeatureFlags.showErrorAndFocus(this, form.editButton, "Please conifigure at least one client update entry and apply your changes.");
            return;
        }
        int choice = FrameDialog.showLevelMessageWithButtons(form, "Confirm Update Clients", "Are you sure you want to notify connected clients about an upgrade?", 1, "Yes", "No", null, null, null);
        if(choice == FrameDialog.RESULT_CANCEL)
            return;
        // The command is "client-update " plus the translated choice value; for "-- All --" the
        // fixed pair gives "client-update all".
        AppContext.getDevice().executeCommand(null, (new StringBuffer()).append("client-update ").append(tunnelGroupFilter.getChoiceValue(form.tunnelGroupField)).toString(), true, null, null, false, false, AppContext.getDevice().getCommandLock());
    }

    private void editSelectedEntry()
    {
        ClientUpdatePanel3 cu = new ClientUpdatePanel3();
        String title = "Edit Client Update Entry";
        ClientUpdatePage pg = new ClientUpdatePage(cu, getSelectedEntry());
        int choice = FrameDialog.showDefaultDialogNoParentNoHelp(title, cu, pg);
        // A changed entry is applied at once and the primary button enabled, so the change still
        // has to be applied before onUpdateClients will run.
        if(choice == FrameDialog.RESULT_OK && pg.isModified())
        {
            applyEntry(pg);
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * The selected entry is removed before the result is added, so saving an incomplete entry
     * leaves that type unconfigured. Its row then shows a placeholder again.
     */
    public void applyEntry(ClientUpdatePage pg)
    {
        com.cisco.pdm.pdmdata.vpn.ClientUpdate cu = pg.getResult();
        getConfig().removeEntry(getSelectedEntry());
        if(cu.isComplete())
        {
            getConfig().addEntry(cu);
            lastEdited = cu;
        }
        refreshTable();
    }

    public void itemStateChanged(ItemEvent ev)
    {
        // Any toggle of the enable checkbox marks the panel as having pending changes.
        getPrimaryButton().setEnabled(true);
    }

    static 
    {
        ALL_WINDOWS = typeCounter++;
        WIN9X = typeCounter++;
        WINNT = typeCounter++;
        VPN3002 = typeCounter++;
        TYPE_COUNT = typeCounter++;
        clientTypes = new TranslationTable(new String[][] {
            new String[] {
                "All Windows Based", "Windows"
            }, new String[] {
                "Windows 95, 98 or ME", "Win9X"
            }, new String[] {
                "Windows NT, 2000 or XP", "WinNT"
            }, new String[] {
                "VPN3002 Hardware Client", "vpn3002"
            }
        });
        tunnelGroupFilter = new TranslationTable(new String[][] {
            new String[] {
                "-- All --", "all"
            }
        }, new MissTransformer() {

            // direction 0 strips the "tunnel-group " prefix, any other direction adds it
            public String transform(String input, int dir)
            {
                String rval = null;
                if(dir == 0)
                    try
                    {
                        // "tunnel-group " is 13 characters, so "tunnel-group sales" becomes
                        // "sales". Input shorter than 13 characters makes substring throw, and the
                        // catch returns it unchanged.
                        rval = input.substring("tunnel-group ".length());
                    }
                    catch(StringIndexOutOfBoundsException e)
                    {
                        rval = input;
                    }
                else
                    rval = (new StringBuffer()).append("tunnel-group ").append(input).toString();
                return rval;
            }
        }
);
    }
}
