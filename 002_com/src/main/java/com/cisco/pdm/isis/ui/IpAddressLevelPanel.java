/*
 * Builds the entry form for one summary address: IP address and netmask fields, three radio
 * buttons for choosing level 1, level 2 or both, and optional tag and metric values, each with a
 * check box and its allowed range. The controls are package-visible fields that code in this
 * package reads and fills; the panel itself holds no logic.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisLevel;
import com.cisco.pdm.pdmdata.isis.SummaryAddress;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IpAddressLevelPanel extends JPanel {
	
	final JTextField ipAddressField = new JTextField();
	final NetmaskField netmaskField = new NetmaskField();
	
	final JRadioButton level1Button = new JRadioButton(IsisLevel.LEVEL_1.getDisplayName());
	final JRadioButton level2Button = new JRadioButton(IsisLevel.LEVEL_2.getDisplayName());
	final JRadioButton level12Button = new JRadioButton(IsisLevel.LEVEL_1_2.getDisplayName());


	/**
	 * Shown beside the tag field as "(MIN-MAX)", using the bounds of SummaryAddress.TagRange;
	 * metricRangeText does the same for MetricRange.
	 */
	private static final String tagRangeText = "("+ SummaryAddress.TagRange.MIN
												+ "-"+ SummaryAddress.TagRange.MAX + ")";
	private static final String metricRangeText = "("+ SummaryAddress.MetricRange.MIN
												+ "-"+ SummaryAddress.MetricRange.MAX + ")";
	final JCheckBox tagCheckBox = new JCheckBox("Tag:");
	final NumberField tagField = new NumberField(10);
	final JLabel tagRangeLabel = new JLabel(tagRangeText);
	
	final JCheckBox metricCheckBox = new JCheckBox("Metric:");
	final NumberField metricField = new NumberField(10);
	final JLabel metricRangeLabel = new JLabel(metricRangeText);
	
	public IpAddressLevelPanel()
	{
		FormBuilder formBuilder = new FormBuilder("default:grow", this, true);
		{
			// There are seven laid-out columns before the filler: the label takes the first, and
			// each field spans the remaining six.
			FormBuilder ipNetmaskBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, filler");
			ipNetmaskBuilder.append("IP Address:");
			ipNetmaskBuilder.appendSpanned(ipAddressField, 6);
			ipNetmaskBuilder.append("Netmask:");
			ipNetmaskBuilder.appendSpanned(netmaskField, 6);
			
			ipNetmaskBuilder.appendButtonRow("Select level: ", level1Button, level2Button, level12Button);
			formBuilder.appendFull(ipNetmaskBuilder.getPanel());
		}
		
		{
			FormBuilder tagMetricBuilder = new FormBuilder("pref, lgap, pref:grow, lgap, pref");
			// Each row holds a check box, a field and a range label, and the field column grows.
			tagMetricBuilder.appendRow(tagCheckBox, tagField, tagRangeLabel);
			tagMetricBuilder.appendRow(metricCheckBox, metricField, metricRangeLabel);
			formBuilder.appendFull(tagMetricBuilder.getPanel());
		}
	}
}
