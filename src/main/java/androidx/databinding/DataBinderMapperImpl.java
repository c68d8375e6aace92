package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it hands every lookup on to the app's own mapper
 * (which adds the mappers of its dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obvomex.tribit.DataBinderMapperImpl());
  }
}
