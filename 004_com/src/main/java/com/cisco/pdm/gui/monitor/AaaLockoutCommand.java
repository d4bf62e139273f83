package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.cli.CliContext;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * AaaLockoutCommand extends SelectionPreservingCommand and takes the task of updating 
 * the local AAA user lockout information.
 * 
 */
public class AaaLockoutCommand extends SelectionPreservingCommand implements ItemListener {

    /**
     * The same object the superclass holds as its view, cast back.
     */
    private AaaLockoutPanel lockoutPanel;

    /**
     * Column indices used by setCellValue and getCellValue.
     */
    public static final int COL_LOCK_TIME = 0;
    public static final int COL_FAILED_ATTEMPTS = 1;
    public static final int COL_USER = 2;
    
    private static final String CONFIRM_CLEAR_USER_MSG = 
            "You are about to clear a locked out user. " +
            " Are you sure you want to do this?";
    
    private static final String CONFIRM_CLEAR_ALL_MSG = 
            "You are about to clear all locked out users. "
            + " Are you sure you want to do this?";
    
    private Vector lockouts = new Vector();
    public static final String LOCKOUT_COMMAND = "show aaa local user lockout";
    
    /**
     * class LockoutEntry
     */
    class LockoutEntry {

        public LockoutEntry() {}

        public String lockTime         = "";
        public String failedAttempts   = "";
        public String locked           = "";
        public String user             = "";
    }

    /**
     * Constructor for AaaLockoutCommand.
     */
    public AaaLockoutCommand() {
        
        // The panel is created for the superclass, then read back from super.view. This command
        // listens to the table selection and to both clear buttons.
        super(new AaaLockoutPanel());

        lockoutPanel = (AaaLockoutPanel)super.view;
        lockoutPanel.getTable().addItemListener(this);

        lockoutPanel.getClearLockoutButton().addActionListener(this);        
        lockoutPanel.getClearAllLockoutsButton().addActionListener(this);
        
    }
    
    /**
     * Overrides superclass method. Runs the lockout command on
     * the device and parses its output for display by the panel.  
     * @param arg Object to be parsed.
     * @throws Exception
     */
    public void onResult(Object arg) throws Exception {
        
        // Runs LOCKOUT_COMMAND itself. arg is used only in the authorization check.
        FirewallConfig device = AppContext.getDevice();
        String output = device.executeCommand(LOCKOUT_COMMAND);
        
        int counter=0;
        
        // Bail out if the output is a URL
        if(output.startsWith("https://")) { return; }

        if(!checkAuthorization((String) arg, output))
            { return; }

        StatusBar.advanceProgress(3);

        // Lockouts output starts with this header line:
        // Lock-time  Failed-attempts	Locked	User
        // A line starting with "Another session " makes the command retry.

        StringTokenizer tokens = new StringTokenizer(output, "\n");
        
        // Collect the lockout entries
        lockouts.removeAllElements();
        // A cancel stops parsing early. lockouts has already been cleared, so it then holds only
        // the entries parsed so far.
        while(!isCancelled() && tokens.hasMoreTokens()) {
        
            // Called on every line until 30 entries exist, then only while the count is a multiple
            // of 30. Lines that add nothing repeat the call.
            if((lockouts.size() % 30 == 0) || (lockouts.size() < 30) ) {
                runOnEventThread();
            }
            
            String line = tokens.nextToken();
            // Header row, whether tab- or space-separated.
            if(line.trim().startsWith("Lock-time")) {
                continue;
            }
            // Re-runs the command at most three times, 3000 ms apart. A fourth busy reply shows a
            // message and returns.
            if (line.startsWith("Another session ")) {
                if(counter >= 3) {
                    PromptDialog.displayMessage(CliContext.getFrame(), 
                        FirewallUtils.getProductName() + " is temporarily unable " +
                            "to contact the firewall.", 3);
                    return;
                }
                Thread.sleep(3000);
                counter++;
                output = device.executeCommand(LOCKOUT_COMMAND);
                tokens = new StringTokenizer(output, "\n");
            } else {
                // Lines that do not hold a multiple of four tokens are skipped.
                StringTokenizer innerTokens = new StringTokenizer(line);
                if (innerTokens.countTokens() % 4 != 0) {
                    continue;
                }
                while(!isCancelled() && innerTokens.hasMoreElements()) {
                    LockoutEntry theEntry = new LockoutEntry();
                    theEntry.lockTime = innerTokens.nextToken();
                    theEntry.failedAttempts = innerTokens.nextToken();
                    theEntry.locked = innerTokens.nextToken();
                    theEntry.user = innerTokens.nextToken();
                    lockouts.addElement(theEntry);
                }
            }
        }
    }

    /**
     * Overrides superclass method. Applies table contents to the view for 
     * display by the view.
     */
    public void doAction() {
    
        // Rows are written from the first visible row on. Rows above it and the Locked column are
        // not written here.
        lockoutPanel.getTable().setUpdatesSuspended(true);
    
        //save the first visible row
        int firstVisibleRow = lockoutPanel.getTable().rowCount();
        
        int size = lockouts.size();
        for (int i= firstVisibleRow; i<size; i++) {
            
            LockoutEntry curEntry = (LockoutEntry)lockouts.elementAt(i);
            lockoutPanel.setCellValue(i, COL_LOCK_TIME, curEntry.lockTime);
            lockoutPanel.setCellValue(i, COL_FAILED_ATTEMPTS, curEntry.failedAttempts);
            lockoutPanel.setCellValue(i, COL_USER, curEntry.user);
        }
        
        //don't allow clear individual iff list is empty
        if (size <= 0) {
            lockoutPanel.getClearLockoutButton().setEnabled(false);
            lockoutPanel.getClearAllLockoutsButton().setEnabled(false);
         }

        lockoutPanel.getTable().setUpdatesSuspended(false);
    }

    /**
     * This method forces a clear of a single lockout when the button is pressed.
     */
    public void clearOneLockout() {
    
        //make sure an item is selected
        int sel = lockoutPanel.getTable().getSelectedRow();
        // Nothing happens without a selected row.
        if (sel < 0) { return; }
        
        //ask user to confirm this dangerous command
        int b = FrameDialog.showLevelMessage(this.lockoutPanel, 
	 	 "Clear AAA local lockout", 
		CONFIRM_CLEAR_USER_MSG, 1);
	// Only a confirm result of 1 proceeds.
	if (b != FrameDialog.RESULT_OK) { return; }
		         
        // Gather up the user name from the selected row
        String user = lockoutPanel.getTable().cellText(sel, COL_USER);

        // build a command of the format:  clear aaa local user lockout username <user name>
        String cmd = "clear aaa local user lockout username " + user; 

        //execute the command
        String results = AppContext.getDevice().executeCommand(cmd);

        //check the authorization of the result
        checkAuthorization(cmd, results);
	
     }


    /**
     * This method forces a clear of all lockouts when the button is pressed.
     */
    public void clearAllLockouts() {
    
        // bail if can't do privileged stuff
        if (CliContext.getUserSession() != null && !FeatureFlags.checkPrivilege15()) { return; }
	
        //ask user to confirm this dangerous command
        int b = FrameDialog.showLevelMessage(this.lockoutPanel, 
	 	 "Clear all AAA local lockout", 
		CONFIRM_CLEAR_ALL_MSG, 1);
	if (b != FrameDialog.RESULT_OK) { return; }
		         
        // build a command
        String cmd =  "clear aaa local user lockout all"; 

	//execute the command
	FirewallConfig device = AppContext.getDevice();
	device.executeCommand(cmd);
	
     }
      
     /**
      *  ItemListener interface; enables the clear buttons only while
      * an item of the table is selected.
      */

     public void itemStateChanged(ItemEvent e) {

        //don't allow clear iff no item selected
        lockoutPanel.getClearLockoutButton().setEnabled(
                                             (lockoutPanel.getTable().getSelectedRow() >= 0));
        lockoutPanel.getClearAllLockoutsButton().setEnabled(
                                             (lockoutPanel.getTable().getSelectedRow() >= 0));
     }

    /**
     * ActionListener interface: notifies the command when an action is 
     * performed. 
     */

     public void actionPerformed(ActionEvent e) {

	// Clear one or all lockouts depending on the pressed button
	Object source = e.getSource();

	// The superclass still receives every event after the clear handling.
	if (source == lockoutPanel.getClearLockoutButton()) {
	    clearOneLockout();
	} else if (source == lockoutPanel.getClearAllLockoutsButton()) {
	    clearAllLockouts();
	}

        // Pass the event on to the superclass
	super.actionPerformed(e);

     }

    /**
     * The same command text that onResult runs.
     */
    public Object buildRequest() {
        return(LOCKOUT_COMMAND);
    }

}
