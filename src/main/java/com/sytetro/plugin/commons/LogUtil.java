/*
 * Formats messages with SLF4J "{}" placeholders and logs them, and shows a prompt and reads one
 * trimmed line of user input. Warnings are wrapped in ANSI escape output printed straight to
 * stdout: red foreground before the log call, then a reset after it. Input comes from the system
 * console when one exists, otherwise from a shared Scanner on System.in that is created on first
 * use.
 */
package com.sytetro.plugin.commons;

import java.io.Console;
import java.util.Scanner;

import org.fusesource.jansi.Ansi;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

public class LogUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogUtil.class);

    /**
     * Created once and reused, so input that a Scanner has already buffered is not lost between
     * prompts.
     */
    private static Scanner stdin;

    public static void userStdout(String text, Object... args) {
        FormattingTuple ft = MessageFormatter.arrayFormat(text, args);
        LOGGER.info(ft.getMessage());
    }

    public static void userStdoutWarn(String text, Object... args) {
        FormattingTuple ft = MessageFormatter.arrayFormat(text, args);
        // println puts each escape sequence on its own line around the warning.
        System.out.println(Ansi.ansi().fg(Ansi.Color.RED));
        LOGGER.warn(ft.getMessage());
        System.out.println(Ansi.ansi().reset());
    }

    public static String userStdin(String text, Object... args) {
        FormattingTuple ft = MessageFormatter.arrayFormat(text, args);
        Console console = System.console();
        String userInput;
        if (console != null) {
            userInput = console.readLine(ft.getMessage());
        } else {
            // No console (IDE, pipe): prompt on stdout, answer from stdin
            System.out.print(ft.getMessage());
            stdin = stdin == null ? new Scanner(System.in) : stdin;
            userInput = stdin.hasNextLine() ? stdin.nextLine() : null;
        }
        // A null read (end of stream) becomes "", so callers never receive null; for example "
        // yes \n" gives "yes".
        return userInput == null ? "" : userInput.trim();
    }
}
