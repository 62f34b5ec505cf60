/*
 * Draws its image cropped to a circle centred in the view, with an optional ring border around it.
 * Every change of image, size or border width goes through updateShader, which turns the current
 * drawable into a bitmap. It builds a clamped BitmapShader from that bitmap, derives the two radii
 * from the view size and border width, and fits the bitmap with a centre-crop matrix. onDraw only
 * paints the two prepared circles. The scale type is fixed at CENTER_CROP, and updateShader calls
 * made before init runs are deferred until init.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yd.android.common.ResourceIds;

public class CircleImageView extends ImageView {

    private static final int stateOne = 1;
    private static final int defaultBorderWidth = 0;
    private static final int defaultBorderColor = Color.WHITE;
    /**
     * getScaleType always reports this value and setScaleType rejects every other one.
     */
    private static final ScaleType scaleType = ScaleType.CENTER_CROP;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private int borderColor = defaultBorderColor;
    private int borderWidth = defaultBorderWidth;

    private Bitmap bitmap;
    private BitmapShader shader;

    /**
     * The view's area inset by borderWidth on every side; the shader matrix fits the bitmap into
     * this rectangle.
     */
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * fillRadius is the radius of the image circle, and borderRadius is the radius of the centre
     * line of the border stroke.
     */
    private float fillRadius;
    private float borderRadius;

    /**
     * setupDone stays false until init runs. Any updateShader call before that only sets
     * pendingSetup, and init replays it once.
     */
    private boolean setupDone;
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        super(context);
        this.init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CircleImageView, defStyle, 0);
        // The border width and colour attributes fall back to 0 and white, so by default no border
        // is drawn.
        this.borderWidth = array.getDimensionPixelSize(ResourceIds.StyleableRes.CircleImageView_border_width, defaultBorderWidth);
        this.borderColor = array.getColor(ResourceIds.StyleableRes.CircleImageView_border_color, defaultBorderColor);
        array.recycle();
        this.init();
    }

    private void init() {
        // Calls the superclass directly, because this class's own setScaleType does not apply a
        // value.
        super.setScaleType(scaleType);
        this.setupDone = true;
        if (this.pendingSetup) {
            this.updateShader();
            this.pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other value throws. CENTER_CROP itself passes the check but changes nothing, since
        // it is already in force.
        if (scaleType != CircleImageView.scaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass drawing is replaced entirely. With no drawable, nothing is painted, not
        // even the border.
        if (this.getDrawable() != null) {
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.fillRadius, this.imagePaint);
            if (this.borderWidth != 0) {
                canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.borderRadius, this.borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds and radii depend on the view size, so they are recomputed here.
        this.updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * A colour change leaves the geometry alone, so updating the paint and invalidating is enough;
     * a width change alters the radii and needs the full updateShader.
     */
    public void setBorderColor(int color) {
        if (color != this.borderColor) {
            this.borderColor = color;
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            this.updateShader();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        this.updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The bitmap is kept for the shader. The resource and URI setters read it back through
        // getDrawable after the superclass has loaded the image.
        this.bitmap = this.toBitmap(drawable);
        this.updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bitmap = this.toBitmap(this.getDrawable());
        this.updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.bitmap = this.toBitmap(this.getDrawable());
        this.updateShader();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. A ColorDrawable is rendered into a single pixel,
     * which the clamped shader spreads over the whole circle. Any other drawable is rasterised at
     * its intrinsic size. The result is null for a null drawable or when allocation runs out of
     * memory, and updateShader then leaves everything as it was.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (null != drawable) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap rendered;
                    if (drawable instanceof ColorDrawable) {
                        rendered = Bitmap.createBitmap(1, 1, CircleImageView.bitmapConfig);
                    } else {
                        // Drawables without an intrinsic size report -1, so at least one pixel is used.
                        rendered = Bitmap.createBitmap(
                            Math.max(1, drawable.getIntrinsicWidth()),
                            Math.max(1, drawable.getIntrinsicHeight()), CircleImageView.bitmapConfig
                        );
                    }
                    Canvas canvas = new Canvas(rendered);
                    // The bounds cover the whole new bitmap so the drawable fills it when drawn.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = rendered;
                } catch (OutOfMemoryError e) {
                }
            }
        }
        return bitmap;
    }

    private void updateShader() {
        if (!this.setupDone) {
            this.pendingSetup = true;
            return;
        }

        if (this.bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.shader);

            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);

            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();

            this.viewBounds.set(0, 0, this.getWidth(), this.getHeight());
            // The stroke is centred on borderRadius, so it covers the ring between the image edge
            // and the view edge. For a 100x100 view with border 10, borderRadius is (100-10)/2 =
            // 45, imageBounds is 10..90, and fillRadius is 40; the stroke then spans 40 to 50.
            this.borderRadius = Math.min((this.viewBounds.height() - this.borderWidth) / 2,
                    (this.viewBounds.width() - this.borderWidth) / 2);
            this.imageBounds.set(this.borderWidth, this.borderWidth,
                    this.viewBounds.width() - this.borderWidth, this.viewBounds.height() - this.borderWidth);
            this.fillRadius = Math.min(this.imageBounds.height() / 2, this.imageBounds.width() / 2);

            this.updateShaderMatrix();
            this.invalidate();
        }
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        this.shaderMatrix.set(null);

        // Comparing cross products avoids a division. If the bitmap is relatively wider than the
        // bounds, it is scaled to the height and centred horizontally; otherwise it is scaled to
        // the width and centred vertically. For a 200x100 bitmap in 80x80 bounds, 16000 > 8000, so
        // scale is 0.8, the scaled width is 160, and dx is (80-160)/2 = -40.
        if (this.bitmapWidth * this.imageBounds.height() > this.imageBounds.width() * this.bitmapHeight) {
            scale = this.imageBounds.height() / this.bitmapHeight;
            dx = (this.imageBounds.width() - this.bitmapWidth * scale) * 0.5f;
        } else {
            scale = this.imageBounds.width() / this.bitmapWidth;
            dy = (this.imageBounds.height() - this.bitmapHeight * scale) * 0.5f;
        }

        this.shaderMatrix.setScale(scale, scale);
        // The offsets are cast to whole pixels and shifted by borderWidth because imageBounds
        // starts there; in the example, dx -40 becomes (int)(-39.5) = -39, and with border 10 the
        // shift is -29.
        this.shaderMatrix.postTranslate((int) (dx + 0.5f) + this.borderWidth, (int) (dy + 0.5f) + this.borderWidth);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }
}
