/*
 * Builds a grid with one row per inspection protocol: a checkbox, a Configure button for ALG
 * protocols and DNS, and a status label. load copies the policy class map's protocol inspections
 * into checkbox states, status labels, ftpStrict and dnsPacketLength. The user then edits them
 * through item events and the configure dialogs, and commit adds, removes or updates inspections
 * in the policy and sets changed. The status label text also stores data: parseSetting reads the
 * inspect map name back out of it in configure and commit, so the label format and the parser must
 * agree. enabledCount tracks checked boxes so that, without flag bit 2, at most one protocol can
 * be enabled.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.policy.DnsInspect;
import com.cisco.pdm.pdmdata.policy.FtpInspect;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import tea.set.TooltipManager;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class InspectActionsPage extends WizardPage implements ItemListener, ActionListener, ValueSupplier
{
	private InspectionRulesPanel form = new InspectionRulesPanel();
	/**
	 * The constructor clears and fills this inner rows container, while getPanel returns the whole
	 * form around it.
	 */
	private Panel panel = form.rulesPanel;

	/**
	 * Number of checked protocol boxes. load resets it, itemStateChanged adjusts it, and
	 * canAdvance, getValue and the select-all state read it.
	 */
	private int enabledCount = 0;
    /**
     * Holds a single FTP strict value for the page. It is shown in the FTP status text and written
     * to the FTP inspection on commit.
     */
    private boolean ftpStrict = false;
	/**
	 * -1 means no maximum DNS length is set, and then the DNS status label is cleared.
	 */
	private int dnsPacketLength = -1;

	/**
	 * Grid column of each of the three cells in a protocol row.
	 */
	private static int columnCheckbox = 0;
	private static int columnButton = 1;
	private static int columnLabel = 2;

	private GridBagConstraints constraints;

	/**
	 * Parallel arrays indexed by row number k. configButtons entries stay null for rows that are
	 * neither ALG protocols nor DNS.
	 */
	private Checkbox protocolBoxes[] = null;
	private Button configButtons[] = null;
	private Label statusLabels[] = null;

	/**
	 * Read once in the constructor and used to decide which protocol rows exist.
	 */
	private boolean gtpSupported = false;
	private boolean icmpErrorHidden = false;

    /**
     * Shown by canAdvance and itemStateChanged; the hint is appended only when a navigator is set.
     */
    static final String multipleActionsError = "Multiple inspect actions cannot be enabled.  Multiple inspect actions can only be enabled if traffic match criteria is default inspection traffic.";
    static final String defaultInspectionHint = "\nIf you want to change traffic match criteria to default inspection traffic, then go Back to the Select Traffic Match criteria page and select default inspection traffic.";

	public InspectActionsPage() 
	{
		super();

		gtpSupported = AppContext.getDevice().getRuleHolder().hasCarrierLicense();
		icmpErrorHidden = AppContext.getDevice().isTransparentMode();

		// One constraints object is reused for every cell. gridx, gridy and weightx are set before
		// each add, and weightx goes back to 0 so only the label column stretches.
		constraints = new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
			 GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			 new Insets(0, 8, 0, 16), 0, 0);		 

		title = "Protocol Inspection";
		helpKey = "spr_wiz_rule_actions";

		form.selectAllCheckbox.addItemListener(this);

		// The array size must equal the number of rows the loop actually adds. For example, with N
		// names, no carrier license and transparent mode, the size is N-2, matching the two names
		// the loop skips. The decrements and the skip conditions must stay in step.
		int count = InspectProtocol.allProtocolNames.length;
		if(!gtpSupported) count--;	// gtp
		if(icmpErrorHidden) count--;	// icmp error
		protocolBoxes = new Checkbox[count];
		configButtons = new Button[count];
		statusLabels = new Label[count];

		panel.removeAll();

		// k counts rows that were added while i walks every name, so protocolDescriptions is
		// indexed by i but the row arrays by k.
		int k = 0;
		for(int i=0; i<InspectProtocol.allProtocolNames.length; i++) 
		{
			String name = InspectProtocol.allProtocolNames[i];
			
			if(icmpErrorHidden && name.equalsIgnoreCase("ICMP Error")) continue;
			if(!gtpSupported && name.equalsIgnoreCase("gtp")) continue;
			
			protocolBoxes[k] = new Checkbox(name);
			protocolBoxes[k].addItemListener(this);

			constraints.gridy = k;
			constraints.gridx = columnCheckbox;
			panel.add(protocolBoxes[k], constraints);

			TooltipManager.getInstance().register(protocolBoxes[k], InspectProtocol.protocolDescriptions[i]);

			// The button is named after the protocol so that actionPerformed can send DNS to the
			// length dialog and the others to the map dialog.
			if(InspectProtocol.isAlgProtocol(name) || name.equalsIgnoreCase("dns"))
			{
				configButtons[k] = new Button("Configure...");
				configButtons[k].addActionListener(this);
				configButtons[k].setName(name);

				constraints.gridx = columnButton;
				panel.add(configButtons[k], constraints);
			}

			// Every row gets a label, even without a button, because load and configure write
			// status text by row index.
			statusLabels[k] = new Label("");
			constraints.gridx = columnLabel;
			constraints.weightx = 1;
			panel.add(statusLabels[k], constraints);
			constraints.weightx = 0;
			
			k++;
		}
	}

	public Panel getPanel() 
	{
		return form;
	}

	/**
	 * The select-all checkbox is visible only when flag bit 2 is set; the form is revalidated only
	 * when that visibility actually changes.
	 */
	public void onShow() 
	{
		if (form.selectAllCheckbox.isVisible() != isDefaultInspectionSelected())
		{
			form.selectAllCheckbox.setVisible(isDefaultInspectionSelected());
			form.validate();
		}
	}

	public void load() 
	{
		super.load();
		// super.load marks the page unavailable; the per-load state is then reset before the
		// policy is read.
		enabledCount = 0;
		ftpStrict = false;
		dnsPacketLength = -1;

		for(int i=0; i<protocolBoxes.length; i++) 
		{
			String name = protocolBoxes[i].getLabel();
			InspectProtocol protocol = policy.getProtocol(name);

			// A box is checked exactly when the policy has an inspection for that protocol name.
			protocolBoxes[i].setState(protocol != null);
			enabledCount += protocol != null ? 1 : 0;

			// A mapped inspection shows "<protocol>-map: <map>", for example "ftp-map: m1". FTP
			// strict appends ", ftp strict", giving "ftp-map: m1, ftp strict", which parseSetting
			// reads back as "m1".
			String status = protocol != null && protocol.getInspectMapName() != null ? protocol.getProtocol() + "-map: " + protocol.getInspectMapName() : "";
            if(protocol instanceof FtpInspect) 
            {
                ftpStrict = ((FtpInspect)protocol).isStrictMode();
                if(ftpStrict) 
                    status = (status.length() > 0 ? status + ", " : "") + "ftp strict";
            }
			// For DNS the status is replaced by the length text, or set to null when the length is
			// -1.
			if(protocol instanceof DnsInspect) 
            {
                dnsPacketLength = ((DnsInspect)protocol).getMaxLength();
                status = dnsPacketLength == -1 ? null :
                 "Max DNS packet length: " + dnsPacketLength;
            }
			
			statusLabels[i].setText(status);
            
            // Configure buttons are enabled only for protocols that are currently inspected.
            if(InspectProtocol.isAlgProtocol(name) || name.equalsIgnoreCase("dns"))
				configButtons[i].setEnabled(protocol != null);
		}
		// Select-all is checked only when every row is checked.
		form.selectAllCheckbox.setState(enabledCount == protocolBoxes.length);
	}

	public boolean canAdvance() 
	{
		// Without flag bit 2, more than one enabled protocol blocks advancing.
		if(!isDefaultInspectionSelected() && enabledCount > 1) 
		{
            String error = multipleActionsError;
			if(navigator != null)
				error += defaultInspectionHint;
            PromptDialog.displayMessage(form, error, 2);
			return false;
		}
		return true;
	}

	public int getValue()
	{
		return enabledCount;
	}

	/**
	 * For each row, compares the box state with the policy. It adds an inspection when a box is
	 * newly checked, passing the map name parsed from the label, and removes one when its box is
	 * unchecked. When both are present it updates the map name if it differs. changed is set
	 * whenever anything differs.
	 */
	public void commit() 
	{
		changed = false;
		for(int i=0; i<protocolBoxes.length; i++) 
		{
			String name = protocolBoxes[i].getLabel();
			boolean enabled = protocolBoxes[i].getState();
			InspectProtocol protocol = policy.getProtocol(name);

			InspectProtocol inspect = protocol;

			String setting = null;
			if(InspectProtocol.isAlgProtocol(name)) 
				setting = parseSetting(statusLabels[i].getText());

			if(enabled && protocol == null) 
			{
				inspect = policy.addProtocolInspection(name, setting);
				changed = true;
			}
			else if(!enabled && protocol != null) 
			{
				policy.removeObject(protocol);
				inspect = null;
				changed = true;
			}
			else if(enabled && protocol != null) 
			{
				String setting1 = protocol.getInspectMapName();
				// Differs when the new name is non-null and unequal, or when it is null while the
				// old one is set; two nulls count as unchanged.
				if(setting != null && !setting.equals(setting1) ||
				   setting == null && setting1 !=null) 
				{
					protocol.setInspectMapName(setting);
					changed = true;
				}
			}

            // inspect is the added or existing inspection, or null after removal, so FTP strict
            // and DNS length go only to live inspections. Here changed is set only when an
            // existing inspection held a different value, because adding one already set it.
            if (inspect instanceof FtpInspect) 
            {
				if(protocol instanceof FtpInspect && 
                 ((FtpInspect)protocol).isStrictMode() != ftpStrict)
					changed = true;
                ((FtpInspect)inspect).setStrictMode(ftpStrict);
            }
            if (inspect instanceof DnsInspect)
            {
				if(protocol instanceof DnsInspect && 
                 ((DnsInspect)protocol).getMaxLength() != dnsPacketLength)
					changed = true;
                ((DnsInspect)inspect).setMaxLength(dnsPacketLength);
			}
		}
	}

	/**
	 * Tests bit 2 of the flags supplied by the navigator or summary provider.
	 */
	private boolean isDefaultInspectionSelected()
	{
		int flags = getFlags();
		return (flags & 2) != 0;
	}

	public void itemStateChanged(ItemEvent e)
	{
		Checkbox checkbox = (Checkbox)e.getSource();

		// AWT Checkbox.setState does not fire ItemEvent, so the row boxes do not recount
		// themselves; enabledCount is set directly to all or none instead.
		if(checkbox == form.selectAllCheckbox)
		{
			boolean state = ((Checkbox)e.getSource()).getState();
			enabledCount = state ? protocolBoxes.length : 0;
			for(int i=0; i<protocolBoxes.length; i++) 
			{
				protocolBoxes[i].setState(state);
				if (configButtons[i] != null)
				{
					configButtons[i].setEnabled(state);
				}
			}
		}
		else
		{
			String name = checkbox.getLabel();
			// Checking a further box without flag bit 2 shows the error and unchecks it, returning
			// before enabledCount changes.
			if(!isDefaultInspectionSelected() && enabledCount >= 1 && 
              (e.getStateChange() == ItemEvent.SELECTED)) 
			{
                String error = multipleActionsError;
                if(navigator != null) 
                    error += defaultInspectionHint;

                PromptDialog.displayMessage(form, error, 2);
                checkbox.setState(false);
				return;
			}

			// For example, with 3 of 10 boxes checked, selecting one gives 4; select-all becomes
			// checked only at 10.
			enabledCount += (e.getStateChange() == ItemEvent.SELECTED) ? 1 : -1;
			form.selectAllCheckbox.setState(enabledCount == protocolBoxes.length);

			if(InspectProtocol.isAlgProtocol(name) || name.equalsIgnoreCase("dns"))
			{
				// Finds the row of this checkbox so that only its button is toggled.
				for(int i=0; i<protocolBoxes.length; i++) 
				{
					if (protocolBoxes[i] == checkbox)
					{
						configButtons[i].setEnabled(e.getStateChange() == ItemEvent.SELECTED);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns the text between ": " and the first comma or the end of the string. For example,
	 * "ftp-map: m1, ftp strict" gives "m1", while "ftp strict" or an empty string gives null.
	 */
	private String parseSetting(String status) 
	{
		if(status.length() > 0) {
			int index = status.indexOf(": ");
			if(index != -1) {
				int i = status.indexOf(',');
				if(i == -1) i = status.length();
				return status.substring(index + 2, i);
			}
			else
				return null;
		}
		else
			return null;
	}

	public void actionPerformed(ActionEvent e)
	{
		Button button = (Button)e.getSource();
		String name = button.getName();

		// Finds the row index of the clicked button so the dialog result goes to that row's label.
		int i = 0;
		for(; i<protocolBoxes.length; i++)
		{
			if (configButtons[i] == button)
				break;
		}

		if (name.equalsIgnoreCase("dns"))
			refreshDnsLength(i);
		else
			configure(i, name);
	}

	private void refreshDnsLength(int index)
	{
		// On OK, stores the new length and rewrites the label (clearing it for -1); invalidate and
		// validate lay the text out again.
		boolean ok = DnsLengthPage.showDialog(form, dnsPacketLength);
		if(ok) 
		{
			dnsPacketLength = DnsLengthPage.getMaxLength();
			String status = null;
			if(dnsPacketLength != -1) 
 				status = "Max DNS packet length: " + dnsPacketLength;
			statusLabels[index].setText(status);
			statusLabels[index].invalidate();
			form.validate();
		}
	}

	private void configure(int index, String name)
	{
		// The current map name is read back from the label and passed to the dialog together with
		// ftpStrict.
		String previousMap = parseSetting(statusLabels[index].getText());
		String status;
		boolean ok = MapSelectDialog.showMapDialog(form, name,
         previousMap, ftpStrict);

		if(ok) 
		{
            // Rebuilds the status in the same format load uses, with the protocol name in lower
            // case, so parseSetting can read it in commit.
            status = MapSelectDialog.getSelectedMapName() != null ? 
             name.toLowerCase() + "-map: " + MapSelectDialog.getSelectedMapName() : "";
            
            // ftpStrict changes only through the FTP dialog.
            if(name.equalsIgnoreCase("ftp")) 
            {
                ftpStrict = MapSelectDialog.isFtpOptionSet();
                if(ftpStrict) 
                    status = (status.length() > 0 ? status + ", " : "") + "ftp strict";
 			}

			statusLabels[index].setText(status);
			statusLabels[index].invalidate();
			form.validate();
		}
		// refreshNeeded is set whenever the dialog added a map, even when the dialog was not
		// confirmed with OK.
		if (MapSelectDialog.isMapAdded())
			refreshNeeded = true;
	}

}
