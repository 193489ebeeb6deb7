/*
 * Process-wide holder for the Logger in use, starting as a LoggerDefault; setLogger replaces it
 * for every later getLogger call.
 */
package com.brivovo.mammoth.widgets.photoview.log;

public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
