/*
 * Builds a form holding a description line, a paragraph gap and an indented labelled text field
 * for the port value.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AuthProxyPortPanel extends JPanel
{
   private static final String DESCRIPTION = "Configure ASA CX auth proxy port.";
   private static final String PORT_LABEL = "Auth proxy port value (must be greater than 1024): ";
   
   /**
    * buildLayout replaces this label with the one the builder creates for PORT_LABEL.
    */
   JLabel valueLabel = new JLabel("Auth proxy value:");
   TextField portField = new TextField();
   
   ExtendedFormBuilder innerBuilder;
   
   public AuthProxyPortPanel()
   {
       // A layout error is only printed, which can leave the panel partly built.
       try
       {
           buildLayout();
       }
       catch(Exception ex)
       {
           ex.printStackTrace();
       }
   }

   void buildLayout() throws Exception
   {
       ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref:grow", this, true);

       formBuilder.appendLabelLine(DESCRIPTION);
       formBuilder.appendParagraphGap();

       portField.setColumns(10);
       
       // The leading indent column, set by indent(1), places the labelled field inset under the
       // description.
       innerBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref");
       
       innerBuilder.indent(1);
       valueLabel = innerBuilder.appendLabelledLine(PORT_LABEL, portField);
       
       formBuilder.appendLine(innerBuilder.getPanel());
   }
}
