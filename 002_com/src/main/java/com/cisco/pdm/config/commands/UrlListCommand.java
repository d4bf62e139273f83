/*
 * Parses "url-list <list> <display name> <url> <index>" into a UrlList and stores it under the
 * list name in the firewall's HTTPS proxy config. The URL must contain "://" followed by text.
 * Otherwise execute prints and returns an error string and stores nothing.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.UrlList;

public class UrlListCommand extends StateMachine {
    private CommandRegistry registry;
    private static int n = 0;
    private static final int URL_LIST_KEYWORD = n++; // url-list
        private static final int LIST_NAME_VALUE = n++; // ListName
            private static final int DISPLAY_NAME_VALUE = n++; // DisplayName
                private static final int URL_STRING_VALUE = n++; // Urlstring
                    private static final int INDEX_VALUE = n++; // index
    private static final int END = n;

    public UrlListCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler() {
        registry.registerCommand("url-list", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall firewall = args.getConfig();
        String listName = args.getString(0);
        String displayName = args.getString(1);
        String urlString = args.getString(2);
        String[] tokens = urlString.split("://");
        // The index and the display name both use slot 1, one read with getInt and the other with
        // getString.
        int index = args.getInt(1);

        if(tokens.length < 2) {
            System.out.println("Wrong URL List: " + urlString);
            return "Wrong URL List: " + urlString;
        }
        UrlList urlList = new UrlList(displayName, urlString, index);
        // putUrlList is keyed by list name, so how a repeated name is handled depends on that map.
        firewall.getHardwareConfig().getHttpsProxyConfig().putUrlList(listName, urlList);
        return null;
    }

    public void defineSyntax() {
        resetToEmpty(END);
        // The index range is 1 to 65535. Nodes are added from END backwards, with the list name in
        // slot 0, the display name in slot 1 and the URL in slot 2.
        addRange(INDEX_VALUE, END, -1, 1, 1, 65535, "url-list index ");
        addToken(URL_STRING_VALUE, INDEX_VALUE, -1, 2, "url entry url string");
        addText(DISPLAY_NAME_VALUE, URL_STRING_VALUE, -1, 1, "url entry display name");
        addToken(LIST_NAME_VALUE, DISPLAY_NAME_VALUE, -1, 0, "url-list listname");
        addLiteral(URL_LIST_KEYWORD, LIST_NAME_VALUE, -1, "url-list", "keyword url-list");
    }
}
