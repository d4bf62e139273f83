/*
 * Fetches the device's alarm settings by CLI command and shows the raw text in a table panel.
 * execute clears the table and hands off to the superclass; doWork runs the command and stores its
 * text in the output field; performAction then renders that text as preformatted HTML. The output
 * field is the only state passed from doWork to performAction.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;

public class AlarmSettingsPanel extends AuthorizedCommand {

    private static final String SHOW_ALARM_SETTINGS_COMMAND = "show alarm settings";

    private TablePanel2 view;

    private String output;
    
    public AlarmSettingsPanel() {
        super(new TablePanel2());
        output = "";
        this.view = (TablePanel2) super.getDialog();
        view.setTitle("Alarm Settings");
        
    }
    
    @Override
    public void execute() {
        view.table.setText("");
        super.execute();
    }
    
    @Override
    public void doWork(Object context) throws Exception {
        // Returning here leaves output unchanged, so a later performAction shows the text from the
        // previous fetch.
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            Log.debug("AlarmMonitoringCtrl:doWork:!view");
            return;
        }
        
        output = MainFrameController.getConfigHelper().handleWithTimeout(SHOW_ALARM_SETTINGS_COMMAND);
        if (output != null) {
            if (output.startsWith("https://")) {
                return;
            }
    
            if (!checkAuth(SHOW_ALARM_SETTINGS_COMMAND, output)) {
                return;
            }
                
            StatusBar.updateProgress(3);
        }
    }
  
    @Override
    public Object getTarget() {
        return new String[] { SHOW_ALARM_SETTINGS_COMMAND };
    }

    @Override
    public void performAction() {        
        // Because of the empty check, the table stays as execute left it until a fetch returns
        // text.
        if (output != null && !output.equals("")) {
            view.table.setText("<html><body><pre>"+output+"</pre></body></html>");
        }            
    }
    
    
}
