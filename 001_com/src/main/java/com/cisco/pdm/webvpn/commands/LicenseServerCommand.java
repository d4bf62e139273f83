/*
 * Parses the license-server family of commands and writes the result into the shared license
 * client settings held by the firewall's hardware configuration. Every top-level keyword leaves a
 * TYPE_ code in argument slot 1, and execute switches on that code to pick the setters to call,
 * while values such as address, secret, port, serials and encryption level land in slots 0 to 3.
 * Unlike the webvpn commands it registers directly on the CommandStack. An unknown code returns an
 * error string instead of null.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.SharedLicenseConfig;

/**
 * Provides command line parsing for the following commands:
 * license-server secret
 * license-server port
 * license-server refresh-interval
 * license-server enable
 * license-server address
 * license-server backup enable
 * license-server backup address
 */
public class LicenseServerCommand extends StateMachine
{
   private CommandStack stack;

   //Token IDs for state machine inputs, states and outputs
   static int idCounter = 0;

   private static final int LICENSE_SERVER_KEYWORD = idCounter++;
   private static final int FAILOVER_SECRET_KEYWORD = idCounter++;
   private static final int FAILOVER_ENCRYPTION_ID = idCounter++;
   private static final int FAILOVER_SECRET_ID = idCounter++;
   private static final int FAILOVER_PORT_KEYWORD = idCounter++;
   private static final int FAILOVER_PORT_ID = idCounter++;
   private static final int REFRESH_INTERVAL_KEYWORD = idCounter++;
   private static final int SECONDS_ID = idCounter++;
   private static final int FAILOVER_ENABLE_KEYWORD = idCounter++;
   private static final int FAILOVER_INTERFACE_ID = idCounter++;
   private static final int FAILOVER_ADDRESS_VALUE = idCounter++;
   private static final int SECRET_CHAR = idCounter++;
   private static final int SECRET_SPACE = idCounter++;
   private static final int SECRET_KEYWORD = idCounter++;
   private static final int ENCRYPTION_LEVEL_ID = idCounter++;
   private static final int SECRET_ID = idCounter++;
   private static final int PORT_KEYWORD = idCounter++;
   private static final int PORT_ID = idCounter++;
   private static final int BACKUP_KEYWORD = idCounter++;
   private static final int ENABLE_KEYWORD = idCounter++;
   private static final int INTERFACE_NAME_ID = idCounter++;
   private static final int ADDRESS_VALUE = idCounter++;
   private static final int CHAR_ID = idCounter++;
   private static final int SPACE_ID = idCounter++;
   private static final int BACKUP_ID_CHAR = idCounter++;
   private static final int BACKUP_ID_SPACE = idCounter++;
   private static final int BACKUP_ID_KEYWORD = idCounter++;
   private static final int SERIAL_ID = idCounter++;
   private static final int HA_BACKUP_ID_KEYWORD = idCounter++;
   private static final int FO_SERIAL_ID = idCounter++;

   private static final int ROOT_ID = idCounter;

   /**
    * Constructor
    * @param stack CommandStack
    */
   public LicenseServerCommand(final CommandStack stack)
   {
      this.stack = stack;
      defineSyntax();
      registerName();
   }

   public void registerName()
   {
      this.stack.register("license-server", this);
   }

   /**
    * Codes the keywords store in slot 1: secret 1, port 2, refresh-interval 3, backup-id 4, enable
    * 5, address 6, backup enable 7, backup address 8.
    */
   private static final int TYPE_PRIMARY = 1;
   private static final int TYPE_PORT = 2;
   private static final int TYPE_REFRESH = 3;
   private static final int TYPE_ADDRESS = 4;
   private static final int TYPE_ENABLED = 5;
   private static final int TYPE_FULL = 6;
   private static final int TYPE_SERVER = 7;
   private static final int TYPE_BACKUP = 8;

   /**
    * Processes the parsed license-server command.
    */
   @Override
   public Object execute(final CommandArgs args)
   {
      // Every case writes to this one settings object and nothing is reset first, so fields a
      // command does not name keep their earlier values.
      SharedLicenseConfig config = args.getConfig().getHardwareConfig()
            .getClientSettings();

      switch (args.getInt(1))
      {
         // For license-server address <addr> secret [8] <secret> [port <n>] the address text is
         // slot 0, the secret slot 1, the port slot 2 and the level slot 3.
         case TYPE_FULL:
         {
            config.setServerAddress(args.getObject(0));
            config.setSecret(args.getString(1));
            config.setSecretType(args.getInt(3));
            // 0 stands for no port part, as the grammar only accepts 1 to 65535, so the configured
            // port is then left as it was.
            int port = args.getInt(2);
            if (port != 0)
            {
               config.setPort(port);
            }
            break;
         }
         case TYPE_PORT:
         {
            config.setPort(args.getInt(2));
            break;
         }
         // Both backup enable and the top-level enable add the interface name from slot 0 to the
         // enabled servers.
         case TYPE_SERVER:
         {
            config.addEnabledServer(args.getString(0));
            break;
         }
         case TYPE_ENABLED:
         {
            config.addEnabledServer(args.getString(0));
            break;
         }
         case TYPE_REFRESH:
         {
            config.setRefreshInterval(args.getInt(2));
            break;
         }
         // Reached through backup-id, which stores 4 in slot 1 over the 8 that backup address
         // left; read as text the same slot holds the serial.
         case TYPE_ADDRESS:
         {
            config.setBackupAddress(args.getObject(0));
            config.setBackupSerial(args.getString(1));
            // The ha-backup-id part is optional, so the failover serial is set only when a
            // non-empty one was captured.
            String fo = args.getString(2);
            if ((fo != null) && (fo.length() > 0))
            {
               config.setFailoverBackupSerial(
                     args.getString(2));
            }
            break;
         }
         case TYPE_BACKUP:
         {
            config.setBackupAddress(args.getObject(0));
            break;
         }
         case TYPE_PRIMARY:
         {
            config.setSecret(args.getString(0));
            config.setSecretType(args.getInt(3));
            break;
         }
         default:
            // A returned message reports the unknown code; null means the command was applied.
            return "SharedLicenseParser unrecognized syntax type";
      }

      return null;
   }

   private void defineSyntax()
   {
      resetToEmpty(ROOT_ID);

      // Calls run from the last token back to license-server, so each names only nodes already
      // added; the third argument is the node tried when this one does not match, and ROOT_ID
      // there lets the command end early, making the rest optional.
      addNot(FO_SERIAL_ID, ROOT_ID, -1, 2, "<fo-serial>");
      addLiteral(HA_BACKUP_ID_KEYWORD, FO_SERIAL_ID, ROOT_ID, "ha-backup-id", "");
      addNot(SERIAL_ID, HA_BACKUP_ID_KEYWORD, -1, 1, "<serial>");
      addLiteralRange(BACKUP_ID_KEYWORD, SERIAL_ID, -1, 1, 4, "backup-id", "");
      addSpace(BACKUP_ID_SPACE, BACKUP_ID_KEYWORD, -1, 0, "");
      addChar(BACKUP_ID_CHAR, BACKUP_ID_KEYWORD, BACKUP_ID_SPACE, 0, "");

      addSpace(SPACE_ID, ROOT_ID, -1, 0, "");
      addChar(CHAR_ID, ROOT_ID, SPACE_ID, 0, "");
      // Under backup, address stores 8 (TYPE_BACKUP) and enable, just below, stores 7
      // (TYPE_SERVER).
      addLiteralRange(ADDRESS_VALUE, CHAR_ID, BACKUP_ID_CHAR, 1, 8, "address", "");
      addNot(INTERFACE_NAME_ID, ROOT_ID, -1, 0, "<interface-name>");
      addLiteralRange(ENABLE_KEYWORD, INTERFACE_NAME_ID, ADDRESS_VALUE,
            1, 7, "enable", "");
      addLiteral(BACKUP_KEYWORD, ENABLE_KEYWORD, -1, "backup", "");
      addRange(PORT_ID, ROOT_ID, -1, 2, 1, 65535, "<port>");
      addLiteral(PORT_KEYWORD, PORT_ID, ROOT_ID, "port", "");
      addNot(SECRET_ID, PORT_KEYWORD, -1, 1, "<secret>");
      // Only 8 is accepted as the level, and the node is optional because SECRET_ID is both its
      // next node and its alternative.
      addRange(ENCRYPTION_LEVEL_ID,
            SECRET_ID, SECRET_ID, 3, 8, 8, "optional encryption level");
      addLiteral(SECRET_KEYWORD, ENCRYPTION_LEVEL_ID, -1, "secret", "");
      addSpace(SECRET_SPACE, SECRET_KEYWORD, -1, 0, "");
      addChar(SECRET_CHAR, SECRET_KEYWORD, SECRET_SPACE, 0, "");
      // The sibling chain at the top level is secret, port, refresh-interval, enable, address,
      // then backup, each leaving a different code in slot 1.
      addLiteralRange(FAILOVER_ADDRESS_VALUE, SECRET_CHAR, BACKUP_KEYWORD,
            1, 6, "address", "");
      addNot(FAILOVER_INTERFACE_ID, ROOT_ID, -1, 0, "<interface-name>");
      addLiteralRange(FAILOVER_ENABLE_KEYWORD, FAILOVER_INTERFACE_ID,
            FAILOVER_ADDRESS_VALUE, 1, 5, "enable", "");
      // The refresh interval is limited to 10 to 300 seconds and shares slot 2 with the port.
      addRange(SECONDS_ID, ROOT_ID, -1, 2, 10, 300, "<seconds>");
      addLiteralRange(REFRESH_INTERVAL_KEYWORD, SECONDS_ID,
            FAILOVER_ENABLE_KEYWORD, 1, 3, "refresh-interval", "");
      addRange(FAILOVER_PORT_ID, ROOT_ID, -1, 2, 1, 65535, "<port>");
      addLiteralRange(FAILOVER_PORT_KEYWORD, FAILOVER_PORT_ID,
            REFRESH_INTERVAL_KEYWORD, 1, 2, "port", "");
      addNot(FAILOVER_SECRET_ID, ROOT_ID, -1, 0, "<secret>");
      addRange(FAILOVER_ENCRYPTION_ID,
            FAILOVER_SECRET_ID, FAILOVER_SECRET_ID, 3, 8, 8, "optional encryption level");
      addLiteralRange(FAILOVER_SECRET_KEYWORD,
            FAILOVER_ENCRYPTION_ID, FAILOVER_PORT_KEYWORD, 1, 1, "secret", "");
      addLiteral(LICENSE_SERVER_KEYWORD, FAILOVER_SECRET_KEYWORD, -1,
            "license-server", "license-server ...");
   }
}
