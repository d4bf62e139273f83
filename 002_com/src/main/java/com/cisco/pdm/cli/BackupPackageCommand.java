package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.BackupPackageConfig;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * This class is created to support backup-package command.<P>
 *
 * The BackupPackageCommand defines the action that is to be taken when the user
 * enters in a particular command. In this case, it defines the
 * action that is taken when the user enters in the "backup-package"
 * command.<P>
 *
 * BackupPackageCommand supports the following commands:<P>
 *
 * <ul> backup-package
 * <ul> backup
 * <li> auto
 * <li> interface <interface name>
 * <li> location <location name>
 * <li> passphrase <passphrase>
 * <ul> restore
 * <li> auto
 * <li> interface <interface name>
 * <li> location <location name>
 * <li> passphrase <passphrase>
 *
 * @see BackupPackageConfig
 * @see CliCommand
 */
public class BackupPackageCommand extends StateMachine {
	private CommandStack registry;
	/**
	 * Node ids are handed out from 0 in declaration order, so backupPackageId is 0 and
	 * passphraseValueId is 9.
	 */
	private static int idCounter=0;
	private static final int backupPackageId = idCounter++;
	private static final int backupId = idCounter++;
	private static final int restoreId = idCounter++;
	private static final int autoId = idCounter++;
	private static final int interfaceId = idCounter++;
	private static final int interfaceNameId = idCounter++;
	private static final int locationId = idCounter++;
	private static final int locationNameId = idCounter++;
	private static final int passphraseId = idCounter++;
	private static final int passphraseValueId = idCounter++;
	/**
	 * idCount is 10, one past the last id; it sizes the node table in defineBackupPackageCommands.
	 */
	private static final int idCount = idCounter;
	/**
	 * Values that the backup and restore keywords store in int slot 1; execute switches on them.
	 */
	private static final int modeSet = 1;
	private static final int modeClear = 2;


	/**
	 * The constructor for the BackupPackageCommand. It first defines all the commands
	 * that the 'backup-package' command can be followed by, and then it
	 * registers itself.
	 *
	 * @param registry that this command is registered on
	 * @see CliCommand
	 */
	public BackupPackageCommand(CommandStack registry) {
	    this.registry = registry;
	    defineBackupPackageCommands();
	    registerBackupPackage();
	}

	private void registerBackupPackage() {
		registry.register("backup-package", this);
	}

	/**
	 * It specifies the action to be performed when the user enters
	 * the 'backup-package' command.
	 *
	 * @see CommandAction
	 */
	@Override
	public Object execute(CommandArgs args) {
		// Both branches write into this one BackupPackageConfig, backup into its backup fields and
		// restore into its restore fields.
		BackupPackageConfig backupPackage = args.getConfig().getLicenseSettings();

		// Any slot 1 value other than modeSet or modeClear changes nothing and still returns null.
		switch (args.getInt(1)) {
		case modeSet:
			// The interface, location and passphrase keywords store their own ids in int slots 3,
			// 4 and 5. Each setter runs only when its keyword was entered. The values come from
			// string slots 0, 1 and 2.
			if (args.getInt(3) == this.interfaceId) {
				backupPackage.setBackupInterface(args.getString(0));
			}
			if (args.getInt(4) == this.locationId) {
				backupPackage.setBackupLocation(args.getString(1));
			}
			if (args.getInt(5) == this.passphraseId) {
				backupPackage.setBackupPassphrase(args.getString(2));
			}
			if (args.getInt(2) == this.autoId) {
				backupPackage.setAutoBackup(true);
			}
		break;

		case modeClear:
			if (args.getInt(3) == this.interfaceId) {
				backupPackage.setRestoreInterface(args.getString(0));
			}
			if (args.getInt(4) == this.locationId) {
				backupPackage.setRestoreLocation(args.getString(1));
			}
			if (args.getInt(5) == this.passphraseId) {
				backupPackage.setRestorePassphrase(args.getString(2));
			}
			if (args.getInt(2) == this.autoId) {
				backupPackage.setAutoRestore(true);
			}
		break;
		}
		return null;
	}


	/**
	 * This method defines all the commands that may follow the
	 * 'backup-package' command. Each node is defined with the
	 * CliCommand helpers as follows:<P>
	 *
	 *   initNodes(count)                                             : allocates the node table
	 *   defineString(id, next, alt, argIndex, help)                  : string argument stored at argIndex
	 *   defineKeywordValue(id, next, alt, argIndex, value, word, help) : keyword storing value at argIndex
	 *   defineKeyword(id, next, alt, word, help)                     : plain keyword
	 *
	 * next is the following node, alt the alternative node (-1 for none).
	 *
	 * @see CliCommand
	 */
	private void defineBackupPackageCommands() {
		// tmp equals idCount, so ids 0..9 fill the table exactly; passing tmp as next or alt
		// points past every defined node.
		int tmp = idCount;

		resetToEmpty(tmp);
        addNot(passphraseValueId, tmp, tmp, 2, "passphrase value to encrypt");
		// The passphrase keyword has tmp as its alt, so the passphrase clause may be left out.
		addLiteralRange(passphraseId, passphraseValueId, tmp, 5, passphraseId, "passphrase", "passphrase");

        // Location is reached from the interface name and also as the interface keyword's alt, so
        // a non-auto command always carries a location.
        addNot(locationNameId, passphraseId, -1, 1, "location name");
		addLiteralRange(locationId, locationNameId, -1, 4, locationId, "location", "location");

        addNot(interfaceNameId, locationId, -1, 0, "interface name");
		addLiteralRange(interfaceId, interfaceNameId, locationId, 3, interfaceId, "interface", "interface");

		// "auto" and "interface" are alternatives at the same position; "auto" ends the command.
		addLiteralRange(autoId, tmp, interfaceId, 2, autoId, "auto", "auto");

		addLiteralRange(restoreId, autoId, -1, 1, modeClear, "restore", "restore");

		// "backup" has "restore" as its alt, so exactly one of the two follows "backup-package".
		addLiteralRange(backupId, autoId, restoreId, 1, modeSet, "backup", "backup");

		addLiteral(backupPackageId, backupId, -1, "backup-package", "backup-package");
	}
}
