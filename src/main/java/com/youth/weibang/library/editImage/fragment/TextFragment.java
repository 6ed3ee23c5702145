/*
 * Panel for adding a text sticker. It owns the text input, a color swatch list and a color slider,
 * and mirrors the chosen color onto the activity's TextStickerView. newInstance takes the sticker
 * view from the activity, so the fragment must be created through it before its views are built.
 * Picks from ColorPanelAdapter and from the slider both go through applyTextColor. The "more"
 * swatch swaps the list for the slider, and tapping the slider label swaps back and restores the
 * last swatch color. Saving runs SaveTextTask on the activity's main bitmap and hands the rendered
 * copy back to the activity.
 */
package com.youth.weibang.library.editImage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yjing.imageeditlibrary.a.a.c_2;
import com.yjing.imageeditlibrary.editimage.view.ColorSeekBar;
import com.yjing.imageeditlibrary.editimage.view.TextStickerView;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.adapter.ColorPanelAdapter;
import com.youth.weibang.library.editImage.manager.EditModeManager;
import com.youth.weibang.library.editImage.task.SaveImageTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字贴图fragment
 */
public class TextFragment extends BaseEditFragment implements com.yjing.imageeditlibrary.a.a.b_2, ColorPanelAdapter.OnColorSelectListener {

    /**
     * Hidden by the save button and made visible again by d().
     */
    private View rootView;

    private EditText textInput;
    private View saveButton;
    private TextStickerView stickerView;
    private InputMethodManager inputMethodManager;

    /**
     * Holds at most one task; a() cancels the previous task before starting a new one.
     */
    private SaveTextTask saveTask;
    private int textColor = Color.WHITE;

    private RecyclerView colorList;
    private ColorPanelAdapter colorAdapter;
    /**
     * Last swatch color, restored when the slider is closed; slider picks never change it.
     */
    private int selectedColor;

    private ColorSeekBar colorSlider;
    private TextView colorSliderLabel;

    List<Object> textStickers = new ArrayList<Object>();


    /**
     * activity and stickerView are assigned as fields, not passed as arguments, so every later
     * method relies on the fragment having been built here.
     */
    public static TextFragment newInstance(EditImageActivity activity) {

        TextFragment fragment = new TextFragment();
        fragment.activity = activity;
        fragment.stickerView = activity.textStickerView;

        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The sticker view and the input field get the same color, so the typed text previews in the
     * color that will be drawn.
     */
    private void applyTextColor(int color) {
        this.textColor = color;
        stickerView.setTextColor(this.textColor);
        textInput.setTextColor(color); // 输入框里字体颜色也随之改变
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        rootView = inflater.inflate(R.layout.fragment_edit_image_add_text, null);


        textInput = (EditText) rootView.findViewById(R.id.text_input);
        saveButton = rootView.findViewById(R.id.save_btn);
        colorSlider = (ColorSeekBar) rootView.findViewById(R.id.colorSlider);
        colorList = (RecyclerView) rootView.findViewById(R.id.paint_color_list);
        colorSliderLabel = (TextView) rootView.findViewById(R.id.colorSlider_tv);

        // This is the first entry of colorsList, matching the adapter's default selectedIndex of
        // 0, so the checked swatch and the restored color agree.
        selectedColor = getResources().getColor(R.color.record_wordc_11);
        initColorList();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        stickerView.setScreenWidth(dm.widthPixels);

        stickerView.setmListeren(new TextStickerView.a_2() {
            @Override
            public void onClick() {

                // After switching to TEXT, getFragmentForMode resolves to this fragment, so the
                // d() call below runs this class's d(). That call reopens the input panel and
                // shows the keyboard.
                activity.panelController.switchMode(EditModeManager.EditMode.TEXT);
                activity.panelController.getCurrentEditor().d();
            }
        });


        return rootView;
    }


    private void initColorList() {

        // There are 11 entries, so the adapter shows 12 items, the last being "more". This order
        // fixes the positions reported to onColorSelected.
        int[] colorsList = new int[]{
                getResources().getColor(R.color.record_wordc_11),
                getResources().getColor(R.color.record_wordc_12),
                getResources().getColor(R.color.record_wordc_13),
                getResources().getColor(R.color.record_wordc_14),
                getResources().getColor(R.color.record_wordc_15),
                getResources().getColor(R.color.record_wordc_21),
                getResources().getColor(R.color.record_wordc_22),
                getResources().getColor(R.color.record_wordc_23),
                getResources().getColor(R.color.record_wordc_24),
                Color.WHITE,
                getResources().getColor(R.color.record_wordc_25),
        };

        colorList.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);

        colorAdapter = new ColorPanelAdapter(getActivity(), colorsList, this);
        colorList.setAdapter(colorAdapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Slider colors are applied directly but not stored in selectedColor, so closing the
        // slider falls back to the last swatch.
        colorSlider.setOnColorChangeListener(new ColorSeekBar.a_2() {
            @Override
            public void a(int value, int position, int color) {
                textInput.setTextColor(color);
                applyTextColor(color);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The text is trimmed before it reaches the sticker. Both the controller's text
                // container and rootView are then hidden; d() makes rootView visible again.
                String text = textInput.getText().toString().trim();
                stickerView.setText(text);

                activity.panelController.setPanelVisibility(TextFragment.this, View.GONE);
                rootView.setVisibility(View.GONE);

            }
        });


        stickerView.setEditText(textInput);

        colorSliderLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves slider mode and reapplies the last swatch color, dropping any slider
                // pick.
                colorSliderLabel.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                colorList.setVisibility(View.VISIBLE);

                applyTextColor(selectedColor);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once cancelled, AsyncTask skips onPostExecute, so onImageSaved does not touch the
        // activity after this fragment is gone; SaveImageTask's onCancelled dismisses the dialog
        // instead.
        if (saveTask != null) {
            if (!saveTask.isCancelled()) {
                saveTask.cancel(true);
            }
        }
    }

    /**
     * Starts a save of the activity's main bitmap. Any earlier task is cancelled first so only the
     * newest result reaches the activity, and the callback runs from SaveImageTask after
     * onImageSaved.
     */
    @Override
    public void a(c_2 callback) {
        if (saveTask != null) {
            saveTask.cancel(true);
        }

        saveTask = new SaveTextTask(activity, callback);
        saveTask.execute(activity.mainBitmap);
    }

    @Override
    public void c() {
        hideKeyboard();
        activity.operationBar.setVisibility(View.VISIBLE);
        stickerView.setIsOperation(false);
        activity.mainImage.setTouchEnabled(true);
    }

    @Override
    public void d() {
        rootView.setVisibility(View.VISIBLE);
        stickerView.setIsOperation(true);
        showKeyboard();
        activity.mainImage.setTouchEnabled(false);
    }

    public void hideKeyboard() {
        // hideSoftInputFromWindow needs the focused view's window token, so nothing is done when
        // no view has focus.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            if (isKeyboardActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    public boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // showSoftInput works on a focused view, so focus is forced onto the input first.
        textInput.setFocusable(true);
        textInput.setFocusableInTouchMode(true);
        textInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) textInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textInput, 0);
    }

    private final class SaveTextTask extends SaveImageTask {

        public SaveTextTask(EditImageActivity activity, c_2 callback) {
            super(activity, callback);
        }

        @Override
        public void drawOnCanvas(Canvas canvas, Matrix matrix) {
            // Only the translation and scale entries of the 3x3 matrix are read. The casts
            // truncate translation, so an MTRANS_X of 20.7 becomes dx 20.
            float[] f = new float[9];
            matrix.getValues(f);
            int dx = (int) f[Matrix.MTRANS_X];
            int dy = (int) f[Matrix.MTRANS_Y];
            float sx = f[Matrix.MSCALE_X];
            float sy = f[Matrix.MSCALE_Y];
            // save and restore keep this translate and scale from affecting anything drawn on the
            // canvas afterwards.
            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(sx, sy);
            stickerView.a(canvas, stickerView.n,stickerView.o, stickerView.s, stickerView.r);
            canvas.restore();
        }

        /**
         * Called from onPostExecute on the UI thread; after the sticker view calls, the rendered
         * copy replaces the activity's main bitmap.
         */
        @Override
        public void onImageSaved(Bitmap result) {
            stickerView.a();

            stickerView.c();
            activity.changeMainBitmap(result);
        }
    }

    @Override
    public void onMoreClicked(int position) {
        // Swaps the swatch list for the slider and its label; the label click handler reverses
        // this.
        colorList.setVisibility(View.GONE);
        colorSliderLabel.setVisibility(View.VISIBLE);
        colorSlider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onColorSelected(int position, int color) {
        // Stored so that closing the slider can restore this color.
        this.selectedColor = color;
        applyTextColor(color);
    }


}
