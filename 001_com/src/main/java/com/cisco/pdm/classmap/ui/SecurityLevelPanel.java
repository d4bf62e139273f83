/*
 * Widgets and layout for the security level editor: a hint line and a level label. Below them a
 * vertical three-step slider sits beside an HTML description, followed by a row of ellipsis,
 * Customize... and Default Level buttons. SecurityLevelEditor drives these through the fields.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.ui.UiConstants;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;

public class SecurityLevelPanel extends JPanel
{

	public JPanel sliderPanel = new JPanel();

	public JPanel buttonPanel = new JPanel();

	/**
	 * Range 0 to 2 starting at 1, which matches the initial "Medium" label.
	 */
	public JSlider slider = new JSlider( JSlider.VERTICAL, 0, 2, 1 );

	public JLabel hintLabel = new JLabel();

	JLabel levelLabel = new JLabel();

	JEditorPane descriptionPane = new JEditorPane();

	JScrollPane descriptionScroll = new JScrollPane( descriptionPane );
	
	JButton customizeButton = new JButton();

	JButton defaultButton = new JButton();

	JButton ellipsisButton = new JButton();

	JButton extraButton;

	public SecurityLevelPanel()
	{
		try
		{
			// Layout errors are printed, not thrown.
			buildLayout();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public SecurityLevelPanel( boolean showCustomize, boolean showEllipsis )
	{
		this();
		// Runs after the no-argument constructor has built the layout.
		ellipsisButton.setVisible( showEllipsis );
		customizeButton.setVisible( showCustomize );
	}

	private void buildLayout() throws Exception
	{
		descriptionPane.setEditable( false );
		// Disabled and transparent, the pane reads like a label; the disabled text colour keeps
		// its text in the normal control colour.
		descriptionPane.setEnabled( false );
		descriptionPane.setOpaque( false );
		descriptionScroll.getViewport().setOpaque( false );
		descriptionScroll.setBorder( BorderFactory.createEmptyBorder() );
		descriptionPane.setDisabledTextColor( SystemColor.controlText );
		// HTML content type lets the table markup built by SecurityLevelEditor render.
		descriptionPane.setContentType( "text/html" );
		Dimension d = descriptionScroll.getPreferredSize();
		// The description gets the slider's preferred height so the two sit side by side at equal
		// height.
		descriptionScroll.setPreferredSize( new Dimension( d.width, slider.getPreferredSize().height ) );

		hintLabel.setText( "Move the slider to change the security level" );
		levelLabel.setText( "Medium" );
		levelLabel.setFont( UiConstants.DEFAULT_FONT );

		customizeButton.setText( "Customize..." );
		defaultButton.setText( "Default Level" );
		ellipsisButton.setText( "..." );

		ExtendedFormBuilder sliderBuilder = new ExtendedFormBuilder("pref, urgap, 15dlu, 0px, pref:grow", sliderPanel);
		sliderBuilder.appendLineWithSpan(hintLabel, 5);
		sliderBuilder.appendLabelledLineWithSpan("", levelLabel, 3);
		sliderBuilder.append(slider);
		sliderBuilder.append("", descriptionScroll);
		sliderBuilder.setCurrentRowSpec(FormSpecs.defaultRow);
		ExtendedFormBuilder buttonBuilder = new ExtendedFormBuilder("filler, pref, pref, rgap, pref, rgap, pref", buttonPanel);
		buttonBuilder.appendLabelledLineTriple("", ellipsisButton, customizeButton, defaultButton);
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
		builder.append(sliderPanel);
		builder.setCurrentRowSpec(FormSpecs.defaultRow);
		builder.append(buttonPanel);
		builder.setCurrentRowSpec(new RowSpec("bottom:pref:grow"));
		builder.appendLabelLine("");
		// Tick spacing 1 with snapping lets the slider rest only on whole positions.
		slider.setMajorTickSpacing( 1 );
		slider.setSnapToTicks( true );
		slider.setPaintTicks( true );
	}
}
