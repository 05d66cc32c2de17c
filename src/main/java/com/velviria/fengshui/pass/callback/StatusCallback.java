/*
 * Listener told when a typed operation starts, when its status and message update, and when it
 * finishes.
 */
package com.velviria.fengshui.pass.callback;

public interface StatusCallback {

  void onUpdate(String type,String status, String message);

  void onFinish(String type,String status, String message);

  void onStart(String type,String status);
}
