/*
 * Base wizard dialog that takes its pages from the subclass and shows itself at the end of
 * construction. The window close button is handled by hand: the default close action is disabled,
 * and a closing event asks the current page to confirm, then aborts and disposes. A Help button
 * shows the help topic of whichever page is current when it is pressed.
 */
package com.cisco.pdm.wizard.page;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.HelpButton;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Custom base wizard dialog
 */
public abstract class HelpWizardDialog extends WizardDialog
{
    protected ManagerApplet config;

    /**
     * Runs once when the class loads, before any dialog is built.
     */
    static
    {
        // set the wizard style
        WizardStyle.setStyle( 2 );
    }

    protected abstract PageList createPageList();

    public HelpWizardDialog( Frame frame, String title, ManagerApplet cfg )
    {
        this( frame, title, null, cfg );
    }

    public HelpWizardDialog( Frame frame, String title, Image image, ManagerApplet cfg )
    {
        super( frame, title );
        this.config = cfg;
        // createPageList runs inside this constructor, before subclass field initializers, so it
        // must not rely on subclass fields.
        setPageList( createPageList() );
        setDefaultGraphic( image );

        pack();
        setLocationRelativeTo( frame );
        // The dialog is shown from the constructor, so everything it displays must be set up
        // before this point.
        setVisible( true );
    }

    public ManagerApplet getConfig()
    {
        return config;
    }

    @Override
    protected void initWizard()
    {
        setResizable( true );
        // With a default close action the window would hide even when the page declines to close.
        setDefaultCloseOperation( WizardDialog.DO_NOTHING_ON_CLOSE );
    }

    @Override
    protected void processWindowEvent( WindowEvent event )
    {
        super.processWindowEvent( event );

        if ( event.getID() != WindowEvent.WINDOW_CLOSING )
        {
            return;
        }

        AbstractDialogPage currentPage = getCurrentPage();
        // Pages that do not implement WizardPageActions ignore the close button, since nothing
        // else closes the window.
        if ( !( currentPage instanceof WizardPageActions ) )
        {
            return;
        }

        if ( ( (WizardPageActions)currentPage ).confirmClose() )
        {
            ( (WizardPageActions)currentPage ).abort();
            dispose();
        }
    }

    @Override
    public JComponent createContentPanel()
    {
        JComponent panel = super.createContentPanel();
        getLeftPanel().setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 1, Color.GRAY ) );
        return panel;
    }

    @Override
    public ButtonPanel createButtonPanel()
    {
        ButtonPanel buttonPanel = super.createButtonPanel();

        // add help button
        final HelpButton helpButton = new HelpButton( "Help", false );

        helpButton.setAction( new AbstractAction( helpButton.getText() )
        {
            public void actionPerformed( ActionEvent e )
            {
                // The topic is read at click time, so the current page must be an
                // AbstractWizardPage.
                String key = ( (AbstractWizardPage)getCurrentPage() ).getHelpText();
                helpButton.setHelpTopic( key );
                helpButton.showHelp( false );
            }
        } );
        helpButton.setName( "HELP" );
        buttonPanel.addButton( helpButton, "HELP" );

        return buttonPanel;
    }
}
