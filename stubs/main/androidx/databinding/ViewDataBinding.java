// Stands in for androidx.databinding:databinding-runtime (ViewDataBinding), which Maven Central does not serve:
// the base of the data-binding classes in app.binding. It finds their views (by tag and id), watches the
// LiveData they bind while a lifecycle owner is set, and runs their bindings again on the main thread.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private final LiveData<?>[] watched;
    private final Observer<?>[] observers;
    private LifecycleOwner lifecycleOwner;
    private boolean pendingRebind;
    private final Runnable rebind = () -> {
        synchronized (this) {
            pendingRebind = false;
        }
        executePendingBindings();
    };

    /** The layouts a data-binding layout includes; the app's layouts include none through it. */
    protected static class IncludedLayouts {
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.watched = new LiveData<?>[localFieldCount];
        this.observers = new Observer<?>[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @Override
    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** LiveData bound in the layout is observed for this owner, as long as it lives. */
    @SuppressWarnings("unchecked")
    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        for (int i = 0; i < watched.length; i++) {
            if (watched[i] != null) {
                LiveData<Object> data = (LiveData<Object>) watched[i];
                data.removeObserver((Observer<Object>) observers[i]);
                if (owner != null) {
                    data.observe(owner, (Observer<Object>) observers[i]);
                }
            }
        }
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        MAIN.post(rebind);
    }

    /** No OnPropertyChangedCallback can be added to these bindings, so there is nobody to tell. */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    @SuppressWarnings("unchecked")
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        LiveData<Object> old = (LiveData<Object>) watched[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeObserver((Observer<Object>) observers[localFieldId]);
        }
        watched[localFieldId] = observable;
        if (observable == null) {
            return false;
        }
        if (observers[localFieldId] == null) {
            observers[localFieldId] = (Observer<Object>) value -> {
                if (onFieldChange(localFieldId, watched[localFieldId], 0)) {
                    requestRebind();
                }
            };
        }
        if (lifecycleOwner != null) {
            ((LiveData<Object>) observable).observe(lifecycleOwner, (Observer<Object>) observers[localFieldId]);
        }
        return true;
    }

    /**
     * Slot 0 is the root (tag "layout/..."), slot N a view tagged "binding_N", and a view whose id is in
     * viewsWithIds goes to the slot given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
