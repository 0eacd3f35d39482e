/*
 * Subclasses FileProvider with no changes, giving the app its own provider class.
 */
package com.evrobex.zaixianjiaoyu.fileprovider;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider {

}
