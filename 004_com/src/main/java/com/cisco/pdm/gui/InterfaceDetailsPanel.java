/*
 * Shows the details of one network interface on a fixed-layout AWT form. The hardware port and MAC
 * address appear as read-only labels, and speed, duplex and media type are drop-down choices.
 * Every widget is a public field, so callers fill the value labels and the empty choices directly.
 * Media type changes are the only ones with their own listener hook.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemListener;

public class InterfaceDetailsPanel extends Panel {
   public Label hardwarePortLabel = new Label();
   public Label hardwarePortValueLabel = new Label();
   public Label speedLabel = new Label();
   public Choice speedChoice = new Choice();
   public Label duplexLabel = new Label();
   public Choice duplexChoice = new Choice();
   public Label macAddressLabel = new Label();
   public Label macAddressValueLabel = new Label();
   public Label mbitsLabel = new Label();
   public Choice mediaTypeChoice = new Choice();
   public Label mediaTypeLabel = new Label();

   /**
    * Any exception from building the widgets is printed and swallowed, so construction always
    * succeeds, though the panel may then be only partly laid out.
    */
   public InterfaceDetailsPanel() {
      try {
         this.initComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The listener hears only media type changes; callers needing speed or duplex events must
    * register on those public choices themselves.
    */
   public void addMediaTypeListener(ItemListener il) {
      this.mediaTypeChoice.addItemListener(il);
   }

   /**
    * With the layout set to null, each widget is placed by absolute pixels in a 400 by 202 area
    * and needs its own bounds or it stays zero-sized. Captions sit at x=24 and their controls at
    * x=136, with rows running port, MAC, media type, duplex and speed from the top down.
    */
   void initComponents() throws Exception {
      this.setLayout(null);
      this.setSize(new Dimension(400, 202));
      this.hardwarePortLabel.setText("Hardware Port:");
      this.duplexLabel.setBounds(new Rectangle(24, 119, 85, 24));
      this.duplexLabel.setText("Duplex:");
      this.duplexChoice.setBounds(new Rectangle(136, 119, 120, 24));
      this.hardwarePortValueLabel.setText("");
      this.macAddressLabel.setBounds(new Rectangle(24, 45, 98, 28));
      this.macAddressLabel.setText("MAC Address:");
      this.macAddressValueLabel.setBounds(new Rectangle(136, 42, 98, 28));
      this.macAddressValueLabel.setText("");
      this.mbitsLabel.setText("MBits/s");
      // The units caption sits to the right of the speed choice, which spans x=136 to 256.
      this.mbitsLabel.setBounds(new Rectangle(288, 162, 66, 14));
      this.mediaTypeChoice.setBounds(new Rectangle(136, 84, 120, 24));
      this.mediaTypeLabel.setText("MediaType:");
      this.mediaTypeLabel.setBounds(new Rectangle(24, 84, 85, 24));
      this.add(this.hardwarePortLabel);
      this.hardwarePortLabel.setBounds(new Rectangle(24, 12, 98, 28));
      // Only the port value label gets the shared label font; the MAC value label keeps the
      // panel's font.
      this.hardwarePortValueLabel.setFont(UiConstants.labelFont);
      this.hardwarePortValueLabel.setBounds(new Rectangle(136, 12, 140, 28));
      this.speedLabel.setText("Speed:");
      this.speedLabel.setBounds(new Rectangle(24, 155, 83, 24));
      this.speedChoice.setBounds(new Rectangle(136, 157, 120, 24));
      this.add(this.hardwarePortValueLabel);
      this.add(this.macAddressLabel, null);
      this.add(this.macAddressValueLabel, null);
      this.add(this.speedChoice);
      this.add(this.duplexLabel, null);
      this.add(this.duplexChoice, null);
      this.add(this.speedLabel);
      this.add(this.mbitsLabel, null);
      this.add(this.mediaTypeChoice);
      this.add(this.mediaTypeLabel);
   }
}
