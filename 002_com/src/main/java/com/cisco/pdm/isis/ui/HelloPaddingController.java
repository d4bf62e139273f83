/*
 * Edits one IsisInterface's hello settings through a HelloPanel: a padding flag, a hello interval
 * or the minimal-holdtime choice for each level, a hello multiplier per level, and an optional
 * circuit type. load copies the BaseDialog's data object into the panel and remembers it, validate
 * checks the ticked text fields, and save writes the panel back into that remembered object, so
 * load must run before save has any effect. actionPerformed keeps each checkbox and its dependent
 * field or radio buttons in step. Stored values use -1 for "not set" and a hello interval of 0 for
 * minimal holdtime.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;

public class HelloPaddingController implements ConfigPage, ActionListener {

    private final HelloPanel panel = new HelloPanel();

    private final BaseDialog context;

    /**
     * Set by loadSettings and written by saveSettings; while it is null, saving does nothing.
     */
    private IsisInterface settings;

    /**
     * Maps a checkbox to the components it enables or disables as a group; only the circuit-type
     * checkbox is registered, so setGroupEnabled does nothing for any other checkbox.
     */
    private Map<JCheckBox, Component[]> componentMap;

    public HelloPaddingController(BaseDialog context) {
        this.panel.setName("Hello Padding");
        this.panel.setBorder(Borders.DIALOG_BORDER);
        this.context = context;

        componentMap = new HashMap<JCheckBox, Component[]>();

        // The three circuit-type radio buttons depend on the circuit-type checkbox.
        componentMap.put(panel.circuitTypeCheck, new Component[]{panel.circuitTypeLevel1Radio, panel.circuitTypeLevel12Radio, 
                                                                 panel.circuitTypeLevel2Radio});

        // The dependents of each mapped checkbox start disabled until the user ticks it or
        // loadSettings calls updateDependents.
        for (JCheckBox box : componentMap.keySet()) {
            box.addActionListener(this);
            setGroupEnabled(box, false);
        }

        // These checkboxes are not in componentMap, so the explicit branches in actionPerformed
        // enable and disable their fields instead.
        panel.minHoldtimeLevel1Check.addActionListener(this);
        panel.minHoldtimeLevel2Check.addActionListener(this);
        panel.helloIntervalLevel1Check.addActionListener(this);
        panel.helloIntervalLevel2Check.addActionListener(this);
        panel.helloMultiplierLevel1Check.addActionListener(this);
        panel.helloMultiplierLevel2Check.addActionListener(this);         
    }

    @Override
    public void load() {
        loadSettings();
    }

    @Override
    public void save() {
        saveSettings();
    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    @Override
    public boolean validate() {
        return validateInput();
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public Component getPanel() {
        return this.panel;
    }

    @Override
    public ChildPage[] getSubPages() {
        return null;
    }

    public ManagerApplet getHelp() {
        return null;
    }


    /**
     * The cast throws ClassCastException if the dialog holds any other kind of data object.
     */
    private IsisInterface currentSettings() {
        return (IsisInterface) this.context.getDataObject();
    }

    /**
     * Checks the four optional number fields in a fixed order, then the circuit type, and stops at
     * the first problem by showing its message and focusing the control. A field is checked only
     * while its checkbox is ticked, so an unticked field may hold anything. Example: a ticked
     * level-1 interval with text 70000 parses to 70000 and fails the 1 to 65535 range, so the
     * method returns false before level 2 is looked at.
     */
    public boolean validateInput() {
        int level1IntervalValue = -1;
        int level2IntervalValue = -1;
        int level1MultiplierValue = -1;
        int level2MultiplierValue = -1;

        //Check helloIntervalLevel1
        if (panel.helloIntervalLevel1Field.getText().trim().isEmpty() && panel.helloIntervalLevel1Check.isSelected()) {
            InputValidator.showErrorAndFocus(panel, panel.helloIntervalLevel1Field, "Hello Interval for level-1 cannot be empty");
            return false;
        }

        // This parse runs only after the blank test above, so an empty or all-space field gets its
        // own message rather than the range message. Unparsable text becomes -1, which lies
        // outside every range used here.
        if (panel.helloIntervalLevel1Check.isSelected()) {
            level1IntervalValue = parseIntOrMinusOne(panel.helloIntervalLevel1Field.getText());
        }
        if (!IsisValueRanges.IntRange1To65535.isInRange(level1IntervalValue) && panel.helloIntervalLevel1Check.isSelected()) {
            String errorMessage = MessageFormat.format( 
                                            "Hello Interval for level-1 must be between {0} and {1}",
                                            IsisValueRanges.IntRange1To65535.MIN, IsisValueRanges.IntRange1To65535.MAX); 
            InputValidator.showErrorAndFocus(panel, panel.helloIntervalLevel1Field, errorMessage );
            return false;
        }

        //Check helloIntervalLevel2
        if (panel.helloIntervalLevel2Field.getText().trim().isEmpty() && panel.helloIntervalLevel2Check.isSelected()) {
            InputValidator.showErrorAndFocus(panel, panel.helloIntervalLevel2Field, "Hello Interval for level-2 cannot be empty");
            return false;
        }

        if (panel.helloIntervalLevel2Check.isSelected()) {
            level2IntervalValue = parseIntOrMinusOne(panel.helloIntervalLevel2Field.getText());
        }
        if (!IsisValueRanges.IntRange1To65535.isInRange(level2IntervalValue) && panel.helloIntervalLevel2Check.isSelected()) {
            String errorMessage = MessageFormat.format( 
                                            "Hello Interval for level-2 must be between {0} and {1}",
                                            IsisValueRanges.IntRange1To65535.MIN, IsisValueRanges.IntRange1To65535.MAX); 
            InputValidator.showErrorAndFocus(panel, panel.helloIntervalLevel2Field, errorMessage );
            return false;
        }

        //Check helloMultiplierLevel1
        if (panel.helloMultiplierLevel1Field.getText().trim().isEmpty() && panel.helloMultiplierLevel1Check.isSelected()) {
            InputValidator.showErrorAndFocus(panel, panel.helloMultiplierLevel1Field, "Hello Multiplier for level-1 cannot be empty");
            return false;
        }

        if (panel.helloMultiplierLevel1Check.isSelected()) {
            level1MultiplierValue = parseIntOrMinusOne(panel.helloMultiplierLevel1Field.getText());
        }
        // Multipliers use the 3 to 1000 range, so 2 is rejected while 3 passes.
        if (!IsisValueRanges.IntRange3To1000.isInRange(level1MultiplierValue) && panel.helloMultiplierLevel1Check.isSelected()) {
            String errorMessage = MessageFormat.format( 
                                            "Hello Multiplier for level-1 must be between {0} and {1}",
                                            IsisValueRanges.IntRange3To1000.MIN , IsisValueRanges.IntRange3To1000.MAX);
            InputValidator.showErrorAndFocus(panel, panel.helloMultiplierLevel1Field, errorMessage );
            return false;
        }

        //Check helloMultiplierLevel2
        if (panel.helloMultiplierLevel2Field.getText().trim().isEmpty() && panel.helloMultiplierLevel2Check.isSelected()) {
            InputValidator.showErrorAndFocus(panel, panel.helloMultiplierLevel2Field, "Hello Multiplier for level-2 cannot be empty");
            return false;
        }

        if (panel.helloMultiplierLevel2Check.isSelected()) {
            level2MultiplierValue = parseIntOrMinusOne(panel.helloMultiplierLevel2Field.getText());
        }
        if (!IsisValueRanges.IntRange3To1000.isInRange(level2MultiplierValue) && panel.helloMultiplierLevel2Check.isSelected()) {
            String errorMessage = MessageFormat.format( 
                                            "Hello Multiplier for level-2 must be between {0} and {1}",
                                            IsisValueRanges.IntRange3To1000.MIN , IsisValueRanges.IntRange3To1000.MAX);
            InputValidator.showErrorAndFocus(panel, panel.helloMultiplierLevel2Field, errorMessage );
            return false;
        }
        
        // When the circuit-type box is ticked, one of its radios must be chosen; focus goes to the
        // level-1 radio.
        if ( (panel.circuitTypeCheck.isSelected()) && (panel.circuitTypeGroup.getSelection() == null) ) {
                InputValidator.showErrorAndFocus(panel, panel.circuitTypeLevel1Radio, "Select the Circuit Type");
                return false;
        }
        return true;
    }

    /**
     * Maps stored values onto the panel. A hello interval of 0 ticks the minimal-holdtime box and
     * disables the interval field, -1 leaves both boxes as they are, and any other value ticks the
     * interval box and shows the number. Multipliers have no 0 case, only -1 or a number to show.
     * Nothing happens if the dialog has no data object.
     */
    public void loadSettings() {
        this.settings = currentSettings();

        if(this.settings != null) {

            panel.helloPaddingCheck.setSelected(settings.isHelloPadding());

                     if( settings.getHelloIntervalLevel1() == 0 ) {
             panel.minHoldtimeLevel1Check.setSelected(true);
			panel.helloIntervalLevel1Field.setEnabled(false);
	
		}
		else if( settings.getHelloIntervalLevel1() != -1 ) {
                // Example: a stored 10 ticks the interval box and shows "10".
                panel.helloIntervalLevel1Check.setSelected(true);
			panel.helloIntervalLevel1Field.setText(Integer.toString(settings.getHelloIntervalLevel1()));
		}

		if( settings.getHelloIntervalLevel2() == 0 ) {
            panel.minHoldtimeLevel2Check.setSelected(true);
			panel.helloIntervalLevel2Field.setEnabled(false);
		}
		else if( settings.getHelloIntervalLevel2() != -1 ) {
            panel.helloIntervalLevel2Check.setSelected(true);
			panel.helloIntervalLevel2Field.setText(Integer.toString(settings.getHelloIntervalLevel2()));
		}
		
		if( settings.getHelloMultiplierLevel1() != -1 ) {
            panel.helloMultiplierLevel1Check.setSelected(true);
			panel.helloMultiplierLevel1Field.setText(Integer.toString(settings.getHelloMultiplierLevel1()));
		}
		
		if( settings.getHelloMultiplierLevel2() != -1 ) {
            panel.helloMultiplierLevel2Check.setSelected(true);
			panel.helloMultiplierLevel2Field.setText(Integer.toString(settings.getHelloMultiplierLevel2()));
		}       
        
         //Set Circuit Type
        panel.circuitTypeCheck.setSelected(settings.isCircuitTypeSet());

        String circuitType = settings.getCircuitType();

        // setSelected does not fire an ActionEvent, so actionPerformed never runs for the box
        // ticked above; updateDependents enables the radios directly.
        if(settings.isCircuitTypeSet()) {
            updateDependents(panel.circuitTypeCheck);
            // The stored string must match one of three exact spellings. Any other value leaves no
            // radio selected, and validate then rejects the page while the box stays ticked.
            if("Level-1".equals(circuitType)) {
                panel.circuitTypeLevel1Radio.setSelected(true);
            } else if( "level-1-2".equals(circuitType)) {
                panel.circuitTypeLevel12Radio.setSelected(true);
            } else if( "level-2-only".equals(circuitType)) {
                panel.circuitTypeLevel2Radio.setSelected(true);
            }
        }
      }
    }
    
    /**
     * Reverses loadSettings. Minimal holdtime wins over a typed interval and is saved as 0, a
     * ticked interval is parsed, and if neither is ticked -1 is saved. Integer.parseInt has no
     * fallback here, so a ticked field with non-numeric text throws NumberFormatException;
     * validate must have passed first.
     */
    private void saveSettings() {
        if (settings != null) {
            settings.setHelloPadding(panel.helloPaddingCheck.isSelected());
                    if (panel.minHoldtimeLevel1Check.isSelected()) {
			settings.setHelloIntervalLevel1(0);
		}	
		else if (panel.helloIntervalLevel1Check.isSelected()) {
			settings.setHelloIntervalLevel1(Integer.parseInt(panel.helloIntervalLevel1Field.getText()) );
		} else {
			settings.setHelloIntervalLevel1(-1);
		}
			
		if (panel.minHoldtimeLevel2Check.isSelected()){
			settings.setHelloIntervalLevel2(0);
		} else if (panel.helloIntervalLevel2Check.isSelected()) {
			settings.setHelloIntervalLevel2(Integer.parseInt(panel.helloIntervalLevel2Field.getText()) );
		} else {
			settings.setHelloIntervalLevel2(-1);
		}
			
		if (panel.helloMultiplierLevel1Check.isSelected()) {
			settings.setHelloMultiplierLevel1(Integer.parseInt(panel.helloMultiplierLevel1Field.getText()) );
		} else {
			settings.setHelloMultiplierLevel1(-1);
		}
			
		if (panel.helloMultiplierLevel2Check.isSelected()) {
			settings.setHelloMultiplierLevel2(Integer.parseInt(panel.helloMultiplierLevel2Field.getText()) );
		} else {
			settings.setHelloMultiplierLevel2(-1);
		}
            
             //CircuitType set
            settings.setCircuitTypeSet(panel.circuitTypeCheck.isSelected());
            // The saved type is the action command of the chosen radio's button model. When the
            // box is unticked, only the flag is written and setCircuitType is not called.
            if ( panel.circuitTypeCheck.isSelected() && (panel.circuitTypeGroup.getSelection() != null) ) {
                    String circuitType = panel.circuitTypeGroup.getSelection().getActionCommand();
                    settings.setCircuitType(circuitType);
            }
        }
    }

    /**
     * First refreshes any group registered in componentMap, then handles the per-field boxes. For
     * each level the minimal-holdtime box and the interval box exclude each other: ticking one
     * unticks the other, and only the interval box enables the field. setSelected on the other box
     * fires no ActionEvent, so its field state is set here directly. Example: ticking minimal
     * holdtime for level 1 disables the level-1 interval field and unticks its interval box.
     */
    @Override
    public void actionPerformed( ActionEvent evt ){
        if (evt.getSource() instanceof JCheckBox) {
            JCheckBox source = (JCheckBox) evt.getSource();
            setGroupEnabled(source, source.isSelected());
        }
        if (evt.getSource().equals(panel.minHoldtimeLevel1Check) && (panel.minHoldtimeLevel1Check.isSelected() == true) ){
                    panel.helloIntervalLevel1Field.setEnabled(false);
                    panel.helloIntervalLevel1Check.setSelected(false);
        } else if ( (evt.getSource().equals(panel.minHoldtimeLevel1Check)) && (panel.minHoldtimeLevel1Check.isSelected() == false) ) {
                    panel.helloIntervalLevel1Field.setEnabled(true);
        }
        
        if ( (evt.getSource().equals(panel.minHoldtimeLevel2Check)) && (panel.minHoldtimeLevel2Check.isSelected() == true) ) {
            panel.helloIntervalLevel2Field.setEnabled(false);
            panel.helloIntervalLevel2Check.setSelected(false);
        } else if ( (evt.getSource().equals(panel.minHoldtimeLevel2Check)) && (panel.minHoldtimeLevel2Check.isSelected() == false) ) {
            panel.helloIntervalLevel2Field.setEnabled(true);
        }
        
        if ( (evt.getSource().equals(panel.helloIntervalLevel1Check)) && (panel.helloIntervalLevel1Check.isSelected() == true) ) {
            panel.helloIntervalLevel1Field.setEnabled(true);
            panel.minHoldtimeLevel1Check.setSelected(false);
        } else if ( (evt.getSource().equals(panel.helloIntervalLevel1Check)) && (panel.minHoldtimeLevel1Check.isSelected() == false) ) {
            panel.helloIntervalLevel1Field.setEnabled(false);
        }
        
        if ( (evt.getSource().equals(panel.helloIntervalLevel2Check)) && (panel.helloIntervalLevel2Check.isSelected() == true) ) {
            panel.helloIntervalLevel2Field.setEnabled(true);
            panel.minHoldtimeLevel2Check.setSelected(false);
        } else if ( (evt.getSource().equals(panel.helloIntervalLevel2Check)) && (panel.minHoldtimeLevel2Check.isSelected() == false) ) {
            panel.helloIntervalLevel2Field.setEnabled(false);
        }
        
        // Multiplier boxes have no partner, so each only enables or disables its own field.
        if ( (evt.getSource().equals(panel.helloMultiplierLevel1Check)) && (panel.helloMultiplierLevel1Check.isSelected() == true) ) {
            panel.helloMultiplierLevel1Field.setEnabled(true);
        } else if ( (evt.getSource().equals(panel.helloMultiplierLevel1Check)) && (panel.helloMultiplierLevel1Check.isSelected() == false) ) {
            panel.helloMultiplierLevel1Field.setEnabled(false);
        }
        
        if ( (evt.getSource().equals(panel.helloMultiplierLevel2Check)) && (panel.helloMultiplierLevel2Check.isSelected() == true) ) {
            panel.helloMultiplierLevel2Field.setEnabled(true);
        } else if ( (evt.getSource().equals(panel.helloMultiplierLevel2Check)) && (panel.helloMultiplierLevel2Check.isSelected() == false) ) {
            panel.helloMultiplierLevel2Field.setEnabled(false);
        }
          
    }

    /**
     * Text that is not an integer yields -1, which the range checks reject.
     */
    private static int parseIntOrMinusOne(String text) {
        try {
            // Integer.parseInt does not trim, so " 5" also yields -1, as does a typed -1.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Brings a checkbox's dependents in line with its current state, for use after that state was
     * set in code.
     */
    private void updateDependents(JCheckBox box){
        setGroupEnabled(box, box.isSelected());
    }
    
    private void setGroupEnabled(JCheckBox box, boolean state) {
        // Checkboxes without an entry in componentMap are ignored.
        if(componentMap.get(box) != null) {
            Component[] compGroup = componentMap.get(box);
            for (Component component : compGroup) {
                component.setEnabled(state);
            }
        }
    }
}
