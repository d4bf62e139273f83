/*
 * A dialog built as a one-column form: a spaced text heading, a scrolling table in the row that
 * grows, and a centered bar holding the refresh button. This class only creates and places the
 * package-visible table.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

public class MulticastForwardingPanel2 extends BaseDialog {

    final EnhancedTable table = new EnhancedTable();

    MulticastForwardingPanel2() {
        super("Multicast Forwarding Inforamation Base Active", null);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendParagraphGap();
        builder.appendLine(new MultilineLabel("Active IP Multicast Sources - sending >= 4 kbps"));
        builder.appendParagraphGap();
        JScrollPane scrollpane = new JScrollPane(table);
        builder.append(scrollpane);
        // Marks the row holding the scroll pane as growing, so extra dialog height goes to the
        // table.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.nextLine();
        builder.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
        getRefreshButton().requestFocusInWindow();
    }
}
