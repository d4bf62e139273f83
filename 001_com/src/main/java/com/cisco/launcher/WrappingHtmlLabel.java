package com.cisco.launcher;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * JLabel subclass that accepts plain text to label into generating HTML so that text should wrap appropriately
 * but still allows clients to specify HTML as well.
 *
 */
public class WrappingHtmlLabel extends JLabel {

  private static final int DEFAULT_WRAP_WIDTH = 400;

  /** Width at which the text wraps */
  private int wrapWidth = DEFAULT_WRAP_WIDTH;

  /** Preferred size at the wrap width */
  private Dimension preferredDimension;

  /** View containing the text. */
  private View htmlView;
  
  private static final String HTML_START = "<html><body>";
  private static final String HTML_END = "</body></html>";
  private static final String AMP_ENTITY = "&amp;";
  private static final String LT_ENTITY = "&lt;";
  private static final String GT_ENTITY = "&gt;";
  private static final String NBSP_ENTITIES = "&nbsp;&nbsp;&nbsp;&nbsp;";
  private static final String BR_TAG = "<br>";
  

  /**
   * Empty text gives "" rather than an HTML body.
   */
  public WrappingHtmlLabel() {
    this("");
  }

  public WrappingHtmlLabel(String text) {
    super(wrapInHtml(text));
  }
  
  public void setText(String text) {
    super.setText(wrapInHtml(text));
    htmlView = null;
  }  

  /*
   * Properties
   */
  /**
   * Sets the width that this label is allowed to render content in.  Changing this will cause it to recompute the
   * bounds before it can be accurately queried.
   *
   * @param wrapWidth
   */
  public void setWrapWidth(int wrapWidth) {
    this.wrapWidth = wrapWidth;
    htmlView = null;
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    //so that things like table column changes automagically cause the preferred size to be recomputed
    if (this.wrapWidth != width) {
      // Any change in the given width discards the cached view. The parent is revalidated so that
      // it asks for the new preferred height.
      setWrapWidth(width);
      //refresh the containing jcomponent
      Container parent = getParent();
      if (parent != null && parent instanceof JComponent) {
        ((JComponent)parent).revalidate();
      }
    }

  }

  /* (non-Javadoc)
   * @see javax.swing.JComponent#getPreferredSize()
   */
  @Override
  public Dimension getPreferredSize() {
    // The view is built lazily, at the current wrap width.
    updateHtmlView();
    return preferredDimension;
  }

  /**
   * Builds the HTML renderer if the view hasn't been built or was invalidated by setting a property.
   */
  private void updateHtmlView() {

    if (htmlView == null) {
      htmlView = BasicHTML.createHTMLView(this, this.getText());
      // An effectively unbounded height lets the view lay text out at the fixed width. Its Y span
      // is then the wrapped height.
      htmlView.setSize(wrapWidth, Short.MAX_VALUE );
      int height = (int) Math.ceil(htmlView.getPreferredSpan(View.Y_AXIS));
      preferredDimension = new Dimension(wrapWidth, height);
    }

  }
  
  public static boolean isHtml(String text) {
    return text.startsWith("<html>") || text.startsWith("<HTML>");
  }
  
  /**
   * Wraps the given text in HTML tags.  Handles multiple lines.  Text that already starts with an html tag is
   * returned unchanged, so running this multiple times does not modify HTML in subsequent runs.
   * 
   * This does not escape characters like apostrophes. 
   * @param text
   * @return An HTML String with the original text embedded inside <html></html> tags. 
   */
  public static String wrapInHtml(String text) {
    // Null becomes an empty string, not wrapped in HTML.
    if (text == null) {
      return "";
    }
    
    // Only an exact "<html>" or "<HTML>" prefix counts as HTML. Mixed case or leading blanks get
    // escaped.
    if (isHtml(text)) {
      return text;
    }
    
    // "&" must be escaped first, or the entities added by the next steps would be escaped again.
    text = text.replaceAll("&", AMP_ENTITY);
    text = text.replaceAll("<", LT_ENTITY);
    text = text.replaceAll(">", GT_ENTITY);
    // Each tab becomes four non-breaking spaces, and each newline a line break.
    text = text.replaceAll("\t", NBSP_ENTITIES);
    text = text.replaceAll("\n", BR_TAG);

    StringBuffer wrappedText = new StringBuffer("");
    wrappedText.append(HTML_START).append(text).append(HTML_END);
    return wrappedText.toString();
  }



}
