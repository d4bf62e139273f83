/*
 * Lays out a fixed web security summary with absolute positions in four titled groups stacked top
 * to bottom: URL blocking and filtering, file blocking, HTTP scanning and web reputation. Each
 * group pairs caption labels with status labels that start as "Enabled" and with hyperlink labels
 * for configuring the feature. The widgets are package-private so that other classes in the
 * package can set their texts and links; nothing here reads or stores settings.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WebSecurityPanel extends JPanel
{
   /**
    * The order of the fields does not match the screen order; the bounds set in initUi decide
    * where each group appears.
    */
   TitledPanel scanningGroup = new TitledPanel("Scanning");
   JLabel scanningStatusLabel = new JLabel();
   JLabel httpScanningLabel = new JLabel();
   TitledPanel urlBlockingGroup = new TitledPanel("URL Blocking And Filtering");
   JLabel urlBlockingLabel = new JLabel();
   JLabel urlBlockingStatusLabel = new JLabel();
   JLabel urlFilteringLabel = new JLabel();
   JLabel urlFilteringStatusLabel = new JLabel();
   HyperlinkLabel configureWebScanButton = new HyperlinkLabel();
   HyperlinkLabel configureUrlBlockingButton = new HyperlinkLabel();
   HyperlinkLabel configureUrlFilteringButton = new HyperlinkLabel();
   HyperlinkLabel configureUrlFilteringRulesButton = new HyperlinkLabel();
   HyperlinkLabel configureUrlFilteringSettingsButton = new HyperlinkLabel();
   JLabel fileBlockingLabel = new JLabel();
   HyperlinkLabel configureFileBlockingButton = new HyperlinkLabel();
   TitledPanel fileBlockingGroup = new TitledPanel("File Blocking");
   JLabel fileBlockingStatusLabel = new JLabel();
   TitledPanel webReputationGroup = new TitledPanel("Web Reputation");
   JLabel webReputationLabel = new JLabel();
   HyperlinkLabel configureWebReputationButton = new HyperlinkLabel();
   JLabel webReputationStatusLabel = new JLabel();

   /**
    * An exception from initUi is printed and swallowed, so construction always returns, possibly
    * with only part of the layout built.
    */
   public WebSecurityPanel()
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
      // With a null layout, each setBounds is an absolute pixel position, and the children of a
      // group are placed relative to that group.
      this.setLayout(null);
      this.setFont(UiConstants.DEFAULT_FONT);
      // The groups stack as URL blocking at y 0 to 205, file blocking 214 to 311, scanning 318 to
      // 419 and web reputation 427 to 528, each 426 wide, so the panel needs about 528 pixels of
      // height.
      scanningGroup.setBounds(new Rectangle(2, 318, 426, 101));
      scanningStatusLabel.setText("Enabled");
      scanningStatusLabel.setBounds(new Rectangle(114, 20, 82, 24));
      httpScanningLabel.setText("HTTP Scanning:");
      httpScanningLabel.setBounds(new Rectangle(14, 19, 94, 24));
      urlBlockingGroup.setBounds(new Rectangle(2, 0, 426, 205));
      urlBlockingLabel.setText("URL Blocking:     ");
      urlBlockingLabel.setBounds(new Rectangle(16, 22, 87, 24));
      urlBlockingStatusLabel.setText("Enabled");
      urlBlockingStatusLabel.setBounds(new Rectangle(116, 22, 111, 24));
      urlFilteringLabel.setText("URL Filtering:");
      urlFilteringLabel.setBounds(new Rectangle(16, 92, 81, 24));
      urlFilteringStatusLabel.setText("Enabled");
      urlFilteringStatusLabel.setBounds(new Rectangle(116, 92, 111, 24));
      configureWebScanButton.setText("Configure Web Scanning");
      configureWebScanButton.setBounds(new Rectangle(112, 46, 247, 22));
      // Font style 1 is Font.BOLD, so every configure link here is bold 12-point Dialog.
      configureWebScanButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureUrlBlockingButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureUrlBlockingButton.setText("Configure URL Blocking");
      configureUrlBlockingButton.setBounds(new Rectangle(116, 55, 195, 22));
      configureUrlFilteringButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureUrlFilteringButton.setText("Configure URL Filtering");
      configureUrlFilteringButton.setBounds(new Rectangle(116, 120, 195, 22));
      configureUrlFilteringRulesButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureUrlFilteringRulesButton.setText("Configure URL Filtering Rules");
      configureUrlFilteringRulesButton.setBounds(new Rectangle(116, 120, 195, 22));
      configureUrlFilteringSettingsButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureUrlFilteringSettingsButton.setText("Configure URL Filtering Settings");
      configureUrlFilteringSettingsButton.setBounds(new Rectangle(116, 157, 195, 22));
      fileBlockingLabel.setText("File Blocking:  ");
      fileBlockingLabel.setBounds(new Rectangle(15, 18, 85, 24));
      configureFileBlockingButton.setFont(new java.awt.Font("Dialog", 1, 12));
      configureFileBlockingButton.setText("Configure File Blocking");
      configureFileBlockingButton.setBounds(new Rectangle(114, 47, 195, 22));
      fileBlockingGroup.setBounds(new Rectangle(2, 214, 426, 97));
      fileBlockingStatusLabel.setText("Enabled");
      fileBlockingStatusLabel.setBounds(new Rectangle(114, 18, 111, 24));

      // In the scanning group, the status at x 114 sits to the right of the 94-pixel caption that
      // starts at x 14, and the link is one row below at y 46.
      scanningGroup.add(scanningStatusLabel);
      scanningGroup.add(configureWebScanButton);

      scanningGroup.add(httpScanningLabel);
      // Groups can be added to this panel before their children are added to them; the bounds
      // already set keep each group in place.
      this.add(fileBlockingGroup);
      this.add(urlBlockingGroup);
      
      urlBlockingGroup.add(configureUrlBlockingButton);
      urlBlockingGroup.add(urlBlockingLabel);
      urlBlockingGroup.add(urlBlockingStatusLabel);
      urlBlockingGroup.add(urlFilteringLabel);
      urlBlockingGroup.add(urlFilteringStatusLabel);
      urlBlockingGroup.add(configureUrlFilteringButton);
      
      urlBlockingGroup.add(configureUrlFilteringRulesButton);
      urlBlockingGroup.add(configureUrlFilteringSettingsButton);

      fileBlockingGroup.add(fileBlockingStatusLabel);
      fileBlockingGroup.add(fileBlockingLabel);
      fileBlockingGroup.add(configureFileBlockingButton);
      this.add(scanningGroup);

      // Web reputation repeats the scanning group's row geometry: caption at (14, 19), status at
      // (114, 20) and link at (112, 46).
      configureWebReputationButton.setText("Configure Web Reputation");
      configureWebReputationButton.setBounds(new Rectangle(112, 46, 247, 22));
      configureWebReputationButton.setFont(new java.awt.Font("Dialog", 1, 12));
      webReputationStatusLabel.setText("Enabled");
      webReputationStatusLabel.setBounds(new Rectangle(114, 20, 82, 24));
      webReputationLabel.setText("Web Reputation:");
      webReputationLabel.setBounds(new Rectangle(14, 19, 94, 24));
      webReputationGroup.setBounds(new Rectangle(2, 427, 426, 101));
      webReputationGroup.add(webReputationLabel);
      webReputationGroup.add(webReputationStatusLabel);
      webReputationGroup.add(configureWebReputationButton);
      
      this.add(webReputationGroup);
   }

}
