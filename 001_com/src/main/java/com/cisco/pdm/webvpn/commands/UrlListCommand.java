package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.UrlList;

/**
 *   Provides command line parsing for Urllist command following syntax:
 *   <pre>
 *      url-list listname display-name url-string index
 *   </pre>
 */

public class UrlListCommand extends StateMachine
{
   private WebvpnCommand webvpn;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================
   private static int idCounter = 0;

   private static final int URL_LIST_KEYWORD = idCounter++;

   private static final int LISTNAME_VALUE = idCounter++;

   private static final int DISPLAY_NAME_VALUE = idCounter++;

   private static final int URL_ENTRY_VALUE = idCounter++;

   private static final int INDEX_VALUE = idCounter++;

   /**
    * ROOT_ID is 5, one past the last token id.
    */
   private static final int ROOT_ID = idCounter;

   /**
    * UrlList constructor
    * 
    * @param webvpn WebvpnCommand
    */
   public UrlListCommand(final WebvpnCommand webvpn)
   {
      this.webvpn = webvpn;
      defineSyntax();
      registerName();
   }

   @Override
   public Object execute(final CommandArgs args)
   {
      Firewall config = args.getConfig();
      String listName = args.getString(0);
      String displayName = args.getString(1);
      String url = args.getString(2);
      String[] test = url.split("://");
      int index = args.getInt(1);
      if (test.length < 2)
      {
         // The message is both printed and returned. The non-null return reports the error, and no
         // entry is added.
         System.out.println("Wrong URL List: " + url);
         return "Wrong URL List: " + url;
      }
      UrlList entry = new UrlList(displayName, url, index);

      // Entries are added under listName, so several lines with the same name build one list.
      // The url lists are WebvpnConfig's UrlListCollection (getPortForwarding), one BookmarkList
      // per list name.
      com.cisco.pdm.pdmdata.webvpn.UrlListCollection lists = config.getWebVpnConfig().getPortForwarding();
      com.cisco.pdm.pdmdata.webvpn.BookmarkList list =
            (com.cisco.pdm.pdmdata.webvpn.BookmarkList) lists.getByKey(listName);
      if (list == null) {
         list = new com.cisco.pdm.pdmdata.webvpn.BookmarkList(listName);
         lists.addEntry(list);
      }
      list.addEntry(entry);
      return null;
   }

   public void defineSyntax()
   {
      // The chain is url-list, list name (argument 0), display name, URL string (argument 2), then
      // an index from 1 to 65535.
      resetToEmpty(ROOT_ID);
      // url-list index value
      addRange(INDEX_VALUE, ROOT_ID, -1, 1, 1, 65535, "url-list index ");
      // url-list listname display-name url_string index
      addNot(URL_ENTRY_VALUE, INDEX_VALUE, -1, 2, "url entry url string");
      addIdentifier(DISPLAY_NAME_VALUE, URL_ENTRY_VALUE, -1, 1,
            "url entry display name");

      addNot(LISTNAME_VALUE, DISPLAY_NAME_VALUE, -1, 0, "url-list listname");
      addLiteral(URL_LIST_KEYWORD, LISTNAME_VALUE, -1, "url-list",
            "keyword url-list");
   }

   private void registerName()
   {
      this.webvpn.registerHandler("url-list", this);
   }
}
