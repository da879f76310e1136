package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by this name (normally generated). Each
 * screen family adds its mapper here with one line; the first mapper that knows a layout binds it.
 * Program 2's com.zalvetor.DataBinderMapperImpl (o5.*) comes second: the layouts both know (bottom_layout,
 * list_layout, menu_layout, ...) are bound by bindings.*, the others by o5.*.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new bindings.DataBinderMapperImpl());
        addMapper(new com.zalvetor.DataBinderMapperImpl());
    }
}
