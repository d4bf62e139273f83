/*
 * Backs an SSL settings form: server and client protocol version choices, an ordered list of
 * active encryption algorithms beside a list of available ones, a fallback trustpoint choice, and
 * a table with one trustpoint row per interface. prepare copies the device's SslConfig into these
 * widgets, and user edits change only the widgets, except that a trustpoint edit stores an
 * SslTrustPoint as the row's object. On Apply, isBusy checks the form, and reset then writes the
 * versions, the active encryptions and the fallback trustpoint back to SslConfig. Item and action
 * handlers keep the add, remove and move buttons in step with the list selections, and they enable
 * the primary button after a change.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.SslConfig;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;

import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Controls the SSL settings panel.
 */
public class SslSettingsPanel extends ChangeApplier implements ItemListener,
							       ActionListener {
    // Public constants
    public static final int SSL_VERSION_NONE_INDEX = 0;
    public static final int SSL_VERSION_SSLV3_INDEX = 1;
    public static final int SSL_VERSION_TLSV1_INDEX = 2;

    // Private constants
    private static final String EDIT_TRUSTPOINT_TITLE = "Edit SSL Trustpoint";

    // Public display labels
    public static final String ANY_VERSION_LABEL = "Any";
    /**
     * These labels are shown in the choices and are also the keys of the translation tables;
     * isBusy compares the selected server item against three of them.
     */
    public static final String NEGOTIATE_SSLV3_LABEL = "Negotiate SSL V3";
    public static final String NEGOTIATE_TLSV1_LABEL = "Negotiate TLS V1";
    public static final String SSLV3_ONLY_LABEL = "SSL V3 Only";
    public static final String TLSV1_ONLY_LABEL = "TLS V1 Only";

    /**
     * Evaluated once, when the class loads, from the device current at that moment; all three
     * conditions must hold for writeRow to fill the third trustpoint column.
     */
    public static boolean showThirdColumn = AppContext.getDevice().supportsLoadBalancing() && AppContext.getDevice().supportsFeature(54) && AppContext.getDevice().isLicensed();

    // Default label to value mappings
    public static final TranslationTable serverVersionChoices =
	new TranslationTable(new String[][] {
	    { ANY_VERSION_LABEL, "any" },
	    { NEGOTIATE_SSLV3_LABEL, "sslv3" },
	    { NEGOTIATE_TLSV1_LABEL, "tlsv1" },
	    { SSLV3_ONLY_LABEL, "sslv3-only" },
	    { TLSV1_ONLY_LABEL, "tlsv1-only" },
	} );

    /**
     * The client side offers only the three fixed versions and has no negotiate entries; for
     * example, a config value "tlsv1-only" maps back to the label "TLS V1 Only".
     */
    public static final TranslationTable clientVersionChoices =
	new TranslationTable(new String[][] {
		{ ANY_VERSION_LABEL, "any" },
		{ SSLV3_ONLY_LABEL, "sslv3-only" },
		{ TLSV1_ONLY_LABEL, "tlsv1-only" },
	    } );

    // encryption algorithms as strings
    private Vector encryptionAlgorithms = new Vector(5);

    // Widgets
    private SslParametersPanel form = new SslParametersPanel();

    /**
     * Created on the first edit and reused for every later edit.
     */
    private SslTrustpointEditor trustpointDialog;

    /**
     * Creates the panel and wires up its widgets.
     */
    public SslSettingsPanel(BasePanel2 parent) {
	super(parent);
        initComponents();
    }

    /**
     * Set up event models.
     */
    protected void initComponents() {
	// Configure header text
	if (AppContext.getDevice().supportsFeature(45)) {
	    // The existing label text gets a suffix; initComponents runs once per constructor, so the
	    // text is extended only once.
	    form.headerLabel.setText(form.headerLabel.getText()
			   + "both "
			   + FirewallUtils.getProductName()
			   + " and WebVPN access.");
	} else {
	    form.headerLabel.setText(form.headerLabel.getText()
			   + FirewallUtils.getProductName()
			   + " access.");
	}

	// Both choices are filled from their tables here, so prepare can later select a label that is
	// already present.
	serverVersionChoices.populateChoice(form.serverVersionChoice);
	clientVersionChoices.populateChoice(form.clientVersionChoice);

	// Forward selection events
	form.serverVersionChoice.addItemListener(this);
	form.clientVersionChoice.addItemListener(this);

	// Setup lists
	try {
	    form.availableList.setMargins(new Insets(0, 0, 0, 0));
	    form.activeList.setMargins(new Insets(0, 0, 0, 0));
	} catch (Exception ignore) {
	}
	// Add selection listers and...
	form.availableList.addItemListener(this);
	form.activeList.addItemListener(this);

	form.addButton.addActionListener(this);
	form.removeButton.addActionListener(this);
	form.moveUpButton.addActionListener(this);
	form.moveDownButton.addActionListener(this);

	// ...forward button events.
	form.availableList.forwardButtonEvents(form.addButton);
	form.activeList.forwardButtonEvents(form.removeButton);

	form.fallbackChoice.addItemListener(this);

	form.trustpointTable.forwardButtonEvents(form.editButton);
	form.editButton.addActionListener(this);
    }

    /**
     * Move config data into GUI.
     */
    public void prepare() {
	Vector enAlgs;
	Vector allAlgs;
	SslConfig config;

	// The config is fetched again on every prepare and reset, so the form always reflects the
	// device's current references.
	config = AppContext.getDevice().getReferences().getSslConfig();

	// Load server version
	form.serverVersionChoice
	    .select(serverVersionChoices.translateToKey(config.getServerVersion()));

	// Load client version
	form.clientVersionChoice
	    .select(clientVersionChoices.translateToKey(config.getClientVersion()));

	// load lists
	form.availableList.clear();
	form.activeList.clear();
	enAlgs = config.getEncryptions();
	allAlgs = config.getAvailableEncryptions();
	// An empty encryption vector means every available algorithm is active: all of them go to the
	// active list and the available list stays empty.
	if (enAlgs.size() == 0) {
	    // All algorithms available and active
	    if (allAlgs.size() == 0) {
		// It didn't exist
		config.initAvailableEncryptions();
	    }

	    // Copy to active
	    for (int i = 0; i < allAlgs.size(); i++) {
		// Names are shown upper-case, and reset lower-cases them when saving, so "des-sha1" is
		// displayed as "DES-SHA1" and stored again as "des-sha1".
		form.activeList.setCell(i, 0, (Object) ((String)allAlgs.elementAt(i)).toUpperCase());
	    }
	} else {
	    // The separate counter packs available rows densely, because i also counts enabled
	    // algorithms; with all = [a, b, c] and enabled = [b], the rows become 0:A and 1:C.
	    int availableCount = 0;
	    // Load available
	    for (int i = 0; i < allAlgs.size(); i++) {
		if (!enAlgs.contains((String)allAlgs.elementAt(i))) {
		    form.availableList.setCell(availableCount++, 0, (Object) ((String)allAlgs.elementAt(i)).toUpperCase());
		}
	    }
	    form.availableList.selectFirstIfNone();

	    // Load active
	    for (int i = 0; i < enAlgs.size(); i++) {
		form.activeList.setCell(i, 0, (Object) ((String)enAlgs.elementAt(i)).toUpperCase());
	    }
	}
	updateButtonStates();

	Enumeration e;
	CaTrustpoint t;

	e = AppContext.getDevice().getTrustpoints().keyEnumerator();

	// The choice is rebuilt on each prepare: the placeholder comes first, then only trustpoints
	// that hold an identity certificate.
	form.fallbackChoice.removeAll();
	form.fallbackChoice.add("-- None --");
	while (e.hasMoreElements()) {
	    t = (CaTrustpoint)AppContext.getDevice().getTrustpoints().get((String)e.nextElement());
	    if (t.hasIdentityCertificate()) {
		form.fallbackChoice.add(t.getName());
	    }
	}
	form.fallbackChoice.select(config.getTrustPoint());


	// Load interface trustpoint data
	Interface [] interfaces;
	interfaces = AppContext.getDevice().copyInterfaces();
	String ifname;
	Object obj;

	form.trustpointTable.clear();

	// Row index equals interface index, giving one row per interface; interfaces with a saved
	// SslTrustPoint show its data, and the others get empty trustpoint cells and no row object.
	for (int i = 0; i < interfaces.length; i++) {
	    ifname = interfaces[i].getNameIf();
	    obj = null;
	    if (config.containsObjectKey(ifname)) {
		obj = config.getObjectByKey(ifname);
		setTrustpointRow(i, (SslTrustPoint)obj);
	    } else {
		setPlainRow(i, ifname);
	    }
	}

	form.trustpointTable.selectFirstIfNone();

	// Edit is usable only when the table has at least one interface row.
	form.editButton.setEnabled(interfaces.length > 0);
	form.serverVersionChoice.requestFocus();
    }

    /**
     * A null trustpoint turns the row back into a plain row and reuses the interface name already
     * in column 0; editTrustpoint relies on this when the editor clears a trustpoint.
     */
    protected void setTrustpointRow(int row, SslTrustPoint trustpoint) {
	if (trustpoint == null) {
	    setPlainRow(row, form.trustpointTable.cellText(row, 0));
	} else {
	    writeRow(row, trustpoint.getInterfaceName(),
		     trustpoint.getTrustPoint(),
		     trustpoint.getVpnlbTrustPoint(),
		     trustpoint);
	}
    }

    protected void setPlainRow(int row, String ifname) {
	writeRow(row, ifname, "", "", null);
    }

    /**
     * auxData becomes the row object of column 0; editTrustpoint reads it back with cellValue to
     * tell whether the interface already has a trustpoint.
     */
    protected void writeRow(int row, String intf, String trustpoint, String ip, SslTrustPoint auxData) {
	form.trustpointTable.setCell(row, 0, intf, auxData);
	form.trustpointTable.setCell(row, 1, (Object) trustpoint);
	if (showThirdColumn)
	    form.trustpointTable.setCell(row, 2, (Object) ip);
    }

    protected void updateButtonStates() {
	// Add and Remove each need a selection in their source list, because moveToActive and
	// moveToAvailable act on the selected row.
	form.addButton.setEnabled(form.availableList.getSelectedRow() > -1);
	form.removeButton.setEnabled(form.activeList.getSelectedRow() > -1);
	updateMoveButtons();
    }

    protected void updateMoveButtons() {
	int sel = form.activeList.getSelectedRow();

	// Example: with 3 rows and sel = 2, Up is enabled and Down is disabled, since 2 + 1 < 3 is
	// false.
	if (form.activeList.rowCount() == 0 || sel == -1) {
	    form.moveUpButton.setEnabled(false);
	    form.moveDownButton.setEnabled(false);
	} else {
	    form.moveUpButton.setEnabled(sel > 0);
	    form.moveDownButton.setEnabled(sel + 1 < form.activeList.rowCount());
	}
    }

    /**
     * Prepare for device reset.
     */
    public void reset() {
	// Only the versions, the encryption list and the fallback trustpoint are written here; the
	// trustpoint table is not read.
	SslConfig config = AppContext.getDevice().getReferences().getSslConfig();

	// Save values like server and client version and encryptions
	// and client trust points
	config.setServerVersion(serverVersionChoices.getChoiceValue(form.serverVersionChoice));
	config.setClientVersion(clientVersionChoices.getChoiceValue(form.clientVersionChoice));
	// Save active list using list of strings
	Vector enAlgs = new Vector(form.activeList.rowCount());
	for (int i = 0; i < form.activeList.rowCount(); i++) {
	    enAlgs.addElement(form.activeList.cellText(i, 0).toLowerCase());
	}
	config.setEncryptions(enAlgs);
	
	String nick = form.fallbackChoice.getSelectedItem();
	config.setTrustPoint(nick != "-- None --" ? nick : null);
    }

    /**
     * Return root GUI object.
     *
     * @return Root GUI object 
     */
    public Panel getView() {
        return form;
    }

    /**
     * Check validity of GUI data when Apply is pressed.
     */
    public boolean isBusy() {
	// Choosing "SSL V3 Only", "TLS V1 Only" or "Negotiate TLS V1" asks for confirmation, while
	// "Any" and "Negotiate SSL V3" pass without a prompt; declining returns false and nothing is
	// applied.
	String selection = form.serverVersionChoice.getSelectedItem();

	// Ask first if TLS only is selected
	if (selection == SSLV3_ONLY_LABEL || selection == TLSV1_ONLY_LABEL || selection == NEGOTIATE_TLSV1_LABEL) {
	    String message = "You are about to set server SSL version to " + selection + ".  This will prevent "
		+ FirewallUtils.getProductName() + " from establishing a" + " secure connection with the "
		+ FirewallUtils.getPlatformName()
		+ " and make it impossible for you to use " + FirewallUtils.getProductName()
		+ " as soon as" + " the setting is applied. \n\nDo you want to continue?";

	    if (FrameDialog.showLevelMessage(CliContext.getFrame(), "Server SSL Version", message, 1) != FrameDialog.RESULT_OK) {
		return false;
	    }
	}

        // Make sure at least one encryption is left selected
        if (form.activeList.rowCount() == 0) {
            // An empty active list is refused even after the version prompt has been accepted.
            PromptDialog.displayMessage(this, "At least one encryption algorithm must be selected.", 2);
            return false;
        }
	
	return true;
    }

    /**
     * Processes GUI component state change events.
     *
     * @param event Event object
     */
    public void itemStateChanged(ItemEvent event) {
	Object source = event.getSource();
	
	// Version and fallback changes only mark the form as changed; every other item source is one
	// of the lists, whose selection controls the button states.
	if (source == form.serverVersionChoice
	    || source == form.clientVersionChoice
	    || source == form.fallbackChoice) {
	    getPrimaryButton().setEnabled(true);
	} else {
	    updateButtonStates();
	}
    }

    /**
     * Processes GUI component events.
     *
     * @param event Event object
     */
    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();

	if (source == form.addButton) {
	    moveToActive();
	} else if (source == form.removeButton) {
	    moveToAvailable();
	} else if (source == form.moveUpButton) {
	    form.activeList.moveRowUp(form.activeList.getSelectedRow());
	    updateMoveButtons();
	} else if (source == form.moveDownButton) {
	    form.activeList.moveRowDown(form.activeList.getSelectedRow());
	    updateMoveButtons();
	} else if (source == form.editButton) {
	    // This branch returns early because editTrustpoint enables the primary button itself, and
	    // only when the trustpoint changed.
	    editTrustpoint();
	    return;
	}
	
	// Any other button press has changed a list, so the form is marked as changed.
	getPrimaryButton().setEnabled(true);
    }

    /**
     * Requires a selected available row, which updateButtonStates ensures by enabling Add only in
     * that case; the item is appended to the end of the active list and selected, so the move
     * buttons act on it.
     */
    protected void moveToActive() {
	SimpleWidget available = form.availableList;
	SimpleWidget active = form.activeList;
	int sel = available.getSelectedRow();
	// Get available item
	String element = available.cellText(sel, 0);
	// Remove item from list
	available.removeRow(sel);
	// The row count taken before the insert is the index of the new last row.
	int end = active.rowCount();
	active.insertRow(end);
	active.setCell(end, 0, (Object) element);
	active.selectRow(end);
    }

    /**
     * The item goes back to the available list at its sorted position, not at the end.
     */
    protected void moveToAvailable() {
	SimpleWidget available = form.availableList;
	SimpleWidget active = form.activeList;

	int sel = active.getSelectedRow();
	// Get active item
	String element = active.cellText(sel, 0);
	// Remove item from list
	active.removeRow(sel);

	// Find alphabetical insertion point in available list
	int pos = 0;
	// A linear scan stops at the first row that does not sort before the element; with rows [AES,
	// RC4], the element DES gets pos = 1.
	while (pos < available.rowCount() && element.compareTo(available.cellText(pos, 0)) > 0) {
	    pos++;
	}
	// Insert into available list
	available.insertRow(pos);
	available.setCell(pos, 0, (Object) element);
	available.selectRow(pos);
    }

    protected void editTrustpoint() {
	if (trustpointDialog == null) {
	    trustpointDialog = new SslTrustpointEditor();
	}

	int el = form.trustpointTable.getSelectedRow();
	SslTrustPoint trustpoint
	    = (SslTrustPoint) form.trustpointTable.cellValue(el, 0);

	// No row object means the interface has no trustpoint yet, so the editor starts empty with
	// just the interface name.
	if (trustpoint == null) {
	    trustpointDialog.clearTrustpoint(form.trustpointTable.cellText(el, 0));
	} else {
	    trustpointDialog.setTrustpoint(trustpoint);
	}

	// Open modal dialog
	int ans = FrameDialog.showDefaultDialog(form, EDIT_TRUSTPOINT_TITLE, trustpointDialog.getPanel(), trustpointDialog);

	// The row is rewritten only on OK, but the primary button is enabled whenever the editor
	// reports a change.
	if (trustpointDialog.isTrustpointChanged()) {
	    if (ans == FrameDialog.RESULT_OK) {
		// A cleared trustpoint in the editor turns the row back into a plain interface row.
		if (trustpointDialog.currentTrustpoint == null) {
		    setTrustpointRow(el, null);
		} else {
		    setTrustpointRow(el, trustpointDialog.currentTrustpoint);
		}
	    }
	    getPrimaryButton().setEnabled(true);
	}
    }
}
