/*
 * Titled panel holding one GraphPanel gauge, built with 0, 100 and 1, laid out to fill the panel
 * and styled with system text colours, a green fill and a visible label. The gauge field is
 * package-visible, so other classes in this package drive it directly.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.chart.ui.GraphPanel;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

class GaugePanel extends TitledPanel {

    GraphPanel gauge = new GraphPanel(0, 100, 1);

    public GaugePanel() {
        super();
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    private void buildLayout() throws Exception {
        setLayout(new GridBagLayout());        
        // Weights of 1.0 with BOTH fill let the gauge grow with the panel inside a 5-pixel margin.
        add(gauge, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,  
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets(5, 5, 5, 5), 0, 0));
        
        gauge.setFont(UiConstants.DEFAULT_FONT);
        gauge.setBackground(SystemColor.text);
        gauge.setFillColor(Color.GREEN);
        gauge.setForeground(SystemColor.textText);
        gauge.setShowLabel(true);
    }        


}
