/*
 * Lays out the clientless bookmark step: a colored banner, a wrapped description, and a labelled
 * row pairing the bookmark list combo with a Manage button. It builds widgets only; other code
 * must fill the combo and handle the button through the package-private fields.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BookmarkPanel extends JPanel {
   private static final String DESCRIPTION = 
         "Configure a list of group intranet websites that appears in the portal page as links that Clientless users can navigate to.";

   JLabel titleLabel = new JLabel();

   WrappingLabel descriptionPane = new WrappingLabel(); 
   JButton manageButton = new JButton("Manage...");
   JComboBox bookmarkCombo = new JComboBox();
   String bookmarkListName = "Bookmarks";
   
   public BookmarkPanel() {
      try {
         buildLayout();
      } catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   public void setListName( String name) {
      bookmarkListName = name;
   }

   private void buildLayout() throws Exception{
      descriptionPane.setText(DESCRIPTION);
      titleLabel.setText("  Clientless Connections Only - Bookmark List");
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      // Opaque is required for the banner's background color to paint, since a JLabel draws no
      // background by default.
      titleLabel.setOpaque(true);
      
      ExtendedFormBuilder outerForm = new ExtendedFormBuilder(
         "indent, pref:grow", this);
      outerForm.appendLineWithSpan(titleLabel, 2);
      
      outerForm.indent();
      outerForm.appendLine(descriptionPane);

      // The inner form keeps its own indent and gives the combo the larger of 120 and its
      // preferred width, with Manage after a related gap.
      ExtendedFormBuilder listForm = new ExtendedFormBuilder("indent, pref, lgap, max(120;pref), rgap, pref");
      listForm.indent();
      listForm.appendLabelledLinePair("Bookmark List:", bookmarkCombo, manageButton);
      
      outerForm.appendLine( listForm.getPanel());
   }

}
