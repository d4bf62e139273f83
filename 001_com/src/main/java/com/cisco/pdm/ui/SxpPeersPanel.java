/*
 * Shows the device's SXP connection peers in a read-only table with Add, Edit and Delete buttons,
 * and supplies the add and edit dialog for a single peer. PeerTableController ties the table and
 * buttons to a PeerTableModel for display and creates PeerEditor instances. Each editor's
 * PeerFormPanel holds the peer IP, source IP, password, mode and role. PeerEditor.isActive
 * validates the form, reset turns it into a new CtsSxpConnection, and getEditedValue hands that
 * back. loadPeers must run before a peer is added, because the duplicate check reads the stored
 * peers table.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.ui.RowFilter.DefaultMode;
import com.cisco.pdm.ui.RowFilter.Endpoint;
import com.cisco.pdm.ui.RowFilter.Participant;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.core.model.Validator2;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableRowModel;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class SxpPeersPanel extends JPanel implements Captioned {

    private final ManagerApplet context;

    final EnhancedTable peersTable;

    final PeerTableController controller;

    // buttons
    private final JButton addButton;
    private final JButton editButton;
    private final JButton deleteButton;

    /**
     * Set by loadPeers. PeerEditor.isActive uses it to reject a peer IP that is already present.
     */
    private com.cisco.pdm.pdmdata.acl.UserGroupTable peers;

    public SxpPeersPanel(ManagerApplet context) {
        this.context = context;

        addButton = new JButton("Add");
        deleteButton = new JButton("Delete");
        editButton = new JButton("Edit");

        peersTable = new EnhancedTable();
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so column widths come from autoResizeAllColumns in
        // loadPeers rather than from the viewport width.
        peersTable.setAutoResizeMode(0);
        peersTable.setColumnAutoResizable(true);
        peersTable.setName("SXPPeersTable");
        peersTable.setVisibleRows(6);

        // Created after the table and buttons because PeerTableController's constructor reads
        // those fields through the enclosing instance; any earlier and they would still be null.
        this.controller = new PeerTableController(this.context);

        // Lays the table's scroll pane and the three buttons out on this panel.
        ScrollPaneFormBuilder scrollPaneFormBuilder = new ScrollPaneFormBuilder(
            new JScrollPane(peersTable), new AbstractButton[]{
        	       addButton, editButton, deleteButton
        	    }, this);
        scrollPaneFormBuilder.setGrowRow();
    }

    public String getSelectedPeerIp() {
        // Returns null when nothing is selected (getSelectedRow gives -1). Otherwise it returns
        // the first column's value for the selected row.
        int idx = peersTable.getSelectedRow();
        String peer_ip = null;
        if (idx >= 0) {
        	peer_ip = (String) peersTable.getValueAt(idx, 0);
        }

        return peer_ip;
    }

    public boolean isCancelAllowed() {
        return true;
    }

    public String getCaption() {
        return "configure_sxp_peers";
    }

    public boolean isActive() {
        return true;
    }

    public void loadPeers(com.cisco.pdm.pdmdata.acl.UserGroupTable peers) {
        this.peers = peers;
        // showEntry fills the model from the given table, and the columns are then sized to their
        // contents.
        controller.showEntry(peers);
        TableUtils.autoResizeAllColumns(peersTable);
        peersTable.setColumnSortable(1, true);
    }

    private final class PeerEditor implements EditableItem {

        /**
         * originalPeer is the value handed to initialize. peer is rebuilt from the form on each
         * reset, and isModified3 compares the two.
         */
        private com.cisco.pdm.pdmdata.acl.CtsSxpConnection originalPeer, peer;
        private final PeerFormPanel form;
        /** 0 when adding a peer, 2 when editing one */
        private int mode;

        public PeerEditor() {
            form = new PeerFormPanel();
        }

        public Object getEditedValue() {
            return peer;
        }

        /**
         * {@inheritDoc}
         */
        public String getTitle() {
            return (mode == 2 ? "Edit" : "Add") + " Connection Peer";
        }

        /**
         * {@inheritDoc}
         */
        public Component getComponent2() {
            return form;
        }

        /**
         * {@inheritDoc}
         */
        public boolean isModified3() {
            // True once reset has built a peer that differs from the one initialize received.
            return !Validator2.areEqual(peer, originalPeer);
        }

        /**
         * {@inheritDoc}
         */
        public void reset() {
            // "Default" in the source field means no explicit source and is stored as an empty
            // address.
            String sourceStr = form.sourceIpField.getTrimmedText();
            if (sourceStr.equals("Default")) {
            	sourceStr = "";
            }
            // Each combo becomes a boolean flag: the DEFAULT password, LOCAL mode and SPEAKER role
            // map to true, and the other choices map to false.
            peer = new com.cisco.pdm.pdmdata.acl.CtsSxpConnection(
            		new IpAddress(form.peerIpField.getTrimmedText()),
            		new IpAddress(sourceStr),
            		form.passwordCombo.getSelectedItem().equals(DefaultMode.DEFAULT),
            		form.modeCombo.getSelectedItem().equals(Endpoint.LOCAL),
            		form.roleCombo.getSelectedItem().equals(Participant.SPEAKER)
        		);
        }

        @SuppressWarnings("unchecked")
        public void initialize(int mode, Object value, Object list) {
            this.mode = mode;
            originalPeer = (com.cisco.pdm.pdmdata.acl.CtsSxpConnection) value;

            // handles all modes
            form.passwordCombo.addItem(DefaultMode.DEFAULT);
            form.passwordCombo.addItem(DefaultMode.NONE);
            form.modeCombo.addItem(Endpoint.LOCAL);
            form.modeCombo.addItem(Endpoint.PEER);
            form.roleCombo.addItem(Participant.SPEAKER);
            form.roleCombo.addItem(Participant.LISTENER);

            // Edit mode copies the existing peer into the form, and a missing or empty source is
            // shown as "Default".
            if (mode == 2) {
                form.peerIpField.setText(originalPeer.getPeer().toString());
                form.peerIpField.setEnabled(false); // cannot edit in EDIT mode
                boolean sourceAdv = true;
                if (originalPeer.getSource() == null
                		|| originalPeer.getSource().equalsString("")) {
                	form.sourceIpField.setText("Default");
                	sourceAdv = true;
                } else {
                	form.sourceIpField.setText(originalPeer.getSource().toString());
                	sourceAdv = false;
                }
                form.passwordCombo.setSelectedItem(originalPeer.isPasswordDefault()? DefaultMode.DEFAULT : DefaultMode.NONE);
                form.modeCombo.setSelectedItem(originalPeer.isLocalMode()? Endpoint.LOCAL : Endpoint.PEER);
                form.roleCombo.setSelectedItem(originalPeer.isSpeaker()? Participant.SPEAKER : Participant.LISTENER);

                // The advanced section is opened only when the peer has an explicit source. A
                // vetoed change is ignored, leaving the section as it was.
                try {
	                form.advancedSection.setCollapsed(sourceAdv);
                } catch (PropertyVetoException ex) {
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public boolean isCancelAllowed() {
            return true;
        }

        /**
         * {@inheritDoc}
         */
        public String getCaption() {
            return "ae_peer";
        }

        /**
         * {@inheritDoc}
         */
        public boolean isActive() {
        	// Peer IP checks run only when adding, since in edit mode the field is disabled and
        	// holds the existing peer. Source IP checks run in both modes.
        	String peerIp = form.peerIpField.getText().trim();
        	if (mode == 0) {
	        	// validate Peer IP
        		String msg = AsdmDeviceUtils.validateIpAddress(peerIp, false);
        		if (msg != null) {
        			MessageDialogs.showErrorAndFocus(this, form.peerIpField, msg);
        			return false;
        		}
        		// Duplicate check against the table given to loadPeers.
        		if (peers.hasName(peerIp)) {
	                MessageDialogs.showErrorAndFocus(
	                    this,
	                    form.peerIpField,
	                    peerIp + " is already used.  Enter a different " +
	                    	"Peer IP Address."
	                );
	                return false;
	            }
        		// peer IP address cannot be 0.0.0.0 or 255.255.255.255
        		if (peerIp.equals("0.0.0.0") || peerIp.equals("255.255.255.255")) {
	                MessageDialogs.showErrorAndFocus(
	                    this,
	                    form.peerIpField,
	                    "Peer IP address cannot be " + peerIp
	                );
	                return false;
	            }
        	}

        	String sourceIp = form.sourceIpField.getText().trim();
        	// A blank source is written back as "Default", so the field and reset agree on the
        	// no-source value.
        	if (sourceIp.equals("")) {
        		form.sourceIpField.setText("Default");
        		sourceIp = "Default";
        	}
        	if (!sourceIp.equals("Default")) {
	        	// validate Source IP
        		String msg = AsdmDeviceUtils.validateIpAddress(sourceIp, false);
        		if (msg != null) {
        			MessageDialogs.showErrorAndFocus(this, form.sourceIpField, msg);
        			return false;
        		}
        		if (peerIp.equals(sourceIp)) {
	                MessageDialogs.showErrorAndFocus(
	                    this,
	                    form.sourceIpField,
	                    "Source IP Address cannot be the same as the Peer IP Address"
	                );
	                return false;
	            }
        		// source IP address cannot be 0.0.0.0 or 255.255.255.255
        		if (sourceIp.equals("0.0.0.0") || sourceIp.equals("255.255.255.255")) {
	                MessageDialogs.showErrorAndFocus(
	                    this,
	                    form.sourceIpField,
	                    "Source IP address cannot be " + sourceIp
	                );
	                return false;
	            }
        		IpAddress peerIpAddr = new IpAddress(peerIp);
        		IpAddress sourceIpAddr = new IpAddress(sourceIp);
        		if (peerIpAddr.isIpv6() != sourceIpAddr.isIpv6()) {
	                MessageDialogs.showErrorAndFocus(
	                    this,
	                    form.sourceIpField,
	                    "Source IP Address is not an " +
	                    	(peerIpAddr.isIpv6()? "IPv6" : "IPv4") + " address"
	                );
	                return false;
        		}
        	}

            return true;
        }

    }

    private final class PeerFormPanel extends JPanel {

        final TextField peerIpField;
        final TextField sourceIpField;
        final JComboBox passwordCombo;
        final JComboBox modeCombo;
        final JComboBox roleCombo;
        /**
         * Wraps the hint and the source IP field, so the source is hidden unless the user or
         * initialize opens it.
         */
        final CollapsibleSection2 advancedSection = new CollapsibleSection2("Advanced Option");
    	final WrappingLabel hintText = new WrappingLabel("Define the source IP Address as the outbound " +
    			"interface IP used for establishing connection by the peer device. This source IP address " +
    			"must match the route-lookup interface IP address.\n\n" +
    			"ASA will automatically use a route-lookup to establish the connection when both source IP address " +
    			"and default source IP address are not configured.\n\n");


        public PeerFormPanel() {
            super();

            peerIpField = new TextField();
            peerIpField.setColumns(25);
            sourceIpField = new TextField();
            sourceIpField.setColumns(25);
            passwordCombo = new JComboBox();
            modeCombo = new JComboBox();
            roleCombo = new JComboBox();

            // b2 puts the three combos under a label column at least 44dlu wide, and b1 holds the
            // peer IP. b3 holds the hint and the source IP and becomes the content of the
            // collapsible section.
            ExtendedFormBuilder b2 = new ExtendedFormBuilder("max(44dlu;default), urgap, default");
            b2.appendLabelledLine("Password:", passwordCombo);
            b2.appendLabelledLine("Mode:", modeCombo);
            b2.appendLabelledLine("Role:", roleCombo);

            ExtendedFormBuilder b1 = new ExtendedFormBuilder("default, lgap, default", false);
            b1.appendLabelledLine("Peer IP Address:", peerIpField);

            ExtendedFormBuilder b3 = new ExtendedFormBuilder("default, lgap, default", false);
            b3.appendLineWithSpan(hintText, 3);
            b3.appendLabelledLine("Source IP Address:", sourceIpField);

            ExtendedFormBuilder sb = new ExtendedFormBuilder("pref:grow", this);
            sb.appendLine(b1.getPanel());
            sb.appendLine(b2.getPanel());

            advancedSection.setContentPane(b3.getPanel());
            sb.appendParagraphGap();
            sb.appendLine(advancedSection);
        	// Starts collapsed, and PeerEditor.initialize opens it when an edited peer has a
        	// source. A vetoed change is ignored.
        	try {
	        	advancedSection.setCollapsed(true);
	        } catch (PropertyVetoException ex) {
	        }
        }

    }

    private final class PeerTableController extends TableEditPane {

        public PeerTableController (ManagerApplet context) {
            // Hands the outer table and the three buttons to TableEditPane wrapped in an
            // ActionButtonSet.
            super(new ActionButtonSet(peersTable, addButton, editButton, deleteButton), context);
        }

        protected BoundTableModel createBoundModel() {
            return new PeerTableModel();
        }

        /**
         * Each call returns a new PeerEditor with its own form.
         */
        protected EditableItem createEntryController() {
            return new PeerEditor();
        }

        protected void deleteEntry() {
            super.deleteEntry();
        }

        protected void updateActionStates() {
            super.updateActionStates();
        }

    }

    private final class PeerTableModel extends BoundTableModel implements TableRowModel {

        /**
         * Column indices follow the header order given to the constructor.
         */
        private static final int COL_PEER_IP = 0;
        private static final int COL_SOURCE_IP = 1;
        private static final int COL_PASSWORD = 2;
        private static final int COL_MODE = 3;
        private static final int COL_ROLE = 4;

        public PeerTableModel() {
            super(
            	"Peer IP Address",
            	"Source IP Address",
            	"Password",
            	"Mode",
            	"Role"
            );
        }

        /**
         * The cell class depends on the column alone, whatever the row.
         */
        public Class<?> getCellClassAt(int row, int column) {
            return getColumnClass(column);
        }

        public Class<?> getColumnClass(int column) {
            switch(column) {

            case COL_PEER_IP:
                return IpAddress.class;
            case COL_SOURCE_IP:
                return String.class;
            case COL_PASSWORD:
                return DefaultMode.class;
            case COL_MODE:
                return Endpoint.class;
            case COL_ROLE:
                return Participant.class;
            default:
                return super.getColumnClass(column);
            }
        }

        public com.cisco.pdm.pdmdata.acl.CtsSxpConnection getRow2(int row) {
            return (com.cisco.pdm.pdmdata.acl.CtsSxpConnection) super.getRow2(row);
        }

        public Row getRowAt(int row) {
            // Rows are CtsSxpConnection objects, cast to the grid library's Row type as
            // TableRowModel needs.
            return (Row) super.getRow2(row);
        }

        public int getRowIndex(Row row) {
            // Returns -1 when the row is not in the model.
            return getRows().indexOf(row);
        }

        /**
         * Turns a peer's booleans back into the enum values used by the editor's combos, and shows
         * a missing or empty source as "Default", as the editor does.
         */
        public Object getValueAt(int row, int column) {
            com.cisco.pdm.pdmdata.acl.CtsSxpConnection peer = getRow2(row);
            switch (column) {
            case COL_PEER_IP:
                return peer.getPeer();
            case COL_SOURCE_IP:
                if (peer.getSource() == null
                	|| peer.getSource().equalsString("")) {
                	return "Default";
                } else {
                    return peer.getSource().toString();
                }
            case COL_PASSWORD:
                return peer.isPasswordDefault() ? DefaultMode.DEFAULT : DefaultMode.NONE;
            case COL_MODE:
                return peer.isLocalMode()? Endpoint.LOCAL : Endpoint.PEER;
            case COL_ROLE:
                return peer.isSpeaker()? Participant.SPEAKER : Participant.LISTENER;
            }
            return null;
        }

        /**
         * Every cell is read-only; changes go through the Edit dialog.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Expects IpAddress objects for the two address columns and Boolean flags for password,
         * mode and role. Any other column index is ignored.
         */
        public void setValueAt(Object obj, int row, int column) {
        	com.cisco.pdm.pdmdata.acl.CtsSxpConnection peer = getRow2(row);
            switch(column) {
            case COL_PEER_IP:
            	peer.setPeer((IpAddress) obj);
            	break;
            case COL_SOURCE_IP:
            	peer.setSource((IpAddress) obj);
            	break;
            case COL_PASSWORD:
            	peer.setPasswordDefault((Boolean) obj);
            	break;
            case COL_MODE:
            	peer.setLocalMode((Boolean) obj);
            	break;
            case COL_ROLE:
            	peer.setSpeaker((Boolean) obj);
            	break;
            }
        }
    }
}
