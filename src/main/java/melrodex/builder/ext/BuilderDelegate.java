/*
 * Keeps sessions as files under a root directory, laid out as root/dataStore/sessions/.
 * createSession makes sure that directory exists, builds an id from System.nanoTime() plus a
 * random UUID, and gives the Session a SessionWriter aimed at
 * root/dataStore/sessions/<id>.session. closeSessions renames each .tmp file in that directory to
 * the matching .session path, then deletes zero-length files that share its short name.
 */
package melrodex.builder.ext;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.UUID;

import org.melrodex.datastore.DataStore;
import org.melrodex.datastore.Session;
import org.melrodex.datastore.ext.SessionWriter;

public class BuilderDelegate extends melrodex.builder.BuilderDelegate {

    private static final String SESSION_FOLDER = "sessions/";
    private final String fileLocator;

    /**
     * Instantiates a new delegate which will use {@code fileLocator}
     * as the root path for all operations.
     *
     * @param fileLocator the root path for all operations
     */
    public BuilderDelegate(String fileLocator) {
        // Creates the root directory and any missing parents; an existing directory is left as it
        // is.
        this.checkPath(fileLocator);
        this.fileLocator = fileLocator;
    }

    /**
     * Creates a new session for the given data store under {@code this.fileLocator}.
     *
     * @param dataStoreName the name of the data store associated with the
     *                      created {@code Session}.
     * @return a new {@code Session} instance
     */
    @Override
    public Session createSession(String dataStoreName) {
        this.checkPath(this.buildDataStorePath(dataStoreName) + "/" + SESSION_FOLDER);
        // The random UUID suffix keeps two ids distinct even if nanoTime returns the same value
        // twice.
        String sessionId = System.nanoTime() + "." + UUID.randomUUID().toString();
        return new Session(sessionId, new DataStore(dataStoreName),
                new SessionWriter(this.buildSessionFilePath(dataStoreName, sessionId)));
    }

    @Override
    public void closeSessions(String datastore) {
        String sessionFolder = this.buildDataStorePath(datastore) + "/" + SESSION_FOLDER;
        File sessionsFolderFile = new File(sessionFolder);

        // Without the folder there is nothing to close, and listFiles would return null here.
        if (!sessionsFolderFile.exists())
            return;

        for (File tmpFile : sessionsFolderFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".tmp");
            }
        })) {
            // For example, "123.ab.tmp" becomes the id "123.ab" and the path
            // root/ds/sessions/123.ab.session.
            File newFile = new File(this.buildSessionFilePath(datastore, tmpFile.getName().replace(".tmp", "")));
            tmpFile.renameTo(newFile);
            this.deleteEmptySessions(newFile.getPath());
        }
    }

    private void deleteEmptySessions(String sessionPath) {

        final File sessionFile = new File(sessionPath);
        for (File file : sessionFile.getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches names that differ only after their last dot, so "123.ab.session" matches
                // "123.ab.tmp" and "123.ab.session".
                return getShortName(name).equals(getShortName(sessionFile.getName()));
            }
        })) {
            if (file.length() == 0)
                file.delete();
        }

    }

    private String getShortName(String file) {
        // A name with no dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return file.substring(0, file.lastIndexOf("."));
    }

    private void checkPath(String path) {
        File file = new File(path);
        file.mkdirs();
    }

    private String buildDataStorePath(String dataStore) {
        return this.fileLocator + "/" + dataStore;
    }

    private String buildSessionFilePath(String dataStoreName, String sessionId) {
        return this.fileLocator + "/" + dataStoreName + "/" + SESSION_FOLDER + sessionId +
                ".session";
    }
}
