/*
 * Turns wizard page events into WizardPageActions calls, taking the kind of event from the event
 * id and the triggering button from the source component's name.
 */
package com.cisco.pdm.wizard.page;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;

import javax.swing.JComponent;

/**
 * Routes page events to the page's WizardPageActions.
 */
public class PageEventListener implements PageListener
{
    protected WizardPageActions page;

    public PageEventListener( WizardPageActions pageActions )
    {
        page = pageActions;
    }

    public void pageEventFired( PageEvent pageevent )
    {
        // The source is cast to JComponent for every event id, the enter event included; a
        // component with no name matches none of the three flags.
        boolean next = "NEXT".equals( ((JComponent)pageevent.getSource()).getName() );
        boolean finish = "FINISH".equals( ((JComponent)pageevent.getSource()).getName() );
        boolean cancel = "CANCEL".equals( ((JComponent)pageevent.getSource()).getName() );
        
        switch( pageevent.getID() )
        {
            case 3199:
                // page is about to show
                page.onEnter();
                break;

            case 3201:
                // current page is left
                if ( next || finish )
                {
                    page.onLeave();
                }
                else if ( cancel )
                {
                    page.abort();
                }
                break;

            case 3200:
                // about to hide
                if ( next || finish )
                {
                    page.setAllowClosing( page.validatePage() );
                }
                else if ( cancel )
                {
                    page.setAllowClosing( page.confirmClose() );
                }
                break;

            default:
                // other events...
                break;
        }
    }
}
