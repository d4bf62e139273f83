/*
 * Configuration page for primary and secondary temperature alarm thresholds, shown through a
 * TemperatureAlarmPanel. loadSettings copies the device's alarm settings into the panel, and
 * saveSettings writes the checkbox states and raw field texts back. validateInput checks the four
 * threshold fields and stops at the first error, which it reports while focusing the offending
 * field. Primary thresholds are required and secondary ones optional. Every entered value must be
 * an integer within a fixed range, with low not above high. Any checkbox click or threshold edit
 * enables the page's Apply button.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TemperatureThresholdPanel extends ConfigPanel implements ActionListener
{
    /**
     * Holds every widget of the page; getPanel returns it as the page content.
     */
    TemperatureAlarmPanel alarmPanel;
    /**
     * Bounds passed to InputValidator.validateIntRequired: -40 to 92 for the primary fields and
     * -35 to 85 for the secondary ones.
     */
    private int primaryMin=-40;
    private int primaryMax=92;
    private int secondaryMin=-35;
    private int secondaryMax=85;
    public TemperatureThresholdPanel(PageHost page,ManagerApplet  context)
    {
    	super(page,context);
        alarmPanel = new TemperatureAlarmPanel();
        // Checkboxes report through actionPerformed, while the text fields use enableOnChange, so
        // both kinds of change enable Apply.
        registerListeners();

        alarmPanel.primaryHighField.enableOnChange(getApplyButton());
        alarmPanel.primaryLowField.enableOnChange(getApplyButton());
        alarmPanel.secondaryHighField.enableOnChange(getApplyButton());
        alarmPanel.secondaryLowField.enableOnChange(getApplyButton());
    }

    private void registerListeners() {
        alarmPanel.primaryNotifyBox.addActionListener(this);
        alarmPanel.primaryRelayBox.addActionListener(this);
        alarmPanel.primarySyslogBox.addActionListener(this);
        alarmPanel.secondaryNotifyBox.addActionListener(this);
        alarmPanel.secondaryRelayBox.addActionListener(this);
        alarmPanel.secondarySyslogBox.addActionListener(this);
    }

    @Override
    public Container getPanel()
    {
        return alarmPanel;
    }

    @Override
    public void loadSettings()
    {
        AlarmSettings settings = MainFrameController.currentDevice().getAlarmSettings();

        alarmPanel.primaryNotifyBox.setSelected (settings.getTemperaturePrimaryNotifies());
        alarmPanel.primaryRelayBox.setSelected (settings.getTemperaturePrimaryRelay());
        alarmPanel.primarySyslogBox.setSelected (settings.getTemperaturePrimarySyslog());
        alarmPanel.primaryHighField.setText(settings.getTemperaturePrimaryHigh());
        alarmPanel.primaryLowField.setText(settings.getTemperaturePrimaryLow());

        alarmPanel.secondaryNotifyBox.setSelected (settings.getTemperatureSecondaryNotifies());
        alarmPanel.secondaryRelayBox.setSelected (settings.getTemperatureSecondaryRelay());
        alarmPanel.secondarySyslogBox.setSelected (settings.getTemperatureSecondarySyslog());
        alarmPanel.secondaryHighField.setText(settings.getTemperatureSecondaryHigh());
        alarmPanel.secondaryLowField.setText(settings.getTemperatureSecondaryLow());
    }
   
    /**
     * Integer.parseInt accepts an optional leading sign, so "-5" and "+5" pass, while " 5", "5.0"
     * or a value beyond the int range such as 3000000000 fail.
     */
    private boolean isInteger(String text){
        try{
            Integer.parseInt(text);
            return true;
        }catch(NumberFormatException e){
            return false;
        }
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure: primary presence, primary format,
     * secondary format, low-versus-high order, then ranges. So low 100 with high 95 reports the
     * order error on the high field before any range check could flag 100 as above 92.
     */
    @Override
    public boolean validateInput()
    {
        int primaryHighValue=0;
        int primaryLowValue=0;
        
        int secondaryHighValue=0;
        int secondaryLowValue=0;
        boolean primaryHighValueCheck=false;
        boolean primaryLowValueCheck=false;
        boolean secondaryHighValueCheck=false;
        boolean secondaryLowValueCheck=false;
        // Only an exactly empty string counts as missing; a field of spaces passes here and fails
        // the integer check instead.
        if(alarmPanel.primaryLowField.getText().equals("")){
            InputValidator.showErrorAndFocus(alarmPanel,alarmPanel.primaryLowField, "Primary Temperature : Low Threshold value should not be empty");
            return false;
        }
        if(alarmPanel.primaryHighField.getText().equals("")){
            InputValidator.showErrorAndFocus(alarmPanel,alarmPanel.primaryHighField, "Primary Temperature : High Threshold value should not be empty");
            return false;
        }
        
        if(isInteger(alarmPanel.primaryLowField.getText())){
            primaryLowValueCheck=true;
            primaryLowValue=Integer.parseInt(alarmPanel.primaryLowField.getText());
        }else{
            InputValidator.showErrorAndFocus(alarmPanel,alarmPanel.primaryLowField, "Primary Temperature : Low Threshold value should be an integer.");
            return false;
        }
        
        if(isInteger(alarmPanel.primaryHighField.getText())){
            primaryHighValueCheck=true;
            primaryHighValue=Integer.parseInt(alarmPanel.primaryHighField.getText());
        }else{
            InputValidator.showErrorAndFocus(alarmPanel,alarmPanel.primaryHighField, "Primary Temperature : High Threshold value should be an integer.");
            return false;
        }
        // An empty secondary field is skipped, leaving its value at 0 and its check flag false.
        if (!alarmPanel.secondaryLowField.getText().equals(""))
        {
        	if(isInteger(alarmPanel.secondaryLowField.getText())){
                secondaryLowValueCheck=true;
                secondaryLowValue=Integer.parseInt(alarmPanel.secondaryLowField.getText());
            }else{
                InputValidator.showErrorAndFocus(alarmPanel,alarmPanel.secondaryLowField, "Secondary Temperature : Low Threshold value should be an integer.");
                return false;
            }
        }
        if (!alarmPanel.secondaryHighField.getText().equals(""))
        {
        	if(isInteger(alarmPanel.secondaryHighField.getText())){
                secondaryHighValueCheck=true;
                secondaryHighValue=Integer.parseInt(alarmPanel.secondaryHighField.getText());
            }else{
                InputValidator.showErrorAndFocus(alarmPanel,alarmPanel.secondaryHighField, "Secondary Temperature : High Threshold value should be an integer.");
                return false;
            }
        }
        // Equal values are accepted; only a low strictly above the high is refused, e.g. low 50
        // with high 40.
        if(primaryLowValue>primaryHighValue){
            if(primaryLowValueCheck && primaryHighValueCheck){
                InputValidator.showErrorAndFocus(alarmPanel,alarmPanel.primaryHighField, "Primary Tempeture : High Threshold value should be greater than Low Threshold value");
                return false;
            }
        }
      
        // The order check runs only when both secondary fields hold integers, so low 30 with an
        // empty high is accepted.
        if(secondaryLowValue>secondaryHighValue){
            if(secondaryLowValueCheck && secondaryHighValueCheck){
            	if (!alarmPanel.secondaryLowField.getText().equals("")&& !alarmPanel.secondaryHighField.getText().equals(""))
            	{
            		InputValidator.showErrorAndFocus(alarmPanel,alarmPanel.secondaryHighField, "Secondary Tempeture : High Threshold value should be greater than Low Threshold value");
            		return false;
            	}
            	
            }
        }
        
        // Range checks come last and re-read each field's text; secondary fields are range-checked
        // only when non-empty.
        if(!InputValidator.validateIntRequired(alarmPanel,alarmPanel.primaryLowField,primaryMin,primaryMax))
             return false;
        if(!InputValidator.validateIntRequired(alarmPanel,alarmPanel.primaryHighField,primaryMin,primaryMax))
             return false;
     
        if(!alarmPanel.secondaryLowField.getText().equals(""))
        {
        	if(!InputValidator.validateIntRequired(alarmPanel,alarmPanel.secondaryLowField,secondaryMin,secondaryMax))
              return false;
        }
        
        if(!alarmPanel.secondaryHighField.getText().equals(""))
        {
        	if(!InputValidator.validateIntRequired(alarmPanel,alarmPanel.secondaryHighField,secondaryMin,secondaryMax))
              return false;
        }
        return true;
    }

    /**
     * Raw field texts are written, so an empty secondary threshold is stored as an empty string.
     */
    @Override
    public void saveSettings()
    {
        AlarmSettings settings = MainFrameController.currentDevice().getAlarmSettings();

        settings.setTemperaturePrimaryNotifies (alarmPanel.primaryNotifyBox.isSelected());
        settings.setTemperaturePrimaryRelay (alarmPanel.primaryRelayBox.isSelected());
        settings.setTemperaturePrimarySyslog (alarmPanel.primarySyslogBox.isSelected());
        settings.setTemperaturePrimaryHigh(alarmPanel.primaryHighField.getText());
        settings.setTemperaturePrimaryLow(alarmPanel.primaryLowField.getText());

        settings.setTemperatureSecondaryNotifies (alarmPanel.secondaryNotifyBox.isSelected());
        settings.setTemperatureSecondaryRelay (alarmPanel.secondaryRelayBox.isSelected());
        settings.setTemperatureSecondarySyslog (alarmPanel.secondarySyslogBox.isSelected());
        settings.setTemperatureSecondaryHigh(alarmPanel.secondaryHighField.getText());
        settings.setTemperatureSecondaryLow(alarmPanel.secondaryLowField.getText());
    }

    /**
     * Shared by all six checkboxes; any click simply enables Apply.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        getApplyButton().setEnabled(true);
    }
}
