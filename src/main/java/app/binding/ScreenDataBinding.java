/*
 * Binds the screen layout to a ScreenViewModel so that part of the screen follows the view model's
 * intercom state. The constructor maps 37 view slots from the inflated root and passes them to
 * SiteViewDataBinding, wrapping five included layouts in their own bindings, then marks everything
 * dirty. setViewModel, invalidateAll and LiveData changes set bits in mDirtyFlags28 under the
 * instance lock and request a rebind. executeBindings later takes and clears those bits, reads the
 * current IntercomState and applies its visibilities, texts, icon and clickability to six views.
 * The LiveData is observed through local field slot 0, and changes to it come back through
 * onFieldChange.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import intercom.ScreenViewModel;

public class ScreenDataBinding extends SiteViewDataBinding  {

    /**
     * No included layouts are declared for mapBindings. The includes at slots 7 to 11 are instead
     * found as plain views by id and wrapped afterwards by their own bind methods.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to indexes in the array built by mapBindings. Slots 7 to 36 are filled
     * through this map; slots 0 to 6 are not listed, so mapBindings fills them from the root and
     * the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenTopLayout, 7);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenSmartFilterLayout, 8);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenPlayControlLayout, 9);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenPTZButtonSet, 10);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenPTZArrowSet, 11);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenTotalFrameInfo, 12);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenFrameLayout, 13);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenIconEffectImageView, 14);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenPushToTalkLayout, 15);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenPushToTalkButton, 16);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenPushToTalkNoAudioIn, 17);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenAdditionalTouchLayout, 18);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenButtonLayout, 19);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenLayoutButton, 20);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenCameraButton, 21);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenAudioButton, 22);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenIntercomButton, 23);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenTimeSearchButton, 24);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenEventSearchButton, 25);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenPTZButton, 26);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenFisheyeButton, 27);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenAlarmButton, 28);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.screenButtonTouchBlockView, 29);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.audioLoadingLayout, 30);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.audioLodingAnimationView, 31);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.audioLoadingMessageTextView, 32);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.audioLoadingCloseButton, 33);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.intercomLayout, 34);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.intercomTopLayout, 35);
        sViewsWithIds.put(com.zennenor.android.idismobileplus.R.id.intercomCallStopButton, 36);
    }

    /**
     * The array size 37 covers indexes 0 to 36, and 36 is the highest index used in sViewsWithIds.
     */
    public ScreenDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ScreenDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the superclass constructor expects, so a layout view of
        // another type fails here with ClassCastException. Slots 7 to 11 hold the roots of
        // included layouts. Each one is wrapped by its own binding's bind, or passed as null when
        // mapBindings found no view at that index.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[33]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
                , (com.airbnb.lottie.LottieAnimationView) bindings[31]
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (android.widget.FrameLayout) bindings[18]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
                , (android.widget.FrameLayout) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , bindings[11] != null ? ScreenArrowBinding.bind((android.view.View) bindings[11]) : null
                , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
                , bindings[10] != null ? ScreenPtzBinding.bind((android.view.View) bindings[10]) : null
                , bindings[9] != null ? ScreenControlBinding.bind((android.view.View) bindings[9]) : null
                , (com.google.android.material.button.MaterialButton) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
                , bindings[8] != null ? SmartFilterBinding.bind((android.view.View) bindings[8]) : null
                , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
                , bindings[7] != null ? ScreenTopBarBinding.bind((android.view.View) bindings[7]) : null
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        );
        // Clears the layout tags that mapBindings used to locate these seven bound views, so those
        // tags do not stay on the views after binding.
        this.loadingAnimation.setTag(null);
        this.headerLayout.setTag(null);
        this.statusText.setTag(null);
        this.infoText.setTag(null);
        this.messageText.setTag(null);
        this.muteButton.setTag(null);
        this.actionLayout.setTag(null);

        // Stores this binding on the root view so it can later be looked up from that view, for
        // example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Schedules the first bind before any view model is set. With no view model,
        // executeBindings applies its defaults to the six views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because bit 0x4 alone already makes executeBindings run every
        // expression. The lock guards only the flag write; requestRebind is called after it is
        // released.
        synchronized(this) {
                mDirtyFlags28 = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Looks only at this binding's own dirty flags: any non-zero bit means executeBindings
        // still has work to do.
        synchronized(this) {
            if (mDirtyFlags28 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 1 is routed to setViewModel, and any other id returns false to show the
        // variable was not taken. An object of the wrong type for id 1 fails at the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((ScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ScreenViewModel ViewModel) {
        // The field is written outside the lock, while bit 0x2 is set inside it. Null is accepted.
        // The rebind re-reads the model and moves the LiveData registration to the new model's
        // intercomState.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags28 |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field slot 0 is handled, which is the intercomState LiveData registered in
        // executeBindings. Returning true makes the library request a rebind; any other slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<intercom.IntercomState>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<intercom.IntercomState> LiveData, int fieldId) {
        // Setting bit 0x1 is enough, because executeBindings re-reads the whole state whenever any
        // of the three bits is set. Field ids other than 0 are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags28 |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step. A change that arrives during the bind
        // therefore sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags28;
            mDirtyFlags28 = 0;
        }
        // These defaults apply when the view model, its LiveData, the value or its call state is
        // null: visibility 0 (View.VISIBLE), null texts, not clickable and icon resource 0.
        androidx.lifecycle.LiveData<intercom.IntercomState> viewModelGetIntercomState = null;
        int viewModelGetIntercomStateCallStateCallingVisibility = 0;
        int viewModelGetIntercomStateCallStateIdleVisibility = 0;
        java.lang.String viewModelGetIntercomStateSubtitle = null;
        boolean viewModelGetIntercomStateIsClickable = false;
        int viewModelGetIntercomStateIconResource = 0;
        intercom.LiveIntercomManager.CallState viewModelGetIntercomStateCallState1 = null;
        java.lang.String viewModelGetIntercomStateTitle = null;
        java.lang.String viewModelGetIntercomStateFooter = null;
        intercom.IntercomState viewModelGetIntercomStateGetValue = null;
        intercom.ScreenViewModel viewModel = mViewModel;


        // Mask 0x7 covers all three flags, so any dirty bit re-reads the entire intercom state.
        // For example, a LiveData change alone (0x1) still reapplies all six views.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.intercomState
                    viewModelGetIntercomState = viewModel.getIntercomState();
                }
                // Runs even when viewModelGetIntercomState is null. A new or null view model
                // therefore moves or drops the observer that was on the old LiveData.
                updateLiveDataRegistration(0, viewModelGetIntercomState);


                if (viewModelGetIntercomState != null) {
                    // read viewModel.intercomState.getValue()
                    viewModelGetIntercomStateGetValue = viewModelGetIntercomState.getValue();
                }


                // If the LiveData holds no value yet, every field below keeps its default from
                // above.
                if (viewModelGetIntercomStateGetValue != null) {
                    // read viewModel.intercomState.getValue().clickable
                    viewModelGetIntercomStateIsClickable = viewModelGetIntercomStateGetValue.isClickable();
                    // read viewModel.intercomState.getValue().title
                    viewModelGetIntercomStateTitle = viewModelGetIntercomStateGetValue.getTitle();
                    // read viewModel.intercomState.getValue().callState
                    viewModelGetIntercomStateCallState1 = viewModelGetIntercomStateGetValue.getCallState();
                    // read viewModel.intercomState.getValue().subtitle
                    viewModelGetIntercomStateSubtitle = viewModelGetIntercomStateGetValue.getSubtitle();
                    // read viewModel.intercomState.getValue().iconResource
                    viewModelGetIntercomStateIconResource = viewModelGetIntercomStateGetValue.getIconResource();
                    // read viewModel.intercomState.getValue().footer
                    viewModelGetIntercomStateFooter = viewModelGetIntercomStateGetValue.getFooter();
                }


                // With a value present but a null callState, both visibilities stay 0, so
                // loadingAnimation and headerLayout are both shown.
                if (viewModelGetIntercomStateCallState1 != null) {
                    // read viewModel.intercomState.getValue().callState.callingVisibility
                    viewModelGetIntercomStateCallStateCallingVisibility = viewModelGetIntercomStateCallState1.getCallingVisibility();
                    // read viewModel.intercomState.getValue().callState.idleVisibility
                    viewModelGetIntercomStateCallStateIdleVisibility = viewModelGetIntercomStateCallState1.getIdleVisibility();
                }
        }
        // All view writes happen after all reads and use only the locals captured above.
        // TextViewBindingAdapter.setText leaves a TextView alone when its text already matches.
        if ((dirtyFlags & 0x7L) != 0) {

            this.loadingAnimation.setVisibility(viewModelGetIntercomStateCallStateCallingVisibility);
            this.headerLayout.setVisibility(viewModelGetIntercomStateCallStateIdleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelGetIntercomStateTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, viewModelGetIntercomStateSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelGetIntercomStateFooter);
            // The icon and the clickable flag come from the same IntercomState, so a null state
            // leaves muteButton unclickable with icon resource 0.
            app.adapter.ViewBindingAdapters.setIconResource(this.muteButton, viewModelGetIntercomStateIconResource);
            this.muteButton.setClickable(viewModelGetIntercomStateIsClickable);
        }
    }
    /**
     * Starts with every bit set, but invalidateAll in the constructor overwrites it with 0x4
     * before the first bind. Every read and write of it in this class sits inside
     * synchronized(this).
     */
    private  long mDirtyFlags28 = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): intercomState.getValue()
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): all
    flag mapping end*/
}
