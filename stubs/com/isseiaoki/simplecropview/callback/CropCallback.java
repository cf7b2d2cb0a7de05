package com.isseiaoki.simplecropview.callback;

/*
 * Stand-in for SimpleCropView's CropCallback (com.isseiaoki:simplecropview, not served by a registry).
 * The app's crop flow (app.crop.CropImageRunnable) hands its result to the CropImageActivity that owns
 * the callback; no method of the interface is called.
 */

/** Receives the outcome of a crop. */
public interface CropCallback {
}
