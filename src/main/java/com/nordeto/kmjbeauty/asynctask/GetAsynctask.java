/*
 * Fixes the character set of AfreecaAsyncTask to UTF-8, so callers pass only the context, the
 * Received callback and an identifier.
 */
package com.nordeto.kmjbeauty.asynctask;

import android.content.Context;

import com.nordeto.kmjbeauty.engine.Received;

/**
 * The YouTube Data API requests: AfreecaAsyncTask's fetch, with the body read as UTF-8.
 */
public class GetAsynctask extends AfreecaAsyncTask {

    public GetAsynctask(Context context, Received received, String identifier) {
        super(context, received, identifier, "UTF-8");
    }
}
