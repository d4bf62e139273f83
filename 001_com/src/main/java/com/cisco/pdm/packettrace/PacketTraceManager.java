/*
 * Runs a packet trace on the current firewall and animates its result. startTrace shows a status
 * dialog and starts a worker thread. The worker sends one CLI command, wraps the reply in a root
 * element and parses its phase and result elements into the shared phases list. It also records
 * the source and destination endpoints, a result code and an error message. buildPhasePanel lays
 * the phases out as 64 px tiles in a 500 px scroll view between a source indicator and a hidden
 * outcome panel. startAnimation then walks the list on its own thread, pushing each visual step
 * onto the event thread and adding one table row per phase, with currentIndex shared by the loop
 * and the table and reset clearing the per-trace state.
 */
package com.cisco.pdm.packettrace;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.icon.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class PacketTraceManager {
   /**
    * The three state constants are the values resultCode takes: 0 after resetResult, 1 when
    * sending, reading or parsing fails, and 2 when the user declines the CLI preview.
    */
   public static final int STATE_IDLE = 0;
   public static final int STATE_ERROR = 1;
   public static final int STATE_CANCELLED = 2;
   private static final int PANEL_WIDTH = 600;
   private static final int PANEL_HEIGHT = 120;
   private static final int NARROW_WIDTH = 50;
   private static final int NO_DELAY = 0;
   private static final int ANIMATION_DELAY = 300;
   /**
    * Created lazily by getInstance; being public and static, the one instance is shared by every
    * caller.
    */
   public static PacketTraceManager instance;
   /**
    * Phases in the order they were parsed, with the synthetic result phase appended last when a
    * packet element is parsed; read by the panel builder and the animation.
    */
   private final List<RuleEntry> phases = new ArrayList<>();
   private PhaseFrame table;
   private Component tableComponent;
   private JPanel phasePanel;
   private PacketTracerDialog listener;
   /**
    * Index of the next phase to animate and also the row index the next appendPhaseRow writes;
    * hasMorePhases compares it with phases.size().
    */
   private int currentIndex;
   private ManagerApplet context;
   private TraceEndpoint sourceEndpoint;
   private TraceEndpoint destEndpoint;
   private int resultCode = 0;
   /**
    * Parse-stage messages are appended rather than replaced, so one failed trace can hold several
    * lines, e.g. "Error while forming XML data." followed by "Error while parsing data from
    * device."
    */
   private String errorMessage = "";
   private Object pendingObject;
   JPanel emptyPanel = new JPanel();
   JPanel progressPanel = new JPanel();
   private JScrollPane scrollPane;
   /**
    * inputLabel and outputLabel are single components reused by every panel built here; because a
    * Swing component has one parent, adding one to a new panel takes it out of the previous one.
    */
   JLabel inputLabel = new JLabel("");
   JLabel outputLabel = new JLabel("");
   Color backgroundColor = new Color(204, 204, 204);
   Object payload;
   /**
    * Milliseconds slept before each of the six visual steps per phase; set by startAnimation and
    * dropped to 0 once the result phase is reached.
    */
   private int animationDelay = 300;
   JPanel outcomePanel;
   JButton scrollLeftButton;
   JButton scrollRightButton;
   /**
    * Starting reason of the synthetic result phase; a drop-reason or info element in the reply
    * replaces it.
    */
   String defaultReason = "";
   private ExtendedAccessRule packetInfo;
   /**
    * Static, so it outlives reset and is the same for every caller.
    */
   static String requestCommand = "";
   private AnimationThread animationThread;

   /**
    * Private, so getInstance is the only way to obtain an instance.
    */
   private PacketTraceManager(ManagerApplet context) {
      this.context = context;
   }

   public void setPayload(Object object) {
      this.payload = object;
   }

   public Object getPayload() {
      return this.payload;
   }

   /**
    * Builds the table and the phase panel from the phases present at this moment, so the panel
    * shows a trace only when called after the worker has filled the list; also rewinds
    * currentIndex and keeps the dialog whose controls the animation toggles.
    */
   public void initialize(PacketTracerDialog dialog) {
      this.table = new PhaseFrame(this.context);
      this.tableComponent = this.table.createContent();
      this.phasePanel = this.buildPhasePanel();
      this.currentIndex = 0;
      this.listener = dialog;
   }

   public JLabel getInputLabel() {
      return this.inputLabel;
   }

   public int getStatus() {
      return this.resultCode;
   }

   public String getErrorMessage() {
      return this.errorMessage;
   }

   public void resetResult() {
      this.resultCode = 0;
      this.errorMessage = "";
   }

   public Component getTablePanel() {
      return this.tableComponent;
   }

   public Component getPhasePanel() {
      return this.phasePanel;
   }

   public TraceEndpoint getSourceEndpoint() {
      return this.sourceEndpoint;
   }

   public TraceEndpoint getDestEndpoint() {
      return this.destEndpoint;
   }

   /**
    * Not synchronized; the context from the first call is kept and later arguments are ignored.
    */
   public static PacketTraceManager getInstance(ManagerApplet context) {
      if (instance == null) {
         instance = new PacketTraceManager(context);
      }

      return instance;
   }

   public static void setRequestCommand(String command) {
      requestCommand = command;
   }

   public static String getRequestCommand() {
      return requestCommand;
   }

   /**
    * Interrupts a running animation, which then ends through its InterruptedException handler, and
    * drops every per-trace field; requestCommand, payload and pendingObject are left as they are.
    */
   public void reset() {
      if (this.animationThread != null && this.animationThread.getState() != Thread.State.TERMINATED) {
         this.animationThread.interrupt();
         this.animationThread = null;
      }

      this.phases.clear();
      this.phasePanel = null;
      this.scrollPane = null;
      this.tableComponent = null;
      this.table = null;
      this.outcomePanel = null;
      this.currentIndex = 0;
      this.defaultReason = "";
      this.packetInfo = null;
      this.inputLabel.setText("");
      this.outputLabel.setText("");
      this.outputLabel.setToolTipText(null);
      this.sourceEndpoint = null;
      this.destEndpoint = null;
   }

   /**
    * Linear search by numeric value that returns the first match or null; a null argument throws
    * because intValue is called on it.
    */
   public RuleEntry findPhaseById(Integer ruleId) {
      for (RuleEntry phase : this.phases) {
         if (phase.getRuleId().intValue() == ruleId.intValue()) {
            return phase;
         }
      }

      return null;
   }

   /**
    * True once the synthetic result phase exists; buildPhasePanel uses this to leave that phase
    * out of the strip width.
    */
   public boolean hasResultPhase() {
      for (RuleEntry phase : this.phases) {
         if (phase instanceof LookupFactory.ResultLookup) {
            return true;
         }
      }

      return false;
   }

   /**
    * After reset there is no table, so no row is added, but the index still advances and the
    * animation loop still ends.
    */
   public void appendPhaseRow(RuleEntry phase) {
      if (this.table != null) {
         String type = phase.getRuleType();
         Boolean dropped = phase.getDropped();
         Integer id = phase.getRuleId();
         this.table.addRow(this.currentIndex, new Object[]{id, type, dropped});
      }

      ++this.currentIndex;
   }

   public boolean hasMorePhases() {
      return this.currentIndex < this.phases.size();
   }

   /**
    * Clears the previous result and phases before the worker starts, so getStatus and
    * getErrorMessage read after the dialog closes describe only this request.
    */
   public void startTrace(String command, JFrame owner, ExtendedAccessRule ruleEntry) {
      this.packetInfo = ruleEntry;
      owner.toFront();
      this.resetResult();
      this.currentIndex = 0;
      this.phases.clear();
      StatusDialog statusDialog = StatusDialog.getInstance(owner);
      statusDialog.getProgressBar().setIndeterminate(true);
      statusDialog.setStatusText("");
      statusDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " gets data from the device.");
      (new PacketTraceManager.TraceWorker(statusDialog, command)).start();
      statusDialog.setVisible(true);
   }

   /**
    * Builds the 50x120 left end of the strip: the interface icon, the shared inputLabel in 10 pt
    * below it and, when ingress is true, the ball icon.
    */
   public Component createSourceIndicator(boolean ingress) {
      JLabel ifIcon = new JLabel(ImageResources.packetTracerInterfaceIcon);
      JLabel ballIcon = new JLabel(ImageResources.packetTracerBall1Icon);
      JPanel sourcePanel = new JPanel();
      sourcePanel.setSize(new Dimension(50, 120));
      sourcePanel.setPreferredSize(sourcePanel.getSize());
      sourcePanel.setLayout(null);
      sourcePanel.setBackground(this.backgroundColor);
      ifIcon.setBounds(18, 39, 32, 28);
      ballIcon.setBounds(20, 52, 16, 16);
      sourcePanel.add(ifIcon);
      Font f = this.inputLabel.getFont();
      Font f2 = new Font(f.getFontName(), f.getStyle(), 10);
      this.inputLabel.setFont(f2);
      // 0 is SwingConstants.CENTER.
      this.inputLabel.setHorizontalAlignment(0);
      this.inputLabel.setBounds(0, 65, 48, 16);
      sourcePanel.add(this.inputLabel);
      if (ingress) {
         sourcePanel.add(ballIcon, new Integer(2));
      }

      return sourcePanel;
   }

   /**
    * Builds the 50x120 right end as a layered pane. The interface icon sits on layer 1, and layer
    * 2 above it holds the shared outputLabel plus, when ingress is false, a drop icon if dropped
    * or the ball otherwise. With ingress true no marker is drawn.
    */
   public JPanel createIngressPanel(boolean ingress, boolean dropped) {
      JLabel ifIcon = new JLabel(ImageResources.packetTracerInterface2Icon);
      JLabel dropIcon = new JLabel(ImageResources.disableIcon);
      JLabel ballIcon = new JLabel(ImageResources.packetTracerBall1Icon);
      JPanel outerPanel = new JPanel();
      JLayeredPane contentPanel = new JLayeredPane();
      outerPanel.setSize(new Dimension(50, 120));
      outerPanel.setLayout(null);
      outerPanel.setPreferredSize(outerPanel.getSize());
      contentPanel.setSize(new Dimension(50, 120));
      contentPanel.setPreferredSize(outerPanel.getSize());
      contentPanel.setLayout(null);
      contentPanel.setBackground(this.backgroundColor);
      outerPanel.setBackground(this.backgroundColor);
      ifIcon.setBounds(1, 38, 32, 28);
      contentPanel.add(ifIcon, new Integer(1));
      JLabel inputLabel = new JLabel("Ingress i/f", 0);
      Font f = inputLabel.getFont();
      Font f2 = new Font(f.getFontName(), f.getStyle(), 10);
      inputLabel.setFont(f2);
      this.outputLabel.setFont(f2);
      this.outputLabel.setHorizontalAlignment(0);
      inputLabel.setBounds(0, 10, 50, 16);
      this.outputLabel.setBounds(0, 65, 50, 16);
      contentPanel.add(this.outputLabel, new Integer(2));
      dropIcon.setBounds(20, 52, 16, 16);
      ballIcon.setBounds(20, 52, 16, 16);
      if (!ingress) {
         if (dropped) {
            contentPanel.add(dropIcon, new Integer(2));
         } else {
            contentPanel.add(ballIcon, new Integer(2));
         }
      }

      outerPanel.add(contentPanel);
      return outerPanel;
   }

   /**
    * Every phase except the result phase becomes a 64 px tile in a strip at least 500 px wide,
    * shown through a 500 px scroll view between the two 50 px end panels.
    */
   public JPanel buildPhasePanel() {
      JPanel phasePanel = new JPanel();
      phasePanel.setSize(new Dimension(600, 140));
      phasePanel.setPreferredSize(phasePanel.getSize());
      phasePanel.setLayout(null);
      phasePanel.setBackground(this.backgroundColor);
      phasePanel.setBounds(0, 0, 600, 120);
      Component ingress = this.createSourceIndicator(false);
      ingress.setBounds(0, 0, ingress.getWidth(), ingress.getHeight());
      phasePanel.add(ingress, new Integer(1));
      boolean lastDropped = false;
      // The outcome marker follows the last phase, which after a parsed trace is the result phase;
      // with no phases it shows the ball.
      if (!this.phases.isEmpty()) {
         lastDropped = this.phases.get(this.phases.size() - 1).getDropped();
      }

      JPanel result = this.createIngressPanel(false, lastDropped);
      result.setBounds(550, 0, result.getWidth(), result.getHeight());
      phasePanel.add(result, new Integer(1));
      // Kept so the animation can reveal it after the last phase.
      this.outcomePanel = result;
      this.outcomePanel.setVisible(false);
      int initialWidth = 0;
      int panelWidth;
      // Example: ten phases including a result phase give (10 - 1) * 64 = 576 px; three phases
      // give 192, which is raised to the 500 px minimum.
      if (this.hasResultPhase()) {
         panelWidth = (this.phases.size() - 1) * 64;
      } else {
         panelWidth = this.phases.size() * 64;
      }

      if (panelWidth < 500) {
         panelWidth = 500;
      }

      JPanel outerSubPanel = new JPanel();
      outerSubPanel.setSize(new Dimension(panelWidth, 120));
      outerSubPanel.setPreferredSize(outerSubPanel.getSize());
      outerSubPanel.setLayout(null);
      outerSubPanel.setBackground(RuleEntry.backgroundColor);
      JLayeredPane offsetable = new JLayeredPane();
      offsetable.setSize(new Dimension(panelWidth, 120));
      offsetable.setPreferredSize(outerSubPanel.getSize());
      offsetable.setLayout(null);
      outerSubPanel.add(offsetable);
      offsetable.setBackground(RuleEntry.backgroundColor);
      this.scrollLeftButton = new JButton("", ImageResources.packetTracerLeftIcon);
      this.scrollLeftButton.setBorder(BorderFactory.createEtchedBorder());
      this.scrollLeftButton.setSize(new Dimension(20, 20));
      this.scrollLeftButton.setBounds(50, 110, 20, 15);
      this.scrollLeftButton.setFocusable(false);
      phasePanel.add(this.scrollLeftButton);
      this.scrollRightButton = new JButton("", ImageResources.packetTracerRightIcon);
      this.scrollRightButton.setBorder(BorderFactory.createEtchedBorder());
      this.scrollRightButton.setSize(new Dimension(20, 20));
      this.scrollRightButton.setBounds(530, 110, 20, 15);
      phasePanel.add(this.scrollRightButton);
      this.scrollRightButton.setFocusable(false);
      // Both buttons stay hidden unless some tile lands outside the view.
      this.scrollLeftButton.setVisible(false);
      this.scrollRightButton.setVisible(false);
      int entryCount = 0;
      int curPos = 0;

      for (RuleEntry phase : this.phases) {
         if (phase instanceof LookupFactory.ResultLookup) {
            continue;
         }

         JPanel entry = phase.panel;
         entry.setLayout(null);
         // Tiles 0 to 6 end at or before 448 and stay visible; the tile at 448 ends at 512, which
         // is past 500, so it is marked disabled.
         entry.setBounds(curPos, 0, 64, 120);
         offsetable.add(entry, new Integer(1));
         if (curPos + 64 > 500) {
            // outside the visible area: the animation scrolls to it
            phase.enabled = false;
            this.scrollLeftButton.setVisible(true);
            this.scrollRightButton.setVisible(true);
         }

         curPos += 64;
         ++entryCount;
      }

      // Pads a short strip with bar-only tiles. Example: three tiles end at 192, leaving 308, and
      // 308 / 64 + 1 = 5 fillers take curPos to 512; seven tiles end at 448, leaving 52 > 32, so
      // one filler is added.
      if (500 - curPos > 32) {
         int count = (500 - curPos) / 64 + 1;

         for (int i = 0; i < count; ++i) {
            JPanel filler = this.createFillerPanel();
            filler.setBounds(curPos, 0, 64, 120);
            offsetable.add(filler, new Integer(1));
            curPos += 64;
            ++entryCount;
         }
      }

      // 21 and 31 are the JScrollPane "never" policies for the vertical and horizontal bars, so
      // the view moves only through setValue from the buttons and the animation.
      this.scrollPane = new JScrollPane(outerSubPanel, 21, 31);
      this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
      this.scrollPane.setBounds(50, 10, 500, 100);
      phasePanel.add(this.scrollPane);
      // Right starts disabled; the animation itself scrolls right to each hidden tile.
      this.scrollRightButton.setEnabled(false);
      // One listener serves both buttons and tells them apart by the event source.
      PacketTraceManager.ScrollListener listener = new PacketTraceManager.ScrollListener();
      this.scrollLeftButton.addActionListener(listener);
      this.scrollRightButton.addActionListener(listener);
      return phasePanel;
   }

   /**
    * A 64x80 tile holding only the middle bar icon, used to pad the strip.
    */
   public JPanel createFillerPanel() {
      JPanel p = new JPanel();
      p.setSize(new Dimension(64, 80));
      p.setPreferredSize(p.getSize());
      p.setBackground(RuleEntry.backgroundColor);
      JLabel lb = new JLabel(ImageResources.packetTracerMiddlebarIcon);
      JLayeredPane pane = new JLayeredPane();
      pane.setSize(new Dimension(64, 80));
      pane.setPreferredSize(pane.getSize());
      pane.setBackground(RuleEntry.backgroundColor);
      lb.setBounds(0, 29 - 4, 64, 22);
      pane.add(lb, new Integer(1));
      p.add(pane);
      return p;
   }

   /**
    * Builds a fixed picture, not a trace: three grey lookup tiles, a router icon, three more grey
    * tiles and a second router icon, with the ball on the source end and no marker on the outcome
    * end.
    */
   public Component buildRoutePanel() {
      JPanel routePanel = new JPanel();
      routePanel.setSize(new Dimension(600, 140));
      routePanel.setPreferredSize(routePanel.getSize());
      routePanel.setLayout(null);
      routePanel.setBackground(this.backgroundColor);
      routePanel.setBounds(0, 0, 600, 120);
      Component ingress = this.createSourceIndicator(true);
      ingress.setBounds(0, 0, ingress.getWidth(), ingress.getHeight());
      routePanel.add(ingress, new Integer(1));
      JPanel result = this.createIngressPanel(true, false);
      result.setBounds(550, 0, result.getWidth(), result.getHeight());
      routePanel.add(result, new Integer(1));
      int panelWidth = 500;
      JPanel outerSubPanel = new JPanel();
      outerSubPanel.setSize(new Dimension(panelWidth, 120));
      outerSubPanel.setPreferredSize(outerSubPanel.getSize());
      outerSubPanel.setLayout(null);
      outerSubPanel.setBackground(RuleEntry.backgroundColor);
      JLayeredPane offsetable = new JLayeredPane();
      offsetable.setSize(new Dimension(panelWidth, 120));
      offsetable.setPreferredSize(outerSubPanel.getSize());
      offsetable.setLayout(null);
      outerSubPanel.add(offsetable);
      offsetable.setBackground(RuleEntry.backgroundColor);
      Integer phaseId = new Integer(1);
      // All six entries share id 1; only their type strings differ.
      RuleEntry[] entries = new RuleEntry[]{LookupFactory.create("ROUTE-LOOKUP", phaseId, "", this.context), LookupFactory.create("ACCESS-LIST", phaseId, "", this.context), LookupFactory.create("NAT", phaseId, "", this.context), LookupFactory.create("VPN", phaseId, "", this.context), LookupFactory.create("QOS", phaseId, "", this.context), LookupFactory.create("Outside Access List Lookup", phaseId, "", this.context)};
      int curPos = 0;

      RuleEntry entry;
      JPanel panel;
      for (int count = 0; count < 3; ++count) {
         entry = entries[count];
         panel = entry.panel;
         panel.setLayout(null);
         panel.setBounds(curPos, 0, 64, 120);
         offsetable.add(panel, new Integer(1));
         curPos += 64;
         entry.textLabel.setForeground(Color.gray);
         entry.textLabel.repaint();
      }

      JLabel rtLabel = new JLabel(ImageResources.packetTracerRouterIcon);
      // The router icon starts 1 px into the previous tile and advances curPos by 98: the first
      // router is at 191 and the next tiles start at 290.
      rtLabel.setBounds(curPos - 1, 20, 100, 44);
      offsetable.add(rtLabel, new Integer(1));
      curPos += 98;

      for (int i = 3; i < 6; ++i) {
         entry = entries[i];
         panel = entry.panel;
         panel.setLayout(null);
         panel.setBounds(curPos, 0, 64, 120);
         offsetable.add(panel, new Integer(1));
         curPos += 64;
         entry.textLabel.setForeground(Color.gray);
         entry.textLabel.repaint();
      }

      JLabel rtLabel1 = new JLabel(ImageResources.packetTracerRouterIcon);
      // The second router sits at 290 + 3 * 64 - 1 = 481.
      rtLabel1.setBounds(curPos - 1, 20, 100, 44);
      offsetable.add(rtLabel1, new Integer(1));
      JScrollPane sp1 = new JScrollPane(outerSubPanel, 21, 31);
      sp1.setBorder(BorderFactory.createEmptyBorder());
      sp1.setBounds(50, 10, 500, 100);
      routePanel.add(sp1);
      return routePanel;
   }

   /**
    * getProgressBar and getProgressBarPanel configure and return the same progressPanel, whose
    * preferred size is copied from emptyPanel.
    */
   public Component getProgressBar() {
      this.progressPanel.setBounds(new Rectangle(10, 168, 200, 10));
      this.progressPanel.setSize(new Dimension(200, 10));
      this.progressPanel.setPreferredSize(this.emptyPanel.getSize());
      this.progressPanel.setLayout(new BorderLayout());
      this.progressPanel.setBorder(BorderFactory.createEtchedBorder(1));
      return this.progressPanel;
   }

   public Component getProgressBarPanel() {
      this.progressPanel.setBounds(new Rectangle(10, 168, 200, 10));
      this.progressPanel.setSize(new Dimension(200, 10));
      this.progressPanel.setPreferredSize(this.emptyPanel.getSize());
      this.progressPanel.setLayout(new BorderLayout());
      this.progressPanel.setBorder(BorderFactory.createEtchedBorder(1));
      return this.progressPanel;
   }

   /**
    * true gives 300 ms pauses between steps and false gives none. initialize must run first,
    * because the thread uses listener, scrollPane and outcomePanel.
    */
   public void startAnimation(boolean skipAnimates) {
      this.animationDelay = skipAnimates ? 300 : 0;
      this.animationThread = new PacketTraceManager.AnimationThread(this.context);
      this.animationThread.setName("PhaseManager Animation");
      this.animationThread.start();
   }

   public void setPendingObject(Object object) {
      this.pendingObject = object;
   }

   /**
    * Returns the stored object once and clears it, so a second call returns null until
    * setPendingObject is called again.
    */
   public Object takePendingObject() {
      Object object = this.pendingObject;
      this.pendingObject = null;
      return object;
   }

   public ExtendedAccessRule getPacketInfo() {
      return this.packetInfo;
   }

   /**
    * Runs the device request off the event thread and reports only through the outer fields.
    */
   private final class TraceWorker extends Thread {
      StatusDialog dialog = null;
      String requestText;
      /**
       * When set, the empty-reply check is skipped and loadTestXml replaces parsing of the device
       * reply.
       */
      boolean allowEmpty = false;

      public TraceWorker(StatusDialog dialog, String requestText) {
         this.dialog = dialog;
         this.requestText = requestText;
      }

      /**
       * Every outcome lands in resultCode, errorMessage, the endpoints and phases; an exception
       * reaching either catch becomes resultCode 1 with a message.
       */
      public void runTrace() throws Exception {
         String response;
         try {
            Vector<ConfigSetting> commands = new Vector<>();
            commands.addElement(new ConfigSetting(this.requestText, ResponseParser.DEFAULT_PARSER, null));
            Firewall device = MainFrameController.currentDevice();
            // With the preview preference on, the user sees the command first; declining sets
            // resultCode 2 and nothing is sent.
            if (UserPreferences.getBoolean("preview_cli")) {
               PreviewCliCommands previewDlg = new PreviewCliCommands(PacketTraceManager.this.context, device, commands, null, PacketTracerDialog.frame);
               if (!previewDlg.showPreviewDialog(true)) {
                  this.dialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " cancels user interaction.");
                  PacketTraceManager.this.resultCode = 2;
                  return;
               }
            }

            // A null or empty result array counts as failure: the thrown exception lands in the
            // catch below with the generic message.
            CliError[] errors = device.getDatabase().uploadFiles(commands, null).buildResults();
            if ((errors == null || errors.length == 0) && !this.allowEmpty) {
               throw new Exception();
            }

            // Only the first result is read. Any type other than 2 is an error, and its text,
            // minus the first "ERROR:" and surrounding spaces, becomes errorMessage; type 2
            // carries the trace output itself.
            if (errors[0].getErrType() != 2) {
               PacketTraceManager.this.errorMessage = errors[0].getErrMsg();
               PacketTraceManager.this.errorMessage = PacketTraceManager.this.errorMessage.replaceFirst("ERROR:", "").trim();
               PacketTraceManager.this.resultCode = 1;
               return;
            }

            response = errors[0].getErrMsg();
         } catch (Exception ex) {
            ex.printStackTrace();
            PacketTraceManager.this.errorMessage = "Error while getting data from device.\n";
            PacketTraceManager.this.resultCode = 1;
            return;
         }

         // When parseXml fails it returns null, so getRootElement throws and the catch appends its
         // own line to the message parseXml already wrote.
         Document doc = null;

         try {
            if (this.allowEmpty) {
               doc = this.loadTestXml();
            } else {
               doc = this.parseXml(response);
            }

            Element root = doc.getRootElement();
            // parseXml always wraps the reply in a packet element, so this holds for device
            // replies; a test file with another root yields no phases and no error.
            if (root.getName().equals("packet")) {
               Element source = root.getChild("Source");
               if (source != null) {
                  // Checked in the order user, fqdn, security-group, and the first child present
                  // sets the endpoint. more-ip is true for any text except "0". A missing more-ip
                  // child makes getChildText return null, so equals throws and the trace is
                  // reported as a parse error.
                  if (source.getChild("user") != null) {
                     PacketTraceManager.this.sourceEndpoint = new TraceEndpoint(TraceEndpoint.EndpointType.USER, source.getChildText("user"), source.getChildText("user-ip"), !source.getChildText("more-ip").equals("0"));
                  } else if (source.getChild("fqdn") != null) {
                     PacketTraceManager.this.sourceEndpoint = new TraceEndpoint(TraceEndpoint.EndpointType.FQDN, source.getChildText("fqdn"), source.getChildText("fqdn-ip"), !source.getChildText("more-ip").equals("0"));
                  } else if (source.getChild("security-group") != null) {
                     PacketTraceManager.this.sourceEndpoint = new TraceEndpoint(TraceEndpoint.EndpointType.SGT, source.getChildText("security-group"), source.getChildText("security-group-ip"), !source.getChildText("more-ip").equals("0"));
                  }
               }

               // Destination has no user form; only fqdn or security-group is read.
               Element destination = root.getChild("Destination");
               if (destination != null) {
                  if (destination.getChild("fqdn") != null) {
                     PacketTraceManager.this.destEndpoint = new TraceEndpoint(TraceEndpoint.EndpointType.FQDN, destination.getChildText("fqdn"), destination.getChildText("fqdn-ip"), !destination.getChildText("more-ip").equals("0"));
                  } else if (destination.getChild("security-group") != null) {
                     PacketTraceManager.this.destEndpoint = new TraceEndpoint(TraceEndpoint.EndpointType.SGT, destination.getChildText("security-group"), destination.getChildText("security-group-ip"), !destination.getChildText("more-ip").equals("0"));
                  }
               }

               // Each phase needs id, type, subtype, extra, config and result children, and its id
               // must parse as an integer; otherwise parsing stops and only the phases added so
               // far remain.
               for (Element e : (List<Element>) root.getChildren("phase")) {
                  if ("phase".equals(e.getName())) {
                     String id = e.getChild("id").getText();
                     String type = e.getChild("type").getText();
                     String subType = e.getChild("subtype").getText();
                     RuleEntry entry = LookupFactory.create(type, new Integer(id), subType, PacketTraceManager.this.context);
                     entry.setRuleType(type);
                     entry.setInfo(e.getChild("extra").getText());
                     entry.setConfig(e.getChild("config").getText());
                     entry.setAction(e.getChild("result").getText());
                     PacketTraceManager.this.phases.add(entry);
                  }
               }

               // Created with id 100 even when the reply has no result element.
               LookupFactory.ResultLookup result = (LookupFactory.ResultLookup) LookupFactory.create("RESULT", new Integer(100), "", PacketTraceManager.this.context);
               result.reason = PacketTraceManager.this.defaultReason;

               // With several result elements, later ones overwrite earlier values.
               for (Element e : (List<Element>) root.getChildren("result")) {
                  if ("result".equals(e.getName())) {
                     if (e.getChild("input-interface") != null) {
                        result.inputInterface = e.getChild("input-interface").getText();
                     }

                     if (e.getChild("input-status") != null) {
                        result.status = e.getChild("input-status").getText();
                     }

                     if (e.getChild("input-line-status") != null) {
                        result.inputLineStatus = e.getChild("input-line-status").getText();
                     }

                     if (e.getChild("output-interface") != null) {
                        String iface = e.getChild("output-interface").getText();
                        result.outputInterface = iface;
                        // Names containing "NP Identity" are kept on the result but not shown on
                        // the outcome label; a matching device interface also adds a tooltip.
                        if (iface != null && iface.length() > 0 && iface.indexOf("NP Identity") == -1) {
                           PacketTraceManager.this.outputLabel.setText(iface);
                           Firewall config = MainFrameController.currentDevice();
                           FirewallInterface iffc = config.findInterface(iface);
                           if (iffc != null) {
                              PacketTraceManager.this.outputLabel.setToolTipText(PacketTracerDialog.buildDeviceTooltip(iffc));
                           }
                        }
                     }

                     if (e.getChild("output-status") != null) {
                        result.outputStatus = e.getChild("output-status").getText();
                     } else {
                        result.outputStatus = "";
                     }

                     if (e.getChild("output-line-status") != null) {
                        result.outputLineStatus = e.getChild("output-line-status").getText();
                     } else {
                        result.outputLineStatus = "";
                     }

                     if (e.getChild("action") != null) {
                        result.action = e.getChild("action").getText();
                     }

                     // info is read after drop-reason, so info wins when both exist.
                     if (e.getChild("drop-reason") != null) {
                        result.reason = e.getChild("drop-reason").getText();
                     }

                     if (e.getChild("info") != null) {
                        result.reason = e.getChild("info").getText();
                     }
                  }
               }

               if (result != null) {
                  // Searched in the order drop, forward, allow across both action and reason, so
                  // text containing "drop" anywhere gives DROP even if "allow" also appears. If
                  // nothing matches, the type and action set by LookupFactory stay.
                  if (result.action.indexOf("drop") == -1 && result.reason.indexOf("drop") == -1) {
                     if (result.action.indexOf("forward") == -1 && result.reason.indexOf("forward") == -1) {
                        if (result.action.indexOf("allow") != -1 || result.reason.indexOf("allow") != -1) {
                           result.setRuleType("RESULT - The packet is allowed.");
                           result.setAction("ALLOW");
                        }
                     } else {
                        result.setRuleType("RESULT - The packet is forwarded.");
                        result.setAction("FORWARD");
                     }
                  } else {
                     result.setRuleType("RESULT - The packet is dropped.");
                     result.setAction("DROP");
                  }

                  // Built before it is appended, so the result is the last element of phases.
                  result.buildTree();
                  PacketTraceManager.this.phases.add(result);
               }
            }
         } catch (Exception ex) {
            ex.printStackTrace();
            PacketTraceManager.this.errorMessage = PacketTraceManager.this.errorMessage + "Error while parsing data from device.\n";
            PacketTraceManager.this.resultCode = 1;
         }

      }

      /**
       * Trims the reply and wraps it in packet tags, so several top-level elements form one
       * document. replaceAll then lower-cases every "Phase" in the whole string, element text
       * included. On failure it returns null after appending to errorMessage.
       */
      public Document parseXml(String htmlString) {
         htmlString = htmlString.trim();
         htmlString = "<packet>\n" + htmlString + '\n' + "</packet>";
         htmlString = htmlString.replaceAll("Phase", "phase");
         DeviceContext.logInfo("String ready for parsing - \n" + htmlString);
         Document m_document = null;
         StringReader reader = null;

         try {
            SAXBuilder builder = new SAXBuilder();
            // external entities in the device output resolve to nothing
            builder.setEntityResolver(new EntityResolver() {
               @Override
               public InputSource resolveEntity(String publicId, String systemId) {
                  return new InputSource(new StringReader(""));
               }
            });
            reader = new StringReader(htmlString);
            m_document = builder.build(reader);
         } catch (Exception ex) {
            ex.printStackTrace();
            PacketTraceManager.this.errorMessage = PacketTraceManager.this.errorMessage + "Error while forming XML data.\n";
            PacketTraceManager.this.resultCode = 1;
         } finally {
            if (reader != null) {
               reader.close();
            }

         }

         return m_document;
      }

      /**
       * Builds from a file named 1.xml relative to the working directory; on failure it returns
       * null after appending to errorMessage.
       */
      public Document loadTestXml() {
         Document m_document = null;

         try {
            SAXBuilder builder = new SAXBuilder();
            m_document = builder.build("1.xml");
         } catch (Exception ex) {
            ex.printStackTrace();
            PacketTraceManager.this.errorMessage = PacketTraceManager.this.errorMessage + "Error while forming XML data.\n";
            PacketTraceManager.this.resultCode = 1;
         }

         return m_document;
      }

      @Override
      public void run() {
         // Clears the list again on this thread, so the worker always starts from an empty list
         // even when started directly.
         PacketTraceManager.this.currentIndex = 0;
         PacketTraceManager.this.phases.clear();

         // runTrace records its own failures; this catch only prints anything that escapes it.
         try {
            this.runTrace();
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         // queued on the event thread so the hide comes after the modal show in startTrace.
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               TraceWorker.this.dialog.setVisible(false);
            }
         });
      }
   }

   /**
    * Plays six timed steps per phase. Each pause is a sleep on this thread, and each step runs on
    * the event thread through invokeAndWait, so it is drawn before the next pause starts.
    */
   private final class AnimationThread extends Thread {
      int scrollOffset = 500;
      ManagerApplet owner;

      public AnimationThread(ManagerApplet owner) {
         this.owner = owner;
      }

      @Override
      public void run() {
         // The dialog controls stay disabled for the whole run and are re-enabled in finally,
         // including after reset interrupts.
         PacketTraceManager.this.listener.setControlsEnabled(false);

         try {
            // Returns the existing instance; the owner argument matters only when none exists.
            final PacketTraceManager manager = PacketTraceManager.getInstance(this.owner);

            while (manager.hasMorePhases()) {
               // currentIndex advances only in appendPhaseRow in the last step, so each pass reads
               // the next phase exactly once.
               final RuleEntry entry = PacketTraceManager.this.phases.get(PacketTraceManager.this.currentIndex);
               Thread.sleep(PacketTraceManager.this.animationDelay);
               SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                     // From the result phase on there are no pauses, and the delay stays 0 until
                     // startAnimation sets it again.
                     if (entry instanceof LookupFactory.ResultLookup) {
                        PacketTraceManager.this.animationDelay = 0;
                     }

                     if (!entry.enabled) {
                        // scrolls so the hidden entry's right edge meets the right edge of the 500
                        // px view. Example: the entry at 448 gives 448 + 64 - 500 = 12.
                        AnimationThread.this.scrollOffset = entry.panel.getX() + 64 - 500;
                        PacketTraceManager.this.scrollPane.getHorizontalScrollBar().setValue(AnimationThread.this.scrollOffset);
                     }

                     entry.showStepOne();
                     entry.panel.repaint();
                  }
               });
               Thread.sleep(PacketTraceManager.this.animationDelay);
               SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                     entry.showStepTwo();
                     entry.panel.repaint();
                  }
               });
               Thread.sleep(PacketTraceManager.this.animationDelay);
               SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                     entry.moveStepTwo();
                     entry.panel.repaint();
                  }
               });
               Thread.sleep(PacketTraceManager.this.animationDelay);
               SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                     entry.showStepThree();
                     entry.panel.repaint();
                  }
               });
               Thread.sleep(PacketTraceManager.this.animationDelay);
               SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                     entry.showStepFour();
                     entry.panel.repaint();
                  }
               });
               Thread.sleep(PacketTraceManager.this.animationDelay);
               SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                     entry.restoreDefault();
                     entry.panel.repaint();
                     // Adds the table row and advances currentIndex, which ends the loop after the
                     // last phase.
                     manager.appendPhaseRow(entry);
                  }
               });
            }

            if (PacketTraceManager.this.table != null && !PacketTraceManager.this.phases.isEmpty()) {
               PacketTraceManager.this.table.expandLast();
            }

            // Reached only after a full run; an interrupt or exception skips it.
            PacketTraceManager.this.outcomePanel.setVisible(true);
         } catch (InterruptedException ex) {
            // stopped by reset()
         } catch (Exception ex) {
            ex.printStackTrace();
         } finally {
            PacketTraceManager.this.listener.setControlsEnabled(true);
         }

      }
   }

   /**
    * Each click moves the view by 64 px, one tile width.
    */
   private final class ScrollListener implements ActionListener {
      /**
       * Scroll value at the first click, used as the right limit; -1 means not yet captured.
       */
      int initialScroll = -1;

      @Override
      public void actionPerformed(ActionEvent event) {
         // Example: a first click on left at 128 stores 128 and moves to 64, leaving both buttons
         // enabled; another left reaches 0 and disables left; two rights then reach 128, which is
         // at least 118, and disable right.
         if (this.initialScroll == -1) {
            this.initialScroll = PacketTraceManager.this.scrollPane.getHorizontalScrollBar().getValue();
         }

         Object source = event.getSource();
         int scroll = PacketTraceManager.this.scrollPane.getHorizontalScrollBar().getValue();
         if (source == PacketTraceManager.this.scrollRightButton) {
            scroll += 64;
            PacketTraceManager.this.scrollPane.getHorizontalScrollBar().setValue(scroll);
         } else if (source == PacketTraceManager.this.scrollLeftButton) {
            scroll += -64;
            PacketTraceManager.this.scrollPane.getHorizontalScrollBar().setValue(scroll);
         }

         PacketTraceManager.this.scrollLeftButton.setEnabled(true);
         PacketTraceManager.this.scrollRightButton.setEnabled(true);
         // scroll is the computed value, not the value the bar clamps it to.
         if (scroll <= PacketTraceManager.this.scrollPane.getHorizontalScrollBar().getMinimum()) {
            PacketTraceManager.this.scrollLeftButton.setEnabled(false);
         } else if (scroll >= this.initialScroll - 10) {
            PacketTraceManager.this.scrollRightButton.setEnabled(false);
         }

      }
   }

   /**
    * Immutable name, address, more-ip flag and type of one trace endpoint as read from the reply.
    */
   public static final class TraceEndpoint {
      private final String ip;
      private final boolean moreIp;
      private final String name;
      private final EndpointType type;

      public TraceEndpoint(EndpointType type, String name, String ip, boolean moreIp) {
         this.ip = ip;
         this.moreIp = moreIp;
         this.name = name;
         this.type = type;
      }

      public String getIp() {
         return this.ip;
      }

      /**
       * True unless the reply's more-ip text was "0".
       */
      public boolean isMoreIp() {
         return this.moreIp;
      }

      public String getName() {
         return this.name;
      }

      public TraceEndpoint.EndpointType getType() {
         return this.type;
      }

      /**
       * Display label for each type; a null type gives an empty string.
       */
      public String getTypeLabel() {
         if (this.type == TraceEndpoint.EndpointType.FQDN) {
            return "FQDN";
         } else if (this.type == TraceEndpoint.EndpointType.USER) {
            return "User";
         } else {
            return this.type == TraceEndpoint.EndpointType.SGT ? "Security Group" : "";
         }
      }

      public static enum EndpointType {
         FQDN,
         USER,
         SGT;
      }
   }
}
