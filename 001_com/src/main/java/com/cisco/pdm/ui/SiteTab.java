/*
 * Builds a settings form for Cloud Web Security: a title and portal link on top, then a stacked
 * column of three bordered sections for the primary server (host, port), the backup server (host,
 * port) and other settings (retry counter, license key with a wrapped hint, and its confirmation).
 * All widgets are package-visible final fields created at construction, and the constructor only
 * lays them out through FormBuilder; nothing in this class loads or reads their values.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.pdm.gui.common.fields.TextInputField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SiteTab extends JPanel {
	    final JLabel titleLabel = new JLabel("Configure Cloud Web Security servers and license parameters");
	    final HyperlinkLabel portalLink = new HyperlinkLabel(
	            "Launch <a href=https://scancenter.scansafe.com/portal/admin/login.jsp>Cloud Web Security Portal</a> " + 
	            "to configure Web content scanning, filtering, malware protection services and retrieving reports.");
	    
	    /**
	     * The html wrapper and the br tag make a two-line hint, which initComponents places in the
	     * Other section through a WrappingLabel.
	     */
	    final String licenseKeyHint ="<html>License Key is a group or company authentication key <br> which can be generated directly from the Cloud Web Security portal </html>";

	    /**
	     * Both host labels carry the same text; the Primary Server and Backup Server section
	     * titles tell them apart.
	     */
	    final JLabel primaryHostLabel = new JLabel("IP Address/Domain Name:");
	    final TextInputField primaryHostField = new TextInputField(65);
	    final JLabel backupHostLabel = new JLabel("IP Address/Domain Name:");
	    final TextInputField backupHostField = new TextInputField(65);

	    final JLabel primaryPortLabel = new JLabel("HTTP Port:");
	    final JLabel backupPortLabel = new JLabel("HTTP Port:");
	    final NumericField primaryPortField = new NumericField(7);
	    final NumericField backupPortField = new NumericField(7);

	    final JLabel retryLabel = new JLabel("Retry Counter:                 ");
	    final NumericField retryField = new NumericField(3);

	    final JLabel licenseKeyLabel = new JLabel("License Key:");
	    final MaskedPasswordField licenseKeyField = new MaskedPasswordField(32);
	    final JLabel confirmLicenseKeyLabel = new JLabel("Confirm License Key:");
	    final MaskedPasswordField confirmLicenseKeyField = new MaskedPasswordField(32);
	    final JCheckBox encryptedCheck = new JCheckBox(
	            "Encrypted");

	    private void initComponents() throws Exception {
	       // Column counts are set again on each field: 65 for hosts, 7 for ports, 3 for retry and
	       // 32 for both key fields.
	       primaryHostField.setColumns(65);
	       backupHostField.setColumns(65);
	       primaryPortField.setColumns(7);
	       backupPortField.setColumns(7);
	       retryField.setColumns(3);
	       licenseKeyField.setColumns(32);
	       confirmLicenseKeyField.setColumns(32);
	        
	        //Server Panel 
	        FormBuilder primary = new FormBuilder("margin, default, lgap, default, "
	                + "filler", true);
	        primary.addBorder();
	        primary.addTitle("Primary Server", 1);

	        primary.addRow(primaryHostLabel, primaryHostField);

	        //port
	        primary.addRow(primaryPortLabel, MessageDialogs.createFieldPanel(primaryPortField));

	        FormBuilder backup = new FormBuilder("margin, default, lgap, default, "
	                + "filler", true);
	        backup.addBorder();
	        backup.addGap();
	        backup.addTitle("Backup Server", 1);
	        backup.addRow(backupHostLabel, backupHostField);

	        //port
	        backup.addRow(backupPortLabel, MessageDialogs.createFieldPanel(backupPortField));

	        //retry
	        FormBuilder other = new FormBuilder("margin, default, lgap, default, "
	                + "lgap, default, lgap, default, filler", true);
	        other.addBorder();
	        other.addGap();
	        other.addTitle("Other", 1);
	        other.addRow(retryLabel, MessageDialogs.createFieldPanel(retryField));

	        //encrypted
	        FormBuilder encrypt = new FormBuilder("default, urgap, default");
	        encrypt.addRow(licenseKeyField, encryptedCheck);

	        // The hint is added between the key row and the confirmation row, so the order of
	        // these three calls sets their vertical order.
	        other.append(licenseKeyLabel, licenseKeyField);
	        other.addComponent(new WrappingLabel(licenseKeyHint), 2);
	        other.addRow(confirmLicenseKeyLabel, confirmLicenseKeyField);

	        // The three section panels are stacked in one growing column, which is later placed
	        // under the title and link.
	        FormBuilder servers = new FormBuilder("pref:grow", false);
	        servers.addComponent(primary.getPanel());
	        servers.addComponent(backup.getPanel());
	        servers.addComponent(other.getPanel());

	        //final adding
	        FormBuilder mainPanel = new FormBuilder("default:grow", this);
	        mainPanel.addComponent(titleLabel);

	        mainPanel.addComponent(portalLink);
	        mainPanel.addGap();
	        mainPanel.addComponent(servers.getPanel());
	    }
	 
	 public SiteTab(ManagerApplet applet) {
	        // Any exception from layout is printed and swallowed, so construction still succeeds
	        // and the tab may be left partly filled.
	        try {
	            initComponents();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

}
