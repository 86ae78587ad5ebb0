/*
 * Reads one DefinitionSerializer from the given file stream with Simple XML's Persister and closes
 * the stream afterwards, so an instance can read only once.
 */
package org.melrodex.ext.asset.serializer.definition;

import java.io.FileInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.melrodex.ext.asset.serializer.DefinitionSerializer;

public class DefinitionInputStream {

    private final FileInputStream stream;

    public DefinitionInputStream(FileInputStream stream) {
        this.stream = stream;
    }

    public DefinitionSerializer read() throws Exception {
        Serializer serializer = new Persister();
        DefinitionSerializer definition = serializer.read(DefinitionSerializer.class, stream);
        stream.close();
        return definition;
    }
}
