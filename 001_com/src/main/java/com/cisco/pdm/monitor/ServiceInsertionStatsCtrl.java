package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.io.BufferedReader;

public class ServiceInsertionStatsCtrl extends AuthorizedCommand
{
    static final String SHOW_COMMAND = "show service-insertion service";


    private SiaStatusPanel view;
    private java.util.Vector<String> outputLines = new java.util.Vector<String>();
    private String accumulated = "";
    private String output = "";

    /**
     * The view is created here and handed to the superclass, then read back through getDialog to
     * reach its text area.
     */
    public ServiceInsertionStatsCtrl()
    {
        super(new SiaStatusPanel());
        view = (SiaStatusPanel) super.getDialog();

        view.textArea.setEditable(false);
    }

    @Override
    public void execute()
    {
        // Clears the previous reply before super.execute runs.
        view.textArea.setText("");
        super.execute();
    }

    @Override
    public void doWork(Object param) throws Exception
    {
        if (!MainFrameController.getInstance2().isMonitoringView())
        {
            DeviceContext.debug("SIAStatsCtrl:doWork:!view");
            return;
        }

        CommandExecutor hnd = MainFrameController.getConfigHelper();
        // output is a field because performAction reads it; it holds the last reply fetched,
        // including any retry.
        output = hnd.handleWithTimeout(SHOW_COMMAND);

        if (output == null || output.length() <= 0 ||
            output.startsWith("https://") == true)
        {
            return;
        }

        if (checkAuth(SHOW_COMMAND, output) == false)
        {
            return;
        }

        StatusBar.updateProgress(3);

        String input;
        BufferedReader br = null;
        // Both buffers are reset, so a run never carries lines over from an earlier one.
        outputLines.removeAllElements();
        accumulated = "";

        try
        {
            java.io.StringReader sr = new java.io.StringReader(output);
            br = new BufferedReader(sr);

            int numOfTries = 0;
            input = "";
            String str = br.readLine();
            while (!isThreadInterrupted())
            {
                if (str == null)
                {
                    break;
                }

                // outputLines is emptied above and only added to after the loop, so its size is 0
                // here and runOnEdt is called for every line and every retry.
                if (outputLines.size() % 30 == 0 ||
                    outputLines.size() < 30)
                {
                    runOnEdt();
                }

                if (str.startsWith("Another session ") == true)
                {
                    // After three retries, with numOfTries 0, 1 and 2 each sleeping 3000 ms (about
                    // nine seconds in all), a fourth "Another session" reply ends the run with a
                    // message, and output keeps that reply.
                    if (numOfTries >= 3)
                    {
                        String message = AsdmDeviceUtils.getProductName() +
                            " is temporarily unable to contact the firewall.";
                        StandardDialog2.showMessage(DeviceContext.getFrame(), message, 3);
                        return;
                    }
                    else
                    {
                        // another session holds the device; wait and retry
                        Thread.sleep(3000);
                        numOfTries += 1;
                        output = hnd.handleWithTimeout(SHOW_COMMAND);
                        // The new reply replaces the reader and accumulated is reset, so only the
                        // lines of the final attempt are kept.
                        sr = new java.io.StringReader(output);
                        br = new BufferedReader(sr);
                        str = br.readLine();
                        accumulated = "";
                        continue;
                    }
                }
                else
                {
                    // Blank lines are skipped; each kept line gets a trailing newline.
                    if (str.length() > 0)
                    {
                        accumulated += str + "\n";
                        str = br.readLine();
                    }
                    else
                    {
                        str = br.readLine();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            br.close();
        }

        // The whole reply becomes a single element of outputLines.
        if (accumulated != null)
        {
            outputLines.add(accumulated);
        }
    }

    @Override
    public void performAction()
    {
        // Shows output as fetched, not accumulated, and scrolls back to the top.
        view.textArea.setText(output);
        view.textArea.setCaretPosition(0);
    }

    @Override
    public Object getTarget()
    {
        // The command string itself serves as the target.
        return SHOW_COMMAND;
    }
}
