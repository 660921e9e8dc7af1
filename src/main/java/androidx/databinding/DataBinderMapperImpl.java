/*
 * The constructor registers one child, com.galridex.learn.reader's generated mapper, with
 * MergedDataBinderMapper, so binding lookups go to that mapper.
 */
package androidx.databinding;

/**
 * The root mapper DataBindingUtil loads by name (the data-binding compiler writes it into the app): the app module's
 * mapper, which brings in its dependencies (baseAdapters, com.community and the payment SDK's mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galridex.learn.reader.DataBinderMapperImpl());
    }
}
