// Stand-in for the uCrop fork (com.yalantis.ucrop): UCrop, which starts the crop screen for a source picture and a destination.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    /** The engine of the crop screen being started (an engine cannot travel in an Intent). */
    static UCropImageEngine imageEngine;

    private final Uri source;
    private final Uri destination;
    private UCropImageEngine engine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /**
     * A crop of source written to destination. dataSource lists the paths of a multi-picture selection;
     * this crop screen crops the source picture only.
     */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop setImageEngine(UCropImageEngine engine) {
        this.engine = engine;
        return this;
    }

    /** Starts the crop screen; the fragment gets the result under requestCode, with the output Uri as "output". */
    public void start(Context context, Fragment fragment, int requestCode) {
        imageEngine = engine;
        Intent intent = new Intent(context, UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        fragment.startActivityForResult(intent, requestCode);
    }
}
