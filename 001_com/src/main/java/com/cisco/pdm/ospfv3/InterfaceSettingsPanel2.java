/*
 * Lays out a one-column form with an explanatory label above a tabbed pane, which is
 * package-visible so code in the package can add tabs to it.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

final class InterfaceSettingsPanel2 extends JPanel{
    final JTabbedPane tabbedPane = new JTabbedPane();

    InterfaceSettingsPanel2() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLine(new MultilineLabel("Configure Interface specific OSPFv3 routing parameters."));
        builder.appendParagraphGap();
        builder.append(tabbedPane);
        // Makes the tabbed pane's row take the spare height.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
}
