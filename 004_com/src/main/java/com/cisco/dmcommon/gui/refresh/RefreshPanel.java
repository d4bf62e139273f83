package com.cisco.dmcommon.gui.refresh;

import symantec.itools.widgets.BorderedPanel;
import com.cisco.dmcommon.gui.widgets.DialogButton;

import java.awt.Button;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * Panel with a text area and a Refresh button; the button is placed at fixed pixel coordinates.
 */
public class RefreshPanel extends BorderedPanel
{

  protected AlignedLabel textArea = new AlignedLabel();
  DialogButton refreshButton = new DialogButton("Refresh");
  /**
   *
   * Origin coordinate
   */
  public static final int ORIGIN = 0;
  public static final int HEIGHT_ALT = 450;
    /**
   *
   * The default height of the panel
   */
  public static final int HEIGHT = 514;

    /**
   *
   * The default width of the panel
   */
  public static final int WIDTH = 585;

    /**
   *
   * Refresh button X position
   */
  public static final int BUTTON_X = 237;

    /**
   *
   * Refresh button Y position
   */
  public static final int BUTTON_Y = HEIGHT-94;


  /**
   *
   * <p>Creates the panel.</p>
   */
  public RefreshPanel()
  {
    // Layout errors are printed, not thrown, so construction always completes.
    try
    {
      initLayout();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

    /**
	 *   Creates the panel with the given title and text.
	 */
	public RefreshPanel(String pTitle, String pInput)
  {
    // Each step has its own try, so a failure setting the title or the text still lets the layout
    // be built.
    try {
			setTitle(pTitle);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
    try {
			textArea.setText(pInput);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try
    {
      initLayout();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  private void initLayout() throws Exception
  {
    setOption(ORIGIN);
    setInnerBottom(0);
    // With a null layout nothing resizes the children when the panel changes size; each keeps the
    // bounds it is given.
    setLayout(null);

    getInsets();
    setSize(585, HEIGHT);


    add(textArea);

    add(refreshButton);
    // Refresh button
    refreshButton.setSize(refreshButton.getPreferredSize());
    // With HEIGHT 514, BUTTON_Y is 420, so the button's top sits 94 pixels above the panel's
    // default bottom edge.
    refreshButton.setLocation(BUTTON_X, BUTTON_Y);
  }

  /**
   *
   * Text label
   * @return textArea
   */
  public AlignedLabel getTextArea()
  {
    return textArea;
  }

  /*
   *
   * Refresh button
   * @return refreshButton
   */
  public Button getRefreshButton()
  {
    return refreshButton;
  }



  /**
   * Called by AuthorizedCommand just before it sends a refresh request. Subclasses clear content
   * that the refresh replaces; this panel has none.
   */
  public void prepareRefresh()
  {
  }

     /**
	  * Refresh button enablement
	  * @param state
	  */
	 public void setRefreshEnabled(boolean state)
	 {
	   refreshButton.setEnabled(state);
	 }

}
