/*
 * Empty implementation of CompileCallback; it declares no members of its own.
 */
package app.compile;

public class NoOpListener implements CompileCallback {

}
