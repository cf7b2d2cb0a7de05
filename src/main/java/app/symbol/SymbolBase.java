/*
 * Abstract base that implements Symbol with no members of its own.
 */
package app.symbol;

public abstract class SymbolBase implements Symbol {}
