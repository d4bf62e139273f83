/*
 * Lays out a fixed, absolutely positioned summary of mail security features in four titled groups
 * stacked top to bottom: scanning, content filtering, anti-spam and the global approved list. Each
 * group holds caption rows with a status text and a hyperlink label for configuring that feature.
 * The panel only builds the view; status labels start as "Enabled" placeholders, and the
 * package-private fields let other classes in this package change texts or attach links.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MailScanPanel extends JPanel
{
   /**
    * Package-private so that panels in the same package can reach these widgets directly; a
    * caption label and a status label share a row, with a configure link below it.
    */
   JLabel incomingScanTitleLabel = new JLabel();
   JLabel incomingScanStatusLabel = new JLabel();
   JLabel outgoingScanLabel = new JLabel();
   JLabel outgoingScanStatusLabel = new JLabel();
   HyperlinkLabel configureIncomingScanButton = new HyperlinkLabel();
   HyperlinkLabel configureOutgoingScanButton = new HyperlinkLabel();
   TitledPanel scanningGroup = new TitledPanel("Scanning");
   TitledPanel contentFilteringGroup = new TitledPanel("Content Filtering");
   JLabel incomingFilteringLabel = new JLabel();
   JLabel outgoingFilteringLabel = new JLabel();
   JLabel outgoingFilteringStatusLabel = new JLabel();
   HyperlinkLabel configureOutgoingFilteringButton = new HyperlinkLabel();
   HyperlinkLabel configureIncomingFilteringButton = new HyperlinkLabel();
   TitledPanel antispamGroup = new TitledPanel("Anti-spam");
   JLabel incomingFilteringStatusLabel = new JLabel();
   HyperlinkLabel configureContentScanningButton = new HyperlinkLabel();
   JLabel contentScanningLabel = new JLabel();
   JLabel contentScanningStatusLabel = new JLabel();
   HyperlinkLabel configureEmailReputationButton = new HyperlinkLabel();
   JLabel emailReputationStatusLabel = new JLabel();
   WrappingLabel emailReputationLabel = new WrappingLabel();
   TitledPanel approvedListGroup = new TitledPanel("Global Approved List");
   JLabel approvedListStatusLabel = new JLabel();
   JLabel approvedListStatusValueLabel = new JLabel();
   HyperlinkLabel configureApprovedListButton = new HyperlinkLabel();

   /**
    * Any exception from initUi is printed and the constructor still returns, leaving whatever
    * widgets were added before the failure.
    */
   public MailScanPanel()
   {
      try
      {
         initUi();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void initUi() throws Exception
   {
      // With a null layout, every setBounds below is an absolute pixel position, and the children
      // of each group are placed relative to that group's top-left corner, not to this panel.
      this.setLayout(null);
      this.setFont(UiConstants.DEFAULT_FONT);
      incomingScanTitleLabel.setText("Incoming Scan:   ");
      incomingScanTitleLabel.setBounds(new Rectangle(14, 17, 92, 24));
      incomingScanStatusLabel.setText("Enabled");
      incomingScanStatusLabel.setBounds(new Rectangle(121, 19, 111, 24));
      outgoingScanLabel.setText("Outgoing Scan:");
      outgoingScanLabel.setBounds(new Rectangle(14, 72, 94, 24));
      outgoingScanStatusLabel.setText("Enabled");
      outgoingScanStatusLabel.setBounds(new Rectangle(121, 71, 111, 24));
      // Style 1 is Font.BOLD, so each configure link is drawn as bold 12-point Dialog.
      configureIncomingScanButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureIncomingScanButton.setText("Configure Incoming Scan");
      configureIncomingScanButton.setBounds(new Rectangle(121, 44, 195, 22));
      configureOutgoingScanButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureOutgoingScanButton.setText("Configure Outgoing Scan");
      configureOutgoingScanButton.setBounds(new Rectangle(121, 97, 195, 22));
      // The groups stack with small gaps: scanning covers y 0 to 133, content filtering 139 to
      // 273, anti-spam 276 to 408 and the approved list 411 to 486, so the panel needs about 486
      // pixels of height.
      scanningGroup.setBounds(new Rectangle(3, 0, 419, 133));
      contentFilteringGroup.setBounds(new Rectangle(3, 139, 419, 134));
      incomingFilteringLabel.setText("Incoming Filtering:   ");
      incomingFilteringLabel.setBounds(new Rectangle(12, 18, 106, 24));
      outgoingFilteringLabel.setText("Outgoing Filtering:");
      outgoingFilteringLabel.setBounds(new Rectangle(12, 79, 107, 24));
      outgoingFilteringStatusLabel.setText("Enabled");
      outgoingFilteringStatusLabel.setBounds(new Rectangle(124, 79, 111, 24));
      configureOutgoingFilteringButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureOutgoingFilteringButton.setText("Configure Outgoing Filtering");
      configureOutgoingFilteringButton.setBounds(new Rectangle(124, 102, 195, 22));
      configureIncomingFilteringButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureIncomingFilteringButton.setText("Configure Incoming Filtering");
      configureIncomingFilteringButton.setBounds(new Rectangle(122, 43, 195, 22));
      antispamGroup.setBounds(new Rectangle(3, 276, 424, 132));
      incomingFilteringStatusLabel.setText("Enabled");
      incomingFilteringStatusLabel.setBounds(new Rectangle(124, 19, 111, 24));
      configureContentScanningButton.setFont(new java.awt.Font("Dialog", 1, 12));
      // This HTML text draws the link underlined; the anti-spam and approved-list links carry
      // their own markup in their text.
      configureContentScanningButton.setText("<html><u><a href=''>Configure Anti-spam (Content Scanning)</a></u><html>");
      configureContentScanningButton.setBounds(new Rectangle(120, 43, 235, 22));
      contentScanningLabel.setText("Content Scanning:");
      contentScanningLabel.setBounds(new Rectangle(9, 17, 104, 24));
      contentScanningStatusLabel.setText("Enabled");
      contentScanningStatusLabel.setBounds(new Rectangle(120, 17, 111, 24));
      configureEmailReputationButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureEmailReputationButton.setToolTipText("");
      configureEmailReputationButton.setBounds(new Rectangle(120, 97, 292, 22));
      configureEmailReputationButton.setText("<html><u><a href=''>Configure Anti-spam (Email Reputation)</a></u><html>");
      emailReputationStatusLabel.setText("Enabled");
      emailReputationStatusLabel.setBounds(new Rectangle(119, 73, 111, 24));
      // A wrapping label 30 pixels high, taller than the 24-pixel captions, which gives the
      // caption room to wrap within its 102-pixel width.
      emailReputationLabel.setBounds(new Rectangle(7, 77, 102, 30));
      emailReputationLabel.setText("<html><body>Email Reputation:</body></html>");

      // Status labels at x 121 line up with the links placed at x 121 between the rows, at y 44
      // and 97.
      scanningGroup.add(incomingScanStatusLabel, null);
      scanningGroup.add(incomingScanTitleLabel, null);
      scanningGroup.add(configureIncomingScanButton, null);
      scanningGroup.add(outgoingScanStatusLabel, null);
      scanningGroup.add(outgoingScanLabel, null);

      scanningGroup.add(configureOutgoingScanButton, null);
      this.add(scanningGroup, null);
      // Clearing the layout makes the bounds given to this group's children take effect inside the
      // group.
      contentFilteringGroup.setLayout(null);
      contentFilteringGroup.add(incomingFilteringStatusLabel, null);
      contentFilteringGroup.add(outgoingFilteringLabel, null);
      contentFilteringGroup.add(incomingFilteringLabel, null);
      contentFilteringGroup.add(configureIncomingFilteringButton, null);
      contentFilteringGroup.add(outgoingFilteringStatusLabel, null);
      contentFilteringGroup.add(configureOutgoingFilteringButton, null);
      this.add(contentFilteringGroup, null);
      antispamGroup.add(configureContentScanningButton, null);
      antispamGroup.add(configureEmailReputationButton);
      antispamGroup.add(contentScanningStatusLabel);
      antispamGroup.add(contentScanningLabel, null);
      antispamGroup.add(emailReputationStatusLabel);
      antispamGroup.add(emailReputationLabel);
      this.add(antispamGroup, null);
      // At 75 pixels high, the group holds one status row at y 17 and its link at y 43.
      approvedListGroup.setBounds(new Rectangle(3, 411, 424, 75));
      configureApprovedListButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureApprovedListButton.setText("<html><u><a href=''>Configure Global Approved List</a></u><html>");
      configureApprovedListButton.setBounds(new Rectangle(120, 43, 235, 22));
      approvedListStatusLabel.setText("Status:");
      approvedListStatusLabel.setBounds(new Rectangle(9, 17, 104, 24));
      approvedListStatusValueLabel.setText("Enabled");
      approvedListStatusValueLabel.setBounds(new Rectangle(120, 17, 111, 24));
      approvedListGroup.add(approvedListStatusLabel);
      approvedListGroup.add(approvedListStatusValueLabel);
      approvedListGroup.add(configureApprovedListButton);
      this.add(approvedListGroup, null);
   }

}
