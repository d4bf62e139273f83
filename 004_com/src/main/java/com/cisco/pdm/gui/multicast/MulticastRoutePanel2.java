/*
 * Lays out a 434 by 272 panel with absolute positions for a multicast route. It holds the source
 * IP address and source mask, the source interface, the destination interface and an optional
 * administrative distance. The widgets are package-visible fields with no listeners, so whatever
 * uses the panel fills the choices and reads the values directly.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.NetmaskChoice;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

public class MulticastRoutePanel2 extends Panel{
	Choice                    sourceInterfaceChoice = new Choice();
	TextField                SourceIpAddressField = new TextField();
	NetmaskChoice             sourceMaskField = new NetmaskChoice();
	Label                     sourceInterfaceLabel = new Label();
	Label                    SourceIpAddressLabel = new Label();
	Label                     sourceMaskLabel = new Label();
	AlignedLabel                        destinationInterfaceLabel = new AlignedLabel();
	Choice                    destinationInterfaceChoice = new Choice();
	AlignedLabel                        administrativeDistanceLabel = new AlignedLabel();
	com.cisco.pdm.gui.m.widget.SizedWidget     administrativeDistanceField = new com.cisco.pdm.gui.m.widget.SizedWidget();
	Label              blankLabel= new Label();
	Label             sourceAddressLabel = new Label();

    public MulticastRoutePanel2() {
        super();
        try {
            // Any failure while building the controls is printed and swallowed, leaving a panel
            // that may be only partly built.
            initComponents();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    void initComponents() throws Exception         {
        // Rows run top to bottom: address at y 19, the "Source Address:" caption at 40, mask at
        // 57, source interface at 99, destination interface near 157 and distance near 212.
        // Captions sit at x 35 and inputs at x 222.
        this.setLayout(null);
        this.setSize(new Dimension(434, 272));
        this.sourceInterfaceChoice.setBounds(new Rectangle(222, 99, 150, 28));
        this.sourceInterfaceLabel.setText("Source Interface:");
        this.sourceInterfaceLabel.setBounds(new Rectangle(35, 99, 100, 28));
        this.SourceIpAddressField.setBounds(new Rectangle(222, 19, 150, 28));
        this.SourceIpAddressLabel.setText("Source IP Address:");
        this.SourceIpAddressLabel.setBounds(new Rectangle(35, 19, 115, 28));
        this.sourceMaskField.setLayout(null);
        this.destinationInterfaceLabel.setText("Destination Interface:");
        this.destinationInterfaceLabel.setBounds(new Rectangle(35, 159, 155, 32));
        this.destinationInterfaceChoice.setBounds(new Rectangle(222, 157, 150, 28));
        this.administrativeDistanceLabel.setText("Administrative Distance " +
        	"(Optional):");
        this.administrativeDistanceLabel.setBounds(new Rectangle(35, 216, 160, 40));
        this.administrativeDistanceField.setBounds(new Rectangle(222, 212, 105,
              34));
		// The distance starts blank, in line with its "(Optional)" caption.
		this.administrativeDistanceField.setText("");
        this.blankLabel.setText("");
        this.blankLabel.setBounds(new Rectangle(222, 38, 151, 27));
        this.sourceAddressLabel.setText("Source Address:");
        this.sourceAddressLabel.setBounds(new Rectangle(35, 40, 143, 28));
        this.add(this.SourceIpAddressLabel);
        // Adding with a null constraint acts as a plain add, because this container has no layout
        // manager to use it.
        this.add(this.administrativeDistanceLabel, null);
        this.add(this.sourceInterfaceLabel);
        this.add(this.sourceMaskLabel);
        this.add(this.destinationInterfaceChoice, null);
        this.add(this.administrativeDistanceField, null);
        this.add(this.SourceIpAddressField);
        this.add(this.sourceMaskField);
        this.add(this.sourceInterfaceChoice);
        this.add(this.destinationInterfaceLabel, null);
        this.add(this.blankLabel, null);
        this.add(this.sourceAddressLabel, null);
        // The mask gets its bounds after being added; with a null layout no manager moves
        // components, so the order of add and setBounds does not matter.
        this.sourceMaskField.setBounds(new Rectangle(222, 57, 150, 24));
        this.sourceMaskLabel.setText("Source Mask:");
        this.sourceMaskLabel.setBounds(new Rectangle(35, 57, 115, 28));
        this.sourceInterfaceChoice.requestFocus();
        this.destinationInterfaceChoice.requestFocus();
    }
}
