/*
 * Base fragment for run screens, which lets the host ask for a stop or a restart.
 */
package app.run.terminal;

import app.titlebar.BasicFragment;

public abstract class RunStateCallbacks extends BasicFragment {

   public static final int DEFAULT_MODE;

   static {
      DEFAULT_MODE = 0;
   }

    abstract public void onStopRequested();

    abstract public void onRestartRequested();


}
