/*
 * Drives the dialog that creates or edits one security context: it fills the SecurityContextPanel
 * from a ContextConfig, tracks which interfaces remain allocatable in a ResourceSet pool, checks
 * the fields and writes them back. setContext must come before prepare, which loads the fields and
 * removes taken interfaces from the pool. The add, edit and delete handlers then move allocations
 * between the table and the pool, while addToCounts and removeFromCounts keep the used and
 * remaining counters in step. pdmValidate checks the fields through isBusy and builds a separate
 * pendingContext, which takePendingContext hands over; reset and isValid write straight into the
 * edited context.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ConfigItem2;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.context.ContextConfig;
import com.cisco.pdm.pdmdata.context.InterfaceAllocation;
import com.cisco.pdm.pdmdata.context.InterfaceConfig;
import com.cisco.pdm.cli.CliContext;

import java.awt.Container;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**	The ContextEditor object is called upon to edit a security context's
 * ContextConfig object.
 */
public class ContextEditor extends ChangeApplier implements Labelled, ActionListener,
	ItemListener, KeyListener {

	/**
	 * Each column index takes the next value in declaration order, giving 0, 1 and 2; reordering
	 * these lines changes which table column each constant addresses.
	 */
	private static int nextConstant = 0;
	public static final int COL_LOGICAL_IF	=	nextConstant++;
	public static final int COL_VLAN		=	nextConstant++;
	public static final int COL_SHARED		=	nextConstant++;

	public static String defaultAllocType = "vlan";

	// Edit mode is to see if a context is selected
	public static final int MODE_NONE = 0;
	public static final int MODE_SINGLE = 1;
	/**
	 * MODE_NONE when prepare found no context to edit, MODE_SINGLE otherwise; callers read it
	 * through getEditMode.
	 */
	private int editMode;

	/**
	 * Placeholder entries of the failover group choice; fillContext maps any entry longer than
	 * three characters, such as these, to an empty group.
	 */
	public static final String NONE_AVAILABLE		=	"--None Available--";
	public static final String NONE_SELECTED		=	"--None Selected (Defaults to 1)--";

	SecurityContextPanel panel;
	private ContextConfig context2 = null;
	/**
	 * Pool of allocatable interfaces: taken entries are removed with removeFromSpec and given back
	 * with addFromSpec.
	 */
	private ResourceSet allocations = null;
	/**
	 * Result of the last OK in the add/edit allocation dialog; actionPerformed writes it into a
	 * table row.
	 */
	private InterfaceAllocation pendingAllocation = null;

	/**
	 * Used (Count) and still allocatable (Remaining) interface totals, split into management and
	 * other; allocationsSatisfied compares them to decide whether Add stays enabled.
	 */
	private long otherCount = 0;
	private long mgmtCount = 0;
	private long otherRemaining = 0;
	private long mgmtRemaining = 0;
	/**
	 * Pool size taken before prepare removes any entries, and the routed-mode cap on the total
	 * used.
	 */
	private long maxAllocations = 0;

	String prevName = "";
	String prevDescription = "";

	/**
	 * Built by pdmValidate, compared by isModified and handed over by takePendingContext.
	 */
	private ContextConfig pendingContext;
	/**
	 * Set when the login dialog returns changed credentials; this class never clears it, so
	 * isModified stays true afterwards.
	 */
	private boolean loginChanged = false;
	private String loginUser;
	private String loginPassword;

	public ContextEditor( BasePanel2 parent) {
		this( parent, new SecurityContextPanel());
	}

	public ContextEditor( BasePanel2 parent, SecurityContextPanel target) {
		super( parent);
		// No modifications allowed without an Ok button that flags the parent panel OK
		setDeferred(true);
		panel = target;

		initialize();
	} //ContextEditor
	

	/**	Create the set of allocatable interfaces and hook up the
	 * listeners of the panel's components.
	 */
	private void initialize() {

		allocations = new ResourceSet();
		// Read before prepare removes anything, so this is the full pool size.
		maxAllocations = allocations.size();

		try {
			// In transparent mode the text names the limits allocationsSatisfied enforces: one
			// management plus two other interfaces when the device has management interfaces,
			// otherwise two.
			panel.interfaceList.setText(
				(AppContext.isTransparentMode())
					? "At most "
						+ ((AppContext.getDevice().hasManagementInterfaces())
							? "1 management and 2 other" : "" + 2)
						+ " interfaces may be allocated to"
						+ " a security context in transparent firewall mode.  "
						+ "Security contexts may not share interfaces"
						+ " nor be allocated failover setup interfaces."
					: "Failover setup interfaces may not be allocated to security contexts."
			);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}

		panel.interfaceTable.addItemListener( this);
		panel.addButton.addActionListener( this);
		panel.editButton.addActionListener( this);
		panel.deleteButton.addActionListener( this);
		panel.loginButton.addActionListener( this);
		panel.contextField.addKeyListener( this);
		panel.descriptionArea.addKeyListener( this);
		loadInterfaceChoices();
		loadSlotChoices();
		panel.configUrlField.addKeyListener( this);
		panel.configUrlChoice.addItemListener( this);
		panel.failoverGroupChoice.addItemListener( this);
		panel.interfaceTable.forwardButtonEvents(panel.editButton);

		// release focus from text area
		panel.descriptionArea.addKeyListener(
				new KeyAdapter() {
				public void keyPressed( KeyEvent keyEvent) {
					// Check for Tab without CTRL
					if (keyEvent.getKeyChar() == KeyEvent.VK_TAB && keyEvent.getModifiers() != InputEvent.CTRL_MASK) {
						if (keyEvent.getModifiers() == InputEvent.SHIFT_MASK) {
							// Forward to previous Choice (element before us)
							panel.failoverGroupChoice.requestFocus();
						} else {
							// Give it to the OK button of the enclosing Confirm Dialog
							Container thisDialog = panel.descriptionArea.getFocusCycleRootAncestor();
							// Only a ConfirmDialog ancestor offers an OK button; in any other
							// container the Tab press is left unconsumed.
							if (thisDialog instanceof ConfirmDialog) {
								((ConfirmDialog)thisDialog).getOkButton().requestFocus();
								keyEvent.consume();
							}
						}
					}
				} // keyPressed
		});	
	} // initialize

	
	/**	Fill the config URL prefix choice.
	 */
	private void loadInterfaceChoices() {
		Vector items = ContextConfig.getContextPrefixes();
		for (int i = 0; i < items.size(); i++)
			panel.configUrlChoice.add(
				(String)items.elementAt(i)
			);
	} // loadInterfaceChoices
	
	/**	Fill the failover group choice with one entry per failover
	 * group, or a single "none available" entry.
	 */
	private void loadSlotChoices() {
		// With two groups the choice holds NONE_SELECTED, "1" and "2"; with none it holds only
		// NONE_AVAILABLE.
		int installedSlots = AppContext.getSystemDevice().getRootObject().getFailoverGroupCount();
		if (installedSlots == 0)
			panel.failoverGroupChoice.add(ContextEditor.NONE_AVAILABLE);
		else {
			panel.failoverGroupChoice.add(ContextEditor.NONE_SELECTED);
			for (int i = 0; i < installedSlots; i++)
				panel.failoverGroupChoice.add(
					Integer.toString(i + 1)
				);
		}
	} // loadSlotChoices
	
	/**
	 * Null means a new context is being created; prepare reads this to pick the edit mode.
	 */
	public void setContext( ContextConfig c) {
		context2 = c;
	} // setContext

	public Panel getView() {
		return panel;
	} // getView

	/**
	 * Loads the panel from the edited context and narrows the allocation pool. With no context,
	 * only the login and Add button states and the transparent-mode counts are set.
	 */
	public void prepare() {
		boolean enableLoginButton;

		if (context2 == null) {
			editMode = MODE_NONE;

		} else {
			editMode = MODE_SINGLE;
			// The name identifies an existing context, so it is locked while editing.
			panel.contextField.setEnabled(false);
			panel.contextField.setEditable( false);

			panel.contextField.setText( context2.getContextName());
			panel.descriptionArea.setText( context2.getDescription());

			// Load the URL Choice label
			String path = "";
			// Any failure reading or selecting the URL leaves the location field empty.
			try {
				String configUrl = context2.getUrlPrefix();
				panel.configUrlChoice.select( configUrl);
	
				// Local URLs show the part after the prefix, remote ones the host and path.
				if (ContextConfig.isLocalPrefix(configUrl))
					path = context2.getUrlRemainder();
				else
					path = context2.getHostPath();
			} catch (Exception ex) {}

			panel.configUrlField.setText( path);

			loadAllocations( context2.getInterfaces());

			String groupChoice = context2.getFailoverGroup();
			// An empty group leaves the choice at its current selection.
			if (groupChoice.length() > 0) {
				panel.failoverGroupChoice.select( groupChoice);
			}

			// In routed mode the context's own allocations leave the pool; in transparent mode the
			// loop further down removes every context's allocations instead.
			if (!AppContext.isTransparentMode()) {
				for (Iterator iter = context2.getInterfaces();
						iter.hasNext(); ) {
					InterfaceAllocation alloc = 
						(InterfaceAllocation) iter.next();

					allocations.removeFromSpec( alloc);
				} // for all allocations
			}

			loginUser = context2.getUserName();
			loginPassword = context2.getPassword();

		} // context2 not null
		
		enableLoginButton =
			ContextConfig.isRemotePrefix(
				panel.configUrlChoice.getSelectedItem()
			);
		panel.loginButton.setEnabled( enableLoginButton);

		// Update count of mgmt and other allocations
		if (AppContext.isTransparentMode()) {
			// Counts pool entries whose getDuplex value is Management0/0 (any case) as remaining
			// management interfaces; the management allocations already held by contexts are then
			// subtracted.
			for (Iterator p = allocations.iterator(); p.hasNext(); )
				if ("Management0/0".equalsIgnoreCase(
					((InterfaceConfig)p.next()).getDuplex()))
					mgmtRemaining++;
			HashCollection contexts = AppContext.getSystemDevice().getContexts();
			for (Enumeration e = contexts.keyEnumerator(); e.hasMoreElements(); ) {
				ContextConfig thisContext = (ContextConfig)contexts.get(
					(String)e.nextElement()
				);
				for (Iterator p = thisContext.getInterfaces(); p.hasNext(); ) {
					InterfaceAllocation saveAlloc = (InterfaceAllocation)p.next();
					allocations.removeFromSpec( saveAlloc);
					if (saveAlloc.isManagement())
						mgmtRemaining -= saveAlloc.getCount();
				} // for this ctext
			} // for all contexts
			// Whatever is left in the pool and is not management counts as other. Example: a pool
			// of 5 with 1 management remaining gives otherRemaining 4.
			otherRemaining = allocations.size() - mgmtRemaining;
		}
		
		panel.addButton.setEnabled(!(
			//no allocations available to assign.
			allocations.size() == 0
			// have enough allocations assigned for  transparent firewalls.
			|| allocationsSatisfied()
		));
	} // prepare


	/**	If enough allocations are assigned that no more can be added.
	 */
	private boolean allocationsSatisfied() {
		// In transparent mode each kind is done when its quota is reached or nothing of that kind
		// is left: mgmtCount 0 with mgmtRemaining 0 and otherCount 2 gives true. In routed mode
		// only the total matters: with maxAllocations 4, three used gives false.
		if (AppContext.isTransparentMode())
			return (mgmtCount >= 1 || mgmtRemaining == 0)
				&& (otherCount >= 2 || otherRemaining == 0);

		return mgmtCount + otherCount >= maxAllocations;

	} // allocationSatisfied
	

	/**
	 * Moves the allocation's count from remaining to used; a null allocation, as passed for Add,
	 * changes nothing. removeFromCounts is its exact inverse.
	 */
	private void addToCounts(
		InterfaceAllocation alloc
	) {
		if (alloc == null)
			return;
		long count = alloc.getCount();
		if (alloc.isManagement()) {
			mgmtCount += count;
			mgmtRemaining -= count;
		} else {
			otherCount += count;
			otherRemaining -= count;
		}
	} // addToCounts


	private void removeFromCounts(
		InterfaceAllocation alloc
	) {
		if (alloc == null)
			return;
		long count = alloc.getCount();
		if (alloc.isManagement()) {
			mgmtCount -= count;
			mgmtRemaining += count;
		} else {
			otherCount -= count;
			otherRemaining += count;
		}
	} // removeFromCounts


	/**	Load the interface allocations pointed to by the iteration.
	 */
	private void loadAllocations( Iterator p) {
		panel.interfaceTable.clear();
		// Only the used counts are reset here; prepare and the dialog handlers adjust the
		// remaining counts.
		mgmtCount = otherCount = 0;
		InterfaceAllocation lastAlloc = null;
		for (int row = 0; p.hasNext(); row++) {
			InterfaceAllocation alloc = (InterfaceAllocation)p.next();
			addRow( row, alloc);
			addToCounts( alloc);
		}
	} // loadAllocations

	/**	Set the interface, VLAN and shared columns.
	 */
	private void addRow( int row, InterfaceAllocation alloc) {
		// The allocation object is stored as this cell's value, which writeAllocations and the
		// edit and delete handlers read back.
		panel.interfaceTable.setCell( row,
			COL_LOGICAL_IF, alloc.getFullName(), alloc);
		panel.interfaceTable.setCell( row,
			COL_VLAN, (Object) alloc.getRangeText());
		panel.interfaceTable.setCell( row,
			COL_SHARED, (Object) ((alloc.isVisible()) ? "Yes" : "No"));
	} // addRow
	
	/**
	 * Runs the checks in order and records only the first one that fails. Callers treat a true
	 * result as passing, since reset and pdmValidate stop on false. The empty-name and
	 * duplicate-name checks apply only when creating a context.
	 */
	public boolean isBusy() {
		ValidationErrorSet errors = new ValidationErrorSet();

		String ctext = panel.contextField.getText().trim();
		String localDir = "";
		String textValue = panel.descriptionArea.getText().trim();
		// Null when nothing is selected in the failover group choice.
		String failoverGroupChoice = (panel.failoverGroupChoice.getSelectedItem() != null)
			? panel.failoverGroupChoice.getSelectedItem().trim()
			: null;
		
			if (context2 == null
				&& ctext.length() == 0) {
				errors.addFieldError( panel.contextField,
					"Please supply new context name.\n"
				);
			} else if (context2 == null
				&& AppContext.getSystemDevice().findContext( ctext) != null) {
				errors.addFieldError(
					panel.contextField,
					"Context with the name '" + ctext + "' already exists in the System.  "
					+ "Please select another name.\n"
				);
			
			// The name must follow the rules for a context name.
			} else {
				String errorMessage;
				if ((errorMessage = ContextConfig.validateContextName(ctext)) != null
						&& errorMessage.length() > 0) {
					errors.addFieldError( panel.contextField, errorMessage);
					
				// Check the (compound) config URL 
				} else if (!validateUrl( errors)) {
					
					// Assignment of Admin context to failover group
					// Not allowed.
				} else if ("2".equals(failoverGroupChoice)
						&& AppContext.getSystemDevice().getAdminContext().equals(ctext)) {
					// The group is compared to the literal "2", so only the second failover group
					// is refused for the admin context.
					errors.addComponentError( panel.failoverGroupChoice,
						"Admin context cannot be assigned to failover group "
						+ panel.failoverGroupChoice.getSelectedItem() + "."
					);
				} else if (textValue.indexOf( '\n') >= 0)
					errors.addComponentNote( panel.descriptionArea, 
						"Since the description must be a single line, "
						+ "line breaks will be converted into spaces.\n");

				
			}

		return errors.reportErrorsIf( true);
	} // isBusy


	/**	Check the compound URL characteristics of what the prefix choice
	 * and the location field have.
	 */
	public boolean validateUrl( ValidationErrorSet errors) {
		boolean result = true;
		String fromPrefix = panel.configUrlChoice.getSelectedItem();
		String urlBody = panel.configUrlField.getText();
		if (fromPrefix == null) {
			errors.addComponentError(panel.configUrlChoice,
				"URL prefix not selected.\n");
			result = false;
		} else if (urlBody == null || urlBody.length() == 0) {
			errors.addFieldError(panel.configUrlField,
				"URL location not supplied for this context.\n");
			result = false;
		} else {
			int length = urlBody.length();
			int pos;
			for (pos = 0; pos < length; pos++) {
				char c = urlBody.charAt( pos);
				if (Character.isWhitespace( c)
					|| Character.isSpaceChar( c)
					|| Character.isISOControl( c)
				) {
					errors.addFieldError(
						panel.configUrlField,
						"URL location may not contain white space or control characters.\n"
					);
					return false;
				}
			} // for each character of the remainder
			// Example: "/dir/file.cfg" skips the leading slash, then checks "dir" (up to the slash
			// at index 4) and "file.cfg" (up to the end at 13); a trailing slash ends the loop
			// without checking an empty name.
			if (ContextConfig.isLocalPrefix( fromPrefix)) {
				// Local flash has already been tested; start with file name
				pos = 0;
				// First(ish) position is slash.
				if (urlBody.charAt(pos) != '/') {
					errors.addFieldNote(
						panel.configUrlField,
						"A local config URL body without a leading slash (/) gives a relative location, which "
						+ FirewallUtils.getProductName()
						+ " will convert to an absolute location by inserting a slash.\n"
					);
				} else
					pos++;
				// See if each file or directory name works
				while (pos < length) {
					int slash = urlBody.indexOf( '/', pos);
					if (slash < 0)
						slash = length;
					// Stops at the first name that is over 45 characters or has invalid
					// characters.
					if (slash - pos > 45) {
						errors.addFieldError( panel.configUrlField,
							"Each config URL file and directory name length"
							+ " may not exceed 45 characters.  The name "
							+ urlBody.substring( pos, slash)
							+ " has " + (slash - pos)
							+ " characters.\n"
						);
						result = false;
						break;
					}
					String name = urlBody.substring( pos, slash);
					if (!ConfigItem2.isValidName( name)) {
						errors.addFieldError(
							panel.configUrlField,
							"The config URL file or directory name "
							+ name + " has unacceptable characters.\n"
						);
						result = false;
						break;
					} // name not valid
					pos = slash + 1;
				} // for each slash  
			} else { // remote
				//	Remote.
				int afterIP = urlBody.indexOf('/');
				if (afterIP < 0) {
					errors.addInfo(
						"No slash (/) delimiter comes after"
						+ " the config URL IP address.\n"
					);
					// Without a slash, the whole body is treated as address and optional port.
					afterIP = length;
				}

				int portPos = -1;
				String urlIP = urlBody.substring( 0, afterIP);
				pos = urlIP.lastIndexOf( ':');
				if (0 < pos) {
					urlIP = urlBody.substring( 0, pos);
					portPos = pos +1;
				}

				// Seven characters is the shortest dotted address, as in 0.0.0.0.
				if (afterIP < 7
					|| !IpAddress.isValidAddress( urlIP)
				) {
					errors.addFieldError(
						panel.configUrlField,
						"An IP address and optional port number"
						+ " in the format N.N.N.N/"
						+ " or N.N.N.N:port/, where"
						+ " each N is between 0 and 255"
						+ " and the optional port ranges"
						+ " from 1 to 65535, should specify"
						+ " an external server for the config URL.\n"
					);
					result = false;
				} else if (0 < portPos
					&& portPos != afterIP
				) {
					// A colon directly before the slash leaves portPos equal to afterIP, so an
					// empty port is not checked.
					String portStr = urlBody.substring( portPos, afterIP);
					try {
						int port = Integer.parseInt( portStr);
						if (port < 1
							|| port > 65535
						) {
							errors.addFieldError(
								panel.configUrlField,
								"The config URL server port "
								+ port
								+ " is out of the range 1 to 65535.\n"
							);
							result = false;
						}
					} catch (NumberFormatException nfe) {
						errors.addFieldError(
							panel.configUrlField,
							"The config URL port number string "
							+ portStr
							+ " is not a decimal ranging between 1 to 65535.\n"
						);
						result = false;
					}
				} 
			} // remote
		} // body present
		return result;
	} // validateUrl

	/** Validate the fields and, if they pass, write them into the
	 * edited context.
	 */
	public void reset() {
		// Writes into the edited context only after isBusy passes; context2 must be set.
		if (!isBusy()) {
			return;
		}
		fillContext( context2);
	} // reset


	/**
	 * Reads every field and writes allocations, config URL, failover group and description into
	 * dest.
	 */
	private void fillContext( ContextConfig dest) {
		String ctext = panel.contextField.getText().trim(); 
		String textValue = panel.descriptionArea.getText().trim();
		String prefix = panel.configUrlChoice.getSelectedItem();
		String body = panel.configUrlField.getText().trim();
		String failoverGroupChoiceName = panel.failoverGroupChoice.getSelectedItem();
		// Supply a user name if available
		String configUrl = prefix;
		// Remote URLs carry credentials between prefix and body: user "u" with password "p" gives
		// prefix + "u:p@" + body, and an empty password gives "u:@". A local body without a
		// leading slash gets one, matching the note from validateUrl. Both callers run isBusy
		// first, which rejects an empty body before charAt(0) is reached.
		if (ContextConfig.isRemotePrefix( prefix)
			&& loginUser != null
			&& loginUser.length() != 0) {
			configUrl += loginUser + ":";
			if (loginPassword.length() != 0)
				configUrl += loginPassword;
			configUrl += "@";
		} else if (ContextConfig.isLocalPrefix( prefix)
			&& body.charAt( 0) != '/'
		) {
			configUrl += "/";
		}
		configUrl += body;

		writeAllocations( dest);

		// Set config url for this context
		dest.setConfigUrl( configUrl);

		// The "--None ...--" entries put the empty value (meaning no assignment) into the context config
		dest.setFailoverGroup( 
				(failoverGroupChoiceName.length() > 3) 
					? "" 
					: failoverGroupChoiceName);
		
		// Don't allow line breaks in the description
		if (textValue.indexOf( '\n') >= 0)
			textValue = textValue.replace( '\n', ' ');

		dest.setDescription( textValue);
	} // fillContext


	/**	Write the allocations into the config argument.
	 */
	private void writeAllocations( ContextConfig dest) {

		int s = panel.interfaceTable.getRowCount();
		// Replaces the context's interfaces with the row objects, in table order.
		dest.clearInterfaces();
		for (int row = 0; row < s; row++) {
			InterfaceAllocation alloc = 
				(InterfaceAllocation)panel.interfaceTable.cellValue(
					row, COL_LOGICAL_IF
				);
			if (alloc != null)
				dest.addInterface( alloc);
			else
				System.out.println( "Row " + row + "had no logical IF.");
		} // for all rows
	} // writeAllocations

	/**
	 * Moves the pendingContext built by pdmValidate into the edited slot and clears it; returns
	 * null if pdmValidate has not succeeded since the last call.
	 */
	public ContextConfig takePendingContext() {
		context2 = pendingContext;
		pendingContext = null;
		return context2;
	} // takePendingContext

	public int getEditMode() {
		return editMode;
	} // getEditMode
	
	/**
	 * Compares against pendingContext, so it reflects field edits only between pdmValidate and
	 * takePendingContext; a new context or changed credentials always count as modified.
	 */
	public boolean isModified() {
		return (context2 == null
			|| !context2.equals( pendingContext))
			|| loginChanged;
	} // isModified

	public boolean pdmValidate() {
		if (!isBusy())
			return false;
		String	ctext = panel.contextField.getText().trim();
		// Builds a new config under the typed name rather than changing context2, so cancelling
		// leaves the edited context untouched.
		pendingContext = new ContextConfig( ctext);
		fillContext( pendingContext);
		return true;
	} // pdmValidate

	public boolean pdmCancel() {
		context2 = null;
		return true;
	}
	
	/**	The URL of the help topic.
	 */
	public String pdmGetHelpURL() {
		return "ae_context";
	}
	
	/** Answer if the validate relative to this value has been done
	 * successfully.  Super does the work, and we evaluate the 'special
	 * change' tests.
	 */
	public boolean isValid() {

		// reset writes the panel into context2 when validation passes.
		reset();

		// The last CLI message is used as a context name; if that context needs a reload, a
		// successful validation sets AppContext.contextInterfacesChanged.
		String ctext = CliContext.getLastMessage();
		ContextConfig newContext =
			AppContext.getSystemDevice().findContext( ctext);
		boolean changes = false;
		if (newContext != null) {
			changes = newContext.needsReload();
		}
		boolean valid = super.isValid();
		if (valid && changes) {
			AppContext.contextInterfacesChanged = true;
		}
		return valid;
	} // isValid


	public void actionPerformed( ActionEvent e) {
		Object source = e.getSource();
		int selectionRow = panel.interfaceTable.getSelectedRow();
		InterfaceAllocation alloc;
		if (source == panel.addButton) {
			int s;
			// Add passes no allocation, and the new row goes after the last one.
			if (addOrEditAllocation( null) == 1) {
				s = panel.interfaceTable.getRowCount();
				addRow( s, pendingAllocation);
				// Select the recently added row.
				panel.interfaceTable.selectRow(s);
				panel.deleteButton.requestFocus();
				getPrimaryButton().setEnabled( true);
			}
		} else if (source == panel.editButton) {

			alloc = (InterfaceAllocation)
				panel.interfaceTable.cellValue( selectionRow,
					COL_LOGICAL_IF);
			if (addOrEditAllocation( alloc) == 1) {
				addRow( selectionRow, pendingAllocation);
				// Retain the row that's getting edited as selected 
				panel.interfaceTable.selectRow(selectionRow);
				panel.editButton.requestFocus();
				getPrimaryButton().setEnabled( true);
			}

		} else if (source == panel.deleteButton) {
			// Deletion goes ahead only with a selected row and when the warnings are accepted; the
			// allocation returns to the pool, so Add is enabled again.
			ValidationErrorSet errors = new ValidationErrorSet();
			// See if the deletion is allowed.
			InterfaceAllocationPanel.warnOnDeletion( errors,
				context2, false);
			// Now, see if a row is selected and that the run is valid.
			if (selectionRow >= 0
				&& errors.reportErrorsIf( true)
			) {
				alloc = (InterfaceAllocation)
					panel.interfaceTable.cellValue(
						selectionRow, COL_LOGICAL_IF
					);
				allocations.addFromSpec( alloc);
				removeFromCounts( alloc);
				panel.addButton.setEnabled( true);
				panel.interfaceTable.removeRow( selectionRow);
				// Move selection to follower if it's still around
				if (panel.interfaceTable.getRowCount()
					< selectionRow + 1)
					selectionRow--;
				if (selectionRow >= 0)
					panel.interfaceTable.selectRow( selectionRow);
				getPrimaryButton().setEnabled( true);
			}
			// Disabled when no row remains selected.
			panel.deleteButton.setEnabled(
				panel.interfaceTable.getSelectedRow() != -1
			);

		} else if (source == panel.loginButton
			&& showLoginDialog()) {
			getPrimaryButton().setEnabled( true);
		}

	} // actionPerformed


	/**
	 * Fills the dialog with the stored credentials and names the server from the text before the
	 * first colon of the prefix. Returns loginChanged, which stays true from an earlier change
	 * even if this dialog is cancelled.
	 */
	private boolean showLoginDialog() {
		CredentialsPanel credPanel = new CredentialsPanel();
		LoginDialogHandler login = new LoginDialogHandler( this, credPanel);
		if (context2 != null) {
			login.setUsername( context2.getUserName());
			login.setPassword( context2.getPassword());
		}
		login.populateFields();
		String urlPrefix = panel.configUrlChoice.getSelectedItem();
		if (urlPrefix != null) {
			String server = urlPrefix.substring( 0,
				urlPrefix.indexOf( ":"));
			try {
				credPanel.helpText.setText( 
					"If the " + server.toUpperCase() + 
					" Server requires user name and password, please enter it."
				);
			} catch (PropertyVetoException e) {}
		}
		if (FrameDialog.showDialog(
			panel,
			"Login Options",
			true, credPanel, "OK", "Cancel", null, login, null
		) == FrameDialog.RESULT_OK
			&& login.isChanged()
		) {
			loginUser = login.getUsername();
			loginPassword = login.getPassword();
			loginChanged = true;
		}
		return loginChanged;
	} // showLoginDialog


	public void keyTyped( KeyEvent e) {} // keyTyped

	public void keyPressed( KeyEvent e) {} //KeyPressed

	public void keyReleased( KeyEvent e) {
		Object source = e.getSource();
	} // key Released

	public void itemStateChanged( ItemEvent e) {
		Object source = e.getSource();
		// Edit and Delete need a selected row.
		if (source == panel.interfaceTable) {
			panel.editButton.setEnabled(
					panel.interfaceTable.getSelectedRow() != -1
			);
			panel.deleteButton.setEnabled(
					panel.interfaceTable.getSelectedRow() != -1
			);
		} else if (source == panel.configUrlChoice) {
			boolean enable = ContextConfig.isRemotePrefix(
				panel.configUrlChoice.getSelectedItem()
			);
			panel.loginButton.setEnabled( enable);
			
			// A prefix or failover group that differs from the stored value enables the dialog's
			// primary button.
			if (context2 != null
				&& !panel.configUrlChoice.getSelectedItem().equals(
						context2.getUrlPrefix())) {
				getPrimaryButton().setEnabled(true);
			}
			
		} else if (source == panel.failoverGroupChoice) {
			if (context2 != null
					&& !panel.failoverGroupChoice.getSelectedItem().equals(
							context2.getFailoverGroup())) {
					getPrimaryButton().setEnabled(true);
				}
		}

	} // itemStateChanged

	/** Processes the Add or Edit Interface Allocation function, depending upon
	 * whether an allocation of the table is passed in.
	 * @return the dialog selection, 1 for OK
	 */
	private int addOrEditAllocation(
		InterfaceAllocation selectedAllocation
	) {

		// The dialog is built with counts that leave out the edited allocation, so its own
		// interfaces count as free; the counts are restored straight after.
		removeFromCounts( selectedAllocation);
		InterfaceAllocationPanel adjustParams =
			new InterfaceAllocationPanel(
				context2, panel.interfaceTable,
				selectedAllocation, allocations,
				mgmtCount, otherCount, maxAllocations
			);
		addToCounts( selectedAllocation);

		String title;
		String helpTopic;
		
		if (selectedAllocation != null) {
			title = "Edit Interface Allocation";
			helpTopic = "tod.htm";
		} else {
			title = "Add Interface Allocation";
			helpTopic = "tod.htm";
		}
		int selection =
			FrameDialog.showDefaultDialogNoParent( title,
				adjustParams, adjustParams, helpTopic);
		// On OK with a new or changed allocation, the old one returns to the pool and counts, the
		// new one is taken from both, and Add is re-evaluated; the caller then writes
		// pendingAllocation into the table, even when it equals the old value.
		if (selection == FrameDialog.RESULT_OK) {
			pendingAllocation = adjustParams.getAllocation();
			// If the new value is the same, effectively quit.
			if (selectedAllocation == null
				|| !selectedAllocation.equals(
					pendingAllocation
				)
			) {
				getPrimaryButton().setEnabled( true);
				if (selectedAllocation != null) {
					allocations.addFromSpec( selectedAllocation);
					removeFromCounts( selectedAllocation);
				}
				allocations.removeFromSpec( pendingAllocation);
				addToCounts( pendingAllocation);
				panel.addButton.setEnabled(
						!(allocations.size() == 0 ||
						 allocationsSatisfied()));			
			}
			
		} // allocation amendment

		return selection;
	} // addOrEditAllocation

} // ContextEditor
