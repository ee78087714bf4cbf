package com.pelbetra.base.adapters.delegates;

import android.content.Context;

import com.pelbetra.base.models.CreateItem;

import java.io.File;

/**
 * Base of the delegates that show the parts of a post being created.
 */
public abstract class AbstractCreateDelegate extends AdapterDelegate<CreateItem> {

    public interface Listener {
        void remove(CreateItem item);
    }

    public AbstractCreateDelegate(Context context) {
        super(context);
    }

    /**
     * A part can only be shown from a file that is there to read.
     */
    protected boolean isValidDelegateForFile(File file) {
        return file != null && file.isFile();
    }
}
