/*
 * Lays out five revocation and CRL sub-panels as tabs of a single tabbed pane and lets callers
 * fetch a tab by its title.
 */
package com.cisco.pdm.cert.ui;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class RevocationCheckPanel2 extends JPanel
{

    public RevocationCheckPanel2()
    {
        tabs = new JTabbedPane();
        // An exception while building is printed and construction continues, keeping whatever tabs
        // were already added.
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout()
        throws Exception
    {
        revocationCheckPanel = new RevocationCheckPanel();
        crlPolicyPanel = new StaticUrlPanel();
        crlMethodPanel = new CrlRetrievalPanel();
        advancedPanel = new CaOptionsPanel();
        ocspPanel = new OcspRulesPanel();
        advancedPanel.addCrlCheckRow();
        tabs.add(revocationCheckPanel, "Revocation Check");
        tabs.add(crlPolicyPanel, "CRL Retrieval Policy");
        tabs.add(crlMethodPanel, "CRL Retrieval Method");
        tabs.add(ocspPanel, "OCSP Rules");
        tabs.add(advancedPanel, "Advanced");
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow", this, true);
        fb.appendLine(tabs);
    }

    /**
     * Returns the component whose tab title equals tabName exactly, or null for an unknown title.
     */
    public Component getTab(String tabName)
    {
        for(int i = 0; i < tabs.getTabCount(); i++)
            if(tabName.equals(tabs.getTitleAt(i)))
                return tabs.getComponentAt(i);

        return null;
    }

    /**
     * These constants repeat the titles passed to tabs.add, so getTab can be called with them.
     */
    public static final String REVOCATION_CHECK_TAB = "Revocation Check";
    public static final String CRL_POLICY_TAB = "CRL Retrieval Policy";
    public static final String CRL_METHOD_TAB = "CRL Retrieval Method";
    public static final String OCSP_TAB = "OCSP Rules";
    public static final String ADVANCED_TAB = "Advanced";
    RevocationCheckPanel revocationCheckPanel;
    StaticUrlPanel crlPolicyPanel;
    CrlRetrievalPanel crlMethodPanel;
    CaOptionsPanel advancedPanel;
    OcspRulesPanel ocspPanel;
    JTabbedPane tabs;
}
