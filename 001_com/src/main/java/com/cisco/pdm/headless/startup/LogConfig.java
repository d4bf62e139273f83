/*
 * Routes java.util.logging output into log4j. configure resets the JDK log manager, then gives the
 * root logger and the org.restlet logger a bridge handler as their only handler, at WARNING level.
 * The bridge formats each record with SimpleFormatter and logs it at log4j debug level, whatever
 * its original severity.
 */
package com.cisco.pdm.headless.startup;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LogConfig {

	private static LogConfig instance = new LogConfig();
	static class Log4jBridgeHandler extends Handler {

		private org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(getClass().getPackage().getName());
		{ setFormatter(new SimpleFormatter()); }
		
		@Override
		public void close() throws SecurityException {
		}

		@Override
		public void flush() {
		}

		@Override
		public void publish(LogRecord record) {
			if (!isLoggable(record)) {
				return;
			}
			logger.debug(getFormatter().format(record));
		}
		
	}
	protected LogConfig(){}
	
	public static LogConfig getInstance() {
		return instance;
	}
	
	public void configure() {
		setupLoggers();
	}

	private void setupLoggers() {
		// Reset first, so handlers loaded from the JDK logging configuration are dropped before
		// the bridge is added.
		LogManager.getLogManager().reset();
		//setup root logger
		setupLogger("");
		//add restlet package logger
		setupLogger("org.restlet");
	}

	private void setupLogger(String loggerName) {
		java.util.logging.Logger julLogger = java.util.logging.Logger.getLogger(loggerName);
		Handler[] handlers = julLogger.getHandlers();
		//remove all other handlers
		for (Handler handler : handlers) {
			julLogger.removeHandler(handler);
		}
		julLogger.addHandler(new Log4jBridgeHandler());
		julLogger.setLevel(Level.WARNING);
		// Without this, org.restlet records would reach the root logger's bridge as well and be
		// logged twice.
		julLogger.setUseParentHandlers(false);
	}
}
