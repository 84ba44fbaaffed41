// Stand-in for Brigadier's literal and required argument builders, and the command tree node each one builds
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArgumentBuilder<S> {
    final String name;
    final ArgumentType<?> type;
    final Map<String, ArgumentBuilder<S>> children = new LinkedHashMap<>();
    Command<S> command;
    SuggestionProvider<S> suggestions;

    // A literal where type is null
    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.put(child.name, child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    // The child that takes the token: a literal of that name, else the first argument that parses it
    ArgumentBuilder<S> child(String token, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S> child : children.values()) {
            if (child.type == null) {
                if (child.name.equals(token)) {
                    return child;
                }
                continue;
            }
            try {
                arguments.put(child.name, child.type.parse(token));
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException(CommandDispatcher.UNKNOWN);
    }
}
