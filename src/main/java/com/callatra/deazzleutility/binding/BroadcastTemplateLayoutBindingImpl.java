package com.callatra.deazzleutility.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatra.deazzleutility.data.Template;
import com.callatra.deazzleutility.util.AppUtils;

/**
 * Binds a Template to a card. Dirty bit 0x1 is item, 0x2 is visible and 0x4 is a full rebind.
 */
public class BroadcastTemplateLayoutBindingImpl extends BroadcastTemplateLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    private final CardView cardView;
    private long dirtyFlags = -1L;

    public BroadcastTemplateLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean var = true;
        if (1 == variableId) {
            setItem((Template) object);
        } else if (19 == variableId) {
            setVisible((Boolean) object);
        } else {
            var = false;
        }
        return var;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private BroadcastTemplateLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[1]
        );
        this.closeButton.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(Template item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Template item = this.item;
        Boolean visible = this.visible;
        // 0 is View.VISIBLE, and the close button stays visible unless visible is true.
        int closeButtonVisibility = 0;
        String template = null;
        String templateLabel;
        if ((dirtyFlags & 0b111L) != 0) {
            if ((dirtyFlags & 0b101L) != 0 && item != null) {
                // read item.template
                template = item.getTemplate();
            }
            // A null visible unboxes to false. For example, true hides the close button (GONE),
            // while false or null leaves it VISIBLE.
            boolean visibleValue = ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & 0b110L) != 0) {
                dirtyFlags |= visibleValue ? 0x10L : 0x8L;
            }
            // the close button is hidden while the flag is set
            if ((dirtyFlags & 0b110L) != 0 && visibleValue) {
                closeButtonVisibility = View.GONE;
            }
            // The label depends on both item and visible, so it is recomputed under the combined
            // mask 0b111.
            templateLabel = AppUtils.getTemplateLabel(visibleValue, item);
        } else {
            templateLabel = null;
        }
        if ((dirtyFlags & 0b110L) != 0) {
            this.closeButton.setVisibility(closeButtonVisibility);
        }
        // The title needs an item change (0x1) or a full rebind (0x4). A change to visible alone
        // leaves it as it is.
        if ((dirtyFlags & 0b101L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, template);
        }
        if ((dirtyFlags & 0b111L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, templateLabel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
