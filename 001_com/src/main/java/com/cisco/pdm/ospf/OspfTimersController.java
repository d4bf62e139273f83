/*
 * Edits the OSPF timers of one interface through an OspfTimersPanel. setInterface copies an
 * InterfaceConfig's settings into the text fields, or copies the defaults when given null. Two
 * radio buttons choose between a plain dead interval and fast hello with a multiplier, and
 * actionPerformed switches which fields are enabled through setAdvancedEnabled. isActive validates
 * every field and shows all errors in one dialog. It writes the values back to the interface's
 * settings only when something differs, and records that in the changed flag.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.ospf.InterfaceSettings;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Controller and model for OSPF interface timers.
 *        
 */
class OspfTimersController implements ReorderableItems, ActionListener
{
    private OspfTimersPanel timersPanel;
    private boolean changed;
    private InterfaceConfig interfaceInfo = null;
    /**
     * The defaults are copied from InterfaceSettings once; setInterface(null) shows them.
     */
    private int defaultHelloInterval;
    private int defaultRetransmitInterval;
    private int defaultTransmitDelay;
    private int defaultDeadInterval;
    /**
     * Multiplier value that setInterface treats as fast hello being off.
     */
    private int disabledHelloMultiplier;

    OspfTimersController()
    {
        super();
        timersPanel = new OspfTimersPanel();
        defaultHelloInterval = InterfaceSettings.DEFAULT_HELLO_INTERVAL;
        defaultRetransmitInterval = InterfaceSettings.DEFAULT_RETRANSMIT_INTERVAL;
        defaultTransmitDelay = InterfaceSettings.DEFAULT_TRANSMIT_DELAY;
        defaultDeadInterval = InterfaceSettings.DEFAULT_DEAD_INTERVAL;
        disabledHelloMultiplier = InterfaceSettings.DEFAULT_HELLO_MULTIPLIER;
        changed = false;
        addListeners();
    }

    Component getComponent()
    {
        return timersPanel;
    }

    /**
     * Add a listener for the radio buttons to enable or disable the appropriate fields
     */
    public void addListeners()
    {	
        timersPanel.deadIntervalRadio.addActionListener(this);
        timersPanel.fastHelloRadio.addActionListener(this);
    }
    
    public void setInterface( InterfaceConfig config)
    {
        interfaceInfo = config;
        // Given null, the fields show the defaults and fast hello is shown off, while the stored
        // interface stays null.
        if (config != null) {
            InterfaceSettings s = config.getSettings();
            timersPanel.helloIntervalField.setText(String.valueOf(s.getHelloInterval()));
            timersPanel.retransmitIntervalField.setText(String.valueOf(s.getRetransmitInterval()));
            timersPanel.transmitDelayField.setText(String.valueOf(s.getTransmitDelay()));
            timersPanel.deadIntervalField.setText(String.valueOf(s.getDeadInterval()));
            // The fast-hello controls are set from the stored multiplier only when feature 248 is
            // reported enabled; otherwise they are left unchanged.
            if (MainFrameController.currentDevice().isFeatureEnabled(248)){
                // A multiplier equal to DEFAULT_HELLO_MULTIPLIER (-1, no multiplier) means fast hello is off. The settings'
                // fast-hello flag is updated to match what is shown.
                if (s.getHelloMultiplier() == disabledHelloMultiplier) { 
                    setAdvancedEnabled(true);
                    setAdvancedEnabled(false);
                    timersPanel.helloMultiplierField.setEnabled(false);
                    timersPanel.helloMultiplierField.setText("");
                    s.setMinimalDeadInterval(false);
                }else{                      
                    // A stored multiplier other than the disabled value turns fast hello on: the
                    // dead-interval field is disabled and the multiplier is shown.
                    timersPanel.deadIntervalField.setEnabled(false);
                    timersPanel.helloMultiplierField.setText(String.valueOf(s.getHelloMultiplier()));
                    setAdvancedEnabled(true);
                    timersPanel.helloMultiplierField.setEnabled(true);
                    s.setMinimalDeadInterval(true);
                }
            }
        } else {
            timersPanel.helloIntervalField.setText(String.valueOf(defaultHelloInterval));
            timersPanel.retransmitIntervalField.setText(String.valueOf(defaultRetransmitInterval));
            timersPanel.transmitDelayField.setText(String.valueOf(defaultTransmitDelay));
            timersPanel.deadIntervalField.setText(String.valueOf(defaultDeadInterval));
            setAdvancedEnabled(false);
            timersPanel.helloMultiplierField.setEnabled(false);
            timersPanel.helloMultiplierField.setText("");
        }
    }

    /**
     * Holds the result of the last isActive call that passed validation; it starts false.
     */
    public boolean isChanged()
    {
        return changed;
    }

    // Validates the input and stores changed timer values; false on invalid input
    @Override
    public boolean isActive() {
        
        boolean fastHello = true;
        String errorString = "";
        String hello = "";
        String retransmit = "";
        String delay = "";
        String dead = "";
        String multiplier = "";

        hello = timersPanel.helloIntervalField.getText().trim();
        retransmit = timersPanel.retransmitIntervalField.getText().trim();
        delay = timersPanel.transmitDelayField.getText().trim();
        dead = timersPanel.deadIntervalField.getText().trim();
        // The radio state decides which of the dead interval and multiplier fields is checked and
        // stored.
        fastHello = timersPanel.fastHelloRadio.isSelected();
        multiplier = timersPanel.helloMultiplierField.getText().trim();

        // Each validator returns 0 for valid text; any other result adds that field's message, so
        // all errors gather into one string.
        int i = InterfaceConfig.validateMtu(hello);
        if (0 != i)
            errorString = "Hello Interval must be between 1 and " + InterfaceConfig.getMaxValueRange() +
                ".\n";
        i = InterfaceConfig.validateDelayRange(retransmit);
        if (0 != i)
            errorString += "Retransmit Interval must be between 1 and " + InterfaceConfig.getMaxDelayRange() +
                ".\n";
        i = InterfaceConfig.validateCountRange(delay);
        if (0 != i)
            errorString += "Tranmit Delay must be between 1 and " + InterfaceConfig.getMaxCountRange() +
                    ".\n";
                
        // The dead interval is checked only in plain mode and the multiplier only in fast hello
        // mode; setInterface blanks the multiplier field when fast hello is off.
        if(!fastHello){
            i = InterfaceConfig.validateCost(dead); 
            if (0 != i)
                errorString += "Dead Interval must be between 1 and " + InterfaceConfig.getMaxCostRange() +
                    ".\n";
        }

        if(fastHello){	
            i = InterfaceConfig.validateIntervalSeconds(multiplier); 
            if (0 != i)
            errorString += "Hello Multiplier must be between 3 and 20.\n";
        }
        if (errorString.length() > 0)
        {
            StandardDialog2.showLevelOwned(timersPanel, errorString, 2);
            return false;
        }

        // Reading the settings needs a non-null interface from setInterface.
        InterfaceSettings s = interfaceInfo.getSettings();
        // changed becomes true if hello, retransmit or delay differ, if the current mode's own
        // field differs, or if the settings report isModified. Example: dead mode with stored dead
        // 40 and field '60' sets it, and so does fast mode with stored multiplier 3 and field '5'.
        changed = timersDiffer(Integer.parseInt(hello), Integer
            .parseInt(retransmit), Integer.parseInt(delay), s);
        if(!fastHello)
            changed = changed || (s.getDeadInterval()!= Integer.parseInt(dead));
        if(fastHello)
            changed = changed || (Integer.valueOf(multiplier).intValue()!= s.getHelloMultiplier() || s.isModified());
        else
            changed = changed || s.isModified();
        // When nothing differs, success is returned without writing, and changed stays false.
        if (changed!=true)
            return true;
        s.setHelloInterval(Integer.parseInt(hello));
        s.setRetransmitInterval(Integer.parseInt(retransmit));
        s.setTransmitDelay(Integer.parseInt(delay));
        
        if(!fastHello)
            s.setDeadInterval(Integer.parseInt(dead));
            
        if(fastHello){
            // Fast hello stores a fixed dead interval of 40 together with the multiplier;
            // setMinimalDeadInterval below records which mode was saved.
            s.setDeadInterval(40);
            s.setHelloMultiplier(Integer.parseInt(multiplier));
        }
        s.setMinimalDeadInterval(fastHello);
        return true;
    }

    public InterfaceConfig getInterface()
    {
        return interfaceInfo;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "advanced_ospf_interface_properties";
    }

    /**
     * True when any of the three shared timers differs from the stored settings; the caller
     * compares the dead interval and the multiplier.
     */
    private static boolean timersDiffer(
        int hello,
        int retransmit,
        int delay,
        InterfaceSettings s)
    {
        return (s.getHelloInterval() != hello
            || s.getRetransmitInterval() != retransmit
            || s.getTransmitDelay() != delay);
    }
    
    /**
     * true selects fast hello: the multiplier field and its labels are enabled, the dead-interval
     * field and its labels are disabled, and the radios are set to match; false does the reverse.
     */
    public void setAdvancedEnabled(boolean isEnabled){
        timersPanel.helloMultiplierField.setEnabled(isEnabled);
        timersPanel.helloMultiplierLabel.setEnabled(isEnabled);
        timersPanel.helloPacketsLabel.setEnabled(isEnabled);   
        timersPanel.deadIntervalField.setEnabled(!isEnabled); 
        timersPanel.deadIntervalLabel.setEnabled(!isEnabled);
        timersPanel.intervalRangeLabel.setEnabled(!isEnabled);
        timersPanel.setEnabled(!isEnabled);
        if(isEnabled){
            timersPanel.fastHelloRadio.setSelected(true);
            timersPanel.deadIntervalRadio.setSelected(false);
     	}else{
            timersPanel.fastHelloRadio.setSelected(false);
            timersPanel.deadIntervalRadio.setSelected(true);
        }               
    }
    
    
    
    /**
     * Switches between the dead interval and the fast hello fields.
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Any action command other than DEAD_INTERVAL_RU switches to fast hello; only the two
        // radio buttons are registered with this listener.
        if(e.getActionCommand().equals("DEAD_INTERVAL_RU"))
            setAdvancedEnabled(false);
        else
            setAdvancedEnabled(true);
    }
}

