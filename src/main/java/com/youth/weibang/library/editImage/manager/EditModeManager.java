/*
 * Tracks the editing mode and switches the panels that show each editor. The outer singleton only
 * stores a mode value, which BaseEditFragment reads. EditPanelController keeps its own separate
 * mode, set by switchMode and used by getCurrentEditor. The controller creates one fragment per
 * tool up front and adds each one hidden into one of three container views. On switchMode it hides
 * every other visible fragment that is not a MainFragment, shows the chosen one, and leaves
 * exactly one container visible. NONE maps to no fragment, and switching to it hides all three
 * containers.
 */
package com.youth.weibang.library.editImage.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yjing.imageeditlibrary.a.a.b_2;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.fragment.CropFragment;
import com.youth.weibang.library.editImage.fragment.FilterFragment;
import com.youth.weibang.library.editImage.fragment.MainFragment;
import com.youth.weibang.library.editImage.fragment.MosaicFragment;
import com.youth.weibang.library.editImage.fragment.PaintFragment;
import com.youth.weibang.library.editImage.fragment.ShapeFragment;
import com.youth.weibang.library.editImage.fragment.StirckerFragment;
import com.youth.weibang.library.editImage.fragment.TextFragment;

import java.util.List;

public class EditModeManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EditModeManager INSTANCE = new EditModeManager();
    private EditMode mode = EditMode.NONE;

    public static EditModeManager getInstance() {
        return INSTANCE;
    }

    public EditMode getMode() {
        return mode;
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
    }

    public static enum EditMode {
        NONE, MOSAIC, PAINT, STICKERS, TEXT, CROP
    }

    public static class EditPanelController {
        private final FragmentManager fragmentManager;
        private final View mainPanel;
        private final View bottomPanel;
        private final View textPanel;

        // 各个功能的Fragment
        public StirckerFragment stickerFragment;
        public FilterFragment filterFragment;
        public CropFragment cropFragment;
        public ShapeFragment shapeFragment;
        public TextFragment textFragment;
        public PaintFragment paintFragment;
        public MosaicFragment mosaicFragment;

        /**
         * Independent of the singleton's mode. It starts as NONE, so getCurrentEditor returns null
         * until switchMode picks a mode with a fragment.
         */
        private EditMode mode = EditMode.NONE;

        public EditPanelController(EditImageActivity editImageActivity, View mainPanel, View textPanel, View bottomPanel) {
            fragmentManager = editImageActivity.getSupportFragmentManager();
            this.mainPanel = mainPanel;
            this.textPanel = textPanel;
            this.bottomPanel = bottomPanel;

            stickerFragment = StirckerFragment.newInstance(editImageActivity);
            filterFragment = FilterFragment.newInstance(editImageActivity);
            cropFragment = CropFragment.newInstance(editImageActivity);
            shapeFragment = ShapeFragment.newInstance(editImageActivity);
            textFragment = TextFragment.newInstance(editImageActivity);
            paintFragment = PaintFragment.newInstance(editImageActivity);
            mosaicFragment = MosaicFragment.newInstance(editImageActivity);

            // Container mapping: text goes to textPanel, sticker and crop go to mainPanel, and
            // filter, shape, paint and mosaic go to bottomPanel. setPanelVisibility and switchMode
            // use the same mapping, so change all three together. Every fragment is added hidden,
            // so nothing shows until switchMode, and commit only schedules the transaction.
            fragmentManager.beginTransaction()
                .add(textPanel.getId(), textFragment).hide(textFragment)
                .add(mainPanel.getId(), stickerFragment).hide(stickerFragment)
                .add(bottomPanel.getId(), filterFragment).hide(filterFragment)
                .add(mainPanel.getId(), cropFragment).hide(cropFragment)
                .add(bottomPanel.getId(), shapeFragment).hide(shapeFragment)
                .add(bottomPanel.getId(), paintFragment).hide(paintFragment)
                .add(bottomPanel.getId(), mosaicFragment).hide(mosaicFragment)
                .commit();
        }

        private void hideOtherFragments(Fragment show) {
            // getFragments returns every fragment the manager holds, including ones added
            // elsewhere, such as a MainFragment, which is skipped so it stays visible.
            List<Fragment> fragments = fragmentManager.getFragments();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                // A null argument hides every visible fragment except MainFragment instances.
                if (show != null && fragment == show) {
                    continue;
                }
                // Already-hidden fragments are skipped, so the transaction only carries real
                // changes.
                if (fragment.isHidden()) {
                    continue;
                }
                if (fragment instanceof MainFragment) {
                    continue;
                }
                transaction.hide(fragment);
            }
            transaction.commit();
        }

        public Fragment getFragmentForMode(EditMode mode) {
            Fragment fragment = null;
            // Filter and shape have no EditMode case, so they are never returned here; NONE also
            // yields null.
            switch (mode) {
                case STICKERS:
                    fragment = stickerFragment;
                    break;
                case CROP:
                    fragment = cropFragment;
                    break;
                case TEXT:
                    fragment = textFragment;
                    break;

                case PAINT:
                    fragment = paintFragment;
                    break;

                case MOSAIC:
                    fragment = mosaicFragment;
                    break;
            }
            return fragment;
        }

        public b_2 getCurrentEditor() {
            // The cast requires each fragment returned for a mode to implement b_2; TextFragment
            // does. For example, mode TEXT returns textFragment.
            return (b_2) getFragmentForMode(mode);
        }

        /**
         * Changes only the container's visibility, using the same panel choice as switchMode; the
         * fragment's own shown or hidden state is left as it is.
         */
        public void setPanelVisibility(Fragment fragment, int visibility) {
            View panel;
            if (fragment instanceof TextFragment) {
                panel = textPanel;
            } else if (fragment instanceof CropFragment || fragment instanceof StirckerFragment) {
                panel = mainPanel;
            } else {
                panel = bottomPanel;
            }
            panel.setVisibility(visibility);
        }

        public void switchMode(EditMode mode) {
            // The mode is stored before the lookup, so getCurrentEditor reflects it even when no
            // fragment matches.
            this.mode = mode;

            Fragment fragment = getFragmentForMode(this.mode);

            if (fragment == null) {
                bottomPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                mainPanel.setVisibility(View.GONE);
                return;
            }
            // The chosen fragment is excluded from hiding and then shown in its own transaction
            // below.
            hideOtherFragments(fragment);
            View showPanel;
            View hidePanel;
            View otherHiddenPanel;
            // For TEXT, textPanel is shown and the main and bottom panels are gone; for PAINT or
            // MOSAIC, bottomPanel is shown and the other two are gone.
            if (fragment instanceof TextFragment) {
                showPanel = textPanel;
                hidePanel = mainPanel;
                otherHiddenPanel = bottomPanel;
            } else if (fragment instanceof CropFragment || fragment instanceof StirckerFragment) {
                showPanel = mainPanel;
                hidePanel = bottomPanel;
                otherHiddenPanel = textPanel;
            } else {
                showPanel = bottomPanel;
                hidePanel = mainPanel;
                otherHiddenPanel = textPanel;
            }
            showPanel.setVisibility(View.VISIBLE);
            hidePanel.setVisibility(View.GONE);
            otherHiddenPanel.setVisibility(View.GONE);

            fragmentManager.beginTransaction().show(fragment).commit();
        }
    }

}
