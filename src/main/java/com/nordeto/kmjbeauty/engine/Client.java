package com.nordeto.kmjbeauty.engine;

/**
 * Callback contract for the start of a transaction (optionally with an HTTP object), its end, and
 * data arrival.
 */
public interface Client {
    public abstract void onTransactionStart();

    public abstract void onTransactionStart(Object http);

    public abstract void onTransactionEnd();

    public abstract void onReceived();
}
