/*
 * Loads a YAML list into a set for a parameterized HashSet field. Each entry is converted against
 * the declared element type by the config file, and an entry that fails is logged as a warning and
 * left out.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class HashSetYamlAdapter extends ASetYamlAdapter<HashSet> {

    public HashSetYamlAdapter() {
        super(HashSet.class);
    }

    @Override
    public HashSet<Object> deserialize(ConfigFileContext context, Object value) throws Exception {
        // A raw HashSet field gives no element type to convert to, so the result is null.
        if (!(context.genericType instanceof ParameterizedType)) {
            return null;
        }
        var fileCollection = (Collection<?>) value;
        // Type argument 0 is the element type, for example String for HashSet<String>.
        var elementGenericType = ((ParameterizedType) context.genericType).getActualTypeArguments()[0];
        var elementType = elementClass(elementGenericType);
        // Only the field type and generic type change from the outer context, so the shared
        // context now describes a single element.
        var newContext = ConfigFileContext.builder()
                .configFile(context.configFile)
                .object(context.object)
                .fieldName(context.fieldName)
                .fieldType(elementType)
                .genericType(elementGenericType)
                .build();
        // The result is a LinkedHashSet, which is still a HashSet and also keeps the order of
        // first appearance in the file.
        var ret = new LinkedHashSet<>(fileCollection.size());
        fileCollection.stream()
                .map(fileElementValue -> context.configFile
                        .deserializeValue(newContext, fileElementValue))
                .forEach(elementValue -> {
                    // The error is read and then cleared after each element, so one failure does
                    // not cause later elements to be dropped.
                    if (newContext.getErrorMessage() != null) {
                        context.configFile.warn(newContext.clearErrorMessage());
                    } else {
                        ret.add(elementValue);
                    }
                });
        return ret;
    }
}
