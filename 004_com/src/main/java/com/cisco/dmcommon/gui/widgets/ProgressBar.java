package com.cisco.dmcommon.gui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;

/**
 * ProgressBar panel showing either a filled bar with an optional percentage
 * label or an animated indeterminate slider.
 */
public class ProgressBar extends Panel 
{
  private static final Color fillColor = SystemColor.textHighlight;

  private boolean showPercent = false;

  private int width     = 50;
  private int height    = 50;
  private int maximum   = 0;
  private int percent   = 0;
  private int value     = 0;
  private int targetValue = 0;

  public static final int STYLE_RECT = 0;    //! plain rectangle border
  public static final int STYLE_3D   = 1;    //! 3d border
  private int style = STYLE_3D;
  private Dimension minSize  =  new Dimension(10,40);
  private Dimension prefSize = new Dimension(width,height);
  private boolean animating = false;
  private boolean indeterminate = false;
  private boolean movingRight = true;  
  private ProgressTimer animator = null;
  private Font labelFont;
  private int animationDelay = 1000;
  private int segmentSize = 10;
  private Point position = new Point(0, 0);
  private int margin = 2;
  private int padding = 2;
  private long lastUpdateTime = 0;


  /**
   * Initializes a new instance of the <code>ProgressBar</code> class
   * 
   * @param showpercent    Shows the percent completed on the bar is true.
   * @param maximum        The end result value.
   * @param style          The bar style.
   */
  public ProgressBar(boolean showpercent, int maximum, int style)
  { 
    this(showpercent, maximum, style, false, 1000);
  } 


  /**
   * Initializes a new instance of the <code>ProgressBar</code> class
   * 
   * @param showpercent    Shows the percent completed on the bar is true.
   * @param maximum        The end result value.
   * @param style          The bar style.
   */
  public ProgressBar(boolean showpercent, int maximum, int style, 
                     boolean indeterminate, int animationDelay)
  { 
    setBackground(SystemColor.window);	
    this.showPercent = showpercent;
    this.animationDelay = animationDelay;
    // reset zeroes maximum, so it must run before maximum is assigned.
    reset();
    this.maximum = maximum;
    this.style = style;  
    this.indeterminate = indeterminate;

    if(showPercent)
      labelFont = new Font("Dialog",Font.BOLD,12);
  } 


  /**
   * Initializes a new instance of the <code>ProgressBar</code> class
   * 
   * @param style          The bar style.
   */
  public ProgressBar(int style)
  { 
    // This constructor leaves maximum at 100, percent display off and labelFont unset.
    setBackground(SystemColor.window);	 
    this.style = style;
    maximum = 100;
  } 


  public void setIndeterminate(boolean i)
  {
    indeterminate = i;
  }


  protected void reset()
  {
    maximum = 0;
    percent = 0;
    value = 0;
  }


  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }


  public Dimension getPreferredSize()
  {
    return prefSize;
  }
    

  public void setMaximum(int m)
  {
    // Also zeroes value and percent, so progress restarts.
    reset();
    maximum = m;
  }


  /**
   * Value is capped at maximum but not at zero, and maximum must be nonzero or the percent
   * division throws ArithmeticException. Example: a value of 37 with maximum 80 gives percent 46.
   * An unchanged value skips the repaint but still stores the target.
   */
  public void setValueAnimated(int v, int target)
  {
    targetValue = target;
    if(value != v)
    {
      value = v; 
      if(value >= maximum)
        value = maximum;
      percent = (value * 100) / maximum;
      lastUpdateTime = System.currentTimeMillis();
      repaint();
    }
  }


  /**
   * A target of 0 turns off the stepping in paint.
   */
  public void setValue(int v)
  {
    setValueAnimated(v, 0);  
  }


  public void setTargetValue(int v)
  {
    targetValue = v;  
  }


  /**
   * Increment the progress bar by 1.
   */
  public void increment()
  {
    setValue(value + 1);
  }


  /**
   * Complete the progress bar.
   */
  public void complete()
  {
    setValue(maximum);
  }


  /**
   * Percent is not capped. Example: 50 percent of maximum 7 gives value 3.
   */
  public void setPercent(int percent)
  {
    if(percent != this.percent)
    {
      this.percent = percent;
      value = (this.percent * maximum) / 100;
      lastUpdateTime = System.currentTimeMillis();
      repaint();
    }
  }


  /**
   * Counts from the last change made through setValueAnimated or setPercent. Before any change
   * lastUpdateTime is 0, so the result is the current epoch time in milliseconds.
   */
  public long getElapsedTime()
  {
    return System.currentTimeMillis() - lastUpdateTime;
  }


  /**
   * Returns the percent complete.
   * @return int percent complete
   */
  public int getPercent()
  {
    return percent;
  }


  protected void paintBar(int w, int h, Graphics g)
  {
    int nOffset = 0;
    g.setColor(fillColor);

    // The fill scales the inner width by value/maximum. With w 104 and padding 2, a value of 25 of
    // 100 fills 25 pixels.
    g.fillRect(nOffset + padding, margin, ((w - padding*2)*value)/maximum, h-margin*2);

    int segmentCount = 0;
    for(int i=1; i<=segmentCount; i++)
    {
        g.setColor(getBackground());
        g.fillRect(i*segmentSize, margin, 2, h - margin*2);

        g.setColor(fillColor);
        g.fillRect(i*segmentSize + 2, margin, 1, h - margin*2);
    }

    // draw the percentage label
    if(showPercent)
    {
      Font   saveFont = g.getFont();
      g.setFont(labelFont);

		  // Centering estimates the text width from the width of '0', so "46%" is shifted one
		  // digit width left of center. Past 48 percent the fill reaches the centered label, so
		  // the text switches to the highlight text color.
		  String vals = Integer.toString(percent) + "%";
      FontMetrics fontMet = g.getFontMetrics();

      // center the text
      int xOffset= ((w - padding*2) / 2) - ((vals.length() / 2) * fontMet.charWidth('0'));
      // vertical center the text
      int yOffset= (h / 2) + 4;

      //choose the text color based on pctg of progress bar
      if(percent < 48)
        g.setColor(getForeground());
      else
        g.setColor(SystemColor.textHighlightText);

      g.drawString(vals, xOffset, yOffset); 
      g.setFont(saveFont); 
    }
  }


  /**
   * w and h are far-edge coordinates, not sizes measured from x and y; paint passes 0, 0, width -
   * 1, height - 1.
   */
  public void draw3DBorder(Graphics g, Color lc, int x, int y, int w, int h) 
  {
    g.setColor(ColorUtil.contrastingText(lc));
    //Top
    g.drawLine(x + 2, y, w - 3, y);
    //left
    g.drawLine(x, y + 2, x, h - 3);
    //top left  
    g.drawLine(x + 2, y, x, y + 2);
    //bottom left 
    g.drawLine(x, h - 3, x + 2, h - 1);
    //bottom
    g.drawLine(x + 2, h - 1, w - 3, h - 1);
    //right
    g.drawLine(w - 1, y + 2, w - 1, h - 3);
    //bottom right
    g.drawLine(w - 3, h - 1, w - 1, h - 3);
    //Top right
    g.drawLine(w - 3, y, w - 1, y + 2); 
    //Shadow Lines.
    g.setColor(ColorUtil.subtleVariant(lc));
    //Top
    g.drawLine(x + 2, y + 1, w - 3, y + 1);  
    //left
    g.drawLine(x + 1, y + 2, x + 1, h - 3);  
  }
 

  /**
   * width and height come from setSize or setBounds and start at 50.
   */
  public void paint(Graphics g) 
  {
    switch(style)
    {
      case STYLE_RECT:
      g.setColor(SystemColor.textHighlight);    
      g.draw3DRect(0, 0, width - 1, height - 1, false);
      break;
		
      case STYLE_3D:
      draw3DBorder(g, SystemColor.control, 0, 0, width - 1, height - 1);    
      break;
    }
    
    if(indeterminate)
      paintIndeterminate(g);
    else
    {
      //simple animated update for target changes
      if(targetValue != 0 )
      {
        // Each paint steps value by one while it is more than 3 below the target, so a target of
        // 20 leaves value at 17. Percent follows, but lastUpdateTime does not.
        if( (targetValue - value) > 3 )
        {
          ++value;
          if(value >= maximum) value = maximum;
          percent = (value * 100) / maximum;
        }
      }
      paintBar(width, height, g);
    }
  }


  /**
   * Draws only while animating. Each call paints the slider, then moves it one segment, turning at
   * either padding edge.
   */
  public void paintIndeterminate(Graphics g)
  {
    if(animating) 
    {
      if(movingRight)
      {
        g.setColor(fillColor);    
        paintSlider(g, position.x, position.y);
        position.x = position.x + segmentSize;
      }
      else
      {
        g.setColor(fillColor);    
        paintSlider(g, position.x, position.y);
        position.x = position.x - segmentSize;
      }
      if(position.x < padding) //left edge of progress bar
      {
        movingRight = true;
        position.x = padding;
      }
      else if(position.x > (width - padding) - (segmentSize*2) - 2) //right edge of progress bar
      {
        movingRight = false;
        // The slider is two 10-pixel blocks with a 2-pixel gap, 22 pixels in all. With width 50
        // the right limit is 26, and the slider ends at 48, the right padding edge.
        position.x = (width - padding) - (segmentSize*2) - 2;
      }
    }
  }


  public void paintSlider(Graphics g, int x, int y)
  {
    g.fillRect(x, margin, segmentSize, height-margin*2);
    g.fillRect(x + segmentSize + 2, margin, segmentSize, height-margin*2);
  }


  /**
   * Only setSize updates the preferred size; setBounds changes width and height alone.
   */
  public void setSize(int w, int h)
  {
    width = w;
    height = h;
    prefSize = new Dimension(width,height);
    super.setSize(width, height);
  }


  /**
   * A second call while running does nothing; each start puts the slider back at the left padding.
   */
  public void startAnimation()
  {
    if(animating) 
      return;

    animating = true;    
    position.x = padding;
    position.y = margin;
    animator = new ProgressTimer(this, animationDelay);
    animator.startTiming();
  }


  /**
   * Works without a prior start, since animator may be null.
   */
  public void stopAnimation()
  {
    animating = false;
    if(animator != null)
      animator.stopTiming();    
    repaint();
  }


  public void setBounds(int x, int y, int w, int h)
  {
    width = w;
    height = h;
    super.setBounds(x, y, width, height);
  }

}
