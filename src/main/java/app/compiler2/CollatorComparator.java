package app.compiler2;

import com.sun.tools.javac.main.Option;

public final class
CollatorComparator
  implements java.util.Comparator
{
  public final java.text.Collator collator = java.text.Collator.getInstance( java.util.Locale.US);

  public
  CollatorComparator()
  {
    // primary strength: only base letters count, case and accents are ignored
    collator.setStrength( java.text.Collator.PRIMARY);
  }

  @Override
  public final int
  compare( Object a, Object b)
  {
    // Throws ClassCastException unless both arguments are Option. Their text is compared with the
    // case-insensitive US collator.
    Option ma = (Option) a;
    Option mb = (Option) b;
    return collator.compare( ma.primaryName, mb.primaryName);
  }
}
