/*
 * Checks the console helpers by swapping System.out for an in-memory buffer before each test and
 * putting it back after. The tests pin the exact text of formatted messages, red warnings, prompts
 * read from stdin, and the byte-count progress line that a counting stream prints as it is read
 * and closed.
 */
package com.sytetro.plugin.commons;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConsoleOutputTest {

    /**
     * Captured once per test instance so restore can put the real stream back.
     */
    final PrintStream stdout = System.out;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void capture() {
        // Autoflush makes printed text visible in out before each assertion runs.
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restore() {
        System.setOut(stdout);
    }

    @Test
    void userStdoutFormatsArguments() {
        LogUtil.userStdout("Project {} has {} files", "demo", 3);
        assertTrue(out.toString().contains("Project demo has 3 files"), out.toString());
    }

    @Test
    void userStdoutWarnPrintsWarningInRed() {
        LogUtil.userStdoutWarn("No {} here", ".git/wm");
        String printed = out.toString();
        int red = printed.indexOf("\u001B[31m");
        int warning = printed.indexOf("No .git/wm here");
        // The red code must come before the message and a reset code must follow it.
        assertTrue(red >= 0 && red < warning && warning < printed.indexOf("\u001B[m", warning), printed);
    }

    @Test
    void userStdinWithoutConsoleReadsTrimmedLineFromStdin() {
        System.setIn(new ByteArrayInputStream(" y \n".getBytes()));
        assertEquals("y", LogUtil.userStdin("Go {}? ", 1));
        // The prompt is printed as is, with no line break after it.
        assertEquals("Go 1? ", out.toString());
        // Stdin is already exhausted by the first line, so the second prompt reads an empty
        // string.
        assertEquals("", LogUtil.userStdin("Again? "));
    }

    @Test
    void progressShowsCountAndPercent() throws Exception {
        InputStream in = StudioClientUtil.getCountingInputStream(new ByteArrayInputStream(new byte[2048]), 2048);
        in.read(new byte[512]);
        // 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent; the carriage return lets each
        // update overwrite the last.
        assertEquals("\r Downloaded bytes 512/2048(25%)", out.toString());

        out.reset();
        // The stream is read in many chunks here, so only the last progress line is checked.
        long total = 30_000_000;
        in = StudioClientUtil.getCountingInputStream(new ByteArrayInputStream(new byte[(int) total]), total);
        in.transferTo(OutputStream.nullOutputStream());
        // On failure only the last 50 characters are shown, not the whole progress output.
        assertTrue(out.toString().endsWith("\r Downloaded bytes 30000000/30000000(100%)"), () -> out.toString().substring(out.size() - 50));
    }

    @Test
    void progressWithUnknownTotalShowsCountOnly() throws Exception {
        InputStream in = StudioClientUtil.getCountingInputStream(new ByteArrayInputStream(new byte[10]), -1);
        in.read(new byte[10]);
        // A total of -1 leaves out both the "/total" part and the percent.
        assertEquals("\r Downloaded bytes 10", out.toString());
    }

    @Test
    void closeEndsProgressLine() throws Exception {
        StudioClientUtil.getCountingInputStream(new ByteArrayInputStream(new byte[0]), -1).close();
        // Closing with nothing read prints only the line separator that ends the progress line.
        assertEquals(System.lineSeparator(), out.toString());
    }
}
