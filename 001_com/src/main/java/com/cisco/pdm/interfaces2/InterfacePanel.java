/*
 * Builds an interface configuration page with absolute positioning: a coloured title bar, a titled
 * "Restrict traffic" box with from and to interface combos, and a note about the two-interface
 * license limit. setPage and getPage keep the wizard page the panel belongs to.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class InterfacePanel
    extends JPanel
    implements WizardPageHolder
{

   JLabel titleLabel = new JLabel();
   ButtonGroup interfaceGroup = new ButtonGroup();

   private WizardPage wizardStep;

   public InterfacePanel()
   {
      // A failure while building is printed and swallowed, which leaves the panel partly laid out.
      try
      {
         buildLayout();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   void buildLayout()
       throws Exception
   {
       // With a null layout every child needs explicit bounds. The panel is fixed at 480 by 450
       // pixels, and the title runs across its width from x 2.
       setLayout(null);
       setSize(480, 450);
       titleLabel.setBounds(new Rectangle(2, 0, 478, 24));
       titleLabel.setBackground(new Color(64, 128, 128));
       titleLabel.setForeground(Color.white);
       titleLabel.setOpaque(true);
       titleLabel.setFont(UiConstants.BOLD_FONT);
       titleLabel.setText("  General Interface Configuration");
       // These fields are declared below buildLayout, but Java runs all field initializers before
       // the constructor body, so they already exist here.
       restrictPanel.setBorder(restrictTrafficBorder);
       restrictPanel.setBounds(new Rectangle(45, 172, 410, 104));
       fromInterfaceLabel.setText("From interface:");
       // Bounds of the labels and combos are relative to restrictPanel, since they are added to it
       // and not to this panel.
       fromInterfaceLabel.setBounds(new Rectangle(10, 27, 86, 24));
       fromInterfaceCombo.setBounds(new Rectangle(121, 27, 128, 24));
       toInterfaceLabel.setText("To interface:");
       toInterfaceLabel.setBounds(new Rectangle(10, 65, 95, 24));
       toInterfaceCombo.setBounds(new Rectangle(121, 65, 128, 24));
       // The note sits at y 111, above the restrict box that starts at y 172.
       licenseNote.setBounds(new Rectangle(46, 111, 415, 44));

       this.add(titleLabel, null);
       this.add(restrictPanel);
       restrictPanel.add(fromInterfaceLabel);
       restrictPanel.add(fromInterfaceCombo);
       restrictPanel.add(toInterfaceCombo);
       restrictPanel.add(toInterfaceLabel);
       this.add(licenseNote);
      licenseNote.setText("This device is not licensed to configure more than 2 interfaces with full " +
          "capabilities. You must select two interfaces between which the traffic can be restricted.");
   }


   ButtonGroup buttonGroup = new ButtonGroup();
   Border unusedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
   Border interfaceIdBorderBase = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
   Border interfaceIdBorder = new TitledBorder(interfaceIdBorderBase, "Interface ID");
   Border plainBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
   TitledPanel restrictPanel = new TitledPanel();
   Border restrictBorderBase = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
   /**
    * This titled border gives restrictPanel its caption.
    */
   Border restrictTrafficBorder = new TitledBorder(restrictBorderBase, "Restrict traffic");
   JLabel fromInterfaceLabel = new JLabel();
   JComboBox fromInterfaceCombo = new JComboBox();
   JLabel toInterfaceLabel = new JLabel();
   JComboBox toInterfaceCombo = new JComboBox();
   WrappingLabel licenseNote = new WrappingLabel();

   @Override
   public void setPage(WizardPage wizard)
   {
      wizardStep = wizard;
   }

   @Override
   public WizardPage getPage()
   {
      return wizardStep;
   }
}

