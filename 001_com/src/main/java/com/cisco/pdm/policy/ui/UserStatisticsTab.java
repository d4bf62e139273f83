/*
 * Wizard tab that maps a rule's UserStatistics action onto a UserStatisticsPanel, with a checkbox
 * that turns statistics on and two radios for the mode. disable loads the panel from the rule;
 * populate writes it back by adding, updating or removing the action. An item listener keeps the
 * radios enabled only while the checkbox is ticked, and getValue reports the checkbox as 1 or 0.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.policy.UserStatistics;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

/** 
 * The {@code UserStatistics} tab on the rule wizard
 */
public final class UserStatisticsTab extends AbstractRulePanel implements ValueSource {

    public UserStatisticsTab(ManagerApplet context) {
        super(context);

        name = "User Statistics";
        description = "spr_wiz_rule_actions_user_statistics_tab";

        statsPanel = new UserStatisticsPanel();

        statsPanel.enableStatsCheck.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent itemevent) {
                // Only SELECTED enables the radios; a DESELECTED event disables both but keeps the
                // mode choice.
                boolean flag = itemevent.getStateChange() == ItemEvent.SELECTED;
                statsPanel.accountingSentRadio.setEnabled(flag);
                statsPanel.sentDropRadio.setEnabled(flag);
            }
        });

    }

    @Override
    public JComponent getComponent() {
        return statsPanel;
    }

    @Override
    public int getValue() {
        return statsPanel.enableStatsCheck.isSelected() ? 1 : 0;
    }

    @Override
    public void disable() {
        
        super.disable();

        UserStatistics userStatistics = policyRule.getUserStatistics();
        if (userStatistics == null) {
            // With no action, the panel shows statistics off and defaults to accounting; the
            // radios are disabled directly because setSelected(false) fires no item event when the
            // box is already clear.
            statsPanel.enableStatsCheck.setSelected(false);
            
            // set the radio buttons
            
            statsPanel.accountingSentRadio.setSelected(true);
            statsPanel.accountingSentRadio.setEnabled(false);
            statsPanel.sentDropRadio.setEnabled(false);
        } else { 
            statsPanel.enableStatsCheck.setSelected(true);
            
            // SCANNING shows the sent-drop radio; any other mode shows the accounting radio.
            if (userStatistics.getMode() == UserStatistics.StatisticsMode.SCANNING) { 
                statsPanel.sentDropRadio.setSelected(true);
            } else {
                statsPanel.accountingSentRadio.setSelected(true);
            }
            
            statsPanel.accountingSentRadio.setEnabled(true);
            statsPanel.sentDropRadio.setEnabled(true);
        }
    }

    @Override
    public void populate() {
        UserStatistics userStatistics = policyRule.getUserStatistics();
        if (statsPanel.enableStatsCheck.isSelected()) {
            // Sent drop gives SCANNING and anything else gives ACCOUNTING, matching how disable
            // displays the mode.
            UserStatistics.StatisticsMode mode = (statsPanel.sentDropRadio.isSelected()) ?
                UserStatistics.StatisticsMode.SCANNING : UserStatistics.StatisticsMode.ACCOUNTING;

            if (userStatistics == null) {
                policyRule.addAction(new UserStatistics(mode));
            } else {
                userStatistics.setMode(mode);
            }
        } else if (userStatistics != null) { 
            // Unticking removes an existing action; with none present, nothing changes.
            policyRule.removeObject(userStatistics);
        }
        
    }

    @Override
    public boolean apply() {

        return true;
    }
    
    private final UserStatisticsPanel statsPanel;
}
