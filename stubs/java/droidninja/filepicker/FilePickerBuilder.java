package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the droidninja FilePicker library, which no registry here serves: only the members
 * this app calls. Instead of the library's own gallery and file browser, the pick goes through the
 * system's content chooser (ACTION_GET_CONTENT), started by {@link FilePickerActivity}, which hands
 * the chosen Uri back to the caller's onActivityResult in "SELECTED_PHOTOS" (pickPhoto) or
 * "SELECTED_DOCS" (pickFile) as an ArrayList of Uri.
 */
public class FilePickerBuilder {

    private boolean imagePicker;
    private boolean videoPicker = false;
    private boolean cameraSupport = false;
    private String title;
    private final Set<String> fileMimeTypes = new LinkedHashSet<>();

    /** A fresh builder, so options never carry over from an earlier pick. */
    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /** Every call asks for one item, which is what the chooser hands back. */
    public FilePickerBuilder setMaxCount(int maxCount) {
        return this;
    }

    /** pickPhoto offers images. */
    public FilePickerBuilder enableImagePicker(boolean enable) {
        this.imagePicker = enable;
        return this;
    }

    /** pickPhoto offers videos. */
    public FilePickerBuilder enableVideoPicker(boolean enable) {
        this.videoPicker = enable;
        return this;
    }

    /** With videos enabled, the chooser also offers recording one with the camera. */
    public FilePickerBuilder enableCameraSupport(boolean enable) {
        this.cameraSupport = enable;
        return this;
    }

    /**
     * The library's preset document tabs. pickFile offers the types given to addFileSupport, or any
     * file when there are none, so this changes nothing here.
     */
    public FilePickerBuilder enableDocSupport(boolean enable) {
        return this;
    }

    /** Shown as the chooser's title. */
    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    /** The icon of the library's camera tile; the system chooser draws its own, so it is unused. */
    public FilePickerBuilder setCameraPlaceholder(int drawable) {
        return this;
    }

    /** Adds the mime types of the extensions to what pickFile offers; the icon is unused. */
    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawable) {
        return addFileSupport(title, extensions);
    }

    /** Adds the mime types of the extensions to what pickFile offers. */
    public FilePickerBuilder addFileSupport(String title, String[] extensions) {
        for (String extension : extensions) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null) {
                fileMimeTypes.add(mimeType);
            }
        }
        return this;
    }

    /** Picks images and/or videos; the result comes back in "SELECTED_PHOTOS". */
    public void pickPhoto(Activity context, int requestCode) {
        Set<String> mimeTypes = new LinkedHashSet<>();
        if (imagePicker) {
            mimeTypes.add("image/*");
        }
        if (videoPicker) {
            mimeTypes.add("video/*");
        }
        Intent camera = cameraSupport && videoPicker ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE) : null;
        start(context, requestCode, mimeTypes, camera, "SELECTED_PHOTOS");
    }

    /** Picks files of the added types (any file if none was added); the result comes back in "SELECTED_DOCS". */
    public void pickFile(Activity context, int requestCode) {
        start(context, requestCode, fileMimeTypes, null, "SELECTED_DOCS");
    }

    private void start(Activity context, int requestCode, Set<String> mimeTypes, Intent camera, String resultKey) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.size() == 1) {
            pick.setType(mimeTypes.iterator().next());
        } else {
            pick.setType("*/*");
            if (!mimeTypes.isEmpty()) {
                pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            }
        }
        Intent chooser = Intent.createChooser(pick, title);
        if (camera != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        context.startActivityForResult(new Intent(context, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_CHOOSER, chooser)
                .putExtra(FilePickerActivity.EXTRA_RESULT_KEY, resultKey), requestCode);
    }
}
