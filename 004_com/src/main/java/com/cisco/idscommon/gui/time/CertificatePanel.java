package com.cisco.idscommon.gui.time;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * Shows the certificate's MD5 and SHA1 values, which start empty.
 */
public class CertificatePanel extends Panel {
    GridBagLayout layout = new GridBagLayout();
    AlignedLabel certificateText = new AlignedLabel();
    BorderedPanel certificateView = new BorderedPanel();
    Panel contentPanel = new Panel();
    AlignedLabel md5Label = new AlignedLabel("MD5:");
    AlignedLabel sha1Label = new AlignedLabel("SHA1:");
    AlignedLabel md5Value = new AlignedLabel("");
    AlignedLabel sha1Value = new AlignedLabel("");
    AlignedLabel generateText = new AlignedLabel();
    
    GridBagLayout buttonLayout = new GridBagLayout();
    
    AlignedLabel generateButtonArea = new AlignedLabel();
    AlignedLabel spareField = new AlignedLabel();
    
    public CertificatePanel() {
        try {
            // A failure during building is only printed, so the panel may show partly built.
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void buildUi() throws Exception {
        this.setLayout(new BorderLayout());
        
        // Content panel uses absolute positioning.
        contentPanel.setSize(400, 200);
        // With no layout manager, each child appears only at the bounds set on it. A child without
        // bounds keeps zero size.
        contentPanel.setLayout(null);
        
        // Text reading "The sensor has the following server X.509 certificate:"
        certificateText.setText("The sensor has the following server X.509 certificate:");
        certificateText.setOption(0);
        certificateText.setBounds(new Rectangle(28, 31, 365, 27));

        // Box containing md5 and sha1 labels along with values.
        certificateView.setTitle("");
        certificateView.setInnerTop(2);
        certificateView.setMode(0);
        certificateView.setBounds(new Rectangle(21, 61, 466, 87));
        
        // Text reading "To generate a new server certificate, click Generate Certificate."
        generateText.setText("To generate a new server certificate, click Generate Certificate.");
        generateText.setOption(0);
        generateText.setBounds(new Rectangle(28, 185, 389, 50));
        
        // Layout for contained panel with labels and values.
        certificateView.getContentPanel().setLayout(null);

        // MD5 label
        md5Label.setBounds(new Rectangle(4, 9, 32, 20));
        
        // SHA1 label
        sha1Label.setOption(0);
        sha1Label.setBounds(new Rectangle(4, 40, 36, 20));
        
        // sha1 value
        sha1Value.setOption(0);
        sha1Value.setBounds(new Rectangle(47, 40, 406, 20));

        // Add labels and values to content panel
        certificateView.getContentPanel().add(md5Label);
        // These children are positioned relative to certificateView.up(), which also has a null
        // layout.
        certificateView.getContentPanel().add(sha1Value);
        // md5Value gets its bounds after it is added. The null layout leaves them as set, so this
        // order works.
        certificateView.getContentPanel().add(md5Value);
        certificateView.getContentPanel().add(sha1Label);
        
        contentPanel.add(generateText);
        contentPanel.add(certificateText);
        contentPanel.add(certificateView);
        
        // MD5 value
        md5Value.setBounds(new Rectangle(47, 9, 363, 20));
        
        // Add panel to the center
        this.add(contentPanel, BorderLayout.CENTER);
    }
}
