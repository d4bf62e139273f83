/*
 * Builds the cache settings form: a description, an enable check box, then a "Parameters" section
 * with object size limits, expiration time, LM factor, a static-content check box and a
 * restore-defaults button. The class only creates and places widgets. It sets no values and
 * attaches no listeners; its package-private fields are left for other code in the package to read
 * and fill.
 */
package com.cisco.pdm.vpn.ui;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

class CachePanel extends JPanel
{
    TextField maxObjectSize = new TextField(); 
    TextField minObjectSize = new TextField();
    TextField lmFactor = new TextField();
    TextField expirationTime = new TextField();
    JButton restoreDefaultsButton = new JButton("Restore Cache Defaults");
    /**
     * Both check boxes are assigned in the constructor body, and buildLayout adds them to the
     * form, so they must be created before buildLayout runs or null would be added.
     */
    JCheckBox enableCacheCheck;
    JCheckBox cacheStaticCheck;

    CachePanel()
    {
        cacheStaticCheck = new JCheckBox("Cache static content");
        enableCacheCheck = new JCheckBox("Enable cache");
        // Any layout failure is printed and the panel may be left partly built.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // A single growing column that adds rows directly into this panel.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
        builder.appendLine(new WrappingLabel(
                "Caching enhances the performance of Clientless SSL VPN. It "
                + "stores frequently reused objects in the system cache, which "
                + "reduces the need to perform repeated rewriting and compressing "
                + "of content. The use of the cache reduces traffic, with the "
                + "result that many applications run more efficiently."));
        builder.appendParagraphGap();
        builder.appendLine(enableCacheCheck);
        builder.appendSeparator("Parameters");
        builder.appendLine(createParametersPanel());
    }
    
    private JPanel createParametersPanel()
    {
        // Five columns: label, gap, a 30dlu field, gap, unit label. The restore button spans all
        // five.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, 30dlu, rgap, pref", true);
        builder.appendLabelledLinePair("Maximum Object Size:", maxObjectSize, new JLabel("KB"));
        builder.appendLabelledLinePair("Minimum Object Size:", minObjectSize, new JLabel("KB"));
        builder.appendLabelledLinePair("Expiration Time:", expirationTime, new JLabel("minutes"));
        // LM Factor has no unit, so it takes the single labelled-line form without a trailing
        // label.
        builder.appendLabelledLine("LM Factor:", lmFactor);
        builder.appendLine(cacheStaticCheck);
        builder.appendParagraphGap();
        builder.appendLineWithSpan(restoreDefaultsButton, 5);
        return builder.getPanel();
    }
}
