package com.cisco.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

import com.cisco.applet.support.BrowserLauncher;

/**
 * A styled label whose text may contain hyperlinks. By default, URL links are
 * opened in a browser, while other links are passed to the browse history.
 */
public class HyperlinkLabel extends LinkEditorPane 
{
    
    /**
     * Not serialized; a deserialized label has no link listener.
     */
    transient ActionListener linkListener;

    /** This action opens a browser if the link looks like a URL, otherwise
     * passes the link to the browse history. */
    private Action linkAction;
	/**
	 * Width in pixels beyond which getPreferredSize wraps the text; default 400.
	 */
	private int maxWidth = 400;
	
    /**
     * Make an empty HyperlinkLabel.
     */
    public HyperlinkLabel() 
    {
    	
        setOpaque(false);
        addHyperlinkListener(new HyperlinkHandler());
        setKeepHighlights(false);

		// Default link handler, used only when no link listener is set.
		linkAction = new AbstractAction()
		{		
			public void actionPerformed(ActionEvent evt)		
			{
				String actionCommand = evt.getActionCommand();			
				if (isUrl(actionCommand))
				{
					BrowserLauncher.openUrl(actionCommand);
				}
				else			
				{
					com.cisco.timezone.BrowseHistory.visit(actionCommand);				
				}
			}
		};
    }
    
    public HyperlinkLabel(String link)
    {
        this();
        setText(link);
    }

    /** A label whose whole text is one link to url. */
    public HyperlinkLabel(String text, java.net.URL url)
    {
        this("<a href='" + url + "'>" + text + "</a>");
    }

    /**
     * Determine if an action command seems to be a URL.
     * @see javax.swing.event.HyperlinkEvent#getDescription
     */
    public static boolean isUrl(String s) 
    {
        if (s == null) 
        {
            return false;
        }
        final String[] uriStarts = new String[] { "http:", "https:", "ftp:", "news:" };
        for (int i = 0; i < uriStarts.length; i++) 
        {
            if (s.toLowerCase().startsWith(uriStarts[i])) 
            {
                return true;
            }
        }
        return false;
    }



    /** Set the label's text.
     * @param newline the text to display; this can just plain text, or may be HTML or
     *        may be HTML with generic &lt;a href='<it>url</it>'&gt;<it>text</it>&lt;/a&gt; links in it.
     *        Linebreaks ("\n") are converted to HTML end-of-line tags.
     */
    public void setText(String newline) 
    {
        // linkAction is null until the no-arg constructor assigns it, and after
        // setLinkAction(null).
        if ( this.linkAction != null )
        {
        	// The action's name keeps the raw text, before line breaks are converted.
        	this.linkAction.putValue(Action.NAME, newline);
        }
        // newline must not be null; replaceAll is called on it directly.
        super.setText(newline.replaceAll("\n", "<br>"));
        // Applied after super.setText so the font covers the newly set content.
        applyLabelFont();
    }
    
    /** Sets the font for all the text to be the default font for labels. */
    private void applyLabelFont() 
    {
        applyFont(UIManager.getFont("Label.font"));
    }
    
    /**
     * Set the text color.
     * @param c the foreground color to use.
     */
    public void setTextColor(Color c)
    {
        setForeground(c);
    }
    
    /**
     * Get the raw, unadorned text.
     * @return the characters to display, minus any HTML or other markup.
     */
    public String getText()
    {
        // Returns the document's plain characters with markup removed; the cast requires a
        // StyledDocument.
        try 
        {
            StyledDocument doc = (StyledDocument) getDocument();
            int len = doc.getLength();
            String s = doc.getText(0, len);
            return s;
        } 
        catch (BadLocationException ex) 
        {
            // Fallback only; this text may still contain the markup.
            return super.getText();
        }
    }
    
    public void setMaxWidth(int maxWidth)
    {
    	this.maxWidth = maxWidth;
    }
    
    public int getMaxWidth()
    {
    	return this.maxWidth;
    }

	public Dimension getPreferredSize()
	{				
		Dimension dimension = super.getPreferredSize();
		
		// Text that fits keeps its natural size; wider text is wrapped.
		if (dimension.width <= this.maxWidth)
		{
			return dimension; 
		} 
		else 
		{
			BasicTextUI ui = (BasicTextUI)this.getUI();
			// Wraps at whichever is wider, maxWidth or the current width, e.g. natural width 600,
			// maxWidth 400 and width 0 give a 400 px wide label.
			int max = Math.max(this.maxWidth, this.getWidth());
			View rootView = ui.getRootView(this);
			// The large height leaves the width as the only limit on line layout; the +2 below
			// adds slack to the measured height.
			rootView.setSize(max, 32767.0F);
               
			int height = (int)rootView.getPreferredSpan(View.Y_AXIS) + 2;
	
			return new Dimension(max, height);
		}
	}

    /** Set an action to receive link triggers.
     * @param listener the link-receiving ActionListener. */
    public void setLinkListener(ActionListener listener) 
    {
        this.linkListener = listener;
    }
    
    public void setLinkAction(Action action)
    {
    	this.linkAction = action;
    }
    
    public Action getLinkAction()
    {
    	return this.linkAction;
    }
    
    /** Fire the link event to a registered listener. */
    private void fireLink(String urldef) 
    {
        // A link listener takes priority; the link action runs only when no listener is set and
        // the action is enabled; otherwise the event is dropped.
        ActionEvent event = new ActionEvent(
            this, ActionEvent.ACTION_PERFORMED, urldef);
        if (null != linkListener) 
        {
            linkListener.actionPerformed(event);
        } 
		else if (linkAction != null && linkAction.isEnabled()) 
		{			
			linkAction.actionPerformed(event);
		} 
    }
    

    /**
     * Handles the hyperlink events.
     */
    class HyperlinkHandler implements HyperlinkListener 
    {
        
        /** Handles hyperlink events. */
        public void hyperlinkUpdate(HyperlinkEvent event) 
        {
            // Only clicks are handled; entered and exited events are ignored.
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
            {
                // The description is the href text as written, so non-URL targets such as "Config
                // > DHCP" arrive intact.
                fireLink(event.getDescription());
            }
        }
    }
    
    /**
     * Test HyperlinkLabel.
     */
    public static void main(String[] argv) 
    {

        // Let's make this test frame look more like a system-default window.
        try 
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }

        final JFrame f = new JFrame();
        f.setSize(400, 550);
        // Null layout, so each component is placed by setBounds.
        f.getContentPane().setLayout(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        JLabel regularLabel = new JLabel("This is a normal label for font comparison.");
        regularLabel.setBounds(20, 5, 300, 20);
        f.getContentPane().add(regularLabel);  
       
        final HyperlinkLabel firstLabel = new HyperlinkLabel("This is some link:x<a href= 'pdm.html'>Click here  </a>.");
        firstLabel.setBounds(20, 40, 80, 100);
        f.getContentPane().add(firstLabel);
        
        final HyperlinkLabel secondLabel = new HyperlinkLabel("This is another link: <a href='browse://Config > Device '>Click over here </a>.  Do go there!");
        secondLabel.setBounds(20, 130, 150, 100);
        f.getContentPane().add(secondLabel);

        final HyperlinkLabel thirdLabel = new HyperlinkLabel();
        thirdLabel.setText("<a href='Config > DHCP'>Click here:</a> this link <a href= 'Config'>over here</a> is a different link.\n" +
        				   "Finally, <a href= 'Somewhere'>click here as well</a>.");
        thirdLabel.setBounds(20, 240, 150, 80);
        f.getContentPane().add(thirdLabel);
 
        JButton button = new JButton("Button");
        button.setBounds(20,340,80, 25 );
        f.getContentPane().add(button);
        
        ActionListener linkHandler = new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                if (e.getSource() instanceof HyperlinkLabel) 
                {
                    System.out.println("link activated: " + e.getActionCommand());
                } 
                else if (e.getSource() instanceof JButton)
                {
                    
                    // Demonstrate that the first label's text comes back without markup
                    //
                    System.out.println("first link's text: " + firstLabel.getText());
                }
            }
        };
        // With a listener set, clicked links are only printed and neither open a browser nor visit
        // the history.
        firstLabel.setLinkListener(linkHandler);
        secondLabel.setLinkListener(linkHandler);
        thirdLabel.setLinkListener(linkHandler);
        button.addActionListener(linkHandler);
       
        f.show();
        
        // Demonstrate the font size of regular JLabel.
        // 
        System.out.println("label font: " + regularLabel.getFont());
    }

    // The further names the screens call these members by.

    /** Shows the address as the link. */
    public void setLink(java.net.URL url)
    {
        setText(url != null ? url.toString() : "");
    }

    public void setUrl(java.net.URL url)
    {
        setLink(url);
    }

    public void setDisplayWidth(int maxWidth)
    {
        setMaxWidth(maxWidth);
    }
}
