/*
 * Shows the device's DNS snooping detail text for the dynamic filter and lets the user clear it.
 * show() decides whether the data pane is visible, doWork stores the command reply in output, and
 * performAction writes it to the read-only text area. The clear button issues the clear command
 * and then re-runs the query.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DnsSnoopController extends AuthorizedCommand implements ActionListener {
  
    private DnsSnoopingPanel view;
    /**
     * Starts empty, so a performAction before any fetch shows a blank area.
     */
    private String output = "";
    
    private final String SHOW_DNS_SNOOP_CMD = "show dynamic-filter dns-snoop detail"; 
    private final String CLEAR_DNS_SNOOP_CMD = "clear dynamic-filter dns-snoop"; 
    
    /**
     * Construct the controller together with the panel it updates.
     */
    public DnsSnoopController() {
        super(new DnsSnoopingPanel());
        this.view = (DnsSnoopingPanel) super.getDialog();
        setupListeners();
    }
    
    /**
     * Initialize the panel.
     */
    private void setupListeners() {
        view.textArea.setEditable(false);
        view.clearButton.addActionListener(this);
    }

    public BaseDialog getDialog() {
        return view;
    }
    
    /**
     * Show the DNS snooping data.
     */
    public void show() {
        
        boolean dataVisible = false;

        // With a poll interval of 3 the pane is shown without probing, and the current output,
        // possibly still empty, is written at once.
        if(MainFrameController.pollIntervalSeconds == 3) {
            view.setDataVisible(true);
            super.start();
            this.performAction();
            return;
        }
        
        try {
            // Fetches synchronously on the calling thread; if this throws, output keeps its
            // previous value.
            this.doWork(SHOW_DNS_SNOOP_CMD);
        } catch(Exception e) { DeviceContext.logError(e.getMessage()); }
        
        // Any reply not starting with the disabled message, ignoring case and surrounding space,
        // shows the data; an empty reply therefore counts as enabled.
        if (!output.trim().toLowerCase().startsWith("dns snooping for dynamic filter is disabled")) {
           // Enable
           dataVisible = true;
        } 
        
        view.setDataVisible(dataVisible);
        super.start();
    }
    
    public void execute() {
        view.textArea.setText("");
        super.execute();
    }
    
    public void doWork(Object target) throws Exception {
        // A null target or a failed authorization both leave output empty.
        if (target!=null) {
            output = MainFrameController.getConfigHelper().handleWithTimeout((String)target);
            if (!checkAuth((String)target, output)) {
                output = "";
            }
        } else {
            output = "";
        }
    }

    public Object getTarget() {
        return SHOW_DNS_SNOOP_CMD;
    }
    
    public void performAction(){
        view.textArea.setText(output);
        view.textArea.setCaretPosition(0);
    } 
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() ==  view.clearButton ) {
            String command = CLEAR_DNS_SNOOP_CMD;
            // The clear runs without a timeout, then execute() empties the area and queries again.
            String response = MainFrameController.getConfigHelper().handle(command);
            checkAuth(command, response);
            this.execute();
        } else { 
            super.actionPerformed(e);
        }
    }
}
