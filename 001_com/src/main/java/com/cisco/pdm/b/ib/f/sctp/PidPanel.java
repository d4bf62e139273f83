/*
 * Stacks two labelled PID combo boxes, minimum above maximum, in a two-column form whose field
 * column can grow. PayloadPidEditor reads both fields directly.
 */
package com.cisco.pdm.b.ib.f.sctp;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;

public class PidPanel
    extends JPanel
{
    PidComboBox minPidField = new PidComboBox();
    PidComboBox maxPidField = new PidComboBox();

    public PidPanel()
    {
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref:grow", this);
        b.appendLabelledLine("Minimum Payload PID:", minPidField);
        b.appendLabelledLine("Maximum Payload PID:", maxPidField);
    }
}
