/*
 * Edits VPN session limits, choosing between two layouts by whether the device supports the IKEV2
 * tunnel group feature. Without it a single required web VPN limit is loaded, checked against the
 * option's minimum and peak, and saved. With it two optional limits are shown blank when their
 * stored value is 0 and saved as 0 when left blank. Device maxima come from the options object
 * and, when that holds 0, from running a CLI help command and parsing the range in its output,
 * which is then stored back into the options. Any edit in the three text fields enables Apply.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MaxSessionsPanel extends ConfigPanel {

   private MaxSessionsForm form;

   public MaxSessionsPanel(PageHost owner, ManagerApplet context) {
      super(owner, context);
      form = new MaxSessionsForm();

      // One listener serves all three fields; every insert, removal or attribute change enables
      // Apply, including text set by loadFromConfig.
      DocumentListener l = new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            getApplyButton().setEnabled(true);
         }
         public void insertUpdate(DocumentEvent e) {
            getApplyButton().setEnabled(true);
         }
         public void removeUpdate(DocumentEvent e) {
            getApplyButton().setEnabled(true);
         }
      };
      form.webvpnLimitField.getDocument().addDocumentListener(l);
      form.anyconnectLimitField.getDocument().addDocumentListener(l);
      form.otherVpnLimitField.getDocument().addDocumentListener(l);
   }

   @Override
   public Container getPanel() {
      return form;
   }

   @Override
   public void loadFromConfig() {
      VpnSystemOption options = getConfig();

      if ( !TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
            TunnelGroup.TunnelGroupFeature.IKEV2) ) 
      {
         int maxWebvpn = options.getMaxWebvpnSessionLimit();
         int deviceLimit = getMaxWebvpnSessions(options);
         // A stored limit of 0 is shown as the device maximum; stored 0 with peak sessions 250
         // puts 250 in the field.
         if ( maxWebvpn == 0 )
            maxWebvpn = deviceLimit;
         form.webvpnLimitField.setText(maxWebvpn + "");
      }
      else {
         int anyconnect = options.getAnyconnectLimit().getValue()
               .intValue();
         int otherVpn = options.getOtherVpnLimit().getValue().intValue();

         // These calls also query the device and write its maximum into the option ranges when
         // those hold 0.
         int deviceAnyconnect = getAnyconnectPremiumLimit(options);
         int deviceOtherVpn = getOtherVpnLimit(options);

         if ( anyconnect == 0 ) {
            // no customized limit; fall back to the device limit
            anyconnect = deviceAnyconnect;
         }
         // The other-VPN fallback applies only where the device supports that limit.
         if ( otherVpn == 0 && AsdmMainWindow.getFirePowerDevice().supportsOtherVpnLimit() ) {
            otherVpn = deviceOtherVpn;
         }

         // The fields show the stored maximum limits, with 0 shown as an empty field.
         if ( options.getMaxAnyconnectLimit() != 0 )
            form.anyconnectLimitField.setText(options.getMaxAnyconnectLimit() + "");
         else
            form.anyconnectLimitField.setText("");
         if ( options.getMaxSessionLimit() != 0 )
            form.otherVpnLimitField.setText(options.getMaxSessionLimit() + "");
         else
            form.otherVpnLimitField.setText("");
      }
   }

   @Override
   public void saveToConfig() {
      VpnSystemOption options = getConfig();
      if (!TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
            TunnelGroup.TunnelGroupFeature.IKEV2)) {
         // validateInput requires this field to hold a whole number within range.
         options.setMaxWebvpnSessionLimit(Integer.parseInt(form.webvpnLimitField.getText()));
      } else {
         // A blank field saves 0, the same value loadFromConfig shows as blank, so a cleared limit
         // survives a reload.
         if (form.anyconnectLimitField.getText().trim().length() > 0) {
            options.setMaxAnyconnectLimit( 
                  Integer.parseInt(form.anyconnectLimitField.getText()) 
               );
         } else {
            options.setMaxAnyconnectLimit(0);
         }

         if (form.otherVpnLimitField.getText().trim().length() > 0) {
            options.setMaxSessionLimit(Integer.parseInt(form.otherVpnLimitField.getText()));
         } else {
            options.setMaxSessionLimit(0);
         }
      }
   }

   @Override
   public boolean validateInput() {
      VpnSystemOption options = getConfig();
      if (!TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
            TunnelGroup.TunnelGroupFeature.IKEV2)) {
         // The allowed range runs from getWebvpnSessionMin up to getPeakSessions.
         if (!InputValidator.validateTextIntRequired(form, form.webvpnLimitField, options
               .getWebvpnSessionMin(), options.getPeakSessions())) {
            return false;
         }
      } else {
         // Blank fields are skipped because blank means 0 on save; a non-blank value must lie
         // between the range's min and max.
         if (form.anyconnectLimitField != null
               && form.anyconnectLimitField.getText().trim().length() > 0
               && !InputValidator.validateTextIntRequired(form, form.anyconnectLimitField, options.getAnyconnectLimit().getMinValue(), options
                     .getAnyconnectLimit().getMaxValue())) {
            return false;
         }
         // The other-VPN field is checked only on devices that support that limit.
         if (AsdmMainWindow.getFirePowerDevice().supportsOtherVpnLimit() 
               && form.otherVpnLimitField != null
               && form.otherVpnLimitField.getText().trim().length() > 0
               && !InputValidator.validateTextIntRequired(form, form.otherVpnLimitField, options
                     .getOtherVpnLimit().getMinValue(), options
                     .getOtherVpnLimit().getMaxValue())) {
            return false;
         }
      }
      return true;
   }

   private static VpnSystemOption getConfig() {
      return AsdmMainWindow.getFirePowerDevice().getVpnSystemOptions();
   }

   /**
    * Uses peak sessions as the maximum; when that is 0 the device is queried and the result stored
    * through setWebvpnSessionMax.
    */
   private static int getMaxWebvpnSessions(VpnSystemOption options) {
      int max = options.getPeakSessions();
      if ( max == 0 ) {
         // query device
         max = queryDeviceLimit("max-webvpn-session-limit");
         options.setWebvpnSessionMax(max);
      }
      return max;
   }

   /**
    * A range max of 0 triggers a device query, and the result, possibly still 0, is written back
    * into the range.
    */
   private static int getAnyconnectPremiumLimit(VpnSystemOption options) {
      IntRange range = options.getAnyconnectLimit();
      int max = range.getMax();
      if ( max == 0 ) {
         max = queryDeviceLimit("max-anyconnect-premium-or-essentials-limit");
         range.setMax(max);
      }
      return max;
   }

   /**
    * Same query-and-store pattern as the premium limit, for the other-VPN range.
    */
   public static int getOtherVpnLimit(VpnSystemOption options) {
      IntRange range = options.getOtherVpnLimit();
      int max = range.getMax();
      if ( max == 0 ) {
         max = queryDeviceLimit("max-other-vpn-limit");
         range.setMax(max);
      }
      return max;
   }

   /**
    * Asks the device for the upper bound of the given vpn-sessiondb limit by
    * running {@code vpn-sessiondb <name> ?}.
    * 
    * @param name
    * @return the upper bound of the range, or 0 if it could not be determined.
    */
   private static int queryDeviceLimit(String name) {
      int max = 0;
      if ( max == 0 ) {
         // Enters configuration mode, asks for help on the named command, then exits; the help
         // output carries the allowed range.
         String[] commands = new String[] { "configure term",
               "vpn-sessiondb " + name + " ?", "exit" };
         try {
            String result = AsdmMainWindow.getMainWindow().getBaseDevice().executeCommands(commands);
            max = parseSessionLimit(result);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return max;
   }

   private static int parseSessionLimit(String result) {
      // Takes the upper bound of the first "<1-N>" range in the output: output containing
      // "<1-250>" gives 250, and output with no such range gives 0.
      Pattern pattern = Pattern.compile("<1-(\\d+)>");
      Matcher m = pattern.matcher(result);
      if ( m.find() ) {
         return Integer.parseInt(m.group(1));
      }
      return 0;
   }
}
