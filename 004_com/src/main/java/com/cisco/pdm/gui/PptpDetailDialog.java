package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Container;
import java.awt.TextArea;
import java.util.StringTokenizer;

/**
 * One shared dialog shows session and interface text for one PPTP session. Each show call points
 * it at the latest session instead of opening another window.
 */
public class PptpDetailDialog implements Labelled
{
    //~ Instance fields ------------------------------------------------------------------------------------------------

    TextArea detailArea = null; // The main text area where we display the data
    ConfirmDialog dialog = null; // The dialog that holds the text area and button
    String interfaceName;
    String sessionId;
    private static PptpDetailDialog instance = null; // Implements the singleton class.
    //~ Constructors ---------------------------------------------------------------------------------------------------

    private PptpDetailDialog()
    {
        detailArea = new TextArea();
        detailArea.setText("Fetching details.");
        detailArea.setSize(400, 300);
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public static boolean isDialogShowing()
    {
        if (instance != null)
        {
            return instance.dialog.isShowing();
        }
        else
        {
            return false;
        }
    }

    public static void show(Container dialogParent, String sessionIdentifier, String interfaceId)
    {
        // The instance and its text area persist across calls; only sessionId and interfaceName
        // change.
        if (instance == null)
        {
            instance = new PptpDetailDialog();
        }

        instance.sessionId = sessionIdentifier;
        instance.interfaceName = interfaceId;
        // The text is fetched before the dialog is built or shown, so the first display already
        // holds the data. The caller blocks through the commands and any retries.
        instance.refreshText();

        if (instance.dialog == null)
        {
            // Now set up the dialog to hold the stuff
            instance.dialog = ConfirmDialog.create(dialogParent,
                    "PPTP Detail Session " + sessionIdentifier,
                    false,
                    instance.detailArea,
                    "Refresh",
                    "Close",
                    "Help",
                    instance,
                    "Monitoring/conn_graphs.htm");
        }
        else
        {
            // The dialog is created only once, so a reused dialog needs its title set to the new
            // session here.
            instance.dialog.setTitle("PPTP Detail Session " + instance.sessionId);
        }

        instance.dialog.setVisible(true);
    }

    public void refreshText()
    {
        // Session output comes first, then interface output, separated by one newline.
        String totalText = "";
        String sessionText = fetchSessionDetails();
        totalText = sessionText + "\n";
        totalText += fetchInterfaceDetails();
        detailArea.setText(totalText);
    }

    public String fetchSessionDetails()
    {
        // If any output line starts with "Another session ", it waits 3 s and reruns the command,
        // then scans the new output from the top. After 3 retries (4 runs, about 9 s of waiting)
        // it shows a message and returns "". Output that is empty without that line yields a "No
        // data" text.
        String sessionDetail = "show vpdn session pptp id " + sessionId;
        String text;

        // Run the command to fetch the data.
        text = FirewallUtils.runExecCommand(sessionDetail);

        // Check for session in use
        StringTokenizer st = new StringTokenizer(text, "\n");
        String line = null;
        int tries = 0;

        while (st.hasMoreTokens())
        {
            line = st.nextToken();

            if (line.startsWith("Another session "))
            {
                // Check for too many retries because
                // the session was in use for a long time.
                if (tries >= 3)
                {
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        FirewallUtils.getProductName()
                        + " is temporarily unable to contact the firewall",
                        3);

                    return "";
                }

                // The session is in use. Sleep a while and retry.
                try
                {
                    // An interrupt only cuts the wait short; the retry still happens.
                    Thread.sleep(3000);
                }
                catch (InterruptedException tie)
                {
                }

                tries += 1;
                text = FirewallUtils.runExecCommand(sessionDetail);
                st = new StringTokenizer(text, "\n");
            }
        }

        // All done if we got data
        if (text.length() != 0)
        {
            return text;
        }

        text = "No data for session " + sessionId + ".";

        return text;
    }

    public String fetchInterfaceDetails()
    {
        // Uses the same retry and empty-output rules as fetchSessionDetails, for the interface
        // command.
        String sessionDetail = "show vpdn pppinterface id " + interfaceName;
        String text;

        // Run the command to fetch the data.
        text = FirewallUtils.runExecCommand(sessionDetail);

        // Check for session in use
        StringTokenizer st = new StringTokenizer(text, "\n");
        String line = null;
        int tries = 0;

        while (st.hasMoreTokens())
        {
            line = st.nextToken();

            if (line.startsWith("Another session "))
            {
                // Check for too many retries because
                // the session was in use for a long time.
                if (tries >= 3)
                {
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        FirewallUtils.getProductName()
                        + " is temporarily unable to contact the firewall",
                        3);

                    return "";
                }

                // The session is in use. Sleep a while and retry.
                try
                {
                    Thread.sleep(3000);
                }
                catch (InterruptedException tie)
                {
                }

                tries += 1;
                text = FirewallUtils.runExecCommand(sessionDetail);
                st = new StringTokenizer(text, "\n");
            }
        }

        // All done if we got data
        if (text.length() != 0)
        {
            return text;
        }

        text = "No data for interface " + interfaceName + ".";

        return text;
    }

    // Called when Refresh is pressed; refreshes the text and keeps the dialog open.
    public boolean pdmValidate()
    {
        instance.refreshText();

        return false;
    }

    // Called when the dialog is cancelled.
    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return "";
    }
}
