/*
 * Binds a text field of aliases separated by commas, spaces or semicolons to a tunnel group's
 * webvpn alias map. readFromPolicy shows only aliases whose value is the enable keyword and gives
 * every key to a KnownValueCompleter for hints. validatePolicy rejects an odd number of quotes or
 * an alias that another remote-access profile already holds, and selects the clash in the field.
 * writeToPolicy enables each typed alias and sets every other stored alias to the disable keyword.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.MessageDialog;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class GroupAliasEditor2 extends AbstractComponentRowEditor {
    private JTextField aliasField;
    private KnownValueCompleter completer;
    private TunnelGroupList profiles;

    public GroupAliasEditor2(JTextField aliasField, TunnelGroupList aProfiles, ManagerApplet aContext) {
        super(aContext);
        this.aliasField = aliasField;
        this.profiles = aProfiles;
        this.completer = new KnownValueCompleter(aliasField);
    }

    @Override
    public void writeToPolicy(TunnelGroup profile) {
        LimitedStringMap groupAliases = profile.getWebvpnAttributes().getGroupAliasList();
        String aliasesText = this.aliasField.getText().trim();
        // Records the typed aliases so the second pass knows which stored keys to leave enabled.
        HashSet specifiedKeys = new HashSet();
        String[] aliases = GroupAliasEditor2.splitAliases(aliasesText);
        for (int x = 0; x < aliases.length; ++x) {
            String alias = aliases[x];
            groupAliases.put(alias, WebvpnTunnelGroup.ENABLE_KEYWORD);
            specifiedKeys.add(alias);
        }
        // Aliases no longer listed in the field are kept but disabled
        Set entries = groupAliases.entrySet();
        Iterator i = entries.iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            if (specifiedKeys.contains(entry.getKey())) continue;
            groupAliases.put(entry.getKey(), WebvpnTunnelGroup.DISABLE_KEYWORD);
        }
    }

    @Override
    public void readFromPolicy(TunnelGroup profile) {
        String text = GroupAliasEditor2.buildAliasList(profile);
        this.aliasField.setText(text);
        this.completer.setKnownValues(profile.getWebvpnAttributes().getGroupAliasList());
    }

    @Override
    public String[] getKeywords() {
        // The field's component name is offered as a second search keyword.
        return new String[]{"group-alias", this.aliasField.getName()};
    }

    @Override
    protected JComponent getAnchor() {
        return this.aliasField;
    }

    @Override
    public boolean validatePolicy(TunnelGroup group) {
        String aliasesText = this.aliasField.getText().trim();
        // Example: the text "sales, hr has one quote, an odd count, so focus returns to the field
        // and an error is shown.
        if (GroupAliasEditor2.hasUnmatchedQuote(aliasesText)) {
            this.aliasField.requestFocus();
            MessageDialog.showMessage(this.aliasField, "Aliases has an unmatched quote.", 2);
            return false;
        }
        String[] aliases = GroupAliasEditor2.splitAliases(aliasesText);
        for (int x = 0; x < aliases.length; ++x) {
            String alias = aliases[x];
            // Passes the profile being edited so its own aliases are not reported as a clash.
            String groupName = GroupAliasEditor2.findAliasOwner(this.profiles, group, alias);
            if (groupName == null) continue;
            // Selects the first place the alias text occurs; for "hr, eng" with a clash on eng,
            // characters 4 to 7 are selected.
            int start = aliasesText.indexOf(alias);
            this.aliasField.requestFocus();
            this.aliasField.select(start, start + alias.length());
            String errorMsg = "Alias \"" + alias + "\" is already used by " + "connection profile \"" + groupName + "\". " + "Please enter a different one.";
            MessageDialog.showMessage(this.aliasField, errorMsg, 2);
            return false;
        }
        return true;
    }

    public static String findAliasOwner(TunnelGroupList profiles, TunnelGroup profile, String alias) {
        Enumeration profileEnum = profiles.getValueEnumeration();
        while (profileEnum.hasMoreElements()) {
            TunnelGroup tunnelGroup = (TunnelGroup)profileEnum.nextElement();
            // Skips profiles that are not remote-access, the profile being edited (matched by
            // group name), and profiles without the alias key; a disabled alias still counts
            // because only the key is checked.
            if (!tunnelGroup.getTunnelType().equals("remote-access") || profile.getGroupName().equals(tunnelGroup.getGroupName()) || !tunnelGroup.getWebvpnAttributes().getGroupAliasList().containsKey(alias)) continue;
            return tunnelGroup.getGroupName();
        }
        // Null means no other remote-access profile holds the alias.
        return null;
    }

    public static String buildAliasList(TunnelGroup profile) {
        // Enabled aliases are added in map iteration order, each passed through
        // LimitedStringMap.quote and followed by ", ".
        String aliasListText = "";
        Set entries = profile.getWebvpnAttributes().getGroupAliasList().entrySet();
        Iterator i = entries.iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            if (!entry.getValue().equals(WebvpnTunnelGroup.ENABLE_KEYWORD)) continue;
            String alias = entry.getKey().toString();
            aliasListText = aliasListText + LimitedStringMap.quote(alias) + ", ";
        }
        // Trimming first removes the trailing space so the comma becomes the last character;
        // quoted forms A and B give "A, B, ", then "A, B,", then "A, B".
        aliasListText = aliasListText.trim();
        // Drop the trailing comma
        if (aliasListText.lastIndexOf(44) != -1 && aliasListText.lastIndexOf(44) == aliasListText.length() - 1) {
            aliasListText = aliasListText.substring(0, aliasListText.length() - 1);
        }
        return aliasListText.trim();
    }

    private static String[] splitAliases(String aliasesText) {
        // Either a quoted alias or a run of characters other than space, comma and semicolon
        Pattern regex = Pattern.compile("\".*?\"|[^ ,;]+");
        Vector aliases = new Vector();
        Matcher matcher = regex.matcher(aliasesText);
        // Example: a, "b c";d yields a, b c and d, while an empty pair of quotes strips to nothing
        // and is skipped.
        while (matcher.find()) {
            String group = GroupAliasEditor2.stripQuotes(matcher.group());
            if (group.length() == 0) continue;
            aliases.add(group);
        }
        String[] result = new String[aliases.size()];
        aliases.toArray(result);
        return result;
    }

    private static String stripQuotes(String aText) {
        String text = aText.trim();
        int quoteStart = text.indexOf(34);
        int quoteEnd = text.lastIndexOf(34);
        // Strips only when the first and last double quotes sit at different positions, keeping
        // the text between them; a single quote, as in a token ab" from the unquoted branch, is
        // left in place.
        if (quoteEnd >= 0 && quoteStart >= 0 && quoteEnd != quoteStart) {
            text = text.substring(quoteStart + 1, quoteEnd);
        }
        return text.trim();
    }

    private static boolean hasUnmatchedQuote(String aText) {
        int numQuotes = 0;
        for (int x = 0; x < aText.length(); ++x) {
            if (aText.charAt(x) != '\"') continue;
            ++numQuotes;
        }
        // Only parity matters: four quotes pass, three fail.
        return numQuotes % 2 == 1;
    }
}
