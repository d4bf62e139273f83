package com.cisco.common.ui.monitor;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A monitoring screen: a title, the screen's view and a Refresh button. A refresh fetches the data
 * of the screen's command on a background thread (fetchData, given getCommand()) and then shows it
 * (updateView) on the event thread. start() refreshes at an interval until stop().
 * <p>
 * Screens name the steps in several ways (getCommand or buildCommand; fetchData, doWork, loadData
 * or parseResponse; updateView or updateUi): each is a chain of methods, the first calling the
 * next, so the refresh reaches whichever one a screen overrides.
 */
public class MonitorPanel extends JPanel implements ActionListener
{
	public static final int DEFAULT_INTERVAL = 10000;

	protected final JLabel titleLabel = new JLabel();
	protected final JLabel descriptionLabel = new JLabel();
	private final JButton refreshButton = new JButton("Refresh");
	private Component view;
	private Timer timer;
	private boolean busy = false;

	public MonitorPanel()
	{
		this((Component) null);
	}

	/** A screen showing the view. */
	public MonitorPanel(Component view)
	{
		super(new BorderLayout());
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		JPanel header = new JPanel(new BorderLayout());
		header.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		header.add(titleLabel, BorderLayout.NORTH);
		header.add(descriptionLabel, BorderLayout.CENTER);
		add(header, BorderLayout.NORTH);
		JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		footer.add(refreshButton);
		add(footer, BorderLayout.SOUTH);
		refreshButton.addActionListener(this);
		setView(view);
	}

	/** A screen with a title and a line describing it. */
	public MonitorPanel(String title, String description)
	{
		this((Component) null);
		setTitle(title);
		descriptionLabel.setText(description);
	}

	public void setView(Component newView)
	{
		if (view != null)
			remove(view);
		view = newView;
		if (view != null)
			add(view, BorderLayout.CENTER);
		revalidate();
	}

	public Component getView()
	{
		return view;
	}

	public void setTitle(String title)
	{
		titleLabel.setText(title);
	}

	public String getTitle()
	{
		return titleLabel.getText();
	}

	public JButton getRefreshButton()
	{
		return refreshButton;
	}

	public JButton getActionButton()
	{
		return refreshButton;
	}

	// ---- hooks

	/** The command whose data the screen shows (handed to fetchData). */
	public Object getCommand()
	{
		return buildCommand();
	}

	public Object buildCommand()
	{
		return null;
	}

	/** Fetches the data of the command; runs on a background thread. */
	public void fetchData(Object command) throws Exception
	{
		doWork(command);
	}

	public void doWork(Object command) throws Exception
	{
		loadData(command);
	}

	public void loadData(Object command) throws Exception
	{
		parseResponse(command);
	}

	public void parseResponse(Object command) throws Exception
	{
	}

	/** Shows the data fetched last; runs on the event thread. */
	public void updateView()
	{
		updateUi();
	}

	public void updateUi()
	{
	}

	/** Clears the data shown. */
	protected void reset()
	{
	}

	// ---- refreshing

	/** Fetches the data again and shows it (ignored while a fetch runs). */
	public void refresh()
	{
		if (busy)
			return;
		busy = true;
		refreshButton.setEnabled(false);
		final Object command = getCommand();
		CommandRunner.start(new Activatable() {
			@Override
			public void doWork(Object context) throws Exception
			{
				fetchData(context);
			}

			@Override
			public void workDone(boolean cancelled, boolean failed)
			{
				busy = false;
				refreshButton.setEnabled(true);
				if (!cancelled && !failed)
					updateView();
			}
		}, command);
	}

	public void reloadData()
	{
		refresh();
	}

	public void runCommand()
	{
		refresh();
	}

	public boolean isBusy()
	{
		return busy;
	}

	/** Refreshes now and then every interval milliseconds until stop(). */
	public void start(int interval)
	{
		stop();
		timer = new Timer(interval, new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				refresh();
			}
		});
		timer.setInitialDelay(0);
		timer.start();
	}

	public void start()
	{
		start(DEFAULT_INTERVAL);
	}

	public void stop()
	{
		if (timer != null)
			timer.stop();
		timer = null;
	}

	public void dispose()
	{
		stop();
	}

	/** The Refresh button refreshes. */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == refreshButton)
			refresh();
	}
}
