/*
 * Logging front over android.util.Log, with one switch, enabled, that every method checks first.
 * Overloads without a tag build one from the caller: getCallerTag reads the stack to name the
 * calling class, method and line, then adds the shared prefix. Overloads that take a tag pass it
 * straight to Log. formatJson prepares JSON text for the log by undoing backslash escapes and, for
 * text of up to 2000 chars, indenting it.
 */
package com.torralor.cjh.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log日志工具类， 进行日志的分级控制
 */
public class LogUtils {
    /**
     * Public and mutable, so any code can change the prefix. An empty value drops the prefix
     * entirely.
     */
    public static String tag = "torralorFinance";
    /**
     * When false, every logging method returns at once without building a tag or writing anything.
     */
    private static boolean enabled = true;


    /**
     * The Constructor.
     */
    private LogUtils() {
    }


    /**
     * Index 2 skips getCallerTag itself at 0 and the LogUtils method that called it at 1, so it
     * lands on the code that called LogUtils. It must therefore be called directly from a public
     * logging method; an extra helper in between would name the wrong frame.
     */
    private static String getCallerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        final String fullClassName = caller.getClassName();
        // Keeps the simple name after the last dot. A class with no package has lastIndexOf -1 and
        // keeps its whole name, and nested classes keep their $ part.
        final String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        final String methodName = caller.getMethodName();
        final int lineNumber = caller.getLineNumber();
        // e.g. "MainActivity.onCreate(L:42)", then "torralorFinance:MainActivity.onCreate(L:42)" with
        // the prefix.
        String tagName = String.format("%s.%s(L:%d)", className, methodName, lineNumber);
        if (!TextUtils.isEmpty(tag)) {
            tagName = tag + ":" + tagName;
        }
        return tagName;
    }


    /**
     * Debug.
     * 
     * @param message the message
     */
    public static void debug(String message) {
        if (!enabled) {
            return;
        }
        // The tag is built on each call by creating a Throwable and reading its stack, which costs
        // more than the overload that takes a tag.
        Log.d(getCallerTag(), message);
    }

    /**
     * The given tag is used as is, with no class, method or line info and no shared prefix.
     */
    public static void debug(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.d(tag, message);
    }


    /**
     * Debug.
     * 
     * @param message the message
     * @param throwable the throwable
     */
    public static void debug(String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        // With a throwable, Log.d appends its stack trace after the message.
        Log.d(getCallerTag(), message, throwable);
    }


    /**
     * Error.
     * 
     * @param message the message
     */
    public static void error(String message) {
        if (!enabled) {
            return;
        }
        // Uses the same caller-derived tag as debug, at error priority.
        Log.e(getCallerTag(), message);
    }


    /**
     * Error.
     * 
     * @param message the message
     * @param throwable the throwable
     */
    public static void error(String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        Log.e(getCallerTag(), message, throwable);
    }

    /**
     * A call with two strings picks this overload, so the first string is the tag, not part of the
     * message.
     */
    public static void error(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.e(tag, message);
    }


    /**
     * Info.
     * 
     * @param message the message
     */
    public static void info(String message) {
        if (!enabled) {
            return;
        }
        Log.i(getCallerTag(), message);
    }


    /**
     * Info.
     * 
     * @param message the message
     * @param throwable the throwable
     */
    public static void info(String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        Log.i(getCallerTag(), message, throwable);
    }

    public static void info(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.i(tag, message);
    }


    /**
     * Verbose.
     * 
     * @param message the message
     */
    public static void verbose(String message) {
        if (!enabled) {
            return;
        }
        Log.v(getCallerTag(), message);
    }


    /**
     * Verbose.
     * 
     * @param message the message
     * @param throwable the throwable
     */
    public static void verbose(String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        Log.v(getCallerTag(), message, throwable);
    }


    /**
     * Warn.
     * 
     * @param message the message
     */
    public static void warn(String message) {
        if (!enabled) {
            return;
        }
        Log.w(getCallerTag(), message);
    }


    /**
     * Warn.
     * 
     * @param message the message
     * @param throwable the throwable
     */
    public static void warn(String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        Log.w(getCallerTag(), message, throwable);
    }

    public static void warn(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.w(tag, message);
    }


    /**
     * Warn.
     * 
     * @param throwable the throwable
     */
    public static void warn(Throwable throwable) {
        if (!enabled) {
            return;
        }
        // Logs only the throwable and its stack trace, with no message.
        Log.w(getCallerTag(), throwable);
    }


    /**
     * Wtf.
     * 
     * @param message the message
     */
    public static void wtf(String message) {
        if (!enabled) {
            return;
        }
        // Log.wtf reports a condition that should never happen. Depending on system settings, it
        // may also end the process.
        Log.wtf(getCallerTag(), message);
    }


    /**
     * Wtf.
     * 
     * @param message the message
     * @param throwable the throwable
     */
    public static void wtf(String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        Log.wtf(getCallerTag(), message, throwable);
    }


    /**
     * Wtf.
     * 
     * @param throwable the throwable
     */
    public static void wtf(Throwable throwable) {
        if (!enabled) {
            return;
        }
        Log.wtf(getCallerTag(), throwable);
    }

    // /////////////////////////////////////////////////////////////////////////
    // 格式化json string
    // /////////////////////////////////////////////////////////////////////////

    public static String formatJson(String jsonStr) {
        // Null or empty input gives "". Text longer than 2000 chars is only unescaped, without
        // indentation. Shorter text gets a leading newline so it starts on its own log line.
        if (!TextUtils.isEmpty(jsonStr)) {
            boolean isTooLong = jsonStr.length() > 2000 ? true : false;
            if (isTooLong) {
                return unescapeUnicode(jsonStr);
            } else {
                return "\n" + addIndentation(unescapeUnicode(jsonStr));
            }
        } else {
            return "";
        }
    }

    private static String unescapeUnicode(String string) {
        int length = string.length();
        StringBuffer sb = new StringBuffer(length);
        int index = 0;
        while (index < length) {
            char ch = string.charAt(index++);
            if (ch == '\\') {
                ch = string.charAt(index++);
                if (ch == 'u') {
                    int value = 0;
                    // Reads exactly four hex digits, shifting value left 4 bits for each. For
                    // "00e9" this gives 0, 0, 14, then 14*16 + 9 = 233. A non-hex char throws
                    // IllegalArgumentException, and text that ends mid-escape throws
                    // StringIndexOutOfBoundsException.
                    for (int i = 0; i < 4; i++) {
                        ch = string.charAt(index++);
                        switch (ch) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + ch - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }

                    }
                    // Four hex digits give at most 0xFFFF, which fits in one char.
                    sb.append((char)value);
                } else {
                    if (ch == 't') {
                        ch = '\t';
                    } else if (ch == 'r') {
                        ch = '\r';
                    } else if (ch == 'n') {
                        ch = '\n';
                    } else if (ch == 'f') {
                        ch = '\f';
                    }
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Adds a newline after each [, { and comma and before each ] and }, with one tab per open
     * level tracked in count. {"a":[1,2]} becomes six lines, with 1 and 2 indented by two tabs.
     * Chars inside quoted strings are treated the same way, because quotes are not tracked.
     */
    private static String addIndentation(String jsonStr) {
        int count = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < jsonStr.length(); i++) {
            char ch = jsonStr.charAt(i);
            // The indent is added only right after a newline, so text on the same line is never
            // indented twice.
            if (count > 0 && '\n' == sb.charAt(sb.length() - 1)) {
                String indent = makeIndent(count);
                sb.append(indent);
            }
            switch (ch) {
                case '[':
                case '{':
                    sb.append(ch + "\n");
                    count++;
                    break;
                case ',':
                    sb.append(ch + "\n");
                    break;
                case ']':
                case '}':
                    sb.append("\n");
                    count--;
                    sb.append(makeIndent(count));
                    sb.append(ch);
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * One tab per level; count 0 gives an empty string.
     */
    private static String makeIndent(int count) {
        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < count; index++) {
            sb.append("\t");
        }
        return sb.toString();
    }

}
