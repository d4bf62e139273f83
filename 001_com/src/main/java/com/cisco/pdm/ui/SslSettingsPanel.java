/*
 * Shows and edits the device's SSL settings: minimum server and client protocol versions, DH and
 * ECDH groups, ciphers, per-interface and SNI domain certificates, the fallback certificate and a
 * timeout. The constructor picks the version lists from the device's features and initControls
 * wires models and listeners. onOpen copies the current device's SslSettings into the widgets, and
 * onUpdate writes the widget state back into that same object. Feature 249 switches the whole page
 * between two modes: a cipher-level table with SNI certificates, or a legacy pair of available and
 * active algorithm lists. The listeners share the panel widgets and mark edits by enabling the
 * Apply button.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own item, action and list-selection listener. The handlers tell sources apart by
 * reference with ==, so any widget registered with this object must also be checked in
 * actionPerformed or valueChanged, or its events fall into a default branch.
 */
public class SslSettingsPanel
  extends PanelController
  implements ItemListener, ActionListener, ListSelectionListener
{
	private static final String SELECT_CERT_TITLE = "Select SSL Certificate";
	/**
	 * Codes passed to editSniEntry: ADD_ACTION creates a new entry, and any other value edits the
	 * selected row.
	 */
	private static final int ADD_ACTION = 0;
	private static final int EDIT_ACTION = 1;
	private static final int CANCEL_ACTION = 2;
	/**
	 * Display labels for the version combo boxes; the constructor writes the same text inline in
	 * its translation tables.
	 */
	private static final String ANY_LABEL = "Any";
	private static final String NEGOTIATE_SSLV3_LABEL = "Negotiate SSL V3";
	private static final String NEGOTIATE_TLSV1_LABEL = "Negotiate TLS V1";
	private static final String SSLV3_ONLY_LABEL = "SSL V3 Only";
	private static final String TLSV1_ONLY_LABEL = "TLS V1 Only";
	private static final String SSLV3_LABEL = "SSL V3";
	private static final String TLSV1_LABEL = "TLS V1";
	private static final String TLSV11_LABEL = "TLS V1.1";
	private static final String TLSV12_LABEL = "TLS V1.2";	
	/**
	 * Each group label is both a combo item and a key of dhGroupValues, so onUpdate can map the
	 * selected text back to its SslSettings constant.
	 */
	private static final String GROUP1_LABEL = "Group1 - 768-bit modulus";
	private static final String GROUP2_LABEL = "Group2 - 1024-bit modulus";
	private static final String GROUP5_LABEL = "Group5 - 1536-bit modulus";
	private static final String GROUP14_LABEL = "Group14 - 2048-bit modulus, 224-bit prime order";
	private static final String GROUP24_LABEL = "Group24 - 2048-bit modulus, 256-bit prime order";
	private static final String GROUP19_LABEL = "Group19 - 256-bit EC";
	private static final String GROUP20_LABEL = "Group20 - 384-bit EC";
	private static final String GROUP21_LABEL = "Group21 - 521-bit EC";
	/**
	 * Label-to-keyword table for the server minimum version. It fills the combo box, and it turns
	 * the selected label back into a keyword in onUpdate and isValid.
	 */
	private StringTranslationTable serverVersions = null;
	private StringTranslationTable clientVersions = null;
	/**
	 * Maps an SslSettings group value to its label so onOpen can select the stored group;
	 * dhGroupValues is the inverse and is used by onUpdate. initControls adds the three EC groups
	 * to both maps, and adds the five DH groups only when feature 249 is supported.
	 */
	private Map dhGroupLabels = new HashMap();
	private Map dhGroupValues = new HashMap();
	private SslConfigPanel panel;
	/**
	 * Created on first use in editCertificate and reused for every later interface edit.
	 */
	private CertificateTrustpointEditor trustpointEditor;
	/**
	 * Evaluated once, when the class is first initialised, from whichever device is current at
	 * that moment. initControls instead tests feature 15 again on each construction.
	 */
	public static final boolean sslVpnEnabled = MainFrameController.currentDevice().isFeatureSupported(15);
	
	/**
	 * The version tables must be filled before initControls runs, because it copies them into the
	 * combo boxes. Feature 286 is tested first, so it wins when 249 is also supported.
	 */
	public SslSettingsPanel(TabPage tabPage, ManagerApplet context)
	  {
		super(tabPage, context);
		this.serverVersions = new StringTranslationTable();
		// This list has neither "Any" nor SSL V3, so isWeakProtocol can never warn when feature
		// 286 is present.
		if(MainFrameController.currentDevice().isFeatureSupported(286)){
			this.serverVersions.addEntries(new String[][] {{ "TLS V1", "tlsv1" }, { "TLS V1.1", "tlsv1.1" }, { "TLS V1.2", "tlsv1.2" }});
		} else if(MainFrameController.currentDevice().isFeatureSupported(249)){
			this.serverVersions.addEntries(new String[][] {{ "Any", "any" }, { "SSL V3", "sslv3" }, { "TLS V1", "tlsv1" }, { "TLS V1.1", "tlsv1.1" }, { "TLS V1.2", "tlsv1.2" }});
		} else {
			this.serverVersions.addEntries(new String[][] {{ "Any", "any" }, { "Negotiate SSL V3", "sslv3" }, { "Negotiate TLS V1", "tlsv1" }, { "SSL V3 Only", "sslv3-only" }, { "TLS V1 Only", "tlsv1-only" }});
		}
		this.clientVersions = new StringTranslationTable();
		if(MainFrameController.currentDevice().isFeatureSupported(286)){
			this.clientVersions.addEntries(new String[][] {{ "TLS V1", "tlsv1" }, { "TLS V1.1", "tlsv1.1" }, { "TLS V1.2", "tlsv1.2" }});
		} else if(MainFrameController.currentDevice().isFeatureSupported(249)){
			this.clientVersions.addEntries(new String[][] {{ "Any", "any" }, { "SSL V3", "sslv3" }, { "TLS V1", "tlsv1" }, { "TLS V1.1", "tlsv1.1" }, { "TLS V1.2", "tlsv1.2" }});
		} else {
			this.clientVersions.addEntries(new String[][] {{ "Any", "any" }, { "SSL V3 Only", "sslv3-only" },  { "TLS V1 Only", "tlsv1-only" }});
		}
		this.panel = new SslConfigPanel();
		initControls();
		// In read-only mode only the interface certificate edit button is hidden; the other
		// controls stay as built.
		if(getContext().isReadOnly()) {
			this.panel.editCertButton.setVisible(false);
		}
	  }

	/**
	 * Registers models and listeners once for this instance. onOpen later only fills data, apart
	 * from re-registering the two version combo listeners.
	 */
	protected void initControls()
	  {
		// The raw description text is completed with a tail such as "both <product> and SSL VPN
		// access." when feature 15 is present, or "<product> access." otherwise.
		if(MainFrameController.currentDevice().isFeatureSupported(15)) {
			this.panel.serverDescription.setText(this.panel.serverDescription.getRawText() + "both " + AsdmDeviceUtils.getProductName() + " and SSL VPN access.");
		} else {
			this.panel.serverDescription.setText(this.panel.serverDescription.getRawText() + AsdmDeviceUtils.getProductName() + " access.");
		}
		this.serverVersions.populateComboBox(this.panel.serverMinVersionBox);
		this.clientVersions.populateComboBox(this.panel.clientMinVersionBox);
		this.dhGroupLabels.put(SslSettings.GROUP19, GROUP19_LABEL);
		this.dhGroupLabels.put(SslSettings.GROUP20, GROUP20_LABEL);
		this.dhGroupLabels.put(SslSettings.GROUP21, GROUP21_LABEL);
		this.dhGroupValues.put(GROUP19_LABEL, SslSettings.GROUP19);
		this.dhGroupValues.put(GROUP20_LABEL, SslSettings.GROUP20);
		this.dhGroupValues.put(GROUP21_LABEL, SslSettings.GROUP21);
		
		DefaultComboBoxModel groupModel = new DefaultComboBoxModel();
	    groupModel.addElement(GROUP19_LABEL);
	    groupModel.addElement(GROUP20_LABEL);
	    groupModel.addElement(GROUP21_LABEL);
	    this.panel.ecdhGroupBox.setModel(groupModel);
	    // Any action on the ECDH box, including a selection made from code, enables Apply.
	    this.panel.ecdhGroupBox.addActionListener(new ActionListener()
	      {
	        @Override
	        public void actionPerformed(ActionEvent evt)
	          {
	            SslSettingsPanel.this.getApplyButton().setEnabled(true);
	          }
	      });
	    // Only this mode builds the DH group box, the cipher-level table and the SNI certificate
	    // table. The else branch wires the legacy algorithm lists instead.
	    if(MainFrameController.currentDevice().isFeatureSupported(249)){
	    	this.dhGroupLabels.put(SslSettings.GROUP1, "Group1 - 768-bit modulus");
			this.dhGroupLabels.put(SslSettings.GROUP2, "Group2 - 1024-bit modulus");
			this.dhGroupLabels.put(SslSettings.GROUP5, "Group5 - 1536-bit modulus");
			this.dhGroupLabels.put(SslSettings.GROUP14, "Group14 - 2048-bit modulus, 224-bit prime order");
			this.dhGroupLabels.put(SslSettings.GROUP24, "Group24 - 2048-bit modulus, 256-bit prime order");
			
			this.dhGroupValues.put(GROUP1_LABEL, SslSettings.GROUP1);
			this.dhGroupValues.put(GROUP2_LABEL, SslSettings.GROUP2);
			this.dhGroupValues.put(GROUP5_LABEL, SslSettings.GROUP5);
			this.dhGroupValues.put(GROUP14_LABEL, SslSettings.GROUP14);
			this.dhGroupValues.put(GROUP24_LABEL, SslSettings.GROUP24);
			DefaultComboBoxModel model = new DefaultComboBoxModel();
		    model.addElement(GROUP1_LABEL);
		    model.addElement(GROUP2_LABEL);
		    model.addElement(GROUP5_LABEL);
		    model.addElement(GROUP14_LABEL);
		    model.addElement(GROUP24_LABEL);
		    this.panel.dhGroupBox.setModel(model);
		    this.panel.dhGroupBox.addActionListener(new ActionListener()
		    {
		        @Override
		        public void actionPerformed(ActionEvent evt)
		          {
		            SslSettingsPanel.this.getApplyButton().setEnabled(true);
		          }
		      });
		    this.panel.sniPanel.cipherTable.setVisibleRows(8);
		    this.panel.sniPanel.cipherTable.setColumnAutoResizable(true);
		    // Table actions and the edit button both reach editCipherString through
		    // actionPerformed. Selection changes reach valueChanged, which enables or disables the
		    // edit buttons.
		    this.panel.sniPanel.cipherTable.addActionListener(this);
		    this.panel.sniPanel.cipherTable.getSelectionModel().addListSelectionListener(this);
		    this.panel.sniPanel.editCipherButton.addActionListener(this);
		    
		    this.panel.certListTable.setVisibleRows(8);
		    this.panel.certListTable.addActionListener(this);
		    this.panel.certListTable.getSelectionModel().addListSelectionListener(this);
		    this.panel.certListTable.setModel(new DomainCertificateTableModel());
		    // The add and edit buttons call editSniEntry directly rather than going through
		    // actionPerformed.
		    this.panel.addCertButton.addActionListener(new ActionListener()
			    {
			      @Override
			      public void actionPerformed(ActionEvent evt)
			        {
			          SslSettingsPanel.this.editSniEntry(SslSettingsPanel.ADD_ACTION);
			        }
			    });
		    this.panel.editCertListButton.addActionListener(new ActionListener()
		    {
		        @Override
		        public void actionPerformed(ActionEvent evt)
		          {
		            SslSettingsPanel.this.editSniEntry(SslSettingsPanel.EDIT_ACTION);
		          }
		      });
		      this.panel.deleteCertButton.addActionListener(new ActionListener()
		      {
		          @Override
		          public void actionPerformed(ActionEvent evt)
		            {
		          	  // valueChanged enables this button only while a row is selected, so row
		          	  // points at an existing entry.
		          	  int row = panel.certListTable.getSelectedRow();
		          	  // The pair's name is the domain, because onOpen builds each pair as
		          	  // NamePair(domain, trustpoint). The map is therefore keyed by domain.
		          	  String trustpointName = ((NamePair)panel.certListTable.getSortableModel().getEntry(row)).getName();
		          	  panel.certListTable.getSortableModel().removeRow(row);
		          	  // The domain is removed from the device settings right away, not in
		          	  // onUpdate; onUpdate only puts the remaining rows back.
		          	  MainFrameController.currentDevice().getConfiguration().getSslSettings().getDomainTrustPoints().remove(trustpointName);
		          	  getApplyButton().setEnabled(true);
		            }
		        });
	    }
	    else{
	        this.panel.legacyPanel.availableTable.getSelectionModel().addListSelectionListener(this);
	        this.panel.legacyPanel.activeTable.getSelectionModel().addListSelectionListener(this);
	        
	        this.panel.legacyPanel.addButton.addActionListener(this);
	        this.panel.legacyPanel.removeButton.addActionListener(this);
	        this.panel.legacyPanel.moveUpButton.addActionListener(this);
	        this.panel.legacyPanel.moveDownButton.addActionListener(this);
	        this.panel.legacyPanel.availableTable.addActionListener(this);
	        this.panel.legacyPanel.activeTable.addActionListener(this);
	        
	        this.panel.legacyPanel.availableTable.setModel(new StringRowTableModel("Available Algorithms"));
	        this.panel.legacyPanel.activeTable.setModel(new StringRowTableModel("Active Algorithms"));
	        
	        // Sorting stays off because the active table's row order is the cipher order that
	        // onUpdate writes back. The available list is kept in order by
	        // moveToAvailableAlgorithm instead.
	        this.panel.legacyPanel.availableTable.setSortingEnabled(false);
	        this.panel.legacyPanel.activeTable.setSortingEnabled(false);
	    }
		// This box is the only source registered with itemStateChanged, which enables Apply.
		this.panel.fallbackCertBox.addItemListener(this);
		
		this.panel.interfaceCertTable.addActionListener(this);
		this.panel.interfaceCertTable.getSelectionModel().addListSelectionListener(this);
		// The model is built with the class-wide sslVpnEnabled flag, not with a fresh feature
		// check.
		this.panel.interfaceCertTable.setModel(new CertificateTableModel(sslVpnEnabled));
		this.panel.editCertButton.addActionListener(this);
		
		// Every document change enables Apply, whether the text was typed or set from code.
		this.panel.timeoutField.getDocument().addDocumentListener(new DocumentListener(){
			  @Override
			  public void removeUpdate(DocumentEvent e) { getApplyButton().setEnabled(true); }
			  @Override
			  public void insertUpdate(DocumentEvent e) { getApplyButton().setEnabled(true);  }
			  @Override
			  public void changedUpdate(DocumentEvent e) { getApplyButton().setEnabled(true); }
			});
	  }

	@Override
	public void onOpen()
	  {
		SslSettings prefs = MainFrameController.currentDevice().getConfiguration().getSslSettings();
	    // The selections are made before the listeners are attached, so loading the stored
	    // versions does not reach actionPerformed and enable Apply. Removing each listener before
	    // adding it keeps a single registration when onOpen runs more than once.
	    this.panel.serverMinVersionBox.setSelectedItem(this.serverVersions.reverseLookup(prefs.getServerVersion()));
	    this.panel.clientMinVersionBox.setSelectedItem(this.clientVersions.reverseLookup(prefs.getClientVersion()));
	    this.panel.serverMinVersionBox.removeActionListener(this);
	    this.panel.clientMinVersionBox.removeActionListener(this);
	    this.panel.serverMinVersionBox.addActionListener(this);
	    this.panel.clientMinVersionBox.addActionListener(this);
	    // A stored group that is missing from dhGroupLabels maps to null, so no listed label gets
	    // selected.
	    this.panel.dhGroupBox.setSelectedItem(this.dhGroupLabels.get(prefs.getDhGroup()));
	    this.panel.ecdhGroupBox.setSelectedItem(this.dhGroupLabels.get(prefs.getEcdhGroup()));
	    Vector active = new Vector();
	    if(MainFrameController.currentDevice().isFeatureSupported(249)){
	    	Vector<LabeledValue> ciphers = new Vector<LabeledValue>();
	    	 // Builds one table row per algorithm group. A "default" group with no stored level
	    	 // counts as "medium", so its cipher string comes from buildCipherList("default",
	    	 // "medium"). A "custom" level takes the stored custom string instead.
	    	 for (Map.Entry item : (Set<Map.Entry>) prefs.getCipherSettings().entrySet()) {
	    		 String algGroup = item.getKey().toString();
	    		 String[] ciphersuites = (String[]) item.getValue();
	    		 String level = prefs.getLevel(algGroup);
	    		 if (level == null && algGroup.equals("default")){
	    			 level = "medium";
	    		 }
	    		 String customString = null;
	    		 if (level != null && level.equals("custom")) {
	    			 customString = prefs.getCustomCipher(algGroup);
	    		 } else {
	    			 customString = com.cisco.pdm.pdmdata.config.SslSettings.buildCipherList(algGroup, level);
	    		 }
	    		 LabeledValue algGroupObject = new LabeledValue();
	    		 algGroupObject.setName(SslVersionPanel.displayNames.get(algGroup));
	    		 // A null level stays null rather than being looked up, so onUpdate writes a null
	    		 // level back for that group.
	    		 algGroupObject.setValue((level != null) ? SslVersionPanel.displayNames.get(level):level);
	    		 // The row's type holds the full cipher string; onUpdate treats an empty type as
	    		 // having no custom string.
	    		 algGroupObject.setType(customString);
	    		 ciphers.add(algGroupObject);
	    	 }
	    	 this.panel.sniPanel.cipherTable.getSortableModel().setRows(ciphers);
	    	 
	    	 Vector<NamePair> sniCerts = new Vector<NamePair>();
	    	 // Each SNI row pairs a domain with its trustpoint name, in the key order of the
	    	 // domain map.
	    	 for (String domain : prefs.getDomainTrustPoints().keySet()) {
	    		 String trustpoint = prefs.getDomainTrustPoints().get(domain);
	    		 NamePair pair = new NamePair(domain, trustpoint);
	    		 sniCerts.add(pair);
	    	 }
	    	 panel.certListTable.getSortableModel().setRows(sniCerts);
	    	
	    } else {
		    active = prefs.getSelectedCiphers();
		    Vector recommended = prefs.getDefaultCiphers();
		    Vector available = prefs.getAllCiphers();
		    // With no active ciphers, the active table is emptied and every available cipher
		    // is listed as available.
		    if (active.size() == 0)
		    {
		      this.panel.legacyPanel.activeTable.getSortableModel().setRows(new Vector());
		      if (recommended.size() == 0) {
		        prefs.populateCiphers();
		      }
		      populateAvailableAlgorithms(active, available);
		    }
		        
		    else
		    {
		      // Names are shown upper-case and written back lower-case by onUpdate, so a stored
		      // aes256 appears as AES256.
		      Vector upperCaseActive = new Vector();
		      for (int i = 0; i < active.size(); i++) {
		        upperCaseActive.addElement(((String) active.elementAt(i)).toUpperCase());
		      }
		      this.panel.legacyPanel.activeTable.getSortableModel().setRows(upperCaseActive);
		      populateAvailableAlgorithms(active, available);
		    }
		    updateAlgorithmButtons();
	    }
	    
	    // Rows are interface name strings; editCertificate reads the selected string back as the
	    // trustpoint lookup key.
	    FirewallInterface[] ifs = MainFrameController.currentDevice().getInterfaces();
	    Vector rows = new Vector();
	    for (int i = 0; i < ifs.length; i++) {
	    	rows.addElement(ifs[i].getNameIf());
	    }
	    this.panel.interfaceCertTable.getSortableModel().setRows(rows);
	    if (ifs.length > 0) {
	    	// Selecting the first row fires valueChanged, which enables the certificate edit
	    	// button.
	    	this.panel.interfaceCertTable.selectRow(0);
	    }
	    
	    this.panel.serverMinVersionBox.requestFocus();
	    CertTrustPoints.fillIdentityCombo(2, this.panel.fallbackCertBox);
	    // Picks the entry that matches the stored fallback trustpoint name in the freshly filled
	    // identity list.
	    CertTrustPoints.selectBestEntry(prefs.getFallbackTrustPoint(), this.panel.fallbackCertBox);
	    this.panel.timeoutField.setText("" +prefs.getFcaTimeout().getValue());
	    // The timeout row is shown only when the device accepts the timeout command, which means a
	    // device round trip on every open.
	    ExtendedFormBuilder.setRowVisible(this.panel.timeoutField, probeSslSupport());
	  }

	  // Asks the device whether it knows the timeout command; the timeout row is shown only then.
	  private static boolean probeSslSupport()
	  {
	    try
	    {
	      // Enters config mode, asks for help on the timeout command by appending " ?", then
	      // exits.
	      String[] commands = { "configure term", MainFrameController.currentDevice().getConfiguration().getSslSettings().getFcaTimeout().getDescription() + " ?", "exit" };
	      String response = MainFrameController.getInstance2().getConnectionSettings().executeCommands(commands);
	      
	      // Any reply other than the unrecognized-command error counts as support. Any exception
	      // skips to false, so an unreachable device hides the row.
	      return !response.startsWith("ERROR: % Unrecognized command");
	    }
	    catch (Exception e) {}
	    return false;
	  }
	  
	  /**
	   * contains is tested before upper-casing, so active and available must use the same case.
	   * For example, available [a, b, c] with active [b] gives rows [A, C].
	   */
	  private void populateAvailableAlgorithms(Vector active, Vector available)
	  {
	    Vector rows = new Vector();
	    for (int t = 0; t < available.size(); t++)
	    {
	      String alg = (String)available.elementAt(t);
	      if (!active.contains(alg)) {
	        rows.addElement(alg.toUpperCase());
	      }
	    }
	    this.panel.legacyPanel.availableTable.getSortableModel().setRows(rows);
	    if (rows.size() > 0) {
	      this.panel.legacyPanel.availableTable.scrollToRow(0);
	    }
	  }
	  
	  /**
	   * Add needs a selected available row and Remove needs a selected active row; the move
	   * buttons follow the active selection.
	   */
	  protected void updateAlgorithmButtons()
	  {
	    this.panel.legacyPanel.addButton.setEnabled(this.panel.legacyPanel.availableTable.getSelectedRow() > -1);
	    this.panel.legacyPanel.removeButton.setEnabled(this.panel.legacyPanel.activeTable.getSelectedRow() > -1);
	    updateMoveButtons();
	  }
	  
	  /**
	   * With 3 active rows, row 0 enables only Down, row 2 enables only Up, and row 1 enables
	   * both. An empty table or no selection disables both.
	   */
	  protected void updateMoveButtons()
	  {
	    int row = this.panel.legacyPanel.activeTable.getSelectedRow();
	    if ((this.panel.legacyPanel.activeTable.getRowCount() == 0) || (row == -1))
	    {
	      this.panel.legacyPanel.moveUpButton.setEnabled(false);
	      this.panel.legacyPanel.moveDownButton.setEnabled(false);
	    }
	    else
	    {
	      this.panel.legacyPanel.moveUpButton.setEnabled(row > 0);
	      this.panel.legacyPanel.moveDownButton.setEnabled(row + 1 < this.panel.legacyPanel.activeTable.getRowCount());
	    }
	  }

	/**
	 * Writes the widgets back into the device's SslSettings. The ECDH group, fallback certificate
	 * and timeout are written in both modes; the DH group, cipher levels and SNI map only with
	 * feature 249, and the active list only without it.
	 */
	@Override
	public void onUpdate()
	  {
		SslSettings prefs = MainFrameController.currentDevice().getConfiguration().getSslSettings();
		String serverVersion = this.serverVersions.getSelectedComboKey(this.panel.serverMinVersionBox);
		prefs.setServerVersion(serverVersion);
		String clientVersion = this.clientVersions.getSelectedComboKey(this.panel.clientMinVersionBox);
		prefs.setClientVersion(clientVersion);
		// The selected label is mapped back through dhGroupValues, so the combo must hold one of
		// the labels registered in initControls.
		String ecdhGroup = this.dhGroupValues.get(this.panel.ecdhGroupBox.getSelectedItem()).toString();
		prefs.setEcdhGroup(ecdhGroup);
		if(MainFrameController.currentDevice().isFeatureSupported(249)){
			String dhGroup = this.dhGroupValues.get(this.panel.dhGroupBox.getSelectedItem()).toString();
			prefs.setDhGroup(dhGroup);
			// Display names for the group and level are turned back into CLI keywords through
			// displayToCli. For example, a "custom" row keeps its typed string, while a row with
			// an empty type stores a null custom cipher.
			for (LabeledValue algGroup: (Vector<LabeledValue>) this.panel.sniPanel.cipherTable.getSortableModel().getRows()) {
				String aGroup = algGroup.getName();
				String level = algGroup.getValue();
				String customString = null;
				if (!algGroup.type.isEmpty()) {
					customString = algGroup.type;
				}
				prefs.setLevel(SslVersionPanel.displayToCli.get(aGroup), (level != null) ? SslVersionPanel.displayToCli.get(level):level);
				prefs.setCustomCipher(SslVersionPanel.displayToCli.get(aGroup), customString);
			}
			// Rows are put into the existing domain map, so an edited domain overwrites its old
			// trustpoint. Removals have already happened through the delete button.
			Vector<NamePair> sniCerts = panel.certListTable.getSortableModel().getRows();
			for(int i = 0; i < sniCerts.size(); i++) {
				NamePair item = sniCerts.get(i);
				prefs.getDomainTrustPoints().put(item.getName(), item.getValue());
			}
			
		} else {
		    // Keeps the active table's row order and lower-cases each name, undoing the
		    // upper-casing done in onOpen.
		    Vector ciphers = new Vector(this.panel.legacyPanel.activeTable.getRowCount());
		    for (int i = 0; i < this.panel.legacyPanel.activeTable.getRowCount(); i++)
		    {
		      String s = (String) this.panel.legacyPanel.activeTable.getSortableModel().getValue(i);
		      ciphers.addElement(s.toLowerCase());
		    }
		    prefs.setSelectedCiphers(ciphers);
		}
	    CertificateEnrollment trustPointEntry = CertTrustPoints.getSelectedEntry(this.panel.fallbackCertBox);
	    if (trustPointEntry == null) {
	    	prefs.setFallbackTrustPoint(null);
	    }
	    else {
	    	String name = CertTrustPoints.findBestTrustpoint(trustPointEntry, 2).getTrustpointName();
	    	// The "-- None --" entry maps to null, so it is stored the same way as having no
	    	// selection.
	    	if ("-- None --".equals(name)) {
	    		name = null;
	    	}
	    	prefs.setFallbackTrustPoint(name);
	    }
	    // Integer.parseInt throws NumberFormatException on empty or non-numeric text, so the field
	    // must hold a whole number by now.
	    prefs.getFcaTimeout().setValue(Integer.parseInt(this.panel.timeoutField.getText()));
	}

	@Override
	public Container createContent()
	  {
	    return this.panel;
	  }

	/**
	 * Checks run in order: the legacy active list must be non-empty, then the timeout must lie
	 * within the range of its IntRangeValue, and then weak versions ask for confirmation.
	 * Returning false stops at the first failed check.
	 */
	@Override
	public boolean isValid()
	  {
		if(!(MainFrameController.currentDevice().isFeatureSupported(249))){
			if (this.panel.legacyPanel.activeTable.getRowCount() == 0)
		    {
		      StandardDialog2.showMessage(this, "At least one encryption algorithm must be selected.", 2);
		      return false;
		    }
		}
		IntRangeValue fcaTimeout = MainFrameController.currentDevice().getConfiguration().getSslSettings().getFcaTimeout();
		if(!FormValidator.validateRange(this.panel, this.panel.timeoutField, fcaTimeout.getMinValue(),
    			fcaTimeout.getMaxValue())) {
	      return false;
		  }
	    String message = "";
	    String serverVersion = this.serverVersions.getSelectedComboKey(this.panel.serverMinVersionBox);
	    if(isWeakProtocol(serverVersion)) {
	    	message = "The server SSL version is set to \"" + this.panel.serverMinVersionBox.getSelectedItem().toString() + "\"";
	    }
	    String clientVersion = this.clientVersions.getSelectedComboKey(this.panel.clientMinVersionBox);
	    if(isWeakProtocol(clientVersion)) {
	    	 // Builds a sentence that names one or both sides. With server "Any" and client "SSL
	    	 // V3 Only" it reads: The server SSL version is set to "Any" and client SSL version is
	    	 // set to "SSL V3 Only".
	    	 message = message.isEmpty() ? "The " : message + " and ";
	    	 message += "client SSL version is set to " + "\"" + this.panel.clientMinVersionBox.getSelectedItem().toString() + "\"";
	    }
	    if(message.isEmpty()) {
	    	return true;
	    } else {
	    	 message = message + ", SSLv3 and Any options are not recommended. \nFor a secure connection, we recommend TLSv1 or later.";
	    	 message = message + buildSslv3Warning() + "\n\nDo you want to continue?";
			 // Cancel returns false; any other result accepts the weak versions.
			 int result = FrameDialog.showConfirm(this.panel, "Warning", message, 1);
			 if (result == FrameDialog.RESULT_CANCEL) {
				 return false;
			 } else {
				 return true;
			 }
	    }
	  }

	/**
	 * Adds the extra sentence when either selected label contains "SSL", as "SSL V3" or "Negotiate
	 * SSL V3" do. "Any" alone does not contain it, so selecting only Any gets no extra sentence.
	 */
	private String buildSslv3Warning()
	  {
	    JComboBox serverError = null;
	    for (JComboBox combo : new JComboBox[]{ this.panel.clientMinVersionBox, this.panel.serverMinVersionBox }) {
	      if (combo.getSelectedItem().toString().contains("SSL"))
	      {
	        serverError = combo;
	        break;
	      }
	    }
	    if (serverError == null) {
	      return "";
	    }
	    
	    return "\nAlso SSLv3 is an inferior protocol to TLSv1, and it is not supported by AnyConnect.";
	  }

	/**
	 * Resolves the trustpoint name through SslSettings to its identity trustpoint and returns that
	 * trustpoint's display name. It returns null when the name has no SslTrustPoint or the
	 * SslTrustPoint holds no identity name.
	 */
	public static String getTrustpointCertificate(String trustpoint)
	  {
	    SslTrustPoint tp = MainFrameController.currentDevice().getConfiguration().getSslSettings().getTrustPointNamed(trustpoint);
	    if (tp == null) {
	      return null;
	    }
	    String identityStr = tp.getTrustPoint();
	    if (identityStr == null) {
	      return null;
	    }
	    Trustpoint identity = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint(identityStr);
	    return CertTrustPoints.getIdentityDisplayName(identity);
	  }

	@Override
	public void itemStateChanged(ItemEvent e)
	  {
	    getApplyButton().setEnabled(true);
	  }

	@Override
	public void valueChanged(ListSelectionEvent e)
	  {
	    // Each selection source refreshes its own buttons. Any source that is not matched here
	    // falls through to the legacy algorithm buttons.
	    if (e.getSource() == this.panel.interfaceCertTable.getSelectionModel()) {
	      this.panel.editCertButton.setEnabled(this.panel.interfaceCertTable.getSelectedRow() >= 0);
	    }
	    else if((MainFrameController.currentDevice().isFeatureSupported(249)) && ((e.getSource() == this.panel.sniPanel.cipherTable.getSelectionModel()) || (e.getSource() == this.panel.certListTable.getSelectionModel()))) {
	    	this.panel.sniPanel.editCipherButton.setEnabled(this.panel.sniPanel.cipherTable.getSelectedRow() >= 0);
		    this.panel.editCertListButton.setEnabled(this.panel.certListTable.getSelectedRow() >= 0);
		    this.panel.deleteCertButton.setEnabled(this.panel.certListTable.getSelectedRow() >= 0);
	    } else {
	    	updateAlgorithmButtons();
	    }
	  }

	@Override
	public void actionPerformed(ActionEvent evt)
	  {
	    Object src = evt.getSource();
	    if ((src == this.panel.serverMinVersionBox) || (src == this.panel.clientMinVersionBox)) {
	      getApplyButton().setEnabled(true);
	    }
	    // The version combos mark a change in both modes. The rest is split by feature 249, and
	    // the interface certificate edit is handled in both branches.
	    if(MainFrameController.currentDevice().isFeatureSupported(249)){
		    if ((src == this.panel.sniPanel.editCipherButton) || (src == this.panel.sniPanel.cipherTable)) {
		    	editCipherString();
		    }
		    if (src == this.panel.addCertButton) {
		        editSniEntry(ADD_ACTION);
		    }
		    if ((src == this.panel.editCertListButton) || (src == this.panel.certListTable)) {
		      editSniEntry(EDIT_ACTION);
		    }
		    if ((src == this.panel.editCertButton) || (src == this.panel.interfaceCertTable)) {
		      editCertificate();
		    }
	    }
	    else {
		    if ((src == this.panel.legacyPanel.addButton) || (src == this.panel.legacyPanel.availableTable)) {
		      moveToActiveAlgorithm();
		    } else {
		      if ((src == this.panel.legacyPanel.removeButton) || (src == this.panel.legacyPanel.activeTable)) {
		        moveToAvailableAlgorithm();
		      } else {
		        if (src == this.panel.legacyPanel.moveUpButton)
		        {
		          EnhancedTable table = this.panel.legacyPanel.activeTable;
		          int row = this.panel.legacyPanel.activeTable.getSelectedRow();
		          // updateMoveButtons enables Up only when row > 0 and Down only when row + 1 is
		          // below the row count, so row - 1 and row + 1 stay inside the table.
		          table.getSortableModel().moveRow(row, row - 1);
		          table.scrollToRow(row - 1);
		          updateMoveButtons();
		        }
		        else if (src == this.panel.legacyPanel.moveDownButton)
		        {
		          EnhancedTable table = this.panel.legacyPanel.activeTable;
		          int row = table.getSelectedRow();
		          table.getSortableModel().moveRow(row, row + 1);
		          table.scrollToRow(row + 1);
		          updateMoveButtons();
		        } else {
		          if ((src == this.panel.editCertButton) || (src == this.panel.interfaceCertTable)) {
		            editCertificate();
		          }
		        }
		      }
		    }
	    }
	  }

	/**
	 * Removes the selected available row and appends it as the last active row, which places it
	 * last in the order that onUpdate writes.
	 */
	protected void moveToActiveAlgorithm()
	  {
		EnhancedTable availableTable = this.panel.legacyPanel.availableTable;
	    EnhancedTable activeTable = this.panel.legacyPanel.activeTable;
	    int sourceIndex = availableTable.getSelectedRow();
	    Object value = availableTable.getSortableModel().getValue(sourceIndex);
	    availableTable.getSortableModel().removeRow(sourceIndex);
	    int destIndex = activeTable.getRowCount();
	    activeTable.getSortableModel().insertRow(destIndex, value);
	    activeTable.scrollToRow(destIndex);
	    getApplyButton().setEnabled(true);
	  }

	protected void moveToAvailableAlgorithm()
	  {
		EnhancedTable availableTable = this.panel.legacyPanel.availableTable;
	    EnhancedTable activeTable = this.panel.legacyPanel.activeTable;
	    int sourceIndex = activeTable.getSelectedRow();
	    String value = (String)activeTable.getSortableModel().getValue(sourceIndex);
	    activeTable.getSortableModel().removeRow(sourceIndex);
	    int destIndex;
	    // Keep the available list in alphabetical order.
	    for (destIndex = 0; destIndex < availableTable.getRowCount(); destIndex++) {
	      // Finds the first row not smaller than value, so available [AES, RC4] with value DES
	      // inserts at index 1. A value larger than every row ends the loop at the row count and
	      // is appended. compareTo is case-sensitive, which works because all rows are upper-case.
	      if (value.compareTo((String)availableTable.getSortableModel().getValue(destIndex)) <= 0) {
	        break;
	      }
	    }
	    availableTable.getSortableModel().insertRow(destIndex, value);
	    availableTable.scrollToRow(destIndex);
	    getApplyButton().setEnabled(true);
	  }
	
	protected void editSniEntry(int editAction)
	  {
	    String title = "";
	    NamePair entry = null;
	    if (editAction == ADD_ACTION)
	    {
	    	// A new entry starts with a null domain and trustpoint, to be filled in by the dialog.
	    	entry = new NamePair(null, null);
	    title = "Add";
	    }
	    else
	    {
	      title = "Edit";
	      int row = this.panel.certListTable.getSelectedRow();
	      entry = (NamePair)this.panel.certListTable.getSortableModel().getEntry(row);
	    }
	    title = title + " Server Name Indication (SNI)";
	    CertificateDomainPanel certPanel = new CertificateDomainPanel(entry);
	    certPanel.loadFields();
	    // After OK the same entry object is appended or refreshed, so the dialog's values reach
	    // the table only through changes to that object. Device settings change only in onUpdate.
	    if (FrameDialog.showOkCancelHelp(this.panel, title, certPanel.getPanel(), certPanel, "sni_entry") == FrameDialog.RESULT_OK)
	    {
	      if (editAction == ADD_ACTION) {
	    	this.panel.certListTable.getSortableModel().getRows().add(entry);
	      }
	      this.panel.certListTable.getSortableModel().fireTableDataChanged();
	      getApplyButton().setEnabled(true);
	    }
	  }
	
	/**
	 * The selected row's string is the lookup name. When SslSettings has no trustpoint of that
	 * name, the editor gets just the name; otherwise it gets the existing object.
	 */
	protected void editCertificate()
	  {
	    if (this.trustpointEditor == null) {
	      this.trustpointEditor = new CertificateTrustpointEditor();
	    }
	    int row = this.panel.interfaceCertTable.getSelectedRow();
	    String trustpoint = (String)this.panel.interfaceCertTable.getSortableModel().getEntry(row);
	    SslTrustPoint mtp = MainFrameController.currentDevice().getConfiguration().getSslSettings().getTrustPointNamed(trustpoint);
	    if (mtp == null) {
	      this.trustpointEditor.setTrustpointName(trustpoint);
	    } else {
	      this.trustpointEditor.setTrustpoint(mtp);
	    }
	    int result = FrameDialog.showDialog(this.panel, "Select SSL Certificate", this.trustpointEditor.getPanel(), this.trustpointEditor);
	    // Apply is enabled whenever the editor reports changes, whatever the dialog result; the
	    // row is repainted only after OK.
	    if (this.trustpointEditor.hasChanges())
	    {
	      if (result == FrameDialog.RESULT_OK) {
	    	  this.panel.interfaceCertTable.getSortableModel().fireTableRowsUpdated(row, row);
	      }
	      getApplyButton().setEnabled(true);
	    }
	  }
	
	protected void editCipherString()
	  {
	    int row = this.panel.sniPanel.cipherTable.getSelectedRow();
	    // Needed because this method is also reached from table actions, which can occur with no
	    // row selected.
	    if (row == -1) {
	      return;
	    }
	    LabeledValue cipherObject = (LabeledValue) this.panel.sniPanel.cipherTable.getSortableModel().getEntry(row);
	    CipherSuitePanel cipherPanel = new CipherSuitePanel(cipherObject);
	    if (FrameDialog.showPanelDialog("Configure Cipher Algorithms/Custom String", cipherPanel, cipherPanel, "configure_cipher_algorithms") == FrameDialog.RESULT_CANCEL) {
	      return;
	    }
    	// The dialog edits the row's LabeledValue, so refreshing the table shows the new level and
    	// cipher string.
    	this.panel.sniPanel.cipherTable.getSortableModel().fireTableDataChanged();
	    getApplyButton().setEnabled(true);
	  }
	
	@Override
	public boolean hasChanges()
	  {
	    // Always reports no changes; edits are signalled only by the listeners enabling the Apply
	    // button.
	    return false;
	  }
	  
	/**
	 * Only "any", "sslv3" and "sslv3-only" count as weak. Null and every TLS keyword, for example
	 * "tlsv1-only", return false.
	 */
	public boolean isWeakProtocol(String protocol) {
		if(protocol == null || protocol == "") {
			return false;
		}
		return protocol.equals("any") || protocol.equals("sslv3") || protocol.equals("sslv3-only") ? true:false;
	}
}
