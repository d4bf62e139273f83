/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.AbstractWizardPage (commercial, not served by any registry): one page of a WizardDialog.
 */
package com.jidesoft.wizard;

public abstract class AbstractWizardPage extends javax.swing.JPanel {
}
