package com.vansuita.pickimage.enums;

/**
 * Stand-in for the vansuita PickImage library, which no registry here serves: only the members this
 * app calls. The sources the pick dialog offers.
 */
public enum EPickType {
    GALLERY, CAMERA
}
