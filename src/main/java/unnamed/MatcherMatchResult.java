package unnamed;

import java.util.regex.Matcher;

/**
 * nextMatch never advances this matcher; it builds a fresh one.
 */
public final class MatcherMatchResult implements RegexMatch
{
    public final CharSequence input;
    public final Matcher matcher;

    public MatcherMatchResult(Matcher matcher, CharSequence charSequence)
    {
        this.matcher = matcher;
        this.input = charSequence;
    }

    // Returns the next match of this matcher, or null if no match is found
    public final MatcherMatchResult nextMatch()
    {
        // Skip one character after an empty match to avoid matching it again
        int nextStartIndex = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);

        // The start may equal the input length, so an empty match at the very end can still be
        // found.
        if (nextStartIndex <= input.length()) {

            // Create a new matcher for the input sequence
            Matcher nextMatcher = matcher.pattern().matcher(input);
            KotlinChecks.checkNotNullExpression(nextMatcher, "matcher(...)");

            // Find the next match and return it if one is found
            if (nextMatcher.find(nextStartIndex)) {
                return new MatcherMatchResult(nextMatcher, input);
            }
        }
        return null;
    }
}
