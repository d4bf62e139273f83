package com.cisco.pdm.auth.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.model.MapAttribute;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Editor for the group aliases of a connection profile.
 */
public class AliasEditor extends BaseEditor {
  /** user entered text field storing alias string in textual delimited format
  */
  private JTextField aliasField;

  private CandidateAutoComplete autoComplete;

  private TunnelGroupList profileList;

  public AliasEditor(JTextField aliasTextField, TunnelGroupList profileList, ManagerApplet provider) {
    super(provider);
    aliasField = aliasTextField;
    this.profileList = profileList;
    autoComplete = new CandidateAutoComplete(aliasTextField);
  }

  /**
   * Aliases are never removed from the map. Typed ones are set enabled and every other key is set
   * disabled. Example: map {a: enable, b: enable} with text "a" becomes {a: enable, b: disable}.
   */
  public void saveToConnection(TunnelGroup connection) {
    MapAttribute groupAliases = connection.getWebvpnAttributes().getGroupAliasList();

    // the current text entered by the user
    String aliasTextFieldStr = aliasField.getText().trim();

    HashSet entered = new HashSet();
    String[] aliases = parseAliases(aliasTextFieldStr);
    for (int i = 0; i < aliases.length; i++) {
      String a = aliases[i];
      groupAliases.put(a, WebvpnTunnelGroup.enableWord);
      entered.add(a);
    }

    // remove any alias that the user had deleted
    for (Iterator it = groupAliases.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry e = (Map.Entry) it.next();
      if (!entered.contains(e.getKey())) {
        groupAliases.put(e.getKey(), WebvpnTunnelGroup.disableWord);
      }
    }
  }

  public void loadFromConnection(TunnelGroup connection) {
    String aliasTextFieldStr = getAliasText(connection);
    aliasField.setText(aliasTextFieldStr);
    autoComplete.setCandidates(connection.getWebvpnAttributes().getGroupAliasList());
  }

  public String[] getKeywords() {
      return new String[] { "group-alias", aliasField.getName()};
  }

  @Override protected JComponent getFocusField() {
      return aliasField;
  }

  /**
   * Rejects an odd number of double quotes first. Then it stops at the first alias owned by
   * another profile and selects that alias in the field.
   */
  public boolean canProceed(TunnelGroup connection){
    boolean ok = true;
    String aliasTextFieldStr = aliasField.getText().trim();

    if(hasUnmatchedQuote(aliasTextFieldStr)){
        aliasField.requestFocus();
        MessageDialogs.showMessage(aliasField, "Aliases has an unmatched quote.", 2);
        return false;
    }else{
        // check alias conflict
        String[] aliases = parseAliases(aliasTextFieldStr);
        for (int i = 0; i < aliases.length; i++) {
          String a = aliases[i];
          // check duplicate
          String dupConn = findAliasOwner(profileList, connection, a);
          if(dupConn != null){
              // indexOf finds the first occurrence, which may lie inside a longer alias. For "ab,
              // a" with conflicting alias "a", the "a" of "ab" is selected.
              int start = aliasTextFieldStr.indexOf(a);
              int end = start + a.length();

              aliasField.requestFocus();
              aliasField.select(start, end);

              StringBuffer buf = new StringBuffer();
              buf.append("Alias ")
                  .append('"').append(a).append('"')
                  .append(" is already used by connection profile ")
                  .append('"').append(dupConn).append('"').append(". Please enter a different one.");
              String msg = buf.toString();
              MessageDialogs.showMessage(aliasField, msg, 2);
              return false;
          }
        }
    }

    return ok;
  }

  /** Finds the name of a connection profile that conflicts with the given alias.
   * @param profileList list of all connection profiles
   * @param currentProfile the profile currently being edited.  to be excluded from conflict check.
   * @param alias against which the check is done
   * @return name of the profile that already has the same alias, or null if none.
   */
  public static String findAliasOwner(TunnelGroupList profileList, TunnelGroup currentProfile, String alias) {
    String ownerName = null;

    // Returns the first match in enumeration order. containsKey ignores the enable/disable value,
    // so an alias another profile has disabled still counts as owned.
    for (Enumeration e = profileList.getValueEnumeration(); e.hasMoreElements();) {
      TunnelGroup profile = (TunnelGroup) e.nextElement();
      // only remote-access profiles are checked
      if (!profile.getTunnelType().equals("remote-access"))
        continue;

      // skip the current profile being edited
      if (currentProfile.getName().equals(profile.getName()))
        continue;

      MapAttribute aliases = profile.getWebvpnAttributes().getGroupAliasList();
      if (aliases.containsKey(alias)) {
        ownerName = profile.getName();
        break;
      }
    }

    return ownerName;
  }

  /**
   * builds the user entered text field storing alias string in textual delimited format
   * from the underlying hashmap and its enabled state
   */
  public static String getAliasText(TunnelGroup connection) {
    // Only enabled aliases are written out, in map iteration order, each followed by ", ".
    MapAttribute groupAliases = connection.getWebvpnAttributes().getGroupAliasList();

    String aliasTextFieldStr = "";
    for (Iterator it = groupAliases.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry e = (Map.Entry) it.next();
      if (e.getValue().equals(WebvpnTunnelGroup.enableWord)) {
        String key = e.getKey().toString();
        String a = MapAttribute.quoteIfSpaced(key);
        aliasTextFieldStr += a + ", ";
      }
    }

    String result = aliasTextFieldStr.trim();

    // Removes the one trailing comma left by the last ", ". An empty map yields "".
    if ( result.lastIndexOf(',') != -1 && result.lastIndexOf(',') == result.length()-1)
        result = result.substring(0, result.length()-1);

    return result.trim();
  }

  /** parses user input text into an array of unquoted alias (could contain spaces though)
   * For example, <br><pre>
   * Group Android, "Dream Phones"
   * </pre> will return 3 aliases: <br><pre>
   * [0] = "Group"
   * [1] = "Android"
   * [2] = "Dream Phones"
   * </pre>
   */
  private static String[] parseAliases(String aliasTextFieldStr) {
    // Quoted runs are matched non-greedily before plain tokens, so quoted aliases may hold spaces.
    // Plain tokens split at space, comma or semicolon. Duplicates are kept.
    Pattern aliasPattern = Pattern.compile("\".*?\"|[^ ,;]+");
    Vector aliasV = new Vector();
    Matcher matcher = aliasPattern.matcher(aliasTextFieldStr);
    while (matcher.find()) {
      String alias = unquoteAlias(matcher.group());
      // An empty pair of quotes yields an empty alias, which is dropped here.
      if(alias.length() != 0)
          aliasV.add(alias);
    }
    String[] aliases = new String[aliasV.size()];
    aliasV.toArray(aliases);

    return aliases;
  }

  /** given a quoted alias, returns the unquoted alias.
   *  For example, "\"Dream Android\"" => "Dream Android"
   */
  private static String unquoteAlias(String qAlias) {
    String alias = qAlias.trim();
    // Quotes are stripped only when two distinct quote positions exist. A lone quote stays part of
    // the alias.
    int qpos = alias.indexOf('"');
    int qpos2 = alias.lastIndexOf('"');
    if(qpos2 >= 0 && qpos >= 0 && qpos2 != qpos){
        alias = alias.substring(qpos+1, qpos2);
    }

    return alias.trim();
  }

  /** Returns true if the input has unmatched double quote
   */
  private static boolean hasUnmatchedQuote(String input) {
    // Counts every double quote; there is no escaping.
    int qcount = 0;
    for(int i=0; i<input.length(); i++){
        if(input.charAt(i) == '"')
            qcount++;
    }
    return qcount % 2 == 1;
  }

}
