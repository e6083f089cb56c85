// Stand-in for Android Image Cropper's CropImageActivity: shows the source picture with a "Cancel" and a
// "Crop" button. "Crop" cuts the centred 80% of the width and height, writes it as JPEG to a new file in
// the cache folder and finishes with RESULT_OK and that file's uri; "Cancel" finishes with RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        // Only file paths decode here, since the path of a content uri gives null; the library
        // reads through the ContentResolver, so content uris work there too.
        picture = source == null ? null : BitmapFactory.decodeFile(source.getPath());

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(picture);

        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(view -> cancel());

        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(view -> crop());

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(cropButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void crop() {
        // A missing picture, like a write error below, ends as a cancel here; the library instead
        // returns its error result code 204 with the exception.
        if (picture == null) {
            cancel();
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        Bitmap cropped = Bitmap.createBitmap(picture, width / 10, height / 10,
                Math.max(1, width * 8 / 10), Math.max(1, height * 8 / 10));
        File file;
        try {
            file = File.createTempFile("cropped_", ".jpg", getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException exception) {
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
        setResult(RESULT_OK, result);
        finish();
    }
}
