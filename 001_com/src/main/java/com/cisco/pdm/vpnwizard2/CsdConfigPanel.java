/*
 * Builds the secure desktop configuration step as a static form. Below the banner and description
 * sits a section with an enable checkbox, a location hint, a path row with a Browse button, and a
 * download hyperlink. The constructor creates the URL and the link before calling buildLayout,
 * because buildLayout sets the link's color and would fail on a null field. No listeners are
 * attached here; other classes reach the widgets through package-private fields.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CsdConfigPanel extends JPanel {
   private static final String DESCRIPTION =
         "Installs Cisco Secure Desktop (CSD) software on the remote PC when the user connects to the WebVPN server."+
            "\n\n"+
         "Browser sessions may leave cookies, browser history files, temporary files, and email attachments on the "+
         "remote PC after the session terminates.  CSD creates a secure partition and encrypts all information stored in the remote "+
         " PC.  When the session terminates, it removes all the data using a sanitation algorithm and deletes the partition." ;
   private static final String LOCATION_HINT = 
         "Specify the location of the Cisco Secure Desktop install bundle (.pkg file).";
   JLabel titleLabel = new JLabel();

   WrappingLabel descriptionPane = new WrappingLabel(); 
   JLabel hintLabel = new JLabel();
   JLabel statusLabel = new JLabel();
   /**
    * Fifteen columns sets the field's preferred width; the path row's column can still widen it.
    */
   JTextField pathField = new JTextField(15);
   JButton browseButton = new JButton("Browse...");
   JLabel locationLabel = new JLabel("Location:");
   URL downloadUrl = null;
   HyperlinkLabel downloadLink;  
   JCheckBox enableCheckBox = new JCheckBox("Enable Cisco Secure Desktop");
   
   public CsdConfigPanel() {
      try {
         downloadUrl = new URL("http://downloads.example/securedesktop");
      } catch (MalformedURLException e) {}
      // The link must exist before buildLayout runs, since the layout code styles it and adds it
      // to the form.
      downloadLink = new HyperlinkLabel(
         "Download latest Cisco Secure Desktop from downloads.example",downloadUrl);
      try {
         buildLayout();
      } catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   private void buildLayout() throws Exception{
      descriptionPane.setText(DESCRIPTION);
      hintLabel.setText(LOCATION_HINT);
      downloadLink.setForeground(Color.blue);
      titleLabel.setText("  Cisco Secure Desktop Configuration");
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      // Without setOpaque(true) the banner's background color would not be painted.
      titleLabel.setOpaque(true);
      
      ExtendedFormBuilder outerForm = new ExtendedFormBuilder(
         "indent, default:grow", this);
      outerForm.appendLineWithSpan(titleLabel, 2);
      
      outerForm.indent();
      outerForm.appendLine(descriptionPane);
      
      // A single growing column holds the settings section, framed by paragraph gaps above the
      // separator and after the link.
      ExtendedFormBuilder form = new ExtendedFormBuilder("pref:grow", true);
      form.appendParagraphGap();
      form.appendSeparator("Cisco Secure Desktop Setting");
      
      form.appendLine(enableCheckBox);
      form.appendLine(hintLabel);
      
      // Label, then the field in a column at least 120 pixels wide or its preferred width if
      // larger, then Browse after a related gap.
      ExtendedFormBuilder pathForm = new ExtendedFormBuilder("pref, lgap, max(120px;pref), rgap, pref");
      pathForm.appendLineTriple(locationLabel, pathField, browseButton);
      form.appendLine(pathForm.getPanel());
      form.appendLine(downloadLink);
      form.appendParagraphGap();
      
      outerForm.appendLine(form.getPanel());
   }
}
