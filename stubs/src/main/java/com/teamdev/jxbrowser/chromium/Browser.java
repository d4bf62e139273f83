/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.Browser (an embedded Chromium
 * browser, not served by any registry). This replacement renders nothing itself: it fetches
 * the page with java.net, shows its address and text in a Swing pane and tells the listeners
 * the callers register when loading starts, ends or fails.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.RenderAdapter;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.TitleEvent;
import com.teamdev.jxbrowser.chromium.events.TitleListener;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Unlike JxBrowser, no Chromium process or script engine stands behind this stub. Each load is
 * fetched on a daemon thread and reported back on the Swing event thread. History is a list with a
 * cursor, and a new load drops the entries after the cursor.
 */
public class Browser {
	private final BrowserContext context = new BrowserContext();
	private final CookieStorage cookieStorage = new CookieStorage();
	private final List<TitleListener> titleListeners = new ArrayList<TitleListener>();
	private final List<LoadListener> loadListeners = new ArrayList<LoadListener>();
	private final List<RenderAdapter> renderListeners = new ArrayList<RenderAdapter>();
	private final Map<String, BrowserFunction> functions = new HashMap<String, BrowserFunction>();
	private final List<NavigationEntry> history = new ArrayList<NavigationEntry>();
	private int current = -1;
	private DefaultLoadHandler loadHandler;
	private ContextMenuHandler contextMenuHandler;
	private boolean disposed;
	private final JTextField address = new JTextField();
	private final JEditorPane page = new JEditorPane();
	private final BrowserView view;

	public Browser() {
		address.setEditable(false);
		page.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(address, BorderLayout.NORTH);
		panel.add(new JScrollPane(page), BorderLayout.CENTER);
		page.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger() && contextMenuHandler != null) {
					contextMenuHandler.showContextMenu(new ContextMenuParams(Browser.this, e.getPoint()));
				}
			}

			public void mouseReleased(MouseEvent e) {
				mousePressed(e);
			}
		});
		page.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && (loadHandler == null || loadHandler.canNavigateOnBackspace())) {
					goBack();
				}
			}
		});
		view = new BrowserView(panel);
	}

	public BrowserContext getContext() {
		return context;
	}

	public CookieStorage getCookieStorage() {
		if (disposed) {
			throw new IllegalStateException("Browser is disposed");
		}
		return cookieStorage;
	}

	public BrowserView getView() {
		return view;
	}

	public void setLoadHandler(DefaultLoadHandler handler) {
		loadHandler = handler;
	}

	public void setContextMenuHandler(ContextMenuHandler handler) {
		contextMenuHandler = handler;
	}

	/** Keeps the function under the name a page's script would call it by. */
	public void registerFunction(String name, BrowserFunction function) {
		// No script runs in this stub, so the functions kept here are never called, unlike
		// JxBrowser, where a page's scripts call them by name.
		functions.put(name, function);
	}

	public void addTitleListener(TitleListener listener) {
		titleListeners.add(listener);
	}

	public void addLoadListener(LoadListener listener) {
		loadListeners.add(listener);
	}

	/**
	 * Render listeners are only stored and never told anything here, while JxBrowser calls them
	 * when its render process starts or stops.
	 */
	public void addRenderListener(RenderAdapter listener) {
		renderListeners.add(listener);
	}

	public String getURL() {
		return current < 0 ? null : history.get(current).getURL();
	}

	/** Debugging server of the real engine; this stand-in runs none. */
	public String getRemoteDebuggingURL() {
		return null;
	}

	public int getCurrentNavigationEntryIndex() {
		return current;
	}

	public NavigationEntry getNavigationEntryAtIndex(int index) {
		return history.get(index);
	}

	public void loadURL(String url) {
		while (history.size() > current + 1) {
			history.remove(history.size() - 1);
		}
		history.add(new NavigationEntry(url));
		current = history.size() - 1;
		load(url);
	}

	public void goBack() {
		if (current > 0) {
			current--;
			load(getURL());
		}
	}

	public void reload() {
		if (current >= 0) {
			load(getURL());
		}
	}

	public void executeCommand(EditorCommand command) {
		if (command == EditorCommand.COPY) {
			page.copy();
		} else if (command == EditorCommand.PASTE) {
			page.paste();
		}
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void dispose() {
		disposed = true;
		functions.clear();
	}

	private void load(final String url) {
		address.setText(url);
		for (LoadListener l : new ArrayList<LoadListener>(loadListeners)) {
			l.onStartLoadingFrame(new StartLoadingEvent(this, url, true));
		}
		Thread loader = new Thread("Browser " + url) {
			public void run() {
				String text = null;
				String type = "text/plain";
				Exception failure = null;
				try {
					URLConnection conn = new URL(url).openConnection();
					BeforeSendHeadersParams params = new BeforeSendHeadersParams();
					String cookies = cookieStorage.cookieHeader(url);
					if (cookies != null) {
						params.getHeaders().setHeader("Cookie", cookies);
					}
					if (context.getNetworkDelegate() != null) {
						context.getNetworkDelegate().onBeforeSendHeaders(params);
					}
					for (Map.Entry<String, String> h : params.getHeaders().entries()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					if (conn.getContentType() != null) {
						type = conn.getContentType().split(";")[0].trim();
					}
					InputStream in = conn.getInputStream();
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						// The body is always decoded as UTF-8, whatever charset the content type
						// names, unlike Chromium, which honours the page's charset.
						text = new String(out.toByteArray(), StandardCharsets.UTF_8);
					} finally {
						in.close();
						if (conn instanceof HttpURLConnection) {
							((HttpURLConnection) conn).disconnect();
						}
					}
				} catch (Exception e) {
					failure = e;
				}
				final String shown = text;
				final String contentType = type;
				final Exception error = failure;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finish(url, shown, contentType, error);
					}
				});
			}
		};
		loader.setDaemon(true);
		loader.start();
	}

	private void finish(String url, String text, String type, Exception error) {
		if (error != null) {
			page.setContentType("text/plain");
			page.setText(url + "\n\n" + error);
			for (LoadListener l : new ArrayList<LoadListener>(loadListeners)) {
				l.onFailLoadingFrame(new FailLoadingEvent(this));
			}
			return;
		}
		page.setContentType(type.startsWith("text/html") ? "text/html" : "text/plain");
		page.setText(text);
		page.setCaretPosition(0);
		// Only these two callbacks are fired. The provisional-loading and sub-frame callbacks of
		// LoadListener never are, though JxBrowser reports those stages too.
		for (LoadListener l : new ArrayList<LoadListener>(loadListeners)) {
			l.onFinishLoadingFrame(new FinishLoadingEvent(this));
			l.onDocumentLoadedInMainFrame(new LoadEvent(this));
		}
		Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
		String title = m.find() ? m.group(1).trim() : url;
		for (TitleListener l : new ArrayList<TitleListener>(titleListeners)) {
			l.onTitleChange(new TitleEvent(this, title));
		}
	}

	/** The Swing side of the browser. */
	public static class BrowserView {
		private final JComponent component;

		BrowserView(JComponent component) {
			this.component = component;
		}

		public JComponent getComponent() {
			return component;
		}
	}
}
