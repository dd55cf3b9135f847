/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.drive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bytes of an opened file, or of a new file as they are written.
 */
public class DriveContents {
    private final byte[] storedBytes;
    private final ByteArrayOutputStream writtenBytes = new ByteArrayOutputStream();

    DriveContents(byte[] storedBytes) {
        this.storedBytes = storedBytes;
    }

    public OutputStream getOutputStream() {
        return writtenBytes;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(storedBytes);
    }

    byte[] getWrittenBytes() {
        return writtenBytes.toByteArray();
    }
}
