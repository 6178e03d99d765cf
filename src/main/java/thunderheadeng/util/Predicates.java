package thunderheadeng.util;

import java.util.function.Predicate;

public class Predicates {
    /**
     * Enum constants stay the same objects after Java serialization, so the identity checks below
     * still hold for a predicate that was written and read back.
     */
    private static enum Constant implements Predicate<Object> {
        TRUE(true),
        FALSE(false);

        private final boolean d_result;

        private Constant(boolean result) {
            d_result = result;
        }

        @Override
        public boolean test(Object t) {
            return d_result;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> alwaysTrue() {
        return (Predicate<T>)(Predicate<?>)Constant.TRUE;
    }

    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> alwaysFalse() {
        return (Predicate<T>)(Predicate<?>)Constant.FALSE;
    }

    public static boolean alwaysTrue(Predicate<?> test) {
        return test == Constant.TRUE;
    }

    public static boolean alwaysFalse(Predicate<?> test) {
        return test == Constant.FALSE;
    }

    public static <T> Predicate<T> and(Predicate<? super T> a, Predicate<? super T> b) {
        return t -> a.test(t) && b.test(t);
    }
}
