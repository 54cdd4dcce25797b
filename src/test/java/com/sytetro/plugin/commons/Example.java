/*
 * Drives the console and config helpers by hand: it greets, stops with a warning when no config
 * can be read, then prompts for the server settings and stores them. It prints the URLs and auth
 * type built from the saved config, and finally reads the given file through a counting stream so
 * the progress line can be watched.
 */
package com.sytetro.plugin.commons;

import com.sytetro.commons.io.Folder;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Runs each job of the library in a terminal. Arguments: a project folder that holds .git/wm,
 * and a file to read.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Folder project = new Folder(Path.of(args[0]));
        LogUtil.userStdout("Hello, project {}", args[0]);
        Properties config = StudioClientUtil.getConfigProperties(project);
        // A null config, unlike an empty one, means the folder has no .git/wm, so nothing can be
        // saved.
        if (config == null) {
            LogUtil.userStdoutWarn("{} has no .git/wm folder", args[0]);
            return;
        }
        config.setProperty(StudioClientConstants.BASE_URL, LogUtil.userStdin("Studio base URL: "));
        config.setProperty(StudioClientConstants.PROJECT_ID, LogUtil.userStdin("Project id: "));
        config.setProperty(StudioClientConstants.AUTH_TYPE, LogUtil.userStdin("Auth type ({} or {}): ",
                StudioClientConstants.TOKEN, StudioClientConstants.USERNAME_PASSWORD));
        String headCommitId = LogUtil.userStdin("Head commit: ");
        // Saved before the lookups below, since they read the config back from the project folder.
        StudioClientUtil.setConfigProperties(project, config);

        LogUtil.userStdout("Pull URL: {}", StudioClientUtil.getPullUrl(project, headCommitId));
        LogUtil.userStdout("Push URL: {}", StudioClientUtil.getPushUrl(project));
        LogUtil.userStdout("Auth type: {}", StudioClientUtil.getAuthType(project));

        Path file = Path.of(args[1]);
        // Passing the real file size gives the progress line a total and a percent; closing the
        // stream ends that line.
        try (InputStream in = StudioClientUtil.getCountingInputStream(Files.newInputStream(file), Files.size(file))) {
            in.transferTo(OutputStream.nullOutputStream());
        }
    }
}
