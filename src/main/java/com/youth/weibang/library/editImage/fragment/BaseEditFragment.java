/*
 * Base class for the edit panels. Subclass factories assign the protected activity field directly,
 * as TextFragment.newInstance does, and onHiddenChanged reads the shared EditModeManager mode
 * whenever the panel is shown or hidden.
 */
package com.youth.weibang.library.editImage.fragment;

import android.support.v4.app.Fragment;

import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.manager.EditModeManager;

public abstract class BaseEditFragment extends Fragment {
    protected EditImageActivity activity;

    public BaseEditFragment() {
        super();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        switch (EditModeManager.getInstance().getMode()) {
            case PAINT:
                break;

            default:
                break;
        }
    }
}
