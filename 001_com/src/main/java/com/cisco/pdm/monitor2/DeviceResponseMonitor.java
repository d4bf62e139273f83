/*
 * A watchdog thread that raises an alert when the device goes quiet. It registers itself as a
 * poller listener and waits up to 60 seconds per round. KIND_THREE or KIND_FIVE events wake it
 * early. A round that ends with no event while it is armed and the poller is running notifies
 * listeners with KIND_SEVEN and asks the poller to pause.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.support.DeviceContext;

import java.util.Date;

public class DeviceResponseMonitor implements Runnable, MetricSource {
    public static final int RESPONSE_TIMEOUT_MS = 60000;
    private Thread monitorThread;
    private boolean responded;
    private boolean active;
    private Poller session;

    @Override
    public String getListenerName() {
        return "PollerStatus";
    }

    /**
     * The thread starts from the constructor, so listening begins as soon as the object exists.
     */
    public DeviceResponseMonitor(Poller session) {
        this.session = session;
        this.active = true;
        this.monitorThread = new Thread(this, "PollerStatus");
        this.monitorThread.start();
    }

    public void stop() {
        if (this.monitorThread != null) {
            this.monitorThread.interrupt();
            this.monitorThread = null;
        }
    }

    @Override
    public synchronized void run() {
        this.session.addListener(this);
        do {
            this.responded = false;
            try {
                // wait releases the monitor, which lets setIndex enter and notify while this
                // thread is waiting.
                this.wait(RESPONSE_TIMEOUT_MS);
            }
            catch (InterruptedException ie) {
                this.monitorThread = null;
                return;
            }
            if (this.responded || !this.active || !this.session.isRunning()) continue;
            // Disarmed so that one silence gives one alert; only a KIND_FIVE event re-arms it.
            this.active = false;
            Date now = new Date();
            DeviceContext.logInfo(now + " : No response from the device in the last " + 60 + " seconds.");
            this.session.notifyListeners(Poller.KIND_SEVEN);
            this.session.requestPause();
        } while (true);
    }

    @Override
    public synchronized void setIndex(int flag) {
        if (flag == Poller.KIND_THREE) {
            this.responded = true;
            this.notify();
        } else if (flag == Poller.KIND_FIVE) {
            this.responded = true;
            this.active = true;
            this.notify();
        } else if (flag == Poller.KIND_SEVEN) {
            this.active = false;
        }
    }
}
