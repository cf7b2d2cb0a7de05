package app.core2;

/** Gives static initializers access to the running {@link BasicApplication}. */
public final class AppContext {

    /** The global {@link BasicApplication} instance. */
    public static final BasicApplication basicApplication = BasicApplication.instance;

}
