/*
 * Fixed-size dialog that hosts a ServicePolicyWizard inside an EmptyBorderPanel to add or edit a
 * service policy rule. The constructor builds the panel, lets the controller add its pages, and
 * lays them out. It then initializes the controller with the rule and rows and starts at page 0. A
 * Finish or Cancel command from the panel disposes the dialog. showDialog opens it over the
 * parent's frame and returns the controller's unsaved-changes state.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.nat.RuleRow4;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class PolicyRuleDialog extends TitledDialog implements ActionListener {
    private EmptyBorderPanel wizardPanel;

    private ServicePolicyWizard controller;
    
    
    public PolicyRuleDialog(JFrame owner, String title, ServicePolicyRule sePolicy, int row, RuleRow4 srcRow, RuleRow4 destRow, ManagerApplet applet) {
        this(owner, title, sePolicy, row, srcRow, destRow, false, applet);
    }

    public PolicyRuleDialog(JFrame owner, String title, ServicePolicyRule sePolicy, int row, RuleRow4 srcRow, RuleRow4 destRow, boolean simpleMode, ManagerApplet applet) {
    
        super(owner);
        wizardPanel = new EmptyBorderPanel();
        controller = new ServicePolicyWizard(this, wizardPanel, simpleMode, applet);
        // the controller has added the pages: the panel lays them out and makes its buttons
        wizardPanel.buildLayout(false);
        setSize(800, 590);
        setResizable(false);
        // Back is disabled and Finish enabled from the start, so the rule can be finished from the
        // first page.
        controller.setCanGoBack(false);
        controller.setCanFinish(true);
        // row is passed through unchanged; showDialog supplies its activeFeatures value here.
        controller.initialize(title, sePolicy, row, srcRow, destRow);
        wizardPanel.setNavigator(controller);
        wizardPanel.start(0);
        getContentPane().add(wizardPanel, BorderLayout.CENTER);
        wizardPanel.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        // Any other action command is ignored and leaves the dialog open.
        if (action.equals("Finish") || action.equals("Cancel")) {
            dispose();
        }
    }

    public boolean wasConfirmed() {
        // The result is the controller's hasUnsavedChanges, not a separate OK flag.
        return controller.hasUnsavedChanges();
    }

    public static boolean showDialog(JComponent parent, String title, ServicePolicyRule ruleToEdit, int activeFeatures, RuleRow4 addedSource, RuleRow4 addedDestination, boolean simpleMode,ManagerApplet applet) {

        // If the parent has no JFrame ancestor, owner is null and the dialog is created without an
        // owner frame.
        JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, parent);
        PolicyRuleDialog dialog = new PolicyRuleDialog(owner, title, ruleToEdit, activeFeatures, addedSource, addedDestination, simpleMode, applet);
        dialog.setVisible(true);
        // Read right after setVisible returns, so it reflects the wizard state at that moment.
        return dialog.wasConfirmed();
    }
}
