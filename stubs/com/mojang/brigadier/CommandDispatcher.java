// Stand-in for Brigadier's CommandDispatcher: holds the registered command tree, and parses a
// line word by word down that tree and runs the command of the node it ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    // The root has no word of its own; registered commands are its children.
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getLiteral());
    }

    /**
     * Parses {@code input} (without a leading slash) and runs the command it names.
     * Words are separated by single spaces. A first word that names no command is an
     * "Unknown command"; a later word no child matches is an "Incorrect argument for command";
     * a line that stops on a node without a command is an "Unknown command" at its end.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralCommandNode<S> node = root;
        int cursor = 0;
        while (cursor < input.length()) {
            if (node != root) {
                if (input.charAt(cursor) != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, cursor);
                }
                cursor++;
            }
            int end = input.indexOf(' ', cursor);
            if (end < 0) {
                end = input.length();
            }
            LiteralCommandNode<S> child = node.getChild(input.substring(cursor, end));
            if (child == null || !child.canUse(source)) {
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", input, cursor);
            }
            node = child;
            cursor = end;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown command", input, cursor);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
