/*
 * Supplies the HitSender that HitSenderFactory returns for the held Context, fetched anew on each
 * get call.
 */
package com.google.tagmanager;

import android.content.Context;

/* package */
class ContextHitSenderProvider implements ArbitraryPixelTag$HitSenderProvider {
  final Context context;

  /* package */ ContextHitSenderProvider(Context context) {
    this.context = context;
  }

  @Override
  public HitSender get() {
    return HitSenderFactory.getHitSender(context);
  }
}
