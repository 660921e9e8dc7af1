/*
 * Binds a web-view layout that declares no variables. Slots 1 to 3 (the title text, an
 * AdvancedWebView and a progress bar) go to the superclass constructor. Slot 0, the root
 * LinearLayoutCompat found by tag, is kept privately and its tag is cleared. The only state is a
 * dirty flag, which invalidateAll sets and executeBindings clears without applying anything.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.resources.ViewIds;

public class WebViewBinding2 extends WebViewBinding {

    /**
     * These slot numbers must match the bindings[] indices in the private constructor; progress is
     * slot 3 but the first argument.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.txt_title, 1);
        sViewsWithIds.put(ViewIds.webview, 2);
        sViewsWithIds.put(ViewIds.progress, 3);
    }

    // views
    private final androidx.appcompat.widget.LinearLayoutCompat llRoot;
    // runtime
    private long mDirtyFlags = -1L;
    public WebViewBinding2(DataBindingComponent _bindingComponent, View root) {
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 4, null, sViewsWithIds));
    }

    private WebViewBinding2(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // The superclass order is progress bar, title, web view, so the slots are read as 3, 1 and
        // 2.
        super(_bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (im.delight.android.webview.AdvancedWebView) bindings[2]
        );
        this.llRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.llRoot.setTag(null);

        setRootTag(root);
        // Runs after every field is set, so the binding stays pending until the first
        // executeBindings.
        invalidateAll();
    }

    // Flags all bindings as dirty and schedules a rebind.
    public void invalidateAll() {

        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
