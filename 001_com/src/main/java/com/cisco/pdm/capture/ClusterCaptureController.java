/*
 * Drives a two-direction packet capture in cluster mode from a panel; ingress work uses the
 * model's destination list and egress work uses its source list. runCommand turns a command code
 * into CLI lines gathered from both CaptureParameters and submits them to WorkerTask with this
 * object as the callback. doWork runs the batch on the device, and onComplete handles the response
 * and restores the cursor. The restart, new-capture and cluster-run flows instead submit a
 * separate DisplayCaptureClusterWorker per direction; cluster-run also schedules a
 * CaptureFetchThread per direction every ten seconds. The analyzer buttons start a
 * StoreCaptureClusterThread targeting a .pcap file under the data directory, and launchAnalyzer
 * opens a file with an external sniffer program.
 */
package com.cisco.pdm.capture;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PreferencesDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClusterCaptureController implements WorkerCallback, ReorderableItems, ItemListener, ActionListener
{
    /**
     * Output of the last batch run by doWork; it is set to null before each runCommand submission
     * and read in onComplete.
     */
    protected String response;
    /**
     * Handle of the latest runCommand submission; isActive stops it.
     */
    protected WorkerTask captureTask = null;
    
    /**
     * Worker and handle pairs for the ingress (first) and egress (second) display tasks; every
     * start-style flow replaces both pairs.
     */
    private WorkerCallback firstTask = null;
    private WorkerTask firstMonitor = null;
    private WorkerCallback secondTask = null;
    private WorkerTask secondMonitor = null;
    protected final ClusterCapturePanel panel;
    private TrafficSelectorModel captureModel = null;
    private ManagerApplet context = null;
    
    /**
     * Folder under the client home directory for analyzer files, giving paths such as home +
     * "/data/ingress.pcap".
     */
    static String dataDir = ClientEnvironment.getHomeDirectory() + "/data/";
    
    /**
     * Command codes accepted by runCommand. CMD_SAVE, CMD_ANALYZE_INGRESS and CMD_ANALYZE_EGRESS
     * add no commands, so the batch they submit is empty and doWork returns at once.
     */
    static final int CMD_START = 0;
    static final int CMD_STOP = 1;
    static final int CMD_RESTART = 2;
    static final int CMD_REFRESH = 3;
    static final int CMD_CLEAR = 4;
    static final int CMD_SAVE = 5;
    static final int CMD_ANALYZE_INGRESS = 6;
    static final int CMD_ANALYZE_EGRESS = 7;
    static final int CMD_NEW_CAPTURE = 8;
    static final int CMD_CLUSTER_RUN = 9;
    
    static final int SCOPE_INGRESS = 0;
    static final int SCOPE_EGRESS = 1;
    
    static final String FAILOVER_HELLO_PKTS = "failover_hello_pkts";
    
    final static String NEW_CAPTURE_LABEL = "--Start a new capture--";
    
    /**
     * Set to true by CMD_START and CMD_STOP; onComplete clears it on the first empty response that
     * follows.
     */
    private boolean started = false;
    /**
     * Created by startClusterCapture. CMD_STOP shuts both down when the destination list has
     * auto-stop set.
     */
    ScheduledThreadPoolExecutor ingressExecutor;
    ScheduledThreadPoolExecutor egressExecutor;

    /**
     * Pushes the destination list's current dirty state to the panel before registering this
     * object as the panel's action listener.
     */
    public ClusterCaptureController(final ClusterCapturePanel panel, final TrafficSelectorModel model, final ManagerApplet context)
    {
        this.panel = panel;
        this.captureModel = model;
        this.context = context;
        
        start();
        
        panel.addActionListeners(this);
    }
    
    public void start()
    {
        refresh();
    }
    
    public void refresh()
    {
        applyCaptureState(captureModel.getDestinationList());
    }
    
    /**
     * The panel's buttons and flag both follow the dirty bit. A null list leaves the panel
     * unchanged.
     */
    private void applyCaptureState(final CaptureParameters cparms)
    {
        if(cparms == null)
        {
            return;
        }
        panel.setButtonsEnabled(cparms.dirty);
        panel.setFlag(cparms.dirty);
    }
    
    public void onPanelReady(final ClusterCapturePanel panel)
    {
    }
    
    /**
     * The destination list's capture id is passed as ingress and the source list's as egress,
     * matching the order of CaptureSaveCtrl's constructor.
     */
    private void openSaveDialog(final CaptureParameters ingressParams, final CaptureParameters egressParams)
    {
        final CaptureFormatPanel panel = new CaptureFormatPanel();
        
        final Object cfmtCtrl = null;
        
        final CaptureSaveCtrl saveCtrl = new CaptureSaveCtrl(panel, ingressParams.getCaptureId(), egressParams.getCaptureId());
        
        FrameDialog.showResultMessage(this.panel, "Save Captures ", true, panel,
                "Close", null, "Help", saveCtrl, "save capture");
    }
    
    /**
     * Loops until the process starts or the user declines. After each failure it offers the
     * Preferences dialog, then retries, reading the executable preference again on the next pass.
     */
    public static void launchAnalyzer(final String dest)
    {
        String option = "";
        
        do
        {
            try
            {
                // some_wrapper /path/to/file.pcap
                
                String[] command=null;
                final String exe;
                Process p;
                exe = UserPreferences.getValue("captureAnalyzerExecutable");
                // With no executable configured on Windows, the file is handed through rundll32 to
                // the shell's registered handler, with the path quoted. Otherwise the executable
                // runs with the file path as its only argument, passed as an array so the path is
                // not split on spaces.
                if((exe == null || exe.length() == 0) && SystemInfo.isWindows())
                {
                    final String shellCmd = "rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + dest + "\"";
                    p = Runtime.getRuntime().exec(shellCmd);
                }
                else
                {
                    command=new String[] {exe, dest};
                    
                    //start up the process
                    p = Runtime.getRuntime().exec(command);
                }
                
                // any error message?
                final StdClusterThread errorGobbler = new StdClusterThread(p.getErrorStream(), "stderr");
                
                // any output?
                final StdClusterThread outputGobbler = new StdClusterThread(p.getInputStream(), "stdout");
                
                // kick them off
                errorGobbler.start();
                // The process's error and output streams go to two StdClusterThread instances
                // started here; the method returns without waiting for the process to end.
                outputGobbler.start();
                
                break;
            }
            catch(final Exception e2)
            {
                e2.printStackTrace();
                
                final Component parent = DeviceContext.getParentFrame();
                // Setting option to "2" keeps the do-while looping. The only exits are a
                // successful start (break) or declining the dialog (return).
                option = "2";
                if(ConfirmDialog.showOptionResult(parent, "Network Sniffer Application Error", "Error starting the network sniffer application.  Would you like to open the Preferences dialog in order to specify the network sniffer application to use?", 2)
                        == ConfirmDialog.RESULT_OK)
                {
                    PreferencesDialog.show();
                }
                else
                {
                    return;
                }
            }
        }while(option.equals("2"));
    }
    
    /**
     * Clear goes through runCommand and save opens the save dialog. launchButton analyzes the
     * destination list and clusterLaunchButton the source list.
     */
    public void actionPerformed(final ActionEvent e)
    {
        final Object source = e.getSource();
        
        if(source == panel.clearBufferButton)
        {
            runCommand(CMD_CLEAR);
        }
        else if(source == panel.saveButton)
        {
            final CaptureParameters ingressParams = captureModel.getDestinationList();
            final CaptureParameters egressParams = captureModel.getSourceList();
            openSaveDialog(ingressParams, egressParams);
        }
        else if(source == panel.launchButton)
        {
            final CaptureParameters ingressParams = captureModel.getDestinationList();
            runAnalyzer(ingressParams);
        }
        else if(source == panel.clusterLaunchButton)
        {
            final CaptureParameters ingressParams = captureModel.getSourceList();
            runAnalyzer(ingressParams);
        }
    }
    
    /**
     * Checks the configured analyzer before starting the download. The loop re-reads the
     * preference after each Preferences dialog and leaves once the path names an existing,
     * readable file, or returns if the user declines. On Windows an empty preference skips the
     * check, because launchAnalyzer can then fall back to the shell.
     */
    private void runAnalyzer(CaptureParameters params)
    {
        String execToUse = UserPreferences.getValue("captureAnalyzerExecutable");
        
        while((execToUse != null && execToUse.length() > 0) || !SystemInfo.isWindows())
        {
            final File analyzerExecutable = new File(execToUse);
            if(!analyzerExecutable.exists() || !analyzerExecutable.isFile() || !analyzerExecutable.canRead())
            {
                final String existTest;
                if(!analyzerExecutable.exists())
                {
                    // An empty path gets a message of its own; the other messages are appended to
                    // the path, as in "/opt/x does not exist."
                    if(execToUse.length() == 0)
                    {
                        existTest = "Network sniffer application was not specified.";
                    }
                    else
                    {
                        existTest = " does not exist.";
                    }
                }
                else if(!analyzerExecutable.isFile())
                {
                    existTest = " is not a file.";
                }
                else
                {
                    existTest = " is not readable.";
                }
                
                if(ConfirmDialog.showOptionResult(panel, "Network Sniffer Application Error", execToUse + existTest
                        + "  Would you like to open the Preferences dialog in order to specify the network sniffer application to use?",
                        2) == ConfirmDialog.RESULT_OK)
                {
                    PreferencesDialog.show();
                }
                else
                {
                    return;
                }
            }
            else
            {
                break;
            }
            execToUse = UserPreferences.getValue("captureAnalyzerExecutable");
        }
        
        // Maps the direction to a file stem: 0 gives none, 1 ingress, 2 egress, and any other
        // value keeps "ingress". Example: direction 2 gives dataDir + "egress.pcap".
        String interf = "ingress";
        switch(params.getDirection())
        {
        case 0:
            interf = "none";
            break;
        case 1:
            interf = "ingress";
            break;
        case 2:
            interf = "egress";
            break;
        default:
            break;
        }
        
        final String captureFileName = dataDir + interf + ".pcap";
        
        StoreCaptureClusterThread captureReadThread = new StoreCaptureClusterThread();
        
        captureReadThread.setCaptureName(params.getCaptureId());
        captureReadThread.setFilePath(captureFileName);
        captureReadThread.start();
    }
    
    /**
     * Submits one DisplayCaptureClusterWorker per direction, built with true for ingress and false
     * for egress. Each worker is fed the no-capture commands of its own list.
     */
    void startCaptureFromModel()
    {
        final CaptureParameters ingressParams = captureModel.getDestinationList();
        final Vector commands = new Vector();
        ingressParams.addNoCaptureCommand(commands);
        
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        firstTask = new DisplayCaptureClusterWorker(panel, true, context);
        firstMonitor = WorkerTask.submitWithData(firstTask, commands);
        
        final Vector<String> commands2 = new Vector<String>();
        captureModel.getSourceList().addNoCaptureCommand(commands2);
        secondTask = new DisplayCaptureClusterWorker(panel, false, context);
        secondMonitor = WorkerTask.submitWithData(secondTask, commands2);
        
    }
    
    /**
     * Same shape as startCaptureFromModel but uses each list's show commands; CMD_RESTART calls
     * it.
     */
    private void startCaptureAll()
    {
        final CaptureParameters ingressParams = captureModel.getDestinationList();
        final Vector commands = new Vector();
        ingressParams.addShowCommand(commands);
        
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        firstTask = new DisplayCaptureClusterWorker(panel, true, context);
        firstMonitor = WorkerTask.submitWithData(firstTask, commands);
        
        final Vector<String> commands2 = new Vector<String>();
        captureModel.getSourceList().addShowCommand(commands2);
        secondTask = new DisplayCaptureClusterWorker(panel, false, context);
        secondMonitor = WorkerTask.submitWithData(secondTask, commands2);
        
    }
    
    /**
     * Besides the two one-shot display tasks, wraps each direction's show commands and worker in a
     * CaptureFetchThread. Each one runs at once and then every 10 seconds on its own executor. The
     * executors are kept in fields so CMD_STOP can shut them down; calling this again replaces
     * those fields.
     */
    private void startClusterCapture()
    {
        final CaptureParameters ingressParams = captureModel.getDestinationList();
        final Vector commands = new Vector();
        ingressParams.addShowCommand(commands);
        
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        firstTask = new DisplayCaptureClusterWorker(panel, true, context);
        firstMonitor = WorkerTask.submitWithData(firstTask, commands);
        
        final CaptureFetchThread firstFetch = new CaptureFetchThread(commands, firstTask);
        
        final Vector<String> commands2 = new Vector<String>();
        captureModel.getSourceList().addShowCommand(commands2);
        secondTask = new DisplayCaptureClusterWorker(panel, false, context);
        secondMonitor = WorkerTask.submitWithData(secondTask, commands2);
        
        final CaptureFetchThread secondFetch = new CaptureFetchThread(commands2, secondTask);
        
        ingressExecutor = new ScheduledThreadPoolExecutor(10);
        
        egressExecutor = new ScheduledThreadPoolExecutor(10);
        
        ingressExecutor.scheduleAtFixedRate(firstFetch, 0, 10, TimeUnit.SECONDS);
        egressExecutor.scheduleAtFixedRate(secondFetch, 0, 10, TimeUnit.SECONDS);
    }
    
    /**
     * Builds one CLI batch covering both directions and submits it with this object as the
     * callback. NEW_CAPTURE, CLUSTER_RUN and RESTART delegate instead and return without touching
     * response or captureTask.
     */
    public void runCommand(final int command)
    {
        final Vector commands = new Vector();
        CaptureParameters captureParameters = null;
        
        switch(command)
        {
        case CMD_ANALYZE_INGRESS:
        case CMD_ANALYZE_EGRESS:
            break;
        
        case CMD_NEW_CAPTURE:
            startCaptureFromModel();
            return;
            
        case CMD_START:
        {
            // Collects each list's commands and marks both lists dirty. applyCaptureState then
            // receives the source list, the last one assigned, so the panel follows its now-true
            // dirty bit.
            captureParameters = captureModel.getDestinationList();
            captureParameters.collectCommands(commands);
            captureParameters.dirty = true;
            captureParameters = captureModel.getSourceList();
            captureParameters.collectCommands(commands);
            captureParameters.dirty = true;
            applyCaptureState(captureParameters);
            started = true;
        }break;
        
        case CMD_CLUSTER_RUN:
            startClusterCapture();
            return;
        
        case CMD_SAVE:
            break;
            
        case CMD_CLEAR:
            // The clear command is added for the destination list, then the source list, so the
            // batch runs ingress before egress.
            captureParameters = captureModel.getDestinationList();
            captureParameters.addClearCommand(commands);
            captureParameters = captureModel.getSourceList();
            captureParameters.addClearCommand(commands);
            break;
            
        case CMD_STOP:
        {
            // Marks both lists clean but does not call applyCaptureState, so the panel keeps its
            // previous button state until the next refresh.
            captureParameters = captureModel.getDestinationList();
            captureParameters.addNoCommands(commands);
            captureParameters.dirty = false;
            captureParameters = captureModel.getSourceList();
            captureParameters.addNoCommands(commands);
            captureParameters.dirty = false;
            // Auto-stop is read from the destination list only, and both executors are stopped
            // together.
            if(captureModel.getDestinationList().isAutoStop())
            {
                ingressExecutor.shutdownNow();
                egressExecutor.shutdownNow();
            }
            
            started = true;
        }break;
        
        case CMD_RESTART:
            startCaptureAll();
            return;
            
        default:
            break;
        }
        
        // Cleared before submitting, so a batch that doWork skips leaves response null and
        // showResponse then does nothing.
        response = null;
        
        for(int i = 0; i < commands.size(); i++)
        {
            DeviceContext.logInfo("CaptureWizClusterRunCtl:sendCommand:CLI = " + commands.get(i));
        }
        
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        captureTask = WorkerTask.submitWithData(this, commands);
    }
    
    /**
     * The first entry of the batch is passed as the command string, together with the whole batch.
     * An empty batch returns at once and leaves response unchanged.
     */
    @Override
    public void doWork(final Object input) throws Exception
    {
        if(((Vector)input).size() == 0)
        {
            return;
        }
        
        response = CommandExecutor.executeOn((String)((Vector)input).get(0), true, (Vector)input, context);
        
        DeviceContext.logInfo("CaptureWizClusterRunCtl:doWork:response:" + response);
    }
    
    /**
     * Resets the cursor only when the flag is false. onComplete passes hasMessage here, so the
     * wait cursor remains whenever hasMessage is true.
     */
    private void restoreCursor(final boolean cancelled)
    {
        if(!cancelled)
        {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Splits the response on newlines and keeps every line except the packet-count summaries.
     * Reading stops at the first line containing "does not exist", keeping the lines before it.
     * Example: "2 packets captured\nA\nB\n2 packets shown" yields [A, B]. An empty result becomes
     * a single placeholder line. Type 1 fills the ingress list and type 2 the egress list; any
     * other value changes no panel list.
     */
    private void showResponse(final int type)
    {
        if(response != null)
        {
            final StringTokenizer tokenizer = new StringTokenizer(response, "\n");
            final ArrayList list = new ArrayList();
            
            String item = null;
            while(tokenizer.hasMoreTokens())
            {
                item = tokenizer.nextToken();
                if(item.indexOf("does not exist") != -1)
                {
                    break;
                }
                
                if(item.indexOf("packets captured") == -1
                        && item.indexOf("packet captured") == -1
                        && item.indexOf("packets shown") == -1
                        && item.indexOf("packet shown") == -1)
                {
                    list.add(item);
                }
            }
            
            if(list.size() == 0)
            {
                list.add("This capture buffer is empty.");
            }
            
            switch(type)
            {
            case 1:
                panel.clearIngress();
                panel.addIngressItems(list);
                break;
            
            case 2:
                panel.clearEgress();
                panel.addEgressItems(list);
                break;
            
            default:
                break;
            }
        }
    }
    
    @Override
    public void onComplete(final boolean cancelled, final boolean hasMessage)
    {
        // An empty response right after START or STOP is logged and clears the started flag; later
        // empty responses skip this branch.
        if(response != null && response.length() == 0 && started)
        {
            started = false;
            DeviceContext.logInfo("CaptureWizClusterRunCtl:Ignored response:" + response);
            
            restoreCursor(hasMessage);
        }
        
        showResponse(0);
        
        restoreCursor(hasMessage);
    }
    
    public void itemStateChanged(final ItemEvent e)
    {
    }
    
    /**
     * Stops the command task and both display task handles when present, then reports the
     * controller as active.
     */
    @Override
    public boolean isActive()
    {
        if(captureTask!=null)
            captureTask.stop();

        if(firstMonitor!=null)
            firstMonitor.stop();

        if(secondMonitor!=null)
            secondMonitor.stop();

        
        return true;
    }
    
    @Override
    public boolean isCancelAllowed()
    {
        return false;
    }
    
    @Override
    public String getCaption()
    {
        return "cluster_cap_wiz";
    }
}

