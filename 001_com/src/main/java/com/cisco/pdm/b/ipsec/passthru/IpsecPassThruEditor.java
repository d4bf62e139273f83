/*
 * Binds an IpsecPassThruPolicy to the check boxes and fields of IpsecPassThruPanel. getPanel
 * builds the panel once and registers this object on its six check boxes. setValue copies the
 * policy into the widgets, isValid checks the inputs that are switched on, and reset writes the
 * widgets back into the same policy object. actionPerformed keeps enabled states in step as boxes
 * are toggled, over three levels: an allow box gates its limit and idle boxes, and each of those
 * gates its own label and field. ESP and AH follow parallel code paths with identical rules, and
 * because the other methods read panel without a null check, getPanel must be called first.
 */
package com.cisco.pdm.b.ipsec.passthru;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.ipsec.IpsecPassThruPolicy;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.PanelCtrl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * A controller class controlling the UI of IpsecPassThruPolicy policy map
 * editing panel. This class integrates lower-level UI widgets and with
 * application data model.
 *
 */
public class IpsecPassThruEditor implements PanelCtrl, ActionListener {
    /**
     * Null until the first getPanel call; every other method dereferences it.
     */
    IpsecPassThruPanel panel;
    /**
     * Assigned by setValue and written into by reset, so reset is only meaningful after setValue
     * has supplied a policy.
     */
    IpsecPassThruPolicy config;
    
    public IpsecPassThruEditor() {}
    
    @Override
    public JComponent getPanel() {
        // Creating the panel only once also means listeners are registered only once; a second
        // addListeners call on the same panel would make each click run actionPerformed twice.
        if(panel == null) {
            panel = new IpsecPassThruPanel();
            addListeners();
        }
        return panel;
    }
    
    /**
     * Registers this controller as action listener on every check box.
     */
    public void addListeners() {
        // All six boxes share this listener, and actionPerformed tells them apart by event source.
        panel.allowEspBox.addActionListener(this);
        panel.allowAhBox.addActionListener(this);
        panel.limitEspBox.addActionListener(this);
        panel.limitAhBox.addActionListener(this);
        panel.espIdleBox.addActionListener(this);
        panel.ahIdleBox.addActionListener(this);
    }
    
    @Override
    public void setValue(InspectPolicyMap config) {
        // The cast fails for any other InspectMapPolicy subtype, so callers must pass an
        // IpsecPassThruPolicy.
        this.config = (IpsecPassThruPolicy)config;
        if(this.config.isEspEnabled()) {
            // A per-client maximum of zero is shown as an unchecked, blank, disabled limit; for
            // example a maximum of 100 instead gives a checked box with 100 in an enabled field,
            // and reset turns an unchecked box back into zero.
            if(this.config.getEspPerClientMax() == 0) {
                panel.limitEspBox.setSelected(false);
                panel.espMaxField.setText("");
                setEspLimitEnabled(false);
            } else {
                panel.limitEspBox.setSelected(true);
                panel.espMaxField.setIntValue(this.config.getEspPerClientMax());
                setEspLimitEnabled(true);
            }
            
            // A zero timeout likewise means no idle timeout and maps to an unchecked box with an
            // empty time field.
            if(this.config.getEspTimeout().sameAs(TimeoutDuration.ZERO)) {
                panel.espIdleBox.setSelected(false);
                panel.espIdleField.setTime("");
                setEspIdleEnabled(false);
            } else {
                panel.espIdleBox.setSelected(true);
                panel.espIdleField.setTimeValue(this.config.getEspTimeout());
                setEspIdleEnabled(true);
            }
            
            panel.allowEspBox.setSelected(true);
            // Besides re-applying the child states, setEspEnabled enables the limit and idle check
            // boxes themselves, which the calls above leave untouched.
            setEspEnabled(true);
        } else {
            // With ESP off, the widgets are still preloaded: the limit is cleared and the idle
            // field takes the policy default, so checking Allow ESP later shows that default
            // already filled in.
            panel.limitEspBox.setSelected(false);
            panel.espMaxField.setText("");
            
            if(!IpsecPassThruPolicy.DEFAULT_ESP_TIMEOUT.sameAs(TimeoutDuration.ZERO)) {
                panel.espIdleBox.setSelected(true);
                panel.espIdleField.setTimeValue(IpsecPassThruPolicy.DEFAULT_ESP_TIMEOUT);
            } else {
                panel.espIdleBox.setSelected(false);
                panel.espIdleField.setTime("");
            }
            
            panel.allowEspBox.setSelected(false);
            // Disables both child boxes and their fields whatever their selection, since ESP is
            // off.
            setEspEnabled(false);
        }
        
        // AH follows exactly the same rules as ESP above, using the AH getters and AH default
        // timeout.
        if(this.config.isAhEnabled()) {
            if(this.config.getAhPerClientMax() == 0) {
                panel.limitAhBox.setSelected(false);
                panel.ahMaxField.setText("");
                setAhLimitEnabled(false);
            } else {
                panel.limitAhBox.setSelected(true);
                panel.ahMaxField.setIntValue(this.config.getAhPerClientMax());
                setAhLimitEnabled(true);
            }
            
            if(this.config.getAhTimeout().sameAs(TimeoutDuration.ZERO)) {
                panel.ahIdleBox.setSelected(false);
                panel.ahIdleField.setTime("");
                setAhIdleEnabled(false);
            } else {
                panel.ahIdleBox.setSelected(true);
                panel.ahIdleField.setTimeValue(this.config.getAhTimeout());
                setAhIdleEnabled(true);
            }
            
            panel.allowAhBox.setSelected(true);
            setAhEnabled(true);
        } else {
            panel.limitAhBox.setSelected(false);
            panel.ahMaxField.setText("");
            
            if(!IpsecPassThruPolicy.DEFAULT_AH_TIMEOUT.sameAs(TimeoutDuration.ZERO)) {
                panel.ahIdleBox.setSelected(true);
                panel.ahIdleField.setTimeValue(IpsecPassThruPolicy.DEFAULT_AH_TIMEOUT);
            } else {
                panel.ahIdleBox.setSelected(false);
                panel.ahIdleField.setTime("");
            }
            
            panel.allowAhBox.setSelected(false);
            setAhEnabled(false);
        }
    }
    
    @Override
    public void reset() {
        // Copies the panel into config, the reverse of setValue.
        if(panel.allowEspBox.isSelected()) {
            // When a protocol is disallowed only its enabled flag is cleared; its stored maximum
            // and timeout stay as they were in config.
            config.setEspEnabled(true);
            if(panel.limitEspBox.isSelected()) {
                // The field is read as-is; isValid is what checks that it holds a number from 1 to
                // 65535.
                config.setEspPerClientMax(panel.espMaxField.getIntValue());
            } else {
                config.setEspPerClientMax(0);
            }
            
            if(panel.espIdleBox.isSelected()) {
                config.setEspTimeout(panel.espIdleField.getTime());
            } else {
                // An unchecked idle box stores a zero timeout, which setValue reads back as
                // unchecked.
                config.setEspTimeout(TimeoutDuration.ZERO);
            }
        } else {
            config.setEspEnabled(false);
        }
        
        if(panel.allowAhBox.isSelected()) {
            config.setAhEnabled(true);
            if(panel.limitAhBox.isSelected()) {
                config.setAhPerClientMax(panel.ahMaxField.getIntValue());
            } else {
                config.setAhPerClientMax(0);
            }
            
            if(panel.ahIdleBox.isSelected()) {
                config.setAhTimeout(panel.ahIdleField.getTime());
            } else {
                config.setAhTimeout(TimeoutDuration.ZERO);
            }
        } else {
            config.setAhEnabled(false);
        }
    }
    
    @Override
    public boolean isValid() {
        // Each check returns at the first failure, so later fields are not validated once one
        // fails. Inputs are only checked when both their own box and the protocol's allow box are
        // selected; for example an unselected Allow ESP box lets a non-numeric ESP maximum pass.
        if(panel.allowEspBox.isSelected() && panel.limitEspBox.isSelected() &&
            !MessageDialogs.validateInputField(panel, panel.espMaxField, 1, 65535)) {
            return false;
        }
        if(panel.allowEspBox.isSelected() && panel.espIdleBox.isSelected() && 
            !panel.espIdleField.validateInput()) {
            return false;
        }
        if(panel.allowAhBox.isSelected() && panel.limitAhBox.isSelected() && 
            !MessageDialogs.validateInputField(panel, panel.ahMaxField, 1, 65535)) {
            return false;
        }
        if(panel.allowAhBox.isSelected() && panel.ahIdleBox.isSelected() && 
            !panel.ahIdleField.validateInput()) {
            return false;
        }
        return true;
    }
    
    @Override
    public void actionPerformed(ActionEvent ev) {
        // Sources are compared by identity against the panel's own check boxes; events from any
        // other source are ignored.
        Object src = ev.getSource();
        if(src == panel.allowEspBox) {
            setEspEnabled(panel.allowEspBox.isSelected());
        } else if(src == panel.limitEspBox) {
            setEspLimitEnabled(panel.limitEspBox.isSelected());
        } else if(src == panel.espIdleBox) {
            setEspIdleEnabled(panel.espIdleBox.isSelected());
        } else if(src == panel.allowAhBox) {
            setAhEnabled(panel.allowAhBox.isSelected());
        } else if(src == panel.limitAhBox) {
            setAhLimitEnabled(panel.limitAhBox.isSelected());
        } else if(src == panel.ahIdleBox) {
            setAhIdleEnabled(panel.ahIdleBox.isSelected());
        }
    }
    
    /**
     * Depending if ESP is allowed or not, it will enable/disable
     * ESP limiting, ESP idle and their labels.
     */
    private void setEspEnabled(boolean b) {
        // Turning a protocol back on restores each child from its own box; for example with the
        // limit box checked and the idle box unchecked, the maximum field becomes enabled while
        // the timeout field stays disabled.
        panel.limitEspBox.setEnabled(b);
        if(!b) {
            setEspLimitEnabled(false);
        } else {
            setEspLimitEnabled(panel.limitEspBox.isSelected());
        }
        
        panel.espIdleBox.setEnabled(b);
        if(!b) {
            setEspIdleEnabled(false);
        } else {
            setEspIdleEnabled(panel.espIdleBox.isSelected());
        }
    }
    /**
     * Depending if ESP limiting is enabled or not, it will enable/disable
     * ESP limiting.
     */
    private void setEspLimitEnabled(boolean b) {
        panel.espMaxLabel.setEnabled(b);
        panel.espMaxField.setEnabled(b);
        // The number field is made non-editable as well as disabled.
        panel.espMaxField.setEditable(b);
    }
    /**
     * Depending if ESP timeout is enabled or not, it will enable/disable
     * ESP timeout.
     */
    private void setEspIdleEnabled(boolean b) {
        panel.espIdleLabel.setEnabled(b);
        panel.espIdleField.setEnabled(b);
    }
    
    /**
     * Depending if AH is allowed or not, it will enable/disable
     * AH limiting, AH timeout and their labels.
     */
    private void setAhEnabled(boolean b) {
        // Same cascade as setEspEnabled, applied to the AH widgets.
        panel.limitAhBox.setEnabled(b);
        if(!b) {
            setAhLimitEnabled(false);
        } else {
            setAhLimitEnabled(panel.limitAhBox.isSelected());
        }
        panel.ahIdleBox.setEnabled(b);
        if(!b) {
            setAhIdleEnabled(false);
        } else {
            setAhIdleEnabled(panel.ahIdleBox.isSelected());
        }
    }
    /**
     * Depending if AH limiting is enabled or not, it will enable/disable
     * AH limiting.
     */
    private void setAhLimitEnabled(boolean b) {
        panel.ahMaxLabel.setEnabled(b);
        panel.ahMaxField.setEnabled(b);
        panel.ahMaxField.setEditable(b);
    }
    /**
     * Depending if AH timeout is enabled or not, it will enable/disable
     * AH timeout.
     */
    private void setAhIdleEnabled(boolean b) {
        panel.ahIdleLabel.setEnabled(b);
        panel.ahIdleField.setEnabled(b);
    }

}
