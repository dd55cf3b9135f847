/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Api API = new Api();
    public static final Scope SCOPE_FILE = new Scope();
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
