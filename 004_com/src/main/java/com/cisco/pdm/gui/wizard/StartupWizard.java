/*
 * Hosts the quick configuration wizard in a fixed-size modal dialog titled with the product title
 * and the host. The dialog closes when the wizard reports Finish or Cancel and its controller says
 * it is finished, or when the window is closed. addNotify enlarges the dialog by its insets once
 * and shifts its children inward, so the 640x510 content area stays clear of the frame. setVisible
 * centres the dialog over its parent each time it is shown.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class StartupWizard extends ModalDialog implements WindowListener {

/**
 * Constructor
 *
 */
public StartupWizard(Frame parent) {
    // Uses the default of not skipping the save steps; the flag is passed on to QuickConfigWizard.
    this(parent, false);
}

public StartupWizard(Frame parent, boolean skipSaveSteps) {
    super(parent);
    setLayout(null);
    setSize(640, 510);
    setTitle(FirewallUtils.getTitle() + " - " + CliContext.getHost2()
             + " - Startup Wizard");
    setResizable(false);
    wizardPanel = new QuickConfigWizard(skipSaveSteps);
    wizardPanel.setBounds(0, 0, 640, 498);
    add(wizardPanel);
    // Add an ActionListener to the wizard so that we can exit when
    // Finish or Cancel is clicked.
    wizardPanel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            String cmd = ae.getActionCommand();
            // Other action commands from the wizard are ignored here.
            if (cmd.equals("Finish") || cmd.equals("Cancel")) {
                WizardController panel =
                        (WizardController)wizardPanel.getController();
                // Only exit if the current page is ok
                if (panel.isFinished()) {
                    dispose();
                }
            }
        }
    });
    addWindowListener(this);
}
public void addNotify() {
    // record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();

    // The size is recorded before super.addNotify because insets are only known once the native
    // peer exists.
    super.addNotify();

    // addNotify can run more than once, for example when the dialog is shown again after dispose,
    // and without this guard the dialog would grow and its children would shift again each time.
    if (insetsAdjusted) {
        return;
    }

    // Adjust components according to the insets
    Insets insets = getInsets();
    // For example, insets of 23 top, 4 bottom and 4 on each side turn 640x510 into 648x537.
    setSize(insets.left + insets.right + size.width,
            insets.top + insets.bottom + size.height);
    Component components[] = getComponents();
    for (int i = 0; i < components.length; i++) {
        Point component_pos = components[i].getLocation();
        component_pos.translate(insets.left, insets.top);
        components[i].setLocation(component_pos);
    }
    insetsAdjusted = true;
}
/**
 * Set this dialog to visible status, centered over its parent.
 *
 */
public void setVisible(boolean b) {
    if (b) {
        Rectangle parentBounds = getParent().getBounds();
        Rectangle _bounds = getBounds();
        // For example, a parent at x=100 with width 1000 and a dialog 648 wide gives x = 100 +
        // 352/2 = 276.
        setLocation(parentBounds.x + (parentBounds.width - _bounds.width) / 2,
                    parentBounds.y + (parentBounds.height - _bounds.height)
                    / 2);
    }
    super.setVisible(b);
}
public void windowActivated(WindowEvent event) {}
public void windowClosed(WindowEvent event) {}
/**
 * Closing the window disposes it without asking the controller, unlike Finish and Cancel.
 */
public void windowClosing(WindowEvent event) {
    dispose();
}
public void windowDeactivated(WindowEvent event) {}
public void windowDeiconified(WindowEvent event) {}
public void windowIconified(WindowEvent event) {}
public void windowOpened(WindowEvent event) {}
    QuickConfigWizard wizardPanel;
    /**
     * Set once addNotify has applied the insets, so they are added only once.
     */
    boolean insetsAdjusted = false;

}
