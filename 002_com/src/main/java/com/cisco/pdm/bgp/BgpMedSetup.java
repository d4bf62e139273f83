package com.cisco.pdm.bgp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The panel for setting up the BGP Best Path Selection. From this panel, the
 * user can set the parameters that are used when selecting the best path from a
 * set of paths to a network reachable from the ASA.
 *
 */
public final class BgpMedSetup extends ConfigPanel
{

    /**
     * The main panel of this panel.
     */
    private final BestPathPanel medPanel;
    /**
     * Controls whether or not this panel is enabled.
     */
    private boolean enabled;
    /**
     * The part of the firewall configuration relevant to this panel.
     */
    private BgpConfig deviceConfig;

    /**
     * Creates a BgpMedSetup panel.
     */
    public BgpMedSetup(PageHost host, ManagerApplet context)
    {
        super(host, context);
        medPanel = new BestPathPanel();






        // Starts disabled; loadData enables the controls only once it has read whether BGP is on.
        updateEnabledState(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Container getView()
    {
        return medPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadData()
    {
        // The check boxes are filled before any listener is attached, so this initial fill does
        // not write back to deviceConfig.
        deviceConfig = MainFrameController.currentDevice().getObjectGroups();
        medPanel.allowMedComparison.setSelected(deviceConfig.isAlwaysCompareMed());
        medPanel.compareRouterId.setSelected(deviceConfig.getCompareRouterId());
        medPanel.localPreference.setLongValue(deviceConfig.getDefaultLocalPref());
        medPanel.pickBestMed.setSelected(deviceConfig.getDeterministicMed());
        medPanel.missingMedLeast.setSelected(deviceConfig.getMedMissingAsWorst());




        // When BGP is off, this returns before listeners are attached and before resetModified. No
        // check box edit then reaches deviceConfig.
        enabled = deviceConfig.hasAsn();
        updateEnabledState(enabled);
        if (!enabled)
        {
            return;
        }
        medPanel.allowMedComparison.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                deviceConfig.setAlwaysCompareMed(e.getStateChange()
                                 == ItemEvent.SELECTED);
            }
        });
        medPanel.compareRouterId.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                deviceConfig.setCompareRouterId(e.getStateChange()
                                 == ItemEvent.SELECTED);
            }
        });
        // Local preference has no write-through listener. It only marks the page modified, and its
        // value is copied into deviceConfig in applyChanges.
        medPanel.localPreference.attachChangeListener(getChangeListener());
        medPanel.pickBestMed.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                deviceConfig.setDeterministicMed(e.getStateChange()
                                 == ItemEvent.SELECTED);
            }
        });
        medPanel.missingMedLeast.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                deviceConfig.setMedMissingAsWorst(e.getStateChange()
                                 == ItemEvent.SELECTED);
            }
        });
        // Clears the modified flag so that filling the controls does not count as a user change.
        resetModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyChanges()
    {
        // A disabled page leaves deviceConfig untouched.
        if (!enabled)
        {
            return;
        }
        long lp = medPanel.localPreference.getLongValue();
        // a negative value falls back to 100
        if (lp < 0)
        {
            lp = 100;
            // Writes the fallback back into the field so the display matches what is stored.
            medPanel.localPreference.setLongValue(lp);
        }

        deviceConfig.setDefaultLocalPref(lp);


    }

    @Override
    public boolean validateInput()
    {
        boolean valid = true;
        if (!enabled)
        {
            return valid;
        }
        // An empty field skips the range check. Otherwise the value must lie in 0..4294967295,
        // which is 2^32 - 1, the unsigned 32-bit maximum.
        if (!medPanel.localPreference.isEmpty())
        {
            valid = valid && InputValidator.validateLongRangeEditor(
                                    medPanel,
                                    medPanel.localPreference,
                                    0,
                                    4294967295L);
        }




        return valid;
    }

    /**
     * If state is false, the conditions panel is shown and the items that can
     * be used to configure the BGP Best Path Selection parameters are
     * disabled. If state is true, these items are enabled and the conditions
     * panel is hidden.
     */
    private void updateEnabledState(boolean state)
    {
        // The conditions panel is visible only while the content is disabled, and the reverse.
        FormBuilder.showComponent(medPanel.notice, !state);
        InputValidator.setContainerEnabled(medPanel.form, state);
    }
}
