package com.brivovo.mammoth.util.tus;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Thrown when the server behaves unexpectedly.
 */
public class ProtocolException extends Exception {
    private HttpURLConnection connection;

    public ProtocolException(String error) {
        super(error);
    }

    /**
     * Keeps the connection so shouldRetry and callers can read its response.
     */
    public ProtocolException(String error, HttpURLConnection connection) {
        super(error);
        this.connection = connection;
    }

    /**
     * Returns the HttpUrlConnection which caused the exception.
     */
    public HttpURLConnection getCausingConnection() {
        return connection;
    }

    /**
     * Checks whether the request causing this exception should be repeated. In scenarios in which
     * the server cannot proceed or does not understand the request of the client the method returns
     * false. Otherwise an new attempt to upload the file is sensible.
     *
     * @return if the request failed for some temporally reason
     */
    public boolean shouldRetry() {
        // Without a connection there is no status to inspect, so the failure counts as final.
        if (connection == null) {
            return false;
        }

        try {
            // If the status itself cannot be read, the error is treated as not worth retrying.
            int status = connection.getResponseCode();
            // We only retry the request if the server was unable to process the
            // request (server-side error) or resource is currently locked.
            return status >= 500 && status < 600 || status == 423;
        } catch (IOException e) {
            return false;
        }
    }

}
