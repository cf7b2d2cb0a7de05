/*
 * Abstract logger whose one concrete helper, report, turns a javac message key and arguments into
 * an Option.InvalidValueException using the Log from getWriter; WriterLogger supplies that Log
 * through its constructor.
 */
package app.compiler2;

import com.sun.tools.javac.main.Option;
import com.sun.tools.javac.util.Log;

public abstract class
Logger
{

  public abstract void logEntry(String prefix, String message);


  /**
    * Wraps the text that the writer localizes for the given key and arguments.
    */
  public final Option.InvalidValueException report(String format, Object... params)
  {
    // The exception is returned rather than thrown, so callers write throw report(...);
    // PrefixKind.JAVAC makes Log.localize look the key up under javac's own prefix.
    return new Option.InvalidValueException( getWriter().localize(Log.PrefixKind.JAVAC, format, params));
  }

  public abstract void logText(String s);

  public abstract Log getWriter();

  public abstract String formatMessage(Option diag);

  public abstract boolean isEnabled(Option diag, String prefix);



  public static class WriterLogger extends Logger {
    public final Log writer;

    public WriterLogger( Log writer_)
    {
      super();

      writer = writer_;
    }

    @Override
    public Log
    getWriter()
    {
      return writer;
    }

    @Override
    public final String
    formatMessage(Option diag)
    {
      throw new IllegalArgumentException();
    }

    @Override
    public boolean
    isEnabled( Option diag, String prefix)
    {
      throw new IllegalArgumentException();
    }

    @Override
    public final void
    logEntry( String prefix, String msg)
    {
    }

    @Override
    public final void
    logText(String s)
    {

    }
}
}
