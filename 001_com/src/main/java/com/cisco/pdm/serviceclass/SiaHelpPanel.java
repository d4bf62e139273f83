/*
 * Shows a fixed, scrollable HTML help text for the feature, with one embedded link that opens the
 * assistant. The constructor builds the content once. createLinkListener sends clicks whose
 * command starts with the assistant prefix to AssistantManager and passes every other click to the
 * label's own link action. The panel has nothing to edit, so onUpdate does nothing, isInputValid
 * always returns true, and onClose hides the Apply, Reset and extra buttons.
 */
package com.cisco.pdm.serviceclass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.assistant.ui.AssistantManager;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;

/**
 * A panel to configure Service Insertion Architecture help panel.
 */
public class SiaHelpPanel extends ControlledPanel {
   
   /**
    * The HyperlinkLabel renders this HTML. The href of the embedded link uses the prefix that
    * createLinkListener checks for.
    */
   private final String helpText =
         "<h1><i>What Is Service Insertion Architecture (SIA)?</i></h1>"+
                   "Service Insertion Architecture provides users to add adaptive security applicance <br>(and other service appliances) into anywhere on the network, and still provide<br>" +
                   " adaptive security appliance services for your networks."+
                   "<br>"+  
                   "<br>"+ 
                   "<p>The <a href='hdi://sia'>ASDM Assistant</a> guides you step by step through the configuration.</p>"+
                   "<br>" +
                   "<br>";
   
   public SiaHelpPanel(TabPage closeListener,ManagerApplet manager) 
   {
      super(closeListener, manager);
      setLayout(new BorderLayout());
      add(createContentPane(), BorderLayout.CENTER);
   }
   
   private Component createContentPane() 
   {
      
      // The builder fills formContainer, which is then wrapped in a scroll pane so long text can
      // scroll.
      JPanel formContainer = new JPanel();
      HyperlinkLabel helpLabel = new HyperlinkLabel(helpText);
      helpLabel.setLinkListener(createLinkListener(helpLabel));
      // The spec has an indent column and two content columns. A span of 2 lets the label cover
      // both.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, pref:grow",
                                                            formContainer);   
      
      builder.indent();
      builder.appendLineWithSpan(helpLabel, 2);
      
      return new JScrollPane(formContainer);
   }   
   
   public ActionListener createLinkListener(final HyperlinkLabel linkLabel) 
   {
      // The label is passed in as final so the anonymous listener can fall back to its default
      // link action.
      final ActionListener linkAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            final String action = e.getActionCommand();
              // For prefixed commands, only the text after the prefix, found by its length,
              // reaches showLink, along with the current config model. Any other command goes to
              // the label's own action.
              if (action.startsWith("hdi://")){AssistantManager.showLink(action.substring("hdi://".length()),MainFrameController.getInstance().getConfigModel());}else{linkLabel.getLinkAction().actionPerformed(e);}
            }
         };
      return linkAction;
   }
   
   @Override
   public void onOpen() 
   {
       // The panel takes focus when opened.
       requestFocus();
   }
   
   @Override
   public void onUpdate() 
   {
     
   }
   
   @Override
   public boolean isInputValid() 
   {
      return true;
   }
   
   @Override
   public void onClose() 
   {
       // The buttons are hidden on close because this panel has no settings to apply or reset.
       getPanel().getApplyButton().setVisible(false);
       getPanel().getResetButton().setVisible(false);
       getPanel().getExtraButton().setVisible(false);
   }
  
}
