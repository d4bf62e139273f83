/*
 * A panel holding the two IPv6 check boxes that Ipv6Editor reads and writes through
 * package-visible fields, with the known-headers box placed above the order box.
 */
package com.cisco.pdm.inspect.ipv6;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class Ipv6Options extends JPanel {
    final JCheckBox enforceOrderBox = new JCheckBox("Enforce extension header order");
    final JCheckBox knownOnlyBox = new JCheckBox("Permit only known extension headers");

    Ipv6Options() {
        FormBuilder fb = new FormBuilder("pref, filler", this, true);
        fb.appendRow(knownOnlyBox);
        fb.appendRow(enforceOrderBox);
    }
}
