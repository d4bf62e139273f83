/*
 * Handles the interface-level EIGRP "authentication" line. The constructor builds a token tree and
 * registers it with the parent InterfaceCommand. Later, execute copies the parsed slots into the
 * prefix-manager entry named after the interface the parent currently holds. The "mode" and "key"
 * literal ranges write 1 or 2 to int slot 1, and execute branches on that value, so one line sets
 * either the enabled flag and type or the key chain details.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.eigrp.PrefixManager;

public class AuthenticationCommand extends StateMachine {

    private InterfaceCommand parser;

    /**
     * Each id below takes the next counter value during class initialization, so the ids run 0 to
     * 9 in declaration order. ROOT_ID reads the counter without incrementing, so it equals the
     * count of real nodes, 10.
     */
    static int tokenCounter = 0;
    private static final int AUTHENTICATION_ID = tokenCounter++; //0
    private static final int KEY_CHAIN_ID     = tokenCounter++; //1
    private static final int MODE_ID          = tokenCounter++; //2
    private static final int EIGRP_ID         = tokenCounter++; //3
    private static final int AS_ID            = tokenCounter++; //4
    private static final int MD5_ID            = tokenCounter++; //5
    private static final int ENCRYPTION_LEVEL_ID = tokenCounter++; //6
    private static final int KEY_STRING_ID = tokenCounter++; //7
    private static final int KEY_ID_ID = tokenCounter++; //8
    private static final int ID_ID = tokenCounter++; //9
    private static final int ROOT_ID          = tokenCounter; //10


    private static final int DEFAULT_MIN_ARGS     = 1;
    private static final int DEFAULT_MAX_ARGS     = 2;

    /**
     * Builds the parser tree and registers this command with
     * the parent command by parser.addChildCommand(keyword, commandobject).
     *
     * @param parser the parent command
     */
    public AuthenticationCommand(InterfaceCommand parser) {
        this.parser = parser;
        buildSyntax();
        registerKeyword();
    }

    /**
     * Method for registering the keyword name
     */
    private void registerKeyword() {
        parser.addChildCommand("authentication", this);
    }

    @Override
    public Object execute(CommandArgs args) {

        String name = parser.getDeviceConfig().getDisplayName();
        // These slots are the ones the tree fills: slot 1 by the mode/key literal ranges, slot 2
        // by the AS range, slot 3 by the id range, slot 4 by the encryption level range, and
        // string slot 1 by the key string node.
        int mode = args.getInt(1);
        int as = args.getInt(2);
        int md5id = args.getInt(3);
        int startseq = args.getInt(4);
        String  keychain = args.getString(1);

        PrefixManager entry = args.getConfig().getExtraSettings().getPrefixManager();
        EigrpInterface ent = null;

        ent = (EigrpInterface) entry.getEntry(name);

        // An interface with no entry gets one created under the parsed AS number, which is then
        // fetched again. An existing entry takes the AS number only while it still holds 0.
        if (ent == null) {
            entry.createEntry(as, name);
            ent = (EigrpInterface) entry.getEntry(name);
        } else if (ent.getAsNumber() == 0)
            ent.setAsNumber(as);

        switch (mode) {
            // In the mode form, the enabled flag comes from args.isFlag() and the type is fixed at
            // 1.
            case 1 : ent.setAuthEnabled(args.isFlag());
                ent.setAuthType(1);
                break;
            // The key form stores the key id, chain name and start sequence. Any other mode value
            // changes nothing beyond the AS handling above.
            case 2 : ent.setKeyId(md5id);
                ent.setKeyChain(keychain);
                ent.setKeyStartSeq(startseq);
                break;
            default : break;
        }


        return null;
    }

    private void buildSyntax() {
        // Nodes are added from the end of the line back to the first keyword. Each call names the
        // node that follows it, and a third argument other than -1 names an alternative node.
        resetToEmpty(ROOT_ID);

        this.addRange( ID_ID, ROOT_ID, -1, 3, 0, Integer.MAX_VALUE,  "id");
        this.addLiteral( KEY_ID_ID , ID_ID, -1, "key-id", "key-id keyword");

        this.addNot( KEY_STRING_ID, KEY_ID_ID, -1, 1, "key string");
        this.addRange( ENCRYPTION_LEVEL_ID, KEY_STRING_ID, KEY_STRING_ID, 4, 8, 8, "optional encryption level");

        this.addLiteral(MD5_ID , ROOT_ID, ENCRYPTION_LEVEL_ID, "md5", "md5 keyword");

        this.addRange(AS_ID, MD5_ID, -1, 2, 1, Integer.MAX_VALUE, "AS");

        this.addLiteral(EIGRP_ID , AS_ID, -1, "eigrp", "eigrp keyword");


        this.addLiteralRange( MODE_ID , EIGRP_ID, -1, 1, 1, "mode", "mode keyword");
        this.addLiteralRange( KEY_CHAIN_ID , EIGRP_ID, MODE_ID, 1, 2, "key", "key keyword");
        this.addLiteral(AUTHENTICATION_ID , KEY_CHAIN_ID, -1, "authentication", "authentication keyword");
    }

}
