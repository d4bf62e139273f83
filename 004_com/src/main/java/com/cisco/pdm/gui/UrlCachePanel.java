/*
 * Lays out a fixed-size AWT panel with three bordered groups for URL filtering: cache size, buffer
 * size and long URL support. Each group holds a description, an enable checkbox and size fields,
 * and the destination radio buttons and all four size fields start disabled. After layout, the
 * constructor passes the two descriptions that contain a {0} placeholder through
 * FeatureFlags.formatMessage. No listeners are attached, and no values are read or written here.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;

public class UrlCachePanel extends java.awt.Panel {
	symantec.itools.widgets.BorderedPanel cacheGroup = new symantec.itools.widgets.BorderedPanel();
	symantec.itools.widgets.AlignedLabel cacheDescription = new symantec.itools.widgets.AlignedLabel();
	Checkbox useLongUrl = new Checkbox();
	Checkbox enableCaching = new Checkbox();
	Checkbox enableBuffering = new Checkbox();
	Panel radioPanel = new Panel();
	/**
	 * The destination and source/destination buttons share this group, so AWT lets at most one of
	 * them be selected.
	 */
	CheckboxGroup destinationGroup = new CheckboxGroup();
	Checkbox destinationAddress = new Checkbox();
	Checkbox sourceDestinationAddress = new Checkbox();
	Label cacheSizeLabel = new Label();
	SizedWidget cacheSizeField = new SizedWidget(10, 10);
	Label cacheKbLabel = new Label();
	symantec.itools.widgets.BorderedPanel bufferGroup = new symantec.itools.widgets.BorderedPanel();
	symantec.itools.widgets.AlignedLabel bufferDescription = new symantec.itools.widgets.AlignedLabel();
	Label bufferCountLabel = new Label();
	SizedWidget bufferCountField = new SizedWidget(10, 10);
	symantec.itools.widgets.BorderedPanel longUrlGroup = new symantec.itools.widgets.BorderedPanel();
	symantec.itools.widgets.AlignedLabel longUrlDescription = new symantec.itools.widgets.AlignedLabel();
	Label longUrlMemoryLabel = new Label();
	SizedWidget longUrlMemoryField = new SizedWidget(10, 10);
	Label longUrlMemoryKbLabel = new Label();
	Label maxLongUrlLabel = new Label();
	SizedWidget maxLongUrlField = new SizedWidget(10, 10);
	Label maxLongUrlKbLabel = new Label();
	/**
	 * UrlCachePanel constructor
	 */
	public UrlCachePanel() {
		super();
		try {
			buildLayout();
			// These calls must follow buildLayout, since they rewrite the description texts that
			// buildLayout sets; if buildLayout throws, they are skipped.
			cacheDescription.setText(FeatureFlags.formatMessage(cacheDescription.getText()));
			longUrlDescription.setText(FeatureFlags.formatMessage(longUrlDescription.getText()));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		// Under the null layout the three groups stack at y 40, 200 and 330 with heights 150, 120
		// and 200, so the last one ends at 530 inside the 540-pixel-high panel.
		this.setLayout(null);
		this.setSize(500,540);
		cacheGroup.setTitle("URL Cache Size");
		cacheGroup.setOption(0);
		// Each group also uses a null layout, so the bounds of widgets added to it are measured
		// from the group's corner.
		cacheGroup.setLayout(null);
		this.add(cacheGroup);
		cacheGroup.setBounds(12,40,470,150);
		cacheDescription.setText("Cache the URL access privileges in the memory of the {0}. ");
		cacheGroup.add(cacheDescription);
		cacheDescription.setBounds(10,5,460,24);
		enableCaching.setLabel("Enable caching based on:");
		cacheGroup.add(enableCaching);
		enableCaching.setBounds(14,30,190,24);
		// The radio buttons sit in their own null-layout panel, placed at x 0 and x 225 within it.
		radioPanel.setLayout(null);
		cacheGroup.add(radioPanel);
		radioPanel.setBounds(14,55,420,28);
		destinationAddress.setCheckboxGroup(destinationGroup);
		destinationAddress.setLabel("Destination Address");
		radioPanel.add(destinationAddress);
		destinationAddress.setBounds(0,0,150,24);
		destinationAddress.setEnabled(false);
		sourceDestinationAddress.setCheckboxGroup(destinationGroup);
		sourceDestinationAddress.setLabel("Source/Destination Address");
		radioPanel.add(sourceDestinationAddress);
		sourceDestinationAddress.setBounds(225,0,200,24);
		sourceDestinationAddress.setEnabled(false);
		cacheSizeLabel.setText("Cache size:");
		cacheGroup.add(cacheSizeLabel);
		cacheSizeLabel.setBounds(16,82,80,24);
		cacheGroup.add(cacheSizeField);
		cacheSizeField.setBounds(100,82,60,28);
		cacheSizeField.setEnabled(false);
		cacheKbLabel.setText("KB");
		cacheGroup.add(cacheKbLabel);
		cacheKbLabel.setBounds(165,85,36,28);
		bufferGroup.setTitle("URL Buffer Size");
		bufferGroup.setOption(0);
		bufferGroup.setLayout(null);
		this.add(bufferGroup);
		bufferGroup.setBounds(12,200,470,120);
		bufferDescription.setText("Buffer the response from the web server in cases where the URL filter response from the URL server has not been received.");
		bufferGroup.add(bufferDescription);
		bufferDescription.setBounds(10,5,460,35);
		enableBuffering.setLabel("Enable buffering");
		bufferGroup.add(enableBuffering);
		enableBuffering.setBounds(10,50,135,24);
		bufferCountLabel.setText("Number of 1550-byte buffers:");
		bufferGroup.add(bufferCountLabel);
		bufferCountLabel.setBounds(175,50,200,24);
		bufferGroup.add(bufferCountField);
		bufferCountField.setBounds(375,50,40,28);
		bufferCountField.setEnabled(false);
		longUrlGroup.setTitle("Long URL Support");
		longUrlGroup.setOption(0);
		longUrlGroup.setLayout(null);
		this.add(longUrlGroup);
		longUrlGroup.setBounds(12,330,470,200);
		// The {0} placeholder in this text is filled in by the constructor after layout.
		longUrlDescription.setText("The {0} considers the URL as a long URL if it is equal to or greater than 1159 characters. If it exceeds the Maximum Long URL Size, by default it drops the packet. Configure the filter rule to change this default in the Access Rules tab.");
		longUrlGroup.add(longUrlDescription);
		longUrlDescription.setBounds(10,5,440,70);
		useLongUrl.setLabel("Use Long URL");
		longUrlGroup.add(useLongUrl);
		useLongUrl.setBounds(10,70,135,24);
		maxLongUrlLabel.setText("Maximum Long URL Size:");
		longUrlGroup.add(maxLongUrlLabel);
		// The maximum-size row (y 100) and the memory row (y 130) each pair a field at x 220 with
		// a "KB" label at x 280. The labels are added out of order, but under a null layout only
		// the bounds decide where they appear.
		maxLongUrlLabel.setBounds(10,100,200,24);
		longUrlGroup.add(maxLongUrlField);
		maxLongUrlField.setBounds(220,100,50,28);
		maxLongUrlField.setEnabled(false);
		longUrlMemoryKbLabel.setText("KB");
		longUrlGroup.add(longUrlMemoryKbLabel);
		longUrlMemoryKbLabel.setBounds(280,130,30,28);
		longUrlMemoryLabel.setText("Memory Allocated for Long URL:");
		longUrlGroup.add(longUrlMemoryLabel);
		longUrlMemoryLabel.setBounds(10,130,200,24);
		longUrlGroup.add(longUrlMemoryField);
		longUrlMemoryField.setBounds(220,130,50,28);
		longUrlMemoryField.setEnabled(false);
		maxLongUrlKbLabel.setText("KB");
		longUrlGroup.add(maxLongUrlKbLabel);
		maxLongUrlKbLabel.setBounds(280,100,30,28);
		enableCaching.requestFocus();


	}
}
