package com.nordeto.kmjbeauty.engine;

/**
 * Callback that gets a result object tagged with an identifier, or an error message.
 */
public interface Received {
    public abstract void onReceived(Object result, String identifier);

    public abstract void onError(String error);
}
