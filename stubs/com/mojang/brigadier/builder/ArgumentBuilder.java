// Stands in for Brigadier's ArgumentBuilder: one node of a command tree, built by chained calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;
    SuggestionProvider<S> provider;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public Command<S> getCommand() {
        return command;
    }

    // The first child that the source may use and that takes the word, its value put in arguments.
    public ArgumentBuilder<S, ?> child(String word, S source, Map<String, Object> arguments) {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.requirement.test(source) && child.takes(word, arguments)) {
                return child;
            }
        }
        return null;
    }

    // The suggestions of the first child that the source may use and that has a provider.
    public CompletableFuture<Suggestions> suggest(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        // Brigadier merges the suggestions of every usable child, literals offering their own
        // word; this stub does neither.
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.requirement.test(context.getSource()) && child.provider != null) {
                return child.provider.getSuggestions(context, builder);
            }
        }
        return builder.buildFuture();
    }

    abstract boolean takes(String word, Map<String, Object> arguments);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
