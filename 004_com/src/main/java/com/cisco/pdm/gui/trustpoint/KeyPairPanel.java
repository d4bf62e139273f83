/*
 * Lists the device's RSA and DSA key pairs in a table, parses the text output of the show crypto
 * key mypubkey commands into the key-pair store, and lets the user add, inspect, delete and
 * refresh entries. Loading runs on a worker thread through KeyPairTask while a progress dialog is
 * shown; the task's onResult issues the commands, and onStateChanged parses the gathered output
 * into the store and hides the dialog. The store returned by getDnsConfig is shared static state:
 * the parse methods fill it, and reloadKeyPairs rebuilds the table from it. Generating a pair uses
 * the same task with a single command and updates only the pair whose label matches.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliRequests;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.pki.KeyPairStore;
import com.cisco.pdm.pdmdata.pki.RsaKeyPair;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class KeyPairPanel extends ChangeApplier implements ActionListener, ItemListener
{
	public static final String DELETE_KEY_PAIR_TITLE = "Delete Key Pair";
	public static final String KEY_PAIR_DETAILS_TITLE = "Key Pair Details";
	public static final String GENERATED_AT_LABEL = "Key pair was generated at:";
	public static final String KEY_NAME_LABEL = "Key name:";
	public static final String USAGE_LABEL = "Usage:";
	public static final String USAGE_GENERAL = "General";
	public static final String USAGE_ENCRYPTION = "Encryption"; 
	public static final String USAGE_SIGNATURE = "Signature";
	public static final String MODULUS_SIZE_LABEL = "Modulus Size (bits):";
	public static final String KEY_DATA_LABEL = "Key Data:";
	public static final String TYPE_LABEL = "Type:";
	public static final int USAGE_TYPE_GENERAL = 0;
	public static final int USAGE_TYPE_SIGNATURE = 1;
	public static final int USAGE_TYPE_ENCRYPTION = 2;
	public static final int USAGE_TYPE_OTHER = 3;
	public static final String RSA_SHOW_COMMAND = "show crypto key mypubkey rsa";
	public static final String DSA_SHOW_COMMAND = "show crypto key mypubkey dsa";
	public static final String COMMAND_BOTH = "both";
	
	/**
	 * The AWT view this controller drives; registerListeners wires its buttons and table to this
	 * object, and getView hands it to the host.
	 */
	private KeyPairPanel2 panel = new KeyPairPanel2();
	/**
	 * Holds the controller of the last Add Key Pair dialog, so addKeyPair can look up the new pair
	 * by its label after the dialog closes.
	 */
	public AddKeyPairController generateDialog;
	private String selectedKeyName;
 	private String selectedKeyData;
	private ProgressDialog waitDialog = null;
	
	public KeyPairPanel(BasePanel2 host)
	{
		super(host);
		registerListeners();
	}
	
	/**
	 * This page acts through its own buttons, so the host's primary and secondary buttons are
	 * hidden whenever it is entered.
	 */
	public void onEnter()
	{
		getPrimaryButton().setVisible(false);
		getSecondaryButton().setVisible(false);
	}

	private void registerListeners()
	{
		panel.addButton.addActionListener(this);
		panel.detailsButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		panel.refreshButton.addActionListener(this);
		panel.keyPairTable.addItemListener(this);
		panel.keyPairTable.forwardButtonEvents(panel.detailsButton);
	}
	
	/**
	 * Splits command output into one block per key pair and merges each block into the store. A
	 * block runs from its generated-at label up to the next one, searched from index 1 so the
	 * label at the very start of the remaining text is not found again; the last block takes the
	 * rest. Example: with labels at 0 and 120, the first block is characters 0 to 119, the
	 * remainder starts at the second label, no further label is found from index 1, so it becomes
	 * the last block and the loop ends on empty text.
	 */
	public static void parseKeyPairs(String data, int keyType)
	{
		KeyPairStore keyPairStore = AppContext.getDevice().getDnsConfig();
		String keyPairData = null;
		if (data != null && data.length() > 0)
		{
			while (data.length() >= 1)
			{
				int next_gen_at = 0;
				if ((next_gen_at = data.indexOf(GENERATED_AT_LABEL, 1)) != -1)
				{
					keyPairData = data.substring(0, next_gen_at);
				}
				else
				{
					keyPairData = data;
				}
				String keyName = getKeyName(keyPairData);
				// The store is keyed by key name and holds both RSA and DSA entries as RsaKeyPair;
				// an existing entry is updated in place, otherwise a new one is created.
				RsaKeyPair keyPair = (RsaKeyPair) keyPairStore.get(keyName);
				if (keyPair == null)
				{
					keyPair = new RsaKeyPair(keyName);
				}
				keyPair.setKeyType(keyType);
				applyKeyPairFields(keyPair, keyPairData);				
				keyPairStore.addKeyPair(keyPair);
				data = data.substring(keyPairData.length());
			}
		}
	}
	
	/**
	 * Stores the parsed fields according to key type and usage. Type 1 pairs get usage 2 and their
	 * key data in the hash name; RSA general-purpose pairs get usage 0 with the data in the
	 * fingerprint; other RSA pairs get usage 1, with the data in the hash name when getUsageType
	 * returns USAGE_TYPE_ENCRYPTION and in the algorithm otherwise. showKeyPairDetails reads these
	 * same setters back.
	 */
	public static void applyKeyPairFields(RsaKeyPair keyPair, String keyPairData)
	{
		int modulus = getModulusSize(keyPairData);
		String time = getGeneratedAt(keyPairData);
		int usageType = getUsageType(keyPairData);
		// key type 1 is DSA
		if (keyPair.getKeyType() == 1)
		{
			keyPair.setUsage(2);
			keyPair.setHashName(getKeyData(keyPairData));
		}
		else
		{
			if (usageType == USAGE_TYPE_GENERAL)
			{
				keyPair.setUsage(0);
				keyPair.setFingerprint(getKeyData(keyPairData));
			}
			else
			{
				keyPair.setUsage(1);
				if (usageType == USAGE_TYPE_ENCRYPTION)
				{
					keyPair.setHashName(getKeyData(keyPairData));
				}
				else
				{
					keyPair.setAlgorithm(getKeyData(keyPairData));
				}
			}
		}
		keyPair.setDescription(time);
		// The modulus is stored only when validateModulus returns 0 for this key type; otherwise
		// the pair keeps the modulus it already had.
		if (RsaKeyPair.validateModulus(modulus, keyPair.getKeyType())
			== 0)
		{
			keyPair.setModulus(modulus);
		}
	}
	
	public static String getGeneratedAt(String data)
	{
		return extractField(data, GENERATED_AT_LABEL);
	}

	public static String getKeyName(String data)
	{
		return extractField(data, KEY_NAME_LABEL);
	}
	
	/**
	 * Text containing General gives USAGE_TYPE_GENERAL, text containing Encryption gives
	 * USAGE_TYPE_OTHER, and any other text gives USAGE_TYPE_ENCRYPTION; applyKeyPairFields chooses
	 * its setter from these returned values.
	 */
	public static int getUsageType(String data)
	{
		String text = extractField(data, USAGE_LABEL);
		
		if (text.indexOf(USAGE_GENERAL) != -1)
		{
			return USAGE_TYPE_GENERAL;
		}
		else if (text.indexOf(USAGE_ENCRYPTION) != -1)
		{
			return USAGE_TYPE_OTHER;
		}
		
		return USAGE_TYPE_ENCRYPTION;
	}

	public static int getModulusSize(String data)
	{
		// Integer.parseInt throws NumberFormatException when the modulus text is not a plain
		// integer, and that exception propagates out of the parse loop.
		return Integer.parseInt(extractField(data, MODULUS_SIZE_LABEL));
	}
	
	public static String getKeyData(String data)
	{
		// Returns all text from two characters past the end of the key data label to the end of
		// the block, so the data may span many lines; if the label ends at index 40, the data
		// starts at index 42.
		return data.substring(data.indexOf(KEY_DATA_LABEL) + KEY_DATA_LABEL.length() + 2);
	}

	/**
	 * Returns the trimmed text between the end of the first occurrence of tag and the next
	 * newline; for "Key name: abc \n" it gives "abc". If no newline follows, indexOf returns -1
	 * and substring throws StringIndexOutOfBoundsException.
	 */
	private static String extractField(String data, String tag)
	{
		String field = data.substring(data.indexOf(tag) + tag.length());
		field = field.substring(0, field.indexOf('\n'));
		return field.trim();
	}
	
	/**
	 * The store is cleared first, so pairs missing from the new output disappear; RSA output is
	 * then parsed as key type 0 and DSA output as key type 1, and null or empty output for a type
	 * is skipped. Afterwards the store flag is set and copyPoolConfig is called on the device.
	 */
	public static void loadKeyPairs(String rsaData, String dsaData)
	{
		AppContext.getDevice().getDnsConfig().clear();
		if (rsaData != null && rsaData.length() > 0)
		{
			parseKeyPairs(rsaData, 0);
		}
		if (dsaData != null && dsaData.length() > 0)
		{
			parseKeyPairs(dsaData, 1);
		}
		AppContext.getDevice().getDnsConfig().setStoreFlag(true);
		AppContext.getDevice().copyPoolConfig();
	}
	
	/**
	 * Performs one load or generate run. With no controller it works in both-mode: onResult sends
	 * both show commands together. With a controller it deploys the new pair and runs only the
	 * show command for that pair's key type. On every path that returns normally, onStateChanged
	 * hides the progress dialog.
	 */
	static class KeyPairTask implements ResultListener
	{
		private ProgressDialog waitDialog;
		String rsaOutput;
		String dsaOutput;
		String command;
		AddKeyPairController generateDialog;
		Vector commands;
		CliError[] results;
		public KeyPairTask(ProgressDialog waitDialog)
		{
			this(waitDialog, null);
		}
		public KeyPairTask(ProgressDialog waitDialog, AddKeyPairController generateDialog)
		{
			this.waitDialog = waitDialog;
			this.generateDialog = generateDialog;
			if (generateDialog != null)
			{
				// Key type 0 selects the RSA command; the choice is fixed when the task is
				// constructed.
				command = generateDialog.getKeyPair().getKeyType() == 0 ?
					RSA_SHOW_COMMAND:DSA_SHOW_COMMAND;
			}
			else
			{
				command = COMMAND_BOTH;
			}
		}

		public void onResult(Object result) throws Exception
		{
			if (command.equals(COMMAND_BOTH))
			{
				commands = new Vector();
				commands.addElement(new CommandNode(null, RSA_SHOW_COMMAND,
					OutputFilter.NEW_FILTER_NEW, null));
				commands.addElement(new CommandNode(null, DSA_SHOW_COMMAND,
					OutputFilter.NEW_FILTER_NEW, null));
				// Both commands go out in one request under the device's command lock, and
				// onStateChanged later reads each command's output from the error-message text of
				// its result.
				results = CliRequests.sendCommands(
					commands, AppContext.getDevice().getCommandLock());
			}
			else
			{
				if (command.equals(RSA_SHOW_COMMAND))
				{
					// The pair is deployed before the show command runs, so the command's output
					// already lists it.
					generateDialog.deployKeyPair();
					rsaOutput = AppContext.getDevice().executeCommand(RSA_SHOW_COMMAND);
				}
				else
				{
					generateDialog.deployKeyPair();
					dsaOutput = AppContext.getDevice().executeCommand(DSA_SHOW_COMMAND);
				}
			}
		}

		public void onStateChanged(boolean canceled, boolean done)
		{
			// A canceled load leaves the store untouched. Otherwise each result is matched to its
			// command by its CLI text, any result not for the RSA command is taken as DSA output,
			// and &lt; and &gt; become angle brackets again; if results is null both outputs stay
			// null and loadKeyPairs only clears the store.
			if (command.equals(COMMAND_BOTH) && !canceled)
			{
				if (results != null)
				{
					for (int i = 0; i < results.length; i++)
					{
						if (results[i] != null)
						{
							if (results[i].getCli().equals(RSA_SHOW_COMMAND))
							{
								rsaOutput = results[i].getErrMsg();
								rsaOutput = rsaOutput.replaceAll("&lt;" , "<");
								rsaOutput = rsaOutput.replaceAll("&gt;" , ">");
							}
							else
							{
								dsaOutput = results[i].getErrMsg();
								dsaOutput = dsaOutput.replaceAll("&lt;" , "<");
								dsaOutput = dsaOutput.replaceAll("&gt;" , ">");
							}
						}
					}
				}
				loadKeyPairs(rsaOutput, dsaOutput);
			}
			else if (command.equals(RSA_SHOW_COMMAND) || command.equals(DSA_SHOW_COMMAND))
			{
				if (canceled)
				{	
					// On cancel the store flag is cleared and no output is parsed.
					AppContext.getDevice().getDnsConfig().setStoreFlag(false);
					waitDialog.setVisible(false);
					return;
				}
				String data = command.equals(RSA_SHOW_COMMAND)?
				   	rsaOutput:dsaOutput;
				String keyPairData = null;
				RsaKeyPair keyPair = generateDialog.getKeyPair();
				// Splits the output into blocks the same way parseKeyPairs does, but only a block
				// whose key name equals the new pair's label updates it; other stored pairs are
				// left as they are, and the pair is added to the store even if no block matched.
				while (data.length() > 0)
				{
					int next_gen_at = 0;
					if ((next_gen_at = data.indexOf(GENERATED_AT_LABEL, 1)) != -1)
					{
						keyPairData = data.substring(0, next_gen_at);
					}
					else
					{
						keyPairData = data;
					}
					if (keyPair.getLabel().equals(getKeyName(keyPairData)))
					{
						applyKeyPairFields(keyPair, keyPairData);
					}
					data = data.substring(keyPairData.length());
				}
				AppContext.getDevice().getDnsConfig().addKeyPair(keyPair);
				AppContext.getDevice().copyPoolConfig();
			}
			waitDialog.setVisible(false);
		}
	}

	public void reset()
	{
	}

	public void prepare()
	{
		if (AppContext.getDevice().getDnsConfig().isEmpty())
		{
			resetList();
		}
		else
		{
			reloadKeyPairs();
		}
	}

	public Panel getView()
	{
		return panel;
	}

	public boolean isBusy()
	{
		return true;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Details and Delete are usable only while a row is selected; a negative index means no
		// selection.
		setButtonsEnabled(panel.keyPairTable.getSelectedRow() >= 0);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == panel.addButton)
		{
			addKeyPair();
		}
		else if (e.getSource() == panel.detailsButton)
		{
			String keyName = panel.keyPairTable.cellText(
				panel.keyPairTable.getSelectedRow(), 0);
			showKeyPairDetails(panel, keyName);
		}
		else if (e.getSource() == panel.deleteButton)
		{
			deleteKeyPair();
		}
		else if (e.getSource() == panel.refreshButton)
		{
			// Refresh reloads all key pairs from the device through resetList.
			onCancel2();
		}
	}


	public void addKeyPair()
	{
		generateDialog = new AddKeyPairController();
		generateDialog.reset();
		// The controller does the generation; only if the dialog ends with OK is the new pair
		// looked up in the store by its label and appended to the table.
		int result = FrameDialog.showDialogNoParent("Add Key Pair", true,
			generateDialog.getPanel(), "Generate Now", "Cancel", "Help",
			generateDialog,
			"add_key_pair");
		if (result == FrameDialog.RESULT_OK)
		{
			addKeyPairToList((RsaKeyPair) AppContext.getDevice().getDnsConfig().get(
				generateDialog.getKeyPair().getLabel()));
		}
	}

	public static void showKeyPairDetails(Container pnl, String keyName)
	{
		KeyPairDetailsPanel panel = new KeyPairDetailsPanel();
		String fpInitSpace = " ";
		String fpSpace = "\n";
		// The pair must be in the store under keyName; table rows take their first column from
		// stored labels.
		RsaKeyPair keyPair = (RsaKeyPair) AppContext.getDevice().getDnsConfig().get(keyName);
		panel.nameValue.setText(keyName);
		panel.timeValue.setText(keyPair.getDescription());
		panel.typeValue.setText(keyPair.getKeyTypeName());
		panel.sizeValue.setText(keyPair.getModulus() + "");
		panel.usageValue.setText(keyPair.getUsageName());
		// key type 0 is RSA
		if (keyPair.getKeyType() == 0)
		{
			if (keyPair.getUsage() == 0)
			{
				panel.keyDataArea.setText(keyPair.getFingerprint());
			}
			else
			{
				// RSA pairs with separate usage show two sections, each a heading line followed by
				// data: the algorithm value under the Encryption heading, then the hash name under
				// the Signature heading.
				StringBuffer sb = new StringBuffer();
				sb.append(USAGE_ENCRYPTION);
				sb.append(fpInitSpace);
				sb.append(KEY_DATA_LABEL);
				sb.append(fpSpace);
				sb.append(keyPair.getAlgorithm());
				sb.append(fpSpace);
				sb.append(USAGE_SIGNATURE);
				sb.append(fpInitSpace);
				sb.append(KEY_DATA_LABEL);
				sb.append(fpSpace);
				sb.append(keyPair.getHashName());
				sb.append(fpSpace);
				panel.keyDataArea.setText(sb.toString());
			}
		}
		else
		{
			// Type 1 pairs show only the hash name, so the area's label is retitled to Signature
			// Key Data:.
			panel.keyDataLabel.setText(USAGE_SIGNATURE + fpInitSpace +
				KEY_DATA_LABEL);
			panel.keyDataArea.setText(keyPair.getHashName());
		}
		FrameDialog.showDialog(pnl, KEY_PAIR_DETAILS_TITLE, true,
			panel, "OK", null, "Help", null, "key_pair_details");
	}

	public void deleteKeyPair()
	{
		KeyPairStore keyPairStore = AppContext.getDevice().getDnsConfig();
		String keyName = panel.keyPairTable.cellText(
			panel.keyPairTable.getSelectedRow(), 0);
		String info = "You are about to delete the key pair " +
			keyName + ". All router certificates issued using " +
			"this key pair will also be deleted. This action is " +
			"irreversible.\nDo you want to continue?";
		RsaKeyPair keyPair = (RsaKeyPair) keyPairStore.get(keyName);
		// Returns with nothing changed unless confirmObjectDeletion returns true.
		if (!FeatureFlags.confirmObjectDeletion(13,
			keyName, "key pair", 2))
		{
			return;
		}
		// The pair leaves the store before its collected commands are applied; if
		// applyFirewallCommands returns false the pair is added back, so the store again matches
		// the unchanged table.
		keyPairStore.removeKeyPair(keyPair);
		Vector commands = new Vector();
		keyPair.collectChanges(commands);
		if (AppContext.getMainInstance().applyFirewallCommands(commands, false))
		{
			removeSelectedKeyPair(keyName);
		}
		else
		{
			keyPairStore.addKeyPair(keyPair);
		}
	}

	public void onCancel2() {
		resetList();
	}
		
	/**
	 * Clears the table, loads fresh output through showWaitDialog, then rebuilds the table from
	 * the store as it stands when showWaitDialog returns.
	 */
	private void resetList()
	{
		panel.keyPairTable.clear();
		showWaitDialog();
		reloadKeyPairs();
	}

	public void addKeyPairToList(RsaKeyPair keyPair)
	{
		// The new row goes after the last one and is selected; when it is the only row, the
		// buttons, which were disabled while the table was empty, are switched on.
		int newRow = panel.keyPairTable.getRowCount();
		setListRow(newRow, keyPair);
		panel.keyPairTable.selectRow(newRow);
		if (panel.keyPairTable.getRowCount() == 1)
		{
			setButtonsEnabled(true);
		}
	}

	public void removeSelectedKeyPair(String keyName)
	{
		// After removal the same index is selected again, now pointing at the next row; if the
		// last row was removed, the new last row is selected; an empty table disables the buttons.
		// Example: removing row 2 of 3 leaves 2 rows, index 2 is out of range, so row 1 is
		// selected.
		int row = panel.keyPairTable.getSelectedRow();
		panel.keyPairTable.removeRow(row);
		if (row <= panel.keyPairTable.getRowCount()-1)
		{
			panel.keyPairTable.selectRow(row);
		}
		else if (panel.keyPairTable.getRowCount() > 0)
		{
			panel.keyPairTable.selectRow(panel.keyPairTable.getRowCount()-1);
		}
		else
		{
			setButtonsEnabled(false);
		}
	}
	
	public void reloadKeyPairs()
	{
		// Row numbers advance only for pairs that are shown, so skipping the entry labelled
		// <Default-RSA-Key>.server leaves no gap. Row 0 is then dropped from the selection and
		// selected again if the table has any rows.
		Enumeration e = AppContext.getDevice().getDnsConfig().valueEnumerator();
		panel.keyPairTable.clear();
		for (int row = 0; e.hasMoreElements(); )
		{
			RsaKeyPair keyPair = (RsaKeyPair) e.nextElement();
			if (!keyPair.getLabel().equals("<Default-RSA-Key>.server"))
			{
				setListRow(row, keyPair);
				row++;
			}
		}
		panel.keyPairTable.removeRowFromSelection(0);
		if (panel.keyPairTable.getRowCount() >= 1)
		{
			panel.keyPairTable.selectRow(0);
			setButtonsEnabled(true);
		}
		else
		{
			setButtonsEnabled(false);
		}
	}

	/**
	 * Columns are label, type name, generation time kept in the description, and modulus;
	 * actionPerformed and deleteKeyPair read the key name back from column 0.
	 */
	private void setListRow(int row, RsaKeyPair keyPair)
	{
		panel.keyPairTable.setCell(row, 0, (Object) keyPair.getLabel());
		panel.keyPairTable.setCell(row, 1, (Object) keyPair.getKeyTypeName());
		panel.keyPairTable.setCell(row, 2, (Object) keyPair.getDescription());
		panel.keyPairTable.setCell(row, 3, (Object) (keyPair.getModulus() + ""));
	}

	private void setButtonsEnabled(boolean enabled)
	{
		panel.detailsButton.setEnabled(enabled);
		panel.deleteButton.setEnabled(enabled);
	}
	
	/**
	 * Builds an indeterminate progress dialog, submits a load-everything task to the worker
	 * thread, and only then shows the dialog; the task hides it in onStateChanged, and the cursor
	 * is reset once setVisible returns.
	 */
	public static void showWaitDialog()
	{
		KeyPairPanel.KeyPairTask task = null;
		String text = "Please wait while the certificate key pair " + 
			"information is being retrieved...";
		ProgressDialog waitDialog = ProgressDialog.forContainer(CliContext.getFrame());
		waitDialog.setTitle("Please wait...");
		waitDialog.setStatusText(text);
		waitDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		waitDialog.getProgressBar().setIndeterminate(true);
		
		task = new KeyPairPanel.KeyPairTask(waitDialog);
		WorkerThread.submit(task, null);

		waitDialog.setVisible(true);
		waitDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Works like showWaitDialog but for one new pair: the task deploys it through the controller
	 * and refreshes only that pair, using the show command for its key type.
	 */
	public static void generateKeyPair(AddKeyPairController generateDialog)
	{
		String command = generateDialog.getKeyPair().getKeyType() ==
			0 ? RSA_SHOW_COMMAND:DSA_SHOW_COMMAND;
		KeyPairTask task = null;
		// The DSA-specific text is used only on a connected device, like the DSA warning of the dialog.
		String text = command.equals(DSA_SHOW_COMMAND) && 
			CliContext.isConnected() ?
			"Please wait while a DSA key pair is being " +
			"generated..." : "Please wait while a key pair " +
			"is being generated...";
		ProgressDialog waitDialog = ProgressDialog.forContainer(CliContext.getFrame());
		waitDialog.setTitle("Please wait...");
		waitDialog.setStatusText(text);
		waitDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		waitDialog.getProgressBar().setIndeterminate(true);
		
		task = new KeyPairTask(waitDialog, generateDialog);
		WorkerThread.submit(task, null);

		waitDialog.setVisible(true);
		waitDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
