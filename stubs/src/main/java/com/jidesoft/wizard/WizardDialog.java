/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.WizardDialog (commercial, not served by any registry): a dialog stepping through wizard pages with Back, Next, Finish and Cancel.
 */
package com.jidesoft.wizard;

public class WizardDialog extends javax.swing.JDialog {
}
