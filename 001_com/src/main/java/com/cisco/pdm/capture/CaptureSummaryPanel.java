/*
 * Builds the read-only summary page of the capture wizard and fills it from a
 * TrafficSelectorModel. initComponents lays out, in order: a header, a cluster-run group, a
 * scrolling text area of traffic selectors, a buffer group and, only when the current device is
 * not multi-context, the periodic-capture group. showSummary writes the buffer wording and the
 * 10-second capture wording. It then appends apply blocks for the destination and source
 * parameters to the text area. describeApply, describeCapture and describeFilter turn
 * CaptureParameters and NetworkService values into "!"-prefixed lines of text.
 */
package com.cisco.pdm.capture;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class CaptureSummaryPanel extends JPanel
{
   private WrappingLabel bufferSummaryText = new WrappingLabel();
   private WrappingLabel captureSummaryText = new WrappingLabel();

   private TitledPanel bufferParamsGroup = new TitledPanel("Buffer Parameters");
   private TitledPanel captureParamsGroup = new TitledPanel("Capture Parameters");

   private JTextArea summaryArea = new JTextArea();
   /**
    * Both scroll bars are always shown, so the area keeps the same footprint whether or not the
    * text overflows.
    */
   private JScrollPane scrollPane =
      new JScrollPane(
         summaryArea,
         ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
   JLabel summaryLabel = new JLabel("  Summary");
   /**
    * Carries the same title as captureParamsGroup but holds only the cluster-run label;
    * showSummary hides it when clustering is not enabled.
    */
   private TitledPanel trafficParamsGroup = new TitledPanel("Capture Parameters");
   private JLabel runLabel = new JLabel("Run capture for the whole cluster");

   /** 
    * Default constructor 
    */
   public CaptureSummaryPanel()
   {
      // An exception during layout is only printed, which can leave the panel partly built.
      try
      {
         initComponents();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void initComponents() throws Exception
   {
      summaryLabel.setBackground(new Color(64, 128, 128));
      summaryLabel.setForeground(Color.white);
      summaryLabel.setFont(UiConstants.DEFAULT_FONT);
      summaryLabel.setOpaque(true);

      scrollPane.setPreferredSize(new Dimension(100, 250));
      summaryArea.setEditable(false);

      ExtendedFormBuilder bufferParamsGroupBuilder =
         new ExtendedFormBuilder("default:grow", bufferParamsGroup, true);
      bufferParamsGroupBuilder.appendLine(bufferSummaryText);

      ExtendedFormBuilder captureParamsGroupBuilder =
         new ExtendedFormBuilder("default:grow", captureParamsGroup, true);
      captureParamsGroupBuilder.appendLine(captureSummaryText);

      ExtendedFormBuilder trafficParamsGroupBuilder =
         new ExtendedFormBuilder("default:grow", trafficParamsGroup, true);

      trafficParamsGroupBuilder.appendLine(runLabel);

      ExtendedFormBuilder summaryBuilder =
         new ExtendedFormBuilder("indent, default:grow,urgap", this);
      // The header spans all three columns of the "indent, default:grow,urgap" spec; indent() is
      // called before the groups and text area are added below it.
      summaryBuilder.appendLineWithSpan(summaryLabel, 3);
      summaryBuilder.indent();
      summaryBuilder.appendLine(trafficParamsGroupBuilder.getPanel());
      summaryBuilder.appendLabelLine("Traffic Selectors");
      summaryBuilder.appendLine(scrollPane);

      summaryBuilder.appendLine(bufferParamsGroupBuilder.getPanel());
      // On multi-context devices this group is never added, yet setCircularText still updates its
      // label.
      if(!MainFrameController.currentDevice().isMultiContext())
         summaryBuilder.appendLine(captureParamsGroupBuilder.getPanel());
   }

   void showSummary(
      TrafficSelectorModel model)
   {
      // oneBuffer is always passed as true here, so the text always says there is one buffer per
      // interface. Size, the circular flag, packet length and auto-stop are all read from the
      // destination parameters.
      setBufferText(
         true,
         model.getDestinationList().getBufferSize(),
         model.getDestinationList().isCircularBuffer(),
         model.getDestinationList().getPacketLength());
      setCircularText(model.getDestinationList().isAutoStop());
      // Clearing first keeps repeated showSummary calls from piling up text; the destination block
      // is written before the source block.
      summaryArea.setText("");
      appendCapture(model.getDestinationList());
      appendCapture(model.getSourceList());
      trafficParamsGroup.setVisible(CaptureWizard.clusterEnabled);
   }
   
   /**
    * These setters swallow exceptions, so a failed update leaves the old text without interrupting
    * the wizard.
    */
   void clearBufferText()
   {
      try
      {
         bufferSummaryText.setText("");
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Chooses between the enabled and disabled wording; only the enabled wording mentions the
    * circular buffer.
    */
   void setCircularText(boolean b)
   {
      String text = null;
      if(b)
            text = "Getting capture every 10 seconds is enabled. This uses circular buffer.";
      else
         text = "Getting capture every 10 seconds is disabled.";
      try
      {
         captureSummaryText.setText(text);
      }
      catch (Exception e)
      {
      }
   }
   
   /**
    * Example: size 512, circ true, length 1518 gives "There is one capture buffer for each
    * interface." followed by four spaces, then "The buffer size is 512.  The buffer is a circular
    * buffer.  The buffer holds packets of up to 1518 bytes in size."
    */
   void setBufferText(
      boolean oneBuffer,
      int size,
      boolean circ,
      int length)
   {
      String line0 = null;
      String line1 = null;
      String line2 = null;
      String line3 = null;
      if (oneBuffer)
         line0 = "There is one capture buffer for each interface.";
      else
         line0 = "There is one capture buffer for all interfaces.";

      line1 = "  The buffer size is " + size + ".";
      if (circ)
         line1 += "  The buffer is a circular buffer.";
      line2 = "The buffer holds packets of up to " + length + " bytes in size.";

      line3 = line0 + "  " + line1 + "  " + line2;
      try
      {
         bufferSummaryText.setText(line3);
      }
      catch (Exception e)
      {
      }
   }

   void clearCaptureText()
   {
      try
      {
         summaryArea.setText("");
      }
      catch (Exception e)
      {
      }
   }
   
   /**
    * Only flag 8 (service group) and flag 2 (port match with operators 1 to 5) produce text; any
    * other flag or operator returns an empty string. The text starts with a space, and callers add
    * one more.
    */
   private String describeFilter(NetworkService n)
   {
      String filter = "";
      int i = 0;

      switch (n.getFlags())
      {
         // service group
         case 8 :
            filter += " using service group " + ((ServiceGroup) n).getGroupName();
            break;
         // port match
         case 2 :
            switch (((PortMatch) n).getOperator())
            {
               case 1 :
                  filter += " on port " + ((PortMatch) n).getDestinationPort();
                  break;
               case 2 :
                  filter += " not on port " + ((PortMatch) n).getDestinationPort();
                  break;
               case 3 :
                  filter += " on ports > " + ((PortMatch) n).getDestinationPort();
                  break;
               case 4 :
                  filter += " on ports < " + ((PortMatch) n).getDestinationPort();
                  break;
               // Example of a range: low 1000 and high 2000 give " on ports from 1000 to 2000".
               case 5 :
                  filter += " on ports from ";
                  filter += ((PortMatch) n).getLowPort();
                  filter += " to ";
                  filter += ((PortMatch) n).getHighPort();
                  break;
            }
            break;
      }

      return filter;
   }

   /**
    * Direction 1 adds "ingress " and direction 2 adds "egress ". Any other value adds nothing,
    * leaving "! Apply  capture on the ...". Each command then goes on its own line, and a blank
    * line closes the block.
    */
   private String describeApply(CaptureParameters c)
   {
      String s = "! Apply ";
      switch (c.getDirection())
      {
         case 1 :
            s += "ingress ";
            break;
         case 2 :
            s += "egress ";
            break;
      }
      s += " capture on the ";
      s += c.getInterfaceName();
      s += " interface.\n";
      for (Iterator i = c.getCommands().iterator(); i.hasNext();)
      {
         s += (String) i.next();
         s += "\n";
      }
      s += "\n";
      return s;
   }

   /**
    * Joins the in and out specs and flags into one sentence. Port or group filters are added only
    * for transport protocols and only when the match is non-null. For ICMP, a tag of -1 reads as
    * all types; any other tag is turned into a name by IcmpService.
    */
   private String describeCapture(CaptureParameters c)
   {
      String s = "! Capture ";
      s += c.getProtocol();
      s += " protocol traffic between ";
      s += c.getInSpecText();
      s += " ";
      s += c.getInFlag();
      NetworkService f = null;
      if (c.isTransport())
      {
         f = c.getLeftMatch();
         if (f != null)
         {
            s += " ";
            s += describeFilter(f);
         }
      }
      s += " and ";
      s += c.getOutSpecText();
      s += " ";
      s += c.getOutFlag();
      if (c.isTransport())
      {
         f = c.getRightMatch();
         if (f != null)
         {
            s += " ";
            s += describeFilter(f);
         }
      }
      if (c.isIcmp())
      {
         int tag = c.getTag();
         if (tag == -1)
         {
            s += " for all ICMP types";
         }
         else
         {
            String icmpDesc = IcmpService.getProtocolNameByNumber(tag);
            s += " for " + icmpDesc;
            s += " ICMP type";
         }
      }

      s += ".";
      return s;
   }

   /**
    * Replaces the whole text area with the interface name, one traffic selector per line and the
    * capture sentence; unlike appendCapture, it leaves the caret where setText put it.
    */
   void showCapture(CaptureParameters c)
   {
      String[] sa = c.getTrafficSelectors();
      String s = c.getInterfaceName();
      s += "\n";
      for (int i = 0; i < sa.length; i++)
      {
         s += sa[i];
         s += "\n";
      }
      s += describeCapture(c);
      try
      {
         summaryArea.setText(s);
      }
      catch (Exception e)
      {
      }
   }
   /**
    * Adds a newline separator only when text already exists, so the first block starts at the top.
    * The caret is then reset to 0 so the view scrolls back to the beginning.
    */
   void appendCapture(CaptureParameters c)
   {
      String s = summaryArea.getText();
      if (s.length() > 0)
         s += "\n";
      s += "! " + c.getInterfaceName();
      s += "\n";
      s += "\n";
      s += describeApply(c);
      try
      {
         summaryArea.setText(s);
      }
      catch (Exception e)
      {
      }
      summaryArea.setCaretPosition(0);

   }
}
