/*
 * Shows PPTP session details, fetched from the device, in a single shared dialog.
 * showSessionDetails keeps one static instance, stores the session id and interface name on it,
 * and refreshes its text from two show commands. It builds the dialog once, with Refresh, Close
 * and Help labels and the instance as its ReorderableItems callback; later calls only retitle and
 * reshow it. isActive reruns both fetches. Each fetch reruns its command while the output reports
 * another session, up to a fixed number of times.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.ScrollTextArea;

import java.awt.Container;
import java.util.StringTokenizer;

public class PptpSessionDetails implements ReorderableItems {

    ScrollTextArea detailWindow;
    ConfirmDialog detailDialog = null;
    String sessionId;
    String interfaceName;
    /**
     * The one shared instance, created on first use; each showSessionDetails call overwrites its
     * sessionId and interfaceName.
     */
    private static PptpSessionDetails instance;

    private PptpSessionDetails() {
        detailWindow = new ScrollTextArea();

        detailWindow.setText("Fetching details.");
        detailWindow.setSize(400, 300);
    }

    public static boolean isDetailShowing(){

        // False before the first showSessionDetails call, when no instance exists yet.
        return (instance != null) ? instance.detailDialog.isShowing() : false;
    }
    public static void showSessionDetails(Container parent, String sessionId,
                                          String interfaceName) {

        if (instance == null) {
            instance = new PptpSessionDetails();
        }

        // get the details
        instance.sessionId = sessionId;
        instance.interfaceName = interfaceName;
        // Details are fetched before the dialog is created or shown, so the first open replaces
        // the placeholder text set in the constructor.
        instance.refreshDetails();

        // The dialog is built only once; later calls reuse it and change only the title to the new
        // session id.
        if (instance.detailDialog == null) {
            instance.detailDialog = ConfirmDialog.showDialog(parent,
                                                             "PPTP Detail Session " + sessionId,
                                                             false,
                                                             instance.detailWindow,
                                                             "Refresh", "Close", "Help",
                                                             instance, "Monitoring/conn_graphs.htm");
        } else {
            instance.detailDialog.setTitle("PPTP Detail Session " + instance.sessionId);
        }
        instance.detailDialog.setVisible(true);
    }

    public void refreshDetails() {
        String details = "";

        details = fetchSessionDetails();
        // Session output and interface output are joined by a single newline.
        details = details + "\n";
        details = details + fetchInterfaceDetails();
        detailWindow.setText(details);
    }

    public String fetchSessionDetails() {

        String showPPTP = "show vpdn session pptp id " + sessionId;
        String showPPTPDetails = null;
        try {

            showPPTPDetails = AsdmDeviceUtils.runShowCommands(showPPTP);
            StringTokenizer tokenizer = new StringTokenizer(showPPTPDetails,
                                                            "\n");
            String token = null;

            // tries counts reruns. Whenever a line starts with "Another session ", the command is
            // run again after a 3-second pause and scanning restarts on the new output. If such a
            // line appears when tries is already 3, that is after three reruns and four runs in
            // all, a message is shown and an empty string is returned.
            for (int tries = 0; tokenizer.hasMoreTokens(); ) {
                token = tokenizer.nextToken();
                if (token.startsWith("Another session ")) {
                    if (tries == 3) {
                        StandardDialog2.showMessage(DeviceContext.sessionLabel(),
                                                    AsdmDeviceUtils.getProductName() +
                                                    " is temporarily unable to " +
                                                    "contact the firewall",
                                                    3);
                        // Returning "" here skips the "No data" fallback below, so the caller gets
                        // empty text for this part.
                        return "";
                    } else {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }

                        tries = tries + 1;
                        showPPTPDetails = AsdmDeviceUtils.runShowCommands(showPPTP);
                        tokenizer =
                                new StringTokenizer(showPPTPDetails, "\n");
                    }
                }
            }
        } catch (ConfigException e) {
            // A ConfigException is only printed; showPPTPDetails then keeps the last output read,
            // or null if the first run failed.
            e.printStackTrace();
        }
        // Null or empty output becomes a "No data" line naming the session.
        if ((showPPTPDetails == null) || (showPPTPDetails.length() == 0)) {
            showPPTPDetails = "No data for session " + sessionId + '.';
        }

        return showPPTPDetails;
    }

    public String fetchInterfaceDetails() {

        String showPPP = "show vpdn pppinterface id " +
                interfaceName;
        String showPPPDetails = null;
        try {

            showPPPDetails = AsdmDeviceUtils.runShowCommands(showPPP);
            StringTokenizer tokenizer = new StringTokenizer(showPPPDetails,
                                                            "\n");
            String token = null;

            // Same rerun scheme as fetchSessionDetails, for the interface command.
            for (int tries = 0; tokenizer.hasMoreTokens(); ) {
                token = tokenizer.nextToken();
                if (token.startsWith("Another session ")) {
                    if (tries == 3) {
                        StandardDialog2.showMessage(DeviceContext.sessionLabel(),
                                                    AsdmDeviceUtils.getProductName() +
                                                    " is temporarily unable to " +
                                                    "contact the firewall",
                                                    3);
                        return "";
                    } else {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }


                        tries = tries + 1;
                        showPPPDetails = AsdmDeviceUtils.runShowCommands(showPPP);
                        tokenizer =
                                new StringTokenizer(showPPPDetails, "\n");
                    }
                }
            }
        } catch (ConfigException e) {
            e.printStackTrace();
        }
        // Null or empty output becomes a "No data" line naming the interface.
        if ((showPPPDetails == null) || (showPPPDetails.length() == 0)) {
            showPPPDetails = "No data for interface " + interfaceName + '.';
        }

        return showPPPDetails;
    }
    @Override
    public boolean isActive() {
        // Reruns both fetches into the text area and returns false on every call.
        instance.refreshDetails();
        return false;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }


    @Override
    public String getCaption() {
        return "";
    }


}
