/*
 * Runs the VPN session monitor as a command object whose view is a SessionsPanel holding a filter
 * choice, a card-layout tab panel and a one-row summary grid. The filter choice selects a tab, and
 * runCommand delegates to the SessionTablePanel mapped to that tab's index. The summary counts
 * come from this object's own request, "show vpn-sessiondb summary", which onResult parses into
 * lastCounts and doAction writes into the grid. execute resets the selection and returns to the
 * summary tab before the base command starts.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

 public class VpnSessionPanel extends AuthorizedCommand
  implements ItemListener
{
   /**
    * selectedTab holds the index that the tab panel currently shows and that getPanel resolves.
    */
   public static final int TAB_SUMMARY = 0;  private int selectedTab = 0;
   public static final int TAB_REMOTE_ACCESS = 1;
   /**
    * Field initializers run after super(new SessionsPanel()) returns, so view already holds that
    * panel when it is cast here.
    */
   public static final int TAB_LAN_TO_LAN = 2;  protected SessionsPanel page = (SessionsPanel)this.view;
   public static final int TAB_WEBVPN = 3;
   public static final int TAB_EMAIL_PROXY = 4;  protected SessionFilterConfig remoteAccessPanel;
   protected Selection selection;
   protected SessionsTablePanel summaryPanel;
   protected VpnSessionTablePanel webVpnPanel;
   protected SessionPanel emailProxyPanel;
   protected VpnSessionsPanel svcPanel;
   /**
    * Holds the counts from the last summary parse, and stays null until the first result.
    */
   private TextRecord lastCounts;
   public static final String SHOW_SUMMARY_COMMAND = "show vpn-sessiondb summary";
   /**
    * These arrays are static, so every instance shares the titles and widths set by the most
    * recently constructed one. The two arrays must stay the same length.
    */
   public static String[] columnTitles;
   public static int[] columnWidths;
   protected boolean extendedMode;

  /**
   * True selects the extended layout with WebVPN, SSL VPN client and e-mail proxy columns and
   * panels. False keeps four columns and leaves those three panel fields null.
   */
  public VpnSessionPanel(boolean paramBoolean)
  {
     super(new SessionsPanel());
     this.extendedMode = paramBoolean;
     this.remoteAccessPanel = new SessionFilterConfig(this);
     this.summaryPanel = new SessionsTablePanel(this);
     if (!this.extendedMode)
     {
       SessionTablePanel.escaper.addEntries(new String[][] { { "Remote Access", "remote" }, { "LAN-to-LAN", "l2l" } });
       columnTitles = new String[] { "Remote Access", "LAN-to-LAN", "Total", "Total\nCumulative" };
       columnWidths = new int[] { 145, 125, 125, 125 };
    }
    else
    {
      SessionTablePanel.escaper.addEntries(new String[][] { { "Remote Access", "remote" }, { "LAN-to-LAN", "l2l" }, { "WebVPN", "webvpn" }, { "SSL VPN Client", "svc" }, { "E-mail Proxy", "email-proxy" } });

      columnTitles = new String[] { "Remote\nAccess", "LAN-to-LAN", "WebVPN", "SSL VPN Client", "E-mail Proxy", "Total", "Total\nCumulative" };

      columnWidths = new int[] { 63, 75, 60, 95, 80, 80, 75 };

      this.webVpnPanel = new VpnSessionTablePanel(this);
      this.emailProxyPanel = new SessionPanel(this);
      this.svcPanel = new VpnSessionsPanel(this);
    }
    initTable();
    selectTab(0);
  }

  protected void initTable()
  {
     this.page.filterField.addItemListener(this);
     SessionTablePanel.escaper.populateChoice(this.page.filterField);
     refreshPanel(this.selectedTab);

     // Sets one column for each title, then the row heights: row -1 gets 30 + 2*3 = 36 pixels and
     // the single data row 0, added below, gets 20.
     this.page.summaryGrid.setColCount(columnTitles.length);
     this.page.summaryGrid.setAbsolute(3);
     this.page.summaryGrid.setResizable(1);
     this.page.summaryGrid.setReorderable(0);
     this.page.summaryGrid.setRowSelectable(false);
     this.page.summaryGrid.setAutoWrap(false);
     this.page.summaryGrid.setHeaderSort(false);
     this.page.summaryGrid.setEditable(false);
     this.page.summaryGrid.setHeaderRowCount(1);

     this.page.summaryGrid.setRowCharHeight(-1, 2);
     this.page.summaryGrid.setRowHeight(-1, 30 + 2 * 3);
     this.page.summaryGrid.setGridRowHeight(32);
     this.page.summaryGrid.setGridMinRowHeight(32);
     this.page.summaryGrid.setGridRowCharHeight(2);

     this.page.summaryGrid.addRow(1);
     this.page.summaryGrid.setRowHeight(0, 20);

     // columnWidths is indexed by title position, so each width must line up with its title.
     for (int i = 0; i < columnTitles.length; i++)
     {
       this.page.summaryGrid.setColWidth(i, columnWidths[i]);
       this.page.summaryGrid.setAlignment(-1, i, 18);
       this.page.summaryGrid.setColHeader(i, columnTitles[i]);
       this.page.summaryGrid.setAlignment(0, i, 20);
       this.page.summaryGrid.setRuling(0, i, 0);
    }
    this.page.validate();
  }

  public int getSelectedTab()
  {
     return this.selectedTab;
  }

  /**
   * Maps a tab index to its panel: 0 summary, 1 remote access, 2 WebVPN, 3 SSL VPN client, 4
   * e-mail proxy. Any other index gives null, as do 2 to 4 outside extended mode.
   */
  public SessionTablePanel getPanel(int index)
  {
    switch (index)
    {
    case 0:
       return this.summaryPanel;
    case 1:
       return this.remoteAccessPanel;
    case 2:
       return this.webVpnPanel;
    case 3:
       return this.svcPanel;
    case 4:
       return this.emailProxyPanel;
    }
    return null;
  }

  public void selectTab(int tab)
  {
     this.selectedTab = tab;
     // The card is chosen by the text of the selected choice item, so the card names in tabPanel
     // must equal the choice labels.
     this.page.filterField.select(tab);
     ((CardLayout)this.page.tabPanel.getLayout()).show(this.page.tabPanel, this.page.filterField.getSelectedItem());

     refreshPanel(this.selectedTab);
     this.page.tabPanel.validate();
  }

  public void actionPerformed(ActionEvent e)
  {
     // The grid selection of the current tab is saved before the base class handles the action.
     updateSelection(getPanel(this.selectedTab));
     super.actionPerformed(e);
  }

  public void execute()
  {
    // A new Selection starts each run with no row recorded.
    this.selection = new Selection();
    selectTab(0);
    super.execute();
  }

  public synchronized void runCommand()
  {
     getPanel(this.selectedTab).runCommand();
  }

  protected void updateSelection(SessionTablePanel panel)
  {
    // Skipped before the first execute, while selection is still null. The first-column text is
    // taken only for rows above 0.
    if (this.selection != null) {
       this.selection.selectedRow = panel.getGrid().getSelectedRow();
      if (this.selection.selectedRow > 0) this.selection.selectedText = panel.getGrid().getText(this.selection.selectedRow, 0);
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Only a change to a different index acts, so choosing the tab already shown neither cancels
    // the task nor reloads the panel.
    if (this.selectedTab != this.page.filterField.getSelectedIndex()) {
       cancelTask();

       selectTab(this.page.filterField.getSelectedIndex());
    }
  }

  void refreshPanel(int index) {
     getPanel(index).refresh();
  }

  public void doAction()
  {
     // There is nothing to show before the first parsed result.
     if (this.lastCounts == null) {
       return;
    }
    // Columns fill left to right from col: remote access and LAN-to-LAN, then WebVPN, SSL client
    // and e-mail proxy in extended mode, then total and cumulative. That makes 4 or 7 columns,
    // matching columnTitles. The TextRecord field names are reused to hold these counts.
    int col = 0;
     this.page.summaryGrid.setObject(0, col++, this.lastCounts.ipAddress + "  ");

     this.page.summaryGrid.setObject(0, col++, this.lastCounts.interfaceName + "  ");

     if (this.extendedMode) {
       this.page.summaryGrid.setObject(0, col++, this.lastCounts.macAddress + "  ");

       this.page.summaryGrid.setObject(0, col++, this.lastCounts.status + "  ");

       this.page.summaryGrid.setObject(0, col++, this.lastCounts.description + "  ");
    }

    this.page.summaryGrid.setObject(0, col++, this.lastCounts.vlan);

    this.page.summaryGrid.setObject(0, col++, this.lastCounts.speed + "  ");
  }

  public Object buildRequest()
  {
     return "show vpn-sessiondb summary";
  }

  public void onResult(Object request)
    throws Exception
  {
    if (isCancelled()) {
       return;
    }
     FirewallConfig device = AppContext.getDevice();

     String result = device.executeCommand((String)request);
    if (!checkAuthorization((String)request, result)) return;
    int numFails = 0;

    if ((result == null) || (result.length() <= 0) || (result.startsWith("https://"))) return;
     BufferedReader reader = new BufferedReader(new StringReader(result));
     String line = reader.readLine();
     TextRecord tmp = new TextRecord();
    while ((!isCancelled()) && (line != null))
      if (line.startsWith("Another session "))
      {
        if (numFails >= 3) {
           PromptDialog.displayMessage(CliContext.getUserSession(), FirewallUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);

          return;
        }Thread.sleep(3000L);
        numFails++;

        result = device.executeCommand((String)request);
        if (!checkAuthorization((String)request, result)) return;
         reader = new BufferedReader(new StringReader(result));
         line = reader.readLine();
      }
      else
      {
        // Blank lines and the "Active Sessions" header are skipped, and other lines split at the
        // colon. For example, "LAN-to-LAN : 5" gives the name "LAN-to-LAN" and, with ": " as
        // delimiters, the value "5". A missing value becomes "0".
        if ((line.length() > 0) && (!line.startsWith("Active Sessions"))) {
           StringTokenizer items = new StringTokenizer(line, ":");
          while ((!isCancelled()) && (items.hasMoreTokens())) {
             String name = items.nextToken(":").trim();
             String value;
             try
            {
               value = items.nextToken(": ");
            }
            catch (NoSuchElementException e) {
               value = "0";
            }
            // LAN-to-LAN, Remote Access and SVC match as substrings of the name, and the other
            // labels match only by exact name.
            if (name.indexOf("LAN-to-LAN") != -1)
            {
               tmp.interfaceName = value;
            }
            else if (name.indexOf("Remote Access") != -1)
            {
               tmp.ipAddress = value;
            }
            else if (name.equals("WebVPN"))
            {
               tmp.macAddress = value;
            }
            else if (name.indexOf("SVC") != -1)
            {
               tmp.status = value;
            }
            else if (name.equals("Email Proxy"))
            {
               tmp.description = value;
            }
            else if (name.equals("Concurrent Limit"))
            {
               tmp.mtu = value;
            }
            else if (name.equals("Cumulative Sessions"))
            {
               tmp.speed = value;
            }
            else if (name.equals("Total Active Sessions"))
            {
               tmp.vlan = value;
            }
          }
        }
         line = reader.readLine();
      }
   // This line is also reached when the loop ends by cancellation, and then lastCounts holds only
   // the fields parsed so far.
   this.lastCounts = tmp;
  }

   class Selection
  {
     /**
      * -1 means no row is selected.
      */
     public int selectedRow = -1;
     public String selectedText = null;

    Selection() {  }
   }
 }
