/*
 * Converts EntityTypeList fields: they are written as the list from getElements and read back from
 * a list, a string array or a single string.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.data.EntityTypeList;
import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.util.List;

public class EntityTypeListYamlAdapter extends AYamlAdapter<EntityTypeList> {

    public EntityTypeListYamlAdapter() {
        super(EntityTypeList.class);
    }

    @Override
    public Object serialize(ConfigFileContext context, Object value) throws Exception {
        return ((EntityTypeList)value).getElements();
    }

    @Override
    public EntityTypeList deserialize(ConfigFileContext context, Object value) throws Exception {
        if(value instanceof List) {
            return new EntityTypeList((List)value);
        } else if(value instanceof String[]) {
            return new EntityTypeList((String[])value);
        } else if(value instanceof String) {
            return new EntityTypeList((String)value);
        }
        // Any other file value, including null, gives null rather than an exception.
        return null;
    }

}
