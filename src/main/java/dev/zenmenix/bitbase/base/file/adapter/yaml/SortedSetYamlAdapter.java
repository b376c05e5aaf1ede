/*
 * Loads a YAML list into a SortedSet for a parameterized field. Each entry is converted against
 * the element type and failures are logged as warnings and skipped, while the kept values are
 * sorted.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public class SortedSetYamlAdapter extends ASetYamlAdapter<SortedSet> {

    public SortedSetYamlAdapter() {
        super(SortedSet.class);
    }

    @Override
    public SortedSet<Object> deserialize(ConfigFileContext context, Object value) throws Exception {
        // A raw SortedSet field has no element type, so the result is null.
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        var fileCollection = (Collection<?>) value;
        // Index 0 of the type arguments is the element type.
        var elementGenericType = ((ParameterizedType) context.genericType).getActualTypeArguments()[0];
        var elementType = elementClass(elementGenericType);
        var newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();
        // A TreeSet uses natural ordering, so the converted values must be mutually Comparable,
        // and [3, 1, 3] loads as 1, 3.
        var ret = new TreeSet<>();
        fileCollection.stream()
                .map(fileElementValue -> context.configFile
                        .deserializeValue(newContext, fileElementValue))
                .forEach(elementValue -> {
                    // The error is cleared after the warning so that each element is checked on
                    // its own.
                    if (newContext.getErrorMessage() != null) {
                        context.configFile.warn(newContext.clearErrorMessage());
                    } else {
                        ret.add(elementValue);
                    }
                });
        return ret;
    }
}
