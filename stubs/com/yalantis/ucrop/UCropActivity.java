// Stand-in for the uCrop fork (com.yalantis.ucrop): the crop screen; the user drags a square frame over the picture, and confirming writes that square as a JPEG to the destination.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.OutputStream;

/**
 * Only a fixed square frame that slides over the picture is offered, with no pinch zoom, rotation,
 * frame resizing or choice of aspect ratio, unlike the uCrop crop screen, which offers all of
 * these.
 */
public class UCropActivity extends Activity {
    private static final String EXTRA_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    private static final String EXTRA_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    private static final int RESULT_ERROR = 96;

    private Bitmap bitmap;
    private ImageView imageView;
    private CropFrameView frameView;
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

        FrameLayout stage = new FrameLayout(this);
        stage.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        stage.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        frameView = new CropFrameView(this);
        stage.addView(frameView, new FrameLayout.LayoutParams(-1, -1));

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> cropAndFinish());
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, -2, 1f));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(stage, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);

        UCropImageEngine engine = UCrop.imageEngine;
        if (input == null || output == null || engine == null) {
            finishWithError(new IllegalArgumentException("Missing input, output or image engine"));
            return;
        }
        int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        engine.loadImage(this, input, max, max, data -> {
            // A picture that fails to load leaves the screen empty, and confirm then does nothing;
            // uCrop instead finishes with an error result when loading fails.
            if (data == null) return;
            bitmap = data;
            imageView.setImageBitmap(data);
            frameView.post(() -> frameView.setImageBounds(imageBounds()));
        });
    }

    /** Where the picture is drawn inside the image view. */
    private RectF imageBounds() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = imageView.getImageMatrix();
        matrix.mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    private void cropAndFinish() {
        if (bitmap == null) return;
        RectF image = imageBounds();
        RectF frame = frameView.getFrame();
        float scale = bitmap.getWidth() / image.width();
        int x = Math.max(0, Math.round((frame.left - image.left) * scale));
        int y = Math.max(0, Math.round((frame.top - image.top) * scale));
        int size = Math.min(Math.round(frame.width() * scale), Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y));
        if (size <= 0) return;
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, size, size);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        // The result carries only the output Uri and the square's size, while uCrop also adds the
        // crop aspect ratio and the x and y offsets of the crop.
        Intent result = new Intent();
        result.putExtra(MediaStore.EXTRA_OUTPUT, output);
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
        result.putExtra(EXTRA_IMAGE_WIDTH, size);
        result.putExtra(EXTRA_IMAGE_HEIGHT, size);
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, error));
        finish();
    }

    /** Dims everything but a square frame, which the user drags within the picture. */
    static class CropFrameView extends View {
        private final Paint shade = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF frame = new RectF();
        private final RectF bounds = new RectF();
        private float lastX, lastY;

        CropFrameView(Context context) {
            super(context);
            shade.setColor(0x99000000);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        void setImageBounds(RectF imageBounds) {
            bounds.set(imageBounds);
            float size = Math.min(bounds.width(), bounds.height());
            frame.set(bounds.centerX() - size / 2, bounds.centerY() - size / 2,
                    bounds.centerX() + size / 2, bounds.centerY() + size / 2);
            invalidate();
        }

        RectF getFrame() {
            return frame;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frame.isEmpty()) return;
            Path path = new Path();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(frame, Path.Direction.CCW);
            canvas.drawPath(path, shade);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                dx = Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, dx));
                dy = Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, dy));
                frame.offset(dx, dy);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
