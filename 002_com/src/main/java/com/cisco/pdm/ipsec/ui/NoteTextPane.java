/*
 * Table page whose constructors all reach the superclass with a main panel, using a new
 * IpPoolInfoPanel when none is given; the ManagerApplet and panel form passes a null host.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.tablepage.ButtonTablePage;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

public class NoteTextPane extends ButtonTablePage {

    public NoteTextPane(PageHost host, ManagerApplet context) {
        this(host, context, new IpPoolInfoPanel());
    }

    public NoteTextPane(ManagerApplet context, ButtonTablePanel newMainPanel) {
        this(null, context, newMainPanel);
    }

    public NoteTextPane(PageHost host, ManagerApplet context, ButtonTablePanel newMainPanel) {
        super(host, context, newMainPanel);
    }

    /**
     * The string is handed to the superclass along with a new IpPoolInfoPanel.
     */
    public NoteTextPane(PageHost host, ManagerApplet context, String s) {
        super(host, context, new IpPoolInfoPanel(), s);
    }
}
