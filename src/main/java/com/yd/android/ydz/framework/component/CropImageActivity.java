/*
 * Full-screen activity that crops an image. It reads the source Uri, output path and crop size
 * from the launching Intent. On save it writes the crop through CropImageView and returns
 * RESULT_OK only if the write succeeded. A missing output path, a failed save or cancel each end
 * it with RESULT_CANCELED.
 */
package com.yd.android.ydz.framework.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.CropImageView;
import com.yd.android.ydz.framework.ResourceIds;

import java.io.File;

public class CropImageActivity extends Activity {
    @SuppressWarnings("unused")
    private static final String TAG = "CropImageActivity";

    /**
     * 原始图片文件地址
     */
    public static final String EXTRA_INPUT = "input";
    /**
     * 裁剪后图片保存的地址
     */
    public static final String EXTRA_OUTPUT = "output";
    /**
     * 裁剪框宽度
     */
    public static final String EXTRA_WIDTH = "width";
    /**
     * 裁剪框高度
     */
    public static final String EXTRA_HEIGHT = "height";

    private CropImageView cropView;
    private View cancelButton;
    private View saveButton;

    /**
     * 图片裁剪后输出文件的路径
     */
    private String outputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window features must be set before setContentView, or requesting a window feature
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceIds.Layout2.activity_crop_image);

        cancelButton = findViewById(ResourceIds.Id.linearylayout_crop_cancel);
        // clickListener is a field initialiser, so it already exists when the activity is
        // constructed, before onCreate runs.
        cancelButton.setOnClickListener(clickListener);
        saveButton = findViewById(ResourceIds.Id.linearylayout_crop_save);
        saveButton.setOnClickListener(clickListener);

        Intent intent = getIntent();
        Uri inputImageUri = intent.getParcelableExtra(EXTRA_INPUT);
        outputPath = intent.getStringExtra(EXTRA_OUTPUT);
        // Without an output path there is nowhere to save, so the activity shows a toast and ends
        // before the crop view is set up.
        if (TextUtils.isEmpty(outputPath)) {
            ToastUtils.showText(this, "\u6ca1\u6709\u6b63\u786e\u7684\u6587\u4ef6\u8def\u5f84\uff0c\u65e0\u6cd5\u542f\u52a8\u5207\u56fe\u7a0b\u5e8f");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Creates the target directory up front so the later save can write the file.
        new File(outputPath).getParentFile().mkdirs();

        cropView = (CropImageView) findViewById(ResourceIds.Id.cropView);
        // A width or height missing from the Intent arrives as 0 and is passed on to setCropSize
        // as-is.
        int width = intent.getIntExtra(EXTRA_WIDTH, 0);
        int height = intent.getIntExtra(EXTRA_HEIGHT, 0);
        cropView.setCropSize(width, height);
        cropView.setImageURI(inputImageUri);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Disables the tapped button at once so a double tap cannot save or finish twice.
            v.setEnabled(false);
            int viewId = v.getId();
            if (viewId == ResourceIds.Id.linearylayout_crop_cancel) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (viewId == ResourceIds.Id.linearylayout_crop_save) {
                // The crop is written synchronously on the UI thread, and the result code depends
                // on whether the write succeeded.
                if (cropView.saveCroppedImage(outputPath)) {
                    setResult(RESULT_OK);
                } else {
                    ToastUtils.showResId(CropImageActivity.this, ResourceIds.String.save_croped_image_error);
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        }
    };
}
