/*
 * Shows two live graphs on the dashboard: connections per second, and input and output Kbps for
 * one interface. refresh does the binding work: it obtains a TrafficPoller once, points the
 * connections graph at the "Perfmon" metrics, picks an interface from the model's names, retitles
 * the bit-rate graph and points it at the "Interface <name>" metrics, then activates both graphs
 * and registers for connection events. Those events either deactivate the graphs or change their
 * status text. Choosing an interface in the drop-down stores it in selectedInterface and reruns
 * refresh, while stop detaches the graphs and the poller, so refresh must run again to resume.
 */
package com.cisco.pdm.dashboard;

import com.cisco.gui.widgets.common.TitledContentPanel;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.metrics.PerfmonBase;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class TrafficStatusPanel extends TitledContentPanel implements
        ConnectionEventListener, ActionListener {
    private TrafficPoller poller;
    private static String[] connectionLabels = {"UDP", "TCP", "Total"};
    private static Color[] connectionColors = {Color.blue, Color.red, Color.green};
    private static String[] bitRateLabels = {"Input Kbps", "Output Kbps"};
    private static Color[] bitRateColors = {Color.blue, Color.red};
    private TrafficGraph connectionsGraph;
    private TrafficGraph bitRateGraph;
    /**
     * Name of the interface the bit-rate graph was last bound to; the local variable of the same
     * name in refresh holds the interface object.
     */
    private String outsideInterface = null;
    public JComboBox interfaceCombo = new JComboBox();
    /**
     * Interface chosen in the drop-down, or the one picked when only one is offered; it is kept
     * across refreshes so the choice survives.
     */
    private String selectedInterface;
    public List<String> interfaceNames = new ArrayList<String>();

    public TrafficStatusPanel() {
        super("Traffic Status");

        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {

        connectionsGraph = new TrafficGraph("Connections Perfmon", connectionLabels,
            "Connections Per Second Usage", TrafficKeys.CONNECTIONS);
        bitRateGraph = new TrafficGraph("Bit Rates", bitRateLabels,
            "'outside' Interface Traffic Usage (Kbps)", TrafficKeys.BIT_RATES);

        for (int i = 0; i < connectionColors.length; i++)
            connectionsGraph.setSeriesColors(connectionColors);

        for (int i = 0; i < bitRateColors.length; i++)
            bitRateGraph.setSeriesColors(bitRateColors);

        interfaceCombo.addActionListener(this);

        FormBuilder fb = new FormBuilder("pref:grow");
        fb.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
        fb.append(connectionsGraph);
        fb.setAlignment(FormAlignment.CENTER);

        fb.nextLine();
        fb.append(interfaceCombo, bitRateGraph);
        fb.setAlignment(FormAlignment.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fb.getPanel());
    }

    public void refresh(Firewall model) {
        // The poller is fetched once and kept; stop clears it, so the next refresh fetches it
        // again.
        if (poller == null)
            poller = TrafficPoller.getInstance(model);

        // Stays null when no interface is found, and is then passed as null to the bit-rate graph.
        PerfmonBase bitRatesMetrics = null;
        PerfmonBase connectionMetrics = StatsRegistry.findByName("Perfmon");
        connectionsGraph.setDataSource(model, connectionMetrics);

        FirewallInterface outsideInterface = null;

        interfaceNames = model.getNameifs();
        Collections.sort(interfaceNames);

        // place last selected interface first
        if (selectedInterface != null && !selectedInterface.isEmpty()
            && interfaceNames.contains(selectedInterface)) {
            // Swaps rather than shifts: sorted [dmz, inside, outside] with "outside" remembered
            // becomes [outside, inside, dmz].
            Collections.swap(interfaceNames,
                interfaceNames.indexOf(selectedInterface), 0);
        }

        // with several interfaces, offer a choice in the drop-down;
        // otherwise, use the firewall's default interface
        if (interfaceNames.size() > 1) {
            // The combo model is rebuilt on each refresh; a DefaultComboBoxModel built from an
            // array selects its first element, which the swap above made the remembered interface.
            String[] inames = new String[interfaceNames.size()];
            interfaceCombo
                .setModel(new DefaultComboBoxModel(interfaceNames.toArray(inames)));
            interfaceCombo.setVisible(true);

            // Falls back to the first name when nothing was remembered or the remembered name is
            // no longer listed.
            if (selectedInterface != null && !selectedInterface.isEmpty()
                && interfaceNames.contains(selectedInterface)) {
                outsideInterface = model.getInterfaceByKey(selectedInterface);
            } else {
                outsideInterface = model.getInterfaceByKey(interfaceNames.get(0));
            }
        } else {
            // With one interface or none, the drop-down is hidden and the result of
            // getInsideInterface is graphed instead, its name becoming the remembered selection.
            // If that result is null, nothing is bound and the graph title is left unchanged.
            interfaceCombo.setVisible(false);
            outsideInterface = model.getInsideInterface();
            if (outsideInterface != null)
                selectedInterface = outsideInterface.getNameIf();
        }

        if (outsideInterface != null && outsideInterface.getNameIf() != null) {
            Log.log("Using " + outsideInterface.getNameIf() + " as outside interface for home page graph",
                2);

            String interfaceName = outsideInterface.getNameIf();
            String suffix = " Interface Traffic Usage (Kbps)";
            // Names longer than 25 characters are cut to 22 plus "...", so a 30-character name
            // becomes a 25-character title; a 25-character name is shown whole.
            String graphTitle = (interfaceName.length() > 25) ? (interfaceName
                .substring(0, 22) + "...") : interfaceName;

            bitRateGraph.setGraphTitle("'" + graphTitle + "'" + suffix);
            String interfaceId = "Interface " + outsideInterface.getNameIf();
            // Interface metrics are registered under "Interface " followed by the interface name.
            bitRatesMetrics = StatsRegistry.findByName(interfaceId);
            this.outsideInterface = outsideInterface.getNameIf();
        }

        bitRateGraph.setDataSource(model, bitRatesMetrics);

        // Listener registration comes only after both graphs are bound and activated.
        setActive(true);
        poller.addListener(this);
    }

    public void stop() {
        if (connectionsGraph != null) {
            connectionsGraph.stop();
        }

        if (bitRateGraph != null) {
            bitRateGraph.stop();
        }

        // Removing the listener and clearing the poller means onConnectionEvent no longer reaches
        // this panel until refresh registers it again.
        if (poller != null) {
            poller.removeListener(this);
            poller = null;
        }
    }

    /**
     * Sets the state of the graphs to active or inactive.
     *
     * @param active
     */
    public synchronized void setActive(boolean active) {
        // Synchronized on the panel like onConnectionEvent, so an event and a direct call do not
        // switch the graphs at the same time.
        if (connectionsGraph != null)
            connectionsGraph.setActive(active);

        if (bitRateGraph != null)
            bitRateGraph.setActive(active);
    }

    private void deactivate() {
        setActive(false);
    }

    public void setStatusMessage(String message) {
        connectionsGraph.setStatusMessage(message);
        bitRateGraph.setStatusMessage(message);
    }

    public void show(Firewall model) {
        // A null model is ignored here, while refresh itself reads the model's interface names
        // without a null check.
        if (model == null)
            return;

        refresh(model);
    }

    @Override
    public synchronized void onConnectionEvent(final int eventId) {
        // Event ids other than the five checked here are ignored; CONNECTED clears the status by
        // setting empty text.
        if (eventId == ConnectionEvents.DEACTIVATED) {
            this.deactivate();
        } else if (eventId == ConnectionEvents.CONNECTION_LOST
                || eventId == ConnectionEvents.CONNECTION_CLOSED) {
            this.setStatusMessage("Lost connection to Firewall.");
        } else if (eventId == ConnectionEvents.CONNECTING) {
            this.setStatusMessage("Please wait...");
        } else if (eventId == ConnectionEvents.CONNECTED) {
            this.setStatusMessage("");
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // remember the interface selected in the drop-down
        selectedInterface = interfaceCombo.getSelectedItem().toString();

        // refresh the entire panel
        refresh(AsdmMainWindow.getFirePowerDevice());
    }
}
