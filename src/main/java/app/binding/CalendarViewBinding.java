/*
 * Wraps an inflated calendar layout and exposes its scroll root, a calendar widget, a title text
 * and two image views as typed fields. Both inflate overloads pass the inflated root to bind. bind
 * looks up each child by id and either builds the binding or throws, naming the first id it could
 * not find. The fields are set only in the private constructor, so a binding can only be created
 * through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennenor.android.idismobileplus.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class CalendarViewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCalendarView customizedCalendar;

  @NonNull
  public final AppCompatTextView customizedCalendarTtitle;

  @NonNull
  public final AppCompatImageView customizedcalendarNext;

  @NonNull
  public final AppCompatImageView customizedcalendarPrev;

  private CalendarViewBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCalendarView customizedCalendar,
      @NonNull AppCompatTextView customizedCalendarTtitle,
      @NonNull AppCompatImageView customizedcalendarNext,
      @NonNull AppCompatImageView customizedcalendarPrev) {
    this.rootView = rootView;
    this.customizedCalendar = customizedCalendar;
    this.customizedCalendarTtitle = customizedCalendarTtitle;
    this.customizedcalendarNext = customizedcalendarNext;
    this.customizedcalendarPrev = customizedcalendarPrev;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false gives the root no parent layout params and leaves it
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent, when given, only supplies layout
    // params, and attaching happens through addView. When attachToParent is true the parent must
    // be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_view_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarViewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so the throw is
    // reached only with id holding the missing view. Lookups run in field order, so only the first
    // missing view is named.
    missingId: {
      id = R.id.customizedCalendar;
      MaterialCalendarView customizedCalendar = ViewBindings.findChildViewById(rootView, id);
      if (customizedCalendar == null) {
        break missingId;
      }

      id = R.id.customizedCalendarTtitle;
      AppCompatTextView customizedCalendarTtitle = ViewBindings.findChildViewById(rootView, id);
      if (customizedCalendarTtitle == null) {
        break missingId;
      }

      id = R.id.customizedcalendarNext;
      AppCompatImageView customizedcalendarNext = ViewBindings.findChildViewById(rootView, id);
      if (customizedcalendarNext == null) {
        break missingId;
      }

      id = R.id.customizedcalendarPrev;
      AppCompatImageView customizedcalendarPrev = ViewBindings.findChildViewById(rootView, id);
      if (customizedcalendarPrev == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so binding a view of another type throws
      // ClassCastException.
      return new CalendarViewBinding((NestedScrollView) rootView, customizedCalendar,
          customizedCalendarTtitle, customizedcalendarNext, customizedcalendarPrev);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
