/*
 * Runs the PAC show command on the device, parses its text output into one ProfileFields record
 * and shows that record in a PacInfoPanel. execute clears the three display areas and then hands
 * off to the base command; doWork fetches and parses the output into currentPac; performAction
 * copies currentPac into the view, with the expiry time in bold red. currentPac is the state
 * shared between the two steps: while it is null, performAction leaves the cleared view untouched.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;

import java.io.BufferedReader;
import java.io.StringReader;

public class PacController extends AuthorizedCommand
{

    static final String PAC_COMMAND = "show cts pac";
    private PacInfoPanel view;
    private String pacOutput = "";
    /**
     * Reset to null at the start of each doWork, so a run that returns early never shows a record
     * from an earlier run.
     */
    private ProfileFields currentPac;

    public PacController ()
    {
        super (new PacInfoPanel ());
        view = (PacInfoPanel) super.getDialog ();
        // Both text areas only display parsed output, so the user cannot edit them.
        view.opaqueArea.setEditable (false);
        view.messageArea.setEditable (false);
    }

    @Override
    public void execute ()
    {
        view.pacInfoBar.setText ("");
        view.opaqueArea.setText ("");
        view.messageArea.setText ("");

        super.execute ();
    }

    @Override
    public void doWork (Object parm) throws Exception
    {
        currentPac = null;
        // Parsing is skipped unless the monitoring view is showing.
        if (! MainFrameController.getInstance().isMonitoringView())
        {
            DeviceContext.logInfo("PACCtrl:doWork:!view");
            return; // don't build it if it is not visible.
        }
        pacOutput = MainFrameController.getConfigHelper().handle(PAC_COMMAND);

        if (null == pacOutput || pacOutput.length () <= 0 || pacOutput.startsWith ("https://"))
            return;
        if (! checkAuth (PAC_COMMAND, pacOutput))
            return;
        StatusBar.updateProgress (3);

        BufferedReader reader = null;

        try
        {
            reader = new BufferedReader (new StringReader (pacOutput));
            String line = reader.readLine ();
            String trimmed = "";
            currentPac = null;

            while (line != null)
            {
                if (line.length () > 0)
                {
                    if (line.startsWith ("  PAC-Info:"))
                    {
                        // A PAC-Info header starts a new record; the indented lines after it are
                        // stored whole, label included, so first keeps the "Valid until:" prefix
                        // that performAction strips.
                        currentPac = new ProfileFields ();
                    }
                    else if (line.startsWith ("    Valid until:"))
                    {
                        currentPac.first = line;
                    }
                    else if (line.startsWith ("    AID:"))
                    {
                        currentPac.second = line;
                    }
                    else if (line.startsWith ("    I-ID:"))
                    {
                        currentPac.third = line;
                    }
                    else if (line.startsWith ("    A-ID-Info:"))
                    {
                        currentPac.fourth = line;
                    }
                    else if (line.startsWith ("    PAC-type:"))
                    {
                        currentPac.fifth = line;
                    }
                    else if (line.startsWith ("  PAC-Opaque:"))
                    {
                        // We need to grab all the lines past this one.  Also
                        // ignore leading whitespace on those lines.
                        line = reader.readLine ();

                        // Opaque lines are trimmed and each is appended with a newline to sixth,
                        // until a line that starts with "WARNING:" at column 0, without leading
                        // spaces.
                        for (; line != null; line = reader.readLine ())
                        {
                            if (line.startsWith ("WARNING:"))
                                break;
                            trimmed = line.trim ();
                            currentPac.sixth = currentPac.sixth + trimmed + "\n";
                        }

                        // Starts from the WARNING line itself, so that line becomes the first line
                        // of seventh; if no such line came, line is null and seventh gets nothing.
                        for (; line != null; line = reader.readLine ())
                        {
                            trimmed = line.trim ();
                            currentPac.seventh = currentPac.seventh + trimmed + "\n";
                        }
                        // The opaque block ends the record, so parsing stops here; the finally
                        // block still closes the reader.
                        return;
                    }
                }
                line = reader.readLine ();
            }
        } catch (Exception e)
        {
            e.printStackTrace ();
        } finally
        {
            reader.close ();
        }
    }

    @Override
    public void performAction ()
    {
        if (null != currentPac)
        {
            // We need to insert the date in red characters.
            int i = currentPac.first.indexOf (":");
            // Takes everything after the first colon, so later colons inside the time are kept: "
            // Valid until: X" gives " X".
            String timestamp = currentPac.first.substring (i+1, currentPac.first.length ());
            view.pacInfoBar.setText ("<html><body><pre>"
                    + "    Valid until:<b><font color = \"red\">" + timestamp + "</font></b><br>"
                    + currentPac.second + "<br>"
                    + currentPac.third + "<br>"
                    + currentPac.fourth + "<br>"
                    + currentPac.fifth + "<br></pre></body></html>" );

            view.opaqueArea.setText (currentPac.sixth);
            view.opaqueArea.setCaretPosition (0);
            view.messageArea.setText (currentPac.seventh);
            view.messageArea.setCaretPosition (0);
            // The warning label and message area are enabled only when some text followed the
            // opaque block.
            view.warningLabel.setEnabled (currentPac.seventh.length () != 0);
            view.messageArea.setEnabled (currentPac.seventh.length () != 0);
        }
    }

    @Override
    public Object getTarget ()
    {
        return PAC_COMMAND;
    }

}
