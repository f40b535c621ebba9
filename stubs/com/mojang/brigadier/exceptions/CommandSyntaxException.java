// Stand-in for Brigadier's CommandSyntaxException: a command line that could not be parsed or run,
// with the position where reading stopped.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    // Brigadier shows at most this many characters of input before the error position.
    private static final int CONTEXT_AMOUNT = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message followed by where it happened, e.g. "Unknown command at position 0: <--[HERE]". */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        return rawMessage + " at position " + cursor + ": " + getContext();
    }

    public String getContext() {
        int cut = Math.min(input.length(), cursor);
        StringBuilder sb = new StringBuilder();
        if (cut > CONTEXT_AMOUNT) {
            sb.append("...");
        }
        sb.append(input, Math.max(0, cut - CONTEXT_AMOUNT), cut);
        return sb.append("<--[HERE]").toString();
    }
}
