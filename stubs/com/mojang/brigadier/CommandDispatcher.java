// Stand-in for Brigadier's CommandDispatcher: parses a line word by word through the registered tree, runs it, completes it
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {
    static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|\\S+");
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = parse(tokens(input), arguments);
        if (node.command == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    // What the last, partly typed word may become
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        List<String> tokens = tokens(input);
        String typed = input.isEmpty() || input.endsWith(" ") ? "" : tokens.remove(tokens.size() - 1);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = parse(tokens, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(typed);
        for (ArgumentBuilder<S> child : node.children.values()) {
            if (child.type == null && child.name.startsWith(typed)) {
                builder.suggest(child.name);
            } else if (child.suggestions != null) {
                // The future the provider returns is ignored; only what it adds to the shared
                // builder counts, unlike Brigadier, which combines each provider's future.
                child.suggestions.getSuggestions(new CommandContext<>(source, arguments), builder);
            }
        }
        return builder.build().list();
    }

    private ArgumentBuilder<S> parse(List<String> tokens, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        for (String token : tokens) {
            node = node.child(token, arguments);
        }
        return node;
    }

    // Words, or strings in double quotes
    private static List<String> tokens(String input) {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(input);
        while (matcher.find()) {
            tokens.add(matcher.group(1) != null ? matcher.group(1) : matcher.group());
        }
        return tokens;
    }
}
