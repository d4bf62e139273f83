/*
 * Builds a dialog that shows a legend of PIM forwarding flags and counter layouts above a
 * scrolling table, with a centered OK button at the bottom. The table is a package-visible field
 * and starts empty; nothing in this class fills it.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.swing.forms.FormConstants;
import com.cisco.pdm.ui.db.InfoDialog;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

public class PimForwardingPanel extends InfoDialog
{
    final com.cisco.common.swing.components.table.ListTable table = new com.cisco.common.swing.components.table.ListTable();

    PimForwardingPanel()
    {
        super("PIM Multicast Forwarding Inforamation Base", null);
        
	FormBuilder formbuilder = new FormBuilder("default:grow", this);
	formbuilder.addGap();
	// The tabs and newlines inside the label text indent the continuation lines of each legend
	// entry.
	formbuilder.appendFullRow(new MultilineLabel("Entry Flags: C - Directly Connected, S - Signal, IA - Inherit A flag,\n\tAR - Activity Required, K - Keepalive\nForwarding Counts: Pkt Count/Pkts per second/Avg Pkt Size/Kbits per second\nOther counts: Total/RPF failed/Other drops\nInterface Flags: A - Accept, F - Forward, NS - Negate Signalling\n\tIC - Internal Copy, NP - Not platform switched\n\tSP - Signal Present\nInterface Counts: FS Pkt Count/PS Pkt Count"));
        formbuilder.addGap();
        JScrollPane scrollPane = new JScrollPane(table);
        formbuilder.append(scrollPane);
        
        formbuilder.setRowSpec(FormConstants.GROW_ROW);
        formbuilder.nextLine();
	formbuilder.appendFullRow(ButtonBarFactory.buildCenteredBar(getOkButton()));
        // Focus is requested only after the OK button has been added to the layout.
        getOkButton().requestFocusInWindow();
    }
    }
