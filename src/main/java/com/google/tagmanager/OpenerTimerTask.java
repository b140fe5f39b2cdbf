/*
 * Timer callback that, on expiry, passes the opener's current mContainer to opener.callNotifiers.
 */
package com.google.tagmanager;

import java.util.TimerTask;

/* package */
class OpenerTimerTask extends TimerTask {
  final ContainerOpener opener;

  /* package */ OpenerTimerTask(ContainerOpener opener) {
    this.opener = opener;
  }

  @Override
  public void run() {
    Log2.info("Timer expired.");
    opener.callNotifiers(opener.mContainer);
  }
}
