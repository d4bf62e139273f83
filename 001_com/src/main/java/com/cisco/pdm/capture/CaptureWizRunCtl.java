package com.cisco.pdm.capture;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PreferencesDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.ui.widgets.ConfirmDialog;
import com.jidesoft.utils.SystemInfo;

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

/**
 * This class manages the Start / Stop Buttons and their interaction with the model.
 *
 */
public class CaptureWizRunCtl 
	implements WorkerCallback, ReorderableItems, ItemListener, ActionListener {

	/**
	 * Written by doWork on the worker thread and read by onComplete. sendCommand sets it to null
	 * before each launch.
	 */
	protected String response; // return the response obtained in 'doWork';
	protected WorkerTask commandTask = null;

	// worker threads
	private WorkerCallback clusterFetchListener = null;
	private WorkerTask clusterFetchTask = null;
	
	private WorkerCallback ingressFetchListener = null;
	private WorkerTask ingressFetchTask = null;

	private WorkerCallback egressFetchListener = null;
	private WorkerTask egressFetchTask = null;

	// component references
	protected final CapturePanel panel;

	// model reference
	private TrafficSelectorModel captureModel = null;
	
	// used for sending commands
	private ManagerApplet managerApplet = null;

	
	/**
	 * Built once when the class loads; analyzer files are written here as <name>.pcap.
	 */
	static String dataDir = ClientEnvironment.getHomeDirectory() + "/data/";
	
	// constants used for driving this controller.
	static final int
		ACTION_START    = 0, 
		ACTION_STOP     = 1, 
		ACTION_SHOW     = 2, 
		ACTION_RESTART  = 3, 
		ACTION_RESET    = 4,
		ACTION_CLOSE    = 5,
		ACTION_REQUEST  = 6,
		ACTION_QUERY    = 7,
		ACTION_FETCH    = 8,
		ACTION_FETCH_ALL= 9;

	static final int
		MODE_SINGLE = 0,
		MODE_CLUSTER = 1;
	
	static final String
		failover_hello_pkts = "failover_hello_pkts",
		NEW_CAPTURE_LABEL = "--Start a new capture--";

	// driver for refreshing capture buffers:
	ScheduledThreadPoolExecutor ingressPoller, egressPoller;

	// true if we have issued a command that modified the capture.
	private boolean awaitingResponse = false;
	
	/**
	 * Constructor for CaptureWizRunCtl.
	 * @param panel The GUI component to display to the user
	 */
	public CaptureWizRunCtl(
			CapturePanel panel,
			TrafficSelectorModel captureModel, 
			ManagerApplet applet2){

		// The fields must be set before initialize(), because refreshView reads captureModel and
		// panel.
		this.panel = panel;
		this.captureModel = captureModel;
		this.managerApplet = applet2;
		initialize();

		panel.addActionListeners(this);
	}
   
	public void initialize(){		
		refreshView();
	}
	/////////////////////////////////////////////////////////////////////////////////////
	// MVC Implementation 
	/////////////////////////////////////////////////////////////////////////////////////

	public void refreshView(){
		setCaptureStatus(captureModel.getDestinationList());
	}

	/**
	 * Fills the run page from the given session.
	 */
	void prepareRunPage(TrafficSelectorModel session){
		panel.setEgressLabel(session.getSourceName());
		panel.setIngressLabel(session.getDestinationName());	
		
		// in auto stop mode
		if(session.getDestinationList().isAutoStop()) {
			panel.setSummary("Click the Start button to begin capturing every 10 seconds.");
			panel.hideSnapshotButton();
		}else{
			panel.setSummary("Click the Start button to begin capturing.");
		}

		// populate the devices combo box, but only if user selected cluster capture
		panel.setClusterMode(CaptureWizard.clusterEnabled);
		if (CaptureWizard.clusterEnabled) {
			// add an 'All' item to devices combo for fetching whole cluster packets
			panel.clusterDevicesCombo.addItem("-- All --");
			for (String device : AppState.getSourceList()) {
				// add devices to panel's combo boxes
				panel.devicesCombo.addItem(device);
				panel.clusterDevicesCombo.addItem(device);				
			}
		}
	}

	//////////////////////////////////////////
	// Partial MVC Implementation
	//////////////////////////////////////////

	/**
	 * Updates the panel state from the dirty flag of the capture.
	 */
	private void setCaptureStatus(CaptureParameters capture){

		// A null capture leaves the panel unchanged.
		if(capture == null){
			return;
		}

		// dirty is true from START until STOP, so it drives the enabled buttons, the flag and the
		// running state together.
		panel.setButtonsEnabled(capture.dirty);
		panel.setFlag(capture.dirty); 
		panel.setCaptureRunning(capture.dirty);
	}

	public void updatePanel(CapturePanel panel) {
	}

	//////////////////////////
	// Device control methods

	/**
	 * Used to save the capture buffer to a PCAP file on local disk.
	 */
	private void saveCaptures(CaptureParameters ingressModel, CaptureParameters egressModel){
		CaptureFormatPanel captureFormatPanel = new CaptureFormatPanel();
		Object fileFilter = null;
		CaptureSaveCtrl saveCtrl = new CaptureSaveCtrl(
				captureFormatPanel, 
				ingressModel.getCaptureId(),
				egressModel.getCaptureId());
		
		FrameDialog
			.showDialog(
				panel,
				"Save Captures ", 
				true /*isModal*/, 
				captureFormatPanel,
				"Close",
				null,  //extraButtonLabel
				"Help", 
				saveCtrl,
				"save capture");
	}

	/**
	 * Used to show the contents of the cluster capture buffer in a dialog box.
	 */
	private void showCaptureBuffer(CaptureParameters ingressModel, CaptureParameters egressModel){

		
		// The show command is issued before the modal dialog opens, because showDialog blocks
		// until the dialog closes.
		ClusterCapturePanel clusterCapturePanel = new ClusterCapturePanel();
		ClusterCaptureController clusterCapControl = new ClusterCaptureController(clusterCapturePanel, captureModel, managerApplet);
		clusterCapControl.runCommand(ACTION_SHOW);
		
			FrameDialog
			.showDialog(
				clusterCapturePanel, 
				"Capture Buffer from " + this.panel.devicesCombo.getSelectedItem(), 
				true /*isModal*/, 
				clusterCapturePanel, // main panel
				"Close",
				null,  // extra button label
				"Help", 
				this,
				"save capture");
	}
	
	/**
	 * Launches the network sniffer using given command and displays and error
	 * dialog if unsuccessful.
	 * @param command
	 */
	public static void launchAnalyzer(String command) {
		// Loops only when launching fails and the user chooses to open Preferences. Declining ends
		// after one attempt.
		boolean spawnFailed;
		do {
			spawnFailed = false;
			try {
				String analyzer = UserPreferences.getValue("captureAnalyzerExecutable");
				Process p;

				// Uses the configured analyzer when one is set, and always on non-Windows. On
				// Windows with nothing set, the file is opened through the shell's file
				// association, with the path quoted so spaces survive.
				if (analyzer != null && analyzer.length() != 0 || !SystemInfo.isWindows()) {
					String cmdarray[] = new String[] { analyzer, command };
					p = Runtime.getRuntime().exec(cmdarray);
				} else {
					// fix so that paths with spaces work:
					p = Runtime.getRuntime().exec("rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + new File(command).getPath() + "\"");
				}

				// stdout and stderr are drained on their own threads so the child process cannot
				// stall on a full output pipe.
				StreamPumpThread errorGobbler = new StreamPumpThread(p.getErrorStream(), "stderr");
				StreamPumpThread outputGobbler = new StreamPumpThread(p.getInputStream(), "stdout");
				errorGobbler.start();
				outputGobbler.start();
			} catch (Exception ex) {
				ex.printStackTrace();
				String errMsg = "Error starting the network sniffer application.  " + "Would you like to open the Preferences "
						+ "dialog in order to specify the network sniffer applica" + "tion to use?";
				int ans = ConfirmDialog.confirm(DeviceContext.getParentFrame(), "Network Sniffer Application Error", errMsg, 2);
				if (ans == ConfirmDialog.RESULT_OK) {
					PreferencesDialog.show();
					spawnFailed = true;
				}
			}
		} while (spawnFailed);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		
		Object source = evt.getSource();		
		
		if(source == this.panel.snapshotButton){
			sendCommand(ACTION_SHOW);
		}
		else if(source == this.panel.clearBufferButton){
			sendCommand(ACTION_RESET);
		}
		else if(source == this.panel.startButton){
			// In auto-stop mode START is issued first, then FETCH_ALL starts the 10-second
			// pollers.
			if(captureModel.getDestinationList().isAutoStop()){ 
				sendCommand(ACTION_START);
				// starts the FETCH_ALL thread:
				sendCommand(ACTION_FETCH_ALL);
			} else{
				sendCommand(ACTION_START);
			}
		}
		else if(source == this.panel.stopButton){
			sendCommand(ACTION_STOP);
		}
		
		// fetch local buffers for analysis
		else if(source == this.panel.saveButton){
			saveCaptures(captureModel.getDestinationList(), captureModel.getSourceList());
		}

		// click was fired for the get buffer button
		else if(source == this.panel.getBufferButton){
			showCaptureBuffer(captureModel.getDestinationList(), captureModel.getSourceList());
		}
		
		else if(source == this.panel.analyzeButton){
			// analyzeButton opens the ingress capture; clusterAnalyzeButton opens the egress one.
			openCaptureInAnalyzer(captureModel.getDestinationList());
		}
		else if (source == this.panel.clusterAnalyzeButton){
			openCaptureInAnalyzer(captureModel.getSourceList());
		}
	
	}

	/**
	 * Opens the detail capture in the analyzing application.
	 */
	private void openCaptureInAnalyzer(CaptureParameters capture) {

		String analyzer = UserPreferences.getValue("captureAnalyzerExecutable");

		// Repeats until the analyzer path is a readable file or the user declines. On Windows an
		// unset analyzer skips this check entirely.
		while ((analyzer != null && analyzer.length() > 0) || !SystemInfo.isWindows()) {

			File analyzerFile = new File(analyzer);
			if (analyzerFile.exists() && analyzerFile.isFile() && analyzerFile.canRead())
				break;

			// analyzer does not exist so ask user if they want to set it
			String errorMsgEnd = "";
			if (!analyzerFile.exists()) {
				if (analyzer.length() == 0)
					errorMsgEnd = "Network sniffer application was not specified.";
				else
					errorMsgEnd = " does not exist.";
			} else if (!analyzerFile.isFile()) {
				errorMsgEnd = " is not a file.";
			} else if (!analyzerFile.canRead()) {
				errorMsgEnd = " is not readable.";
			}
			

			String errMsg = analyzer + errorMsgEnd + "  Would you like to open the "
				+ "Preferences dialog in order to specify the network "
				+ "sniffer application to use?";
			int ans = ConfirmDialog.confirm(this.panel, "Network Sniffer Application Error", errMsg, 2);
			if (ans == ConfirmDialog.RESULT_OK) {
				PreferencesDialog.show();
				analyzer = UserPreferences.getValue("captureAnalyzerExecutable");
			}
			else {
				return;
			}
		}
	
		// Direction 0 maps to "none", 1 to "ingress", 2 to "egress"; any other value keeps
		// "ingress". For example, direction 2 gives dataDir + "egress.pcap".
		String filename = "ingress";
		switch (capture.getDirection()) {
		case 0:
			filename = "none";
			break;
		case 1:
			filename = "ingress";
			break;
		case 2:
			filename = "egress";
			break;
		}
		String command1 = dataDir + filename + ".pcap";
	
		StoreCaptureThread captureThread = new StoreCaptureThread();
		captureThread.setInterfaceName(capture.getCaptureId());
		captureThread.setFileName(command1);
		captureThread.start();
	}

	/**
	 * Sends the no-capture commands of the ingress and egress captures.
	 */
	void fetchCaptures(){

		// Ingress and egress run as separate worker tasks; the boolean passed to
		// CaptureRunController is true only for ingress. Each launch replaces the stored task, so
		// isActive stops only the latest pair.
		CaptureParameters capture = captureModel.getDestinationList();
		Vector command = new Vector();
		capture.addNoCaptureCommand(command);
		
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ingressFetchListener = new CaptureRunController(panel, true, managerApplet);
		ingressFetchTask = WorkerTask.submitWithData(ingressFetchListener, command);						

		Vector command2 = new Vector();
		captureModel.getSourceList().addNoCaptureCommand( command2 );
		egressFetchListener = new CaptureRunController(panel, false, managerApplet);
		egressFetchTask = WorkerTask.submitWithData(egressFetchListener, command2);

	}
	
	/**
	 * fetch capture buffers and display them in the summary text panes
	 */
	private void fetchClusterCaptures(){
		CaptureParameters capture = captureModel.getDestinationList();

		// In cluster mode the ingress show uses the cluster form and the clusterFetch fields.
		// Egress always uses the plain show command.
		if (CaptureWizard.clusterEnabled) {
			Vector command = new Vector();
			capture.addClusterShowCommand(command);
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			clusterFetchListener = new CaptureRunController(panel, true, managerApplet);
			clusterFetchTask = WorkerTask.submitWithData(clusterFetchListener, command);
		} else {
			Vector command = new Vector();
			capture.addShowCommand(command);
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ingressFetchListener = new CaptureRunController(panel, true, managerApplet);
			ingressFetchTask = WorkerTask.submitWithData(ingressFetchListener, command);
		}
		 
		Vector command2 = new Vector();
		captureModel.getSourceList().addShowCommand(command2);
		egressFetchListener = new CaptureRunController(panel, false, managerApplet);
		egressFetchTask = WorkerTask.submitWithData(egressFetchListener, command2);

	}
	
	// -----------------------------------------
	//
	//    threads/timer methods:
	//
	// -----------------------------------------
	
	/**
	 * Fetches the capture buffers and refreshes them every 10 seconds.
	 */
	private void startPollers(){

		// One immediate fetch is launched for each direction. The pollers, with initial delay 0,
		// also run at once and then every 10 seconds.
		CaptureParameters capture = captureModel.getDestinationList();
		Vector command = new Vector();
		capture.addShowCommand(command);
		
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ingressFetchListener = new CaptureRunController(panel, true, managerApplet);
		ingressFetchTask = WorkerTask.submitWithData(ingressFetchListener, command);						
		ClusterCaptureThread ingressPollerThread = new ClusterCaptureThread(command, ingressFetchListener);
		
		Vector command2 = new Vector();
		captureModel.getSourceList().addShowCommand( command2 );
		egressFetchListener = new CaptureRunController(panel, false, managerApplet);
		egressFetchTask = WorkerTask.submitWithData(egressFetchListener, command2);
		ClusterCaptureThread egressPollerThread = new ClusterCaptureThread(command2, egressFetchListener);
		

		// Each executor has 10 core threads. scheduleAtFixedRate never overlaps runs of one task;
		// a run longer than 10 s delays the next. They are shut down by STOP in auto-stop
		// mode and by isActive.
		ingressPoller = new ScheduledThreadPoolExecutor(10);
		egressPoller = new ScheduledThreadPoolExecutor(10);

		ingressPoller.scheduleAtFixedRate(
				ingressPollerThread,  
				0L, 
				10L, 
				TimeUnit.SECONDS);

		egressPoller.scheduleAtFixedRate(
				egressPollerThread,  
				0L, 
				10L, 
				TimeUnit.SECONDS);

	}

	
	/**
	 * Builds and issues a command for the given action.
	 * @param action
	 */
	public void sendCommand(int action){
	
		Vector argv = new Vector();
		CaptureParameters ingressModel, egressModel;
		Object threadOperation = null;

		switch(action){

		// Both captures' commands go into a single argv, so ingress and egress start in one device
		// call.
		case ACTION_START: 
			ingressModel = captureModel.getDestinationList();
			ingressModel.collectCommands(argv);
			ingressModel.dirty = true;
			egressModel = captureModel.getSourceList();
			egressModel.collectCommands(argv);
			egressModel.dirty = true;
			setCaptureStatus(egressModel);
			awaitingResponse = true;
			break;

		case ACTION_STOP:
			ingressModel = captureModel.getDestinationList();
			ingressModel.addNoCommands(argv);
			ingressModel.dirty = false;
			egressModel = captureModel.getSourceList();
			egressModel.addNoCommands(argv);
			egressModel.dirty = false;
			
			// action from auto stop start button
			if(captureModel.getDestinationList().isAutoStop()){
				ingressPoller.shutdownNow();
				egressPoller.shutdownNow();
			}
			
			panel.setCaptureRunning(false);
			awaitingResponse = true;
			break;

		// SHOW, FETCH and FETCH_ALL launch their own tasks and return. The actions that fall to
		// default launch an empty argv, which doWork ignores.
		case ACTION_SHOW:
			// go to the device:
			fetchClusterCaptures();
			return;

		case ACTION_RESET:
			ingressModel = captureModel.getDestinationList();
			ingressModel.addClearCommand(argv);
			egressModel = captureModel.getSourceList();
			egressModel.addClearCommand(argv);
			break;

		case ACTION_FETCH:
			fetchCaptures();
			return;

		case ACTION_FETCH_ALL: // continuous fetch action
			startPollers();
			return;

		case ACTION_QUERY:
		case ACTION_REQUEST:
		case ACTION_CLOSE:
		case ACTION_RESTART:
		default:
			// do nothing
			break;
		}
	
		this.response = null;
    
		for (int i = 0; i < argv.size(); i++) {
			DeviceContext.log("CaptureWizRunCtl:sendCommand:CLI = " + argv.get(i));
		}
    
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
		// go to the device
		commandTask = WorkerTask.submitWithData(this, argv);
    
	} 


	/**
	 * Called by the worker task thread in response to an invocation of its work
	 * method. 
	 * 
	 * @param runData data provided by the launcher for the task to execute as its work.
	 */
	public void doWork(final Object runData) throws Exception {
 
		// An empty argv makes no device call, and response keeps the null set by sendCommand.
		if(((Vector)runData).size() == 0){
			return;
		}

		// The first entry is passed as the command string, and the whole vector goes with it.
		response = CommandExecutor.executeOn((String)((Vector)runData).get(0), true, (Vector)runData, managerApplet);
	
    
		DeviceContext.log("CaptureWizRunCtl:doWork:response:" + response);

		// Device errors are detected only by the "Command failed" text.
		if(response.contains("Command failed")){
			StandardDialog2.showMessage("Error", response, 2);
		}
	} 
	
	private void restoreUI(boolean fetching_from_wizard) {
		// A wizard-driven fetch leaves the snapshot button and cursor as they are.
		if(!fetching_from_wizard){
			panel.snapshotButton.setEnabled(true);
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Displays a list of lines in response into the summary lists
	 * @param mode indicates where to display the results, 1 for the ingress buffer, 2 for the egress buffer
	 */
	private void displayResponseLines(int mode) {
		if (response != null) {
			StringTokenizer tokens = new StringTokenizer(response, "\n");
			ArrayList<String> lines = new ArrayList<String>();
 
			// add lines to list	    	
			while (tokens.hasMoreTokens()) {
				String currLine = tokens.nextToken();
       
				// capture does not exist
				if (currLine.indexOf("does not exist") != -1) {
					break;
				}
        
				// filter out these unwanted feedback lines for user
				if (currLine.indexOf("packets captured") != -1 || currLine.indexOf("packet captured") != -1 || currLine.indexOf("packets shown") != -1
						|| currLine.indexOf("packet shown") != -1) {
					continue;
				}
				lines.add(currLine);
			}
      
			// An empty result shows a placeholder line instead of a blank list.
			if (lines.size() == 0) {
				lines.add("This capture buffer is empty.");
			}
			    	
			// Mode 1 fills ingress and mode 2 fills egress. Any other mode, including the 0 passed
			// by onComplete, leaves both lists as they are.
			switch(mode) {
				case 1:
					panel.clearIngress();
					panel.addIngressItems(lines);
					break;
				case 2:
					panel.clearEgress();
					panel.addEgressItems(lines);
					break;
			}
		}
	}

	/**
	 * Handles the result of the device interaction.
	 * @param wasCanceled true if the task was terminated externally
	 * @param adrManually passed on to restoreUI
	 */
	public void onComplete(boolean wasCanceled, boolean adrManually){ 

		if((response == null || response.length() == 0) && awaitingResponse){
			awaitingResponse = false;
			DeviceContext.log("CaptureWizRunCtl:Ignored response:" + response);
			restoreUI(adrManually);
		} 
		
		displayResponseLines(0);
		
		restoreUI(adrManually);
	} 
	public boolean isCancelAllowed(){
		return false;
	}


	public void itemStateChanged(ItemEvent e){
	}


	////////////////////////////////////////////////////////////////
	// Reorderable Items routines
	////////////////////////////////////////////////////////////////

	/**
	 * Stops the running command and fetch tasks.
	 * @return true
	 */
	public boolean isActive(){
		// Stops the command task, the latest ingress and egress fetch tasks and the pollers, then
		// always returns true.
		if (commandTask != null) {
			commandTask.stop();
		}
		if (ingressPoller != null) {
			ingressPoller.shutdownNow();
		}
		if (egressPoller != null) {
			egressPoller.shutdownNow();
		}
		if (ingressFetchTask != null){
			ingressFetchTask.stop();
		}
		if (egressFetchTask != null){
			egressFetchTask.stop();
		}
		return true;
	}
	
	public String getCaption(){
		return "";
	}


}
