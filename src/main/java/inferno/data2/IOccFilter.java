/*
 * Defines occupant predicates that can be written to and read from JSON objects tagged with a
 * "type" key. Each InputFileInfo constant pairs a key with a ToJson and a FromJson converter.
 * findType selects the constant from a JSON object's type. get maps an existing predicate back to
 * its constant, recognising the shared always-true and always-false predicates from Predicates
 * before asking an IOccFilter for its own. ByTag is the one filter with content: it tests an
 * occupant's tags under ANY, ALL or NONE logic.
 */
package inferno.data2;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.Predicates;

public interface IOccFilter extends Predicate<Occupant> {
    public static String ACCEPT_ALL_KEY = "accept_all", REJECT_ALL_KEY = "reject_all";

    public InputFileInfo getInputFileInfo();
    
    /**
     * Looks up the converter through the filter's own InputFileInfo; the raw ToJson field accepts
     * this without a cast.
     */
    public default JSONObject toJson() {
        return getInputFileInfo().toJson.get(this);
    }
    
    public static class ByTag implements IOccFilter, Serializable {
        private static final long serialVersionUID = 1L;
        
        /**
         * Each constant wraps a Stream matcher, so an empty tag set gives ANY false and gives ALL
         * and NONE true.
         */
        public static enum Logic {
            ANY(Stream::anyMatch),
            ALL(Stream::allMatch),
            NONE(Stream::noneMatch);
            
            public final BiPredicate<Occupant, Set<Tag>> test;
            
            private Logic(BiPredicate<Stream<Tag>, Predicate<? super Tag>> matcher) {
                this.test = (occ, tags) -> matcher.test(tags.stream(), t -> t.isTagged(occ));
            }
        }

        public final Logic logic;
        public final Set<Tag> tags;

        public ByTag(Logic logic, Set<Tag> tags) {
            this.logic = logic;
            this.tags = tags;
        }

        @Override
        public boolean test(Occupant t) {
            return logic.test.test(t, tags);
        }
        
        @Override
        public InputFileInfo getInputFileInfo() {
            return InputFileInfo.BY_TAG;
        }
    }
    
    static enum InputFileInfo {
        BY_TAG(
            "by_tag",
            (ToJson<ByTag>) (obj) -> {
                JSONObject jobj = obj.getInputFileInfo().newJsonObj();
                jobj.put("logic", obj.logic.name().toLowerCase());
                JSONArray jtags = new JSONArray();
                for(Tag tag : obj.tags)
                    jtags.add(tag.name);
                jobj.put("tags", jtags);
                return jobj;
            },
            (FromJson<ByTag>) (jobj, getTag) -> {
                // Upper-casing accepts any letter case; an unknown name makes valueOf throw
                // IllegalArgumentException.
                ByTag.Logic logic = ByTag.Logic.valueOf(jobj.get("logic").toString().toUpperCase());
                JSONArray jtags = (JSONArray)jobj.get("tags");
                // An empty array yields the immutable empty set, and the loop then adds nothing to
                // it.
                Set<Tag> tags = jtags.isEmpty() ? Collections.emptySet() : new LinkedIdentityHashSet<>(jtags.size());
                for(Object jtag : jtags)
                    tags.add(getTag.apply(jtag.toString()));
                return new ByTag(logic, tags);
            }
        ),
        ACCEPT_ALL(
            ACCEPT_ALL_KEY,
            (obj) -> newJsonObj(ACCEPT_ALL_KEY),
            (jobj, getTag) -> Predicates.alwaysTrue()
        ),
        REJECT_ALL(
            REJECT_ALL_KEY,
            (obj) -> newJsonObj(REJECT_ALL_KEY),
            (jobj, getTag) -> Predicates.alwaysFalse()
        );
        
        public final String key;
        /**
         * Raw types: the link between a converter and its filter class is only checked in the
         * constructor.
         */
        public final FromJson fromJson;
        public final ToJson toJson;

        private <T extends Predicate<Occupant>> InputFileInfo(String key, ToJson<T> toJson, FromJson<T> fromJson) {
            this.key = key;
            this.toJson = toJson;
            this.fromJson = fromJson;
        }
        
        private static JSONObject newJsonObj(String key) {
            JSONObject jobj = new JSONObject();
            jobj.put("type", key);
            return jobj;
        }
        
        private JSONObject newJsonObj() {
            return newJsonObj(key);
        }
        
        /**
         * Matching ignores case; a missing type gives a null key, which matches nothing and is
         * reported as unknown.
         */
        public static InputFileInfo findType(JSONObject jobj) throws IOException {
            String key = (String)jobj.get("type");
            Optional<InputFileInfo> info = Stream.of(values()).filter(i -> i.key.equalsIgnoreCase(key)).findFirst();
            if(info.isEmpty())
                throw new IOException(String.format("Unknown target type: %s", key));
            return info.get();
        }
        
        public static Optional<InputFileInfo> get(Predicate<? super Occupant> test) {
            if(Predicates.alwaysTrue(test))
                return Optional.of(ACCEPT_ALL);
            if(Predicates.alwaysFalse(test))
                return Optional.of(REJECT_ALL);
            // Any other predicate gives empty.
            return test instanceof IOccFilter ? Optional.of(((IOccFilter)test).getInputFileInfo()) : Optional.empty();
        }
    }

    static interface ToJson<T extends Predicate<Occupant>> {
        public JSONObject get(T obj);
    }

    static interface FromJson<T extends Predicate<Occupant>> {
        public T get(JSONObject jobj, Function<String, Tag> getTag);
    }
}
