/*
 * Shows a set of traffic graphs that a shared status service keeps up to date. load asks the
 * subclass for device names and has it create charts in items. It then copies those names into the
 * shared static columnNames, fetches the notifier if none is held, lets the subclass start the
 * charts, turns them on and registers this panel as a listener. clearCharts detaches every chart
 * and drops the notifier. Poller status events either turn the charts off or put a text message on
 * each of them.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.ui.widgets.CollapsibleSection;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.home.TrafficGraph;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public abstract class AbstractStatusPanel extends CollapsibleSection implements StatusListener {

    /**
     * Eight colors that configureItem hands to every chart as its palette.
     */
    static protected Color[] seriesColors = new Color[] { Color.blue, Color.red, Color.green, Color.cyan,
            Color.magenta, Color.orange, Color.yellow, Color.pink };
    static protected String[] protocolNames = new String[] { "UDP", "TCP", "Total" };
    /**
     * Static, so every instance of every subclass shares one array; each load replaces it for all
     * of them.
     */
    static protected String[] columnNames = new String[0];

    protected HomeDataService notifier;

    /**
     * List of Chart objects dealing with the graphing of statistics for this
     * panel.
     */
    protected Vector<TrafficGraph> items = new Vector<TrafficGraph>();

    /**
     * When true, a KIND_THREE event no longer turns the charts off. load resets it to false, so
     * setStayActive only takes effect when called after load.
     */
    protected boolean stayActive = false;

    public AbstractStatusPanel(String s) {
        super(s);
    }

    public AbstractStatusPanel(String s, boolean flag) {
        super(s, flag);
    }

    public void load(Firewall firewall) {
        Vector<String> devices;
        int k;

        devices = getDeviceNames();
        createCharts(devices);

        stayActive = false;

        // columnNames must be filled before startCharts, because configureItem reads it for the series
        // names.
        columnNames = new String[devices.size()];
        k = 0;
        for (String device : devices) {
            columnNames[k++] = device;
        }

        // The notifier is reused across load calls. clearCharts clears it, so the next load fetches one
        // again.
        if (notifier == null) {
            notifier = HomeDataService.getInstance(firewall);
        }

        startCharts(firewall);

        setChartsActive(true); // mark all graphs as active so they will update
        notifier.addClient(this);
    }

    protected abstract Vector<String> getDeviceNames();

    protected abstract void createCharts(Vector<String> devices);

    abstract protected void startCharts(Firewall firewall);

    /**
     * Stacks the two panels in one growing column, each row styled growPrefRow, inside a 4-pixel
     * empty border.
     */
    protected JPanel layoutPanels(JPanel panelTop, JPanel panelBottom) {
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

    /**
     * Names the chart's series after the current devices, gives it the shared palette, then binds
     * it to the firewall and the given monitor.
     */
    protected void configureItem(TrafficGraph chart, Firewall firewall, HistoryMonitor hwResource) {

        chart.setSeriesNames(columnNames);
        chart.setPalette(seriesColors);
        chart.attachResource(firewall, hwResource);
    }

    /**
     * Charts stay in items and are only detached. Nulling the notifier lets the next load fetch a
     * fresh one.
     */
    public void clearCharts() {
        for (TrafficGraph chart : items) {
            if (chart != null)
                chart.detachResource();
        }
        if (notifier != null) {
            notifier.removeClient(this);
            notifier = null;
        }
    }

    /**
     * Activate/Deactivate every Chart objects associated with this panel.
     */
    public synchronized void setChartsActive(boolean bActivate) {
        for (TrafficGraph chart : items) {
            if (chart != null)
                chart.refresh(bActivate);
        }
    }

    private void deactivateCharts() {

        setChartsActive(false);
    }

    /**
     * Sends the same text to each chart; the empty string is sent on KIND_ONE.
     */
    public void setChartsMessage(String text) {

        for (TrafficGraph chart : items) {
            chart.showMessage(text);
        }
    }

    @Override
    public synchronized void onStatusEvent(int i) {

        // KIND_THREE is tested first. With stayActive true it is passed on to the remaining tests
        // instead of turning the charts off.
        if (i == Poller.KIND_THREE && stayActive == false) {
            deactivateCharts();
        } else if (i == Poller.KIND_SIX || i == Poller.KIND_SEVEN) {
            setChartsMessage("Lost connection to Firewall.");
        } else if (i == Poller.KIND_FIVE) {
            setChartsMessage("Please wait...");
        } else if (i == Poller.KIND_ONE) {
            setChartsMessage("");
        }
    }

    public void setStayActive() {
        stayActive = true;
    }

}
