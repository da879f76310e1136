/*
 * fastjson property filter that leaves out of the serialized output any property whose name is in
 * a mutable set of excluded names.
 */
package utils;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CustomPropertyFilter implements PropertyFilter {
    //过滤，排除不属于上传字段名称
    private final Set<String> excludeFieldNames;

    public CustomPropertyFilter(String... excludedFieldNames) {
        this.excludeFieldNames = new HashSet<>(Arrays.asList(excludedFieldNames));
    }

    /**
     * Takes the name out of the excluded set, so that property is serialized again.
     */
    public void addFieldNames(String name){
        excludeFieldNames.remove(name);
        excludeFieldNames.toString();
    }

    /**
     * Puts the name into the excluded set, so that property is left out.
     */
    public void removeFieldNames(String name){
        excludeFieldNames.add(name);
        excludeFieldNames.toString();
    }

    @Override
    public boolean apply(Object source, String name, Object value) {
        // Returning false tells fastjson to skip this property.
        return !excludeFieldNames.contains(name);
    }
}
