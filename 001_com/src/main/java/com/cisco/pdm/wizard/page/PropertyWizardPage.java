/*
 * Wizard page that lists the subclass's properties in a striped table and commits the current
 * device's pending changes when the user moves on. Each entry rebuilds the table; validation
 * notifies the callback, then collects delta commands and applies them, and a rejected apply quits
 * the wizard and tells the callback. Leaving records the help key in the browse history.
 */
package com.cisco.pdm.wizard.page;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.timezone.BrowseHistory;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.wizard.CompletionWizardPage;

import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;

public abstract class PropertyWizardPage extends CompletionWizardPage implements WizardPageActions
{
    /**
     * Must be non-null, since validatePage calls it unconditionally.
     */
    protected WizardStepCallback callback;
    protected PropertyTable table = new StripedPropertyTable();

    // must implement
    abstract protected List<Property> getProperties();
    abstract protected String getHelpKey();
    
    /**
     * Constructs a summary page with the specified title and subtitle.
     * 
     * @param title the title for this page
     * @param subtitle the subtitle for this page
     * @param _callback notified when the page validates or its changes are rejected
     */
    public PropertyWizardPage( String title, String subtitle, WizardStepCallback _callback )
    {
        super( title, subtitle );
        callback = _callback;
        addPageListener( new PageEventListener( this ) );
    }

    public String getHelpText()
    {
        return helpContent();
    }

    public void onEnter()
    {
        // A new model is built on every entry, so getProperties is asked again each time the page
        // shows.
        PropertyTableModel model = new PropertyTableModel( getProperties() );
        model.expandAll();
        table.setModel( model );
        // Shrinks the first column to its narrowest width.
        table.getColumnModel().getColumn( 0 ).setPreferredWidth( 0 );
    }

    public boolean validatePage()
    {
        // Runs before the delta commands are collected, so device changes it makes join this
        // commit.
        callback.onValidating();
        return commitChanges();
    }

    public void onLeave()
    {
        // visit help
        if ( getHelpKey() != null )
        {
            BrowseHistory.visit( getHelpKey() );
        }
    }

    public void abort()
    {
        AbstractConfirmQuitPage.quitWizard();
    }

    public boolean confirmClose()
    {
        return AbstractConfirmQuitPage.confirmQuit( getWizardContent() );
    }

    @Override
    protected void initContentPane()
    {
        super.initContentPane();
        addComponent( new JScrollPane( table ), true );

    }

    protected boolean commitChanges()
    {
        boolean rv = false;
        Vector changes = new Vector();
        MainFrameController.currentDevice().collectDeltaCommands( changes );
        if ( MainFrameController.getInstance2().applyAndRefresh( changes, false ) )
        {
            rv = true;
        }
        else
        {
            // changes were not accepted
            abort();
            callback.onRejected();
        }
        return rv;
    }
}
