/*
 * Encodes tuple lists into the binary session format that SessionInputStream decodes. Each tuple
 * becomes an int subject and a short predicate id, followed by its object: a double for value
 * tuples or an int member id for member tuples. Nothing in a record says which kind of object
 * follows. The reader chooses by the predicate's sign, so value tuples need negative predicate ids
 * and member tuples non-negative ones.
 */
package org.melrodex.datastore.ext;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.melrodex.datastore.BinaryTuple;
import org.melrodex.datastore.BinaryTupleList;
import org.melrodex.datastore.MemberBinaryTuple;
import org.melrodex.datastore.ValueBinaryTuple;

public class SessionOutputStream {
    private final DataOutputStream outputStream;

    public SessionOutputStream(OutputStream outputStream) {
        this.outputStream = new DataOutputStream(outputStream);
    }

    public void write(BinaryTupleList tupleList) {
        try {
            for (BinaryTuple tuple : tupleList) {
                this.write(tuple);
            }
        } catch (IOException e) {
            throw new RuntimeException("IO EXCEPTION in session stream", e);
        }
    }

    /**
     * A tuple of neither type writes nothing.
     */
    private void write(BinaryTuple tuple) throws IOException {
        if (tuple instanceof ValueBinaryTuple) {
            this.writeValueBinaryTuple((ValueBinaryTuple) tuple);
        }
        if (tuple instanceof MemberBinaryTuple) {
            this.writeMemberBinaryTuple((MemberBinaryTuple) tuple);
        }
    }

    private void writeValueBinaryTuple(ValueBinaryTuple tuple) {
        try {
            // 4 + 2 + 8 = 14 bytes per value tuple.
            this.outputStream.writeInt(tuple.getSubject());
            this.outputStream.writeShort(tuple.getPredicate());
            this.outputStream.writeDouble(tuple.getObject());
        } catch (IOException e) {
            throw new RuntimeException("IO EXCEPTION in session stream", e);
        }
    }

    private void writeMemberBinaryTuple(MemberBinaryTuple tuple) {

        try {
            // 4 + 2 + 4 = 10 bytes per member tuple.
            this.outputStream.writeInt(tuple.getSubject());
            this.outputStream.writeShort(tuple.getPredicate());
            this.outputStream.writeInt(tuple.getObject());
        } catch (IOException e) {
            throw new RuntimeException("IO EXCEPTION in session stream", e);
        }
    }

    public void flush() {
        try {
            // Pushes buffered bytes through without closing the stream.
            this.outputStream.flush();
        } catch (IOException e) {
            throw new RuntimeException("IO EXCEPTION in session stream", e);
        }
    }

    public void close() {
        try {
            this.outputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("IO EXCEPTION in session stream", e);
        }
    }
}
