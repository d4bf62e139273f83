package tea.set;

import java.awt.AWTEventMulticaster;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A tabbed folder: a row of tabs above a page area in which one page is shown
 * at a time. Pages are added with their tab titles; clicking a tab (or toFront)
 * brings its page to the front and posts an ActionEvent whose command is the tab
 * title. The page area is made by createContainer and the panel holding the
 * pages by getPageContainer, which subclasses may replace.
 */
public class Folder extends ComponentPanel {
   /** Tab styles: flat tabs, or tabs drawn raised (the default). */
   public static final int STYLE_FLAT = 1;
   public static final int STYLE_RAISED = 2;

   private Vector titles = new Vector();
   private Vector pages = new Vector();
   private Hashtable tabFonts = new Hashtable();
   private Hashtable tabColors = new Hashtable();
   private int current = -1;
   private int style = STYLE_RAISED;
   private int tabStyle = STYLE_RAISED;
   private boolean bordered = true;
   private Insets border = new Insets(4, 4, 4, 4);
   private Dimension pageMargin = new Dimension(0, 0);
   private transient ActionListener actionListener;

   private TabRow tabRow = new TabRow();
   private Container pageArea;
   private Panel pageContainer;
   private CardLayout cards = new CardLayout();

   public Folder() {
      // laid out by doLayout: the tab row on top, the page area below it
      setLayout(null);
      pageArea = createContainer();
      pageContainer = getPageContainer(pageArea);
      pageContainer.setLayout(cards);
      super.addImpl(tabRow, null, -1);
      super.addImpl(pageArea, null, -1);
   }

   /**
    * Creates a folder with the given style (see setStyle).
    * @param style the style
    */
   public Folder(int style) {
      this();
      this.style = style;
   }

   /**
    * Creates the container of the page area.
    * @return the container
    */
   protected Container createContainer() {
      return new Panel();
   }

   /**
    * Get the panel that holds the pages.
    * @param container the container made by createContainer
    * @return the page panel
    */
   protected Panel getPageContainer(Container container) {
      return (Panel) container;
   }

   /** The container of the page area. */
   public Container getPageArea() {
      return pageArea;
   }

   /**
    * Adds a page; a String constraint is its tab title. A component added without
    * constraints is a plain child of the folder, which a subclass places itself.
    */
   protected void addImpl(Component component, Object constraints, int index) {
      if (component == tabRow || component == pageArea || constraints == null) {
         super.addImpl(component, constraints, index);
         return;
      }
      String title = constraints instanceof String ? (String) constraints : component.getName();
      if (title == null) {
         title = "";
      }
      titles.addElement(title);
      pages.addElement(component);
      pageContainer.add(component, Integer.toString(System.identityHashCode(component)));
      if (current < 0) {
         current = 0;
      }
      tabRow.repaint();
   }

   /**
    * Adds a page with its tab title at index; an index outside the pages appends it. The page
    * shown stays the same.
    */
   public void insert(Component page, String title, int index) {
      add(page, title);
      int last = pages.size() - 1;
      if (index >= 0 && index < last) {
         pages.removeElementAt(last);
         titles.removeElementAt(last);
         pages.insertElementAt(page, index);
         titles.insertElementAt(title, index);
         if (current >= index) {
            current++;
         }
         tabRow.repaint();
      }
   }

   /** Removes the page at index and its tab. */
   public void remove(int index) {
      if (index < 0 || index >= pages.size()) {
         return;
      }
      Component page = (Component) pages.elementAt(index);
      pages.removeElementAt(index);
      titles.removeElementAt(index);
      pageContainer.remove(page);
      if (index < current) {
         current--;
      }
      if (current >= pages.size()) {
         current = pages.size() - 1;
      }
      if (current >= 0) {
         showCurrent();
      }
      tabRow.repaint();
   }

   public void remove(Component component) {
      int index = pages.indexOf(component);
      if (index >= 0) {
         remove(index);
      } else {
         super.remove(component);
      }
   }

   public int getPageCount() {
      return pages.size();
   }

   public Component getPage(int index) {
      return (index >= 0 && index < pages.size()) ? (Component) pages.elementAt(index) : null;
   }

   /** The index of the tab with the given title, or -1. */
   public int getIndex(String title) {
      return titles.indexOf(title);
   }

   public String getTitle(int index) {
      return (index >= 0 && index < titles.size()) ? (String) titles.elementAt(index) : null;
   }

   /** The title of the tab in front, or null when there is none. */
   public String getCurrentTab() {
      return getTitle(current);
   }

   public int getCurrentIndex() {
      return current;
   }

   /** The page in front, or null when there is none. */
   public Component getCurrentComponent() {
      return getPage(current);
   }

   /** The first enabled, focusable component of the page in front, or null. */
   public Component getFirstFocusableComponent() {
      Component page = getCurrentComponent();
      return page == null ? null : firstFocusable(page);
   }

   private static Component firstFocusable(Component c) {
      if (c.isVisible() && c.isEnabled() && c.isFocusable()
            && !(c instanceof Container && ((Container) c).getComponentCount() > 0)) {
         return c;
      }
      if (c instanceof Container) {
         Component[] children = ((Container) c).getComponents();
         for (int i = 0; i < children.length; i++) {
            Component found = firstFocusable(children[i]);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   /** Brings the page at index to the front. */
   public void toFront(int index) {
      if (index < 0 || index >= pages.size()) {
         return;
      }
      boolean changed = index != current;
      current = index;
      showCurrent();
      tabRow.repaint();
      if (changed) {
         fireAction(getCurrentTab());
      }
   }

   /** Brings the page with the given tab title to the front. */
   public void toFront(String title) {
      toFront(getIndex(title));
   }

   private void showCurrent() {
      Component page = getPage(current);
      if (page != null) {
         cards.show(pageContainer, Integer.toString(System.identityHashCode(page)));
      }
   }

   /** Sets the font of one tab's title. */
   public void setTabFont(String title, Font font) {
      if (title == null) {
         return;
      }
      if (font == null) {
         tabFonts.remove(title);
      } else {
         tabFonts.put(title, font);
      }
      tabRow.repaint();
   }

   /** Sets the colour of one tab's title, by tab index; null gives it the folder's colour again. */
   public void setTabForeground(int index, Color color) {
      if (index < 0 || index >= titles.size()) {
         return;
      }
      if (color == null) {
         tabColors.remove(titles.elementAt(index));
      } else {
         tabColors.put(titles.elementAt(index), color);
      }
      tabRow.repaint();
   }

   public void setStyle(int style) {
      this.style = style;
      repaint();
   }

   public int getStyle() {
      return style;
   }

   public void setTabStyle(int tabStyle) {
      this.tabStyle = tabStyle;
      tabRow.repaint();
   }

   public int getTabStyle() {
      return tabStyle;
   }

   /** Whether a border is drawn around the page area. */
   public void setBordered(boolean bordered) {
      this.bordered = bordered;
      invalidate();
      repaint();
   }

   public boolean isBordered() {
      return bordered;
   }

   /** Space between the folder's edge and the page area. */
   public void setBorder(Insets border) {
      this.border = (Insets) border.clone();
      invalidate();
      repaint();
   }

   public Insets getBorder() {
      return border;
   }

   /** Extra space kept free on the right (width) and bottom (height) of the pages. */
   public void setPageMargin(Dimension margin) {
      pageMargin = new Dimension(margin);
      invalidate();
   }

   public Dimension getPageMargin() {
      return pageMargin;
   }

   public Insets getInsets() {
      return bordered ? new Insets(border.top, border.left, border.bottom, border.right) : new Insets(0, 0, 0, 0);
   }

   /** Places the tab row on top and the page area below it, less the page margin. */
   public void doLayout() {
      Dimension size = getSize();
      Insets in = getInsets();
      int w = Math.max(size.width - in.left - in.right, 0);
      int rowHeight = tabRow.getPreferredSize().height;
      tabRow.setBounds(in.left, in.top, w, rowHeight);
      pageArea.setBounds(in.left, in.top + rowHeight, Math.max(w - pageMargin.width, 0),
            Math.max(size.height - in.top - in.bottom - rowHeight - pageMargin.height, 0));
      pageArea.validate();
   }

   /** The largest page's preferred size plus the tab row, margin and insets. */
   public Dimension getPreferredSize() {
      int w = 0, h = 0;
      for (int i = 0; i < pages.size(); i++) {
         Dimension d = ((Component) pages.elementAt(i)).getPreferredSize();
         w = Math.max(w, d.width);
         h = Math.max(h, d.height);
      }
      Insets in = getInsets();
      return new Dimension(w + pageMargin.width + in.left + in.right,
            h + pageMargin.height + tabRow.getPreferredSize().height + in.top + in.bottom);
   }

   public void paint(Graphics g) {
      super.paint(g);
      if (bordered) {
         Rectangle r = pageArea.getBounds();
         g.setColor(getBackground().brighter());
         g.drawLine(r.x - 1, r.y - 1, r.x - 1, r.y + r.height);
         g.setColor(getBackground().darker());
         g.drawLine(r.x - 1, r.y + r.height, r.x + r.width, r.y + r.height);
         g.drawLine(r.x + r.width, r.y - 1, r.x + r.width, r.y + r.height);
      }
   }

   public synchronized void addActionListener(ActionListener l) {
      actionListener = AWTEventMulticaster.add(actionListener, l);
   }

   public synchronized void removeActionListener(ActionListener l) {
      actionListener = AWTEventMulticaster.remove(actionListener, l);
   }

   private void fireAction(String command) {
      ActionListener listener = actionListener;
      if (listener != null) {
         listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
      }
   }

   /** The row of tabs; a click on a tab brings its page to the front. */
   class TabRow extends Panel {
      private Rectangle[] tabBounds = new Rectangle[0];

      TabRow() {
         addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
               for (int i = 0; i < tabBounds.length; i++) {
                  if (tabBounds[i] != null && tabBounds[i].contains(e.getX(), e.getY())) {
                     toFront(i);
                     return;
                  }
               }
            }
         });
      }

      private Font fontOf(int i) {
         Font f = (Font) tabFonts.get(titles.elementAt(i));
         return f != null ? f : Folder.this.getFont();
      }

      public Dimension getPreferredSize() {
         Font f = Folder.this.getFont();
         int h = f != null ? getFontMetrics(f).getHeight() : 12;
         return new Dimension(10, h + 8);
      }

      public void update(Graphics g) {
         paint(g);
      }

      public void paint(Graphics g) {
         Dimension size = getSize();
         Color back = Folder.this.getBackground() != null ? Folder.this.getBackground() : Color.lightGray;
         g.setColor(back);
         g.fillRect(0, 0, size.width, size.height);
         tabBounds = new Rectangle[titles.size()];
         int x = 2;
         for (int i = 0; i < titles.size(); i++) {
            String title = (String) titles.elementAt(i);
            Font f = fontOf(i);
            if (f == null) {
               continue;
            }
            FontMetrics fm = getFontMetrics(f);
            int w = fm.stringWidth(title) + 16;
            boolean front = i == current;
            int top = front ? 0 : 3;
            tabBounds[i] = new Rectangle(x, top, w, size.height - top);
            g.setColor(back);
            g.fillRect(x, top, w, size.height - top);
            if (tabStyle == STYLE_RAISED) {
               g.setColor(back.brighter());
               g.drawLine(x, size.height - 1, x, top + 2);
               g.drawLine(x, top + 2, x + 2, top);
               g.drawLine(x + 2, top, x + w - 3, top);
               g.setColor(back.darker());
               g.drawLine(x + w - 2, top + 1, x + w - 1, top + 2);
               g.drawLine(x + w - 1, top + 2, x + w - 1, size.height - 1);
            } else {
               g.setColor(back.darker());
               g.drawRect(x, top, w - 1, size.height - top);
            }
            if (!front) {
               g.setColor(back.brighter());
               g.drawLine(x, size.height - 1, x + w, size.height - 1);
            }
            Color tabColor = (Color) tabColors.get(title);
            g.setColor(isEnabled() ? (tabColor != null ? tabColor : Folder.this.getForeground()) : back.darker());
            g.setFont(f);
            g.drawString(title, x + 8, top + (size.height - top - fm.getHeight()) / 2 + fm.getAscent());
            x += w;
         }
         g.setColor(back.brighter());
         g.drawLine(x, size.height - 1, size.width, size.height - 1);
      }
   }
}
