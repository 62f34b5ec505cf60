/*
 * Callback that receives a payment status as an integer code.
 */
package com.yd.android.ydz.component;

public interface PayStatusListener {

  void updatePayStatus(int status);
}
