// Stands in for Brigadier's CommandDispatcher: runs a typed command and suggests for a partial one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Splits on single spaces and takes the first child that fits, unlike Brigadier's
        // reader-based parse, which weighs every matching branch.
        ArgumentBuilder<S, ?> node = walk(input.split(" "), source, arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Brigadier's version takes a parse result, not raw text and a source.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        ArgumentBuilder<S, ?> node = walk(Arrays.copyOf(words, words.length - 1), source, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
        return node == null ? builder.buildFuture() : node.suggest(new CommandContext<>(source, arguments), builder);
    }

    // Follows the words down the tree; null when a word matches no child that the source may use.
    private ArgumentBuilder<S, ?> walk(String[] words, S source, Map<String, Object> arguments) {
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < words.length && node != null; i++) {
            node = node.child(words[i], source, arguments);
        }
        return node;
    }
}
