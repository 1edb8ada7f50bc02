package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

/**
 * Stand-in for the vansuita PickImage library, which no registry here serves: only the members this
 * app calls. Receives the image chosen in the pick dialog.
 */
public interface IPickResult {
    void onPickResult(PickResult r);
}
