package com.youth.weibang.helper.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import timber.log.Timber;

/**
 * Shows an SVG text (an image the server sends as SVG, such as a captcha) in an ImageView.
 */
public final class SvgLoader {

    private final String svgText;

    private SvgLoader(String svgText) {
        this.svgText = svgText;
    }

    public static SvgLoader load(String svgText) {
        return new SvgLoader(svgText);
    }

    public void into(ImageView view) {
        if (view == null || svgText == null) {
            return;
        }
        try {
            SVG svg = SVG.getFromString(svgText);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setImageDrawable(new PictureDrawable(svg.renderToPicture()));
        } catch (SVGParseException e) {
            Timber.i("into >>> %s", e.getMessage());
        }
    }
}
