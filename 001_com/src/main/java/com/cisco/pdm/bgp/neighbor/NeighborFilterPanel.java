/*
 * Lays out the neighbor filtering form: incoming and outgoing selectors for access lists, route
 * maps, prefix lists and AS path filters, each with a Manage button, followed by the prefix limit
 * settings. The constructor only creates widgets and nests them with several ExtendedFormBuilder
 * instances. The combo boxes start empty and no listeners are attached here, so filling the lists,
 * handling the buttons and enabling the limit controls fall to code that uses the package-private
 * fields. The intermediate panels are kept in fields, so each group can be reached as one
 * component.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

final class NeighborFilterPanel extends JPanel {
	final JComboBox inAccessList;
	final JButton inAccessListManage;
	final JComboBox outAccessList;
	final JButton outAccessListManage;

	final JComboBox inRouteMap;
	final JButton inRouteMapManage;
	final JComboBox outRouteMap;
	final JButton outRouteMapManage;

	final JComboBox inPrefixList;
	final JButton inPrefixListManage;
	final JComboBox outPrefixList;
	final JButton outPrefixListManage;

	final JComboBox inAsPath;
	final JButton inAsPathManage;
	final JComboBox outAsPath;
	final JButton outAsPathManage;

	final JCheckBox limitPrefixCheck;
	final NumberField maxPrefixField;
	final NumberField thresholdField;

	final JCheckBox controlPrefixCheck;
	final JRadioButton terminateRadio;
	final NumberField restartIntervalField;
	final JRadioButton warningRadio;
	final ButtonGroup radioGroup;
	JPanel radioPanel;
	JPanel limitPanel;
	JPanel restartPanel;
	JPanel controlPanel;

	NeighborFilterPanel() {
		super();
		inAccessList = new JComboBox();
		inAccessListManage = new JButton("Manage...");
		outAccessList = new JComboBox();
		outAccessListManage = new JButton("Manage...");

		inRouteMap = new JComboBox();
		inRouteMapManage = new JButton("Manage...");
		outRouteMap = new JComboBox();
		outRouteMapManage = new JButton("Manage...");

		inPrefixList = new JComboBox();
		inPrefixListManage = new JButton("Manage...");
		outPrefixList = new JComboBox();
		outPrefixListManage = new JButton("Manage...");

		inAsPath = new JComboBox();
		inAsPathManage = new JButton("Manage...");
		outAsPath = new JComboBox();
		outAsPathManage = new JButton("Manage...");

		limitPrefixCheck = new JCheckBox("Limit the number of prefixes allowed from the neighbor");

		// Maximum prefixes and restart interval get five columns; the threshold gets three, since
		// it is shown as a percentage with a % unit label.
		maxPrefixField = new NumberField(5);
		thresholdField = new NumberField(3);
		thresholdField.setHorizontalAlignment(SwingConstants.RIGHT);


		controlPrefixCheck = new JCheckBox("Control prefixes received from the peer:");
		terminateRadio = new JRadioButton("Terminate peering when prefix limit is exceeded");
		restartIntervalField = new NumberField(5);
		warningRadio = new JRadioButton("Give only warning message when prefix limit exceeded");
		// Warning and terminate are mutually exclusive through the group. Warning starts selected,
		// so one mode is set before any data is loaded.
		radioGroup = new ButtonGroup();
		radioGroup.add(warningRadio);
		radioGroup.add(terminateRadio);
        warningRadio.setSelected(true);

		// Columns are label, gap, a combo box at least 50 dlu wide, gap, the Manage button, then a
		// column that takes the spare width.
		ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, max(50dlu;pref), rgap, pref, default:grow");
		// Headings span one column less than the builder reports, so they stretch across the
		// selector columns.
		int lineSpan = fb.getColumnCount() - 1;
		fb.appendLineWithSpan(new MultilineLabel("Filter routes using an access list."), lineSpan);
		// Each pair line places the label, the combo box and its Manage button across the columns
		// set up above.
		fb.appendLabelledLinePair("Incoming:", inAccessList, inAccessListManage);
		fb.appendLabelledLinePair("Outgoing:", outAccessList, outAccessListManage);
		fb.appendParagraphGap();

		fb.appendLineWithSpan(new MultilineLabel("Filter routes using a route map."), lineSpan);
		fb.appendLabelledLinePair("Incoming:", inRouteMap, inRouteMapManage);
		fb.appendLabelledLinePair("Outgoing:", outRouteMap, outRouteMapManage);
		fb.appendParagraphGap();

		fb.appendLineWithSpan(new MultilineLabel("Filter routes using a prefix list."), lineSpan);
		fb.appendLabelledLinePair("Incoming:", inPrefixList, inPrefixListManage);
		fb.appendLabelledLinePair("Outgoing:", outPrefixList, outPrefixListManage);
		fb.appendParagraphGap();

		fb.appendLineWithSpan(new MultilineLabel("Filter routes using an AS path filter."), lineSpan);
		fb.appendLabelledLinePair("Incoming:", inAsPath, inAsPathManage);
		fb.appendLabelledLinePair("Outgoing:", outAsPath, outAsPathManage);
		fb.appendParagraphGap();

        // The outer builder lays out into this panel: the filter grid first, then the limit check
        // box, the limit fields and the control group.
        ExtendedFormBuilder fbOuter = new ExtendedFormBuilder("default:grow, filler", this, true); 
        fbOuter.appendLineGap();
        fbOuter.appendLine(fb.getPanel());
        fbOuter.appendLine(MessageDialogs.wrapComponent(limitPrefixCheck));
        
        // The restart interval row gets its own panel so it can be appended between the terminate
        // and warning radios, directly under terminate.
        ExtendedFormBuilder restartPanel1 = new ExtendedFormBuilder("pref,rgap,default:grow",true);
        restartPanel1.appendLabelledLine("Restart interval:", MessageDialogs.wrapComponent(restartIntervalField));
        restartPanel = restartPanel1.getPanel();
        
        ExtendedFormBuilder radioPanel1 = new ExtendedFormBuilder("default:grow",true);
        radioPanel1.appendLine(MessageDialogs.wrapComponent(terminateRadio));
        radioPanel1.appendLine(restartPanel);
        radioPanel1.appendLine(MessageDialogs.wrapComponent(warningRadio));
        radioPanel = radioPanel1.getPanel();
        
        ExtendedFormBuilder controlPanel1 = new ExtendedFormBuilder("pref,rgap,default:grow",true);
        controlPanel1.appendLine(controlPrefixCheck);
        controlPanel1.appendLine(radioPanel);
        controlPanel = controlPanel1.getPanel();
    	
    	// The maximum prefix and threshold fields form limitPanel, which is appended right below
    	// the limit check box.
    	ExtendedFormBuilder limitPanel1 = new ExtendedFormBuilder("pref, lgap, default, filler", true); 
    	limitPanel1.appendLabelledLine("Maximum prefixes:", MessageDialogs.wrapComponent(maxPrefixField));
    	limitPanel1.appendLabelledLine("Threshold level:", MessageDialogs.withUnitLabel(thresholdField,"%"));
    	limitPanel = limitPanel1.getPanel();
        
        fbOuter.appendLine(limitPanel);
        
        // The control-prefix group is wrapped in one more single-column panel before it joins the
        // outer form, after the limit fields.
        ExtendedFormBuilder carpPanel = new ExtendedFormBuilder("default:grow", true);
        carpPanel.appendLine(controlPanel1.getPanel());
        fbOuter.appendLine(carpPanel.getPanel());
        
        fbOuter.appendLineGap();
	}

}
