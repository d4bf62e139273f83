/*
 * Binds a SecurityLevelPanel to an InspectPolicyMap's default action. Slider positions map through
 * levels to action values, which are written to the setting at once. Action -1 shows "Custom" and
 * hides the slider; -2 shows "Default". The Default Level button is enabled only while the current
 * action differs from defaultIndex. Any user change also enables the optional actionButton.
 * Subclasses supply the option texts and whether customizing is allowed.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class SecurityLevelEditor implements ActionListener, ChangeListener
{

	final public static String ENABLED = "Enabled";

	final public static String DISABLED = "Disabled";

	final public static String PERMITTED = "Permitted";

	final public static String DENIED = "Denied";

	final public static String ENFORCED = "Enforced";

	final public static String NOT_ENFORCED = "Not enforced";

	final public static String YES = "Yes";

	final public static String NO = "No";

	final public static String CUSTOM = "Custom";

	/**
	 * Slider position i applies levels[i]; this identity table fits the slider's initial range of
	 * 0 to 2.
	 */
	private int[] levels = { 0, 1, 2 };

	protected InspectPolicyMap setting;

	protected SecurityLevelPanel panel;

	protected boolean active = true;

	protected JButton actionButton = null;
	
	protected ManagerApplet context;

	private int defaultIndex;

	public SecurityLevelEditor( String inspectionType, boolean showCustomizable,
			boolean showEllipsis, ManagerApplet context )
	{
		panel = new SecurityLevelPanel( showCustomizable, showEllipsis );
		this.context = context;
		panel.slider.addChangeListener( this );
		panel.defaultButton.addActionListener( this );
		if ( showEllipsis )
			panel.ellipsisButton.addActionListener( this );
		// The device's default action for this inspection type, read through policy index -2.
		// Compared against to enable the Default Level button.
		defaultIndex = MainFrameController.currentDevice().getPolicyByIndex( inspectionType, -2 )
				.getDefaultAction();
		// No setting is attached yet, so any change event this fires returns early in
		// stateChanged.
		panel.slider.setValue( defaultIndex );
	}

	public void setCustomizeLabel( String label )
	{
		panel.ellipsisButton.setText( label + "..." );
	}

	public void setSetting( InspectPolicyMap inspection )
	{
		// The setting is attached before the slider moves, so a change event here writes
		// levels[action] back to it.
		this.setting = inspection;
		int action = inspection.getDefaultAction();
		// For -1 the slider keeps its old position; updateState then hides it.
		if ( action != -1 )
			panel.slider.setValue( action );
		if ( action == defaultIndex )
		{
			panel.defaultButton.setEnabled( false );
		}
		else
			panel.defaultButton.setEnabled( true );
		updateState( getOptions(), action );
	}

	public InspectPolicyMap getSetting()
	{
		return setting;
	}

	public boolean isSupported()
	{
		return true;
	}

	public void reset()
	{
		// Applies -2, then reads back the action the setting reports; that value drives the slider
		// and the labels.
		setting.applyAction( -2 );
		panel.slider.setValue( setting.getDefaultAction() );
		updateState( getOptions(), setting.getDefaultAction() );
		panel.defaultButton.setEnabled( false );
	}

	public void updateState( String[] options, int inspectionMode )
	{
		// Visibility flips only on a transition: the slider hides when the action becomes -1 and
		// comes back for any other action.
		if ( ( ( panel.slider.isVisible() ) && ( inspectionMode == -1 ) ) )
		{
			panel.hintLabel.setText( "To change settings, click Customize." );
			panel.slider.setVisible( false );
		}

		else if ( ( ( !panel.slider.isVisible() ) && ( inspectionMode != -1 ) ) )
		{
			panel.hintLabel.setText( "Move the slider to change the security level." );
			panel.slider.setVisible( true );
		}
		updateLabels( options, inspectionMode );
	}

	public void updateLabels( String[] options, int inspectionMode )
	{
		// Values outside -2 to 2 leave the level label as it was; the description is rebuilt in
		// every case.
		if ( inspectionMode == 0 )
			panel.levelLabel.setText( "Low" );
		else if ( inspectionMode == 1 )
			panel.levelLabel.setText( "Medium" );
		else if ( inspectionMode == 2 )
			panel.levelLabel.setText( "High" );
		else if ( inspectionMode == -1 )
			panel.levelLabel.setText( CUSTOM );
		else if ( inspectionMode == -2 )
			panel.levelLabel.setText( "Default" );
		panel.descriptionPane.setText( buildDescriptionHtml( options ) );
		panel.descriptionPane.setCaretPosition( 0 );
	}

	public String buildDescriptionHtml( String[] optionList )
	{
		if ( optionList == null )
			return "";
		StringBuffer text = new StringBuffer();
		Font font = panel.getFont();
		text
				.append( "<html><body>"
						+ "<table width=\"100%\" border=\"0\" style=\"border-collapse: collapse; font-family: "
						+ font.getFontName() + "; font-size: " + font.getSize() + "pt\""
						+ " bordercolor=\"#111111\" cellspacing=\"0\" cellpadding=\"0\">" );
		for ( int i = 0; i < optionList.length; i++ )
		{
			if ( optionList[ i ] == null || optionList[ i ].trim().equals( "" ) )
				continue;
			// The ampersand is escaped first so the ones added for < and > are not escaped again.
			// The caller's array is rewritten in place.
			optionList[ i ] = optionList[ i ].replaceAll( "&", "&amp;" );
			optionList[ i ] = optionList[ i ].replaceAll( "<", "&lt;" );
			optionList[ i ] = optionList[ i ].replaceAll( ">", "&gt;" );
			optionList[ i ] = optionList[ i ].replaceAll( "\n", "<br>" );
			// Each option becomes a dash-bulleted row ending in a period.
			text
					.append( "<tr>"
							+ "<td width=\"15\" valign=\"top\" halign=\"left\"> - </td>"
							+ "<td valign=\"top\" halign=\"left\">" + optionList[ i ] + "."
							+ "</td>" + "</tr>" );
		}
		text.append( "</table></body></html>" );
		return text.toString();
	}

	public void setLevels( int[] levels )
	{
		this.levels = levels;
		panel.slider.setMinimum( 0 );
		// For example, levels {0, 2} gives a slider range of 0 to 1, and position 1 applies action
		// 2.
		panel.slider.setMaximum( levels.length - 1 );
	}

	public void setButton( JButton button )
	{
		actionButton = button;
	}

	public JButton getButton()
	{
		return actionButton;
	}

	public void applySetting( InspectPolicyMap inspection )
	{
		setting = inspection;
		// In the custom case the slider is not moved, and the Default Level button is enabled.
		if ( setting.getDefaultAction() == -1 )
		{
			updateState( getOptions(), -1 );
			if ( !panel.defaultButton.isEnabled() )
			{
				panel.defaultButton.setEnabled( true );
			}
		}

		else
		{

			panel.slider.setValue( setting.getDefaultAction() );
			updateState( getOptions(), setting.getDefaultAction() );
			if ( setting.getDefaultAction() == defaultIndex )
			{
				panel.defaultButton.setEnabled( false );
			}
		}
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		Object source = event.getSource();
		// Default Level restores the default and enables actionButton; the ellipsis button enables
		// it only when isCustomizable allows.
		if ( source == panel.defaultButton )
		{
			reset();
			updateState( getOptions(), setting.getDefaultAction() );
			if ( actionButton != null && !actionButton.isEnabled() )
				actionButton.setEnabled( true );
		}
		else if ( source == panel.ellipsisButton )
		{
			if ( isCustomizable() && actionButton != null )
			{
				actionButton.setEnabled( true );
			}
		}
	}

	@Override
	public void stateChanged( ChangeEvent event )
	{
		JSlider slider = (JSlider)event.getSource();
		// Ignores drags still in progress and events that arrive before a setting is attached.
		if ( slider.getValueIsAdjusting() || setting == null )
			return;

		int val = levels[ slider.getValue() ]; // maps the slider position to a security level
		setting.applyAction( val );
		updateLabels( getOptions(), val );
		if ( val == defaultIndex )
		{
			panel.defaultButton.setEnabled( false );
		}
		else if ( !panel.defaultButton.isEnabled() )
		{
			panel.defaultButton.setEnabled( true );
		}

		if ( actionButton != null )
		{
			if ( !actionButton.isEnabled() )
			{
				actionButton.setEnabled( true );
			}
		}
	}

	public ManagerApplet getContext()
	{
		return context;
	}

	public SecurityLevelPanel getPanel()
	{
		return panel;
	}

	public abstract String[] getOptions();
	
	public abstract boolean isCustomizable();
}
