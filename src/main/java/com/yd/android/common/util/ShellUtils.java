/*
 * Runs external commands without a shell and returns their combined standard output and error as
 * one string. The two-argument execute does all the work; the other methods fill in a command
 * array and call it with /system/bin/ as the working directory, turning an IOException into a
 * printed trace and an empty result. The output is read until the process closes its stream; the
 * exit code is not checked.
 */
package com.yd.android.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shell命令工具类。
 */

public final class ShellUtils {

    /**
     * @param command   命令及参数。
     * @param directory 执行命令的目录。
     * @return String 命令返回结果。
     * @throws IOException 抛出异常。
     */
    public static String execute(final String[] command, final String directory) throws IOException {
        // Stays "" when directory is null, because then the process is never started.
        String result = "";
        final ProcessBuilder executor = new ProcessBuilder(command);
        if (directory != null) {
            executor.directory(new File(directory));
            // Error output is merged into the output stream, so one read loop collects both and
            // the process cannot stall on an unread error pipe.
            executor.redirectErrorStream(true);
            final Process shellProcess = executor.start();
            final InputStream shellOut = shellProcess.getInputStream();
            final byte[] buf = new byte[1024];
            int bytesRead;
            // Blocks until the process closes its output, so a command that never ends keeps this
            // call waiting.
            while ((bytesRead = shellOut.read(buf)) != -1) {
                // Each chunk of up to 1024 bytes is decoded with the platform default charset and
                // appended.
                result += new String(buf, 0, bytesRead);
            }
            shellOut.close();
        }
        return result;
    }

    /**
     * 在/system/bin/目录下执行命令。
     *
     * @param command String[] command 执行命令。
     * @return String 执行命令的输出。
     */
    public static String execute(final String[] command) {
        // An IOException and a command with no output both return "", so callers cannot tell them
        // apart.
        String result = "";
        try {
            // The directory only sets the working directory; the command path in the array is used
            // as given.
            result = execute(command, "/system/bin/");
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用cat命令读取文件内容。
     *
     * @param mFilePath String 文件路径。
     * @return String 文件内容。
     */
    public static String readFile(final String mFilePath) {
        // The path is passed as one argument with no shell, so spaces in it are not split.
        final String[] command = {"/system/bin/cat", mFilePath};
        return execute(command);
    }

    /**
     * 执行一次top命令。
     *
     * @return String top命令的输出。
     */
    public static String getTopInfo() {
        // "-n 1" makes top print one snapshot and exit, so the read loop ends.
        final String[] command = {"/system/bin/top", "-n", "1"};
        String result = "";
        try {
            result = execute(command, "/system/bin/");
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 执行kill命令结束进程。
     *
     * @param PID String 进程ID
     * @return String 执行命令的输出。
     */
    public static String killProcess(final String PID) {
        // "-9" sends SIGKILL; the PID string is passed as given.
        final String[] command = {"kill", "-9", PID};
        String result = "";
        try {
            result = execute(command, "/system/bin/");
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
