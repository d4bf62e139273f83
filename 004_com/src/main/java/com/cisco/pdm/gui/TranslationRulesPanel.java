/*
 * Builds the translation rules page as grid-bag rows. From top to bottom: a pass-through checkbox,
 * a radio pair choosing translation or exemption rules, an interface filter, a card area with one
 * grid per rule kind and Add, Edit and Delete beside it, an icon legend with Manage Pools, and
 * Apply and Reset at the bottom. The ApplicablePanel methods report pending changes through the
 * Apply button's enabled state and apply by dispatching an action event to that button. Discarding
 * goes through the application context. Browsing uses the radio labels as paths.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;
import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class TranslationRulesPanel extends BorderedPanel 
							implements ApplicablePanel {

    AlignedLabel topLabel = new AlignedLabel();
    AlignedLabel bottomLabel = new AlignedLabel();
               
    Button manageButton = new Button();  
	/**
	 * The indentation of the fields under radioPanel, cardPanel, legendPanel, buttonPanel and
	 * sideButtonPanel follows the nesting built in initComponents.
	 */
	Panel radioPanel = new Panel();
		Checkbox translationRulesRadio = new Checkbox();
           /**
            * Both radio buttons join this group, so selecting one deselects the other.
            */
           CheckboxGroup radioGroup = new CheckboxGroup();
		Checkbox exemptionRulesRadio = new Checkbox();	
                   
	Panel cardPanel = new Panel();
		BeanPanel transRulesPanel = new BeanPanel();
               ScrollPane2 transRulesLayoutPanel = new ScrollPane2();
               SuperGrid transRulesGrid = new SuperGrid();
		BeanPanel exemptRulesPanel = new BeanPanel();
               ScrollPane2 exemptRulesLayoutPanel = new ScrollPane2();
                SuperGrid exemptRulesGrid = new SuperGrid();
                
	Panel legendPanel = new Panel();
               ImagePanel  staticNatIcon = new ImagePanel();
               Label staticNatLabel  = new Label();
               ImagePanel  staticPolicyNatIcon = new ImagePanel();
               Label staticPolicyNatLabel  = new Label();
               ImagePanel  dynamicNatIcon  = new ImagePanel();
               Label dynamicNatLabel  = new Label();
               ImagePanel  dynamicPolicyNatIcon  = new ImagePanel();
               Label dynamicPolicyNatLabel  = new Label();
               
	Panel buttonPanel = new Panel();
               Button applyButton = new Button();
               Button resetButton = new Button();
	
	Label showRulesLabel = new Label();
	Choice interfaceChoice = new Choice();
	Button showAllButton = new Button();
        Panel filterPanel = new Panel();
        
	Panel sideButtonPanel = new Panel();
		Button addButton = new Button();
		Button editButton = new Button();
		Button deleteButton = new Button();

    Checkbox trafficCheckbox = new Checkbox();

	public TranslationRulesPanel() {
		try {
	    		initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

    void initComponents() throws Exception {
        // Grid rows used: 1 holds the traffic checkbox, 2 the radio pair, 3 the filter, 4 the rule
        // cards and side buttons, 5 the legend and Manage Pools, and 6 Apply and Reset. Only the
        // components in row 4 have vertical weight, so that row takes all extra height.
        setLayout(new GridBagLayout());      // master panel layout manager
        setSize(790, 503);
        setMode(3);

        trafficCheckbox.setLabel("Enable traffic through the firewall without address translation");
        // Placed at row 1, column 0, stretched horizontally with 12 pixel side insets.
        add(trafficCheckbox, new GridBagConstraints(0, 1, 1, 1,
                                            1.0, 0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0,12,0,12),
                                            0,0));

        radioPanel.setLayout(null);
        // Spans all three grid columns, as the Apply and Reset row does. The radio buttons inside
        // use absolute positions because radioPanel has a null layout.
        add(radioPanel, new GridBagConstraints(0, 2, 3, 1,
                                        1.0, 0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(6,12,0,12),
                                        0,0));
        radioPanel.setBounds(12,20,564,28);
        translationRulesRadio.setCheckboxGroup(radioGroup);
        // The translation radio starts selected, which matches the TransRules card; CardLayout
        // shows that card first because it is added first.
        translationRulesRadio.setState(true);
        translationRulesRadio.setLabel("Translation Rules");
        radioPanel.add(translationRulesRadio);
        translationRulesRadio.setBounds(0,0,160,26);
        exemptionRulesRadio.setCheckboxGroup(radioGroup);
        exemptionRulesRadio.setLabel("Translation Exemption Rules");
        radioPanel.add(exemptionRulesRadio);
        exemptionRulesRadio.setBounds(168,0,210,26);
        // The filter widgets sit side by side in filterPanel's null layout: the label from 0 to
        // 140, the choice from 145 to 305 and Show All from 320 to 400.
        showRulesLabel.setText("Show Rules for Interface:");
        showRulesLabel.setBounds(0,2,140,24);
        interfaceChoice.setBounds(145,5,160,24);
        showAllButton.setBounds(320,2,80,24);
        showAllButton.setLabel("Show All");
        
        filterPanel.setLayout(null);
        filterPanel.add(showRulesLabel);
        filterPanel.add(interfaceChoice);
        filterPanel.add(showAllButton);
        add(filterPanel, new GridBagConstraints(0, 3, 1, 1,
                                        1.0, 0,
                                        GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(6,12,0,12),
                                        0,0));
        filterPanel.setBounds(0,45,450,28);

        cardPanel.setLayout(new CardLayout(0, 0));
        // Spans columns 0 and 1 with both weights at 1.0 and fill BOTH, so resizing the page grows
        // the rule grids. Column 2 beside it holds the side buttons.
        add(cardPanel, new GridBagConstraints(0, 4, 2, 1,
                                      1.0, 1.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(6,12,6,0),
                                      0,0));
        cardPanel.setBounds(12,68,766,340);
        // Each card is a bean panel holding a ScrollPane2, which holds a SuperGrid. The names
        // passed to cardPanel.add are the keys CardLayout uses to pick a card.
        cardPanel.add("TransRules", transRulesPanel);
        transRulesLayoutPanel.setLayout(new BorderLayout(0, 0));
        transRulesPanel.add(transRulesLayoutPanel);
        transRulesGrid.setRowSelectable(true);
        transRulesGrid.setReorderable(0);
        transRulesGrid.setGridMinColWidth(100);
        transRulesGrid.setGridColWidth(100);
        transRulesGrid.setGridColCharWidth(1);
        transRulesGrid.setLayout(new BorderLayout(0, 0));
        transRulesLayoutPanel.add(transRulesGrid);
        transRulesGrid.setBounds(0,0,762,376);
        cardPanel.add("ExemptRules", exemptRulesPanel);
        exemptRulesLayoutPanel.setLayout(new BorderLayout(0, 0));
        exemptRulesPanel.add(exemptRulesLayoutPanel);
        exemptRulesGrid.setRowSelectable(true);
        exemptRulesGrid.setReorderable(0);        
        // Only the exemption grid gets an explicit column count. Otherwise both grids get the same
        // selection and width settings.
        exemptRulesGrid.setColCount(6);
        exemptRulesGrid.setGridMinColWidth(100);
        exemptRulesGrid.setGridColWidth(100);
        exemptRulesGrid.setGridColCharWidth(1);
        exemptRulesGrid.setLayout(new BorderLayout(0, 0));
        exemptRulesLayoutPanel.add(exemptRulesGrid);
        exemptRulesGrid.setBounds(0,0,762,376);

        // One column of three rows with a 10 pixel vertical gap, so GridLayout gives Add, Edit and
        // Delete equal sizes stacked in add order. A weightx of 0 keeps this column from taking
        // extra width.
        sideButtonPanel.setLayout(new GridLayout(3, 1, 5, 10));
        add(sideButtonPanel, new GridBagConstraints(2, 4, 1, 1,
                                             0, 1.0,
                                             GridBagConstraints.NORTH,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(6,12,6,12),
                                             0,0));

        addButton.setLabel("Add");
        sideButtonPanel.add(addButton);
        editButton.setLabel("Edit");
        sideButtonPanel.add(editButton);
        deleteButton.setLabel("Delete");
        sideButtonPanel.add(deleteButton);

        legendPanel.setLayout(null);    // using null layout only for the legend panel
        add(legendPanel, new GridBagConstraints(0, 5, 1, 1,
                                      1.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(0,12,0,12),
                                      0,0));
        legendPanel.setBounds(12,408,820,20);
        // Legend entries are placed by hand, each 16 pixel icon followed by its label 20 pixels
        // further right. For example, the static NAT icon is at x 2, its label runs from 22 to
        // 107, and the next icon starts at 114.
        staticNatIcon.setImage(PDMImages.staticnat);
        legendPanel.add(staticNatIcon);
        staticNatIcon.setBounds(2,0,16,16);
        staticNatLabel.setText("Static NAT");
        legendPanel.add(staticNatLabel);
        staticNatLabel.setBounds(22,0,85,16);
        dynamicNatIcon.setImage(PDMImages.dynamicnat);
        legendPanel.add(dynamicNatIcon);
        dynamicNatIcon.setBounds(114,0,16,16);
        dynamicNatLabel.setText("Dynamic NAT");
        legendPanel.add(dynamicNatLabel);
        dynamicNatLabel.setBounds(134,0,100,16);
        staticPolicyNatIcon.setImage(PDMImages.staticPolicyNat);
        legendPanel.add(staticPolicyNatIcon);
        staticPolicyNatIcon.setBounds(241,0,16,16);
        staticPolicyNatLabel.setText("Static Policy NAT");
        legendPanel.add(staticPolicyNatLabel);
        staticPolicyNatLabel.setBounds(261,0,120,16);
        dynamicPolicyNatIcon.setImage(PDMImages.dynamicPolicyNat);
        legendPanel.add(dynamicPolicyNatIcon);
        dynamicPolicyNatIcon.setBounds(388,0,16,16);
        dynamicPolicyNatLabel.setText("Dynamic Policy NAT");
        legendPanel.add(dynamicPolicyNatLabel);
        dynamicPolicyNatLabel.setBounds(408,0,130,16);

        // Shares row 5 with the legend, in column 1. Fill NONE with anchor EAST keeps the button
        // at its own size against the right edge of its cell.
        add(manageButton, new GridBagConstraints(1, 5, 1, 1,
                                           0.0, 0.0,
                                           GridBagConstraints.EAST,
                                           GridBagConstraints.NONE,
                                           new Insets(0,12,0,0),
                                           0,0));
        manageButton.setBounds(635,40,100,28);
        manageButton.setLabel("Manage Pools...");

        buttonPanel.setLayout(null);    // using null layout only for the buttonPanel
        add(buttonPanel, new GridBagConstraints(0, 6, 3, 1,
                                      1.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(6,12,6,12),
                                      0,0));
        buttonPanel.setBounds(12,460,766,28);
        applyButton.setLabel("Apply");
        // Apply starts disabled. panelNeedsToBeApplied returns only this enabled state, so
        // enabling this button is the only way pending edits are reported.
        applyButton.setEnabled(false);
        buttonPanel.add(applyButton);
        applyButton.setBounds(280,0,100,28);
        resetButton.setLabel("        Reset       ");
        resetButton.setEnabled(true);
        buttonPanel.add(resetButton);
        resetButton.setBounds(410,0,100,28);


    }  // end initComponents()

	public boolean panelNeedsToBeApplied() {			// implement the ApplicablePanel interface
		return applyButton.isEnabled();
	}

	public String getHelpModule() {					// implement the ApplicablePanel interface
 		return "translation_rules";
	}

	public void showing() {							// implement the ApplicablePanel interface
		// Focus goes to the pass-through checkbox whenever the panel is shown, and again after
		// applyChanges.
		trafficCheckbox.requestFocus();
	}

        // apply current changes
	public void applyChanges() {
		if (applyButton == null) return;				// implement the ApplicablePanel interface

        // deliver an action event to the apply button so its listeners run
		ActionEvent e = new ActionEvent(applyButton, ActionEvent.ACTION_FIRST, "Apply");
		applyButton.dispatchEvent(e);
		trafficCheckbox.requestFocus();
	}

	public void discardChanges() {
        // Discarding is left wholly to the application context; no component of this panel is
        // reset here.
        AppContext.getMainInstance().switchToFirewallMode(false);
	}

    public String getCurrentPath() {
        // Returns one of the two radio labels. autoBrowseTo accepts the same strings, so a path
        // taken from here browses back to the same rule table.
        return radioGroup.getSelectedCheckbox().getLabel();
    }

    public void autoBrowseTo(String ruleTableID) {
        // A null ID ends auto-browsing at once by reporting completion to the browser with that
        // null.
        if (ruleTableID == null) {                          // if ruleTableID is null
            DMBrowser.completedAutoBrowsing(ruleTableID);
            return;
        }

        // select the correct radio button depending on the ID
        Checkbox which = null;
        // The ID must equal a radio label exactly, such as Translation Exemption Rules. Any other
        // string leaves the selection unchanged and returns without reporting completion.
        if (ruleTableID.equals(translationRulesRadio.getLabel()))
            which = translationRulesRadio;
        else if (ruleTableID.equals(exemptionRulesRadio.getLabel()))
            which = exemptionRulesRadio;

        if (which != null) {            
            	// setState changes the selection without notifying item listeners, which is why
            	// the event below is dispatched by hand.
            	which.setState(true);
                // dispatch the ItemEvent so listeners see the selection change
        		which.dispatchEvent(new ItemEvent(which, ItemEvent.ITEM_STATE_CHANGED, which, ItemEvent.SELECTED));
            
        }

    }


    /**
     * Used to update the browser
     */
    public void updateBrowser() {
        // Delegates to the browser's static update and passes no state from this panel.
        DMBrowser.updateBrowser();
    }
    
}
