/*
 * Sends commands to the managed device through a Session and waits for their output. Every
 * instance send method ends in the instance runCommand, which builds one array from a command
 * block, a command name or a list of extra commands. It then calls runCommands, which starts a
 * CommandRunner on its own thread and waits on a shared signal object. When the runner finishes,
 * its output is returned; on timeout the thread is interrupted and a "did not get a response"
 * message is returned, which the checked methods turn into an InterruptedException. The static
 * executeCommand first locks or unlocks view refresh on the main window's current device.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class CommandExecutor implements com.cisco.pdm.pdmdata.CommandExecutor {

    //Timeout (in ms) on commands sent to the firewall.
    static final int TIMEOUT_MS = 60 * 1000;
    //The maximum number of retries before it says it lost connection
    static final int MAX_RETRIES = 6;

    //Timeout (in ms) used while a long-running operation is flagged
    static final int LONG_TIMEOUT_MS = 30 * 60000;

    //Separator (char 300) between the commands of a command block
    private static final String tokenDelimiter = new String(new char[] {(char) 300});

    public static final String deviceErrorMessage = AsdmDeviceUtils.getProductName() +
            " received an error while sending this command.  Click Resend and, if the browser \n" +
            "prompts you to verify a new certificate or to provide a username and password, please do so.\n";

    public static boolean isErrorMessage(String errortext) {
        if (errortext == null) return false;

        // Matches only when the text contains the whole deviceErrorMessage; null never matches.
        return ((errortext.indexOf(deviceErrorMessage) >= 0));
    }

    private ManagerApplet connection;

    public CommandExecutor(ManagerApplet connection) {
        this.connection = connection;
    }

    @Override
    public String execute(String command) throws InterruptedException {
        return executeWithSession(command, getDispatch());
    }

    @Override
    public String executeWithSession(String command, Session session) throws InterruptedException {
        return sendCommandChecked(command, session, false);
    }

    /**
     * The streamed argument is passed in the modal position, which reaches runCommands as
     * readCompleteOutput. With true the call waits for the runner without a timeout, and the
     * command itself is always sent streamed.
     */
    public String sendCommandChecked(String command, Session session, boolean streamed) throws InterruptedException {
        String res = runCommand(null, command, true, null, null, true, streamed, session, connection);

        // Both the device error text and the timeout message built in runCommands become an
        // exception, so callers never get them back as output; a null result becomes an empty
        // string.
        if (isErrorMessage(res) || (res != null && res.indexOf("did not get a response from the") >= 0)) {
            throw new InterruptedException();
        }

        return (res == null) ? "" : res;
    }

    public String sendCommands(Vector commands) throws InterruptedException {
        return sendCommands(commands, getDispatch());
    }

    public String sendCommands(Vector commands, Session session) throws InterruptedException {
        // The commands vector takes the place of the command name, which is passed empty. Unlike
        // sendCommandChecked, only the timeout message raises an exception here.
        String res = runCommand(null, "", true, null, commands, true, false, session, connection);

        if (res != null && res.indexOf("did not get a response from the") >= 0) {
            throw new InterruptedException();
        }

        return (res == null) ? "" : res;
    }

    @Override
    public String executeUnchecked(String command) {
        return runCommand(null, command, true, null, null, true, false, getDispatch(), connection);
    }

    public String sendCommandQuietly(String command, boolean streamed) {
        return runCommand(null, command, streamed, null, null, true, false, getDispatch(), connection);
    }

    public String sendCommand(String command, boolean streamed, Session d) {
        return runCommand(null, command, streamed, null, null, true, false, d, connection);
    }

    public String sendCommandWithHeader(String command, boolean streamed, String context) {
        return runCommand(null, command, streamed, context, null, true, false, getDispatch(), connection);
    }

    public String sendCommandWithArgs(String commandName, String commandArgs, boolean streamed, String context, Vector otherCommands) {
        return runCommand(commandName, commandArgs, streamed, context, otherCommands, true, false, getDispatch(), connection);
    }

    public String sendCommandWithFlags(String commandName, String commandArgs, boolean streamed, String context, Vector otherCommands, boolean errorIfComplete, boolean modal) {
        return runCommand(commandName, commandArgs, streamed, context, otherCommands, errorIfComplete, modal, getDispatch(), connection);
    }

    public String sendCommandWithRetry(String commandName, String commandArgs, boolean streamed, String context, boolean errorIfComplete, int retries, boolean modal) {
        // Calls the instance runCommand directly with the given retry count, so this path never
        // changes the refresh lock.
        return runCommand(commandName, commandArgs, streamed, context, null, errorIfComplete, retries, modal, getDispatch());
    }

    public static String runCommand(String commandBlock, String commandName, boolean streamed, String context, Vector otherCommands,
                                    boolean errorIfComplete, boolean modal, Session ds,
                                    ManagerApplet connection) {
        return executeCommand(commandBlock, commandName, streamed, context, otherCommands, errorIfComplete, modal, ds, connection);
    }

    public static String executeCommand(String commandBlock, String commandName, boolean streamed, String context, Vector otherCommands,
                                        boolean errorIfComplete, boolean modal, Session ds,
                                        ManagerApplet connection) {

        // Lock or unlock the view refresh depending on the command

        if (AsdmMainWindow.getFirePowerDevice() != null) {
            // A command starting with "write mem" releases the refresh lock. Any other command
            // sets the lock only when the device reports that it needs one, and never clears it.
            if (commandName.startsWith("write mem"))
                AsdmMainWindow.getFirePowerDevice().setRefreshLocked(false);

            else {
                if (AsdmMainWindow.getFirePowerDevice().requiresRefreshLock(commandName))
                    AsdmMainWindow.getFirePowerDevice().setRefreshLocked(true);
            }
        }
        // A new executor is built for each call; the connection is used only to pick the default
        // session.
        CommandExecutor executor = new CommandExecutor(connection);
        return executor.runCommand(commandBlock, commandName, streamed, context, otherCommands, errorIfComplete, 0,
                modal, ds);
    }

    public static String executeCommandList(String header, boolean streamed, Vector commands, ManagerApplet connection) {
        CommandExecutor executor = new CommandExecutor(connection);
        return executor.runCommandList(header, streamed, commands);
    }

    private Session getDispatch() {

        // In headless mode the view name is read; otherwise the main window's view mode is read.
        boolean statusTab;
        if (Log.isHeadless()) statusTab = AsdmMainWindow.getViewName().equals("System");
        else statusTab = AsdmMainWindow.getMainWindow().getViewMode().equals("System");

        // The connection's device supplies the session only when the view is "System" and that
        // device exists; otherwise the main window's current device supplies it.
        if (connection.getDevice() != null && statusTab)
            return connection.getDevice().getCommandSet();
        else
            return AsdmMainWindow.getFirePowerDevice().getCommandSet();
    }

    public String runCommand(String commandBlock, String commandName, boolean streamed, String context, Vector otherCommands,
                             boolean errorIfComplete, int retries, boolean modal, Session ds) {
        String[] commandbuf;

        // A null session falls back to getDispatch. If that is also null, nothing is sent and null
        // is returned, which the checked callers turn into an empty string.
        if (ds == null) ds = getDispatch();

        if (ds == null) {
            Log.debug("ExecuteCommand got no Dispatch");
            return null;
        }

        // count the commands of the block, separated by char 300
        int numberOfCommands = 0;
        // Each separator found after the first character adds one command, and the last piece adds
        // one more. For a block of "a", a separator and "b", the search from index 1 finds the
        // separator at 1 (count 1), and the search from 2 finds none (count 2).
        if (commandBlock != null && !commandBlock.equals("")) {
            int tokenLocation = 0;
            do {
                tokenLocation = commandBlock.indexOf(300, tokenLocation + 1);
                numberOfCommands++;
            } while (tokenLocation > 0);
        }

        // add command tokens and name
        if (otherCommands != null && otherCommands.size() > 0) {
            int numOtherCommands = otherCommands.size();
            commandbuf = new String[numberOfCommands + numOtherCommands];

            for (int i = 0; i < numOtherCommands; i++)
                commandbuf[i + numberOfCommands] = (String) otherCommands.elementAt(i);
        } else {
            commandbuf = new String[numberOfCommands + 1];
            commandbuf[numberOfCommands] = commandName;
        }

        // break up the command block if there were tokens
        if (numberOfCommands > 0) {
            // StringTokenizer skips empty pieces between separators, so the block commands fill
            // the slots from index 0 in order.
            StringTokenizer tokenizer = new StringTokenizer(commandBlock, tokenDelimiter);
            int index = 0;
            while (tokenizer.hasMoreTokens()) {
                commandbuf[index] = tokenizer.nextToken();
                index++;
            }
        }

        String command = null;
        if (commandbuf != null) command = commandbuf[0];

        // A first command starting with "test aaa-server" is always run modal, so runCommands
        // waits for it without a timeout.
        if (command != null && (command.startsWith("test aaa-server"))) {
            modal = true;
        }


        // generalSend is true only when no context is given, and the modal flag arrives as
        // readCompleteOutput.
        return runCommands(commandbuf, streamed, (context == null), errorIfComplete, retries, modal,
                ds, context);

    }

    public String runCommandList(String header, boolean streamed, Vector commands) {
        String[] commandbuf;

        // The vector is used only when it holds more than one command. Otherwise the header alone
        // is sent, even when the vector has one entry.
        if (commands != null && commands.size() > 1) {
            commandbuf = new String[commands.size()];
            int numOtherCommands = commands.size();

            for (int i = 0; i < numOtherCommands; i++)
                commandbuf[i] = (String) commands.elementAt(i);
        } else
            commandbuf = new String[]{header};

        return runCommands(commandbuf, streamed, true, true, 0,
                false, getDispatch(), null);
    }

    public String runCommands(String[] commandbuf, boolean streamed, boolean generalSend, boolean errorIfComplete, int retries,
                              boolean readCompleteOutput, Session ds, String context) {

        // A context replaces the session with one derived from it before anything is sent.
        if (context != null) ds = ds.withContext(context);

        if (commandbuf != null && commandbuf.length != 0) {
            for (int i = 0; i < commandbuf.length; i++) {
                // A blank command is only logged: the loop stops at the first blank one and
                // sending goes on anyway.
                if (commandbuf[i].trim().length() == 0) {
                    Log.log("ExecuteCommand got empty commands", 2);
                    break;
                }
            }

            if (commandbuf[0].startsWith("https://")) {
                Log.debug("ExecuteCommand got URL: " + commandbuf[0]);
                commandbuf[0] = commandbuf[0].substring("https://".length());
            }
        } else {
            Log.debug("ExecuteCommand got no commands");
            return "";
        }

        boolean wasInterrupted = false;
        Object signal = new Object();
        CommandRunner runner = new CommandRunner(commandbuf, generalSend, ds, errorIfComplete, retries, signal);
        Thread cmdrunner = new Thread(runner);
        cmdrunner.start();

        // When errorIfComplete is false, the runner finishes on its own and the caller gets an
        // empty string at once.
        if (!errorIfComplete) return "";

        int num_retry = 0;
        // With readCompleteOutput the loop waits once, without a limit, until it is notified.
        // Otherwise each wait lasts TIMEOUT_MS, or LONG_TIMEOUT_MS when feature 385 is supported
        // and either redistribution flag equals 1. The loop repeats only while the runner has
        // started and is still running, so a stuck command gets at most 6 × 60 = 360 seconds.
        while (num_retry < MAX_RETRIES) {
            num_retry++;
            try {
                if (readCompleteOutput) {
                    synchronized (signal) {
                        if (runner.running) signal.wait();
                    }
                } else {
                    if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(385) &&
                            (RedistributionForm.SessionSummaryPanel2.counter == 1 || RedistributionForm.ClusterRedistributePanel.statusFlag == 1)) {
                        synchronized (signal) {
                            signal.wait(LONG_TIMEOUT_MS);
                        }
                    } else {
                        synchronized (signal) {
                            signal.wait(TIMEOUT_MS);
                        }
                    }

                    // still running after the wait: wait again
                    if (runner.started && runner.running) continue;
                }
            } catch (InterruptedException ie) {
                // An interrupt of the waiting thread ends the wait at once and later suppresses
                // the timeout dialog.
                wasInterrupted = true;
            }
            break;
        }

        // A finished runner's output is returned even when it carries the device error text. In
        // that case a dialog is also shown on the event thread, unless the program runs headless.
        if (runner.running == false) {
            // did it complete with error?
            if (isErrorMessage(runner.output) && !Log.isHeadless()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        MessageDialogs.showMessage(AsdmMainWindow.getMainWindow(),
                                AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    }
                };
                if (SwingUtilities.isEventDispatchThread()) {
                    r.run();
                } else {
                    SwingUtilities.invokeLater(r);
                }
            }

            return runner.output;
        }

        // The runner is still busy here, so its thread is interrupted and a timeout message is
        // built in place of output.
        cmdrunner.interrupt();

        final String message;
        // The reported time is the timeout per wait times the number of waits. After six normal
        // waits it reads 60000 × 6 / 1000 = 360 seconds; with the long timeout it reads 1800000 ×
        // 6 / 1000 = 10800 seconds.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(385) &&
                (RedistributionForm.SessionSummaryPanel2.counter == 1 || RedistributionForm.ClusterRedistributePanel.statusFlag == 1))
            message = (AsdmDeviceUtils.getProductName() + " did not get a response from the " +
                    AsdmDeviceUtils.getDeviceName() + " in the last " + (LONG_TIMEOUT_MS * num_retry / 1000) +
                    " seconds.  Please check to see that the network connections are still up and " +
                    "try to reconnect by refreshing " + AsdmDeviceUtils.getProductName() + ".");
        else
            message = (AsdmDeviceUtils.getProductName() + " did not get a response from the " +
                    AsdmDeviceUtils.getDeviceName() + " in the last " + (TIMEOUT_MS * num_retry / 1000) +
                    " seconds.  Please check to see that the network connections are still up and " +
                    "try to reconnect by refreshing " + AsdmDeviceUtils.getProductName() + ".");

        // The dialog is skipped when the wait was interrupted or the program runs headless. The
        // message is returned in every case, and it is the text that sendCommandChecked and
        // sendCommands look for.
        if (!wasInterrupted && !Log.isHeadless()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    MessageDialogs.showMessage(AsdmMainWindow.getMainWindow(),
                            message, 1);
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeLater(r);
            }
        }

        return message;
    }


}
