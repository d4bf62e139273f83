/*
 * Sets up a dialog titled "Load-Monitor Information" whose body is a read-only text area inside a
 * scroll pane at a fixed position.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LoadMonitorPanel extends BaseDialog {
    JTextArea infoArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(infoArea);
	public static final String TITLE = "Load-Monitor Information";

    public LoadMonitorPanel() {
	    super(TITLE,"");
        try {
            initLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        scrollPane.setBounds(new Rectangle(22, 30, 510, 320));

        infoArea.setBackground(AsdmConstants.controlColor);
        // The area stays enabled but not editable, so its text can be selected yet not changed.
        infoArea.setEnabled(true);
        infoArea.setFont(UiFonts.textFont);
        infoArea.setEditable(false);
	    FormBuilder f = new FormBuilder(
		"pref, lgap, max(35dlu;pref), rgap, pref");
        // The scroll pane was built around infoArea when the fields were initialized, so adding
        // the pane shows the area.
        add(scrollPane, null);

        f.getPanel().setBounds(22,370,510,40);
        f.getPanel().doLayout();
        
    }

}
