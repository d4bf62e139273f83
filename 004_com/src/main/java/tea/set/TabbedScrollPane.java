package tea.set;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * A tab folder that scrolls its pages.
 */
public class TabbedScrollPane extends Folder
   implements Handler, ActionListener, AdjustmentListener
{  private transient Dimension viewportSize=new Dimension(0,0);
   /**
    * Assigned only in createContainer and used in the constructor body; it has no initializer
    * because field initializers run after the superclass constructor and would overwrite an
    * assignment made from it.
    */
   private SplitPanel tabs;
   private Scrollbar verticalBar=new Scrollbar(Scrollbar.VERTICAL);
   private Scrollbar horizontalBar=new Scrollbar(Scrollbar.HORIZONTAL);
   private int policy=0x05;
   private Dimension preferredSize=null;
   /**
    * Used both as the page margin and as the vertical bar's width, so pages stay clear of the bar.
    */
   private static final int SCROLLBAR_WIDTH=15;
   /**
    * Creates a new TabbedScrollPane object.
    */
   public TabbedScrollPane()
   {  setPageMargin(new Dimension(TabbedScrollPane.SCROLLBAR_WIDTH,0));
      // Set through super because this class's own setStyle ignores every call.
      super.setStyle(2);
      super.setTabStyle(2);
      super.setBordered(false);
      tabs.setRaised(false);
      // Pane 1 of the split holds the horizontal bar; pane 0 holds the pages.
      tabs.getPane(1).add(horizontalBar,BorderLayout.CENTER);
      tabs.addActionListener(
         new SerializableActionListener()
         {  public void actionPerformed(ActionEvent e)
            {  TabbedScrollPane.this.doLayout();
            } /* actionPerformed */
         } /* SerializableActionListener */
      ); /* addActionListener */
      addActionListener(this);
      verticalBar.addAdjustmentListener(this);
      horizontalBar.addAdjustmentListener(this);
      // The vertical bar is added directly; doLayout places it.
      add(verticalBar);
   } /* TabbedScrollPane */
   /**
    * Define the preferred size.
    * @param width the preferred width
    * @param height the preferred height
    */
   public void setPreferredSize(int width,int height)
   {  preferredSize=new java.awt.Dimension(width,height);
   } /* setPreferredSize */
   /**
    * Get the preferred size of the scrollpane. This has been overriden
    * to return the specified preferred size, if one has been specified.
    * @return the preferred size
    */
   public Dimension getPreferredSize()
   {  return(preferredSize==null? super.getPreferredSize(): preferredSize);
   } /* getPreferredSize */
   /**
    * Add the component to the tabbed pane.
    * @param component the component to be added
    * @param constraints the constraints to apply
    */
   public void add(Component component,Object constraints)
   {  if(component instanceof ScrollSource)
         ((ScrollSource)component).registerScroller(this);
      super.add(component,constraints);
   } /* add */
   /**
    * The tab style is fixed; this does nothing.
    * @param state the tab style.
    */
   public void setStyle(int state)
   {
   } /* setStyle */
   /**
    * Perform a scroll step of the given adjustment type on one scroll bar.
    * @param direction Scrollbar.HORIZONTAL or Scrollbar.VERTICAL
    * @param type the adjustment type
    */
   public void adjust(int direction,int type)
   {  Scrollbar scroller=(direction==Scrollbar.HORIZONTAL? horizontalBar: verticalBar);
      if(scroller==null) return;
      adjustmentValueChanged(new AdjustmentEvent(scroller,AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
            type,scroller.getValue()));
   } /* adjust */
   /**
    * Get the scroll policy flags.
    * @return the scroll state
    */
   public int getState()
   {  return(policy);
   } /* getState */
   /**
    * Set the scroll policy flags.
    * @param alignment the new alignment
    */
   public void setAlignment(int alignment)
   {  policy=alignment;
   } /* setAlignment */
   /**
    * Set the unit increment of the scroll bar in the specified direction.
    * @param direction Scrollbar.HORIZONTAL or Scrollbar.VERTICAL
    * @param increment the increment
    */
   public void translate(int direction,int increment)
   {  if(direction==Scrollbar.VERTICAL)
      {  verticalBar.setUnitIncrement(increment);
      }
      else
         horizontalBar.setUnitIncrement(increment);
   } /* translate */
   /**
    * Set the block increment of the scroll bar in the specified direction.
    * @param direction Scrollbar.HORIZONTAL or Scrollbar.VERTICAL
    * @param increment the increment
    */
   public void scroll(int direction,int increment)
   {  if(direction==Scrollbar.VERTICAL)
      {  verticalBar.setBlockIncrement(increment);
      }
      else
         horizontalBar.setBlockIncrement(increment);
   } /* scroll */
   /**
    * Copy the current page's scroll position into the scroll bars.
    */
   public void start()
   {  Component view=getCurrentComponent();
      // With no current page there is nothing to copy.
      if(view==null) return;
      if(view instanceof ScrollSource)
      {  horizontalBar.setValue(((ScrollSource)view).getValue(Scrollbar.HORIZONTAL));
         verticalBar.setValue(((ScrollSource)view).getValue(Scrollbar.VERTICAL));
      }
      else
      {  horizontalBar.setValue(-view.getLocation().x);
         verticalBar.setValue(-view.getLocation().y);
      } /* if */
   } /* start */
   /**
    * Refresh the scroll bars for the current page.
    */
   public void stop()
   {  setTarget(null);
   } /* stop */
   /**
    * Refresh the scroll bars if the given component is the current page,
    * or for the current page if it is null.
    * @param window the target
    */
   public void setTarget(Component window)
   {  Component view;
      // A null target means the current page; any other component is ignored unless it is the
      // current page.
      if(((view=getCurrentComponent())!=null) &&
            (window==null || (window==view)))
      {  if(view instanceof ScrollSource)
         {  // guidance from the clients as to the extent and offset of the
            // view well into the scrollpane...
            ScrollSource source=(ScrollSource)view;
            horizontalBar.setValues(source.getValue(Scrollbar.HORIZONTAL),
               source.getVisibleAmount(Scrollbar.HORIZONTAL),
               source.getMinimum(Scrollbar.HORIZONTAL),
               source.getMaximum(Scrollbar.HORIZONTAL));
            horizontalBar.setBlockIncrement(source.getIncrement(Scrollbar.HORIZONTAL,
                  AdjustmentEvent.BLOCK_INCREMENT));
            verticalBar.setValues(source.getValue(Scrollbar.VERTICAL),
               source.getVisibleAmount(Scrollbar.VERTICAL),
               source.getMinimum(Scrollbar.VERTICAL),
               source.getMaximum(Scrollbar.VERTICAL));
            verticalBar.setBlockIncrement(source.getIncrement(Scrollbar.VERTICAL,
                  AdjustmentEvent.BLOCK_INCREMENT));
         }
         else
         {  Dimension dimension=view.getPreferredSize();
            Point point=view.getLocation();
            view.setBounds(point.x,point.y,dimension.width,dimension.height);
            view.validate();
            // view offset is -(x,y) size is (width,height)
            horizontalBar.setValues(-view.getLocation().x,getPageArea().getSize().width,
               0,view.getSize().width);
            // A block step is one visible page.
            horizontalBar.setBlockIncrement(horizontalBar.getVisibleAmount());
            verticalBar.setValues(-view.getLocation().y,getPageArea().getSize().height,
               0,view.getSize().height);
            verticalBar.setBlockIncrement(verticalBar.getVisibleAmount());
         } /* if */
      } /* if */
   } /* setTarget */
   /**
    * Lay out the folder, the vertical scroll bar and all pages.
    */
   public void doLayout()
   {  super.doLayout();
      // The bar runs down the right edge and stops above the horizontal bar.
      verticalBar.setBounds(getSize().width-SCROLLBAR_WIDTH,0,SCROLLBAR_WIDTH,
         getSize().height-horizontalBar.getSize().height);
      Dimension dimensions=getPageArea().getSize();
      Dimension preferredSize;
      for(int i=0;i<getPageCount();i++)
      {  Component page=getPage(i);
         // A ScrollSource page fills the page area; a plain page gets its preferred size.
         if(page instanceof ScrollSource)
         {  page.setBounds(0,0,dimensions.width,dimensions.height);
         }
         else
         {  preferredSize=page.getPreferredSize();
            Point location=page.getLocation();
            page.setBounds(location.x,location.y,preferredSize.width,preferredSize.height);
         } /* if */
         page.validate();
      } /* for */
      // The bars are refreshed only when the pane's own size changes; the 0x0 start makes the
      // first real layout refresh them.
      if((viewportSize.width!=getSize().width) || (viewportSize.height!=getSize().height))
      {  viewportSize=getSize();
         stop();
      } /* if */
   } /* doLayout */
   /**
    * Size a newly shown plain page and refresh the scroll bars.
    * @param e the action event
    */
   public void actionPerformed(ActionEvent e)
   {  Component view=getCurrentComponent();
      if(view!=null)
      {  if(!(view instanceof ScrollSource))
         {  if(view.getSize().width==0)
            {  Dimension preferredSize=view.getPreferredSize();
               view.setBounds(0,0,preferredSize.width,preferredSize.height);
               view.validate();
            } // if
         } /* if */
      } /* if */
      stop();
   } /* actionPerformed */
   /**
    * Move the current page to the new scroll value.
    * @param e the adjustment event
    */
   public void adjustmentValueChanged(AdjustmentEvent e)
   {  Component view=getCurrentComponent();
      // The value is set and then read back, so the view follows the bar's value after clamping.
      e.getAdjustable().setValue(e.getValue());
      int value=e.getAdjustable().getValue();
      if(view instanceof ScrollSource)
      {  if(e.getAdjustable()==verticalBar)
         {  ((ScrollSource)view).setValue(Scrollbar.VERTICAL,value);
         }
         else
            ((ScrollSource)view).setValue(Scrollbar.HORIZONTAL,value);
      }
      else if(view!=null)
      {  // get the location and repack with value...
         Point point=view.getLocation();
         if(e.getAdjustable()==verticalBar)
         {  view.setLocation(point.x,-value);
         }
         else
            view.setLocation(-value,point.y);
      } /* if */
   } /* adjustmentValueChanged */
   /**
    * Create the split container: pane 0 holds the pages, pane 1 the
    * horizontal scroll bar.
    * @return the container
    */
   protected Container createContainer()
   {  tabs=new SplitPanel();
      tabs.setWeights(new int[]{ 3,2 });
      // Pane 0 draws a line in a darker shade along its top edge.
      tabs.setPane(0,new Panel()
         {  public void paint(Graphics g)
            {  g.setColor(getBackground().darker());
               g.drawLine(0,0,getSize().width,0);
            } /* paint */
            public void doLayout()
            {  // The card layout puts every page at the origin at this panel's size; the page in
               // front keeps the place and size that scrolling and the pane's doLayout gave it.
               Component view=getCurrentComponent();
               Rectangle bounds=(view==null? null: view.getBounds());
               super.doLayout();
               if(view!=null && !(view instanceof ScrollSource)) view.setBounds(bounds);
            } /* doLayout */
         } /* Panel */
      ); /* setPane */
      return(tabs);
   } /* createContainer */
   /**
    * Get the panel that holds the pages.
    * @param container the super container
    * @return the page panel
    */
   protected Panel getPageContainer(Container container)
   {  return(container instanceof SplitPanel? ((SplitPanel)container)
         .getPane(0): (Panel)container);
   } /* getPageContainer */
   /**
    * Restore the transient size after deserialization.
    * @param in the obj
    * @exception ClassNotFoundException if a class cannot be found
    * @exception IOException if reading fails
    */
   private void readObject(ObjectInputStream in)
      throws ClassNotFoundException, IOException
   {  in.defaultReadObject();
      // viewportSize is transient, so it is reset to 0x0; the next doLayout then sees a change and
      // refreshes the bars.
      viewportSize=new Dimension(0,0);
   } /* readObject */
} /* TabbedScrollPane */
