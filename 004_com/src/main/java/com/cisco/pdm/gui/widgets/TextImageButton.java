package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.ColorUtil;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

/** Button that shows an icon with a wrapped text label.
*/
class TextImageButton extends Panel implements  MouseListener
  {
  /**
   * Stays 0x0 until setSize, setWidthOnly, setHeightOnly or setBounds runs.
   */
  protected Dimension prefSize = new Dimension(0,0);
  /**
   * Painting uses these copies of the size, not getSize, so every size change must go through the
   * overrides below.
   */
  protected int   width, height;
  protected boolean  enabled = true;
  private boolean		hovered = false;
  private boolean		pressed = false;
  private boolean		idle = true;
  private Object		data;
  private Dimension	minimumSize = new Dimension(50,50);
  private static int		horizontalPadding = 0;
  private static int		verticalPadding = 2;
  private final int	iconWidth = 24;
  private final int	iconHeight = 24;
  private Color		foreground = Color.black;
  private Color		highlightColor = Color.black;
  private Image		icon = null, pressedIcon = null;
  private String		text;
  private Font 		textFont = UiConstants.textFont;
  private Font		pressedFont = UiConstants.labelFont;

  public final static int STYLE_FLAT = 0;
  public final static int STYLE_RAISED = 1;
  public final static int STYLE_SUNKEN = 2;

	public int			style = STYLE_RAISED;
	private boolean		emptyText = false;
	private FontMetrics	metrics;
	int textX, textY;
	/**
	 * The label is expected to have at most ten words, since tokens and lines hold ten entries
	 * each.
	 */
	private String[]	lines = new String[10];
  private boolean		wrapped = false;
	private int			lineCount = 0;
	boolean armed = false;
    /**
     * Constructor.
	 *
	 * @param text the label string for this event
	 * @param data any user data given to this event
     */
    TextImageButton(String text,
						   Image icon,
						   Image pressedIcon,
						   int style,
						   Object data )
    {
		// A null font keeps the default pressedFont.
		this(text, icon, pressedIcon, style, data, null);
	}
    /**
     * Constructor.
	 *
	 * @param text the label string for this event
	 * @param data any user data given to this event
     */
    TextImageButton(String text,
						   Image icon,
						   Image pressedIcon,
						   int style,
						   Object data,
						   Font font)
    {
	  this.icon = icon;
	  this.pressedIcon = pressedIcon;
	  this.text = text;
	  this.style = style;
	  // A null label becomes "" and sets emptyText, so drawContent stretches the icon over the
	  // whole button instead of drawing text.
	  if (this.text == null)
	  {
	  	  emptyText = true;
		  this.text = "";
	  }

	  addMouseListener(this);
	  this.data = data;

	  // Override the label for font/size when pressed if necessary.
	  if (font != null)
		  pressedFont = font;
    }

  /**
    Method to paint the button
    @param gr graphics object
  */
  public void paint(Graphics gr)
  {
	  // Wrapping happens once, at the width in effect on the first paint. Later width changes do
	  // not rewrap.
	  if (!wrapped)	wrapText(gr);

	  // pressed takes priority over idle, and idle over hovered.
	  if (pressed)		paintPressed(gr);
	  else if (idle)	paintIdle(gr);
	  else if (hovered) paintHover(gr);
  }

  /**
  Method availavle to get metaData
  @return data an object instance of the class.
  */
  public Object getData( )
  {
    return data;
  }

    public Dimension getPreferredSize()
    {
      return prefSize;
    }

	public Dimension getMinimumSize()
	{
		return minimumSize;
	}
	/**
	 * Measures with pressedFont even when the text is later drawn in textFont.
	 */
	public void wrapText(Graphics g)
	{
	// This method wraps the text at word boundaries.
		if (wrapped)
			return;
		wrapped = true;

		int i,
			j,
			k,
			last = 0;
		String tokens[] = new String[10];
		StringTokenizer tok = new StringTokenizer(text);
		for(i = 0; tok.hasMoreTokens(); i++)
		{
			last = i;
			tokens[i] =  tok.nextToken();
		}
		Font oldFont = g.getFont();
		g.setFont(pressedFont);
		metrics = g.getFontMetrics();
		lineCount = 0;
		// If the whole label fits within the width plus one pixel, it stays on a single line.
		if(width - horizontalPadding * 2 + 1 < metrics.stringWidth(text))
		{
			for(j = 0; j <= last; )
			{
				k = 0;
				String str =  tokens[j];
				String aStr = str;
				// Joins words while the joined string fits. aStr keeps the last fitting string,
				// and j ends on the word that starts the next line. For example, at width 100 with
				// widths "Access"=40, "Access Rules"=80 and "Access Rules Table"=120, the lines
				// are "Access Rules" and "Table".
				while(width - horizontalPadding * 2 > metrics.stringWidth(str) && j < last)
				{
					k = 1;
					aStr = str;
					str = String.valueOf(str + " " + tokens[++j]);
				}
				// A word that was never joined (k still 0) is consumed here. Otherwise j already
				// points at the next line's first word.
				if(k == 0)
					j++;
				lines[lineCount] =  aStr;
				lineCount++;
			}
		}
		else
		{
			lineCount = 1;
			lines[0] = text;
		}
		g.setFont(oldFont);
	}
    public void paintIdle(Graphics gr)
    {
		Color oldColor = gr.getColor();
		gr.setColor(highlightColor);
		Font oldFont = gr.getFont();
		gr.setFont(textFont);
		drawContent(gr, icon);
		gr.setFont(oldFont);
		gr.setColor(oldColor);
	}
    public void drawContent(Graphics gr, Image icn)
    {
	  	metrics = gr.getFontMetrics();

		final int padding = 1;

		if (!emptyText) {
			if (lineCount == 1)
			{
				// For one line, the icon and text are centred together, with the icon above the
				// text.
				textX = (width - metrics.stringWidth(text))/2;
				textY = (height - metrics.getHeight() - iconHeight - verticalPadding)/2;
				gr.drawImage(icn, (width-iconWidth)/2, textY, iconWidth, iconHeight, this);
		 		gr.drawString(text, textX, textY+iconHeight+padding+metrics.getAscent()); 
			}
			else if(lineCount > 1)
			{
				int j = 0;
				textX = (width - metrics.stringWidth(lines[0]))/2;
				textY = (height - metrics.getHeight()*2 - iconHeight )/2;
				// Here the icon is pinned to the top edge instead of centred.
				gr.drawImage(icn, (width-iconWidth)/2,0, iconWidth, iconHeight, this);
				textY = textY+iconHeight+metrics.getAscent();
	 			gr.drawString(lines[0], textX, textY);
		 		textY = textY+j+metrics.getAscent();
		 		String line = lines[1]+(lineCount > 2 ? " "+lines[2]:"");
		 		if(lineCount > 3)
		 		{
			 		// With more than three lines, the second row is cut. For example,
			 		// "Network"+"Object" (7+6) keeps 11 characters, giving "Network Obj...".
			 		line=line.substring(0,lines[1].length()+lines[2].length()-2);
			 		line += "...";
			 	}
	 			textX = (width - metrics.stringWidth(line))/2;
	 			gr.drawString(line, textX, textY);

			}
		} else {
			gr.drawImage(icn, horizontalPadding, verticalPadding, width - horizontalPadding * 2, height - verticalPadding * 2, this);
		}
  }

    public void paintHover(Graphics gr)
    {
	  Color oldColor = gr.getColor();
	  Font oldFont = gr.getFont();
	  gr.setFont(textFont);
	  metrics = gr.getFontMetrics();
	  textX = (width - metrics.stringWidth(text))/2;
	  textY = height - metrics.getDescent() - verticalPadding;
	  gr.setColor(ColorUtil.contrastingText(getBackground()));
	  drawHighlight(gr);
	  gr.setColor(ColorUtil.subtleVariant(getBackground()));
	  drawShadow(gr);
	  gr.setColor(foreground);
	  drawContent(gr,pressedIcon);
	  gr.setFont(oldFont);
	  gr.setColor(oldColor);
  }



  /* Method used to draw the painted Button.
  */
  public void paintPressed(Graphics gr)
    {
	  gr.setColor(ColorUtil.contrastingText(SystemColor.controlHighlight));

	  // The flat style fills almost the whole face. Other styles leave a 2-pixel margin for the
	  // bevel.
	  if (style == STYLE_FLAT)
		gr.fillRect(0, 0, width-2, height-1);
	  else
		gr.fillRect(2, 2, width-4, height-3);

		Color oldColor = gr.getColor();
		Font oldFont = gr.getFont();
		gr.setFont(pressedFont);
		metrics = gr.getFontMetrics();
		textX = (width - metrics.stringWidth(text))/2;
		textY = height - metrics.getDescent() - verticalPadding;
		// Highlight and shadow colours are swapped relative to paintHover, so the bevel appears
		// inverted.
		gr.setColor(ColorUtil.subtleVariant(getBackground()));
		drawHighlight(gr);
		gr.setColor(ColorUtil.contrastingText(getBackground()));
		drawShadow(gr);
		gr.setColor(foreground);
		drawContent(gr, pressedIcon);
		gr.setFont(oldFont);
		gr.setColor(oldColor);
	}

  /* this method is used to set the size of the button.
   * @param width
	width of the button
  * @param height
	height of the button
  */
  public void setSize(int width, int height)
  {
    this.width = width;
    this.height = height;
	// The preferred size follows every size change, so layouts keep the assigned size.
	prefSize = new Dimension(this.width, this.height);
    super.setSize(width, height);
  }

  public void setWidthOnly(int width)
  {
	this.width = width;
	prefSize = new Dimension(this.width, this.height);
	super.setSize(width, height);
  }

   public void drawHighlight(Graphics g)
    {
	  final int bigOffset = 2, smallOffset = 0;
	  // STYLE_SUNKEN has no case, so it gets no highlight or shadow lines.
	  switch (style) {
		  case STYLE_FLAT:
		  	// Highlight top and left side.
		  	g.drawLine(0,0,width-1,0);
			g.drawLine(0,0,0,height-1);
			break;
		  case STYLE_RAISED:
		  	// Highlight top and left side.
		  	g.drawLine(bigOffset,0,width-bigOffset-1,0);
			// The raised style cuts the corners by bigOffset and joins them with diagonal strokes.
			g.drawLine(smallOffset,bigOffset,smallOffset,height-bigOffset-1);
			g.drawLine(bigOffset,smallOffset,smallOffset,bigOffset);
			g.drawLine(smallOffset,height-bigOffset-1,bigOffset,height-1+smallOffset);
			break;
		}
    }

   public void drawShadow(Graphics g)
    {
	  final int bigOffset = 2, smallOffset = 0;
	  switch (style) {
		  case STYLE_FLAT:
		  	// Shadow on bottom and right side.
			g.drawLine(width-1,height-1,width-1,0);
			g.drawLine(width-1,height-1,0,height-1);
			break;
		  case STYLE_RAISED:
		  	// Shadow on bottom and right side.
			g.drawLine(width-1-smallOffset,bigOffset+1,width-1-smallOffset,height-bigOffset-1);
			g.drawLine(bigOffset+1,height-1-smallOffset,width-bigOffset-1,height-1-smallOffset);
			g.drawLine(width-bigOffset-1,smallOffset,width-1-smallOffset,bigOffset);
			g.drawLine(width-bigOffset-1,height-1,width-1,height-bigOffset-1);
			break;
	  }
    }

  /**
   * Unlike setWidthOnly, this also resets minimumSize.
   */
  public void setHeightOnly(int height)
  {
	this.height = height;
	minimumSize = new Dimension(width, this.height);
	prefSize = new Dimension( width, this.height);
    super.setSize(width, this.height);
  }

  /**
  Method availavle to set the bounds of the button.
  @param x start x co-ordinate
  @param y start y-co-ordinate
  @param width width of the button
  @param height height of the button
  */
  public void setBounds(int x, int y, int width, int height)
  {
	this.width = width;
    this.height = height;
	minimumSize = new 	Dimension( this.width, this.height);
    prefSize = new Dimension( this.width, this.height);
    super.setBounds( x, y, width, height);
  }

public void mouseClicked(MouseEvent me){}

  /**
  Method available for listening to the mouse entered event.
  @param e MouseEvent object.
  */
   public void mouseEntered(MouseEvent me)
  {
	  // Hover starts only from idle. A pressed button ignores enter and exit.
	  if (idle && ! pressed)
	  {
	  	idle = false;
		hovered = true;
		repaint();
	  }
  }

  /**
  Method available for listening to the mouse exited event.
  @param e MouseEvent object.
  */
   public void mouseExited(MouseEvent me)
  {
	  if (hovered && ! pressed)
	  {
		// Leaving the button disarms it, so a release outside does nothing.
		armed = false;
	  	idle = true;
		hovered = false;
	  	repaint();
	  }
  }

  /**
  Method this is added to listen to the mouse Pressed event.
  @param e MouseEvent object.
  */
   public void mousePressed(MouseEvent me)
  {
		  armed = true;
  }


   public void mouseReleased(MouseEvent me)
  {
  // Ignore right-button releases.
  if (me.getModifiers() == me.BUTTON3_MASK)
	  return;
	  // A release counts only after a press that was not cancelled by leaving the button.
	  if (!armed) return;

	  armed = false;

	  // A button that is already pressed ignores clicks until resetState or setToggled changes its
	  // state.
	  if (! pressed )
	  {
		  // The parent must be an ItemPanel, or this cast throws ClassCastException.
		  ItemPanel gr = (ItemPanel)getParent();
      gr.selectItem(text, data, true);
		  // While the parent is locked, the button goes back to idle and refreshes the parent
		  // instead of staying pressed.
		  if ( isToggleOn())
		  {
			  pressed = false;
			  idle = true;
			  hovered = false;
        notifyParent();
			  repaint();
			  return;
		  }
		  pressed = true;
		  idle = false;
		  hovered = false;
	  	  repaint();
	  }
  }

    public void setToggled(boolean toggled)
  {
        ((ItemPanel)getParent()).selectItem(text, data, toggled);
          if ( isToggleOn())
          {
                  pressed = false;
                  idle = true;
                  hovered = false;
          notifyParent();
                  repaint();
                  return;
          }
          pressed = true;
          idle = false;
          hovered = false;
          repaint();
  }




  public String getText()
  {
	return text;
  }

  /**
   * Neither this nor setPressedState repaints; the caller must repaint.
   */
  public void resetState()
  {
    pressed = false;
    idle = true;
    hovered = false;
  }

  public void setPressedState()
  {
    pressed = true;
    idle = false;
    hovered = false;
  }

  public boolean isPressed()
  {
    return pressed;
  }

  /**
   * Reads the parent's lock state; the parent must be an ItemPanel.
   */
  public boolean isToggleOn()
  {
	ItemPanel gr = (ItemPanel)getParent();
         return  gr.isLocked();
  }

  public void notifyParent()
  {
    ItemPanel gr = (ItemPanel)getParent();
    gr.refresh();
  }

} /* TextImageButton */
