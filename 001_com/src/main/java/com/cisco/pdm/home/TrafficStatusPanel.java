/*
 * Draws two live charts in a collapsible section: connections per second from the "Perfmon"
 * metric, and bit rates of the device's outside interface. refresh binds both charts to their
 * metrics, retitles the bit-rate chart after the interface, turns the charts on and registers the
 * panel with the shared data service; release undoes this. onDataChanged calls refresh again only
 * when the outside interface name has changed, and onStatusEvent pauses the charts or puts a
 * message on both.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.CollapsibleSection;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;

public class TrafficStatusPanel extends CollapsibleSection implements StatusListener {

    private HomeDataService trafficMonitor;

    /**
     * Each color array has one entry per series name in the matching names array.
     */
    private static String[] connectionSeriesNames = {"UDP", "TCP", "Total"};

    private static Color[] connectionSeriesColors = {Color.blue, Color.red, Color.green};

    private static String[] bitRateSeriesNames = {"Input Kbps", "Output Kbps"};

    private static Color[] bitRateSeriesColors = {Color.blue, Color.red};

    private TrafficGraph connectionsChart;

    private TrafficGraph bitRatesChart;

    /**
     * Name of the interface the bit-rate chart is bound to; null until refresh finds one.
     */
    private String outsideInterface = null;

    public TrafficStatusPanel() {
        super("Traffic Status");

        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        connectionsChart = new TrafficGraph("Connections Perfmon",
                connectionSeriesNames, "Connections Per Second Usage",
                ChartType2.CONNECTIONS);

        // The default title names 'outside' until refresh replaces it with the real interface
        // name.
        bitRatesChart = new TrafficGraph("Bit Rates",
                bitRateSeriesNames, "'outside' Interface Traffic Usage (Kbps)",
                ChartType2.BIT_RATES);

        for (int i = 0; i < connectionSeriesColors.length; i++) {
            connectionsChart.setPalette(connectionSeriesColors);
        }

        for (int i = 0; i < bitRateSeriesColors.length; i++) {
            bitRatesChart.setPalette(bitRateSeriesColors);
        }

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow");
        builder.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
        builder.append(connectionsChart);
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
        builder.nextLine();
        builder.append(bitRatesChart);
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(builder.getPanel());
    }

    public void refresh(Firewall device) {
        // The data service is obtained only once; the device must be non-null because it is
        // dereferenced below.
        if (trafficMonitor == null) {
            trafficMonitor = HomeDataService.getInstance(device);
        }

        HistoryMonitor outsideMonitor = null;

        HistoryMonitor perfmonMonitor = MetricRegistry.findMetric("Perfmon");

        connectionsChart.attachResource(device, perfmonMonitor);

        // With no named outside interface, the bit-rate chart is attached with a null monitor and
        // keeps its previous title.
        FirewallInterface outside = device.getOutsideInterface();
        if (outside != null && outside.getNameIf() != null) {
            DeviceContext.log("Using " + outside.getNameIf() + " as outside interface " +
                    "for home page graph", 2);

            String suffix = " Interface Traffic Usage (Kbps)";
            String shortName;
            // Names over 25 characters keep the first 22 plus "...", so a 30-character name
            // becomes 25 characters; the metric lookup below still uses the full name.
            if (outside.getNameIf().length() > 25) {
                shortName = outside.getNameIf().substring(0, 22) + "...";
            } else {
                shortName = outside.getNameIf();
            }

            bitRatesChart.setInterfaceName("'" + shortName + "'" + suffix);
            outsideMonitor = MetricRegistry.findMetric("Interface " + outside.getNameIf());
            outsideInterface = outside.getNameIf();
        }

        bitRatesChart.attachResource(device, outsideMonitor);
        // The charts are activated only after both resources are attached.
        setActive(true);

        // Remove and then add, so repeated refresh calls do not add the panel twice.
        trafficMonitor.removeClient(this);
        trafficMonitor.addClient(this);
    }

    public void release() {
        if (connectionsChart != null) {
            connectionsChart.detachResource();
        }
        if (bitRatesChart != null) {
            bitRatesChart.detachResource();
        }
        if (trafficMonitor != null) {
            trafficMonitor.removeClient(this);
            trafficMonitor = null;
        }
    }

    public synchronized void setActive(boolean active) {
        if (connectionsChart != null) {
            connectionsChart.refresh(active);
        }
        if (bitRatesChart != null) {
            bitRatesChart.refresh(active);
        }
    }

    private void pause() {
        setActive(false);
    }

    public void showMessage(String message) {
        connectionsChart.showMessage(message);
        bitRatesChart.showMessage(message);
    }

    public void onDataChanged(Firewall device) {
        if (device == null)
            return;

        FirewallInterface outside = device.getOutsideInterface();
        // A missing interface or name compares as ""; because outsideInterface starts null, the
        // first call always refreshes.
        String currentOutside = outside == null || outside.getNameIf() == null ? "" : outside.getNameIf();
        if (!currentOutside.equals(outsideInterface)) {
            refresh(device);
        }
    }

    @Override
    public synchronized void onStatusEvent(int event) {
        // KIND_THREE calls refresh(false) on both charts; the lost-connection, wait and empty
        // messages go to both charts, and other kinds are ignored.
        if (event == Poller.KIND_THREE) {
            pause();
        } else if (event == Poller.KIND_SIX || event == Poller.KIND_SEVEN) {
            showMessage("Lost connection to Firewall.");
        } else if (event == Poller.KIND_FIVE) {
            showMessage("Please wait...");
        } else if (event == Poller.KIND_ONE) {
            showMessage("");
        }
    }
}
