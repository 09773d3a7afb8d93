/*
 * Callback interface delivering a single String result through onResult.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

public interface StringCallback {
  void onResult(String id);
}
