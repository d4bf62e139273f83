/*
 * Dialog for the ISIS IPv6 local RIB. It shows a caption, a scrollable wrapped label that the
 * controller fills with the table text, and a centered refresh button.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.ui.forms.LayoutSpecs;
import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.WrappedLabel;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

public class IsisIpv6RibPanel extends BaseDialog {

    final WrappedLabel ribTable = new WrappedLabel();

    public IsisIpv6RibPanel() {
        this("ISIS IPv6 Rib");
    }

    public IsisIpv6RibPanel(String title) {
        super(title, null);
        FormBuilder fb = new FormBuilder("default:grow", this);
        fb.appendFullRow(new MultilineLabel("Local RIB for IPV6 ISIS process."));
        fb.appendGapRow();
        fb.append(new JScrollPane(ribTable));
        // The RIB row grows, so the scroll pane takes the extra height when the dialog is resized.
        fb.setLastRowSpec(LayoutSpecs.FILL_GROW);
        fb.nextLine();

        fb.appendFullRow(ButtonBarFactory.buildCenteredBar(this.getRefreshButton()));
        // Asks for initial keyboard focus on the refresh button.
        this.getRefreshButton().requestFocusInWindow();
    }

}
