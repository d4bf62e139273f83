/*
 * Edits or displays the per-resource limits of one resource class. Each resource is a
 * ResourceLimitRow that holds a check box or plain label, a value field and an absolute/percent
 * combo. Feature flags of the current device are read once, during construction, and they decide
 * row titles, which rows exist and which unit combos are hidden. The constructor lays the rows out
 * in two groups, count-limited and rate-limited, two rows per line, and starts every row inactive.
 * Values move in and out through loadValue, validateValue and saveValue on each entry of rows.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;
import com.cisco.pdm.pdmdata.iface.ResourceLimit.ResourceType;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Allows user to configure settings for a resource class
 */
public final class ResourceClassPanel extends JPanel
{
   private final static String EOL = "\n";
   /**
    * Base intro text. Each panel adds the unlimited-value note from the device current when the
    * panel is created.
    */
   private final static String introTextValue =
         "These limits override the default resource class limits.  Any limits not specified will use the value from the default class.";
   /**
    * Evaluated once per panel, at field initialisation, so the note about zero appears only if
    * feature 220 was enabled on the device that was current at that moment.
    */
   private final WrappingLabel introText = new WrappingLabel(introTextValue
         +
         (!MainFrameController.currentDevice().isFeatureEnabled(220)
               ? ""
               : EOL + EOL
                     + "Value 0, when allowed, means unlimited for the resource class."));

   /**
    * This row overrides validation to reword the message. An absolute value reports only the burst
    * figure, as in "It must be N.", while a percent value reports the min to max percent range.
    * The selection and focus side effects of the parent check still happen.
    */
   private final ResourceLimitRow allResources = new ResourceLimitRow(
         "All Resources",
         ResourceType.ALL)
   {
      /**
       * @see com.cisco.pdm.context.ResourceClassPanel.ResourceLimitRow#validateValue(java.lang.String)
       */
      @Override
      public String validateValue(String className)
      {
         String message = super.validateValue(className);
         if (message != null)
         {
            // Index 1 is "percent" in the combo's fixed two-entry list, and index 0 is "absolute".
            boolean percent = unitCombo.getSelectedIndex() == 1;
            StringBuilder sb = new StringBuilder("The ").append(title);
            sb.append(" value is out of range. It must be ");

            if (!percent)
               sb.append(resourceType.getBurst()).append('.');
            else
            {
               sb.append("between ").append(resourceType.getMinPercent());
               sb.append("% and ").append(resourceType.getMaxPercent());
               sb.append(
                     "%.  You may specify up to 5 digits to the right of the decimal point.");
            }

            return sb.toString();
         }
         return null;
      }
   };
   /**
    * The true flag marks the row as required, so the default class fails validation when this box,
    * SSH or Telnet is left unchecked.
    */
   private final ResourceLimitRow asdmSessions = new ResourceLimitRow(
         "ASDM Sessions", ResourceType.ASDM_SESSIONS, true);
   /**
    * Feature 310 decides only which bridge-table resource type the row edits; the title stays the
    * same.
    */
   private final ResourceLimitRow macEntries = (MainFrameController
         .currentDevice().isFeatureEnabled(310))
               ? new ResourceLimitRow("MAC Entries",
                     ResourceType.BRIDGE_TABLE_ENTRIES_EXTENDED)
               : new ResourceLimitRow("MAC Entries",
                     ResourceType.BRIDGE_TABLE_ENTRIES);

   private final ResourceLimitRow connections = new ResourceLimitRow(
         "Connections", ResourceType.CONNS);
   private final ResourceLimitRow connsPerSec = new ResourceLimitRow(
         "Conns/sec", ResourceType.CONNS_RATE);
   private final ResourceLimitRow inspectsPerSec = new ResourceLimitRow(
         "Inspects/sec", ResourceType.INSPECTS_RATE);
   private final ResourceLimitRow hosts = new ResourceLimitRow(
         "Hosts", ResourceType.HOSTS);
   private final ResourceLimitRow ipsec = new ResourceLimitRow(
         "IPsec", ResourceType.IPSEC);
   private final ResourceLimitRow routes = new ResourceLimitRow(
         "Routes", ResourceType.ROUTES);
   private final ResourceLimitRow ssh = new ResourceLimitRow(
         "SSH", ResourceType.SSH, true);
   private final ResourceLimitRow syslogsPerSec = new ResourceLimitRow(
         "Syslogs/sec", ResourceType.SYSLOGS_RATE);
   private final ResourceLimitRow telnet = new ResourceLimitRow(
         "Telnet", ResourceType.TELNET, true);
   private final ResourceLimitRow xlates = new ResourceLimitRow(
         "Xlates", ResourceType.XLATES);
   private final ResourceLimitRow anyConnect = new ResourceLimitRow(
         "AnyConnect", ResourceType.VPN_ANYCONNECT);
   private final ResourceLimitRow anyConnectBurst = new ResourceLimitRow(
         "AnyConnect Burst",
         ResourceType.VPN_ANYCONNECT_BURST);
   private final ResourceLimitRow ikev1Negotiation = new ResourceLimitRow(
         "IKEv1 SAs In Negotiation",
         ResourceType.VPN_IKEV1_MAX_IN_NEGOTIATION_SA);
   /**
    * Final but assigned in the constructor, because the title depends on feature 221.
    */
   private final ResourceLimitRow otherVpn;
   private final ResourceLimitRow otherVpnBurst;
   /**
    * Read by every row's item listener, loadValue and addToLayout, so it must be set before the
    * layout loops run.
    */
   private boolean readOnly;
   JLabel resourceClassLabel;
   JTextField resourceClassField;
   JButton showInheritedButton;

   /**
    * List order is layout order. Rows left out of the list, such as routes without feature 229,
    * still exist but are never laid out, loaded or saved through it.
    */
   final List<ResourceLimitRow> rows;

   /**
    * Creates the resource class panel.
    * @param readOnly whether the limits are only displayed
    */
   public ResourceClassPanel(boolean readOnly)
   {            
      // Feature 221 only changes the titles; buildRows adds these two rows only when feature 220
      // is enabled.
      if (MainFrameController.currentDevice().isFeatureEnabled(221))
      {
         otherVpn = new ResourceLimitRow(
               "Other VPN",
               ResourceType.VPN_OTHER);
         otherVpnBurst = new ResourceLimitRow(
               "Other VPN Burst",
               ResourceType.VPN_OTHER_BURST);
      }
      else
      {
         otherVpn = new ResourceLimitRow(
               "Site-to-site VPN",
               ResourceType.VPN_OTHER);
         otherVpnBurst = new ResourceLimitRow(
               "Site-to-site VPN Burst",
               ResourceType.VPN_OTHER_BURST);
      }

      // Starts this row on the percent unit, and setActive then keeps its combo disabled.
      ikev1Negotiation.setPercentDefault(true);

      // Must run before the layout below, because it creates resourceClassField and
      // showInheritedButton; the layout supplies its own "Resource class:" text instead of
      // resourceClassLabel.
      initComponents2();
      this.readOnly = readOnly;
      rows = buildRows();

      int count;

      // Initialize GUI layout
      ExtendedFormBuilder l = new ExtendedFormBuilder("pref, lgap, pref, "
            + "rgap, pref, 20dlu, pref, lgap, pref, rgap, " + "pref",
            this);

      l.appendLabelledLine(
            "Resource class:",
            resourceClassField);

      l.appendLineWithSpan(introText, 11);

      l.appendSeparator("Count Limited Resources");
      count = 0;
      // count is the number of rows placed so far in this section. A new line starts before every
      // odd-numbered row after the first pair, so rows 0 and 1 share the first line and row 2
      // starts the second.
      for (ResourceLimitRow row : rows)
      {
         if (row.isRateLimited())
            continue;
         if (count != 0 && (count % 2 == 0))
            l.appendLineAll();
         row.addToLayout(l);
         count += 1;
      }
      // Closes the last count-limited line and resets the counter, so the rate-limited section
      // starts with two fresh slots.
      if (count != 0)
      {
         l.appendLineAll();
         count = 0;
      }

      l.appendSeparator("Rate Limited Resources");
      for (ResourceLimitRow row : rows)
      {
         if (!row.isRateLimited())
            continue;
         if (count != 0 && (count % 2 == 0))
            l.appendLineAll();
         row.addToLayout(l);
         count += 1;
      }

      l.appendParagraphGap();
      l.appendParagraphGap();

      // The button spans eight of the eleven columns.
      l.appendLineWithSpan(showInheritedButton, 8);

      // Disable all resources fields by default
      for (ResourceLimitRow row : rows)
         row.setActive(false);
   }

   /**
    * Six rows are always added first and the three rate rows always last. Without feature 81 the
    * all-resources and IPsec rows are dropped, and five unit combos are hidden, so those rows keep
    * index 0 and save absolute values.
    */
   private List<ResourceLimitRow> buildRows()
   {
      Firewall device = MainFrameController.currentDevice();

      // Build up the list of rows. Order determines the order building
      // of the panel.
      List<ResourceLimitRow> rv = new ArrayList<ResourceLimitRow>();
      rv.add(asdmSessions);
      rv.add(connections);
      rv.add(hosts);
      rv.add(xlates);
      rv.add(telnet);
      rv.add(ssh);

      if (device.isFeatureEnabled(81))
      {
         rv.add(allResources);
         rv.add(ipsec);
      }
      else
      {
         // Without feature 81 the unit selector of these resources is hidden
         xlates.unitCombo.setVisible(false);
         hosts.unitCombo.setVisible(false);
         connsPerSec.unitCombo.setVisible(false);
         inspectsPerSec.unitCombo.setVisible(false);
         syslogsPerSec.unitCombo.setVisible(false);
      }

      if (device.isFeatureEnabled(82))
         rv.add(macEntries);

      if (device.isFeatureEnabled(221))
      {
         rv.add(anyConnect);
         rv.add(anyConnectBurst);
      }
      if (device.isFeatureEnabled(220))
      {
         rv.add(otherVpn);
         rv.add(otherVpnBurst);
      }

      // Runs a live command query against the device every time a panel is built.
      if (supportsIkev1Limit())
         rv.add(ikev1Negotiation);

      if (device.isFeatureEnabled(229))
      {
         rv.add(routes);
         routes.unitCombo.setVisible(false);
      }

      rv.add(connsPerSec);
      rv.add(inspectsPerSec);
      rv.add(syslogsPerSec);

      return rv;
   }

   /**
    * Enters config mode and the default class, requests help ("?") for the IKEv1 negotiation
    * limit, then exits. The limit counts as supported when a result comes back and it does not
    * start with the unrecognized-command error. A null result or any exception, which is printed,
    * yields false.
    */
   public static boolean supportsIkev1Limit()
   {
      try
      {
         String[] commands = new String[] { "config term",
         "class default",
         "limit-resource "
         + ResourceType.VPN_IKEV1_MAX_IN_NEGOTIATION_SA.toString()
         + " ?", "exit" };
         String result = MainFrameController.getInstance2()
         .getContextSettings().executeCommands(commands);
         return result != null
         && !result.startsWith("ERROR: % Unrecognized command");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * A non-static inner class, so every row reads the enclosing panel's readOnly flag at the time
    * of each call.
    */
   class ResourceLimitRow
   {
      private JCheckBox checkBox = new JCheckBox();
      private JLabel label = new JLabel();
      private JTextField valueField = new JTextField(10);
      protected JComboBox unitCombo = new JComboBox(new String[] {
            "absolute",
            "percent" });
      protected String title;
      protected ResourceType resourceType;
      private boolean percentDefault = false;
      private boolean defaultRequired;

      ResourceLimitRow(String title, ResourceType resourceType,
            boolean defaultRequired)
      {
         this(title, resourceType);
         this.defaultRequired = defaultRequired;
      }

      ResourceLimitRow(String title, ResourceType resourceType)
      {
         this.resourceType = resourceType;
         this.title = title;
         checkBox.setText(title);
         label.setText(title);
         unitCombo.setEditable(false);
         valueField.setHorizontalAlignment(SwingConstants.TRAILING);

         // Only in edit mode does toggling the box enable or disable the value field. loadValue's
         // setSelected calls also arrive here.
         checkBox.addItemListener(new ItemListener()
         {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
               if (!readOnly)
               {
                  setActive(e.getStateChange() == ItemEvent.SELECTED);
               }
            }
         });
      }

      void setPercentDefault(boolean percent)
      {
         percentDefault = percent;
         if (percentDefault)
            unitCombo.setSelectedIndex(1);
      }

      void addToLayout(ExtendedFormBuilder l)
      {
         // In read-only mode the plain label is laid out and the check box is never added, and the
         // unit combo is hidden after being added.
         l.append(readOnly ? label : checkBox, valueField, unitCombo);

         if (readOnly)
         {
            unitCombo.setVisible(false);
         }
      }

      /**
       * Rate rows are recognised solely by a title ending in "/sec", such as "Conns/sec". The same
       * test supplies the rate flag passed to ResourceLimit in saveValue.
       */
      boolean isRateLimited()
      {
         return title.endsWith("/sec");
      }

      public void setActive(boolean isActive)
      {
         // When the state differs, setSelected fires the item listener, which calls setActive
         // again with the same value; this guard then skips, so the recursion stops after one
         // round.
         if (checkBox.isSelected() != isActive)
         {
            checkBox.setSelected(isActive);
         }
         valueField.setEnabled(isActive);
         valueField.setEditable(isActive);

         // For percent-default rows the combo is disabled on every call, and nothing here
         // re-enables it. Other rows' combo enablement is left untouched.
         if (percentDefault)
         {
            unitCombo.setEnabled(false);
         }
         // Focus moves to the field on each activation, including the ones triggered while values
         // load.
         if (isActive)
            valueField.requestFocus();
      }

      public boolean isChecked()
      {
         return checkBox.isSelected();
      }

      public boolean isCheckVisible()
      {
         return checkBox.isVisible();
      }

      public void setRowVisible(boolean visible)
      {
         checkBox.setVisible(visible);
         valueField.setVisible(visible);
         unitCombo.setVisible(visible);
      }

      /**
       * Read-only mode shows an effective value without touching the check box. Edit mode checks
       * the box only when the class holds its own limit for this type.
       */
      public void loadValue(ResourceClass resourceClass)
      {
         if (readOnly) // show "effective value" (don't activate checks)
         {
            ResourceLimit limit = resourceClass.findLimit(resourceType);
            String effectiveValue;
            if (limit == null)
            {
               // A missing limit shows "Unlimited", except for types whose string contains "vpn",
               // which show "0".
               if (resourceType.toString().indexOf("vpn") == -1)
               {
                  effectiveValue = "Unlimited";
               }
               else
               {
                  effectiveValue = "0";
               }
            }
            else
            {
               effectiveValue = limit.getValue();
               if (limit.isPercentage())
               {
                  // For example, a stored percentage value of "10" displays as "10%".
                  effectiveValue += '%';
               }
            }
            valueField.setText(effectiveValue);
         }
         else
         {
            ResourceLimit l = resourceClass.getLimitOrNull(resourceType);

            checkBox.setSelected(l != null);
            // With no limit the method returns early, so the field keeps any text from an earlier
            // load.
            if (!checkBox.isSelected())
               return;

            valueField.setText(l.getValue());

            // Percent rows select index 1. Otherwise index 0 is selected, unless the row defaults
            // to percent, in which case the combo keeps its current unit.
            if (l.isPercentage())
               unitCombo.setSelectedIndex(1);
            else if (!percentDefault)
               unitCombo.setSelectedIndex(0);
         }
      }

      /**
       * Only a checked row whose check box is visible adds a limit; unchecked rows add nothing to
       * the class. The text is trimmed, and the percent flag comes from combo index 1.
       */
      public void saveValue(ResourceClass resourceClass)
      {
         if (checkBox.isSelected() && checkBox.isVisible())
         {
            boolean percent = unitCombo.getSelectedIndex() == 1;
            ResourceLimit newLimit = new ResourceLimit(resourceType,
                  isRateLimited(), valueField.getText().trim(), percent);

            resourceClass.addLimit(newLimit);
         }
      }

      /**
       * An unchecked row fails only when it is required and className equals the default class
       * name, so className must not be null on that path. A checked row is range-checked against
       * its type.
       */
      public String validateValue(String className)
      {
         if (!checkBox.isSelected())
         {
            return defaultRequired
                  && className.equals(ResourceClass.DEFAULT_CLASS_NAME)
                  ? "The default class must have an "
                        + title
                        + " value."
                  : null;
         }

         String val = getValueText();
         boolean percent = unitCombo.getSelectedIndex() == 1;
         boolean valid = isInRange(resourceType, val.toString(), percent);
         if (valid == false)
         {
            valueField.selectAll();
            valueField.requestFocus();

            // For example, an absolute failure reads "The Connections is out of range.  It must be
            // between <burst> and <max>.  ", taking the lower figure from getBurst.
            StringBuilder sb = new StringBuilder("The ").append(title).append(
                  " is out of range.  It must be between ");

            if (percent)
               sb.append(resourceType.getMinPercent()).append('%');
            else
               sb.append(resourceType.getBurst());
            sb.append(" and ");

            if (percent)
               sb.append(resourceType.getMaxPercent()).append('%');
            else
               sb.append(resourceType.getMaxValue());
            sb.append(".  ");
            if (percent)
               sb
                     .append("You may specify up to 5 digits to the right of the decimal point.");
            return sb.toString();
         }
         return null;
      }

      private boolean isInRange(ResourceType resourceType, String val,
            boolean percent)
      {
         // The percent check goes through ResourceLimit's float validation, which allows a
         // fractional value; the absolute check goes through its integer validation.
         if (percent)
            // Percent supports floats.
            return ResourceLimit.isValidFloatValue(resourceType, val);
         else
            return ResourceLimit.isValidIntValue(resourceType, val);
      }

      public String getValueText()
      {
         return valueField.getText();
      }
   }

   /**
    * Creates the resource class label, field and button.
    */
   private void initComponents2()
   {
      // The label created here gets its text but is not placed by the constructor's layout.
      resourceClassLabel = new JLabel();
      resourceClassField = new JTextField();
      showInheritedButton = new JButton();

      resourceClassLabel.setText("Resource Class:");

      showInheritedButton.setText(
            "Show class limits with values inherited from the default class");
   }

}
