/*
 * Edits the device's SSL/TLS settings in a Swing form. loadFromConfig copies values from the
 * shared SslConfig into the form's combos, radios and tables; the user changes them through those
 * controls and through dialogs; validateInput checks them; saveToConfig writes them back into the
 * same SslConfig. Device feature flags decide which controls are used. With feature 249, ciphers
 * are edited per protocol in a cipher table and SNI domains are mapped to trust points; otherwise
 * ciphers are moved between an available list and an active list. The class acts as its own item,
 * action and list-selection listener and routes each event by its source, and most edits turn on
 * the Apply button. The constructor must build the version option maps before setUpControls fills
 * the combos from them.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.OptionMap;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.settings.SslChildConfig;
import com.cisco.pdm.pdmdata.settings.SslConfig;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// class to manage the panel that configures the SSL/TLS settings
public class SslConfigPanel extends ConfigPanel implements ItemListener, ActionListener, ListSelectionListener
{
  private static final String SSL_CERT_DIALOG_TITLE = "Select SSL Certificate";

  /**
   * Modes passed to editSniEntry: MODE_ADD starts from a new pair and appends it to the table,
   * while any other value edits the pair in the selected row.
   */
  private static final int MODE_ADD    = 0;
  private static final int MODE_EDIT   = 1;
  private static final int MODE_UNUSED = 2;

  private static final String ANY_LABEL = "Any";

  /**
   * Labels for the older version options, used only when the device reports neither feature 286
   * nor feature 249; each label maps to its own config keyword, such as "sslv3-only".
   */
  private static final String NEGOTIATE_SSL_V3_LABEL = "Negotiate SSL V3";
  private static final String NEGOTIATE_TLS_V1_LABEL = "Negotiate TLS V1";
  private static final String SSL_V3_ONLY_LABEL      = "SSL V3 Only";
  private static final String TLS_V1_ONLY_LABEL      = "TLS V1 Only";

  /**
   * Labels used with feature 286 or 249, where each protocol version maps one-to-one to a config
   * keyword such as "tlsv1.2".
   */
  private static final String SSL_V3_LABEL   =  "SSL V3";
  private static final String TLS_V1_LABEL   =  "TLS V1";
  private static final String TLS_V1_1_LABEL =  "TLS V1.1";
  private static final String TLS_V1_2_LABEL =  "TLS V1.2";

  /**
   * Display labels for the DH and EC groups. dhGroupToLabel and labelToDhGroup pair them with
   * SslConfig group values, and the combos hold this same label text as their items.
   */
  private static final String DH_GROUP1_LABEL         = "Group1 - 768-bit modulus";
  private static final String DH_GROUP2_LABEL         = "Group2 - 1024-bit modulus";
  private static final String DH_GROUP5_LABEL         = "Group5 - 1536-bit modulus";
  private static final String DH_GROUP14_224_LABEL    = "Group14 - 2048-bit modulus, 224-bit prime order";
  private static final String DH_GROUP14_FIPS_LABEL   = "Group 14 - 2048-bit modulus (FIPS)";
  private static final String DH_GROUP24_LABEL        = "Group24 - 2048-bit modulus, 256-bit prime order";
  private static final String DH_GROUP15_FIPS_LABEL   = "Group15 - 3072-bit modulus (FIPS)";
  private static final String EC_GROUP19_LABEL        = "Group19 - 256-bit EC";
  private static final String EC_GROUP20_LABEL        = "Group20 - 384-bit EC";
  private static final String EC_GROUP21_LABEL        = "Group21 - 521-bit EC";

  /**
   * Pairs of label and config keyword for the server and client version combos, filled in the
   * constructor according to device features; they are used both to populate the combos and to
   * read the selections back.
   */
  private OptionMap serverSslVersions = null;
  private OptionMap clientSslVersions = null;

  /**
   * Two-way maps between SslConfig group values and combo labels. loadFromConfig looks up the
   * label to select, and saveToConfig looks up the value for the selected label. Which entries
   * exist depends on features 249 and 501.
   */
  private Map dhGroupToLabel = new HashMap();
  private Map labelToDhGroup = new HashMap();

  private SslSettingsPanel            form;
  /**
   * Created on the first editCertificate call and reused afterwards.
   */
  private CertificateChooser          certificateChooser;
  
  /**
   * Both flags are evaluated once, when the class is initialized, so the main window's device must
   * already be available then. bothSslAndVpn chooses the interface table model, and dtlsEnabled
   * decides whether the DTLS radios are read and written.
   */
  public static final boolean bothSslAndVpn = AsdmMainWindow.getFirePowerDevice().hasFeature(15);
  public static final boolean dtlsEnabled = AsdmMainWindow.getFirePowerDevice().hasFeature(417);

  /**
   * Create the SSL configuration panel and assign control key values.
   *
   * @param host the page host
   * @param context the configuration context
   */
  public SslConfigPanel(PageHost host, ManagerApplet context)
  {
    super(host, context);

    serverSslVersions = new OptionMap();

    // The server option set depends on the device. Feature 286 offers only the three TLS versions,
    // feature 249 adds Any and SSL V3, and otherwise the older negotiate and "only" labels are
    // used.
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(286)) {
        serverSslVersions.setOptions(
                new String [][] {
                  { TLS_V1_LABEL, "tlsv1" },
                  { TLS_V1_1_LABEL, "tlsv1.1" },
                  { TLS_V1_2_LABEL, "tlsv1.2" },
                }
          );
    } else if (AsdmMainWindow.getFirePowerDevice().hasFeature(249)) {
        serverSslVersions.setOptions(
          new String [][] {
            { ANY_LABEL, "any" },
            { SSL_V3_LABEL, "sslv3" },
            { TLS_V1_LABEL, "tlsv1" },
            { TLS_V1_1_LABEL, "tlsv1.1" },
            { TLS_V1_2_LABEL, "tlsv1.2" },
          }
        );
    } else {
        serverSslVersions.setOptions(
          new String [][] {
            { ANY_LABEL, "any" },
            { NEGOTIATE_SSL_V3_LABEL, "sslv3" },
            { NEGOTIATE_TLS_V1_LABEL, "tlsv1" },
            { SSL_V3_ONLY_LABEL, "sslv3-only" },
            { TLS_V1_ONLY_LABEL, "tlsv1-only" },
          }
        );
    }

    clientSslVersions = new OptionMap();

    // Client options are chosen in the same feature order; the fallback set has only Any and the
    // two "only" variants, with no negotiate labels.
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(286)) {
        clientSslVersions.setOptions(
                        new String [][] {
                          { TLS_V1_LABEL, "tlsv1" },
                          { TLS_V1_1_LABEL, "tlsv1.1" },
                          { TLS_V1_2_LABEL, "tlsv1.2" },
                        }
                  );
    }
    else if (AsdmMainWindow.getFirePowerDevice().hasFeature(249)) {
        clientSslVersions.setOptions(
          new String [][] {
            { ANY_LABEL, "any" },
            { SSL_V3_LABEL, "sslv3" },
            { TLS_V1_LABEL, "tlsv1" },
            { TLS_V1_1_LABEL, "tlsv1.1" },
            { TLS_V1_2_LABEL, "tlsv1.2" },
          }
        );
    } else {
        clientSslVersions.setOptions(
          new String [][] {
            { ANY_LABEL, "any" },
            { SSL_V3_ONLY_LABEL, "sslv3-only" },
            { TLS_V1_ONLY_LABEL, "tlsv1-only" },
          }
        );
    }

    // The form must exist before setUpControls runs, because that method wires listeners and
    // models onto its components.
    form = new SslSettingsPanel();

    setUpControls();

    // In read-only contexts the certificate edit button is hidden.
    if (getContext().isReadOnly())
      form.editCertificateButton.setVisible(false);
  }

  /**
   * Set up the controls on the panel.
   */
  protected void setUpControls()
  {
    // The description is completed from its base text. When feature 15 is reported it names both
    // the product and SSL VPN access; otherwise it names only the product.
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(15)) {
        form.descriptionLabel.setText(form.descriptionLabel.getBaseText() + "both " +
        		  AsdmDeviceUtils.getProductName() + " and SSL VPN access.");
    } else {
        form.descriptionLabel.setText(form.descriptionLabel.getBaseText() + AsdmDeviceUtils.getProductName() + " access.");
    }

    // Fill the version combos with the labels of the option maps that the constructor chose.
    serverSslVersions.populate(form.serverVersionCombo);
    clientSslVersions.populate(form.clientVersionCombo);

    // EC groups are registered in both directions on every device, and the EC combo lists exactly
    // these three labels, in this order.
    dhGroupToLabel.put(SslConfig.sslGroup19, EC_GROUP19_LABEL);
    dhGroupToLabel.put(SslConfig.sslGroup20, EC_GROUP20_LABEL);
    dhGroupToLabel.put(SslConfig.sslGroup21, EC_GROUP21_LABEL);

    labelToDhGroup.put(EC_GROUP19_LABEL, SslConfig.sslGroup19);
    labelToDhGroup.put(EC_GROUP20_LABEL, SslConfig.sslGroup20);
    labelToDhGroup.put(EC_GROUP21_LABEL, SslConfig.sslGroup21);

    DefaultComboBoxModel immutable_group_ordering_combo_box_model = new DefaultComboBoxModel(); 
    immutable_group_ordering_combo_box_model.addElement(EC_GROUP19_LABEL);
    immutable_group_ordering_combo_box_model.addElement(EC_GROUP20_LABEL);
    immutable_group_ordering_combo_box_model.addElement(EC_GROUP21_LABEL);
    form.ecdhGroupCombo.setModel( immutable_group_ordering_combo_box_model );

    // Any choice in a group combo marks the page as changed.
    form.ecdhGroupCombo.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            getApplyButton().setEnabled(true);
        };
    });

    // Feature 249 brings the DH group combo, the per-protocol cipher table and the SNI table.
    // Without it, the algorithm panel with its available and active lists is wired instead, and
    // the DH maps stay empty.
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(249)) {
      // With feature 501 only the two FIPS groups are mapped; otherwise five non-FIPS groups are
      // mapped.
      if (AsdmMainWindow.getFirePowerDevice().hasFeature(501)) {
          dhGroupToLabel.put(SslConfig.sslGroup14, DH_GROUP14_FIPS_LABEL);
          dhGroupToLabel.put(SslConfig.sslGroup15, DH_GROUP15_FIPS_LABEL);
      } else {
          dhGroupToLabel.put(SslConfig.sslGroup1, DH_GROUP1_LABEL);
          dhGroupToLabel.put(SslConfig.sslGroup2, DH_GROUP2_LABEL);
          dhGroupToLabel.put(SslConfig.sslGroup5, DH_GROUP5_LABEL);
          dhGroupToLabel.put(SslConfig.sslGroup14, DH_GROUP14_224_LABEL);
          dhGroupToLabel.put(SslConfig.sslGroup24, DH_GROUP24_LABEL);
      }

      if (AsdmMainWindow.getFirePowerDevice().hasFeature(501)) {
          labelToDhGroup.put(DH_GROUP14_FIPS_LABEL, SslConfig.sslGroup14);
          labelToDhGroup.put(DH_GROUP15_FIPS_LABEL, SslConfig.sslGroup15);
      } else {
          labelToDhGroup.put(DH_GROUP1_LABEL, SslConfig.sslGroup1);
          labelToDhGroup.put(DH_GROUP2_LABEL, SslConfig.sslGroup2);
          labelToDhGroup.put(DH_GROUP5_LABEL, SslConfig.sslGroup5);
          labelToDhGroup.put(DH_GROUP14_224_LABEL, SslConfig.sslGroup14);
          labelToDhGroup.put(DH_GROUP24_LABEL, SslConfig.sslGroup24);
      }

      // The DH combo offers either the two FIPS labels or four non-FIPS labels; Group1 has a
      // mapping for translation but is not offered as a choice.
      DefaultComboBoxModel immutable_dh_group_combo_box_model = new DefaultComboBoxModel(); 
      if (AsdmMainWindow.getFirePowerDevice().hasFeature(501)) {
          immutable_dh_group_combo_box_model.addElement(DH_GROUP14_FIPS_LABEL);
          immutable_dh_group_combo_box_model.addElement(DH_GROUP15_FIPS_LABEL);
      } else {
          immutable_dh_group_combo_box_model.addElement(DH_GROUP2_LABEL);
          immutable_dh_group_combo_box_model.addElement(DH_GROUP5_LABEL);
          immutable_dh_group_combo_box_model.addElement(DH_GROUP14_224_LABEL);
          immutable_dh_group_combo_box_model.addElement(DH_GROUP24_LABEL);
      }
      form.dhGroupCombo.setModel( immutable_dh_group_combo_box_model );

      form.dhGroupCombo.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
              getApplyButton().setEnabled(true);
          };
      });

      // Actions from the cipher table and from its edit button both reach actionPerformed, which
      // opens editCipherEntry; selection changes update the edit buttons through valueChanged.
      form.cipherPanel.cipherTable.setVisibleRowCount(8);
      form.cipherPanel.cipherTable.setColumnAutoResizable(true);
      form.cipherPanel.cipherTable.addActionListener(this);
      form.cipherPanel.cipherTable.getSelectionModel().addListSelectionListener(this);
      form.cipherPanel.editButton.addActionListener(this);

      form.sniTable.setVisibleRowCount(8);
      form.sniTable.addActionListener(this);
      form.sniTable.getSelectionModel().addListSelectionListener(this);
      // SNI rows are NameValuePair objects holding a domain name and a trust point name.
      form.sniTable.setModel(new CertificateTableModel());

      // Add and Edit open the SNI dialog directly; actions from the table itself go through
      // actionPerformed instead.
      form.addSniButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              editSniEntry(MODE_ADD);
            }
      });
      form.editSniButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              editSniEntry(MODE_EDIT);
            }
      });
      form.deleteSniButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // Deleting removes the row and, at the same moment, drops the domain from the
              // configuration's domain trust point map. This is needed because saveToConfig only
              // puts rows into that map and never removes keys.
              int row_index = form.sniTable.getSelectedRow();
              String sniName = ((NameValuePair)form.sniTable.getListModel().getRow(row_index)).getName();
              form.sniTable.getListModel().removeRow( row_index );
              AsdmMainWindow.getFirePowerDevice().getConfiguration().getSslConfig().getDomainTrustPoints().remove(sniName);
              getApplyButton().setEnabled(true);
            }
      });
    } else {
      // A selection in either list drives updateButtons through valueChanged.
      form.algorithmPanel.availableTable.getSelectionModel().addListSelectionListener(this);
      form.algorithmPanel.activeTable.getSelectionModel().addListSelectionListener(this);

      form.algorithmPanel.addButton.addActionListener(this);
      form.algorithmPanel.removeButton.addActionListener(this);
      form.algorithmPanel.moveUpButton.addActionListener(this);
      form.algorithmPanel.moveDownButton.addActionListener(this);

      form.algorithmPanel.availableTable.addActionListener(this);
      form.algorithmPanel.activeTable.addActionListener(this);

      // Sorting is turned off so rows stay in the order they were inserted; the order of the
      // active list is the order saved to the configuration.
      form.algorithmPanel.availableTable.setModel(new SingleColumnTable("Available Algorithms"));
      form.algorithmPanel.activeTable.setModel(new SingleColumnTable("Active Algorithms"));

      form.algorithmPanel.availableTable.setSortingEnabled(false);
      form.algorithmPanel.activeTable.setSortingEnabled(false);
    }

    // Changing the certificate selection fires itemStateChanged, which enables Apply.
    form.certificateCombo.addItemListener(this);

    form.interfaceTable.addActionListener(this);
    form.interfaceTable.getSelectionModel().addListSelectionListener(this);
    // The table model for the interface list depends on bothSslAndVpn.
    form.interfaceTable.setModel(new CertificateTableModel2(bothSslAndVpn));

    form.editCertificateButton.addActionListener(this);

    // Every insert, removal or change in the cert authentication field enables Apply.
    form.certAuthField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void removeUpdate(DocumentEvent e) {
        getApplyButton().setEnabled(true);
      }
      @Override
      public void insertUpdate(DocumentEvent e) {
        getApplyButton().setEnabled(true);
      }
      @Override
      public void changedUpdate(DocumentEvent e) {
        getApplyButton().setEnabled(true);
      }
    });
  }

  /**
   * Load the contents of the control from the configuration.
   */
  @Override
  public void loadFromConfig()
  {
    // The form is refreshed from the shared SslConfig each time this method runs.
    SslConfig config = AsdmMainWindow.getFirePowerDevice().getConfiguration().getSslConfig();

    // The config keyword is turned back into its label; for example, "tlsv1.2" selects "TLS V1.2"
    // when feature 286 or 249 is reported.
    form.serverVersionCombo.setSelectedItem(serverSslVersions.getLabel(config.getServerVersion()));

    if (dtlsEnabled) {
        // Only "dtlsv1" selects the DTLS 1 radio; any other value, including null, selects DTLS
        // 1.2.
        if ("dtlsv1".equals(config.getDtlsVersion()))
            form.dtlsV1Radio.setSelected(true);
        else
            form.dtlsV12Radio.setSelected(true);
    }

    form.clientVersionCombo.setSelectedItem(clientSslVersions.getLabel(config.getClientVersion()));

    // Re-register the listeners so that each one is added only once.
    form.serverVersionCombo.removeActionListener(this);
    form.clientVersionCombo.removeActionListener(this);
    form.dtlsV1Radio.removeActionListener(this);
    form.dtlsV12Radio.removeActionListener(this);
    form.serverVersionCombo.addActionListener(this);
    form.clientVersionCombo.addActionListener(this);
    form.dtlsV1Radio.addActionListener(this);
    form.dtlsV12Radio.addActionListener(this);

    // Group values are translated to labels through dhGroupToLabel. The DH combo is set even
    // without feature 249, where no DH labels are mapped.
    form.dhGroupCombo.setSelectedItem(dhGroupToLabel.get(config.getDhGroup()));
    form.ecdhGroupCombo.setSelectedItem(dhGroupToLabel.get(config.getEcdhGroup()));

    Vector cipherNames = new Vector();

    // With feature 249, build one Setting row for each configured cipher protocol key.
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(249)) {
        Vector cipherSetting = new Vector();

        Iterator cipherKeyDetails = config.getCipherSettings().entrySet().iterator();

        while (cipherKeyDetails.hasNext()) {
            Map.Entry mapEntry = (Map.Entry)cipherKeyDetails.next();

            String  cipherKey        = mapEntry.getKey().toString();
            String  cipherCustomStr  = null;

            String[] cipherKeyDetail = (String[])mapEntry.getValue();

            String cipherName       = cipherKey;
            String cipherLevel      = config.getCipherLevel(cipherKey);
            
            // The default protocol falls back to the medium level when no level is configured.
            if ( cipherLevel == null && cipherKey.equals("default") )
                cipherLevel = "medium";

            // Chooses the cipher string to show. A custom level uses the configured custom
            // ciphers, the default key uses the list for its level, and any other key uses the
            // protocol list for its key and level. For example, key "default" with no level
            // becomes "medium" and shows getCiphersForVersionAndLevel("default", "medium").
            if ( cipherLevel != null && cipherLevel.equals("custom") ) {
                cipherCustomStr = config.getCustomCiphers(cipherKey);
            } else if (cipherKey.equals("default")) {
                cipherCustomStr = SslConfig.getCiphersForVersionAndLevel(cipherKey, cipherLevel);
            } else {
                cipherCustomStr = SslConfig.getCipherProtocols(cipherKey, cipherLevel);
            }

            Setting cipherSet = new Setting();

            // Name and level are stored as display names, and saveToConfig maps them back through
            // internalNames, so the two tables must stay in step. A null level stays null.
            cipherSet.setName(SslVersionPanel.displayNames.get(cipherKey));
            cipherSet.setValue( null != cipherLevel
                                    ? SslVersionPanel.displayNames.get(cipherLevel)
                                    : cipherLevel);
            cipherSet.setDescription( cipherCustomStr );
            cipherSetting.add(cipherSet);
        } // end cipherKeyDetails

        form.cipherPanel.cipherTable.getListModel().setRows(cipherSetting);

        Vector domainCertList = new Vector();

        // Each SNI mapping in the configuration becomes a NameValuePair row of domain and trust
        // point.
        for (Iterator iter = config.getDomainTrustPoints().keySet().iterator(); iter.hasNext();) {
            String domainName = (String)iter.next();

            String trustPoint = (String)config.getDomainTrustPoints().get(domainName);
            domainCertList.add(new NameValuePair(domainName, trustPoint));
        } // end foreach

        form.sniTable.getListModel().setRows(domainCertList);
    } else {
        // Without feature 249, enabled names form the active list and supported names that are not
        // enabled form the available list.
        Vector sslEncryptionAvailable = config.getEnabledCipherNames();
	    Vector sslLegacyAlgorithms = config.getLegacyCipherNames();
        Vector sslAvailableAlgorithms = config.getCipherNames();

        // With nothing enabled, the active list is not set here; populateLegacyCiphers is called
        // only when the legacy list is empty as well.
        if (sslEncryptionAvailable.size() == 0) {
            if (sslLegacyAlgorithms.size() == 0) {
                config.populateLegacyCiphers();
            }
            populateAvailableCiphers(sslEncryptionAvailable, sslAvailableAlgorithms);
        } else {
            Vector vUpperCaseEncryption = new Vector();

            // Active rows are shown in upper case; saveToConfig lowercases them again.
            for (int i = 0; i < sslEncryptionAvailable.size(); i++) {
                String s = (String)sslEncryptionAvailable.elementAt(i);
                vUpperCaseEncryption.addElement(s.toUpperCase());
            }

            form.algorithmPanel.activeTable.getListModel().setRows(vUpperCaseEncryption);

            populateAvailableCiphers(sslEncryptionAvailable, sslAvailableAlgorithms);
        }

        // Refresh the add, remove and order buttons for the selections that were just set.
        updateButtons();

    }

    // The interface table lists each interface's nameif. The first row is selected when any
    // interface exists, and valueChanged then enables the certificate edit button.
    FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();

    Vector interfaceNames = new Vector();

    for (int i = 0; i < interfaces.length; i++)
      interfaceNames.addElement(interfaces[i].getNameIf());

    form.interfaceTable.getListModel().setRows(interfaceNames);

    if (interfaces.length > 0)
      form.interfaceTable.selectRow(0);

    form.serverVersionCombo.requestFocus();

    // Fill the certificate combo first, then select the configured trust point in it.
    CertificateUtil.populateCertificates(2,
                                          form.certificateCombo);

    CertificateUtil.selectTrustpoint( config.getTrustPoint(),
                                           form.certificateCombo);

    // The int value is shown as text. isCliSupported runs device commands to decide whether this
    // field is validated.
    form.certAuthField.setText("" + config.getCertAuthConfig().getValue());

    FormBuilder.setValidationEnabled(form.certAuthField, isCliSupported());
  }
  

  /**
   * Checks whether the device CLI recognizes the certificate
   * authentication command.
   * @return isCliSupported
   * 		True - If Cli support is available
   * 		False - If Cli support is not available
   */
  private static boolean isCliSupported() {
      // Defaults to false, so any exception, including one from a null response, leaves the field
      // unvalidated.
      boolean isCliSupported = false;
      try {
          // Enters config mode, asks the CLI for help on the cert authentication command name,
          // then exits.
          String cmd[] = { 
              "configure term",
              AsdmMainWindow.getFirePowerDevice().getConfiguration().getSslConfig().getCertAuthConfig().getName() +" ?",
              "exit" 
          };
          String response = AsdmMainWindow.getMainWindow().getBaseDevice().executeCommands(cmd);
          // Support is assumed unless the reply begins with the unrecognized-command error text.
          isCliSupported = !response.startsWith("ERROR: % Unrecognized command");        
      } catch (Exception ex) {
      }
      
      return isCliSupported;
  }

  /**
   * Used internally to populate the list of available algorithms from the list of
   * enabled and supported algorithms.
   */
  private void populateAvailableCiphers(Vector enabled, Vector supported) {
    Vector vAvailableAlgorithms = new Vector();

    // Matching against the enabled names is case-sensitive and happens before upper-casing. For
    // example, supported [aes128, des] with enabled [aes128] gives the available list [DES].
    for (int i = 0; i < supported.size(); i++) {
      String s = (String)supported.elementAt(i);

      if (! enabled.contains(s)) {
        vAvailableAlgorithms.addElement(s.toUpperCase());
      }
    }

    form.algorithmPanel.availableTable.getListModel().setRows(vAvailableAlgorithms);

    // Selecting the first row lets updateButtons enable the Add button.
    if (vAvailableAlgorithms.size() > 0) {
      form.algorithmPanel.availableTable.selectRow(0);
    }
  }
  
  /**
   * Update the buttons based on the configuration.
   */
  protected void updateButtons()
  {
    // Add and Remove each need a selection in their own list.
    form.algorithmPanel.addButton.setEnabled(form.algorithmPanel.availableTable.getSelectedRow() > -1);
    form.algorithmPanel.removeButton.setEnabled(form.algorithmPanel.activeTable.getSelectedRow() > -1);

    updateOrderButtons();
  }

  /**
   * Update the Move Up and Move Down buttons based on the configuration.
   */
  protected void updateOrderButtons()
  {
    int iSelectedIndex = form.algorithmPanel.activeTable.getSelectedRow();

    // Up needs a row above the selection and Down needs a row below it. For example, with 3 active
    // rows and row 2 selected, Up is on and Down is off, because 3 is not less than 3.
    if (form.algorithmPanel.activeTable.getRowCount() != 0 && iSelectedIndex != -1) {
      form.algorithmPanel.moveUpButton.setEnabled(iSelectedIndex > 0);
      form.algorithmPanel.moveDownButton.setEnabled(iSelectedIndex + 1 < form.algorithmPanel.activeTable.getRowCount());
    } else {
      form.algorithmPanel.moveUpButton.setEnabled(false);
      form.algorithmPanel.moveDownButton.setEnabled(false);
    }
  }
  
  // save SSL config info to Config object
  @Override
  public void saveToConfig()
  {
    // Writes the form back into the same shared SslConfig that loadFromConfig read.
    SslConfig config = AsdmMainWindow.getFirePowerDevice().getConfiguration().getSslConfig();

    // Selected labels are turned back into config keywords.
    config.setServerVersion(serverSslVersions.getSelectedValue(form.serverVersionCombo));

    if (dtlsEnabled) {
        // Mirrors loadFromConfig: anything other than the DTLS 1 radio saves "dtlsv1.2".
        if (form.dtlsV1Radio.isSelected())
            config.setDtlsVersion("dtlsv1");
        else
            config.setDtlsVersion("dtlsv1.2");
    }
    
    config.setClientVersion(clientSslVersions.getSelectedValue(form.clientVersionCombo));

    // Expects the selected EC label to be a key of labelToDhGroup; the value stored is the string
    // form of the mapped group.
    config.setEcdhGroup(labelToDhGroup.get(form.ecdhGroupCombo.getSelectedItem()).toString());

    if (AsdmMainWindow.getFirePowerDevice().hasFeature(249)) {
      config.setDhGroup(labelToDhGroup.get(form.dhGroupCombo.getSelectedItem()).toString());
      
      // Each cipher row's display name and level are mapped back to internal names. A row with a
      // null or empty description clears the custom cipher string.
      Vector cipherSettings = form.cipherPanel.cipherTable.getListModel().getRows();

      Iterator iter = cipherSettings.iterator();

      while (iter.hasNext()) { 
          Setting cipherSetting = (Setting)iter.next();
          String  cipherKey     = cipherSetting.getName();
          String  cipherLevel   = cipherSetting.getValue();
          String  cipherCustomStr = cipherSetting.description != null && !cipherSetting.description.isEmpty() 
            ? cipherSetting.description : null;
 
          config.setCipherLevel(
            SslVersionPanel.internalNames.get(cipherKey), 
            null != cipherLevel ? SslVersionPanel.internalNames.get(cipherLevel) : cipherLevel
          );

          config.setCustomCiphers(SslVersionPanel.internalNames.get(cipherKey), cipherCustomStr);
      }

      // SNI rows are put into the config map, overwriting any entry with the same domain;
      // deletions were already applied by the delete button.
      Vector domainCertList = form.sniTable.getListModel().getRows();

      for(int i = 0; i < domainCertList.size(); ++i) {
          NameValuePair pair = (NameValuePair)domainCertList.get(i);

          config.getDomainTrustPoints().put(pair.getName(), pair.getValue());
      } // end for
    } else {
        // Without feature 249, the order of the active list becomes the enabled cipher order, in
        // lower case.
        Vector vEnabledCiphers = new Vector(form.algorithmPanel.activeTable.getRowCount());

        for (int i = 0; i < form.algorithmPanel.activeTable.getRowCount(); i++) {
          String sCipher = (String)form.algorithmPanel.activeTable.getListModel().getRow(i);
          vEnabledCiphers.addElement(sCipher.toLowerCase());
        }

        config.setEnabledCipherNames(vEnabledCiphers);
    }

    CaCertificate certInfo =  CertificateUtil.getSelectedCertificate(form.certificateCombo);

    // No selected certificate, or a trust point named "-- None --", clears the configured trust
    // point.
    if (certInfo == null) {
      config.setTrustPoint(null);

    } else {
      String trustpointName = CertificateUtil.getTrustpoint(certInfo, 2).getName();

      config.setTrustPoint( "-- None --".equals(trustpointName) ? null : trustpointName );
    }

    // parseInt throws on non-numeric text; the field's range is checked in validateInput.
    config.getCertAuthConfig().setValue(Integer.parseInt(form.certAuthField.getText()));
  }

  // the components to display for editing the SSL config
  @Override
  public Container getPanel()
  {
    return form;
  }

  // validate the user input before moving on
  @Override
  public boolean validateInput()
  {
    if (! AsdmMainWindow.getFirePowerDevice().hasFeature(249)) {
        // don't allow user to deactivate all encryption algorithms
        if (form.algorithmPanel.activeTable.getRowCount() == 0) {
            MessageDialogs.showMessage(this, "At least one encryption algorithm must be selected.", 2);
            return false;
        }
    }

    // The cert authentication value must lie between the min and max of the config's IntRange.
    IntRange range = AsdmMainWindow.getFirePowerDevice().getConfiguration().getSslConfig().getCertAuthConfig();

    if (! InputValidator.validateIntFieldDefault(form, form.certAuthField, range.getMin(), range.getMax())) {
      return false;
    }

    // Builds one warning that names each insecure side. For example, server "Any" with client "SSL
    // V3 Only" gives "The server SSL version is set to "Any" and client SSL version is set to "SSL
    // V3 Only", ...". When both sides are secure, the method returns true without showing a
    // dialog.
    String warningMessage = "";
    if (isInsecureVersion(serverSslVersions.getSelectedValue(form.serverVersionCombo))) {
        warningMessage += "The server SSL version is set to \"" + ((Object)form.serverVersionCombo.getSelectedItem()).toString() + "\"";
    }
    if (isInsecureVersion(clientSslVersions.getSelectedValue(form.clientVersionCombo))) {
        if (warningMessage.isEmpty()) {
            warningMessage += "The ";
        } else {
            warningMessage += " and ";
        }
        warningMessage += "client SSL version is set to \"" + ((Object)form.clientVersionCombo.getSelectedItem()).toString() + "\"";
    }
    
    if (warningMessage.isEmpty()) {
        return true;
    }
    
    warningMessage += ", SSLv3 and Any options are not recommended. \n" +
                "For a secure connection, we recommend TLSv1 or later." +
                buildSslWarningSuffix() +
                "\n\nDo you want to continue?";
    
    // A reply of 0 fails validation; any other reply accepts the insecure choice.
    int reply = DialogHelper.showConfirmDialog(
            form,
            "Warning",
            warningMessage,
            1
    );
    if (reply == 0) {
        return false;
    } else {
        return true;
    }
    
  }
  
  
  /**
   * Builds the suffix of the warning we show to the user
   * when they select an unsafe SSL protocol.
   * @return an empty String or "\nAlso SSLv3 ... not supported by AnyConnect."
   */
  private String buildSslWarningSuffix() {
      JComboBox firstWithSSLInName = null;
      // Only the label text matters here. "SSL V3", "Negotiate SSL V3" or "SSL V3 Only" on either
      // side adds the suffix, while "Any" on both sides does not.
      for (JComboBox combo : new JComboBox[]{form.clientVersionCombo, form.serverVersionCombo}) {
          if (combo.getSelectedItem().toString().contains("SSL")) {
              firstWithSSLInName = combo;
              break;
          }
      }
      if (firstWithSSLInName == null) {
          return "";
      } else {
          return "\nAlso SSLv3 is an inferior protocol to TLSv1, "
          + "and it is not supported by AnyConnect.";
      }
  }
    
  /**
   * Determine the subject of the pre-defined interface certificate.
   */
  public static String findCertificateSubject(String ifName)
  {
    // Returns null when the interface has no child SSL config or that config has no trust point
    // name; otherwise returns the subject of the trust point that the CA manager finds by that
    // name.
    SslConfig config = AsdmMainWindow.getFirePowerDevice().getConfiguration().getSslConfig();

    SslChildConfig st = config.getChildNamed(ifName);

    if (st == null)
    return null;

    String trustpointName = st.getTrustpointName();

    if (trustpointName == null)
      return null;

    CaTrustpoint trustpoint =
      (CaTrustpoint)AsdmMainWindow.getFirePowerDevice().getCaManager().findTrustpoint(trustpointName);

    return CertificateUtil.getSubject(trustpoint);
  }

  // update UI when an item has been selected or changed
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    getApplyButton().setEnabled(true);
  }

  // enable buttons based on whether any table item have been selected
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    // Routes by selection model. The interface table toggles the certificate edit button, the
    // cipher and SNI tables toggle their own buttons when feature 249 is reported, and any other
    // source refreshes the algorithm panel buttons.
    if (e.getSource() == form.interfaceTable.getSelectionModel()) {
        form.editCertificateButton.setEnabled(form.interfaceTable.getSelectedRow() >= 0);
    } else if (AsdmMainWindow.getFirePowerDevice().hasFeature(249)
            && (e.getSource() == form.cipherPanel.cipherTable.getSelectionModel() ||
                e.getSource() == form.sniTable.getSelectionModel())) {
        // Both the cipher buttons and the SNI buttons are recomputed whichever of the two tables
        // changed.
        form.cipherPanel.editButton.setEnabled(form.cipherPanel.cipherTable.getSelectedRow() >= 0);

        form.editSniButton.setEnabled(form.sniTable.getSelectedRow() >= 0);
        form.deleteSniButton.setEnabled(form.sniTable.getSelectedRow() >= 0);
    } else {
        updateButtons();
    }
  }

  // handle buttons being pressed
  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();

    // Any change to the version selections or the DTLS radio buttons
    // requires the configuration to be applied.

    if (obj == form.serverVersionCombo || obj == form.clientVersionCombo) {
        getApplyButton().setEnabled(true);
    }

    if (obj == form.dtlsV1Radio || obj == form.dtlsV12Radio) {
        getApplyButton().setEnabled(true);
    }

    // The sources are checked with separate ifs, but each event has exactly one source, so at most
    // one of these branches acts.
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(249)) {
        if ((obj == form.cipherPanel.editButton) ||
            (obj == form.cipherPanel.cipherTable)) {
          editCipherEntry();
        }

        if (obj == form.addSniButton) {
          editSniEntry(MODE_ADD);
        }

        if (obj == form.editSniButton ||
            obj == form.sniTable) {
          editSniEntry(MODE_EDIT);
        }

        if (obj == form.editCertificateButton ||
            obj == form.interfaceTable) {
            
          editCertificate();
        }
    } else {
        if (obj == form.algorithmPanel.addButton ||
            obj == form.algorithmPanel.availableTable) {
          moveAvailableToActive();
        }

        if (obj == form.algorithmPanel.removeButton ||
            obj == form.algorithmPanel.activeTable) {
          moveActiveToAvailable();
        }

        // Relies on updateOrderButtons keeping Up disabled at row 0. The selected row is swapped
        // with the one above and then reselected, so repeated clicks keep moving the same cipher.
        if (obj == form.algorithmPanel.moveUpButton) { // 'move up' button
            ListTable activeTable = form.algorithmPanel.activeTable;
            int iSelectedIndex = form.algorithmPanel.activeTable.getSelectedRow();

            activeTable.getListModel().swapRows(iSelectedIndex,iSelectedIndex - 1);
            activeTable.selectRow(iSelectedIndex - 1);

            updateOrderButtons();
        }

        // Relies on Down being disabled on the last row. The selected row is swapped with the one
        // below and the selection follows it.
        if (obj == form.algorithmPanel.moveDownButton) { // 'move down' button
            ListTable activeTable = form.algorithmPanel.activeTable;
            int iSelectedIndex = activeTable.getSelectedRow();

            activeTable.getListModel().swapRows(iSelectedIndex,iSelectedIndex+ 1);
            activeTable.selectRow(iSelectedIndex+ 1);

            updateOrderButtons();
        }

        if (obj == form.editCertificateButton ||
            obj == form.interfaceTable) {
          editCertificate();
        }
    }
  }

  /**
   * Moves the selected ciphers from the available table to the active table.
   */
  protected void moveAvailableToActive()
  {
    ListTable availableTable = form.algorithmPanel.availableTable;
    ListTable activeTable = form.algorithmPanel.activeTable;

    // Only the single selected row is moved.
    int iSelectedIndex = availableTable.getSelectedRow();
    Object sSelected = availableTable.getListModel().getRow(iSelectedIndex);
    availableTable.getListModel().removeRow(iSelectedIndex);

    // The cipher is appended at the end, and the old row count is the new row's index; for
    // example, with 4 active rows it goes to index 4 and is selected there.
    int iUnused = activeTable.getRowCount();

    activeTable.getListModel().insertRow(iUnused,sSelected);
    activeTable.selectRow(iUnused);

    getApplyButton().setEnabled(true);
  }

  /**
   * Moves the selected ciphers from the active table to the available table,
   * keeping the available table in sorted order.
   */
  protected void moveActiveToAvailable()
  {
    ListTable availableTable = form.algorithmPanel.availableTable;
    ListTable activeTable = form.algorithmPanel.activeTable;

    int iSelectedIndex = activeTable.getSelectedRow();
    String sSelected = (String)activeTable.getListModel().getRow(iSelectedIndex);

    activeTable.getListModel().removeRow(iSelectedIndex);

    int i = 0;

    // Linear search for the first row not less than the moved name by String.compareTo. For
    // example, moving "DES" into [AES, RC4] stops at RC4 and inserts at index 1. If no such row is
    // found it goes at the end, so an ordered list stays ordered.
    for (i = 0; i < availableTable.getRowCount(); ++i) {
        String sIndex = (String)availableTable.getListModel().getRow(i); if (sSelected.compareTo(sIndex) <= 0)
        break;
    }

    availableTable.getListModel().insertRow(i,sSelected);
    availableTable.selectRow(i);

    getApplyButton().setEnabled(true);
  }
  
  /**
   * Displays the dialog for adding/editing SNI Mapping entries
   */
  protected void editSniEntry(int newOrEdit) {
      NameValuePair pair = null;
      
      String label = "";
      
      // Add starts from an empty pair; Edit uses the pair object of the selected row itself.
      if (newOrEdit == MODE_ADD) {
          label   = "Add";
          pair = new NameValuePair(null, null);
      } else {
          label   = "Edit";
          int row = form.sniTable.getSelectedRow();
          pair    = (NameValuePair)form.sniTable.getListModel().getRow(row);       
      }

      String title          = label + " Server Name Indication (SNI)";
      String subtitle       = "";
      // The page is built on that pair and loaded before the dialog is shown.
      DomainCertificatePage page       = new DomainCertificatePage(pair);
      
      page.load();
      
      // On a result of 1, a new pair is appended to the model's row list and the table is told its
      // data changed; an edited pair is already a row in the table, so only the refresh is needed.
      if (DialogHelper.showEditDialog(form, title, page.getPanel(), page, "sni_entry") == 1) {
        if (newOrEdit == MODE_ADD) {
            form.sniTable.getListModel().getRows().add(pair);
        }

        form.sniTable.getListModel().fireTableDataChanged();

        getApplyButton().setEnabled(true);
      }
  }

  // edit the trustpoint (certificate) assigned to the selected interface
  protected void editCertificate()
  {
    // One chooser is reused across calls and pointed at the selected interface each time.
    if (certificateChooser == null) {
      certificateChooser = new CertificateChooser();
    }

    int iRow = form.interfaceTable.getSelectedRow();
    String ifName = (String)form.interfaceTable.getListModel().getRow(iRow);
    SslConfig config = AsdmMainWindow.getFirePowerDevice().getConfiguration().getSslConfig();
    SslChildConfig cc = config.getChildNamed(ifName);

    // An interface without a child SSL config is passed by name; otherwise its existing child
    // config is handed to the chooser.
    if (cc == null) {
      certificateChooser.setInterfaceName(ifName);
    } else {
      certificateChooser.setChildConfig(cc);
    }

    int iResult = DialogHelper.showDialog(form, SSL_CERT_DIALOG_TITLE, certificateChooser.getPanel(), certificateChooser);

    // Apply is enabled whenever the chooser reports a change, even if the dialog result is not 1,
    // but the row is repainted only on 1.
    if (certificateChooser.isChanged()) {
      if (iResult == 1) {
        form.interfaceTable.getListModel().fireTableRowsUpdated( iRow, iRow );
      }

      getApplyButton().setEnabled(true);
    }
  }
  
  /**
   * Displays the dialog for adding/editing cipher algorithm entries
   */
  protected void editCipherEntry() {  
      int row = form.cipherPanel.cipherTable.getSelectedRow();
      
      // Nothing happens unless a row is selected.
      if (-1 == row)
          return;

      Setting algorithm = (Setting)form.cipherPanel.cipherTable.getListModel().getRow(row);

      // The dialog panel is built on the selected Setting. A result of 0 leaves the table
      // untouched; otherwise the table is refreshed to show the row's values.
      CipherSuitePanel cipherSuitePanel = new CipherSuitePanel(algorithm);

      int result = DialogHelper.showHelpDialog("Configure Cipher Algorithms/Custom String", cipherSuitePanel, cipherSuitePanel, "configure_cipher_algorithms");

      if ( 0 == result )
          return;
      
      form.cipherPanel.cipherTable.getListModel().fireTableDataChanged();
      
      getApplyButton().setEnabled(true);
  }
  

  /**
   * This page can never be skipped.
   */
  @Override
  public boolean canSkip()
  {
    return false;
  }
    
  /**
   * Only the keywords "any", "sslv3" and "sslv3-only" count as insecure, and null or empty does
   * not. So with feature 286, whose options are all TLS, no warning is ever raised.
   */
  public boolean isInsecureVersion(String version) {
        if ((version == null) || version.equals("")) {
            return false;
        }
        if (version.equals("any")
                || version.equals("sslv3")
                || version.equals("sslv3-only")) {
            return true;
        }
        return false;
    }
}
