package androidx.databinding;

/** The root mapper that DataBindingUtil instantiates by name (generated in a real build): the app's own mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.callatra.deazzleutility.DataBinderMapperImpl());
    }
}
