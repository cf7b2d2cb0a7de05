package app.core2;

/** Gives static initializers access to the running {@link BasicApplication}. */
public final class AppContext {

    /** The global {@link BasicApplication} instance. */
    public static final BasicApplication application = BasicApplication.instance;

}
