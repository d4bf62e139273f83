/*
 * Runs the show service-insertion service command and shows its raw output in a read-only text
 * area. refresh blanks the area before the base refresh runs. doWork runs the command only while
 * the main window is in the monitoring view, reruns it when a busy-session line appears and
 * gathers the non-empty lines. updateView then shows the last raw output.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.MonitorController;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.MessageDialogs;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

public class ServiceInsertionCtrl extends MonitorController {

    static final String SERVICE_COMMAND = "show service-insertion service";

    private ServiceInsertionView view;

    /**
     * Receives one entry per completed run: the non-empty lines joined together.
     */
    private Vector<String> chunks = new Vector<String>();

    private String accumulated = "";

    /**
     * Set by doWork and read by updateView; each rerun replaces it.
     */
    private String rawOutput = "";

    public ServiceInsertionCtrl() {
        super(new ServiceInsertionView());
        view = (ServiceInsertionView) super.getPanel();

        view.outputArea.setEditable(false);
    }

    @Override
    public void refresh() {
        view.outputArea.setText("");
        super.refresh();
    }

    /**
     * Executes the 'show service-insertion service' command and collects its
     * non-empty lines.
     */
    @Override
    public void doWork(Object o) throws Exception {
        if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
            Log.debug("SIAStatsCtrl:doWork:!view");
            return;
        }
        // create the cli for the command
        CommandExecutor cliRunner = AsdmMainWindow.getCliRunner();
        int retries = 0;
        // execute the command
        rawOutput = cliRunner.execute(SERVICE_COMMAND);
        if ((rawOutput == null) || (rawOutput.length() <= 0)
                || rawOutput.startsWith("https://"))
            return;

        if (!checkResponse((String) SERVICE_COMMAND, rawOutput))
            return;
        StatusPanel.setProgressStep(3);

        chunks.removeAllElements();
        accumulated = "";

        // parse the results into chunks
        BufferedReader reader = null;
        String line;
        try {
            reader = new BufferedReader(new StringReader(rawOutput));

            line = reader.readLine();
            while (!isCancelled() && (line != null)) {
                // update the ui for the first 30 chunks and every 30th after
                if (((chunks.size() % 30) == 0) || (chunks.size() < 30)) {
                    updateProgress();
                }

                if (line.startsWith("Another session ")) {
                    // give up after 3 tries
                    if (retries >= 3) {
                        // show an error
                        MessageDialogs.showMessage(
                                Log.getParentFrame(),
                                AsdmDeviceUtils.getProductName()
                                        + " is temporarily unable to contact the firewall.",
                                3);
                        return;
                    }
                    // sleep for 3 seconds and then try again
                    Thread.sleep(3000);
                    // Three reruns are allowed, so the command runs at most four times, three
                    // seconds apart.
                    retries++;

                    // execute the command again
                    rawOutput = cliRunner.execute(SERVICE_COMMAND);

                    reader = new BufferedReader(new StringReader(rawOutput));
                    line = reader.readLine();
                    // Lines collected from the busy output are discarded, so only the rerun's
                    // lines are kept.
                    accumulated = "";
                    continue;
                }
                // Blank lines are skipped. Example: the lines "a", "" and "b" accumulate as
                // "a\nb\n".
                if (line.length() <= 0) {
                    line = reader.readLine();
                    continue;
                }
                accumulated += line + "\n";

                line = reader.readLine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On a parse failure nothing is added to chunks, but rawOutput already holds the
            // output.
            return;
        } finally {
            reader.close();
        }
        if (accumulated != null) {
            chunks.add(accumulated);
        }
    }

    /**
     * Shows the command output.
     */
    @Override
    public void updateView() {

        // Shows rawOutput, blank lines included, rather than the accumulated text. Setting the
        // caret to 0 scrolls the area back to the top.
        view.outputArea.setText(rawOutput);
        view.outputArea.setCaretPosition(0);
    }

    @Override
    public Object getCommand() {
        return SERVICE_COMMAND;
    }

}
