/*
 * Glide decoder that parses an SVG document from a stream with AndroidSVG and wraps it in a
 * resource; the width and height arguments are not used.
 */
package com.youth.weibang.widget.svg;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * decode SVG Image
 */

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height) throws IOException {
        try {
            SVG image = SVG.getFromInputStream(source);
            return new SimpleResource<>(image);
        } catch (SVGParseException e) {
            // Parse errors are rethrown as IOException with the cause kept, so Glide treats them
            // as a failed load.
            throw new IOException("Cannot load SVG from stream", e);
        }
    }

    @Override
    public String getId() {
        return "SvgDecoder.com.bumptech.svgsample.app";
    }
}
