package app.symbol;

/**
 * A named program element; SymbolBase is the base of its implementations.
 */
public interface Symbol {
}
