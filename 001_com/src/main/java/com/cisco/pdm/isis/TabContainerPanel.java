/*
 * Wraps a VetoableTabbedPane in a one-column form so code in the same package can add tabs to it.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.VetoableTabbedPane;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabContainerPanel extends JPanel {

    final JTabbedPane tabs = new VetoableTabbedPane();

    public TabContainerPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLine(tabs);
    }
}
