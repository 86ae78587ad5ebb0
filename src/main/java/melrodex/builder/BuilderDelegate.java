package melrodex.builder;

import org.melrodex.datastore.Session;

/**
 * Builder forwards both calls here unchanged, so the same name reaches createSession and
 * closeSessions.
 */
public abstract class BuilderDelegate {

    /**
     * Creates a new session for the given data store.
     *
     * @param dataStoreName the name of the data store associated with the
     *                      created {@code Session}.
     *
     * @return a new {@code Session} instance
     */
    public abstract Session createSession(String dataStoreName);

    /**
     * Closes all open sessions for the given data store
     *
     * @param datastore the name of the data store
     */
    public abstract void closeSessions(String datastore);
}
