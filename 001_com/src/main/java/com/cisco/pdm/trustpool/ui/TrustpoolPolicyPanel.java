/*
 * Assembles the trust pool policy form as one vertical column. It holds a summary line, then
 * sections for revocation checking, the two certificate matching rules and CRL cache options.
 * Automatic import is added only when the current device reports feature 319 enabled.
 * TrustpoolPolicyController reads the package-visible sub-panel fields right after construction,
 * so build() must create them first.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TrustpoolPolicyPanel extends JPanel {
    public final static String REVOCATION_CHECK = "Revocation Check";
    public final static String EXPIRATION_CHECK = "Expiration Check";
    public final static String ADVANCED_TAB = "Advanced";
    
    WrappingLabel summaryText = new WrappingLabel();
    public final static String CERT_MATCHING_RULES = "Certificate Matching Rules";
    public final static String CRL_OPTIONS = "CRL(Certificate Revocation List) Options";
    public final static String AUTO_IMPORT = "Automatic Import";
    
    RevocationPanel revocationPanel;
    CertMapExemptPanel matchingRule1;
    CertMapExemptPanel matchingRule2;
    CacheRefreshPanel cachePanel;
    ImportUrlPanel autoImportPanel;
    JTabbedPane tabbedPane = new JTabbedPane();
    
    /**
     * Build failures are printed instead of thrown, so the sub-panel fields can be null if build
     * stops early.
     */
    public TrustpoolPolicyPanel() {
        try {
            build();
        } catch(Exception x) {
            x.printStackTrace();
        }
    }
    
    void build() throws Exception {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
        
        summaryText.setText("The changes here apply to all of the certificates that constitute the pool.");
        
        revocationPanel = new RevocationPanel();
        // Two panels of the same kind. The controller binds matchingRule1 to the skip rule and
        // matchingRule2 to the expired rule.
        matchingRule1 = new CertMapExemptPanel(1);
        matchingRule2 = new CertMapExemptPanel(2);
        cachePanel = new CacheRefreshPanel();
        // Created even when feature 319 is off, so the controller's references to its widgets are
        // still valid; it is only left out of the layout.
        autoImportPanel = new ImportUrlPanel();
        
        builder.appendLine(summaryText);
        builder.appendSeparator(REVOCATION_CHECK);
        builder.appendLine(revocationPanel);
        
        builder.appendSeparator(CERT_MATCHING_RULES);
        builder.appendLine(matchingRule1);
        builder.appendLine(matchingRule2);
        
        builder.appendSeparator(CRL_OPTIONS);
        builder.appendLine(cachePanel);
        
        if(MainFrameController.currentDevice().isFeatureEnabled(319)){
            builder.appendSeparator(AUTO_IMPORT);
            builder.appendLine(autoImportPanel);
        }
        
    }
}
