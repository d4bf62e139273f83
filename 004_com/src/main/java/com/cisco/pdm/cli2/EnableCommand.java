/*
 * Parses an enable password line and stores the encrypted password on the account for its
 * privilege level, creating that account if needed. The tree uses literal node IDs 0 to 6 with 6
 * as root, and its else nodes fill string slots 1, 2 and 3 with password, level and trailing word.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.UserAccountList;

/**
 * EnableCommand
 * 
 * <CODE>EnableCommand</CODE> handles the enable command from the CLI for the
 * PIX.
 * 
 * <h3> enable commands </h3>
 * <ul>
 * <li> enable password &lt;word&gt; &lt;encrypted&gt; 
 * <li> enable password &lt;word&gt; level &lt;level&gt; [encrypted]
 * </ul>
 * 
 */

public class EnableCommand extends CommandTree {

    private HandlerChain registry;
    
    public EnableCommand(HandlerChain registry) {
        this.registry = registry;
        defineCommands();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.addHandler("enable", this);
    }

    public Object execute(TokenReader reader) {
        String level = reader.getString(2);
        // With no level the password goes to level 15, and a non-numeric level throws
        // NumberFormatException. For example, enable password abc level 5 stores abc for level 5.
        int level_value =  (level == null) ? 15 : Integer.parseInt(level);
        UserAccountList users;
        // A parser, when present, supplies the account list; otherwise the list comes from the
        // config's references.
        if (reader.getParser() != null) {
            users = reader.getParser().getConfigRecord();
        } else {
            users = reader.getConfig().getReferences().getUserAccounts();
        }
        EnablePassword user = users.getPrivilegeUser(level_value);
        if (user == null) {
            user = users.createPrivilegeUser(level_value);
        }
        user.setEncryptedPassword(reader.getString(1));
        return null;
    }

    private void defineCommands() {
        initRootNode(6);
        addElseNode(5, 6, 6, 3, "encrypted");
        addElseNode(4, 5, 6, 2, "enabled level");
        addHelpNode(3, 4, 5, "level", "keyword level");
        addElseNode(2, 3, 6, 1, "password");
        addHelpNode(1, 2, 6, "password", "keyword password");
        addHelpNode(0, 1, 6, "enable", "keyword enable");
    }

}
