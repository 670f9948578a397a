package com.otaliastudios.cameraview;

import java.io.File;

/**
 * Plays the camera device for a test: hands a finished photo or clip to the screen's
 * CameraListener through CameraView's own dispatch, as the camera engine does.
 */
public final class PlayCamera {
    private PlayCamera() {
    }

    /** The camera has opened. */
    public static void open(CameraView camera) {
        camera.mCameraCallbacks.dispatchOnCameraOpened(new CameraOptions() {
        });
    }

    /** The phone has turned to this angle, as its orientation sensor reports it. */
    public static void turn(CameraView camera, int degrees) {
        camera.mCameraCallbacks.onDeviceOrientationChanged(degrees);
    }

    public static void takePicture(CameraView camera, byte[] jpeg) {
        // Only the JPEG bytes are set. Every other field of the result keeps its default.
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = jpeg;
        camera.mCameraCallbacks.dispatchOnPictureTaken(stub);
    }

    public static void takeVideo(CameraView camera, File file) {
        VideoResult.Stub stub = new VideoResult.Stub();
        // Only the file is set. Every other field of the result keeps its default.
        stub.file = file;
        camera.mCameraCallbacks.dispatchOnVideoTaken(stub);
    }
}
