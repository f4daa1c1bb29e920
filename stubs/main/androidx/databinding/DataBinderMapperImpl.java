// Stands in for the androidx.databinding.DataBinderMapperImpl that the Android Gradle plugin generates for an app
// (there is no Gradle here): it joins the app's own mapper, com.zennenor.android.rasmobile.DataBinderMapperImpl,
// named by class so that the build holds while that mapper waits under pending/.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.zennenor.android.rasmobile.DataBinderMapperImpl");
    }
}
