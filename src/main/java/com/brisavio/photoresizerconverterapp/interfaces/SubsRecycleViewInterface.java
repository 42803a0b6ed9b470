/*
 * Callback for a click on a subscription row; it receives the clicked row's position.
 */
package com.brisavio.photoresizerconverterapp.interfaces;

public interface SubsRecycleViewInterface {
    void subsOnItemClick(int index);
}
