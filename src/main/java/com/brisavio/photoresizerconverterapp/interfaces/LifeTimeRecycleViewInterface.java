/*
 * Callback for a click on a one-time product row; it receives the row's adapter position.
 */
package com.brisavio.photoresizerconverterapp.interfaces;

public interface LifeTimeRecycleViewInterface {
    void lifeTimeOnItemClick(int index);
}
