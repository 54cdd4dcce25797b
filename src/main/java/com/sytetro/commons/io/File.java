/*
 * Wraps a path to one regular file and opens its bytes as streams, rethrowing each IOException as
 * an UncheckedIOException; Content is an inner class, so each Content opens the path of the File
 * that created it.
 */
package com.sytetro.commons.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class File {

    private final Path path;

    /**
     * Package-private, so outside this package instances come only from Folder.getFile.
     */
    File(Path path) {
        this.path = path;
    }

    public boolean exists() {
        return Files.isRegularFile(path);
    }

    public Content getContent() {
        return new Content();
    }

    public class Content {

        public InputStream asInputStream() {
            try {
                return Files.newInputStream(path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public OutputStream asOutputStream() {
            try {
                // With no open options, Files creates the file if it is missing and truncates it
                // if it exists.
                return Files.newOutputStream(path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
