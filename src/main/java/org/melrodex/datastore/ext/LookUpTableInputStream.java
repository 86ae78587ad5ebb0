/*
 * Rebuilds a code→key table from "key;code" text lines such as those LookUpTableOutputStream
 * writes. Lines are assembled one byte at a time. read consumes the stream to its end and closes
 * it, so one instance serves a single read.
 */
package org.melrodex.datastore.ext;

import java.io.IOException;
import java.io.InputStream;

import org.melrodex.datastore.ReverseLookUpTable;

public class LookUpTableInputStream {
    private final InputStream inputStream;
    private String currentLine = "";

    public LookUpTableInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public ReverseLookUpTable read() {
        ReverseLookUpTable lookUpTable = new ReverseLookUpTable();
        try {
            this.readLine();
            while(this.currentLine != null) {
                // "cube;7" splits into ["cube", "7"], giving the entry 7→"cube". A key containing
                // ";" would split early.
                String[] fields = this.currentLine.split(";");
                lookUpTable.put(Integer.parseInt(fields[1]), fields[0]);
                this.readLine();
            }
            this.inputStream.close();
        } catch(IOException e) {
            e.printStackTrace();
        }

        return lookUpTable;
    }

    private void readLine() {
        try {
            this.currentLine = "";
            while(true) {
                int character = this.inputStream.read();
                if(character == -1) {
                    // End of stream yields null even when partial text was collected, so the last
                    // entry depends on its trailing line feed.
                    this.currentLine = null;
                    return;
                }
                // Byte 10 is the line feed that ends a line. It is not added to the text.
                if(character == 10) {
                    return;
                }
                // Each byte becomes one char, so only single-byte text comes back unchanged.
                this.currentLine += (char) character;
            }
        } catch(Exception e) {
            System.out.println(e.getMessage());
        }
    }

}
