/*
 * Extends the push SDK's PushService without adding or overriding anything.
 */
package com.evrobex.zaixianjiaoyu.utils.getui;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {
}
