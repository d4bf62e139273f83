/*
 * Panel for SSH cipher settings: a description above a cipher table with an Edit button, plus two
 * static maps that translate between display labels and lowercase keys.
 */
package com.cisco.pdm.ui;

import javax.swing.JComboBox;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SshCipherPanel2 extends JPanel {
   /**
    * Each label maps to its lowercase form, for example Fips to fips, and keyToLabel holds the
    * exact inverse; both are filled once by the static block.
    */
   public static final Map<String, String> labelToKey = new HashMap<>();
   public static final Map<String, String> keyToLabel = new HashMap<>();
   public static final String ALL = "All";
   public static final String LOW = "Low";
   public static final String MEDIUM = "Medium";
   public static final String FIPS = "Fips";
   public static final String HIGH = "High";
   public static final String CUSTOM = "Custom";
   public static final String ENCRYPTION = "Encryption";
   public static final String INTEGRITY = "Integrity";
   WrappedLabel description = new WrappedLabel("Configure SSH cipher parameters. These parameters affects ");
   JComboBox encryptionSelector = new JComboBox();
   JComboBox integritySelector = new JComboBox();
   public ListTable cipherTable = new ListTable();
   public JScrollPane tableScroll = new JScrollPane(this.cipherTable);
   public JButton editButton = new JButton("Edit");

   public SshCipherPanel2() {
      // A failure while building the layout is printed and swallowed, which can leave a partly
      // built panel.
      try {
         this.buildUi();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void buildUi() {
      // The button bar wraps the scroll pane, so the table and its Edit button are placed as one
      // panel.
      ButtonBar2 buttonBar = new ButtonBar2(this.tableScroll, new JButton[]{this.editButton});
      buttonBar.useCompactLayout();
      // A single growing column holds the description row and then the table with its button bar.
      FormBuilder builder = new FormBuilder("pref:grow", this, true);
      builder.appendRow(this.description);
      builder.append(buttonBar.getPanel());
   }

   static {
      // This runs after the map fields above are initialised, since static initialisers run in
      // source order.
      labelToKey.put("All", "all");
      labelToKey.put("Low", "low");
      labelToKey.put("Medium", "medium");
      labelToKey.put("Fips", "fips");
      labelToKey.put("High", "high");
      labelToKey.put("Custom", "custom");
      labelToKey.put("Encryption", "encryption");
      labelToKey.put("Integrity", "integrity");
      keyToLabel.put("all", "All");
      keyToLabel.put("low", "Low");
      keyToLabel.put("medium", "Medium");
      keyToLabel.put("fips", "Fips");
      keyToLabel.put("high", "High");
      keyToLabel.put("custom", "Custom");
      keyToLabel.put("encryption", "Encryption");
      keyToLabel.put("integrity", "Integrity");
   }
}
