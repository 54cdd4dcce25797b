/*
 * Builds paths inside a directory by name; the disk is read only when exists is called.
 */
package com.sytetro.commons.io;

import java.nio.file.Files;
import java.nio.file.Path;

public class Folder {

    private final Path path;

    public Folder(Path path) {
        this.path = path;
    }

    public Folder getFolder(String name) {
        // resolve only joins names, so the folder may not exist yet.
        return new Folder(path.resolve(name));
    }

    public File getFile(String name) {
        return new File(path.resolve(name));
    }

    public boolean exists() {
        return Files.isDirectory(path);
    }
}
