/*
 * Builds the form for a server group's settings: name, protocol, realm id, accounting and
 * reactivation modes, dead time and max failed attempts, plus rows for KDC validation, interim
 * accounting updates, Active Directory agent mode, ISE policy enforcement and downloadable ACL
 * merging that are added only when the current device has the matching feature. Fields are
 * package-visible so other code in the package reads and fills them. Two nested panel types pair a
 * checkbox with a number: CheckedValuePanel reports 0 when off, NestedCheckedValuePanel adds an
 * inner checkbox and reports -1, 0 or the number. The merge radio buttons are read and set through
 * getSelectedCommand and setSelectedCommand.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class AaaSettingsPanel extends JPanel {

   /**
    * Used as component names for the realm id, max failed attempts and dead time fields.
    */
   private static final String REALM_ID = "Realm-id";
   private static final String MAX_FAILED_ATTEMPTS = "Max Failed Attempts";
   private static final String DEAD_TIME = "Dead Time";
   private static final String VALIDATE_KDC = "Validate KDC";
   final DMChoice protocolCombo;
   final NumericField realmIdField;
   final javax.swing.JLabel accountingModeLabel = new JLabel("Accounting Mode:");
   final JRadioButton simultaneousButton = new JRadioButton("Simultaneous");
   final JRadioButton singleButton = new JRadioButton("Single");
   final ButtonGroup accountingModeGroup = new ButtonGroup();
   final JRadioButton depletionButton = new JRadioButton("Depletion", true);
   final ButtonGroup reactivationGroup = new ButtonGroup();
   final JRadioButton timedButton = new JRadioButton("Timed");
   final NumericField maxFailedAttemptsField;
   final NumericField deadTimeField;
   final JLabel deadTimeLabel = new JLabel("Dead Time:");
   final JLabel minutesLabel = new JLabel("minutes");
   final AccountingUpdatePanel accountingUpdatePanel = new AccountingUpdatePanel();
   final JCheckBox adEnableCheck;
   final BoundedTextField serverNameField;
   final JLabel serverNameLabel;
   final JLabel realmIdLabel;
   /**
    * Must stay declared above mergePanel: fields are initialized in order, and createMergePanel
    * adds its buttons to mergeGroup while mergePanel is being initialized.
    */
   final javax.swing.ButtonGroup mergeGroup = new javax.swing.ButtonGroup();
   final JPanel mergePanel = createMergePanel();
   final JCheckBox validateKdcCheck = new JCheckBox("Enable");
   final JLabel validateKdcLabel;
   final JComboBox modeCombo = new JComboBox();
   /**
    * Set only when feature 244 adds the ISE section; otherwise it stays null.
    */
   JComponent iseSeparator = null;
   final DynamicAuthPanel dynamicAuthPanel = new DynamicAuthPanel();
   final JCheckBox authOnlyCheck = new JCheckBox(
         "Use authorization only mode (no common password configuration required)");


   public AaaSettingsPanel(String descr) {
      super();
      protocolCombo = new DMChoice(false);
      realmIdField = new NumericField(InputValidator
            .intDigitLength(0xFFFF));

      // descr is used both as the label text, with a colon added, and as the name field's
      // component name.
      serverNameLabel = new JLabel(descr + ':');

      serverNameField = new BoundedTextField(0, 128);
      serverNameField.setColumns(30);
      serverNameField.setName(descr);

      maxFailedAttemptsField = new NumericField(InputValidator
            .intDigitLength(5));
      maxFailedAttemptsField.setHorizontalAlignment(SwingConstants.RIGHT);
      maxFailedAttemptsField.setName(MAX_FAILED_ATTEMPTS);

      deadTimeField = new NumericField(InputValidator
            .intDigitLength(1440));
      deadTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
      deadTimeField.setName(DEAD_TIME);
      modeCombo.setPreferredSize(new Dimension(100, 20));
      adEnableCheck = new JCheckBox("Enable Active Directory Agent mode");
      realmIdLabel = new JLabel("Realm-id:");
      validateKdcLabel = new JLabel("Validate KDC:");
      // A failure while building the layout is printed and the constructor goes on, so the panel
      // may be only partly laid out, yet serverNameField is still made required.
      try {
         buildLayout();
      } catch (Exception exc) {
         exc.printStackTrace();
      }

      serverNameField.setRequired(true);
   }

   void buildLayout() throws Exception {
      realmIdField.setHorizontalAlignment(SwingConstants.RIGHT);
      realmIdField.setName(REALM_ID);
      // Each pair of radio buttons gets its own ButtonGroup, so only one of each pair can be
      // selected.
      reactivationGroup.add(depletionButton);
      reactivationGroup.add(timedButton);
      accountingModeGroup.add(simultaneousButton);
      accountingModeGroup.add(singleButton);

      // "Realm-id" builder
      final FormBuilder realmId = new FormBuilder("default, rgap, default");
      realmId.appendFullRow(realmIdField);

      // "Accounting Mode" builder
      final FormBuilder radioBut = new FormBuilder("default, rgap, default");
      radioBut.appendPair(simultaneousButton, singleButton);

      // Reactivation JPanel
      final FormBuilder reactivation = new FormBuilder(
            "default, rgap, default");
      reactivation.appendPair(depletionButton, timedButton);

      // "Dead Time" buider
      final FormBuilder deadTime = new FormBuilder("default, rgap, default");
      deadTime.appendPair(deadTimeField, minutesLabel);
      final FormBuilder mergeBuilder = new FormBuilder("default:grow");
      mergeBuilder.nextRow();
      mergeBuilder.appendFullRow(mergePanel);
      // The merge panel and the KDC label and checkbox start hidden; nothing in this class shows
      // them again.
      mergePanel.setVisible(false);
      validateKdcCheck.setVisible(false);
      validateKdcLabel.setVisible(false);
      // Rows follow the order of the calls below; the optional ones depend on the device features
      // read here, so the set of rows is fixed once the panel is built.
      final FormBuilder builder = new FormBuilder("default, lgap, default, filler", this, false);
      builder.appendPair(serverNameLabel, InputValidator.wrapInPanel(serverNameField));
      // "Protocol" builde
      builder.appendLabeled("Protocol:", InputValidator.wrapInPanel(protocolCombo));

      builder.appendPair(realmIdLabel, realmId.getPanel());
      builder.appendPair(accountingModeLabel, radioBut.getPanel());
      builder.appendLabeled("Reactivation Mode:", reactivation.getPanel());
      builder.appendPair(deadTimeLabel, deadTime.getPanel());
      builder.appendLabeled("Max Failed Attempts:", InputValidator.wrapInPanel(maxFailedAttemptsField));
      // The KDC row is added only with feature 479, and even then it starts hidden.
      if (MainFrameController.currentDevice().isFeatureEnabled(479))
         builder.appendPair(validateKdcLabel, validateKdcCheck);
      Firewall device = MainFrameController.currentDevice();
      // The interim accounting panel is added only where AaaServerGroup.isAdAgentSupported accepts
      // the device.
      if (AaaServerGroup.isAdAgentSupported(device)) {

         builder.appendSpan(accountingUpdatePanel, 4);
      }

      if (device.isFeatureEnabled(210))
         builder.appendSpan(InputValidator.wrapInPanel(adEnableCheck), 3);
      // With feature 244 the ISE section gets a separator, the dynamic authorization panel and the
      // authorization-only checkbox, in that order.
      if (device.isFeatureEnabled(244)) {
         iseSeparator = builder.appendSeparator("ISE Policy Enforcement ");
         builder.appendSpan(dynamicAuthPanel, 4);
         builder.appendSpan(authOnlyCheck, 4);
      }

      if (AaaServerGroup.isMergeDaclSupported(device))
         builder.appendSpan(mergeBuilder.getPanel(), 4);
   }

   String getSelectedCommand() {
      // createMergePanel selects "Do not merge", so some button is selected unless other code
      // clears the group.
      return mergeGroup.getSelection().getActionCommand();
   }

   /**
    * Matches case-insensitively, so "AFTER-AVPAIR" selects the "after" button; null matches only a
    * button whose command is null, and with no match the current selection is kept.
    */
   void setSelectedCommand(String command) {
      for (Enumeration<AbstractButton> e = mergeGroup.getElements(); e.hasMoreElements();) {
         AbstractButton button = e.nextElement();
         String actionCommand = button.getModel().getActionCommand();
         if (command == null && actionCommand == null
               || command != null && command.equalsIgnoreCase(actionCommand)) {
            button.setSelected(true);
            break;
         }
      }
   }

   /**
    * Returns the collapsible section, collapsed at first, whose content panel holds an explanatory
    * label and the three merge buttons; each button model carries the command that
    * getSelectedCommand returns.
    */
   private JPanel createMergePanel() {
      JRadioButton dontMerge = new JRadioButton("Do not merge");
      JRadioButton mergeAfter = new JRadioButton(
            "Place the downloadable ACL after Cisco AV-Pair ACL");
      JRadioButton mergeBefore = new JRadioButton(
            "Place the downloadable ACL before Cisco AV-Pair ACL");
      CollapsiblePane collapsePane = new CollapsibleSection2(
            "VPN3K Compatibility Option");
      collapsePane.collapse(true);
      JPanel mergePanel = new JPanel();
      collapsePane.setContentPane(mergePanel);
      FormBuilder builder = new FormBuilder("default:grow", mergePanel);
      builder.appendFullRow(new WrappedLabel("Specify whether a downloadable ACL received from RADIUS should be merged with a Cisco AV-Pair ACL."));
      builder.appendFullRow(dontMerge);
      builder.appendFullRow(mergeAfter);
      builder.appendFullRow(mergeBefore);
      mergeGroup.add(dontMerge);
      mergeGroup.add(mergeAfter);
      mergeGroup.add(mergeBefore);
      dontMerge.getModel().setActionCommand(AaaServerGroup.NO_MERGE_DACL);
      mergeAfter.getModel().setActionCommand("after-avpair");
      mergeBefore.getModel().setActionCommand("before-avpair");
      dontMerge.setSelected(true);
      return collapsePane;
   }

   static class DynamicAuthPanel extends CheckedValuePanel {

      DynamicAuthPanel() {
         // No units text is given, and the port field starts at 1700.
         super("Enable dynamic authorization",
               "Dynamic Authorization Port:", null, 1700);
      }
   }


   static class AccountingUpdatePanel extends NestedCheckedValuePanel {

      AccountingUpdatePanel() {
         // The interval field starts at 24.
         super("Enable interim accounting update", "Update Interval:", "Hours", 24);

         Firewall device = MainFrameController.currentDevice();
         // Without feature 244 the interval field is made unavailable.
         if (! device.isFeatureEnabled(244)) {
        	 FormBuilder.setSupported(valueField, false);
         }
      }
   }


   /**
    * A checkbox that enables one number field, with its label and optional units on the row below.
    */
   static class CheckedValuePanel extends JPanel {

      protected JCheckBox enableCheck = new JCheckBox();
      protected NumericField valueField = new NumericField(6);

      CheckedValuePanel(String enableLabel, String valueLabel, String units,
              int defaultValue) {

         super();
         FormBuilder builder = new FormBuilder("pref, lgap, pref, rgap, pref, filler", this);
         builder.appendSpan(enableCheck, 6);
         // The leading spaces indent the label under the checkbox.
         builder.appendLabeledPair("      " + valueLabel, valueField, new JLabel(units));
         valueField.setText("" + defaultValue);
         valueField.setHorizontalAlignment(SwingConstants.RIGHT);
         // Starts disabled to match the unchecked box; the listener below keeps the two in step.
         FormBuilder.setComponentEnabled(valueField, false);
         enableCheck.setText(enableLabel);

         enableCheck.addItemListener(
                 new ItemListener() {

                    public void itemStateChanged(ItemEvent ie) {

                       FormBuilder.setComponentEnabled(valueField,
                               (ie.getStateChange() == ItemEvent.SELECTED));
                       if (valueField.isEnabled()) {
                          // Checking the box moves focus into the field so the value can be typed
                          // at once.
                          valueField.requestFocus();
                       }
                    } // end-void itemStateChanged(ItemEvent)
                 } // end-nested class ItemLister
         );
      }

      public void setValue(int value) {

         // A value of 0 or less unchecks the box and leaves the field's text alone, so the default
         // stays; setValue(1700) checks the box and shows 1700.
         enableCheck.setSelected(value > 0);
         if (value > 0) {
            valueField.setText("" + value);
         }
      } // end-void setValue(int)

      public int getValue() {

         // When checked the field must hold a number, as Integer.parseInt throws otherwise; when
         // unchecked the result is 0 whatever the text.
         return (enableCheck.isSelected()
                 ? Integer.parseInt(valueField.getText()) : 0);
      } // end-int getValue()
   } // end-static class CheckedValuePanel

   /**
    * An outer checkbox enables an inner checkbox, which in turn enables the number field and its
    * units label.
    */
   static class NestedCheckedValuePanel extends JPanel {

      protected JCheckBox enableCheck = new JCheckBox();
      protected NumericField valueField = new NumericField(6);
      protected JCheckBox subCheck = new JCheckBox();
      protected javax.swing.JLabel label;

      NestedCheckedValuePanel(String enableLabel, String valueLabel, String units,
              int defaultValue) {

         super();
         label = new JLabel(units);
         FormBuilder builder = new FormBuilder("indent, pref, lgap, pref, rgap, pref, filler", this);
         // The outer checkbox spans all seven columns; the indent column is then skipped before
         // the inner checkbox and the field are placed.
         builder.appendSpan(enableCheck, 7);
         builder.skipColumn();
         builder.append(subCheck);
         builder.append(valueField);
         builder.appendFullRow(label);
         // valueLabel must contain a colon, as substring throws otherwise; the display name is the
         // text before it, so "Update Interval:" gives "Update Interval".
         valueField.setDisplayName(
                 valueLabel.substring(0, valueLabel.indexOf(":")));
         valueField.setText("" + defaultValue);
         valueField.setHorizontalAlignment(SwingConstants.RIGHT);
         subCheck.setEnabled(false);
         valueField.setEnabled(false);
         label.setEnabled(false);
         enableCheck.setText(enableLabel);
         subCheck.setText(valueLabel);
         enableCheck.addItemListener(
                 new ItemListener() {

                    public void itemStateChanged(ItemEvent ie) {
                       // Turning the outer box on re-enables the field and label only if subCheck
                       // is already checked; turning it off disables all three but keeps
                       // subCheck's checked state.
                       if (ie.getStateChange() == ItemEvent.SELECTED) {
                          subCheck.setEnabled(true);
                          if (subCheck.isSelected()) {
                             valueField.setEnabled(true);
                             label.setEnabled(true);
                          }
                       } else {
                          subCheck.setEnabled(false);
                          valueField.setEnabled(false);
                          label.setEnabled(false);

                       }
                    } // end-void itemStateChanged(ItemEvent)
                 } // end-nested class ItemLister
         );
         subCheck.addItemListener(
                 new ItemListener() {

                    public void itemStateChanged(ItemEvent ie) {
                       // subCheck drives the field and label directly; since the outer listener
                       // disables subCheck, a user can toggle it only while the outer box is on.
                       valueField.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
                       label.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
                    } // end-void itemStateChanged(ItemEvent)
                 } // end-nested class ItemLister
         );

      }

      public void setValue(int value) {

         // -1 turns both boxes off, 0 turns on only the outer one, and a positive value turns both
         // on and writes it. enableCheck is set first so its listener enables subCheck before
         // subCheck's own change settles the field; setValue(24) with subCheck unchecked ends with
         // both boxes checked and the field enabled showing 24.
         enableCheck.setSelected(value != -1);
         subCheck.setSelected(value > 0);
         if (value > 0) {
            valueField.setText("" + value);
         }
      } // end-void setValue(int)

      /**
       * Returns -1 when the outer box is unchecked, 0 when subCheck is unchecked; otherwise it
       * returns the field's number.
       */
      public int getValue() {

         // With both boxes checked the field must hold a number, as Integer.parseInt throws
         // otherwise.
         return (enableCheck.isSelected()
                 ? (subCheck.isSelected() ? Integer.parseInt(valueField.getText()) : 0) : -1);
      } // end-int getValue()
   } // end-static class NestedCheckedValuePanel
} // end-class AaaSettingsPanel
