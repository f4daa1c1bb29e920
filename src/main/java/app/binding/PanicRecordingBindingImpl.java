/*
 * Binds a PanicRecordingViewModel to the panic recording screen: two LiveData strings go into the
 * two text views, and a drawable id plus two visibility values go to the icon and the two buttons.
 * Each input owns one bit of mDirtyFlags (MessageData 0x1, TitleData 0x2, view model 0x4, full
 * invalidation 0x8). Setters, LiveData callbacks and invalidateAll only set bits and request a
 * rebind. executeBindings later refreshes just the views whose bits are set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.zennenor.android.idismobileplus.R;

import app.adapter.ViewBindingAdapters;
import app.panic.PanicRecordingViewModel;

public class PanicRecordingBindingImpl extends PanicRecordingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression; the values are their slots 6 to 8 in
        // the array filled by mapBindings, which the private constructor reads by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prilaZoCloseArea, 6);
        sViewsWithIds.put(R.id.prilaZoButtonLayout, 7);
        sViewsWithIds.put(R.id.prilaZoTitleText, 8);
    }

    public PanicRecordingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in all: 0 to 5 are found through binding tags on the views that carry
        // expressions, and 6 to 8 through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PanicRecordingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local fields, matching the two LiveData registration
        // slots (0 and 1) used in executeBindings.
        super(bindingComponent, root, 2
                , (ConstraintLayout) bindings[7]
                , (ConstraintLayout) bindings[6]
                , (AppCompatTextView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (MaterialButton) bindings[2]
                , (MaterialButton) bindings[3]
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[5]
                );
        // The tags only served mapBindings in locating these views, so they are reset to null once
        // the views are captured.
        this.bodyText.setTag(null);
        this.topLayout.setTag(null);
        this.nextButton.setTag(null);
        this.previousButton.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Field initialisers have run by now, so this replaces the all-ones start value with 0x8.
        // Every mask in executeBindings includes that bit, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is applied, through setViewModel; any other id changes nothing and
        // returns false.
        if (2 == variableId) {
            setViewModel((PanicRecordingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PanicRecordingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies inside masks 0xc, 0xd and 0xe, so a new view model refreshes every view and
            // re-registers both LiveData observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessageData((LiveData) object, fieldId);
            case 1 :
                return onChangeTitleData((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageData(LiveData<String> MessageData, int fieldId) {
        // Only field id 0 counts as a change; returning true lets the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleData(LiveData<String> TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the bits under the lock so that a change arriving while views are being
        // updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in force when viewModel is null: both texts become null, both
        // visibilities 0 (View.VISIBLE) and the drawable id 0.
        String viewModelMessageDataValue = null;
        int viewModelBackgroundDrawableId = 0;
        LiveData<String> viewModelTitleData = null;
        String viewModelTitleDataValue = null;
        int viewModelSecondButtonVisibility = 0;
        LiveData<String> viewModelMessageData = null;
        PanicRecordingViewModel viewModel = this.viewModel;
        int viewModelFirstButtonVisibility = 0;

        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xcL) != 0) {
                        if (viewModel != null) {
                            viewModelBackgroundDrawableId = viewModel.getBackgroundDrawableId();
                            viewModelFirstButtonVisibility = viewModel.getFirstButtonVisibility();
                            viewModelSecondButtonVisibility = viewModel.getSecondButtonVisibility();
                        }
                }

                // 0xd covers MessageData, the view model or invalidation. Example: a MessageData
                // update sets only 0x1; 0x1 & 0xd is nonzero but 0x1 & 0xc and 0x1 & 0xe are zero,
                // so only titleText is rewritten.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            viewModelMessageData = viewModel.getMessageData();
                        }
                        // This runs even with a null view model, so a null argument drops the
                        // observer on whatever LiveData was registered in slot 0 before.
                        updateLiveDataRegistration(0, viewModelMessageData);

                        if (viewModelMessageData != null) {
                            viewModelMessageDataValue = viewModelMessageData.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            viewModelTitleData = viewModel.getTitleData();
                        }
                        updateLiveDataRegistration(1, viewModelTitleData);

                        if (viewModelTitleData != null) {
                            viewModelTitleDataValue = viewModelTitleData.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.bodyText, viewModelTitleDataValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.nextButton.setVisibility(viewModelFirstButtonVisibility);
            this.previousButton.setVisibility(viewModelSecondButtonVisibility);
            ViewBindingAdapters.setBackground(this.iconImage, viewModelBackgroundDrawableId);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelMessageDataValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.MessageData
        flag 1 (0x2L): viewModel.TitleData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
