/*
 * Reads a byte stream line by line, keeping one byte of lookahead in current so hasNext can tell
 * whether data remains. The constructor reads the first byte. Each byte is cast straight to a
 * char, with no charset decoding.
 */
package com.cynolix.nauticalcalculationlib.data2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineReader {
    private BufferedInputStream reader;
    int current;
    boolean started;

    public LineReader(InputStream stream) {
        reader = new BufferedInputStream(stream);
        try {
            started = true;
            current = reader.read();
        } catch (IOException e) {
            // An I/O failure on the first read is treated as an empty stream.
            current = -1;
        }
    }

    public boolean hasNext() {
        if (!started)
            throw new Error("hasNext only works after a call to nextLine");
        return current != -1;
    }

    public String nextLine() {
        StringBuffer temp = new StringBuffer();
        started = true;
        try {
            // Stop at the end of the line or at the end of the stream
            while (current != '\n' && current != -1) {
                temp.append((char) current);
                current = reader.read();
            }
            // Consume the new line
            current = reader.read();
        } catch (IOException e) {
            current = -1;
            return "";
        }

        return temp.toString();
    }
}
