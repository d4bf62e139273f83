/*
 * Edits the PAT port block size and the maximum number of blocks per host held in the current
 * device's policy root. `onOpen` loads both values into number fields, and `isInputValid` checks
 * the ranges and warns about the effects of a change. `onUpdate` then writes the values back.
 * `createAndShowDialog` runs that sequence inside a modal dialog and sets the shared
 * `suppressChanges` flag around it.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class PatPortBlockPanel extends ControlledPanel implements ReorderableItems
{
  /**
   * Static and shared by all instances. While it is true, the edit and default-button listeners
   * leave the primary button's enabled state alone.
   */
  private static boolean suppressChanges = false;
  public static final String BLOCK_ALLOCATION_DESCRIPTION = "Configure block allocation size for PAT rules. It can be block size and maximum block size per host.";
  JLabel descriptionLabel = new JLabel(BLOCK_ALLOCATION_DESCRIPTION);

  JLabel blockSizeLabel = new JLabel("Size of the block(32-4096)");
  NumberField blockSizeField = new NumberField(4);
  JButton blockSizeDefaultButton = new JButton("Set Default");


  JLabel maxBlockLabel = new JLabel("Maximum block allocation per host(1-8)");
  NumberField maxBlockField = new NumberField(1);
  JButton maxBlockDefaultButton = new JButton("Set Default");

  public PatPortBlockPanel(TabPage parent, ManagerApplet context)
  {
    super(parent, context);

    try
    {
      buildLayout();

      blockSizeDefaultButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e) {
          // 512 is the block size the default button restores; 64512 % 512 is 0, so it leaves no
          // ports unused in the check below.
          blockSizeField.setText(String.valueOf(512));
          if (!suppressChanges) 
          	getPrimaryButton().setEnabled(true);
        }
      });

      maxBlockDefaultButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e) {
          maxBlockField.setText(String.valueOf(4));
          if (!suppressChanges) 
          	getPrimaryButton().setEnabled(true);
        }
      });


      blockSizeField.addKeyListener(new KeyListener()
      {
        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
          if (!suppressChanges) 
          	getPrimaryButton().setEnabled(true);
        }
      });

      maxBlockField.addKeyListener(new KeyListener()
      {
        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
          if (!suppressChanges) 
          	getPrimaryButton().setEnabled(true);
        }
      });

    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {
    blockSizeField.setName("Size of the block");
    maxBlockField.setName("Maximum block allocation per host");

    ExtendedFormBuilder blockPaneBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, default");
    blockPaneBuilder.appendLineTriple(blockSizeLabel, blockSizeField, blockSizeDefaultButton);
    blockPaneBuilder.appendLineTriple(maxBlockLabel, maxBlockField, maxBlockDefaultButton);

    ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow", this);
    builder.appendLineWithSpan(descriptionLabel, builder.getColumnCount());
    builder.appendParagraphGap();
    builder.indent();
    builder.appendLine(blockPaneBuilder.getPanel());
  }

  @Override
  public void onOpen()
  {
    // Both fields reflect the values stored in the device policy root each time the panel opens.
    blockSizeField.setText(String.valueOf(MainFrameController.currentDevice().getPolicyRoot().getBlockSize()));
    maxBlockField.setText(String.valueOf(MainFrameController.currentDevice().getPolicyRoot().getMaxPerHost()));
  }

  @Override
  public void onUpdate()
  {
    // Parses the field text directly, so it depends on `isInputValid` having accepted both fields.
    MainFrameController.currentDevice().getPolicyRoot().setBlockSize(Integer.parseInt(blockSizeField.getText().trim()));
    MainFrameController.currentDevice().getPolicyRoot().setMaxPerHost(Integer.parseInt(maxBlockField.getText().trim()));
  }

  @Override
  public boolean isInputValid()
  {
    boolean isValid = FormValidator.validateRange(this, blockSizeField, 32, 4096);
    if (!isValid)
      return false;
    isValid = FormValidator.validateRange(this, maxBlockField, 1, 8);
    if (!isValid)
      return false;
    // Remainder left when 64512 is divided into blocks of the chosen size; a nonzero value
    // triggers the advisory below.
    int unusedPortBlocks = 64512 % blockSizeField.getIntValue();
    int smallerBlockSize = 0;
    int largerBlockSize = 0;
    String msg = "";
    String advisoryMsg = "";
    boolean blockSizeChanged = (blockSizeField.getIntValue() != MainFrameController.currentDevice().getPolicyRoot().getBlockSize());
    boolean maxBlockChanged = (maxBlockField.getIntValue() != MainFrameController.currentDevice().getPolicyRoot().getMaxPerHost());
    if (blockSizeChanged)
    {
      msg += "The new block size will be effective only on expiry of the existing xlates. Please clear the xlates for instant reflection.\n";
      if (unusedPortBlocks != 0)
      {
        // Searches downward, then upward, for the nearest sizes that divide 64512 exactly. For a
        // block size of 500 the remainder is 12, and the searches find 448 and 504.
        for (int i = blockSizeField.getIntValue() - 1 ; i >= 32; i-- ){
          if (64512 % i == 0)
          {
            smallerBlockSize = i;
            break;
          }
        }
        for (int i = blockSizeField.getIntValue() + 1 ; i <= 4096; i++ ){
          if (64512 % i == 0)
          {
            largerBlockSize = i;
            break;
          }
        }
        advisoryMsg = "The new block size leaves " + unusedPortBlocks + " ports wasted." +
            " The nearest block size values which would result in zero port wastage are " + smallerBlockSize + " & " +  largerBlockSize;
      }
    }
    if (maxBlockChanged)
    {
      if (maxBlockField.getIntValue() < MainFrameController.currentDevice().getPolicyRoot().getMaxPerHost())
      {
        msg = msg + "The new block limit is lower than the existing block limit. Though this new limit will be effective immediately, please clear the xlates to free the blocks allocated with old limit.\n";
      }
    }
    // An advisory asks for OK or Cancel. Any answer other than 1 restores the stored block size
    // and rejects the input, but the max-per-host field keeps its edited value.
    if (!advisoryMsg.isEmpty())
    {
      int returnValue = FrameDialog.showOptionDialog(this, "Warning", msg + advisoryMsg, 1, "OK", "Cancel", null, null, null);
      if (returnValue != 1)
      {
        blockSizeField.setText(String.valueOf(MainFrameController.currentDevice().getPolicyRoot().getBlockSize()));
        return false;
      }
    }
    else if (!msg.isEmpty())
    {
      FrameDialog.showOptionDialog(this, "Information", msg, 0, "OK", null, null, null, null);
      return true;
    }
    return true;
  }


  /**
   * Sets `suppressChanges` before building the panel and clears it after the dialog returns.
   * `onUpdate` runs only when the dialog answer is 1.
   */
  public static PatPortBlockPanel createAndShowDialog(ManagerApplet context)
  {
    suppressChanges = true;
    PatPortBlockPanel panel = new PatPortBlockPanel(null, context);
    panel.onOpen();
    int response = FrameDialog.showDialog("Configure PAT Port Block Allocation", panel, panel);
    if (1 == response)
    {
      panel.onUpdate();
    }
    suppressChanges = false;
    return panel;
  }

  @Override
  public boolean isActive() { return isInputValid(); }
  @Override
  public boolean isCancelAllowed() { return true; }
  @Override
  public String getCaption() { return "pat_port_block_allocation"; }
}
