/*
 * Builds the cluster configuration container. The cluster tab is always present. The member tab is
 * added when AppState.isSecure holds, health monitoring when feature 282 is enabled, and auto
 * rejoin when feature 299 is enabled. Their contents are passed into one ClusterConfigPanel, and a
 * custom selection model keeps the user on the first tab until the cluster is configured and the
 * cluster tab is valid. onOpen and onUpdate are passed on to whichever sub-controllers exist.
 * isValid checks only the cluster tab and switches to it when that check fails.
 */
package com.cisco.pdm.cluster;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Component;
import java.awt.Container;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * {@code ClusterSettingsPanel} is a {@code PanelController} for the visual component that
 * contains sub-panels for ASA cluster configuration.
 */
public class ClusterSettingsPanel extends PanelController implements ChangeListener
{
    ClusterPanel clusterTab;

    /**
     * Stays null unless AppState.isSecure() held at construction. rejoinTab and optionsTab are
     * likewise null when their feature is off.
     */
    ClusterMemberPanel2 memberTab;

    ClusterInterfaceMonitoringPanel rejoinTab;

    AutoRejoinPanel optionsTab;

    ClusterConfigPanel settingsPanel;

    public ClusterSettingsPanel( final TabPage view, final ManagerApplet controller)
    {
        super( view, controller);

        clusterTab = new ClusterPanel( view, controller);

        if ( AppState.isSecure())
        {
            memberTab = new ClusterMemberPanel2( view, controller);
        }

        if ( Firewall.getInstance().isFeatureEnabled( 282))
        {
            rejoinTab = new ClusterInterfaceMonitoringPanel( view, controller);
        }

        if ( Firewall.getInstance().isFeatureEnabled( 299))
        {
            optionsTab = new AutoRejoinPanel( view, controller);
        }

        // Each optional tab's content is cast to its view type, and null is passed for any tab
        // that was not created.
        settingsPanel = new ClusterConfigPanel(
            (ClusterSetupPanel) clusterTab.createContent(),
            memberTab != null ? (ClusterMemberPanel) memberTab
                .createContent() : null,
            rejoinTab != null ? (HealthMonitoringPanel) rejoinTab
                .createContent() : null,
            optionsTab != null ? (AutoRejoinView) optionsTab.createContent()
                : null);

        // Other tabs stay locked until the cluster settings are configured and valid.
        settingsPanel.tabs.setModel( new DefaultSingleSelectionModel()
        {
            @Override
            public void setSelectedIndex( int ix)
            {
                // Any tab other than 0 is refused with an error when cluster is not enabled on
                // flash and the configure-settings box is unticked.
                if ( ix != 0
                    && !AppState.getFlashFileSystem().isClusterEnabled()
                    && !settingsPanel.configPanel.configureSettingsCheckBox
                        .isSelected())
                {
                    MessageDialog
                        .showMessage(
                            "Error",
                            "ASA cluster settings must be configured before configuring other settings.",
                            2);
                    return;
                }

                // While tab 0 is selected and the cluster tab is invalid, the change is dropped
                // silently. isValid on the cluster tab is expected to report its own errors.
                if ( getSelectedIndex() == 0 && !clusterTab.isValid())
                {
                    return;
                }
                super.setSelectedIndex( ix);
            }
        });

        // The first tab shown is members when that tab exists, otherwise the config tab. This
        // happens before the listener is added, so stateChanged does not run for it.
        settingsPanel.tabs.setSelectedComponent( memberTab != null ? settingsPanel.membersPanel
            : settingsPanel.configPanel);
        settingsPanel.tabs.addChangeListener( this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void stateChanged( ChangeEvent ev)
    {
        // When index 1 becomes selected and health monitoring exists, that tab excludes the
        // interface now chosen in the cluster tab, then onOpen runs again to apply it.
        if ( settingsPanel.tabs.getSelectedIndex() == 1 && rejoinTab != null)
        {
            if ( clusterTab != null)
                rejoinTab.setExcludedInterface( (String) clusterTab.form.interfaceCombo
                    .getSelectedItem());
            rejoinTab.onOpen();
        }
    }

    @Override
    public Container createContent()
    {
        return settingsPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cisco.pdm.panel.PanelController#onOpen()
     */
    @Override
    public void onOpen()
    {
        clusterTab.onOpen();

        if ( memberTab != null)
        {
            memberTab.onOpen();
        }

        if ( rejoinTab != null)
        {
            rejoinTab.onOpen();
        }

        if ( optionsTab != null)
            optionsTab.onOpen();

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cisco.pdm.panel.PanelController#isValid()
     */
    @Override
    public boolean isValid()
    {
        // Only the cluster tab is validated. If it fails while the config panel is visible, false
        // is returned at once. Otherwise the config panel is selected first so the user sees the
        // errors.
        boolean errorsFound = !clusterTab.isValid();

        if ( errorsFound
            && settingsPanel.configPanel
                .isShowing()) { return false; }

        if ( errorsFound)
            settingsPanel.tabs.setSelectedComponent( settingsPanel.configPanel);

        return !errorsFound;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cisco.pdm.panel.PanelController#onUpdate()
     */
    @Override
    public void onUpdate()
    {
        clusterTab.onUpdate();

        if ( rejoinTab != null)
        {
            rejoinTab.onUpdate();
        }

        if ( optionsTab != null)
            optionsTab.onUpdate();
    }

    /**
     * Help support follows whether the cluster tab allows cancel.
     */
    public boolean isHelpSupported()
    {
        return clusterTab.isCancelAllowed();
    }

    public String getHelpTopic()
    {
        Component selectedComp = settingsPanel.tabs.getSelectedComponent();

        String topic;
        // The topic follows the selected tab: the cluster tab's title, the member help key, the
        // health tab's topic, and otherwise the options tab's storage key.
        if ( selectedComp == settingsPanel.configPanel)
            topic = clusterTab.getTitle();
        else if ( selectedComp == settingsPanel.membersPanel)
            topic = memberTab.getMemberHelpKey();
        else if ( selectedComp == settingsPanel.healthPanel)
            topic = rejoinTab.getHelpTopic();
        else
            topic = optionsTab.getStorageKey();

        return topic;
    }

}
