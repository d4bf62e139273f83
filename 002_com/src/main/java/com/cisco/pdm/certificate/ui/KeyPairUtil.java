/*
 * Fetches key pair listings by running three show commands in a background task, parses the text
 * into CryptoKeyPair objects and stores them in the device's event queue. It also shows one pair's
 * details in a dialog. The output is split into blocks that each start at the "generated at"
 * label, and each block is read for its name, usage, size and key data. fetchKeyPairs reloads
 * every pair, and updateKeyPair commits an add-key-pair dialog and then refreshes only that pair.
 * Both show a progress dialog that the task's complete hides.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ca.CryptoKeyPair;
import com.cisco.pdm.pdmdata.ca.Enrollments;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Container;
import java.awt.Cursor;

/**
 * <code>KeyPairUtil</code> class contains common methods for the dialogs
 * on certificate enrollment and key pair management.
 */

public class KeyPairUtil
{

	/**
	 * These labels are matched word for word in the command output; changing them breaks field
	 * lookup and the splitting into blocks.
	 */
	public static final String GENERATED_AT_LABEL			= "Key pair was generated at:";
	public static final String KEY_NAME_LABEL				= "Key name:";
	public static final String USAGE_LABEL					= "Usage:";
	public static final String GENERAL_USAGE				= "General";
	public static final String ENCRYPTION_USAGE				= "Encryption";
	public static final String SIGNATURE_USAGE				= "Signature";
	public static final String MODULUS_SIZE_LABEL			= "Modulus Size (bits):";	
	public static final String EC_SIZE_LABEL				= "EC Size (bits):";
	public static final String KEY_SIZE_LABEL				= "Key Size (bits):";
	public static final String KEY_DATA_LABEL				= "Key Data:";		
	
	
	private static final String DIALOG_TITLE = "Key Pair Details";
					
	/**
	 * KeyPairTask.activate runs all three commands every time, whatever the device supports.
	 */
	public static final String SHOW_RSA_COMMAND = "show crypto key mypubkey rsa";
	public static final String SHOW_ECDSA_COMMAND = "show crypto key mypubkey ecdsa";
    public static final String SHOW_EDDSA_COMMAND = "show crypto key mypubkey eddsa";

	// parses the specified command output and stores its key pairs
	// with the specified type in the event queue.
	public static void parseAndStore(String result, String type)
	{
		Enrollments events = AsdmMainWindow.getFirePowerDevice()
				.getEventQueue();
		if (result == null || result.length() <= 0)
			return;

		// Searching from index 1 skips the label at the start of the current block, so loc finds
		// the start of the next one. With L as the label, "L a L b" splits into "L a " and then "L
		// b".
		int nl = 1;
		int loc;

		String text;
		// Each pass removes one block; the last block finds no later label, takes the rest and
		// leaves an empty string, which ends the loop.
		while (result.length() >= nl)
		{
			if ((loc = result.indexOf(GENERATED_AT_LABEL, nl)) != -1)
				text = result.substring(0, loc);
			else
				text = result;
			String keyName = getKeyName(text);

			CryptoKeyPair keyPair;

			// Reusing a pair with the same name lets the separate signature and encryption blocks
			// of one key name fill a single CryptoKeyPair instead of replacing each other.
			if ((keyPair = (CryptoKeyPair) events.get(keyName)) == null) {
				keyPair = new CryptoKeyPair(keyName, type);
			}

			fillEntry(keyPair, text);

			events.addEnrollment(keyPair);

			result = result.substring(text.length());
		}
	}

	public static void fillEntry(CryptoKeyPair keyPair, String text)
	{
		
		int size = getKeySize(text);
		String generatedAt = getGeneratedAt(text);

		// usage type 0: general purpose, 2: signature, 3: encryption
		int usageType = getUsageType(text);
		// General keys keep their data as the public key. Other usages set code 1 and keep the
		// data in the hash algorithm field (signature, 2) or the fingerprint field (encryption,
		// 3); showKeyPairDetails reads those fields back under the matching headings.
		if (usageType == 0) {
			keyPair.setUsageCode(0);
			keyPair.setPublicKey(getKeyData(text));
		} else {
			keyPair.setUsageCode(1);
			if (usageType == 2) {
                keyPair.setHashAlgorithm(getKeyData(text));
            }
            else {
                keyPair.setFingerprint(getKeyData(text));
            }
		}

		// The generation time is stored as the pair's comment, which the details dialog shows in
		// its generated-at field.
		keyPair.setComment(generatedAt);

		keyPair.setSize(size);
	}

	public static String getGeneratedAt(String result)
	{
		String generatedAt = null;

		int loc = result.indexOf(GENERATED_AT_LABEL);
		if (loc == -1)
			return null;
		generatedAt = result.substring(loc + GENERATED_AT_LABEL.length());
		loc = generatedAt.indexOf('\n');
		generatedAt = generatedAt.substring(0, loc).trim();
		return generatedAt;

	}
	
	public static String getKeyName (String result) {
		
		String keyName = null;
		int loc = result.indexOf(KEY_NAME_LABEL);
		if (loc == -1)
			return null;		
		keyName = result.substring(loc + KEY_NAME_LABEL.length());
		loc = keyName.indexOf('\n');
		keyName = keyName.substring(0, loc).trim();
		
		return keyName;
	}

	public static int getUsageType (String result) 
	{
		int type;
		
		String usageType = extractValue(result, USAGE_LABEL);
	
		// Checked in order: General gives 0, Encryption gives 3, and any other text, for example
		// "Signature Key", gives 2.
		if (usageType.indexOf(GENERAL_USAGE) != -1) {
			type = 0;
		}
		else if (usageType.indexOf(ENCRYPTION_USAGE) != -1) {
			type = 3;
		}
		else {
			type = 2;
		}
		
		return type;		
	}
		
	public static int getKeySize (String result)
	{
				
		System.out.println("result : "+result);
		// The size label differs by key type, so the modulus label is tried first, then EC size,
		// then key size. The first non-blank value is parsed, so "2048" gives 2048.
		String sizeStr = extractValue(result, MODULUS_SIZE_LABEL);
		
		if (sizeStr == null || sizeStr.trim().length() == 0) {
			sizeStr = extractValue(result, EC_SIZE_LABEL);
			if (sizeStr == null || sizeStr.trim().length() == 0) {
			    sizeStr = extractValue(result, KEY_SIZE_LABEL);										
			}							
		}
					
		int size = Integer.parseInt(sizeStr);
		return size;		
	}
	
	
	public static String getKeyData (String result) 
	{
		
		String dataLabel = KEY_DATA_LABEL;
		int loc = result.indexOf(dataLabel);
	
		// Key data is everything after the label and the two characters that follow it, up to the
		// end of the block, so it can span many lines.
		String data = result.substring(loc + dataLabel.length() + 2);
		
		return data;
	}
	
	private static String extractValue (String result, String key) 
	{
		
		String value = null;
		int loc = result.indexOf(key);
		if (loc == -1)
			return null;
		// The value is the rest of the label's line, trimmed: "Usage: General Purpose Key\n" gives
		// "General Purpose Key". A missing label gives null.
		value = result.substring(loc + key.length());
		loc = value.indexOf('\n');
		value = value.substring(0, loc).trim();
		
		return value;
	}
	
	public static void loadKeyPairs(String rsaResult, String ecdsaResult)
	{
		
		// clear3 is called on the queue before any parsing, and copyExtras is called only after
		// every key type has been stored.
		AsdmMainWindow.getFirePowerDevice().getEventQueue().clear3();

		// Null or empty output for a key type is skipped; this is how ECDSA output blanked in
		// KeyPairTask.activate is ignored.
		if (rsaResult != null && rsaResult.length() > 0)
			parseAndStore(rsaResult, "rsa");

		if (ecdsaResult != null && ecdsaResult.length() > 0)
			parseAndStore(ecdsaResult, "ecdsa");

		// refresh model from events
		AsdmMainWindow.getFirePowerDevice().getEventQueue().setAutoRenew(true);
		AsdmMainWindow.getFirePowerDevice().copyExtras();
	}

    /**
     * Same as loadKeyPairs, with EDDSA output parsed as a third type.
     */
    public static void loadAllKeyPairs(String rsaResult, String ecdsaResult, String eddsaResult)
    {        
        AsdmMainWindow.getFirePowerDevice().getEventQueue().clear3();       
        if (rsaResult != null && rsaResult.length() > 0)
            parseAndStore(rsaResult, "rsa");        
        if (ecdsaResult != null && ecdsaResult.length() > 0)
            parseAndStore(ecdsaResult, "ecdsa");
        if (eddsaResult != null && eddsaResult.length() > 0)
            parseAndStore(eddsaResult, "eddsa");        
        // refresh model from events
        AsdmMainWindow.getFirePowerDevice().getEventQueue().setAutoRenew(true);
        AsdmMainWindow.getFirePowerDevice().copyExtras();
    }
    
	public static void showKeyPairDetails(Container comp, String alias)
	{

	    KeyPairDetailsPanel detailsPanel = new KeyPairDetailsPanel();
		char spc = 0x20;
		char nl = '\n';
		// The pair is read from the event queue, not from the device, so the alias must already
		// have been loaded there.
		CryptoKeyPair keyPair = (CryptoKeyPair) AsdmMainWindow
				.getFirePowerDevice().getEventQueue().get(alias);

		detailsPanel.keyNameField.setText(alias);
		detailsPanel.generatedAtField.setText(keyPair.getComment());
		detailsPanel.keySizeField.setText(keyPair.getSize() + "");
		
		detailsPanel.usageField.setText(keyPair.getUsage());

		// set key data
		if (keyPair.getUsageCode() == 0) {
			detailsPanel.keyDataArea.setText(keyPair.getPublicKey());

		} else {
			// Special-usage pairs show encryption data from the fingerprint field and signature
			// data from the hash algorithm field, matching where fillEntry put them.
			StringBuffer sb = new StringBuffer();
			sb.append(ENCRYPTION_USAGE);
			sb.append(spc);
			sb.append(KEY_DATA_LABEL);
			sb.append(nl);
			sb.append(keyPair.getFingerprint());
			sb.append(nl);
			sb.append(SIGNATURE_USAGE);
			sb.append(spc);
			sb.append(KEY_DATA_LABEL);
			sb.append(nl);
			sb.append(keyPair.getHashAlgorithm());
			sb.append(nl);
			detailsPanel.keyDataArea.setText(sb.toString());

		}

	    DialogHelper.showDialog(comp, DIALOG_TITLE, true,
                detailsPanel, "OK", null, "Help", null, "key_pair_details");

	}
	
    public static void fetchKeyPairs()
    {        
        Object contextHelper = null;

        ProgressDialog progress = ProgressDialog.create(Log.getMainFrame());
        progress.setTitle("Please wait...");

        String resultPrefix = "";

        progress.setMessage("Please wait while the certificate key pair information is being retrieved...");
        progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progress.getIndicator().setActive(true);

        // The task runs the show commands and, in complete, loads the pairs and hides this
        // progress dialog; the cursor is reset after the setVisible call returns.
        CommandRunner.start(new KeyPairTask(progress), contextHelper);

        progress.setVisible(true);
        progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
	      
	public static boolean updateKeyPair(AddKeyPairDialog addKeyPairDialog) 
	{
		
		  Object contextHelper = null;
		
		  ProgressDialog progress = ProgressDialog.create(Log.getMainFrame());
		  progress.setTitle("Please wait...");
		
		  String resultPrefix = "";
		 
		  progress.setMessage("Please wait while a key pair is being generated...");
		  progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		  progress.getIndicator().setActive(true);
		
		  // A failed commit returns false before any command runs, so no refresh happens and the
		  // progress dialog is not shown.
		  if (addKeyPairDialog != null) {
		
			  // commit the dialog's changes first
			
			  if (!addKeyPairDialog.commitChanges())
				  return false;
		  }
		
		  // Passing the dialog makes complete update only that dialog's key pair instead of
		  // reloading every pair.
		  CommandRunner.start(new KeyPairTask(progress ,addKeyPairDialog ), contextHelper);
		
		  progress.setVisible(true);
		  progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  return true;
	}

   
	/**
	 * Runs the three show commands in activate and applies the results in complete. result1,
	 * result2 and result3 carry the RSA, ECDSA and EDDSA output between the two calls.
	 */
	static class KeyPairTask implements Activatable
    {
        private ProgressDialog dialog;
        String result1;
        String result2;
        String result3;        
        AddKeyPairDialog key;
        
        public KeyPairTask(ProgressDialog dialog){
        	this(dialog, null);
        }
        
        public KeyPairTask(ProgressDialog dialog, AddKeyPairDialog addKeyPairDialog) {
            this.dialog = dialog;
            key = addKeyPairDialog;
        }

        @Override
        public void activate(Object arg0)
                throws Exception
        {
            this.result1 = AsdmMainWindow.getCliRunner().runCommand(SHOW_RSA_COMMAND);
            this.result2 = AsdmMainWindow.getCliRunner().runCommand(SHOW_ECDSA_COMMAND);                       
            this.result3  = AsdmMainWindow.getCliRunner().runCommand(SHOW_EDDSA_COMMAND);	          
            // A device that rejects the ECDSA or EDDSA command answers with an invalid input
            // error; blanking that output makes the loaders skip the type.
            if(result2.indexOf("ERROR: % Invalid input detected") != -1){
            	 result2 = "";
            }            
            if(result3.indexOf("ERROR: % Invalid input detected") != -1){
                result3 = "";    
            }          
        }

        @Override
        public void complete(boolean canceled, boolean successful)
        {
           
            // With no dialog and no cancel, every pair is reloaded, and EDDSA output is included
            // only when the device supports that feature.
            if (key == null && !canceled) {            
            	if(TunnelGroup.isFeatureSupported(AsdmMainWindow
        				.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.EDDSA_SUPPORT))
                	loadAllKeyPairs(result1, result2, result3);
                else
                	loadKeyPairs(result1, result2);
            }
            else {
            	
            	// Reached on cancel, with or without a dialog; auto renew is switched off and
            	// nothing is parsed.
            	if (canceled) {
            		
            		AsdmMainWindow.getFirePowerDevice().getEventQueue().setAutoRenew(false);
            		dialog.setVisible(false);
            		return;            		
            	}
            
				String text;
				if(TunnelGroup.isFeatureSupported(AsdmMainWindow
        				.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.EDDSA_SUPPORT))
            		text = result1 + result2 + result3;
            	else
            		text = result1 + result2;
            	
            	int nl = 1;
            	int loc;
            	String tmp; 
            	CryptoKeyPair keyPair = key.getKeyPair();
            	// Uses the same block split as parseAndStore. Only blocks whose key name equals
            	// the dialog's pair are applied, so both usage blocks of that name reach
            	// fillEntry.
            	while (text.length() > 0) {
            		if ((loc = text.indexOf(GENERATED_AT_LABEL, nl)) != -1)
            			tmp = text.substring(0, loc);
            		else
            			tmp = text;
            		
            		if (keyPair.getName().equals(getKeyName(tmp))) {
            			fillEntry(keyPair, tmp);
            		}
            		
					text = text.substring(tmp.length());
            	}
            	
            	// The pair is added even when no block matched its name; in that case fillEntry
            	// was not applied to it.
            	AsdmMainWindow.getFirePowerDevice().getEventQueue().addEnrollment(keyPair);
            	                            	
            	AsdmMainWindow.getFirePowerDevice().copyExtras();
            	
            }
            // Hides the progress dialog on every path that is not cancelled.
            dialog.setVisible(false);
        }
    }
    
}
