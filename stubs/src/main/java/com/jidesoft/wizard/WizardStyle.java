/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.WizardStyle (commercial, not served by any registry): the look of the wizard dialogs.
 */
package com.jidesoft.wizard;

public class WizardStyle {
}
