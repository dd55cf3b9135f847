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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.UUID;

public class DriveFolder {
    private final DriveId driveId;

    DriveFolder(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    /**
     * Stores the bytes written to the contents under a new id, and the title, MIME type and this
     * folder beside them.
     */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client,
                                                     MetadataChangeSet changeSet,
                                                     DriveContents contents) {
        // Both files are written on the calling thread before createFile returns, so the result is
        // already settled. Play services creates the file in the background and delivers it later
        // through the pending result.
        DriveId fileId = new DriveId(UUID.randomUUID().toString());
        File storage = DriveApi.storage(client);
        Properties metadata = new Properties();
        metadata.setProperty("folder", driveId.getResourceId());
        if (changeSet.getTitle() != null) {
            metadata.setProperty("title", changeSet.getTitle());
        }
        if (changeSet.getMimeType() != null) {
            metadata.setProperty("mimeType", changeSet.getMimeType());
        }
        try (OutputStream metadataFile = new FileOutputStream(
                new File(storage, fileId.getResourceId() + ".properties"))) {
            Files.write(new File(storage, fileId.getResourceId()).toPath(),
                    contents.getWrittenBytes());
            metadata.store(metadataFile, null);
            return new PendingResult<>(new DriveFileResult(Status.SUCCESS, fileId.asDriveFile()));
        } catch (IOException e) {
            return new PendingResult<>(new DriveFileResult(Status.FAILURE, null));
        }
    }

    public static class DriveFileResult implements Result {
        private final Status status;
        private final DriveFile driveFile;

        DriveFileResult(Status status, DriveFile driveFile) {
            this.status = status;
            this.driveFile = driveFile;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DriveFile getDriveFile() {
            return driveFile;
        }
    }
}
