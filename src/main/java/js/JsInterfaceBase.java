package js;

/** Base of the objects the app hands to its web views as JavaScript interfaces. */
public abstract class JsInterfaceBase {
}
