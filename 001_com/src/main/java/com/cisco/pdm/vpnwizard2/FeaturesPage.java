/*
 * Tracks the two feature checkboxes of the page; validateFeatures() requires at least one of them
 * and shows a message otherwise, and appendSummary() writes the selected ones as one row.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FeaturesPage implements ItemListener {
    private SslVpnTypePanel panel;

    public FeaturesPage(SslVpnTypePanel panel) {
        this.panel = panel;
    }

    /**
     * Only sets the clientless box; the other box is left as it is.
     */
    public void selectClientless() {
        panel.clientlessBox.setSelected(true);
        itemStateChanged(null);
    }

    public void reset() {
    }


    public boolean validateFeatures() {
        if (!isAnyConnectSelected() && !isClientlessSelected()) {
            StandardDialog2.showLevelOwned(panel, "Please select at least one feature before proceeding to next screen.", 2);
            return false;
        }

        return true;
    }


    public void itemStateChanged(ItemEvent e) {

    }

    public boolean isAnyConnectSelected() {
        return panel.anyConnectBox.isSelected();
    }

    public boolean isClientlessSelected() {
        return panel.clientlessBox.isSelected();
    }


    /**
     * The comma goes only between the two labels: both selected gives the clientless label, a
     * comma and the client label, one gives that label alone, and neither gives an empty cell.
     */
    public void appendSummary(StringBuffer sb) {
        sb.append("<tr><td>Selected Features:</td><td><b>");

        String values = "";
        String cless = isClientlessSelected() ? "Clientless" : "";
        String any = "";

        if (isClientlessSelected()) {
            any += isAnyConnectSelected() ? ", AnyConnect Client" : "";
            values = cless + any;
        } else {
            any += isAnyConnectSelected() ? "AnyConnect Client" : "";
            values = cless + any;
        }

        sb.append(values);
        sb.append("</b></td></tr>");
    }
}
