/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;
    private final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    /**
     * Fails when no file is stored under this id.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
                                                            DownloadProgressListener listener) {
        File file = new File(DriveApi.storage(client), driveId.getResourceId());
        try {
            DriveContents contents = new DriveContents(Files.readAllBytes(file.toPath()));
            return new PendingResult<>(new DriveApi.DriveContentsResult(Status.SUCCESS, contents));
        } catch (IOException e) {
            return new PendingResult<>(new DriveApi.DriveContentsResult(Status.FAILURE, null));
        }
    }

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }
}
