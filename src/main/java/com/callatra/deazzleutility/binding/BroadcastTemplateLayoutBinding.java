package com.callatra.deazzleutility.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.callatra.deazzleutility.data.Template;

/**
 * Base for a template list item. The subclass uses visible to show or hide the close button and to
 * build the subtitle label.
 */
public abstract class BroadcastTemplateLayoutBinding extends ViewDataBinding {

    public final ImageButton closeButton;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    protected Template item;

    /**
     * Boxed; the subclass treats null as false.
     */
    protected Boolean visible;

    protected BroadcastTemplateLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton btnClose, AppCompatTextView txtTitle, AppCompatTextView txtSubtitle) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = btnClose;
        this.titleText = txtTitle;
        this.subtitleText = txtSubtitle;
    }
}
