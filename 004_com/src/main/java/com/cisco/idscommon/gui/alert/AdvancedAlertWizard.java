/*
 * A dialog that walks the user through one signature's alert-frequency settings. Its first page
 * takes the fixed-rate interval, the second picks a mode (fire-all, fire-once, summarize or
 * global-summarize), and the third is the response page for that mode. showFor binds the
 * signature, refreshes every panel and opens the first page. onNext and onBack move between pages,
 * and each page's parent link records the way back. selectedMode records which mode panel has been
 * loaded from the signature. finish validates the page, saves the fixed-rate values and the chosen
 * mode's settings, then hands the mode's description to the parent wizard.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.images.IDSImages;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

/**
 *  Wizard to help users set the Alert Frequency parameters
 *
 */

public final class AdvancedAlertWizard extends WizardDialog
{

    public static int sectionHeight = 470;
    public static final String summaryModeKey = "alert-frequency/summary-mode";

    private IntervalParamPanel fixedRatePanel;
    private SummarizeDefaultsPanel alertFrequencyPanel;
    private FireAllPanel fireAllPanel;
    private SummaryPanel fireOncePanel;
    private GlobalSummaryPanel globalSummaryPanel;
    private SummarizeResponsePanel summaryPanel;

    private Signature sigConfig;
    private CustomSignatureWizard parent;

    private String selectedMode;
    private boolean applyFailed;

    /**
     * The six panels are built once here and only refreshed for each signature in showFor, so one
     * dialog can serve several signatures in turn.
     */
    public AdvancedAlertWizard(CustomSignatureWizard parent)
    {
        super(parent, IDSImages.alertRespWizard);
        fixedRatePanel = null;
        alertFrequencyPanel = null;
        fireAllPanel = null;
        fireOncePanel = null;
        globalSummaryPanel = null;
        summaryPanel = null;
        selectedMode = null;
        this.parent = parent;
        setTitle("Advanced Alert Behavior Wizard");
        setSize(new Dimension(635, 410));
        // showFor and the navigation methods dereference every panel, so createPanels must run
        // before any of them.
        createPanels();
    }

    public void showFor(Signature sigConfig)
    {
        this.sigConfig = sigConfig;
        // Panels are refreshed from the signature before the mode is read, so the mode page
        // reports this signature's current setting.
        refreshPanels();
        // Seeds selectedMode, which onNext compares against and calls equals on, so showFor must
        // run before the user leaves the mode page; a value outside the four modes loads no mode
        // panel.
        selectedMode = alertFrequencyPanel.getSelectedValue();
        if(selectedMode.equals("fire-all"))
            fireAllPanel.load(this.sigConfig);
        else
        if(selectedMode.equals("fire-once"))
            fireOncePanel.loadSettings(this.sigConfig);
        else
        if(selectedMode.equals("summarize"))
            summaryPanel.loadSettings(this.sigConfig);
        else
        if(selectedMode.equals("global-summarize"))
            globalSummaryPanel.load(this.sigConfig);
        // Each showing restarts at the fixed-rate page, whatever page the previous session ended
        // on.
        currentPanel = fixedRatePanel;
        currentPanel.setVisible(true);
        updateButtons();
        updateHeader();
    }

    /**
     * The null checks let reset run even if only some panels exist; each existing panel gets
     * cleanup and the signature reference is dropped.
     */
    public void reset()
    {
        sigConfig = null;
        SigParamPanel panels[] = {
            fixedRatePanel, alertFrequencyPanel, fireAllPanel, fireOncePanel, globalSummaryPanel, summaryPanel
        };
        for(int i = 0; i < panels.length; i++)
            if(panels[i] != null)
                panels[i].cleanup();

    }

    public void finish(ActionEvent evt)
    {
        // Order matters: the current page must pass validation, then everything is saved, and only
        // after a successful save is the parent updated and the dialog closed.
        if(!validateCurrent())
            return;
        applyChanges();
        // applyFailed is set by applyChanges, so a failed save leaves the dialog open with the
        // user's entries intact.
        if(applyFailed)
            return;
        String desc = getSelectedValue();
        parent.setAlertText(desc);
        dispose();
    }

    public void onBack(ActionEvent evt)
    {
        currentPanel.setVisible(false);
        // Follows the link onNext stored, e.g. a fire-once page returns to the mode page and the
        // mode page returns to the fixed-rate page.
        currentPanel = currentPanel.parent;
        currentPanel.setVisible(true);
        validate();
        updateButtons();
        updateHeader();
    }

    public void applyChanges()
    {
        StringBuffer messages = new StringBuffer();
        applyFailed = false;
        try
        {
            // Fixed-rate values go first; if that call throws, the mode panel is not saved, and
            // the message is shown with applyFailed set.
            fixedRatePanel.saveValues(sigConfig);
            // Only the panel for the mode last loaded is saved; the other mode panels' contents
            // are ignored.
            if(selectedMode.equals("fire-all"))
                fireAllPanel.applyToConfig();
            else
            if(selectedMode.equals("fire-once"))
                fireOncePanel.saveSettings();
            else
            if(selectedMode.equals("summarize"))
                summaryPanel.saveSettings();
            else
            if(selectedMode.equals("global-summarize"))
                globalSummaryPanel.applyToConfig();
        }
        catch(Exception ex)
        {
            applyFailed = true;
            MessageDialog.displayMessage(this, ex.getMessage(), 2);
        }
    }

    public void onNext(ActionEvent evt)
    {
        if(!validateCurrent())
            return;
        currentPanel.setVisible(false);
        if(currentPanel == fixedRatePanel)
        {
            currentPanel = alertFrequencyPanel;
            currentPanel.parent = fixedRatePanel;
        } else
        if(currentPanel == alertFrequencyPanel)
        {
            // A mode panel is reloaded from the signature only when the choice differs from
            // selectedMode. Example: with selectedMode fire-all, choosing summarize loads
            // summaryPanel and sets selectedMode to summarize. Going back and choosing summarize
            // again keeps the user's earlier edits on that page.
            String select = currentPanel.getSelectedValue();
            if(select.equals("fire-all"))
            {
                if(!selectedMode.equals(select))
                {
                    fireAllPanel.load(sigConfig);
                    selectedMode = select;
                }
                currentPanel = fireAllPanel;
            } else
            if(select.equals("fire-once"))
            {
                if(!selectedMode.equals(select))
                {
                    fireOncePanel.loadSettings(sigConfig);
                    selectedMode = select;
                }
                currentPanel = fireOncePanel;
            } else
            if(select.equals("summarize"))
            {
                if(!selectedMode.equals(select))
                {
                    summaryPanel.loadSettings(sigConfig);
                    selectedMode = select;
                }
                currentPanel = summaryPanel;
            } else
            if(select.equals("global-summarize"))
            {
                if(!selectedMode.equals(select))
                {
                    globalSummaryPanel.load(sigConfig);
                    selectedMode = select;
                }
                currentPanel = globalSummaryPanel;
            }
            // Whichever mode page was chosen, its back link points to the mode page.
            currentPanel.parent = alertFrequencyPanel;
        }
        currentPanel.setVisible(true);
        validate();
        updateButtons();
        updateHeader();
    }

    public boolean validateCurrent()
    {
        StringBuffer messages = new StringBuffer();
        try
        {
            // Each page writes any problems into the buffer. The mode page has no branch, so it
            // always passes.
            if(currentPanel == fixedRatePanel)
                fixedRatePanel.writeValues(messages);
            else
            if(currentPanel == globalSummaryPanel)
                globalSummaryPanel.writeConfig(messages);
            else
            if(currentPanel == fireOncePanel)
                fireOncePanel.appendSummaryCommands(messages);
            else
            if(currentPanel == fireAllPanel)
                fireAllPanel.writeConfig(messages);
            else
            if(currentPanel == summaryPanel)
                summaryPanel.appendSummaryCommands(messages);
            // Example: an empty buffer means the page is valid and true is returned; any text is
            // shown to the user as one message, and false is returned.
            if(messages.length() > 0)
            {
                MessageDialog.displayMessage(this, messages.toString(), 2);
                return false;
            } else
            {
                return true;
            }
        }
        catch(Exception ex)
        {
            // An exception from a page's check is treated as invalid: its message is shown and
            // false is returned.
            MessageDialog.displayMessage(this, ex.getMessage(), 2);
        }
        return false;
    }

    public String getSelectedValue()
    {
        String desc = "";
        // Reads the live choice on the mode page rather than selectedMode; after onNext the two
        // agree.
        String mode = alertFrequencyPanel.getSelectedValue();
        if(mode.equals("fire-all"))
            desc = fireAllPanel.getDescription();
        else
        if(mode.equals("fire-once"))
            desc = fireOncePanel.buildSummaryText();
        else
        if(mode.equals("summarize"))
            desc = summaryPanel.buildSummaryText();
        else
        if(mode.equals("global-summarize"))
            desc = globalSummaryPanel.getDescription();
        // Stays an empty string when the mode is not one of the four known values.
        return desc;
    }

    /**
     * Every panel is registered with the dialog once; navigation switches their visibility instead
     * of rebuilding them.
     */
    private void createPanels()
    {
        fixedRatePanel = new IntervalParamPanel("fixedRateInterval", true, false);
        addPanel(fixedRatePanel);
        alertFrequencyPanel = new SummarizeDefaultsPanel("alertFrequency", false, false);
        addPanel(alertFrequencyPanel);
        globalSummaryPanel = new GlobalSummaryPanel("globalSumResponse", false, true);
        addPanel(globalSummaryPanel);
        fireOncePanel = new SummaryPanel("fireOnceResponse", false, true);
        addPanel(fireOncePanel);
        fireAllPanel = new FireAllPanel("fireAllResponse", false, true);
        addPanel(fireAllPanel);
        summaryPanel = new SummarizeResponsePanel("summaryResponse", false, true);
        addPanel(summaryPanel);
    }

    private void refreshPanels()
    {
        try
        {
            // Only the first two pages read the signature here; the mode pages just rebuild their
            // layout and get their data later through load or loadSettings.
            fixedRatePanel.populateFromConfig(sigConfig);
            alertFrequencyPanel.setupSummary(sigConfig);
            fireAllPanel.buildUI();
            fireOncePanel.buildLayout();
            summaryPanel.buildLayout();
            globalSummaryPanel.buildUI();
        }
        catch(Exception ex)
        {
            // A failure stops the remaining rebuild steps, but showFor still goes on to open the
            // first page.
            MessageDialog.displayMessage(this, ex.getMessage(), 2);
        }
    }
}
