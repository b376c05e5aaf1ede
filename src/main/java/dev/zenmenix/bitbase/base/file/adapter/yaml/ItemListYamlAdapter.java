/*
 * Saves an ItemList as its element list. On load it rebuilds the ItemList from whichever of three
 * accepted shapes the YAML value has.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.data.ItemList;
import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.util.List;

public class ItemListYamlAdapter extends AYamlAdapter<ItemList> {

    public ItemListYamlAdapter() {
        super(ItemList.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return ((ItemList) value).getElements();
    }

    @Override
    public ItemList deserialize(ConfigFileContext context, Object value) throws Exception {
        // A list, a string array or a single string each go to the matching ItemList constructor.
        if (value instanceof List) {
            return new ItemList((List) value);
        }
        if (value instanceof String[]) {
            return new ItemList((String[]) value);
        }
        if (value instanceof String) {
            return new ItemList((String) value);
        }
        // Any other value, null included, gives null and throws no exception.
        return null;
    }
}
