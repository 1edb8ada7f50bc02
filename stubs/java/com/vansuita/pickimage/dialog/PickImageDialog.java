/*
 * Builds its buttons from the PickSetup and starts the matching activity when one is pressed;
 * onActivityResult then turns the returned image into a cache JPEG and calls the listener. A
 * cancelled or empty result returns without doing anything. A failed read deletes the file and
 * shows a toast, and the dialog stays open without calling the listener.
 */
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the vansuita PickImage library, which no registry here serves: only the members this
 * app calls. A dialog, built in code, with a gallery and/or camera button and a cancel button,
 * titled and labelled from the PickSetup. Gallery asks the system for an image (ACTION_GET_CONTENT);
 * camera asks a camera app for a photo (ACTION_IMAGE_CAPTURE, whose result is a thumbnail). The
 * image, scaled to the setup's max size, is written as a JPEG into the cache dir and handed to the
 * IPickResult, then the dialog closes.
 */
public class PickImageDialog extends DialogFragment {

    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;

    private PickSetup setup = new PickSetup();
    private IPickResult onPickResult;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        dialog.setup = setup;
        return dialog;
    }

    public PickImageDialog setOnPickResult(IPickResult onPickResult) {
        this.onPickResult = onPickResult;
        return this;
    }

    public PickImageDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "PickImageDialog");
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getContext());
        title.setText(setup.getTitle());
        title.setTextSize(20);
        title.setPadding(0, 0, 0, padding);
        root.addView(title);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(setup.getButtonOrientation());
        root.addView(buttons);
        for (EPickType type : setup.getPickTypes()) {
            boolean camera = type == EPickType.CAMERA;
            Button button = new Button(getContext());
            button.setText(camera ? setup.getCameraButtonText() : setup.getGalleryButtonText());
            int icon = camera ? android.R.drawable.ic_menu_camera : android.R.drawable.ic_menu_gallery;
            int gravity = setup.getIconGravity();
            button.setCompoundDrawablesWithIntrinsicBounds(gravity == Gravity.LEFT ? icon : 0,
                    gravity == Gravity.TOP ? icon : 0, gravity == Gravity.RIGHT ? icon : 0,
                    gravity == Gravity.BOTTOM ? icon : 0);
            button.setOnClickListener(v -> pick(camera
                    ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    camera ? REQUEST_CAMERA : REQUEST_GALLERY));
            buttons.addView(button);
        }
        Button cancel = new Button(getContext());
        cancel.setText(setup.getCancelText());
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        root.addView(cancel, params);
        return root;
    }

    private void pick(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "No app can provide an image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File file = new File(requireContext().getCacheDir(), "pick_image_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap = requestCode == REQUEST_CAMERA
                    ? data.<Bitmap>getParcelableExtra("data") : decode(data.getData());
            if (bitmap == null) {
                throw new IOException("Not an image");
            }
            int maxSize = setup.getMaxSize();
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxSize > 0 && longer > maxSize) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / longer,
                        bitmap.getHeight() * maxSize / longer, true);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            file.delete();
            Toast.makeText(getContext(), "Could not read the image", Toast.LENGTH_SHORT).show();
            return;
        }
        if (onPickResult != null) {
            onPickResult.onPickResult(new PickResult(file.getPath(), bitmap));
        }
        dismiss();
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
