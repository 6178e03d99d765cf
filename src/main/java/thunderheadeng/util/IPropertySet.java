package thunderheadeng.util;

public interface IPropertySet {
    /**
     * A named property key, compared by identity.
     */
    public static class Prop<T> {
        public final String name;

        public Prop(String name) {
            this.name = name;
        }
    }
}
