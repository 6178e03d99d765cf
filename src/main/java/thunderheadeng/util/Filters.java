package thunderheadeng.util;

import java.util.function.Predicate;

public class Filters {
    // The shared constant, so an accept-all filter made here is known to IOccFilter.InputFileInfo.
    public static <T> Predicate<T> acceptAll() {
        return Predicates.alwaysTrue();
    }
}
