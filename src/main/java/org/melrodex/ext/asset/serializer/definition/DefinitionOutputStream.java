/*
 * Writes one DefinitionSerializer as XML to the given file stream with Simple XML's Persister and
 * then closes the stream, so an instance writes only once.
 */
package org.melrodex.ext.asset.serializer.definition;

import java.io.FileOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.melrodex.ext.asset.serializer.DefinitionSerializer;

public class DefinitionOutputStream {

    private final FileOutputStream stream;

    public DefinitionOutputStream(FileOutputStream stream) {
        this.stream = stream;
    }

    public void write(DefinitionSerializer definition) throws Exception {
        Serializer serializer = new Persister();
        serializer.write(definition, stream);
        stream.close();
    }    
}
