package com.cisco.pdm.aaa.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

/**
 * Special edit pane for DAP endpoint attributes.
 * 
 */
class RuleEditor
    extends TableEditPane
{
	/**
	 * The entry in the table.
	 */
    private KeyedCollection entry;
    
    /**
     * The endpoint table of the policy panel.
     */ 
    private EnhancedTable session;
    
    /**
     * Construct the editor.
     * 
     * @param policyPanel dynamic access policy panel
     * @param context context
     */
    RuleEditor( DapPolicyPanel policyPanel, ManagerApplet context )
    {
        // The endpoint table and its add, edit and delete buttons form the action set this pane
        // drives.
        super( new ActionButtonSet(  policyPanel.endpointTable,
                                     policyPanel.endpointAddButton, 
                                     policyPanel.endpointEditButton, 
                                     policyPanel.endpointDeleteButton ), 
               context );
        // The same table is kept as the parent component for the messages and the confirmation
        // shown in executeEntryAction.
        session = policyPanel.endpointTable;
    }

    /**
     * Set entry.
     * 
     * @param entry the entry
     */
    public void setEntry( KeyedCollection entry )
    {
        // Must be set before the table model or the entry controller is created, since both read
        // this field.
        this.entry = entry;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.cisco.pdm.config.widgets.table.TableEditPane#createBoundModel()
     */
    @Override
    protected BoundTableModel createBoundModel()
    {
        return new EndpointTableModel( entry );
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.cisco.pdm.config.widgets.table.TableEditPane#createEntryController()
     */
    @Override
    protected EditableItem createEntryController()
    {
        return new EndpointAttributeEditor( entry, session, getContext() );
    }

    /**
     * Return <code>true</code> if an endpoint type is of a custom type.
     * 
     * @param t the typecode
     * @return <code>true</code> if an endpoint type is of a custom type
     */
    private static boolean isCustomType( String t )
    {
        // Any type code other than these three counts as custom, including null.
        return !"application".equals( t ) && !"nac".equals( t )
               && !"anyconnect".equals( t );
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.cisco.pdm.config.widgets.table.TableEditPane#executeEntryAction(java.lang.Object, int)
     */
    @Override
    public void executeEntryAction(Object item, int action)
    {
        // the endpoint type checks only apply to action code 2
        if (item != null && action == 2)
        {
            // The item must be an EndpointAttribute; any other type throws ClassCastException
            // here.
            EndpointAttribute attribute = (EndpointAttribute) item;
            final boolean isTestMode = DynamicAccessPolicyEditor.testMode;
            
            if (!isTestMode
                // Only check custom endpoint types
                && isCustomType( attribute.getCategory() ) )
            {
                final DapSelectionManager selManager = 
                	DapSelectionManager.getInstance( getContext() );
                // if DAP is not supported but the endpoint has a custom type,
                // show a message about the setting error
                if ( !selManager.isDapSupported() )
                {
                    // device feature 309 decides which message is shown
                    if ( MainFrameController.currentDevice()
                                            .hasFeature( 309 ) )
                    {
                    EndpointAttributeEditor.showHostscanNotEnabledMessage( session, 
                                    EndpointAttributeEditor.typeCodeToLabel( attribute.getCategory() ) );
                    }
                    else
                    {                    
                    EndpointAttributeEditor.showCsdNotEnabledMessage( session, 
                                    EndpointAttributeEditor.typeCodeToLabel( attribute.getCategory() ) );
                    }
                    // Returning here skips super.executeEntryAction, so the action is dropped once
                    // the message is shown.
                    return;
                }
                
                // With DAP supported, the action always goes on to super.executeEntryAction after
                // this call.
                if ( DapSelectionManager.isDapAvailable() )
                {
                    EndpointAttributeEditor.confirmTurnOffEssentials( session );
                }
            }
        }
        
        super.executeEntryAction( item, action );
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.cisco.pdm.config.widgets.table.TableEditPane#deleteEntry()
     */
    @Override
    protected void deleteEntry()
    {
        super.deleteEntry();
    }
}
