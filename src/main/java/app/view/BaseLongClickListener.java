/*
 * Abstract base for long-click listeners; subclasses implement onLongClick.
 */
package app.view;

import android.view.View;

public abstract class BaseLongClickListener implements View.OnLongClickListener {}
