/*
 * Keeps three optional authentication prompt texts (accepted, rejected and prompt) in step with an
 * AaaPromptPanel, where each text has a checkbox that switches its own text field. prepare copies
 * the texts from the device's AuthPromptConfig into the fields, ticks a box only when its text is
 * non-empty, and disables the primary button. Later checkbox toggles and keystrokes enable that
 * button again. validateFields checks only the ticked fields, and reset writes all three field
 * texts back into the same config, so an unticked field, emptied by prepare or by its toggle,
 * stores an empty string.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.config.AuthPromptConfig;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
Implements code to support user-prompt properties dialog.
*/
public class DeviceNamePanel extends ChangeApplier implements ItemListener, KeyListener
{
    public DeviceNamePanel( BasePanel2 parentPanel )
    {
        super( parentPanel );
        // Runs after super returns, by which point the m_panel field initializer has already run,
        // so the widgets it registers on exist.
        addListeners();
    }

    protected void addListeners( )
    {
        // Each checkbox and each field reports to this object; itemStateChanged tells the
        // checkboxes apart by event source, while all three fields share one key handler.
        m_panel.acceptedCheckbox.addItemListener( this );
        m_panel.rejectedCheckbox.addItemListener( this );
        m_panel.promptCheckbox.addItemListener( this );

        m_panel.acceptedField.addKeyListener( this );
        m_panel.rejectedField.addKeyListener( this );
        m_panel.promptField.addKeyListener( this );
    }
    
    public Panel getView( ) 
    { 
        return m_panel; 
    }

    public void prepare( ) 
    {
        // loading
        AuthPromptConfig config = AppContext.getDevice().getReferences().getAuthPromptConfig();

        String accepted = config.getAcceptText();
        String rejected = config.getRejectText();
        String host     = config.getPromptText();

        // An empty text means the option is off, so the box is cleared and the field disabled; the
        // user must tick the box before typing. The fields below are then given the texts even
        // when empty, which replaces anything typed into an earlier showing.
        if ( accepted.length() == 0 )
        {
            m_panel.acceptedCheckbox.setState( false );
            m_panel.acceptedField.setEnabled( false );
        }
        else
        {
            m_panel.acceptedCheckbox.setState( true );
            m_panel.acceptedField.setEnabled( true );
        }

        if ( rejected.length() == 0 )
        {
            m_panel.rejectedCheckbox.setState( false );
            m_panel.rejectedField.setEnabled( false );
        }
        else
        {
            m_panel.rejectedCheckbox.setState( true );
            m_panel.rejectedField.setEnabled( true );
        }

        if ( host.length() == 0 )
        {
            m_panel.promptCheckbox.setState( false );
            m_panel.promptField.setEnabled( false );
        }
        else
        {
            m_panel.promptCheckbox.setState( true );
            m_panel.promptField.setEnabled( true );
        }

        // set text in text fields
        m_panel.acceptedField.setText( config.getAcceptText() );
        m_panel.rejectedField.setText( config.getRejectText() );
        m_panel.promptField.setText( config.getPromptText() );

        // Loading alone counts as no change, so the primary button stays off until a toggle or
        // keystroke.
        getPrimaryButton().setEnabled( false );
    
        m_panel.promptCheckbox.requestFocus();
    
 
    }

    /**
     * The accepted checkbox goes to onNameToggled, the rejected one to onActiveToggled and the
     * prompt one to onStandbyToggled; any other source is ignored.
     */
    public void itemStateChanged( ItemEvent evt )
    {
        Object src = evt.getSource();

        if ( src == m_panel.acceptedCheckbox )
            onNameToggled( evt );
        else
        if ( src == m_panel.rejectedCheckbox )
            onActiveToggled( evt );
        else
        if ( src == m_panel.promptCheckbox )
            onStandbyToggled( evt );
    }

    void onNameToggled( ItemEvent evt )
    {
        // Any toggle, on or off, counts as a change to apply.
        getPrimaryButton().setEnabled( true );
        
        if ( m_panel.acceptedCheckbox.getState() )
        {
            m_panel.acceptedField.setEnabled( true );
        }
        else
        {
            // Unticking discards the text, so reset later stores an empty accept text for this
            // option.
            m_panel.acceptedField.setText( "" );
            m_panel.acceptedField.setEnabled( false );
        }
 
        m_panel.acceptedField.setCaretPosition(0);
    }

    void onActiveToggled( ItemEvent evt )
    {
        getPrimaryButton( ).setEnabled( true );

        if ( m_panel.rejectedCheckbox.getState( ) )
        {
            m_panel.rejectedField.setEnabled( true );
        }
        else
        {
            // Same rule as the accepted option: unticking empties the rejected text before the
            // field is disabled.
            m_panel.rejectedField.setText( "" );
            m_panel.rejectedField.setEnabled( false );
        }
  
        m_panel.rejectedField.setCaretPosition(0);
    }

    void onStandbyToggled( ItemEvent evt )
    {
        getPrimaryButton( ).setEnabled( true );

        if ( m_panel.promptCheckbox.getState( ) )
        {
            m_panel.promptField.setEnabled( true );
        }
        else
        {
            // Same rule again: unticking empties the prompt text before the field is disabled.
            m_panel.promptField.setText( "" );
            m_panel.promptField.setEnabled( false );
        }

        m_panel.promptField.setCaretPosition(0);
    }

    public void keyPressed( KeyEvent evt ) 
    {
    }

    /**
     * Tab is excluded so that moving focus through the fields does not by itself count as an edit;
     * any other released key enables the primary button, even one that leaves the text unchanged.
     */
    public void keyReleased( KeyEvent evt ) 
    {
        // require ApplyButton in case user keys in value w/o TAB out
        
        if ( evt.getKeyChar( ) != '\t' )
            getPrimaryButton( ).setEnabled( true );
    }

    public void keyTyped( KeyEvent evt ) 
    {
    }

    public boolean validateFields( ) 
    {

        // Checks run in the order prompt, accepted, rejected and stop at the first failure. An
        // unticked option is not checked at all. Each call passes the panel, the field, 255 and 3
        // to FeatureFlags.validateTextInput.
        if ( m_panel.promptCheckbox.getState() && !FeatureFlags.validateTextInput(
            (Object)      m_panel,
            (java.awt.Component)   m_panel.promptField,
            255,
            3))
            return false;
        
        if ( m_panel.acceptedCheckbox.getState() && !FeatureFlags.validateTextInput(
            (Object)     m_panel,
            (java.awt.Component) m_panel.acceptedField,
            255,
            3))
            return false;

        if ( m_panel.rejectedCheckbox.getState() && !FeatureFlags.validateTextInput(
            (Object)      m_panel,
            (java.awt.Component)   m_panel.rejectedField,
            255,
            3))
            return false;

        return true;
    }

    public boolean isBusy( ) 
    {
        // Returns whatever validateFields reports, so it is true only when every ticked field
        // passes.
        return validateFields( ); 
    }

    public void reset( )
    {
        AuthPromptConfig config = AppContext.getDevice().getReferences().getAuthPromptConfig();

        // Copies the field texts without looking at the checkboxes; an unticked option contributes
        // the empty text its field holds.
        config.setAcceptText( m_panel.acceptedField.getText( ) );
        config.setRejectText( m_panel.rejectedField.getText( ) );
        config.setPromptText( m_panel.promptField.getText( ) );
    }
    
    private AaaPromptPanel m_panel = new AaaPromptPanel();
}
