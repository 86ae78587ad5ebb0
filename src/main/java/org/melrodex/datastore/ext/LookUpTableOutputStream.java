/*
 * Serialises a look-up table to the wrapped stream, one entry per line, flushing after each line.
 * flush and close pass straight through to the wrapped stream.
 */
package org.melrodex.datastore.ext;

import java.io.IOException;
import java.io.OutputStream;

import org.melrodex.datastore.LookUpTable;

public class LookUpTableOutputStream {
    private final OutputStream outputStream;

    public LookUpTableOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * Writes one "key;id\n" line per code, which is the format LookUpTableInputStream reads back.
     */
    public void write(LookUpTable lookUpTable) {
        // Follows the iteration order of getCodes(). For example, code 7 with key "cube" writes
        // "cube;7\n".
        for (Integer code : lookUpTable.getCodes().keySet()) {
            String key = lookUpTable.getCodes().get(code);
            try {
                this.writeString(key + ";" + code + "\n");
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write stops the whole table with an unchecked exception that names the
                // key.
                throw new RuntimeException("IO EXCEPTION in lookupTable with key: " + key);
            }
        }
    }

    private void writeString(String string) throws IOException {
        for (int i = 0; i < string.length(); i++)
            this.outputStream.write(string.charAt(i));
        this.outputStream.flush();
    }

    public void flush() {
        try {
            this.outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            this.outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
