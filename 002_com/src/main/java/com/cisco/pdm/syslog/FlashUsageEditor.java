/*
 * Validates and holds the two logging flash limits edited in a FlashUsagePanel: the maximum flash
 * size and the minimum free flash. setValues loads both numbers into the form. validateInput
 * checks the typed text against the device's flash capacity through LoggingLevels. Only on success
 * does it copy the parsed values back, so getFlashSize and getFreeFlashSize return them.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.pdmdata.settings.LoggingLevels;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.text.MessageFormat;

class FlashUsageEditor implements OrderableListListener
{
    private FlashUsagePanel form;
    
    int flashFloorKb = 0;
    
    /**
     * The defaults 1024 and 3076 hold only until setValues or a successful validateInput replaces
     * them.
     */
    int flashSizeKb = 1024;
    
    int freeFlashKb = 3076;
    
    public FlashUsageEditor(FlashUsagePanel f)
    {
        this.form = f;
    }
    
    /**
     * Stores the values first, then shows them in the form as plain integers.
     */
    public void setValues(int flash, int freeFlash)
    {
        this.flashSizeKb = flash;
        this.freeFlashKb = freeFlash;
        
        this.form.flashSizeField.setText(Integer.toString(this.flashSizeKb));
        
        this.form.freeFlashField.setText(Integer.toString(this.freeFlashKb));
    }
    
    public int getFlashSize()
    {
        return this.flashSizeKb;
    }
    
    public int getFreeFlashSize()
    {
        return this.freeFlashKb;
    }
    
    @Override
    public boolean validateInput()
    {
        LoggingLevels logLevels = AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingConfig();
        
        String error = "";
        // The CLI runner is passed along to getFlashCapacity and to both validators.
        CommandExecutor cli = AsdmMainWindow.getCliRunner();
        // Both error messages quote this same capacity as their upper bound.
        Object[] args = { new Long(logLevels.getFlashCapacity(cli)) };
        
        // A nonzero result means the text was rejected. The field is then selected and focused,
        // and the method returns false.
        if (logLevels.validateMaxFlashUsage(this.form.flashSizeField.getText().trim(), cli) != 0)
        {
            MessageDialogs
                                     .showMessage(this,
                                                             MessageFormat
                                                                                         .format(
                                                                                                                 "Maximum flash size must be in the range of 4 to {0}.",
                                                                                                                 args), 2);
            
            this.form.flashSizeField.selectAll();
            this.form.flashSizeField.requestFocus();
            return false;
        }
        // Checked only once the maximum passes, so at most one error is shown per attempt.
        if (logLevels.validateMinFreeFlash(this.form.freeFlashField.getText().trim(), cli) != 0)
        {
            MessageDialogs
                                     .showMessage(this,
                                                             MessageFormat
                                                                                         .format(
                                                                                                                 "Minimum free flash size must be in the range of 0 to {0}.",
                                                                                                                 args), 2);
            
            this.form.freeFlashField.selectAll();
            this.form.freeFlashField.requestFocus();
            return false;
        }
        // Parsing happens only after both validators returned 0. A failed attempt leaves the
        // previous values in place.
        this.flashSizeKb = Integer.parseInt(this.form.flashSizeField.getText().trim());
        
        this.freeFlashKb = Integer.parseInt(this.form.freeFlashField.getText().trim());
        
        return true;
    }
    
    @Override
    public boolean allowsFinish()
    {
        return true;
    }
    
    @Override
    public String getHelpTopic()
    {
        // No help topic is offered for this page.
        return null;
    }
}
