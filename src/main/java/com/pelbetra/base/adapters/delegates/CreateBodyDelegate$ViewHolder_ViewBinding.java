/*
 * Finds the four views of a create body row by id and stores them in the ViewHolder's fields.
 * unbind sets those fields back to null and forgets the target, so each binding can be released
 * only once.
 */
package com.pelbetra.base.adapters.delegates;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Binds the create body row's meta title, remove text, image and drag icon. unbind releases them.
 */
public class CreateBodyDelegate$ViewHolder_ViewBinding implements Unbinder {
    private CreateBodyDelegate.ViewHolder target;

    public CreateBodyDelegate$ViewHolder_ViewBinding(CreateBodyDelegate.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.metaTitle = Utils.findRequiredViewAsType(source, R.id.delegate_create_body_meta_title, "field 'metaTitle'", TextView.class);
        target.metaRemove = Utils.findRequiredViewAsType(source, R.id.delegate_create_body_meta_remove, "field 'metaRemove'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.delegate_create_body_image_view, "field 'imageView'", ImageView.class);
        target.dragIcon = Utils.findRequiredViewAsType(source, R.id.delegate_create_body_drag_icon, "field 'dragIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        CreateBodyDelegate.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.metaTitle = null;
        target.metaRemove = null;
        target.imageView = null;
        target.dragIcon = null;
    }
}
