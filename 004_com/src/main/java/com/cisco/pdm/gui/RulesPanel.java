/*
 * Builds a firewall-rules screen in AWT and exposes it through the ApplicablePanel hooks. The
 * layout has a row of rule-type radio buttons, an interface selector that can swap with a summary
 * line, and a card stack of five grid pages. Beside the cards sit the Add/Edit/Delete buttons, and
 * below them a permit/deny legend, a summary/detail toggle and the Apply/Reset/Advanced buttons.
 * No listeners are attached here. Instead, applyChanges and autoBrowseTo push synthetic events
 * into the Apply button and the rule-type checkboxes, so those widgets' own listeners do the work.
 * The checkbox labels are the path strings that getCurrentPath returns and autoBrowseTo matches.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.SwingUtilities;

import symantec.itools.widgets.AlignedLabel;
import tea.set.SuperGrid;
import tea.set.TooltipManager;
import tea.set.ScrollPane2;

public class RulesPanel extends Panel implements ApplicablePanel {

	AlignedLabel helpTipA = new AlignedLabel();
	AlignedLabel helpTipB = new AlignedLabel();
	
	Panel ruleTypePanel = new Panel();
    public Checkbox accessRulesCheckbox = new Checkbox();
    CheckboxGroup ruleTypeGroup = new CheckboxGroup();
    Checkbox aaaRulesCheckbox = new Checkbox();
    Checkbox filterRulesCheckbox = new Checkbox();
    Checkbox servicePolicyCheckbox = new Checkbox();
    Checkbox ethertypeRulesCheckbox = new Checkbox();
	Panel rulesCardPanel = new Panel();
	BeanPanel accessRulesPage = new BeanPanel();
	ScrollPane2 accessRulesLayoutPanel = new ScrollPane2();
    public SuperGrid accessRulesGrid = new SuperGrid();
	BeanPanel aaaRulesPage = new BeanPanel();
	ScrollPane2 aaaRulesLayoutPanel = new ScrollPane2();
	SuperGrid aaaRulesGrid = new SuperGrid();
	BeanPanel filterRulesPage = new BeanPanel();
	ScrollPane2 filterRulesLayoutPanel = new ScrollPane2();
	SuperGrid filterRulesGrid = new SuperGrid();
	BeanPanel mpcRulesPage = new BeanPanel();
	ScrollPane2 mpcRulesLayoutPanel = new ScrollPane2();
	SuperGrid mpcRulesGrid = new SuperGrid();
	BeanPanel ethertypeRulesPage = new BeanPanel();
	ScrollPane2 ethertypeRulesLayoutPanel = new ScrollPane2();
	SuperGrid ethertypeRulesGrid = new SuperGrid();
	Panel legendPanel = new Panel();
	ImagePanel permitIcon = new ImagePanel();
	Label allowTrafficLabel = new Label();
	ImagePanel blockedIcon = new ImagePanel();
	Label denyTrafficLabel = new Label();
	Panel applyButtonPanel = new Panel();
	Button applyButton = new Button();
	Button resetButton = new Button();
	Button advancedButton = new Button();
	Panel showOptionsPanel = new Panel();
	CheckboxGroup detailGroup = new CheckboxGroup();
	Checkbox showDetailCheckbox = new Checkbox();
	Checkbox showSummaryCheckbox = new Checkbox();
	Label interfaceLabel = new Label();
	Label summaryLabel = new Label();
	Choice interfaceChoice = new Choice();
	Button showAllButton = new Button();
	Panel interfacePanel = new Panel();
	Panel actionButtonPanel = new Panel();
	Button addButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();

	/**
	 * Built once, when the panel is constructed, from the platform name. It is shown in place of
	 * the interface selector after showInterfaceSelector(false).
	 */
	String summaryText =
	    "Configure filter rules for traffic passing through the " 
		+ FirewallUtils.getPlatformName() 
		+ ".  The do-not-filter rules always get applied before the filter rules.";

	/**
	 * Set to the access grid in buildLayout, matching the card and radio button that start
	 * selected; nothing in this class changes it afterwards.
	 */
	SuperGrid currentGrid = null;
	
	/**
	 * Any exception from building the layout or setting the legend images is printed and
	 * swallowed, so construction still completes and the tooltips below are always registered.
	 */
	public RulesPanel() {
	    try {
	        buildLayout();
	        blockedIcon.setImage(PDMImages.blocked);
	        permitIcon.setImage(PDMImages.permit);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    
	    //add the tooltips
	    TooltipManager.getInstance().register(accessRulesCheckbox, "Access control rules");
	    TooltipManager.getInstance().register(aaaRulesCheckbox, "Authentication, authorization and accounting rules");
	    TooltipManager.getInstance().register(filterRulesCheckbox, "ActiveX, Java applet, HTTP, HTTPS and FTP filtering rules");
	    TooltipManager.getInstance().register(ethertypeRulesCheckbox, "Ethertype rules");
	    TooltipManager.getInstance().register(servicePolicyCheckbox, "Protocol inspection, IPS, connection settings and QoS policy rules");

	}

	/**
	 * GridBag rows: 0 holds the rule types across three columns, 1 the interface row, 2 the card
	 * stack (columns 0-1) with the action buttons in column 2, 3 the legend and show options, and
	 * 4 the apply buttons across all three columns.
	 */
	void buildLayout() throws Exception {

		setLayout(new GridBagLayout());
		
		setSize(790, 503);

		ruleTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT,16,0));
		add(ruleTypePanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
			new Insets(0, 0, 0, 12), 0, 0));

		// Putting every rule-type checkbox in one CheckboxGroup makes them radio buttons, so at
		// most one is selected. Access Rules starts selected, which getCurrentPath relies on to
		// find a selection.
		accessRulesCheckbox.setCheckboxGroup(ruleTypeGroup);
		accessRulesCheckbox.setState(true);
		accessRulesCheckbox.setLabel("Access Rules");
		ruleTypePanel.add(accessRulesCheckbox);

		aaaRulesCheckbox.setCheckboxGroup(ruleTypeGroup);
		aaaRulesCheckbox.setLabel("AAA Rules");
		ruleTypePanel.add(aaaRulesCheckbox);

		filterRulesCheckbox.setCheckboxGroup(ruleTypeGroup);
		filterRulesCheckbox.setLabel("Filter Rules");
		ruleTypePanel.add(filterRulesCheckbox);
		
		servicePolicyCheckbox.setCheckboxGroup(ruleTypeGroup);
		servicePolicyCheckbox.setLabel("Service Policy Rules");
		ruleTypePanel.add(servicePolicyCheckbox);

		ethertypeRulesCheckbox.setCheckboxGroup(ruleTypeGroup);
		ethertypeRulesCheckbox.setLabel("Ethertype Rules");
		ruleTypePanel.add(ethertypeRulesCheckbox);

		interfaceLabel.setText("Show Rules for Interface:");
		// interfacePanel has a null layout, so these bounds are absolute. summaryLabel sits at the
		// same origin as interfaceLabel and starts hidden, and showInterfaceSelector flips which
		// of the two groups is visible.
		interfaceLabel.setBounds(0,0,140,24);
		interfaceChoice.setBounds(145,0,120,24);
		showAllButton.setBounds(275,0,80,24);
		showAllButton.setLabel("Show All");

		summaryLabel.setText(summaryText);
		summaryLabel.setBounds(0,0,800,24);
		summaryLabel.setVisible(false);

		interfacePanel.setLayout(null);
		interfacePanel.add(interfaceLabel);
		interfacePanel.add(summaryLabel);
		interfacePanel.add(interfaceChoice);
		interfacePanel.add(showAllButton);
		add(interfacePanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
			new Insets(6, 12, 0, 12), 0, 0));
		interfacePanel.setSize(600,24);

		rulesCardPanel.setLayout(new CardLayout(0, 0));
		add(rulesCardPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, 
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
			new Insets(6, 12, 6, 0), 0, 0));
		// These card names are the keys a CardLayout.show call must use to bring a page to the
		// front.
		rulesCardPanel.add("AccessRules", accessRulesPage);
		accessRulesLayoutPanel.setLayout(new BorderLayout(0, 0));
		accessRulesPage.add(accessRulesLayoutPanel);
		// Each configured grid gets 28-pixel rows with one header row.
		accessRulesGrid.setGridRowHeight(28);
		accessRulesGrid.setGridMinRowHeight(28);
		accessRulesGrid.setHeaderRowCount(1);
		accessRulesGrid.setGridRowCharHeight(1);
		currentGrid = accessRulesGrid;
		accessRulesLayoutPanel.add(accessRulesGrid);
		
		rulesCardPanel.add("AAARules", aaaRulesPage);
		aaaRulesLayoutPanel.setLayout(new BorderLayout(0, 0));
		aaaRulesPage.add(aaaRulesLayoutPanel);
		aaaRulesGrid.setGridRowHeight(28);
		aaaRulesGrid.setGridMinRowHeight(28);
		aaaRulesGrid.setHeaderRowCount(1);
		aaaRulesGrid.setGridRowCharHeight(1);
		aaaRulesLayoutPanel.add(aaaRulesGrid);
		
		rulesCardPanel.add("FilterRules", filterRulesPage);
		filterRulesLayoutPanel.setLayout(new BorderLayout(0, 0));
		filterRulesPage.add(filterRulesLayoutPanel);
		filterRulesGrid.setGridRowHeight(28);
		filterRulesGrid.setGridMinRowHeight(28);
		filterRulesGrid.setHeaderRowCount(1);
		filterRulesGrid.setGridRowCharHeight(1);
		filterRulesLayoutPanel.add(filterRulesGrid);
		
		// Unlike the other four grids, the MPC grid is added without any row-height or header
		// settings, so it keeps SuperGrid's defaults.
		rulesCardPanel.add("MPCRules", mpcRulesPage);
		mpcRulesLayoutPanel.setLayout(new BorderLayout(0, 0));
		mpcRulesPage.add(mpcRulesLayoutPanel);
		mpcRulesLayoutPanel.add(mpcRulesGrid);
		
		rulesCardPanel.add("EthertypeRules", ethertypeRulesPage);
		ethertypeRulesLayoutPanel.setLayout(new BorderLayout(0, 0));
		ethertypeRulesPage.add(ethertypeRulesLayoutPanel);
		ethertypeRulesGrid.setGridRowHeight(28);
		ethertypeRulesGrid.setGridMinRowHeight(28);
		ethertypeRulesGrid.setHeaderRowCount(1);
		ethertypeRulesGrid.setGridRowCharHeight(1);
		ethertypeRulesLayoutPanel.add(ethertypeRulesGrid);
		
		// Three rows by one column with a 10-pixel vertical gap stacks Add, Edit and Delete, one
		// per cell.
		actionButtonPanel.setLayout(new GridLayout(3, 1, 5, 10));
		add(actionButtonPanel, new GridBagConstraints(2, 2, 1, 1, 0.0, 1.0, 
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
			new Insets(6, 12, 6, 12), 0, 0));
		addButton.setLabel("Add");
		actionButtonPanel.add(addButton);
		editButton.setLabel("Edit");
		actionButtonPanel.add(editButton);
		deleteButton.setLabel("Delete");
		actionButtonPanel.add(deleteButton);
		
		legendPanel.setLayout(null);
		add(legendPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
			new Insets(0, 12, 0, 12), 0, 0));
		legendPanel.setSize(600,16);
		
		legendPanel.add(permitIcon);
		// Legend offsets: the 16-pixel icon at x=12 ends at 28, so its label starts at 32 after a
		// 4-pixel gap. The deny pair repeats this at 136 and 158.
		permitIcon.setBounds(12,0,16,16);
		allowTrafficLabel.setText("Allow traffic");
		legendPanel.add(allowTrafficLabel);
		allowTrafficLabel.setBounds(32,0,90,16);
		
		legendPanel.add(blockedIcon);
		blockedIcon.setBounds(136,0,16,16);
		denyTrafficLabel.setText("Deny traffic");
		legendPanel.add(denyTrafficLabel);
		denyTrafficLabel.setBounds(158,0,90,16);

		showOptionsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		add(showOptionsPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
			GridBagConstraints.EAST, GridBagConstraints.NONE, 
			new Insets(0, 12, 0, -10), 0, 0));
		showSummaryCheckbox.setLabel(" Show Summary ");
		showSummaryCheckbox.setCheckboxGroup(detailGroup);
		// Summary starts selected over Detail within detailGroup.
		showSummaryCheckbox.setState(true);
		showOptionsPanel.add(showSummaryCheckbox);
		showDetailCheckbox.setLabel(" Show Detail  ");
		showDetailCheckbox.setCheckboxGroup(detailGroup);
		showOptionsPanel.add(showDetailCheckbox);
		
		applyButtonPanel.setLayout(null);
		add(applyButtonPanel, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
			new Insets(6, 12, 6, 12), 0, 0));
		applyButtonPanel.setBounds(12,460,766,28);
		applyButton.setLabel("Apply");
		// Apply starts disabled. panelNeedsToBeApplied reads this enabled flag, so enabling the
		// button is what marks the panel as having pending changes.
		applyButton.setEnabled(false);
		applyButtonPanel.add(applyButton);
		applyButton.setBounds(200,0,100,28);
		resetButton.setLabel("        Reset       ");
		applyButtonPanel.add(resetButton);
		resetButton.setBounds(330,0,100,28);
		advancedButton.setLabel("Advanced...");
		applyButtonPanel.add(advancedButton);
		advancedButton.setBounds(460,0,100,28);
		
		// Hidden from view only: the checkbox stays in ruleTypeGroup, and autoBrowseTo still
		// matches its label.
		ethertypeRulesCheckbox.setVisible(false);


	}

	/**
	 * true shows the label, choice and Show All button and hides the summary; false does the
	 * reverse.
	 */
	public void showInterfaceSelector(boolean show){
		summaryLabel.setVisible(!show);
		interfaceLabel.setVisible(show);
		interfaceChoice.setVisible(show);
		showAllButton.setVisible(show);		
	}
	
	/**
	 * Pending changes are tracked solely through the Apply button's enabled state.
	 */
	public boolean panelNeedsToBeApplied() {
		return applyButton.isEnabled();
	}
	
	public void applyChanges() {
		if (applyButton == null) {
			return;
		}
		
		// Dispatching an ACTION_PERFORMED event with command "Apply" sends it through the button's
		// normal AWT event processing, so its action listeners run as they would for a click.
		ActionEvent applyEvent = new ActionEvent(applyButton, ActionEvent.ACTION_PERFORMED, "Apply");
		applyButton.dispatchEvent(applyEvent);
		// Focus is requested now and again after the events already queued on the event thread
		// have run, so the access checkbox ends up focused even if handling Apply moved focus in
		// between.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				accessRulesCheckbox.requestFocus();
				
			}});
		accessRulesCheckbox.requestFocus();
	}
	public void discardChanges() {
		// Leaves the panel's widgets untouched and asks the main instance to switch firewall mode
		// off.
		AppContext.getMainInstance().switchToFirewallMode(false);
	}

	/**
	 * Always returns an empty string.
	 */
	public String getHelpModule() {
		String ret = "";
		
		return ret;
	}
	
	public void showing() {
		accessRulesCheckbox.requestFocus();
	}

    /**
     * Returns the selected radio button's label, for example "Access Rules" at startup.
     */
    public String getCurrentPath() {
        return ruleTypeGroup.getSelectedCheckbox().getLabel();
    }

    /**
     * A null path is reported to DMBrowser as complete straight away. A path equal to a checkbox
     * label selects that checkbox, so "Filter Rules" selects filterRulesCheckbox. A non-null path
     * matching no label does nothing, and this method does not report completion for matched
     * paths.
     */
    public void autoBrowseTo(String path) {
        if (path == null) {
            DMBrowser.completedAutoBrowsing(path);
            return;
        }
        Checkbox target = null;
        if (path.equals(accessRulesCheckbox.getLabel())) {
            target = accessRulesCheckbox;
        } else if (path.equals(aaaRulesCheckbox.getLabel())) {
            target = aaaRulesCheckbox;
        } else if (path.equals(filterRulesCheckbox.getLabel())) {
            target = filterRulesCheckbox;
        } else if (path.equals(servicePolicyCheckbox.getLabel())) {
            target = servicePolicyCheckbox;
        } else if (path.equals(ethertypeRulesCheckbox.getLabel())) {
            target = ethertypeRulesCheckbox;
        }
        if (target != null) {
            // In AWT, setState alone does not notify item listeners, so a SELECTED
            // ITEM_STATE_CHANGED event is dispatched to make the selection behave like a user
            // click.
            target.setState(true);
            target.dispatchEvent(new ItemEvent(target, ItemEvent.ITEM_STATE_CHANGED, target, ItemEvent.SELECTED));
        }
    }

    /**
     * Delegates to DMBrowser's static updateBrowser.
     */
    public void updateBrowser() {
        DMBrowser.updateBrowser();
    }
}
