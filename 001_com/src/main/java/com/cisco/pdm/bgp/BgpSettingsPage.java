package com.cisco.pdm.bgp;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;

/**
 * The BGP "Best Path" page (opened by ui/ConfigTreePanel2 and context/ConfigTreePage) over
 * BestPathPanel: the default local preference and the four MED / router-id comparison flags of
 * the device's BgpConfig (currentDevice().getObjectGroups(), as BgpSettingsPanel reads it).
 * While BGP is off (no AS number) the notice is shown and the form is disabled, and nothing is
 * written back.
 */
public class BgpSettingsPage extends PanelController
{
    private final BestPathPanel form;
    private BgpConfig bgpConfig;
    /** True while BGP is on, read in onOpen. */
    private boolean bgpEnabled;
    /** Set while onOpen fills the controls, so the fill does not enable the apply button. */
    private boolean loading;

    public BgpSettingsPage(TabPage tabPage, ManagerApplet context)
    {
        super(tabPage, context);
        form = new BestPathPanel();

        ItemListener changed = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent event)
            {
                markChanged();
            }
        };
        form.allowMedComparison.addItemListener(changed);
        form.compareRouterId.addItemListener(changed);
        form.pickBestMed.addItemListener(changed);
        form.missingMedLeast.addItemListener(changed);
        form.localPreference.getDocument().addDocumentListener(new DocumentUpdateListener()
        {
            @Override
            public void documentChanged(DocumentEvent e)
            {
                markChanged();
            }
        });

        setFormEnabled(false);
    }

    private void markChanged()
    {
        if (!loading && getApplyButton() != null)
        {
            getApplyButton().setEnabled(true);
        }
    }

    @Override
    public Container createContent()
    {
        return form;
    }

    @Override
    public void onOpen()
    {
        bgpConfig = MainFrameController.currentDevice().getObjectGroups();
        loading = true;
        try
        {
            form.allowMedComparison.setSelected(bgpConfig.isAlwaysCompareMed());
            form.compareRouterId.setSelected(bgpConfig.getCompareRouterId());
            form.localPreference.setLongValue(bgpConfig.getDefaultLocalPref());
            form.pickBestMed.setSelected(bgpConfig.getDeterministicMed());
            form.missingMedLeast.setSelected(bgpConfig.getMedMissingAsWorst());
        }
        finally
        {
            loading = false;
        }
        bgpEnabled = bgpConfig.hasAsn();
        setFormEnabled(bgpEnabled);
        enableOnCompletion();
    }

    /**
     * Copies the form into the BGP config. An empty local preference falls back to the default
     * (100), which is written back into the field so the display matches what is stored.
     */
    @Override
    public void onUpdate()
    {
        if (!bgpEnabled || bgpConfig == null)
        {
            return;
        }
        bgpConfig.setAlwaysCompareMed(form.allowMedComparison.isSelected());
        bgpConfig.setCompareRouterId(form.compareRouterId.isSelected());
        bgpConfig.setDeterministicMed(form.pickBestMed.isSelected());
        bgpConfig.setMedMissingAsWorst(form.missingMedLeast.isSelected());
        long localPref = form.localPreference.getLongValue();
        if (localPref < 0)
        {
            localPref = BgpConfig.DEFAULT_LOCAL_PREF;
            form.localPreference.setLongValue(localPref);
        }
        bgpConfig.setDefaultLocalPref(localPref);
    }

    /**
     * An empty local preference is accepted (it takes the default); otherwise it must lie in
     * 0..4294967295.
     */
    @Override
    public boolean isValid()
    {
        if (!bgpEnabled || form.localPreference.isEmpty2())
        {
            return true;
        }
        return FormValidator.validateLongRange(form, form.localPreference,
                BgpConfig.MIN_LOCAL_PREF, BgpConfig.MAX_LOCAL_PREF);
    }

    /** The notice shows only while the form is disabled. */
    private void setFormEnabled(boolean enabled)
    {
        ExtendedFormBuilder.setRowVisible(form.notice, !enabled);
        MessageDialogs.setEnabledRecursively(form.form, enabled);
    }
}
