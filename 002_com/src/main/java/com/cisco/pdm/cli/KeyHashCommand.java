/*
 * Builds a KeyHashEntry from "key-hash <encryption> <fingerprint>" and adds it to the key-hash
 * list of the primary-mode device and, when connected, to the old device's list. The constructor
 * builds the tree, then registers this object under "key-hash" and the CommandTree itself under
 * "server".
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.KeyHashEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class KeyHashCommand extends StateMachine
   {
   private CommandTree registry;

   private static int nextCode = 0;
   private static final int keyHashKeyword = nextCode++;
   private static final int fingerprintEncryptionNode = nextCode++;
   private static final int fingerprintValueNode = nextCode++;
   private static final int keyHashRoot = nextCode++;

   public KeyHashCommand(CommandTree registry)
      {
      this.registry = registry;
      defineNodes();
      this.registry.addHandler("key-hash", this);
      this.registry.addHandler("server", this.registry);
      }

   @Override
   public Object execute(CommandArgs args)
      {
      // Slots 10 and 20 are the indexes given to the two free-text nodes in defineNodes.
      String fingerprintEncryption = args.getString(10);
      String fingerprintValue = args.getString(20);
      KeyHashEntry khe = registry.createEntry();
      khe.setHashType(KeyHashEntry.HASH_TYPE.fromName(fingerprintEncryption));
      khe.setFingerprint(fingerprintValue);
      // The two checks are independent, so the same entry object can be added to both lists, to
      // one, or to neither.
      if(MainFrameController.currentDevice().isModePrimary())
         {
         Firewall.getInstance().getKeyHashList().addEntry(khe);
         }
      if(MainFrameController.getInstance().isConnected())
         {
         MainFrameController.getInstance().getOldDevice().getKeyHashList().addEntry(khe);
         }

      return null;
      }

   private void defineNodes()
      {
      resetToEmpty(keyHashRoot);
      addNot(fingerprintValueNode, keyHashRoot, -1, 20, "the fingerprint value");
      addNot(fingerprintEncryptionNode, fingerprintValueNode, -1, 10, "the fingerprint encryption protocol");
      addLiteral(keyHashKeyword, fingerprintEncryptionNode, -1, "key-hash", "start getting the hash keys");
      }
   }
