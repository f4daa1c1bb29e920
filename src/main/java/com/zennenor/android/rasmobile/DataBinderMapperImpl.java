/*
 * Resolves data-binding classes for this module's two layouts. getDataBinder turns a layout
 * resource id into a small internal code, checks the root view's tag against the expected tag
 * string, and then builds ScreenDataBinding or PanicRecordingBindingImpl. BrNames and LayoutIds
 * answer the reverse lookups: binding-variable id to name, and tag to layout id.
 * collectDependencies returns the base-adapters mapper, so lookups this class does not answer can
 * be passed on to it.
 */
package com.zennenor.android.rasmobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.PanicRecordingBindingImpl;
import app.binding.ScreenDataBinding;

import com.zennenor.android.idismobileplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTACTIVITYSCREEN = 1;

  private static final int LAYOUT_LAYOUTVIEWPANICRECORDING = 2;

  /**
   * Internal codes start at 1 because SparseIntArray.get yields 0 for a missing key, and the
   * callers read 0 as an unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_activity_screen, LAYOUT_LAYOUTACTIVITYSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_view_panic_recording, LAYOUT_LAYOUTVIEWPANICRECORDING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout id not in the table gives 0 here, so the method returns null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_LAYOUTACTIVITYSCREEN: {
          // For a known layout, a root carrying any other tag throws IllegalArgumentException
          // rather than falling through to null.
          if("layout/layout_activity_screen_0".equals(tag)) {
            return new ScreenDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_activity_screen is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTVIEWPANICRECORDING: {
          if("layout/layout_view_panic_recording_0".equals(tag)) {
            return new PanicRecordingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_view_panic_recording is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and after that check the method returns null for
      // every input.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpKey = BrNames.brIdToName.get(localId);
    // Ids outside 0 to 2 give null.
    return tmpKey == null ? null : tmpKey;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag not in LayoutIds both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class BrNames {
    static final SparseArray<String> brIdToName = new SparseArray<String>(3);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "intercomViewModel");
      brIdToName.put(2, "viewModel");
    }
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(2);

    static {
      tagToLayoutId.put("layout/layout_activity_screen_0", R.layout.layout_activity_screen);
      tagToLayoutId.put("layout/layout_view_panic_recording_0", R.layout.layout_view_panic_recording);
    }
  }
}
