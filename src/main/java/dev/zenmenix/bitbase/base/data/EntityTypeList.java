/*
 * Enum list over Bukkit entity types. Each constructor passes its input straight to the base
 * class, and names resolve through the base parseElement because no override is given.
 */
package dev.zenmenix.bitbase.base.data;

import java.util.Collection;

import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.Nullable;

public class EntityTypeList extends AEnumList<EntityType> {
    
    public EntityTypeList() {
        super(EntityType.class);
    }
    
    public EntityTypeList(@Nullable Collection<String> textList) {
        super(EntityType.class, textList);
    }
    
    public EntityTypeList(@Nullable String[] textList) {
        super(EntityType.class, textList);
    }

    public EntityTypeList(@Nullable String text) {
        super(EntityType.class, text);
    }
}
