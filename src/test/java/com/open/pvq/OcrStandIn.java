package com.open.pvq;

import java.net.Socket;

/**
 * Runs the OCR stand-in (stubs/ocr/ocr_server.py) on the port the pvq.ocr.url setting names in
 * the pom, for the tests that recognise text.
 */
public final class OcrStandIn {
    private static Process sProcess;

    private OcrStandIn() {
    }

    public static void start() throws Exception {
        sProcess = new ProcessBuilder("python3", "stubs/ocr/ocr_server.py", "18901").inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 18901)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("OCR stand-in did not start");
    }

    public static void stop() {
        sProcess.destroy();
    }
}
