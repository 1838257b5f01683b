/*
 * Stand-in for Sugar 1.6's com.orm.helper.ManifestHelper: hands on to Sugar 1.5's own, which reads
 * the VERSION meta-data of the manifest.
 */
package com.orm.helper;

import com.orm.util.ContextUtil;

public final class ManifestHelper {

    public static int getDatabaseVersion() {
        return com.orm.util.ManifestHelper.getDatabaseVersion(ContextUtil.getContext());
    }
}
