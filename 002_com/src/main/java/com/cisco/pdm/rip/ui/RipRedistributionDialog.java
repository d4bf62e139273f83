/*
 * Adds or edits one RIP route-redistribution entry through a RedistributionPanel. The constructor
 * fills the protocol list, with two of its entries gated on device features, and attaches
 * listeners. setup fills the route-map and ISIS level lists and copies an existing Redistribution
 * into the controls. actionPerformed and itemStateChanged keep the OSPF, metric and route-map
 * controls consistent as the user changes them. Callers are expected to run validate before
 * buildEntry, which reads the controls into a new Redistribution that getValue returns. isModified
 * compares that result with the original.
 */
package com.cisco.pdm.rip.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.rip.Redistribution;
import com.cisco.pdm.pdmdata.routemap.RouteMapEntry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.GlobalManager;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.routemap.RouteMapChooser;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class RipRedistributionDialog implements ConfigPage,
    ItemListener,
    ActionListener
{

    public RipRedistributionDialog()
    {
        panel = new RedistributionPanel();

        // Item order matters only for display; buildEntry, validate and redistributionExists
        // identify the protocol by comparing these exact strings.
        panel.protocolBox.addItem("Connected");
        panel.protocolBox.addItem("Static");
        panel.protocolBox.addItem("OSPF");
        panel.protocolBox.addItem("EIGRP");

        // BGP only when the device supports it
        if (GlobalManager.getGlobalManager().isFeatureEnabled(248))
            panel.protocolBox.addItem("BGP");

        // ISIS only when the device supports it
        if (Firewall.getInstance().isFeatureEnabled(305))
            panel.protocolBox.addItem("ISIS");

        // OSPF controls start disabled because no protocol change has selected OSPF yet.
        setOspfControlsEnabled(false);

        panel.protocolBox.addActionListener(this);
        panel.metricCheck.addActionListener(this);

        // Metric panel
        panel.metricValueRadio.addItemListener(this);
        panel.metricButton.addActionListener(this);
    }

    /**
     * The no-argument constructor leaves ctx null, and chooseRouteMap passes ctx to
     * RouteMapChooser.
     */
    public RipRedistributionDialog(ManagerApplet ctx)
    {
        this();
        this.ctx = ctx;
    }

    @Override
    public Component getComponent()
    {
        return panel;
    }

    @Override
    public Object getValue()
    {
        return edited;
    }

    @Override
    public String getTitle()
    {
        // Any mode other than 2 is treated as adding.
        return mode != 2 ? "Add Redistribution"
            : "Edit Redistribution";
    }

    @Override
    public void buildEntry()
    {
        // Build the edited entry from the current selections

        int typeId = 3;
        int processId = 0;
        // The protocol's display name maps to a type code: Connected 3, Static 2, BGP 4, OSPF 0,
        // EIGRP 1, ISIS 5. The process ID stays 0 unless the protocol supplies one.
        String key = panel.protocolBox.getSelectedItem().toString();
        if (key.equals("Connected"))
        {
            typeId = 3;
        }
        else if (key.equals("Static"))
        {
            typeId = 2;
        }
        else if (key.equals("BGP"))
        {
            typeId = 4;
            // For BGP, the process ID is the device's AS number parsed as an int.
            processId = Integer.parseInt(GlobalManager
                .getGlobalManager().getReferenceBlock().getAsNumber());
        }

        else if (key.equals("OSPF"))
        {
            typeId = 0;
            // For OSPF, the process ID is parsed from the selected process item. For example, item
            // " 10 " is trimmed and gives 10.
            processId = Integer.parseInt(panel.ospfProcessBox
                .getSelectedItem().toString().trim());
        }

        else if (key.equals("EIGRP"))
        {
            typeId = 1;
            // For EIGRP, only the first process ID the EIGRP manager reports is used.
            processId = Integer.parseInt((GlobalManager
                .getGlobalManager().getEigrpManager().getProcessIds())[0]);
        }
        else if (key.equals("ISIS"))
        {
            typeId = 5;
        }
        edited = new Redistribution(typeId, processId);
        // The OSPF match flags are copied only for type 0, so other types keep Redistribution's
        // defaults.
        if (edited.getType() == 0)
        {
            edited.setInternal(panel.ospfInternalBox.isSelected());
            edited.setExternal1(panel.ospfExternal1Box.isSelected());
            edited.setExternal2(panel.ospfExternal2Box.isSelected());
            edited.setNssaExternal1(panel.nssaExternal1Box
                .isSelected());
            edited.setNssaExternal2(panel.nssaExternal2Box
                .isSelected());
        }
        // The ISIS level is stored for every protocol, not only for ISIS.
        String isisContext = panel.isisLevelBox.getSelectedItem()
            .toString();
        edited.setIsisArgument(isisContext);

        // -1: no metric, -2: transparent
        int metric = -1;
        if (panel.metricCheck.isSelected())
        {
            if (panel.metricValueRadio.isSelected())
            {
                metric = Integer.parseInt(panel.metricField
                    .getText().trim());
            }
            else if (panel.metricTransparentRadio.isSelected())
            {
                metric = -2;
            }
        }
        edited.setMetric(metric);

        String routeMap = "";
        // Index 0 is the "--None--" item that populateRouteMaps always adds first, so choosing it
        // stores an empty route-map name.
        if (panel.routeMapBox.getSelectedIndex() != 0)
        {
            routeMap = panel.routeMapBox.getSelectedItem().toString();
        }
        edited.setRouteMapValidated(routeMap);
    }

    private void chooseRouteMap()
    {
        String mapName = panel.routeMapBox.getSelectedItem()
            .toString();
        String newRouteMapName = RouteMapChooser.selectRouteMap(ctx,
            mapName);
        // A null result leaves the list and selection unchanged. Otherwise the list is rebuilt
        // before the name is selected, so a map the chooser has just created can be found in the
        // box.
        if (newRouteMapName != null)
        {
            populateRouteMaps();
            panel.routeMapBox.setSelectedItem(newRouteMapName);
        }
    }

    @Override
    public boolean isModified()
    {
        // With no original, as when adding, the entry always counts as modified.
        return original == null
            || !original.equals(edited);
    }

    @Override
    public void setup(int mode, Object entry, Object listener)
    {
        this.mode = mode;
        original = (Redistribution)entry;

        // Both lists are filled before anything is selected, because setSelectedItem picks nothing
        // when the item is not already in the box.
        populateRouteMaps();
        populateIsisLevels();

        int type;
        if (original != null)
        {

            // The metric text is cleared first so that no value from an earlier entry is left
            // behind; the metric block below writes it again.
            panel.metricField.setText("");

            type = original.getType();
            switch (type)
            {
            case 3:
                panel.protocolBox.setSelectedItem("Connected");
                break;
            case 2:
                panel.protocolBox.setSelectedItem("Static");
                break;
            case 0:
                panel.metricField.setText(""
                    + original.getMetric());
                panel.protocolBox.setSelectedItem("OSPF");
                // Processes are matched by protocol name. For example, "OSPF 10" selects the item
                // whose trimmed text is "10", ignoring case. If nothing matches, the current
                // selection stays.
                for (int i = 0; i < panel.ospfProcessBox.getItemCount(); i++)
                {
                    if (original.getProtocolName().equalsIgnoreCase(
                        "OSPF " + panel.ospfProcessBox.getItemAt(i).toString().trim()))
                        panel.ospfProcessBox.setSelectedIndex(i);
                }
                panel.ospfInternalBox.setSelected(original
                    .isInternal());
                panel.ospfExternal1Box.setSelected(original
                    .isMatchExternal1());
                panel.ospfExternal2Box.setSelected(original
                    .isMatchExternal2());
                panel.nssaExternal1Box.setSelected(original
                    .isMatchNssaExternal1());
                panel.nssaExternal2Box.setSelected(original
                    .isMatchNssaExternal2());
                break;
            case 4:
                panel.protocolBox.setSelectedItem("BGP");
                break;
            case 1:
                panel.protocolBox.setSelectedItem("EIGRP");
                break;
            case 5:
                panel.protocolBox.setSelectedItem("ISIS");
                break;

            default:
                break;
            }
            // The metric controls are set after the protocol is selected, because the PROTOCOL
            // branch of actionPerformed resets them when it handles a protocol change. A metric of
            // -1 disables them, -2 selects transparent and locks the field, and any other value
            // selects the value radio and shows that number.
            if (original.getMetric() != -1)
            {
                panel.metricCheck.setSelected(true);
                panel.metricTransparentRadio.setEnabled(true);
                panel.metricValueRadio.setEnabled(true);

                panel.metricField.setEditable(true);

                if (original.getMetric() == -2)
                {
                    panel.metricTransparentRadio.setSelected(true);
                    panel.metricField.setEditable(false);
                }
                else
                {
                    panel.metricValueRadio.setSelected(true);
                    panel.metricField.setText(""
                        + original.getMetric());
                }
            }
            else
            // deselect metric stuff
            {
                panel.metricCheck.setSelected(false);
                panel.metricTransparentRadio.setSelected(false);
                panel.metricValueRadio.setSelected(false);
                panel.metricField.setText("");

                panel.metricTransparentRadio.setEnabled(false);
                panel.metricValueRadio.setEnabled(false);
                panel.metricField.setEditable(false);
            }

            // Route Map
            String mapName = original.getRouteMap();
            // A null or empty route map maps to "--None--". A name that is not in the list leaves
            // the previous selection in place.
            if (mapName == null || mapName.length() == 0)
            {
                panel.routeMapBox.setSelectedItem("--None--");
            }
            else
            {
                panel.routeMapBox.setSelectedItem(mapName);
            }
            // isis argument
            String isisLevString = original.getIsisArgument();
            if (isisLevString == null
                || isisLevString.length() == 0)
            {
                panel.isisLevelBox.setSelectedItem("--None--");
            }
            else
            {
                panel.isisLevelBox.setSelectedItem(isisLevString);
            }

        }
        else
        // new entry default
        {
            // For a new entry, the process box cannot be typed into and the metric options stay
            // disabled until a protocol change enables them.
            panel.ospfProcessBox.setEditable(false);
            panel.ospfLabel.setEnabled(false);

            panel.metricTransparentRadio.setEnabled(false);
            panel.metricValueRadio.setEnabled(false);
            panel.metricField.setEditable(false);
        }

        // disable components in edit mode
        if (original != null)
        {
            // In edit mode, the protocol and process stay fixed, so the entry keeps the type and
            // process it was opened with.
            panel.protocolBox.setEnabled(false); // not editable
            panel.ospfProcessBox.setEnabled(false);
        }
    }

    private void populateRouteMaps()
    {
        // The list always starts with "--None--" at index 0, which buildEntry relies on to mean no
        // route map.
        panel.routeMapBox.removeAllItems();
        panel.routeMapBox.addItem("--None--");

        Iterator routeMapIter = GlobalManager.getGlobalManager()
            .getDescriptor().values().iterator();
        // remove duplicate route maps
        ArrayList filteredRouteMaps = new ArrayList();
        while (routeMapIter.hasNext())
        {
            RouteMapEntry routeMap = (RouteMapEntry)routeMapIter
                .next();
            String routeMapName = routeMap.getMapName();
            // Duplicates are removed by map name, keeping the first occurrence, so several entries
            // under one name appear only once, in first-seen order.
            if (!filteredRouteMaps.contains(routeMapName))
                filteredRouteMaps.add(routeMapName);
        }

        // show distinct route maps
        routeMapIter = filteredRouteMaps.iterator();
        while (routeMapIter.hasNext())
        {
            panel.routeMapBox.addItem(routeMapIter.next());
        }
    }

    @Override
    public boolean validate()
    {
        String msg = "";
        String protocol = panel.protocolBox.getSelectedItem()
            .toString();
        // OSPF, EIGRP and ISIS only set a message that is shown further down, while BGP shows its
        // message and returns at once. Either way, a protocol without a running process fails
        // validation.
        if (protocol.equals("OSPF")
            && !isProtocolEnabled(0))
        {
            msg = "OSPF is not enabled on this device. Please goto Configuration > Device Setup > Routing > OSPF > Setup to enable an OSPF process";

        }

        if (protocol.equals("BGP")
            && !isProtocolEnabled(4))
        {
            MessageDialogs
                .showMessage(
                    panel,
                    "No BGP process is running on this device. Please goto Configuration > Device Setup > Routing > BGP > General to create a BGP process",
                    2);

            return false;
        }

        if (protocol.equals("EIGRP")
            && !isProtocolEnabled(1))
        {
            msg = "EIGRP is not enabled on this device. Please goto Configuration > Device Setup > Routing > EIGRP > Setup to enable an EIGRP process";
        }

        if (protocol.equals("ISIS")
            && !isProtocolEnabled(5))
        {
            msg = "ISIS is not enabled on this device. Please goto Configuration > Device Setup > Routing > ISIS > Setup to enable an ISIS process";
        }

        if (msg.length() > 0)
        {
            MessageDialogs.showMessage(panel, msg,
                2);
            return false;
        }

        // The duplicate check is skipped in edit mode (2), so saving an existing entry does not
        // report a clash with itself.
        if (redistributionExists() && mode != 2)
        {
            MessageDialogs
                .showMessage(
                    panel,
                    "This redistribution already exists. You must delete it before creating a new one.",
                    2);
            return false;
        }

        String protocolType = panel.protocolBox
            .getSelectedItem().toString();
        // This is a substring test. "OSPF", "BGP" and "EIGRP" are found and must have the metric
        // box checked, while "Connected", "Static" and "ISIS" are not found and may leave it
        // unchecked.
        if ("OSPF BGP EIGRP".indexOf(protocolType) >= 0)
        {
            if (!panel.metricCheck.isSelected())
            {
                String message = "Metric type must be configured for "
                    + protocolType;
                MessageDialogs.showMessage(panel,
                    message, 2);
                return false;
            }
        }
        if (panel.metricCheck.isSelected())
        {
            if (panel.metricValueRadio.isSelected())
            {
                // An empty value with the value radio selected fails at once. The length check
                // that follows always passes, because text was just appended to msg.
                if (panel.metricField.getText().trim().length() <= 0)
                {
                    msg += "You need to specify the metric value.\n";
                    if (msg.length() > 0)
                    {
                        MessageDialogs.showMessage(panel,
                            msg, 2);
                        return false;
                    }
                }
                else
                {
                    int metric = new Integer(panel.metricField
                        .getText().trim()).intValue();
                    // Any non-zero result from Redistribution.validateMetric rejects the number,
                    // and the message is shown at the final check below.
                    if (Redistribution.validateMetric(metric) != 0)
                    {
                        msg += "Metric value has to be between 0 and 16.\n";
                    }
                }
            }
            // else validation for transparent is not needed.
        }

        if (msg.length() > 0)
        {
            MessageDialogs.showMessage(panel, msg,
                2);
            return false;
        }

        return true;
    }

    private boolean redistributionExists()
    {

        // here we check if the redistribution already exists
        int firstParam = 2, lastParam = 0;
        // A redistribution counts as existing when the configured RIP entry's protocol name
        // matches, ignoring case, either the bare key or the key plus a space and the process
        // number. For example, OSPF process 10 matches "OSPF 10", and Static matches "Static".
        String key = panel.protocolBox.getSelectedItem()
            .toString();

        if (key.equals("Connected"))
        {
            firstParam = 3;
        }
        else if (key.equals("Static"))
        {
            firstParam = 2;
        }
        else if (key.equals("OSPF"))
        {
            firstParam = 0;
            // Unlike buildEntry, the OSPF item is parsed without trimming here.
            lastParam = Integer.parseInt(panel.ospfProcessBox
                .getSelectedItem().toString());
        }
        else if (key.equals("EIGRP"))
        {
            firstParam = 1;
            lastParam = Integer.parseInt((GlobalManager
                .getGlobalManager().getEigrpManager().getProcessIds())[0]);
        }
        else if (key.equals("BGP"))
        {
            firstParam = 4;
            lastParam = Integer.parseInt(GlobalManager
                .getGlobalManager().getReferenceBlock()
                .getAsNumber());
        }
        else if (key.equals("ISIS"))
        {
            firstParam = 5;
        }

        for (Redistribution redistribution : GlobalManager
            .getGlobalManager().getRipConfig()
            .getRedistributions())
        {
            if (redistribution.getProtocolName()
                .equalsIgnoreCase(key)
                || redistribution.getProtocolName()
                    .equalsIgnoreCase(
                        key + " " + lastParam))
                return true;
        }
        return false;
    }

    @Override
    public boolean discard()
    {
        original = null;
        return true;
    }

    @Override
    public String getHelpKey()
    {
        return "rip_ae_route_redistribution";
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        // A protocol change rebuilds the OSPF process list only for OSPF and empties it for any
        // other protocol. It then re-runs populateIsisLevels, which resets the ISIS level to its
        // default, and enables only the controls that belong to the chosen protocol.
        if (command.equals("PROTOCOL"))
        {
            // For OSPF, the process box is refilled with the current process ids. Any other
            // protocol empties it.
            String val = panel.protocolBox.getSelectedItem()
                .toString();
            boolean ospf = false, bgp = false, eigrp = false, isis = false;

            if (val.equals("OSPF"))
            {
                panel.ospfProcessBox.removeAllItems();
                for (Object obj : GlobalManager
                    .getGlobalManager().getAttributes()
                    .getProcesses())
                {
                    OspfProcess proc = (OspfProcess)obj;
                    panel.ospfProcessBox.addItem(proc
                        .getProcessId());
                }
            }

            else
                panel.ospfProcessBox.removeAllItems();

            populateIsisLevels();

            ospf = val.equals("OSPF");
            isis = val.equals("ISIS");
            panel.ospfLabel.setEnabled(ospf);
            panel.ospfProcessBox.setEnabled(ospf);
            setOspfControlsEnabled(ospf);

            panel.isisLevelBox.setEnabled(isis);

            bgp = val.equals("BGP");
            eigrp = val.equals("EIGRP");

            // enable metric if type requires it
            boolean needmetric = ospf || bgp || eigrp || isis;
            panel.metricCheck.setSelected(needmetric);
            panel.metricTransparentRadio.setSelected(needmetric);
            panel.metricTransparentRadio
                .setEnabled(needmetric);
            panel.metricValueRadio.setEnabled(needmetric);
            panel.metricField.setEditable(false);
            panel.metricCheck.setEnabled(true);
            panel.metricCheck.setEnabled(needmetric);

        }
        else if (command.equals("MANAGE"))
        {
            chooseRouteMap();
        }

        else if (command.equals("METRIC_TYPE"))
        {
            // Choosing a metric type enables both radios and defaults to transparent, which keeps
            // the value field locked.
            panel.metricTransparentRadio.setEnabled(true);
            panel.metricTransparentRadio.setSelected(true);
            panel.metricValueRadio.setEnabled(true);

            panel.metricField.setEditable(false);
        }
        else if (command.equals("METRIC_CONF"))
        {
            JCheckBox box = (JCheckBox)event.getSource();

            // Toggling the metric box always defaults to transparent, so the value field stays
            // non-editable whether the box was checked or unchecked.
            panel.metricTransparentRadio.setSelected(true);

            InputValidator.setEnabledRecursive(panel.metricPanel,
                box.isSelected(), 1);
            panel.metricField.setEditable(false);
        }
    }

    // ItemListener Interface Implementation

    @Override
    public void itemStateChanged(ItemEvent event)
    {

        // The metric field is editable exactly when the value option is selected: selecting
        // transparent or deselecting value locks it, and selecting value unlocks it.
        if (event.getSource() instanceof JRadioButton)
        {
            JRadioButton source = (JRadioButton)event
                .getSource();
            String actionCommandValue = source.getActionCommand();
            if (actionCommandValue.equals("TRANSPARENT"))
            {
                panel.metricField.setEditable(!source
                    .isSelected());
            }
            else if (actionCommandValue.equals("VALUE"))
            {
                panel.metricField
                    .setEditable(source.isSelected());
            }
        }
    }

    private void setOspfControlsEnabled(boolean enable)
    {
        // The OSPF process label and box are set here too, so the OSPF controls always change
        // together.
        InputValidator.setEnabledRecursive(panel.ospfPanel,
            enable, 1);
        panel.ospfLabel.setEnabled(enable);
        panel.ospfProcessBox.setEnabled(enable);
    }

    // protocol codes: 0 OSPF, 1 EIGRP, 2 static, 3 connected, 4 BGP, 5 ISIS
    public boolean isProtocolEnabled(int protocol)
    {
        boolean enabled = false;
        switch (protocol)
        {
        case 0:
            return !GlobalManager.getGlobalManager()
                .getAttributes().getProcesses().isEmpty();
        case 1:
            enabled = !GlobalManager.getGlobalManager()
                .getEigrpManager().isEmpty();
            return enabled;
        case 2:
            return true;
        case 3:
            return true;
        case 4:
            return (GlobalManager.getGlobalManager()
                .getReferenceBlock().getAsNumber() != null);
        case 5:
            return (GlobalManager.getGlobalManager()
                .getRouterIsis().isEnabled());

        }
        return false;
    }

    // Fills the ISIS level choices
    private void populateIsisLevels()
    {
        panel.isisLevelBox.removeAllItems();
        ArrayList levels = new ArrayList();
        levels.add("level-1");
        levels.add("level-2");
        levels.add("level-1-2");

        for (Iterator iter = levels.iterator(); iter.hasNext();)
        {
            panel.isisLevelBox.addItem((String)iter.next());
        }
        // level-2 is the default selection each time the list is rebuilt. The box is enabled only
        // while ISIS is the selected protocol, so the protocol box must already hold items when
        // this runs.
        panel.isisLevelBox.setSelectedItem("level-2");
        panel.isisLevelBox.setEnabled(panel.protocolBox
            .getSelectedItem().equals("ISIS"));
    }

    private RedistributionPanel panel;

    /**
     * This is null when adding a new entry; setup, isModified and getTitle treat that case
     * differently.
     */
    private Redistribution original;

    /**
     * Set only by buildEntry; getValue returns null until buildEntry has run.
     */
    private Redistribution edited;

    private int mode;

    private ManagerApplet ctx;
}
