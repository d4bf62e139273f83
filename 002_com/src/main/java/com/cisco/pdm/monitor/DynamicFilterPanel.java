/*
 * Shows the output of "show dynamic-filter updater-client" in the view's read-only text area, and
 * turns the view's refresh control on or off based on that output. reloadData either goes straight
 * to the superclass reload at privilege level 3, or first runs the command through doWork and
 * checks whether the text reports the updater client as disabled. doWork stores the CLI result in
 * the shared output field, and updateView copies that field into the text area.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.toolkit.swing.panels.MonitorView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DynamicFilterPanel extends MonitorPanel  implements
    ActionListener {

    private DynamicFilterView dynamicFilterView;
    /**
     * Last command output. It starts as an empty string, so the trim in reloadData works even when
     * doWork throws before it ever assigns this field.
     */
    private String output = "";
    //Command whose output this panel shows
    private final String UPDATER_CLIENT_COMMAND = "show dynamic-filter updater-client";
    
    public DynamicFilterPanel() {
        super(new DynamicFilterView());
        dynamicFilterView = (DynamicFilterView)super.getView();
        
        makeOutputReadOnly();
    }
    
    private void makeOutputReadOnly() {
        dynamicFilterView.outputArea.setEditable(false);
    }
    
    @Override
    public void reloadData()
    {
        boolean isEnabled = false;
        
        //At privilege level 3 enable the refresh button and
        //show the updater-client info right away
        if(AsdmMainWindow.privilegeLevel == 3)
        {
          dynamicFilterView.setRefreshEnabled(true);  
          super.reloadData();
          updateView();
          // Returning here skips both the command run and the disabled check, so updateView shows
          // whatever output already holds.
          return;
        }
        
        //Attempt to get updater-client info
        try
        {
          //Get output of command
          doWork(UPDATER_CLIENT_COMMAND);
        }
        catch(Exception e)
        {
            // The failure is only logged, and output keeps its previous value (initially ""), so
            // the check below uses stale or empty text.
            Log.print(e.getMessage());
        }
        
        // Trimming and lowercasing make the prefix match ignore case and surrounding whitespace.
        // For example, "  Dynamic Filter updater client is disabled" counts as disabled, while
        // empty output counts as enabled.
        String tempOutput = output.trim().toLowerCase();   
        
        if(tempOutput.startsWith("dynamic filter updater client is disabled"))
          isEnabled=false;
        else
          isEnabled=true;
             
        //Enable the refresh button only while the updater client is enabled
        dynamicFilterView.setRefreshEnabled(isEnabled);
        super.reloadData();
    }
    
    @Override
    public MonitorView getView() {
        return dynamicFilterView;
    }
    
    @Override
    public void runCommand() {
        dynamicFilterView.outputArea.setText("");
        super.runCommand();
    }
    
    @Override
    public void doWork(Object command) throws Exception 
    {
        if ( (String)command != null ) 
        {
            output = AsdmMainWindow.getCliRunner().execute((String)command);
            // Output that fails the validity check is replaced by "", so updateView blanks the
            // area instead of showing it.
            if(!isValidOutput((String)command, output))
                output = "";
        }
        else
        {
            output = "";
        }
    }
  
    
    @Override
    public Object getCommand() {
    	return UPDATER_CLIENT_COMMAND;
    }
    
    @Override
    public void updateView() {
        dynamicFilterView.outputArea.setText(output);
        // Moving the caret to 0 scrolls the area to the start of the new text.
        dynamicFilterView.outputArea.setCaretPosition(0);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }
}
