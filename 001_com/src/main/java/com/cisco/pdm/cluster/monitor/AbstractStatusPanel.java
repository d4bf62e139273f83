package com.cisco.pdm.cluster.monitor;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.gui.monitor.StatusChart;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.gui.monitor.StatusNotifier;
import com.cisco.pdm.hw.ConnectionMonitor;
import com.cisco.pdm.hw.HwResource;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Base for panels that draw one chart series per device. Subclasses supply the device list and
 * create and bind the charts. This class switches the charts on and off from connection status.
 */
public abstract class AbstractStatusPanel extends TitledPanel implements StatusListener {

    /**
     * Eight series colours, given to every chart in this order.
     */
    static protected Color[] seriesColors = new Color[] { Color.blue, Color.red, Color.green, Color.cyan,
            Color.magenta, Color.orange, Color.yellow, Color.pink };
    static protected String[] protocolNames = new String[] { "UDP", "TCP", "Total" };
    /**
     * This field is static, so all subclasses share it. Each start call replaces it, and any chart
     * bound afterwards gets the latest list.
     */
    static protected String[] deviceNames = new String[0];

    protected StatusNotifier notifier;

    /**
     * List of Chart objects dealing with the graphing of statistics for this
     * panel.
     */
    protected Vector<StatusChart> charts = new Vector<StatusChart>();

    /**
     * When true, a STOPPED status leaves the charts active. start resets it to false, so
     * setStayActive only has effect when called after start.
     */
    protected boolean stayActive = false;

    public AbstractStatusPanel(String s) {
        super(s);
    }

    public AbstractStatusPanel(String s, boolean flag) {
        super(s, flag);
    }

    public void start(Firewall firewall) {
        Vector<String> devices;
        int k;

        devices = getDeviceNames();
        createCharts(devices);

        stayActive = false;

        // deviceNames must be filled before startCharts, because initChart reads it for the series
        // names.
        deviceNames = new String[devices.size()];
        k = 0;
        for (String device : devices) {
            deviceNames[k++] = device;
        }

        // The notifier is reused across start calls. stop clears it, so the next start fetches one
        // again.
        if (notifier == null) {
            notifier = StatusNotifier.forFirewall(firewall);
        }

        startCharts(firewall);

        setChartsActive(true); // mark all graphs as active so they will update
        // The panel registers for status only after its charts exist and are active.
        notifier.addListener(this);
    }

    protected abstract Vector<String> getDeviceNames();

    protected abstract void createCharts(Vector<String> devices);

    abstract protected void startCharts(Firewall firewall);

    protected JPanel buildLayout(JPanel panelTop, JPanel panelBottom) {
        JPanel panelInterfaces;

        FormBuilder builder = new FormBuilder("default:grow");
        builder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        builder.append(panelTop);
        builder.setCellStyle(FormSpecs.growPrefRow);
        builder.nextLine();
        builder.append(panelBottom);
        builder.setCellStyle(FormSpecs.growPrefRow);
        builder.nextLine();
        panelInterfaces = builder.getPanel();

        return panelInterfaces;
    }

    protected void initChart(StatusChart chart, Firewall firewall, HwResource hwResource) {

        chart.setSeriesNames(deviceNames);
        chart.setSeriesColors(seriesColors);
        chart.bind(firewall, hwResource);
    }

    /**
     * The charts are released but stay in the charts vector.
     */
    public void stop() {
        for (StatusChart chart : charts) {
            if (chart != null)
                chart.release();
        }
        if (notifier != null) {
            notifier.removeListener(this);
            notifier = null;
        }
    }

    /**
     * Activate/Deactivate every Chart objects associated with this panel.
     */
    public synchronized void setChartsActive(boolean bActivate) {
        for (StatusChart chart : charts) {
            if (chart != null)
                chart.setActive(bActivate);
        }
    }

    private void deactivateCharts() {

        setChartsActive(false);
    }

    public void setChartsMessage(String text) {

        // Unlike setChartsActive, this loop has no null check, so charts must hold no null entry
        // here.
        for (StatusChart chart : charts) {
            chart.setMessage(text);
        }
    }

    @Override
    public synchronized void statusChanged(int i) {

        if (i == ConnectionMonitor.STOPPED && stayActive == false) {
            deactivateCharts();
        } else if (i == ConnectionMonitor.CONNECTION_LOST || i == ConnectionMonitor.CONNECTION_CLOSED) {
            setChartsMessage("Lost connection to Firewall.");
        } else if (i == ConnectionMonitor.CONNECTING) {
            setChartsMessage("Please wait...");
        } else if (i == ConnectionMonitor.CONNECTED) {
            setChartsMessage("");
        }
    }

    public void setStayActive() {
        stayActive = true;
    }

}
