package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by this name (normally generated). Each
 * screen family adds its mapper here with one line; the first mapper that knows a layout binds it.
 * Program 1's binding.DataBinderMapperImpl (activity_cr_main, activity_cr_detail, dialog_set: the classes
 * program 1's screens cast to) comes before program 2's com.zalvetor.DataBinderMapperImpl
 * (com.zalvetor.databinding.*): the layouts both know (bottom_layout, list_layout, menu_layout, ...)
 * are bound by bindings.*, the others by com.zalvetor.databinding.*.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new bindings.DataBinderMapperImpl());
        addMapper(new binding.DataBinderMapperImpl());
        addMapper(new com.zalvetor.DataBinderMapperImpl());
    }
}
