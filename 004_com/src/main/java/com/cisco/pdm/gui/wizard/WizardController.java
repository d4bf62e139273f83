/*
 * Drives the wizard's pages on top of StepTracker and owns the two configurations they edit. The
 * constructor creates originalConfig and a clone, currentConfig, and publishes both through
 * ConfigPage's static fields, which every page reads. Moving forward validates and saves the
 * current page, then selects the next available one; arriving on a page activates it once. Finish
 * turns the differences between the two configs into commands and applies them, Cancel asks before
 * ending, and resetToFactoryDefaults replaces both configs and deactivates every page.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.dmcommon.gui.refresh.StepTracker;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.OutputFilter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

import symantec.itools.widgets.ComponentList;

public final class WizardController extends StepTracker implements Toggleable
{

    private FirewallConfig originalConfig = null;
    private FirewallConfig currentConfig  = null;

    private boolean finished = false;

    private int totalSteps=0;    

    public WizardController(ComponentList pages, boolean saveToMemory)
    {
        super(pages);

        originalConfig = new FirewallConfig();
        originalConfig.setSaveToMemory(saveToMemory);
        // currentConfig starts as a clone so that moveUp (Finish) can build commands from its differences
        // against originalConfig.
        currentConfig = (FirewallConfig)originalConfig.clone();

        // ConfigPage holds these in static fields, so building another controller replaces the
        // configs every page sees.
        ConfigPage.setConfigs(originalConfig, currentConfig);
        ConfigPage.setWizard(this);
    }

    public FirewallConfig getOriginalConfig()
    {
        return originalConfig;
    }

    public void insert(Component page, int direction)
    {
        super.insert(page, direction);

        // The page's enabled flag is copied into the inherited enabledForOverride as 1 or 0.
        enabledForOverride =  ((ConfigPage)page).isPageEnabled() 
                      ? 1 
                      : 0;

        // Only direction 1 triggers this: a first visit runs activate, which loads the page's
        // settings, and later visits run onRevisit, so fields are not reloaded over the user's
        // edits.
        if(direction == 1)
        {
            if(!((ConfigPage)page).isActivated())
            {
                ((ConfigPage)page).activate();
            }
            else
            {
                ((ConfigPage)page).onRevisit();
            }
        }

    }

    public int getTotalSteps(Component page, int pageNo)
    {
    
        // The starting pages derive the total from their own position
        // and the configuration mode.
        if( ((page instanceof StartingConfigPage) 
            || (page instanceof WelcomePanel)) ) 
        {
            // On the starting pages the count is estimated from position: for pageNo 2 it is 8 in
            // transparent mode and 9 otherwise. Every other page uses the number of pages in the
            // list.
            if ( (getOriginalConfig().isTransparentMode()))
                totalSteps = pageNo + 6;
            else 
               totalSteps = pageNo + 7;
            
            return totalSteps;
        }
        
        totalSteps = list.getItemCount(); 
            
        return totalSteps;
    }

    public void setTitle(Component page, String title)
    {
        // This assumes the page's first component is its title Label; any other first component
        // throws ClassCastException.
        Label temp = (Label)((Panel)page).getComponent(0);
        temp.setText(title);
    }

    public String getTitle(Component page)
    {
        Label temp = (Label)((Panel)page).getComponent(0);
        return temp.getText();    
    }

    public boolean canMove(Component current,
                           Component c,
                           int direction)
    {
        // Directions 1 and 2 take the forward path below. Any other direction goes to StepTracker,
        // and for direction 0 commitChanges is first run on c, the second argument, while the
        // enabled flag is recorded on current.
        if(direction != 1 && direction != 2)
        {
            if(direction == 0)
            {
                /*
                 * We call commitChanges on the page we are going back from. 
                 */
                ((ConfigPage)c).commitChanges();
                
                ((ConfigPage)current).setPageEnabled(isActive());
            }    
            // Only this backward path consults StepTracker.canMove; the forward path returns true
            // without it.
            return super.canMove(current,c,direction);
        }

        /*
         * We call validateInput and saveSettings 
         */
        if(!((ConfigPage)current).validateInput())
            return false;

        ((ConfigPage)current).saveSettings();
             
        ((ConfigPage)current).setPageEnabled(isActive());
        
        // Show the next page that is available
        Component next;
        // The scan selects the first later page whose isAvailable is true, skipping the rest. If
        // none is available the selection is left unchanged, yet the move is still allowed.
        int pageIndex = list.getSelectedIndex()+1;
        int pageCount = list.getItemCount();
        while(pageIndex < pageCount)
        {
            next = list.getComponent(pageIndex);
            
            if(((ConfigPage)next).isAvailable())
            {
                 list.setSelectedIndex(pageIndex);
                 break;
            }
            pageIndex++;   
        }
        return true;
    }

    /** Cancel: the wizard panel calls the controller's moveDown. */
    public void moveDown()
    {
        // Only RESULT_OK ends the wizard; any other answer leaves it open.
        int rc =  FrameDialog.showLevelMessageWithButtons((Container)list, "Exit Startup Wizard?", 
                                    "Do you want to exit the Startup Wizard?", 
                                    1, 
                                    "Exit", "Cancel", null, null, null);
                                       
        if(rc == FrameDialog.RESULT_OK) 
            finished=true;
    }

    /**
     * Returns false only when the config is not reachable, or in transparent mode when the server
     * address is configured and the SSH settings are non-empty with some member not valid. In
     * routed mode it also returns false for an active, up, not-deleted interface whose address is
     * not allowed, when the SSH settings are non-empty and its name is in use. Every other case
     * returns true.
     */
    private boolean checkReachableAddress(FirewallConfig config) 
    {
        if (!config.isReachable())
        {
            return false;
        }
        else if (config.isTransparentMode()) 
        {
            if (!config.isAddressConfigured(config.getServerAddress())) 
            {
                return true;
            }	 
            else if (config.getSshSettings().isEmpty()) 
            {
                return true;
            }
            else
            {
                return config.getSshSettings().areAllMembersValid();
            }
        }
        else 
        {
            Interface outside;
            if ((outside = config.findActiveInterface()) != null &&
                outside.isAdminUp() &&
                !outside.isDeleted() &&
                !config.isAddressAllowed(outside.getEffectiveAddress().toString()))
            {
                if (config.getSshSettings().isEmpty()) 
                {
                    return true;
                }
                else 
                {
                    return config.getSshSettings().isMemberNameUnused(outside.getNameIf());
                }
            }
        }
        return true;
    }

    /** Finish: the wizard panel calls the controller's moveUp. */
    public void moveUp()
    {
        boolean reload = false;
        boolean fail = false;
        Vector vSaveCmds = new Vector();
        
        //
        // Build the command list from the changes made in the wizard.
        //
        currentConfig.generateConfigCommands(vSaveCmds, originalConfig);
        // With no commands nothing is applied, the "No changes" message is shown, and fail stays
        // false, so the wizard still finishes.
        if ( vSaveCmds.size() > 0 )
        {
            // A reload is requested only when not saving to memory and the address check fails.
            // For example, with save-to-memory off and an unreachable config, reload is true.
            reload = !currentConfig.getSaveToMemory() && 
                     !checkReachableAddress(currentConfig);

            CliContext.logDebugMessage("Finishing Startup Wizard",
                                        "will "
                                        +(reload ? "" : "not ")
                                        +"reload device "
                                        +"config "
                                        +(reload ? "and " : "or ")
                                        +"refresh screens");
            // reload is passed in the second and fourth positions. On failure the current page's
            // commitChanges runs and fail keeps the wizard open.
            if (!AppContext.getMainInstance().applyConfigCommandsDefault
                                                                (
                                                                vSaveCmds,
                                                                reload,
                                                                false,
                                                                reload
                                                                ))
            {
                ((ConfigPage)getCurrentPage()).commitChanges();
                fail = true;
            }
            else if(currentConfig.getSawBuildHeader())
            {
                // The success dialog is chosen when the config saw a build header; otherwise,
                // without a reload, the user is told the application can be closed.
                PromptDialog.displayTitledMessage
                                (
                                CliContext.getFrame(),
                                "Startup Wizard - "+FirewallUtils.getPlatformName()+" Configuration Successful",
                                "You have successfully configured your "
                                +FirewallUtils.getPlatformName()+".  The configuration was saved to flash memory.",
                                0
                                );
            }
            else if (!reload){
                PromptDialog.displayMessage
                (
                CliContext.getFrame(),
                "You can now close "+FirewallUtils.getProductName()+".",
                0
                );
                
            }
        }
        else
        {
            PromptDialog.displayMessage
            (
            CliContext.getFrame(),
            "No changes were made.",
            0
            );
        }

        //
        // If all is well, finish and launch PDM when needed
        //
        if ( fail == false)
        {
            // After any successful or empty Finish the wizard ends, and a browser launch follows
            // only if currentConfig is marked dirty.
            finished = true;

            if (currentConfig.getDirty()) {
                CliParams.invokeBrowser( "launchPDM", null );
            }
        }
    }


    /** Help: the wizard panel calls the controller's selectAll. */
    public void selectAll()
    {
        // Help opens the topic stored on the currently selected page.
        PdmCtxHelp.doHelp(((ConfigPage)getCurrentPage()).getHelpTopic());
    }

    public boolean isFinished()
    {
        return finished;
    }
    
    public Component getCurrentPage()
    {
        return list.getComponent(list.getSelectedIndex());
    }

    public boolean
        resetToFactoryDefaults
        (
        boolean keepRoute
        )
    {
        StringBuffer sb = new StringBuffer();

        sb.append("configure factory-default");

        //
        // If we are keeping the route, gather the route information
        //
        if ( keepRoute == true )
        {
            Interface outselect = currentConfig.getDefaultRoute();
            sb.append(" ")
                    .append(outselect.getEffectiveAddress().toString())
                    .append(" ")
                    .append(outselect.getIpMask().toString());
        }
        
        //
        // Build the command
        //
        Vector v_reset_cmd = new Vector();
        v_reset_cmd.addElement(new CommandNode(null, sb.toString(),
                                               OutputFilter.DEFAULT_MESSAGE_FILTER,
                                               null,null,true,true));

        // On failure both configs and all pages are left untouched and false is returned.
        if ( AppContext.getMainInstance()
                                        .applyConfigCommandsDefault(
                                                v_reset_cmd,
                                                true,
                                                true,
                                                false
                                               ) 
            )
        {
            //
            // Save off "Save to Memory"
            //
            boolean doSaveToMem = originalConfig.getSaveToMemory();
    
            //
            // Create an empty Original config
            //
            originalConfig = new FirewallConfig();
            originalConfig.setSaveToMemory(doSaveToMem);
    
            //
            // Make the current config a clone of the original config
            //
            currentConfig = (FirewallConfig) originalConfig.clone();
    
            //
            // Reset the ConfigPage configs
            //
            ConfigPage.setConfigs( originalConfig, currentConfig);
    
            //
            // Deactivate each panel
            //
            int c = list.getItemCount();
            ConfigPage panel;
            // Deactivating every page makes the next forward visit call activate again, so each
            // page reloads from the new configs instead of calling onRevisit.
            for( int i = 0; i< c; i++)
            {
                panel = (ConfigPage)list.getComponent(i);
                panel.deactivate();
            }
            return true;
        }
        return false;
    }
}
