/*
 * Builds a titled form holding one labelled, ten-column bounded text field for the auth proxy
 * port; it only lays out widgets and does not read, check or store the value.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AuthProxyPortPanel extends JPanel
{
   private static final String DESCRIPTION = "Configure ASA CX auth proxy port.";
   private static final String PORT_LABEL_TEXT = "Auth proxy port value (must be greater than 1024): ";
   JLabel authProxyLabel = new JLabel("Auth proxy value:");
   BoundedTextField authProxyPortField = new BoundedTextField();
   FormBuilder portFormBuilder;

   public AuthProxyPortPanel()
   {
      try
      {
         // Any layout failure is printed and swallowed, which can leave a partly built panel.
         buildLayout();
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   void buildLayout() throws Exception
   {
      FormBuilder builder = new FormBuilder("pref:grow", this, true);
      builder.setTitle(DESCRIPTION);
      builder.nextRow();
      authProxyPortField.setColumns(10);
      portFormBuilder = new FormBuilder(
            "indent, pref, lgap, pref");
      portFormBuilder.setIndentLevel(1);
      // The label created by addLabeled replaces the one from the field declaration, so
      // authProxyLabel refers to the label actually shown.
      authProxyLabel = portFormBuilder.addLabeled(PORT_LABEL_TEXT,
            authProxyPortField);
      builder.add(portFormBuilder.getPanel());
   }
}
