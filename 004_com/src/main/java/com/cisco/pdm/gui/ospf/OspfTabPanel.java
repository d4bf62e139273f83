/*
 * Hosts the process, area and route-summary OSPF panels in one tab folder and tracks which tab is
 * in front by its name. prepare, reset, isBusy and isValid each compare currentTab with the
 * tab-name constants and delegate to the matching panel. Tab clicks arrive through
 * actionPerformed, which prepares the new panel and moves the bold label font to its tab. When the
 * process tab is in front, a switch is allowed only while that panel reports busy. Two static
 * helpers read the OSPF manager's running flag and show the related RIP conflict message.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tab panel for OSPF screens.
 */
public final class OspfTabPanel extends ChangeApplier implements ActionListener
{
    // Tab names.

    private static final String TAB_PROCESS = "Process Instances";
    /**
     * The tab names are both the folder labels and the action commands compared in
     * actionPerformed, so each must be unique and must match what is added to the folder.
     */
    private static final String TAB_AREA = "Area / Networks";
    private static final String TAB_SUMMARY = "Route Summarization";

    // Private storage.

    private OspfHintPanel tabs = new OspfHintPanel();

    private OspfProcessPanel    processPanel;
    private OspfAreaPanel       areaPanel;
    private RouteSummaryPanel   summaryPanel;

    /**
     * Name of the tab in front; each delegating method chooses its panel by comparing this value
     * with the constants.
     */
    private String currentTab;

    /**
     * Constructor for the OSPF tab panel.
     */
    public OspfTabPanel(BasePanel2 parentPanel)
    {
        super(parentPanel);

        // All three sub-panels share the parent panel given to this tab panel.
        processPanel    = new OspfProcessPanel(parentPanel);
        areaPanel       = new OspfAreaPanel(parentPanel);
        summaryPanel    = new RouteSummaryPanel(parentPanel);

        // Set initial state of tabs.

        tabs.folder.addActionListener(this);

        // The order of adding sets the tab indexes, so toFront(0) shows the process tab, which is
        // why currentTab starts as TAB_PROCESS.
        tabs.folder.add(processPanel.getView(), TAB_PROCESS);
        tabs.folder.add(areaPanel.getView(), TAB_AREA);
        tabs.folder.add(summaryPanel.getView(), TAB_SUMMARY);

        // Bring the first tab to front.

        tabs.folder.toFront(0);

        currentTab = TAB_PROCESS;
    }

    //--------------------------------------------------------------
    // BasePanel2 Interface.
    //--------------------------------------------------------------

    /**
     * Returns the view of the tab panel.
     */
    public Panel getView()
    {
        return tabs;
    }

    /**
     * Initializes the fields of the information panel.
     */
    public void prepare()
    {
        // Only the panel of the front tab is prepared; the primary button is then disabled, and
        // that tab's label gets the label font.
        initTab(currentTab);
        getPrimaryButton().setEnabled(false);
        tabs.folder.setTabFont(currentTab, UiConstants.labelFont);
    }

    private void initTab(String tabName)
    {
        // Prepare the panel of the given tab.

        if (tabName.equals(TAB_PROCESS))
            processPanel.prepare();
        else if (tabName.equals(TAB_AREA))
            areaPanel.prepare ();
        else if (tabName.equals(TAB_SUMMARY))
            summaryPanel.prepare();
    }

    //--------------------------------------------------------------
    // ActionListener Interface.
    //--------------------------------------------------------------

    public void actionPerformed(ActionEvent event)
    {
        // Only events from the tab folder are handled; any other source is ignored.
        if (event.getSource() == tabs.folder)
        {
            String newName = event.getActionCommand();

            // When leaving the process tab, the switch goes ahead only if processPanel.isBusy() is
            // true, and that panel is reset first; otherwise the process tab is brought back to
            // front and currentTab stays unchanged.
            if ( currentTab.equals( TAB_PROCESS ))
            {
                if (processPanel.isBusy())
                    processPanel.reset();
                else
                {
                    tabs.folder.toFront(currentTab);
                    return;
                }
            }

            // The old tab returns to the standard font and the new one gets the label font, so
            // exactly one tab label is highlighted.
            tabs.folder.setTabFont(currentTab, UiConstants.standardFont );
            tabs.folder.setTabFont(newName, UiConstants.labelFont);

            // The new panel is prepared before currentTab is updated, using the name taken from
            // the event.
            initTab( newName );
            currentTab = newName;
        }
    }

    //--------------------------------------------------------------
    // Per-tab delegation.
    //--------------------------------------------------------------

    private void applyTab(String tabName)
    {
        // Despite its name, this calls reset on the panel whose name matches; an unknown name does
        // nothing.
        if (tabName.equals(TAB_PROCESS))
            processPanel.reset();
        else if (tabName.equals(TAB_AREA))
            areaPanel.reset();
        else if (tabName.equals(TAB_SUMMARY))
            summaryPanel.reset();
    }

    public void reset()
    {
        applyTab(currentTab);
    }

    private boolean isTabDirty(String tabName)
    {
        boolean result = false;

        // An unknown tab name leaves the result false.
        if (tabName.equals(TAB_PROCESS))
            result = processPanel.isBusy();
        else if (tabName.equals(TAB_AREA))
            result = areaPanel.isBusy();
        else if (tabName.equals(TAB_SUMMARY))
            result = summaryPanel.isBusy();

        return result;
    }

    /**
     * Returns the state of the currently displayed tab.
     */
    public boolean isBusy()
    {
        return isTabDirty(currentTab);
    }

    /**
     * Returns true if the currently displayed tab contains valid
     * information.
     */
    public boolean isValid()
    {
        ChangeApplier panel = currentPanel();
        // False when currentTab matches none of the three names.
        return panel != null ? panel.isValid() : false;
    }

    private ChangeApplier currentPanel()
    {
        ChangeApplier panel = null;

        if (currentTab.equals(TAB_PROCESS))
            panel = processPanel;
        else if (currentTab.equals(TAB_AREA))
            panel = areaPanel;
        else if (currentTab.equals(TAB_SUMMARY))
            panel = summaryPanel;

        return panel;
    }

    //--------------------------------------------------------------
    // Static Helper Methods.
    //--------------------------------------------------------------

    // Shows configuration error regarding having RIP running.

    static void showRipConflict (Panel context)
    {
        // The message is attached to the given panel, with display type 2.
        PromptDialog.displayMessage(context,
            "A RIP process is running. You may not run OSPF if a RIP process is " +
            "running.", 2);
    }

    // Returns true if a RIP process is active.

    static boolean isRipActive ()
    {
        // Returns the OSPF manager's isRunning value.
        return AppContext.getDevice().getRoutingConfig().getOspfManager().isRunning ();
    }
}
