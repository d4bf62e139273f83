/*
 * Lays out two checkboxes in one form column, with permit-only-known-headers above
 * enforce-header-order. Both boxes are final and package-visible, so code in this package reads
 * them directly.
 */
package com.cisco.pdm.b.ib.f.ipv6;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.cisco.ui.forms.ExtendedFormBuilder;

class Ipv6OptionsPanel
        extends JPanel {
    final JCheckBox enforceOrderBox = new JCheckBox("Enforce extension header order");
    final JCheckBox knownHeadersBox = new JCheckBox("Permit only known extension headers");

    Ipv6OptionsPanel() {
        ExtendedFormBuilder b =
                new ExtendedFormBuilder("pref, filler", this, true);
        b.appendLine(knownHeadersBox);
        b.appendLine(enforceOrderBox);
    }
}
