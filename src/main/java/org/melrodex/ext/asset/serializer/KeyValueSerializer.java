/*
 * Reads and writes a map of string pairs as text, one "key;value" line per entry. The static
 * methods each wrap the given stream in a private writer or reader and make one pass over it. The
 * writer stores a key of a single space as an empty key, and the reader turns an empty key back
 * into a single space, so that entry survives a round trip. Neither side closes or flushes the
 * stream; the caller owns it.
 */
package org.melrodex.ext.asset.serializer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class KeyValueSerializer
{

    /**
     * Writes all entries in one write call, so the caller must flush or close the writer before
     * the text reaches its target.
     */
    public static void serialize(HashMap<String, String> keyValueMap, BufferedWriter stream) throws IOException
    {
        new KeyValueWriter(stream).serialize(keyValueMap);
    }

    public static HashMap<String, String> deserialize(BufferedReader stream) throws IOException
    {
        return new KeyValueReader(stream).deserialize();
    }

    private static class KeyValueReader
    {

        private BufferedReader stream;

        public KeyValueReader(BufferedReader stream)
        {
            this.stream = stream;
        }

        /**
         * readLine strips "\n" and "\r\n" alike, so lines are rejoined with "\n" only and split
         * again in buildPropertyMap.
         */
        public HashMap<String, String> deserialize() throws IOException
        {
            StringBuffer sb = new StringBuffer();
            String nextLine;
            while ((nextLine = stream.readLine()) != null)
            {
                sb.append(nextLine + "\n");
            }
            return buildPropertyMap(sb.toString());
        }

        private HashMap<String, String> buildPropertyMap(String content)
        {
            HashMap<String, String> propertyMap = new HashMap<String, String>();
            for (String line : content.split("\n"))
            {
                // An empty stream gives one empty line, which holds no entry.
                if (line.isEmpty())
                    continue;
                // Only the first two ';'-separated parts are used as key and value; an empty value
                // is kept.
                String[] property = line.split(";", -1);
                // A later line with the same key replaces the earlier one, and a non-empty line
                // without ';' makes property[1] throw ArrayIndexOutOfBoundsException.
                propertyMap.put(property[0].equals("") ? " " : property[0], property[1]);
            }
            return propertyMap;
        }
    }

    private static class KeyValueWriter
    {        
        private BufferedWriter stream;

        public KeyValueWriter(BufferedWriter stream)
        {
            this.stream = stream;
        }

        public void serialize(HashMap<String, String> propertyMap) throws IOException
        {
            // Entries come out in HashMap iteration order, so line order in the output is
            // unspecified.
            String content = "";
            for (Map.Entry<String, String> entry : propertyMap.entrySet())
            {
                // A null value is written as the text "null" by string concatenation and is read
                // back as that string.
                content += (entry.getKey().equals(" ") ? "" : entry.getKey()) + ";" + entry.getValue() + "\n";
            }                
            stream.write(content);
        }
    }
}
