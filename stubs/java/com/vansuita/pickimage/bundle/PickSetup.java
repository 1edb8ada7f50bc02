package com.vansuita.pickimage.bundle;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.vansuita.pickimage.enums.EPickType;

/**
 * Stand-in for the vansuita PickImage library, which no registry here serves: only the members this
 * app calls. The texts and options of the pick dialog; each setter returns this setup.
 */
public class PickSetup {

    private String title = "Choose";
    private String cancelText = "Cancel";
    private String cameraButtonText = "Camera";
    private String galleryButtonText = "Gallery";
    private int maxSize;
    private EPickType[] pickTypes = {EPickType.CAMERA, EPickType.GALLERY};
    private int iconGravity = Gravity.LEFT;
    private int buttonOrientation = LinearLayout.HORIZONTAL;

    public PickSetup setTitle(String title) {
        this.title = title;
        return this;
    }

    public PickSetup setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** The longer side of the picked bitmap is scaled down to this many pixels; 0 keeps it as is. */
    public PickSetup setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** The buttons offered, in this order. */
    public PickSetup setPickTypes(EPickType... pickTypes) {
        this.pickTypes = pickTypes;
        return this;
    }

    public PickSetup setCameraButtonText(String cameraButtonText) {
        this.cameraButtonText = cameraButtonText;
        return this;
    }

    public PickSetup setGalleryButtonText(String galleryButtonText) {
        this.galleryButtonText = galleryButtonText;
        return this;
    }

    /** Where each button's icon sits: Gravity.LEFT, TOP, RIGHT or BOTTOM. */
    public PickSetup setIconGravity(int iconGravity) {
        this.iconGravity = iconGravity;
        return this;
    }

    /** LinearLayout.HORIZONTAL or VERTICAL. */
    public PickSetup setButtonOrientation(int buttonOrientation) {
        this.buttonOrientation = buttonOrientation;
        return this;
    }

    /** The library's choice of the system's chooser; the stand-in always shows its own dialog. */
    public PickSetup setSystemDialog(boolean systemDialog) {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getCameraButtonText() {
        return cameraButtonText;
    }

    public String getGalleryButtonText() {
        return galleryButtonText;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public EPickType[] getPickTypes() {
        return pickTypes;
    }

    public int getIconGravity() {
        return iconGravity;
    }

    public int getButtonOrientation() {
        return buttonOrientation;
    }
}
