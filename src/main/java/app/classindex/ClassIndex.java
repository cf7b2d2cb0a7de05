package app.classindex;

/**
 * A source of known types that a ClassRegistry consults, as its parent, before its own entries.
 */
public interface ClassIndex {
}
