// Stands in for the androidx.databinding.DataBinderMapperImpl that the Android Gradle plugin generates for an app
// (there is no Gradle here): it joins the app's own mapper, com.zennenor.android.rasmobile.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zennenor.android.rasmobile.DataBinderMapperImpl());
    }
}
