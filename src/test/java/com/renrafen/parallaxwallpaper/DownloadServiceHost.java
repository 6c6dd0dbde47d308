package com.renrafen.parallaxwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

/**
 * What the system does for FileDownloader under Robolectric: binds the download service that the
 * manifest declares when the app asks for it. Here the service runs in the app's process, not in
 * its own (":filedownloader"); the download reports that the service takes over when it is created
 * are handed back to the app's side, where a process of its own would have left them.
 */
public final class DownloadServiceHost {
    private DownloadServiceHost() {
    }

    public static void bind(Application app) {
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Creating the service takes over the download report receiver, so it is created before
        // the receiver is set back.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        // Set after create(); reversing the two lines would leave the reports with the service.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Later bindService calls for this component now receive this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }
}
