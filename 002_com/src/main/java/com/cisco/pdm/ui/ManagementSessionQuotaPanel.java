/*
 * Edits management session quotas in one of two layouts chosen by form.detailedMode. The simple
 * layout has one session quota plus a zero-quota check box, and it writes to the context settings
 * in multi-context mode or to the device's FirewallSettings otherwise. The detailed layout writes
 * the session-limit, HTTP, SSH, Telnet and user quotas to FirewallSettings. load fills the fields,
 * any edit enables the action button, and validate must pass before save because save parses the
 * field text with Integer.parseInt, which throws on non-numeric text.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.ActionButtons;
import com.cisco.common.swing.components.document.DocumentChangeListener;
import com.cisco.pdm.pdmdata.settings.FirewallSettings;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class ManagementSessionQuotaPanel extends ConfigPanel{

	  /**
	   * Holds the last loaded or saved session quota text, which is put back into the field when
	   * the zero-quota box is unchecked.
	   */
	  private String         savedValue         = "";
	  ManagementSessionQuotaForm form = new ManagementSessionQuotaForm();

	  public ManagementSessionQuotaPanel(final PageHost host, final ManagerApplet context) {
	    super(host, context);
	    setSystemContext(AsdmMainWindow.getMainWindow().isSystemContext());
	    final ActionButtons actionButtons = getActionButtons();
	    // Any text change in a watched field enables the action button; the cast assumes the
	    // ActionButtons object is a JButton.
	    final DocumentChangeListener documentListener = new DocumentChangeListener() {
	      @Override
	      public void documentChanged(final DocumentEvent event) {
	        ((JButton) actionButtons).setEnabled(true);
	      }
	    };
	    form.sessionQuotaField.addDocumentChangeListener(documentListener); 
	    // The zero-quota box is wired only in the simple layout.
	    if (!form.detailedMode) {
	      form.zeroQuotaCheckBox.addItemListener(new ItemListener() {
	        @Override
	        public void itemStateChanged(final ItemEvent e) {
	          // Checking the box forces "0" and locks the field; unchecking restores savedValue,
	          // so a loaded 25 comes back as 25.
	          form.sessionQuotaField.setEnabled(!form.zeroQuotaCheckBox.isSelected());
	          form.sessionQuotaField.setText(form.zeroQuotaCheckBox.isSelected() ? "0" : savedValue);
	          ((JButton) actionButtons).setEnabled(true);
	        }
	      });
	    }
	    form.httpQuotaField.addDocumentChangeListener(documentListener);
	    form.sshQuotaField.addDocumentChangeListener(documentListener);
	    form.telnetQuotaField.addDocumentChangeListener(documentListener);
	    form.userQuotaField.addDocumentChangeListener(documentListener);
	  }
	  
	  @Override
	  public Container getPanel() {
	    return form;
	  }

	  @Override
	  public void save() {
	    if (!form.detailedMode) {
	      if (AsdmMainWindow.isMultiContextMode()) {
	        // There is no check-box test here because a checked box has already put "0" in the
	        // field; empty text also saves as 0.
	        getConfigContext().getContextSettings().setManagementSessionQuota(!form.sessionQuotaField.getText().trim().isEmpty() ? Integer.parseInt(form.sessionQuotaField.getText().trim()) : 0);
	      } else {
	        final FirewallSettings firewallSettings = AsdmMainWindow.getFirePowerDevice().getSettings();
	        // The box wins over whatever the field holds.
	        if (form.zeroQuotaCheckBox.isSelected()) {
	          firewallSettings.setQuotaManagementSession(0);
	        } else {
	          firewallSettings.setQuotaManagementSession( !form.sessionQuotaField.getText().trim().isEmpty() ? Integer.parseInt(form.sessionQuotaField.getText().trim()) : 0);
	        }
	      }
	      savedValue = form.sessionQuotaField.getText().trim();
	    } else {
	      final FirewallSettings firewallSettings = AsdmMainWindow.getFirePowerDevice().getSettings();
	      // Empty fields fall back to defaults: session limit 15, HTTP, SSH and Telnet 5, and user
	      // 0.
	      firewallSettings.setQuotaManagementSessionLimit(!form.sessionQuotaField.getText().trim().isEmpty() ? Integer.parseInt(form.sessionQuotaField.getText().trim()) : 15);
	      firewallSettings.setQuotaHttp(!form.httpQuotaField.getText().trim().isEmpty() ? Integer.parseInt(form.httpQuotaField.getText().trim()) : 5);
	      firewallSettings.setQuotaSsh(!form.sshQuotaField.getText().trim().isEmpty() ? Integer.parseInt(form.sshQuotaField.getText().trim()) : 5);
	      firewallSettings.setQuotaTelnet(!form.telnetQuotaField.getText().trim().isEmpty() ? Integer.parseInt(form.telnetQuotaField.getText().trim()) : 5);
	      firewallSettings.setQuotaUser(!form.userQuotaField.getText().trim().isEmpty() ? Integer.parseInt(form.userQuotaField.getText().trim()) : 0);
	    }
	  }

	  @Override
	  public boolean validate() {
	    if (!form.detailedMode) {	    	  
	      // A checked box skips the range check, and empty text passes and saves as 0.
	      if (!form.zeroQuotaCheckBox.isSelected() && !isEmptyOrInRange(form.sessionQuotaField)) {
	        MessageDialogs.showMessage(this, "Management Session Quota must be in the range of 0 to 10000.", 2);
	        return false;
	      }
	    } else {
	      // Empty fields are skipped and get the defaults in save; filled ones must be within 1 to
	      // 15 for the session limit and 1 to 5 for the rest.
	      if (!form.sessionQuotaField.getText().isEmpty() && !InputValidator.validateIntFieldDefault(form, form.sessionQuotaField, 1, 15)) {
	        return false;
	      }
	      if (!form.httpQuotaField.getText().isEmpty() && !InputValidator.validateIntFieldDefault(form, form.httpQuotaField, 1, 5)) {
	        return false;
	      }
	      if (!form.sshQuotaField.getText().isEmpty() &&
	         !InputValidator.validateIntFieldDefault(form, form.sshQuotaField, 1, 5)) {
	        return false;
	      }
	      if (!form.telnetQuotaField.getText().isEmpty() &&
	         !InputValidator.validateIntFieldDefault(form, form.telnetQuotaField, 1, 5)) {
	        return false;
	      }
	      if (!form.userQuotaField.getText().isEmpty() &&
	         !InputValidator.validateIntFieldDefault(form, form.userQuotaField, 1, 5)) {
	        return false;
	      }
	    }
	    return true;
	  }

	  @Override
	  public boolean requiresReboot() {
	    return false;
	  }

	  @Override
	  public void load() {
	    if (!form.detailedMode) {
	      // Captures the loaded quota so that a value of 0 can check the box and disable the
	      // field.
	      int maxSession = -1;
	      if (AsdmMainWindow.isMultiContextMode()) {
	        form.sessionQuotaField.setText(Integer.toString(maxSession = getConfigContext().getContextSettings().getManagementSessionQuota()));
	      } else {
	        final FirewallSettings firewallSettings = AsdmMainWindow.getFirePowerDevice().getSettings();
	        form.sessionQuotaField.setText(Integer.toString(maxSession = firewallSettings.getQuotaManagementSession()));
	      }
	      savedValue = form.sessionQuotaField.getText();
	      if (maxSession == 0) {
	        form.zeroQuotaCheckBox.setSelected(true);
	        form.sessionQuotaField.setEnabled(false);
	      }
	    } else {
	      final FirewallSettings firewallSettings = AsdmMainWindow.getFirePowerDevice().getSettings();
	      form.sessionQuotaField.setText(Integer.toString(firewallSettings.getQuotaManagementSessionLimit()));
	      form.httpQuotaField.setText(Integer.toString(firewallSettings.getQuotaHttp()));
	      form.sshQuotaField.setText(Integer.toString(firewallSettings.getQuotaSsh()));
	      form.telnetQuotaField.setText(Integer.toString(firewallSettings.getQuotaTelnet()));
	      // A user quota of 0 shows as empty, and an empty field saves back as 0.
	      form.userQuotaField.setText(firewallSettings.getQuotaUser() != 0 ? Integer.toString(firewallSettings.getQuotaUser()) : "");
	    }
	  }

	  /**
	   * Empty text counts as valid; otherwise the value must be an integer from 0 to 10000, and
	   * InputValidator reports any error.
	   */
	  private boolean isEmptyOrInRange(final JTextField field) {
	    if (field.getText().isEmpty()) {
	      return true;
	    }
	    if (! InputValidator.validateIntFieldDefault(form, field, 0, 10000)) {
	      return false;
	    }
	    return true;
	  }

	}
