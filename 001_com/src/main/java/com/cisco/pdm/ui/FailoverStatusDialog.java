/*
 * Builds the text of a warning panel about failover configuration synchronization;
 * showFailoverDialog displays it inside a dialog. The message depends on status flag bits, on
 * whether the unit is standby, and on the last sync time and peer reported by FailoverSyncStatus.
 * The first time the panel is shown inside a ConfirmDialog, it registers with the Poller. From
 * then on setIndex rebuilds the message on each KIND_ELEVEN event, and showFailoverDialog removes
 * the registration when the dialog returns. If neither part of the message applies, updateMessage
 * closes the dialog through onOk.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.event.FailoverSyncStatus;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.swing.JPanel;

public class FailoverStatusDialog extends JPanel implements MetricSource {

    private MainFrameController appContext = MainFrameController.getInstance2();

    private WrappingLabel messageArea = new WrappingLabel();

    /**
     * Set by the component listener on first show; like the other mutable fields it is volatile,
     * so writes are visible across threads.
     */
    private volatile ConfirmDialog parentDialog = null;

    private volatile boolean isStandby = false;

    /**
     * UTC zone, applied to dateFormat only once a real sync timestamp is known.
     */
    private static final SimpleTimeZone utcZone = new SimpleTimeZone(0, "UTC");

    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);

    private volatile Date failoverTime;

    private volatile String peerName = null;

    private FailoverStatusDialog(boolean standby, final int statusFlags) {
        this();

        isStandby = standby;

        // A timestamp of 0 means no sync time is available, so the current time is shown with no
        // peer. Otherwise seconds are scaled to milliseconds; for example, 60 becomes 60000.
        long timeInSeconds = FailoverSyncStatus.getSyncTimestamp();
        if (timeInSeconds == 0) {
            failoverTime = new Date();
            peerName = null;
        } else {
            dateFormat.setTimeZone(utcZone);
            failoverTime = new Date(timeInSeconds * 1000L);
            peerName = FailoverSyncStatus.getSyncPeerName();
        }

        updateMessage(statusFlags, failoverTime, peerName);

        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {

                // Runs once: only when the direct parent is a ConfirmDialog is it cached, its
                // Cancel button focused, this listener removed and the panel added to the Poller.
                // Any other parent leaves the listener in place for a later show.
                if (parentDialog == null) {
                    Container parent = getParent();

                    if (parent instanceof ConfirmDialog) {
                        parentDialog = (ConfirmDialog) parent;
                        parentDialog.getCancelButton().requestFocus();

                        removeComponentListener(this);
                        Poller.peekInstance().addListener(FailoverStatusDialog.this);
                    } else {
                        parent = parent.getParent();
                    }
                }
            }
        });
    }

    private FailoverStatusDialog() {
        initComponents();
    }

    private void initComponents() {

        // Absolute layout: the label sits at 25,25 with size 350 by 220 inside the 400 by 250
        // preferred area.
        setPreferredSize(new Dimension(400, 250));

        setLayout(null);
        messageArea.setBounds(25, 25, 350, 220);
        add(messageArea);
    }

    public void updateMessage(int statusFlags, Date failoverTime, String failoverPeer) {

        StringBuffer messageBuffer = new StringBuffer(300);

        // The time paragraph is shown when either bit of 0x24 is set, for example flags 0x20 or
        // 0x04. The standby warning tests bit 16 on a standby unit and the commitMode mask
        // otherwise.
        boolean displayTime = ((0 != (statusFlags & 0x24)));
        boolean displayMessage =
                (0 != (statusFlags & (isStandby ? 16 : MainFrameController.commitMode)));

        // With neither part to show, the dialog is closed and the flags logged, and the text is
        // left unchanged. This path needs parentDialog to be already set.
        if (!(displayMessage)) {

            if (!displayTime) {
                parentDialog.onOk();
                DeviceContext.logDebugWithLevel("FailoverStatusDialog", statusFlags + ", "
                        + appContext.getStatusFlags() + ", " + isStandby + "\n", 4);
                return;
            }
            // The time-only case shrinks the panel to 400 by 150.
            setSize(400, 150);
        } else {
            messageBuffer.append("If ");
            messageBuffer.append(AsdmDeviceUtils.getProductName());
            messageBuffer.append(" sends configuration to this standby ");
            messageBuffer.append(AsdmDeviceUtils.getFirewallType());
            messageBuffer.append(", the standby will not forward the configuration to the active ");
            messageBuffer.append(AsdmDeviceUtils.getFirewallType());
            messageBuffer.append(", losing synchronization of the configuration of the failover pair.  \n  \n  \n");

            // Asks to continue only when no time paragraph follows, because that paragraph ends
            // with its own question.
            if (!displayTime)
                messageBuffer.append("Continue?\n");
        }

        if (displayTime) {

            messageBuffer.append("At ");
            messageBuffer.append(dateFormat.format(failoverTime));
            if (failoverPeer != null) {
                messageBuffer.append(' ');
                messageBuffer.append(failoverPeer);
            }

            // The wording switches between a standby receiving and an active sending, using the
            // same flag test as the warning.
            messageBuffer.append((displayMessage ?
                    (", this standby " + AsdmDeviceUtils.getFirewallType() + " was receiving configuration from the active ")
                    : (", this active "
                            + AsdmDeviceUtils.getFirewallType() + " was sending its configuration to the standby ")));

            messageBuffer.append(AsdmDeviceUtils.getFirewallType());
            messageBuffer.append(" and would not properly accept configuration changes.");

            if (!(displayMessage)) {
                messageBuffer.append("  After this ");
                messageBuffer.append(AsdmDeviceUtils.getFirewallType());
                messageBuffer.append(" notifies ");
                messageBuffer.append(AsdmDeviceUtils.getProductName());
                messageBuffer.append(" that configuration synchronization is complete, ");
                messageBuffer.append(AsdmDeviceUtils.getProductName());
                messageBuffer.append(" will send the current configuration changes.");
            }
            messageBuffer.append("\n\nSend configuration to the ");
            messageBuffer.append(AsdmDeviceUtils.getFirewallType());
            messageBuffer.append(" now anyway");
            // The standby case ends with a plain question; the active case asks about sending
            // rather than waiting, matching the notice just above.
            messageBuffer.append(displayMessage ? "?" : " rather than waiting?");
        }

        messageArea.setText(messageBuffer.toString());
    }

    /**
     * Returns 0 without showing the panel when the device's standby configuration lock is on.
     * Otherwise it returns what showResultSimple reports for the Force send and Cancel buttons.
     * The title repeats updateMessage's warning test.
     */
    public static int showFailoverDialog(Component parentComponent, boolean standby, int statusFlags) {
        FailoverStatusDialog dialog = new FailoverStatusDialog(standby, statusFlags);

        try {

            // Single mode reads the registry's config; otherwise the current device's config is
            // used.
            DeviceConfig tempDevice;
            if ((MainFrameController.getInstance2()).isSingleMode())
                tempDevice = MainFrameController.getInstance2().getRegistry();
            else
                tempDevice = MainFrameController.currentDevice();

            if ((tempDevice.getRouteConfig().isStandbyConfigLock())) {
                StandardDialog2.showTitledMessage(parentComponent,
                        "Standby configuration changes locked",
                        "Configuration changes are not allowed on this firewall as configuration changes are locked and this firewall is in failover standby state. Configuration changes are replicated from Active unit",
                        0);
                return 0;
            }

            return FrameDialog.showResultSimple(parentComponent,
                    (0 != (statusFlags & (standby ? 16 : MainFrameController.commitMode)))
                            ? "Deliver commands to standby?"
                            : "Waiting to deliver commands",
                    true, dialog, "Force send", "Cancel", null, null);
        } finally {

            // Runs on every path, including the lock return and exceptions, so the panel is never
            // left registered with the Poller.
            Poller.peekInstance().removeListener(dialog);
        }
    }

    /**
     * On KIND_ELEVEN, refreshes the time and peer when a nonzero timestamp exists and keeps the
     * earlier values otherwise. It then rebuilds the text from the controller's current flags
     * rather than the flags given at creation.
     */
    @Override
    public void setIndex(int eventCode) {

        if (eventCode == Poller.KIND_ELEVEN) {

            long timeInSeconds = FailoverSyncStatus.getSyncTimestamp();

            if (timeInSeconds != 0) {
                dateFormat.setTimeZone(utcZone);
                failoverTime = new Date(timeInSeconds * 1000L);
                peerName = FailoverSyncStatus.getSyncPeerName();
            }

            updateMessage(appContext.getStatusFlags(), failoverTime, peerName);
        }
    }

    @Override
    public String getListenerName() {
        // Fixed name reported through MetricSource.
        return "failoverStatusDialog";
    }
}
