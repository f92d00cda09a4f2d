/*
 * Callback invoked after a successful authentication, replacing the default navigation.
 */
package com.selsatix.pkk.ui.entities;

public interface PkkAuthentication$onAuthenticationComplete {
  public void onComplete();
}
