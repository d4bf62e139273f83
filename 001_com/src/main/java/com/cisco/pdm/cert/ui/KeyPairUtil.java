package com.cisco.pdm.cert.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.TrustpointMap;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Container;
import java.awt.Cursor;

/**
 * Contains functions for parsing RSA and ECDSA key pairs that are
 * obtained from the router.
 *
 */
public class KeyPairUtil
{
  /**
   * These labels are matched verbatim against the router's console output. Changing their text
   * breaks parsing.
   */
  public static final String GENERATED_AT_LABEL    = "Key pair was generated at:";
  public static final String KEY_NAME_LABEL        = "Key name:";
  public static final String USAGE_LABEL           = "Usage:";
  public static final String GENERAL_USAGE         = "General";
  public static final String ENCRYPTION_USAGE      = "Encryption";
  public static final String SIGNATURE_USAGE       = "Signature";
  public static final String MODULUS_SIZE_LABEL    = "Modulus Size (bits):";

  public static final String EC_SIZE_LABEL         = "EC Size (bits):";
  
  public static final String KEY_DATA_LABEL        = "Key Data:";
  
  private static final String DETAILS_TITLE   = "Key Pair Details";

  public static final String RSA_SHOW_COMMAND   = "show crypto key mypubkey rsa";
  public static final String ECDSA_SHOW_COMMAND = "show crypto key mypubkey ecdsa";


  /**
   * Parses all key pairs returned by a "show crypto key mypubkey..."
   * command and adds them to the trustpoint map.
   *
   * @param output  the output from the executed command
   */
  public static void parseKeyPairs(String output, String keyType)
  {
    int nextIndex;                           // Locates the start of the next key pair
    TrustpointMap twl;                       // The list of tracked keys being built

    twl = MainFrameController.currentDevice().getTrustpointMap();

    // Null or empty output leaves the trustpoint map untouched.
    if (output == null || output.length() <= 0)
      return;

    // parse the output
    while (output.length() >= 1) 
    {
      // Each block runs from one "Key pair was generated at:" label to the next one. The search
      // starts at index 1 so that the label opening the current block is not found again.
      String current;

      // Search for the start of a key pair only if there is more than one key
      if ((nextIndex = output.indexOf(GENERATED_AT_LABEL, 1)) != -1)
        current = output.substring(0, nextIndex);
      else
        current = output;

      String keyName = getKeyName(current);
      // A key with the same name is updated in place. Only names not already in the map get a new
      // key of the given type.
      CryptoKey key = (CryptoKey)twl.findByName(keyName);       // Search for an existing key
      if (key == null) 
      {                                // Not found
        key = new CryptoKey(keyName, keyType);
      }
      fillKeyPair(key, current);
      twl.getTrustpoint(key);

      // The block is never empty, so every pass shortens the output and the loop ends.
      output = output.substring(current.length());
    }
  }

  /**
   * Fills in one key pair with details parsed from a text console
   * dump from a "show crypto key mypubkey..." command.
   *
   * @param   key     the key to be filled in
   * @param   keyData the "show..." report containing the key pair
   */
  public static void fillKeyPair(CryptoKey key, String keyData)
  {
    int    keySize;
    int    usageCode;
    String gentime;

    //----------
    // Parse the key size, generation time and key usage
    //----------
    keySize = getKeySize(keyData);
    // The generation time is stored through setExportPassword, and showKeyPairDetails reads it
    // back from getExportPassword.
    gentime = getGeneratedAt(keyData);
    usageCode = getUsageCode(keyData);

    // General-usage data is kept in the import-file field. Split keys keep signature data (code 2)
    // in the key comment and encryption data (code 3) in the passphrase. showKeyPairDetails reads
    // the same fields back, so both places must change together.
    if (usageCode == 0)
    {
      key.setKeyUsage(0);
      key.setImportFile(getKeyData(keyData));
    }
    else
    {
      // Split the key into its signature and encryption pieces.
      key.setKeyUsage(1);

      if (usageCode == 2)
        key.setKeyComment(getKeyData(keyData));
      else
        key.setKeyPassphrase(getKeyData(keyData));
    }

    //----------
    // Store the generation time
    //----------
    key.setExportPassword( gentime );

    key.setKeySize(keySize);
  }

  public static String getGeneratedAt(String keyData)
  {
    String gentime = extractValue(keyData, GENERATED_AT_LABEL);
    //just pass it on to caller
    return gentime;
  } 

  public static String getKeyName(String keyData)
  {
    String keyName = extractValue(keyData, KEY_NAME_LABEL);
    return keyName;
  }
    
  /**
   * The Usage line must be present, because a null value throws. Any value that contains neither
   * General nor Encryption counts as signature (2).
   */
  public static int getUsageCode(String keyData)
  {
    String usageStr = extractValue(keyData, USAGE_LABEL);
    if (usageStr.indexOf(GENERAL_USAGE) != -1)
            return 0;
    else if (usageStr.indexOf(ENCRYPTION_USAGE) != -1)
            return 3;
    else 
            return 2;
  }

  /**
   * Tries the modulus size first and then the EC size. If neither is present or numeric, parseInt
   * throws NumberFormatException.
   */
  public static int getKeySize(String keyData)
  {
    //first try MODULUS_SIZE_LABEL
    String sizeString = extractValue(keyData, MODULUS_SIZE_LABEL);
    if (sizeString == null || sizeString.trim().length() == 0)
    {
        sizeString = extractValue(keyData, EC_SIZE_LABEL);
    }
    return Integer.parseInt(sizeString);
  }
  
  public static String getKeyData(String keyData)
  {
     // The data starts two characters past the label, which skips the line end after it. It runs
     // to the end of the block.
     return keyData.substring(keyData.indexOf(KEY_DATA_LABEL)+KEY_DATA_LABEL.length() + 2);
  }

  /**
   * Extracts a field from a single line of the text console output
   * received from a "show crypto key mypubkey..." command.
   *
   * @param  key    the complete output collected from the router for one key pair
   * @param  label  search pattern for the field to be extracted
   */
  private static String extractValue(String key, String label)
  {
    // Returns the trimmed rest of the line after the label, or null if the label is absent. The
    // label's line must end in '\n', otherwise substring(0, -1) throws.
    int index = key.indexOf(label);

    if (index == -1)
      return null;

    // skip past the search string
    key = key.substring(index + label.length());

    int newline = key.indexOf('\n');
    return key.substring(0, newline).trim();
  }

  /**
   * Update the trustpoint map to include latest key pair information
   *
   * @param rsaData    the results of the "show crypto key mypubkey rsa" command
   * @param ecdsaData  the results of the "show crypto key mypubkey ecdsa" command
   */
  public static void storeKeyPairs(String rsaData, String ecdsaData)
  {
    TrustpointMap twl;

    // Clear the existing list

    twl = MainFrameController.currentDevice().getTrustpointMap();
    // The map is cleared first so that keys no longer reported by the router disappear. RSA keys
    // are then parsed before ECDSA keys.
    twl.clearAll();

    // Parse and hold the latest key pair information
    if (rsaData != null && rsaData.length() > 0)
      parseKeyPairs(rsaData, "rsa");

    if (ecdsaData != null && ecdsaData.length() > 0)
      parseKeyPairs(ecdsaData, "ecdsa");

    twl.setReadOnly(true);  // cease collecting key pair data
    MainFrameController.currentDevice().refreshViews();      // make sure UI refreshes
  }

  /**
   * Displays details about the selected key pair.  Builds a modal
   * dialog box and populates it with the key pair details according to
   * the provided parent container.
   *
   * @param dialog  parent container to place the key pair details dialog
   */
  public static void showKeyPairDetails(Container dialog, String keyName)
  {
    TrustpointMap        twl;
    CryptoKey            key;
    StringBuffer         buffer;
    KeyPairDetailsPanel  panel;
    int      separator = ' ';
    String   newline = "\n";

    panel = new KeyPairDetailsPanel();

    twl = MainFrameController.currentDevice().getTrustpointMap();
    // keyName must name a key that is already in the trustpoint map.
    key = (CryptoKey)twl.findByName(keyName);

    // Populate the key details dialog box
    panel.nameLabel.setText(keyName);
    panel.timeLabel.setText(key.getExportPassword());
    panel.sizeLabel.setText(key.getKeySize() + "");

    // Add main key details to the dialog box

    panel.usageLabel.setText(key.getUsageDescription());

    if (key.getKeyUsage() == 0)
    {
      panel.textArea.setText(key.getImportFile());
    }
    else
    {
      // A split key is shown as two sections, encryption data first and then signature data.
      buffer = new StringBuffer();

      buffer.append(ENCRYPTION_USAGE);
      buffer.append((char) separator);
      buffer.append(KEY_DATA_LABEL);
      buffer.append(newline);
      buffer.append(key.getKeyPassphrase());
      buffer.append(newline);
      buffer.append(SIGNATURE_USAGE);
      buffer.append((char) separator);
      buffer.append(KEY_DATA_LABEL);
      buffer.append(newline);
      buffer.append(key.getKeyComment());
      buffer.append(newline);

      panel.textArea.setText(buffer.toString());
    }
    FrameDialog.showDialog(dialog, DETAILS_TITLE, true, panel, "OK", null, "Help", null, "key_pair_details");
  }
  
  /**
   * Load all key pairs.
   */
  public static void loadKeyPairs()
  {
    StatusDialog statusDialog; // Status dialog being displayed
    String infoText = null;    // Current certificate information
    
    statusDialog = StatusDialog.getInstance(DeviceContext.getMainFrame());
    statusDialog.setTitle("Please wait...");
   
    // Default to displaying that the information is being retrieved from the router
    infoText = "Please wait while the certificate key pair information is being retrieved...";
    statusDialog.setPhaseText(infoText);

    // Start the certificate task
    statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    statusDialog.getProgressBar().setRunning(true);
    
    // The task is started before the status dialog is shown. KeyPairTask.onComplete hides the
    // dialog again.
    WorkerTask.start(new KeyPairTask(statusDialog), null);
    statusDialog.setVisible(true);
    statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public static boolean generateKeyPair(AddKeyPairPage keyPair)
  {
    StatusDialog statusDialog; // Status dialog being displayed
    String infoText = null;    // Current certificate information
    
    statusDialog = StatusDialog.getInstance(DeviceContext.getMainFrame());
    statusDialog.setTitle("Please wait...");
   
    infoText = "Please wait while a key pair is being generated...";
    statusDialog.setPhaseText(infoText);

    // Start the certificate task
    statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    statusDialog.getProgressBar().setRunning(true);
    
    if (keyPair != null)
    {
      // If deleting the replaced keys fails, the method returns false and the generation task is
      // not started.
      if (!keyPair.deleteReplacedKeys())
        return false;
    }
    WorkerTask.start(new KeyPairTask(statusDialog, keyPair), null);
    statusDialog.setVisible(true);
    statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    return true;
  }
  /**
   * Without a keyPair, the task reloads every key into the map. With a keyPair, it fills only the
   * key whose label matches the generated one.
   */
  static class KeyPairTask implements WorkerCallback
  {
    private StatusDialog statusDialog;
    String rsaData;
    String ecData;
    AddKeyPairPage keyPair;
    
    public KeyPairTask(StatusDialog statusDialog)
    {
      this(statusDialog, null);
    }
    public KeyPairTask(StatusDialog statusDialog,AddKeyPairPage keyPair)
    {
      this.statusDialog = statusDialog;
      this.keyPair = keyPair;
    }

    @Override
    public void doWork(Object o) throws Exception
    {
      rsaData = MainFrameController.getConfigHelper().handle(RSA_SHOW_COMMAND);
      ecData = MainFrameController.getConfigHelper().handle(ECDSA_SHOW_COMMAND);
      // An invalid-input reply to the ECDSA command is treated as having no ECDSA keys.
      if (ecData.indexOf("ERROR: % Invalid input detected") != -1)
        ecData = "";
    }

    @Override
    public void onComplete(boolean cancelled, boolean failed)
    {
        // A cancelled load also falls into the else branch, where the cancelled check returns
        // before keyPair is used.
        if (keyPair == null && !cancelled)
            storeKeyPairs(rsaData, ecData);
        else {
        if (cancelled)
        {
            MainFrameController.currentDevice().getTrustPoint().setReadOnly(false);

            statusDialog.setVisible(false);
            return;
        }

        // RSA and ECDSA output are scanned together, block by block, in the same way as
        // parseKeyPairs.
        String allData = rsaData + ecData;
        int nextIndex;                           // Locates the start of the next key pair
        String current;
        CryptoKey key = keyPair.getKeyPair();
        while (allData.length() > 0) 
        {
          // Search for the start of a key pair only if there is more than one key
          if ((nextIndex = allData.indexOf(GENERATED_AT_LABEL, 1)) != -1)
            current = allData.substring(0, nextIndex);
          else
            current = allData;
          // Blocks for other keys are skipped. Only the block named like the generated key is
          // parsed into it.
          if (key.getKeyLabel().equals(getKeyName(current)))
          {
            fillKeyPair(key, current);
          }

          allData = allData.substring(current.length());
        }
        MainFrameController.currentDevice().getTrustpointMap().getTrustpoint(key);
        MainFrameController.currentDevice().refreshViews();      // make sure UI refreshes
        }
        statusDialog.setVisible(false);
    }
  }
}
