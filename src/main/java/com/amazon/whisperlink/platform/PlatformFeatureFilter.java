/*
 * Builds predicates over a string value from exact-match, negated-match and constant filters, and
 * combines them with and or or. The static factories return private subclasses, so filters nest.
 * For example, and(isNot("x"), isNot("y")) matches any value other than x or y.
 */
package com.amazon.whisperlink.platform;

public abstract class PlatformFeatureFilter {
    /**
     * Matches every value, including null. NONE below matches no value.
     */
    public static PlatformFeatureFilter ANY = new PlatformFeatureFilter() {
        @Override
        public boolean match(final String value) {
            return true;
        }
    };
    public static PlatformFeatureFilter NONE = new PlatformFeatureFilter() {
        @Override
        public boolean match(final String value) {
            return false;
        }
    };

    /**
     * The resulting filter calls target.equals(value), so a null value gives false and a null
     * target throws NullPointerException on match.
     */
    public static PlatformFeatureFilter is(final String name) {
        return new is(name);
    }

    public static PlatformFeatureFilter isNot(final String name) {
        return new isNot(name);
    }

    public static PlatformFeatureFilter and(final PlatformFeatureFilter... n) {
        return new and(n);
    }

    public static PlatformFeatureFilter or(final PlatformFeatureFilter... n) {
        return new or(n);
    }

    abstract public boolean match(String value);

    private static class is extends PlatformFeatureFilter {
        String target;

        public is(final String target) {
            this.target = target;
        }

        @Override
        public boolean match(final String value) {
            return target.equals(value);
        }
    }

    /**
     * Returns the opposite of is, so a null value gives true.
     */
    private static class isNot extends PlatformFeatureFilter {
        String target;

        public isNot(final String target) {
            this.target = target;
        }

        @Override
        public boolean match(final String value) {
            return !target.equals(value);
        }
    }

    private static class and extends PlatformFeatureFilter {
        PlatformFeatureFilter[] targets;

        public and(final PlatformFeatureFilter... targets) {
            this.targets = targets;
        }

        @Override
        public boolean match(final String value) {
            // An empty filter list matches. Once ok is false, && stops calling the remaining
            // filters. Example: on "x", isNot("x") fails, so isNot("y") is never evaluated.
            boolean ok = true;
            for (final PlatformFeatureFilter target : targets) {
                ok = ok && target.match(value);
            }
            return ok;
        }
    }

    private static class or extends PlatformFeatureFilter {
        PlatformFeatureFilter[] targets;

        public or(final PlatformFeatureFilter... targets) {
            this.targets = targets;
        }

        @Override
        public boolean match(final String value) {
            // An empty filter list never matches. Once ok is true, || skips the remaining filters.
            boolean ok = false;
            for (final PlatformFeatureFilter target : targets) {
                ok = ok || target.match(value);
            }
            return ok;
        }
    }
}
