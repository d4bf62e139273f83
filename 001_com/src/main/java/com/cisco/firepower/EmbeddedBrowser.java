/*
 * Builds and configures one JxBrowser instance for a device. The constructor adds an app-type
 * header to every request, turns off backspace navigation, installs a Swing context menu, and
 * registers four functions that page scripts can call. Listeners re-establish the session when a
 * page titled Login appears, reload the page after the render process ends, and show a progress
 * dialog while main-frame pages outside ignoredPaths load. Any exception during setup is printed,
 * and the instance keeps whatever browser was assigned, possibly null.
 */
package com.cisco.firepower;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ClockConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.timezone.HelpManager;
import com.google.gson.Gson;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserFactory;
import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.ContextMenuHandler;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;
import com.teamdev.jxbrowser.chromium.DefaultLoadHandler;
import com.teamdev.jxbrowser.chromium.DefaultNetworkDelegate;
import com.teamdev.jxbrowser.chromium.EditorCommand;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FrameLoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.ProvisionalLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.RenderAdapter;
import com.teamdev.jxbrowser.chromium.events.RenderEvent;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.TitleEvent;
import com.teamdev.jxbrowser.chromium.events.TitleListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class EmbeddedBrowser {
  private Browser browser = null;
  private StatusDialog progressDialog;
  private final static Logger logger = Logger.getLogger(EmbeddedBrowser.class.getName());
  /**
   * Compared against the URL path plus # and the part of the fragment before any semicolon; loads
   * of these pages show no progress dialog.
   */
  private static final Set<String> ignoredPaths = new HashSet<String>();
  static {
    ignoredPaths.add("/admin/action_queue.cgi");
    ignoredPaths.add("/ddd/#DeployDialog");
  }

  public EmbeddedBrowser(final DeviceSettings devSettings) {
    super();
    try {
      final String sfrUrl = devSettings.getBaseUrl();
      browser = BrowserFactory.create();

      // Runs for each outgoing request and adds the app-type header with the value ASDM.
      browser.getContext().setNetworkDelegate(new DefaultNetworkDelegate() {
        public void onBeforeSendHeaders(final BeforeSendHeadersParams params) {
          params.getHeaders().setHeader("app-type", "ASDM");
        }
      });

      browser.setLoadHandler(new DefaultLoadHandler() {
        @Override
        public boolean canNavigateOnBackspace() {
          return false;// Disable backspace navigation
        }
      });
      browser.setContextMenuHandler(new BrowserContextMenu());

      registerHelpFunction(browser, sfrUrl);
      registerDeviceTimeFunction(browser);
      registerDeployCloseFunction(browser);
      registerDateFunction(browser);

      // When the title becomes Login, the session is refreshed. putBrowser then writes the session
      // cookies from the settings into this browser again and stores it as MAIN, and goBack
      // returns to the entry before the login page; the looked-up URL is only logged. A failure in
      // any step is printed, and the login page stays.
      browser.addTitleListener(new TitleListener() {
        public void onTitleChange(TitleEvent event) {
          logger.log(Level.INFO, "Title = " + event.getTitle());
          if (event.getTitle().equals("Login")) {
            FirePowerConnector connInfo = DeviceContext.getConnectionInfo();
            try {
              logger.log(Level.INFO, "Restarting DCCommunicator");

              connInfo.refreshSession();

              logger.log(Level.INFO, "saving cookies");
              Browser browser = event.getBrowser();
              DeviceContext.getConnectionInfo().getBrowserManager().putBrowser(BrowserManager.BrowserType.MAIN, browser);
              String url =
                  browser.getNavigationEntryAtIndex(browser.getCurrentNavigationEntryIndex() - 1).getURL();
              logger.log(Level.INFO, "Reloading : " + url);
              browser.goBack();
            } catch (Exception e) {
              e.printStackTrace();
            }

          }
        }
      });

      // Reloads, in the same Browser object, the URL that was showing when the render process
      // ended.
      browser.addRenderListener(new RenderAdapter() {
        @Override
        public void onRenderGone(RenderEvent event) {
          logger
              .log(Level.INFO, "Recreating browser instance as browser terminated with status: " + event.getTerminationStatus());

          Browser browser = event.getBrowser();
          String url = browser.getURL();
          browser.loadURL(url);
        }
      });
      progressDialog = StatusDialog.getInstance(DeviceContext.getMainFrame());
      browser.addLoadListener(new LoadListener() {
        @Override
        public void onStartLoadingFrame(StartLoadingEvent event) {

          try {
            URL url = new URL(event.getValidatedURL());
            StringBuffer dispUrl = new StringBuffer(url.getPath());
            if (url.getRef() != null) {
              dispUrl.append("#" + url.getRef().split("\\;")[0]);
            }

            if (ignoredPaths.contains(dispUrl.toString()) || !event.isMainFrame()) {
              return;
            }
            logger.log(Level.INFO, "Loading ... " + event.getValidatedURL());

            progressDialog.setLoading(true);

            progressDialog.setPhaseText("Please wait while the page loads...");
            progressDialog.getProgressBar().setIndeterminate(true);
            // Non-modal, so setVisible returns at once instead of blocking the listener until the
            // dialog is hidden.
            progressDialog.setModal(false);
            progressDialog.setVisible(true);
          } catch (MalformedURLException e) {
            DeviceContext.logInfo("Progress indicator could not be displayed.");
          }
        }

        @Override
        public void onProvisionalLoadingFrame(ProvisionalLoadingEvent arg0) {

        }

        // Finishing or failing any frame, not only the main one, hides the dialog.
        @Override
        public void onFinishLoadingFrame(FinishLoadingEvent arg0) {
          progressDialog.setVisible(false);

          progressDialog.setLoading(false);

        }

        @Override
        public void onFailLoadingFrame(FailLoadingEvent arg0) {
          progressDialog.setVisible(false);

          progressDialog.setLoading(false);

        }

        @Override
        public void onDocumentLoadedInMainFrame(LoadEvent arg0) {

        }

        @Override
        public void onDocumentLoadedInFrame(FrameLoadEvent arg0) {

        }
      });

      // Limits JxBrowser's own logging to severe messages.
      LoggerProvider.setLevel(Level.SEVERE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Exposes getDeviceTimeInfo to page scripts, answering with JSON of a ConnectionInfo. The
   * fallback JSON comes from a fresh ConnectionInfo before any field is set and is returned
   * whenever the clock data cannot be read or parsed; only the success path sets valid to true.
   */
  private void registerDeviceTimeFunction(Browser browser) {
    String timeFuncName = "getDeviceTimeInfo";
    browser.registerFunction(timeFuncName, new BrowserFunction() {
      public JSValue invoke(JSValue... args) {
        int timeZoneHours = 0;
        int timeZoneMinutes = 0;
        int timeInZimSec = 0;
        int dseOffset = 0;
        long currentTime = 0;
        String deviceTimeZone = null;
        String currentDate = null;
        ConnectionInfo objConnectionInfo = new ConnectionInfo();
        Gson gson = new Gson();
        String json = gson.toJson(objConnectionInfo);
        Calendar calendar = Calendar.getInstance();
        try {
          int dayYearPaseInt = -1;
          int monthIndex = -1;
          int yearInt = -1;
          int clockOffset = 0;
          // In context mode the clock settings come from the session config of the loaded
          // configuration, otherwise from the current device.
          ClockConfig clockConfig = (MainFrameController.isContextMode() ? MainFrameController.getInstance().getConfigModel().getConfig().getSessionConfig()
              : MainFrameController.currentDevice().getClockConfig());
          // Missing values count as 0; the arithmetic below treats the summer offset as minutes
          // and the zone fields as hours and minutes.
          dseOffset =
              (clockConfig.getSummerOffset() == null) ? 0 : Integer.parseInt(clockConfig.getSummerOffset());
          timeZoneHours =
              (clockConfig.getTimeZoneHours() == null) ? 0 : Integer.parseInt(clockConfig.getTimeZoneHours());
          timeZoneMinutes =
              (clockConfig.getTimeZoneMinutes() == null) ? 0 : Integer.parseInt(clockConfig
                  .getTimeZoneMinutes());
          // Gives the minutes the sign of the hours: -5 hours and 30 minutes become -5 and -30, so
          // the zone offset is -18000000 - 1800000 = -19800000 ms.
          if (timeZoneHours < 0)
            timeZoneMinutes = -timeZoneMinutes;
          // The show clock output must split into exactly six space-separated tokens, otherwise
          // the fallback JSON is returned.
          deviceTimeZone = AsdmDeviceUtils.runShowCommands("show clock");
          StringTokenizer stDeviceTimeZone = new StringTokenizer(deviceTimeZone, " ");
          if (stDeviceTimeZone.countTokens() != 6) {
            return JSValue.create(json);
          } else {
            // The tokens are read in this order: time, the value stored as currentDate, one
            // skipped token, month name, day, and a token whose first four characters are the
            // year.
            String timeZoneTime = stDeviceTimeZone.nextToken();
            currentDate = stDeviceTimeZone.nextToken();
            stDeviceTimeZone.nextToken();

            monthIndex = ClockConfig.parseMonth(stDeviceTimeZone.nextToken());
            dayYearPaseInt = new Integer(stDeviceTimeZone.nextToken());
            yearInt = new Integer(stDeviceTimeZone.nextToken().substring(0, 4));
            // The time token is split on colons into hours, minutes and the first two characters
            // of the seconds, and the calendar uses the JVM's default time zone.
            StringTokenizer stTimeZone = new StringTokenizer(timeZoneTime, ":");
            calendar.set(yearInt, monthIndex, dayYearPaseInt, new Integer(stTimeZone.nextToken()), new Integer(
                stTimeZone.nextToken()), new Integer(stTimeZone.nextToken().substring(0, 2)));
            currentTime = calendar.getTimeInMillis();
            objConnectionInfo.setCurrentTime(currentTime);
            objConnectionInfo.setCurrentDate(currentDate);
            // The offset in ms is the zone hours and minutes plus the summer offset in minutes:
            // with 1 hour, 0 minutes and a summer offset of 60, it is 3600000 + 3600000 = 7200000.
            timeInZimSec = timeZoneHours * 60 * 60 * 1000 + timeZoneMinutes * 60 * 1000;
            objConnectionInfo.setTimeOffset(clockOffset + timeInZimSec + dseOffset * 1000 * 60);
            objConnectionInfo.setValid(true);
            return JSValue.create(gson.toJson(objConnectionInfo));
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
        return JSValue.create(json);
      }
    });

  }

  private void registerHelpFunction(Browser browser, final String url) {

    String helpFuncName = "setHelpForASDM";
    browser.registerFunction(helpFuncName, new BrowserFunction() {
      public JSValue invoke(JSValue... args) {
        for (JSValue arg : args) {
          HelpManager.setCurrentPage(url + arg.getString());
        }
        return null;
      }
    });

  }

  /**
   * Exposes convertDateToASDMFormat. The first argument is read as a whole number of seconds,
   * multiplied by 1000 for Date and formatted with MetricRegistry.dateTimeFormat, so 90 becomes
   * 90000 ms. No argument, or text that Long.parseLong rejects, gives an empty string.
   */
  private void registerDateFunction(final Browser browser) {
    String convertDateFunc = "convertDateToASDMFormat";
    browser.registerFunction(convertDateFunc, new BrowserFunction() {
      public JSValue invoke(JSValue... args) {
        if (args.length < 1) {
          return JSValue.create("");
        }

        String seconds = args[0].getString();

        long dateInLongFormat;
        try {
          dateInLongFormat = Long.parseLong(seconds);
        } catch (NumberFormatException ne) {
          return JSValue.create("");
        }
        Date date = new Date(dateInLongFormat * 1000);
        String dateInString = MetricRegistry.dateTimeFormat.format(date);
        return JSValue.create(dateInString);
      }
    });

  }

  /**
   * Exposes closeDeployDialog, which hides the deploy dialog of the main frame controller and
   * returns nothing to the script.
   */
  private void registerDeployCloseFunction(Browser browser) {
    String deployFuncName = "closeDeployDialog";
    browser.registerFunction(deployFuncName, new BrowserFunction() {
      public JSValue invoke(JSValue... args) {
        MainFrameController.getInstance().hideDeployDialog();
        return null;
      }
    });
  }

  public Browser getBrowser() {
    return browser;
  }

  /**
   * Wraps the action in an ActionListener, so choosing the item runs it.
   */
  private static JMenuItem createMenuItem(String title, final Runnable action) {
    JMenuItem menuItem = new JMenuItem(title);
    menuItem.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        action.run();
      }
    });
    return menuItem;
  }

  /**
   * Builds a new popup each time the page asks for a context menu. The link entry is added only
   * when the click is on link text, and Reload, Copy and Paste act on the browser the menu was
   * opened in.
   */
  private static class BrowserContextMenu implements ContextMenuHandler {
    @Override
    public void showContextMenu(final ContextMenuParams params) {
      final JPopupMenu popupMenu = new JPopupMenu();

      if (!params.getLinkText().isEmpty()) {
        popupMenu.add(createMenuItem("Open link in new window", new Runnable() {
          public void run() {
            String linkURL = params.getLinkURL();
            System.out.println("linkURL = " + linkURL);

          }
        }));
      }

      final Browser browser1 = params.getBrowser();
      popupMenu.add(createMenuItem("Reload", new Runnable() {
        @Override
        public void run() {
          browser1.reload();
        }
      }));
      popupMenu.add(createMenuItem("Copy", new Runnable() {
        @Override
        public void run() {
          browser1.executeCommand(EditorCommand.COPY);
        }
      }));
      popupMenu.add(createMenuItem("Paste", new Runnable() {
        @Override
        public void run() {
          browser1.executeCommand(EditorCommand.PASTE);
        }
      }));

      final JComponent component = browser1.getView().getComponent();
      final Point location = params.getLocation();
      // The popup is shown through invokeLater, so it opens on the Swing event dispatch thread at
      // the click location within the browser view.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          popupMenu.show(component, location.x, location.y);
        }
      });
    }
  }
}
