/*
 * Lays out a fixed 634 by 180 form for one certificate match criterion. Read-only lines for the
 * rule priority and the mapped group sit at the top. Below them is one row of Field, Component and
 * Operator choices and a Value text field, each under its own header label. The priority and group
 * lines start empty and are filled only through setPriorityAndGroup, and the choices get no items
 * here.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * Panel for configuring one certificate matching rule criterion.
 */
public class CertificateMatchRulePanel extends Panel
{ 	
	Label componentLabel = new Label();
	Label operatorLabel = new Label();
	Label valueLabel = new Label();
	Choice component = new Choice();
	Choice operatorChoice = new Choice();
	Choice fieldChoice = new Choice();
	Label fieldLabel = new Label();
	TextField valueField = new TextField();
	Label descriptionLabel = new Label();
	Label groupLabel = new Label();
	Label priorityLabel = new Label();
	Label priorityValueLabel = new Label();
	Label groupValueLabel = new Label();

	public CertificateMatchRulePanel() {
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		// Null layout means each widget's rectangle sets its place; the header labels at y 106
		// line up over the inputs at y 136, left to right as Field, Component, Operator and Value.
		this.setLayout( null );
		this.setSize( new Dimension( 634, 180 ) );
		componentLabel.setText( "Component" );
		componentLabel.setBounds( new Rectangle( 153, 106, 88, 28 ) );
		operatorLabel.setBounds( new Rectangle( 335, 106, 65, 28 ) );
		operatorLabel.setText( "Operator" );
		operatorLabel.setVisible(true);
		operatorChoice.setBounds( new Rectangle( 302, 136, 130, 25 ) );
		valueLabel.setText( "Value" );
		valueLabel.setBounds( new Rectangle( 505, 106, 55, 28 ) );
		component.setBounds( new Rectangle( 102, 136, 190, 25 ) );
		fieldChoice.setBounds( new Rectangle( 12, 136, 80, 25 ) );
		fieldLabel.setBounds( new Rectangle( 35, 106, 35, 28 ) );
		fieldLabel.setText( "Field" );
		valueField.setText( "" );
		valueField.setBounds( new Rectangle( 442, 134, 180, 28 ) );
		descriptionLabel.setText( "Configure a certificate matching rule criterion." );
		descriptionLabel.setBounds( new Rectangle( 15, 5, 604, 28 ) );
		groupLabel.setBounds( new Rectangle( 15, 61, 115, 28 ) );
		groupLabel.setText( "Mapped to Group:" );
		priorityLabel.setText( "Rule Priority:" );
		priorityLabel.setBounds( new Rectangle( 15, 33, 80, 28 ) );
		priorityValueLabel.setText( "" );
		priorityValueLabel.setBounds( new Rectangle( 145, 33, 459, 28 ) );
		groupValueLabel.setText( "" );
		groupValueLabel.setBounds( new Rectangle( 145, 61, 459, 28 ) );
		this.add( descriptionLabel, null );
		this.add( groupLabel, null );
		this.add( priorityLabel, null );
		this.add( priorityValueLabel, null );
		this.add( groupValueLabel, null );
		

	
		this.add( operatorLabel );
		this.add( valueLabel );
		this.add( fieldLabel );
		this.add( fieldChoice );
		this.add( component );
		this.add( componentLabel );
		this.add( operatorChoice );
		this.add(valueField);
	}
	
	/**
	 * Writes both read-only lines: the int becomes text through string concatenation, so priority
	 * 5 shows as "5", and the group string is shown as given.
	 */
	public void setPriorityAndGroup(int priority, String group)
	{
		priorityValueLabel.setText(priority+ "");
		groupValueLabel.setText(group);
	}
}
