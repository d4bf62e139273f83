/*
 * Lays out a wizard panel where the user picks or creates an outside, an inside and a DMZ VLAN,
 * each in a titled section built by the same addVlanRow routine. Each section pairs a choose radio
 * and combo with a create radio and name field, plus an enable check box and a fixed info label
 * spanning the section's rows. Only the DMZ section adds a do-not-configure radio. The panel links
 * back to its owning WizardPage through setPage and getPage, and setVlanVisible hides or shows the
 * whole DMZ section. Widget fields are declared after the methods but are initialized before the
 * constructor body runs, so buildLayout finds them ready.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class VlanPage extends  JPanel implements WizardPageHolder {
   JLabel selectionLabel = LabelFactory.createLabel("Interface Selection");
   TitledPanel outsideBox = new TitledPanel();
   TitledPanel insideBox  = new TitledPanel();
   TitledPanel dmzBox = new TitledPanel();
   
   /**
    * Set to the DMZ section's separator by buildLayout and toggled by setVlanVisible.
    */
   Component dmzRow;   // keep available for manipulation.

   public VlanPage() {
      try {
         // Exceptions from building the layout are printed and swallowed, which can leave a partly
         // built panel.
         buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   void buildLayout() throws Exception {
      // Columns are: margin, label, gap, a combo at least 20dlu wide, gap, check box, indent, and
      // a growing description column.
      ExtendedFormBuilder b = new ExtendedFormBuilder(
        "margin, pref, lgap, max(20dlu;pref), rgap, default, indent, default:grow", this,true);
      b.unindent();
      b.appendLineWithSpan(selectionLabel, 10);
      b.indent();
      b.appendLineWithSpan(vlanDescription, 8);
      b.indent();
      b.appendParagraphGap();

      // Outside and inside pass null for the none radio, which gives them three-row sections. Only
      // DMZ gets five rows.
      addVlanRow(b, "Outside VLAN", outsideChooseRadio, outsideVlanCombo, outsideEnableBox, outsideInfo, outsideCreateRadio, outsideNameField, null);
      b.appendLineGap();
      
      addVlanRow(b, "Inside VLAN", insideChooseRadio, insideVlanCombo, insideEnableBox, insideInfo, insideCreateRadio, insideNameField, null);
      b.appendLineGap();

      // The returned separator is kept so the DMZ section can be hidden later.
      dmzRow = addVlanRow(b, "DMZ VLAN", dmzChooseRadio, dmzVlanCombo, dmzEnableBox, dmzInfo, dmzCreateRadio, dmzNameField, dmzNoneRadio);
   }

   private static Component addVlanRow(ExtendedFormBuilder b, String title,
                           JRadioButton radioButton, JComboBox comboBox, JCheckBox checkBox,
                           WrappingLabel description,JRadioButton click2,
                           JTextField txtField, JRadioButton dontCreateButton) {
      // A new group on each call makes the choose, create and optional none radios exclusive
      // within one section only.
      ButtonGroup b2 = new ButtonGroup();
      JComponent rv = b.appendSeparator(title,1);
      b.append(radioButton, comboBox); b2.add(radioButton);
      
      // Records the cursor just after the radio and combo, where the check box and description are
      // anchored.
      int viewRow = b.getRow();
      int viewCol = b.getColumn();
      // Three rows: the choose row, a narrow gap and the create row. The none radio adds a related
      // gap and a fifth row.
      int rowSpan = 3;
      
      b.appendRow(FormFactory.NARROW_LINE_GAP_ROWSPEC);
      b.nextLine();

      b.appendRow(FormFactory.PREF_ROWSPEC);    // create 3rd row.
      if (dontCreateButton != null) {
         b.appendRelatedComponentsGapRow();     // create 4th row
         b.appendRow(FormFactory.PREF_ROWSPEC); // 5th
         rowSpan = 5;
      }
      // the check box and description span all rows of the section
      b.add(checkBox,          new CellConstraints(viewCol, viewRow, 1, rowSpan, CellConstraints.DEFAULT, CellConstraints.CENTER));
      // The description goes two columns right of the check box, skipping the column between them.
      viewCol = viewCol+2;
      b.add(description, new CellConstraints(viewCol, viewRow, 1, rowSpan,  CellConstraints.DEFAULT, CellConstraints.CENTER));
      
      b.nextLine();
      b.appendLinePair(click2, txtField);     b2.add(click2);
      if (dontCreateButton != null) {
         // A zero-height row comes before the none radio, so moving to the next line adds no
         // visible space.
         b.appendRow(new RowSpec(Sizes.ZERO));
         b.nextLine();
         b.appendLine(dontCreateButton);      b2.add(dontCreateButton);
      }
      // Returns the separator so the caller can toggle the section header along with its widgets.
      return rv;
   }

   public void setVlanVisible(boolean b) {
      // Covers every DMZ widget placed by addVlanRow. The outside and inside sections are never
      // hidden here.
      dmzRow.setVisible(b);
      dmzChooseRadio.setVisible(b);
      dmzVlanCombo.setVisible(b);
      dmzEnableBox.setVisible(b);
      dmzInfo.setVisible(b);
      dmzCreateRadio.setVisible(b);
      dmzNameField.setVisible(b);
      dmzNoneRadio.setVisible(b);
   }

   /**
    * Back-reference to the owning wizard page, kept for WizardPageHolder and set through setPage.
    */
   private WizardPage page;

   @Override
   public void setPage(WizardPage page) { this.page = page; }
   @Override
   public WizardPage getPage() { return page; }
   
   JRadioButton outsideChooseRadio= new JRadioButton ("Choose a VLAN");
   JRadioButton outsideCreateRadio= new JRadioButton ("Create new VLAN");
   JTextField   outsideNameField = new JTextField();
   JComboBox    outsideVlanCombo = new JComboBox ();
   ButtonGroup outsideGroup = new ButtonGroup();
   
   JRadioButton insideChooseRadio= new JRadioButton ("Choose a VLAN");
   JRadioButton insideCreateRadio= new JRadioButton ("Create new VLAN");
   JTextField   insideNameField = new JTextField();
   JComboBox    insideVlanCombo = new JComboBox ();
   ButtonGroup  insideGroup = new ButtonGroup();
   
   JRadioButton dmzChooseRadio= new JRadioButton ("Choose a VLAN");
   JRadioButton dmzCreateRadio= new JRadioButton ("Create new VLAN");
   JTextField   dmzNameField = new JTextField();
   JComboBox    dmzVlanCombo = new JComboBox ();
   ButtonGroup dmzGroup = new ButtonGroup();


   /**
    * Intro text placed under the selection label, above the three sections.
    */
   WrappingLabel vlanDescription = new WrappingLabel("Logical VLAN interfaces can divide the eight, Fast Ethernet switch ports of the ASA 5505 "+
            "into separate, Layer-3 network groups.  Switch ports exchange packets at Layer 2 if they are on the same VLAN.  "+
            "Choose or create VLAN identifiers to define these logically named networks.");
   
   WrappingLabel portsDescription = new WrappingLabel  ("The next page will ask you to assign the physical interfaces, or " +
   "switch ports, to the appropriate VLANs. ASDM will create logical interfaces which " +
            "will then, on a subsequent page, be assigned an IP addressing method.\n\n" +
            "Physical interfaces on the same VLAN communicate with each other using " +
            "hardware switching. However, security policies can be applied to logical " +
            "interfaces, enabling strict access control of all communications between " +
            "VLANs.");

   JCheckBox outsideEnableBox = new JCheckBox ("Enable VLAN");
   JCheckBox insideEnableBox  = new JCheckBox ("Enable VLAN");
   JCheckBox dmzEnableBox = new JCheckBox ("Enable VLAN");
   /**
    * Fixed text. The names and security levels shown here are not read from any field.
    */
   WrappingLabel outsideInfo = new WrappingLabel("Interface Name: outside\n" +
                                        " Security Level: 0");
   WrappingLabel insideInfo  = new WrappingLabel("Interface Name: inside\n" +
                                        " Security Level: 100");
   WrappingLabel dmzInfo = new WrappingLabel("Interface Name: dmz\n" +
                                        " Security Level: 50");
   JRadioButton dmzNoneRadio = new JRadioButton("Do not configure");

}
