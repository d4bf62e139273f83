/*
 * Builds the system part of the home page. In context index 1 it shows a tab folder holding the
 * main browser panel and a content security panel; in other contexts it shows only the main panel.
 * Tab clicks reach selectTab through actionPerformed. selectTab gives the chosen tab the label
 * font and refuses the content security tab when SsmSupport says it cannot proceed.
 */
package com.cisco.pdm.gui.home;

import com.cisco.monitor.graph.DeviceHomePanel;
import com.cisco.pdm.gui.SsmSupport;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import symantec.itools.widgets.BorderedPanel;

import tea.set.Folder;

public final class SystemTabPanel  extends BorderedPanel implements  ActionListener
{

    Folder tabFolder = new Folder();
    Panel unusedPanel = new Panel();
    BrowserPanel  mainPanel = new BrowserPanel();
    DeviceHomePanel  contentSecurityPanel = new DeviceHomePanel();
    String tabNames[] = { "ASA Main System", "Content Security" };
    /**
     * Starts as the second name, so the selectTab(tabNames[0]) call in buildTabs is not skipped by
     * the equality check and the first tab gets the label font.
     */
    String currentTab = tabNames[1];

    public SystemTabPanel()
    {
        super();
        try
        {
            buildTabs();
        }
    	catch (Exception e){
    		e.printStackTrace();
    	}
    }

   void buildTabs() throws Exception
   {
        // Only context index 1 builds the tab folder; other contexts add mainPanel directly, and
        // currentTab keeps its initial value.
        if (FirewallUtils.getContextIndex() == 1){
            setFont( UiConstants.labelFont);
            setRightMargin( 8);
            setLeftMargin( 4);
            setBottomMargin( -8);
            setMode( 3);
            setTopMargin(0);
            setLayout( new BorderLayout( ));  	// main panel layout

                    tabFolder.addActionListener( this);
                    add( tabFolder, BorderLayout.CENTER);
                    tabFolder.add( mainPanel, tabNames[0]);
                    tabFolder.add( contentSecurityPanel, tabNames[1]);

                    mainPanel.setFont( UiConstants.standardFont);

                    contentSecurityPanel.setFont( UiConstants.standardFont);

                    selectTab( tabNames[0]);
                    tabFolder.toFront( 0);
        }else{
            setRightMargin( 8);
            setLeftMargin( 4);
            setBottomMargin( -8);
            setTopMargin(4);
            setLayout( new BorderLayout( ));  	// main panel layout
            setMode( 3);
            add( mainPanel,  BorderLayout.CENTER);

        }

    }
    public void actionPerformed( ActionEvent event)
    {
        selectTab( event.getActionCommand());
    }

    /**
     Selects the tab with the given name. The content security tab is refused
     while its connection cannot proceed.
     */
    public void selectTab( String name)
    {
        if (currentTab.equals( name))
        {
            return; // don't reset a tab already matching it's selection name
        }

        // The match is a case-insensitive substring test, so any name containing "content
        // security" is checked. When the tab is refused, tab 0 is brought back to the front and
        // currentTab is left unchanged.
        if (name.toLowerCase().indexOf("Content Security".toLowerCase()) != -1){
            if(SsmSupport.getInstance().canProceed() == false){
                tabFolder.toFront( 0);
                return;
            }
        }
        // The previous tab returns to the standard font before the new tab is highlighted.
        tabFolder.setTabFont( currentTab, UiConstants.standardFont);
        tabFolder.setTabFont( name, UiConstants.labelFont);
        currentTab = name;
    }

    /**
     Gets the main system panel.
     */
    public BrowserPanel getMainPanel()
    {
        return mainPanel;
    }


}
