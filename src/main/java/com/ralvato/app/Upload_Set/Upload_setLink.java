/*
 * Fragment that shows the upload-set link layout. The layout is inflated with attachToRoot false,
 * so the fragment framework attaches the returned view to the container itself.
 */
package com.ralvato.app.Upload_Set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvato.app.R;
import com.ralvato.app.editor.tabs.BaseLookFragment;

public class Upload_setLink extends BaseLookFragment
{


    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.uploadset_link, container, false);
    }
}
