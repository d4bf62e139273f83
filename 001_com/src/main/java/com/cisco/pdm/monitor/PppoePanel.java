/*
 * Shows the PPPoE status of each firewall interface, one interface at a time, chosen in a combo
 * box. start collects the interface names, and getTarget turns each into a "show ip address <name>
 * pppoe" command. doWork runs the commands in order and stores each output in interfaceConfigs
 * under its interface name. performAction rebuilds the combo from those keys and shows the
 * selected entry's text, and choosing another interface re-executes the whole sequence.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PppoePanel extends AuthorizedCommand implements ItemListener {

    private PppoeLeasePanel view;

    static final String IP_COMMAND_PREFIX = "show ip address ";
    static final String PPPOE_SUFFIX=" pppoe";
    Vector pending = new Vector();

    String[] interfaceNames;
    /**
     * Maps each interface name to its command output or a not-configured message. A run overwrites
     * the entries for the names it queries.
     */
    Hashtable interfaceConfigs = new Hashtable();

    public PppoePanel() {
        super(new PppoeLeasePanel());

        view = (PppoeLeasePanel) super.getDialog();
    }

    @Override
    public void execute() {
        super.execute();
    }

    @Override
    public void start() {
        FirewallInterface[] interfaces = new FirewallInterface[0];
        // At privilege level 3 every listed interface is queried; otherwise only the current
        // device's active units are.
        if (DeviceContext.getPrivilegeLevel() == 3) {
            interfaces = new FirewallInterface[DeviceContext.listInterfaces()
                    .size()];
            DeviceContext.listInterfaces().toArray(interfaces);
        } else {
            interfaces = MainFrameController.currentDevice().getActiveUnits();
        }

        interfaceNames = new String[interfaces.length];
        for (int ii = 0; ii < interfaces.length; ii++) {
            interfaceNames[ii] = interfaces[ii].getNameIf();
        }

        // Removing the listener first keeps the panel registered once, however often start runs.
        view.interfaceCombo.removeItemListener(this);
        view.interfaceCombo.addItemListener(this);

        super.start();
    }

    @Override
    public void performAction() {
        String ifname = (String) view.interfaceCombo.getSelectedItem();
        // The listener is detached while the combo is rebuilt, so removing and adding items does
        // not trigger itemStateChanged and a new execution.
        view.interfaceCombo.removeItemListener(this);

        view.interfaceCombo.removeAllItems();
        pending = null;

        // Items come in Hashtable key order, which need not match the interface order.
        Enumeration enu = interfaceConfigs.keys();
        while(enu.hasMoreElements())
        	view.interfaceCombo.addItem(enu.nextElement().toString());
        
        view.setConfigured(view.interfaceCombo.getItemCount() > 0);

        // If nothing was selected before, the item the combo selected when filled is used.
        if (ifname == null) {
            ifname = (String) view.interfaceCombo.getSelectedItem();
        }

        if (ifname != null) {
            view.interfaceCombo.setSelectedItem(ifname);
            // make config viewable
            String config = (String) interfaceConfigs.get(ifname);
            view.leaseText.setText(config);
            view.leaseText.setCaretPosition(0);
        }
        view.interfaceCombo.addItemListener(this);
    }

    @Override
    public Object getTarget() {
        // Returns null when there are no interfaces, which doWork treats as nothing to do.
        if (interfaceNames.length > 0) {
            Vector v = new Vector();
            for (int ii = 0; ii < interfaceNames.length; ii++) {
                v.addElement(IP_COMMAND_PREFIX + interfaceNames[ii] + PPPOE_SUFFIX);
            }
            return v;
        } else {
            return null;
        }
    }

    @Override
    public void doWork(Object o) throws Exception {
        String out = "";
        String prefix = " ";

        if (o != null) {
            String target;
            // Element i of the command vector must belong to interfaceNames[i]; getTarget builds
            // both in the same order.
            for (int i = 0; i < interfaceNames.length; i++) {
            	prefix = " ";
            	target = ((Vector)o).elementAt(i).toString();
                // The leading space is trimmed away for the emptiness test, so blank output
                // records the not-configured message instead.
                out = prefix + MainFrameController.getConfigHelper()
                        .handleWithTimeout(target);
                // An authorization failure stops the loop, and later interfaces are not queried.
                if(!checkAuth(target, out))
                	return;
                if(!out.trim().equals(""))
                	interfaceConfigs.put(interfaceNames[i], out);
                else
                	interfaceConfigs.put(interfaceNames[i], " PPPoE is not configure on interface - " + interfaceNames[i]);
            }
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A selection change fires once for the deselected item and once for the selected one, and
        // each call reruns every command.
        super.execute();
    }
}
