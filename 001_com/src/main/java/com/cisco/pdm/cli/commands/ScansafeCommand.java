/*
 * Handles scansafe inside a context block. From one parsed line it sets the current context's
 * scansafe flag, its optional license text and its encrypted flag. The states chain from the
 * scansafe keyword through license, the license string and encrypted, and the later ones can fall
 * back to rootToken.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.iface.ContextConfig;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ScansafeCommand extends StateMachine {
    private ContextCommand contextCommand;

    public ScansafeCommand(ContextCommand contextCommand) {
        this.contextCommand = contextCommand;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand() {
        contextCommand.registerCommand("scansafe", this);
    }

    @Override
    public Object execute(CommandArgs context) {
        ContextConfig contextConfig = contextCommand.getContext();
        // The scansafe literal stores standard (3) in slot 1, so any accepted line sets the flag
        // to true.
        contextConfig.setScanSafe(context.getInt(1) == standard);
        // Read as a string, the same index holds the license text; null means no license was
        // given, and the previous license is kept.
        String license = context.getString(1);
        if (license != null) contextConfig.setLicense(license);
        // Slot 2 holds encrypted (4) only when the encrypted keyword is present; otherwise the
        // flag is set to false, replacing any earlier value.
        contextConfig.setEncrypted(context.getInt(2) == encrypted);
        return null;
    }

    private static final int ONE_ALT = 1;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int standard = 3;
    private static final int encrypted = 4;

    static int tokenCounter = 0;
    private static final int scansafeToken = tokenCounter++;
    private static final int licenseKeywordToken = tokenCounter++;
    private static final int licenseStringToken = tokenCounter++;
    private static final int encryptedToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    private void defineSyntax() {
        setFinalState(rootToken);
        addLiteralRange(encryptedToken, rootToken, rootToken, 2, encrypted, "encrypted", "encrypted keyword");
        addNot(licenseStringToken, encryptedToken, rootToken, 1, "license string");
        addLiteral(licenseKeywordToken, licenseStringToken, rootToken, "license", "license keyword");
        addLiteralRange(scansafeToken, licenseKeywordToken, -1, 1, standard, "scansafe", "scansafe keyword");
    }
}
