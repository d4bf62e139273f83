package tea.set;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;

public class ScrollPane2 extends ComponentPanel
   implements ComponentHost, Handler
{  public ScrollPane2()
   {  policy=0x05;
      // autoScroll is set before attach runs, so a later constructor that clears it only takes
      // effect on the next scroll bar update.
      autoScroll=true;
      preferredSize=null;
      verticalBar=null;
      horizontalBar=null;
      corner=null;
      layoutFlag=false;
      trackingFlag=false;
      // Unit steps default to 40; a block increment of -1 means "page by the viewport size", as
      // resolved in updateScrollValues.
      verticalUnitIncrement=40;
      horizontalUnitIncrement=40;
      verticalBlockIncrement=-1;
      horizontalBlockIncrement=-1;
      adjustmentListener=new AdjustmentHandler();
      setLayout(new BorderLayout());
   } /* ScrollPane2 */
   /**
    * Attaches at once, so the bars are worked out with the defaults before any later constructor
    * changes them.
    */
   public ScrollPane2(Component component)
   {  this();
      attach(component);
   } /* ScrollPane2 */
   /**
    * The auto flag is stored after attach has already updated the bars with autoScroll true.
    */
   public ScrollPane2(Component component,boolean auto)
   {  this(component);
      autoScroll=auto;
   } /* ScrollPane2 */
   /**
    * The preferred size is stored after attach, so it does not affect the layout done inside
    * attach.
    */
   public ScrollPane2(Component component,boolean auto,int width,int height)
   {  this(component,auto);
      preferredSize=new Dimension(width,height);
   } /* ScrollPane2 */
   /**
    * Perform a scroll step of the given adjustment type on one scroll bar.
    * @param orientation Scrollbar.HORIZONTAL or Scrollbar.VERTICAL
    * @param type the adjustment type
    */
   public void adjust(int orientation,int type)
   {  Scrollbar scroller=(orientation==Scrollbar.HORIZONTAL? horizontalBar: verticalBar);
      // With no bar shown in that direction the step is ignored.
      if(scroller==null) return;
      // The event goes straight to the handler, not through the bar, so the handler applies the
      // step from its recorded value.
      adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(scroller,
         AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,type,scroller.getValue()));
   } /* adjust */
   /**
    * Define the preferred size.
    * @param width the preferred width
    * @param height the preferred height
    */
   public void setPreferredSize(int width,int height)
   {  preferredSize=new java.awt.Dimension(width,height);
   } /* setPreferredSize */
   /**
    * Add the child component.
    * @param child the child component
    * @return the added component
    */
   public Component add(Component child)
   {  attach(child);
      return child;
   } /* add */
   /**
    * Add the child; the constraints are ignored.
    * @param component the component
    * @param constraints the constraints
    */
   public void add(Component component,Object constraints)
   {  add(component);
   } /* add */
   /**
    * Attach a component to the scrollpane.
    * @param component the component to be added
    */
   public synchronized void attach(Component component)
   {  // if there is a component already installed, remove it first
      // The view is set before removeAll, which also takes away the old viewport, the bars and the
      // horizontal panel.
      view=component;
      removeAll();
      // A ScrollSource fills the viewport and scrolls its own content; any other component is
      // moved about by setLocation.
      if(component instanceof ScrollSource)
      {  viewport=new Panel();
         viewport.setLayout(new BorderLayout());
         viewport.add(component,BorderLayout.CENTER);
         if(component instanceof ScrollSource)
         {  ((ScrollSource)component).registerScroller(this);
         } /* if */
      }
      else
      {  final Component backingComponent=component;
         viewport=new Panel();
         // A null layout keeps the viewport from resizing or moving the plain view; doLayout and
         // the handler place it.
         viewport.setLayout(null);
         viewport.add(backingComponent);
         backingComponent.setLocation(0,0);
         // The pane takes the view's background so areas the view does not cover match it.
         setBackground(backingComponent.getBackground());
      } /* else */
      super.add(viewport,BorderLayout.CENTER);
      validate();
      // The bars were removed with removeAll, so the references are cleared and updateScrollbars
      // creates new ones.
      verticalBar=null;
      horizontalBar=null;
      corner=null;
      // doLayout sets viewSize for a plain view, which updateScrollbars reads; without it viewSize
      // may still be null.
      doLayout();
      updateScrollbars();
   } /* attach */
   /**
    * Get the first child component.
    * @return the first child, or null if there is none
    */
   public Component getComponent3()
   {  return(getComponentCount()>0? getComponent(0): null);
   } /* getComponent3 */
   /**
    * Get the scroll policy flags.
    * @return the policy flags
    */
   public int getState()
   {  return(policy);
   } /* getState */
   /**
    * Set the scroll policy flags.
    * @param state the new state.
    */
   public synchronized void setAlignment(int state)
   {  if(state!=this.policy)
      {  this.policy=state;
         // Only a plain view is sized by the stretch bits in doLayout, so only it needs a new
         // layout.
         if(!(view instanceof ScrollSource))
         {  doLayout();
         }
         else
         {  ((ScrollSource)view).registerScroller(this);
         } /* if */
         updateScrollbars();
         updateScrollValues();
      } /* if */
   } /* setAlignment */
   /**
    * Set the unit increment of the scroll bar in the specified direction.
    * @param direction Scrollbar.HORIZONTAL or Scrollbar.VERTICAL
    * @param increment the increment
    */
   public void translate(int direction,int increment)
   {  Scrollbar scroll=null;
      // The increment is stored even without a bar; for a plain view updateScrollValues applies
      // the stored value every time it runs.
      if(direction==Scrollbar.HORIZONTAL)
      {  scroll=horizontalBar;
         // record increments, so they can survive the scroll being added
         // later...
         horizontalUnitIncrement=increment;
      }
      else
      {  scroll=verticalBar;
         verticalUnitIncrement=increment;
      } /* if */
      if(scroll!=null)
      {  scroll.setUnitIncrement(increment);
      } /* if */
   } /* translate */
   /**
    * Set the block increment of the scroll bar in the specified direction.
    * @param direction Scrollbar.HORIZONTAL or Scrollbar.VERTICAL
    * @param increment the increment
    */
   public void scroll(int direction,int increment)
   {  Scrollbar scroll=null;
      // The stored value is used for a plain view; -1 restores paging by the viewport size.
      if(direction==Scrollbar.HORIZONTAL)
      {  scroll=horizontalBar;
         // record increments, so they can survive the scroll being added
         // later...
         horizontalBlockIncrement=increment;
      }
      else
      {  scroll=verticalBar;
         verticalBlockIncrement=increment;
      } /* if */
      if(scroll!=null)
      {  scroll.setBlockIncrement(increment);
      } /* if */
   } /* scroll */
   /**
    * Copy the scroll values of a scroll source view into the scroll bars.
    */
   public void start()
   {  // resynchronise the scrollbars with the view state...
      if(view instanceof ScrollSource)
      {  ScrollSource source=(ScrollSource)view;
         if(verticalBar!=null)
         {  verticalBar.setValue(source.getValue(Scrollbar.VERTICAL));
            // The handler keeps its own last value, so it must be brought in line after setValue
            // or the next step starts from a stale position.
            adjustmentListener.syncValue(verticalBar);
         } /* if */
         if(horizontalBar!=null)
         {  horizontalBar.setValue(source.getValue(Scrollbar.HORIZONTAL));
            adjustmentListener.syncValue(horizontalBar);
         } /* if */
      } /* if */
   } /* start */
   /**
    * Redo the layout and update the scroll bars and their values.
    */
   public void stop()
   {  if(!(view instanceof ScrollSource))
      {  doLayout();
      } /* if */
      updateScrollbars();
      updateScrollValues();
   } /* stop */
   /**
    * Refresh the scroll bars; the component is ignored.
    * @param window the target
    */
   public void setTarget(Component window)
   {  stop();
   } /* setTarget */
   /**
    * Set the bounds and update the layout and the scroll bars.
    * @param x the x ordinate
    * @param y the y ordinate
    * @param width the width parameter
    * @param height the height parameter
    */
   public void setBounds(int x,int y,int width,int height)
   {  super.setBounds(x,y,width,height);
      // validate first so the viewport has its new size before the scroll values are computed from
      // it.
      validate();
      if(!(view instanceof ScrollSource))
      {  doLayout();
      } /* if */
      updateScrollbars();
      updateScrollValues();
   } /* setBounds */
   /**
    * Lay out the pane and size a plain view component to its preferred size.
    */
   public void doLayout()
   {  super.doLayout();
      // A ScrollSource sizes itself inside the viewport, so only a plain view is sized here.
      if((view!=null) && (!(view instanceof ScrollSource)))
      {  Point point=null;
         Dimension preferredSize=null;
         // -1,-1 never equals a real size, so the first pass always runs.
         Dimension oldPreferredSize=new Dimension(-1,-1);
         // allow 3 adjustments to deal with consequential effects of policy flags...
         for(int i=0;i<3;i++)
         {  preferredSize=view.getPreferredSize();
            // Stops as soon as the view's preferred size is the same as on the previous pass;
            // after 3 passes the last size is kept.
            if((preferredSize.width==oldPreferredSize.width) &&
                  (preferredSize.height==oldPreferredSize.height))
               break;
            oldPreferredSize=preferredSize;
            point=view.getLocation();
            // stretch the view to the pane's width or height if the policy
            // flags ask for it...
            if((policy&0x02)!=0)
            {  preferredSize.width=getSize().width;
            } /* if */
            if((policy&0x08)!=0)
            {  preferredSize.height=getSize().height;
            } /* if */
            view.setBounds(point.x,point.y,preferredSize.width,preferredSize.height);
            view.validate();
            // viewSize is what the bar decisions and ranges use, not the view's preferred size.
            viewSize=view.getSize();
         } /* for */
      } /* if */
   } /* doLayout */
   /**
    * Get the size left over by the scroll bars.
    * @return the viewport size
    */
   public java.awt.Dimension getViewportSize()
   {  java.awt.Dimension dim=getSize();
      // Example: a 300x200 pane with a 16 wide vertical bar and no horizontal bar gives 284x200.
      return new Dimension(dim.width-
            (verticalBar!=null? verticalBar.getSize().width: 0),dim.height-
         (horizontalBar!=null? horizontalBar.getSize().height: 0));
   } /* getViewportSize */
   /**
    * Get the vertical scroll bar.
    * @return the vertical scroll bar, or null if it is not shown
    */
   public java.awt.Adjustable getVerticalAdjustable()
   {  return(verticalBar);
   } /* getVerticalAdjustable */
   /**
    * Get the horizontal scroll bar.
    * @return the horizontal scroll bar, or null if it is not shown
    */
   public java.awt.Adjustable getHorizontalAdjustable()
   {  return(horizontalBar);
   } /* getHorizontalAdjustable */
   /**
    * Get the preferred size of the scrollpane. This has been overriden
    * to return the specified preferred size, if one has been specified.
    * @return the preferred size
    */
   public Dimension getPreferredSize()
   {  return
         (preferredSize!=null? preferredSize: (view==null? new Dimension(20,
            20): view.getPreferredSize()));
   } /* getPreferredSize */
   /**
    * Add or remove the scroll bars and the corner as needed, repeating until
    * nothing changes.
    */
   private void updateScrollbars()
   {  synchronized(getTreeLock())
      {  if(view==null) return;
         // autoScroll false leaves both flags false, so both bars are added and never removed.
         Dimension dim=getSize();
         boolean noHorizontal=false;
         boolean noVertical=false;
         boolean layoutChanged=false;
         // if auto scroll is appropriate,revalidate the scroll flags
         // *before* making any changes to the scroll components...
         if(autoScroll)
         {  if(view instanceof ScrollSource)
            {  ScrollSource source=(ScrollSource)view;
               // No bar is needed when the whole range fits, e.g. minimum 0, visible 100, maximum
               // 100.
               noVertical=!(source.getMaximum(Scrollbar.VERTICAL)>
                  (source.getMinimum(Scrollbar.VERTICAL)+
                  source.getVisibleAmount(Scrollbar.VERTICAL)));
               noHorizontal=!(source.getMaximum(Scrollbar.HORIZONTAL)>
                  (source.getMinimum(Scrollbar.HORIZONTAL)+
                  source.getVisibleAmount(Scrollbar.HORIZONTAL)));
            }
            else
            {  
               /*--------------------------------------------------*
                * work out which of the scroll bars are needed     *
                *--------------------------------------------------*/
               int horizontalScrollHeight=(horizontalBar==null? 0:
                  horizontalBar.getSize().height);
               int verticalScrollWidth=(verticalBar==null? 0:
                  verticalBar.getSize().width);
               // The other bar's thickness is taken off first: a 300 high pane with a 16 high
               // horizontal bar needs a vertical bar only for a view taller than 284.
               noVertical=!(viewSize.height>(dim.height-horizontalScrollHeight));
               noHorizontal=!(viewSize.width>(dim.width-verticalScrollWidth));
            } /* else */
         } /* if */
         /*--------------------------------------------------*
          * Now perform the necessary addition/deletion of   *
          * scroll bars and components *after* the decision  *
          * to do so has been made...                        *
          *--------------------------------------------------*/
         if(noVertical && (verticalBar!=null))
         {  if(view instanceof ScrollSource)
            {  ((ScrollSource)view).setValue(Scrollbar.VERTICAL,verticalBar.getMinimum());
            }
            else
            {  view.setLocation(view.getLocation().x,0);
            } /* else */
            // The view is moved back to the start first, so content is not left offset with no bar
            // to bring it back.
            remove(verticalBar);
            verticalBar=null;
            layoutChanged=true;
         } /* if */
         if(noHorizontal && (horizontalBar!=null))
         {  if(view instanceof ScrollSource)
            {  ((ScrollSource)view).setValue(Scrollbar.HORIZONTAL,horizontalBar.getMinimum());
            }
            else
            {  view.setLocation(0,view.getLocation().y);
            } /* else */
            // The horizontal bar lives in horizontalPanel together with the corner, so the whole
            // panel goes and the corner with it.
            remove(horizontalPanel);
            horizontalBar=null;
            corner=null;
            layoutChanged=true;
         } /* if */
         // The corner is kept only while both bars are shown.
         if((noVertical || noHorizontal) && (corner!=null))
         {  horizontalPanel.remove(corner);
            corner=null;
            layoutChanged=true;
         } /* if */
         if((!noVertical) && (verticalBar==null))
         {  verticalBar=new Scrollbar(Scrollbar.VERTICAL)
                  {
                     // The bars take no keyboard focus when tabbing.
                     public boolean isFocusTraversable()
                     {  return(false);
                     } /* isFocusTraversable */
                  };
            verticalBar.addAdjustmentListener(adjustmentListener);
            super.add(verticalBar,BorderLayout.EAST);
            layoutChanged=true;
         } /* if */
         if((!noHorizontal) && (horizontalBar==null))
         {  horizontalPanel=new Panel();
            horizontalPanel.setLayout(new BorderLayout());
            horizontalBar=new Scrollbar(Scrollbar.HORIZONTAL)
                  {
                     public boolean isFocusTraversable()
                     {  return(false);
                     } /* isFocusTraversable */
                  };
            horizontalBar.addAdjustmentListener(adjustmentListener);
            horizontalPanel.add(horizontalBar,BorderLayout.CENTER);
            super.add(horizontalPanel,BorderLayout.SOUTH);
            layoutChanged=true;
         } /* if */
         // The corner is sized to the bars' preferred thickness so it fills the square where they
         // meet.
         if((verticalBar!=null) && (horizontalBar!=null) && (corner==null))
         {  corner=new ScrollCorner(this,verticalBar.getPreferredSize().width,
               horizontalBar.getPreferredSize().height);
            corner.setBackground(SystemColor.control);
            horizontalPanel.add(corner,BorderLayout.EAST);
            layoutChanged=true;
         } /* if */
         // Adding or removing one bar changes the space for the other, so the check repeats until
         // a pass changes nothing; only then are the values set.
         if(layoutChanged)
         {  // revalidate and run the check again until the scroll bars settle
            validate();
            updateScrollbars();
         } /* if */
         else
         {  updateScrollValues();
         } /* else */
      } /* synchronized */
   } /* updateScrollbars */
   /**
    * Copy the view's extent and offset into the scroll bars.
    */
   private void updateScrollValues()
   {  if(view==null || viewport.getSize().width<=0 || viewport.getSize().height<=0)
         return;
      java.awt.Dimension dim=getSize();
      // Nothing is set until the viewport has a positive width and height.
      if(view instanceof ScrollSource)
      {  ScrollSource source=(ScrollSource)view;
         if(verticalBar!=null)
         {  int visible=source.getVisibleAmount(Scrollbar.VERTICAL);
            // A negative visible amount from the source is treated as 0.
            if(visible<0)
            {  visible=0;
            } /* if */
            verticalBar.setValues(verticalPosition=source.getValue(Scrollbar.VERTICAL),visible,
               source.getMinimum(Scrollbar.VERTICAL),source.getMaximum(Scrollbar.VERTICAL));
         } /* if */
         if(horizontalBar!=null)
         {  int visible=source.getVisibleAmount(Scrollbar.HORIZONTAL);
            if(visible<0)
            {  visible=0;
            } /* if */
            horizontalBar.setValues(horizontalPosition=source.getValue(Scrollbar.HORIZONTAL),visible,
               source.getMinimum(Scrollbar.HORIZONTAL),source.getMaximum(Scrollbar.HORIZONTAL));
         } /* if */
      }
      else
      {  if(verticalBar!=null)
         {  verticalBar.setValues(-view.getLocation().y,viewport.getSize().height,
               0,viewSize.height);
            // -1 pages by one viewport height.
            verticalBar.setBlockIncrement((verticalBlockIncrement==-1?
               viewport.getSize().height: verticalBlockIncrement));
            verticalBar.setUnitIncrement(verticalUnitIncrement);
         } /* if */
         if(horizontalBar!=null)
         {  horizontalBar.setValues(-view.getLocation().x,viewport.getSize().width,
               0,viewSize.width);
            horizontalBar.setBlockIncrement((horizontalBlockIncrement==-1?
               viewport.getSize().width: horizontalBlockIncrement));
            horizontalBar.setUnitIncrement(horizontalUnitIncrement);
         } /* if */
      } /* else */
      // setValues clamps the value into range, so the positions are read back from the bars.
      if(verticalBar!=null)
      {  verticalPosition=verticalBar.getValue();
         adjustmentListener.syncValue(verticalBar);
      } /* if */
      if(horizontalBar!=null)
      {  horizontalPosition=horizontalBar.getValue();
         adjustmentListener.syncValue(horizontalBar);
      } /* if */
   } /* updateScrollValues */
   /**
    * Create the peer while holding the tree lock.
    */
   public void addNotify()
   {  synchronized(getTreeLock())
      {  super.addNotify();
      } /* synchronized */
   } /* addNotify */
   /**
    * Bit 0x02 stretches a plain view to the pane's width and 0x08 to its height; the default 0x05
    * sets neither.
    */
   int policy;
   boolean autoScroll;
   int verticalPosition;
   int horizontalPosition;
   Dimension preferredSize;
   /**
    * The attached component; null until attach is called.
    */
   Component view;
   /**
    * viewport value, which is the visible region within the scrollpane.
    */
   Panel viewport;
   /**
    * Holds the horizontal bar and the corner; created together with the horizontal bar.
    */
   Panel horizontalPanel;
   /**
    * scrollbars used to change the value of the offset into the scrollpane.
    */
   Scrollbar verticalBar=null;
   Scrollbar horizontalBar=null;
   /**
    * the scroll bar increment buffers, these are applied to the scroll
    * bars when they are created, so they can be set before the scroll
    * bars exist.
    */
   int verticalUnitIncrement=40;
   int horizontalUnitIncrement=40;
   int verticalBlockIncrement=-1;
   int horizontalBlockIncrement=-1;
   /**
    * Non-null only while both bars are shown.
    */
   ScrollCorner corner=null;
   /**
    * the size of the view component after layout.
    */
   Dimension viewSize;
   boolean layoutFlag=false;
   boolean trackingFlag=false;
   private ScrollPane2.AdjustmentHandler adjustmentListener;
   /**
    * this inner class is the adjustment listener for any of the scroll bars.
    */
   class AdjustmentHandler implements AdjustmentListener, Serializable
   {  /**
       * record the last positions so that the fine tunning code---
       * i.e. one forward/backward event can be applied.
       */
      int horizontalValue;
      int verticalValue;
      /**
       * Apply the step and move the view to the new scroll value.
       * @param event the adjustment event
       */
      public void adjustmentValueChanged(AdjustmentEvent event)
      {  Adjustable scroller=event.getAdjustable();
         int id=event.getAdjustmentType();
         // Steps are applied to the value recorded after the previous event, not to the bar's
         // current value, so a step the bar has already taken is replaced by this one, not added
         // to it.
         int value=(scroller==verticalBar? verticalValue: horizontalValue);
         // Any source other than the vertical bar is treated as horizontal.
         int direction=(scroller==verticalBar? Scrollbar.VERTICAL: Scrollbar.HORIZONTAL);
         // special handling of the various events generated via the
         // scroll bar controls...
         if(id==AdjustmentEvent.BLOCK_DECREMENT)
         {  if(view instanceof ScrollSource)
            {  scroller.setValue(value-((ScrollSource)view).getIncrement(direction,id));
            }
            else
            {  scroller.setValue(value-scroller.getBlockIncrement());
            } /* if */
         }
         else if(id==AdjustmentEvent.BLOCK_INCREMENT)
         {  if(view instanceof ScrollSource)
            {  scroller.setValue(value+((ScrollSource)view).getIncrement(direction,id));
            }
            else
            {  scroller.setValue(value+scroller.getBlockIncrement());
            } /* if */
         }
         else if(id==AdjustmentEvent.UNIT_DECREMENT)
         {  if(view instanceof ScrollSource)
            {  scroller.setValue(value-((ScrollSource)view).getIncrement(direction,id));
            }
            else
            {  scroller.setValue(value-scroller.getUnitIncrement());
            } /* if */
         }
         else if(id==AdjustmentEvent.UNIT_INCREMENT)
         {  if(view instanceof ScrollSource)
            {  scroller.setValue(value+((ScrollSource)view).getIncrement(direction,id));
            }
            else
            {  scroller.setValue(value+scroller.getUnitIncrement());
            } /* if */
         } /* if */
         // position the view based on the new scroll value...
         if(scroller==horizontalBar)
         {  horizontalValue=horizontalBar.getValue();
            // Recorded as the base for the next step.
            if(view instanceof ScrollSource)
            {  ((ScrollSource)view).setValue(Scrollbar.HORIZONTAL,horizontalBar.getValue());
            }
            else
            {  Point location=view.getLocation();
               // The view moves the opposite way: value 250 puts it at x=-250.
               view.setLocation(-horizontalBar.getValue(),location.y);
            } /* else */
         }
         else if(scroller==verticalBar)
         {  verticalValue=verticalBar.getValue();
            if(view instanceof ScrollSource)
            {  ((ScrollSource)view).setValue(Scrollbar.VERTICAL,verticalBar.getValue());
            }
            else
            {  Point location=view.getLocation();
               view.setLocation(location.x,-verticalBar.getValue());
            } /* else */
         } /* if */
      } /* adjustmentValueChanged */
      /**
       * Call after any outside setValue on a bar so the next step starts from the bar's actual
       * value.
       */
      public void syncValue(Scrollbar scroll)
      {  if(scroll==verticalBar)
         {  verticalValue=verticalBar.getValue();
         }
         else if(scroll==horizontalBar)
         {  horizontalValue=horizontalBar.getValue();
         } /* if */
      } /* syncValue */
   } /* AdjustmentHandler */
   /**
    * inner class is the special scroll corner that is used to connect the
    * horizontal and vertical scroll bars.
    */
   static class ScrollCorner extends BaseCanvas
   {  private Dimension size;
      private final ScrollPane2 owner;
      /**
       * Creates a new ScrollCorner object.
       * @param scrollPane scroll pane
       * @param vertWidth vertical width
       * @param horizHeight horizontal height
       */
      public ScrollCorner(ScrollPane2 scrollPane,int vertWidth,int horizHeight)
      {  owner=scrollPane;
         // A fixed size, so in the EAST slot the corner is exactly as wide as the vertical bar.
         size=new Dimension(vertWidth,horizHeight);
      } /* ScrollCorner */
      /**
       * Get the preferred size.
       * @return the corner size
       */
      public Dimension getPreferredSize()
      {  return(size);
      } /* getPreferredSize */
      /**
       * Get the minimum size.
       * @return the corner size
       */
      public Dimension getMinimumSize()
      {  return(size);
      } /* getMinimumSize */
   } /* ScrollCorner */
} /* ScrollPane2 */
