/*
 * Shows this host's and the other host's failover state in a collapsible section and rewrites it
 * from poller status events. showDevice must run first: it obtains the poller and the shared data
 * service, registers this panel as a listener, looks up the failover statistics object and picks
 * the configure link for the device. onStatusEvent then either blanks the host values while a
 * message applies, or calls updateHosts, which redraws the labels only when the host strings have
 * changed. release drops the poller and unregisters the panel.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.FailoverStats;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class FailoverStatusPanel extends CollapsibleSection implements StatusListener {
    private static final String FAILOVER_STATUS_TITLE = "Failover Status";

    private static final String THIS_HOST_LABEL = "This Host:";

    private static final String OTHER_HOST_LABEL = "Other Host:";

    /**
     * Link used while failover is configured; the configure link used otherwise is chosen per
     * device in showDevice.
     */
    private static final String DETAILS_LINK =
            "<a href='Context!Monitoring!Properties!Failover!Status'>Details</a>";

    private String configureLink;

    private Poller monitorSource;

    private HomeDataService failoverMonitor;

    private FailoverStats failoverStatus;

    /**
     * Last host strings drawn by updateHosts; both start null, so the first update always redraws.
     */
    private String lastThisHost;

    private String lastOtherHost;

    /**
     * Set when the statistics object is missing and never cleared in this class; after that,
     * setStatusMessage does nothing.
     */
    private boolean unavailable;

    private final JLabel thisHostLabel = new JLabel(THIS_HOST_LABEL);

    private final JLabel thisHostValue = new JLabel();

    private final JLabel otherHostLabel = new JLabel(OTHER_HOST_LABEL);

    private final JLabel otherHostValue = new JLabel();

    private final HyperlinkLabel detailsLink = new HyperlinkLabel();

    public FailoverStatusPanel() {
        super(FAILOVER_STATUS_TITLE);

        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so scroll requests on this section are ignored.
     */
    @Override
    public void scrollRectToVisible(Rectangle rectangle) {

    }

    private void buildLayout() throws Exception {
        thisHostValue.setFont(DialogConstants.BOLD_FONT);
        otherHostValue.setFont(DialogConstants.BOLD_FONT);

        Border border = BorderFactory.createEmptyBorder(4, 0, 0, 0);
        thisHostLabel.setBorder(border);
        thisHostValue.setBorder(border);
        otherHostLabel.setBorder(border);
        otherHostValue.setBorder(border);

        // Nine columns: two label and value pairs, then a column for the details link, with gaps
        // between them.
        ExtendedFormBuilder builder =
                new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, "
                        + "pref:grow, urgap, pref", true);

        builder.setBorder(BorderFactory.createEmptyBorder(1, 0, 4, 0));

        builder.append(thisHostLabel, thisHostValue);
        builder.append(otherHostLabel, otherHostValue);
        builder.append(detailsLink);

        builder.setCurrentRowSpec(new RowSpec("top:pref"));

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(builder.getPanel());
    }

    public void showDevice(Firewall device) {
        // Both services are obtained only on the first call; later calls with another device keep
        // them until release clears them. The device must be non-null, since it is dereferenced
        // here and again for isPhaseTwo below.
        if (monitorSource == null) {
            monitorSource = Poller.getInstance(device.getDatabase());
        }
        if (failoverMonitor == null) {
            failoverMonitor = HomeDataService.getInstance(device);
        }
        // Removes this panel and then adds it again, so each showDevice call leaves it registered
        // without adding it a second time.
        failoverMonitor.removeClient(this);
        failoverMonitor.addClient(this);

        failoverStatus = lookupStatus(FailoverStats.graphGroupName);
        // Missing or empty host strings show as [n/a] until a status event redraws them.
        if (failoverStatus != null) {
            if (failoverStatus.getThisHostInfo() == null
                    || failoverStatus.getThisHostInfo().isEmpty()) {
                thisHostValue.setText("[n/a]");
            }

            if (failoverStatus.getOtherHostInfo() == null
                    || failoverStatus.getOtherHostInfo().isEmpty()) {
                otherHostValue.setText("[n/a]");
            }
        }

        // Phase-two devices link to the failover page; all others link to the high availability
        // wizard.
        if (device.isPhaseTwo()) {
            configureLink =
                    "<a href='Context!Configuration!Device Management!Failover'>Configure</a>";
        } else {
            configureLink =
                    "<a href='Context!Configuration!Device Management!High Availability "
                            + "and Scalability!HA/Scalability Wizard'>Configure</a>";
        }
    }

    public void refreshData(Firewall device) {
    }

    public void release() {
        if (monitorSource != null) {
            monitorSource = null;
        }

        if (failoverMonitor != null) {
            failoverMonitor.removeClient(this);
            failoverMonitor = null;
        }
    }

    /**
     * Finds a statistics object of a given name and returns it.
     * 
     * @param name The name of the object. If it's found in the collection, it is returned;
     *            otherwise, the error is reported, and the <CODE>unavailable</CODE> variable is set
     *            to true. Subsequent invocations of setStatusMessage() will simply
     *            return with no effect.
     * @return statistics object, or null if it was not found
     */
    FailoverStats lookupStatus(final String name) {
        // A null result means no metric with that name is registered.
        FailoverStats status = (FailoverStats) MetricRegistry.findMetric(name);
        if (status == null) {
            System.out.println("Error...The requested resource objectFailover "
                    + "Status not found.");
            unavailable = true;
        }
        return status;
    }

    @Override
    public synchronized void onStatusEvent(int event) {
        // Kinds EIGHT, SIX and SEVEN show the lost-connection message and KIND_FIVE the wait
        // message; any other kind except THREE is ignored.
        if (event == Poller.KIND_EIGHT || event == Poller.KIND_SIX
                || event == Poller.KIND_SEVEN) {
            setStatusMessage("Lost connection to Firewall.");
        } else if (event == Poller.KIND_FIVE) {
            setStatusMessage("Please wait...");
        } else if (event == Poller.KIND_THREE) {
            // Both host strings must be non-null because updateHosts calls equals and isEmpty on
            // them.
            if (failoverStatus != null && failoverStatus.getThisHostInfo() != null
                    && failoverStatus.getOtherHostInfo() != null) {
                updateHosts();
            }
            // An empty message leaves the host values just drawn in place.
            setStatusMessage("");
        }
    }

    public void setStatusMessage(String message) {
        if (unavailable)
            return;

        // The message text itself is not displayed; a non-empty message only blanks the two host
        // values.
        if (message != null && !message.isEmpty()) {
            thisHostValue.setText("");
            otherHostValue.setText("");
        }
    }

    public void updateHosts() {
        String thisHost = failoverStatus.getThisHostInfo();
        String otherHost = failoverStatus.getOtherHostInfo();

        // Example: with last values "Active" and "Standby", an event repeating both is skipped,
        // while a change to either one redraws the whole row.
        if (!thisHost.equals(lastThisHost) || !otherHost.equals(lastOtherHost)) {
            // Both strings empty means failover is off, so the first label becomes a prompt, the
            // other fields are blanked and the link switches to the configure link chosen in
            // showDevice.
            if (thisHost.isEmpty() && otherHost.isEmpty()) {
                thisHostLabel.setText("Failover not configured. Click the "
                        + "link to configure it.");
                thisHostValue.setText("");
                otherHostLabel.setText("");
                otherHostValue.setText("");
                detailsLink.setText(configureLink);
            } else {
                thisHostLabel.setText(THIS_HOST_LABEL);
                thisHostValue.setText(thisHost);
                otherHostLabel.setText(OTHER_HOST_LABEL);
                otherHostValue.setText(otherHost);
                detailsLink.setText(DETAILS_LINK);
            }
            lastThisHost = thisHost;
            lastOtherHost = otherHost;
        }
    }
}
