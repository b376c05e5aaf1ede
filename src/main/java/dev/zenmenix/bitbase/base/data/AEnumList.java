/*
 * Turns user-written entries into a set of constants of one enum class and tests constants against
 * it. Each entry becomes an ElementData, which resolves to no constants, to the constants whose
 * names fully match a regex, or to one constant by name. Each constructor builds the entries
 * first, then sets any from the valid entries and, when no valid entry is any, fills realDataSet
 * with their constants. A null input leaves any at true, so the list matches every constant.
 */
package dev.zenmenix.bitbase.base.data;

import dev.zenmenix.bitbase.base.IBaseObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AEnumList<T extends Enum<T>> {
    
    /**
     * Stays null when no entry text is given; otherwise it holds one entry per input text in input
     * order, including entries that failed to resolve.
     */
    private List<ElementData<T>> elementDataList = null;
    /**
     * Union of the constants resolved by valid entries, filled only when no valid entry is any;
     * transient keeps this and the other derived fields out of serialization that honours the
     * modifier.
     */
    private final transient Set<T> realDataSet = new HashSet<>();
    /**
     * Starts true, so a list built with no entries or with null input matches everything.
     */
    transient boolean any = true;
    private final transient Class<T> clazz;
    
    public AEnumList(@NotNull Class<T> clazz) {
        this.clazz = clazz;
    }
    
    /**
     * An empty collection makes anyMatch false, so that list matches nothing, unlike null input.
     * For example, with entries zombie and not a mob, only ZOMBIE enters realDataSet, yet both
     * texts stay in elementDataList.
     */
    public AEnumList(@NotNull Class<T> clazz, @Nullable Collection<String> textList) {
        this.clazz = clazz;
        if (textList == null) { return; }
        
        elementDataList = new LinkedList<>();
        
        textList.forEach(text -> elementDataList.add(new ElementData<>(this, text)));
        
        // a valid "any" entry matches everything, otherwise collect the valid entries' elements
        any = elementDataList.stream().filter(ElementData::isValid).anyMatch(ElementData::isAny);
        if (!any) {
            elementDataList.stream().filter(ElementData::isValid)
                    .filter(elementData -> elementData.elements != null)
                    .forEach(elementData -> realDataSet.addAll(elementData.elements));
        }
    }
    
    public AEnumList(@NotNull Class<T> clazz, @Nullable String[] textList) {
        this.clazz = clazz;
        if (textList == null) { return; }
        
        elementDataList = new LinkedList<>();
        
        Arrays.stream(textList).forEach(text -> elementDataList.add(new ElementData<>(this, text)));
        
        // a valid "any" entry matches everything, otherwise collect the valid entries' elements
        any = elementDataList.stream().filter(ElementData::isValid).anyMatch(ElementData::isAny);
        if (!any) {
            elementDataList.stream().filter(ElementData::isValid)
                    .filter(elementData -> elementData.elements != null)
                    .forEach(elementData -> realDataSet.addAll(elementData.elements));
        }
    }
    
    public AEnumList(@NotNull Class<T> clazz, @Nullable String text) {
        this.clazz = clazz;
        if (text == null) { return; }
        
        ElementData<T> elementData = new ElementData<>(this, text);
        elementDataList = new LinkedList<>(List.of(elementData));
        
        // Any entries are always marked valid, so this amounts to checking the entry's any flag.
        any = elementData.valid && elementData.any;
        if (!any && elementData.elements != null) {
            realDataSet.addAll(elementData.elements);
        }
    }
    
    /**
     * When any is false and the list is empty, every element fails, including null.
     */
    public boolean matches(T element) {
        return any || realDataSet.contains(element);
    }
    
    // override in ItemList
    public T parseElement(String value) {
        // Normalises the input before comparing names; for example, " cave spider " becomes
        // CAVE_SPIDER. The first constant with that name wins, and null is returned when none
        // matches.
        String formatted = value.trim().replace(' ', '_').toUpperCase();
        return Arrays.stream(clazz.getEnumConstants())
                .filter(t -> t.name().equalsIgnoreCase(formatted))
                .findFirst().orElse(null);
    }
    
    public List<String> getElements() {
        // The null case is reported as a single any entry, and every call returns a new list.
        if (elementDataList == null) { return new LinkedList<>(List.of("any")); }
        return elementDataList.stream().map(elementData -> elementData.text).collect(
                Collectors.toCollection(LinkedList::new));
    }
    
    public List<ElementData<T>> getElementDataList() {
        // Returns the live list, which is null when no entry text was given.
        return elementDataList;
    }
    
    public Set<T> getRealDataSet() {
        // Returns the live set, not a copy.
        return realDataSet;
    }
    
    public boolean isAny() {
        return any;
    }
    
    /**
     * One parsed entry. After construction it records whether the entry is any, a regex or a name,
     * whether it resolved, and which constants it covers.
     */
    public static class ElementData<T extends Enum<T>> {
        public final String text;
        public final boolean regex;
        public final boolean any;
        public final boolean valid;
        
        /**
         * Left null until the first matching constant is added.
         */
        private transient Set<T> elements = null;
        
        private final transient AEnumList<T> enumList;
        
        public ElementData(AEnumList<T> enumList, String text) {
            this.enumList = enumList;
            this.text = text;
            
            // any comparison
            any = this.text == null
                  || this.text.equalsIgnoreCase("any")
                  || this.text.equalsIgnoreCase("all")
                  || this.text.equals("*");
            // Any entries skip regex and name resolution, count as valid and leave elements null.
            if (any) {
                regex = false;
                valid = true;
                return;
            }
            
            // pattern comparison
            regex = IBaseObject.REGEX_IDENTIFIER.test(text);
            // IBaseObject.REGEX_IDENTIFIER decides whether the text is treated as a regex, and the
            // result of the matching bake method becomes the entry's validity.
            valid = regex ? bakePattern() : bakeElement();
        }
        
        private boolean bakePattern() {
            try {
                // The added anchors make the regex match whole constant names ignoring case; for
                // example, zombie.* would pick ZOMBIE and ZOMBIE_VILLAGER but not BABY_ZOMBIE.
                Predicate<String> regexPredicate = Pattern.compile("^" + text + "$", Pattern.CASE_INSENSITIVE)
                        .asMatchPredicate();
                Arrays.stream(enumList.clazz.getEnumConstants())
                        .filter(t -> regexPredicate.test(t.name()))
                        .forEach(this::addElement);
                
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        
        private boolean bakeElement() {
            // The list's own parseElement is tried first, so subclasses can supply their own
            // lookup.
            T element = enumList.parseElement(text.replace(' ', '_').toUpperCase());
            if (element == null) {
                // The fallback ignores spaces and underscores; for example, ironsword fails the
                // first lookup as IRONSWORD, then matches IRON_SWORD here.
                String withoutSpaces = text.replace(" ", "");
                element = Arrays.stream(enumList.clazz.getEnumConstants())
                        .filter(t -> t.name().replace("_", "").equalsIgnoreCase(withoutSpaces))
                        .findFirst().orElse(null);
                
                if (element == null) { return false; }
            }
            
            addElement(element);
            return true;
        }
        
        private void addElement(T element) {
            // The set is created lazily, so entries that resolve nothing keep elements null.
            if (elements == null) {
                elements = new HashSet<>();
            }
            elements.add(element);
        }
        
        public String getText() {
            return text;
        }
        
        public boolean isRegex() {
            return regex;
        }
        
        public boolean isAny() {
            return any;
        }
        
        public boolean isValid() {
            return valid;
        }
        
        public Set<T> getElements() {
            return elements;
        }
        
        public AEnumList<T> getEnumList() {
            return enumList;
        }
    }
}
