/*
 * Orders subreddit names case-insensitively and puts "Frontpage", in any letter case, first.
 */
package subreddit;

import java.util.Comparator;

final class SubredditComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Both arguments must be Strings; any other type throws ClassCastException.
        String left = (String) lhs;
        String right = (String) rhs;

        // For ("frontpage", "Art") this returns -1; two Frontpage names fall through to
        // compareToIgnoreCase and compare as 0.
        if (left.equalsIgnoreCase("Frontpage") && !right.equalsIgnoreCase("Frontpage")) {
            return -1;
        } else if (right.equalsIgnoreCase("Frontpage") && !left.equalsIgnoreCase("Frontpage")) {
            return 1;
        }

        return left.compareToIgnoreCase(right);
    }
}
