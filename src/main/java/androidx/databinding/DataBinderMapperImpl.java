package androidx.databinding;

/**
 * DataBindingUtil instantiates this class by name; the data-binding compiler would generate it.
 * It hands layouts to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belvito.inspection.InspectionDataBinderMapper());
  }
}
