/*
 * Receives the ident code of the event whose drawer row was tapped.
 */
package com.selsatix.pkk.ui.custom_widgets;

public interface RowNavDrawerEvent$NavDrawerSelectEventListener {
    void onEventSelected(String identCode);
}
