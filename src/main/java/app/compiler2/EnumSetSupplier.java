/*
 * Each get call returns a new, empty, mutable EnumSet of javac Option constants.
 */
package app.compiler2;

import java.util.function.Supplier;

import com.sun.tools.javac.main.Option;

public final class
EnumSetSupplier
  implements Supplier
{
  @Override
  public final java.util.EnumSet
  get()
  {
    return java.util.EnumSet.noneOf( Option.class);
  }
}
