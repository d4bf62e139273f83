/*
 * Keeps the CSD image path: loadCsdPath() copies the device's configured image into the path
 * field, Browse opens a FlashImagePanel driven by CsdImageController, and on OK its trimmed text
 * replaces the path. getCsdPath() returns the trimmed field and appendSummary() writes it, or None
 * when it is empty.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CsdPage implements ItemListener, ActionListener {
    private CsdConfigPanel panel;
    /**
     * Application context passed to each CsdImageController created by Browse.
     */
    private ManagerApplet context;

    public CsdPage(CsdConfigPanel panel, ManagerApplet context) {
        this.panel = panel;
        this.context = context;
        this.panel.browseButton.addActionListener(this);
    }

    public void loadCsdPath() {
        WebvpnConfig config = MainFrameController.getCurrentDevice().getWebvpnConfig();
        panel.pathField.setText(config.getCsdImage());
        itemStateChanged(null);
    }

    public void reset() {
    }

    /**
     * Accepts any path, including an empty one.
     */
    public boolean isValid() {
        return true;
    }

    public void itemStateChanged(ItemEvent e) {

    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == panel.browseButton) {
            CsdImageController ctrl = null;
            FlashImagePanel fp = new FlashImagePanel();
            ctrl = new CsdImageController(fp, context);

            // Cancel leaves the current path unchanged.
            if (FrameDialog.showOkCancel(panel, "Browse CSD Image", fp, ctrl) == FrameDialog.RESULT_OK) {
                String s = fp.imageField.getText().trim();
                panel.pathField.setText(s);
            }
        }
    }

    public String getCsdPath() {
        return panel.pathField.getText().trim();
    }

    public void appendSummary(StringBuffer sb) {
        sb.append("<tr><td>CSD Pkg Location:</td><td><b>");
        String cpath = getCsdPath();

        if (cpath != null && cpath.length() > 0)
            sb.append(cpath);
        else
            sb.append("None");
        sb.append("</b></td></tr>");
    }
}
