package com.cisco.license.util;

import com.cisco.monitor.connection.HandlerRegistry;
import com.cisco.monitor.connection.LicenseHandler;
import com.cisco.monitor.connection.ResultRecord;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.swing.field.TypedTextField;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.TrendMicroManager;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * Validation and license display helpers.
 */
public class LicenseUtil {
  /**
   * Validates the contents of the specified TypedTextField to verify that
   * contents conform to the length and character requirements of a label.
   *
   * @param field the currently selected component to be checked
   * @return true if the current field value is valid, false otherwise
   */
  public static boolean validateLabel(Component field) {
    // Both limits are inclusive and count characters, so a label of 1 to 64 characters passes the
    // length checks.
    final int MIN_LABEL_LENGTH = 1;
    final int MAX_LABEL_LENGTH = 64;

    // Only a TypedTextField is accepted. Any other component throws instead of returning false.
    if (field instanceof TypedTextField) {
      String label = ((TypedTextField) field).getText();
      String typeLabel = ((TypedTextField) field).getLabel();

      // With a minimum of 1, this check only rejects an empty field.
      if (label.length() < MIN_LABEL_LENGTH) {
        MessageDialog.showLevelOwned(
            field.getParent(),
            "The " + typeLabel + " must be at least " + MIN_LABEL_LENGTH
            + " characters in length." + "  Please enter a longer "
            + typeLabel + " .", 2);
        return false;
      }
      if (label.length() > MAX_LABEL_LENGTH) {
        MessageDialog.showLevelOwned(
            field.getParent(),
            "The " + typeLabel + " must be no more than " + MAX_LABEL_LENGTH
            + " characters in length." + "  Please enter a shorter "
            + typeLabel + " .", 2);
        return false;
      }
      // The label must start with a letter or digit. Hyphens may follow any alphanumeric,
      // including at the end. For example "ab-c" and "ab-" pass, while "-ab" and "a_b" fail.
      if (!label.matches("^[A-Za-z0-9]+\\-*$|^[A-Za-z0-9]+(\\-*[A-Za-z0-9])+\\-*$")) {
        MessageDialog.showMessage(
            field.getName(),
            "The " + typeLabel + " must consist of alphanumeric characters, and "
            + "may include hyphens except as the first character." +
            "  Please enter another " + typeLabel + " .", 2);
        return false;
      }
      return true;
    } else {
      throw new IllegalArgumentException("The component passed is not supported");
    }
  }

  /**
   * Validates the contents of the specified TypedTextField to verify that
   * contents conform to the length and character requirements of
   * Domain Name labels.
   *
   * @param field the currently selected component to be checked
   * @return true if the current field value is valid, false otherwise
   */
  public static boolean validateDomainName(Component field) {
    final int MIN_LABEL_LENGTH = 1;
    // The 255 limit applies to the whole name, dots included, not to each dot-separated part.
    final int MAX_LABEL_LENGTH = 255;

    if (field instanceof TypedTextField) {
      String fqdn = ((TypedTextField) field).getText();
      String typeLabel = ((TypedTextField) field).getLabel();

      if (fqdn.length() < MIN_LABEL_LENGTH) {
        MessageDialog.showLevelOwned(
            field.getParent(),
            "The " + typeLabel + " must be at least " + MIN_LABEL_LENGTH
            + " characters in length." + "  Please enter a longer "
            + typeLabel + " .", 2);
        return false;
      }
      if (fqdn.length() > MAX_LABEL_LENGTH) {
        MessageDialog.showLevelOwned(
            field.getParent(),
            "The " + typeLabel + " must be no more than " + MAX_LABEL_LENGTH
            + " characters in length." + "  Please enter a shorter "
            + typeLabel + " .", 2);
        return false;
      }
      // Each dot-terminated part must start with a letter or digit and may contain hyphens. The
      // last part must be letters and digits only. For example "mail.example.com" passes, while
      // "-a.com", "a..b", "a.b-" and "a.b." fail.
      if (!fqdn.matches("^([0-9a-zA-Z][0-9a-zA-Z\\-]*\\.)*([0-9a-zA-Z]+)$")) {
        MessageDialog.showMessage(
            field.getName(),
            "The " + typeLabel + " must contain only the " +
            " characters from the set of alphanumerics." +
            "  Please enter another " + typeLabel + ".", 2);
        return false;
      }
      return true;
    } else {
      throw new IllegalArgumentException("The component passed is not supported");
    }
  }

  /**
   * Updates the contents of the license information label with the current
   * Device Base License expiration information.
   *
   * @param licenseInfoLabel the label to update with the formatted expiration data
   */
  public static void updateBaseLicenseLabel(JLabel licenseInfoLabel) {
    // The handler is looked up under the key "LicenseInfo" and cast, so that key must map to a
    // LicenseHandler.
    LicenseHandler handler =
        (LicenseHandler) HandlerRegistry.findHandler("LicenseInfo");

    ResultRecord record = handler.findLicense("Base License");

    // With no base license record, the label is left as it was.
    if (null != record) {
      String status = record.getStatus();

      // Everything after "Date:" is trimmed and shown. For example, a status ending in "Date:  X "
      // gives "Expires X", or "Expired X" if the status contains "Expired".
      if (status.indexOf("Date") != -1) {
        String expirationDate = status.substring(status.indexOf("Date:") + "Date:".length(),
                                                 status.length()).trim();
        String formattedDate = (status.indexOf("Expired") != -1) ?
                               ("Expired " + expirationDate) : ("Expires " + expirationDate);

        licenseInfoLabel.setText(formattedDate);

        // Check for grace period
        if (status.toLowerCase().indexOf("grace period") != -1) {
          // The tooltip is only ever set here and never cleared, so a label keeps an earlier
          // tooltip when the status lacks the phrase.
          licenseInfoLabel.setToolTipText("License expired but within a grace period");
        }
      }
    }
  }

  /**
   * Updates the contents of the license information label with the current
   * Device Plus License expiration information.
   *
   * @param licenseInfoLabel the label to update with the formatted expiration data
   */
  public static void updatePlusLicenseLabel(JLabel licenseInfoLabel) {
    // This mirrors updateBaseLicenseLabel but reads the "Plus License" record.
    LicenseHandler handler =
        (LicenseHandler) HandlerRegistry.findHandler("LicenseInfo");

    ResultRecord record = handler.findLicense("Plus License");

    if (null != record) {
      String status = record.getStatus();

      if (status.indexOf("Date") != -1) {
        String expirationDate =
            status.substring(status.indexOf("Date:") + "Date:".length(),
                             status.length());
        expirationDate = expirationDate.trim();
        String formattedDate = (status.indexOf("Expired") != -1) ?
                               ("Expired " + expirationDate) : ("Expires " + expirationDate);

        licenseInfoLabel.setText(formattedDate);

        // Check for grace period
        if (status.toLowerCase().indexOf("grace period") != -1) {
          licenseInfoLabel.setToolTipText("License expired but within a grace period");
        }

      }
    }
  }

  /**
   * Provides the description of the currently included 'Base' Sub-Licenses.
   *
   * @return String the currently supported 'Base' Sub-Licenses
   */
  public static String getFeatureDescription() {
    // Both branches produce the same list. They differ only in whether ", Web Reputation" is
    // appended before the closing parenthesis.
    String description = null;
    TrendMicroManager tmm = TrendMicroManager.getInstance(
        MainFrameController.getInstance().getConfigModel());

    // Begin with common features
    if (tmm.isVersion63OrLater()) {
      String webRep = ", Web Reputation";
      description = MessageFormat.format(
          "(Anti-Spam,  Anti-Phishing, Content Filtering, URL Blocking & Filtering{0})", webRep);
    } else {
      String rep = "";
      description = MessageFormat.format(
          "(Anti-Spam,  Anti-Phishing, Content Filtering, URL Blocking & Filtering{0})", rep);
    }
    return description;
  }
}
