/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

/**
 * A drive kept for real in the folder "drive" of the client's files dir: each file is stored
 * under its resource id, with its metadata beside it.
 */
public class DriveApi {
    private static final String ROOT_FOLDER = "root";

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(Status.SUCCESS, new DriveContents(new byte[0])));
    }

    public DriveFolder getFolder(GoogleApiClient client, DriveId driveId) {
        return new DriveFolder(driveId);
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(new DriveId(ROOT_FOLDER));
    }

    static File storage(GoogleApiClient client) {
        File folder = new File(client.getContext().getFilesDir(), "drive");
        folder.mkdirs();
        return folder;
    }

    public static class DriveContentsResult implements Result {
        private final Status status;
        private final DriveContents driveContents;

        DriveContentsResult(Status status, DriveContents driveContents) {
            this.status = status;
            this.driveContents = driveContents;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DriveContents getDriveContents() {
            return driveContents;
        }
    }
}
