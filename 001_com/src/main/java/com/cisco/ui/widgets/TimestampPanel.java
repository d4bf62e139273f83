package com.cisco.ui.widgets;

import com.cisco.timezone.TimeZoneTable;

import java.awt.Button;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A panel, with a TitledBorder, that displays when a set of information
 * was last refreshed. The title can be set as well as the position of the
 * timestamp text. Updating of the timestamp text can be turned on and off.
 */
public class TimestampPanel extends JPanel {
	/**
	 * Static and shared by every panel. Each constructor replaces it, so the time zone set by the
	 * last panel built applies to all of them.
	 */
	private static DateFormat dateFormat;

	private TitledBorder titledBorder;
	private PaddedTitledBorder border;

	private String prefix = "Last Updated: "; // prefix for the timestamp
	private Date lastUpdated = new Date();
	private boolean updating = true;

	private int titlePosition = TitledBorder.BOTTOM;
	private int titleJustification = TitledBorder.RIGHT;
	private String title = ""; // title field is NOT the TimestampPanel's title, 
	// rather it is the panel's border's title


	/**
	 * Default constructor
	 */
	public TimestampPanel() {
		super();

		// The inner border carries the panel title set by setTitle.
		titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(), title);
		// The outer border is the one installed, and its own title is the timestamp.
		// setTitlePosition applies only to this border.
		border = new PaddedTitledBorder(titledBorder, prefix, titleJustification, titlePosition);
		setTitle(title);	
		setBorder(border);

		// The date is short and the time is medium.
		dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

		if (TimeZoneTable.getDefaultZone() != null)
			dateFormat.setTimeZone(TimeZoneTable.getDefaultZone());
	}

	/**
	 * Get the bordered title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set the bordered title
	 */
	public void setTitle(String s) {
		title = s;
		titledBorder.setTitle(title);

		repaint();
	}

	public void setPrefix(String s) {
		// A trailing space is appended, so getPrefix returns the value with that space.
		prefix = s + " ";
	}

	/**
	 * Get the prefix for the timestamp
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Set the timestamp's position.
	 * 
	 * @param positionSetting a TitledBorder position constant
	 */
	public void setTitlePosition(int positionSetting)  {
		if (titlePosition != positionSetting) { 

			border.setTitlePosition(positionSetting);
			titlePosition = positionSetting;

			repaint();
		}
	}

	/**
	 * Get the title's position
	 */
	public int getTitlePosition() {
		return titlePosition;
	}

	/**
	 * Stamps the current time into the border title if updating is on.
	 */
	public void refreshTime() {
		lastUpdated = new Date();
		// The time is recorded even when updating is off, but the displayed text keeps its old
		// value.
		if (updating) {
			String timestamp = prefix + dateFormat.format(lastUpdated);
			border.setTitle(timestamp);
			repaint();
		}
	}

	/**
	 * Sets whether refreshTime updates the timestamp
	 */
	public void setUpdating(boolean flag) {
		// Switching updating back on does not restamp the title; the next refreshTime does.
		if (updating != flag) { 
			updating = flag;
			repaint();
		}
	}

	public boolean isUpdating() {
		return updating;
	}

	public int getTitleJustification() {
		return titleJustification;
	}

	public void setTitleJustification(int justification) {
		// This is only stored and is never passed to either border.
		titleJustification = justification;
	}

	/**
	 * TitledBorder with fixed padding insets
	 */
	class PaddedTitledBorder extends TitledBorder {
		public PaddedTitledBorder (Border b, String title)  {
			super (b, title);
		}

		public PaddedTitledBorder (Border b, String title, int justification, int position)  {
			super (b, title, justification, position);
		}

		public PaddedTitledBorder (String title)  {
			super (title);
		}

		public Insets getBorderInsets (Component c)  {
			// The insets are fixed whatever the title font or position.
			return new Insets (20, 12, 20, 12);
		}
	}

	/**
	 * Test harness for the TimestampPanel.
	 */
	static public void main(String[] args)  {
		JFrame f = new JFrame();
		f.setSize(300, 400);

		final TimestampPanel p = new TimestampPanel ();
		f.getContentPane().add(p);
		p.setTitle("Main title");

		Button b = new Button("Update Time");
		b.setBounds(50, 50, 100, 24);
		p.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				p.refreshTime();
			}
		});

		f.show();

	}
}
