package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Part of the stand-in for the droidninja FilePicker library (see {@link FilePickerBuilder}). It
 * has no UI of its own: it starts the system chooser prepared by the builder and returns the chosen
 * Uri to its caller under the builder's result key, as an ArrayList of Uri. It must be declared in
 * the app's manifest.
 */
public class FilePickerActivity extends Activity {

    static final String EXTRA_CHOOSER = "droidninja.filepicker.CHOOSER";
    static final String EXTRA_RESULT_KEY = "droidninja.filepicker.RESULT_KEY";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the chooser is already open.
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getParcelableExtra(EXTRA_CHOOSER), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(data.getData());
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(getIntent().getStringExtra(EXTRA_RESULT_KEY), uris));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
