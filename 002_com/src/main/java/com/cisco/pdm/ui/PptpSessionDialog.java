/*
 * Shows one reused, non-modal dialog with details of a PPTP session and its PPP interface, taken
 * from two show commands run on the device. show stores the session and interface ids on a single
 * shared instance and refreshes the text. It then creates the dialog on first use, or only
 * retitles it later. The instance is also passed to the dialog as its listener, and its
 * performAction fetches again. Both fetch methods retry while the device reports another session
 * and fall back to a placeholder when no output arrives.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.framework.gui.components.OutputArea;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.util.StringTokenizer;

public class PptpSessionDialog implements OrderableListListener
{
    OutputArea output;
    String sessionId;
    String interfaceId;
    ConfirmDialog dialog = null;
    /**
     * One instance serves every call, so opening details for another session replaces the ids and
     * content of the dialog already in use.
     */
    private static PptpSessionDialog instance;

    private PptpSessionDialog()
    {
        output = new OutputArea();
        output.setContent("Fetching details.");
        output.setSize(400, 300);
    }

    public static boolean isDialogShowing()
    {
        // Reports false until show has created the instance.
        if( instance != null )
            return instance.dialog.isShowing();

        return false;
    }

    public static void show(java.awt.Container parent, String sessionId, String interfaceId)
    {
        if( instance == null)
            instance = new PptpSessionDialog();
        instance.sessionId = sessionId;
        instance.interfaceId = interfaceId;

        // Content is fetched before the dialog is created or shown, so the first display already
        // holds the fetched text or a fallback.
        instance.refresh();

        // The dialog is created once, with the first session id in its title; later calls only
        // reset the title.
        if( instance.dialog == null)
            instance.dialog = ConfirmDialog.createDialog(
                parent, "PPTP Detail Session " + sessionId,
                false,
                instance.output,
                "Refresh", "Close", "Help", instance, "Monitoring/conn_graphs.htm");
        else
            instance.dialog.setTitle("PPTP Detail Session " + instance.sessionId);

        instance.dialog.setVisible(true);
    }

    public void refresh()
    {
	String sshOutput="";
        String text = "";
        text = fetchSessionDetails() + "\n";
        text += fetchInterfaceDetails();
        output.setContent( text);
    }

    public String fetchSessionDetails()
    {
        String result = null;
        String cmdString = "show vpdn session pptp id " + sessionId;
        try
        {
            // A CodedException from runCommand is printed and leaves result as it was, which is
            // null on the first run and becomes the "No data" text below.
            result = com.cisco.pdm.pdmdata.ProductInfo.runCommand( cmdString);
            StringTokenizer tokenizer = new StringTokenizer( result, "\n");
            String aToken = null;
            int retries = 0;
            // Each retry restarts the scan on the new output. If every output has an "Another
            // session " line, the command runs four times in all, with three 3-second waits,
            // before the error is shown and an empty string returned.
            while( tokenizer.hasMoreTokens())
            {
                aToken = tokenizer.nextToken();
                // The device is busy with another session: wait and ask again, at most three times.
                if( aToken.startsWith( "Another session "))
                {
                    if( retries < 3)
                    {
                        try
                        {
                            Thread.sleep( 3 * 1000);
                        }
                        catch( java.lang.InterruptedException ignore)
                        {
                        }
                        retries++;
                        result = com.cisco.pdm.pdmdata.ProductInfo.runCommand( cmdString);
                        tokenizer = new StringTokenizer( result, "\n");
                    }
                    else
                    {
                        MessageDialogs.showMessage(
                            Log.getMainFrame(),
                            com.cisco.pdm.pdmdata.ProductInfo.getProductName()
                                + " is temporarily unable to contact the firewall",
                            3);
                        return "";
                    }
                }
            }
        }
        catch( CodedException e)
        {
            e.printStackTrace();
        }
        // Null or empty output becomes "No data for session <id>.", so the caller gets text unless
        // the retries ran out.
        if ((result == null) || (result.length() == 0))
            result = "No data for session " + sessionId + ".";
        return result;
    }


    public String fetchInterfaceDetails()
    {
        String result = null;
        // Uses the same retry and fallback scheme as fetchSessionDetails, run against the PPP
        // interface id instead of the session id.
        String cmdString = "show vpdn pppinterface id " + interfaceId;
        try
        {
            result = com.cisco.pdm.pdmdata.ProductInfo.runCommand( cmdString);
            StringTokenizer tokenizer = new StringTokenizer( result, "\n");
            String aToken = null;
            int retries = 0;
            while( tokenizer.hasMoreTokens())
            {
                aToken = tokenizer.nextToken();
                // The device is busy with another session: wait and ask again, at most three times.
                if( aToken.startsWith( "Another session "))
                {
                    if( retries < 3)
                    {
                        try
                        {
                            Thread.sleep( 3 * 1000);
                        }
                        catch( java.lang.InterruptedException ignore)
                        {
                        }
                        retries++;
                        result = com.cisco.pdm.pdmdata.ProductInfo.runCommand( cmdString);
                        tokenizer = new StringTokenizer( result, "\n");
                    }
                    else
                    {
                        MessageDialogs.showMessage(
                            Log.getMainFrame(),
                            com.cisco.pdm.pdmdata.ProductInfo.getProductName()
                                + " is temporarily unable to contact the firewall",
                            3);
                        return "";
                    }
                }
            }
        }
        catch( CodedException e)
        {
            e.printStackTrace();
        }
        if ((result == null) || (result.length() == 0))
            result = "No data for interface " + interfaceId + ".";
        return result;
    }


    @Override
    public boolean performAction()
    {
        // Fetches both sets of details again into the shared output area, and the dialog is told
        // false each time.
        instance.refresh();
        return false;
    }

    @Override
    public boolean reset()
    {
        return true;
    }


    @Override
    public String getHelpKey()
    {
        return "";
    }
}
