/*
 * Lays out the CRL cache options: a five-column minutes field with its caption and unit in a
 * nested row panel, and an enforcement checkbox below it. The widgets are package-visible fields,
 * so the policy controller fills and reads them directly.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class CacheRefreshPanel extends JPanel {
    TitledPanel description = new TitledPanel();
    JTextField cacheTimeField = new JTextField();
    JCheckBox enforceUpdateBox = new JCheckBox("Enforce next CRL update");
    JPanel cachePanelBody = new JPanel();
    ExtendedFormBuilder layoutHelper;
    
    
    public CacheRefreshPanel() {
        try {
            buildLayout();
        } catch(Exception x) {
            x.printStackTrace();
        }
    }
    
    /**
     * Builds the inner label, field and unit row first, then adds that row and the checkbox as two
     * full-width lines of this panel's single growing column.
     */
    void buildLayout() throws Exception {
        cacheTimeField.setColumns(5);
        
        layoutHelper = new ExtendedFormBuilder("pref:grow", this);
        
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", cachePanelBody);
        builder.append("Cache Refresh Time:",cacheTimeField);
        builder.append("minutes");

        layoutHelper.appendLine(builder.getPanel());
        layoutHelper.appendLine(enforceUpdateBox);
        
    }
}
