package melrodex.builder;

import org.melrodex.datastore.Session;

/**
 * The core {@code melrodex.builder.Builder} class.
 */
public class Builder {

    /**
     * Every operation is forwarded here; Builder keeps no state of its own.
     */
    private final BuilderDelegate delegate;

    /**
     * Instantiates a new Builder instance
     *
     * @param delegate a builder delegate to perform data store actions
     */
    public Builder(BuilderDelegate delegate) {
        // Not checked for null; a null delegate fails on the first call.
        this.delegate = delegate;
    }

    /**
     * Creates a new session for the given data store.
     *
     * @param dataStoreName the name of the data store associated with the
     *                      created {@code Session}.
     *
     * @return a new {@code Session} instance
     */
    public Session createSession(String dataStoreName) {
        return delegate.createSession(dataStoreName);
    }

    /**
     * Closes all open sessions for the given data store
     * @param datastore the name of the data store
     */
    public void closeSessions(String datastore) {
        delegate.closeSessions(datastore);
    }
}
