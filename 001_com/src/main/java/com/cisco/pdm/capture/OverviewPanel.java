/*
 * Static introduction page of the capture wizard, drawn with absolute positions on a fixed 528 by
 * 432 panel. buildLayout places a coloured header, a description, the numbered list of wizard
 * steps and then the packet flow diagram. addDiagramLabels positions the diagram image, two arrows
 * sharing one icon, and the Ingress and Egress captions relative to a given origin.
 */
package com.cisco.pdm.capture;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OverviewPanel extends JPanel
{
   private WrappingLabel descriptionText = new WrappingLabel();
   private WrappingLabel stepsText = new WrappingLabel();

   public OverviewPanel()
   {
      try
      {
         buildLayout();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * All positions are offsets from (x, y). With the origin (50, 250) used below, the 400x150
    * diagram sits at (50, 250), the entry arrow at (130, 300) and the exit arrow at (260, 300).
    */
   private void addDiagramLabels(int x, int y)
   {
      // add the packet flow diagram
      ImageIcon diagramImageIcon = new ImageIcon(ImageResources.ruleFlowDiagramImage);
      JLabel diagramIllustration = new JLabel(diagramImageIcon);

      ImageIcon arrowImageIcon = new ImageIcon(ImageResources.ruleFlowArrowImage);
      JLabel diagramEntryArrow = new JLabel(arrowImageIcon);
      JLabel diagramExitArrow = new JLabel(arrowImageIcon);
      JLabel entryLabel = new JLabel("Ingress");
      JLabel exitLabel = new JLabel("Egress");

      diagramIllustration.setBounds(x, y, 400, 150);
      add(diagramIllustration);
      diagramEntryArrow.setBounds(x + 80, y + 50, 100, 100);
      add(diagramEntryArrow);
      entryLabel.setBounds(x + 130, y + 15, 60, 100);
      add(entryLabel);
      diagramExitArrow.setBounds(x + 210, y + 50, 100, 100);
      add(diagramExitArrow);
      exitLabel.setBounds(x + 230, y + 15, 60, 100);
      add(exitLabel);
   }

   private void buildLayout() throws Exception
   {
      // With no layout manager, every child needs explicit bounds, and the preferred size copies
      // the fixed size so an enclosing layout reserves the full area.
      setLayout(null);
      setSize(new Dimension(528, 432));
      setPreferredSize(getSize());

      JLabel summaryLabel = new JLabel("  Overview of Packet Capture");
      add(summaryLabel);

      summaryLabel.setBackground(new Color(64, 128, 128));
      summaryLabel.setForeground(Color.white);
      summaryLabel.setFont(UiConstants.DEFAULT_FONT);
      summaryLabel.setOpaque(true);
      summaryLabel.setBounds(2, 0, 526, 24);

      // Description text
      descriptionText
         .setText("Use this wizard to configure and run capture.  The wizard will run one capture on each of the ingress and egress interfaces.  After capturing you can save the captures to your PC for examination or replay in a packet analyzer.");
      descriptionText.setBounds(15, 40, 500, 60);
      add(descriptionText);
      // Wizard Steps text
      stepsText
         .setText("The wizard will guide you through the following tasks:\n\n\n 1. Select an ingress interface.\n 2. Select an egress interface.\n 3. Set the buffer parameters.\n 4. Run the captures.\n 5. Save the captures to your PC (optional).");
      stepsText.setBounds(15, 100, 300, 150);
      add(stepsText);

      // The diagram starts at y 250, exactly where the steps text (y 100, height 150) ends.
      addDiagramLabels(50, 250);
   }

}
